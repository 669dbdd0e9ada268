/*
 * Adapts the ad SDK's CTAdEventListener for native ads. Subclasses must implement the
 * fill-success, fill-failure and click callbacks. The interstitial, landing-page, close, destroy
 * and ads-VO callbacks have empty bodies, so subclasses override only those they need.
 */
package com.soltetia.cartoon.common.impl;

import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.vo.AdsNativeVO;

/**
 * 原生广告方法适配器.
 */
public abstract class NativeAdListenerAdapter extends CTAdEventListener {
    // 广告填充成功时调用
    public abstract void onAdviewGotAdSucceed(CTNative ctn);

    // 广告填充失败时调用
    public abstract void onAdviewGotAdFail(CTNative ctn);

    @Override
    public void onInterstitialLoadSucceed(CTNative ctn) {

    }

    // 点击广告时调用
    public abstract void onAdviewClicked(CTNative ctn);

    @Override
    public void onAdviewIntoLandpage(CTNative ctn) {

    }

    // 广告图片被关闭时调用
    public void onAdviewClosed(CTNative ctn) {

    }

    // 广告所有元素销毁时调用
    public void onAdviewDestroyed(CTNative ctn) {
    }

    @Override
    public void onStartLandingPageFail(CTNative ctn) {

    }
    @Override
    public void onAdviewDismissedLandpage(CTNative ctn) {

    }

    @Override
    public void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO) {

    }
}
