/*
 * Keeps a user's VIP fields as plain serializable values: four ints and an expiry time held as an
 * unparsed string, each behind a getter and setter that neither checks nor converts it.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class VipBean implements Serializable {
    /**
     * An int, not a boolean, so callers compare it to numbers; every int field starts at 0 in a
     * new instance.
     */
    private int isVip;
    private int vipStatus;
    private int vipLevel;
    private int vipTag;
    private String vipExpiredTime;

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipTag() {
        return vipTag;
    }

    public void setVipTag(int vipTag) {
        this.vipTag = vipTag;
    }

    public String getVipExpiredTime() {
        return vipExpiredTime;
    }

    public void setVipExpiredTime(String vipExpiredTime) {
        this.vipExpiredTime = vipExpiredTime;
    }

}
