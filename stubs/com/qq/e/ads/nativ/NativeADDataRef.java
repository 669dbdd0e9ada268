package com.qq.e.ads.nativ;

import android.view.View;

/* Stands in for the Tencent GDT ad SDK (com.qq.e, not served): one native ad's data (the stand-in never delivers one). */
public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isAPP();

    int getAPPStatus();

    void onExposured(View view);

    void onClicked(View view);
}
