/*
 * Shows a splash ad through the SDK's TTAdNative. It builds an AdSlot with the entry's vendor pid
 * as code id, deep-link support and the screen's short and long sides. On load it applies the ad
 * sign to iv_ad_tag, counts and saves the show, and starts the skip button and countdown. It then
 * swaps the SDK splash view into fl_adplaceholder with the SDK's own countdown turned off. After a
 * click, either the real onResume or a 2000 ms delayed call navigates on; resumePending stops the
 * delayed call whenever the activity paused in between.
 */
package com.soltetia.cartoon.module.logoad;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnomex.sdk.wmsdk.AdSlot;
import com.dalnomex.sdk.wmsdk.TTAdNative;
import com.dalnomex.sdk.wmsdk.TTSplashAd;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.module.ttad.TTAdManagerHolder;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TtSplashAdHandler extends SplashAdBase {

    /**
     * True from an onPause that follows a click until the next onResume, and while true the
     * delayed fallback does nothing.
     */
    private boolean resumePending = false;
    /**
     * Looked up in the constructor, so the activity's layout must already be set when the handler
     * is built.
     */
    private RecycledImageView adTagView;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public TtSplashAdHandler(Activity activity, String startPageId, boolean hasAd, AdFinishListener listener) {
        super(activity, startPageId, hasAd, listener);
        adTagView = (RecycledImageView) activity.findViewById(R.id.iv_ad_tag);
    }

    @Override
    public void loadAd(GetStartPageAdsBean startPageBean, final GetStartPageAdsBean.Ads startPageTarget) {
        loadSplashAd(startPageBean, startPageTarget);
        reportAdEvent(startPageTarget.getVendorPid(), startPageTarget.getVendorName());
    }

    private void loadSplashAd(final GetStartPageAdsBean startPageBean, final GetStartPageAdsBean.Ads startPageTarget) {
        isRequesting = true;
        // isFinished is reset so a new request is not taken as already finished.
        isFinished = false;
        // The image size is given as the screen's short side by its long side, matching a portrait
        // splash.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(startPageTarget.getVendorPid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ManhuarenApplication.getMinScreenSide(), ManhuarenApplication.getMaxScreenSide())
                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(activity).createAdNative(activity);
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Logger.warn("onError==code" + code + " msg=" + message);
                // Errors and timeouts both go to the base failure handling for this entry.
                handleLoadFailure(startPageTarget, startPageBean);
            }

            @MainThread
            @Override
            public void onTimeout() {
                handleLoadFailure(startPageTarget, startPageBean);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (isPostponed) {
                    return;
                }
                if (ad == null) {
                    return;
                }
                // The ad sign is shown or hidden on the tag view according to the entry's flag and
                // image URL.
                AdSignUtils.applyAdSign(adTagView, startPageTarget.getIsShowAdSign(), startPageTarget.getAdSignUrl(), imageLoader);
                isShown = true;
                isFinished = true;
                reportAdShow(startPageTarget, true);
                // The show is counted here on the target and saved right away, with
                // shouldCountShow cleared alongside.
                shouldCountShow = false;
                startPageTarget.setAppShowNum(startPageTarget.getAppShowNum() + 1);
                AdsUtils.saveStartPageAds(startPageBean);//因为修改了展示数，所以需要保存
                skipCountdown = startPageTarget.getShowDuration() > 0 ? startPageTarget.getShowDuration() : 3;
                showSkipButton(startPageTarget, startPageBean);
                startCountdown(startPageBean, startPageTarget, true);
                // Any exception while placing the view or setting listeners is caught and dropped.
                try {
                    FrameLayout mFLPlaceHolder = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
                    View splView = ad.getSplashView();
                    // The container is emptied first, so only the SDK splash view is shown.
                    mFLPlaceHolder.removeAllViews();
                    mFLPlaceHolder.addView(splView);
                    ad.setNotAllowSdkCountdown();//不显示自己sdk的跳过按钮
                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Logger.warn("onAdClicked");
                            isSkipped = true;
                            isAdDisabled = true;
                            startPageTarget.setAppClickNum(startPageTarget.getAppClickNum() + 1);
                            AdsUtils.saveStartPageAds(startPageBean);//因为修改了点击数，所以需要保存
                            reportAdClick(startPageTarget, true);
                            // If no onPause follows the click within 2000 ms, this calls onResume,
                            // which sees isAdDisabled and navigates. If the activity did pause,
                            // resumePending blocks this call and the real onResume navigates
                            // instead.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!resumePending) {
                                        onResume();
                                    }
                                }
                            }, 2000);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Logger.warn("");
                        }

                        @Override
                        public void onAdSkip() {
                            Logger.warn("");
                        }

                        @Override
                        public void onAdTimeOver() {
                            Logger.warn("onAdTimeOver");
                        }
                    });
                } catch (Exception e) {

                }
            }
        }, 3500);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAdDisabled) {
            resumePending = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdDisabled) {
            resumePending = false;
            isAdDisabled = false;
            isRequesting = false;
            isReadyToNavigate = true;
            navigateNext();
        }
    }
}
