package com.soltetia.cartoon.common.image;

import android.content.Context;

import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.module.download.DownloadServiceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The game pages' download state, shared by the web container and its JS bridges: the running
 * download's progress, game id and stop mark (cache keys), the APK downloads themselves through
 * DownloadServiceHelper, and the last download notice.
 */
public class GameStateCache {
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static Map<String, Object> getCache() {
        return CACHE;
    }

    public static Map<String, Object> getInstance() {
        return CACHE;
    }

    public static void startGameDownload(Context context, String gameId, String url, GameDownloadNotificationBean bean) {
        DownloadServiceHelper.getInstance(context).startDownload(gameId, url);
        CACHE.put("game_id", gameId);
        updateGameNotification(context, bean);
    }

    public static void startDownload(Context context, String gameId, String url, GameDownloadNotificationBean bean) {
        startGameDownload(context, gameId, url, bean);
    }

    /** downloadId: the game's id, or its APK's address when the download was registered by it. */
    public static void pauseGameDownload(Context context, String downloadId, GameDownloadNotificationBean bean) {
        DownloadServiceHelper.getInstance(context).pauseDownload(downloadId);
        CACHE.put("stop_tag", "0");
        updateGameNotification(context, bean);
    }

    public static void pauseDownload(Context context, String downloadId, GameDownloadNotificationBean bean) {
        pauseGameDownload(context, downloadId, bean);
    }

    /** The game was installed: its download is over. */
    public static void notifyInstalled(Context context, GameDownloadNotificationBean bean) {
        CACHE.remove("progress_tag");
        updateGameNotification(context, bean);
    }

    /** Keeps the notice to show (null: none). */
    public static void updateGameNotification(Context context, GameDownloadNotificationBean bean) {
        CACHE.put("notification", bean);
    }
}
