package com.soltetia.cartoon.common.utils;

/** Tells a second click that comes too soon after the one before. */
public class ClickUtils {
    private static long lastClickTime;

    /** Whether this click comes within millis of the last one; the click is recorded either way. */
    public static synchronized boolean isFastClick(long millis) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < millis;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(500);
    }

    public static boolean isClickAllowed() {
        return !isFastDoubleClick();
    }
}
