/*
 * Holds a list's ad setup: the list positions that get ads, a refresh value, and a list of Ad
 * places, each with its own candidate Ads. It is filled either through setters or from a
 * ComicListAdBean. It is Serializable, but the SDK ad objects in Ads are transient, so a
 * serialized copy keeps the server's description of each ad and loses the loaded ad.
 */
package com.soltetia.cartoon.entity;

import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.inmobi.ads.InMobiNative;
import com.pridefen.ads.core.CTAdvanceNative;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdEntity implements Serializable {
    /**
     * Set separately from ads, so nothing here makes its length match the number of Ad places;
     * code that pairs a position with a place has to check both sizes.
     */
    private int[] adIndexPosition;
    /**
     * Kept as the int the bean or a setter gives; no value of it is interpreted in this class.
     */
    private int refreshIfReappear;
    private ArrayList<Ad> ads;

    /**
     * Leaves the array and the list null and the refresh value 0 until the setters fill them.
     */
    public AdEntity() {
    }

    /** The ads of a list response (comicListAd, bookListAd). */
    public AdEntity(com.soltetia.cartoon.bean.ComicListAdBean bean) {
        // A null bean gives the same empty state as the no-arg constructor, so getAds and
        // getAdIndexPosition can return null either way and callers must check.
        if (bean != null) {
            this.adIndexPosition = bean.getAdIndexPosition();
            this.refreshIfReappear = bean.getRefreshIfReappear();
            this.ads = bean.getAds();
        }
    }

    public int[] getAdIndexPosition() {
        return adIndexPosition;
    }

    public void setAdIndexPosition(int[] adIndexPosition) {
        this.adIndexPosition = adIndexPosition;
    }

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    public ArrayList<Ad> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ad> ads) {
        this.ads = ads;
    }

    /**
     * One ad place, listing the candidate ads that could fill it; the outer list of these can be
     * null.
     */
    public static class Ad implements Serializable {
        private ArrayList<Ads> ads;

        public ArrayList<Ads> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ads> ads) {
            this.ads = ads;
        }

        /** One ad of a place: what the server says, and the ad each SDK loaded for it (not sent). */
        public static class Ads implements Serializable {
            /**
             * The vendor code and name come as plain values; nothing here maps a vendor to the SDK
             * field that gets filled.
             */
            private int adId;
            private int vendor;
            private String vendorPid;
            private String vendorName;
            private int isIntergrated;
            private int isShowAdSign;
            private String adSignUrl;
            private int width;
            private int height;
            private String customAdSectionName;
            /**
             * Not transient, so GetAditemBean has to be Serializable as well, or writing this
             * object fails with NotSerializableException.
             */
            private GetAditemBean getAditem;
            private boolean requestApiAds;
            /**
             * Java serialization skips these five SDK objects, so after a round trip through a
             * Bundle or a stream they come back null while the server fields are kept.
             */
            private transient MangaPlatformAdBean mMangaPlatformAdBean;
            private transient NativeADDataRef mNativeADDataRef;
            private transient CTAdvanceNative cTAdvanceNative;
            private transient TTFeedAd feedAd;
            private transient InMobiNative inMobiNative;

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

            public String getCustomAdSectionName() {
                return customAdSectionName;
            }

            public void setCustomAdSectionName(String customAdSectionName) {
                this.customAdSectionName = customAdSectionName;
            }

            public GetAditemBean getGetAditem() {
                return getAditem;
            }

            public void setGetAditem(GetAditemBean getAditem) {
                this.getAditem = getAditem;
            }

            public boolean isRequestApiAds() {
                return requestApiAds;
            }

            public void setRequestApiAds(boolean requestApiAds) {
                this.requestApiAds = requestApiAds;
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

            public TTFeedAd getFeedAd() {
                return feedAd;
            }

            public void setFeedAd(TTFeedAd feedAd) {
                this.feedAd = feedAd;
            }

            public InMobiNative getInMobiNative() {
                return inMobiNative;
            }

            public void setInMobiNative(InMobiNative inMobiNative) {
                this.inMobiNative = inMobiNative;
            }
        }
    }

}
