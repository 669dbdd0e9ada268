/*
 * Shows a web-based splash ad in a SitemajiAdView, loading the entry's vendor pid as the URL. When
 * the page loads, it starts the countdown, reports the show and centres the view in
 * fl_adplaceholder. It also counts and saves the show and shows the skip button. A click counts
 * and saves the click, then opens HomeActivity with the landing page and finishes the splash
 * activity.
 */
package com.soltetia.cartoon.module.logoad;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.adview.SitemajiAdView;
import com.kankan.manhua.R;

public class SitemajiAdHandler extends SplashAdBase {

    public SitemajiAdHandler(Activity activity, String startPageId, boolean hasAd, AdFinishListener listener) {
        super(activity, startPageId, hasAd, listener);
    }

    @Override
    public void loadAd(GetStartPageAdsBean startPageBean, GetStartPageAdsBean.Ads startPageTarget) {
        // The vendor pid is passed as the URL for the view to load.
        loadSitemajiAd(startPageBean, startPageTarget, startPageTarget.getVendorPid());
        reportAdEvent(startPageTarget.getVendorPid(), startPageTarget.getVendorName());
    }

    private void loadSitemajiAd(GetStartPageAdsBean startPageBean, GetStartPageAdsBean.Ads startPageTarget, String adUrl) {
        isRequesting = true;
        // The container, view and layout params are prepared up front and captured by the load
        // listener.
        final FrameLayout mFlAdContent = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
        final SitemajiAdView adView = new SitemajiAdView(activity);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setAdLoadListener(new SitemajiAdView.AdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (isPostponed) {
                    return;
                }
                isRequesting = false;
                // Any exception in these steps is caught and dropped, so flags set later in the
                // block (isFinished, isShown) stay unset if an earlier step throws.
                try {
                    startCountdown(startPageBean, startPageTarget, true);
                    reportAdShow(startPageTarget, true);
                    params.gravity = Gravity.CENTER;
                    mFlAdContent.addView(adView, params);
                    shouldCountShow = false;
                    startPageTarget.setAppShowNum(startPageTarget.getAppShowNum() + 1);
                    AdsUtils.saveStartPageAds(startPageBean);//因为修改了展示数，所以需要保存
                    // The show duration becomes the countdown in seconds, with 3 used when it is
                    // not positive.
                    skipCountdown = startPageTarget.getShowDuration() > 0 ? startPageTarget.getShowDuration() : 3;
                    showSkipButton(startPageTarget, startPageBean);
                    isFinished = true;
                    isShown = true;
                } catch (Exception e) {

                }


            }

            @Override
            public void onAdLoadFailed() {
                handleLoadFailure(startPageTarget, startPageBean);
            }

            @Override
            public void onAdClicked(String link) {
                // link is the ad's landing page
                reportAdClick(startPageTarget, true);
                // Marking the splash as skipped comes before the hand-off to HomeActivity with the
                // landing page as the str_ad_web extra.
                isSkipped = true;
                startPageTarget.setAppClickNum(startPageTarget.getAppClickNum() + 1);
                AdsUtils.saveStartPageAds(startPageBean);//因为修改了点击数，所以需要保存
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("str_ad_web", StringUtils.toStringOrEmpty(link));
                activity.startActivity(intent);
                activity.finish();
            }
        });
        // The listener is set before loading starts, so no load callback can be missed.
        adView.loadUrl(adUrl);

    }

}
