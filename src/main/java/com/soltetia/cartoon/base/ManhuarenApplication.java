/*
 * Holds process-wide state for the app. onCreate stores the single instance, reads the screen
 * size, density, memory class and version into static fields, builds the request user-agent bean,
 * starts both image loaders and registers a connectivity receiver and a foreground counter. Static
 * getters then hand these values to code that has no Context, so they return zero, false or empty
 * until onCreate has run. The greenDAO helper and session are created lazily, under locks, on
 * first use. The location setters keep the previous value next to the current one, and the log
 * helpers stamp records with user, version, OS and time.
 */
package com.soltetia.cartoon.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soltetia.cartoon.bean.AdsError;
import com.soltetia.cartoon.bean.AdsRequest;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.ReadErrorLog;
import com.soltetia.cartoon.bean.YqUserAgentBean;
import com.soltetia.cartoon.broadcast.NetWorkBroadcast;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.image2.FrescoConfig;
import com.soltetia.cartoon.module.log.AdsErrorLogger;
import com.soltetia.cartoon.module.log.AdsRequestLogger;
import com.soltetia.cartoon.module.log.LogManager;
import com.soltetia.cartoon.module.log.ReadErrorLogger;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.greendao.dao.DaoMaster;
import com.soltetia.cartoon.module.save.greendao.dao.DaoSession;

import java.net.CookieManager;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The manifest's application: the instance, the screen's metrics, the flags the screens share, the
 * image loaders (Fresco and Universal Image Loader), the greenDAO session, the request headers'
 * user agent and the last location that LocationUtils stores here.
 */
public class ManhuarenApplication extends Application {
    /**
     * Set first thing in onCreate; getInstance, getThisApp and y all return this same field, so
     * all three give null before onCreate.
     */
    private static ManhuarenApplication instance;

    /**
     * Raw pixel sizes taken once from the display metrics at start and never reassigned here, so
     * which side is the width depends on the orientation at launch; getMinScreenSide and
     * getMaxScreenSide give orientation-free values.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static float screenDensity;
    /**
     * getFragmentMap returns this very map object, not a copy, so callers read and change the
     * shared contents directly.
     */
    private static Map<String, Fragment> fragmentMap = new HashMap<>();

    /** Set at start; the first resumed screen checks whether the user must verify the real name. */
    public static boolean initDone;
    /** Set at start; the first resumed screen checks the logged-in user's certification. */
    public static boolean firstLaunch;
    /** True while the reader shows. */
    public static boolean lowStorage;
    public static boolean crashReported;
    public static boolean needShowHomeGuide;
    public static boolean showBookGuide;
    /** True while one of the app's screens is in the foreground. */
    public static boolean isForeground;

    /**
     * Initialised to empty strings so readers get "" rather than null before anything assigns
     * them.
     */
    public static String ipConfig = "";
    public static String versionConfig = "";
    public static String assignedUserId = "";
    public static String updateTime = "";
    public static String appVersion = "";
    public static String versionName = "";
    public static String channelId = "";
    /** The memory class of the device, in MB. */
    public static int memoryClass;

    /**
     * The same object as ImageLoader.getInstance(), kept after init in onCreate for callers that
     * hold the application.
     */
    public ImageLoader imageLoader;
    public GlobalConfigBean globalConfig;

    private DaoMaster.DevOpenHelper releaseDaoHelper;
    private DaoSession daoSession;
    private CookieManager cookieManager;
    /**
     * Final and filled during onCreate; getUserAgentJson serialises its current fields on every
     * call.
     */
    private final YqUserAgentBean userAgentBean = new YqUserAgentBean();

    /**
     * The last* fields hold the value replaced by the most recent setLatitude or setLongitude
     * call, so they stay empty until the second call.
     */
    private String latitude = "";
    private String longitude = "";
    private String lastLatitude = "";
    private String lastLongitude = "";
    private String deviceName = "";
    private String simCountry = "";
    private String ipAddress = "";
    private String networkOperator = "";
    private int readMode;
    /**
     * Stamped by setReadMode with the wall-clock time of the call; stays 0 until setReadMode is
     * called.
     */
    private long lbsAuthTime;
    private String countryCode = "";
    private String languageCode = "";
    private String locationCountryCode = "";

