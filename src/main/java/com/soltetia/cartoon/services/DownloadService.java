package com.soltetia.cartoon.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.soltetia.cartoon.module.download.MangaChapterDownloader;

/**
 * Started by NetWorkBroadcast when the network changes while chapter downloads are unfinished:
 * keeps the app running for MangaChapterDownloader's queue, and stops once the queue is empty.
 */
public class DownloadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!MangaChapterDownloader.getInstance().hasUnfinishedTasks()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
