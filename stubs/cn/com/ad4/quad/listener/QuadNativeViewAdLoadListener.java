package cn.com.ad4.quad.listener;

import android.view.View;

import cn.com.ad4.quad.view.QuadNativeViewAd;

/* Stands in for the ad4 "QUAD" ad SDK (cn.com.ad4, not served): the loader's listener. */
public interface QuadNativeViewAdLoadListener {
    void onAdLoadSuccess(View adView);

    void onAdLoadFailed(int code, String reason);

    void onAdShow(QuadNativeViewAd ad);

    void onAdClick();
}
