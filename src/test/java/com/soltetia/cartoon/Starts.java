package com.soltetia.cartoon;

import android.content.Context;

/** What the host does before the program starts: points the app's base-URL settings at the server replacement. */
public final class Starts {
    private Starts() {
    }

    public static void pointAt(Context context, String baseUrl) {
        // The core part sets base_url_config, manga_baseurl_config, club_baseurl_config, log_baseurl_config,
        // ads_baseurl_config, sub_account_baseurl_config and pay_baseurl_config here through AppSettings.
    }
}
