package com.dalnomex.sdk.wmsdk.utils;

/** String checks of the wmsdk. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
