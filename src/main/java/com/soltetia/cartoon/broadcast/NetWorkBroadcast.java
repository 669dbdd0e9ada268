/*
 * Reacts to connectivity-change broadcasts. When the new network type is not 1 and
 * AppConfig.currentVersionCode, which holds the type from the previous broadcast, is -1 or 1, it
 * shows a long toast, but only if the app is in the foreground and connected. It then stores the
 * new type, restarts DownloadService if the downloader has unfinished tasks, and calls onAppReady
 * whenever the type is not -1.
 */
package com.soltetia.cartoon.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;
import com.soltetia.cartoon.services.DownloadService;

/**
 * 网络连接变化
 */
public class NetWorkBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netTypeNow = DeviceUtils.getNetworkType(context);
            if (netTypeNow != 1) {
                // Example: a stored 1 followed by a connected type 2 shows the toast, while a
                // later change from 2 to 3 does not, since the stored value is no longer -1 or 1.
                if ((AppConfig.currentVersionCode == -1 || AppConfig.currentVersionCode == 1) && DeviceUtils.isNetworkConnected(context)) {
                    if (ManhuarenApplication.isForeground)
                        ToastUtils.showToast(ResourceIds.string.str_r_no_wifi, Toast.LENGTH_LONG);
                }
            }
            // This must run after the check above, which needs the value left by the previous
            // broadcast.
            AppConfig.currentVersionCode = netTypeNow;

            if (MangaChapterDownloader.getInstance().hasUnfinishedTasks()) {
                context.startService(new Intent(context, DownloadService.class));
            }

            if (netTypeNow != -1)
                ManhuarenApplication.getInstance().onAppReady();
        }
    }
}
