/*
 * Moves the ad's web view into a new expand dialog and shows it, after applying the MRAID
 * orientation and removing any resize layout.
 */
package com.pridefen.ads;

import android.view.ViewGroup;

final class ExpandRunnable implements Runnable {
    private CTAdView.MraidHandler handler;

    ExpandRunnable(CTAdView.MraidHandler mraidHandler) {
        this.handler = mraidHandler;
    }

    @Override
    public final void run() {
        this.handler.adView.setMRAIDOrientation();

        // An Android view can have only one parent, so the web view is detached before the dialog
        // attaches it.
        ViewGroup viewGroup = (ViewGroup) this.handler.adView.webView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this.handler.adView.webView);
        }

        // A resized ad's container is removed and both resize fields are cleared, so the expand
        // starts from an unresized layout.
        if (this.handler.adView.mraidResizeLayout != null) {
            viewGroup = (ViewGroup) this.handler.adView.mraidResizeLayout.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.handler.adView.mraidResizeLayout);
            }

            this.handler.adView.mraidResizeLayout = null;
            this.handler.adView.mraidResizeCloseArea = null;
        }

        this.handler.adView.mraidExpandDialog = this.handler.adView.new MraidExpandDialog(this.handler.adView.getContext());
        this.handler.adView.mraidExpandDialog.attachWebView(this.handler.adView.webView);
        this.handler.adView.mraidExpandDialog.show();
    }
}
