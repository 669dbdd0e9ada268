package com.soltetia.cartoon.common.analytics;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.soltetia.cartoon.common.view.adview.AbstractAdView;
import com.soltetia.cartoon.entity.AdEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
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

    /** A tap on an integrated ad row of a hot-comment list at position. */
    public static void trackHotCommentAdClick(Context context, String vendorPids, int position, String place, String vendorName) {
        onAdClick(context, vendorPids, "hotcomment-" + position + "-" + place, vendorName);
    }

    /** A tap on an integrated ad row of a comment list at position. */
    public static void trackCommentAdClick(Context context, String vendorPids, int position, String place, String vendorName) {
        onAdClick(context, vendorPids, "comment-" + position + "-" + place, vendorName);
    }

    /** A tap on the index-th ad of the ranking tab at position. */
    public static void trackAdClick(Context context, String vendorPid, int position, int index, String title, String vendorName) {
        onAdClick(context, vendorPid, index, title, vendorName, "rank-" + position);
    }

    /** Puts a list's ad positions in ascending order, each ad moving with its position. */
    public static void arrangeAds(int[] positions, java.util.ArrayList<com.soltetia.cartoon.entity.AdEntity.Ad> ads) {
        for (int i = 0; i < positions.length; i++) {
            for (int j = i + 1; j < positions.length; j++) {
                if (positions[i] > positions[j]) {
                    int tmp = positions[i];
                    positions[i] = positions[j];
                    positions[j] = tmp;
                    if (i < ads.size() && j < ads.size()) {
                        java.util.Collections.swap(ads, i, j);
                    }
                }
            }
        }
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

    /** An ad of a screen's fixed place (a title or place name, no position). */
    public static void reportRequest(Context context, String vendorPid, String title, String vendorName) {
        report(context, EVENT_REQUEST, vendorPid, "", title, vendorName);
    }

    public static void reportShow(Context context, String vendorPid, String title, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, "", title, vendorName);
    }

    public static void reportClick(Context context, String vendorPid, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, "", title, vendorName);
    }

    /** The slots asked of the ad platform, as one text for the report. */
    public static String toJson(ArrayList<HashMap<String, Object>> params) {
        return params == null ? "" : JSON.toJSONString(params);
    }

    /** An ad at a position of a named list (a ranking, a comment list). */
    public static void reportRequest(Context context, String vendorPid, String listName, int position, String title, String vendorName) {
        report(context, EVENT_REQUEST, vendorPid, listName + "-" + position, title, vendorName);
    }

    public static void reportShow(Context context, String vendorPid, String listName, int position, String title, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, listName + "-" + position, title, vendorName);
    }

    public static void reportClick(Context context, String vendorPid, String listName, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, listName + "-" + position, title, vendorName);
    }

    /** A native (SDK) ad at a list position was tapped. */
    public static void reportNativeClick(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, String.valueOf(position), title, vendorName);
    }

    /** The vendor slots asked of the ad platform, comma-separated. */
    public static String joinVendorPids(ArrayList<HashMap<String, Object>> params) {
        StringBuilder pids = new StringBuilder();
        if (params != null) {
            for (HashMap<String, Object> param : params) {
                if (pids.length() > 0) {
                    pids.append(',');
                }
                pids.append(param.get("adplace_id"));
            }
        }
        return pids.toString();
    }

    /** An install prompt's step (1: the app market was opened for the payment plug-in). */
    public static void recordEvent(Context context, int step) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("step", String.valueOf(step));
        MobclickAgent.onEvent(context, "install_prompt", params);
    }

    /** A request for the ad of an ad space (e.g. the search screen's bottom). */
    public static void reportRequest(Context context, String vendorPid, String adSpaceId, String title, String vendorName) {
        report(context, EVENT_REQUEST, vendorPid, adSpaceId, title, vendorName);
    }

    /** An ad of a place (adSpaceId) of a manga list was shown. */
    public static void reportExposure(Context context, String vendorPid, String adSpaceId, String title, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, adSpaceId, title, vendorName);
    }

    public static void reportClick(Context context, String vendorPid, String adSpaceId, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, adSpaceId, title, vendorName);
    }

    /** The ad platform's ad loaded for the place's key, or null. */
    public static AdEntity.Ad.Ads findPlatformAd(String adKey) {
        return AbstractAdView.platformAdFor(adKey);
    }

    public static String toVendorPid(AdEntity.Ad.Ads ads) {
        return ads == null ? "" : String.valueOf(ads.getVendorPid());
    }

    /** An ad row at a position of the Me tab's menu. */
    public static void reportShow(Context context, String vendorPid, String title, int position, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, String.valueOf(position), title, vendorName);
    }

    public static void reportClick(Context context, String vendorPid, String title, int position, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, String.valueOf(position), title, vendorName);
    }

    /** The slots asked of the ad platform for a splash ad, as the event's vendor pid. */
    public static String buildEventParams(ArrayList<HashMap<String, Object>> params) {
        return joinVendorPids(params);
    }

    /** The reader's screen was turned from its title bar: 1 to upright, 0 to sideways. */
    public static void trackAdReadMode(Context context, int mode) {
        report(context, "ad_read_mode", "", String.valueOf(mode), "", "");
    }

    /* An ad of a topic's page (primary channel) or of its comment page (secondary channel). */
    public static void reportRequestPrimary(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_REQUEST, vendorPid, "primary-" + position, title, vendorName);
    }

    public static void reportRequestSecondary(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_REQUEST, vendorPid, "secondary-" + position, title, vendorName);
    }

    public static void reportShowPrimary(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, "primary-" + position, title, vendorName);
    }

    public static void reportShowSecondary(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, "secondary-" + position, title, vendorName);
    }

    public static void reportClickPrimary(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, "primary-" + position, title, vendorName);
    }

    public static void reportClickSecondary(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, "secondary-" + position, title, vendorName);
    }

    public static String encodeParams(ArrayList<HashMap<String, Object>> params) {
        return joinVendorPids(params);
    }

    /* An ad at a position of a comment list; "bidding" when the ad platform's bidding served it. */
    public static void reportRequest(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_REQUEST, vendorPid, String.valueOf(position), title, vendorName);
    }

    public static void reportBiddingRequest(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_REQUEST, vendorPid, "bidding-" + position, title, vendorName);
    }

    public static void reportShow(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, String.valueOf(position), title, vendorName);
    }

    public static void reportBiddingShow(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, "bidding-" + position, title, vendorName);
    }

    public static void reportClick(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, String.valueOf(position), title, vendorName);
    }

    public static void reportBiddingClick(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, "bidding-" + position, title, vendorName);
    }

    public static String formatParams(ArrayList<HashMap<String, Object>> params) {
        return joinVendorPids(params);
    }

    /* An ad of a post list: source 1 a circle's posts, 2 the hot posts. */
    public static void onAdRequest(int source, Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_REQUEST, vendorPid, "posts" + source + "-" + position, title, vendorName);
    }

    public static void onAdShow(int source, Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, "posts" + source + "-" + position, title, vendorName);
    }

    public static void onAdClickFromFirstSource(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, "posts1-" + position, title, vendorName);
    }

    public static void onAdClickFromSecondSource(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, "posts2-" + position, title, vendorName);
    }

    public static String toPidString(ArrayList<HashMap<String, Object>> params) {
        return joinVendorPids(params);
    }

    /* An ad of the home banner carousel at a position, on a screen (tag). */
    public static void reportRequest(Context context, String vendorPid, int position, String title, String vendorName, String tag) {
        report(context, EVENT_REQUEST, vendorPid, tag + "-" + position, title, vendorName);
    }

    public static void reportShow(Context context, String vendorPid, int position, String title, String vendorName, String tag) {
        report(context, EVENT_SHOW, vendorPid, tag + "-" + position, title, vendorName);
    }

    /** Reports the click and returns the place it was reported for, which the ad's route carries on. */
    public static String reportClick(Context context, String vendorPid, int position, String title, String vendorName, String tag) {
        String place = tag + "-" + position;
        report(context, EVENT_CLICK, vendorPid, place, title, vendorName);
        return place;
    }

    public static String buildVendorPids(ArrayList<HashMap<String, Object>> params) {
        return joinVendorPids(params);
    }

    /* An ad of a ranking theme's ad row; position is the theme's. */
    public static void reportAdRequest(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_REQUEST, vendorPid, "rankTheme-" + position, title, vendorName);
    }

    public static void reportAdShow(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_SHOW, vendorPid, "rankTheme-" + position, title, vendorName);
    }

    public static void reportAdClick(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, "rankTheme-" + position, title, vendorName);
    }

    public static String buildPlatformString(ArrayList<HashMap<String, Object>> params) {
        return joinVendorPids(params);
    }

    /** The ad platform's slots of a place's ads (adplace_id each). */
    public static ArrayList<HashMap<String, Object>> collectVendorPids(ArrayList<AdEntity.Ad.Ads> ads) {
        ArrayList<HashMap<String, Object>> slots = new ArrayList<>();
        if (ads != null) {
            for (AdEntity.Ad.Ads ad : ads) {
                HashMap<String, Object> slot = new HashMap<>();
                slot.put("adplace_id", ad.getVendorPid());
                slots.add(slot);
            }
        }
        return slots;
    }

    public static AdEntity.Ad.Ads getFirstAd(ArrayList<AdEntity.Ad.Ads> ads) {
        return ads == null || ads.isEmpty() ? null : ads.get(0);
    }

    public static String getVendorPid(AdEntity.Ad.Ads ads) {
        return toVendorPid(ads);
    }

    /** The aggregated platform a post-list ad came from: 1 the app's ad platform, 0 unknown. */
    public static int getChannelEnum(String adPlatform) {
        return adPlatform == null || adPlatform.isEmpty() ? 0 : 1;
    }

    public static String getChannelName(int channel) {
        return channel == 1 ? "api" : "unknown";
    }

    /** An ad at a position of a circle's post list was tapped. */
    public static void onAdClick(Context context, String vendorPid, int position, String title, String vendorName) {
        report(context, EVENT_CLICK, vendorPid, String.valueOf(position), title, vendorName);
    }
}
