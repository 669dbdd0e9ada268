/*
 * Shows an upgrade prompt whose button fetches upgrade info, downloads the package it points to
 * with percentage progress in a custom notification, and then opens the system package installer.
 * The click starts the request and dismisses the dialog, and the callback later calls downloadApk,
 * which builds the notification before handing a DownloadEntity to DownloadManager2. The
 * notification fields are shared: createNotification fills them, the progress callback updates
 * them, and the status callback replaces the notification with one that launches the installer.
 */
package com.soltetia.cartoon.common.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetUpgradeInfoBean;
import com.soltetia.cartoon.common.utils.MessageNotifier;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.download.core.DownloadFileConfiguration;
import com.johnny.download.core.DownloadListener2;
import com.johnny.download.core.DownloadManager2;
import com.johnny.download.entities.DownloadEntity;
import com.johnny.download.exception.DownloadException;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.io.File;

public class UpdateDialog extends BaseDialog {

    private TextView titleText;
    private TextView updateButton;
    private ImageView logoImage;
    private NotificationManager notificationManager;
    private Notification notification;
    private PendingIntent pendingIntent;
    private RemoteViews notificationView;
    /**
     * A single fixed id means the progress updates and the final install notification all replace
     * one entry instead of stacking.
     */
    private int notificationId = 100;

    public UpdateDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        updateButton = (TextView) findViewById(R.id.tv_update_btn);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        this.setCanceledOnTouchOutside(true);

        // The window is stretched to full screen width and height. Any exception while reading or
        // setting the window attributes is swallowed, so the dialog still shows.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ManhuarenApplication.getScreenWidth();
            lp.height = ManhuarenApplication.getScreenHeight();
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initListeners() {
        updateButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int defLayoutId) {
        return R.layout.dialog_charge_update;
    }

