/*
 * Shows a native splash ad from a third-party SDK. loadAd starts the SDK request and then reports
 * the request event. On success it counts and saves the show, starts the skip button and
 * countdown, and inflates layout_yeahmobi. It fills that layout's image, icon, title and
 * description from the SDK object, adds it to fl_adplaceholder and registers that container as the
 * click area. A click sets isSkipped and isAdDisabled and saves the click; when the activity later
 * resumes, onResume clears the flag and navigates on.
 */
package com.soltetia.cartoon.module.logoad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.common.impl.NativeAdListenerAdapter;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PridefenNativeAdHandler extends SplashAdBase {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PridefenNativeAdHandler(Activity activity, String startPageId, boolean hasAd, AdFinishListener listener) {
        super(activity, startPageId, hasAd, listener);
    }

    @Override
    public void loadAd(GetStartPageAdsBean startPageBean, GetStartPageAdsBean.Ads startPageTarget) {
        loadNativeAd(startPageBean, startPageTarget);
        // The request event is reported right after the load is started, using the entry's vendor
        // pid and vendor name.
        reportAdEvent(startPageTarget.getVendorPid(), startPageTarget.getVendorName());
    }

    public void loadNativeAd(final GetStartPageAdsBean startPageBean, final GetStartPageAdsBean.Ads startPageTarget){
        isRequesting = true;
        // The ad is asked for with a 19:10 image ratio.
        CTService.getAdvanceNative(startPageTarget.getVendorPid(), activity, CTImageRatioType.RATIO_19_TO_10, new NativeAdListenerAdapter() {
            @Override
            public void onAdviewGotAdSucceed(CTNative ctAdvanceNative) {
                // A late result after postponement is ignored.
                if (isPostponed) {
                    return;
                }
                // A null ad object is handled as a load failure.
                if (ctAdvanceNative == null) {
                    handleLoadFailure(startPageTarget, startPageBean);
                    return;
                }
                isShown = true;
                isFinished = true;
                reportAdShow(startPageTarget, true);
                // The show is counted here on the target entry and saved at once, and
                // shouldCountShow is cleared alongside.
                shouldCountShow = false;
                startPageTarget.setAppShowNum(startPageTarget.getAppShowNum() + 1);
                AdsUtils.saveStartPageAds(startPageBean);//因为修改了展示数，所以需要保存

                // The object is used as a CTAdvanceNative for its image, icon, title and
                // description getters and its click-area registration.
                CTAdvanceNative ctAdvance = (CTAdvanceNative) ctAdvanceNative;
                skipCountdown = startPageTarget.getShowDuration() > 0 ? startPageTarget.getShowDuration() : 3;
                // The skip button and countdown start before the ad view is built.
                showSkipButton(startPageTarget, startPageBean);
                startCountdown(startPageBean, startPageTarget, true);
                //广告容器
                View yeahmobi = LayoutInflater.from(activity).inflate(R.layout.layout_yeahmobi, null);
                FrameLayout mFlAdContent = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
                ImageView adImageView = (ImageView) yeahmobi.findViewById(R.id.iv_image);
                ImageView icon = (ImageView) yeahmobi.findViewById(R.id.iv_icon);
                TextView title = (TextView) yeahmobi.findViewById(R.id.tv_title);
                TextView description = (TextView) yeahmobi.findViewById(R.id.tv_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
                int screenWidth = ManhuarenApplication.getMinScreenSide();
                // Image height is width times 294/564. For example, 1080 * 294 / 564 = 562 after
                // integer division.
                int imgHeight = screenWidth * 294 / 564;
                // Params are created only if the image view has none; either way width and height
                // are overwritten below.
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(screenWidth, imgHeight);
                }

                layoutParams.width = screenWidth;
                layoutParams.height = imgHeight;
                adImageView.setLayoutParams(layoutParams);

                // Null URLs and texts from the SDK go through toStringOrEmpty before use.
                imageLoader.displayImage(StringUtils.toStringOrEmpty(ctAdvance.getImageUrl()), adImageView);
                imageLoader.displayImage(StringUtils.toStringOrEmpty(ctAdvance.getIconUrl()), icon);
                title.setText(StringUtils.toStringOrEmpty(ctAdvance.getTitle()));
                description.setText(StringUtils.toStringOrEmpty(ctAdvance.getDesc()));
                mFlAdContent.addView(yeahmobi);
                //注册View 点击，传递自己的子View
                ctAdvance.registeADClickArea(mFlAdContent);
            }

            @Override
            public void onAdviewGotAdFail(CTNative arg0) {
                handleLoadFailure(startPageTarget, startPageBean);
            }

            @Override
            public void onAdviewClicked(CTNative arg0) {
                // isAdDisabled records that the ad was clicked, so the next onResume moves past
                // the splash.
                isSkipped = true;
                isAdDisabled = true;
                startPageTarget.setAppClickNum(startPageTarget.getAppClickNum() + 1);
                AdsUtils.saveStartPageAds(startPageBean);//因为修改了点击数，所以需要保存
                reportAdClick(startPageTarget, true);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdDisabled) {
            isAdDisabled = false;
            isRequesting = false;
            isReadyToNavigate = true;
            navigateNext();
        }
    }
}
