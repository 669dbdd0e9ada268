package cn.com.ad4.quad.manhuaren;

import android.app.Activity;

import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;
import cn.com.ad4.quad.loader.QuadNativeViewAdLoader;

/* Stands in for the ad4 "QUAD" ad SDK (cn.com.ad4, not served): the SDK's entry point. */
public class QUAD {
    public static QuadNativeViewAdLoader getNativeViewAdLoader(Activity activity, String posId, QuadNativeViewAdLoadListener listener) {
        return new QuadNativeViewAdLoader(listener);
    }
}
