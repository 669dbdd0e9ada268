/*
 * Shows the detail of one welfare-hall task and takes the user through its steps: claim the task,
 * get the app, install it, open it, then claim the reward. On start it fetches the task by the
 * "id" extra, fills the views and derives a button state, welfareAppStatus, from the server
 * status. Clicks on the button, download and install callbacks, and the return from the opened app
 * each move the task on and recompute that state. A background thread counts down the task's valid
 * time, and a generation counter retires old countdowns. After each state change the latest status
 * is put into the activity result.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetApplicationTaskDetailBean;
import com.soltetia.cartoon.bean.ReceiveTaskBean;
import com.soltetia.cartoon.common.dialog.VipPmLimitDialog;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.AppInstallStatus;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.DownloadServiceHelper;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MediaDeviceCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * 福利大厅 任务详情 页
 */
public class WelfareDetailActivity extends BaseActivity {

    /**
     * Title bar back button; its click finishes the activity.
     */
    private ImageView ivLeft;
    private TextView tvRight;
    private TextView titleText;
    private ImageView iconImage;
    private TextView nameText;
    private TextView infoText;
    /**
     * The four small dots of each step, task1 to task3, are only ever switched to the selected
     * background by updateTaskStage.
     */
    private View task1Dot1;
    private View task1Dot2;
    private View task1Dot3;
    private View task1Dot4;
    private TextView rewardText;
    private View task2Dot1;
    private View task2Dot2;
    private View task2Dot3;
    private View task2Dot4;
    private View task3Dot1;
    private View task3Dot2;
    private View task3Dot3;
    private View task3Dot4;
    private TextView task3Text;
    private TextView task4Text;
    private TextView descriptionText;
    private TextView downloadText;
    private TextView task1Text;
    private TextView task2Text;
    private TextView appInfoText;
    private TextView validTimeText;
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private LinearLayout pointContainer;

