package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the NetEase network diagnosis SDK's service (its names as the app's code has
 * them). This build has no diagnosis: c(String[]) starts it and it ends at once with an empty
 * log, on the main thread; a(true) stops it.
 */
public class b_2 {
    private final a_2 listener;
    private boolean stopped;

    public b_2(Context context, String appCode, String appName, String appVersion, String userId, String deviceId,
               String domain, String carrierName, String isoCountryCode, String mobileCountryCode, String mobileNetCode,
               a_2 listener) {
        this.listener = listener;
    }

    /** Whether to trace with the native library: nothing to trace with here. */
    public void c(boolean useJniTrace) {
    }

    public void c(String[] params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && listener != null) {
                    listener.a("");
                }
            }
        });
    }

    public void a(boolean stop) {
        stopped = stop;
    }
}
