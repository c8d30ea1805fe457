/*
 * Callback that hands back a queried LoginUser on success.
 */
package com.vellatec.videowatermark.longimage.userlogin;

public interface OnQueryLoginUserListener {
    public void querySuccess(LoginUser loginUser);
}
