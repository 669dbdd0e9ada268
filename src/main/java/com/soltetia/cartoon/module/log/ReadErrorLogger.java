/*
 * Records an image load failure as a ReadErrorLog and queues it through LogManager in the static
 * pendingErrors list. flushReadErrors writes any queued records to the read error file.
 */
package com.soltetia.cartoon.module.log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ReadErrorLog;

import java.util.ArrayList;
import java.util.List;

public class ReadErrorLogger {
    /**
     * LogManager locks on this list during both add and flush.
     */
    private static final List<ReadErrorLog> pendingErrors = new ArrayList();

    public static void logReadError(String imageUrl) {
        ReadErrorLog errorLog = ManhuarenApplication.getInstance().createReadErrorLog();
        errorLog.setUrl(imageUrl);
        errorLog.setError_code(imageUrl);
        recordError(errorLog);
    }

    public static void flushReadErrors() {
        LogManager.getInstance().flush(LogType.READING_PIC_ERROR, pendingErrors);
    }

    private static void recordError(ReadErrorLog errorLog) {
        LogManager.getInstance().logReadError(errorLog, pendingErrors);
    }
}
