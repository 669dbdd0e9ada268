/*
 * Assembles the nested HashMap pieces of an ad request: slots, app, device and device IDs, user
 * and location. Values come from CarrierUtils, Build and ManhuarenApplication. Every builder wraps
 * its puts in try/catch and logs through HttpLogger. After an exception adSlotParams returns null,
 * while the others return the entries added before the failure. commonParams nests appParams, and
 * deviceParams nests deviceIdParams. gadid is a mutable static read at build time, so it must be
 * set before deviceParams runs to appear in the request.
 */
package com.soltetia.cartoon.common.utils;

import android.content.res.Configuration;
import android.os.Build;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.module.xfad.CarrierUtils;
import com.johnny.http.util.HttpLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class AdParamsBuilder {
    /**
     * Empty unless a caller assigns it; deviceIdParams reads it on every call.
     */
    public static String gadid = "";

    /**
     * <adplaces>
     * <p>
     * 广告位数组	list
     */
    public static HashMap<String, Object> adPlacesParams(ArrayList<HashMap<String, Object>> adSlots) {
        // The caller's list is stored as the same object under "adplaces", so changing it later
        // changes the map's content.
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("adplaces", adSlots);
        } catch (Exception e) {
            HttpLogger.printException(e);
        }
        return params;
    }

    /**
     * 广告位
     */
    public static HashMap<String, Object> adSlotParams(int adwords, String adplaceId, int adSlotWidth, int adSlotHeight) {
        // The only builder that returns null instead of a partial map when a put throws, so
        // callers of it and of build must check for null.
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            //广告类型
            params.put("adwords", adwords);
            // 广告位标示
            params.put("adplace_id", adplaceId);
            // 广告位宽度
            params.put("width", adSlotWidth);
            // 广告位高度
            params.put("height", adSlotHeight);
        } catch (Exception e) {
            HttpLogger.printException(e);
            return null;
        }
        return params;
    }
        /**
         * user_agent	string	浏览器UA信息
         * type	string
         * app	object	app信息
         */
    public static HashMap<String, Object> build(int adwords, String adplaceId, int adSlotWidth, int adSlotHeight) {
        // Plain alias of adSlotParams with the same arguments and the same null-on-failure result.
        return adSlotParams(adwords, adplaceId, adSlotWidth, adSlotHeight);
    }

    public static HashMap<String, Object> commonParams() {
        // The app entry nests the map from appParams, so a failure inside appParams still yields a
        // map here.
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // 媒体内容分类信息
            params.put("type", "1");
            params.put("app", AdParamsBuilder.appParams());
            // 浏览器UA信息
            params.put("user_agent", CarrierUtils.getUserAgent());
        } catch (Exception e) {
            HttpLogger.printException(e);
        }
        return params;
    }

    /**
     * app	object	app信息
     */
    private static HashMap<String, Object> appParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("appid", "");
            // 应用名称
            params.put("appname", CarrierUtils.getAppName());
            //应用包名
            params.put("pkgname", ManhuarenApplication.getInstance().getPackageNameSafe());
        } catch (Exception e) {
            HttpLogger.printException(e);
        }
        return params;
    }

    /**
     * device	object	设备信息
     */
    public static HashMap<String, Object> deviceParams(String orientation) {
        // The orientation string is passed through unchanged. "type" is filled from networkType(),
        // whose -1/0/1 strings encode the device class. Screen density is sent as a string through
        // + "".
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // 设备ID集合
            params.put("deviceid", AdParamsBuilder.deviceIdParams());
            // 设备类型 0：手机  1：平板
            params.put("type", AdParamsBuilder.networkType());
            params.put("os_type", "1");
            // platform版本
            params.put("os_version", CarrierUtils.getOsVersion());
            // 手机品牌
            params.put("brand", AdParamsBuilder.getBrand());
            // 手机型号
            params.put("model", AdParamsBuilder.getModel());
            // 屏幕宽度（像素）
            params.put("screen_width", ManhuarenApplication.getScreenWidth());
            // 屏幕高度（像素）
            params.put("screen_height", ManhuarenApplication.getScreenHeight());
            // 横屏、竖屏
            params.put("orientation", orientation);
            // 设备屏幕像素密度值
            params.put("screen_density", ManhuarenApplication.getScreenDensity() + "");
            params.put("", CarrierUtils.getDeviceExtra());
        } catch (Exception e) {
            HttpLogger.printException(e);
        }
        return params;
    }

    /**
     * deviceid	object		设备ID集合
     */
    private static HashMap<String, Object> deviceIdParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // MAC地址
            params.put("mac", CarrierUtils.getMacAddress());
            // Android广告 ID
            params.put("adid", CarrierUtils.getAdId());
            // 谷歌的广告 ID
            params.put("gadid", gadid);
            // IMEI
            params.put("imei", CarrierUtils.getImei());
        } catch (Exception e) {
            HttpLogger.printException(e);
        }
        return params;
    }

    /**
     * user	object	用户信息
     */
    public static HashMap<String, Object> userParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("", CarrierUtils.getLocationInfo());
            //地理信息来源
            params.put("type", CarrierUtils.getLocationSource());
            //获取运营商代号
            params.put("nop", CarrierUtils.getNetworkOperator());
        } catch (Exception e) {
            HttpLogger.printException(e);
        }
        return params;
    }

    /**
     * location	object	地理位置
     */
    public static HashMap<String, Object> locationParams(String longitude, String latitude) {
        // Longitude and latitude strings are stored as given, with no parsing or range check.
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            //经度
            params.put("longitude", longitude);
            //纬度
            params.put("latitude", latitude);
        } catch (Exception e) {
            HttpLogger.printException(e);
        }
        return params;
    }

    /**
     * 设备类型 -1：未知  0：手机  1：平板
     *
     * @return
     */
    public static String networkType() {
        // The device class is derived from the user agent. An empty UA gives "-1". A UA with both
        // "Mobile" and "Android", such as "Linux; Android 10 ... Mobile Safari", gives "0".
        // "Android" without "Mobile" lets isTablet decide between "1" and "0". A UA without
        // "Android" stays "-1".
        String networkType = "-1";
        String userAgent = CarrierUtils.getUserAgent();
        if (StringUtils.isEmptyString(userAgent)) {
            return networkType;
        }
        if (userAgent.contains("Mobile") && userAgent.contains("Android")) {
            //手机
            networkType = "0";
        } else if (userAgent.contains("Android")) {

            if (isTablet()) {
                networkType = "1";
            } else {
                networkType = "0";
            }
        }

        return networkType;
    }

    public static boolean isTablet() {
        // Masks the size bits of screenLayout and treats both the large and the xlarge buckets as
        // tablets.
        return (ManhuarenApplication
                .getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Integer ad code constants in an abstract holder, which cannot be instantiated directly; no
     * codes between 5 and 9 are defined.
     */
    public abstract static class AdCodes {

        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_9 = 9;
    }
}
