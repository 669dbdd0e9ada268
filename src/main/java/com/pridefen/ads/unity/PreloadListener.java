/*
 * Turns preload ad events into Unity messages and keeps the service's nativeAd in step: it is set
 * on load and cleared on close. Events with no message are ignored.
 */
package com.pridefen.ads.unity;

import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.vo.AdsNativeVO;

final class PreloadListener extends CTAdEventListener {
	private CTUnityService service;

	PreloadListener(CTUnityService service) {
		this.service = service;
	}

	@Override
	public final void onInterstitialLoadSucceed(CTNative nativeAd) {
	}

	@Override
	public final void onStartLandingPageFail(CTNative nativeAd) {
	}

	@Override
	public final void onAdsVoGotAdSucceed(AdsNativeVO nativeVO) {
	}

	@Override
	public final void onAdviewGotAdSucceed(CTNative nativeAd) {
		// The ad is stored before the availability check because isInterstitialAvailable reads it
		// from the service.
		this.service.nativeAd = nativeAd;
		if (this.service.isInterstitialAvailable()) {
			UnityMessageSender.INSTANCE.sendMessage("interstitialLoadSuccessEvent", "");
		} else {
			UnityMessageSender.INSTANCE.sendMessage("interstitialLoadingFailedEvent", "preload interstitial fail");
		}
	}

	@Override
	public final void onAdviewGotAdFail(CTNative nativeAd) {
		String error = nativeAd.getErrorsMsg();
		// String.valueOf turns a null error message into the text null rather than failing.
		UnityMessageSender.INSTANCE.sendMessage("interstitialLoadingFailedEvent", String.valueOf(error));
	}

	@Override
	public final void onAdviewIntoLandpage(CTNative nativeAd) {
	}

	@Override
	public final void onAdviewDismissedLandpage(CTNative nativeAd) {
	}

	@Override
	public final void onAdviewClicked(CTNative nativeAd) {
		UnityMessageSender.INSTANCE.sendMessage("interstitialDidClickAdEvent", "");
	}

	@Override
	public final void onAdviewClosed(CTNative nativeAd) {
		// Cleared first so that later show calls and availability checks no longer get the closed
		// ad.
		this.service.nativeAd = null;
		UnityMessageSender.INSTANCE.sendMessage("interstitialCloseEvent", "");
	}

	@Override
	public final void onAdviewDestroyed(CTNative nativeAd) {
	}
}
