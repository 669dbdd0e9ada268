/*
 * Base class for splash-screen ad loaders. A subclass's loadAd requests an ad, and the helpers
 * here show a skip button, run a once-per-second countdown, bump the ad bean's show counts, save
 * the bean and open the next screen. The flags below are shared state between the load callbacks,
 * the countdown ticks and the host's onAdTimeout. navigateNext opens a screen only once
 * isReadyToNavigate is set and, after the intro check, no request is still pending. Load failures
 * do not navigate; they report through AdFinishListener, so the host decides what happens next.
 * Host lifecycle events arrive through the empty hooks that subclasses override.
 */
package com.soltetia.cartoon.module.logoad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.IntroActivity;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.common.utils.DeepLinkHandler;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.AppSettings;
import com.kankan.manhua.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public abstract class SplashAdBase {
    protected Activity activity;
    /**
     * True while a vendor request is outstanding. After the intro check, navigateNext returns
     * early while it is set. onAdTimeout reads it together with isShown to decide whether to drop
     * the request.
     */
    protected boolean isRequesting = false;
    /**
     * Set once ad content is on screen. onAdTimeout then leaves navigation to the countdown or
     * dismiss path instead of navigating itself.
     */
    protected boolean isShown = false;
    /**
     * Set by a load failure, or by a subclass when its load succeeds. Once it is true, onAdTimeout
     * does nothing.
     */
    protected boolean isFinished = false;
    /**
     * Set only by onAdTimeout. Both failure handlers return early while it is set.
     */
    protected boolean isPostponed = false;
    /**
     * Cleared the first time a show is counted. Every later counting path checks it, so one
     * instance adds at most one show through those paths.
     */
    protected boolean shouldCountShow = true;
    protected boolean isReadyToNavigate = false;
    /**
     * Set by the skip button or an ad click. The next countdown tick sees it and stops without
     * calling finishAd.
     */
    protected boolean isSkipped = false;
    protected boolean isAdDisabled = false;

    /**
     * Seconds left before the ad finishes. Subclasses set it before showSkipButton and
     * startCountdown; each countdown tick lowers it by one.
     */
    protected int skipCountdown;
    private String channelId;

    /**
     * Looked up once in the constructor. If the layout has no such view, startCountdown navigates
     * on its first tick instead of counting down.
     */
    private TextView tv_skip_ad;
    private AdFinishListener listener;

    /**
     * Static, so one handler is shared by all instances. Only the first countdown tick is posted
     * here; later ticks go through the skip view.
     */
    public static Handler mainHandler = new Handler();

    /**
     * Called by notifyListener, which runs after a load failure has been recorded.
     */
    public interface AdFinishListener {
        void onAdFinished();
    }

    /**
     * The activity's content view must already be set, or the skip view lookup finds nothing.
     */
    public SplashAdBase(Activity mActivity, String channelId, boolean isReadyToNavigate, AdFinishListener listener) {
        this.activity = mActivity;
        this.channelId = channelId;
        this.isReadyToNavigate = isReadyToNavigate;
        this.listener = listener;
        tv_skip_ad = (TextView) mActivity.findViewById(R.id.tv_skip_ad);
    }

    /**
     * 广告加载结果不成功的时候，需要恢复以下状态
     */
    protected void handleLoadFailure(final GetStartPageAdsBean.Ads ad, GetStartPageAdsBean body) {
        // Once the ad has timed out mid-load, onAdTimeout has already taken over
        // navigation. A late failure then must not mark the ad failed or notify the listener
        // again.
        if (isPostponed) {
            return;
        }
        // Marks the ad finished so a later onAdTimeout ignores it, and clears the pending request.
        // The whole body is saved so that the ad's failure flag is persisted.
        isFinished = true;
        isRequesting = false;
        if (ad != null) {
            ad.setLoadFail(true);
        }
        AdsUtils.saveStartPageAds(body);
        notifyListener();
    }

    /**
     * Same as handleLoadFailure, but also flags every ad in ads as failed. A null or empty list
     * skips that loop.
     */
    protected void handleLoadFailureWithList(final GetStartPageAdsBean.Ads ad, GetStartPageAdsBean body, ArrayList<GetStartPageAdsBean.Ads> ads) {
        if (isPostponed) {
            return;
        }
        isFinished = true;
        isRequesting = false;
        if (ad != null) {
            ad.setLoadFail(true);
        }
        if (!StringUtils.isEmptyList(ads)) {
            for (GetStartPageAdsBean.Ads ad1 : ads) {
                ad1.setLoadFail(true);
            }
        }
        AdsUtils.saveStartPageAds(body);
        notifyListener();
    }

    public abstract void loadAd(GetStartPageAdsBean body, final GetStartPageAdsBean.Ads ad);

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    /**
     * The ad's time is up (LogoActivity's MSG_AD_DELAY): if it has not finished, navigation is
     * made ready. If a request is still pending and
     * nothing is on screen, the request is dropped and the next screen opens right away.
     */
    public void onAdTimeout(Activity activity) {
        if (activity != null && !activity.isFinishing() && !isFinished) {
            Logger.warn("postDelayed");
            isPostponed = true;
            isReadyToNavigate = true;
            // If the ad is already shown, nothing happens here. The dismiss or countdown path
            // later finds isReadyToNavigate set and navigates.
            if (isRequesting && !isShown) {
                isRequesting = false;
                navigateNext();
            }
        }
    }

    public void onAdReturn() {

    }

    protected void showSkipButton(final GetStartPageAdsBean.Ads ad, GetStartPageAdsBean body) {
        showSkipButton(ad, body, null);
    }

    protected void showSkipButton(final GetStartPageAdsBean.Ads ad, GetStartPageAdsBean body, final ArrayList<GetStartPageAdsBean.Ads> ads) {
        // Only a canIgnore value of 1 shows the button. Any other value hides it, and the ad then
        // runs until the countdown ends or a click.
        if (ad.getCanIgnore() == 1) {
            tv_skip_ad.setVisibility(View.VISIBLE);
            // An alpha of 153 out of 255 draws the background at about 60% opacity.
            tv_skip_ad.getBackground().setAlpha(153);
            tv_skip_ad.setText("跳过  " + skipCountdown);
            tv_skip_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSkipped stops the pending countdown tick, and finishAd navigates right
                    // away. The shown ad is counted unless a show was already counted.
                    isSkipped = true;
                    finishAd(ad, body, true, ads);
                }
            });
        } else {
            tv_skip_ad.setVisibility(View.GONE);
        }
    }

    protected void finishAd(GetStartPageAdsBean.Ads ad, GetStartPageAdsBean body, boolean shouldAddDownShowNum) {
        finishAd(ad, body, shouldAddDownShowNum, null);
    }

    protected void finishAd(GetStartPageAdsBean.Ads ad, GetStartPageAdsBean body, boolean shouldAddDownShowNum, ArrayList<GetStartPageAdsBean.Ads> ads) {
        // shouldCountShow lets the show count rise at most once per instance, even if finishAd
        // runs from both the skip button and the countdown; the shown ad counts once, also when
        // ads holds it.
        if (shouldAddDownShowNum && shouldCountShow) {
            shouldCountShow = false;
            ad.setAppShowNum(ad.getAppShowNum() + 1);
            if (!StringUtils.isEmptyList(ads)) {
                for (GetStartPageAdsBean.Ads ad1 : ads) {
                    if (ad1 != ad) ad1.setAppShowNum(ad1.getAppShowNum() + 1);
                }
            }
        }
        // The body is saved on every finish, even when nothing was counted. Clearing isRequesting
        // and setting readiness lets navigateNext pass both of its gates.
        AdsUtils.saveStartPageAds(body);
        isRequesting = false;
        isReadyToNavigate = true;
        navigateNext();
    }

    /**
     * The checks run in order: the activity is alive, readiness is set, first-use intro, no
     * pending request, then the channel deep link. Only when all pass does HomeActivity open, with
     * str_fromType set to 1.
     */
    protected void navigateNext() {
        if (activity == null || activity.isFinishing()) return;
        if (!isReadyToNavigate) {
            return;
        }

        // The default is true, so the intro opens whenever the setting has not been stored. This
        // takes precedence even over a pending request.
        if (AppSettings.getBooleanWithDefault("firstuse_intro", true)) {
            Intent intent = new Intent(activity, IntroActivity.class);
            activity.startActivity(intent);
            activity.finish();

            return;
        }

        if (isRequesting) {
            return;
        }

        // When the deep-link handler returns true it has taken over, so HomeActivity is not
        // opened.
        if (DeepLinkHandler.handleDeepLink(activity, channelId)) {
            return;
        }

        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("str_fromType", 1);
        activity.startActivity(intent);
        activity.finish();
    }

    private boolean handleDeepLink(String deeplink) {
        if (StringUtils.isEmptyString(deeplink)) {
            return false;
        }
        try {
            deeplink = URLDecoder.decode(deeplink, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        Uri uriParse = Uri.parse(deeplink);
        String schemePrefix = uriParse.getScheme() + "://";
        if (!"manhuaren://".equals(schemePrefix)) {
            return false;
        }
        if (deeplink.length() <= schemePrefix.length()) {
            return false;
        }
        deeplink = deeplink.substring(schemePrefix.length()); //去除"manhuaren://"前缀

        if (!schemePrefix.startsWith("start")) { //不以"start"开头
            Intent intent = new Intent(activity, HomeActivity.class); //进入首页
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("actionActivity", deeplink);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }

        return false;
    }

    protected void startCountdown(final GetStartPageAdsBean body, final GetStartPageAdsBean.Ads ad, final boolean shouldAddDownShowNum) {
        startCountdown(body, ad, shouldAddDownShowNum, null);
    }

    /**
     * Ticks once per second. For example, with skipCountdown 3 the ticks leave 2 after one second,
     * 1 after two seconds and 0 after three seconds, and the third tick calls finishAd. The skip
     * label shows the value after each tick.
     */
    protected void startCountdown(final GetStartPageAdsBean body, final GetStartPageAdsBean.Ads ad, final boolean shouldAddDownShowNum, final ArrayList<GetStartPageAdsBean.Ads> ads) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tv_skip_ad == null) {
                    isRequesting = false;
                    isReadyToNavigate = true;
                    navigateNext();
                    return;
                }
                skipCountdown--;
                // When skipped, the loop just stops, because whoever set isSkipped has already
                // handled finishing or navigation.
                if (skipCountdown <= 0 || isSkipped) {
                    if (!isSkipped) {
                        tv_skip_ad.setText("跳过  " + skipCountdown);
                        finishAd(ad, body, shouldAddDownShowNum, ads);
                    }
                } else {
                    tv_skip_ad.setText("跳过  " + skipCountdown);
                    // Reposted through the skip view's own handler, not mainHandler, so the loop
                    // goes on only while that view exists.
                    tv_skip_ad.postDelayed(this, 1000);
                }
            }
        }, 1000);

    }

    /**
     * Sends a load event under a fixed splash placement label, with the vendor's placement id and
     * name.
     */
    protected void reportAdEvent(String vendorPid, String vendorName) {
        AdStatistics.onAdLoad(activity, vendorPid, "启屏页广告", vendorName);
    }

    protected void reportAdShow(final GetStartPageAdsBean.Ads ad, boolean isNewAds) {
        String vendorPid = getReportId(ad, isNewAds);
        AdStatistics.onAdShow(activity, vendorPid, "启屏页广告", ad.getVendorName());
    }

    protected void reportAdClick(final GetStartPageAdsBean.Ads ad, boolean isNewAds) {
        String vendorPid = getReportId(ad, isNewAds);
        AdStatistics.onAdClick(activity, vendorPid, "启屏页广告", ad.getVendorName());
    }

    /**
     * New-style vendor ads are reported by their vendor placement id, and the others by their own
     * ad id as text. For example, an old-style ad with ad id 42 reports "42".
     */
    private String getReportId(GetStartPageAdsBean.Ads ad, boolean isNewAds) {
        String tmpId = "" + ad.getAdsId();
        if (isNewAds) {
            tmpId = StringUtils.toStringOrEmpty(ad.getVendorPid());
        }
        return tmpId;
    }

    protected void notifyListener() {
        if (listener != null) {
            listener.onAdFinished();
        }
    }

    /**
     * Only opens or closes the gate; it does not navigate by itself.
     */
    public void setReadyToNavigate(boolean readyToNavigate) {
        isReadyToNavigate = readyToNavigate;
    }
}
