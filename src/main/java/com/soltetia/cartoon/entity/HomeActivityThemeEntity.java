/*
 * Converts a HomeActivityThemeBean into a serializable icon plus an ordered list of Item entries,
 * each carrying display fields (image url, title, url) and navigation fields (skip id, url and
 * type, route url and params, ad id). The outer constructor walks the bean's items and builds one
 * Item per bean item in the same order. Strings go through StringUtils.toStringOrEmpty; numeric
 * ids and types are copied directly.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HomeActivityThemeBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeActivityThemeEntity implements Serializable {

    private static final long serialVersionUID = 8410263530915229274L;
    private String icon;
    private ArrayList<Item> items;

    public HomeActivityThemeEntity() {

    }

    /**
     * A null bean leaves icon and items null. A bean whose item list StringUtils.isEmptyList
     * treats as empty still sets icon but leaves items null, not an empty list.
     */
    public HomeActivityThemeEntity(HomeActivityThemeBean bean) {
        if (bean == null) {
            return;
        }
        icon = StringUtils.toStringOrEmpty(bean.getIcon());
        if (!StringUtils.isEmptyList(bean.getItems())) {
            // The list is filled completely in a local variable before being assigned, so items is
            // either null or the full converted list, never a partly built one.
            ArrayList<Item> list = new ArrayList<HomeActivityThemeEntity.Item>();
            for (HomeActivityThemeBean.Item b : bean.getItems()) {
                // Item is a non-static inner class and needs an enclosing instance; this
                // expression creates a new empty HomeActivityThemeEntity for that role, so each
                // Item's hidden outer reference points at that separate object rather than at this
                // entity.
                list.add(new HomeActivityThemeEntity().new Item(b));
            }
            items = list;
        }

    }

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

    /**
     * As an inner class, each Item holds a reference to its enclosing entity, and that entity is
     * serialized along with the Item.
     */
    public class Item implements Serializable {
        private static final long serialVersionUID = -3589651741009852288L;
        private int id;
        private int type;
        private String url;
        private String imageUrl;
        private String title;
        private String skipId;
        private String skipUrl;
        private int skipType;//跳转类型
        private String routeUrl;
        private String routeParams;
        private int adId;

        public Item() {

        }

        /**
         * Unlike the outer constructor there is no null guard: a null bean throws
         * NullPointerException at bean.getId(), so every element passed in has to be non-null.
         */
        public Item(HomeActivityThemeBean.Item bean) {
            id = bean.getId();
            type = bean.getType();
            url = StringUtils.toStringOrEmpty(bean.getUrl());
            imageUrl = StringUtils.toStringOrEmpty(bean.getImageUrl());
            title = StringUtils.toStringOrEmpty(bean.getTitle());
            skipId = StringUtils.toStringOrEmpty(bean.getSkipId());
            skipUrl = StringUtils.toStringOrEmpty(bean.getSkipUrl());
            skipType = bean.getSkipType();
            routeUrl = StringUtils.toStringOrEmpty(bean.getRouteUrl());
            routeParams = StringUtils.toStringOrEmpty(bean.getRouteParams());
            adId = bean.getAdId();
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
