package com.soltetia.cartoon.entity;

import com.pridefen.ads.core.CTAdvanceNative;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.module.xfad.MaterialBean;

public class HomeRankThemeEntity {
    public static class TopAd {
        /** One ad of a ranking theme's ad row: vendor and slot, size, ad mark, and the ad its vendor delivered. */
        public static class Ads implements java.io.Serializable {
            private int adId;
            private int vendor;
            private String vendorPid;
            private String vendorName;
            private int isIntergrated;
            private int isShowAdSign;
            private String adSignUrl;
            private int width;
            private int height;
            private int shouldShowClose;
            private GetAditemBean getAditem;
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
    public static class RankItem {
    }
}
