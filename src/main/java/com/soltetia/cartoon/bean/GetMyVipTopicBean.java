/*
 * Holds a list of Topic entries. Each entry pairs an image URL with two ways of leading somewhere:
 * a routeUrl with routeParams, and a skipType with skipId and skipUrl. The bean only stores what
 * it is given, and the list getter returns the stored list itself, so edits made through it change
 * the bean.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class GetMyVipTopicBean implements Serializable {
    private ArrayList<Topic> topics;

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }

    public static class Topic implements Serializable {
        private String imageUrl;
        private String routeUrl;
        private String routeParams;
        /**
         * skipType is an int with no named values here and reads 0 when unset. skipId is kept as a
         * String, so ids arrive and leave as text, not as numbers.
         */
        private int skipType;
        private String skipId;
        private String skipUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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
    }
}
