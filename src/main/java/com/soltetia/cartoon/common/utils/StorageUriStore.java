/*
 * Keeps one storage URI in private shared preferences so it survives restarts. Saving overwrites
 * it, clearing removes it, and reading turns it back into a Uri.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class StorageUriStore {
    private static final String PREFS_NAME = "storage_access_framework";
    private static final String KEY_LATEST_URI = "latest_uri";

    public static void saveLatestUri(Context context, @NonNull Uri uri) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LATEST_URI, uri.toString());
        // commit writes synchronously on the calling thread, so a read right after saving or
        // clearing already sees the change.
        editor.commit();
    }

    public static void clearLatestUri(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(KEY_LATEST_URI);
        editor.commit();
    }

    public static Uri getLatestUri(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uriStrings = preferences.getString(KEY_LATEST_URI, "");
        // A missing key and an empty stored string both give null rather than an empty Uri.
        if (TextUtils.isEmpty(uriStrings)) {
            return null;
        }
        return Uri.parse(uriStrings);
    }
}
