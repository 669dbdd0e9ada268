package com.soltetia.cartoon.module.ttad;

import android.content.Context;

import com.dalnomex.sdk.wmsdk.TTAdManager;

/**
 * Holds the one Toutiao ad manager of the app, made on first use.
 */
public class TTAdManagerHolder {
    private static TTAdManager manager;

    public static synchronized TTAdManager get(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }

    public static TTAdManager getInstance(Context context) {
        return get(context);
    }
}
