/*
 * Builds a signed request from the SDK's result bundle, posts it as JSON on a new background
 * thread and reads the whole reply. It then posts the outcome to the main looper, so the callback
 * runs on the UI thread. The singleton ignores its Context and keeps no state between calls, so
 * verifications may overlap.
 */
package com.soltetia.cartoon.module.auth.token;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.soltetia.cartoon.module.auth.util.LoginConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Sends a one-key login token to the operator's verification service (LoginConfig.TOKEN_VERIFY_URL)
 * and hands its JSON answer (with "msisdn" when the token is good) to the callback on the main
 * thread; null when the service cannot be reached.
 */
public class TokenVerifier {
    private static TokenVerifier instance;

    public static synchronized TokenVerifier getInstance(Context context) {
        if (instance == null) {
            instance = new TokenVerifier();
        }
        return instance;
    }

    public void verify(final Bundle bundle, final TokenVerifyCallback callback) {
        final TokenRequest request = new TokenRequest();
        request.setVersion("2.0");
        request.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        // The pattern gives 17 digits, from the year down to milliseconds, in the device time
        // zone; Locale.US keeps them ASCII digits.
        request.setSystemTime(new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()));
        request.setStrictCheck("0");
        // Bundle.getString returns null for a missing key, so an absent appid, token or appkey
        // goes into the request as null.
        request.setAppId(bundle.getString("appid"));
        request.setToken(bundle.getString("token"));
        request.setSign(request.computeSign(bundle.getString("appkey")));
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(LoginConfig.TOKEN_VERIFY_URL).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    // Closes the request body before getInputStream is called to read the reply.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(request.toJson().toString().getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    }
                    result = new JSONObject(body.toString("UTF-8"));
                } catch (Exception e) {
                    result = null;
                }
                final JSONObject answer = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null answer gives an empty code and description; optString also gives
                        // "" for a missing key, so only the JSON argument tells the two cases
                        // apart.
                        callback.onResult(answer == null ? "" : answer.optString("resultCode"),
                                answer == null ? "" : answer.optString("resultDesc"), answer);
                    }
                });
            }
        }).start();
    }
}
