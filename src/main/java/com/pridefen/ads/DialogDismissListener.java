/*
 * Runs when the MRAID expand dialog is dismissed. For an inline ad it closes whichever of the main
 * and two-part bridges is still expanded, and in every case it resets the ad view's orientation.
 */
package com.pridefen.ads;

import android.content.DialogInterface;

import com.pridefen.ads.mraid.MraidConstants;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private CTAdView.MraidExpandDialog expandDialog;

    private CTAdView view;

    DialogDismissListener(CTAdView.MraidExpandDialog mraidExpandDialog, CTAdView adView) {
        this.expandDialog = mraidExpandDialog;
        this.view = adView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.expandDialog.adView.mraidBridge != null) {
            // Any placement other than Inline skips both closes. With no main bridge the closes
            // are also skipped, but the orientation reset below still runs.
            switch (this.expandDialog.adView.placementType) {
                case Inline:
                    if (this.expandDialog.adView.mraidBridge.getState()
                            == MraidConstants.MraidState.Expanded) {
                        this.expandDialog.adView.mraidBridgeHandler.close(this.expandDialog.adView.mraidBridge);
                    }

                    if (this.expandDialog.adView.mraidTwoPartBridge != null && this.expandDialog.adView.mraidTwoPartBridge.getState()
                            == MraidConstants.MraidState.Expanded) {
                        this.expandDialog.adView.mraidBridgeHandler.close(this.expandDialog.adView.mraidTwoPartBridge);
                    }
                default:
                    break;
            }
        }

        this.expandDialog.adView.resetMRAIDOrientation();
    }
}
