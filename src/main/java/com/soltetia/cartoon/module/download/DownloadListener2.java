package com.soltetia.cartoon.module.download;

/**
 * Hears the progress of the manga chapter downloads of DownloadManager4, on the main thread. A
 * screen overrides the one of the two names it uses.
 */
public abstract class DownloadListener2 {

    public void onProgress(DownloadManager3.DownloadProgress progress) {
    }

    public void onDownloadProgress(DownloadManager3.DownloadProgress progress) {
    }
}
