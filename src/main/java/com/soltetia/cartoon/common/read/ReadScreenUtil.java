package com.soltetia.cartoon.common.read;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * The status bar of the readers and the comment screens: shown or hidden over a full-screen
 * window, and its height.
 */
public class ReadScreenUtil {

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
