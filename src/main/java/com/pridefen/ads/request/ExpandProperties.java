/*
 * Parses width, height and a custom-close flag from a string map and formats them back as a
 * JSON-like string. The static sendRequest builds the ad request URL for a holder and starts the
 * asynchronous fetch that AdResponseListener handles.
 */
package com.pridefen.ads.request;

import com.pridefen.ads.core.CTService;
import com.pridefen.ads.core.RequestHolder;
import com.pridefen.ads.utils.HttpRequester;
import com.pridefen.ads.utils.YeLog;

import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

final public class ExpandProperties {

	public static void sendRequest(RequestHolder holder) {
		final String url = new RequestUrlBuilder(holder).buildUrl();
		YeLog.i(CTService.TAG, url);
		HttpRequester.executeAsync(url, new AdResponseListener(holder));
	}

	private int width = 0;
	private int height = 0;
	private boolean useCustomClose = false;

	/**
	 * Fields parse in order, and the first failure stops the rest: a missing key or a non-number
	 * throws, so width "320" with height "x" keeps width 320, height 0 and useCustomClose false.
	 */
	public static ExpandProperties fromMap(Map<String, String> m) {
		ExpandProperties properties = new ExpandProperties();
		try {
			properties.width = Integer.parseInt(m.get("width"));
			properties.height = Integer.parseInt(m.get("height"));
			properties.useCustomClose = "true".equals(m.get("useCustomClose"));
		} catch (Exception e) {
		}
		return properties;
	}

	public final boolean isUseCustomClose() {
		return useCustomClose;
	}

	@Override
	public final String toString() {
		final String bools = (useCustomClose ? "true" : "false");
		// Locale.US keeps the %d digits ASCII; width 320, height 50 and the flag set give
		// {width:320,height:50,useCustomClose:'true'}.
		final Formatter formatter = new Formatter(Locale.US);
		formatter.format("{width:%d,height:%d,useCustomClose:'%s'}", width,
				height, bools);
		final String toReturn = formatter.toString();
		formatter.close();
		return toReturn;
	}

}
