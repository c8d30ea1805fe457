/*
 * Holds a width and height and scales one size to fit inside another. The result keeps the known
 * sample's width-to-height ratio and fills the actual size's full width, or its full height when
 * full width would be too tall.
 */
package com.vellatec.videowatermark.longimage.highimagemaking;

import com.vellatec.platform.utils.LogUtil;

import java.io.Serializable;

/**
 * 自动适应屏幕
 * 目标设计参数=设计样本参数+实际用户调整参数
 */
public class DesignParamBean implements Serializable {
    private static final long serialVersionUID = -114425485072630639L;
    public float width;
    public float height;

    //计算fitScale
    public static DesignParamBean getFitDesignParam(DesignParamBean knowParam, DesignParamBean factUseParam) {
        float knowWHScale = knowParam.width / knowParam.height;

        //开始自动适应屏幕尺寸 fitScale变量为理想缩放尺寸
        float fitScale = 1.0f;
        float desiginWidth = factUseParam.width;
        // Start by filling the full target width and derive the height from the sample's ratio.
        float desiginHeight = desiginWidth / knowWHScale;


        // When the derived height is too tall, both sides shrink by the same factor. E.g. sample
        // 100x200 and target 300x400 give height 600, fitScale 400/600, result 200x400.
        if (desiginHeight > factUseParam.height) {
            fitScale = factUseParam.height / desiginHeight;
        }
        desiginWidth = desiginWidth * fitScale;
        desiginHeight = desiginHeight * fitScale;


        LogUtil.e("FitScale", "  knowParam.width" + knowParam.width
                + "  knowParam.height" + knowParam.height
                + "  factUseParam.width" + factUseParam.width
                + "  factUseParam.height" + factUseParam.height);

        DesignParamBean designParamBean = new DesignParamBean();
        designParamBean.width = desiginWidth;
        designParamBean.height = desiginHeight;

        LogUtil.e("FitScale", "  designParamBean.width" + designParamBean.width
                + "  designParamBean.height" + designParamBean.height);

        return designParamBean;
    }
}
