package com.pridefen.ads.manager;

import android.os.Build;

/** A device fingerprint ("ctbf") from the build's identifiers, hashed. */
public final class FingerprintManager {
    private FingerprintManager() {
    }

    public static String getFingerprint() {
        String raw = Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        return Integer.toHexString(raw.hashCode());
    }
}
