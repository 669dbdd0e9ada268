/*
 * Every public method funnels into the four-argument showToast, which drops a null context or
 * blank text and then shows the toast on the main thread: at once when the caller is already
 * there, else posted through a Handler on the main looper. The static toast is therefore touched
 * only on the main thread, and building it from the application context keeps no activity
 * reachable through that static field.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * Toasts from any thread. Every form ends in showToast(Context, String, ToastPersonType, int);
 * a blank text shows nothing.
 */
public class ToastUtils {

    /** The mood of a toast: a success, a failure, a reward, or a plain message. */
    public enum ToastPersonType {
        SUCCEED, FAILURE, PRIDE, NONE, GONE
    }

    /**
     * Null until the first toast is shown; afterwards it holds the latest one, whether or not it
     * is still on screen.
     */
    private static Toast toast;

    public static void showToast(final Context context, final String text, ToastPersonType type, final int duration) {
        if (context == null || StringUtils.isBlankObject(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // One toast at a time: a new one replaces the one still showing.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
                toast.show();
            }
        };
        // Looper.myLooper() is null on a thread without a looper, and such a thread also takes the
        // posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, ToastPersonType.NONE, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, ToastPersonType type) {
        showToast(ManhuarenApplication.getInstance(), text, type, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        showToast(text, ToastPersonType.NONE);
    }

    /**
     * Resource forms resolve the string through the application instance first, so an unknown
     * resId throws there, on the calling thread, rather than showing nothing.
     */
    public static void showToast(int resId, ToastPersonType type) {
        showToast(ManhuarenApplication.getInstance().getString(resId), type);
    }

    /**
     * Of the resource forms only this one lets the caller choose the duration; the others use
     * Toast.LENGTH_SHORT.
     */
    public static void showToast(int resId, int duration) {
        showToast(ManhuarenApplication.getInstance(), ManhuarenApplication.getInstance().getString(resId), ToastPersonType.NONE, duration);
    }

    public static void showToast(int resId) {
        showToast(resId, ToastPersonType.NONE);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(String text, ToastPersonType type) {
        showToast(text, type);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(int resId, ToastPersonType type) {
        showToast(resId, type);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showTypedToast(String text, ToastPersonType type) {
        showToast(text, type);
    }

    public static void showTypeToast(int resId, ToastPersonType type) {
        showToast(resId, type);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showResource(int resId) {
        showToast(resId);
    }

    public static void showIn(Context context, String text) {
        showToast(context, text);
    }

    /**
     * The duration goes to Toast.makeText unchanged, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showMessage(String text, int duration) {
        showToast(ManhuarenApplication.getInstance(), text, ToastPersonType.NONE, duration);
    }
}
