package com.pridefen.ads.config;

import android.os.Handler;
import android.os.Looper;

/** SDK-wide constants: the SDK version, the main-thread handler and the country the SDK reports. */
public final class Const {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static final String COUNTRY = "";

    private static final String VERSION_NUMBER = "2.4.1";

    private Const() {
    }

    public static String getVersionNumber() {
        return VERSION_NUMBER;
    }
}
