package com.soltetia.cartoon.module.download;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Observable;

/**
 * The app's register of file downloads (APKs of games and reward tasks), kept in memory by
 * download id. Screens watch it as DownloadObserver: a change of a task is handed to them as that
 * task's DownFileInfo.
 */
public class MHRDownloadFileChanger extends Observable {
    private static MHRDownloadFileChanger instance;
    private final LinkedHashMap<String, DownFileInfo> tasks = new LinkedHashMap<String, DownFileInfo>();

    public static synchronized MHRDownloadFileChanger getInstance() {
        if (instance == null) {
            instance = new MHRDownloadFileChanger();
        }
        return instance;
    }

    public synchronized ArrayList<DownFileInfo> getDownFileInfos() {
        return new ArrayList<DownFileInfo>(tasks.values());
    }

    public synchronized boolean containsTask(String downloadId) {
        return tasks.containsKey(downloadId);
    }

    public synchronized DownFileInfo getTask(String downloadId) {
        return tasks.get(downloadId);
    }

    /** The registered task of that id, or a new one, registered, for the url. */
    public synchronized DownFileInfo obtainTask(String downloadId, String url, String ext) {
        DownFileInfo info = tasks.get(downloadId);
        if (info == null) {
            info = new DownFileInfo();
            info.id = downloadId;
            info.url = url;
            info.ext = ext;
            tasks.put(downloadId, info);
        }
        return info;
    }

    public void registerTask(DownFileInfo info) {
        synchronized (this) {
            tasks.put(info.id, info);
        }
        notifyChange(info);
    }

    public void unregisterTask(DownFileInfo info) {
        if (info != null) {
            removeTask(info.id);
        }
    }

    public synchronized void removeTask(String downloadId) {
        tasks.remove(downloadId);
    }

    /** Drops the task and tells the watchers it is cancelled. */
    public void cancelTask(String downloadId) {
        DownFileInfo info;
        synchronized (this) {
            info = tasks.remove(downloadId);
        }
        if (info != null) {
            info.status = DownFileInfo.STATUS_CANCELLED;
            notifyChange(info);
        }
    }

    /** Tells the watchers about a change of a task (its progress or state). */
    public void notifyChange(DownFileInfo info) {
        setChanged();
        notifyObservers(info);
    }

    /** One download: its id, url and file extension, its state and its progress. */
    public static class DownFileInfo implements Serializable {
        public static final int STATUS_DOWNLOADING = 4;
        public static final int STATUS_DOWNLOADED = 6;
        public static final int STATUS_CANCELLED = 8;
        public static final int STATUS_INSTALLED = 9;

        private String id;
        private String url;
        private String ext;
        private int status;
        private int progress;
        private long downloadedSize;
        private long totalSize;

        public String getId() {
            return id;
        }

        /** The same id, as the reward screens name it. */
        public String getFileId() {
            return id;
        }

        /** The same id, as the game bridge names it. */
        public String getGameId() {
            return id;
        }

        /** The same id, as the ad click handler names it. */
        public String getKey() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getExt() {
            return ext;
        }

        public int getStatus() {
            return status;
        }

        /** The same status, as the reward screens name it. */
        public int getState() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public long getDownloadedSize() {
            return downloadedSize;
        }

        public void setDownloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }
    }
}
