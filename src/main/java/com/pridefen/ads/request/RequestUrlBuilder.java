/*
 * Builds the GET URL for an ad request by picking a base endpoint from the ad type and appending
 * query parameters that describe the request, device, network, app and locale. The constructor
 * copies the request settings from a RequestHolder and fetches the GAID once. buildUrl reads the
 * current device state on each call. ExpandProperties.sendRequest uses the result as the target of
 * its asynchronous fetch.
 */
package com.pridefen.ads.request;

import android.content.Context;

import com.pridefen.ads.config.ConfigFlags;
import com.pridefen.ads.config.Const;
import com.pridefen.ads.config.UrlConfig;
import com.pridefen.ads.core.CTRequest;
import com.pridefen.ads.core.CTServiceInternal;
import com.pridefen.ads.core.RequestHolder;
import com.pridefen.ads.enums.AdType;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.enums.VideoLoadType;
import com.pridefen.ads.manager.FingerprintManager;
import com.pridefen.ads.utils.ContextHolder;
import com.pridefen.ads.utils.Utils;
import com.pridefen.ads.utils.gp.GaidProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final public class RequestUrlBuilder {

	private boolean debugMode;
	private CTRequest ctRequest;
	private AdType adType;
	private VideoLoadType videoLoadType;
	/**
	 * Read at construction, so a GAID that becomes available later is not seen by this instance.
	 */
	private String gaid = GaidProvider.getGaid();
	private boolean subsSwitch;

	public RequestUrlBuilder(RequestHolder holder) {
		this.ctRequest = holder.getCtRequest();
		this.debugMode = ConfigFlags.debug;
		this.adType = holder.getAdType();
		this.videoLoadType = holder.getVideoLoadType();
		// Used only for NOSENSE requests, as the subs parameter.
		this.subsSwitch = holder.getAdTemplateConfig().subs_switch;
	}

	public final String buildUrl() {
		Context globalAppContext = ContextHolder.getGlobalAppContext();
		final StringBuilder builder;
		// Reward video uses the preload endpoint when the load type is INIT or COMPLETE and the
		// normal endpoint otherwise. Types without a case fall to the generic ad URL, or to the
		// secondary one when the request asks for it.
		switch (adType) {
			case REWARD_VIDEO:
				if (videoLoadType == VideoLoadType.INIT
						|| videoLoadType == VideoLoadType.COMPLETE) {
					builder = new StringBuilder(UrlConfig.getRewardVideoPreloadUrl());
				} else {
					builder = new StringBuilder(UrlConfig.getRewardVideoUrl());
				}
				break;
			case VIDEO:
				builder = new StringBuilder(UrlConfig.getVideoUrl());
				break;
			case APP_WALL:
				builder = new StringBuilder(UrlConfig.getAppWallUrl());
				break;
			case PAGE_BANNER:
			case PAGE_INTERSTITIAL:
				builder = new StringBuilder(UrlConfig.getPageAdUrl());
				break;
			case NOSENSE:
				builder = new StringBuilder(UrlConfig.getNoSenseUrl());
				break;
			default:
				if (ctRequest.useSecondaryUrl()) {
					builder = new StringBuilder(UrlConfig.getSecondaryAdUrl());
				} else {
					builder = new StringBuilder(UrlConfig.getAdUrl());
				}
				break;
		}

		// A HashMap gives no fixed order for the appended parameters, and a later put with the
		// same key would replace an earlier one.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("adnum", String.valueOf(ctRequest.getAdNum()));
		map.put("token", ctRequest.getToken());
		map.put("gaid", gaid);
		map.put("aid", Utils.getAndroidId(globalAppContext));
		map.put("creativetype", ctRequest.getCreativeType().toString());
		map.put("os", "Android");
		map.put("osv", String.valueOf(android.os.Build.VERSION.RELEASE));
		map.put("dt",
				(Utils.isTablet(globalAppContext) ? "tablet" : "phone"));
		map.put("icc", Utils.getIsoCountryCode(ContextHolder.getGlobalAppContext()));
		map.put("nt", (String.valueOf(Utils.getNetworkType(globalAppContext))));
		map.put("gp", Utils.isGooglePlayAvailable(globalAppContext) ? "1" : "2");

		final int[] screenSize = Utils.getScreenSize(ContextHolder.getGlobalAppContext());
		// Banner sizes come from the requested ad size and interstitial sizes from the full
		// screen; other types send no ad_w or ad_h.
		if (AdType.isMraid(adType)) {
			map.put("request_origin", "sdk");
			if (adType == AdType.PAGE_BANNER) {
				map.put("ad_w", String.valueOf(ctRequest.getAdSize().getWidth()));
				map.put("ad_h", String.valueOf(ctRequest.getAdSize().getHeight()));
			}
			if (adType == AdType.PAGE_INTERSTITIAL) {
				map.put("ad_w", String.valueOf(screenSize[0]));
				map.put("ad_h", String.valueOf(screenSize[1]));
			}
		}
		map.put("dmf", android.os.Build.MANUFACTURER);
		map.put("dml", android.os.Build.MODEL);
		map.put("dpd", android.os.Build.PRODUCT);
		map.put("so", String.valueOf(
				globalAppContext.getResources().getConfiguration().orientation));
		map.put("ds", String.valueOf(
				globalAppContext.getResources().getDisplayMetrics().density));
		map.put("mcc", Utils.getMcc(globalAppContext));
		map.put("mnc", Utils.getMnc(globalAppContext));
		map.put("cn", Utils.getCarrierName(globalAppContext));

		map.put("adtype", String.valueOf(adType.getTypeId()));
		map.put("pn", Utils.getAppPackageName(globalAppContext));
		map.put("lang", Locale.getDefault().getLanguage());
		map.put("sv", Const.getVersionNumber());
		map.put("msv", String.valueOf(Utils.getMsv(globalAppContext)));
		// Debug mode sends "2", otherwise "0".
		map.put("isdebug", (debugMode ? "2" : "0"));
		// imgh is always 500 while imgw depends on the ratio: RATIO_1_TO_1 gives 500x500,
		// RATIO_19_TO_10 gives 950x500, and any other ratio omits imgw.
		map.put("imgh", "500");
		if (ctRequest.getImageRatioType() == CTImageRatioType.RATIO_1_TO_1) {
			map.put("imgw", "500");
		}
		if (ctRequest.getImageRatioType() == CTImageRatioType.RATIO_19_TO_10) {
			map.put("imgw", "950");
		}
		map.put("screen_w", String.valueOf(screenSize[0]));
		map.put("screen_h", String.valueOf(screenSize[1]));
		map.put("ctbf", FingerprintManager.getFingerprint());
		// The category is sent as its enum ordinal, so reordering that enum changes the number the
		// server receives.
		map.put("adcat", String.valueOf(ctRequest.getAdCategory().ordinal()));
		map.put("keywords", Utils.joinKeywords(ctRequest.getKeywords()));
		map.put("bast", Utils.getBast(globalAppContext));
		map.put("srnc", String.valueOf(Utils.getSrnc(globalAppContext)));

		if (adType == AdType.APP_WALL) {
			map.put("integral_wall", "1");
		}
		// ispre is 1 for INIT, 2 for COMPLETE and absent for other load types, matching the
		// preload endpoint choice above.
		if (adType == AdType.REWARD_VIDEO) {
			map.put("cids", CTServiceInternal.cidsStr);
			map.put("cust", CTServiceInternal.getCodedUserID());
			if (videoLoadType == VideoLoadType.INIT) {
				map.put("ispre", "1");
			} else if (videoLoadType == VideoLoadType.COMPLETE) {
				map.put("ispre", "2");
			}
		}
		if (adType == AdType.NOSENSE) {
			map.put("ua", Utils.getUserAgent(globalAppContext, true));
			map.put("subs", subsSwitch ? "1" : "0");
		}
		map.put("country", Const.COUNTRY);
		// The collected parameters are appended to the base URL chosen at the top.
		Utils.appendUrlParameter(builder, map);
		return builder.toString();
	}

}
