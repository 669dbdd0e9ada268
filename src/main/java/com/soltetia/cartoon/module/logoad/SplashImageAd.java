/*
 * Shows a self-served image splash ad. Fresco loads the ad's image URL into iv_ad; a blank URL or
 * a missing view skips straight to navigateNext. Once the final image is set, the view is sized to
 * the screen's shorter side, and the skip button, countdown, click handling, impression report and
 * ad badge are set up. A failed load or a null image goes to handleLoadFailure. Vendors 15 and 25
 * get a separate layout and no click handler.
 */
package com.soltetia.cartoon.module.logoad;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.ClickDescriptor;
import com.soltetia.cartoon.common.view.ClickXYSimpleDraweeView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.module.xfad.XFAdTracker;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SplashImageAd extends SplashAdBase {
    private ClickXYSimpleDraweeView adImageView;
    private RecycledImageView adSignView;

    /**
     * The shared ImageLoader singleton, used here only to draw the ad badge.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public SplashImageAd(Activity mActivity, String channelId, boolean isReadyToNavigate, AdFinishListener listener) {
        super(mActivity, channelId, isReadyToNavigate, listener);
        adSignView = (RecycledImageView) mActivity.findViewById(R.id.iv_ad_tag);
        adImageView = (ClickXYSimpleDraweeView) this.activity.findViewById(R.id.iv_ad);
    }

    @Override
    public void loadAd(GetStartPageAdsBean body, GetStartPageAdsBean.Ads ad) {
        loadImageAd(body, ad);
    }

    private void loadImageAd(final GetStartPageAdsBean body, final GetStartPageAdsBean.Ads ad) {
        String imageUrl = ad.getAdsImageUrl();
        // navigateNext opens a screen only if readiness is already set. Otherwise nothing happens
        // here, and the host's timeout must move things on.
        if (adImageView == null || StringUtils.isBlankObject(imageUrl)) {
            navigateNext();
            return;
        }

        Logger.debug("imageUrl:" + imageUrl);
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(StringUtils.toStringOrEmpty(imageUrl)))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        handleImageSet(id, imageInfo, anim);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // A failed image fetch takes the shared failure path, which honours
                        // isPostponed.
                        handleLoadFailure(ad, body);
                    }

                    public void handleImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);

                        // isShown is set even when imageInfo is null, so a later onAdTimeout
                        // does not treat this as an unshown pending request.
                        isRequesting = false;
                        isShown = true;
                        if (imageInfo == null) {
                            handleLoadFailure(ad, body);
                            return;
                        }

                        // The callback may run off the main thread. Views are then touched only
                        // through a subscription on the main thread scheduler.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            showAdAfterImageLoad(imageInfo.getWidth(), imageInfo.getHeight(), body, ad);
                        } else {
                            Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    showAdOnMainThread(subscriber);
                                }

                                public void showAdOnMainThread(Subscriber<? super String> subscriber) {
                                    showAdAfterImageLoad(imageInfo.getWidth(), imageInfo.getHeight(), body, ad);
                                }
                            }).subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                        }
                    }
                })
                .build();
        // Set before setController attaches the controller and starts the fetch, so a timeout
        // during loading sees a pending request.
        isRequesting = true;

        adImageView.setVisibility(View.VISIBLE);
        adImageView.setController(draweeController);
    }

    private void showAdAfterImageLoad(int imageWidth, int imageHeight, final GetStartPageAdsBean body, final GetStartPageAdsBean.Ads ad) {
        showAdView(imageWidth, imageHeight, body, ad, false);
    }

    private void showAdView(int imageWidth, int imageHeight, final GetStartPageAdsBean body, final GetStartPageAdsBean.Ads ad, boolean shouldShowNavigateImage) {
        if (adImageView == null) {
            return;
        }

        // A show duration of 0 or less falls back to 3 seconds. For example, 0 gives a 3-second
        // countdown, and 5 gives 5 seconds.
        skipCountdown = ad.getShowDuration() > 0 ? ad.getShowDuration() : 3;
        showSkipButton(ad, body);
        // The true flag means the countdown's end counts one show through finishAd.
        startCountdown(body, ad, true);

        // Height keeps the image's aspect ratio, using integer math with the multiplication first.
        // For example, a 750×1334 image on a 1080 side gives 1334*1080/750 = 1920.
        int screenWidth = ManhuarenApplication.getMinScreenSide();
        if (ad.getVendor() == 15 || ad.getVendor() == 25) {
            ((ImageView) activity.findViewById(R.id.iv_yahoo_bg)).setVisibility(View.VISIBLE);
            // For these vendors, the content frame gets a background colour and is placed above
            // iv_bottom. If it has no layout params, new MATCH_PARENT ones are made.
            FrameLayout fl_ad_content = (FrameLayout) activity.findViewById(R.id.fl_ad_content);
            if (fl_ad_content != null) {
                fl_ad_content.setBackgroundResource(R.color.color_05white);
                RelativeLayout.LayoutParams adContentlayoutParams = (RelativeLayout.LayoutParams) fl_ad_content.getLayoutParams();
                if (adContentlayoutParams == null) {
                    adContentlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                adContentlayoutParams.addRule(RelativeLayout.ABOVE, R.id.iv_bottom);
                fl_ad_content.setLayoutParams(adContentlayoutParams);
            }

            int realHeight = imageHeight * screenWidth / imageWidth;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adImageView.getLayoutParams();
            lp.width = screenWidth;
            lp.height = realHeight;
            // The scaled image is centred in its frame, in this branch only.
            lp.gravity = Gravity.CENTER;
            adImageView.setLayoutParams(lp);
        } else {
            int realHeight = imageHeight * screenWidth / imageWidth;
            ViewGroup.LayoutParams lp = adImageView.getLayoutParams();
            lp.width = screenWidth;
            lp.height = realHeight;
            adImageView.setLayoutParams(lp);
        }
        adImageView.setVisibility(View.VISIBLE);
        // The only caller here passes false for shouldShowNavigateImage, so the handler depends
        // only on the vendor.
        if (ad.getVendor() != 15 && ad.getVendor() != 25 && !shouldShowNavigateImage) {
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSkipped stops the countdown. The click then counts one show and one click,
                    // reports the touch points, saves the body, opens home through AdsUtils and
                    // finishes the activity itself.
                    isSkipped = true;
                    ad.setAppShowNum(ad.getAppShowNum() + 1);
                    ad.setAppClickNum(ad.getAppClickNum() + 1);
                    if (null != ad.getMaterial()) {
                        if (v instanceof ClickXYSimpleDraweeView) {
                            ClickDescriptor clickDesp = ((ClickXYSimpleDraweeView) v).getDescriptor();
                            // Click coordinates are reported only when all four down and up keys
                            // are present. Their values are cast to String.
                            if (clickDesp.getParams().containsKey("IT_CLK_PNT_DOWN_X") && clickDesp.getParams().containsKey("IT_CLK_PNT_DOWN_Y") && clickDesp.getParams().containsKey("IT_CLK_PNT_UP_X") && clickDesp.getParams().containsKey("IT_CLK_PNT_UP_Y")) {
                                XFAdTracker.reportClick(ad.getMaterial(),
                                        (String) clickDesp.getParams().get("IT_CLK_PNT_DOWN_X"),
                                        (String) clickDesp.getParams().get("IT_CLK_PNT_DOWN_Y"),
                                        (String) clickDesp.getParams().get("IT_CLK_PNT_UP_X"),
                                        (String) clickDesp.getParams().get("IT_CLK_PNT_UP_Y")
                                );
                            }
                        }
                    }
                    AdsUtils.saveStartPageAds(body);
                    AdsUtils.startHomeActivity(activity, ad);
                    EventTracker.reportMangaClick(activity, ad.getMangaId());
                    // The ad-server click is reported only for ads with a non-empty ad id, under
                    // the own-ad id rule of getReportId.
                    if (!StringUtils.isEmptyString(ad.getAdsId())) {
                        reportAdClick(ad, false);
                    }
                    activity.finish();
                }
            });
        }

        // The impression URL is reported whenever material exists, whatever the vendor.
        if (null != ad.getMaterial()) {
            XFAdTracker.reportImpression(ad.getMaterial().getImpr_url());
        }
        // The show is reported only for a non-empty ad id, and not for vendor 15 or when the
        // navigate image is shown.
        if (!StringUtils.isEmptyString(ad.getAdsId()) && ad.getVendor() != 15 && !shouldShowNavigateImage) {
            reportAdShow(ad, false);
        }
        AdSignUtils.showAdSign(adSignView, ad.getIsShowAdSign(), ad.getAdSignUrl(), imageLoader);
    }

}
