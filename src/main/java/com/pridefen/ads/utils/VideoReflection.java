package com.pridefen.ads.utils;

import com.pridefen.ads.core.CTError;
import com.pridefen.ads.core.RequestHolder;
import com.pridefen.ads.enums.CTMsgEnum;

import java.lang.reflect.Method;

/**
 * Video ads live in a separate video module, reached by reflection. Without that module (as in this
 * app) a video reply is reported as a failed load.
 */
public final class VideoReflection {
    private static final String VIDEO_HANDLER = "com.pridefen.ads.video.VideoResponseHandler";

    private VideoReflection() {
    }

    public static void reflectHandleResponse(RequestHolder holder, byte[] data) {
        try {
            Class<?> handler = Class.forName(VIDEO_HANDLER);
            Method method = handler.getMethod("handleResponse", RequestHolder.class, byte[].class);
            method.invoke(null, holder, data);
        } catch (Exception e) {
            YeLog.e("video module missing: " + e);
            holder.addError(CTError.ERR_NO_VIDEO_MODULE);
            holder.sendAdMsg(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
        }
    }
}
