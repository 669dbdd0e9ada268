/*
 * Provides disk-cache helpers: calculateCacheSize picks a byte budget from the size of the volume,
 * getCacheDir2 makes sure a cache subdirectory exists, and isCacheable reads a cache-control
 * label. The methods share no state and need no call order.
 */
package com.pridefen.ads.intercept;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import java.io.File;
import java.nio.charset.Charset;

public final class CacheUtils {
    static {
        Charset.forName("US-ASCII");
        Charset.forName("UTF-8");
    }

    public CacheUtils() {
    }

    @TargetApi(18)
    public static long calculateCacheSize(File cacheDir) {
        // Used as the size when StatFs rejects the path, which makes the result the 5 MiB floor.
        long size = 5242880L;

        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // Before API 18 only int getters exist, and their values are widened to long before
            // the multiply.
            long blockCount = Build.VERSION.SDK_INT < 18 ? (long) statFs.getBlockCount() : statFs.getBlockCountLong();
            long blockSize = Build.VERSION.SDK_INT < 18 ? (long) statFs.getBlockSize() : statFs.getBlockSizeLong();
            // Two percent of the volume, clamped below to 5 MiB and above to 30 MiB. For example,
            // 1,000,000 blocks of 4096 bytes give 81,920,000 bytes, which is cut to 31,457,280.
            size = blockCount * blockSize / 50L;
        } catch (IllegalArgumentException ignored) {
            // keep the default size
        }

        return Math.max(Math.min(size, 31457280L), 5242880L);
    }

    public static File getCacheDir2(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "imageLoader-cache");
        if (!cacheDir.exists()) {
            // A failed mkdirs is not checked, so the returned directory may not exist.
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    public static boolean isCacheable(String cacheControl) {
        if (cacheControl == null) {
            return false;
        } else {
            // Only the first space splits the string, so "CACHE a b" is true. "CONDITIONAL_CACHE
            // 304" is true, while "CONDITIONAL_CACHE 200", a non-numeric code, or a lone label
            // other than CACHE is false.
            String[] parts = cacheControl.split(" ", 2);
            if ("CACHE".equals(parts[0])) {
                return true;
            } else if (parts.length == 1) {
                return false;
            } else {
                try {
                    return "CONDITIONAL_CACHE".equals(parts[0]) && Integer.parseInt(parts[1]) == 304;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
    }
}
