/*
 * Carries the ads for a ranking list as two parallel parts: an int array of positions and a list
 * of Ad groups, where entry i of one goes with entry i of the other. Each Ad group holds a list of
 * Ads. Each Ads describes a single ad: its ids, vendor and placement id, whether it is integrated,
 * whether to show a sign and its URL, whether to show a close control, and its size. Every level
 * is Serializable with serialVersionUID fixed at 1L.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * Ads placed among ranking rows: 1-based positions paired with ads by index.
 */
public class TopAdBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Nothing here checks that this array and ads have the same length, so a caller pairing them
     * by index must stop at the shorter one or risk an out-of-bounds read. The getter returns the
     * array itself, so writing into it changes the bean.
     */
    private int[] adIndexPosition;
    /**
     * Each Ad is a group rather than a single ad, so one position can map to several Ads.
     */
    private ArrayList<Ad> ads;

    public int[] getAdIndexPosition() {
        return adIndexPosition;
    }

    public void setAdIndexPosition(int[] adIndexPosition) {
        this.adIndexPosition = adIndexPosition;
    }

    public ArrayList<Ad> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ad> ads) {
        this.ads = ads;
    }

    public static class Ad implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Null until set; an empty list gives its position no Ads.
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
            private int adId;
            private int adType;
            /**
             * The vendor is an int code while vendorPid and vendorName are Strings, and the bean
             * does not check that they agree.
             */
            private int vendor;
            private String vendorPid;
            private String vendorName;
            /**
             * Spelled isIntergrated in the field and in both accessors, so any code using it must
             * keep that spelling.
             */
            private int isIntergrated;
            private int isShowAdSign;
            private String adSignUrl;
            private int shouldShowClose;
            /**
             * Width and height default to 0 when not set. An aspect ratio computed as width /
             * height then throws ArithmeticException with ints and yields Infinity or NaN with
             * floats.
             */
            private int width;
            private int height;

            public int getAdId() {
                return adId;
            }

            public void setAdId(int adId) {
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

            public int getShouldShowClose() {
                return shouldShowClose;
            }

            public void setShouldShowClose(int shouldShowClose) {
                this.shouldShowClose = shouldShowClose;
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
}
