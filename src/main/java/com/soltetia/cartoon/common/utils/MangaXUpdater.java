/*
 * Ties a promotion dialog's button either to opening a target app that is already installed or to
 * downloading its APK. It runs one download at a time, showing progress in the bound views and in
 * a custom notification, and opens the package installer when the download finishes. All state is
 * static and shared across calls: the notification objects, the last bound dialog, progress bar
 * and text view, and the downloading flag that blocks a second download. bindUpdateButton stores
 * the views that later callbacks update. startDownload calls initNotification before any progress
 * callback touches remoteViews or manager.
 */
package com.soltetia.cartoon.common.utils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AppDiversion;
import com.soltetia.cartoon.common.dialog.Adult18Dialog;
import com.soltetia.cartoon.config.ResourceIds;
import com.johnny.download.core.DownloadFileConfiguration;
import com.johnny.download.core.DownloadListener2;
import com.johnny.download.core.DownloadManager2;
import com.johnny.download.entities.DownloadEntity;
import com.johnny.download.exception.DownloadException;

import java.io.File;

public class MangaXUpdater {

    private static NotificationManager manager;
    private static Notification notification;
    /**
     * A fixed id makes each progress update, and the final install notification, replace the same
     * notification.
     */
    private static int notificationId = 10012;

    private static RemoteViews remoteViews;
    private static ProgressBar progressBar;
    private static TextView progressText;
    private static Dialog dialog;
    /**
     * Set when a download starts and cleared on stop, failure, completion, or when the target path
     * cannot be built.
     */
    private static boolean downloading;

