/*
 * Gathers device facts for ad requests: buildDevInfo packs paging and screen values with the OS
 * version, model and user agent into one map, and the getters read identifiers, location, app
 * label and carrier name through the application context.
 */
package com.soltetia.cartoon.module.xfad;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.DeviceIdUtils;
import com.soltetia.cartoon.common.utils.LocationUtils;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/** The device facts the ad requests send (AdParamsBuilder, ApiRequests' devInfo). */
public class CarrierUtils {
    /** Android hands apps this fixed address instead of the real one. */
    private static final String NO_MAC = "02:00:00:00:00:00";

    /**
     * Values keep their Java types: the four numbers go in as Integers, the rest as Strings.
     */
    public static Map<String, Object> buildDevInfo(int pageIndex, int count, int screenWidth, int screenHeight) {
        Map<String, Object> info = new HashMap<>();
        info.put("pageIndex", pageIndex);
        info.put("count", count);
        info.put("screenWidth", screenWidth);
        info.put("screenHeight", screenHeight);
        info.put("os", "android");
        info.put("osVersion", getOsVersion());
        info.put("model", Build.MODEL);
        info.put("userAgent", getUserAgent());
        return info;
    }

    /**
     * Always the fixed NO_MAC value; the device's own address is never read.
     */
    public static String getMacAddress() {
        return NO_MAC;
    }

    public static String getUserAgent() {
        // http.agent is the Java runtime property holding the platform's default HTTP user agent.
        return StringUtils.toStringOrEmpty(System.getProperty("http.agent"));
    }

    public static String getAppName() {
        Context context = ManhuarenApplication.getInstance();
        // loadLabel resolves the app's display name from its application info through the package
        // manager.
        return StringUtils.toStringOrEmpty(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceExtra() {
        // Maker and model joined by one space: maker M and model X give "M X".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** No advertising id: the Google ad id service is not part of the app. */
    public static String getAdId() {
        // Always empty; no advertising id is looked up.
        return "";
    }

    public static String getImei() {
        return StringUtils.toStringOrEmpty(DeviceIdUtils.getImei());
    }

    public static String getLocationInfo() {
        return StringUtils.toStringOrEmpty(LocationUtils.getLocationJson());
    }

    public static String getLocationSource() {
        return "";
    }

    public static String getNetworkOperator() {
        // getSystemService can return null where no telephony service exists; an empty name is
        // returned then.
        TelephonyManager manager = (TelephonyManager) ManhuarenApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : StringUtils.toStringOrEmpty(manager.getNetworkOperatorName());
    }
}
