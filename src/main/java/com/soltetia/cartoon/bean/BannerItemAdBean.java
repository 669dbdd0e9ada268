/*
 * Models a banner slot as a list of Ads. Each Ads names a vendor by number, name and pid, and
 * carries the ad's size together with the isIntergrated, isShowAdSign and adSignUrl settings. The
 * bean only stores the list; it neither picks an entry nor reorders them.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * An ad slot of a banner or topic carousel: the vendors to try, in order.
 */
public class BannerItemAdBean implements Serializable {
    /**
     * The fixed serialVersionUID lets serialized copies keep reading back after compatible changes
     * to the class; change it when a change is not compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * null until set, so a slot with no ads in the source has no list at all.
     */
    private ArrayList<Ads> ads;

    public ArrayList<Ads> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ads> ads) {
        this.ads = ads;
    }

    public static class Ads implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * adId is an int here but a String in AdCommDetailBean.
         */
        private int adId;
        private int vendor;
        private String vendorPid;
        private String vendorName;
        private int isIntergrated;
        private int isShowAdSign;
        private String adSignUrl;
        /**
         * width and height read 0 until set.
         */
        private int width;
        private int height;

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
    }
}
