/*
 * Builds and runs the settings screen: a list of rows, each identified by a string resource id,
 * with a version footer below the list. initData builds the rows once from the cached login state,
 * fills the cache-size row in the background, and may start an update check at once. Row taps are
 * routed by content id: most open another screen, while the cache, logout and update rows run
 * background or network work. That work writes back into the shared adapter rows and then
 * refreshes the list. onActivityResult also edits a row in place, and a successful logout hands
 * RESULT_LOGGED_OUT to the caller before closing.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.soltetia.cartoon.adapter.SelfMenuAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetUpgradeInfoBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.utils.ClickUtils;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SearchHistory;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述：设置界面
 */
public class SettingActivity extends BaseActivity {

    /**
     * 退出登录
     */
    public static final int RESULT_LOGGED_OUT = 0x1;
    /**
     * 下载目录
     */
    public static final int REQUEST_DOWNLOAD_DIRECTORY = 0x2;

    private ImageView backButton;

    private TextView titleView;
    private TextView versionView;
    private ListView listView;

    /**
     * Holds the rows built by setTitleBarColor. Rows are found again by content id and changed in
     * place by onActivityResult, cache clearing and refreshCacheSize, and each change is followed
     * by notifyDataSetChanged.
     */
    private SelfMenuAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // 初始化ListView
        listView = findViewById(R.id.lv_setting);
        // 初始化UI
        backButton = findViewById(R.id.iv_left);
        titleView = findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_setting_title));

        backButton.setImageResource(R.mipmap.icon_black_back);
        // 初始化ListView
        adapter = new SelfMenuAdapter();
        // The rows are built once here, so login state is read only at startup. A login or logout
        // while the screen is open does not add or remove rows.
        adapter.setData(setTitleBarColor());
        // 版本展示
        View bottomView = LayoutInflater.from(this).inflate(R.layout.view_setting_ver, null);
        versionView = bottomView.findViewById(R.id.tv_ver);

        // The footer is added after the data rows, so it takes the position just past the last
        // row. If there are 8 rows, the footer sits at position 8, which the item-click guard
        // skips.
        listView.addFooterView(bottomView);
        listView.setAdapter(adapter);
        // 更新数据
        versionView.setText(getString(R.string.str_version) + ManhuarenApplication.appVersion);

        // 推送更新检测
        if (getIntent().getIntExtra("pushUpdate", 0) == 1) {
            // An intent extra pushUpdate equal to 1 runs the same upgrade check as tapping the
            // update row, as soon as the screen opens.
            invokeIntentMethod();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the download-directory request is handled, and only when the returned result code
        // equals the same constant 0x2. Any other request or result code leaves the rows
        // unchanged.
        if (requestCode == REQUEST_DOWNLOAD_DIRECTORY
                && resultCode == REQUEST_DOWNLOAD_DIRECTORY) {
            if (data != null) {
                String downloadDirectory = data.getStringExtra("resultDownloadDirectory");
                for (SelfListEntity entity : adapter.getData()) {
                    if (entity.getContentId() == R.string.str_setting_download_directory) {
                        // An empty or missing returned path shows
                        // AppConfig.DEFAULT_DOWNLOAD_DIRECTORY. Only the first row with the
                        // download-directory id is updated, then the loop stops.
                        entity.setSubContent(StringUtils.isEmptyString(downloadDirectory) ? AppConfig.DEFAULT_DOWNLOAD_DIRECTORY : downloadDirectory);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(initHttpTaskList());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check position < getCount() drops taps on the version footer, which sits at
                // position getCount(). The null check then covers a missing item.
                if (adapter != null && position < adapter.getCount()) {
                    SelfListEntity entity = (SelfListEntity) adapter.getItem(position);
                    if (entity == null) {
                        return;
                    }
                    int contentId = entity.getContentId();
                    if (R.string.str_setting_personal == contentId) {
                        // 个人信息设置
                        startActivity(new Intent(SettingActivity.this, PersonalActivity.class));
                        EventTracker.trackSettingsPersonInfo(SettingActivity.this);
                    } else if (R.string.str_setting_feedback == contentId) {
                        // 反馈信息
                        Intent intent;
                        // A positive isReady extra sends feedback to the web screen as webType 7,
                        // using the caller's uri extra or an empty string. Otherwise the native
                        // feedback screen opens.
                        if (getIntent().getIntExtra("isReady", 0) > 0) {
                            intent = new Intent(SettingActivity.this, MHRWebActivity.class);
                            intent.putExtra("webType", 7);
                            intent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(getIntent().getStringExtra("uri")));
                        } else {
                            intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                        }
                        startActivity(intent);

                        EventTracker.trackSelfFeedback(SettingActivity.this);
                    } else if (R.string.str_setting_exit == contentId) {
                        // 退出登录
                        final ConfirmDialog dialog = new ConfirmDialog(SettingActivity.this);
                        // Logout asks first. The cancel button only closes the dialog, and
                        // analytics records the open, cancel and confirm events separately.
                        dialog.setMessage(getString(R.string.str_exit_whether));
                        dialog.setNegativeButton(getString(R.string.str_exit_no), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                EventTracker.trackSettingsLogoutCancel(SettingActivity.this);
                            }
                        });
                        dialog.setPositiveButton(getString(R.string.str_exit_yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cached anonymous user id is passed as the logout type. The
                                // dialog closes at once while the request runs, and closing the
                                // screen happens later in logout's success callback.
                                logout(UserSession.getCachedAnonUserId()); // 退出登录
                                dialog.dismiss();

                                EventTracker.trackSettingsLogoutConfirm(SettingActivity.this);
                            }
                        });
                        dialog.show();

                        EventTracker.trackSettingsLogout(SettingActivity.this);
                    } else if (R.string.str_setting_read == contentId) {
                        // 阅读设置
                        startActivity(new Intent(SettingActivity.this, SettingReadActivity.class));

                        EventTracker.trackSelfReadSet(SettingActivity.this);
                    } else if (R.string.str_setting_wipe_cache == contentId) {
                        // 清除缓存
                        showLoading(StringUtils.toStringOrEmpty(getString(R.string.str_clean_cache_ing)));
                        // The deletions and the size measurement run on the io scheduler, and
                        // completion is delivered on the main thread. The loading view shown just
                        // above stays up until onCompleted.
                        Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                FileUtils.deleteDirectory(AppConfig.CACHE_DIRECTORY);
                                FileUtils.deleteDirectory(AppConfig.EXTRA_CACHE_DIRECTORY);
                                // 第三方缓存 fresco
                                Fresco.getImagePipeline().clearDiskCaches();
                                ManhuarenApplication.getInstance().imageLoader.clearDiskCache();

                                // After the deletes, any subdirectories still listed under the
                                // cache directory are deleted one by one. listFiles returns null
                                // when the directory is absent, and that case is skipped.
                                File[] files = new File(AppConfig.CACHE_DIRECTORY).listFiles();
                                if (files != null) {
                                    for (File f : files) {
                                        if (f.isDirectory()) {
                                            FileUtils.deleteDirectory(f.getAbsolutePath());
                                        }
                                    }
                                }

                                // update ui
                                String folderSize = FileUtils.getFolderSize(AppConfig.CACHE_DIRECTORY);
                                // The size is measured again after clearing, and it is written
                                // into the wipe-cache row on the worker thread. The list only
                                // redraws when onCompleted calls notifyDataSetChanged on the main
                                // thread. A blank size shows as 0.00 MB.
                                for (SelfListEntity entity : adapter.getData()) {
                                    if (entity.getContentId() == R.string.str_setting_wipe_cache) {
                                        entity.setContentRight(StringUtils.defaultIfBlank(folderSize, "0.00 MB"));
                                        break;
                                    }
                                }
                                // Only onCompleted is emitted, never onNext. So the redraw, hiding
                                // the loader and the success toast all happen in onCompleted.
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                        adapter.notifyDataSetChanged();
                                        dismissLoading();
                                        toastRes(R.string.str_wipe_cache_success);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(String s) {

                                    }
                                });

                        // Search history is cleared right after subscribing, without waiting for
                        // the disk cleanup to finish.
                        SearchHistory.clearHistory(); //清除记录

                        EventTracker.trackSelfClearCache(SettingActivity.this);
                    } else if (R.string.str_setting_about == contentId) {
                        // 关于页面
                        final Intent intent = new Intent(SettingActivity.this, MHRWebActivity.class);
                        intent.putExtra("webType", 0);
                        startActivity(intent);

                        EventTracker.trackSelfAboutApp(SettingActivity.this);
                    } else if (R.string.str_setting_download_directory == contentId) {
                        // 设置下载路径
                        if (ClickUtils.isFastClick(1500)) {
                            return;
                        }
                        // This is reached only when ClickUtils does not report a fast click for
                        // the 1500 value. The screen is started for a result so that
                        // onActivityResult can show the chosen directory in the row.
                        final Intent storageIntent = new Intent(SettingActivity.this, StorageActivity.class);
                        storageIntent.putExtra("storageType", "storageTypeDownloadDirectory");
                        startActivityForResult(storageIntent, REQUEST_DOWNLOAD_DIRECTORY);

                        EventTracker.trackSelfDownloadPath(SettingActivity.this);
                    } else if (R.string.str_setting_find_manga == contentId) {
                        // 添加本地漫画
                        final Intent storageIntent = new Intent(SettingActivity.this, StorageActivity.class);
                        // The same StorageActivity is opened with a different storageType. Started
                        // without a result, it leaves this screen's rows unchanged.
                        storageIntent.putExtra("storageType", "storageTypeFindManga");
                        startActivity(storageIntent);

                        EventTracker.trackSelfAddLocalManga(SettingActivity.this);
                    } else if (R.string.str_setting_privacy == contentId) {
                        // 隐私设置
                        final Intent intent = new Intent(SettingActivity.this, PrivacyActivity.class);
                        startActivity(intent);

                        EventTracker.trackSelfPrivacySet(SettingActivity.this);
                    } else if (R.string.str_setting_updates == contentId) {
                        // 获取最新版本信息及下载地址
                        invokeIntentMethod();

                        // The update row uses the same invokeIntentMethod path as the pushUpdate
                        // extra in initData.
                        EventTracker.trackSelfCheckUpdate(SettingActivity.this);
                    }
                }
            }
        });
    }

    /**
     * 构建设置列表
     */
    private ArrayList<SelfListEntity> setTitleBarColor() {
        // A cached id of -1 counts as logged out. In that case the personal, privacy and exit rows
        // are left out.
        int userId = UserSession.getCachedUserId();
        boolean haveLogged = userId != -1;
        ArrayList<SelfListEntity> dataList = new ArrayList<SelfListEntity>();
        SelfListEntity entity = new SelfListEntity();

        entity.setLineType(0);
        entity.setIconId(R.mipmap.icon_s_read_set);
        entity.setContentId(R.string.str_setting_read);
        dataList.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(2);
        entity.setIconId(R.mipmap.icon_s_clear);
        entity.setContentId(R.string.str_setting_wipe_cache);
        // The cache size is filled in asynchronously by refreshCacheSize. Until it arrives, the
        // row is added with no right-hand text.
        refreshCacheSize(entity);
        dataList.add(entity);

        // The download-directory and local-manga rows, which the click handler and
        // onActivityResult serve, so that StorageActivity is reachable.
        entity = new SelfListEntity();
        entity.setLineType(1);
        entity.setIconId(R.mipmap.icon_storage_inside);
        entity.setContentId(R.string.str_setting_download_directory);
        dataList.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(2);
        entity.setIconId(R.mipmap.icon_storage_outside);
        entity.setContentId(R.string.str_setting_find_manga);
        dataList.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(3);
        entity.setIconId(R.mipmap.icon_refresh);
        entity.setContentId(R.string.str_setting_updates);
        dataList.add(entity);


        // For a logged-in user the exit row is appended last, then personal is inserted at 0 and
        // privacy at 1. The final order is personal, privacy, read, wipe cache, download
        // directory, find manga, updates, exit.
        if (haveLogged) {
            entity = new SelfListEntity();
            entity.setLineType(3);
            entity.setIconId(R.mipmap.icon_s_exit);
            entity.setContentId(R.string.str_setting_exit);
            dataList.add(entity);

            entity = new SelfListEntity();
            entity.setLineType(3);
            entity.setIconId(R.mipmap.icon_s_personal);
            entity.setContentId(R.string.str_setting_personal);
            dataList.add(0, entity);

            // The privacy row, which the click handler serves, so that PrivacyActivity is reachable.
            entity = new SelfListEntity();
            entity.setLineType(3);
            entity.setIconId(R.mipmap.icon_s_personal);
            entity.setContentId(R.string.str_setting_privacy);
            dataList.add(1, entity);
        }

        return dataList;
    }

    /**
     * 获取最新的Android版本信息并弹窗提示下载
     */
    private void invokeIntentMethod() {
        // Fetches upgrade info with argument 0. Progress shows in onPreExecute and is hidden on
        // the first line of every result callback.
        ApiRequests.getUpgradeInfo(0, new MHRCallbackListener<GetUpgradeInfoBean>() {
            // Each call builds a new listener, so this flag resets with every update check. It
            // only blocks a second download start from the same dialog.
            boolean isDownload = false;

            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onSuccess(GetUpgradeInfoBean bean) {
                hideProgress();
                // A null bean closes the progress and shows nothing.
                if (bean == null) {
                    return;
                }

                // With no download URL, only the title is shown as a message, in a dialog whose
                // cancel button dismisses it.
                if (StringUtils.isEmptyString(bean.getDownloadUrl())) {
                    // 无下载地址
                    final ConfirmDialog dialog = new ConfirmDialog(SettingActivity.this);
                    dialog.setMessage(bean.getMessageTitle());
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The dialog is not shown once the activity is finishing, which keeps a late
                    // network reply from showing a dialog on a closing screen.
                    if (!dialog.isShowing() && !SettingActivity.this.isFinishing()) {
                        dialog.show();
                    }
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(SettingActivity.this);
                    // An upgradeType of 1 marks the update as forced. Any other value lets the
                    // dialog be dismissed.
                    dialog.setForceUpdate(bean.getUpgradeType() == 1);
                    dialog.setTitle(bean.getMessageTitle());
                    dialog.setMessage(bean.getMessageContent());
                    dialog.setButtonCount(3);
                    dialog.setDialogType(BaseDialog.DialogType.DOWNLOAD);
                    dialog.setDownloadUrl(bean.getDownloadUrl());
                    // On a forced update this button only shows a toast and keeps the dialog open.
                    // Otherwise it dismisses the dialog.
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.isForceUpdate()) {
                                toastRes(R.string.str_upgrade_force);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    // This button starts the download. A second tap only shows a repeat toast, and
                    // a forced-update dialog stays open after the download starts.
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isDownload) {
                                toastRes(R.string.str_download_repeat);
                            } else {
                                isDownload = true;
                                // 开始下载
                                dialog.startDownload();
                                if (!dialog.isForceUpdate()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    if (!SettingActivity.this.isFinishing()) {
                        dialog.show();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideProgress();
                // A server error shows its message, or an empty string when that message is null.
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                // A null exception only hides the progress, with no toast.
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Logs out through the API. The local session is cleared only when the server replies with a
     * non-null map.
     */
    private void logout(int logoutType) {
        ApiRequests.logout(logoutType, new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onSuccess(HashMap<String, String> hashMap) {
                // A null reply counts as neither success nor error: the user stays logged in and
                // the screen stays open, with no toast.
                if (hashMap == null) {
                    return;
                }
                UserSession.clearUser();
                // The caller gets RESULT_LOGGED_OUT with this screen's own intent. The home
                // fragment is flagged to reload before this screen closes.
                setResult(RESULT_LOGGED_OUT, getIntent());
                HomeModularFragment.needsReload = true;
                finish();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // Both error paths show the same fixed logout-failure string and ignore the
                // server's message.
                ToastUtils.showToast(StringUtils.toStringOrEmpty(getString(R.string.str_exit_error)),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(getString(R.string.str_exit_error)),
                        ToastUtils.ToastPersonType.FAILURE);
            }

        });
    }


    /**
     * Measures the cache directory on the io scheduler and writes the result into the given row on
     * the main thread. It emits only onNext, never onCompleted.
     */
    private void refreshCacheSize(final SelfListEntity entity) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(FileUtils.getFolderSize(AppConfig.CACHE_DIRECTORY));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleSize(s);
                    }


                    private void handleSize(String s) {
                        // A blank or null size shows as 0.00 MB. The whole list is redrawn because
                        // the row belongs to the shared adapter.
                        entity.setContentRight(StringUtils.defaultIfBlank(s, "0.00 MB"));
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The back button's listener. It reacts only to the view with id iv_left, closing the screen
     * and recording a back event.
     */
    private View.OnClickListener initHttpTaskList() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();

                        EventTracker.trackSettingsBack(SettingActivity.this);
                        break;
                }
            }
        };
    }
}
