package com.cmic.sso.sdk.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the China Mobile SSO SDK's auth helper (com.cmic.sso.sdk, obfuscated a), which is
 * not served. No operator account is signed in on this device: a(appId, appKey, listener)
 * answers on the main thread with a result code and description and no token.
 */
public class a_2 {
    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(String appId, String appKey, final b_2 listener) {
        final JSONObject json = new JSONObject();
        try {
            json.put("resultCode", "200002");
            json.put("resultDesc", "未登录");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(json);
            }
        });
    }
}
