/*
 * Adds media, device and network parameter maps from AdParamsBuilder to a request's post
 * parameters, keeping all other MHRCallbackListener behaviour; the device map is built with "0"
 * and the network entry comes from userParams.
 */
package com.soltetia.cartoon.module.http.callback;

import com.soltetia.cartoon.common.utils.AdParamsBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe: 服务端需要处理媒体、设备、网络信息的传入参数
 */
public abstract class MediaDeviceCallbackListener<T> extends MHRCallbackListener<T> {

    @Override
    public Map<String, Object> onAsyncPrePostParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("media", AdParamsBuilder.commonParams());
        params.put("device", AdParamsBuilder.deviceParams("0"));
        params.put("network", AdParamsBuilder.userParams());
        return params;
    }

}
