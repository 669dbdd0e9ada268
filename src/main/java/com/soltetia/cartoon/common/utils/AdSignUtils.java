package com.soltetia.cartoon.common.utils;

import android.view.View;
import android.widget.ImageView;

import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The "ad" mark on an ad: shown only when the ad asks for it (isShowAdSign 1), with the ad's own
 * mark image when it has one, else the app's.
 */
public class AdSignUtils {

    public static void showAdSign(ImageView signView, int isShowAdSign, String adSignUrl, ImageLoader imageLoader) {
        if (signView == null) {
            return;
        }
        if (isShowAdSign != 1) {
            signView.setVisibility(View.GONE);
            return;
        }
        signView.setVisibility(View.VISIBLE);
        if (StringUtils.isEmptyString(adSignUrl) || imageLoader == null) {
            signView.setImageResource(R.mipmap.icon_ad_mark);
        } else {
            imageLoader.displayImage(adSignUrl, signView);
        }
    }

    public static void applyAdSign(ImageView signView, int isShowAdSign, String adSignUrl, ImageLoader imageLoader) {
        showAdSign(signView, isShowAdSign, adSignUrl, imageLoader);
    }

    public static void bindAdSign(ImageView signView, int isShowAdSign, String adSignUrl, ImageLoader imageLoader) {
        showAdSign(signView, isShowAdSign, adSignUrl, imageLoader);
    }
}
