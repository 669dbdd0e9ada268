package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/* Stands in for the AdTiming ad SDK (com.aiming.mdt, not served): the view a native ad is laid out in. */
public class NativeAdView extends RelativeLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void addAdView(View view) {
        addView(view);
    }

    public void setCallToActionViews(java.util.List<View> views) {
        setCallToActionViews(views.toArray(new View[0]));
    }

    public void setCallToActionViews(View... views) {
    }
}
