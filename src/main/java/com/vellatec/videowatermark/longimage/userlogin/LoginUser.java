/*
 * Account record for the signed-in user, extending the Bmob user object with device binding, a
 * safety code, profile, purchase and usage fields. Every field is public and starts at an empty
 * string, zero or false, so a new object holds no null in them. Getters and setters wrap most
 * fields, but lastImei has none, and the account screen reads isVip and spentMoney directly.
 */
package com.vellatec.videowatermark.longimage.userlogin;

import cn.bmob.v3.BmobUser;

public class LoginUser extends BmobUser {
    public String bindImei = "";//绑定的设备
    public String lastImei = ""; //上次登录的设备id
    public String safeCode = "";//安全码

    public String nickName = ""; //昵称
    public String headImageUrl = "";

    public String mobileName = "";//手机型号
    public String downloadChannel = ""; //下载渠道
    public String currentVersion = "";//当前用的版本号
    /**
     * The account-deletion screen shows an extra warning only when isVip is true and this value
     * exceeds 1.
     */
    public double spentMoney = 0;//花钱数
    public int remainUseDay = 0;//剩余使用天数
    public boolean isVip = false;//是否是VIP
    public boolean isForbid = false;//是否是被禁用的用户
    public float integral = 0;//剩余积分
    public float experience = 0;//经验值
    public int useCounts = 0;//使用次数

    public String getBindImei() {
        return bindImei;
    }

    public void setBindImei(String bindImei) {
        this.bindImei = bindImei;
    }

    public String getSafeCode() {
        return safeCode;
    }

    public void setSafeCode(String safeCode) {
        this.safeCode = safeCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }


    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getDownloadChannel() {
        return downloadChannel;
    }

    public void setDownloadChannel(String downloadChannel) {
        this.downloadChannel = downloadChannel;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public double getSpentMoney() {
        return spentMoney;
    }

    public void setSpentMoney(double spentMoney) {
        this.spentMoney = spentMoney;
    }

    public int getRemainUseDay() {
        return remainUseDay;
    }

    public void setRemainUseDay(int remainUseDay) {
        this.remainUseDay = remainUseDay;
    }

    /**
     * The boolean setters drop the field's is prefix: setVip writes isVip and setForbid writes
     * isForbid.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isForbid() {
        return isForbid;
    }

    public void setForbid(boolean forbid) {
        isForbid = forbid;
    }

    public float getIntegral() {
        return integral;
    }

    public void setIntegral(float integral) {
        this.integral = integral;
    }

    public int getUseCounts() {
        return useCounts;
    }

    public void setUseCounts(int useCounts) {
        this.useCounts = useCounts;
    }

    public float getExperience() {
        return experience;
    }

    public void setExperience(float experience) {
        this.experience = experience;
    }

    public String getMobileName() {
        return mobileName;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }


}