    public static ManhuarenApplication getInstance() {
        return instance;
    }

    public static ManhuarenApplication getThisApp() {
        return instance;
    }

    public static ManhuarenApplication y() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        // Memory class in megabytes from ActivityManager, read once per process.
        memoryClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // On any failure both version strings stay empty, and the user agent built below then
        // carries an empty app version.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
            versionName = info.versionName;
        } catch (Exception e) {
        }
        // Both flags are set true at every process start.
        initDone = true;
        firstLaunch = true;
        // Read through getStringOrEmpty, so a missing setting yields "" rather than null.
        assignedUserId = AppSettings.getStringOrEmpty("assignUserID_config");
        updateTime = AppSettings.getStringOrEmpty("update_time_config");
        globalConfig = (GlobalConfigBean) AppSettings.getGlobalConfig();
        cookieManager = new CookieManager();
        // Default locale at start, e.g. country CN and language zh; these are copied into the user
        // agent below, so a later setCountryCode or setLanguageCode does not change the user
        // agent.
        countryCode = Locale.getDefault().getCountry();
        languageCode = Locale.getDefault().getLanguage();

        // Built after appVersion and the screen size are known so av and rn are filled; rn is
        // width x height in pixels, e.g. 1080x1920.
        userAgentBean.setOv(Build.VERSION.RELEASE);
        userAgentBean.setAv(appVersion);
        userAgentBean.setDi(UserSession.getOrCreateDeviceInfo());
        userAgentBean.setRn(screenWidth + "x" + screenHeight);
        userAgentBean.setLn(languageCode);
        userAgentBean.setCy(countryCode);

        // Both image libraries are set up here once; Universal Image Loader needs init with a
        // configuration before any display call.
        Fresco.initialize(this, FrescoConfig.getAppOkHttpConfig());
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageOptions.defaultOptions()).build());
        imageLoader = ImageLoader.getInstance();

        // Network changes: the toast off Wi-Fi, the download service and the log upload.
        registerReceiver(new NetWorkBroadcast(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Counts started minus stopped activities, and isForeground is true while the count is
        // above zero. Going from screen A to B, B starts first (count 2) and A stops after (count
        // 1), so the app never reads as background in between.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int started;

            public void onActivityStarted(Activity activity) { isForeground = ++started > 0; }
            public void onActivityStopped(Activity activity) { isForeground = --started > 0; }
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getDisplayWidth() {
        return screenWidth;
    }

    public static int getWindowWidth() {
        return screenWidth;
    }

    /**
     * The shorter side in either orientation, e.g. 1080 on a 1080x1920 screen.
     */
    public static int getMinScreenSide() {
        return Math.min(screenWidth, screenHeight);
    }

    public static int getMaxScreenSide() {
        return Math.max(screenWidth, screenHeight);
    }

    public static float getScreenDensity() {
        return screenDensity;
    }

    /**
     * Adds 0.5 before the int cast to round to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.0, so 28 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * screenDensity + 0.5f);
    }

    /**
     * Unrounded: 10 dp at density 2.75 gives 27.5.
     */
    public static float dpToPxFloat(float dp) {
        return dp * screenDensity;
    }

    public static Map<String, Fragment> getFragmentMap() {
        return fragmentMap;
    }

    /** The greenDAO session, opened on first use. */
    public static synchronized DaoSession getDaoSession() {
        // instance must be set by onCreate before this runs; the first call opens the writable
        // database through the shared helper, and every later call returns that same session.
        if (instance.daoSession == null) {
            instance.daoSession = new DaoMaster(instance.getReleaseDaoHelper().getWritableDb()).newSession();
        }
        return instance.daoSession;
    }

    /**
     * Synchronized on this instance so concurrent first calls create only one DevOpenHelper for
     * DaoMaster.DB_NAME.
     */
    public synchronized DaoMaster.DevOpenHelper getReleaseDaoHelper() {
        if (releaseDaoHelper == null) {
            releaseDaoHelper = new DaoMaster.DevOpenHelper(this, DaoMaster.DB_NAME);
        }
        return releaseDaoHelper;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    /**
     * True once onCreate has created the cookie manager.
     */
    public boolean isCookieEnabled() {
        return cookieManager != null;
    }

    /**
     * fastjson writes the bean's current properties on each call, so later changes to
     * userAgentBean appear in the next result.
     */
    public String getUserAgentJson() {
        return JSON.toJSONString(userAgentBean);
    }

    public String getUserAgentBean() {
        return getUserAgentJson();
    }

    public String getPackageNameSafe() {
        return getPackageName();
    }

    public String getAppPackageName() {
        return getPackageName();
    }

    /**
     * "1" when the user allows notifications for this app, otherwise "0".
     */
    public String getPushStatus() {
        return android.support.v4.app.NotificationManagerCompat.from(this).areNotificationsEnabled() ? "1" : "0";
    }

    public long getLbsAuthTime() {
        return lbsAuthTime;
    }

    /** The app is up and online: sends the log files. */
    public void onAppReady() {
        LogManager.getInstance().uploadAllLogs();
    }

    /** Writes the buffered log records to their files. */
    public void flushLogs() {
        // Flushes read errors, then ad errors, then ad requests.
        ReadErrorLogger.flushReadErrors();
        AdsErrorLogger.flushAdsErrors();
        AdsRequestLogger.flushAdsRequests();
    }

    public void fillAdsRequest(AdsRequest request) {
        // The anonymous user id is turned into text by appending ""; time is epoch milliseconds as
        // a decimal string, e.g. "1700000000000".
        request.setUserId(UserSession.getAnonUserId() + "");
        request.setAppVersion(appVersion);
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setTime(System.currentTimeMillis() + "");
    }

    /**
     * Same stamping as fillAdsRequest, plus the uuid from the stored or newly created device info.
     */
    public void fillAdsError(AdsError error) {
        error.setUuid(UserSession.getOrCreateDeviceInfo());
        error.setUserId(UserSession.getAnonUserId() + "");
        error.setAppVersion(appVersion);
        error.setOsVersion(Build.VERSION.RELEASE);
        error.setTime(System.currentTimeMillis() + "");
    }

    /**
     * Returns a new record with the shared fields filled; the caller adds the error details.
     */
    public ReadErrorLog createReadErrorLog() {
        ReadErrorLog log = new ReadErrorLog();
        log.setUuid(UserSession.getOrCreateDeviceInfo());
        log.setUserId(UserSession.getAnonUserId() + "");
        log.setAppVersion(appVersion);
        log.setOsVersion(Build.VERSION.RELEASE);
        log.setTime(System.currentTimeMillis() + "");
        return log;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        // The old value is saved before the overwrite: setLatitude("1") then setLatitude("2")
        // leaves latitude "2" and lastLatitude "1"; repeating the same value makes both equal.
        this.lastLatitude = this.latitude;
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.lastLongitude = this.longitude;
        this.longitude = longitude;
    }

    public String getLastLatitude() {
        return lastLatitude;
    }

    public String getLastLongitude() {
        return lastLongitude;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSimCountry() {
        return simCountry;
    }

    public void setSimCountry(String simCountry) {
        this.simCountry = simCountry;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public int getReadMode() {
        return readMode;
    }

    /** The location permission's state (LBS authorisation); its time is kept with it. */
    public void setReadMode(int readMode) {
        this.readMode = readMode;
        // The time is stamped on every call, even when readMode keeps the same value.
        this.lbsAuthTime = System.currentTimeMillis();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLocationCountryCode() {
        return locationCountryCode;
    }

    public void setLocationCountryCode(String locationCountryCode) {
        this.locationCountryCode = locationCountryCode;
    }
}
