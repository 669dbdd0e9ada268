package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/* Stands in for the Tencent GDT ad SDK (com.qq.e, not served): the splash ad's listener. */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
