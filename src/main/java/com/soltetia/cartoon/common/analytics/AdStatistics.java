package com.soltetia.cartoon.common.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad events for the analytics service: each ad request, load, show and click with the vendor's
 * slot id, the place it was shown, its title and the vendor.
 */
public class AdStatistics {
    private static final String EVENT_REQUEST = "ad_request";
    private static final String EVENT_LOAD = "ad_load";
    private static final String EVENT_SHOW = "ad_show";
    private static final String EVENT_CLICK = "ad_click";

    private static void report(Context context, String event, String vendorPid, String place, String title, String vendorName) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("vendorPid", String.valueOf(vendorPid));
        params.put("place", String.valueOf(place));
        params.put("title", String.valueOf(title));
        params.put("vendorName", String.valueOf(vendorName));
        MobclickAgent.onEvent(context, event, params);
    }

    /** A splash (start-page) ad was asked of its vendor. */
    public static void onAdLoad(Context context, String vendorPid, String place, String vendorName) {
        report(context, EVENT_LOAD, vendorPid, place, "", vendorName);
    }

    public static void onAdShow(Context context, String vendorPid, String place, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, place, "", vendorName);
    }

    public static void onAdClick(Context context, String vendorPid, String place, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, place, "", vendorName);
    }

    /** The ad places of a many-platform request, comma-separated, reported as one vendor pid. */
    public static String adListToString(java.util.ArrayList<java.util.HashMap<String, Object>> platformAdList) {
        StringBuilder places = new StringBuilder();
        if (platformAdList != null) {
            for (java.util.HashMap<String, Object> ad : platformAdList) {
                places.append(places.length() == 0 ? "" : ",").append(ad.get("adplace_id"));
            }
        }
        return places.toString();
    }

    /** An in-feed ad at a position of a screen (tag). */
    public static void onAdRequest(Context context, String vendorPid, int position, String title, String vendorName, String tag) {
        report(context, EVENT_REQUEST, vendorPid, tag + "-" + position, title, vendorName);
    }

    public static void onAdShow(Context context, String vendorPid, int position, String title, String vendorName, String tag) {
        report(context, EVENT_SHOW, vendorPid, tag + "-" + position, title, vendorName);
    }

    public static void onAdClick(Context context, String vendorPid, int position, String title, String vendorName, String tag) {
        report(context, EVENT_CLICK, vendorPid, tag + "-" + position, title, vendorName);
    }
}
