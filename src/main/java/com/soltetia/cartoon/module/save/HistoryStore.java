package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.bean.SaveReadhistoryParentBean;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.greendao.cache.ReadHistoryStore;
import com.soltetia.cartoon.module.sync.SyncManager;

import java.util.ArrayList;

/**
 * The reading history of manga of a user on this device (the greenDAO history table): where the
 * user stopped in each manga. A change made here stays pending until SyncManager has sent it.
 */
public class HistoryStore {

    /** Where the user stopped reading the manga, or null when it is not in the history. */
    public static ReadhistoryInfoEntity getReadHistory(int userId, int mangaId) {
        return new ReadHistoryStore().findByUserAndManga(userId, mangaId);
    }

    /** Records the chapter and page the user is reading now (the reader calls it). */
    public static void saveReadHistory(int userId, ReadhistoryInfoEntity readHistory) {
        if (readHistory != null && readHistory.getLastUpdatetime() == null) {
            readHistory.setLastUpdatetime(String.valueOf(SyncManager.getSyncTimestamp()));
        }
        new ReadHistoryStore().saveEntity(userId, readHistory, true);
    }

    public static boolean hasHistories(int userId) {
        return !new ReadHistoryStore().getUnsyncedHistory(userId).isEmpty();
    }

    /** Removes manga from the history (the bookshelf's edit mode); the removal stays pending. */
    public static void deleteMangas(int userId, ArrayList<Integer> mangaIds) {
        new ReadHistoryStore().markMangasAdded(userId, mangaIds, SyncManager.getSyncTimestamp());
    }

    /** The changes still to be sent, at most maxCount. */
    public static ArrayList<SaveReadhistoryBean> getHistoryForSync(int userId, int maxCount) {
        return new ReadHistoryStore().getCachedHistory(userId, maxCount);
    }

    /** The server took these changes. */
    public static void saveHistoryList(int userId, ArrayList<SaveReadhistoryBean> sent) {
        if (sent == null) {
            return;
        }
        for (SaveReadhistoryBean bean : sent) {
            // a read is no longer pending; a removal is gone
            bean.setUpdateType(bean.getUpdateType() == 1 ? 1 : 0);
        }
        new ReadHistoryStore().applyRemoteChanges(userId, sent);
    }

    /** The manga the server holds in the user's history that were not sent from here. */
    public static void saveChangedHistoryInfo(int userId, ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> changed) {
        if (changed == null) {
            return;
        }
        for (SaveReadhistoryParentBean.ChangedReadhistory item : changed) {
            if (item != null && item.getReadhistoryType() == 0 && item.getMangaReadhistory() != null) {
                saveServerHistory(userId, item.getMangaReadhistory());
            }
        }
    }

    /**
     * Keeps a manga of the history as the server lists it: read (isAdd 0) or removed. A change made
     * here and not yet sent is newer than the server's list: it stays until it is sent.
     */
    static void saveServerHistory(int userId, ReadhistoryInfoEntity entity) {
        ReadHistoryStore store = new ReadHistoryStore();
        for (SaveReadhistoryBean pending : store.getCachedHistory(userId, -1)) {
            if (pending.getMangaId() == entity.getMangaId()) {
                return;
            }
        }
        if (entity.getIsAdd() != 0) {
            store.deleteByUserAndManga(userId, entity.getMangaId());
            return;
        }
        store.saveEntity(userId, entity, entity.getIsshowmoment() == 1);
        // it came from the server: nothing to send back
        SaveReadhistoryBean synced = new SaveReadhistoryBean();
        synced.setMangaId(entity.getMangaId());
        synced.setUpdateType(0);
        ArrayList<SaveReadhistoryBean> list = new ArrayList<>();
        list.add(synced);
        store.applyRemoteChanges(userId, list);
    }

    /** Copies the history of one user (the guest before logging in) to another. */
    public static void moveToUser(int sourceUserId, int targetUserId) {
        new ReadHistoryStore().syncLocalHistory(sourceUserId, targetUserId);
    }

    /** Marks which of the listed manga (or novels) the user has read. */
    public static void saveList(ArrayList<HomeMangaMoreResultEntity> list, boolean isNovel) {
        if (!isNovel) {
            new ReadHistoryStore().markReadStatus(list, UserSession.getAnonUserId());
        }
    }

    public static void updateMangaDetails(ArrayList<MangaDetailBean> mangaDetails, int userId) {
        new ReadHistoryStore().updateFromMangaDetails(mangaDetails, userId);
    }
}
