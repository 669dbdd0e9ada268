/*
 * Shows a list of reward tasks, each taken through a claim → download → install → open →
 * collect-reward flow, and keeps each row's state in step with server replies, download events and
 * time spent in the task app. initHttpTaskList fills the adapter with head, title and content
 * rows. onItemClick picks an action from the row's welfareAppStatus, and the request callbacks
 * write back status and code and then recompute welfareAppStatus through AppInstallStatus. Opening
 * a task app sets waitingInstall and pendingCode. onPause stamps the time, and onResume compares
 * the time away with the task's openSecond before reporting. The download observer is registered
 * in onResume and removed in onDestroy.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.WelfareHallAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetTaskInfosBean;
import com.soltetia.cartoon.bean.ReceiveTaskBean;
import com.soltetia.cartoon.bean.TaskInfoBean;
import com.soltetia.cartoon.common.dialog.VipPmLimitDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.AppInstallStatus;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.view.recyclerview.base.MyLinearLayoutManager;
import com.soltetia.cartoon.entity.WelfareHallEntity;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.DownloadServiceHelper;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MediaDeviceCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows live only in the adapter's item list. Every callback changes them in place and then calls
 * notifyDataSetChanged, so any new callback must do the same.
 */
public class WelfareHallActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private WelfareHallAdapter adapter;

    /**
     * One dialog instance is shared by every message. invokeIntentMethod creates it on first use
     * and resets its title, confirm text and listener, so call it before each use.
     */
    private VipPmLimitDialog messageDialog;

    private boolean waitingInstall = false;// true=已打开任务应用，返回后需要校验打开时长
    private String pendingCode = "";// 即将检验的任务code
    long pauseTimeMillis = 0;//app界面不可见的时间
    /**
     * The layout must provide iv_left, tv_title, v_line and rlv_content, because initData looks
     * all of them up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Wires up the title bar and list, installs the row click handler, then starts loading tasks.
     * The adapter is attached to the RecyclerView after the request starts, but rows only arrive
     * later in onCustomData.
     */
    @Override
    protected void initData() {

        backButton = findViewById(R.id.iv_left);
        titleView = findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        findViewById(R.id.v_line).setVisibility(View.GONE);
        titleView.setText(R.string.str_welfare_hall);
        backButton.setImageResource(R.mipmap.icon_black_back);

        recyclerView = findViewById(R.id.rlv_content);

        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WelfareHallAdapter(this);
        adapter.setListener(new WelfareHallAdapter.WelfareActionListener() {


            // Request code 100 links this launch to the branch in onActivityResult that copies the
            // detail page's result back into the matching row.
            @Override
            public void onUrlClick(String id) {
                // 跳转详情页面
                Intent intent = new Intent(WelfareHallActivity.this, WelfareDetailActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 100);
            }

            // The index comes from the adapter and is range-checked against the current item list,
            // since the list can be replaced by a reload.
            @Override
            public void onItemClick(int index) {
                if (!StringUtils.isInRange(index, adapter.getItems().size())) {
                    return;
                }
                WelfareHallEntity entity = adapter.getItems().get(index);
                if (entity == null) {
                    return;
                }

                // An expired task resets to status 0, and its button state is recomputed with
                // status 0. For example, a row at status 5 ends at whatever AppInstallStatus
                // returns for an unclaimed task.
                if (entity.getStatus() == 5 || entity.getWelfareAppStatus() == 6) {
                    invokeIntentMethod();
                    messageDialog.setConfirmText("确定");
                    messageDialog.setContent("任务已过期，请重新领取任务。");
                    messageDialog.show();
                    adapter.getItems().get(index).setStatus(0);
                    adapter.getItems().get(index).setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, entity.getDownloadUrl(), entity.getPackageName(), entity.getCode(), 0));
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (entity.getWelfareAppStatus() == 5) {
                    invokeIntentMethod();
                    messageDialog.setContent("任务名额已满，请选择其他任务");
                    messageDialog.show();
                }



                // Each remaining branch handles one welfareAppStatus value. Values without a
                // branch, including 5 after its dialog, do nothing further.
                if (entity.getWelfareAppStatus() == 0) {// 点击领取
                    receiveTask(entity.getId(), index);
                } else if (entity.getWelfareAppStatus() == 1) {// 点击下载
                    // A redirect to a web page takes priority over a store redirect, and either
                    // one skips the in-app download.
                    if (entity.getIsRedirectPage() == 1) {
                        DeviceUtils.openBrowser(WelfareHallActivity.this, StringUtils.toStringOrEmpty(entity.getDownloadUrl()));
                        return;
                    }
                    if (entity.getIsRedirect() == 1) {
                        DeviceUtils.openUri(WelfareHallActivity.this, "market://details?id=" + StringUtils.toStringOrEmpty(entity.getPackageName()));
                        return;
                    }

                    // The download is keyed by task id, and onDownloadUpdate matches progress
                    // events back to the row by that same id.
                    DownloadServiceHelper.getInstance(WelfareHallActivity.this).startDownload(entity.getId(), entity.getDownloadUrl());
                } else if (entity.getWelfareAppStatus() == 2) {// 点击安装
                    // The APK path is built the same way here, in receiveTask's confirm action and
                    // in onApkInstall, so all three refer to one file.
                    String path = DownloadServiceHelper.DOWNLOAD_DIR + DownloadServiceHelper.buildFileName(entity.getDownloadUrl(), "apk");
                    DeviceUtils.installApk(WelfareHallActivity.this, path);
                } else if (entity.getWelfareAppStatus() == 3) {// 点击打开
                    // Both fields are set before launching so that the following onPause records
                    // the time and onResume knows which task to time.
                    waitingInstall = true;
                    pendingCode = entity.getCode();
                    DeviceUtils.launchApp(WelfareHallActivity.this, entity.getPackageName());
                } else if (entity.getWelfareAppStatus() == 4) {// 点击领取奖励
                    receiveReward(entity.getCode(), index);
                } else if (entity.getWelfareAppStatus() == 7) {
                    invokeIntentMethod();
                    messageDialog.setContent("您已安装任务应用，无法领取该任务");
                    messageDialog.show();
                } else if (entity.getWelfareAppStatus() == 8) {
                    toast("任务已经完成");
                }
            }
        });
        // 获取任务列表
        initHttpTaskList();

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // Needs backButton, which initData assigns. If this ran first, the call would throw a
        // NullPointerException.
        backButton.setOnClickListener(setTitleBarColor());
    }

    @NonNull
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        };
    }


    /**
     * Only results from the detail page with a non-empty id are applied. Missing int extras
     * default to 0, and only the first row with that id is updated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && RESULT_OK == resultCode && data != null) {
            String id = data.getStringExtra("id");
            if (StringUtils.isEmptyString(id)) {
                return;
            }
            String code = data.getStringExtra("code");
            int status = data.getIntExtra("status", 0);
            int welfareAppStatus = data.getIntExtra("welfareAppStatus", 0);

            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (StringUtils.isEqual(adapter.getItems().get(i).getId(), id)) {
                    adapter.getItems().get(i).setCode(code);
                    adapter.getItems().get(i).setStatus(status);
                    adapter.getItems().get(i).setWelfareAppStatus(welfareAppStatus);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

    }

    /**
     * Restores the shared dialog's defaults: empty title, confirm text, and no listener. Without
     * this, a confirm action set by a successful claim would still fire on later messages.
     */
    private void invokeIntentMethod() {
        if (messageDialog == null) {
            messageDialog = new VipPmLimitDialog(this);
        }
        messageDialog.setTitle("");
        messageDialog.setConfirmText("确定");
        messageDialog.setListener(null);
    }

    /**
     * Claims a task on the server and updates the row at index. The id is captured so the reply
     * can be checked against the row that is there now.
     */
    private void receiveTask(final String id, final int index) {
        ApiRequests.receiveTask(id, new MediaDeviceCallbackListener<ReceiveTaskBean>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(ReceiveTaskBean data) {
                hideProgress();
                if (data == null) {
                    return;
                }
                invokeIntentMethod();

                // The list may have been reloaded while the request ran. So the reply is dropped
                // if the index is out of range or the row at index now has a different id.
                if (!StringUtils.isInRange(index, adapter.getItems().size())) {
                    return;
                }
                //防止异步请求换了对象
                final WelfareHallEntity entity = adapter.getItems().get(index);
                if (!StringUtils.isEqual(entity.getId(), id)) {
                    return;
                }

                // Results 0, 1 and 2 set status to 1, 0 or 4. Any other result leaves status as it
                // was, but welfareAppStatus is still recomputed below.
                if (data.getResult() == 0) {
                    adapter.getItems().get(index).setCode(data.getCode());
                    entity.setCode(data.getCode());
                    adapter.getItems().get(index).setStatus(1);
                    entity.setStatus(1);
                } else if (data.getResult() == 1) {// 已过期
                    adapter.getItems().get(index).setStatus(0);
                    entity.setStatus(0);
                } else if (data.getResult() == 2) {// 任务名额已满
                    adapter.getItems().get(index).setStatus(4);
                    entity.setStatus(4);
                }
                // The button state is derived from the new status and the code that may have just
                // been assigned, so it has to come after the status update.
                adapter.getItems().get(index).setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, entity.getDownloadUrl(), entity.getPackageName(), entity.getCode(), entity.getStatus()));
                adapter.notifyDataSetChanged();

                if (data.getResult() == 0) {
                    messageDialog.setTitle("任务领取成功");
                    // The string resource is formatted with the valid time plus a suffix, and its
                    // newlines become <br/> because Html.fromHtml treats raw newlines as plain
                    // whitespace.
                    messageDialog.setContent(Html.fromHtml(getString(R.string.str_w_receive, TimeUtils.formatSeconds(data.getValidSecond()) + "内").replace("\n", "<br/>")));
                    messageDialog.setListener(new VipPmLimitDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // On confirm, redirects are checked first. Otherwise the row's
                            // welfareAppStatus is read at click time, so only the download (1) or
                            // install (2) state starts an action.
                            if (entity.getIsRedirectPage() == 1) {
                                DeviceUtils.openBrowser(WelfareHallActivity.this, StringUtils.toStringOrEmpty(entity.getDownloadUrl()));
                                return;
                            }
                            if (entity.getIsRedirect() == 1) {
                                DeviceUtils.openUri(WelfareHallActivity.this, "market://details?id=" + StringUtils.toStringOrEmpty(entity.getPackageName()));
                                return;
                            }
                            if (adapter.getItems().get(index).getWelfareAppStatus() == 1) {// 点击下载
                                DownloadServiceHelper.getInstance(WelfareHallActivity.this).startDownload(entity.getId(), entity.getDownloadUrl());
                            } else if (adapter.getItems().get(index).getWelfareAppStatus() == 2) {// 点击安装
                                String path = DownloadServiceHelper.DOWNLOAD_DIR + DownloadServiceHelper.buildFileName(entity.getDownloadUrl(), "apk");
                                DeviceUtils.installApk(WelfareHallActivity.this, path);
                            }
                        }

                        @Override
                        public void onDismiss2() {
                        }
                    });
                    // Showing a dialog on a finishing activity can fail, so each show is guarded
                    // with isFinishing.
                    if (!isFinishing()) {
                        messageDialog.show();
                    }

                } else if (data.getResult() == 1) {
                    messageDialog.setContent("任务已过期，请重新领取任务。");
                    if (!isFinishing()) {
                        messageDialog.show();
                    }
                } else if (data.getResult() == 2) {
                    messageDialog.setContent("任务名额已满，请选择其他任务");
                    if (!isFinishing()) {
                        messageDialog.show();
                    }
                }
            }

            @Override
            public void onCustomException(String errorType, String errorMessage) {
                hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
            }
        });
    }

    /**
     * The local reward flag is set only once the server accepts the report; on error the task
     * stays in the open state so it can be opened and timed again.
     */
    private void reportTask(final String code) {
        // Fire-and-forget: on error nothing is shown and the row is left unchanged.
        ApiRequests.reportTask(code,new MediaDeviceCallbackListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The flag is stored under the task code before the row is recomputed. Only the
                // first row with that code is refreshed.
                AppSettings.setReceiveReward(code, 1);
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    WelfareHallEntity entity = adapter.getItems().get(i);
                    if (StringUtils.isEqual(entity.getCode(), code)) {
                        entity.setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, entity.getDownloadUrl(), entity.getPackageName(), entity.getCode(), entity.getStatus()));
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            @Override
            public void onCustomException(String errorType, String errorMessage) {
            }
            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

    /**
     * Claims the reward for an opened task. The server's message is toasted for any non-null
     * reply, whether it succeeded or not.
     */
    private void receiveReward(final String code, final int index) {
        ApiRequests.receiveTaskReward(code,new MediaDeviceCallbackListener<ReceiveTaskBean>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(ReceiveTaskBean data) {
                hideProgress();
                if (data == null) {
                    return;
                }
                toast(StringUtils.toStringOrEmpty(data.getMessage()));
                // Only result 0 moves the row to status 3 and clears the stored reward flag for
                // the code. The flag stays for any other result.
                if (data.getResult() == 0) {
                    if (!StringUtils.isInRange(index, adapter.getItems().size())) {
                        return;
                    }
                    WelfareHallEntity newEntity = adapter.getItems().get(index);
                    if (newEntity == null) {
                        return;
                    }
                    adapter.getItems().get(index).setStatus(3);
                    // The status passed in is 3, matching the line above, so the recomputed state
                    // reflects the completed claim.
                    adapter.getItems().get(index).setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, newEntity.getDownloadUrl(), newEntity.getPackageName(), newEntity.getCode(), 3));
                    adapter.notifyDataSetChanged();
                    AppSettings.removeReceiveReward(code);

                }
            }

            @Override
            public void onCustomException(String errorType, String errorMessage) {
                // Both error paths show the same failure toast and end the progress indicator
                // started in onPreExecute.
                toast("领取失败");
                hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                toast("领取失败");
                hideProgress();
            }
        });
    }

    /**
     * Loads the task list and replaces all rows. onAsyncCustomData builds the row list, and
     * onCustomData casts its input back to that list type before installing it.
     */
    private void initHttpTaskList() {
        ApiRequests.getTaskInfos(new MediaDeviceCallbackListener<GetTaskInfosBean>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public Object onAsyncCustomData(GetTaskInfosBean data, boolean parseOk) {
                // A null reply gives null, and onCustomData then returns early, leaving the
                // current rows in place.
                if (data == null) {
                    return null;
                }
                ArrayList<WelfareHallEntity> list = new ArrayList<WelfareHallEntity>();

                // The head row exists only when todayReward is present, so the first row is not
                // always a head.
                if (data.getTodayReward() != null) {
                    WelfareHallEntity entity = new WelfareHallEntity();
                    entity.setContent(data.getTodayReward());
                    entity.setItemType(WelfareHallAdapter.ITEM_TYPE.TYPE_HEAD);
                    list.add(entity);
                }

                if (!StringUtils.isEmptyList(data.getTaskThemes())) {
                    for (GetTaskInfosBean.TaskThemeBean taskThemes : data.getTaskThemes()) {
                        // Themes with no tasks get no title row. A theme whose tasks are all
                        // skipped below still keeps its title row.
                        if (StringUtils.isEmptyList(taskThemes.getTaskInfos())) {
                            continue;
                        }
                        // 页面分类title
                        WelfareHallEntity entity = new WelfareHallEntity();
                        entity.setTitle(StringUtils.toStringOrEmpty(taskThemes.getTitle()));
                        entity.setItemType(WelfareHallAdapter.ITEM_TYPE.TYPE_TITLE);
                        list.add(entity);

                        // 具体分类内容item
                        for (TaskInfoBean taskInfos : taskThemes.getTaskInfos()) {
                            // Hidden-when-installed tasks are dropped only while still unclaimed
                            // (status 0) and their package is installed on the device.
                            if (taskInfos.getIsHide() == 1 && taskInfos.getStatus() == 0) {
                                // 当已安装状态，不显示
                                if (DeviceUtils.isAppInstalled(WelfareHallActivity.this, StringUtils.toStringOrEmpty(taskInfos.getPackageName()))) {
                                    continue;
                                }
                            }
                            WelfareHallEntity newEntity = new WelfareHallEntity();
                            newEntity.setId(StringUtils.toStringOrEmpty(taskInfos.getId()));
                            newEntity.setCode(StringUtils.toStringOrEmpty(taskInfos.getCode()));
                            newEntity.setIcon(StringUtils.toStringOrEmpty(taskInfos.getIconUrl()));
                            newEntity.setContent(StringUtils.toStringOrEmpty(taskInfos.getName()));

                            newEntity.setPackageName(StringUtils.toStringOrEmpty(taskInfos.getPackageName()));
                            newEntity.setDownloadUrl(StringUtils.toStringOrEmpty(taskInfos.getDownloadUrl()));

                            newEntity.setSubContent(StringUtils.toStringOrEmpty(taskInfos.getReward()));
                            newEntity.setOpenSecond(taskInfos.getOpenSecond());
                            newEntity.setIsRedirect(taskInfos.getIsRedirect());
                            newEntity.setIsRedirectPage(taskInfos.getIsRedirectPage());
                            newEntity.setStatus(taskInfos.getStatus());
                            // The initial button state comes from the raw server fields, not from
                            // the already-normalised values set above.
                            newEntity.setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, taskInfos.getDownloadUrl(), taskInfos.getPackageName(), taskInfos.getCode(), taskInfos.getStatus()));
                            newEntity.setItemType(WelfareHallAdapter.ITEM_TYPE.TYPE_CONTENT);

                            list.add(newEntity);
                        }
                    }
                }
                return list;
            }

            @Override
            public void onCustomData(Object customData, boolean parseOk) {
                hideProgress();

                // Clearing before adding makes a reload replace the rows instead of appending to
                // them.
                if (customData == null) {
                    return;
                }
                ArrayList<WelfareHallEntity> list = (ArrayList<WelfareHallEntity>) customData;
                adapter.getItems().clear();
                adapter.addItems(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String errorType, String errorMessage) {
                hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
            }
        });
    }

    /**
     * Receives download and install events from DownloadServiceHelper. Each event updates at most
     * one row, the first that matches.
     */
    DownloadObserver downloadListener = new DownloadObserver() {// 观察者

        @Override
        public void onApkInstall(String packageName) {
            if (StringUtils.isEmptyString(packageName)) {
                return;
            }

            for (int i = 0; i < adapter.getItems().size(); i++) {
                WelfareHallEntity entity = adapter.getItems().get(i);
                // 找到任务当前项
                if (!StringUtils.isEqual(entity.getPackageName(), packageName)) {
                    continue;
                }
                if (entity.getStatus() == 1) {
                    adapter.getItems().get(i).setWelfareAppStatus(3);
                } else {
                    adapter.getItems().get(i).setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, entity.getDownloadUrl(), entity.getPackageName(), entity.getCode(), entity.getStatus()));
                }

                String path = DownloadServiceHelper.DOWNLOAD_DIR + DownloadServiceHelper.buildFileName(entity.getDownloadUrl(), "apk");
                File file = new File(path);
                // The downloaded APK is deleted once its package is installed, and a toast reports
                // the removal.
                file.delete();
                toastRes(R.string.str_g_installations_del);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        @Override
        public void onDownloadUpdate(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
            if (downFileInfo == null) {
                return;
            }
            for (int i = 0; i < adapter.getItems().size(); i++) {
                WelfareHallEntity entity = adapter.getItems().get(i);
                // 找到任务当前项
                if (!StringUtils.isEqual(entity.getId(), downFileInfo.getId())) {
                    continue;
                }
                // States 4, 6 and 9 recompute the row, and 4 also shows progress. For example,
                // progress 42 gives the right-side text "下载42%". Other states still refresh the
                // list.
                if (downFileInfo.getState() == 4) {
                    // 下载中，带进度
                    adapter.getItems().get(i).setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, entity.getDownloadUrl(), entity.getPackageName(), entity.getCode(), entity.getStatus()));
                    adapter.getItems().get(i).setRightContent("下载" + downFileInfo.getProgress() + "%");
                } else if (downFileInfo.getState() == 6) {
                    adapter.getItems().get(i).setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, entity.getDownloadUrl(), entity.getPackageName(), entity.getCode(), entity.getStatus()));
                } else if (downFileInfo.getState() == 9) {
                    adapter.getItems().get(i).setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, entity.getDownloadUrl(), entity.getPackageName(), entity.getCode(), entity.getStatus()));
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }

    };

    /**
     * The observer is added on every resume. The timing check runs only once per launch because
     * waitingInstall is cleared first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DownloadServiceHelper.getInstance(WelfareHallActivity.this).addObserver(downloadListener);
        if (waitingInstall) {
            waitingInstall = false;
            if (StringUtils.isEmptyString(pendingCode)) {
                return;
            }
            WelfareHallEntity entity = null;
            int openSecond = 0;
            int index = 0;
            // Finds the pending task's row by code and takes its required open time in seconds.
            for (int i = 0; i < adapter.getItems().size(); i++) {
                entity = adapter.getItems().get(i);
                if (!StringUtils.isEqual(entity.getCode(), pendingCode)) {
                    continue;
                }
                index = i;
                openSecond = entity.getOpenSecond();
                break;
            }
            if (entity == null) {
                return;
            }
            // 需要等待打开足够时长
            if (System.currentTimeMillis() - pauseTimeMillis >= openSecond * 1000) {
                // The report is sent without waiting for its result; reportTask sets the local
                // reward flag only when the server accepts it.
                reportTask(pendingCode);


                // The row is recomputed right away instead of waiting for the report, so its state
                // may change again when reportTask's success callback runs.
                adapter.getItems().get(index).setWelfareAppStatus(AppInstallStatus.getInstallStatus(WelfareHallActivity.this, entity.getDownloadUrl(), entity.getPackageName(), entity.getCode(), entity.getStatus()));
                adapter.notifyDataSetChanged();
                // 成功后置空
                pendingCode = "";
            }
        }
    }

    /**
     * The time is recorded only while a launched task is pending, so ordinary pauses leave
     * pauseTimeMillis unchanged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (waitingInstall) {
            pauseTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Unregisters the observer added in onResume, so download events stop reaching this activity's
     * adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadServiceHelper.getInstance(WelfareHallActivity.this).removeObserver(downloadListener);
    }
}
