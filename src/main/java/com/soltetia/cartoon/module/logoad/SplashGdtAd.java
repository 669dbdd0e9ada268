/*
 * Shows a splash ad from the Tencent GDT SDK in the fl_adplaceholder container. The SDK listener
 * updates the shared flags, counts one show (plus a click if clicked) on the bean and saves it. On
 * no ad it marks the ad failed and notifies the listener on the main thread. On dismiss it
 * navigates, but a dismiss that arrives while the activity is paused is deferred until the next
 * onResume.
 */
package com.soltetia.cartoon.module.logoad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.kankan.manhua.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SplashGdtAd extends SplashAdBase {
    /**
     * Cleared by onPause. It starts true, so a dismiss before any pause navigates at once.
     */
    private boolean isResumed = true;

    /**
     * Set when a dismiss arrived while paused, so that onResume knows to finish.
     */
    private boolean isDismissDeferred;

    private FrameLayout splashContainer;

    public SplashGdtAd(Activity mActivity, String channelId, boolean isReadyToNavigate, final AdFinishListener listener) {
        super(mActivity, channelId, isReadyToNavigate, listener);
        splashContainer = (FrameLayout) this.activity.findViewById(R.id.fl_adplaceholder);
    }

    @Override
    public void loadAd(final GetStartPageAdsBean body, final GetStartPageAdsBean.Ads adInfo) {
        // A fetch delay of 0 is passed to the SDK, and the load event is reported right after the
        // request is made.
        loadSplashAd(splashContainer, 0, adInfo.getVendorPid(), body, adInfo);
        reportAdEvent(adInfo.getVendorPid(), adInfo.getVendorName());
    }

    private void loadSplashAd(ViewGroup adContainer, int fetchDelay, String gdtId, final GetStartPageAdsBean body, final GetStartPageAdsBean.Ads ad) {
        isRequesting = true;
        new SplashAD(activity, adContainer, null, "YOUR_GDT_APP_ID", gdtId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                isRequesting = false;
                // Counts the show only if a click has not already counted it, then saves the body.
                if (shouldCountShow) {
                    shouldCountShow = false;
                    ad.setAppShowNum(ad.getAppShowNum() + 1);
                    AdsUtils.saveStartPageAds(body);
                }
                finishSplash();
            }

            @Override
            public void onNoAD(AdError error) {
                // Runs the failure bookkeeping on the main thread through a subscription that
                // emits nothing. The listener is therefore notified on the UI thread.
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        handleNoAd(subscriber);
                    }

                    public void handleNoAd(Subscriber<? super String> subscriber) {
                        isRequesting = false;
                        ad.setLoadFail(true);
                        AdsUtils.saveStartPageAds(body);
                        notifyListener();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }

            @Override
            public void onADPresent() {
                isRequesting = false;
                // With isShown set, a later onAdTimeout leaves navigation to onADDismissed.
                isShown = true;
                reportAdShow(ad, true);
            }

            @Override
            public void onADClicked() {
                isRequesting = false;
                // The click counts one show and one click, unless a show was already counted. It
                // does not navigate; the later dismiss, or the resume after a deferred dismiss,
                // does.
                isSkipped = true;
                if (shouldCountShow) {
                    shouldCountShow = false;
                    ad.setAppShowNum(ad.getAppShowNum() + 1);
                    ad.setAppClickNum(ad.getAppClickNum() + 1);
                    AdsUtils.saveStartPageAds(body);
                }
                reportAdClick(ad, true);
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }
        }, fetchDelay);
    }

    /**
     * If paused, it sets isResumed back to true and marks the dismiss deferred. When onResume then
     * calls it again, isResumed is true, so it navigates.
     */
    private void finishSplash() {
        if (isResumed) {
            isRequesting = false;
            isReadyToNavigate = true;
            navigateNext();
        } else {
            isResumed = true;
            isDismissDeferred = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigation runs now only when a dismiss was deferred during a pause.
        if (isDismissDeferred) {
            isDismissDeferred = false;
            finishSplash();
        }
        isResumed = true;
    }
}
