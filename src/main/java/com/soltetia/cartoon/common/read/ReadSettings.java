/*
 * The comic reader's settings, each a boolean or int in AppSettings under a fixed key. Every
 * getter passes its own default, which is returned while nothing has been stored; every setter
 * writes straight through, so the next read sees it. Several getters are twins that read the same
 * key (isDarkMode, isInstantScroll, isShowStatusBar, isShowVirtualKey). Keys come from
 * AppConfig.ReadConfigKeys, AppConfig.ConfigKeys for two app-wide switches, or the private strings
 * below.
 */
package com.soltetia.cartoon.common.read;

import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.save.AppSettings;

/**
 * The comic reader's settings, kept in AppSettings under the keys of AppConfig.ReadConfigKeys
 * (and a few of their own where AppConfig has none). Modes: 1 and 2 as the reader's mode
 * switches set them.
 */
public class ReadSettings {
    /**
     * These strings are the stored keys themselves: renaming one makes saved values unreachable
     * and the getter falls back to its default.
     */
    private static final String longPress = "read_is_long_press_config";
    private static final String touchOrientation = "read_touch_orientation_config";
    private static final String virtualKey = "read_is_show_virtual_key_config";
    private static final String leftRight = "read_is_left_right_config";
    private static final String wifiSync = "read_is_wifi_sync_config";
    private static final String readModeRemind = "read_mode_remind_config";
    private static final String chapterSwitchRemind = "read_chapter_switch_remind_config";
    private static final String paidEpisodeRemind = "read_paid_episode_remind_config";
    private static final String messageAllowed = "read_is_message_allowed_config";

    /**
     * dft is returned only when the key holds no value; a stored false is returned as false.
     */
    private static boolean get(String key, boolean dft) {
        return AppSettings.getBooleanWithDefault(key, dft);
    }

    private static void set(String key, boolean value) {
        AppSettings.putBoolean(key, value);
    }

    // ---- night mode ----

    public static boolean isNightMode() {
        // Off until the user turns it on.
        return get(AppConfig.ReadConfigKeys.isShowNightMode, false);
    }

    public static boolean isDarkMode() {
        return isNightMode();
    }

    public static void setNightMode(boolean night) {
        set(AppConfig.ReadConfigKeys.isShowNightMode, night);
    }

    // ---- reading modes and speed ----

    public static int getVerticalMode() {
        // Both mode getters default to 1 when unset.
        return AppSettings.getIntWithDefault(AppConfig.ReadConfigKeys.verticalReadMode, 1);
    }

    public static void setVerticalMode(int mode) {
        AppSettings.putInt(AppConfig.ReadConfigKeys.verticalReadMode, mode);
    }

    public static int getHorizontalMode() {
        return AppSettings.getIntWithDefault(AppConfig.ReadConfigKeys.horizontalReadMode, 1);
    }

    public static void setHorizontalMode(int mode) {
        AppSettings.putInt(AppConfig.ReadConfigKeys.horizontalReadMode, mode);
    }

    public static int getTouchOrientation() {
        // Default 0 keeps the normal sides; the tap dispatcher swaps left and right only when this
        // is exactly 1.
        return AppSettings.getIntWithDefault(touchOrientation, 0);
    }

    public static void setTouchOrientation(int orientation) {
        AppSettings.putInt(touchOrientation, orientation);
    }

    /** Automatic scrolling speed, 1 and up (the seek bar shows it less one). */
    public static int getAutomaticSpeed() {
        // Default 3, which the seek bar shows as 2; the value is stored as given, with no range
        // check here.
        return AppSettings.getIntWithDefault(AppConfig.ReadConfigKeys.autoTime, 3);
    }

    public static void setAutomaticSpeed(int speed) {
        AppSettings.putInt(AppConfig.ReadConfigKeys.autoTime, speed);
    }

    // ---- switches ----

    public static boolean isVolumePage() {
        // Volume-key page turning is on by default.
        return get(AppConfig.ReadConfigKeys.isVolumePage, true);
    }

    public static void setVolumePage(boolean on) {
        set(AppConfig.ReadConfigKeys.isVolumePage, on);
    }

    public static boolean isSectionRemind() {
        // Chapter alerts, episode filtering, bottom info, time and power and scrawl all default to
        // true.
        return get(AppConfig.ReadConfigKeys.isChapterAlert, true);
    }

    public static void setSectionRemind(boolean on) {
        set(AppConfig.ReadConfigKeys.isChapterAlert, on);
    }

    public static boolean isFilterEpisode() {
        return get(AppConfig.ReadConfigKeys.isFilterEpisode, true);
    }

