package com.soltetia.cartoon.common.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Tints the status bar of an activity (what StatusBarUtils calls it for: a(true) turns the tint
 * on, d(colorRes) gives it a colour).
 */
public class au {
    private final Activity activity;
    private boolean enabled;

    public au(Activity activity) {
        this.activity = activity;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public void d(int colorRes) {
        if (enabled) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
