/*
 * Bridges JavaScript in a WebView to native features: the page calls @JavascriptInterface methods
 * to check, download, pause and install game APKs, open other apps, use the clipboard, fetch a
 * session config, start a recharge, navigate and schedule sign-in reminders. Download actions save
 * a GameDownloadBean through GameDownloadDao and start or pause work through GameStateCache. A
 * DownloadObserver registered by the activity constructor receives progress and install events,
 * caches the latest progress and game id in GameStateCache, and calls page functions such as
 * downLoadProcess and installComplete. The ad constructor only backs adShown and adClosed. Call
 * removeDownloadListener when the page is destroyed.
 */
package com.soltetia.cartoon.common.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.common.image.GameStateCache;
import com.soltetia.cartoon.common.utils.ApkInstaller;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.LocationUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.SearchAdWebView;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.DownloadServiceHelper;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.GameDownloadDao;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.kankan.manhua.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class IMHRJavascriptInterface {
    /**
     * Null when built with the ad constructor; the game, navigation and clipboard methods act
     * through it.
     */
    private MHRWebActivity activity;
    private WebView webView;
    private File apkFile;
    /**
     * Game id from the last apkIsInstalled call; when set, the download observer ignores updates
     * for any other id.
     */
    private String gameId;
    /**
     * Ad WebView and its container, set only by the ad constructor and used by adShown and
     * adClosed.
     */
    private SearchAdWebView adWebView;
    private View adView;
    /**
     * Keys into the shared GameStateCache map: latest progress as a decimal string, a stop marker,
     * and the id of the game that last reported progress.
     */
    public static final String PROGRESS_TAG = "progress_tag";
    public static final String STOP_TAG = "stop_tag";
    public static final String GAME_ID = "game_id";
    /**
     * Return codes for apkIsInstalled, which differ from the state strings stored on
     * GameDownloadBean: stored "4" is reported as "2", and stored "3" is reported as "3".
     */
    private final String statusIdle = "0";
    private final String statusNotFound = "1";
    private final String statusDownloading = "2";
    private final String statusPaused = "3";
    /**
     * 广告使用的 adWebView/adView 构造函数
     */
    public IMHRJavascriptInterface(SearchAdWebView adWebView, View adView) {
        // Leaves activity and webView null, so getConfig returns "" and the clipboard, skipRoute
        // and gotoQQ methods return early.
        this.adWebView = adWebView;
        this.adView = adView;
    }

    /**
     * 游戏中心web使用的
     **/
    public IMHRJavascriptInterface(MHRWebActivity activity) {
        // Field initialisers run before the constructor body, so downloadListener is already set
        // here; it stays registered with the download service until removeDownloadListener runs.
        this.activity = activity;
        webView = activity.getWebView();
        if (downloadListener != null) {
            DownloadServiceHelper.getInstance(activity).addObserver(downloadListener);
        }
    }

    @JavascriptInterface
    public void share(String param) {
        if (activity != null) {
            activity.setShareInfo(param);
        }
    }

    @JavascriptInterface
    public String adShown() {
        // Bridge calls arrive off the UI thread, so the resize is queued on the UI executor; the
        // size returned below may be read before that resize runs.
        bolts.Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) adWebView.getLayoutParams();
                if (layoutParams==null) return null;
                layoutParams.width= ManhuarenApplication.getScreenWidth();
                layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
                adWebView.setLayoutParams(layoutParams);
                return null;
            }
        },bolts.Task.UI_THREAD_EXECUTOR);
        // Returned as "width,height" in pixels, for example "1080,162".
        return adView.getWidth()+","+adView.getHeight();
    }

    @JavascriptInterface
    public void adClosed() {
        bolts.Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) adWebView.getLayoutParams();
                if (layoutParams==null) return null;
                layoutParams.width= ManhuarenApplication.getScreenWidth();
                // Restores a banner height of width / 6.666; for example, a 1080 px screen gives
                // (int) 162.016 = 162 px.
                layoutParams.height= (int) (ManhuarenApplication.getScreenWidth()/6.6660);
                adWebView.setLayoutParams(layoutParams);
                return null;
            }
        },bolts.Task.UI_THREAD_EXECUTOR);
    }

    @JavascriptInterface
    public void goBack() {
        activity.finish();
    }

    @JavascriptInterface
    public void backCtrl(String name) {
        activity.setGoBackAction(name);
    }

    @JavascriptInterface
    public String apkIsInstalled(final String packageName, final String gameId, String gameUrl) {
        // Remembering the id makes the download observer filter progress to this game.
        IMHRJavascriptInterface.this.gameId = gameId;
        // Stores the package and URL as WebView tags under resource ids, so other code holding the
        // WebView can read them.
        webView.setTag(R.id.web_game_package_name, packageName);
        webView.setTag(R.id.web_game_url, gameUrl);
        // Progress cached by the observer; it may belong to a different game than gameId.
        final String progress = (String) GameStateCache.getCache().get(PROGRESS_TAG);
        final GameDownloadBean bean = GameDownloadDao.findByGameId(gameId);
        if (bean != null) {
            String apkState = StringUtils.toStringOrEmpty(bean.getApkIsInstalled());
            // State "4" is saved by downloadApk; the page is told "2" and also gets a
            // downLoadProcess callback when a cached progress exists.
            if (apkState.equals("4")) {
                if (!StringUtils.isEmptyString(progress)) {
                    // Posted because WebView calls must run on the UI thread, not on the bridge
                    // thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:downLoadProcess('" + gameId + "','" + progress + "')");
                        }
                    });
                }
                return statusDownloading;
            } else if (apkState.equals("3")) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:downLoadProcess('" + gameId + "','" + bean.getProgress() + "')");
                    }
                });
                return statusPaused;
            } else if (apkState.equals("6")) {
                String apkPath = DownloadServiceHelper.getInstance(activity).getDownloadPath(gameUrl);
                File file = new File(apkPath);
                if (file.exists()) {
                    return file.getPath();
                } else {
                    return statusNotFound;
                }
            } else if (apkState.equals(statusIdle) || DeviceUtils.isAppInstalled(activity, packageName)) {
                return statusIdle;
            } else {
                return statusNotFound;
            }
        } else {
            return statusNotFound;
        }
    }

    @JavascriptInterface
    public void downloadApk(String gameUrl, String gameId) {
        // An empty URL is ignored without touching tags or storage.
        if (StringUtils.isEmptyString(gameUrl)) return;
        webView.setTag(R.id.web_game_id,gameId);
        // The download flag is "1" here; the observer resets it to "0" when status 6 arrives.
        webView.setTag(R.id.web_game_package_download, "1");
        // Saves state "4" before starting, so apkIsInstalled reports downloading right away.
        GameDownloadBean gameDownloadBean = buildGameBean(gameUrl, gameId, "4");
        GameDownloadDao.save(gameDownloadBean);
        GameDownloadNotificationBean bean = new GameDownloadNotificationBean();
        bean.setNotificationContent(StringUtils.toStringOrEmpty(gameDownloadBean.getGameName()));
        GameStateCache.startGameDownload(activity, gameId,gameUrl, bean);
    }

    /**
     * 暂停下载
     *
     * @param gameUrl
     * @param gameId
     */
    @JavascriptInterface
    public void pauseDownload(String gameUrl, String gameId) {
        // Saves state "3", which marks the bean stopped and makes apkIsInstalled report paused.
        GameDownloadBean downloadBean = buildGameBean(gameUrl, gameId, "3");
        GameDownloadDao.save(downloadBean);
        GameDownloadNotificationBean bean = new GameDownloadNotificationBean();
        bean.setNotificationTitle(StringUtils.toStringOrEmpty(downloadBean.getGameName()));
        // Pauses by URL when the download service has a task for it, otherwise by game id.
        if (DownloadServiceHelper.getInstance(activity).hasTask(gameUrl)) {
            GameStateCache.pauseGameDownload(activity, gameUrl, bean);
        } else {
            GameStateCache.pauseGameDownload(activity,gameId,bean);
        }
    }

    @JavascriptInterface
    public boolean openApp(String packageName) {
        webView.setTag(R.id.web_game_package_name, packageName);
        // getLaunchIntentForPackage returns null for packages without a launcher entry; any
        // exception from startActivity, including one caused by a null intent, is caught and
        // reported as false.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        try {
            activity.startActivity(launch);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 安装应用
     *
     * @param path
     * @param gameId
     */
    @JavascriptInterface
    public void detectionInstall(String path, String gameId) {
        webView.setTag(R.id.web_game_id, gameId);
        // The path argument is passed to launchInstall as its gameUrl parameter.
        launchInstall(activity, path, gameId);
    }

    @NonNull
    private GameDownloadBean buildGameBean(String gameUrl, String gameId, String state) {
        // Reuses the stored bean for this game so its other fields survive; a new bean gets only
        // the id and URL.
        GameDownloadBean bean = GameDownloadDao.findByGameId(gameId);
        if (bean == null) {
            bean = new GameDownloadBean();
            bean.setGameId(gameId);
            bean.setDownloadUrl(gameUrl);
        }
        // State "6" clears both the download and stop flags; any other state sets the stop flag to
        // true unless it is "4", so "3" gives true.
        if (state.equals("6")) {
            bean.setIsDownload(false);
            bean.setIsDownloadStop(false);

        } else {
            bean.setIsDownloadStop(!state.equals("4"));
        }
        try {
            // Copies cached progress only when it belongs to this game and is above zero; for
            // example, cached id "12" with progress "45" gives progress 45 for gameId "12". A
            // non-numeric value throws, is only logged, and leaves the old progress.
            if (StringUtils.isEqual(gameId, StringUtils.toStringOrEmpty(GameStateCache.getCache().get(GAME_ID)))
                    && GameStateCache.getCache().get(PROGRESS_TAG) != null && Integer.parseInt((String) GameStateCache.getCache().get(PROGRESS_TAG)) > 0) {
                bean.setProgress(Integer.parseInt((String) GameStateCache.getCache().get(PROGRESS_TAG)));
            }
        } catch (Exception e) {
            Logger.logException2(e);
        }
        bean.setApkIsInstalled(state);
        return bean;
    }

    @JavascriptInterface
    public boolean joinQQGroup(String key) {
        Intent i = new Intent();
        // key is appended to the URI unencoded; if no app handles the URI, startActivity throws
        // and false is returned.
        i.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    public boolean openQQChat(String qq) {
        // If no app handles the chat URI, the exception is caught and false is returned.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void launchInstall(Context context, final String gameUrl, final String gameId) {
        // When resetState returns true, a blocked URL skips installation and tells the page
        // installComplete directly; otherwise the APK is installed.
        if (ApkInstaller.resetState()) {
            if (activity.isUrlBlocked(gameUrl)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:installComplete('" + gameId +"')");
                    }
                });
            } else {
                activity.installApk(activity, gameUrl);
            }
        } else {
            try {
                // When resetState returns false, this waits 400 ms on the calling bridge thread
                // and then installs anyway.
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.installApk(activity, gameUrl);
        }
    }

    /**
     * 页面销毁时停止监听下载进度和安装结果
     */
    public void removeDownloadListener() {
        // The anonymous observer holds this instance and its WebView, so it must be removed on
        // teardown to stop callbacks into a dead page.
        if (downloadListener != null) {
            DownloadServiceHelper.getInstance(activity).removeObserver(downloadListener);
        }
    }

    /**
     * 通过Observer监听下载进度和安装结果
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        public void onDownloadUpdate(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
            if (downFileInfo != null) {
                // With no gameId set, updates for every game pass through.
                if (!StringUtils.isEmptyString(gameId) && !gameId.equals(downFileInfo.getId())) {
                    return;
                }
                int progress = downFileInfo.getProgress();
                // Zero progress is cached but not sent to the page.
                if (progress > 0) {
                    webView.loadUrl("javascript:downLoadProcess('" + downFileInfo.getId() + "','" + progress + "')");
                }
                // Caches progress, clears the stop marker and records the reporting game, so
                // buildGameBean and onApkInstall can read them.
                GameStateCache.getCache().put(PROGRESS_TAG, progress + "");
                GameStateCache.getCache().put(STOP_TAG, null);
                GameStateCache.getCache().put(GAME_ID, downFileInfo.getId());
                // Status 6 resets the download tag, records the id and URL on the WebView and
                // saves state "6", which later makes apkIsInstalled look for the file.
                if (downFileInfo.getStatus() == 6) {
                    webView.setTag(R.id.web_game_package_download, "0");
                    webView.setTag(R.id.web_game_id,downFileInfo.getId());
                    webView.setTag(R.id.web_game_url,downFileInfo.getUrl());
                    GameDownloadDao.save(buildGameBean(downFileInfo.getUrl(), downFileInfo.getId(), "6"));
                } else if (downFileInfo.getStatus() == 3) {
                    // Status 3 only sets the stop marker; the stored state stays as pauseDownload
                    // saved it.
                    GameStateCache.getCache().put(STOP_TAG, "0");
                } else if (downFileInfo.getStatus() == 8) {
                    webView.loadUrl("javascript:downloadFail()");
                } else if (downFileInfo.getStatus() == 9) {
                    webView.loadUrl("javascript:downLoadComplete('" + downFileInfo.getId() + "')");
                }
            }
        }

        @Override
        public void onApkInstall(String filePath) {
            // The installed game comes from the cached id of the last progress update, not from
            // filePath; nothing happens when no id is cached.
            String gameId = StringUtils.toStringOrEmpty(GameStateCache.getCache().get(GAME_ID));
            if (!StringUtils.isEmptyString(gameId)) {
                webView.loadUrl("javascript:installComplete('" + gameId + "')");
                GameStateCache.updateGameNotification(activity, (GameDownloadNotificationBean) null);
                GameDownloadBean downloadBean= GameDownloadDao.findByGameId(gameId);
                if (downloadBean!=null){
                    // State "0" makes apkIsInstalled report "0" for this game afterwards.
                    downloadBean.setApkIsInstalled("0");
                    GameDownloadDao.save(downloadBean);
                }
            }
        }
    };

    /**
     * Label given to the ClipData when writing the clipboard.
     */
    private final String clipLabel = "text";

    @JavascriptInterface
    public String getConfig() {
        // Config is returned only when the WebView's untagged tag parses as true through
        // parseBooleanOrDefault with default false; otherwise, and with the ad constructor where
        // webView is null, the page gets "".
        if (webView != null && StringUtils.parseBooleanOrDefault(webView.getTag(), false)) {
            JSONObject json = new JSONObject();
            json.put("os", "android");
            json.put("appkey", "YOUR_APP_KEY");
            json.put("secret", "YOUR_SECRET");
            // A negative cached user id selects the anonymous id instead.
            if (UserSession.getCachedUserId() < 0) {
                json.put("userID", UserSession.getCachedAnonUserId());
            } else {
                json.put("userID", UserSession.getCachedUserId());
            }
            json.put("clubApiServer", ApiUrls.clubBaseUrl);
            json.put("mangaApiServer", ApiUrls.mangaBaseUrl);
            Map<String, Object> header = new HashMap<>();
            header.put("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentBean());
            header.put("X-Yq-Key", "" + UserSession.getUserKey());
            header.put("Authorization", UserSession.getSessionKey()); // 用户授权
            // "1" when the user type is 0, otherwise "0".
            header.put("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
            // A new random id on every call.
            header.put("x-request-id", StringUtils.toStringOrEmpty(UUID.randomUUID()));
            header.put("X-Yq-Yqpp", LocationUtils.getLocationJson());
            json.put("head", header);
            return json.toString();
        } else {
            return "";
        }
    }

    /**
     * 前往充值
     */
    @JavascriptInterface
    public void gotoRechargePage(String userId) {
        // Both outcomes clear the stored callback; only success notifies the page through
        // mhr_jsRechargeSuccess.
        PaymentLauncher.startRechargeWithCallback(activity, new PaymentLauncher.PayCallback() {
            @Override
            public void onPaySuccess() {
                PaymentLauncher.clearCallback();
                webView.loadUrl("javascript:mhr_jsRechargeSuccess()");
            }
            @Override
            public void onPayFailure() {
                PaymentLauncher.clearCallback();
            }
        });
    }

    /**
     * 前往QQ
     */
    @JavascriptInterface
    public boolean gotoQQ(String qqNumber) {
        if (activity == null) {
            return false;
        }
        String url="mqqwpa://im/chat?chat_type=wpa&uin="+qqNumber;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * (继续兼容3.0以下)写剪切板
     * @param pasteBoardString 写入剪切板的文字
     */
    @JavascriptInterface
    public boolean clipboardCopySrt(String pasteBoardString) {
        if (activity == null) {
            return false;
        }
        // Below API 11 the android.text ClipboardManager is used; from API 11 on, setClipboardText
        // writes a ClipData. The method returns true whenever activity is set, even if no
        // clipboard service was found.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.HONEYCOMB){
            // 低于11的就执行这段代码
            ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setText(pasteBoardString);
            }
        }else{
            // 大于等于11时就执行这段代码
            setClipboardText(pasteBoardString);
        }
        return true;
    }

    /**
     * (继续兼容3.0以下)读剪切板
     */
    @JavascriptInterface
    public String getClipboard() {
        if (activity == null) {
            return "";
        }
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.HONEYCOMB){
            // 3.0以下的
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                return StringUtils.toStringOrEmpty(clipboard.getText());
            }
            return "";
        }else{
            // 大于等于11时就执行这段代码
            return getClipboardText();
        }
    }

    /**
     * (API 11以上的使用方法) 获取clip文字
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private String getClipboardText() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clipData = clipboard.getPrimaryClip();
            // Reads only the first item of the primary clip; a missing or empty clip, or an item
            // without text, yields "".
            if (clipData != null && clipData.getItemCount() > 0) {
                return StringUtils.toStringOrEmpty(clipData.getItemAt(0).getText());
            }
        }
        return "";
    }

    /**
     * (API 11以上的使用方法) 写剪切板
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setClipboardText(String pasteBoardString) {
        if (activity == null) {
            return;
        }
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData labelClip = ClipData.newPlainText(clipLabel, pasteBoardString);
        if (clipboard != null) {
            clipboard.setPrimaryClip(labelClip);
        }
    }
    /**
     * 跳转指定页面
     */
    @JavascriptInterface
    public void skipRoute(String route, String param) {
        // Ignored when there is no activity or the route is empty; param is passed through
        // unchanged.
        if (activity == null || StringUtils.isEmptyString(route)) {
            return;
        }
        JumpUtils.jumpToActivityByName(activity, route, param);
    }

    /**
     * 本地通知-签到提醒
     */
    @JavascriptInterface
    public void clientLocaPushSign(String time, String remind) {
        // Only remind equal to "1" saves the config and schedules a reminder; any other value
        // cancels it.
        if (StringUtils.isEqual("1", remind)) {
            // 本地保存签到提醒配置
            AppSettings.putString("client_sign_remind_config", remind);
            AppSettings.putString("client_sign_time_config", time);

            if (StringUtils.isBlankObject(time)) {
                return;
            }
            // Expects "HH:mm": "21:05" schedules 21:05, and parts that do not parse fall back to
            // the defaults 9 and 30 passed to parseIntOrDefault, so "x:y" gives 9:30.
            String[] split = time.split(":");
            if (split == null || split.length < 2) {
                return;
            }
            int hour = StringUtils.parseIntOrDefault(split[0], 9);
            int minute = StringUtils.parseIntOrDefault(split[1], 30);
            TimeUtils.scheduleSignReminder(activity, hour, minute, true);
        } else {
            TimeUtils.cancelSignReminder(activity);
        }
    }

    @JavascriptInterface
    public void clientSigned(String text) {
        TimeUtils.onUserSigned(activity);
    }
}