    public static void setFilterEpisode(boolean on) {
        set(AppConfig.ReadConfigKeys.isFilterEpisode, on);
    }

    public static boolean isRemoveAnimations() {
        return get(AppConfig.ReadConfigKeys.isRemoveAnimations, false);
    }

    /** Pages turn without the scrolling animation. */
    public static boolean isInstantScroll() {
        // Same key as isRemoveAnimations, so setRemoveAnimations changes both.
        return isRemoveAnimations();
    }

    public static void setRemoveAnimations(boolean on) {
        set(AppConfig.ReadConfigKeys.isRemoveAnimations, on);
    }

    public static boolean isStatusBarShown() {
        // Default false: the status bar stays hidden in the reader until switched on.
        return get(AppConfig.ReadConfigKeys.isShowStartBar, false);
    }

    public static boolean isShowStatusBar() {
        return isStatusBarShown();
    }

    public static void setStatusBar(boolean shown) {
        set(AppConfig.ReadConfigKeys.isShowStartBar, shown);
    }

    public static boolean isShowBottomInfo() {
        return get(AppConfig.ReadConfigKeys.isShowSection, true);
    }

    public static void setBottomInfo(boolean shown) {
        set(AppConfig.ReadConfigKeys.isShowSection, shown);
    }

    public static boolean isTimePowerShown() {
        return get(AppConfig.ReadConfigKeys.isShowTimePower, true);
    }

    public static void setTimePower(boolean shown) {
        set(AppConfig.ReadConfigKeys.isShowTimePower, shown);
    }

    public static boolean isScrawlEnabled() {
        return get(AppConfig.ReadConfigKeys.isShowScrawl, true);
    }

    public static void setScrawlFunction(boolean on) {
        set(AppConfig.ReadConfigKeys.isShowScrawl, on);
    }

    public static boolean isVirtualKeyboard() {
        // Uses a private key, defaulting to shown.
        return get(virtualKey, true);
    }

    public static boolean isShowVirtualKey() {
        return isVirtualKeyboard();
    }

    public static void setVirtualKeyboard(boolean shown) {
        set(virtualKey, shown);
    }

    public static boolean isUpdateRemind() {
        // These two read app-wide keys from AppConfig.ConfigKeys, so the same switches changed
        // elsewhere in the app show here.
        return get(AppConfig.ConfigKeys.updateAlert, true);
    }

    public static void setUpdateRemind(boolean on) {
        set(AppConfig.ConfigKeys.updateAlert, on);
    }

    public static boolean isAlertDownloadOnWifi() {
        return get(AppConfig.ConfigKeys.downloadTip, true);
    }

    public static boolean isLongPressEnabled() {
        // Long press on a picture is allowed unless false has been stored.
        return get(longPress, true);
    }

    public static void setLeftRight(boolean on) {
        set(leftRight, on);
    }

    public static void setWifiSync(boolean on) {
        set(wifiSync, on);
    }

    public static void setReadModeRemind(boolean on) {
        set(readModeRemind, on);
    }

    public static void setChapterSwitchRemind(boolean on) {
        set(chapterSwitchRemind, on);
    }

    public static void setPaidEpisodeRemind(boolean on) {
        set(paidEpisodeRemind, on);
    }

    public static boolean isMessageAllowed() {
        return get(messageAllowed, true);
    }

    // ---- first-use tips: shown until dismissed ----

    public static boolean isVerticalTipEnabled() {
        // Each first-use tip reads true until its setter stores false, after which the tip stays
        // hidden.
        return get(AppConfig.ReadConfigKeys.tipFirstVerticalConfig, true);
    }

    public static void setVerticalLineTipShown(boolean show) {
        set(AppConfig.ReadConfigKeys.tipFirstVerticalConfig, show);
    }

    public static boolean isHorizontalTipEnabled() {
        return get(AppConfig.ReadConfigKeys.tipFirstHorizontalConfig, true);
    }

    public static void setHorizontalLineTipShown(boolean show) {
        set(AppConfig.ReadConfigKeys.tipFirstHorizontalConfig, show);
    }

    public static boolean isLeftRightTipEnabled() {
        return get(AppConfig.ReadConfigKeys.tipFirstLeftRightConfig, true);
    }

    /**
     * Writes the left-right tip key, the one isLeftRightTipEnabled reads, not the vertical tip's
     * key.
     */
    public static void setVerticalMangaTipShown(boolean show) {
        set(AppConfig.ReadConfigKeys.tipFirstLeftRightConfig, show);
    }
}
