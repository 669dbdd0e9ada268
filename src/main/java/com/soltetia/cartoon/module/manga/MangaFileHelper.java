package com.soltetia.cartoon.module.manga;

import java.io.File;

/** The manga download folder on the device's storage. */
public class MangaFileHelper {
    /** Creates the folder (and its parents) when it is not there yet. */
    public static void initDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
