package com.soltetia.cartoon.common.utils;

import android.content.Context;

import com.soltetia.cartoon.common.analytics.AdStatistics;

/**
 * Opens the target of one of the app's own ads: the route url names the screen (an activity class,
 * or "manhuaren://" with a link), the route params its extras; the click is reported first.
 */
public class AdRouter {

    /** The banners' and home ad rows' own ads: no place or vendor name to report. */
    public static void route(Context context, String adId, String routeUrl, String routeParams) {
        route(context, adId, routeUrl, routeParams, "", "");
    }

    public static void route(Context context, String adId, String routeUrl, String routeParams, String place, String vendorName) {
        AdStatistics.onAdClick(context, adId, place, vendorName);
        if (StringUtils.isEmptyString(routeUrl)) {
            return;
        }
        JumpUtils.jumpToActivityByName(context, routeUrl, routeParams);
    }

    public static void openModuleRoute(Context context, String adId, String routeUrl, String routeParams, String place, String vendorName) {
        route(context, adId, routeUrl, routeParams, place, vendorName);
    }

    /** The comment lists' and the fan circle's ad rows. */
    public static void open(Context context, String adId, String routeUrl, String routeParams, String place, String vendorName) {
        route(context, adId, routeUrl, routeParams, place, vendorName);
    }

    public static void openAd(Context context, String adId, String routeUrl, String routeParams, String place, String vendorName) {
        route(context, adId, routeUrl, routeParams, place, vendorName);
    }

    /** The Me tab's ad rows: the target by the ad's skip type, with its id, title and url. */
    public static void open(Context context, int skipType, String url, String id, String title) {
        JumpUtils.jumpByAdType(context, skipType, title, id, url);
    }

    /** Opens a home banner ad's module route (the click is already reported under place). */
    public static void open(Context context, com.soltetia.cartoon.entity.HomeBannerEntity entity, String place, String vendorName) {
        if (entity == null || StringUtils.isEmptyString(entity.getModuleRouteURL())) {
            return;
        }
        JumpUtils.jumpToActivityByName(context, entity.getModuleRouteURL(), entity.getModuleRouteParams());
    }
}
