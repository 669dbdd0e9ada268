/*
 * Models a list of ads plus a version string. Each AdsItem holds display data and a skip target,
 * and each SkipParam carries that target's url and id. The outer bean owns the list and each item
 * owns one SkipParam. The getters hand back the stored references themselves, so a caller that
 * edits the returned list or SkipParam changes the bean. All three types are Serializable, which
 * lets Java serialization write the whole tree.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class GetAdsBean implements Serializable {
    /**
     * Null until set; nothing here creates an empty list, so callers check before iterating.
     */
    private ArrayList<AdsItem> adsItems;
    private String version;

    public ArrayList<AdsItem> getAdsItems() {
        return adsItems;
    }

    public void setAdsItems(ArrayList<AdsItem> adsItems) {
        this.adsItems = adsItems;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class AdsItem implements Serializable {
        private int adId;
        private String title;
        private String description;
        private String imageUrl;
        /**
         * An int rather than a boolean, so the stored value is whatever number was set, and 0 when
         * never set.
         */
        private int isShowAdSign;
        private String adSignUrl;
        private int skipType;
        /**
         * May stay null while skipType is set, because the bean never ties the two together.
         */
        private SkipParam skipParam;

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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

        public SkipParam getSkipParam() {
            return skipParam;
        }

        public void setSkipParam(SkipParam skipParam) {
            this.skipParam = skipParam;
        }
    }

    public static class SkipParam implements Serializable {
        private String url;
        private String id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
