/*
 * Shows a bottom-anchored update prompt and downloads the new APK through DownloadManager2.
 * Progress appears in the dialog and, for optional updates, in a custom notification. The caller
 * configures it with setTitle, setContent, setDownloadUrl and setForceUpdate, and the update
 * button then runs startDownload. startDownload builds the notification through createNotification
 * before starting the task, so the listener can update it. The downloading flag rejects a second
 * download and is cleared on completion or error. A complete file launches the installer, and a
 * forced update keeps the dialog open and non-cancelable throughout.
 */
package com.soltetia.cartoon.common.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.MessageNotifier;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.johnny.download.core.DownloadListener2;
import com.johnny.download.core.DownloadManager2;
import com.johnny.download.core.DownloadFileConfiguration;
import com.johnny.download.entities.DownloadEntity;
import com.johnny.download.exception.DownloadException;
import com.kankan.manhua.R;

import java.io.File;

public class AppUpdateDialog extends BaseDialog {
    /**
     * 背景图片
     */
    private ImageView backgroundView;
    /**
     * 关闭
     */
    private ImageView closeButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 更新内容
     */
    private TextView contentView;
    /**
     * 更新按钮
     */
    private TextView updateButton;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 是否强制升级还是可选升级
     */
    private boolean forceUpdate;
    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * Custom notification body created in createNotification; onProgress writes the percentage
     * into it only when the update is optional.
     */
    private RemoteViews remoteViews;
    /**
     * Replaced by an install notification when the download finishes, posted under the same
     * notificationId so it overwrites the progress one.
     */
    private Notification notification;
    /**
     * Assigned only on completion, holding the install intent attached to the finished-download
     * notification.
     */
    private PendingIntent pendingIntent;
    private NotificationManager notificationManager;

    /**
     * Set before the task starts and cleared on completion or error; while it is true
     * startDownload only shows a wait toast.
     */
    private boolean downloading = false;

    /**
     * Fixed id, so progress updates and the final install notification replace one another instead
     * of stacking.
     */
    private int notificationId = 100;

    public AppUpdateDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {

        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        updateButton = (TextView) findViewById(R.id.tv_update);
        progressBar = (ProgressBar) findViewById(R.id.pb_update_info);
        progressBar.setProgress(0);

        // Scales the header image to screen width at a 1125:366 aspect; for a 1080 px wide screen
        // the height is 1080*366/1125 = 351 after integer division.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        lp.width = ManhuarenApplication.getScreenWidth();
        lp.height = ManhuarenApplication.getScreenWidth() * 366 / 1125;
        backgroundView.setLayoutParams(lp);

        try {
            Window w = getWindow();
            WindowManager.LayoutParams wl = w.getAttributes();
            w.setWindowAnimations(R.style.dialogBottomAnimStyle);
            w.setGravity(Gravity.BOTTOM);
            wl.width = ManhuarenApplication.getScreenWidth();
            // Height keeps a 375:423 ratio to the width, multiplying before dividing to limit
            // truncation; at 1080 px wide this gives 456840/375 = 1218.
            wl.height = 423 * ManhuarenApplication.getScreenWidth() / 375;
            getWindow().setAttributes(wl);
        } catch (Exception e) {
        }

    }

    @Override
    protected void bindListeners() {

        closeButton.setOnClickListener(createClickListener());
        updateButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int id) {
        return R.layout.dialog_app_update;
    }


