/*
 * Runnable that shows the service's interstitial using whatever nativeAd holds when it runs, not
 * when it was built.
 */
package com.pridefen.ads.unity;

import com.pridefen.ads.core.CTService;

final class ShowInterstitialTask implements Runnable {
	private CTUnityService service;

	ShowInterstitialTask(CTUnityService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		CTService.showInterstitial(this.service.nativeAd);
	}
}
