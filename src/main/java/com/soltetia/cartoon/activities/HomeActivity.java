/*
 * Runs the app's main screen: four fragments declared in the layout sit behind a bottom tab bar,
 * and selectTab shows one of them and restyles every tab. initData reads the stored global config
 * and loads any unpacked tab-bar theme whose time window is open. It then wires the tabs and
 * fragments, routes intent extras (home actions, pushes, ad links, VIEW actions) to other screens
 * and asks for storage permissions. initListeners sends the startup requests, some after a
 * two-second delay, and their callbacks show dialogs or an overlay. loadGlobalConfig runs at
 * creation and on every later resume; its result can download and unzip a new theme into the cache
 * directory, which onResume then paints.
 */
package com.soltetia.cartoon.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetGiftActivityBean;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.bean.GetStartUpMessageBean;
import com.soltetia.cartoon.bean.GetTabbarThemeBean;
import com.soltetia.cartoon.bean.GetUpgradeInfoBean;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.TabbarThemeBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.AppUpdateDialog;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.dialog.MessageDialog;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.common.utils.ClickUtils;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.LocationUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AdConfig;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.fragments.BookFragment;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.soltetia.cartoon.module.download.DownloadServiceHelper;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.MangaFileHelper;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.GameDownloadDao;
import com.soltetia.cartoon.module.save.PreferenceMigrator;
import com.soltetia.cartoon.module.save.SaveDataBackup;
import com.soltetia.cartoon.module.save.cache.CacheStore;
import com.soltetia.cartoon.module.save.cache.PrefStore;
import com.soltetia.cartoon.module.save.db2.BaseDao;
import com.soltetia.cartoon.module.save.db2.SaveProgressManager;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.soltetia.cartoon.module.save.greendao.dao.DaoSession;
import com.soltetia.cartoon.module.txtread.utils.ZipUtils;
import com.soltetia.cartoon.module.xfad.MaterialBean;
import com.soltetia.cartoon.module.xfad.XFAdTracker;
import com.soltetia.cartoon.services.HttpService;
import com.johnny.download.core.DownloadFileConfiguration;
import com.johnny.download.core.DownloadListener2;
import com.johnny.download.core.DownloadManager2;
import com.johnny.download.entities.DownloadEntity;
import com.johnny.download.exception.DownloadException;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseActivity {

    /**
     * Tab indexes. The same index is used in tabLayouts, tabIconResIds, fragments and
     * tabbarThemes, so all four must keep this order.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_NOVEL = 1;
    private static final int TAB_BOOK = 2;
    private static final int TAB_SELF = 3;

    /**
     * Filled by initTabs. Each tab layout is searched for iv_tag and tv_tag when it is styled; a
     * tab without iv_tag is skipped.
     */
    private RelativeLayout[] tabLayouts;
    /**
     * Per tab, [0] is the normal icon and [1] the selected icon. These are used only while no
     * theme entries are loaded.
     */
    private Integer[][] tabIconResIds;

    /**
     * Set by selectTab; onResume reads it to repaint themed icons in the right selected state.
     */
    private int currentTab = TAB_HOME;

    private LinearLayout bottomLayout;
    private ImageView bottomBgView;
    private View lineView;

    private String tabbarThemeDir;
    /**
     * Cache directory path ending in a separator, set in initViews. Both the theme zip and the
     * unpacked theme directory live here.
     */
    private String baseDir;

    /**
     * The begin and end times decide whether cached theme files are used, and the version decides
     * whether updateTabbarTheme downloads again.
     */
    private GetTabbarThemeBean bottomNavigationTheme;
    /**
     * Entries read from theme.json, assigned only when the file yields exactly five. While this is
     * null or empty, tabs use the built-in icons and colours.
     */
    private ArrayList<TabbarThemeBean> tabbarThemes;

    /**
     * Lets onResume skip a config reload on the first resume, because initViews has just requested
     * one.
     */
    private boolean firstResume = true;

    /**
     * Gift overlay. showGiftView inflates it once and adds it over the content; the back key hides
     * it before anything else.
     */
    private View giftView;

    /**
     * Request codes told apart in onRequestPermissionsResult. Only the storage code leads to any
     * action.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 1;
    private static final int PERMISSION_REQUEST_DOCUMENTS = 2;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView selfDropView;

    /**
     * Returns the ImageView bound to iv_self_drop in initTabs, or null if initTabs has not run.
     */
    public ImageView setTitleBarColor() {
        return selfDropView;
    }

    /**
     * Found by id in initFragments, in tab order. selectTab, the bookshelf helpers and the
     * back-key exit all index into this array.
     */
    private Fragment[] fragments;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // 加载线上config
        loadGlobalConfig();
        // The trailing separator lets file names be appended directly, giving for example
        // <cache>/tabbarTheme/ for the theme directory.
        baseDir = ZipUtils.getCacheDirectory(this).getAbsolutePath() + File.separator;
        tabbarThemeDir = baseDir + "tabbarTheme/";
    }

    /**
     * Acts only while the stored "firstuse_home" flag is still true: it clears the flag, then
     * creates the download directory on an RxJava IO thread. The subscriber is never given items
     * or completion. initData calls this only once storage permission is held; otherwise
     * onRequestPermissionsResult calls it after the permission is granted.
     */
    private void fetchAppId() {
        if (AppSettings.getBooleanWithDefault("firstuse_home", true)) {
            AppSettings.putBoolean("firstuse_home", false);
            rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    loadData(subscriber);
                }

                public void loadData(Subscriber<? super String> subscriber) {
                    MangaFileHelper.initDirectory(AppConfig.downloadPath);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * 读取已解压的底部导航主题
     */
    private void loadTabbarThemeCache() {
        // The theme config must exist and its window must contain the current time. If either
        // check fails, tabbarThemes keeps whatever value it already had.
        if (bottomNavigationTheme == null) {
            return;
        }
        if (!TimeUtils.isNowBetween(bottomNavigationTheme.getBegin(), bottomNavigationTheme.getEnd())) {
            return;
        }
        File themeDir = new File(tabbarThemeDir);
        if (!themeDir.exists()) {
            themeDir.delete();
            return;
        }
        String themeJsonPath = tabbarThemeDir + "theme.json";
        if (new File(themeJsonPath).exists()) {
            ArrayList<TabbarThemeBean> list = AppSettings.readTabbarThemes(themeJsonPath);
            // Exactly five entries are required; the tab code reads indices 0 to 3, one per tab.
            if (!StringUtils.isEmptyList(list) && list.size() == 5) {
                tabbarThemes = list;
            } else {
                themeDir.delete();
            }
        } else {
            themeDir.delete();
        }
    }

    @Override
    protected void initData() {
        // Copies the persisted config into the application object and picks out the
        // bottom-navigation theme, which loadTabbarThemeCache needs next.
        GlobalConfigBean globalConfig = (GlobalConfigBean) AppSettings.getGlobalConfig();
        if (globalConfig != null) {
            ManhuarenApplication.getInstance().globalConfig = globalConfig;
            if (globalConfig.getGlobalConfig() != null) {
                bottomNavigationTheme = globalConfig.getGlobalConfig().getBottomNavigation();
            }
        }

        // Runs before initTabs and selectTab so the first paint of the tabs can use the theme
        // entries.
        loadTabbarThemeCache();

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomBgView = (ImageView) findViewById(R.id.iv_bottom_bg);
        lineView = findViewById(R.id.line);

        // Tabs and fragments must both exist before selectTab. The intent handlers run after the
        // home tab is selected, so a home action can switch to another tab.
        initTabs();
        initFragments();
        selectTab(TAB_HOME);
        handleHomeAction();
        handlePushIntent();
        handleXfAd();
        handleViewIntent();
        markGuideBookConfig();

        ActivityHelper.registerActivity(this);
        ActivityHelper.bindActivity(this);
        PreferenceMigrator.refreshAnonymousToken();

        PreferenceMigrator.refreshUserToken();
        // If storage permission is already granted, directory setup runs now. Otherwise it runs
        // from onRequestPermissionsResult once the user grants it.
        if (DeviceUtils.isExternalStorageReady()) {
            if (ContextCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HomeActivity.this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_STORAGE);
            } else {
                fetchAppId();
            }

            // The result of this request is not acted on in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.MANAGE_DOCUMENTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HomeActivity.this,
                        new String[]{Manifest.permission.MANAGE_DOCUMENTS},
                        PERMISSION_REQUEST_DOCUMENTS);
            }
        }

        LocationUtils.requestLocationInfo();
        // Location is started only when the application lacks a device name or a SIM country.
        // requestLocationInfo runs either way.
        if (StringUtils.isEmptyString(ManhuarenApplication.getInstance().getDeviceName())
                || StringUtils.isEmptyString(ManhuarenApplication.getInstance().getSimCountry())) {
            LocationUtils.startLocation(this);
        }

        syncGreenDaoCache();
        checkCertifyStatus();

    }

    /**
     * 同步GreenDao内存至文件
     */
    private void syncGreenDaoCache() {
        // Does nothing unless ManhuarenApplication.crashReported is set. It then shows a loading
        // dialog and, on a new thread, exports all data from the application's DaoSession through
        // a SaveDataBackup built on BaseDao's session, then drops tables. The SaveProgressManager
        // observer clears the flag at progress 100, so later creations skip this step.
        if (!ManhuarenApplication.crashReported) {
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = ManhuarenApplication.getInstance().getDaoSession();
                SaveDataBackup backup = new SaveDataBackup(BaseDao.getInstance().getDaoSession());
                // With no application session, nothing is exported or dropped, but the dialog has
                // already been shown.
                if (daoSession != null) {
                    backup.exportAll(daoSession);
                    backup.dropTables();
                }
            }
        }).start();

        SaveProgressManager.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object arg) {
                // The observer expects an Integer argument; any other type makes this cast throw
                // ClassCastException.
                int progress = (Integer) arg;
                if (progress == 100) {
                    ManhuarenApplication.crashReported = false;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is WRITE_EXTERNAL_STORAGE because that permission is first in the
        // requested array. An empty result array, as for a cancelled request, is ignored.
        if (requestCode == PERMISSION_REQUEST_STORAGE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchAppId();
            } else {
                // The stored flag whose key is the literal string
                // "PackageManager.PERMISSION_GRANTED" records that the denial toast was shown.
                // Later denials therefore stay silent.
                if (!AppSettings.getBooleanWithDefault("PackageManager.PERMISSION_GRANTED", false)) {
                    showToast(getString(R.string.str_sdcard_permission), ToastUtils.ToastPersonType.GONE, 1);
                    AppSettings.putBoolean("PackageManager.PERMISSION_GRANTED", true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 实时更新线上config
        if (!firstResume) {
            // The request is asynchronous, so loadTabbarThemeCache here reads the
            // bottomNavigationTheme set by an earlier callback, not by this request.
            loadGlobalConfig();
            loadTabbarThemeCache();
        }
        firstResume = false;
        // Repaints the background and every tab from the theme files. A theme unpacked in the
        // background after the tabs were first drawn becomes visible only through this repaint.
        if (bottomNavigationTheme != null && !StringUtils.isEmptyList(tabbarThemes)) {
            imageLoader.displayImage("file://" + tabbarThemeDir + bottomNavigationTheme.getResource_bg(), bottomBgView);
            for (int i = 0; i < tabbarThemes.size() && i < tabLayouts.length; i++) {
                TabbarThemeBean bean = tabbarThemes.get(i);
                RelativeLayout layout = tabLayouts[i];
                boolean isSelected = i == currentTab;
                ImageView tab = (ImageView) layout.findViewById(R.id.iv_tag);
                TextView title = (TextView) layout.findViewById(R.id.tv_tag);
                if (tab != null) {
                    applyTabTheme(isSelected ? 1 : 0, tab, title, bean);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void handleViewIntent() {
        // For VIEW intents only, the "actionActivity" extra is handed to
        // DeviceUtils.startActionActivity.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            DeviceUtils.startActionActivity(this, getIntent().getStringExtra("actionActivity"));
        }
    }

    @Override
    protected void initListeners() {
        // Ad links and start-page ads are handled at once. The startup message request is also
        // sent at once.
        handleAdDeepLink();
        AdsUtils.openAds(this, (GetStartPageAdsBean.Ads) getIntent().getSerializableExtra("obj_Ads"));

        fetchStartUpMessage();

        // Posted on bottomLayout, so these four requests start on the UI thread two seconds after
        // the listeners are set up.
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchGiftActivity(1);
                fetchStartPageAds();
                checkUpgrade();
                requestAdAppId();
            }
        }, 2000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the routing handlers run again; the ad deep link, XF ad and start-ad handling
        // happen once per creation.
        handleHomeAction();
        handlePushIntent();
        handleViewIntent();
    }

    /**
     * The body runs only the first time, guarded by a PrefStore flag. initData calls this before
     * the first-use flag can be cleared, so on a fresh install "firstuse_home" still reads true
     * and no book guide is set. An earlier install that had already cleared the flag turns the
     * guide on.
     */
    private void markGuideBookConfig() {
        if (!PrefStore.getBoolean("update_guide_book_config", false)) {
            PrefStore.putBoolean("update_guide_book_config", true);
            if (!AppSettings.getBooleanWithDefault("firstuse_home", true)) {
                ManhuarenApplication.showBookGuide = true;
            }
        }
    }

    private void handlePushIntent() {
        Intent intent = getIntent();
        int action = intent.getIntExtra("pushAction", -1);
        // pushAction 7 routes through JumpUtils with routeUrl and routeParams and skips the
        // activity-name matching below.
        if (action == 7) {
            // 跳到app指定url
            String routUrl = intent.getStringExtra("routeUrl");
            String routParams = intent.getStringExtra("routeParams");
            JumpUtils.jumpToActivityByName(this, routUrl, routParams);
            return;
        }

        String activityName = intent.getStringExtra("activityName");
        String webAdUrl = intent.getStringExtra("feedbackUrl");

        if (StringUtils.isEmptyString(activityName)) {
            return;
        }
        // activityName is matched against simple class names. For example "DetailActivity" with
        // mangaId 12 opens DetailActivity with 12, and a missing mangaId passes -1.
        if (activityName.equals(DetailActivity.class.getSimpleName())) {
            Intent detailIntent = new Intent(this, DetailActivity.class);
            detailIntent.putExtra("mangaId", intent.getIntExtra("mangaId", -1));
            startActivity(detailIntent);
        } else if (activityName.equals(SettingActivity.class.getSimpleName())) {
            Intent settingIntnet = new Intent(this, SettingActivity.class);
            settingIntnet.putExtra("pushUpdate", 1);
            startActivity(settingIntnet);
        } else if (activityName.equals(MHRWebActivity.class.getSimpleName())) {
            Intent settingIntnet = new Intent(this, MHRWebActivity.class);
            settingIntnet.putExtra("webType", 7);
            settingIntnet.putExtra("webAdUrl", webAdUrl);
            startActivity(settingIntnet);
        } else {
            // Unmatched names fall back to the fully qualified "className" extra. A class that is
            // missing or cannot be started is silently ignored.
            String className = intent.getStringExtra("className");
            if (StringUtils.isEmptyString(className)) {
                return;
            }
            try {
                Intent vIntent = new Intent(this, Class.forName(className));
                startActivity(vIntent);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 处理广告跳转URL
     * <p>
     * 跳转deeplink优先，不能处理则跳转到内部web
     */
    private void handleAdDeepLink() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        // deep ad
        String strAdDeepLink = intent.getStringExtra("str_ad_deepink");
        if (!StringUtils.isEmptyString(strAdDeepLink)) {
            Intent dintent = new Intent(Intent.ACTION_VIEW, Uri.parse(strAdDeepLink));
            // The check happens before starting, because starting a VIEW intent that nothing
            // resolves throws ActivityNotFoundException. A deep link that cannot be handled falls
            // through to the web extra.
            if (DeviceUtils.canHandleIntent(this.getApplicationContext(), dintent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dintent);
                return;
            }
        }

        // web ad
        String strAdUrl = intent.getStringExtra("str_ad_web");
        if (StringUtils.isEmptyString(strAdUrl)) {
            return;
        }
        // webType 3 is passed for ad pages; pushes opening MHRWebActivity pass 7 instead.
        Intent webIntent = new Intent(this, MHRWebActivity.class);
        webIntent.putExtra("webType", 3);
        webIntent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(strAdUrl));
        startActivity(webIntent);
    }

    private void handleXfAd() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        // Either extra may be absent; both values are handed to XFAdTracker.track as they are.
        MaterialBean materialBean = (MaterialBean) intent.getSerializableExtra("obj_xf");
        String xfId = intent.getStringExtra("string_xfid");
        XFAdTracker.track(this, xfId, materialBean);
    }

    public void invokeIntentMethod() {
        selectTab(TAB_BOOK);

    }

    public void initHttpTaskList() {
        selectTab(TAB_SELF);
    }

    /**
     * Switches to the bookshelf and opens its collect sub-tab. The fragment at TAB_BOOK must be a
     * BookFragment, or the cast throws.
     */
    public void registerRealNameReceiver() {
        selectTab(TAB_BOOK);
        if (fragments[TAB_BOOK] != null) {
            BookFragment bookFragment = (BookFragment) fragments[TAB_BOOK];
            bookFragment.showCollectTab();
        }
    }

    /**
     * Same as above, but opens the history sub-tab.
     */
    public void unregisterRealNameReceiver() {
        selectTab(TAB_BOOK);
        if (fragments[TAB_BOOK] != null) {
            BookFragment bookFragment = (BookFragment) fragments[TAB_BOOK];
            bookFragment.showHistoryTab();
        }
    }

    public void selectBookDownloads() {
        selectTab(TAB_BOOK);
        if (fragments[TAB_BOOK] != null) {
            ((BookFragment) fragments[TAB_BOOK]).showDownloadTab();
        }
    }

    public void selectNovelTab() {
        selectTab(TAB_NOVEL);
    }

    private void handleHomeAction() {
        // "actionDownload" opens bookshelf downloads, "actionSelf" the self tab and "homeCollect"
        // the bookshelf collect sub-tab. A missing or other value changes nothing.
        String action = getIntent().getStringExtra("actionHome");
        if ("actionDownload".equals(action)) {
            selectBookDownloads();
        } else if ("actionSelf".equals(action)) {
            initHttpTaskList();
        } else if ("homeCollect".equals(action)) {
            registerRealNameReceiver();
        }
    }

    private void initFragments() {
        // The fragments are declared in the layout, so they are looked up by id rather than
        // created. selectTab hides all four, so every id must resolve.
        fragments = new Fragment[4];
        fragments[TAB_HOME] = getSupportFragmentManager().findFragmentById(R.id.fragment_home);
        fragments[TAB_NOVEL] = getSupportFragmentManager().findFragmentById(R.id.fragment_txtbook);
        fragments[TAB_BOOK] = getSupportFragmentManager().findFragmentById(R.id.fragment_book);
        fragments[TAB_SELF] = getSupportFragmentManager().findFragmentById(R.id.fragment_self);
    }

    private void initTabs() {
        tabLayouts = new RelativeLayout[4];
        tabIconResIds = new Integer[][]{
                {R.mipmap.btn_h_home_normal, R.mipmap.btn_h_home_select},
                {R.mipmap.btn_h_novel_normal, R.mipmap.btn_h_novel_select},
                {R.mipmap.btn_h_book_normal, R.mipmap.btn_h_book_select},
                {R.mipmap.btn_h_self_normal, R.mipmap.btn_h_self_select},
        };

        tabLayouts[TAB_HOME] = (RelativeLayout) findViewById(R.id.rl_home);
        tabLayouts[TAB_NOVEL] = (RelativeLayout) findViewById(R.id.rl_novel);
        tabLayouts[TAB_BOOK] = (RelativeLayout) findViewById(R.id.rl_book);
        tabLayouts[TAB_SELF] = (RelativeLayout) findViewById(R.id.rl_self);
        selfDropView = (ImageView) findViewById(R.id.iv_self_drop);

        updateNovelTabVisibility();

        // Each tab gets its own listener instance; the listener picks the tab from the clicked
        // view's id.
        tabLayouts[TAB_HOME].setOnClickListener(createTabClickListener());
        tabLayouts[TAB_NOVEL].setOnClickListener(createTabClickListener());
        tabLayouts[TAB_BOOK].setOnClickListener(createTabClickListener());
        tabLayouts[TAB_SELF].setOnClickListener(createTabClickListener());

        // tabbarThemes is only filled while bottomNavigationTheme is set, so the background
        // resource can be read here.
        if (!StringUtils.isEmptyList(tabbarThemes)) {
            imageLoader.displayImage("file://" + tabbarThemeDir + bottomNavigationTheme.getResource_bg(), bottomBgView);
        }
    }

    private void updateNovelTabVisibility() {
        // 没有配置时默认显示小说tab
        boolean showNovel = !(ManhuarenApplication.getInstance().globalConfig != null
                && ManhuarenApplication.getInstance().globalConfig.getGlobalConfig() != null
                && ManhuarenApplication.getInstance().globalConfig.getGlobalConfig().getNovelTabbarShow() != 1);

        if (showNovel) {
            if (tabLayouts != null && StringUtils.isInRange(1, tabLayouts.length)) {
                tabLayouts[TAB_NOVEL].setVisibility(View.VISIBLE);
            }
        } else {
            if (tabLayouts != null && StringUtils.isInRange(1, tabLayouts.length)) {
                tabLayouts[TAB_NOVEL].setVisibility(View.GONE);
            }
        }
    }

    public void selectTab(int pos) {
        // pos must be 0 to 3. Every tab is hidden and then pos is shown in one transaction.
        // commitAllowingStateLoss lets this run after state is saved, for example from
        // onNewIntent, without an IllegalStateException.
        currentTab = pos;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragments[0]).hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).show(fragments[pos]).commitAllowingStateLoss();
        for (int i = 0; i < tabLayouts.length; i++) {
            RelativeLayout layout = tabLayouts[i];
            boolean isSelected = i == pos;
            ImageView tab = (ImageView) layout.findViewById(R.id.iv_tag);
            TextView title = (TextView) layout.findViewById(R.id.tv_tag);
            if (tab != null) {
                if (StringUtils.isEmptyList(tabbarThemes)) {
                    // Column 1 of tabIconResIds is the selected icon and column 0 the normal one.
                    tab.setImageResource(tabIconResIds[i][isSelected ? 1 : 0]);
                    if (isSelected) {
                        title.setTextColor(getResources().getColor(R.color.color_home_select));
                    } else {
                        title.setTextColor(getResources().getColor(R.color.color_front2));
                    }
                } else {
                    applyTabTheme(isSelected ? 1 : 0, tab, title, tabbarThemes.get(i));
                }
            }
        }
        // Every fragment learns whether it is hidden, and only the shown one then receives
        // onTabShow and onTabRefresh. getFragment returning null here would throw.
        for (int i = TAB_HOME; i <= TAB_SELF; i++) {
            if (i != pos) {
                getFragment(i).setTabHidden(true);
            } else {
                getFragment(i).setTabHidden(false);
            }
        }
        getFragment(pos).onTabShow();
        getFragment(pos).onTabRefresh();
    }

    /**
     * index 1 means selected. Colour strings must be in a form Color.parseColor accepts, such as
     * "#FF6600", or it throws IllegalArgumentException.
     */
    private void applyTabTheme(int index, ImageView tab, TextView title, TabbarThemeBean themeBean) {
        title.setText(StringUtils.toStringOrEmpty(themeBean.getTitle()));
        if (index == 1) {
            imageLoader.displayImage("file://" + tabbarThemeDir + themeBean.getIcon_active(), tab);
            title.setTextColor(Color.parseColor(themeBean.getTitle_color_active()));
        } else {
            imageLoader.displayImage("file://" + tabbarThemeDir + themeBean.getIcon_deactive(), tab);
            title.setTextColor(Color.parseColor(themeBean.getTitle_color_deactive()));
        }
    }

    /**
     * Returns null before initFragments or for an index past the array. Each layout fragment must
     * extend BaseFragment, or the cast throws.
     */
    private BaseFragment getFragment(int index) {
        if (fragments == null || fragments.length == 0 || fragments.length <= index) {
            return null;
        }
        return (BaseFragment) fragments[index];
    }

    /**
     * 创建tab tab点击 Listener
     */
    private View.OnClickListener createTabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.rl_home) {
                    selectTab(TAB_HOME);
                    EventTracker.trackTabClick(HomeActivity.this, "首页");
                    return;
                }
                if (v.getId() == R.id.rl_novel) {
                    selectTab(TAB_NOVEL);
                    EventTracker.trackTabClick(HomeActivity.this, "小说");
                    return;
                }
                if (v.getId() == R.id.rl_book) {
                    selectTab(TAB_BOOK);
                    EventTracker.trackTabClick(HomeActivity.this, "书架");
                    return;
                }
                if (v.getId() == R.id.rl_self) {
                    selectTab(TAB_SELF);
                    EventTracker.trackTabClick(HomeActivity.this, "我的");
                }
            }
        };
    }

    /**
     * Left empty so the default behaviour, which finishes the activity, does not run;
     * handleBackKey decides when to exit.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Always consumes the key. A visible gift overlay is hidden first. Otherwise a press that
     * ClickUtils.isFastClick(1000) does not accept only shows the exit toast. A press it accepts
     * pauses downloads, flushes logs, removes the four fragments and finishes, and failures while
     * removing fragments are ignored.
     */
    @Override
    protected boolean handleBackKey(int keyCode, KeyEvent event) {
        if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
            giftView.setVisibility(View.GONE);
            return true;
        }
        if (!ClickUtils.isFastClick(1000)) {
            ToastUtils.show(getString(R.string.str_exit_app), ToastUtils.ToastPersonType.PRIDE);
        } else {
            // 取消任务
            releaseDownloads();
            ManhuarenApplication.getInstance().flushLogs();
            try {
                getSupportFragmentManager().beginTransaction().remove(fragments[TAB_HOME])
                        .remove(fragments[TAB_NOVEL]).remove(fragments[TAB_BOOK])
                        .remove(fragments[TAB_SELF]).commitAllowingStateLoss();
            } catch (Exception e) {
            }
            finish();
        }
        return true;
    }

    private void releaseDownloads() {
        // Only records with a game id and apkIsInstalled equal to "4" change: they are set to "3",
        // marked stopped and not downloading, saved, then paused by game id.
        List<GameDownloadBean> downLoadList = GameDownloadDao.queryAll();
        for (GameDownloadBean bean : downLoadList) {
            if (bean != null && !StringUtils.isEmptyString(bean.getGameId())) {
                if (StringUtils.toStringOrEmpty(bean.getApkIsInstalled()).equals("4")) {
                    bean.setApkIsInstalled("3");
                    bean.setIsDownload(false);
                    bean.setIsDownloadStop(true);
                    GameDownloadDao.update(bean);
                    DownloadServiceHelper.getInstance(this).pauseDownload(StringUtils.toStringOrEmpty(bean.getGameId()));
                }
            }
        }
        // All of this app's notifications are cleared, including those for downloads just paused.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    private void requestAdAppId() {
        // On a non-empty "appId", the value is stored under "appId-15" and also set on AdConfig
        // for current use. Errors and failures are ignored.
        ApiRequests.getAppId(15, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                if (result != null && !StringUtils.isEmptyString(result.get("appId"))) {
                    AppSettings.putValue("appId-15", result.get("appId"));
                    AdConfig.appId = result.get("appId");
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    private void fetchStartUpMessage() {
        // The stored message version is sent with the request. On success it is overwritten with
        // the response's version before anything is shown, so the button handlers write back the
        // same value.
        ApiRequests.getStartUpMessage(StringUtils.toStringOrEmpty(AppSettings.getString("get_start_up_message_config")),
                new MHRCallbackListener<GetStartUpMessageBean>() {
                    @Override
                    public void onSuccess(final GetStartUpMessageBean startUpMessage) {
                        if (startUpMessage == null) {
                            return;
                        }
                        AppSettings.putString("get_start_up_message_config", StringUtils.toStringOrEmpty(startUpMessage.getVersion()));
                        // When both title and content are present, only the dialog is shown.
                        // Otherwise the suspension and pop activities go to HomeFragment, and any
                        // exception there is swallowed.
                        if (!StringUtils.isEmptyValue(startUpMessage.getTitle())
                                && !StringUtils.isEmptyValue(startUpMessage.getContent())) {
                            final MessageDialog dialog = new MessageDialog(HomeActivity.this);
                            dialog.setTitleText(startUpMessage.getTitle());
                            dialog.setContentGravity(3);
                            dialog.setContent(startUpMessage.getContent());
                            dialog.setPositiveButton("立即查看", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppSettings.putString("get_start_up_message_config", StringUtils.toStringOrEmpty(startUpMessage.getVersion()));
                                    JumpUtils.jumpToActivityByName(HomeActivity.this,
                                            StringUtils.toStringOrEmpty(startUpMessage.getRouteUrl()),
                                            StringUtils.toStringOrEmpty(startUpMessage.getRouteParams()));
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton("不再提示", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppSettings.putString("get_start_up_message_config", StringUtils.toStringOrEmpty(startUpMessage.getVersion()));
                                    dialog.dismiss();
                                }
                            });
                            // Showing a dialog for a finishing activity can throw a
                            // BadTokenException, so the dialog is skipped in that case.
                            if (!isFinishing()) {
                                dialog.show();
                            }
                            return;
                        }
                        if (getFragment(TAB_HOME) != null && getFragment(TAB_HOME) instanceof HomeFragment) {
                            try {
                                ((HomeFragment) getFragment(TAB_HOME)).showActivities(startUpMessage.getSuspensionActivity(),
                                        startUpMessage.getPopActivities());
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onFailure(HttpException e) {
                    }
                });
    }

    private void checkUpgrade() {
        ApiRequests.getUpgradeInfo(0, new MHRCallbackListener<GetUpgradeInfoBean>() {
            boolean isDownload = false;

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                params.put("showNum", AppSettings.getInt("version_showtimes_config"));
                params.put("version", PrefStore.getString("version_syn_config"));
                return params;
            }

            @Override
            public void onSuccess(final GetUpgradeInfoBean upgradeInfo) {
                if (upgradeInfo == null) {
                    return;
                }
                // A prompt needs a non-zero isShow and a download URL. An upgradeType of 1 makes
                // the dialog a forced update.
                if (upgradeInfo.getIsShow() == 0) {
                    return;
                }
                if (StringUtils.isEmptyString(upgradeInfo.getDownloadUrl())) {
                    return;
                }
                AppUpdateDialog updateDialog = new AppUpdateDialog(HomeActivity.this);
                updateDialog.setForceUpdate(upgradeInfo.getUpgradeType() == 1);
                updateDialog.setTitle(upgradeInfo.getMessageTitle());
                updateDialog.setContent(upgradeInfo.getMessageContent());
                updateDialog.setDownloadUrl(upgradeInfo.getDownloadUrl());
                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The counter grows while dismissals repeat for the same version and
                        // restarts at 1 for a new one. For example, version "2.1" dismissed twice
                        // stores 2, and a later "2.2" dismissal stores 1.
                        if (PrefStore.getString("version_syn_config").equals(upgradeInfo.getVersion())) {
                            AppSettings.putInt("version_showtimes_config", AppSettings.getInt("version_showtimes_config") + 1);
                        } else {
                            AppSettings.putInt("version_showtimes_config", 1);
                        }
                        PrefStore.putString("version_syn_config", upgradeInfo.getVersion());
                    }
                });
                if (!isFinishing()) {
                    updateDialog.show();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    private void fetchStartPageAds() {
        ApiRequests.getStartPageAds(ManhuarenApplication.getScreenWidth(), ManhuarenApplication.getScreenHeight(), 1, 1,
                new MHRCallbackListener<GetStartPageAdsBean>() {
                    // Both fields start empty and are filled from the cached ads in
                    // onAsyncPreRequest; onAsyncPrePostParams sends whatever they hold at that
                    // point.
                    String version = "";
                    String refreshVersion = "";

                    @Override
                    public GetStartPageAdsBean onAsyncPreRequest() {
                        GetStartPageAdsBean cached = CacheStore.getStartPageAds();
                        if (cached != null) {
                            version = StringUtils.toStringOrEmpty(cached.getVersion());
                            refreshVersion = StringUtils.toStringOrEmpty(cached.getRefreshVersion());
                        }
                        // Returns null, so no cached bean is offered as a result; the cache is
                        // read only for its versions.
                        return null;
                    }

                    @Override
                    public Map<String, Object> onAsyncPrePostParams() {
                        Map<String, Object> params = super.onAsyncPrePostParams();
                        params.put("version", version);
                        params.put("refreshVersion", refreshVersion);
                        return params;
                    }

                    @Override
                    public void onAsyncPreSuccess(GetStartPageAdsBean bean) {
                        // The fresh response is merged into the stored start-page ads by AdsUtils.
                        AdsUtils.mergeStartPageAds(bean);
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onFailure(HttpException e) {
                    }
                });
    }

    public void loadGlobalConfig() {
        ApiRequests.getGlobalConfig(new MHRCallbackListener<GlobalConfigBean>() {
            // Holds the bottom-navigation theme from the previously stored config.
            // updateTabbarTheme compares it with the new one to decide whether to download again.
            GetTabbarThemeBean cache;

            @Override
            public GlobalConfigBean onAsyncPreRequest() {
                GlobalConfigBean cachedConfig = (GlobalConfigBean) AppSettings.getGlobalConfig();
                if (cachedConfig != null) {
                    ManhuarenApplication.getInstance().globalConfig = cachedConfig;
                    if (cachedConfig.getGlobalConfig() != null) {
                        cache = cachedConfig.getGlobalConfig().getBottomNavigation();
                    }
                }
                return null;
            }

            @Override
            public void onAsyncPreSuccess(GlobalConfigBean bean) {
                // The new config is persisted in both AppSettings and CacheStore, so the next
                // initData and pre-request read it.
                if (bean != null) {
                    AppSettings.saveGlobalConfig(bean);
                    CacheStore.saveObject(bean, "GlobalConfigBean");
                }
            }

            @Override
            public void onSuccess(GlobalConfigBean config, boolean fromCache) {
                if (config == null) {
                    return;
                }
                ManhuarenApplication.getInstance().globalConfig = config;
                if (config.getGlobalConfig() != null) {
                    // This may download a new theme, which the next onResume paints after
                    // loadTabbarThemeCache reads it.
                    updateTabbarTheme(cache, config.getGlobalConfig().getBottomNavigation());
                }
                updateNovelTabVisibility();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    public void fetchGiftActivity(int type) {
        ApiRequests.getGiftActivity(type, new MHRCallbackListener<GetGiftActivityBean>() {
            @Override
            public void onSuccess(GetGiftActivityBean bean) {
                if (bean != null && bean.getRegActivitys() != null) {
                    // Any status other than 4 calls AppSettings.resetGiftState before the overlay
                    // logic runs.
                    if (bean.getRegActivitys().getStatus() != 4) {
                        AppSettings.resetGiftState();
                    }
                    showGiftView(bean.getRegActivitys());
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    private void showGiftView(final GetGiftActivityBean.RegActivity regActivity) {
        // Any overlay from an earlier call is hidden before the new state is checked.
        if (this.giftView != null) {
            this.giftView.setVisibility(View.GONE);
        }
        if (regActivity == null) {
            return;
        }
        GetGiftActivityBean.RegActivity.Info completeInfo;
        // Status 1 uses the completion info. Status 3 uses the boot info, but only until the
        // "showGiftView" flag is set. Any other status shows nothing.
        if (regActivity.getStatus() == 1) {
            completeInfo = regActivity.getCompleteInfo();
        } else if (regActivity.getStatus() == 3) {
            if (AppSettings.getFlag("showGiftView", false)) {
                return;
            }
            completeInfo = regActivity.getBootInfo();
        } else {
            completeInfo = null;
        }
        if (completeInfo == null) {
            return;
        }
        if (StringUtils.isEmptyString(completeInfo.getImageUrl())) {
            return;
        }
        // Inflated once and added over the whole content. It stays hidden until the image has
        // loaded.
        if (this.giftView == null) {
            this.giftView = getLayoutInflater().inflate(R.layout.view_gift_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            addContentView(this.giftView, params);
            this.giftView.setVisibility(View.GONE);
        }
        ImageView giftImage = (ImageView) giftView.findViewById(R.id.iv_gift_image);
        TextView contentText = (TextView) giftView.findViewById(R.id.tv_context);
        TextView buttonText = (TextView) giftView.findViewById(R.id.tv_button);
        ImageView closeView = (ImageView) giftView.findViewById(R.id.tv_close);
        contentText.setText(Html.fromHtml(StringUtils.toStringOrEmpty(completeInfo.getMsg())));
        String buttonTxt = completeInfo.getButtonTxt();
        // An empty button text falls back to str_confirm.
        buttonText.setText(StringUtils.defaultIfEmpty(buttonTxt, getString(R.string.str_confirm)));
        // The tag holds this call's Info; the click handler reads it back from the view.
        buttonText.setTag(completeInfo);
        imageLoader.displayImage(completeInfo.getImageUrl(), giftImage, ImageOptions.getDefaultOptions(),
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The overlay appears only after its image loads, so a failed load leaves
                        // it hidden. For status 3 the flag is set here, so the boot info is shown
                        // only once.
                        giftView.setVisibility(View.VISIBLE);
                        if (regActivity.getStatus() == 3) {
                            AppSettings.putFlag("showGiftView", true);
                        }
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftView != null) {
                    giftView.setVisibility(View.GONE);
                }
                if (v.getTag() == null) {
                    return;
                }
                if (v.getTag() instanceof GetGiftActivityBean.RegActivity.Info) {
                    GetGiftActivityBean.RegActivity.Info info = (GetGiftActivityBean.RegActivity.Info) v.getTag();
                    // actionType 1 opens phone registration, 2 opens login, and 3 opens
                    // HomeMangaMoreActivity with homeMangaType 4. Other values only close the
                    // overlay.
                    if (info.getActionType() == 1) {
                        startActivity(new Intent(HomeActivity.this, PhoneRegisterActivity.class));
                    } else if (info.getActionType() == 2) {
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    } else if (info.getActionType() == 3) {
                        Intent intent = new Intent(HomeActivity.this, HomeMangaMoreActivity.class);
                        intent.putExtra("homeMangaType", 4);
                        startActivity(intent);
                    }
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftView != null) {
                    giftView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The bar, its background image and the divider line are shown or hidden together.
     */
    public void showBottomBar() {
        bottomLayout.setVisibility(View.VISIBLE);
        bottomBgView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
        bottomBgView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    /**
     * 主题版本变化或压缩包不存在时重新下载底部导航主题
     */
    private void updateTabbarTheme(GetTabbarThemeBean oldTheme, GetTabbarThemeBean newTheme) {
        if (newTheme == null) {
            return;
        }
        // The new theme becomes current even when nothing is downloaded, so onResume uses its
        // background file name.
        this.bottomNavigationTheme = newTheme;
        String resource = newTheme.getResource();
        final String zipPath = baseDir + "tabbarTheme.zip";
        // If a zip from an earlier download exists but the unpacked directory does not, it is
        // unzipped again; errors are ignored.
        if (!new File(tabbarThemeDir).exists() && new File(zipPath).exists()) {
            try {
                ZipUtils.unzip(zipPath, tabbarThemeDir);
            } catch (IOException e) {
            }
        }
        // && binds tighter than ||, so a download happens when the zip is missing, or when an old
        // theme exists with a different version. For example, old version "3" and new version "4"
        // download again, while no old theme and an existing zip download nothing.
        if (!new File(zipPath).exists()
                || oldTheme != null && !StringUtils.isEquals(newTheme.getVersion(), oldTheme.getVersion())) {
            DownloadManager2 downloadManager = DownloadManager2.getInstance();
            // The manager is initialised with the application context before any removal or start.
            downloadManager.init(getApplicationContext());
            if (oldTheme != null) {
                downloadManager.removeDownload(oldTheme.getResource());
            }
            // The old zip and directory are deleted first, so a partial download cannot be mixed
            // with the old files.
            FileUtils.deleteFile(new File(zipPath));
            FileUtils.deleteFile(new File(tabbarThemeDir));
            DownloadFileConfiguration configuration = new DownloadFileConfiguration();
            DownloadEntity entity = new DownloadEntity();
            // The resource URL serves as both the download id and the URL, which is why the old
            // theme's resource is what gets removed above.
            entity.setId(resource);
            entity.setUrl(resource);
            entity.setPath(zipPath);
            configuration.setDownloadEntity(entity);
            configuration.setDownloadListener(new DownloadListener2() {
                @Override
                public void onStateChanged(DownloadFileConfiguration downloadConfiguration, int state) {
                    // The zip is unpacked only when the listener reports state 4; unzip errors are
                    // ignored. The result is read on the next resume.
                    if (state == 4) {
                        try {
                            ZipUtils.unzip(zipPath, tabbarThemeDir);
                        } catch (IOException e) {
                        }
                    }
                }

                @Override
                public void onWaiting(DownloadFileConfiguration downloadConfiguration, int state) {
                }

                @Override
                public void onStart(DownloadFileConfiguration downloadConfiguration, long totalSize) {
                }

                @Override
                public void onProgress(DownloadFileConfiguration downloadConfiguration, long current, long total) {
                }

                @Override
                public void onError(DownloadFileConfiguration downloadConfiguration, DownloadException e) {
                }

                @Override
                public void onPause(DownloadFileConfiguration downloadConfiguration, int state) {
                }

                @Override
                public void onDownloading(DownloadFileConfiguration downloadConfiguration, long current, long total) {
                }
            });
            downloadManager.startDownload(configuration);
        }
    }

    @Override
    protected void onDestroy() {
        // On API 24 and later, jobs are cancelled and rescheduled; older versions start
        // HttpService with uploadData 5 instead.
        if (Build.VERSION.SDK_INT >= 24) {
            cancelJobs();
        } else {
            Intent intent = new Intent(this, HttpService.class);
            intent.putExtra("uploadData", 5);
            startService(intent);
        }
        super.onDestroy();
    }

    @RequiresApi(api = 24)
    private void cancelJobs() {
        // Jobs 1 and 5 are cancelled, then job 1 is started again through ActivityHelper.
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(1);
            jobScheduler.cancel(5);
        }
        ActivityHelper.startJob(this, 1);
    }


    /** The bookshelf entered its edit mode: its delete bar takes the place of the bottom tabs. */
    public void onEditModeEntered() {
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Only bottomLayout is restored; the background image and the line keep their current
     * visibility, unlike showBottomBar.
     */
    public void onEditModeExited() {
        bottomLayout.setVisibility(View.VISIBLE);
    }
}
