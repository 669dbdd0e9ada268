package com.pridefen.ads.manager;

import com.pridefen.ads.BackgroundExecutor;
import com.pridefen.ads.core.AdTemplateConfig;
import com.pridefen.ads.core.CTError;
import com.pridefen.ads.core.RequestHolder;
import com.pridefen.ads.enums.CTMsgEnum;
import com.pridefen.ads.request.NoSenseAdResponse;
import com.pridefen.ads.utils.HttpRequester;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.vo.AdsVO;

import java.util.List;

/** Handles a no-sense reply: reports its subscriptions and delivers its first valid ad. */
public final class AdDataManager {
    private AdDataManager() {
    }

    public static void handleResponse(NoSenseAdResponse response, RequestHolder holder) {
        if (response.hasError()) {
            holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_INVALID, "ADServer: " + response.describeError());
            return;
        }
        for (final NoSenseAdResponse.Subscription subscription : response.getSubscriptions()) {
            if (subscription.report != null && !subscription.report.isEmpty()) {
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpRequester.get(subscription.report);
                        } catch (Exception e) {
                            YeLog.e("subscription report failed: " + e);
                        }
                    }
                });
            }
        }
        for (List<AdsVO> list : response.getAdLists()) {
            for (AdsVO ad : list) {
                if (ad != null && ad.isDataValid()) {
                    holder.setAdsVO(ad);
                    holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_SUCCESSFUL, AdTemplateConfig.AdSourceType.ct);
                    return;
                }
            }
        }
        holder.addError(CTError.ERR_INVALID_DATA);
        holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
    }
}
