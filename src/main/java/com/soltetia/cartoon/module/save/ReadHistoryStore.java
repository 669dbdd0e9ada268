/*
 * Builds the bookshelf's history list by merging two sources: manga entries (readhistoryType 0)
 * from the greenDAO ReadHistoryStore's getUnsyncedHistory, and novel entries (type 1) from
 * ReadhistoryDao, sorted by read time, newest first. save passes a server answer's manga items one
 * by one to HistoryStore.saveServerHistory, then hands the whole answer to BookHistoryStore for
 * the novels. clear empties the user's rows in both stores.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ChangedReadhistoryEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.entity.TxtReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.db.ReadhistoryDao;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The bookshelf's history list: the manga (HistoryStore's table) and novels (BookHistoryStore's)
 * a user has read, newest first, and the lists user/getReadhistory answers.
 */
public class ReadHistoryStore {

    public static ArrayList<ChangedReadhistoryEntity> loadHistories(int userId) {
        ArrayList<ChangedReadhistoryEntity> list = new ArrayList<>();
        // The greenDAO class has the same simple name as this class, so it must be written fully
        // qualified here and in clear.
        for (ReadhistoryInfoEntity manga : new com.soltetia.cartoon.module.save.greendao.cache.ReadHistoryStore().getUnsyncedHistory(userId)) {
            ChangedReadhistoryEntity entity = new ChangedReadhistoryEntity();
            entity.setReadhistoryType(0);
            entity.setMangaReadhistory(manga);
            list.add(entity);
        }
        for (TxtReadhistoryInfoEntity book : ReadhistoryDao.queryHistories(userId)) {
            ChangedReadhistoryEntity entity = new ChangedReadhistoryEntity();
            entity.setReadhistoryType(1);
            entity.setBookReadhistory(book);
            list.add(entity);
        }
        // newest read first, manga and novels together
        Collections.sort(list, (a, b) -> Long.compare(readTime(b), readTime(a)));
        return list;
    }

    /**
     * Manga entries take their time from getLastUpdatetime and novel entries from
     * getLastUpdateTimestamp; both are text parsed with StringUtils.parseLongSafe so that they
     * compare as numbers.
     */
    private static long readTime(ChangedReadhistoryEntity entity) {
        if (entity.getMangaReadhistory() != null) {
            return StringUtils.parseLongSafe(entity.getMangaReadhistory().getLastUpdatetime());
        }
        return StringUtils.parseLongSafe(entity.getBookReadhistory().getLastUpdateTimestamp());
    }

    /** Keeps the read and removed items of a server answer. */
    public static void save(GetReadhistoryBean result, int userId) {
        // A null answer or null item array returns at once, so BookHistoryStore is not called
        // either.
        if (result == null || result.getReadhistoryInfoEntityArr() == null) {
            return;
        }
        for (ChangedReadhistoryEntity entity : result.getReadhistoryInfoEntityArr()) {
            // Only manga items that carry a history reach saveServerHistory; that method skips
            // manga with a change still pending here and deletes those whose isAdd is not 0.
            if (entity != null && entity.getReadhistoryType() == 0 && entity.getMangaReadhistory() != null) {
                HistoryStore.saveServerHistory(userId, entity.getMangaReadhistory());
            }
        }
        // BookHistoryStore receives the whole answer and picks out the novel items itself.
        BookHistoryStore.saveReadhistoryBean(result, userId);
    }

    public static void clear(int userId) {
        new com.soltetia.cartoon.module.save.greendao.cache.ReadHistoryStore().deleteByUser(userId);
        BookHistoryStore.clearReadhistory(userId);
    }
}
