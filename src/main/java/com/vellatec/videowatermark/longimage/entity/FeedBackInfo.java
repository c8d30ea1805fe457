package com.vellatec.videowatermark.longimage.entity;

import cn.bmob.v3.BmobObject;

/**
 * One feedback row of the account service.
 */
public class FeedBackInfo extends BmobObject {
    public String imei;//提交者的objectId
    public String content;
    public String contact;
}
