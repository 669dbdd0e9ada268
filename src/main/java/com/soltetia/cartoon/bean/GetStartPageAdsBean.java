/*
 * A list of nested Ads entries sits next to list-wide strings and an int flag. Each Ads mixes
 * values received with the ad (vendor, weight, limits, timing, target fields and an optional
 * MaterialBean) with counters the app sets on the same object. getAds hands out the stored
 * instances, so a counter changed on an Ads shows in the bean that holds it. Neither class holds
 * any logic: picking or limiting ads happens in the code that reads them.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.module.xfad.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The start-page (splash) ads of public/getStartPageAds3, kept in the cache with the app's own
 * per-day show and click counts (appShowNum, appClickNum) and load failures (loadFail).
 */
public class GetStartPageAdsBean implements Serializable {
    /**
     * Null until setAds; getAds returns this same list, so adding, removing or editing entries
     * through it changes this bean.
     */
    private ArrayList<Ads> ads;
    /**
     * Kept as plain text; nothing here parses or compares it, so its format is whatever the code
     * that sets it writes.
     */
    private String saveDate;
    private String version;
    private String refreshVersion;
    /**
     * An int rather than a boolean, so it reads 0 when the source gives no value.
     */
    private int isWithWeight;

    public ArrayList<Ads> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ads> ads) {
        this.ads = ads;
    }

    public String getSaveDate() {
        return saveDate;
    }

    public void setSaveDate(String saveDate) {
        this.saveDate = saveDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRefreshVersion() {
        return refreshVersion;
    }

    public void setRefreshVersion(String refreshVersion) {
        this.refreshVersion = refreshVersion;
    }

    public int getIsWithWeight() {
        return isWithWeight;
    }

    public void setIsWithWeight(int isWithWeight) {
        this.isWithWeight = isWithWeight;
    }

    /** One start-page ad: vendor (own image ad, or a vendor SDK's slot), weight, limits and target. */
    public static class Ads implements Serializable {
        private String adsId;
        private int vendor;
        private String vendorPid;
        private String vendorName;
        private int isIntergrated;
        private String adsImageUrl;
        /**
         * weight reads 0 when unset; this class does no weighting of its own.
         */
        private int weight;
        /**
         * showLimitNum, isClickHide, showDuration and canIgnore are ints that read 0 when absent;
         * their units and meanings are applied by the code that reads them.
         */
        private int showLimitNum;
        private int isClickHide;
        private int showDuration;
        private int canIgnore;
        private int isShowAdSign;
        private String adSignUrl;
        /**
         * skipType and the fields after it, through moduleRouteParams, describe where the ad
         * leads; the int ids read 0 and the strings null when unset.
         */
        private int skipType;
        private String webUrl;
        private String appUrl;
        private int mangaId;
        private int mangaSectionId;
        private int mangaCategoryType;
        private int mangaSubcategoryId;
        private String moduleRouteURL;
        private String moduleRouteParams;
        /**
         * May be null. Under Java serialization MaterialBean has to be serializable too, or
         * writing an Ads that holds one throws NotSerializableException.
         */
        private MaterialBean material;
        /**
         * These three start at 0, 0 and false for every new Ads and change only through their
         * setters; recording a show with setAppShowNum(getAppShowNum() + 1) on an ad at 2 leaves 3
         * on that same object.
         */
        private int appShowNum;
        private int appClickNum;
        /**
         * A boolean, unlike the int flags above, so its getter is isLoadFail rather than
         * getLoadFail.
         */
        private boolean loadFail;

        public String getAdsId() {
            return adsId;
        }

        public void setAdsId(String adsId) {
            this.adsId = adsId;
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

        public String getAdsImageUrl() {
            return adsImageUrl;
        }

        public void setAdsImageUrl(String adsImageUrl) {
            this.adsImageUrl = adsImageUrl;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getShowLimitNum() {
            return showLimitNum;
        }

        public void setShowLimitNum(int showLimitNum) {
            this.showLimitNum = showLimitNum;
        }

        public int getIsClickHide() {
            return isClickHide;
        }

        public void setIsClickHide(int isClickHide) {
            this.isClickHide = isClickHide;
        }

        public int getShowDuration() {
            return showDuration;
        }

        public void setShowDuration(int showDuration) {
            this.showDuration = showDuration;
        }

        public int getCanIgnore() {
            return canIgnore;
        }

        public void setCanIgnore(int canIgnore) {
            this.canIgnore = canIgnore;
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

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public int getMangaSectionId() {
            return mangaSectionId;
        }

        public void setMangaSectionId(int mangaSectionId) {
            this.mangaSectionId = mangaSectionId;
        }

        public int getMangaCategoryType() {
            return mangaCategoryType;
        }

        public void setMangaCategoryType(int mangaCategoryType) {
            this.mangaCategoryType = mangaCategoryType;
        }

        public int getMangaSubcategoryId() {
            return mangaSubcategoryId;
        }

        public void setMangaSubcategoryId(int mangaSubcategoryId) {
            this.mangaSubcategoryId = mangaSubcategoryId;
        }

        public String getModuleRouteURL() {
            return moduleRouteURL;
        }

        public void setModuleRouteURL(String moduleRouteURL) {
            this.moduleRouteURL = moduleRouteURL;
        }

        public String getModuleRouteParams() {
            return moduleRouteParams;
        }

        public void setModuleRouteParams(String moduleRouteParams) {
            this.moduleRouteParams = moduleRouteParams;
        }

        public MaterialBean getMaterial() {
            return material;
        }

        public void setMaterial(MaterialBean material) {
            this.material = material;
        }

        public int getAppShowNum() {
            return appShowNum;
        }

        public void setAppShowNum(int appShowNum) {
            this.appShowNum = appShowNum;
        }

        public int getAppClickNum() {
            return appClickNum;
        }

        public void setAppClickNum(int appClickNum) {
            this.appClickNum = appClickNum;
        }

        public boolean isLoadFail() {
            return loadFail;
        }

        public void setLoadFail(boolean loadFail) {
            this.loadFail = loadFail;
        }

    }
}
