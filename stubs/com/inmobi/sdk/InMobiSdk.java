package com.inmobi.sdk;

import android.content.Context;

/* Stands in for the InMobi ad SDK (com.inmobi, not served): the SDK's start-up, which does nothing here. */
public class InMobiSdk {
    private static boolean initialized;

    public static void init(Context context, String accountId) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
