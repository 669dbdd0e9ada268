/*
 * Reverts an MRAID resize. It detaches the web view and the resize container, clears the resize
 * fields, puts the web view back into the ad view filling it, and returns the given bridge and its
 * layout to Default state.
 */
package com.pridefen.ads;

import android.view.ViewGroup;

import com.pridefen.ads.mraid.MraidBridge;
import com.pridefen.ads.mraid.MraidConstants;

final class ResizeRunnable implements Runnable {
    private CTAdView.MraidHandler handler;

    private MraidBridge bridge;

    ResizeRunnable(CTAdView.MraidHandler mraidHandler, MraidBridge mraidBridge) {
        this.handler = mraidHandler;
        this.bridge = mraidBridge;
    }

    @Override
    public final void run() {
        // With no resize layout there is nothing to undo. The field is nulled below, so a second
        // run returns here.
        if (this.handler.adView.mraidResizeLayout == null) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) this.handler.adView.webView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this.handler.adView.webView);
        }

        viewGroup = (ViewGroup) this.handler.adView.mraidResizeLayout.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this.handler.adView.mraidResizeLayout);
        }

        this.handler.adView.mraidResizeLayout = null;
        this.handler.adView.mraidResizeCloseArea = null;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.handler.adView.addView(this.handler.adView.webView, layoutParams);
        this.handler.adView.updateMRAIDLayoutForState(this.bridge, MraidConstants.MraidState.Default);
        this.bridge.setState(MraidConstants.MraidState.Default);
    }
}
