/*
 * Carries one ad slot in the home ranking rows. The TopAdBean.Ad that describes the slot is passed
 * at construction. Beside it sit one field for each kind of native ad object an ad SDK or ad
 * server can return, plus a ready View. These result fields and loadAd start null or false and
 * change only through setters. The class itself neither loads ads nor chooses among the fields.
 */
package com.soltetia.cartoon.entity;

import android.view.View;
import cn.com.ad4.quad.view.QuadNativeViewAd;
import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.TopAdBean;

/**
 * An ad row among the home ranking rows, with whatever the ad vendor has handed back.
 */
public class ModularRankAdEntity extends HomeBaseEntity {
    private TopAdBean.Ad ad;
    /**
     * False until setLoadAd is called; nothing here derives it from the other fields.
     */
    private boolean loadAd;
    private NativeADDataRef nativeADDataRef;
    private MangaPlatformAdBean.MaterialBean materialBean;
    private GetAditemBean getAditemBean;
    private CTAdvanceNative ctAdvanceNative;
    private QuadNativeViewAd nativeViewAd;
    /**
     * A plain View, not tied to any one SDK type like the fields above it.
     */
    private View nativeAdview;
    private TTFeedAd feedAd;
    /**
     * Sets only ad; a null ad is accepted and stored as is, and every other field keeps its
     * default.
     */
    public ModularRankAdEntity(TopAdBean.Ad ad) {
        this.ad = ad;
    }

    public TopAdBean.Ad getAd() {
        return ad;
    }

    public void setAd(TopAdBean.Ad ad) {
        this.ad = ad;
    }

    public boolean isLoadAd() {
        return loadAd;
    }

    public void setLoadAd(boolean loadAd) {
        this.loadAd = loadAd;
    }

    public NativeADDataRef getNativeADDataRef() {
        return nativeADDataRef;
    }

    public void setNativeADDataRef(NativeADDataRef nativeADDataRef) {
        this.nativeADDataRef = nativeADDataRef;
    }

    public MangaPlatformAdBean.MaterialBean getMaterialBean() {
        return materialBean;
    }

    public void setMaterialBean(MangaPlatformAdBean.MaterialBean materialBean) {
        this.materialBean = materialBean;
    }

    public GetAditemBean getGetAditemBean() {
        return getAditemBean;
    }

    public void setGetAditemBean(GetAditemBean getAditemBean) {
        this.getAditemBean = getAditemBean;
    }

    public CTAdvanceNative getCtAdvanceNative() {
        return ctAdvanceNative;
    }

    public void setCtAdvanceNative(CTAdvanceNative ctAdvanceNative) {
        this.ctAdvanceNative = ctAdvanceNative;
    }

    public QuadNativeViewAd getNativeViewAd() {
        return nativeViewAd;
    }

    public void setNativeViewAd(QuadNativeViewAd nativeViewAd) {
        this.nativeViewAd = nativeViewAd;
    }

    public View getNativeAdview() {
        return nativeAdview;
    }

    public void setNativeAdview(View nativeAdview) {
        this.nativeAdview = nativeAdview;
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    public void setFeedAd(TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }
}
