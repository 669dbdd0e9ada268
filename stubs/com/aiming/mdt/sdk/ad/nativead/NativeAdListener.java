package com.aiming.mdt.sdk.ad.nativead;

import com.aiming.mdt.sdk.bean.AdInfo;

/* Stands in for the AdTiming ad SDK (com.aiming.mdt, not served): the native ad's listener. */
public interface NativeAdListener {
    void onADReady(AdInfo adInfo);

    void onADClick(AdInfo adInfo);

    void onADFail(String message);
}
