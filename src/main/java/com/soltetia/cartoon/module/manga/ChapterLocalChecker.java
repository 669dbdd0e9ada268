package com.soltetia.cartoon.module.manga;

import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.save.DownloadMangaStore;

import java.io.File;

/**
 * Where a downloaded chapter lies on the device, and whether it is there: the chapter's folder
 * root/mangaId/sectionId/ holds its pictures 0, 1, ..., its chapter file (a ReadChapterBean) and
 * its older .down_cache file (a CartoonDownloadBean).
 */
public class ChapterLocalChecker {

    /** The download root the chapter was saved under (the current one when none was stored). */
    public static String getRootPath(int cartoonId, int sectionId) {
        String root = DownloadMangaStore.getDownloadPath(cartoonId, sectionId);
        return root == null || root.isEmpty() ? AppConfig.downloadPath : root;
    }

    public static String chapterFileName(int chapterId) {
        return chapterId + ".chapter";
    }

    /** The chapter file's name in a storage document tree. */
    public static String chapterDocumentName(int chapterId) {
        return chapterFileName(chapterId);
    }

    public static String getRecordPath(String root, int cartoonId, int sectionId) {
        return ChapterDownloadManager.chapterPath(root, cartoonId, sectionId) + chapterFileName(sectionId);
    }

    public static String getLegacyRecordPath(String root, int cartoonId, int sectionId) {
        return ChapterDownloadManager.chapterPath(root, cartoonId, sectionId) + sectionId + ".down_cache";
    }

    /** The file of one downloaded picture. */
    public static String getPagePath(int mangaId, int sectionId, int index) {
        return ChapterDownloadManager.imagePath(getRootPath(mangaId, sectionId), mangaId, sectionId, index);
    }

    /** Whether the chapter's chapter file is on the device. */
    public static boolean isLocalSectionAvailable(int mangaId, int sectionId) {
        return new File(getRecordPath(getRootPath(mangaId, sectionId), mangaId, sectionId)).exists();
    }

    /** Whether the chapter is downloaded whole and its files are there. */
    public static boolean isSectionDownloaded(int mangaId, int sectionId) {
        return DownloadMangaStore.getSectionState(mangaId, sectionId) == 6 && isLocalSectionAvailable(mangaId, sectionId);
    }

    /** The bytes the chapter's files take. */
    public static long getChapterSize(String chapterName, int mangaId) {
        int sectionId = Integer.parseInt(chapterName);
        File[] files = new File(ChapterDownloadManager.chapterPath(getRootPath(mangaId, sectionId), mangaId, sectionId)).listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
