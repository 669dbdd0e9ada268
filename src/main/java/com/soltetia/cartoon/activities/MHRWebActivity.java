package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetShareDetailBean;
import com.soltetia.cartoon.common.image.GameStateCache;
import com.soltetia.cartoon.common.impl.IMHRGameJavascriptInterface;
import com.soltetia.cartoon.common.impl.IMHRJavascriptInterface;
import com.soltetia.cartoon.common.utils.DeviceIdUtils;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.LocationUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.NetDiagnoser;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.api.RequestSigner;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.GameDownloadDao;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.johnny.http.core.DaoSession;
import com.johnny.http.exception.HttpException;
import com.johnny.http.util.FastJsonTools;
import com.kankan.manhua.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*用于加载 Url 的Activity*/
public class MHRWebActivity extends BaseActivity {

    /**
     * 广告
     */
    public static final int		TYPE_AD_DEFAULT						= -1;
    /**
     * 关于我们
     */
    public static final int		TYPE_ABOUT_US						= 0;
    /**
     * No case in the type switch handles this value, so it falls to the default branch, which
     * appends the signed parameters to the "webAdUrl" extra; TYPE_FIXED_TITLE likewise loads
     * through the default branch.
     */
    public static final int		TYPE_PLAIN							= 1;
    /**
     * 带标题的网页
     */
    public static final int		TYPE_TITLED_URL						= 2;
    /**
     * 广告
     */
    public static final int		TYPE_AD_TITLED						= 3;
    /**
     * 会员规则
     */
    public static final int		TYPE_USER_CLAUSE					= 4;
    /**
     * 举报WebType
     */
    public static final int     TYPE_REPORT 						= 5;
    /**
     *  反馈回复
     */
    public static final int     TYPE_FEEDBACK_REPLY 			    = 6;
    /**
     *  意见和反馈
     */
    public static final int     TYPE_FEEDBACK 			            = 7;
    /**
     *  标题跟随网页标题的网页
     */
    public static final int     TYPE_FIXED_TITLE                    = 8;
    /**
     * 返回的时候浏览器回退
     */
    public static final String	GO_BACK_ACTION 						= "goBack";
    /**
     * 类的名称 <br/>
     */
    public static final String	CLASS_SCHEME 						= "class://";
    /**
     * 请求类中的方法
     */
    public static final String	METHOD_SCHEME 						= "method://";
    /**
     * While this equals "goBack", the back key and back button walk the WebView history. Any other
     * value makes every back press call the page's goBackCtrl function with this string and
     * consume the press.
     */
    private String				goBackAction 						= GO_BACK_ACTION;
    /**
     * Setting a value other than GO_BACK_ACTION takes the history fallback away until the value is
     * set back.
     */
    public void setGoBackAction(String goBackAction) {
        this.goBackAction = goBackAction;
    }
    //webview
    private WebView				webView;
    //网页的js接口
    private IMHRJavascriptInterface	javascriptInterface;
    //关闭按钮
    private ImageView			closeImage;
    //返回按钮
    private ImageView			leftImage;
    //右边按钮
    private ImageView			rightImage;
    //标题
    private TextView			titleView;
    //web页面类型
    private int webType = -1;

    /**
     * Returns null once onDestroy has run, because onDestroy clears the field.
     */
    public WebView getWebView(){return webView;}

    @Override
    protected int getLayoutId() {
        // The layout must contain every id that initData looks up; findViewById returns null for a
        // missing id, and the calls on these views that follow would then throw.
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    public boolean isUrlBlocked(String url) {
        return false;
    }
    //加载标记状态
    private boolean				installPending						= false;
    /**
     * Callback for the single-Uri openFileChooser path, paired with request code 1. While it is
     * non-null, further requests on that path are ignored. onActivityResult clears it after
     * answering.
     */
    private ValueCallback<Uri>	filePathCallback;
    /**
     * Callback for onShowFileChooser, paired with request code 2. Each new request overwrites it,
     * and onActivityResult clears it after answering.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    //http检测按钮
    private ScrollView detectionScrollView;
    private TextView detectionTextView;
    @Override
    protected void initData() {
        // The diagnosis panel is found here so that invokeIntentMethod, just below, can hide it
        // before any page loads.
        detectionScrollView = (ScrollView)findViewById(R.id.sv_http_detection);
        detectionTextView = (TextView)findViewById(R.id.tv_http_detection);

        closeImage = (ImageView) findViewById(R.id.iv_left2);
        // The close button stays hidden until a back step actually moves within the page history,
        // so the user then has a one-tap way out.
        closeImage.setVisibility(View.INVISIBLE);
        closeImage.setImageResource(R.mipmap.icon_web_close);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(com.johnny.R.string.app_name));
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.mipmap.icon_back);
        webView = (WebView) findViewById(R.id.wv_readweb);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        rightImage.setImageResource(R.mipmap.btn_black_share);
        rightImage.setVisibility(View.GONE);

        // This sets the plain view tag, which is separate from the keyed tags (game package, id,
        // download flag) that onResume reads.
        webView.setTag(true);
        webView.requestFocus();
        // Held in a field so that onDestroy can call removeDownloadListener on the same instance.
        javascriptInterface = new IMHRJavascriptInterface(this);
        // Pages reach these objects as window.mhr and window.mhrapp; onDestroy removes both names.
        webView.addJavascriptInterface(javascriptInterface, "mhr");
        webView.addJavascriptInterface(new IMHRGameJavascriptInterface(this,webView), "mhrapp");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);// 可用JS
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // setDisplayZoomControls needs API 11. Built-in pinch zoom stays on while the on-screen
        // buttons are hidden.
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);/*隐藏缩放工具*/
        }
        // The cache mode is chosen once, at creation. Online, pages follow normal HTTP caching;
        // offline, cached copies are used even when expired, and the network is tried only when
        // nothing is cached.
        if (DeviceUtils.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // The panel is hidden first, then the page is loaded. The load step sets titleView and
        // rightImage, so both must already be assigned.
        invokeIntentMethod();

        unregisterRealNameReceiver();
    }

