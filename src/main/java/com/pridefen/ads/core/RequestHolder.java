/*
 * Ties a CTRequest, its ad type and the app's listener to the CTNative that answers it, and
 * collects the parsed AdsVO and any CTErrors while the request runs. sendAdMsg posts every message
 * to the main thread, where handleMsg either installs the data and reports success or copies the
 * errors into the CTNative and reports failure. setAdsVO and addError must happen before the
 * posted runnable runs, because handleMsg reads the data and errors only at that point.
 */
package com.pridefen.ads.core;

import com.pridefen.ads.CTAdView;
import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.config.Const;
import com.pridefen.ads.enums.AdType;
import com.pridefen.ads.enums.CTMsgEnum;
import com.pridefen.ads.enums.VideoLoadType;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.vo.AdItem;
import com.pridefen.ads.vo.AdsNativeVO;
import com.pridefen.ads.vo.AdsVO;

import java.util.ArrayList;
import java.util.List;

/**
 * One request in flight: what was asked, the ad that answers it and the app's listener. Messages
 * are handed to the listener on the main thread.
 */
public final class RequestHolder {
    private final CTRequest ctRequest;
    private final AdType adType;
    private final VideoLoadType videoLoadType;
    private final AdTemplateConfig adTemplateConfig = new AdTemplateConfig();
    private final CTAdEventListener clientEventListener;
    private final CTNative ctNative;
    private final List<CTError> errors = new ArrayList<>();
    private AdsVO adsVO;

    public RequestHolder(CTRequest ctRequest, AdType adType, VideoLoadType videoLoadType, CTAdEventListener listener, CTNative ctNative) {
        this.ctRequest = ctRequest;
        this.adType = adType;
        this.videoLoadType = videoLoadType;
        this.clientEventListener = listener;
        this.ctNative = ctNative;
        // The CTNative gets the listener right away, so its click, landing-page and close
        // callbacks reach the same app listener.
        ctNative.setListener(listener);
    }

    public CTRequest getCtRequest() {
        return ctRequest;
    }

    public AdType getAdType() {
        return adType;
    }

    public VideoLoadType getVideoLoadType() {
        return videoLoadType;
    }

    public AdTemplateConfig getAdTemplateConfig() {
        return adTemplateConfig;
    }

    /** Native ads are parsed from "native_adobj". */
    public boolean isNative() {
        return adType == AdType.NATIVE;
    }

    public CTNative getCTNative() {
        return ctNative;
    }

    public CTAdEventListener getOriginalClientEventListener() {
        return clientEventListener;
    }

    public void setAdsVO(AdsVO adsVO) {
        this.adsVO = adsVO;
    }

    public AdsVO getAdsVO() {
        return adsVO;
    }

    public void addError(CTError error) {
        errors.add(error);
    }

    public List<CTError> getErrors() {
        return errors;
    }

    public void sendAdMsg(CTMsgEnum msg) {
        sendAdMsg(msg, (String) null);
    }

    public void sendAdMsg(CTMsgEnum msg, AdTemplateConfig.AdSourceType source) {
        // The source travels as its enum name; for example, AdSourceType.ct becomes the detail
        // "ct".
        sendAdMsg(msg, source == null ? null : source.name());
    }

    public void sendAdMsg(final CTMsgEnum msg, final String detail) {
        // Posting to Const.HANDLER runs handleMsg on the main thread, where the CTAdView can be
        // built and the app's callbacks can touch views.
        Const.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                handleMsg(msg, detail);
            }
        });
    }

    private void handleMsg(CTMsgEnum msg, String detail) {
        YeLog.i(CTService.TAG, "ad msg " + msg + " " + detail);
        switch (msg) {
            case MSG_ID_AD_DATA_SUCCESSFUL:
                ctNative.setAdsVO(adsVO);
                // Only MRAID ad types with AdItem data get a view: the interstitial type gets the
                // Interstitial placement, any other MRAID type gets Inline, and loading starts at
                // once.
                if (AdType.isMraid(adType) && adsVO instanceof AdItem) {
                    ctNative.adView = new CTAdView(ctNative.context, ctNative,
                            adType == AdType.PAGE_INTERSTITIAL ? CTAdView.PlacementType.Interstitial : CTAdView.PlacementType.Inline);
                    ctNative.adView.loadAd((AdItem) adsVO);
                }
                // The view is still built when there is no listener; only the callbacks are
                // skipped.
                if (clientEventListener == null) {
                    return;
                }
                // Callbacks run in order: native data, interstitial loaded, then general success,
                // so an interstitial's listener hears two calls.
                if (adsVO instanceof AdsNativeVO) {
                    clientEventListener.onAdsVoGotAdSucceed((AdsNativeVO) adsVO);
                }
                if (adType == AdType.PAGE_INTERSTITIAL) {
                    clientEventListener.onInterstitialLoadSucceed(ctNative);
                }
                clientEventListener.onAdviewGotAdSucceed(ctNative);
                break;
            case MSG_ID_AD_DATA_FAIL:
            case MSG_ID_AD_DATA_INVALID:
                // Fail and invalid are handled alike: each collected error's message, then any
                // detail, is appended to the CTNative's errors.
                for (CTError error : errors) {
                    ctNative.addError(error.getMessage());
                }
                if (detail != null) {
                    ctNative.addError(detail);
                }
                if (clientEventListener != null) {
                    clientEventListener.onAdviewGotAdFail(ctNative);
                }
                break;
            // Any other message kind is only logged.
            default:
                break;
        }
    }
}
