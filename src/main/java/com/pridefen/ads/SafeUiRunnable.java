/*
 * Wraps a runnable so that an Exception it throws is logged on the ad view at Error level instead
 * of propagating; Errors still propagate.
 */
package com.pridefen.ads;

final class SafeUiRunnable implements Runnable {
    private CTAdView view;

    private Runnable runnable;

    SafeUiRunnable(CTAdView adView, Runnable runnable) {
        this.view = adView;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        try {
            this.runnable.run();
        } catch (Exception ex) {
            this.view.logEvent("Exception during runOnUiThread:" + ex,
                    CTAdView.LogLevel.Error);
        }
    }
}
