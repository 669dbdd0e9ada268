/*
 * Describes an activity theme as one icon string plus a list of Item entries. Each Item carries an
 * int id, a type, several link and image strings, routing strings and an ad id. The outer bean
 * holds only the list reference, so readers walk items to reach any link and must allow for a null
 * list when it was never set. Nothing ties the fields of an Item to one another.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeActivityThemeBean implements Serializable {
    private String icon;
    /**
     * The getter returns this same list, so edits made through it change the bean.
     */
    private ArrayList<Item> items;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public static class Item implements Serializable {
        private int id;
        /**
         * type and skipType are separate ints, both 0 until set, and the class checks neither.
         */
        private int type;
        /**
         * url, imageUrl, skipUrl and routeUrl are four independent strings. None of them falls
         * back to another when it is empty or null.
         */
        private String url;
        private String imageUrl;
        private String title;
        /**
         * skipId is a String, unlike the int fields id and adId, so it compares as text rather
         * than as a number.
         */
        private String skipId;
        private String skipUrl;
        private int skipType;
        private String routeUrl;
        /**
         * routeParams is kept as one string; any parameters inside it are neither split nor parsed
         * here.
         */
        private String routeParams;
        private int adId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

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

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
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

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

    }

}
