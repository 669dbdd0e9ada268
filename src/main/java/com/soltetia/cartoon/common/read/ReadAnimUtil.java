package com.soltetia.cartoon.common.read;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades of the reader's overlays (the loading view, the orientation tip).
 */
public class ReadAnimUtil {
    private static final long HIDE_DURATION = 300;

    /** Fades the view out; the listener decides what happens at the end (e.g. hiding it). */
    public static void startHideAnimation(View view, Animation.AnimationListener listener) {
        animateOut(view, HIDE_DURATION, listener);
    }

    public static void animateOut(View view, long duration, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    public static void animateIn(View view, long duration, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
