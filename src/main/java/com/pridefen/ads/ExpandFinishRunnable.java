/*
 * Undoes an MRAID expand. The main web view goes back into the ad view, or, for a two-part expand,
 * the second web view and its bridge are dropped. The dialog reference is then cleared, the layout
 * and main bridge return to Default state, and the orientation is reset.
 */
package com.pridefen.ads;

import com.pridefen.ads.mraid.MraidConstants;

final class ExpandFinishRunnable implements Runnable {
    private CTAdView.MraidHandler handler;

    ExpandFinishRunnable(CTAdView.MraidHandler mraidHandler) {
        this.handler = mraidHandler;
    }

    @Override
    public final void run() {
        if (!this.handler.adView.mraidTwoPartExpand) {
            this.handler.adView.mraidExpandDialog.detachWebView(this.handler.adView.webView);
            this.handler.adView.addView(this.handler.adView.webView);
        } else {
            this.handler.adView.mraidExpandDialog.detachWebView(this.handler.adView.mraidTwoPartWebView);
            this.handler.adView.mraidTwoPartWebView = null;
            this.handler.adView.mraidTwoPartBridge = null;
            this.handler.adView.mraidTwoPartExpand = false;
        }

        this.handler.adView.mraidExpandDialog = null;
        this.handler.adView.updateMRAIDLayoutForState(this.handler.adView.mraidBridge, MraidConstants.MraidState.Default);
        this.handler.adView.mraidBridge.setState(MraidConstants.MraidState.Default);
        this.handler.adView.resetMRAIDOrientation();
    }
}
