package com.dalnomex.sdk.wmsdk;

import android.view.View;

/*
 * Stands in for the Toutiao (pangle) ad SDK repackaged as com.dalnomex.sdk.wmsdk (not served):
 * a banner ad (the stand-in never delivers one).
 */
public interface TTBannerAd {
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    View getBannerView();

    int getInteractionType();

    void setBannerInteractionListener(AdInteractionListener listener);
}
