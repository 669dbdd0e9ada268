/*
 * Models the ranking theme as a tree of plain beans. The theme holds a list of RankItem rows, a
 * row can hold a TopAd, and a TopAd holds a list of Ads entries. Manga rows and ad rows share
 * RankItem, so itemType decides which of its fields matter. Each Ads entry combines ad settings
 * from the data with transient slots for ad objects from the ad libraries, which Java
 * serialization leaves out. None of these classes declares a serialVersionUID, so the JVM computes
 * one from the class shape, and any member change breaks reading earlier serialized copies.
 */
package com.soltetia.cartoon.entity;

import com.pridefen.ads.core.CTAdvanceNative;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.module.xfad.MaterialBean;

/** The ranking theme of the home feed (type 5): its icon and ranked rows, ad rows among them (itemType 9). */
public class HomeRankThemeEntity implements java.io.Serializable {
    private String icon;
    /**
     * Null until setItems is called. Ad rows sit among the ranked rows, so positions do not match
     * ranks: with rows rank 1, ad, rank 2, the rank-2 manga is at index 2, so read rank from the
     * field, not the index.
     */
    private java.util.ArrayList<RankItem> items;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public java.util.ArrayList<RankItem> getItems() {
        return items;
    }

    public void setItems(java.util.ArrayList<RankItem> items) {
        this.items = items;
    }

    /**
     * Groups the ads of one ad row under a row-level adId; each Ads entry has its own adId too,
     * and nothing here keeps the two equal.
     */
    public static class TopAd implements java.io.Serializable {
        private int adId;
        private java.util.ArrayList<Ads> ads;

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public java.util.ArrayList<Ads> getAds() {
            return ads;
        }

        public void setAds(java.util.ArrayList<Ads> ads) {
            this.ads = ads;
        }

        /** One ad of a ranking theme's ad row: vendor and slot, size, ad mark, and the ad its vendor delivered. */
        public static class Ads implements java.io.Serializable {
            private int adId;
            /**
             * vendor is an int code and vendorPid a string slot id; isIntergrated, isShowAdSign
             * and shouldShowClose are int flags, not booleans, each 0 when unset.
             */
            private int vendor;
            private String vendorPid;
            private String vendorName;
            private int isIntergrated;
            private int isShowAdSign;
            private String adSignUrl;
            /**
             * Width and height default to 0, so a missing size reads as 0 by 0, and any ratio
             * computed from them must guard against dividing by zero.
             */
            private int width;
            private int height;
            private int shouldShowClose;
            /**
             * The only non-transient object field of Ads, so Java serialization of an Ads succeeds
             * only if GetAditemBean is itself serializable.
             */
            private GetAditemBean getAditem;
            /**
             * loadingAd and the four ad-object slots below are transient, so a deserialized Ads
             * has loadingAd false and every slot null. Each slot has its own setter, and the class
             * does not stop several from being set at once.
             */
            private transient boolean loadingAd;
            private transient MaterialBean materialBean;
            private transient MangaPlatformAdBean mMangaPlatformAdBean;
            private transient NativeADDataRef mNativeADDataRef;
            private transient CTAdvanceNative cTAdvanceNative;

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

            public int getShouldShowClose() {
                return shouldShowClose;
            }

            public void setShouldShowClose(int shouldShowClose) {
                this.shouldShowClose = shouldShowClose;
            }

            public GetAditemBean getGetAditem() {
                return getAditem;
            }

            public void setGetAditem(GetAditemBean getAditem) {
                this.getAditem = getAditem;
            }

            public boolean isLoadingAd() {
                return loadingAd;
            }

            public void setLoadingAd(boolean loadingAd) {
                this.loadingAd = loadingAd;
            }

            public MaterialBean getMaterialBean() {
                return materialBean;
            }

            public void setMaterialBean(MaterialBean materialBean) {
                this.materialBean = materialBean;
            }

            public MangaPlatformAdBean getmMangaPlatformAdBean() {
                return mMangaPlatformAdBean;
            }

            public void setmMangaPlatformAdBean(MangaPlatformAdBean mMangaPlatformAdBean) {
                this.mMangaPlatformAdBean = mMangaPlatformAdBean;
            }

            public NativeADDataRef getmNativeADDataRef() {
                return mNativeADDataRef;
            }

            public void setmNativeADDataRef(NativeADDataRef mNativeADDataRef) {
                this.mNativeADDataRef = mNativeADDataRef;
            }

            public CTAdvanceNative getcTAdvanceNative() {
                return cTAdvanceNative;
            }

            public void setcTAdvanceNative(CTAdvanceNative cTAdvanceNative) {
                this.cTAdvanceNative = cTAdvanceNative;
            }
        }
    }
    /** One row of the ranking: a manga (itemType 0) or an ad (itemType 9). */
    public static class RankItem implements java.io.Serializable {
        /**
         * For a row of the other kind, the manga fields (rank through grade) and ad stay at Java
         * defaults unless the data sets them.
         */
        private int itemType;
        private int rank;
        /**
         * trend is a bare int defaulting to 0; this class defines no constants for its values.
         */
        private int trend;
        private String cover;
        private String name;
        private String lastUpdate;
        private int niceCount;
        private String content;
        /**
         * A double, so a score such as 8.5 is kept exactly as delivered; any rounding for display
         * is up to the caller.
         */
        private double grade;
        /**
         * The class keeps no check that this field and itemType agree; a manga row may carry an ad
         * and an ad row may lack one.
         */
        private TopAd ad;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getTrend() {
            return trend;
        }

        public void setTrend(int trend) {
            this.trend = trend;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public int getNiceCount() {
            return niceCount;
        }

        public void setNiceCount(int niceCount) {
            this.niceCount = niceCount;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public double getGrade() {
            return grade;
        }

        public void setGrade(double grade) {
            this.grade = grade;
        }

        public TopAd getAd() {
            return ad;
        }

        public void setAd(TopAd ad) {
            this.ad = ad;
        }

        /**
         * Transient, so a deserialized row starts with show false; it is changed through
         * setIsShow.
         */
        private transient boolean show;

        public boolean isShow() {
            return show;
        }

        public void setIsShow(boolean show) {
            this.show = show;
        }
    }
}
