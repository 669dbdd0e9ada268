/*
 * A serializable holder of one ad's settings, with one getter and one setter per field and no
 * logic. Nothing is computed or checked, so any value, zero or null included, is stored as given.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * One ad of an ad strategy's list: the vendor and its slot (vendorPid), or the app's own ad (vendor 1,
 * adId), its size, its ad mark and close button, and how long a closed ad stays away (minutes).
 */
public class AdBean implements Serializable {
    /**
     * Unset int fields read as 0 and unset strings as null.
     */
    private int adId;
    private int vendor;
    private String vendorPid;
    private String vendorName;
    /**
     * The int flags isIntergrated, isShowAdSign and shouldShowClose stay plain numbers; nothing
     * here maps them to booleans.
     */
    private int isIntergrated;
    private int width;
    private int height;
    /**
     * Stored and returned as given; no unit conversion happens in this class.
     */
    private int effectiveCloseTime;
    private int isShowAdSign;
    private String adSignUrl;
    private int shouldShowClose;
    private boolean requestApiAds;
    /**
     * Marked transient, so Java serialization skips it: an AdBean passed as Serializable, for
     * example through an Intent or Bundle, comes back with this field null and needs
     * setmMangaPlatformAdBean again.
     */
    private transient MangaPlatformAdBean mMangaPlatformAdBean;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getVendor() {
        return vendor;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

    public String getVendorPid() {
        return vendorPid;
    }

    public void setVendorPid(String vendorPid) {
        this.vendorPid = vendorPid;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public int getIsIntergrated() {
        return isIntergrated;
    }

    public void setIsIntergrated(int isIntergrated) {
        this.isIntergrated = isIntergrated;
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

    public int getEffectiveCloseTime() {
        return effectiveCloseTime;
    }

    public void setEffectiveCloseTime(int effectiveCloseTime) {
        this.effectiveCloseTime = effectiveCloseTime;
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

    public boolean isRequestApiAds() {
        return requestApiAds;
    }

    public void setRequestApiAds(boolean requestApiAds) {
        this.requestApiAds = requestApiAds;
    }

    public MangaPlatformAdBean getmMangaPlatformAdBean() {
        return mMangaPlatformAdBean;
    }

    public void setmMangaPlatformAdBean(MangaPlatformAdBean mMangaPlatformAdBean) {
        this.mMangaPlatformAdBean = mMangaPlatformAdBean;
    }

}
