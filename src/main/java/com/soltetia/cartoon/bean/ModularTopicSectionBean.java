/*
 * Holds a topic section: a list of TopicSectionItem entries and a BannerAd holding int positions
 * and a list of BannerItemAdBean. Each item carries an image URL, title, int skipType and four
 * link strings: skipId, skipUrl, routeUrl and routeParams. All three classes fix serialVersionUID
 * at 1L.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * A topic carousel of a home page.
 */
public class ModularTopicSectionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set; when set, serializing the section also writes its BannerAd and ads list.
     */
    private BannerAd topicAd;
    private ArrayList<TopicSectionItem> items;

    public BannerAd getTopicAd() {
        return topicAd;
    }

    public void setTopicAd(BannerAd topicAd) {
        this.topicAd = topicAd;
    }

    public ArrayList<TopicSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TopicSectionItem> items) {
        this.items = items;
    }

    public static class BannerAd implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * adIndexPosition is an int array stored and returned by reference, so edits through the
         * getter change this object; nothing here checks its values against the items list's size
         * or pairs them with ads.
         */
        private int[] adIndexPosition;
        private ArrayList<BannerItemAdBean> ads;

        public int[] getAdIndexPosition() {
            return adIndexPosition;
        }

        public void setAdIndexPosition(int[] adIndexPosition) {
            this.adIndexPosition = adIndexPosition;
        }

        public ArrayList<BannerItemAdBean> getAds() {
            return ads;
        }

        public void setAds(ArrayList<BannerItemAdBean> ads) {
            this.ads = ads;
        }
    }

    /**
     * Static nested and Serializable so the items list serializes with its section.
     */
    public static class TopicSectionItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String imageUrl;
        private String title;
        private int skipType;
        /**
         * skipId is a String, not an int, and routeParams is a single String, so any parsing of
         * them is left to callers.
         */
        private String skipId;
        private String skipUrl;
        private String routeUrl;
        private String routeParams;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getSkipId() {
            return skipId;
        }

        public void setSkipId(String skipId) {
            this.skipId = skipId;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }
    }
}
