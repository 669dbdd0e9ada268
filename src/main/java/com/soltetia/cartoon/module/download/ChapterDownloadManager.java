package com.soltetia.cartoon.module.download;

import android.content.Context;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.module.save.DownloadMangaStore;

/**
 * What the screens call to download manga chapters: queue, pause, start and stop chapters or a
 * whole manga, and hear the progress (MangaChapterDownloader does the work).
 */
public class ChapterDownloadManager {
    private static ChapterDownloadManager instance;

    public static synchronized ChapterDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChapterDownloadManager();
        }
        return instance;
    }

    /** The folder of a downloaded chapter under a download root: root/mangaId/chapterId/. */
    public static String chapterPath(String root, int mangaId, int chapterId) {
        return root + mangaId + "/" + chapterId + "/";
    }

    /** The file of picture index of a downloaded chapter. */
    public static String imagePath(String root, int mangaId, int chapterId, int index) {
        return chapterPath(root, mangaId, chapterId) + index;
    }

    public void addListener(ChapterDownloadListener listener) {
        MangaChapterDownloader.getInstance().addListener(listener);
    }

    public void removeListener(ChapterDownloadListener listener) {
        MangaChapterDownloader.getInstance().removeListener(listener);
    }

    public void addDownloadListener(ChapterDownloadListener listener) {
        addListener(listener);
    }

    public void removeDownloadListener(ChapterDownloadListener listener) {
        removeListener(listener);
    }

    public void registerListener(ChapterDownloadListener listener) {
        addListener(listener);
    }

    public void unregisterListener(ChapterDownloadListener listener) {
        removeListener(listener);
    }

    /** Queues the chapters of a manga (state 5, waiting). */
    public void addDownloadTasks(int mangaId, int[] sectionIds) {
        for (int sectionId : sectionIds) {
            MangaChapterDownloader.getInstance().add(mangaId, sectionId);
        }
    }

    /** Downloads novel chapters' text (TxtChapterDownloader does the work and tells its observers). */
    public void startDownload(int bookId, long[] sectionIds) {
        TxtChapterDownloader.getInstance().download(ManhuarenApplication.getInstance(), bookId, sectionIds);
    }

    /** Starts (queues again) a paused chapter; false when it is queued already. */
    public boolean startDownload(int mangaId, int sectionId) {
        boolean added = MangaChapterDownloader.getInstance().add(mangaId, sectionId);
        if (added) {
            DownloadMangaStore.setSectionState(mangaId, sectionId, MangaChapterDownloader.STATE_WAITING);
        }
        return added;
    }

    /** Pauses a chapter; false when it was not queued. */
    public boolean stopDownload(int mangaId, int sectionId) {
        boolean stopped = MangaChapterDownloader.getInstance().stop(mangaId, sectionId);
        if (stopped) {
            MangaChapterDownloader.getInstance().changeState(mangaId, sectionId, MangaChapterDownloader.STATE_PAUSED, 0, 0);
        }
        return stopped;
    }

    /** Stops every chapter of the manga (before it is deleted). */
    public boolean stopDownload(int mangaId) {
        boolean stopped = false;
        for (int sectionId : DownloadMangaStore.getSectionIds(mangaId)) {
            stopped |= MangaChapterDownloader.getInstance().stop(mangaId, sectionId);
        }
        return stopped;
    }

    /** Pauses all unfinished chapters of the manga; false when there were none. */
    public boolean pauseManga(int mangaId) {
        boolean paused = false;
        for (int sectionId : DownloadMangaStore.getSectionIds(mangaId)) {
            if (DownloadMangaStore.getSectionState(mangaId, sectionId) != MangaChapterDownloader.STATE_FINISHED) {
                stopDownload(mangaId, sectionId);
                DownloadMangaStore.setSectionState(mangaId, sectionId, MangaChapterDownloader.STATE_PAUSED);
                paused = true;
            }
        }
        return paused;
    }

    /** Starts all unfinished chapters of the manga; false when none could be started. */
    public boolean startManga(int mangaId) {
        boolean started = false;
        for (int sectionId : DownloadMangaStore.getSectionIds(mangaId)) {
            if (DownloadMangaStore.getSectionState(mangaId, sectionId) != MangaChapterDownloader.STATE_FINISHED) {
                started |= startDownload(mangaId, sectionId);
            }
        }
        return started;
    }

    public boolean isDownloading(int mangaId, int sectionId) {
        return MangaChapterDownloader.getInstance().isQueued(mangaId, sectionId);
    }

    /** Takes a chapter off the download (DownloadActivity's cancel); false when it was not queued. */
    public boolean cancelDownload(int mangaId, int sectionId) {
        return MangaChapterDownloader.getInstance().stop(mangaId, sectionId);
    }

    /** Drops the queue (the download folder changed); the chapters stay paused in the table. */
    public void reset() {
        MangaChapterDownloader.getInstance().clear();
    }
}
