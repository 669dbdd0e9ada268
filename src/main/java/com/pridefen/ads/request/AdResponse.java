/*
 * Turns a raw ad-server reply into a list of ad value objects plus the server's error code and
 * message. parse reads the bytes as JSON and stops early when err_no is not "0". Otherwise it
 * hands each ad_list entry to parseAd, which picks the native or the standard field mapping.
 * Callers then check hasError, describeError and getFirstAd or getAds on the returned object.
 * parse catches JSONException itself, so a malformed reply yields an object holding only the
 * fields read before the failure.
 */
package com.pridefen.ads.request;

import android.util.Base64;

import com.pridefen.ads.config.ConfigFlags;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.utils.Utils;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.vo.AdsNativeVO;
import com.pridefen.ads.vo.AdsVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class AdResponse {

	/**
	 * Raw err_no string from the reply; it stays null until parse reads it, so an object whose
	 * parse failed before that point reports an error.
	 */
	private String errCode;
	private String errMsg;
	/**
	 * Filled in ad_list order by parse; it starts empty, so getAds never returns null from this
	 * class.
	 */
	private List<AdsVO> ads = new ArrayList<AdsVO>();

	final List<AdsVO> getAds() {
		return ads;
	}

	/**
	 * Returns null rather than throwing when ad_list was empty, missing or not reached.
	 */
	final AdsVO getFirstAd() {
		if (ads.size() > 0) {
			return ads.get(0);
		} else {
			return null;
		}
	}

	final String describeError() {
		return "ErrCode= " + errCode + "::ErrMsg=" + errMsg;
	}

	/**
	 * Only the exact string "0" means success; null, an empty string or any other code such as "1"
	 * makes this true.
	 */
	final boolean hasError() {
		return !("0".equals(errCode));
	}

	public static AdResponse parse(byte[] response, boolean isNative) {
		AdResponse adResponse = new AdResponse();
		try {
			// Decodes with the platform default charset.
			String responseDate = new String(response);
			YeLog.i(CTService.TAG,
					"AdResponse::responseDate==" + responseDate);
			JSONObject resp = new JSONObject(responseDate);
			adResponse.errCode = Utils.optStringHelper(resp, "err_no");
			adResponse.errMsg = Utils.optStringHelper(resp, "err_msg");

			// An error reply skips ad_list entirely, leaving ads empty.
			if (adResponse.hasError()) {
				return adResponse;
			}
			// getJSONArray throws when ad_list is absent, and the catch below then returns with
			// errCode "0" and no ads, so callers must also handle an empty list on success.
			JSONArray jsonArray = resp.getJSONArray("ad_list");
			for (int i = 0, length = jsonArray.length(); i < length; ++i) {
				AdsVO adsVO = parseAd((JSONObject) jsonArray.get(i), isNative);
				adResponse.ads.add(adsVO);
			}
		} catch (JSONException e) {
			YeLog.e(e.getMessage());
		}
		return adResponse;
	}

	/**
	 * isAdvanceAd selects the native mapping, which reads the native_adobj fields instead of the
	 * pre and bak creative HTML that the standard mapping handles.
	 */
	static AdsVO parseAd(JSONObject resp, boolean isAdvanceAd)
			throws JSONException {
		if (isAdvanceAd) {
			return parseNativeAd(resp);
		} else {
			return parseStandardAd(resp);
		}
	}

	private static AdsVO parseNativeAd(JSONObject resp) throws JSONException {
		AdsNativeVO adsNativeVO = new AdsNativeVO();
		adsNativeVO.nativeData = new AdsNativeVO.NativeVO();
		adsNativeVO.nativeData.iconUrl = Utils.optStringHelper(resp,
				"native_adobj", "icon");
		adsNativeVO.nativeData.title = Utils.optStringHelper(resp,
				"native_adobj", "title");
		adsNativeVO.nativeData.imageUrl = Utils.optStringHelper(resp,
				"native_adobj", "image");
		adsNativeVO.nativeData.desc = Utils.optStringHelper(resp,
				"native_adobj", "desc");
		adsNativeVO.nativeData.buttonStr = Utils.optStringHelper(resp,
				"native_adobj", "button");
		adsNativeVO.nativeData.rate = Utils.optStringHelper(resp,
				"native_adobj", "star");
		adsNativeVO.nativeData.choicesLinkUrl = Utils.optStringHelper(resp,
				"native_adobj", "choices_link_url");
		// Only the string "1" gives offerType 1; a missing or any other value gives 2.
		adsNativeVO.nativeData.offerType = "1".equals(Utils.optStringHelper(
				resp, "native_adobj", "offer_type"))
				? 1
				: 2;

		adsNativeVO.adid = Utils.optStringHelper(resp, "adid");
		adsNativeVO.impid = Utils.optStringHelper(resp, "impid");
		adsNativeVO.landingType = AdsVO.LANDING_TYPE
				.getLandingType(Utils.optStringHelper(resp, "landing_type"));
		// -1 marks a reply without ad_expire_time.
		adsNativeVO.expireTime = resp.optLong("ad_expire_time", -1);
		adsNativeVO.preClick = "1"
				.equals(Utils.optStringHelper(resp, "pre_click"));
		adsNativeVO.clickUrl = Utils.optStringHelper(resp, "clk_url");
		adsNativeVO.final_url = Utils.optStringHelper(resp, "final_url");
		adsNativeVO.url_schema = Utils.optStringHelper(resp, "url_schema");
		String tbk = Utils.optStringHelper(resp, "tbk");
		// tbk_t decides where the tbk value goes: 2 stores it as impTBK, 3 as clkTBK, and any
		// other value, including a missing key read as 0, leaves both unset.
		if (2 == resp.optInt("tbk_t", 0)) {
			adsNativeVO.impTBK = tbk;
		} else if (3 == resp.optInt("tbk_t", 0)) {
			adsNativeVO.clkTBK = tbk;
		}
		adsNativeVO.bak_clk_tk_url = Utils.optStringArrayHelper(resp,
				"clk_tk_url");
		adsNativeVO.bak_imp_tk_url = Utils.optStringArrayHelper(resp,
				"imp_tk_url");
		adsNativeVO.appwallType = AdsVO.APPWALL_TYPE
				.getAppwallType(Utils.optStringHelper(resp, "app_wall_cat"));
		adsNativeVO.bak_img_url = Utils.optStringHelper(resp, "bak_creative",
				"img", "img_url");
		// Each clk_tks element must be a JSON object and becomes a QuickClickHelper appended to
		// the ad's list in array order; optString and optInt fall back to an empty string and 0
		// for a missing url or type.
		JSONArray jsonArray = resp.optJSONArray("clk_tks");
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); ++i) {
				AdsVO.QuickClickHelper quickClickHelper = new AdsVO.QuickClickHelper();
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				quickClickHelper.url = jsonObject.optString("url");
				quickClickHelper.type = jsonObject.optInt("type");
				adsNativeVO.quickClickHelpers.add(quickClickHelper);
			}
		}
		return adsNativeVO;
	}

	/**
	 * Maps one ad_list entry onto a plain AdsVO, including deeplink tracking URLs and the pre and
	 * bak creatives with their type, image, HTML and tracking URLs.
	 */
	private static AdsVO parseStandardAd(JSONObject resp) throws JSONException {
		AdsVO adsVO = new AdsVO();
		adsVO.adid = Utils.optStringHelper(resp, "adid");
		adsVO.impid = Utils.optStringHelper(resp, "impid");
		adsVO.landingType = AdsVO.LANDING_TYPE
				.getLandingType(Utils.optStringHelper(resp, "landing_type"));
		adsVO.dlSuccTrackUrl = Utils.optStringArrayHelper(resp, "deeplink",
				"dlsucc_tk_url");
		adsVO.dlFailTrackUrl = Utils.optStringArrayHelper(resp, "deeplink",
				"dlfail_tk_url");
		adsVO.expireTime = resp.optLong("ad_expire_time", -1);
		adsVO.preClick = "1".equals(Utils.optStringHelper(resp, "pre_click"));
		adsVO.clickUrl = Utils.optStringHelper(resp, "clk_url");
		adsVO.final_url = Utils.optStringHelper(resp, "final_url");
		adsVO.url_schema = Utils.optStringHelper(resp, "url_schema");
		String tbk = Utils.optStringHelper(resp, "tbk");
		if (2 == resp.optInt("tbk_t", 0)) {
			adsVO.impTBK = tbk;
		} else if (3 == resp.optInt("tbk_t", 0)) {
			adsVO.clkTBK = tbk;
		}
		adsVO.pre_type = AdsVO.CREATIVE_TYPE.getCreativeType(Utils
				.optStringHelper(resp, "pre_creative", "creative_type"));
		adsVO.pre_img_url = Utils.optStringHelper(resp, "pre_creative", "img",
				"img_url");

		adsVO.pre_html = Utils
				.optStringHelper(resp, "pre_creative", "html");
		// When ConfigFlags.base64Html is set, creative HTML arrives Base64-encoded and is decoded
		// here, then read back with the default charset. An invalid Base64 string makes decode
		// throw IllegalArgumentException, which leaves parse because only JSONException is caught
		// there.
		if (ConfigFlags.base64Html) {
			adsVO.pre_html = new String(Base64.decode(adsVO.pre_html, Base64.DEFAULT));
		}
		adsVO.pre_clk_tk_url = Utils.optStringArrayHelper(resp, "pre_creative",
				"pre_clk_tk_url");
		adsVO.pre_imp_tk_url = Utils.optStringArrayHelper(resp, "pre_creative",
				"pre_imp_tk_url");
		adsVO.bak_type = AdsVO.CREATIVE_TYPE.getCreativeType(Utils
				.optStringHelper(resp, "bak_creative", "creative_type"));
		adsVO.bak_img_url = Utils.optStringHelper(resp, "bak_creative", "img",
				"img_url");
		adsVO.bak_html = Utils.optStringHelper(resp, "bak_creative", "html");
		// The same decoding applies to the backup creative HTML.
		if (ConfigFlags.base64Html) {
			adsVO.bak_html = new String(Base64.decode(adsVO.bak_html, Base64.DEFAULT));
		}
		adsVO.bak_clk_tk_url = Utils.optStringArrayHelper(resp, "bak_creative",
				"bak_clk_tk_url");
		adsVO.bak_imp_tk_url = Utils.optStringArrayHelper(resp, "bak_creative",
				"bak_imp_tk_url");
		JSONArray jsonArray = resp.optJSONArray("clk_tks");
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); ++i) {
				AdsVO.QuickClickHelper quickClickHelper = new AdsVO.QuickClickHelper();
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				quickClickHelper.url = jsonObject.optString("url");
				quickClickHelper.type = jsonObject.optInt("type");
				adsVO.quickClickHelpers.add(quickClickHelper);
			}
		}
		return adsVO;
	}
}
