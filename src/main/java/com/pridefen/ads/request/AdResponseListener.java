/*
 * Receives the HTTP result of an ad request and turns it into a message on the RequestHolder that
 * issued it. onGetDataSucceed routes the body by the holder's ad type to the matching parser. It
 * then either stores the chosen ad on the holder and sends a success message, or records an error
 * and sends a failure or invalid-data message. onGetDataFailed reports a network error. Multi-ad
 * requests fan out into one holder per valid ad and report the collected natives to the client's
 * multi-ads listener in one call.
 */
package com.pridefen.ads.request;

import android.text.TextUtils;

import com.pridefen.ads.callback.MultiAdsEventListener;
import com.pridefen.ads.core.AdTemplateConfig;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTError;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.core.CTServiceInternal;
import com.pridefen.ads.core.MultiAdsResult;
import com.pridefen.ads.core.RequestHolder;
import com.pridefen.ads.enums.AdType;
import com.pridefen.ads.enums.CTMsgEnum;
import com.pridefen.ads.manager.AdDataManager;
import com.pridefen.ads.utils.HttpRequester;
import com.pridefen.ads.utils.VideoReflection;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.vo.AdItem;
import com.pridefen.ads.vo.AdsVO;

import java.util.ArrayList;
import java.util.List;

public final class AdResponseListener implements HttpRequester.Listener {

	/**
	 * Errors are added to this holder and messages are sent through it.
	 */
	private RequestHolder holder;
	
	public AdResponseListener(RequestHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onGetDataSucceed(byte[] response) {
		String responseStr = new String(response);
		// An empty body fails with ERR_INVALID_DATA before any parser runs.
		if (TextUtils.isEmpty(responseStr)) {
			holder.addError(CTError.ERR_INVALID_DATA);
			holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
			return;
		}
		byte[] data = responseStr.getBytes();
		final AdType adType = holder.getAdType();
		if (adType == AdType.NOSENSE) {
			final NoSenseAdResponse adListResponse = NoSenseAdResponse.parse(data, holder.isNative());
			AdDataManager.handleResponse(adListResponse, holder);
		} else if (adType == AdType.REWARD_VIDEO || adType == AdType.VIDEO) {
			// Video types hand the raw bytes to VideoReflection, so this listener sends no message
			// for them itself.
			VideoReflection.reflectHandleResponse(holder, data);
		} else if (adType == AdType.PAGE_BANNER || adType == AdType.PAGE_INTERSTITIAL) {
			final AdListResponse mraidResponse = AdListResponse.parse(data);
			RequestHolder holder1 = this.holder;
			if (mraidResponse.hasError()) {
				// error
				holder1.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_INVALID, "ADServer: " + mraidResponse.errMsg);
			} else {
				// success
				AdItem item = mraidResponse.getFirstAd();
				if (item != null && item.isDataValid()) {
					holder1.setAdsVO(item);
					holder1.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_SUCCESSFUL, AdTemplateConfig.AdSourceType.ct);
				} else {
					holder1.addError(CTError.ERR_INVALID_DATA);
					holder1.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
				}

			}

		} else {
			final AdResponse adResponse = AdResponse.parse(data, holder.isNative());
			// A server-side error code is reported as invalid data carrying the server text,
			// without adding a CTError to the holder, unlike the empty-list case below.
			if (adResponse.hasError()) {
				holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_INVALID, "ADServer: " + adResponse.describeError());
				return;
			}
			List<AdsVO> adsVOList = adResponse.getAds();
			if (adsVOList != null && adsVOList.size() != 0) {
				boolean isMultiAdsReq = holder.getCtRequest().isMultiAdsRequest();
				if (isMultiAdsReq) {
					handleMultiAds(adsVOList);
				} else {
					// Single-ad requests use only the first ad; any further entries are ignored.
					AdsVO ad = adResponse.getFirstAd();
					if (ad != null && ad.isDataValid()) {
						YeLog.info(CTService.TAG, "AdResponse::" + ad.toString());
						holder.setAdsVO(ad);
						holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_SUCCESSFUL, AdTemplateConfig.AdSourceType.ct);
					} else {
						holder.addError(CTError.ERR_INVALID_DATA);
						holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
					}
				}
			} else {
				holder.addError(CTError.ERR_INVALID_DATA);
				holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
			}
		}
	}

	/**
	 * Each valid ad gets its own holder from CTServiceInternal.getAdByAdsVO, and that holder is
	 * sent the success message; invalid ads and null holders are skipped without a message. The
	 * original holder fails only when no ad survives. Otherwise its client listener is cast to
	 * MultiAdsEventListener, so it must implement that interface or the cast throws
	 * ClassCastException.
	 */
	private void handleMultiAds(List<AdsVO> adsVOList) {
		List<CTAdvanceNative> ctNatives = new ArrayList<>();
		for (int i = 0; i < adsVOList.size(); i++) {
			AdsVO adsVO = adsVOList.get(i);
			if (adsVO != null && adsVO.isDataValid()) {
				// success
				RequestHolder requestHolder = CTServiceInternal.getAdByAdsVO(adsVO, holder);
				if (requestHolder != null) {
					requestHolder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_SUCCESSFUL, AdTemplateConfig.AdSourceType.ct);
					// The per-ad holder's native is cast to CTAdvanceNative, so it must be of that
					// type.
					CTAdvanceNative ctAdvanceNative = (CTAdvanceNative) requestHolder.getCTNative();
					ctNatives.add(ctAdvanceNative);
				}
			}
		}
		if (ctNatives.size() == 0) {
			holder.addError(CTError.ERR_INVALID_DATA);
			holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
		} else {
			MultiAdsEventListener multiAdsEventListener = (MultiAdsEventListener) holder.getOriginalClientEventListener();
			MultiAdsResult multiAdsResult = new MultiAdsResult();
			multiAdsResult.setAds(ctNatives);
			multiAdsEventListener.onSuccess(multiAdsResult);
		}
	}

	@Override
	public final void onGetDataFailed(String reason) {
		// The reason string is not used; every transport failure maps to ERR_NETWORK.
		holder.addError(CTError.ERR_NETWORK);
		holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
	}
	
}
