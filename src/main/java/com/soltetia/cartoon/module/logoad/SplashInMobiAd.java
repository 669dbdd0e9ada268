/*
 * Loads a native splash ad from the InMobi SDK, using the ad's vendorPid parsed as a long. When
 * the load succeeds, it marks the ad shown and finished, counts one show at once and saves it. It
 * then starts the skip button and countdown, and places the SDK's primary view, as wide as the
 * screen's shorter side, into fl_adplaceholder. Failures go to handleLoadFailure. A click sets
 * isInMobiClicked, which makes the next onResume navigate and makes onAdReturn stop the countdown.
 */
package com.soltetia.cartoon.module.logoad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.common.utils.ActivityUtils;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.kankan.manhua.R;

public class SplashInMobiAd extends SplashAdBase {
    /**
     * Set by an ad click and consumed by onResume. onAdReturn also reads it.
     */
    private boolean isInMobiClicked = false;

    public SplashInMobiAd(Activity mActivity, String channelId, boolean isReadyToNavigate, AdFinishListener listener) {
        super(mActivity, channelId, isReadyToNavigate, listener);
    }

    @Override
    public void loadAd(GetStartPageAdsBean body, GetStartPageAdsBean.Ads ad) {
        loadInMobiAd(ad.getVendorPid(), body, ad);
        reportAdEvent(ad.getVendorPid(), ad.getVendorName());
    }

    private void loadInMobiAd(String vendorPid, final GetStartPageAdsBean body, final GetStartPageAdsBean.Ads ad) {
        Logger.warn("inMobiNative=============");
        isRequesting = true;
        ActivityUtils.prepare(activity);
        InMobiNative inMobiNative = new InMobiNative(activity,  StringUtils.parseLongSafe(vendorPid),  new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                super.onAdLoadSucceeded(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdLoadSucceeded");

                // A null ad object is treated as a load failure.
                if (inMobiNative == null) {
                    handleLoadFailure(ad, body);
                    return;
                }
                isRequesting = false;
                isShown = true;
                // isFinished makes a later onAdTimeout do nothing. The show is counted here, at
                // load time.
                isFinished = true;
                reportAdShow(ad, true);
                // Cleared before the countdown starts, so its finishAd at the end does not count
                // the show a second time.
                shouldCountShow = false;
                ad.setAppShowNum(ad.getAppShowNum() + 1);
                AdsUtils.saveStartPageAds(body);
                skipCountdown = ad.getShowDuration() > 0 ? ad.getShowDuration() : 3;
                showSkipButton(ad, body);
                startCountdown(body, ad, true);
                FrameLayout splashContainer = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
                // The container is cleared first so that only this ad's view is in it.
                splashContainer.removeAllViews();
                splashContainer.addView(inMobiNative.getPrimaryViewOfWidth(activity, splashContainer, splashContainer, ManhuarenApplication.getMinScreenSide()));
                splashContainer.setBackgroundColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_white));
            }

            @Override
            public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
                Logger.warn("inmobi_sdk-----onAdLoadFailed==" + inMobiAdRequestStatus.getMessage());
                handleLoadFailure(ad, body);
            }

            @Override
            public void onAdImpressed(InMobiNative inMobiNative) {
                super.onAdImpressed(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdImpressed");
            }

            @Override
            public void onAdClicked(InMobiNative inMobiNative) {
                super.onAdClicked(inMobiNative);
                Logger.warn("inmobi_sdk-----onAdClicked");
                isRequesting = false;
                isInMobiClicked = true;
                // Counts a show and a click only if no show was counted before; the click is
                // reported either way. Navigation waits for onResume.
                if (shouldCountShow) {
                    shouldCountShow = false;
                    ad.setAppShowNum(ad.getAppShowNum() + 1);
                    ad.setAppClickNum(ad.getAppClickNum() + 1);
                    AdsUtils.saveStartPageAds(body);
                }
                reportAdClick(ad, true);
            }
        });
        inMobiNative.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when returning after a click. Readiness is forced so navigateNext opens the
        // next screen.
        if(isInMobiClicked){
            isInMobiClicked = false;
            isRequesting = false;
            isReadyToNavigate = true;
            navigateNext();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAdReturn() {
        super.onAdReturn();
        // Stops the countdown after a click, so its finishAd does not run alongside the navigation
        // done in onResume.
        if (isInMobiClicked) {
            isSkipped = true;
        }
    }
}
