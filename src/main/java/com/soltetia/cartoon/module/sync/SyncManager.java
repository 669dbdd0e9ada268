/*
 * Tracks server time and pushes locally changed favourites and reading history to the server.
 * setServerTime stores the offset between server and local clocks, and each timestamp getter
 * returns local time corrected by it. Each sync method sends one request through ApiRequests. Its
 * listener gathers pending manga and book entries from the local stores, writes the sent entries
 * and the server's changes back afterwards, and signals the job's finish callback at the end.
 */
package com.soltetia.cartoon.module.sync;

import android.content.Context;
import android.os.PowerManager;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.bean.SaveCollectParentBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.bean.SaveReadhistoryParentBean;
import com.soltetia.cartoon.bean.TxtSaveCollectBean;
import com.soltetia.cartoon.bean.TxtSaveReadhistoryBean;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.BookHistoryStore;
import com.soltetia.cartoon.module.save.CollectBookStore;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.MangaLocalStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.services.JobSchedulerService;
import com.johnny.http.exception.HttpException;

import java.util.ArrayList;
import java.util.Map;

public class SyncManager {

    /**
     * At most 20 manga entries per request across both stores. For example, 15 from
     * MangaLocalStore leaves room for 5 from MangaCollectStore. Book entries have their own limit of
     * 20.
     */
    public static final int syncBatchSize = 20;
    /**
     * Spans in milliseconds: 600,000 for the timeout and 300,000 for each of the two sync
     * intervals.
     */
    public static final long syncTimeoutMillis = 10 * 60 * 1000L;
    public static final long collectSyncIntervalMillis = 5 * 60 * 1000L;
    public static final long readhistorySyncIntervalMillis = 5 * 60 * 1000L;

    /** Server clock minus local clock in milliseconds, from the X-Yq-Date header of the last response. */
    private static long serverDeltaMillis;
    /** The server's time zone offset in hours, from the X-Yq-TimeZone header. */
    private static int timeOffsetHours;

    /**
     * Takes the server's time from a response: serverDate in seconds or milliseconds since the
     * epoch (null or unparsable leaves the clock as it was), and its time zone offset in hours.
     */
    public static void setServerTime(String serverDate, int timeoffset) {
        // The time zone offset is stored even when the date is unusable.
        timeOffsetHours = timeoffset;
        long server = StringUtils.parseLongSafe(serverDate);
        if (server > 0) {
            // Values below 100,000,000,000 are read as seconds: 2,000,000,000 becomes
            // 2,000,000,000,000 ms, while 200,000,000,000 is kept as milliseconds. Zero or a
            // negative result is ignored as well.
            if (server < 100000000000L) {
                server *= 1000;
            }
            // Only the difference is kept, so the corrected clock keeps advancing with local time
            // between responses. With a server 5,000 ms ahead, getSyncTimeMillis returns local
            // time plus 5,000; before any response the delta is 0.
            serverDeltaMillis = server - System.currentTimeMillis();
        }
    }

    /** The clock of the server, in milliseconds. */
    public static long getSyncTimeMillis() {
        return System.currentTimeMillis() + serverDeltaMillis;
    }

    /**
     * This and the six getters after it, up to getGts, all return getSyncTimeMillis;
     * getServerTimestamp and getGts give it as decimal text.
     */
    public static long getSyncTimestamp() {
        return getSyncTimeMillis();
    }

    public static long currentTimestamp() {
        return getSyncTimeMillis();
    }

    public static long getCurrentTimestamp() {
        return getSyncTimeMillis();
    }

    public static long getTimestamp() {
        return getSyncTimeMillis();
    }

    public static String getServerTimestamp() {
        return String.valueOf(getSyncTimeMillis());
    }

    public static long getCurrentTime() {
        return getSyncTimeMillis();
    }

    public static String getGts() {
        return String.valueOf(getSyncTimeMillis());
    }

    public static int getTimeOffsetHours() {
        return timeOffsetHours;
    }

    /** The sync state a local change is saved with: 0, not yet sent to the server. */
    public static int getSyncState() {
        return 0;
    }

