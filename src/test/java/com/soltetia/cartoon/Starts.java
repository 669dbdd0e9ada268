package com.soltetia.cartoon;

import android.content.Context;

/** What the host does before the program starts: points the app's base-URL settings at the server replacement. */
public final class Starts {
    private Starts() {
    }

    /**
     * Sets base_url_config and the other base-URL settings through AppSettings (PrefStore's file)
     * and has ApiUrls read them again. Reached by name, so this compiles while AppSettings and
     * ApiUrls are still left out of the build.
     */
    public static void pointAt(Context context, String baseUrl) {
        // the ad SDK (com.pridefen.ads) asks its own ad server
        com.pridefen.ads.config.UrlConfig.setHost(baseUrl);
        String[] keys = {"base_url_config", "manga_baseurl_config", "club_baseurl_config", "log_baseurl_config",
                "ads_baseurl_config", "sub_account_baseurl_config", "pay_baseurl_config"};
        try {
            Class<?> settings = Class.forName("com.soltetia.cartoon.module.save.AppSettings");
            for (String key : keys) {
                settings.getMethod("putString", String.class, String.class).invoke(null, key, baseUrl);
            }
            Class.forName("com.soltetia.cartoon.module.http.api.ApiUrls").getMethod("reloadAllBaseUrls").invoke(null);
        } catch (ClassNotFoundException notInBuildYet) {
            // AppSettings or ApiUrls is not in the build yet: nothing reads the settings either
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
