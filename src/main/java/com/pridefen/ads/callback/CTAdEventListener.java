/*
 * Callbacks an app subclasses to follow one ad: loaded or failed, interstitial loaded, clicked,
 * landing page opened or failed, closed and destroyed. In the shown code RequestHolder calls the
 * load callbacks on the main thread, CTNative the click and landing-page ones, and CTAdView the
 * close one.
 */
package com.pridefen.ads.callback;

import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.vo.AdsNativeVO;

/** What the SDK tells the app about one ad. */
public abstract class CTAdEventListener {
    public abstract void onAdviewGotAdSucceed(CTNative ctNative);

    public abstract void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO);

    public abstract void onInterstitialLoadSucceed(CTNative ctNative);

    public abstract void onAdviewGotAdFail(CTNative ctNative);

    public abstract void onAdviewIntoLandpage(CTNative ctNative);

    public abstract void onStartLandingPageFail(CTNative ctNative);

    public abstract void onAdviewDismissedLandpage(CTNative ctNative);

    public abstract void onAdviewClicked(CTNative ctNative);

    public abstract void onAdviewClosed(CTNative ctNative);

    public abstract void onAdviewDestroyed(CTNative ctNative);
}
