/*
 * Holds one listed image: its file path, display name, time added in milliseconds, and whether the
 * user selected it.
 */
package com.vellatec.videowatermark.longimage.fragment;

import java.io.Serializable;

public class MaterialBean implements Serializable {

    private static final long serialVersionUID = -114425485072630639L;

    public boolean isSelected = false;
    public String name;
    public String parentPath;
    public String path;
    public String visit_url;
    public long time;
    public int sortPosition = 0;


}
