package com.pridefen.ads.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Device facts for ad requests, JSON helpers for ad replies, and view helpers. */
public final class Utils {
    private Utils() {
    }

    /** The string at the path of object keys, or "" when any step is missing. */
    public static String optStringHelper(JSONObject obj, String... path) {
        JSONObject current = obj;
        for (int i = 0; i < path.length - 1 && current != null; i++) {
            current = current.optJSONObject(path[i]);
        }
        return current == null ? "" : current.optString(path[path.length - 1]);
    }

    /** The array of strings at the path of object keys, or an empty list. */
    public static List<String> optStringArrayHelper(JSONObject obj, String... path) {
        List<String> list = new ArrayList<>();
        JSONObject current = obj;
        for (int i = 0; i < path.length - 1 && current != null; i++) {
            current = current.optJSONObject(path[i]);
        }
        JSONArray array = current == null ? null : current.optJSONArray(path[path.length - 1]);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getIsoCountryCode(Context context) {
        TelephonyManager tm = telephony(context);
        String code = tm == null ? null : tm.getSimCountryIso();
        return code == null ? "" : code;
    }

    /** 0 none, 1 Wi-Fi, 2 mobile, 3 other. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static boolean isGooglePlayAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    private static String operator(Context context) {
        TelephonyManager tm = telephony(context);
        String op = tm == null ? null : tm.getNetworkOperator();
        return op == null ? "" : op;
    }

    public static String getMcc(Context context) {
        String op = operator(context);
        return op.length() >= 3 ? op.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String op = operator(context);
        return op.length() > 3 ? op.substring(3) : "";
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's version code. */
    public static int getMsv(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String joinKeywords(List<String> keywords) {
        if (keywords == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String keyword : keywords) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(keyword);
        }
        return sb.toString();
    }

    /** Battery state, unknown here. */
    public static String getBast(Context context) {
        return "";
    }

    /** Screen orientation lock (1 when rotation is locked). */
    public static int getSrnc(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0 ? 1 : 0;
    }

    public static String getUserAgent(Context context, boolean encode) {
        String ua;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            ua = System.getProperty("http.agent", "");
        }
        return encode ? encode(ua) : ua;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Appends key=value pairs, URL-encoded, each followed by '&'. */
    public static void appendUrlParameter(StringBuilder builder, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey()).append('=').append(encode(entry.getValue())).append('&');
        }
    }

    /** Every view under the given one (itself left out). */
    public static List<View> b(View view) {
        List<View> views = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                views.add(child);
                views.addAll(b(child));
            }
        }
        return views;
    }
}