    /**
     * Last stage painted by updateTaskStage; starting at -1 means the first call always paints,
     * since real stages are 1 to 4.
     */
    private int taskStage = -1;
    //Activity是否已销毁
    private boolean destroyed = false;
    //是否挂起打开
    private boolean pendingOpen = false;
    //页面数据
    private GetApplicationTaskDetailBean taskDetail;
    //详情图
    private ArrayList<String> bigPics = new ArrayList<>();
    //页面传递来的任务ID
    private String taskId;
    //剩余有效时间
    private volatile long remainingSeconds;
    //倒计时代次，新的倒计时开始后旧线程退出
    private volatile int countdownGeneration;
    /**
     * Created lazily by resetDialog; every path that shows it calls resetDialog first, so title,
     * confirm text and listener from an earlier message never carry over.
     */
    private VipPmLimitDialog dialog;
    /**
     * Set in onPause while pendingOpen is true and read in onResume to measure how long the opened
     * app stayed in front.
     */
    long pauseTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare_detail;
    }

    @Override
    protected void initData() {
        //标题
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        // Reuses the shared title-bar layout: the right text becomes the customer-service entry
        // and the left icon the back arrow.
        titleText = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.str_customer_service);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.str_welfare_hall);
        ivLeft.setImageResource(R.mipmap.icon_black_back);
        //轮播
        pointContainer = (LinearLayout) findViewById(R.id.ll_point);
        task1Dot1 = (View) findViewById(R.id.v_task1_1);
        task1Dot2 = (View) findViewById(R.id.v_task1_2);
        task1Dot3 = (View) findViewById(R.id.v_task1_3);
        task1Dot4 = (View) findViewById(R.id.v_task1_4);
        task2Dot1 = (View) findViewById(R.id.v_task2_1);
        task2Dot2 = (View) findViewById(R.id.v_task2_2);
        task2Dot3 = (View) findViewById(R.id.v_task2_3);
        task2Dot4 = (View) findViewById(R.id.v_task2_4);
        task3Dot1 = (View) findViewById(R.id.v_task3_1);
        task3Dot2 = (View) findViewById(R.id.v_task3_2);
        task3Dot3 = (View) findViewById(R.id.v_task3_3);
        task3Dot4 = (View) findViewById(R.id.v_task3_4);
        //基本信息
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        infoText = (TextView) findViewById(R.id.tv_info);
        rewardText = (TextView) findViewById(R.id.tv_welfare_content);
        descriptionText = (TextView) findViewById(R.id.tv_welfare_info);
        //任务步骤
        task1Text = (TextView) findViewById(R.id.tv_task1);
        task2Text = (TextView) findViewById(R.id.tv_task2);
        task3Text = (TextView) findViewById(R.id.tv_task3);
        task4Text = (TextView) findViewById(R.id.tv_task4);
        //下载按钮
        downloadText = (TextView) findViewById(R.id.tv_download);
        //信息、有效时间
        appInfoText = (TextView) findViewById(R.id.tv_app_info);
        validTimeText = (TextView) findViewById(R.id.tv_validTime);

        viewPager = (ViewPager) findViewById(R.id.vp_content);

        //ViewPager 钉合适内容的宽高比
        int width = ManhuarenApplication.getScreenWidth();
        // Keeps a 375:164 aspect ratio with integer math, e.g. a 1080 px screen gives 1080 * 164 /
        // 375 = 472 px high.
        int height = width * 164 / 375;
        RelativeLayout.LayoutParams vpParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        vpParams.width = width;
        vpParams.height = height;
        viewPager.setLayoutParams(vpParams);
        // The adapter reads bigPics directly, so it starts empty and is refreshed by
        // bindTaskDetail after the fetch.
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // Task id passed by the caller; it is used both for the detail fetch and for claiming the
        // task.
        taskId = getIntent().getStringExtra("id");

        // Starts the detail request; the views above must already be bound because the success
        // callback writes to them.
        setTitleBarColor();
    }

    @Override
    protected void initListeners() {
        // Each view gets its own listener instance; they all route by view id inside the same
        // handler.
        ivLeft.setOnClickListener(createClickListener());
        tvRight.setOnClickListener(createClickListener());
        downloadText.setOnClickListener(createClickListener());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlighted indicator dot to the page the user swiped to.
                updatePointIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private void setTitleBarColor() {
        //获取任务详情
        ApiRequests.getTaskDetail(taskId, new MediaDeviceCallbackListener<GetApplicationTaskDetailBean>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(GetApplicationTaskDetailBean response) {
                hideProgress();
                if (response == null) {
                    toastRes(R.string.str_http_error_out);
                    finish();
                    return;
                }
                // Order matters: taskDetail must be set before the countdown can expire it, and
                // bindTaskDetail fills bigPics before buildPointIndicator builds one dot per
                // picture.
                taskDetail = response;
                remainingSeconds = response.getValidTime();
                invokeIntentMethod();
                bindTaskDetail();
                buildPointIndicator();
            }

            @Override
            public void onCustomException(String error, String message) {
                hideProgress();
                toastRes(R.string.str_http_error_out);
                finish();
            }

            @Override
            public void onFailure(HttpException error) {
                hideProgress();
                toastRes(R.string.str_http_error_out);
                finish();
            }
        });
    }

    /**
     * 计算剩余时间
     */
    private void invokeIntentMethod() {
        // Only a positive remaining time starts a countdown; zero or negative hides the valid-time
        // line.
        if (remainingSeconds > 0) {
            // Captures the current generation so this thread can tell when a newer countdown has
            // replaced it.
            final int generation = countdownGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Ticks once per second until the activity is destroyed or the time reaches 0;
                    // the sleep comes first, so the first decrement happens one second after
                    // start.
                    while (!destroyed && remainingSeconds > 0) {
                        try {
                            // An interrupt is swallowed, so that tick simply comes early.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        final String s;
                        // Locks on the activity, the same monitor that initHttpTaskList uses when
                        // it bumps the generation and resets the time, so a tick never decrements
                        // a value that was just replaced.
                        synchronized (WelfareDetailActivity.this) {
                            // A newer countdown has started, so this thread leaves without
                            // touching the time or the text.
                            if (generation != countdownGeneration) {
                                return;
                            }
                            remainingSeconds--;
                            s = TimeUtils.formatCountdown(remainingSeconds);
                        }
                        // Posts to the UI thread only when the formatted string differs from the
                        // TextView's current text.
                        if (!s.equals(validTimeText.getText().toString())) {
                            updateCountdownText(s);
                        }
                    }
                }
            }).start();
            // Shows the starting value right away, since the thread's first update comes a second
            // later.
            String s = TimeUtils.formatCountdown(remainingSeconds);
            validTimeText.setText(Html.fromHtml(getString(R.string.str_w_validTime, s)));
            validTimeText.setVisibility(View.VISIBLE);
        } else {
            validTimeText.setVisibility(View.GONE);
        }
    }

    private void updateCountdownText(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // When the time has run out, e.g. it ticked from 1 to 0, the task is reset to
                // unclaimed, the button is recomputed, the caller is told, and the expired message
                // is shown.
                if (remainingSeconds <= 0) {
                    validTimeText.setVisibility(View.GONE);
                    resetDialog();
                    taskDetail.setStatus(0);
                    refreshButtonState();
                    registerRealNameReceiver();
                    dialog.setContent("任务已过期，请重新领取任务。");
                    dialog.show();
                }
                // The text is still updated after hiding, so the view holds the last formatted
                // value.
                validTimeText.setText(Html.fromHtml(getString(R.string.str_w_validTime, s)));
            }
        });
    }

    /**
     * 领取任务接口
     */
    private void initHttpTaskList() {
        //领取任务
        ApiRequests.receiveTask(taskId, new MediaDeviceCallbackListener<ReceiveTaskBean>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(ReceiveTaskBean response) {
                hideProgress();
                if (response == null) {
                    // A null response only hides the progress; the task state is left unchanged.
                    return;
                }
                // The returned code is stored before any branch because reportTask, the reward
                // claim and the result intent all read it from taskDetail.
                taskDetail.setCode(response.getCode());
                resetDialog();
                // Result 0 means claimed, 1 expired and 2 full; any other result shows nothing,
                // although the code is still stored and the dialog reset.
                if (response.getResult() == 0) {
                    taskDetail.setStatus(1);
                    refreshButtonState();
                    //回传任务状态
                    registerRealNameReceiver();
                    // Bumping the generation under the lock makes any running countdown thread
                    // exit at its next tick, then invokeIntentMethod starts a new one with the
                    // fresh valid time.
                    synchronized (WelfareDetailActivity.this) {
                        countdownGeneration++;
                        remainingSeconds = response.getValidSecond();
                    }
                    invokeIntentMethod();
                    dialog.setTitle("任务领取成功");
                    dialog.setListener(new VipPmLimitDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirm repeats the button's own routing: redirect page first, then
                            // app market, then download or install depending on the recomputed
                            // status.
                            if (taskDetail.getIsRedirectPage() == 1) {
                                DeviceUtils.openUrl(WelfareDetailActivity.this, StringUtils.toStringOrEmpty(taskDetail.getDownloadUrl()));
                                return;
                            }
                            if (taskDetail.getIsRedirect() == 1) {
                                DeviceUtils.openMarket(WelfareDetailActivity.this, "market://details?id=" + StringUtils.toStringOrEmpty(taskDetail.getPackageName()));
                                return;
                            }

                            if (taskDetail.getWelfareAppStatus() == 1) {
                                //下载应用
                                DownloadServiceHelper.getInstance(WelfareDetailActivity.this).startDownload(
                                        taskDetail.getId(), taskDetail.getDownloadUrl());
                            } else if (taskDetail.getWelfareAppStatus() == 2) {
                                //安装应用
                                String downloadedPath = DownloadServiceHelper.DOWNLOAD_DIR +
                                        DownloadServiceHelper.buildFileName(taskDetail.getDownloadUrl(), "apk");
                                DeviceUtils.installApk(WelfareDetailActivity.this, downloadedPath);
                            }
                        }

                        @Override
                        public void onDismiss2() {

                        }
                    });
                    // The duration gets a suffix, and newlines become <br/> because Html.fromHtml
                    // does not turn plain newlines into line breaks.
                    dialog.setContent(Html.fromHtml(getString(R.string.str_w_receive,
                            TimeUtils.formatDuration(response.getValidSecond()) + "内").replace("\n", "<br/>")));
                    dialog.show();
                } else if (response.getResult() == 1) {
                    taskDetail.setStatus(0);
                    refreshButtonState();
                    //回传任务状态
                    registerRealNameReceiver();
                    dialog.setContent("任务已过期，请重新领取任务。");
                    dialog.show();
                } else if (response.getResult() == 2) {
                    // A full task offers no way forward here; confirming closes the page.
                    dialog.setContent("任务名额已满，请选择其他任务");
                    dialog.setListener(new VipPmLimitDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onDismiss2() {

                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onCustomException(String error, String message) {
                hideProgress();
            }

            @Override
            public void onFailure(HttpException error) {
                hideProgress();
            }
        });
    }

    /**
     * Puts the task's code, id, status and welfareAppStatus into the activity result; each call
     * replaces the previous result, so the caller always gets the state at the moment the page
     * closes.
     */
    private void registerRealNameReceiver() {
        Intent intent = new Intent();
        intent.putExtra("code", taskDetail.getCode());
        intent.putExtra("id", taskDetail.getId());
        intent.putExtra("status", taskDetail.getStatus());
        intent.putExtra("welfareAppStatus", taskDetail.getWelfareAppStatus());
        setResult(RESULT_OK, intent);
    }

    /**
     * 上报任务
     *
     * @param code
     */
    private void reportTask(final String code) {
        // Failure is ignored. The local reward flag is set only once the server accepts the
        // report; on error the task stays open, so it can be opened and timed again.
        ApiRequests.completeTask(code, new MediaDeviceCallbackListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Records locally, keyed by task code, that the open was accepted, then recomputes
                // the button so the reward step can appear.
                AppSettings.setReceiveReward(code, 1);
                refreshButtonState();
                //回传任务状态
                registerRealNameReceiver();
            }

            @Override
            public void onCustomException(String error, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /**
     * Claims the reward for the stored code; it does nothing if no task was loaded or no code was
     * ever returned by the claim.
     */
    private void unregisterRealNameReceiver() {
        if (taskDetail == null || StringUtils.isEmptyString(taskDetail.getCode())) {
            return;
        }
        showProgress();
        ApiRequests.receiveReward(taskDetail.getCode(), new MediaDeviceCallbackListener<ReceiveTaskBean>() {
            @Override
            public void onSuccess(ReceiveTaskBean response) {
                hideProgress();
                if (response == null) {
                    return;
                }
                // Only result 0 marks the task as rewarded (status 3) and clears the local flag
                // set by reportTask; other results keep the state so the claim can be tried again.
                if (response.getResult() == 0) {
                    taskDetail.setStatus(3);
                    refreshButtonState();
                    //回传任务状态
                    registerRealNameReceiver();
                    AppSettings.removeReceiveReward(taskDetail.getCode());
                }
                // The server message is shown whatever the result, so success and refusal both
                // reach the user.
                toast(StringUtils.toStringOrEmpty(response.getMessage()));
            }

            @Override
            public void onCustomException(String error, String message) {
                hideProgress();
                toast("领取失败");
            }

            @Override
            public void onFailure(HttpException error) {
                hideProgress();
                toast("领取失败");
            }
        });
    }

    @NonNull
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves the back arrow, the customer-service text and the main
                // button, routed by view id.
                if (v.getId() == R.id.iv_left) {
                    finish();
                } else if (v.getId() == R.id.tv_right) {
                    startActivity(new Intent(WelfareDetailActivity.this, WelfareCustomerServiceActivity.class));
                } else if (v.getId() == R.id.tv_download) {
                    // The main button does nothing until the detail fetch has filled taskDetail.
                    if (taskDetail == null) {
                        return;
                    }
                    // Each welfareAppStatus value maps to one action here; refreshButtonState maps
                    // the same values to the button label.
                    if (taskDetail.getWelfareAppStatus() == 5) {
                        resetDialog();
                        dialog.setContent("任务名额已满，请选择其他任务");
                        dialog.setListener(new VipPmLimitDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onDismiss2() {

                            }
                        });
                        dialog.show();
                    } else if (taskDetail.getWelfareAppStatus() == 0) {
                        //领取任务
                        initHttpTaskList();
                    } else if (taskDetail.getWelfareAppStatus() == 1) {
                        //下载应用
                        if (taskDetail.getIsRedirectPage() == 1) {
                            DeviceUtils.openUrl(WelfareDetailActivity.this, StringUtils.toStringOrEmpty(taskDetail.getDownloadUrl()));
                            return;
                        }
                        if (taskDetail.getIsRedirect() == 1) {
                            DeviceUtils.openMarket(WelfareDetailActivity.this, "market://details?id=" + StringUtils.toStringOrEmpty(taskDetail.getPackageName()));
                            return;
                        }
                        DownloadServiceHelper.getInstance(WelfareDetailActivity.this).startDownload(
                                taskDetail.getId(), taskDetail.getDownloadUrl());
                    } else if (taskDetail.getWelfareAppStatus() == 2) {
                        //安装应用
                        String downloadedPath = DownloadServiceHelper.DOWNLOAD_DIR +
                                DownloadServiceHelper.buildFileName(taskDetail.getDownloadUrl(), "apk");
                        DeviceUtils.installApk(WelfareDetailActivity.this, downloadedPath);
                    } else if (taskDetail.getWelfareAppStatus() == 3) {
                        //打开应用
                        DeviceUtils.launchApp(WelfareDetailActivity.this, taskDetail.getPackageName());
                        // Marks that the user left for the task app, so onPause records the time
                        // and onResume checks how long it stayed open; the pause comes after this
                        // handler returns, so the flag is already set.
                        pendingOpen = true;
                    } else if (taskDetail.getWelfareAppStatus() == 4) {
                        //领取奖励
                        unregisterRealNameReceiver();
                    } else if (taskDetail.getWelfareAppStatus() == 6) {
                        //任务过期
                        resetDialog();
                        dialog.setContent("任务已过期，请重新领取任务。");
                        dialog.show();
                        // The expired dialog is shown first, then the task is reset to unclaimed
                        // so the button offers claiming again.
                        taskDetail.setStatus(0);
                        refreshButtonState();
                        //回传任务状态
                        registerRealNameReceiver();
                    } else if (taskDetail.getWelfareAppStatus() == 7) {
                        //已安装tip
                        resetDialog();
                        dialog.setContent("您已安装任务应用，无法领取该任务");
                        dialog.show();
                    } else if (taskDetail.getWelfareAppStatus() == 8) {
                        //已经领过提示
                        toast("任务已经完成");
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before the checks, so a return that is too short needs a new tap on
        // open before it is measured again.
        if (pendingOpen) {
            pendingOpen = false;
            if (taskDetail == null || StringUtils.isEmptyString(taskDetail.getCode())) {
                return;
            }
            // The app must have stayed in front at least openSecond seconds, e.g. with openSecond
            // 30, a return after 12 s gives 12000 < 30000 and nothing is reported.
            if (System.currentTimeMillis() - pauseTime < taskDetail.getOpenSecond() * 1000) {
                return;
            }
            //成功完成任务
            reportTask(taskDetail.getCode());
        }
        // The download observer is added on each resume and removed only in onDestroy.
        DownloadServiceHelper.getInstance(this).addObserver(downloadObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pendingOpen) {
            // Marks when the task app came to the front; only recorded for a pending open so
            // ordinary pauses do not shift the timer.
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop within about a second and makes any queued countdown UI update
        // return early.
        destroyed = true;
        DownloadServiceHelper.getInstance(this).removeObserver(downloadObserver);
    }

    private void bindTaskDetail() {
        if (taskDetail == null) {
            return;
        }

        // The list is cleared and refilled in place because the adapter holds no copy and reads
        // bigPics directly.
        bigPics.clear();
        if (!StringUtils.isEmptyList(taskDetail.getBigPics())) {
            bigPics.addAll(taskDetail.getBigPics());
        }
        pagerAdapter.notifyDataSetChanged();

        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(taskDetail.getIconUrl()), iconImage, ImageOptions.plainOptions());
        nameText.setText(StringUtils.toStringOrEmpty(taskDetail.getName()));
        infoText.setText(StringUtils.toStringOrEmpty(taskDetail.getTitle()));
        rewardText.setText(StringUtils.toStringOrEmpty(taskDetail.getReward()));

        // Description and introduction are set only when present, otherwise the layout's own text
        // stays.
        if (!StringUtils.isEmptyString(taskDetail.getDescription())) {
            descriptionText.setText(Html.fromHtml(taskDetail.getDescription()));
        }
        if (!StringUtils.isEmptyString(taskDetail.getIntroduce())) {
            appInfoText.setText(Html.fromHtml(taskDetail.getIntroduce()));
        }

        refreshButtonState();
    }

    /**
     * 根据状态判定按钮文字
     */
    private void refreshButtonState() {
        // A server status of 5 is turned into an expired notice: the task is reset to 0 and the
        // recursive call runs the normal mapping with the new status.
        if (taskDetail.getStatus() == 5) {
            resetDialog();
            dialog.setConfirmText("确定");
            dialog.setContent("任务已过期，请重新领取任务。");
            dialog.show();
            taskDetail.setStatus(0);
            refreshButtonState();
            //回传任务状态
            registerRealNameReceiver();
        }
        // The button state is always recomputed from the download URL, package name, code and
        // server status rather than trusted from the last value.
        taskDetail.setWelfareAppStatus(AppInstallStatus.getInstallStatus(this,
                taskDetail.getDownloadUrl(), taskDetail.getPackageName(),taskDetail.getCode(),taskDetail.getStatus()));
        // Labels and stages: 0, 5, 7 and unknown values show the claim label at stage 1; 1
        // download at stage 1; 2 install at 2; 3 open at 3; 4 reward at 4; 8 done at 4.
        if (taskDetail.getWelfareAppStatus() == 0) {
            downloadText.setText("领取任务");
            updateTaskStage(1);
        } else if (taskDetail.getWelfareAppStatus() == 1) {
            downloadText.setText("下载应用");
            updateTaskStage(1);
        } else if (taskDetail.getWelfareAppStatus() == 2) {
            downloadText.setText("安装应用");
            updateTaskStage(2);
        } else if (taskDetail.getWelfareAppStatus() == 3) {
            updateTaskStage(3);
            downloadText.setText("打开应用");
        } else if (taskDetail.getWelfareAppStatus() == 4) {
            updateTaskStage(4);
            downloadText.setText("领取奖励");
        } else if (taskDetail.getWelfareAppStatus() == 5 || taskDetail.getWelfareAppStatus() == 7) {
            //任务名额已满;已安装tip;
            downloadText.setText("领取任务");
            updateTaskStage(1);
        } else if (taskDetail.getWelfareAppStatus() == 8) {
            downloadText.setText("已完成");
            updateTaskStage(4);
        } else {
            //不知道什么状态，当做未领取处理
            downloadText.setText("领取任务");
            updateTaskStage(1);
        }
    }

    /**
     * Creates the dialog once and clears title, confirm text and listener so each caller starts
     * from the same defaults.
     */
    private void resetDialog() {
        if (dialog == null) {
            dialog = new VipPmLimitDialog(this);
        }
        dialog.setTitle("");
        dialog.setConfirmText("确定");
        dialog.setListener(null);
    }

    /**
     * Repainting is skipped when the stage has not changed, which keeps download progress ticks
     * from resetting backgrounds.
     */
    private void updateTaskStage(int stageNo) {
        if (taskStage == stageNo) {
            return;
        }
        taskStage = stageNo;

        task1Text.setBackgroundResource(R.drawable.bg_w_detail_round_unselected);
        task2Text.setBackgroundResource(R.drawable.bg_w_detail_round_unselected);
        task3Text.setBackgroundResource(R.drawable.bg_w_detail_round_unselected);
        task4Text.setBackgroundResource(R.drawable.bg_w_detail_round_unselected);

        // 依次向下贯穿，点亮当前及之前的所有步骤
        switch (stageNo) {
            // Cases fall through on purpose, e.g. stage 3 runs cases 3, 2 and 1, selecting step
            // texts 1 to 3 and the dots of steps 3, 2 and 1, while step 4's text stays unselected.
            case 4:
                task4Text.setBackgroundResource(R.drawable.bg_w_detail_round_selected);
            case 3:
                task3Text.setBackgroundResource(R.drawable.bg_w_detail_round_selected);
                task3Dot1.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                task3Dot2.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                task3Dot3.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                task3Dot4.setBackgroundResource(R.drawable.bg_w_small_round_selected);
            case 2:
                task2Text.setBackgroundResource(R.drawable.bg_w_detail_round_selected);
                task2Dot1.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                task2Dot2.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                task2Dot3.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                task2Dot4.setBackgroundResource(R.drawable.bg_w_small_round_selected);
            case 1:
                task1Text.setBackgroundResource(R.drawable.bg_w_detail_round_selected);
                task1Dot1.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                task1Dot2.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                task1Dot3.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                task1Dot4.setBackgroundResource(R.drawable.bg_w_small_round_selected);
                break;
            default:
                break;
        }
    }

    /**
     * Every dot is set to normal first, then the dot at position is selected if it exists, so an
     * out-of-range position leaves all dots normal.
     */
    private void updatePointIndicator(int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            View childAt = pointContainer.getChildAt(i);
            childAt.setBackgroundResource(R.mipmap.icon_white_point_normal);
        }
        if (pointContainer.getChildAt(position) != null) {
            View childAt = pointContainer.getChildAt(position);
            childAt.setBackgroundResource(R.mipmap.icon_white_point_select);
        }
    }

    private void buildPointIndicator() {
        // With no pictures the old dots are left in place and the method returns.
        if (StringUtils.isEmptyList(bigPics)) {
            return;
        }
        pointContainer.removeAllViews();
        int size = ((int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_8));
        int margin = ((int) getResources().getDimension(R.dimen.space_4));
        // One fixed-size dot per picture, spaced by equal left and right margins.
        for (int i = 0; i < bigPics.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(margin, 0, margin, 0);
            View view = new View(WelfareDetailActivity.this);
            view.setBackgroundResource(R.mipmap.icon_white_point_normal);
            pointContainer.addView(view, layoutParams);
        }
        // A single picture needs no indicator, so the row is hidden; two or more show it.
        if (bigPics.size() == 1) {
            pointContainer.setVisibility(View.GONE);
        } else {
            pointContainer.setVisibility(View.VISIBLE);
        }
        // Selects the first dot to match the pager's starting page.
        updatePointIndicator(0);
    }

    // 下载监听
    DownloadObserver downloadObserver = new DownloadObserver() {

        @Override
        public void onDownloadUpdate(MHRDownloadFileChanger.DownFileInfo progressInfo) {
            // Events arrive for every download, so only those whose file id equals this task's id
            // are handled.
            if (progressInfo == null || taskDetail == null) {
                return;
            }
            if (!StringUtils.isEqual(progressInfo.getFileId(), taskDetail.getId())) {
                return;
            }
            // 4: 下载中, 6 / 9: 下载结束
            if (progressInfo.getState() == 4) {
                // While downloading the button shows the percentage, e.g. "下载42%", and the steps
                // stay at stage 1.
                downloadText.setText("下载" + progressInfo.getProgress() + "%");
                updateTaskStage(1);
            } else if (progressInfo.getState() == 6) {
                // Both finishing states hand back to refreshButtonState, which recomputes the
                // label from the files and packages on the device.
                refreshButtonState();
            } else if (progressInfo.getState() == 9) {
                refreshButtonState();
            }
        }

        @Override
        public void onApkInstall(String packageName) {
            if (StringUtils.isEmptyString(packageName) || taskDetail == null) {
                return;
            }
            // Only the install of this task's own package counts; if the task is claimed (status
            // 1) the button moves straight to open, otherwise the state is recomputed.
            if (StringUtils.isEqual(packageName, taskDetail.getPackageName())) {
                if (taskDetail.getStatus() == 1) {
                    //应用已安装，可打开
                    taskDetail.setWelfareAppStatus(3);
                    updateTaskStage(3);
                    downloadText.setText("打开应用");
                } else {
                    refreshButtonState();
                }
            }
        }
    };

    /**
     * Pages come straight from bigPics, one full-bleed image per URL; notifyDataSetChanged must be
     * called after the list changes.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bigPics.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(WelfareDetailActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(bigPics.get(position)), view, ImageOptions.defaultOptions());
            // Each page view is created, loaded and added to the container here, and removed again
            // in destroyItem.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so identity comparison is enough.
            return view == object;
        }

    }

}
