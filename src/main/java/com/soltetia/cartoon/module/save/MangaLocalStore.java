package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.module.save.greendao.cache.CacheTableManager;

import java.util.ArrayList;

/**
 * Collect and history changes that older versions of the app left in the cache table, still to be
 * sent to the server; each is removed once the server has taken it.
 */
public class MangaLocalStore {
    /** The cache table's json types of the pending collect and history changes. */
    public static final int TYPE_COLLECT = 1;
    public static final int TYPE_READHISTORY = 2;

    public static ArrayList<SaveCollectBean> getCollectList(int userId, int maxCount) {
        return new CacheTableManager().loadCollects(userId, TYPE_COLLECT, maxCount);
    }

    public static void saveCollectList(int userId, ArrayList<SaveCollectBean> sent) {
        new CacheTableManager().removeCollects(userId, TYPE_COLLECT, sent);
    }

    public static ArrayList<SaveReadhistoryBean> getReadhistoryList(int userId, int maxCount) {
        return new CacheTableManager().loadReadHistory(userId, TYPE_READHISTORY, maxCount);
    }

    public static void saveReadhistoryList(int userId, ArrayList<SaveReadhistoryBean> sent) {
        new CacheTableManager().removeReadHistory(userId, TYPE_READHISTORY, sent);
    }
}
