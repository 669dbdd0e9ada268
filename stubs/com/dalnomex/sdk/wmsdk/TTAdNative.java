package com.dalnomex.sdk.wmsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/*
 * Stands in for the Toutiao (pangle) ad SDK repackaged as com.dalnomex.sdk.wmsdk (not served):
 * the ad loader. It answers every request with no ad (onError, on the main thread), so the
 * app's own no-fill branches run.
 */
public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, "no ad");
            }
        });
    }

    public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, "no ad");
            }
        });
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, "no ad");
            }
        });
    }
}
