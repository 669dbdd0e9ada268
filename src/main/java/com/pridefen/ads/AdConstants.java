package com.pridefen.ads;

import com.pridefen.ads.config.Const;

/**
 * SDK version and user agent strings.
 */
public final class AdConstants {

    public static final String VERSION_NUMBER = Const.getVersionNumber();

    public static final String USER_AGENT = "CTAdView/" + VERSION_NUMBER + " (Android)";
}
