package com.soltetia.cartoon.module.download;

import android.content.Context;

import com.johnny.http.exception.HttpException;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.bean.TxtOfflineBean;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.OfflineSaveHelper;
import com.soltetia.cartoon.module.save.cache.CacheStore;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

/**
 * The downloads of novel chapters: each chapter's book/getRead answer is kept at
 * files/txt_download/bookId/sectionId (a CacheStore object, which the reader reads through
 * AppSettings.getTxtRead). Each one done gets its state, 6 saved or -1 failed (a locked chapter
 * comes without text and fails), in the book's OfflineSaveHelper record, and the observers
 * (TxtOfflineActivity) hear of it with a DownloadEvent.
 */
public class TxtChapterDownloader extends Observable {
    private final Set<String> pending = new HashSet<>();

    /** One chapter's download finished: state 6 saved, -1 failed. */
    public static class DownloadEvent {
        public final int bookId;
        public final long sectionId;
        public final int state;

        public DownloadEvent(int bookId, long sectionId, int state) {
            this.bookId = bookId;
            this.sectionId = sectionId;
            this.state = state;
        }
    }

    private static TxtChapterDownloader instance;

    public static synchronized TxtChapterDownloader getInstance() {
        if (instance == null) {
            instance = new TxtChapterDownloader();
        }
        return instance;
    }

    private static File bookDir(Context context, int bookId) {
        return new File(new File(context.getFilesDir(), "txt_download"), String.valueOf(bookId));
    }

    /** The file a downloaded chapter's text is kept in. */
    public String getTxtCachePath(Context context, int bookId, long sectionId) {
        return new File(bookDir(context, bookId), String.valueOf(sectionId)).getAbsolutePath();
    }

    /** The bytes the novel's downloaded chapters take. */
    public long getDownloadedSize(Context context, int bookId) {
        long size = 0;
        File[] files = bookDir(context, bookId).listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    public String getSectionPath(Context context, int bookId, long sectionId) {
        return getTxtCachePath(context, bookId, sectionId);
    }

    /** Fetches the chapters' text and saves each; the observers hear of each chapter. */
    public void download(final Context context, final int bookId, long[] sectionIds) {
        for (final long sectionId : sectionIds) {
            synchronized (pending) {
                pending.add(bookId + "-" + sectionId);
            }
            ApiRequests.getBookRead(bookId, sectionId, new MHRCallbackListener<GetTxtReadBean>() {
                @Override
                public void onSuccess(GetTxtReadBean bean) {
                    boolean saved = bean != null && bean.getBookSectionContent() != null && !bean.getBookSectionContent().isEmpty()
                            && isPending(bookId, sectionId) && CacheStore.saveObjectToPath(bean, getTxtCachePath(context, bookId, sectionId));
                    finish(bookId, sectionId, saved ? 6 : -1);
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    finish(bookId, sectionId, -1);
                }

                @Override
                public void onFailure(HttpException e) {
                    finish(bookId, sectionId, -1);
                }
            });
        }
    }

    private boolean isPending(int bookId, long sectionId) {
        synchronized (pending) {
            return pending.contains(bookId + "-" + sectionId);
        }
    }

    private void finish(int bookId, long sectionId, int state) {
        synchronized (pending) {
            pending.remove(bookId + "-" + sectionId);
        }
        HashMap<Long, TxtOfflineBean> saved = OfflineSaveHelper.getOfflineTxts(bookId);
        if (saved != null && saved.get(sectionId) != null) {
            saved.get(sectionId).setDownloadState(state);
            OfflineSaveHelper.saveOfflineTxts(bookId, saved, false);
        }
        setChanged();
        notifyObservers(new DownloadEvent(bookId, sectionId, state));
    }

    /** Stops waiting for the chapters' downloads (those still running are not saved). */
    public void remove(int bookId, long[] sectionIds) {
        synchronized (pending) {
            for (long sectionId : sectionIds) {
                pending.remove(bookId + "-" + sectionId);
            }
        }
    }

    /** Stops the chapters' downloads and deletes their saved text. */
    public void deleteSections(int bookId, long[] sectionIds) {
        remove(bookId, sectionIds);
        for (long sectionId : sectionIds) {
            new File(getTxtCachePath(ManhuarenApplication.getInstance(), bookId, sectionId)).delete();
        }
    }
}
