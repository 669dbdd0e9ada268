/*
 * Holds the details of one ad as plain fields, each with a getter and a setter. The fields are its
 * id and type, the vendor as a number, a name and the vendor's own pid, the ad's width and height,
 * and the int fields isIntergrated, isShowAdSign and shouldShowClose next to adSignUrl. Nothing is
 * checked or derived: every setter stores its argument unchanged, and every getter returns the
 * stored value.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field changes it, and copies serialized before the change stop reading back.
 */
public class AdCommDetailBean implements Serializable {
    /**
     * adId is a String here, while BannerItemAdBean.Ads keeps adId as an int, so moving an id
     * between the two needs a conversion.
     */
    private String adId;
    private int adType;
    private int vendor;
    private String vendorName;
    private String vendorPid;
    /**
     * width and height are plain ints with no unit fixed here; both read 0 until set.
     */
    private int width;
    private int height;
    private int isIntergrated;
    private int isShowAdSign;
    private String adSignUrl;
    private int shouldShowClose;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getVendor() {
        return vendor;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorPid() {
        return vendorPid;
    }

    public void setVendorPid(String vendorPid) {
        this.vendorPid = vendorPid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIsIntergrated() {
        return isIntergrated;
    }

    public void setIsIntergrated(int isIntergrated) {
        this.isIntergrated = isIntergrated;
    }

    public int getIsShowAdSign() {
        return isShowAdSign;
    }

    public void setIsShowAdSign(int isShowAdSign) {
        this.isShowAdSign = isShowAdSign;
    }

    public String getAdSignUrl() {
        return adSignUrl;
    }

    public void setAdSignUrl(String adSignUrl) {
        this.adSignUrl = adSignUrl;
    }

    public int getShouldShowClose() {
        return shouldShowClose;
    }

    public void setShouldShowClose(int shouldShowClose) {
        this.shouldShowClose = shouldShowClose;
    }
}
