/*
 * Wraps two private SharedPreferences files of the application: one for typed string, int, long
 * and boolean values, the other for the text values of putValue/getValue. Each call fetches its
 * file through the application instance, so the static methods need no Context. Each write commits
 * with apply().
 */
package com.soltetia.cartoon.module.save.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * The app's SharedPreferences. Typed values (putString/putInt/...) and the text values of
 * putValue/getValue are kept in two separate files, so a key is read back with the family it was
 * written with.
 */
public class PrefStore {
    /**
     * Holds the typed values. getPreferences opens this same file for callers that bring their own
     * Context, so both paths see one store.
     */
    private static final String PREFS_NAME = "manhuaren_settings";
    /**
     * Holds only the text of putValue/getValue, so a key written there is not visible to
     * getString.
     */
    private static final String VALUES_NAME = "manhuaren_values";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return getPreferences(ManhuarenApplication.getInstance());
    }

    private static SharedPreferences values() {
        return ManhuarenApplication.getInstance().getSharedPreferences(VALUES_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get in this process already sees the value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // An absent key yields the empty string here, whereas getValue yields null.
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putValue(String key, String value) {
        values().edit().putString(key, value).apply();
    }

    /** The stored text, or null when none is stored. */
    public static String getValue(String key) {
        return values().getString(key, null);
    }
}
