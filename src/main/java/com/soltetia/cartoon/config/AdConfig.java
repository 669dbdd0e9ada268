package com.soltetia.cartoon.config;

/**
 * Switches of the reader's ad slots for this run: each starts on and is turned off once the
 * server or a VIP's ad removal says so (the recommendation ad after a chapter, the ad page after
 * the last picture, interstitial pictures between chapters).
 */
public class AdConfig {
    public static String appId = "";
    public static boolean showRecommendAd = true;
    public static boolean showAfterLastAd = true;
    public static boolean recommendAdEnabled = true;
    public static boolean interstitialEnabled = true;
}