    /**
     * Sends pending favourites for the id from UserSession.getAnonUserId and stores the server's
     * answer. The listener's fields carry the lists gathered in onAsyncPreRequest to the later
     * callbacks of the same request.
     */
    public static void syncCollects(final JobSchedulerService.FinishCallback finishCallback) {
        ApiRequests.saveCollect(new MHRCallbackListener<SaveCollectParentBean>() {
            ArrayList<SaveCollectBean> mangaList;
            ArrayList<TxtSaveCollectBean> txtList;
            // Written by onAsyncPreRequest and reported by onAsyncIsNetWork; it turns false only
            // when both lists are empty.
            boolean isNewWork = true;
            @Override
            public SaveCollectParentBean onAsyncPreRequest() {
                // MangaLocalStore entries come first. When that list already holds 20 entries,
                // remaining is 0 and MangaCollectStore adds nothing.
                mangaList = MangaLocalStore.getCollectList(UserSession.getAnonUserId(), syncBatchSize);
                if (StringUtils.isEmptyList(mangaList)) {
                    mangaList = MangaCollectStore.getCollectsForSync(UserSession.getAnonUserId(), syncBatchSize);
                } else {
                    int remaining = syncBatchSize - mangaList.size();
                    if (remaining > 0) {
                        mangaList.addAll(MangaCollectStore.getCollectsForSync(UserSession.getAnonUserId(), remaining));
                    }
                }

                // Books are fetched with their own full limit, so one request can carry up to 40
                // entries in total.
                txtList = CollectBookStore.getTxtCollectList(UserSession.getAnonUserId(), syncBatchSize);
                // 本地没有待同步数据时不走网络
                isNewWork = !StringUtils.isEmptyList(mangaList) || !StringUtils.isEmptyList(txtList);
                return isNewWork ? null : new SaveCollectParentBean();
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNewWork;
            }

            @Override
            public Map<String, Object> onAsyncPrePostParams() {
                Map<String, Object> params = super.onAsyncPrePostParams();
                params.put("mangaCollectInfo", mangaList);
                params.put("bookCollectInfo", txtList);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(SaveCollectParentBean result) {
                if (result == null) {
                    return;
                }
                // Entries are filed under the id read from this request's gui parameter, or -1 if
                // it is missing or not a number.
                int guiId = StringUtils.parseIntOrDefault(params.getParam("gui"), -1);
                // Sent entries are written back to both manga stores before the server's changed
                // entries are applied. Where both touch the same entry, the server's version is
                // written last.
                MangaLocalStore.saveCollectList(guiId, mangaList);
                MangaCollectStore.saveCollects(guiId, mangaList);
                MangaCollectStore.saveChangedCollectInfo(guiId, result.getChangedCollectInfo());
                CollectBookStore.saveChangedCollects(guiId, result.getChangedCollectInfo());
                CollectBookStore.saveTxtCollects(guiId, txtList);
            }

            @Override
            public void onSuccess(SaveCollectParentBean result, boolean isCache) {
                // Only a non-null result delivered with isCache true triggers a refresh of the
                // favourites screens through ActivityHelper.
                if (result != null && isCache) {
                    ActivityHelper.refreshCollects(ManhuarenApplication.getInstance());
                }
            }

            @Override
            public void onFailure(HttpException error) {
            }

            @Override
            public void onOver() {
                super.onOver();
                // finishCallback may be null; when given, it runs after the base class's onOver,
                // so the job learns the request has ended.
                if (finishCallback != null) {
                    finishCallback.onFinished();
                }
            }

            @Override
            public void onCustomException(String from, String error) {

            }
        });
    }

    /**
     * Same flow as syncCollects for reading history. MangaLocalStore goes first, HistoryStore
     * fills the rest of the 20 manga slots, and BookHistoryStore has its own 20. Sent entries are
     * written back before the server's changed history.
     */
    public static void syncReadHistory(final JobSchedulerService.FinishCallback finishCallback) {
        ApiRequests.saveReadhistory(new MHRCallbackListener<SaveReadhistoryParentBean>() {
            ArrayList<SaveReadhistoryBean> mangaList;
            ArrayList<TxtSaveReadhistoryBean> bookList;
            boolean isNewWork = true;
            @Override
            public SaveReadhistoryParentBean onAsyncPreRequest() {
                mangaList = MangaLocalStore.getReadhistoryList(UserSession.getAnonUserId(), syncBatchSize);
                if (StringUtils.isEmptyList(mangaList)) {
                    mangaList = HistoryStore.getHistoryForSync(UserSession.getAnonUserId(), syncBatchSize);
                } else {
                    int remaining = syncBatchSize - mangaList.size();
                    if (remaining > 0) {
                        mangaList.addAll(HistoryStore.getHistoryForSync(UserSession.getAnonUserId(), remaining));
                    }
                }

                bookList = BookHistoryStore.getBookHistoryForSync(UserSession.getAnonUserId(), syncBatchSize);
                // 本地没有待同步数据时不走网络
                isNewWork = !StringUtils.isEmptyList(mangaList) || !StringUtils.isEmptyList(bookList);
                return isNewWork ? null : new SaveReadhistoryParentBean();
            }

            @Override
            public boolean onAsyncIsNetWork() {

                return isNewWork;
            }

            @Override
            public Map<String, Object> onAsyncPrePostParams() {
                Map<String, Object> params = super.onAsyncPrePostParams();
                params.put("mangaReadhistoryInfo", mangaList);
                params.put("bookReadhistoryInfo", bookList);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(SaveReadhistoryParentBean result) {
                if (result == null) {
                    return;
                }
                int guiId = StringUtils.parseIntOrDefault(params.getParam("gui"), -1);

                MangaLocalStore.saveReadhistoryList(guiId, mangaList);
                HistoryStore.saveHistoryList(guiId, mangaList);
                HistoryStore.saveChangedHistoryInfo(guiId, result.getChangedReadhistoryInfo());
                BookHistoryStore.saveReadhistoryList(guiId, bookList);
                BookHistoryStore.saveChangedReadhistory(guiId, result.getChangedReadhistoryInfo());
            }

            @Override
            public void onSuccess(SaveReadhistoryParentBean result, boolean isCache) {
                if (result != null && isCache) {
                    ActivityHelper.refreshReadhistory(ManhuarenApplication.getInstance());
                }
            }

            @Override
            public void onFailure(HttpException error) {
            }

            @Override
            public void onOver() {
                super.onOver();
                if (finishCallback != null) {
                    finishCallback.onFinished();
                }
            }

            @Override
            public void onCustomException(String from, String error) {

            }
        });
    }

    /**
     * A null context or a missing power service counts as screen off.
     */
    public static boolean isScreenOn(Context context) {
        if (context == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isScreenOn();
        }
        return false;
    }
}