    /**
     * Returns false only for a null appdiversion, and true otherwise even when no text view is
     * given, in which case no click listener is set. Non-null views and dialogs replace the stored
     * static ones, while null arguments leave the earlier ones in place.
     */
    public static boolean bindUpdateButton(final Context context, Dialog dlg, final AppDiversion appdiversion, TextView textview, ProgressBar progress){
        if (appdiversion==null){
            return false;
        }

        if (dlg!=null){
            dialog=dlg;
        }

        // A blank package name falls back to the fixed default, so the installed check always has
        // a package to test.
        final String packageName = StringUtils.defaultIfBlank(appdiversion.getAppPackageName(), "com.manga.mangax");

        if (textview!=null){
            progressText=textview;
            progressText.setVisibility(View.VISIBLE);
        }

        if (progress != null) {
            progressBar=progress;
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(0);
        }

        if (DeviceUtils.isAppInstalled(context, packageName)) {
            if (textview==null){
                return true;
            }
            textview.setText(ResourceIds.string.str_d_progress_info_open);
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (! StringUtils.isEmptyString(appdiversion.getRouteUrl())) {
                        if (!appdiversion.getRouteUrl().startsWith("manhuaren://")){
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(StringUtils.toStringOrEmpty(appdiversion.getRouteUrl()) + "/" + StringUtils.toStringOrEmpty(appdiversion.getRouteParams())));
                                context.startActivity(intent);
                                return;
                            }catch (Exception e){
                                // falls back to in-app routing below
                            }
                        }
                        JumpUtils.jumpToActivityByName(context,appdiversion.getRouteUrl(), appdiversion.getRouteParams());
                    }else {
                        // With no route, the package's launcher activity is started. Any
                        // exception, including one from a missing launch intent, is ignored, so
                        // the click may do nothing.
                        try {
                            Intent intent =context.getPackageManager().getLaunchIntentForPackage(packageName);
                            context.startActivity(intent);
                        }catch (Exception e){
                        }
                    }
                }
            });
        } else {
            if (textview==null){
                return true;
            }
            // Only an Adult18Dialog gets the alternative download label; every other dialog,
            // including a null one, gets the standard label.
            if (dlg instanceof Adult18Dialog) {
                textview.setText(ResourceIds.string.str_d_progress_info_18x);
            }
            else
                textview.setText(ResourceIds.string.str_d_progress_info);
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startDownload(context, appdiversion.getAppDownloadUrl());
                }
            });
        }
        return true;
    }

    public static void startDownload(final Context context, String url) {
        if (StringUtils.isEmptyString(url))
            return;
        // Only one download can run at a time; a second call while downloading only shows a toast.
        if (downloading){
            ToastUtils.showToast("正在下载请等待",ToastUtils.ToastPersonType.SUCCEED);
            return;
        }
        downloading=true;
        initNotification(context);
        DownloadManager2 downloadManager= DownloadManager2.getInstance();
        downloadManager.init(ManhuarenApplication.getInstance());
        DownloadFileConfiguration downloadFileConfiguration=new DownloadFileConfiguration();
        DownloadEntity downloadEntity=new DownloadEntity();
        // The URL serves as both the entity id and the source. The file name is fixed, so each
        // download writes to the same MangaX.apk path.
        downloadEntity.setId(url);
        downloadEntity.setUrl(url);
        downloadEntity.setName("MangaX.apk");
        try {
            // getExternalFilesDir returns null when external storage is unavailable. The resulting
            // exception is caught here and the flag is reset, so a later attempt can proceed.
            downloadEntity.setPath(context.getExternalFilesDir("download").getAbsolutePath()+File.separatorChar+"MangaX.apk");
        }catch (Exception e){
            downloading=false;
            ToastUtils.showToast("下载失败,请授予文件读写操作权限",ToastUtils.ToastPersonType.SUCCEED);
            return;
        }
        downloadFileConfiguration.setDownloadEntity(downloadEntity);
        downloadFileConfiguration.setDownloadListener(new DownloadListener2() {
            // Belongs to this listener instance, so it resets for each download. Starting at -1
            // makes the first 0% report still update the notification.
            int lastProgress = -1;
            @Override
            public void onStopped(DownloadFileConfiguration config, int totalProgress) {
                downloading=false;
            }

            @Override
            public void onPrepared(DownloadFileConfiguration config, int totalProgress) {

            }

            @Override
            public void onFailed(DownloadFileConfiguration config, DownloadException e) {
                downloading=false;
                ToastUtils.showToast("下载失败,请重新下载",ToastUtils.ToastPersonType.SUCCEED);
                if (progressBar!=null)
                    progressBar.setProgress(0);
                if (progressText!=null)
                    progressText.setText(ResourceIds.string.str_d_progress_info);
            }

            @Override
            public void onTotalSize(DownloadFileConfiguration config, long total) {

            }

            @Override
            public void onBytesReceived(DownloadFileConfiguration config, long total, long current) {

            }

            @Override
            public void onProgress(DownloadFileConfiguration config, long total, long progress) {
                // Skips reports whose total is still unknown, which also avoids dividing by zero.
                if (total <= 0)
                    return;
                // Multiplies before dividing to keep integer precision. For example, 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                int p = (int) (progress * 100 / total);
                if (p != lastProgress) {
                    lastProgress = p;

                    // At 0% the views are left alone because startDownload already set them to 0%;
                    // the notification is still refreshed.
                    if (lastProgress != 0) {
                        if (progressBar != null)
                            progressBar.setProgress(lastProgress);
                        if (progressText != null)
                            progressText.setText("下载中(" + lastProgress + "%)");
                    }
                    remoteViews.setTextViewText(ResourceIds.id.progress, p + "%");
                    remoteViews.setProgressBar(ResourceIds.id.notification_progressbar, 100, p, false);
                    manager.notify(notificationId, notification);
                }
            }

            @Override
            public void onStatusChanged(DownloadFileConfiguration config, int totalProgress) {
                // 4: download completed
                if (4 == totalProgress) {
                    downloading=false;
                    // Uses the path stored on the entity, so the installer opens the same file the
                    // download wrote.
                    File file = new File(config.getDownloadEntity().getPath());
                    if (file.exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = null;
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(context, "com.soltetia.cartoon.fileprovider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
                        Context ctx = ManhuarenApplication.getInstance().getApplicationContext();
                        // Rebuilds the notification under the same id, so the progress
                        // notification is replaced by one whose tap opens the installer.
                        notification = MessageNotifier.buildNotification(ctx, ManhuarenApplication.getInstance().getApplicationContext().getString(com.johnny.R.string.app_name), context.getString(ResourceIds.string.str_download_install), contentIntent);
                        manager.notify(notificationId, notification);
                        // The installer is also launched right away, so tapping the notification
                        // is only a second way in.
                        context.startActivity(intent);
                        // Dismisses whichever dialog was last stored by bindUpdateButton, which
                        // may not be the one that started this download.
                        if (dialog != null)
                            dialog.dismiss();
                    }
                }
            }
        });
        downloadManager.start(downloadFileConfiguration);

        // The views are reset to 0% after start is called, so they show a clean state until the
        // first progress report arrives.
        if (progressBar != null)
            progressBar.setProgress(0);
        if (progressText != null)
            progressText.setText("下载中(0%)");

        ToastUtils.showToast(ResourceIds.string.str_download_repeat, ToastUtils.ToastPersonType.SUCCEED);
    }

    /**
     * Builds a fresh notification and RemoteViews for each download and stores them in the static
     * fields that onProgress updates. With FLAG_AUTO_CANCEL the notification is removed when
     * tapped.
     */
    public static void initNotification(Context context) {
        //获取系统的通知管理器
        manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        int icon = ResourceIds.mipmap.ic_launcher_48;
        CharSequence tickerText = "MangaX";
        long when = System.currentTimeMillis(); //发送的时间
        notification = new Notification(icon, tickerText, when);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        //创建一个RemoteViews对象并指定显示的布局
        remoteViews = new RemoteViews(context.getPackageName(), ResourceIds.layout.notification);
        //设置remoteViews中的TextView的显示内容
        remoteViews.setTextViewText(ResourceIds.id.notification_title, "正在下载");
        //设置Notification显示内容为remoteViews
        notification.contentView = remoteViews;
    }

}