    /**
     * 隐藏网络检测视图
     */
    private void invokeIntentMethod(){
        // Called at start-up and again after each diagnosis submission ends, whatever its outcome.
        detectionScrollView.setVisibility(View.GONE);
        detectionTextView.setVisibility(View.GONE);
    }

    /**
     * 显示网络检测视图
     */
    private void initHttpTaskList() {
        // Shown when the right button is clicked and carries no share bean.
        detectionScrollView.setVisibility(View.VISIBLE);
        detectionTextView.setVisibility(View.VISIBLE);
    }
    /**
     * 调试用：设置标题文本
     */
    private void registerRealNameReceiver() {
        titleView.setText("vvvvvvvvvvvv");
    }

    /**
     * 设置分享信息并显示分享按钮
     *
     * @param shareInfo
     */
    public void setShareInfo(final String shareInfo) {
        // A null or empty shareInfo returns at once, so any share bean set earlier stays on the
        // button.
        if (StringUtils.isEmptyString(shareInfo)) {
            return;
        }
        // View changes must run on the UI thread, so the work is queued there; this method returns
        // before the button changes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.mipmap.btn_black_share);
                // The parsed bean is stored as the button's tag. The click handler checks for this
                // type to choose sharing over network diagnosis.
                GetShareDetailBean getShareDetailBean= FastJsonTools.parseObject(shareInfo,GetShareDetailBean.class);
                rightImage.setTag(getShareDetailBean);
            }
        });
    }
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the type switch again, which builds the parameters with a new timestamp, request id
        // and signature, then loads the page.
        unregisterRealNameReceiver();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause needs API 11; the null check skips it after onDestroy has cleared the
        // field.
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
    }
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (webView != null) {
            // Runs only when the activity comes back from being stopped, and calls the page's own
            // mhr_resume function.
            webView.loadUrl("javascript:mhr_resume()");
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers acts on the JavaScript timers of every WebView in the process, not just
            // this one.
            webView.resumeTimers();
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onResume();
            }
        }

        // The tags below are keyed by resource id and set outside this document. The check runs on
        // each resume, for example after returning from a package installer.
        if (webView.getTag(R.id.web_game_package_name)!=null) {
            // If the package is now installed and a game id is tagged, the page receives
            // installComplete with that id, and a download record is saved with downloading off
            // and the installed-refresh flag on.
            if (DeviceUtils.isAppInstalled(this, webView.getTag(R.id.web_game_package_name).toString())) {
                if (webView.getTag(R.id.web_game_id) != null) {
                    //传递安装完成通知给js
                    String gameIdTemp =webView.getTag(R.id.web_game_id).toString();
                    webView.loadUrl("javascript:installComplete('" + gameIdTemp + "')");
                    GameDownloadEntity gameDownloadEntity=new GameDownloadEntity();
                    gameDownloadEntity.setGameId(gameIdTemp);
                    gameDownloadEntity.setIsDownload(false);
                    gameDownloadEntity.setIsInstalledRefresh(true);
                    gameDownloadEntity.setApkIsInstalled("0");
                    // The cached progress value is parsed with Integer.parseInt, so a value that
                    // is not numeric text throws NumberFormatException here.
                    if(GameStateCache.getInstance().get("progress_tag")!=null){
                        gameDownloadEntity.setDownloadProgress(Integer.parseInt(GameStateCache.getInstance().get("progress_tag").toString()));
                    }
                    GameDownloadDao.save(GameDownloadDao.fromEntity(gameDownloadEntity));
                }
            }else if(!installPending){
                if(webView.getTag(R.id.web_game_package_download)!=null){
                    if(!webView.getTag(R.id.web_game_package_download).toString().equals("1")){
                        webView.loadUrl("javascript:installFail()");
                    }
                }else{
                    webView.loadUrl("javascript:installFail()");
                }
            }
        }

    }
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Any exception here is swallowed so that super.onDestroy always runs, even when fields
        // were never assigned.
        try {
            javascriptInterface.removeDownloadListener();
            // 销毁webview
            if (Build.VERSION.SDK_INT >= 11) {
                // removeJavascriptInterface needs API 11; it removes the two names added in
                // initData.
                webView.removeJavascriptInterface("mhr");
                webView.removeJavascriptInterface("mhrapp");
            }
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field makes the null checks in onPause and onRestart skip the destroyed
            // view.
            webView = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }
    /**
     *	根据Intent中的网页类型组装参数并加载网页
     */
    private void unregisterRealNameReceiver() {
        // Reads the page type from the intent. Without a "webType" extra the value is -1 and the
        // method returns before building anything, so no page is loaded.
        final Intent intent = getIntent();
        webType = intent.getIntExtra("webType", -1);
        if (webType == -1) {
            return;
        }
        // These headers go out with the initial load only; WebView.loadUrl applies extra headers
        // to that one request. The TYPE_AD_DEFAULT case passes null and sends none.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentJson());// X-Yq-Yqci
        headerMap.put("X-Yq-Key", UserSession.getUserId() + "");// X-Yq-Key
        headerMap.put("Authorization", UserSession.getAuthorization());// Authorization
        // User type 0 is sent as "1" (anonymous); every other type is sent as "0".
        headerMap.put("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");// yq_is_anonymous
        // A new random UUID is used for each load, so reloads through onNewIntent get a fresh id.
        headerMap.put("x-request-id", StringUtils.toStringOrEmpty(UUID.randomUUID()));
        headerMap.put("X-Yq-Yqpp", LocationUtils.getLocationJson());
        // gsn签名一定要最后添加
        DaoSession daoSession = new DaoSession();
        // 通用访问参数部分 start
        daoSession.addCommonParam("gsm", "md5");
        daoSession.addCommonParam("gft", "json");
        // The server-synchronised timestamp, not the device clock, is signed.
        daoSession.addCommonParam("gts", SyncManager.getServerTimestamp() + "");
        daoSession.addCommonParam("gak", "YOUR_APP_KEY");
        daoSession.addCommonParam("gat", "");
        daoSession.addCommonParam("gui", UserSession.getUserId() + "");
        daoSession.addCommonParam("gut", UserSession.getUserType() + "");
        daoSession.addCommonParam("gciso", LocationUtils.getSimCountryCode());
        daoSession.addCommonParam("glbsaut", ManhuarenApplication.getInstance().getLbsAuthTime() + "");
        daoSession.addCommonParam("glot", ManhuarenApplication.getInstance().getLongitude());
        daoSession.addCommonParam("glat", ManhuarenApplication.getInstance().getLatitude());
        daoSession.addCommonParam("gflot", ManhuarenApplication.getInstance().getLastLongitude());
        daoSession.addCommonParam("gflat", ManhuarenApplication.getInstance().getLastLatitude());
        daoSession.addCommonParam("gcut", LocationUtils.getTimeZoneGmt());
        daoSession.addCommonParam("gfcc", LocationUtils.getCountryCode());
        daoSession.addCommonParam("gflg", LocationUtils.getLanguage());
        daoSession.addCommonParam("glcc", LocationUtils.getLocationCountryCode());
        daoSession.addCommonParam("glcn", LocationUtils.getLocationCountry());
        daoSession.addCommonParam("gflcc", LocationUtils.getFirstLocationCountryCode());
        daoSession.addCommonParam("gac", LocationUtils.getUserAreaCode());

        // 签名放到最后
        daoSession.addCommonParam("gsn", RequestSigner.signGet(daoSession.getCommonParams()));
        // 通用访问参数部分 end
        switch (webType) {
            // Loads the raw ad URL with no added parameters and no headers.
            case TYPE_AD_DEFAULT:// 默认处理广告
            {
                String adUrl = intent.getStringExtra("webAdUrl");
                titleView.setText(StringUtils.toStringOrEmpty(getString(com.johnny.R.string.app_name)));
                loadUrl(webView, adUrl, null);
            }
            break;

            // Adds device id, app version and push status as extra parameters before building the
            // URL.
            case TYPE_ABOUT_US:// 关于我们
            {
                titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_web_about_us)));
                daoSession.addParam("k", DeviceIdUtils.getDeviceId());
                daoSession.addParam("v", ManhuarenApplication.versionName);
                daoSession.addParam("gpakt", ManhuarenApplication.getInstance().getPushStatus());
                // The base already contains "?", so buildUrl appends "&" and the parameters, which
                // gives "...gypage/?&" followed by the query string.
                String url = buildUrl(daoSession, "http://www.app.example/gypage/?");
                loadUrl(webView, url, headerMap);
                Logger.error("关于ExampleApp--->>" + url);
            }
            break;
            case TYPE_TITLED_URL:// 带标题的网页
            {
                // defaultIfBlank falls back to the app name when the "webTitle" extra is missing
                // or blank.
                titleView.setText(StringUtils.defaultIfBlank(intent.getStringExtra("webTitle"), getString(com.johnny.R.string.app_name)));
                final String webUrl = buildUrl(daoSession, intent.getStringExtra("webUrl"));
                loadUrl(webView, webUrl, headerMap);
            }
            break;
            case TYPE_AD_TITLED:// 带标题的网页
            {
                String adUrl = intent.getStringExtra("webAdUrl");
                String webTitle = intent.getStringExtra("webTitle");
                // A missing "webTitle" leaves an empty title, which onReceivedTitle then fills
                // with the page's own title.
                titleView.setText(StringUtils.toStringOrEmpty(webTitle));
                String url = buildUrl(daoSession, adUrl);
                // toStringOrEmpty turns the built URL into text before loading.
                loadUrl(webView, StringUtils.toStringOrEmpty(url), headerMap);
            }
            break;
            case TYPE_USER_CLAUSE:// 会员协议
            {
                // Same extra parameters as the about page. The template already has a query, so
                // parameters are joined with "&".
                titleView.setText(R.string.str_web_user_clause);
                daoSession.addParam("k", DeviceIdUtils.getDeviceId());
                daoSession.addParam("v", ManhuarenApplication.versionName);
                daoSession.addParam("gpakt", ManhuarenApplication.getInstance().getPushStatus());
                String url = buildUrl(daoSession, "http://www.app.example/yhxz-androidmd?v=%@&os=0");
                loadUrl(webView, url, headerMap);
                Logger.error("会员制度--->>" + url);
                break;
            }
            case TYPE_REPORT:{
                titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_report)));
                // Defaults to -1 when the extra is missing, so "uid" is sent as "-1".
                int topicDetailPostNameId = (getIntent().getIntExtra("topicDetailPostNameId",-1));
                String topicDetailPostName = "";
                if (getIntent().getStringExtra("topicDetailPostName") != null) {
                    topicDetailPostName = getIntent().getStringExtra("topicDetailPostName");
                }

                String topicDetailPostContent = "";
                if (getIntent().getStringExtra("topicDetailPostContent") != null) {
                    topicDetailPostContent = getIntent().getStringExtra("topicDetailPostContent");
                    // Content longer than 22 characters is cut to its first 20 plus "...". Content
                    // of 21 or 22 characters is kept whole, and 30 characters becomes 23.
                    if(!StringUtils.isEmptyString(topicDetailPostContent) && topicDetailPostContent.length() > 22) {
                        topicDetailPostContent = topicDetailPostContent.substring(0, 20) + "...";
                    }
                }

                String topicDetailPostId = "";
                if (getIntent().getStringExtra("topicDetailPostId") != null) {
                    topicDetailPostId = getIntent().getStringExtra("topicDetailPostId");
                }

                daoSession.addParam("uid", "" + topicDetailPostNameId);
                daoSession.addParam("nickname", topicDetailPostName);
                daoSession.addParam("content", topicDetailPostContent);
                // Post type and os are always sent as "1".
                daoSession.addParam("posttype", "" +1);
                daoSession.addParam("os", "" + 1);
                daoSession.addParam("pid", "" + topicDetailPostId);

                String topicReportUrl = buildUrl(daoSession, "http://www.app.example/report/?");
                Logger.error("举报url--->>"+topicReportUrl);
                loadUrl(webView, topicReportUrl, headerMap);
                break;
            }
            case TYPE_FEEDBACK_REPLY:
            {
                titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_feedback_reply)));

                // The reply page comes from the "webAdUrl" extra, with the signed parameters
                // appended.
                String feedbackReplyUrl = buildUrl(daoSession, intent.getStringExtra("webAdUrl"));
                Logger.error("系统消息--->>"+feedbackReplyUrl);
                loadUrl(webView, feedbackReplyUrl, headerMap);
                break;
            }
            case TYPE_FEEDBACK:
            {
                titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_feedback_title)));
                // deviceModel is added as a common parameter after the gsn line, so it comes after
                // the signature step.
                daoSession.addCommonParam("deviceModel", StringUtils.toStringOrEmpty(android.os.Build.MODEL));
                final String feedbackUrl = intent.getStringExtra("webAdUrl");
                Logger.error("意见反馈--->>"+feedbackUrl);
                final String realUrl = buildUrl(daoSession, feedbackUrl);
                // No share bean is set on the button here, so a click starts the network
                // diagnosis.
                rightImage.setImageResource(R.mipmap.btn_http_detection);
                rightImage.setVisibility(View.VISIBLE);
                loadUrl(webView, realUrl, headerMap);
                break;
            }
            // Covers TYPE_PLAIN, TYPE_FIXED_TITLE and any other value: the app-name title and the
            // parameters appended to "webAdUrl".
            default:
            {
                titleView.setText(StringUtils.toStringOrEmpty(getString(com.johnny.R.string.app_name)));
                String url = buildUrl(daoSession, intent.getStringExtra("webAdUrl"));
                loadUrl(webView, url, headerMap);
                break;
            }
        }
    }

    /**
     * 组装URL参数
     * @param daoSession
     * @param realUrl
     * @return
     */
    public static String buildUrl(DaoSession daoSession, String realUrl) {
        // The joiner depends on whether the URL already has a query. "a.html" becomes "a.html?"
        // plus the parameters, and "a.html?x=1" becomes "a.html?x=1&" plus the parameters. A null
        // realUrl that reaches the else branch becomes the text "null?" through string
        // concatenation.
        String params = daoSession.toQueryString();
        if (!StringUtils.isEmptyString(realUrl) && realUrl.contains("?")) {
            realUrl = realUrl + "&" + params;
        } else {
            realUrl = realUrl + "?" + params;
        }
        return realUrl;
    }

    /**
     * 网页监听器
     */
    @Override
    protected void initListeners(){
        // Each view gets its own listener instance, and each instance dispatches on the clicked
        // view's id.
        rightImage.setOnClickListener(createClickListener());
        closeImage.setOnClickListener(createClickListener());
        leftImage.setOnClickListener(createClickListener());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is hidden at 100, and also on page finish, error and each intercepted
                // navigation.
                if (newProgress == 100) {
                    hideProgress();
                }
                super.onProgressChanged(view, newProgress);
            }

            // Not marked @Override: older WebView versions call these openFileChooser methods by
            // name. A request that arrives while filePathCallback is still pending is ignored.
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
                if (MHRWebActivity.this.filePathCallback != null)
                    return;
                MHRWebActivity.this.filePathCallback = filePathCallback;
                MHRWebActivity.this.openFileChooser(1);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Both overloads below pass the request on; the accept type and capture hint are
                // not used, since the picker always asks for images.
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this activity will answer
                // filePathCallback, which onActivityResult does for request code 2.
                MHRWebActivity.this.filePathCallbacks = filePathCallback;
                MHRWebActivity.this.openFileChooser(2);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the title only when the current one is blank. With
                // TYPE_FIXED_TITLE it always replaces it, so the header follows each new page.
                if (StringUtils.isBlankObject(titleView.getText())) {
                    titleView.setText(StringUtils.toStringOrEmpty(title));
                }
                if(webType == TYPE_FIXED_TITLE){
                    titleView.setText(StringUtils.toStringOrEmpty(title));
                }
            }
        });
        // Downloads, navigation and back-key handling are attached after the chrome client.
        webView.setDownloadListener(new WebDownloadListener());
        webView.setWebViewClient(new WebPageClient());
        setBackKeyListener();

    }

    /**
     * Rebuilt on each chooser request; it ends as the path of compress.png inside the temp folder.
     */
    private String tempDirPath = "";

    /**
     * Request codes for the two chooser paths; they must equal the literals 1 and 2 passed to
     * openFileChooser in the chrome client.
     */
    private final int stageOne=1;
    private final int stageTwo=2;
    private void openFileChooser(int requestCode) {

        // The temp folder sits under external storage and is created on demand.
        tempDirPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File tempFile = new File(tempDirPath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        tempDirPath = tempDirPath + File.separator + "compress.png";
        File file = new File(tempDirPath);
        // A compress.png left over from an earlier request is deleted before the picker opens.
        if (file.exists()) {
            file.delete();
        }

        // Asks any app that can return an openable image, shown through a system chooser.
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When no callback is pending, every result returns here, whatever its request code.
        if (filePathCallback == null && filePathCallbacks == null)
            return;
        switch (requestCode) {
            case stageOne:
                // A cancelled picker gives a null intent, so the page receives null and its file
                // input can be used again.
                Uri uri = getChosenUri(intent);
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(uri);
                    filePathCallback = null;
                }
                break;
            case stageTwo:
                Uri cropUri = getChosenUri(intent);
                if (filePathCallbacks != null) {
                    if (cropUri != null) {
                        filePathCallbacks.onReceiveValue(new Uri[]{cropUri});
                    } else {
                        // The array callback gets null on cancel, not an empty array.
                        filePathCallbacks.onReceiveValue(null);
                    }
                    filePathCallbacks = null;
                }
                break;

        }
    }

    private Uri getChosenUri(Intent intent){
        if(intent==null)
            return null;
        return  intent.getData();
    }


    /**
     * 监听返回
     */
    private void setBackKeyListener() {
        // The listener fires only while the WebView has key focus, which initData requests. It
        // handles only the ACTION_DOWN of the back key.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                        if (MHRWebActivity.this.handleBackPressed()) {
                            return true;
                        }
                    }
                }
                // Returning false lets the activity's normal back handling, usually finishing,
                // run.
                return false;
            }
        });
    }

    /**
     * 处理返回
     * @return
     */
    private boolean handleBackPressed() {
        // The custom action is checked before history, so while one is set the history is never
        // used and back is always consumed.
        if (!"goBack".equals(goBackAction)) {
            webView.loadUrl("javascript:goBackCtrl('" + goBackAction + "')");
            return true;
        } else if (webView.canGoBack()) {
            webView.goBack();
            // Going back means the user has left the first page, so the close button appears for
            // leaving in one tap.
            closeImage.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * 点击事件
     * @return
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {// 左击
                    boolean handle = handleBackPressed();
                    // If there is no custom action and no history, the activity finishes.
                    if (!handle) {
                        finish();
                    } else {
                        // Also shows the close button after a custom goBackCtrl call, which does
                        // not show it itself.
                        closeImage.setVisibility(View.VISIBLE);
                    }
                } else if (id == R.id.iv_left2) {// 关闭
                    finish();
                } else if (id == R.id.iv_right) {// 分享或网络检测
                    // A share bean tag opens the share screen with content, link and icon. Any
                    // other tag, or none, runs the network diagnosis.
                    if(v.getTag()!=null&&v.getTag() instanceof GetShareDetailBean){
                        GetShareDetailBean bean=(GetShareDetailBean)v.getTag();
                        final Intent intent = new Intent(MHRWebActivity.this, ContentShareActivity.class);
                        intent.putExtra("shareContent", bean.getShareContent());
                        intent.putExtra("shareUrl", bean.getShareUrl());
                        intent.putExtra("shareImgeUrl", bean.getShareIcon());
                        startActivity(intent);
                    }
                    else {
                        initHttpTaskList();
                        // logText is reset so each run submits only its own report.
                        detectionTextView.setText("");
                        logText = "";
                        logText += "用户ip信息:\n";
                        detectionTextView.setText(logText);
                        // pingListener continues the run. Its stage and host index are reset only
                        // when a run reaches its submission step.
                        NetDiagnoser.fetchIpInfo(pingListener);
                    }
                }
            }
        };
    }

    /**
     * 加载地址
     * @param webView
     * @param url
     * @param headerMap
     */
    @JavascriptInterface
    public void loadUrl(WebView webView, String url, Map<String, String> headerMap) {
        // The view is made visible again because onReceivedError hides it. A null header map means
        // a plain load with no extra headers.
        showProgress();
        webView.setVisibility(View.VISIBLE);
        if (headerMap != null) {
            webView.loadUrl(url, headerMap);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 访问Method
     * @param url
     */
    private void handleMethodUrl(String url) {
        try {
            // The whole URL is decoded first, so encoded slashes act as separators. UTF-8 is
            // always supported, so the catch does not run for this charset.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        if (url.length() > METHOD_SCHEME.length()) {
            url = url.substring(METHOD_SCHEME.length());
            String className = null;
            String methodName = null;
            String methodParam = null;
            int index = url.indexOf("/");
            if (index > -1) {
                className = url.substring(0, index);
                methodName = url.substring(index + 1);
            } else {
                className = url;
            }
            if (!StringUtils.isEmptyString(className)) {
                Intent intent = new Intent();
                // The class is started by name. If it cannot be resolved, startActivity throws,
                // and shouldOverrideUrlLoading catches it.
                intent.setClassName(MHRWebActivity.this, className);
                // methodName is null when there is no slash after the class name, and then no
                // extra is added.
                index = methodName == null ? -1 : methodName.indexOf("/");
                if (index > -1) {
                    methodParam = methodName.substring(index + 1);
                    methodName = methodName.substring(0, index);
                }
                if (!StringUtils.isEmptyString(methodName)) {
                    intent.putExtra("methodName", methodName);
                    if (!StringUtils.isEmptyString(methodParam))
                        DeviceUtils.putIntentParams(intent, methodParam);
                }
                startActivity(intent);
            }
        }
    }

    private String pendingUrl;
    public void setPendingUrl(String pendingUrl){
        this.pendingUrl = pendingUrl;
    }
    /**
     * 访问类
     * @param url
     */
    private void handleClassUrl(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (url.length() > CLASS_SCHEME.length()) {
            url = url.substring(CLASS_SCHEME.length());
            String className = null;
            String methodParam = null;
            int index = url.indexOf("/");
            if (index > -1) {
                className = url.substring(0, index);
                methodParam = url.substring(index + 1);
            } else {
                className = url;
            }
            if (!StringUtils.isEmptyString(className)) {
                Intent intent = new Intent();
                intent.setClassName(this, className);
                if (!StringUtils.isEmptyString(methodParam))
                    DeviceUtils.putIntentParams(intent, methodParam);
                startActivity(intent);
            }
        }
    }

    /**
     * 打开市场应用
     * @param url
     */
    public void openMarket(String url) {
        // The first try opens the URL directly. If that throws, for example when no app claims it,
        // the same intent is offered through a system chooser.
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(Intent.createChooser(intent, "请选择要查看的市场软件"));
        }
    }

    /**
     * 安装apk
     * @param apkFile
     */
    public void installApk(Context context, String apkFile) {
        // Clears installPending, then opens the APK at the given path with the package-installer
        // MIME type.
        installPending = false;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK allows the call with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 通过反射读取 AppConfig.IntentKey 中同名常量的值
     * @param fieldName
     * @return
     */
    public String getIntentKeyName(String fieldName) {
        try {
            // Reads a static field by name, so the object passed to get is not used. A missing
            // class or field, or an inaccessible one, returns null.
            Class keyClass = Class.forName("com.soltetia.cartoon.config.AppConfig$IntentKey");
            return (String) keyClass.getField(fieldName).get(keyClass);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * webview监听下载
     */
    // 当内核拦截到下载事件的时候,会回调DownloadListener的onDownloadStart方法.
    private class WebDownloadListener implements DownloadListener {

        /**
         * The download is handed to whatever app views the URL. User agent, disposition, MIME type
         * and length are not used. If no app can take it, a toast is shown.
         */
        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                MHRWebActivity.this.startActivity(intent);
            } catch (Exception e) {
                toast("找不到下载工具");
            }
        }
    }

    /**
     * 网页监听
     */
    private class WebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Progress is hidden for every navigation the page client sees, whether or not it is
            // intercepted.
            hideProgress();
            // App schemes are checked first; they are always consumed, and any error while
            // starting the target is swallowed.
            if (url.startsWith(CLASS_SCHEME)) {
                try {
                    handleClassUrl(url);
                } catch (Exception e) {
                }
                return true;
            } else if (url.startsWith(METHOD_SCHEME)) {
                try {
                    handleMethodUrl(url);
                } catch (Exception e) {
                }
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // Returning false lets the WebView load web links itself.
                return false;
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                MHRWebActivity.this.startActivity(intent);
                return true;
            } else if (url.startsWith("mailto:")) {
                // MailTo.parse splits out recipient, subject and body for a send intent.
                MailTo mailTo = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/octet-stream");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                MHRWebActivity.this.startActivity(i);
                return true;
            } else if (url.startsWith("market://")) {
                openMarket(url);
                return true;
            } else {
                try {
                    // Any other scheme starts an outside app only if some activity resolves it.
                    // NEW_TASK with CLEAR_TASK clears that app's task first. The URL is always
                    // consumed, so the WebView never tries to load it.
                    final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    boolean available = DeviceUtils.isIntentAvailable(MHRWebActivity.this, intent);
                    if (available) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MHRWebActivity.this.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                return true;
            }
        }

        // 这个方法中，可以得到请求的资源url,以便我们做一些处理
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        // 引发网络错误时，得到这个错误
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On an error the view is hidden and cleared. The next loadUrl call makes it visible
            // again. The no-network toast appears only when the device is offline.
            hideProgress();
            view.setVisibility(View.GONE);
            view.stopLoading();
            view.clearView();
            if (!DeviceUtils.isNetworkAvailable(MHRWebActivity.this)) {
                toast(StringUtils.toStringOrEmpty(getString(R.string.str_nonetworker)));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
        }
    }

    /**
     * Holds the full diagnosis report that is submitted. The panel shows only part of it, since
     * later stages log placeholders on screen.
     */
    private String logText = "";
    /**
     * The diagnosis stage runs 0 to 3 and selects what the next call of a does; it returns to 0
     * only in the stage-3 callback.
     */
    private int pingStage = 0;
    private String[] pingHosts = {
            "扬州 203.0.113.1",
            "香港 203.0.113.2",
            "美国 203.0.113.3",
            "湖州 203.0.113.4",
            "新加坡 203.0.113.5"
    };
    /**
     * Index of the next host in pingHosts, reset together with pingStage.
     */
    private int pingIndex = 0;
    com.netease.LDNetDiagnoService.a_2 pingListener = new com.netease.LDNetDiagnoService.a_2() {

        @Override
        public void a(final String result) {
            // In stage 0 a call logs the speed-test header, moves to stage 1 and starts a ping
            // with this same listener.
            if (pingStage == 0) {
                logText += "\n用户网速测试:\nping: 苹果服务器 www.apple.com\n";
                appendLog("\n用户网速测试:\nping: 苹果服务器 www.apple.com\n");
                pingStage = 1;
                NetDiagnoser.ping("www.apple.com", this);
            } else if (pingStage == 1) {
                // Stage 1 moves to stage 2, writes the all-servers header when pingIndex is 0, and
                // pings the first host.
                pingStage = 2;
                if (pingIndex == 0) {
                    logText += "\n所有服务器ping:\n\n";
                    appendLog("\n所有服务器ping:\n\n");
                }
                if (StringUtils.isInRange(pingIndex, pingHosts.length)) {
                    logText += "ping: " + pingHosts[pingIndex] + " ...\n";
                    appendLog("ping 机房" + (pingIndex + 1) + " ...\n\n");
                    // Each entry must be "label address"; split(" ")[1] takes the text after the
                    // first space, and an entry without a space throws
                    // ArrayIndexOutOfBoundsException.
                    NetDiagnoser.ping(pingHosts[pingIndex].split(" ")[1], this);
                    pingIndex++;
                }
            } else if (pingStage == 2) {
                if (pingIndex == 0) {
                    logText += "所有服务器ping:\n";
                }
                // Each stage-2 call pings the next host. With five entries, stage 1 pings host 0,
                // stage 2 pings hosts 1 to 4, and the following call moves to stage 3.
                if (StringUtils.isInRange(pingIndex, pingHosts.length)) {
                    logText += "ping: " + pingHosts[pingIndex] + " ...\n";
                    appendLog("ping 机房" + (pingIndex + 1) + " ...\n\n");
                    NetDiagnoser.ping(pingHosts[pingIndex].split(" ")[1], this);
                    pingIndex++;
                } else {
                    pingStage = 3;
                    logText += "用户cookie:\n";
                    // Cookies and the request-header JSON are added to the report only when the
                    // cookie manager, store and list are all non-null. Only then does the direct
                    // a("") call enter stage 3 at once; otherwise stage 3 waits for the next call.
                    if (ManhuarenApplication.getInstance().getCookieManager() != null && ManhuarenApplication.getInstance().getCookieManager().getCookieStore() != null && ManhuarenApplication.getInstance().getCookieManager().getCookieStore().getCookies() != null) {
                        List<HttpCookie> cookies = ManhuarenApplication.getInstance().getCookieManager().getCookieStore().getCookies();
                        String exInfo = "";
                        for (HttpCookie cookie : cookies) {
                            exInfo += "{";
                            exInfo += "\n\t\tDiscard = " + cookie.getDiscard() + ";";
                            exInfo += "\n\t\tDomain = " + cookie.getDomain()+ ";";
                            exInfo += "\n\t\tName = " + cookie.getName()+ ";";
                            exInfo += "\n\t\tPath = " + cookie.getPath()+ ";";
                            exInfo += "\n\t\tValue = " + cookie.getValue() + ";";
                            exInfo += "\n}\n";
                        }
                        logText += exInfo;
                        logText += "用户请求头信息:\n";
                        logText += ManhuarenApplication.getInstance().getUserAgentJson()+"\n";
                        // 进入第3阶段：诊断接口域名并提交日志
                        a("");
                    }
                }
            } else if (pingStage == 3) {
                // Stage 3 starts the domain diagnosis on the UI thread. Its callback resets the
                // flag, index and stage, so the next click starts over, and then submits logText.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetDiagnoser.toggleDiagnosis("mangaapi.app.example", new com.netease.LDNetDiagnoService.a_2() {

                            @Override
                            public void a(String result) {
                                NetDiagnoser.diagnosing = false;
                                pingIndex = 0;
                                pingStage = 0;
                                showProgress();
                                ApiRequests.getUserNetworkStatus(logText, new MHRCallbackListener<HashMap<String, String>>() {
                                    @Override
                                    public void onSuccess(HashMap<String, String> stringStringHashMap) {
                                        hideProgress();
                                        invokeIntentMethod();
                                        // The submission counts as a success only when "isSuccess"
                                        // converts to 1; a null map or any other value shows the
                                        // failure toast.
                                        if(stringStringHashMap!=null&&StringUtils.toInt(stringStringHashMap.get("isSuccess"))==1){
                                            toast("提交成功");
                                        }else{
                                            toast("提交失败");
                                        }
                                    }

                                    @Override
                                    public void onCustomException(String errorCode, String errorText) {
                                        toast(StringUtils.toStringOrEmpty(errorText));
                                        invokeIntentMethod();
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFailure(HttpException exception) {
                                        toast("提交出错啦");
                                        invokeIntentMethod();
                                        hideProgress();
                                    }
                                });
                            }

                            @Override
                            public void b(String log) {
                                // During the domain diagnosis every log chunk goes both to the
                                // report and to the panel.
                                logText += log;
                                appendLog(log);
                            }
                        });
                    }
                });
            }

        }

        @Override
        public void b(String log) {
            logText+=log;
            // Stages 0 and 1 show the raw log. Later stages show "****" lines, while logText still
            // keeps the full output.
            if (pingStage == 0 || pingStage == 1) {
                appendLog(log);
            } else {
                appendLog("****\n");
            }

        }
    };
    //将http检测日志追加到文本框
    private void appendLog(final String log) {
        // View.post queues the append on the UI thread, as view changes require.
        detectionTextView.post(new Runnable() {
            @Override
            public void run() {
                detectionTextView.append(log);
            }
        });
    }

}
