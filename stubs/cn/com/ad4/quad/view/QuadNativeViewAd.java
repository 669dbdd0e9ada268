package cn.com.ad4.quad.view;

import android.view.View;

/* Stands in for the ad4 "QUAD" ad SDK (cn.com.ad4, not served): a loaded view ad (the stand-in never delivers one). */
public interface QuadNativeViewAd {
    void onAdShowed(View view);

    void onAdClicked(View view);
}
