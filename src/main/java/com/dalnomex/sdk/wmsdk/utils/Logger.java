/*
 * Writes debug-level messages to Android's log under the given tag; a null message is logged as
 * the text "null".
 */
package com.dalnomex.sdk.wmsdk.utils;

import android.util.Log;

/** The wmsdk's debug log. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
