/*
 * Maps a reading-theme number from 1 to 5 to the resources that style the text reader: the
 * background drawable or bitmap, the text colour, and the battery, charging and battery-background
 * icons. Every method is a static switch on the same constants. Theme 5 is the night theme, and
 * theme 4 shares theme 1's text colour and icons. Methods returning an int give a resource id, not
 * a resolved colour or drawable, so callers resolve it themselves, as TxtReadView does through
 * ContextCompat.getColor.
 */
package com.soltetia.cartoon.module.txtread.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.module.txtread.utils.ScreenUtils;
import com.kankan.manhua.R;

/**
 * 资源文件
 */

public class TxtReadResources {

    /**
     * Theme numbers shared by every method here and stored by TxtReadSettings.saveTheme;
     * TxtReadView passes the literal 5 for night mode, so THEME_5 must stay 5.
     */
    public static final int THEME_1 = 1;
    public static final int THEME_2 = 2;
    public static final int THEME_3 = 3;
    public static final int THEME_4 = 4;
    public static final int THEME_5 = 5;

    /**
     * 设置背景主题{@link #THEME_1}-{@link #THEME_5}
     */
    public static void setBackgroundTheme(int theme, View root) {
        // A null root is ignored, and a theme outside 1–5 matches no case, so the current
        // background stays in place.
        if (root == null) return;
        switch (theme) {
            case THEME_1:
                root.setBackgroundResource(ResourceIds.mipmap.bg_txt_read_1);
                break;
            case THEME_2:
                root.setBackgroundResource(ResourceIds.mipmap.bg_txt_read_2);
                break;
            case THEME_3:
                root.setBackgroundResource(ResourceIds.mipmap.bg_txt_read_3);
                break;
            case THEME_4:
                root.setBackgroundResource(ResourceIds.mipmap.bg_txt_read_4);
                break;
            case THEME_5:
                // Unlike themes 1–4, the night theme uses a drawable resource rather than a mipmap
                // image.
                root.setBackgroundResource(ResourceIds.drawable.theme_night_bg);
                break;
        }
    }

    /**
     * 获取背景bitmap
     */
    public static Bitmap createThemeBitmap(int theme) {
        // Screen-sized ARGB_8888 bitmap that is kept only for theme 5 or an unknown theme; themes
        // 1–4 replace it with the decoded image, whose size comes from the resource rather than
        // from the screen.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
        switch (theme) {
            case THEME_1:
                bitmap = BitmapFactory.decodeResource(ManhuarenApplication.getInstance().getResources(), ResourceIds.mipmap.bg_txt_read_1);
                break;
            case THEME_2:
                bitmap = BitmapFactory.decodeResource(ManhuarenApplication.getInstance().getResources(), ResourceIds.mipmap.bg_txt_read_2);
                break;
            case THEME_3:
                bitmap = BitmapFactory.decodeResource(ManhuarenApplication.getInstance().getResources(), ResourceIds.mipmap.bg_txt_read_3);
                break;
            case THEME_4:
                bitmap = BitmapFactory.decodeResource(ManhuarenApplication.getInstance().getResources(), ResourceIds.mipmap.bg_txt_read_4);
                break;
            case THEME_5:
                // Fills the whole screen-sized bitmap with the night background colour, resolved
                // from its resource id against the application context.
                bitmap.eraseColor(ContextCompat.getColor(ManhuarenApplication.getInstance(),ResourceIds.color.color_txt_read_txt_night_bg));
                break;
        }
        // For a theme outside 1–5 the newly created bitmap is returned with no fill or image.
        return bitmap;
    }

    /**
     * 阅读内容字体色值,跟阅读背景颜色一一对应
     */
    public static int getTextColor(int theme){
        int textColor ;
        switch (theme) {
            case THEME_1:
                textColor = ResourceIds.color.color_txt_read_txt_1;
                break;
            case THEME_2:
                textColor = ResourceIds.color.color_txt_read_txt_2;
                break;
            case THEME_3:
                textColor = ResourceIds.color.color_txt_read_txt_3;
                break;
            case THEME_4:
                // Theme 4 reuses theme 1's text colour, so the two backgrounds share one text
                // colour.
                textColor = ResourceIds.color.color_txt_read_txt_1;
                break;
            case THEME_5:
                textColor = ResourceIds.color.color_txt_read_txt_night_text;
                break;
            default:
                // Unknown themes fall back to R.color.color_black, taken from R directly rather
                // than from ResourceIds.
                textColor = R.color.color_black;
                break;
        }
        return textColor;
    }

    /**
     * 阅读页面内电池图标,跟阅读背景颜色一一对应
     */
    public static int getBatteryIcon(int theme) {
        int idRes;
        switch (theme) {
            case THEME_1:
                idRes = ResourceIds.mipmap.icon_txt_read_bettery_1;
                break;
            case THEME_2:
                idRes = ResourceIds.mipmap.icon_txt_read_bettery_2;
                break;
            case THEME_3:
                idRes = ResourceIds.mipmap.icon_txt_read_bettery_3;
                break;
            case THEME_4:
                // Theme 4 and unknown themes both share theme 1's battery icon; getLightingIcon
                // and getBatteryBackground follow the same fallback, so icon and background stay
                // paired.
                idRes = ResourceIds.mipmap.icon_txt_read_bettery_1;
                break;
            case THEME_5:
                idRes = ResourceIds.mipmap.icon_txt_read_bettery_night;
                break;
            default:
                idRes = ResourceIds.mipmap.icon_txt_read_bettery_1;
                break;
        }
        return idRes;
    }

    /**
     * 阅读页面内充电图标,跟阅读背景颜色一一对应
     */
    public static int getLightingIcon(int theme) {
        int idRes;
        switch (theme) {
            case THEME_1:
                idRes = ResourceIds.mipmap.icon_txt_read_lighting_1;
                break;
            case THEME_2:
                idRes = ResourceIds.mipmap.icon_txt_read_lighting_2;
                break;
            case THEME_3:
                idRes = ResourceIds.mipmap.icon_txt_read_lighting_3;
                break;
            case THEME_4:
                idRes = ResourceIds.mipmap.icon_txt_read_lighting_1;
                break;
            case THEME_5:
                idRes = ResourceIds.mipmap.icon_txt_read_lighting_night;
                break;
            default:
                idRes = ResourceIds.mipmap.icon_txt_read_lighting_1;
                break;
        }
        return idRes;
    }

    /**
     * 阅读页面内电池图标背景,跟阅读背景颜色一一对应
     */
    public static int getBatteryBackground(int theme) {
        int idRes;
        switch (theme) {
            case THEME_1:
                idRes = ResourceIds.drawable.txtread_seekbar_battery_bg1;
                break;
            case THEME_2:
                idRes = ResourceIds.drawable.txtread_seekbar_battery_bg2;
                break;
            case THEME_3:
                idRes = ResourceIds.drawable.txtread_seekbar_battery_bg3;
                break;
            case THEME_4:
                idRes = ResourceIds.drawable.txtread_seekbar_battery_bg1;
                break;
            case THEME_5:
                // Only the night theme has its own battery background; every other theme resolves
                // to one of the three day backgrounds.
                idRes = ResourceIds.drawable.txtread_seekbar_battery_bg_night;
                break;
            default:
                idRes = ResourceIds.drawable.txtread_seekbar_battery_bg1;
                break;
        }
        return idRes;
    }
}
