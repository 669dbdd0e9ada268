package com.johnny.download.core;

import com.johnny.download.exception.DownloadException;

/**
 * Stands in for the johnny download library's DownloadListener2. The app's listeners override
 * the same events under several names; DownloadManager2 calls every name of an event, on the
 * main thread. Status values: 1 waiting, 2 downloading, 3 stopped, 4 completed, 5 failed.
 */
public abstract class DownloadListener2 {
    // waiting (status 1)
    public void onPrepare(DownloadFileConfiguration config, int status) {}
    public void onPrepared(DownloadFileConfiguration config, int status) {}
    public void onWaiting(DownloadFileConfiguration config, int status) {}

    // started, with the total size (-1 if the server gives none)
    public void onStart(DownloadFileConfiguration config, long total) {}
    public void onTotalSize(DownloadFileConfiguration config, long total) {}

    // progress
    public void onProgress(DownloadFileConfiguration config, long total, long downloaded) {}
    public void onBytesReceived(DownloadFileConfiguration config, long total, long downloaded) {}
    public void onUpdate(DownloadFileConfiguration config, long downloaded, long total) {}
    public void onDownloading(DownloadFileConfiguration config, long downloaded, long total) {}
    public void onSegmentSpace(DownloadFileConfiguration config, long fixedSegmentSpace, long autumnSegmentSpace) {}

    // every status change
    public void onStatusChanged(DownloadFileConfiguration config, int status) {}
    public void onStateChanged(DownloadFileConfiguration config, int status) {}

    // completed (status 4)
    public void onFinish(DownloadFileConfiguration config, int status) {}

    // stopped (status 3)
    public void onStop(DownloadFileConfiguration config, int status) {}
    public void onStopped(DownloadFileConfiguration config, int status) {}
    public void onPause(DownloadFileConfiguration config, int status) {}

    // failed (status 5)
    public void onError(DownloadFileConfiguration config, DownloadException e) {}
    public void onFailed(DownloadFileConfiguration config, DownloadException e) {}
}
