package com.soltetia.cartoon.common.utils;

import android.app.Activity;

import com.inmobi.sdk.InMobiSdk;

/** Readies the InMobi SDK before an InMobi ad is asked for; the SDK starts once per app. */
public class ActivityUtils {
    private static final String INMOBI_ACCOUNT_ID = "";

    public static void prepare(Activity activity) {
        if (activity != null && !InMobiSdk.isInitialized()) {
            InMobiSdk.init(activity.getApplicationContext(), INMOBI_ACCOUNT_ID);
        }
    }

    public static void init(Activity activity) {
        prepare(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        prepare(activity);
    }
}
