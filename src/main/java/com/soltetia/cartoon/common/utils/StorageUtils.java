/*
 * Reports free and total bytes from StatFs block counts, for the data partition, external storage
 * or a given path. The external-storage methods first check that storage is mounted and return -1
 * when it is not.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 关于存储空间计算的工具类
 */
public class StorageUtils {
    /**
     * Returned by the external-storage methods when storage is not mounted, so callers must check
     * for -1 before treating the result as a size.
     */
    private static final int UNKNOWN_SIZE = -1;//表示未知大小

    /**
     * 判断外置存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取data分区 可用空间 大小
     */
    public static long getDataFreeBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block size and count are held as long before multiplying so the product cannot overflow
        // int: 4096-byte blocks times 1,000,000 blocks is 4,096,000,000, above Integer.MAX_VALUE.
        long blockSize = stat.getBlockSize();
        // Available blocks are those usable by apps, which can be fewer than the free blocks the
        // file system holds.
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取data分区 总大小
     */
    public static long getDataTotalBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取指定的 可用空间 大小
     */
    public static long getFreeBytes(String path) {
        // StatFs throws IllegalArgumentException when the path's file system cannot be read;
        // nothing here catches it.
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getAvailableBlocks();
        return totalBlocks * blockSize;
    }

    /**
     * 外置存储 的 可用空间 大小
     */
    public static long getExternalFreeBytes() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
        return UNKNOWN_SIZE;
    }

    /**
     * 外置存储 的 总大小
     */
    public static long getExternalTotalBytes() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        }
        return UNKNOWN_SIZE;
    }

    /**
     * 获取 app目录 可用空间 大小
     */
    public static long getAppFreeBytes(Context context) {
        // Measures the data partition; the context argument does not change the result.
        return getDataFreeBytes();
    }
}
