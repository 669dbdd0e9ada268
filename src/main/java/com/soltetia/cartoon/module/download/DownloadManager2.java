package com.soltetia.cartoon.module.download;

import android.content.Context;

import java.io.File;

/**
 * The downloads of novel chapters: each chapter's text is kept at
 * files/txt_download/bookId/sectionId.
 */
public class DownloadManager2 {
    private static DownloadManager2 instance;

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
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
}
