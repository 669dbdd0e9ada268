/*
 * Appends text, encoded in the platform default charset, to a path under the external storage root
 * and creates missing parent directories first. Every exception is swallowed, so callers get no
 * sign of failure.
 */
package com.soltetia.cartoon.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ExternalFileWriter {
    /**
     * Resolved once when the class loads; filePath is joined to it by plain string concatenation.
     */
    private static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "";

    public static void appendToFile(String str, String filePath) {
        try {
            File file = new File(externalStorageDir + filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = null;
            out = new FileOutputStream(file, true);
            out.write(str.getBytes());
            out.close();
        } catch (Exception e) {
        }
    }
}
