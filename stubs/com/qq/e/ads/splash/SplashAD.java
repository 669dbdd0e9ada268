package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.comm.util.AdError;

/* Stands in for the Tencent GDT ad SDK (com.qq.e, not served): the splash ad, which loads as it is made. It answers
 * no ad (onNoAD, on the main thread). */
public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId, final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NativeAD.NO_AD, "no ad"));
            }
        });
    }
}
