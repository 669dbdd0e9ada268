/*
 * Wraps a nested Ads object that holds two ad lists, each with its own width, height and
 * isVipRemove flag. The outer bean holds only that one reference, which is null until setAds is
 * called, so code reading a list must check both the Ads object and the list for null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ReadingAdBean implements Serializable {
    private Ads ads;

    public Ads getAds() {
        return ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    /**
     * Ads must itself be Serializable because ReadingAdBean holds it in a non-transient field;
     * without that, serializing an outer bean whose ads is set would throw
     * NotSerializableException. It is static, so it holds no hidden reference to an outer
     * instance.
     */
    public static class Ads implements Serializable {
        private ArrayList<AdCommDetailBean> adAfterLastPage;
        /**
         * Width and height are ints stored apart from the list, so they stay 0 until set and
         * nothing ties them to the entries in it.
         */
        private int adAfterLastPageWidth;
        private int adAfterLastPageHeight;
        private ArrayList<AdCommDetailBean> adRecommend;
        private int adRecommendWidth;
        private int adRecommendHeight;
        /**
         * These flags are ints, not booleans; each is 0 when unset, and any value is stored
         * unchecked.
         */
        private int isVipRemoveAdAfterLastPage;
        private int isVipRemoveAdRecommend;

        public ArrayList<AdCommDetailBean> getAdAfterLastPage() {
            return adAfterLastPage;
        }

        public void setAdAfterLastPage(ArrayList<AdCommDetailBean> adAfterLastPage) {
            this.adAfterLastPage = adAfterLastPage;
        }

        public int getAdAfterLastPageWidth() {
            return adAfterLastPageWidth;
        }

        public void setAdAfterLastPageWidth(int adAfterLastPageWidth) {
            this.adAfterLastPageWidth = adAfterLastPageWidth;
        }

        public int getAdAfterLastPageHeight() {
            return adAfterLastPageHeight;
        }

        public void setAdAfterLastPageHeight(int adAfterLastPageHeight) {
            this.adAfterLastPageHeight = adAfterLastPageHeight;
        }

        public ArrayList<AdCommDetailBean> getAdRecommend() {
            return adRecommend;
        }

        public void setAdRecommend(ArrayList<AdCommDetailBean> adRecommend) {
            this.adRecommend = adRecommend;
        }

        public int getAdRecommendWidth() {
            return adRecommendWidth;
        }

        public void setAdRecommendWidth(int adRecommendWidth) {
            this.adRecommendWidth = adRecommendWidth;
        }

        public int getAdRecommendHeight() {
            return adRecommendHeight;
        }

        public void setAdRecommendHeight(int adRecommendHeight) {
            this.adRecommendHeight = adRecommendHeight;
        }

        public int getIsVipRemoveAdAfterLastPage() {
            return isVipRemoveAdAfterLastPage;
        }

        public void setIsVipRemoveAdAfterLastPage(int isVipRemoveAdAfterLastPage) {
            this.isVipRemoveAdAfterLastPage = isVipRemoveAdAfterLastPage;
        }

        public int getIsVipRemoveAdRecommend() {
            return isVipRemoveAdRecommend;
        }

        public void setIsVipRemoveAdRecommend(int isVipRemoveAdRecommend) {
            this.isVipRemoveAdRecommend = isVipRemoveAdRecommend;
        }

    }
}
