package com.soltetia.cartoon.module.xfad;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports an iFlytek (XF) ad's impressions and clicks: each tracking url is fetched once in the
 * background; a click url gets the tap's down and up points in place of its IT_CLK_PNT_* macros.
 */
public class XFAdTracker {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void reportImpression(List<String> urls) {
        send(urls, null, null, null, null);
    }

    public static void trackImpression(List<String> urls) {
        reportImpression(urls);
    }

    public static void reportClick(MaterialBean material, String downX, String downY, String upX, String upY) {
        if (material != null) {
            send(material.getClick_url(), downX, downY, upX, upY);
        }
    }

    /** The home screen was opened from a tapped XF splash ad (AdsUtils.startHomeActivity): its click urls are reported. */
    public static void track(android.content.Context context, String xfId, MaterialBean material) {
        if (material != null) {
            send(material.getClick_url(), null, null, null, null);
        }
    }

    /** An XF ad of a detail page was tapped: its click urls are reported. */
    public static void trackClick(android.content.Context context, String xfId, MaterialBean material) {
        track(context, xfId, material);
    }

    public static void reportDetailClick(MaterialBean material, String downX, String downY, String upX, String upY) {
        reportClick(material, downX, downY, upX, upY);
    }

    public static void reportClick(android.content.Context context, String xfId, MaterialBean material) {
        track(context, xfId, material);
    }

    public static void reportClickPosition(MaterialBean material, String downX, String downY, String upX, String upY) {
        reportClick(material, downX, downY, upX, upY);
    }

    private static void send(List<String> urls, final String downX, final String downY, final String upX, final String upY) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            final String target = downX == null ? url : url.replace("IT_CLK_PNT_DOWN_X", downX).replace("IT_CLK_PNT_DOWN_Y", downY)
                    .replace("IT_CLK_PNT_UP_X", upX).replace("IT_CLK_PNT_UP_Y", upY);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(target).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        connection.getResponseCode();
                    } catch (Exception ignored) {
                        // a lost report is not retried
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
        }
    }
}
