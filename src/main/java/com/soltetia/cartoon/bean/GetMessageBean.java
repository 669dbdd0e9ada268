/*
 * Holds message entries as plain serializable fields. The outer class keeps no state of its own
 * and only encloses Messages, whose getters and setters read and write fields with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetMessageBean implements Serializable {

    /**
     * Messages is an inner class, not a static one, so each instance needs an enclosing
     * GetMessageBean (built as outer.new Messages()) and keeps a hidden reference to it.
     * Serializing a Messages also writes that outer object.
     */
    public class Messages implements Serializable {
        private int mid;
        private int action;
        private String description;
        private String url;
        private String routeUrl;
        private String routeParams;
        private String activity;

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

    }

}
