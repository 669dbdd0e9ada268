package com.pridefen.ads.utils;

import android.content.Context;

/** The application context the SDK was first called with. */
public final class ContextHolder {
    private static Context globalAppContext;

    private ContextHolder() {
    }

    public static void init(Context context) {
        if (globalAppContext == null && context != null) {
            globalAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getGlobalAppContext() {
        return globalAppContext;
    }
}
