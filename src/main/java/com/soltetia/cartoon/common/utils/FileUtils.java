package com.soltetia.cartoon.common.utils;

import java.io.File;

/** Deletes files and whole folders. */
public class FileUtils {

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteDirectory(String path) {
        return path != null && delete(new File(path));
    }
}
