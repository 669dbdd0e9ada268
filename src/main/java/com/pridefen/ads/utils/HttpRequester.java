package com.pridefen.ads.utils;

import com.pridefen.ads.BackgroundExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain GET requests on the SDK's background executor. */
public final class HttpRequester {

    public interface Listener {
        void onGetDataSucceed(byte[] response);

        void onGetDataFailed(String reason);
    }

    private HttpRequester() {
    }

    public static void executeAsync(final String url, final Listener listener) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onGetDataSucceed(get(url));
                } catch (Exception e) {
                    listener.onGetDataFailed(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** GETs url and returns the body; any status but 200 is a failure. */
    public static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
