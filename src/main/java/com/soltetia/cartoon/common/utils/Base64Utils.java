package com.soltetia.cartoon.common.utils;

import android.util.Base64;

/** Base64 without line breaks, as RsaUtils reads keys and writes signatures. */
public class Base64Utils {
    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
