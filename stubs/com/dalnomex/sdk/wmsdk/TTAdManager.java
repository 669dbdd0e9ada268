package com.dalnomex.sdk.wmsdk;

import android.content.Context;

/*
 * Stands in for the Toutiao (pangle) ad SDK repackaged as com.dalnomex.sdk.wmsdk (not served):
 * the SDK's manager, which hands out ad loaders.
 */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
