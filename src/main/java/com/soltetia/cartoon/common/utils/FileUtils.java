package com.soltetia.cartoon.common.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/** Files and folders: deleting them, and by path checks, creation, listing, copying, sizes. */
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

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Whether the file exists and changed less than maxAgeMillis ago. */
    public static boolean isFileFresh(String path, long maxAgeMillis) {
        File file = new File(path);
        return file.exists() && System.currentTimeMillis() - file.lastModified() < maxAgeMillis;
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteRecursively(String path) {
        return FileUtils.deleteDirectory(path);
    }

    /** The folder exists afterwards (made with its parents if need be). */
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDir(String path) {
        return ensureDirectory(path);
    }

    /**
     * The paths of the pictures in a chapter folder (dir ending in a separator), the files named
     * 0, 1, 2, ... up to the first missing index, in that order; or null when it is no folder.
     */
    public static ArrayList<String> listFileNames(String dir) {
        if (!new File(dir).isDirectory()) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; new File(dir + i).isFile(); i++) {
            list.add(dir + i);
        }
        return list;
    }

    /** The path's folder names from the root down ("/a/b/c" gives a, b, c). */
    public static ArrayList<String> getPathList(String path) {
        ArrayList<String> list = new ArrayList<String>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                list.add(segment);
            }
        }
        return list;
    }

    public static boolean copyFile(String src, String dest) {
        try {
            File target = new File(dest);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** The size of all the folder holds, as formatSize gives it. */
    public static String getFolderSize(String path) {
        return formatSize(sizeOf(new File(path)));
    }

    /** Bytes as B, K, M or G with two decimals ("1.50M"). */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return formatDecimal(convertSize(bytes, 2)) + "K";
        } else if (bytes < 1024L * 1024 * 1024) {
            return formatDecimal(convertSize(bytes, 3)) + "M";
        }
        return formatDecimal(convertSize(bytes, 4)) + "G";
    }

    /** Bytes in a unit: 1 bytes, 2 KB, 3 MB, 4 GB. */
    public static double convertSize(long bytes, int unit) {
        return bytes / Math.pow(1024, unit - 1);
    }

    public static String formatDecimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static void writeLog(String text) {
        Logger.debug(text);
    }

    /** Closes c if it is there, ignoring a failure to close. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
