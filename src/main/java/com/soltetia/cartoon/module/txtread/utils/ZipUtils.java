/*
 * Unpacks a zip archive entry by entry under a target folder, rejecting any entry whose resolved
 * path leaves that folder, and picks the cache folder to unpack into.
 */
package com.soltetia.cartoon.module.txtread.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks zip files into the app's cache. */
public class ZipUtils {

    /** The external cache folder, or the internal one where there is no external storage. */
    public static File getCacheDirectory(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // internal fallback.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** Unpacks every entry of the zip under the folder, keeping the entries' paths. */
    public static void unzip(String zipPath, String targetDir) throws IOException {
        File root = new File(targetDir);
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName());
                // Canonical paths resolve ".." parts, so an entry named "../x" under /c/book
                // resolves to /c/x and fails the check below.
                String rootPath = root.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // Appending the separator keeps a sibling such as /c/book2 from passing as inside
                // /c/book.
                if (!outPath.equals(rootPath) && !outPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are made here as well, since a file entry may come before, or without,
                // its folder entry.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
        } finally {
            // Runs even when an entry is rejected or a copy throws, so the archive is always
            // closed.
            zip.close();
        }
    }
}
