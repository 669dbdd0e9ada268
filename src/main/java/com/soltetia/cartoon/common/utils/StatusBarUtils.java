/*
 * Styles the status bar of app activities: on KitKat or above the window gets the
 * translucent-status flag, and SystemBarTintManager draws a colored view behind the bar. The tint
 * is black for a few activities picked by simple class name, or in night mode, and otherwise an
 * app color resource. A separate static helper reads the status bar height from the platform's
 * internal dimension resources by reflection.
 */
package com.soltetia.cartoon.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.config.ResourceIds;

import java.lang.reflect.Field;

/**
 * 类描述：Android4.4 透明状态栏
 * 沉浸式状态栏
 */
public class StatusBarUtils {

    public void applyActivityStyle(BaseActivity activity, boolean isNightMode) {
        String activityClassName = activity.getClass().getSimpleName();
        // Activities are matched by simple class name, so renaming ReadActivity or the three
        // black-tinted activities below silently changes their styling.
        if ("ReadActivity".equals(activityClassName)) {
            return;
        }
        if (com.soltetia.cartoon.common.utils.DeviceUtils.isKitKatOrAbove()) {
            setTranslucentStatus((Activity) activity, true);
        }
        // The tint manager is created and enabled even below KitKat, where the translucent flag
        // was not set.
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        if ("LogoActivity".equals(activityClassName) || "DetailActivityOld".equals(activityClassName) || "CircleContentsActivity".equals(activityClassName)) {
            tintManager.setStatusBarTintResource(android.R.color.black);
        } else {
            if (isNightMode) {
                tintManager.setStatusBarTintResource(android.R.color.black);
            } else {
                tintManager.setStatusBarTintResource(ResourceIds.color.color_1);
            }
        }
    }
    /**
     * 获取当前的手机的状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = -1;
        try {
            // Loads the internal dimen class, reads the resource id held in its status_bar_height
            // field, then converts that id to pixels; any failure leaves the result at -1, which
            // callers must handle.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared, leaving the other window flags as
            // they were, and setAttributes is what makes the change take effect.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
