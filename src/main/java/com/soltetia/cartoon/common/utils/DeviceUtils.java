/*
 * Answers questions about the device through stateless static checks: network state comes from
 * ConnectivityManager's active network, version and storage checks compare Build.VERSION.SDK_INT
 * or the external storage state, and the screen checks all reduce to one smallest-width test. Many
 * public methods are aliases that forward to a single base check, so changing a base check changes
 * every alias. The intent helpers build intents and start them. putIntentParams turns a
 * "PREFIX_NAME=value&..." string into typed extras with lower camel case names, using camel.
 */
package com.soltetia.cartoon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** What the device is and can do: network, storage, version, screen, apps and intents. */
public class DeviceUtils {

    // ---- network ----

    public static boolean isNetworkAvailable(Context context) {
        // A null context gives false instead of failing; getNetworkType has no such guard and
        // needs a non-null context.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that case also ends in
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The ConnectivityManager type of the active network, or -1 with none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A connected active network gives its type constant, for example
        // ConnectivityManager.TYPE_WIFI; no network, or one not yet connected, gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** The device's first IPv4 address that is not loopback, or "". */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, and IPv6
            // addresses are passed over. Any exception while listing, including one from a null
            // enumeration handed to Collections.list, ends at the empty string.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    // ---- versions and storage ----

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean needsRuntimePermissions() {
        return isMarshmallowOrAbove();
    }

    /** Android 10 and later, where apps reach shared storage only through the storage framework. */
    public static boolean isScopedStorage() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isExternalStorageReady();
    }

    // ---- screen ----

    /** A tablet (smallest width 600dp or more): its screen size already follows the orientation. */
    public static boolean isTablet() {
        // Resources.getSystem reads the system configuration rather than an activity's, and the
        // smallest width stays the same in both orientations.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * This method and the three below all give the tablet test's answer.
     */
    public static boolean isSpecialDevice() {
        return isTablet();
    }

    public static boolean isCustomRom() {
        return isTablet();
    }

    public static boolean isOrientationQuirkDevice() {
        return isTablet();
    }

    public static boolean reportsLandscapeScreenSize() {
        return isTablet();
    }

    public static boolean hasNavigationBar() {
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the framework has no resource of that name, and the id > 0
        // check keeps getBoolean from being called with an id that does not exist.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /** An activity that is gone or going needs no more images. */
    public static boolean shouldSkipImageLoad(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    // ---- ad SDKs in this build: the Toutiao and AdTiming SDKs are not ----

    public static boolean isToutiaoAvailable() {
        // These ad SDK checks are constant false in this build, and the aliases below forward to
        // them, so callers always take the path without the SDK.
        return false;
    }

    public static boolean supportsToutiao() {
        return isToutiaoAvailable();
    }

    public static boolean isSupported() {
        return isToutiaoAvailable();
    }

    public static boolean isAdtimingAvailable() {
        return false;
    }

    public static boolean supportsAdtiming() {
        return isAdtimingAvailable();
    }

    // ---- apps and intents ----

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || StringUtils.isEmptyString(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can reach with an implicit intent.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    public static void launchApp(Context context, String packageName) {
        // Null comes back when the package is not installed or has no launcher activity, and then
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** Opens the uri (a web page, a market:// link) in whatever handles it. */
    public static void openUri(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK lets a context that is not an activity start the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure, such as ActivityNotFoundException when nothing handles the uri, is logged
            // and not passed on.
            Logger.logException2(e);
        }
    }

    public static void openMarket(Context context, String uri) {
        openUri(context, uri);
    }

    public static void openBrowser(Context context, String url) {
        openUri(context, url);
    }

    public static void openUrl(Context context, String url) {
        openUri(context, url);
    }

    public static void installApk(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Starts the activity of this app named by its class name; an empty name does nothing. */
    public static void startActionActivity(Activity activity, String className) {
        if (StringUtils.isEmptyString(className)) {
            return;
        }
        try {
            // setClassName resolves the class within this app's package; an unknown class makes
            // startActivity throw, and the exception is logged.
            activity.startActivity(new Intent().setClassName(activity, className));
        } catch (Exception e) {
            Logger.logException2(e);
        }
    }

    /**
     * Puts "INT_WEB_TYPE=3&STR_WEB_AD_URL=http://..." into the intent as extras: the prefix
     * (INT_, LONG_, BOOL_, STR_) gives the type, the rest the name in lower camel case
     * (webType, webAdUrl).
     */
    public static void putIntentParams(Intent intent, String params) {
        if (StringUtils.isEmptyString(params)) {
            return;
        }
        // For example, "INT_WEB_TYPE=3" gives key "INT_WEB_TYPE" and value "3", type "INT" and
        // name "webType", so an int extra 3. The value is cut only at the first '=', so it may
        // itself hold '='.
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' or with an empty key is skipped.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            int underscore = key.indexOf('_');
            // A key with no underscore, such as "title=x", becomes a String extra "title". An
            // unknown prefix, such as "URL_X=y", falls through to a String extra named "x".
            String type = underscore > 0 ? key.substring(0, underscore) : "STR";
            String name = camel(underscore > 0 ? key.substring(underscore + 1) : key);
            if ("INT".equals(type)) {
                // A value that is not a number is stored as 0.
                intent.putExtra(name, StringUtils.parseIntOrDefault(value, 0));
            } else if ("LONG".equals(type)) {
                intent.putExtra(name, StringUtils.parseLongSafe(value));
            } else if ("BOOL".equals(type)) {
                intent.putExtra(name, StringUtils.toBoolean(value));
            } else {
                intent.putExtra(name, value);
            }
        }
    }

    public static void attachUrl(Intent intent, String data) {
        putIntentParams(intent, data);
    }

    private static String camel(String name) {
        StringBuilder text = new StringBuilder();
        // The whole name is lower-cased first, and empty pieces from doubled underscores are
        // dropped. For example, "WEB_AD_URL" gives web, Ad, Url, so "webAdUrl".
        for (String word : name.toLowerCase().split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            text.append(text.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return text.toString();
    }
}
