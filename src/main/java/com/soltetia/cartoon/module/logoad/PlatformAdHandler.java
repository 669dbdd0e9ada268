/*
 * Shows a splash ad fetched from the app's own ad API. Starting at the chosen entry, it gathers
 * the run of consecutive integrated entries from the start page's ad list. It turns each of them
 * into a slot request map and sends them all in one getAdvertisement call. On success it renders
 * the first returned material's HTML in a reused AdWebView inside fl_ad_content, then starts the
 * skip button and countdown. The flags inherited from SplashAdBase (isRequesting, isPostponed,
 * isFinished, isShown, isSkipped) tie these callbacks to the base class's flow, and onDestroy
 * releases the web view.
 */
package com.soltetia.cartoon.module.logoad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlatformAdHandler extends SplashAdBase {

    /**
     * Created lazily on the first successful load and kept for later loads, so only one web view
     * is built per handler; onDestroy releases it.
     */
    private AdWebView adWebView;

    public PlatformAdHandler(Activity activity, String startPageId, boolean hasAd, AdFinishListener listener) {
        super(activity, startPageId, hasAd, listener);
    }

    @Override
    public void loadAd(GetStartPageAdsBean startPageBean, GetStartPageAdsBean.Ads target) {
        loadPlatformAd(startPageBean, target);
    }

    private void loadPlatformAd(GetStartPageAdsBean startPageBean, GetStartPageAdsBean.Ads startPageTarget) {
        if (startPageBean == null || startPageTarget == null) {
            return;
        }
        // Width takes the shorter screen side and height the longer one, so the request describes
        // a portrait slot whatever the current orientation.
        final int widthPixels = ManhuarenApplication.getMinScreenSide();
        final int heightPixels = ManhuarenApplication.getMaxScreenSide();
        // The current time in milliseconds, as a string, is sent as the request sequence.
        final String sequence = StringUtils.toStringOrEmpty(System.currentTimeMillis());
        // Null when either input is null or the start page has no ads. Empty when the target is
        // not in the list by reference, or the target itself has isIntergrated other than 1.
        ArrayList<GetStartPageAdsBean.Ads> requestAds = collectIntegratedAds(startPageTarget, startPageBean);
        ArrayList<HashMap<String, Object>> requestList = buildAdRequests(requestAds, widthPixels, heightPixels);
        // With nothing to request, isPostponed is cleared and the base failure path gets the
        // gathered entries. Each gathered entry is then flagged as failed; a null list is left
        // alone.
        if (StringUtils.isEmptyList(requestList)) {
            isPostponed = false;
            handleLoadFailureWithList(startPageTarget, startPageBean, requestAds);
            markLoadFailed(requestAds);
            return;
        }


        // Set before the call goes out, so the base class can tell that a platform request is in
        // flight.
        isRequesting = true;
        // The request event is tagged "api" and carries parameters built from the whole request
        // list.
        reportAdEvent(AdStatistics.buildEventParams(requestList), "api");
        ApiRequests.getAdvertisement(requestList, "", "", "", sequence, new MHRCallbackListener<MangaPlatformAdBean>() {

            @Override
            public void onSuccess(MangaPlatformAdBean result) {
                Logger.warn("onSuccess============");
                // A response that arrives after the splash was postponed is dropped, so it cannot
                // draw or count anything.
                if (isPostponed) {
                    return;
                }
                // These flags are set before the result is checked, so an empty response still
                // counts as finished and shown.
                isFinished = true;
                isRequesting = false;
                //记录显示状态
                isShown = true;
                // No material returned: every gathered entry is flagged as failed and the
                // start-page data is saved with those flags. The listener is then notified so the
                // flow moves on.
                if (result == null || StringUtils.isEmptyList(result.getBatch_ma())) {
                    markLoadFailed(requestAds);
                    AdsUtils.saveStartPageAds(startPageBean);
                    notifyListener();
                    return;
                }

                // Without the fl_ad_content container the ad cannot be placed, so this takes the
                // same path as an empty result.
                FrameLayout mFlAd = (FrameLayout) activity.findViewById(R.id.fl_ad_content);
                if (mFlAd == null) {
                    markLoadFailed(requestAds);
                    AdsUtils.saveStartPageAds(startPageBean);
                    notifyListener();
                    return;
                }
                if (adWebView == null) {
                    adWebView = new AdWebView(activity);
                }

                // Only the first material is used, even when the batch holds several.
                MangaPlatformAdBean.MaterialBean bendiBean = result.getBatch_ma().get(0);
                adWebView.getDescriptor().setHtml(bendiBean.getHtml());
                adWebView.getDescriptor().setMaterial(bendiBean);
                adWebView.getDescriptor().setLogoVisible(true);
                // The vendor pid comes from the chosen target, not from each gathered entry.
                adWebView.getDescriptor().setVendorPid(startPageTarget.getVendorPid());
                adWebView.getDescriptor().setWidth(ManhuarenApplication.getMinScreenSide());
                // Height is width times 1200/800, a 2:3 portrait box. For a width of 1080 this
                // gives 1080 * 1200 / 800 = 1620, with the multiplication done first so integer
                // division loses nothing here.
                int adHeight = ManhuarenApplication.getMinScreenSide() * 1200 / 800;
                adWebView.getDescriptor().setHeight(adHeight);
                adWebView.setVisibility(View.VISIBLE);
                // A click on the ad body only marks the splash as skipped and reports the click;
                // the stored counters are not touched here.
                adWebView.setAdWebViewClicklistener(new AdWebView.AdClickListener() {
                    @Override
                    public void onAdClick() {
                        isSkipped = true;
                        reportAdClick(startPageTarget, true);
                    }
                });

                // A logo click adds one show and one click to every gathered entry and saves them.
                // It then opens HomeActivity with the deep link and landing page as extras and
                // finishes the splash activity.
                adWebView.setAdWebViewLogoListener(new AdWebView.LogoClickListener() {
                    @Override
                    public void onLogoClick(String deepLink, String landingPage) {
                        incrementShowNum(requestAds);
                        incrementClickNum(requestAds);
                        AdsUtils.saveStartPageAds(startPageBean);//因为修改了点击数，所以需要保存
                        Intent intent = new Intent(activity, HomeActivity.class);
                        intent.putExtra("str_ad_deepink", StringUtils.toStringOrEmpty(deepLink));
                        intent.putExtra("str_ad_web", StringUtils.toStringOrEmpty(landingPage));
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });

                // The show is reported before the view is attached and loaded.
                reportAdShow(startPageTarget, true);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mFlAd.addView(adWebView, params);

                adWebView.load();
                // The entry's show duration becomes the countdown in seconds; zero or a negative
                // value falls back to 3.
                skipCountdown = startPageTarget.getShowDuration() > 0 ?
                        startPageTarget.getShowDuration() : 3;
                // These overloads take the gathered entries as well as the target.
                showSkipButton(startPageTarget, startPageBean, requestAds);
                startCountdown(startPageBean, startPageTarget, true, requestAds);
                //上报第三方展示事件
                AdClickHandler.reportImpression(result.getBatch_ma().get(0).getImpr_url(), result.getBatch_ma().get(0).getClient_report());
            }

            @Override
            public void onCustomException(String code, String msg) {
                // A server-reported error takes the same fallback as a network failure, with the
                // same gathered entries.
                handleLoadFailureWithList(startPageTarget, startPageBean, requestAds);
                Logger.warn("onCustomException============");
            }

            @Override
            public void onFailure(HttpException e) {
                handleLoadFailureWithList(startPageTarget, startPageBean, requestAds);
                Logger.warn("onFailure============");
            }
        });
    }


    /**
     * Adds one show to each entry in place; saving is left to the caller.
     */
    private void incrementShowNum(ArrayList<GetStartPageAdsBean.Ads> requestAds) {
        if (StringUtils.isEmptyList(requestAds)) {
            return;
        }
        for (GetStartPageAdsBean.Ads ads : requestAds) {
            ads.setAppShowNum(ads.getAppShowNum() + 1);
        }
    }

    /**
     * Adds one click to each entry in place; the caller saves afterwards.
     */
    private void incrementClickNum(ArrayList<GetStartPageAdsBean.Ads> requestAds) {
        if (StringUtils.isEmptyList(requestAds)) {
            return;
        }
        for (GetStartPageAdsBean.Ads ads : requestAds) {
            ads.setAppClickNum(ads.getAppClickNum() + 1);
        }
    }


    /**
     * Flags each entry as failed in place; the caller decides whether to persist.
     */
    private void markLoadFailed(ArrayList<GetStartPageAdsBean.Ads> requestAds) {
        if (StringUtils.isEmptyList(requestAds)) {
            return;
        }
        for (GetStartPageAdsBean.Ads bean : requestAds) {
            bean.setLoadFail(true);
        }
    }


    /**
     * Finds the target by reference (==), counting the entries before it. It then takes the target
     * and each following entry while isIntergrated is 1. Example: for ads [A:0, B:1, C:1, D:0],
     * target B gives [B, C], and target A gives an empty list.
     */
    private ArrayList<GetStartPageAdsBean.Ads> collectIntegratedAds(GetStartPageAdsBean.Ads adsBean, GetStartPageAdsBean startPageBean) {
        if (adsBean == null || startPageBean == null || StringUtils.isEmptyList(startPageBean.getAds())) {
            return null;
        }
        ArrayList<GetStartPageAdsBean.Ads> requestAds = new ArrayList<>();
        int count = 0;
        for (GetStartPageAdsBean.Ads ads : startPageBean.getAds()) {
            if (ads == adsBean) {
                break;
            }
            count++;
        }
        while (count < startPageBean.getAds().size() && startPageBean.getAds().get(count).getIsIntergrated() == 1) {
            requestAds.add(startPageBean.getAds().get(count));
            count++;
        }
        return requestAds;
    }


    /**
     * Builds one parameter map per integrated entry and skips any entry whose builder returns
     * null, so the result may be shorter than the input or empty. It returns null for a null or
     * empty input.
     */
    private ArrayList<HashMap<String, Object>> buildAdRequests(ArrayList<GetStartPageAdsBean.Ads> requestAds, int widthPixels, int heightPixels) {
        if (StringUtils.isEmptyList(requestAds)) {
            return null;
        }
        ArrayList<HashMap<String, Object>> requestsList = new ArrayList<>();
        for (int index = 0; index < requestAds.size(); index++) {
            if (requestAds.get(index).getIsIntergrated() == 1) {
                HashMap<String, Object> params = AdParamsBuilder.adSlotParams(requestAds.get(index).getVendor(),
                        requestAds.get(index).getVendorPid(), widthPixels, heightPixels);
                if (params != null) {
                    requestsList.add(params);
                }
            }
        }
        return requestsList;
    }


    /**
     * Base cleanup runs first, then the web view, if one was ever created, is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adWebView != null) {
            adWebView.destroy();
        }
    }
}
