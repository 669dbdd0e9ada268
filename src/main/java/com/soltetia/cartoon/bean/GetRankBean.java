/*
 * Holds one ranking page as a list of Manga rows and a TopAd block. TopAd nests three levels: an
 * int array plus a list of Ad, each Ad holding a list of Ads. Each Ads carries its vendor fields,
 * a size, a GetAditemBean, and slots for ad objects of several ad SDK types. The SDK slots are
 * transient, so they live only in memory, while the rest of the tree is written out when the bean
 * is serialized.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;
import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;

/**
 * One page of a ranking (manga/getRank) and the ads placed among its rows.
 */
public class GetRankBean implements Serializable {
    /**
     * A fixed serialVersionUID lets a stream written before a compatible change, such as an added
     * field, still load. Without an explicit id the JVM derives one from the class shape, and such
     * a change would make old data fail with InvalidClassException. Each nested class below pins
     * its own id, because the id is not shared with nested classes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Rows keep the order of the list. The bean neither sorts nor ranks them.
     */
    private ArrayList<Manga> mangas;
    private TopAd topAd;

    public ArrayList<Manga> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<Manga> mangas) {
        this.mangas = mangas;
    }

    public TopAd getTopAd() {
        return topAd;
    }

    public void setTopAd(TopAd topAd) {
        this.topAd = topAd;
    }

    public static class Manga implements Serializable {
        private static final long serialVersionUID = 1L;
        private int mangaId;
        private String mangaName;
        private String mangaCoverimageUrl;
        private String mangaIntro;
        private String mangaNewestContent;
        /**
         * mangaHot is kept as text and never parsed here. mangaScore is a double, so it keeps a
         * fractional part such as 8.7.
         */
        private String mangaHot;
        private double mangaScore;
        /**
         * mangaChange is a signed int, so negative values fit, and it reads 0 when unset.
         */
        private int mangaChange;

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public String getMangaCoverimageUrl() {
            return mangaCoverimageUrl;
        }

        public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
            this.mangaCoverimageUrl = mangaCoverimageUrl;
        }

        public String getMangaIntro() {
            return mangaIntro;
        }

        public void setMangaIntro(String mangaIntro) {
            this.mangaIntro = mangaIntro;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

        public String getMangaHot() {
            return mangaHot;
        }

        public void setMangaHot(String mangaHot) {
            this.mangaHot = mangaHot;
        }

        public double getMangaScore() {
            return mangaScore;
        }

        public void setMangaScore(double mangaScore) {
            this.mangaScore = mangaScore;
        }

        public int getMangaChange() {
            return mangaChange;
        }

        public void setMangaChange(int mangaChange) {
            this.mangaChange = mangaChange;
        }
    }

    public static class TopAd implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The getter returns the array itself and the setter keeps the caller's array, so writing
         * into either changes the bean's positions. A null array stays null.
         */
        private int[] adIndexPosition;
        /**
         * Nothing in this class links each entry of ads to an entry of adIndexPosition or checks
         * that their sizes match.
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

        /**
         * Ad is one more wrapper around its own ads list, so reaching a single ad takes
         * topAd.getAds().get(i).getAds().get(j).
         */
        public static class Ad implements Serializable {
            private static final long serialVersionUID = 1L;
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
                /**
                 * vendor is an int code with no values defined here. vendorPid and vendorName are
                 * stored as text beside it.
                 */
                private int vendor;
                private String vendorPid;
                private String vendorName;
                /**
                 * isIntergrated and isShowAdSign are int flags, not booleans, so they accept any
                 * int and read 0 when unset.
                 */
                private int isIntergrated;
                private int isShowAdSign;
                private String adSignUrl;
                /**
                 * Width and height are ints and both read 0 when unset. An integer height / width
                 * with a zero width throws ArithmeticException.
                 */
                private int width;
                private int height;
                /**
                 * This field is not transient, so a GetAditemBean held here is written with the
                 * bean. It must itself be Serializable when present, or writing throws
                 * NotSerializableException.
                 */
                private GetAditemBean getAditem;
                /**
                 * The five fields from here on are transient. Serialization skips them, and a
                 * deserialized Ads has all five set to null, so an ad object loaded before
                 * serializing is gone after the bean is read back.
                 */
                private transient MangaPlatformAdBean mMangaPlatformAdBean;
                private transient com.soltetia.cartoon.module.xfad.MaterialBean materialBean;
                private transient NativeADDataRef mNativeADDataRef;
                private transient CTAdvanceNative cTAdvanceNative;
                private transient TTFeedAd mTTFeedAd;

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

                public GetAditemBean getGetAditem() {
                    return getAditem;
                }

                public void setGetAditem(GetAditemBean getAditem) {
                    this.getAditem = getAditem;
                }

                public MangaPlatformAdBean getmMangaPlatformAdBean() {
                    return mMangaPlatformAdBean;
                }

                public void setmMangaPlatformAdBean(MangaPlatformAdBean mMangaPlatformAdBean) {
                    this.mMangaPlatformAdBean = mMangaPlatformAdBean;
                }

                public com.soltetia.cartoon.module.xfad.MaterialBean getMaterialBean() {
                    return materialBean;
                }

                public void setMaterialBean(com.soltetia.cartoon.module.xfad.MaterialBean materialBean) {
                    this.materialBean = materialBean;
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

                public TTFeedAd getmTTFeedAd() {
                    return mTTFeedAd;
                }

                public void setmTTFeedAd(TTFeedAd mTTFeedAd) {
                    this.mTTFeedAd = mTTFeedAd;
                }
            }
        }
    }
}
