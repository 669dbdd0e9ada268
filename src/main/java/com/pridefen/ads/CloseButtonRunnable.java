/*
 * Runnable that, when run, has the handler's ad view prepare its close button.
 */
package com.pridefen.ads;

final class CloseButtonRunnable implements Runnable {
    private CTAdView.MraidHandler handler;

    CloseButtonRunnable(CTAdView.MraidHandler mraidHandler) {
        this.handler = mraidHandler;
    }

    @Override
    public final void run() {
        this.handler.adView.prepareCloseButton();
    }
}
