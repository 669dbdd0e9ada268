package com.soltetia.cartoon.module.manga;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.soltetia.cartoon.base.ManhuarenApplication;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloaded chapters in a storage folder the user granted (an SD card's document tree): the tree
 * manhuaren/download/mangaId/sectionId/ under the granted root, as ChapterLocalChecker lays out
 * files.
 */
public class ChapterUriHelper {

    /** The granted root as a path text ("" when none is granted). */
    public static String getRootPath(Uri rootUri) {
        return rootUri == null ? "" : rootUri.toString();
    }

    public static DocumentFile getChildDirectory(DocumentFile parent, String name) {
        if (parent == null) {
            return null;
        }
        DocumentFile child = parent.findFile(name);
        if (child == null) {
            child = parent.createDirectory(name);
        }
        return child;
    }

    public static DocumentFile getChildFile(DocumentFile parent, String name) {
        if (parent == null) {
            return null;
        }
        DocumentFile child = parent.findFile(name);
        if (child == null) {
            child = parent.createFile("application/octet-stream", name);
        }
        return child;
    }

    /** The folder of a chapter under the download folder, made when missing. */
    public static DocumentFile getChapterDirectory(DocumentFile downloadDirectory, int mangaId, int chapterId) {
        return getChildDirectory(getChildDirectory(downloadDirectory, String.valueOf(mangaId)), String.valueOf(chapterId));
    }

    private static DocumentFile downloadDirectory(Uri rootUri) {
        DocumentFile root = DocumentFile.fromTreeUri(ManhuarenApplication.getInstance(), rootUri);
        return getChildDirectory(getChildDirectory(root, "manhuaren"), "download");
    }

    /** The chapter file of a chapter in the granted folder. */
    public static DocumentFile getRecordFile(Uri rootUri, int cartoonId, int sectionId) {
        return getChildFile(getChapterDirectory(downloadDirectory(rootUri), cartoonId, sectionId), ChapterLocalChecker.chapterFileName(sectionId));
    }

    public static DocumentFile getLegacyRecordFile(Uri rootUri, int cartoonId, int sectionId) {
        return getChildFile(getChapterDirectory(downloadDirectory(rootUri), cartoonId, sectionId), sectionId + ".down_cache");
    }

    /** Copies a file into the folder under the name; false when it could not. */
    public static boolean copyChapterFile(String path, DocumentFile directory, String name) {
        DocumentFile target = getChildFile(directory, name);
        if (target == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path);
             OutputStream out = ManhuarenApplication.getInstance().getContentResolver().openOutputStream(target.getUri())) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
