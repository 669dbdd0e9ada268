package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.bean.SaveCollectParentBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.soltetia.cartoon.module.save.greendao.cache.CollectDao;
import com.soltetia.cartoon.module.sync.SyncManager;

import java.util.ArrayList;

/**
 * The collected manga of a user on this device (the greenDAO collect table). A change made here is
 * kept as pending (iscache 1) until SyncManager has sent it to the server.
 */
public class MangaCollectStore {

    /** Collects a manga. */
    public static boolean addCollect(int userId, CollectInfoBean collectInfo) {
        return new CollectDao().saveCollect(collectInfo, userId, true);
    }

    public static boolean insertCollect(int userId, CollectInfoBean collectInfo) {
        return addCollect(userId, collectInfo);
    }

    public static boolean isCollected(int userId, int mangaId) {
        return new CollectDao().isCollected(userId, mangaId);
    }

    public static boolean hasCollects(int userId) {
        return !StringUtils.isEmptyList(new CollectDao().queryCollects(userId));
    }

    /** Sets whether the manga is collected; a removal stays pending until it is sent. */
    public static boolean setCollected(int userId, int mangaId, boolean collected) {
        return new CollectDao().markCollectUpdated(userId, mangaId, collected ? 0 : 1, SyncManager.getSyncTimestamp());
    }

    public static boolean removeCollect(int userId, int mangaId, boolean collected) {
        return setCollected(userId, mangaId, collected);
    }

    public static boolean deleteCollect(int userId, int mangaId, boolean collected) {
        return setCollected(userId, mangaId, collected);
    }

    /** Removes several manga from the collection (the bookshelf's edit mode). */
    public static boolean deleteMangas(int userId, ArrayList<Integer> mangaIds) {
        return new CollectDao().markCollectsUpdated(userId, mangaIds, SyncManager.getSyncTimestamp());
    }

    /** The changes still to be sent, at most maxCount. */
    public static ArrayList<SaveCollectBean> getCollectsForSync(int userId, int maxCount) {
        return new CollectDao().queryCachedCollects(userId, maxCount);
    }

    /** The server took these changes. */
    public static void saveCollects(int userId, ArrayList<SaveCollectBean> sent) {
        new CollectDao().applyCollectStates(userId, sent);
    }

    /** The manga the server holds for the user that were not sent from here. */
    public static void saveChangedCollectInfo(int userId, ArrayList<SaveCollectParentBean.ChangedCollect> changed) {
        if (changed == null) {
            return;
        }
        for (SaveCollectParentBean.ChangedCollect item : changed) {
            if (item != null && item.getCollectType() == 0 && item.getMangaCollectInfo() != null) {
                saveServerCollect(userId, item.getMangaCollectInfo());
            }
        }
    }

    /**
     * Keeps a manga as the server lists it for the user: collected (isCollect 0) or removed. A
     * change made here and not yet sent is newer than the server's list: it stays until it is sent.
     */
    static void saveServerCollect(int userId, CollectInfoEntity info) {
        CollectDao dao = new CollectDao();
        for (SaveCollectBean pending : dao.queryCachedCollects(userId, -1)) {
            if (pending.getMangaId() == info.getMangaId()) {
                return;
            }
        }
        if (info.getIsCollect() != 0) {
            dao.deleteCollect(userId, info.getMangaId());
            return;
        }
        CollectInfoBean bean = new CollectInfoBean();
        bean.setMangaId(info.getMangaId());
        bean.setMangaName(info.getMangaName());
        bean.setMangaType(info.getMangaType());
        bean.setMangaCoverimageUrl(info.getMangaCoverimageUrl());
        bean.setMangaHideReason(info.getMangaHideReason());
        bean.setMangaIsNewest(info.getMangaIsNewest());
        bean.setMangaIsOver(info.getMangaIsOver());
        bean.setMangaIsSerialize(info.getMangaIsSerialize());
        bean.setMangaLastUpdatetime(info.getMangaLastUpdatetime());
        bean.setMangaNewsectionName(info.getMangaNewsectionName());
        bean.setMangaNewsectionTitle(info.getMangaNewsectionTitle());
        bean.setMangaSectionType(info.getMangaSectionType());
        bean.setLastUpdateTimestamp(info.getLastUpdatetime());
        bean.setSortTimestamp(StringUtils.parseLongSafe(info.getSortTimestamp()));
        dao.saveCollect(bean, userId, info.getIsshowmoment() == 1);
        // it came from the server: nothing to send back
        SaveCollectBean synced = new SaveCollectBean();
        synced.setMangaId(info.getMangaId());
        synced.setUpdateType(0);
        ArrayList<SaveCollectBean> list = new ArrayList<>();
        list.add(synced);
        dao.applyCollectStates(userId, list);
    }

    /** Copies the collection of one user (the guest before logging in) to another. */
    public static void moveToUser(int sourceUserId, int targetUserId) {
        new CollectDao().removeStaleCollects(sourceUserId, targetUserId);
    }

    public static void updateMangaDetails(ArrayList<MangaDetailBean> mangaDetails, int userId) {
        new CollectDao().updateCollectsFromDetails(mangaDetails, userId);
    }
}
