package com.johnny.http.util;

import android.util.Log;

/** Stands in for the johnny http library's HttpLogger: logs a caught exception. */
public class HttpLogger {
    public static void printException(Throwable e) {
        Log.w("johnny", e);
    }
}
