package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/* Stands in for the AdTiming ad SDK (com.aiming.mdt, not served): a native ad. A load answers no ad (onADFail, on the main
 * thread). */
public class NativeAd {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        loadAd();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADFail("no ad");
                }
            }
        });
    }

    public NativeAdView getNativeAdView(Context context) {
        return new NativeAdView(context);
    }

    public void destroy(Context context) {
    }
}