    private View.OnClickListener createClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // A forced update cannot be closed here: the close button only shows a toast, and
                // setForceUpdate also blocks back-key cancel.
                if (id == R.id.iv_close) {
                    if (forceUpdate) {
                        ToastUtils.show(R.string.str_upgrade_force, ToastUtils.ToastPersonType.SUCCEED);
                    } else {
                        AppUpdateDialog.this.dismiss();
                    }
                } else if (id == R.id.tv_update) {

                    AppUpdateDialog.this.startDownload();
                }
            }
        };
    }

    /**
     * 开始下载文件
     */
    public void startDownload() {

        // Checks run in order: storage permission, non-empty URL, then no download in progress;
        // any failure returns before the flag or notification is touched.
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show("您没有授权米读操作SD卡权限", ToastUtils.ToastPersonType.SUCCEED);
            return;
        }

        if (StringUtils.isEmptyString(downloadUrl)) {
            return;
        }

        if (downloading) {
            ToastUtils.show("正在下载请等待", ToastUtils.ToastPersonType.SUCCEED);
            return;
        }

        // The flag is raised before the notification and task are created, so a quick second tap
        // is rejected by the check above.
        downloading = true;

        createNotification();

        String fileName = getContext().getString(R.string.download_app_name);

        //开启下载任务
        DownloadManager2 downloadManager2 = DownloadManager2.getInstance();
        downloadManager2.init(ManhuarenApplication.getInstance());
        DownloadFileConfiguration downloadFileConfiguration = new DownloadFileConfiguration();
        DownloadEntity downloadEntity = new DownloadEntity();
        // The URL doubles as the entity id, so the same link maps to the same download entry.
        downloadEntity.setId(downloadUrl);
        downloadEntity.setUrl(downloadUrl);
        downloadEntity.setName(fileName);
        downloadEntity.setPath(context.getExternalFilesDir("download").getAbsolutePath() + File.separatorChar + fileName);

        downloadFileConfiguration.setDownloadEntity(downloadEntity);

        downloadFileConfiguration.setDownloadListener(new DownloadListener2() {

            // Starts at -1 so the first computed percent, even 0, counts as a change.
            int lastProgress = -1;

            @Override
            public void onStart(DownloadFileConfiguration configuration, long progress) {

            }

            @Override
            public void onSegmentSpace(DownloadFileConfiguration configuration, long fixedSegmentSpace,
                                       long autumnSegmentSpace) {
            }

            @Override
            public void onProgress(DownloadFileConfiguration configuration, long length, long downloadLength) {
                // An unknown or zero total length is skipped, which also keeps the division below
                // from dividing by zero.
                if (length <= 0) {
                    return;
                }


                // Long arithmetic keeps downloadLength*100 from overflowing int; e.g. 2,500,000 of
                // 10,000,000 bytes gives 25.
                int percent = (int) (downloadLength * 100 / length);

                if (percent != lastProgress) {

                    lastProgress = percent;

                    // The dialog is only touched while showing, and 0% is left to the initial 0%
                    // label set right after the task starts.
                    if (AppUpdateDialog.this.isShowing() && lastProgress != 0) {
                        AppUpdateDialog.this.progressBar.setProgress(lastProgress);
                        AppUpdateDialog.this.updateButton.setText("升级中(" + lastProgress + "%)");
                    }

                    // A forced update reports progress in the dialog alone; the notification is
                    // updated only for optional updates.
                    if (!forceUpdate) {
                        remoteViews.setTextViewText(R.id.progress, percent + "%");
                        remoteViews.setProgressBar(R.id.notification_progressbar, 100, percent, false);
                        notificationManager.notify(notificationId, notification);
                    }
                }

            }

            @Override
            public void onStatusChanged(DownloadFileConfiguration configuration, final int status) {

                // 4 表示下载完成
                if (4 == status) {
                    downloading = false;
                    // The flag is already cleared here, so a missing file leaves the dialog idle
                    // and ready for another tap.
                    File file = new File(configuration.getDownloadEntity().getPath());

                    if (file.exists()) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri data;
                        // From API 24 file URIs cannot be shared with other apps, so a
                        // FileProvider content URI with a temporary read grant is used; older
                        // releases get a plain file URI.
                        if (Build.VERSION.SDK_INT >= 24) {
                            data = FileProvider.getUriForFile(AppUpdateDialog.this.context, "com.kankan.manhua.fileprovider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标应用一个临时授权
                        } else {
                            data = Uri.fromFile(file);
                        }
                        intent.setDataAndType(data, "application/vnd.android.package-archive");

                        // For optional updates the progress notification is replaced by one whose
                        // tap opens the installer.
                        if (!forceUpdate) {
                            pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
                            //下载完成之后,下载进度条替换成安装字样,实现安装的动能
                            notification = MessageNotifier.buildNotification(getContext(), getContext().getString(com.johnny.R.string.app_name), getContext().getString(R.string.str_download_install), pendingIntent);
                            notificationManager.notify(notificationId, notification);
                        }
                        // The installer is also started directly; FLAG_ACTIVITY_NEW_TASK added
                        // above lets this start work from a non-activity context.
                        getContext().startActivity(intent);

                        // A forced update leaves the dialog up and still non-cancelable.
                        if (!forceUpdate) {
                            dismiss();
                        }
                    }
                }
            }

            @Override
            public void onPrepare(DownloadFileConfiguration configuration, int status) {

            }

            @Override
            public void onError(DownloadFileConfiguration configuration, DownloadException e) {
                // Clears the flag and resets the button text and progress bar so the user can
                // start again.
                downloading = false;
                ToastUtils.show("升级失败,请重新下载", ToastUtils.ToastPersonType.SUCCEED);
                AppUpdateDialog.this.updateButton.setText(R.string.str_update_rightnow);
                AppUpdateDialog.this.progressBar.setProgress(0);
            }

            @Override
            public void onStop(DownloadFileConfiguration configuration, int status) {

            }
        });

        downloadManager2.start(downloadFileConfiguration);

        updateButton.setText("升级中(0%)");
        ToastUtils.show(R.string.str_download_repeat, ToastUtils.ToastPersonType.SUCCEED);
    }

    /**
     * Must run before the download starts, because the listener uses remoteViews, notification and
     * notificationManager set here. It is not posted here; it first appears on the first percent
     * change. Tapping it brings up the app's launch activity as single-top, and the notification
     * auto-cancels on tap.
     */
    public void createNotification() {
        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // This local pending intent is separate from the field, which is only set when the
        // download completes.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);

        int icon = R.mipmap.ic_launcher_48;
        long when = System.currentTimeMillis();

        notification = new Notification(icon, "漫画人", when);
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.notification_title, "正在下载");

        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
    }

    public void setContent(String content) {
        if (content == null) {
            return;
        }
        // Turns literal backslash-t and backslash-n sequences in the text into real tab and
        // newline characters; null content leaves the previous text in place.
        content = content.replace("\\t", "\t");
        content = content.replace("\\n", "\n");
        contentView.setText(content);
    }

    public void setTitle(String title) {
        titleView.setText(StringUtils.toStringOrEmpty(title));
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    /**
     * 强制更新
     */
    public void setForceUpdate(boolean force) {

        // Forced updates also make the dialog non-cancelable, so the back key cannot close it.
        forceUpdate = force;
        if (force) {
            setDismissable(false);
        } else {
            setDismissable(true);
        }
    }

    /**
     * Controls only user cancellation such as the back key or outside touch; explicit dismiss
     * calls still close the dialog.
     */
    public void setDismissable(boolean cancel) {
        setCancelable(cancel);
    }
}
