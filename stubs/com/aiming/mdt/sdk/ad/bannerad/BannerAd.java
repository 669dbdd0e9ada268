package com.aiming.mdt.sdk.ad.bannerad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/* Stands in for the AdTiming ad SDK (com.aiming.mdt, not served): a banner view. A load answers no
 * ad (onADFail, on the main thread). */
public class BannerAd extends FrameLayout {
    private BannerAdListener listener;

    public BannerAd(Context context, String placementId) {
        super(context);
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADFail("no ad");
                }
            }
        });
    }

    public void destroy() {
    }
}
