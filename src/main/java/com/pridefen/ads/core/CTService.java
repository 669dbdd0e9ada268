package com.pridefen.ads.core;

import android.content.Context;

import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.enums.AdType;
import com.pridefen.ads.enums.CTCreativeType;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.request.ExpandProperties;
import com.pridefen.ads.utils.ContextHolder;

/** The SDK's entry points: ask for a native ad, preload and show an MRAID interstitial. */
public final class CTService {
    public static final String TAG = "CTService";

    private CTService() {
    }

    /** Requests one native ad for the slot; the listener hears onAdviewGotAdSucceed or onAdviewGotAdFail. */
    public static CTAdvanceNative getAdvanceNative(String slotId, Context context, CTImageRatioType ratio, CTAdEventListener listener) {
        ContextHolder.init(context);
        CTAdvanceNative ad = new CTAdvanceNative(context);
        CTRequest request = new CTRequest(slotId).setImageRatioType(ratio);
        ExpandProperties.sendRequest(new RequestHolder(request, AdType.NATIVE, null, listener, ad));
        return ad;
    }

    /** Requests an MRAID interstitial for the slot and loads it, ready for showInterstitial. */
    public static CTNative preloadMRAIDInterstitial(Context context, String slotId, CTAdEventListener listener) {
        ContextHolder.init(context);
        CTNative ad = new CTNative(context);
        CTRequest request = new CTRequest(slotId).setCreativeType(CTCreativeType.HTML);
        ExpandProperties.sendRequest(new RequestHolder(request, AdType.PAGE_INTERSTITIAL, null, listener, ad));
        return ad;
    }

    /** A loaded interstitial that has not been shown yet and has not expired. */
    public static boolean isInterstitialAvailable(CTNative ad) {
        return ad != null && ad.adView != null && !ad.shown && ad.adsVO != null && !ad.adsVO.isExpired();
    }

    /** Shows the interstitial full screen, once. */
    public static void showInterstitial(CTNative ad) {
        if (!isInterstitialAvailable(ad)) {
            return;
        }
        ad.shown = true;
        ad.adView.showInterstitial();
    }
}
