/*
 * Unity-facing entry point. A shared instance preloads an interstitial, whose listener stores the
 * loaded ad in nativeAd, and then shows or checks that ad. nativeAd is null before a successful
 * preload and again after the ad closes.
 */
package com.pridefen.ads.unity;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.Keep;

import com.pridefen.ads.config.Const;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;

@Keep
public class CTUnityService {
	CTNative nativeAd;
	public static CTUnityService sInstance;

	public static void createInstance() {
		sInstance = new CTUnityService();
	}

	public void setUnityDelegateObjName(String unityParamString) {
		UnityMessageSender.INSTANCE.setDelegateName(unityParamString);
	}

	public void preloadInterstitial(Activity activity, String unitId) {
		CTService.preloadMRAIDInterstitial(activity, unitId, new PreloadListener(this));
	}

	public void showInterstitial() {
		// Off the main thread, showing is posted to Const.HANDLER, and the task reads nativeAd
		// when it runs.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Const.HANDLER.post(new ShowInterstitialTask(this));
		} else {
			CTService.showInterstitial(this.nativeAd);
		}
	}

	public boolean isInterstitialAvailable() {
		return CTService.isInterstitialAvailable(this.nativeAd);
	}
}
