package com.soltetia.cartoon.module.download;

import com.soltetia.cartoon.common.utils.Logger;

/** The download screens' state changes, in the debug log. */
public class DownloadLogger {

    public static void log(String message) {
        Logger.debug("download: " + message);
    }
}
