/*
 * Serializable state of one editable layer: rotation, scale, center and position, its bounds and
 * limit bounds, an edit mode, the image or text content with its color and font, and an isUpdate
 * flag.
 */
package com.vellatec.videowatermark.longimage.highimagemaking;

import java.io.Serializable;

/**
 * 图层信息参数
 */
public class DiyLayerBean implements Serializable {
    private static final long serialVersionUID = -114425485072630639L;
    public String id;
    public float degree = 0f;
    /**
     * Scale starts at 1 so a new layer is unscaled, while the other numbers start at zero.
     */
    public float scale = 1f;
    public float centerPointX = 0f;
    public float centerPointY = 0f;
    public int width = 0;
    public int height = 0;
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;
    public int leftLimit = 0;
    public int topLimit = 0;
    public int rightLimit = 0;
    public int bottomLimit = 0;
    public float x = 0;
    public float y = 0;
    public int editMode = 0;//图层编辑模式
    public String editImageUrl;
    public String editImagePath;//编辑的图片路径
    public String editWord;//编辑的文字
    public String editWordColor;
    public String editWordFont;
    public String editWordFontPath;
    public String editWordImagePath;
    public boolean isUpdate = false;
}
