/*
 * Connects the game-center web page to the native app. The page calls the JavascriptInterface
 * methods to change the title, open screens, copy text, launch or install apps, start or pause
 * downloads, and read configuration or saved download state. Download progress flows the other
 * way: the registered observer receives updates from the download service, and pushGameStatus
 * forwards each one to the page's gameStatusUpdate function and writes it into the saved download
 * row. Most methods need the activity, so they do nothing or return false or "" when the object
 * was built with the Context and WebView constructor.
 */
package com.soltetia.cartoon.common.impl;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.activities.game.GameDetailActivity;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameCommonItemBean;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.common.image.GameStateCache;
import com.soltetia.cartoon.common.utils.ExternalAppHelper;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.DownloadServiceHelper;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.GameDownloadDao;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.johnny.http.util.FastJsonTools;
import com.kankan.manhua.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * H5游戏中心网页js交互接口
 */
public class IMHRGameJavascriptInterface {
    /**
     * Used for route jumps, the recharge flow and install notifications; both constructors set it.
     */
    private Context context;

    /**
     * Null when the Context/WebView constructor was used, which makes every activity-bound method
     * return early.
     */
    private GameWebActivity gameActivity;
    /**
     * Receives the script callbacks; with the activity constructor it is read once from the
     * activity's web layout.
     */
    private WebView webView;
    /**
     * Label attached to the ClipData built in copyToClipboard.
     */
    private final String clipLabel = "text";

