package com.soltetia.cartoon.module.txtread.utils;

import com.soltetia.cartoon.module.save.AppSettings;

/**
 * The novel reader's switches of SettingTxtReadActivity: paging mode (overlapped left and right
 * pages, or rolling), label 1 shows the status bar, label 2 the page's bottom info, label 3 turns
 * pages with the volume keys; and the screen-off time type (0..4).
 */
public class TxtReadConfig {

    public static boolean isOverlappedMode() {
        return AppSettings.getBooleanWithDefault("txtread_overlapped", true);
    }

    public static void setOverlappedMode(boolean overlapped) {
        AppSettings.putBoolean("txtread_overlapped", overlapped);
    }

    public static boolean isLeftAndRightModel() {
        return isOverlappedMode();
    }

    public static boolean isSettingLabel1On() {
        return AppSettings.getBooleanWithDefault("txtread_label1", false);
    }

    public static void setSettingLabel1On(boolean on) {
        AppSettings.putBoolean("txtread_label1", on);
    }

    public static boolean isSettingLabel2On() {
        return AppSettings.getBooleanWithDefault("txtread_label2", true);
    }

    public static void setSettingLabel2On(boolean on) {
        AppSettings.putBoolean("txtread_label2", on);
    }

    public static boolean isSettingLabel3On() {
        return AppSettings.getBooleanWithDefault("txtread_label3", false);
    }

    public static void setSettingLabel3On(boolean on) {
        AppSettings.putBoolean("txtread_label3", on);
    }

    public static boolean isShowStartBarConfig() {
        return isSettingLabel1On();
    }

    public static boolean isShowBottomInfo() {
        return isSettingLabel2On();
    }

    public static boolean isVolumePageConfig() {
        return isSettingLabel3On();
    }

    public static int getTimeType() {
        return AppSettings.getIntWithDefault("txtread_time_type", 4);
    }

    public static void setTimeType(int timeType) {
        AppSettings.putInt("txtread_time_type", timeType);
    }
}
