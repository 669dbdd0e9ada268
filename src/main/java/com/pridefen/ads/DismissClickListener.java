/*
 * Click listener that dismisses the MRAID expand dialog, which then runs any dismiss listener set
 * on that dialog.
 */
package com.pridefen.ads;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private CTAdView.MraidExpandDialog expandDialog;

    private CTAdView view;

    DismissClickListener(CTAdView.MraidExpandDialog mraidExpandDialog, CTAdView adView) {
        this.expandDialog = mraidExpandDialog;
        this.view = adView;
    }

    @Override
    public final void onClick(View view) {
        this.expandDialog.dismiss();
    }
}