    public void setTitle(String text) {
        titleText.setText(StringUtils.toStringOrEmpty(text));
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously, so dismissing right after does not cancel it;
                // the download starts later from its callback.
                startUpgradeRequest();
                dismiss();
            }
        };
    }

    @Override
    public void show() {
        super.show();
        if (logoImage == null)
            return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();

        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Portrait therefore uses the larger
        // space_82 top and bottom margin, and any other orientation uses space_51.
        if (ManhuarenApplication.getInstance().getResources().getConfiguration().orientation == 1) {
            int margin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_82);
            lp.setMargins(0, margin, 0, margin);
        } else {
            int margin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_51);
            lp.setMargins(0, margin, 0, margin);
        }
        logoImage.setLayoutParams(lp);
    }

    private void startUpgradeRequest(){
        // Failures and custom exceptions are ignored, and a null response or an empty download URL
        // also ends quietly. In all these cases no download starts and nothing is shown.
        ApiRequests.getUpgradeInfo (2, new MHRCallbackListener<GetUpgradeInfoBean>() {
            @Override
            public void onSuccess(GetUpgradeInfoBean response) {
                if (response == null) {
                    return;
                }
                if (StringUtils.isEmptyString(response.getDownloadUrl())) {
                    return;
                }
                downloadApk (response.getDownloadUrl());
            }
            @Override
            public void onFailure(HttpException error) {
            }
            @Override
            public void onCustomException(String code, String msg) {
            }
        } );
    }

    /**
     * An empty URL returns before the toast or notification. createNotification must run before
     * the download starts, because the listener reads notificationView, notificationManager and
     * notification.
     */
    public void downloadApk(String url) {
        if(StringUtils.isEmptyString(url)) {
            return;
        }
        ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_xf_donwload_begin));
        createNotification();

        // The file name comes from a string resource and is appended to the external app
        // directory, so every download targets the same path.
        final String saveName = getContext().getString(R.string.download_app_name);
        DownloadManager2 downloadManager = DownloadManager2.getInstance();
        downloadManager.init(ManhuarenApplication.getInstance());
        DownloadFileConfiguration configuration = new DownloadFileConfiguration();
        DownloadEntity entity = new DownloadEntity();
        // The URL serves as both the id and the address of the entity.
        entity.setId(url);
        entity.setUrl(url);
        entity.setName(saveName);
        entity.setPath(AppConfig.EXTERNAL_MANHUAREN_DIR + saveName);
        configuration.setDownloadEntity(entity);

        configuration.setDownloadListener(new DownloadListener2() {

            // Starts at -1 so that the first progress callback, even at 0%, updates the
            // notification.
            int lastProgress = -1;

            @Override
            public void onStart(DownloadFileConfiguration configuration, long value) {

            }

            @Override
            public void onProgress(DownloadFileConfiguration configuration, long totalFileSize, long downloaded) {
                // Callbacks with an unknown or zero size are skipped, which also avoids dividing
                // by zero.
                if(totalFileSize <= 0) {
                    return;
                }
                // Multiplying before dividing keeps precision in long arithmetic: 512 of 2048
                // bytes gives 512*100/2048 = 25. The notification is re-posted only when the whole
                // percentage changes, so many small chunks within 25% cause a single update.
                int progress = (int) (downloaded * 100 / totalFileSize);
                if(progress != lastProgress) {
                    lastProgress = progress;
                    notificationView.setTextViewText(R.id.progress, progress + "%");
                    notificationView.setProgressBar(R.id.notification_progressbar, 100, progress, false);
                    notificationManager.notify(notificationId, notification);
                }
            }

            @Override
            public void onFinish(DownloadFileConfiguration configuration, int status) {
            }

            @Override
            public void onPrepare(DownloadFileConfiguration configuration, int status) {

            }

            @Override
            public void onError(DownloadFileConfiguration configuration, DownloadException exception) {

            }

            @Override
            public void onUpdate(DownloadFileConfiguration configuration, long downloaded, long totalFileSize) {

            }

            @Override
            public void onStatusChanged(DownloadFileConfiguration configuration, int status) {
                // Only status 4 leads to installation, and only if a file exists at the entity's
                // path; otherwise nothing happens.
                if (4 == status) {
                    File apkFile = new File (configuration.getDownloadEntity().getPath());
                    if (!apkFile.exists()) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setAction("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // FileProvider authority declared in the manifest
                        uri = FileProvider.getUriForFile(context, "com.soltetia.cartoon.fileprovider", apkFile);
                        // 给目标应用一个临时授权
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(apkFile);
                    }
                    intent.setDataAndType(uri,
                            "application/vnd.android.package-archive");

                    // The same install intent is wrapped in a PendingIntent for the replacement
                    // notification, so tapping that notification also opens the installer. The
                    // intent is then started directly as well.
                    pendingIntent = PendingIntent.getActivity(context, 0,
                            intent, 0);
                    notification = MessageNotifier.buildNotification(getContext(), getContext().getString(com.johnny.R.string.app_name), getContext().getString(R.string.str_download_install), pendingIntent);
                    notificationManager.notify(notificationId, notification);
                    // 下载完成后自动触发安装操作
                    notificationManager.notify(notificationId, notification);
                    // The FLAG_ACTIVITY_NEW_TASK added above lets this start even when the context
                    // is not an Activity.
                    context.startActivity(intent);
                }
            }
        });

        downloadManager.download(configuration);
    }

    /**
     * Builds the progress notification. Tapping it relaunches the app's launch activity with
     * SINGLE_TOP so an instance already on top is reused, and FLAG_AUTO_CANCEL removes the
     * notification once tapped. Its content is a RemoteViews layout: the title is set here, and
     * the download listener fills in the progress text and bar.
     */
    public void createNotification() {
        notificationManager = (NotificationManager) this.getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);// 得到系统通知
        // 定义notification的动作
        Intent notificationIntent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentItent = PendingIntent.getActivity(this.getContext(),
                0, notificationIntent, 0);

        int icon = R.mipmap.ic_launcher_48;
        CharSequence tickerText = "漫阅";
        long when = System.currentTimeMillis();// 设置时间
        notification = new Notification(icon, tickerText, when);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 远程LAYOUT
        notificationView = new RemoteViews(this.getContext()
                .getPackageName(), R.layout.notification);
        // 通知栏标题
        notificationView.setTextViewText(R.id.notification_title, "正在下载");
        notification.contentView = notificationView;
        notification.contentIntent = contentItent;
    }
}
