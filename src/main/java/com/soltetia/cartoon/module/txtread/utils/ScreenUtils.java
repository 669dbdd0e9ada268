/*
 * Pixel sizes come from the application's current display metrics, fetched anew on each call.
 */
package com.soltetia.cartoon.module.txtread.utils;

import android.util.DisplayMetrics;

/**
 * Screen sizes of the novel reader, in pixels.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return ReadContextUtils.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // giving 28.
        return (int) (dp * metrics().density + 0.5f);
    }
}
