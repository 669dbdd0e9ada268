package com.johnny.http.util;

import android.util.Log;

/** Stands in for the johnny http library's LogUtil: debug and warning lines to logcat. */
public class LogUtil {
    public static void debug(String message) {
        Log.d("johnny", String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w("johnny", String.valueOf(message));
    }
}
