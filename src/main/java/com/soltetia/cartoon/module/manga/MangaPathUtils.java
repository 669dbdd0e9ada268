package com.soltetia.cartoon.module.manga;

import com.soltetia.cartoon.module.save.AppSettings;

/** The folder the app looks for manga files in: the download folder, or one of local manga. */
public class MangaPathUtils {
    private static final String downloadRootKey = "manga_root_path_config";

    public static void setDownloadRoot(String path) {
        AppSettings.putStringDirect(downloadRootKey, path);
    }

    public static String getDownloadRoot() {
        return AppSettings.getStringOrEmpty(downloadRootKey);
    }
}
