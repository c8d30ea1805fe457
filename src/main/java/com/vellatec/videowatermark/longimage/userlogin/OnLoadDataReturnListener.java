/*
 * Callback that delivers one loaded object of the caller's chosen type T.
 */
package com.vellatec.videowatermark.longimage.userlogin;

public interface OnLoadDataReturnListener<T> {
    public void loadSuccess(T dataObj);
}
