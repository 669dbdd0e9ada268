/*
 * Builds ad error records and queues them in a shared static list through LogManager, which writes
 * them to a file in batches. flushAdsErrors writes whatever is still queued.
 */
package com.soltetia.cartoon.module.log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdsError;

import java.util.ArrayList;
import java.util.List;

public class AdsErrorLogger {
    private static final List<AdsError> pendingErrors = new ArrayList();

    public static void logAdsError(String adUrl, String param, String errCode, String message) {
        AdsError newError = new AdsError();
        // Shared fields are filled before the setters below, so these four values replace anything
        // fillAdsError set for the same fields.
        ManhuarenApplication.getInstance().fillAdsError(newError);
        newError.setUrl(adUrl);
        newError.setError_code(errCode);
        newError.setError_desc(message);
        newError.setError_param(param);
        recordError(newError);
    }

    public static void flushAdsErrors() {
        LogManager.getInstance().flush(LogType.ADS_ERROR, pendingErrors);
    }

    private static void recordError(AdsError error) {
        LogManager.getInstance().logAdsError(error, pendingErrors);
    }
}
