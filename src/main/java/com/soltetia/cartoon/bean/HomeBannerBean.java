/*
 * Describes a home banner entry and, through the nested Ads type, a list of further entries of the
 * same shape. Ads repeats every top-level field except ads itself, so nesting stops after one
 * level and an Ads entry cannot hold its own list. The two are distinct classes: an Ads is not a
 * HomeBannerBean, and moving values between them means copying field by field. A field added to
 * one class has to be added to the other to keep the shapes matching.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.module.xfad.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared here or on Ads. Each class therefore gets a computed ID that
 * changes with its fields, and serialized copies of an older shape then fail to load.
 */
public class HomeBannerBean implements Serializable {
    /**
     * type, bannerid, vendor, isShowAdSign and isIntergrated are ints that read 0 until set.
     * Nothing here restricts their values.
     */
    private int type;
    private String title;
    private String imgUrl;
    /**
     * id is a String while bannerid is an int, so they are separate identifiers and neither is
     * derived from the other.
     */
    private String id;
    private String url;
    /**
     * moduleRouteURL and moduleRouteParams are stored as given. This class never joins them with
     * url and never parses the params string.
     */
    private String moduleRouteURL;
    private String moduleRouteParams;
    /**
     * An int of milliseconds reaches at most 2,147,483,647, about 24.8 days. The field reads 0
     * when unset, and negative values are not rejected.
     */
    private int showDurationMillisecond;
    private int bannerid;
    /**
     * Writing a banner that has a non-null xfMaterial needs MaterialBean to be Serializable, or it
     * throws NotSerializableException. The same holds for every Ads entry in the list.
     */
    private MaterialBean xfMaterial;
    private int isShowAdSign;
    /**
     * isShowAdSign and adSignUrl are independent. A URL can be stored while the flag is 0, and the
     * class checks neither against the other.
     */
    private String adSignUrl;
    private int vendor;
    /**
     * vendor, vendorName and vendorPid are set one at a time, and nothing here keeps the number
     * and the name in step.
     */
    private String vendorName;
    private String vendorPid;
    private int isIntergrated;
    /**
     * Null until set. The getter returns this same list, so adding to it changes this banner's
     * entries.
     */
    private ArrayList<Ads> ads;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getShowDurationMillisecond() {
        return showDurationMillisecond;
    }

    public void setShowDurationMillisecond(int showDurationMillisecond) {
        this.showDurationMillisecond = showDurationMillisecond;
    }

    public int getBannerid() {
        return bannerid;
    }

    public void setBannerid(int bannerid) {
        this.bannerid = bannerid;
    }

    public MaterialBean getXfMaterial() {
        return xfMaterial;
    }

    public void setXfMaterial(MaterialBean xfMaterial) {
        this.xfMaterial = xfMaterial;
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

    public int getIsIntergrated() {
        return isIntergrated;
    }

    public void setIsIntergrated(int isIntergrated) {
        this.isIntergrated = isIntergrated;
    }

    public ArrayList<Ads> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ads> ads) {
        this.ads = ads;
    }

    /**
     * Static nested, so its instances need no HomeBannerBean and carry no reference to one. Each
     * entry serializes as its own class inside the list.
     */
    public static class Ads implements Serializable {
        private int type;
        private String title;
        private String imgUrl;
        private String id;
        private String url;
        private String moduleRouteURL;
        private String moduleRouteParams;
        /**
         * Follows the same int rule as the outer field: it reads 0 when unset, and nothing checks
         * for negative values.
         */
        private int showDurationMillisecond;
        private int bannerid;
        private MaterialBean xfMaterial;
        private int isShowAdSign;
        private String adSignUrl;
        private int vendor;
        private String vendorName;
        private String vendorPid;
        private int isIntergrated;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public int getShowDurationMillisecond() {
            return showDurationMillisecond;
        }

        public void setShowDurationMillisecond(int showDurationMillisecond) {
            this.showDurationMillisecond = showDurationMillisecond;
        }

        public int getBannerid() {
            return bannerid;
        }

        public void setBannerid(int bannerid) {
            this.bannerid = bannerid;
        }

        public MaterialBean getXfMaterial() {
            return xfMaterial;
        }

        public void setXfMaterial(MaterialBean xfMaterial) {
            this.xfMaterial = xfMaterial;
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

        public int getIsIntergrated() {
            return isIntergrated;
        }

        public void setIsIntergrated(int isIntergrated) {
            this.isIntergrated = isIntergrated;
        }

    }

}
