/*
 * Sends SDK log lines to android.util.Log under one tag. The info and format helpers call i or d,
 * and those check ConfigFlags.logEnabled on each call, so changing the flag takes effect at once.
 */
package com.pridefen.ads.utils;

import android.util.Log;

import com.pridefen.ads.config.ConfigFlags;

/** The SDK's log: writes only while ConfigFlags.logEnabled is on, errors always. */
public final class YeLog {
    private static final String TAG = "CTAds";

    private YeLog() {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (ConfigFlags.logEnabled) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void d(String msg) {
        if (ConfigFlags.logEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void dp(String format, String arg) {
        d(String.format(format, arg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
