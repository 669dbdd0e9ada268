/*
 * Reports soft-keyboard changes by watching how much of the window is visible. It also shows,
 * hides or toggles the keyboard through InputMethodManager, swallowing any exception those calls
 * throw.
 */
package com.soltetia.cartoon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {
    /**
     * 添加软键盘状态改变监听
     */
    public static void addKeyboardListener(final Activity context, final OnKeyboardChangeListener listener) {
        // Registered on the decor view's tree, so the check runs after every layout pass of the
        // window.
        final View decorView = context.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last reported difference. Starting at -1 means the first layout reports unless its
            // difference is itself -1, and later passes report only when the value changes.
            int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // recentHeight is the visible frame's height; height is how many pixels of the
                // decor view lie outside it.
                int recentHeight = r.bottom - r.top;
                int displayHeight = decorView.getHeight();
                final int height = displayHeight - recentHeight;
                if (lastHeight != height) {
                    // The keyboard counts as hidden when more than 80% of the decor height is
                    // visible. Decor 2000 and visible 1200 give height 800 and ratio 0.6, so the
                    // listener gets (800, true).
                    boolean isKeyboardHidden = ((double) recentHeight / (double) displayHeight) > 0.80;
                    listener.onKeyboardChanged(height, !isKeyboardHidden);
                }
                lastHeight = height;
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(final EditText editText, Activity context) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(final EditText editText, Activity context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            //强制显示软键盘
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏当前窗口的软键盘
     */
    public static boolean hideCurrentKeyboard(final Activity context) {
        try {
            // When no view has focus, getCurrentFocus() returns null and the resulting exception
            // is caught, so false is returned; otherwise the result of hideSoftInputFromWindow
            // comes back.
            return ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 切换软键盘状态
     */
    public static void toggleKeyboard(final EditText editText, Activity context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }

    /**
     * 键盘状态改变监听接口
     */
    public interface OnKeyboardChangeListener {
        /**
         * height is the decor height minus the visible height in pixels; isSoftKeyboard is true
         * when at most 80% of the decor height is visible.
         */
        void onKeyboardChanged(int height, boolean isSoftKeyboard);
    }
}
