package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/* Stands in for the Tencent GDT ad SDK (com.qq.e, not served): a rendered template ad (the stand-in never delivers one). */
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