    /**
     * Turns download-service events into page pushes; only the activity constructor registers it
     * with the service.
     */
    private DownloadObserver downloadWatcher = new DownloadObserver() {

        @Override
        public void onDownloadUpdate(MHRDownloadFileChanger.DownFileInfo info) {
            if (info != null) {
                int progress = info.getProgress();
                String gameId = info.getGameId();
                // 更新 状态值
                if (info.getStatus() == 9) {
                    // Service status 9 is reported to the page and stored as "2"; e.g. status 9
                    // with progress 100 pushes progress "100" with gameDownloadStatus "2". The
                    // package argument is empty, so pushGameStatus keeps the row's stored package.
                    pushGameStatus(gameId, "", progress, "2", info.getDownloadedSize(), info.getTotalSize());
                } else {
                    // Any other service status is forwarded as its decimal string, e.g. 8 becomes
                    // "8", and is saved on the row unless it is "4".
                    pushGameStatus(gameId, "", progress, "" + info.getStatus(), info.getDownloadedSize(), info.getTotalSize());
                }

                // 8: 下载出错
                if (gameActivity != null && info.getStatus() == 8) {
                    // Toasts are posted through runOnUiThread, so this works whichever thread
                    // delivers the update.
                    gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(StringUtils.toNotNullString(gameActivity.getResources().getString(R.string.str_g_download_error)));
                        }
                    });
                }

            }
        }

        @Override
        public void onApkInstall(String packageName) {
            // Install events carry only a package name, so the game id is empty, and status "0"
            // makes pushGameStatus find the row by package name and post the installed
            // notification.
            pushGameStatus("", packageName, 100, "0", 0, 0);
        }

    };

    /**
     * 获得下载接口
     */
    public DownloadObserver getMhrDownloadFileWatcher() {
        // Returns the same instance that the activity constructor registered with the download
        // service.
        return downloadWatcher;
    }

    /**
     * Leaves gameActivity null and registers no observer, so only skipRoute, getConfig and
     * gotoRechargePage do any work on an object built this way.
     */
    public IMHRGameJavascriptInterface(Context context, WebView webview) {
        this.webView = webview;
        this.context = context;
    }

    public IMHRGameJavascriptInterface(GameWebActivity gameActivity) {
        this.gameActivity = gameActivity;
        this.context = gameActivity;
        this.webView = gameActivity.getWebLayout().getView();
        // Registering here is what starts the flow of download updates into the page.
        if (downloadWatcher != null) {
            DownloadServiceHelper.getInstance(gameActivity).addObserver(downloadWatcher);
        }
    }

    /**
     * 变换标题
     */
    @JavascriptInterface
    public void replaceGameTitle(final String title) {
        if (gameActivity == null) {
            return;
        }

        // The posted task touches all three views, so an empty title or any missing view skips the
        // whole update.
        if (StringUtils.isEmpty(title) || gameActivity.getTitleView() == null || gameActivity.getDownloadButton() == null || gameActivity.getDownloadBadge() == null) {
            return;
        }
        // JavascriptInterface methods are called on a WebView background thread, while views may
        // only be changed on the main thread.
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameActivity.getTitleView().setText(title);
                // Only the exact title 游戏中心 shows the download button and refreshes its task
                // count; any other title hides both the button and the badge.
                if (title.equals("游戏中心")) {
                    gameActivity.getDownloadButton().setVisibility(View.VISIBLE);
                    gameActivity.updateDownloadTasks();
                } else {
                    gameActivity.getDownloadButton().setVisibility(View.GONE);
                    gameActivity.getDownloadBadge().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 页面跳转
     */
    @JavascriptInterface
    public void skipRoute(final String routeName, final String dataType) {
        if (context == null || StringUtils.isEmpty(routeName)) {
            return;
        }
        // The jump itself is delegated; dataType is passed on unchanged, even when empty.
        JumpUtils.jumpRoute(context, routeName, dataType);
    }

    /**
     * 更新下载状态
     */
    @JavascriptInterface
    public void updateDownloadTasks() {
        if (gameActivity == null) {
            return;
        }
        // Posted to the main thread for the same reason as in replaceGameTitle.
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameActivity.updateDownloadTasks();
            }
        });
    }

    /**
     * 关闭游戏中心
     */
    @JavascriptInterface
    public void closeGameCenter() {
        if (gameActivity == null) {
            return;
        }
        gameActivity.finish();
    }

    @JavascriptInterface
    public boolean gotoGroupQQ(String groupKey) {
        if (gameActivity == null) {
            return false;
        }
        // The group key is appended as the last query value of the group-detail URI.
        Intent intent = new Intent();
        // 此Uri为群详细资料页的Uri
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + groupKey));
        // Launch failures, such as no app registered for the scheme, reach the page as false
        // rather than as an exception.
        try {
            gameActivity.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 调用qq
     */
    @JavascriptInterface
    public boolean gotoQQ(String qq) {
        if (gameActivity == null) {
            return false;
        }
        // The given number is appended unescaped as the chat target.
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
        try {
            gameActivity.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 打开已下载游戏
     */
    @JavascriptInterface
    public boolean openApp(String packName) {
        if (gameActivity == null) {
            return false;
        }
        // The package name is recorded on the web view before launching, even if the launch then
        // fails.
        webView.setTag(R.id.web_game_package_name, packName);
        Intent intent = gameActivity.getPackageManager().getLaunchIntentForPackage(packName);
        // If the package has no launchable activity, the start call fails and false is returned.
        try {
            gameActivity.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 安装游戏包
     */
    @JavascriptInterface
    public boolean apkInstall(String packageName) {
        if (gameActivity == null) {
            return false;
        }
        // 安装游戏 游戏已下载包
        String apkPath = DownloadServiceHelper.getInstance(gameActivity).getDownloadPath(packageName);
        // A null path becomes an empty string, which names no existing file, so the method returns
        // false instead of failing.
        File file = new File(StringUtils.toNotNullString(apkPath));
        if (file.exists()) {
            // Installation uses the helper obtained with the application instance rather than the
            // activity.
            DownloadServiceHelper.getInstance(ManhuarenApplication.getInstance()).installApk(file.getPath());
        } else {
            Logger.debug("file is null!");
            return false;
        }
        return true;
    }

    /**
     * 复制文字
     */
    @JavascriptInterface
    public boolean copySrt(String gameCode) {
        if (gameActivity == null) {
            return false;
        }
        // Below API 11 only the legacy text clipboard exists; from API 11 on, copyToClipboard uses
        // ClipData. Either way the method returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(gameCode);
        } else {
            copyToClipboard(gameCode);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipboard(String text) {
        if (gameActivity == null) {
            return;
        }
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The plain-text clip, labelled with clipLabel, replaces whatever was on the clipboard.
        ClipData clip = android.content.ClipData.newPlainText(clipLabel, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 跳转游戏相关圈子
     */
    @JavascriptInterface
    public void gotoGameClub(String clubId) {
        if (gameActivity == null) {
            return;
        }
        // An empty id shows an error toast instead of opening the screen; gotoGameDetail and
        // gotoGamePostDetail do the same.
        if (StringUtils.isEmpty(clubId)) {
            ToastUtils.show("数据有误,请稍后重试");
            return;
        }
        // 打开相关圈子
        Intent clubDetail = new Intent(gameActivity, CircleContentsActivity.class);
        clubDetail.putExtra("clubId", clubId);
        gameActivity.startActivity(clubDetail);
    }

    /**
     * 打开游戏详情页
     */
    @JavascriptInterface
    public void gotoGameDetail(String gameId) {
        if (gameActivity == null) {
            return;
        }
        if (StringUtils.isEmpty(gameId)) {
            ToastUtils.show("数据有误,请稍后重试");
            return;
        }
        Intent gameDetail = new Intent(gameActivity, GameDetailActivity.class);
        gameDetail.putExtra("gameId", gameId);
        gameActivity.startActivity(gameDetail);
    }

    /**
     * 打开话题详情页
     */
    @JavascriptInterface
    public void gotoGamePostDetail(String topicId) {
        if (gameActivity == null) {
            return;
        }
        if (StringUtils.isEmpty(topicId)) {
            ToastUtils.show("数据有误,请稍后重试");
            return;
        }
        Intent intent = new Intent(gameActivity, TopicDetailActivity.class);
        intent.putExtra("topicDetailAtyId", topicId);
        gameActivity.startActivity(intent);

    }

    /**
     * 跳转到漫画详情
     */
    @JavascriptInterface
    public void gotoManhuaDetail(int mangaId) {
        if (gameActivity == null) {
            return;
        }
        // Only negative ids are rejected; 0 is passed on.
        if (mangaId < 0) {
            ToastUtils.show("数据有误,请稍后重试");
            return;
        }
        Intent manhuaDetail = new Intent(gameActivity, DetailActivity.class);
        manhuaDetail.putExtra("mangaId", mangaId);
        gameActivity.startActivity(manhuaDetail);
    }

    /**
     * 打开网页
     */
    @JavascriptInterface
    public void gotoWebView(String url) {
        if (gameActivity == null) {
            return;
        }
        // The activity opens the URL in this interface's web view; with no view, nothing happens.
        if (webView != null) {
            gameActivity.openUrl(webView, url, null);
        }
    }

    /**
     * 配置参数
     */
    @JavascriptInterface
    public String getConfig() {

        // Configuration is returned only while StringUtils.toBoolean reads the web view's tag as
        // true, with false as the default; otherwise the result is "".
        if (webView == null || !StringUtils.toBoolean(webView.getTag(), false)) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", "android");
        jsonObject.put("appkey", "YOUR_APP_KEY");
        jsonObject.put("secret", "YOUR_APP_SECRET");
        // A negative user id is treated as not logged in, and the guest id is sent instead.
        if (UserSession.getUserId() < 0) {
            jsonObject.put("userID", UserSession.getGuestUserId());
        } else {
            jsonObject.put("userID", UserSession.getUserId());
        }
        jsonObject.put("clubApiServer", ApiUrls.clubBaseUrl);
        jsonObject.put("mangaApiServer", ApiUrls.mangaBaseUrl);

        Map<String, Object> headMap = new HashMap<>();
        headMap.put("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentBean());
        headMap.put("X-Yq-Key", UserSession.getYqKey() + "");
        headMap.put("Authorization", UserSession.getAuthorization());
        // Login state 0 maps to "1", any other state to "0".
        headMap.put("yq_is_anonymous", UserSession.getLoginState() == 0 ? "1" : "0");
        // Each call gets its own random request id.
        headMap.put("x-request-id", StringUtils.toNotNullString(UUID.randomUUID()));
        jsonObject.put("head", headMap);

        return jsonObject.toString();

    }

    /**
     * 跳转充值页面
     */
    @JavascriptInterface
    public void gotoRechargePage(String url) {
        // The url argument is not used; one of the callbacks runs when the payment finishes.
        PaymentLauncher.startRechargeWithCallback(context, new PaymentLauncher.PayCallback() {
            @Override
            public void onPaySuccess() {
                // The callback is cleared in both branches; on success the page's
                // mhr_jsRechargeSuccess function is also called.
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
     * APP下载并保存
     */
    @JavascriptInterface
    public void downloadGame(String info) {
        if (gameActivity == null) {
            return;
        }

        // Unparseable or empty JSON gives no bean, and the call then does nothing.
        GameCommonItemBean bean = FastJsonTools.parseObject(info, GameCommonItemBean.class);
        if (bean == null) {
            return;
        }
        // Status "4" is used only when the page sent no status; a status it did send is kept.
        if (StringUtils.isEmpty(bean.getApkIsInstalled())) {
            bean.setApkIsInstalled("4");
        }

        // 保存
        GameDownloadEntity gameDownloadEntity = new GameDownloadEntity(bean);
        GameDownloadBean gameDownloadBean = GameDownloadDao.toBean(gameDownloadEntity);
        // The row is saved before the download starts, so status pushes, which look rows up by
        // game id, have a row to update.
        GameDownloadDao.save(gameDownloadBean);
        // 下载
        GameDownloadNotificationBean notificationBean = new GameDownloadNotificationBean();
        notificationBean.setNotificationContent(StringUtils.toNotNullString(bean.getName()));
        // The game name becomes the notification content; pauseDownloadGame uses it as the title
        // instead.
        GameStateCache.startDownload(gameActivity, bean.getId(), bean.getDownPath(), notificationBean);


    }

    /**
     * 暂停下载
     */
    @JavascriptInterface
    public void pauseDownloadGame(String info) {
        if (gameActivity == null) {
            return;
        }

        GameCommonItemBean bean = FastJsonTools.parseObject(info, GameCommonItemBean.class);
        if (bean == null) {
            return;
        }

        // Pausing always stores status "3", whatever status the page sent.
        bean.setApkIsInstalled("3");

        // 保存
        GameDownloadEntity gameDownloadEntity = new GameDownloadEntity(bean);
        GameDownloadBean gameDownloadBean = GameDownloadDao.toBean(gameDownloadEntity);
        GameDownloadDao.save(gameDownloadBean);

        GameDownloadNotificationBean notificationBean = new GameDownloadNotificationBean();
        notificationBean.setNotificationTitle(StringUtils.toNotNullString(bean.getName()));
        GameStateCache.pauseDownload(gameActivity, bean.getId(), notificationBean);
    }

    /**
     * 判断apk文件
     */
    @JavascriptInterface
    public boolean isFileExist(String packName) {
        if (gameActivity == null) {
            return false;
        }
        // 判断apk文件是否存在
        String filePath = DownloadServiceHelper.getInstance(gameActivity).getDownloadPath(packName);
        // The result is true only if a file exists at the path the download helper gives for this
        // package name.
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取游戏状态
     */
    @JavascriptInterface
    public String gameState(String info) {
        if (gameActivity == null) {
            return "";
        }

        // The argument is a JSON array of game id strings; an empty or unparsable array returns
        // "".
        List<String> gameIds = FastJsonTools.parseArray(info, String.class);

        if (StringUtils.isEmptyList(gameIds)) {
            return "";
        }

        // 获取所有下载
        List<GameDownloadBean> list = GameDownloadDao.getAll();

        // 指定游戏的
        List<GameDownloadBean> retList = new ArrayList<>();
        // Results follow the order of the requested ids, and every saved row with a matching id is
        // added. For example, ids ["b","a"] return b's rows before a's, and a repeated id returns
        // its rows twice.
        for (String gameId : gameIds) {
            for (GameDownloadBean gameDownloadBean : list) {
                // Null rows and rows without a game id can never match, so they are skipped.
                if (gameDownloadBean == null || StringUtils.isEmpty(gameDownloadBean.getGameId())) {
                    continue;
                }
                if (gameId.equals(gameDownloadBean.getGameId())) {
                    // Here the path comes from the download URL, and whether that local file
                    // exists decides if the stored status is replaced.
                    String path = DownloadServiceHelper.getInstance(gameActivity).getDownloadPath(
                            gameDownloadBean.getDownloadUrl());
                    File file = new File(path);
                    if (file.exists()) {
                        ExternalAppHelper externalAppHelper = new ExternalAppHelper(gameActivity);
                        String isInstalled = externalAppHelper.getInstalledApkPath(gameDownloadBean.getPackName(), path);
                        // When the file exists, a helper result of "0" stores status "0" and any
                        // other result stores "6"; without a file, the stored status stays.
                        if (isInstalled.equals("0")) {
                            gameDownloadBean.setApkIsInstalled("0");
                        } else {
                            gameDownloadBean.setApkIsInstalled("6");
                        }
                    } else {
                        gameDownloadBean.setApkIsInstalled(gameDownloadBean.getApkIsInstalled());
                    }

                    retList.add(gameDownloadBean);
                }
            }
        }

        // No save call is made here; the changed statuses go only into the returned JSON list.
        return FastJsonTools.toJsonString(retList);
    }


    /**
     * 推送游戏状态
     */
    private void pushGameStatus(String gameId, String packName, int progress, String status,
                                long hadStoreSize, long totalSize) {
        // Progress is sent as a string, e.g. 37 becomes "37".
        JSONObject json = new JSONObject();
        json.put("gameId", gameId);
        json.put("gamePackage", packName);
        json.put("progress", "" + progress);
        json.put("gameDownloadStatus", status);
        if (webView != null) {
            // The JSON is passed as a single-quoted script argument and pushed before any saving,
            // so the page sees every status, including ones that are not stored.
            webView.loadUrl("javascript:gameStatusUpdate('" + json.toString() + "')");
        }

        // Status "4" reaches the page but is never written to the saved row.
        if (status.equals("4")) {
            return;
        }

        GameDownloadBean bean;

        // Install events (status "0") look the row up by package name, because they carry no game
        // id, and notify the user only if a row is found.
        if (status.equals("0")) {
            bean = GameDownloadDao.findByPackageName(packName);
            if (bean != null) {
                GameDownloadNotificationBean notificationBean =
                        new GameDownloadNotificationBean(StringUtils.toNotNullString(bean.getGameName()));
                GameStateCache.notifyInstalled(context, notificationBean);
            }

        } else {
            // All other statuses look the row up by game id; with no saved row, nothing is stored.
            bean = GameDownloadDao.findByGameId(gameId);
        }

        if (bean != null) {
            // Empty ids or packages never overwrite stored ones, so an install push keeps the
            // row's game id and a progress push keeps its package.
            if (!StringUtils.isEmpty(gameId)) {
                bean.setGameId(gameId);
            }
            if (!StringUtils.isEmpty(packName)) {
                bean.setPackName(packName);
            }
            bean.setProgress(progress);
            bean.setApkIsInstalled(status);

            // Sizes are stored only when a total is known. For example, total 1000, downloaded 400
            // and progress 40 store 400 and 1000, while progress 100 stores 1000 as the downloaded
            // length.
            if (totalSize > 0) {// 文件大小
                if (progress > 99) {
                    bean.setDownloadFileLength(totalSize);
                } else {
                    bean.setDownloadFileLength(hadStoreSize);
                }
                bean.setFileLength(totalSize);
            }
            // Progress and status are saved even when the total size is 0.
            GameDownloadDao.save(bean);
        }
    }

}
