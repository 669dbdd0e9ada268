package cn.com.ad4.quad.loader;

import android.os.Handler;
import android.os.Looper;

import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;

/* Stands in for the ad4 "QUAD" ad SDK (cn.com.ad4, not served): the view ad loader. A load answers no ad (onAdLoadFailed, on
 * the main thread). */
public class QuadNativeViewAdLoader {
    private final QuadNativeViewAdLoadListener listener;

    public QuadNativeViewAdLoader(QuadNativeViewAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(-1, "no ad");
            }
        });
    }
}
