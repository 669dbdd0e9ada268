/*
 * Turns an ad event and its parameter map into an AdsRequest record and hands it to LogManager.
 * LogManager queues it in the static pendingRequests list and writes batches to a file, and
 * flushAdsRequests writes out whatever remains queued.
 */
package com.soltetia.cartoon.module.log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdsRequest;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdsRequestLogger {
    /**
     * LogManager locks on this list while adding to it and draining it.
     */
    private static final List<AdsRequest> pendingRequests = new ArrayList();

    public static void logAdsRequest(String event, Map<String, Object> params) {
        AdsRequest request = new AdsRequest();
        ManhuarenApplication.getInstance().fillAdsRequest(request);
        request.setUuid(UserSession.getOrCreateDeviceInfo());
        request.setEvent(event);
        // A null map leaves adId, position, description, vendor and date unset. A missing or null
        // key gets whatever toStringOrEmpty returns for null.
        if (params != null) {
            request.setAdId(StringUtils.toStringOrEmpty(params.get("adId")));
            request.setAdPosition(StringUtils.toStringOrEmpty(params.get("adPosition")));
            request.setAdDesc(StringUtils.toStringOrEmpty(params.get("adDesc")));
            request.setVendorName(StringUtils.toStringOrEmpty(params.get("vendorName")));
            request.setDate(StringUtils.toStringOrEmpty(params.get("date")));
        }
        recordRequest(request);
    }

    public static void flushAdsRequests() {
        LogManager.getInstance().flush(LogType.ADS_REQUEST, pendingRequests);
    }

    private static void recordRequest(AdsRequest request) {
        LogManager.getInstance().logAdsRequest(request, pendingRequests);
    }
}
