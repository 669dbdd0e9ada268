/*
 * Runs queued manga chapter downloads one at a time on a single worker thread, in the order add
 * queues them. The tasks map, locked on itself, is the shared queue state: add puts a key before
 * submitting work, stop and clear take keys out, and the worker checks for its key before starting
 * and before each picture, so removing a key is how a chapter is cancelled. Each run stores state
 * changes through DownloadMangaStore and ends in finish, which drops the key. Progress events are
 * posted to the main thread for the registered listeners.
 */
package com.soltetia.cartoon.module.download;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soltetia.cartoon.bean.CartoonDownloadBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.manga.ChapterLocalChecker;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.cache.CacheStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads manga chapters one after another: asks the manga server for a chapter's pictures
 * (manga/getRead), saves each picture as ChapterDownloadManager.imagePath, then the chapter's
 * CartoonDownloadBean (the pages' local paths) as its .down_cache file and as its chapter file
 * (ChapterLocalChecker.chapterFileName, a ReadChapterBean), so that the reader can
 * show it without the server. The chapter's state goes 5 (waiting), 4 (downloading), 6 (done), or
 * 3 when paused or failed; every change is stored in the download table and told to the listeners.
 */
public class MangaChapterDownloader {
    /**
     * Chapter states written with DownloadMangaStore.setSectionState and sent as offlineState; the
     * manga-level state in DownloadProgress only takes 4 or 6.
     */
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DOWNLOADING = 4;
    public static final int STATE_WAITING = 5;
    public static final int STATE_FINISHED = 6;

    /** One progress event of one chapter. */
    public static class DownloadProgress {
        public int mangaId;
        public int sectionId;
        /** The chapter's state. */
        public int offlineState;
        /** The manga's state: 6 once none of its chapters is waiting or downloading. */
        public int state;
        /**
         * progress() fills count and offlineCount with the chapter's picture count, and curCount
         * and offlineCurCount with the pictures saved so far, so each pair always holds the same
         * numbers.
         */
        public int count;
        public int curCount;
        public int offlineCount;
        public int offlineCurCount;
    }

    private static MangaChapterDownloader instance;

    /**
     * One thread, so a queued chapter starts only after the one before it has finished, paused or
     * failed.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write lets the main thread walk the listeners while other threads add or remove
     * them.
     */
    private final List<ChapterDownloadListener> listeners = new CopyOnWriteArrayList<>();
    /** The chapters queued or running, "mangaId/sectionId", in order. */
    private final Map<String, Boolean> tasks = new LinkedHashMap<>();

    public static synchronized MangaChapterDownloader getInstance() {
        if (instance == null) {
            instance = new MangaChapterDownloader();
        }
        return instance;
    }

    /**
     * True while any chapter is queued or running; a key leaves only through stop, clear or
     * finish.
     */
    public boolean hasUnfinishedTasks() {
        synchronized (tasks) {
            return !tasks.isEmpty();
        }
    }

    void addListener(ChapterDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(ChapterDownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Uses the same key as add: manga 12, chapter 345 gives "12/345".
     */
    boolean isQueued(int mangaId, int sectionId) {
        synchronized (tasks) {
            return tasks.containsKey(mangaId + "/" + sectionId);
        }
    }

    /** Queues a chapter; false when it is queued already. */
    boolean add(final int mangaId, final int sectionId) {
        final String key = mangaId + "/" + sectionId;
        synchronized (tasks) {
            if (tasks.containsKey(key)) {
                return false;
            }
            // The key goes in before the work is submitted, so a second add of the same chapter
            // returns false even before the first one runs.
            tasks.put(key, Boolean.TRUE);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (tasks) {
                    if (!tasks.containsKey(key)) {
                        return; // stopped while waiting
                    }
                }
                // A chapter stopped while it waited never reaches this point, so its stored state
                // is left as it was.
                download(mangaId, sectionId, key);
            }
        });
        return true;
    }

    /** Takes a chapter off the queue; a running one stops after its current picture. */
    boolean stop(int mangaId, int sectionId) {
        synchronized (tasks) {
            // A running chapter only notices this at its next picture check; if all pictures are
            // already saved, it still ends as finished.
            return tasks.remove(mangaId + "/" + sectionId) != null;
        }
    }

    void clear() {
        synchronized (tasks) {
            tasks.clear();
        }
    }

    private boolean isStopped(String key) {
        synchronized (tasks) {
            return !tasks.containsKey(key);
        }
    }

    private void download(int mangaId, int sectionId, String key) {
        // The root is stored per chapter so ChapterLocalChecker.getRootPath finds the files even
        // if AppConfig.downloadPath changes later.
        String root = AppConfig.downloadPath;
        DownloadMangaStore.setDownloadPath(mangaId, sectionId, root);
        // Reported as 0 of 0 because the picture count is known only after the response is read.
        changeState(mangaId, sectionId, STATE_DOWNLOADING, 0, 0);
        int done = 0;
        int count = 0;
        try {
            // Any failure here (request, missing field, parsing, a picture) lands in the catch
            // block and pauses the chapter.
            JSONObject response = JSON.parseObject(get(ApiUrls.mangaBaseUrl + "manga/getRead?mangaId=" + mangaId
                    + "&mangaSectionId=" + sectionId)).getJSONObject("response");
            JSONArray pictures = response.getJSONArray("mangaSectionImages");
            JSONArray hosts = response.getJSONArray("hostList");
            count = pictures.size();
            String chapterDir = ChapterDownloadManager.chapterPath(root, mangaId, sectionId);
            new File(chapterDir).mkdirs();
            ArrayList<String> pages = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // The key is already gone here, so the state is stored as 3 without going through
                // finish.
                if (isStopped(key)) {
                    changeState(mangaId, sectionId, STATE_PAUSED, done, count);
                    return;
                }
                String picture = pictures.getString(i);
                // Absolute picture URLs are kept; otherwise the first host is prefixed, e.g. host
                // "h/" and picture "p.jpg" give "h/p.jpg". With no hosts, the relative value is
                // used as it stands.
                String url = picture.startsWith("http") || hosts == null || hosts.isEmpty() ? picture : hosts.getString(0) + picture;
                String path = ChapterDownloadManager.imagePath(root, mangaId, sectionId, i);
                save(url, path);
                pages.add(path);
                // After the third picture (i = 2), done is 3 and the event reads 3 of count.
                done = i + 1;
                DownloadMangaStore.updateProgress(mangaId, sectionId, done, count);
                notifyListeners(progress(mangaId, sectionId, STATE_DOWNLOADING, done, count));
            }
            CartoonDownloadBean chapter = new CartoonDownloadBean();
            chapter.setMangaId(mangaId);
            chapter.setSectionId(sectionId);
            chapter.setSectionName(response.getString("mangaSectionName"));
            chapter.setPages(pages);
            // Both chapter files are written only after every picture is saved, so
            // isLocalSectionAvailable is false for a partial chapter.
            CacheStore.saveObjectToPath(chapter, chapterDir + sectionId + ".down_cache");
            CacheStore.saveObjectToPath(chapter.toReadChapterBean(), chapterDir + ChapterLocalChecker.chapterFileName(sectionId));
            finish(mangaId, sectionId, key, STATE_FINISHED, done, count);
        } catch (Exception e) {
            Logger.logException2(e);
            // The event keeps done as the number of pictures saved before the failure.
            finish(mangaId, sectionId, key, STATE_PAUSED, done, count);
        }
    }

    /** Stores the chapter's last state, takes it off the queue, then tells the listeners. */
    private void finish(int mangaId, int sectionId, String key, int state, int done, int count) {
        // The key is removed before progress() runs, so this chapter no longer counts as running,
        // and the manga reads 6 once none of its other chapters is queued.
        DownloadMangaStore.setSectionState(mangaId, sectionId, state);
        synchronized (tasks) {
            tasks.remove(key);
        }
        notifyListeners(progress(mangaId, sectionId, state, done, count));
    }

    /**
     * Unlike finish, this leaves the queue untouched.
     */
    void changeState(int mangaId, int sectionId, int state, int done, int count) {
        DownloadMangaStore.setSectionState(mangaId, sectionId, state);
        notifyListeners(progress(mangaId, sectionId, state, done, count));
    }

    private DownloadProgress progress(int mangaId, int sectionId, int state, int done, int count) {
        DownloadProgress progress = new DownloadProgress();
        progress.mangaId = mangaId;
        progress.sectionId = sectionId;
        progress.offlineState = state;
        progress.curCount = done;
        progress.count = count;
        progress.offlineCurCount = done;
        progress.offlineCount = count;
        boolean mangaRunning = false;
        synchronized (tasks) {
            for (String key : tasks.keySet()) {
                // The slash keeps manga 1 from matching the key "12/5".
                mangaRunning |= key.startsWith(mangaId + "/");
            }
        }
        progress.state = mangaRunning ? STATE_DOWNLOADING : STATE_FINISHED;
        return progress;
    }

    private void notifyListeners(final DownloadProgress progress) {
        // Posting to the main looper runs the listeners on the UI thread, in the order the events
        // were posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ChapterDownloadListener listener : listeners) {
                    // Both callbacks receive the same object, so a listener that changes it
                    // affects the other callback.
                    listener.onProgress(progress);
                    listener.onDownloadProgress(progress);
                }
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // Only the chapter request sends the session key; picture requests in save send no
        // Authorization header.
        connection.setRequestProperty("Authorization", UserSession.getSessionKey());
        // HttpURLConnection throws on error statuses here, which pauses the chapter.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static void save(String url, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // An existing file at the path is overwritten, so a retried chapter rewrites its pictures
        // from index 0.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }
}
