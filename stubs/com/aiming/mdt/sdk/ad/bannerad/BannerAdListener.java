package com.aiming.mdt.sdk.ad.bannerad;

/* Stands in for the AdTiming ad SDK (com.aiming.mdt, not served): the banner's listener. */
public interface BannerAdListener {
    void onADReady();

    void onADClick();

    void onADFail(String message);
}
