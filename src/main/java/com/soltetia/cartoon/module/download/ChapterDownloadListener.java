package com.soltetia.cartoon.module.download;

/**
 * Hears the progress of the manga chapter downloads of ChapterDownloadManager, on the main thread. A
 * screen overrides the one of the two names it uses.
 */
public abstract class ChapterDownloadListener {

    public void onProgress(MangaChapterDownloader.DownloadProgress progress) {
    }

    public void onDownloadProgress(MangaChapterDownloader.DownloadProgress progress) {
    }
}
