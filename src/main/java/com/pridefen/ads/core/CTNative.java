/*
 * Holds one ad for the app: the listener and parsed AdsVO set by RequestHolder, the collected
 * error messages, and for MRAID ads the CTAdView built on load. handleClick sends the click
 * trackers, tells the listener and opens the url with an ACTION_VIEW intent, then reports success
 * or failure. track sends each tracking url as a GET on the shared background executor.
 */
package com.pridefen.ads.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pridefen.ads.BackgroundExecutor;
import com.pridefen.ads.CTAdView;
import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.utils.HttpRequester;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.vo.AdsVO;

import java.util.ArrayList;
import java.util.List;

/** One requested ad as the app holds it: its data once loaded, its errors, and for page ads its view. */
public class CTNative {
    protected final Context context;
    protected CTAdEventListener listener;
    protected AdsVO adsVO;
    private final List<String> errors = new ArrayList<>();
    CTAdView adView;
    /**
     * Set by CTService.showInterstitial so an interstitial is shown at most once.
     */
    boolean shown;

    public CTNative(Context context) {
        this.context = context;
    }

    void setListener(CTAdEventListener listener) {
        this.listener = listener;
    }

    public CTAdEventListener getListener() {
        return listener;
    }

    void setAdsVO(AdsVO adsVO) {
        this.adsVO = adsVO;
    }

    public AdsVO getAdsVO() {
        return adsVO;
    }

    void addError(String error) {
        errors.add(error);
    }

    public String getErrorsMsg() {
        // Messages are joined with "; ", or null when there are none; for example, a network error
        // with detail "ct" gives "network error; ct".
        return errors.isEmpty() ? null : TextUtils.join("; ", errors);
    }

    public CTAdView getAdView() {
        return adView;
    }

    /** Sends the click trackers and opens the ad's landing page outside the app. */
    public void handleClick() {
        if (adsVO != null) {
            handleClick(adsVO.getLandingUrl());
        }
    }

    /** Sends the click trackers and opens the given url (the creative's own) outside the app. */
    public void handleClick(String url) {
        // Trackers and onAdviewClicked fire before the url is checked, so an empty url still
        // counts as a click and then reports onStartLandingPageFail.
        if (adsVO != null) {
            track(adsVO.pre_clk_tk_url);
            track(adsVO.bak_clk_tk_url);
        }
        if (listener != null) {
            listener.onAdviewClicked(this);
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onStartLandingPageFail(this);
            }
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity, such as an application
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (listener != null) {
                listener.onAdviewIntoLandpage(this);
            }
        } catch (Exception e) {
            YeLog.e("landing page failed: " + e);
            if (listener != null) {
                listener.onStartLandingPageFail(this);
            }
        }
    }

    /** GETs each tracking url in the background, ignoring the replies. */
    protected static void track(List<String> urls) {
        if (urls == null) {
            return;
        }
        // Each non-empty url is its own task, so one failed GET does not stop the others; failures
        // are only logged.
        for (final String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpRequester.get(url);
                    } catch (Exception e) {
                        YeLog.e("tracking failed: " + url);
                    }
                }
            });
        }
    }
}
