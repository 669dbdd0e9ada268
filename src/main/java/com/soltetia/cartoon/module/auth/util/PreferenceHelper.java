/*
 * Writes one long into the app's private "one_key_login" preferences file through the application
 * instance; apply() saves it asynchronously without blocking the caller.
 */
package com.soltetia.cartoon.module.auth.util;

import android.content.Context;

import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * The one-key login's own preferences (request timestamps).
 */
public class PreferenceHelper {
    private static final String NAME = "one_key_login";

    public static void putLong(String key, long value) {
        ManhuarenApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
