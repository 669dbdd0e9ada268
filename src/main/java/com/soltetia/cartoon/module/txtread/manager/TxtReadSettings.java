/*
 * Reads and writes the text reader's user preferences as key-value pairs through AppSettings;
 * night mode is the exception and is delegated to ReadSettings. Each getter supplies a default
 * when nothing is stored. applyBackgroundAlpha darkens the activity's overlay view and also
 * persists the value that getReadLight later returns.
 */
package com.soltetia.cartoon.module.txtread.manager;

import android.graphics.Color;
import android.view.View;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.module.save.AppSettings;

public class TxtReadSettings {
    /**
     * Night-mode overlay alpha when the light setting is 0; applyBackgroundAlpha subtracts the
     * setting from it.
     */
    public static final int MAX_BG_ALPHA = 220;//最大背景透明度

    public static void saveTheme(int theme) {
        AppSettings.putInt("txtread_theme", theme);
    }

    public static int getTheme() {
        // Returns theme 1 until saveTheme has stored a value.
        return AppSettings.getIntWithDefault("txtread_theme", TxtReadResources.THEME_1);
    }

    public static void setReadNight(boolean isNight) {
        ReadSettings.setNightMode(isNight);
    }

    public static boolean isReadNight() {
        return ReadSettings.isNightMode();
    }

    public static void setLeftHanded(boolean leftHanded) {
        AppSettings.putBoolean("txtread_isLeft", leftHanded);
    }

    public static boolean isLeftHanded() {
        return AppSettings.getBooleanWithDefault("txtread_isLeft", false);
    }

    public static void setFontSize(int size) {
        // An empty key gives the shared key "-readFontSize"; getFontSizeFor with another prefix
        // stores a separate size.
        setFontSizeFor("", size);
    }

    public static int getFontSize() {
        return getFontSizeFor("");
    }

    public static int getFontSizeFor(String key) {
        // The default is text_size_24 in pixels as returned by getDimension, truncated to an int.
        return AppSettings.getIntWithDefault(fontSizeKey(key), (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.text_size_24));
    }

    public static void setFontSizeFor(String key, int size) {
        AppSettings.putInt(fontSizeKey(key), size);
    }

    private static String fontSizeKey(String key) {
        return key + "-readFontSize";
    }

    public static void setReadLight(int alpha) {
        AppSettings.putInt("txtread_read_light", alpha);
    }

    public static int getReadLight() {
        // Defaults to 40, which in day mode gives applyBackgroundAlpha an overlay alpha of 120 -
        // 40*3 = 0.
        return AppSettings.getIntWithDefault("txtread_read_light", 40);
    }

    /**
     * 自动阅读速度
     */
    public static void setAutoSpeedSaved(int speed) {
        AppSettings.putInt("txtread_auto_speed", speed);
    }

    public static int getAutoSpeed() {
        return AppSettings.getIntWithDefault("txtread_auto_speed", 1);
    }

    /**
     * 设置背景透明度
     *
     * @param alpha 数值
     */
    public static void applyBackgroundAlpha(BaseActivity activity, int alpha) {
        if (activity == null) return;
        View back = activity.getDarkModelView();
        if (back == null) return;
        // Night: a setting of 40 gives overlay alpha 220 - 40 = 180. Day: 20 gives 120 - 60 = 60
        // and 40 gives 0, so larger values leave the page lighter.
        if (ReadSettings.isNightMode()) back.setBackgroundColor(Color.argb(MAX_BG_ALPHA - alpha, 0, 0, 0));
        else back.setBackgroundColor(Color.argb(120 - alpha * 3, 0, 0, 0));
        // Saved only after a non-null activity and overlay view were found; the early returns
        // leave the stored value unchanged.
        setReadLight(alpha);
    }

    /**
     * 是否显示简洁模式
     */
    public static void setSimpleStyle(boolean isSimpleStyle) {
        AppSettings.putBoolean("txtread_isSimpleStyle", isSimpleStyle);
    }

    public static boolean isSimpleStyle() {
        // Simple style is on until the user turns it off.
        return AppSettings.getBooleanWithDefault("txtread_isSimpleStyle", true);
    }

}
