package com.vellatec.videowatermark.longimage.entity;

import cn.bmob.v3.BmobObject;

/**
 * A device's row of the account service: whether that device has been VIP.
 */
public class UserInfo extends BmobObject {
    public String userID;//设备id
    public boolean isVip = false;
}
