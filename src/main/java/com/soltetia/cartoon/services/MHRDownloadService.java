/*
 * Acts on start intents keyed by the extra "actionDownload": add queues a download on one shared
 * background thread, pause calls cancelTask on MHRDownloadFileChanger, install opens the saved apk
 * with the system installer. A download streams the url into the path DownloadServiceHelper gives,
 * updating the task's sizes, progress and status and notifying the changer after every chunk.
 * Because the executor has one thread, queued downloads run one after another in the order added.
 */
package com.soltetia.cartoon.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.soltetia.cartoon.module.download.DownloadServiceHelper;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the files (game apks) that DownloadServiceHelper queues, one after another, telling
 * MHRDownloadFileChanger's observers the progress; installs a downloaded apk; pauses (cancels) one.
 */
public class MHRDownloadService extends Service {
    /**
     * Static, so the queue outlives each service instance; one thread means a later add waits for
     * earlier downloads.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action does nothing and falls through to START_NOT_STICKY.
        String action = intent == null ? null : intent.getStringExtra("actionDownload");
        if ("downloadAdd".equals(action)) {
            // Extras are read on the calling thread and captured as finals for the queued task.
            final String downloadId = intent.getStringExtra("downloadId");
            final String url = intent.getStringExtra("downloadUrl");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    download(downloadId, url);
                }
            });
        } else if ("downloadPause".equals(action)) {
            MHRDownloadFileChanger.getInstance().cancelTask(intent.getStringExtra("downloadId"));
        } else if ("downloadInstall".equals(action)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("downloadInstallPath"))),
                    "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            startActivity(install);
        }
        return START_NOT_STICKY;
    }

    private void download(String downloadId, String url) {
        MHRDownloadFileChanger changer = MHRDownloadFileChanger.getInstance();
        MHRDownloadFileChanger.DownFileInfo info = changer.getTask(downloadId);
        // A task unknown to the changer is dropped before any folder or connection is made.
        if (info == null) {
            return;
        }
        File file = new File(DownloadServiceHelper.getInstance(this).getDownloadPath(url));
        file.getParentFile().mkdirs();
        info.setStatus(MHRDownloadFileChanger.DownFileInfo.STATUS_DOWNLOADING);
        changer.notifyChange(info);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Asking for the length opens the connection; it is -1 when the server gives none, and
            // progress then stays 0 below.
            info.setTotalSize(connection.getContentLength());
            // try-with-resources closes both streams on every exit, including the cancel return.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // Checked before each write, so a cancelled status stops the copy within one 8
                    // KB chunk; the return skips the status change and the final notify below.
                    if (info.getStatus() == MHRDownloadFileChanger.DownFileInfo.STATUS_CANCELLED) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    info.setDownloadedSize(done);
                    // done is a long so done * 100 cannot overflow on large files: 3,000,000 of
                    // 12,000,000 bytes gives 25.
                    info.setProgress(info.getTotalSize() > 0 ? (int) (done * 100 / info.getTotalSize()) : 0);
                    changer.notifyChange(info);
                }
            } finally {
                connection.disconnect();
            }
            info.setStatus(MHRDownloadFileChanger.DownFileInfo.STATUS_DOWNLOADED);
        } catch (Exception e) {
            // Any failure, from opening the url to a write, ends as STATUS_CANCELLED, the same
            // status the copy loop stops on.
            info.setStatus(MHRDownloadFileChanger.DownFileInfo.STATUS_CANCELLED);
        }
        // Reached after completion or failure, but not after the cancel return.
        changer.notifyChange(info);
    }
}
