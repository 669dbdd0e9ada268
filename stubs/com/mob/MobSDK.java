package com.mob;

import android.content.Context;

/** Stands in for MobSDK's entry class (com.mob), which is not served: init keeps nothing. */
public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
