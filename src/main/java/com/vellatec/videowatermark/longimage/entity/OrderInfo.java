package com.vellatec.videowatermark.longimage.entity;

import cn.bmob.v3.BmobObject;

/**
 * One VIP order row of the account service.
 */
public class OrderInfo extends BmobObject {
    public String oderId;
    public String orderStatus;
    public double money;
    public int buyVipDay;
    public boolean isZfb;//支付宝支付
    public String descript;
    public String downloadChannel;
    public String nickName;
    public String imei;//用户的objectId
}
