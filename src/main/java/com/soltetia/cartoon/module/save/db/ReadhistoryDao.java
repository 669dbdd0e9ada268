/*
 * Keeps the novel reading history of each user in txthistory_table, plus helpers that copy manga
 * reading positions from ReadHistoryStore onto other beans. Server entries arrive through
 * saveReadhistoryBean and saveChangedReadhistory, and local reads through saveTxtReadhistoryInfo;
 * all three funnel into save, which replaces the user's row for that book. Removals set txtisadd 1
 * rather than deleting, and query hides such rows. A sync reads pending rows with
 * getReadhistoryList; once the server accepts them, saveReadhistoryList deletes removals and
 * clears the pending flag of reads.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.SaveReadhistoryParentBean;
import com.soltetia.cartoon.bean.TxtDetailBean;
import com.soltetia.cartoon.bean.TxtReadhistoryInfoBean;
import com.soltetia.cartoon.bean.TxtSaveReadhistoryBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ChangedCollectEntity;
import com.soltetia.cartoon.entity.ChangedReadhistoryEntity;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.entity.TxtReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.greendao.cache.ReadHistoryStore;

import java.util.ArrayList;

/**
 * The reading history of novels (txthistory_table). txtisadd 1 marks a novel removed from the
 * history; txtiscache 1 a change still to be sent to the server.
 */
public class ReadhistoryDao extends BaseDbDao {
    private static final String TABLE = "txthistory_table";

    /** Stores the novels of a user/getReadhistory answer as they are on the server. */
    public static void saveReadhistoryBean(GetReadhistoryBean getReadhistoryBean, int userId) {
        if (getReadhistoryBean == null || getReadhistoryBean.getReadhistoryInfoEntityArr() == null) {
            return;
        }
        for (ChangedReadhistoryEntity entity : getReadhistoryBean.getReadhistoryInfoEntityArr()) {
            // Only entries of history type 1 that carry book info are saved, as server rows
            // (txtiscache 0); the show-moment flag is copied from the entry itself.
            if (entity != null && entity.getReadhistoryType() == 1 && entity.getBookReadhistory() != null) {
                save(userId, entity.getBookReadhistory(), 0, entity.getBookReadhistory().getIsshowmoment() == 1);
            }
        }
    }

    public static void clearReadhistory(int userId) {
        // Every row of the user goes, pending changes included, unlike CollectDao.clearCollects.
        deleteRows(TABLE, "txtuserid = ?", new String[]{String.valueOf(userId)});
    }

    /** The changes of the user still to be sent, at most maxCount. */
    public static ArrayList<TxtSaveReadhistoryBean> getReadhistoryList(int userId, int maxCount) {
        ArrayList<TxtSaveReadhistoryBean> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // A negative maxCount, as save passes with -1, lifts the limit in SQLite. The selected
            // column order fixes the positional indexes read below.
            cursor = db.rawQuery("SELECT txtbookid, txtreadsectionid, txtsynctime, txtisadd, txtisshowmoment FROM " + TABLE
                    + " WHERE txtuserid = ? AND txtiscache = 1 LIMIT ?", new String[]{String.valueOf(userId), String.valueOf(maxCount)});
            while (cursor.moveToNext()) {
                TxtSaveReadhistoryBean bean = new TxtSaveReadhistoryBean();
                bean.setBookId(cursor.getInt(0));
                // The section id is read as a long, matching how save writes it.
                bean.setSectionId(cursor.getLong(1));
                bean.setLastUpdateTimestamp(cursor.getString(2));
                // txtisadd becomes the update type: 0 a read, 1 a removal.
                bean.setUpdateType(cursor.getInt(3));
                bean.setIsShowMoment(cursor.getInt(4));
                list.add(bean);
            }
        } catch (Exception e) {
            // A failed query is logged and returns the rows read before the failure, possibly
            // none; save then treats a missing row as no pending change.
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /** The sent changes were taken: a removal goes, a read is no longer pending. */
    public static void saveReadhistoryList(int userId, ArrayList<TxtSaveReadhistoryBean> list) {
        if (list == null) {
            return;
        }
        for (TxtSaveReadhistoryBean bean : list) {
            String[] args = {String.valueOf(userId), String.valueOf(bean.getBookId())};
            // A removal now known to the server is deleted for good; a read keeps its row, no
            // longer pending.
            if (bean.getUpdateType() == 1) {
                deleteRows(TABLE, "txtuserid = ? AND txtbookid = ?", args);
            } else {
                ContentValues values = new ContentValues();
                values.put("txtiscache", 0);
                updateRows(TABLE, values, "txtuserid = ? AND txtbookid = ?", args);
            }
        }
    }

    /**
     * Server entries the app did not have are handled like saveReadhistoryBean: only history type
     * 1 with book info, stored as server rows unless a pending change exists for that book.
     */
    public static void saveChangedReadhistory(int userId, ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> changedReadhistories) {
        if (changedReadhistories == null) {
            return;
        }
        for (SaveReadhistoryParentBean.ChangedReadhistory changed : changedReadhistories) {
            if (changed != null && changed.getReadhistoryType() == 1 && changed.getBookReadhistory() != null) {
                save(userId, changed.getBookReadhistory(), 0, changed.getBookReadhistory().getIsshowmoment() == 1);
            }
        }
    }

    /** Records a novel read on this device; the change waits to be sent. */
    public static void saveTxtReadhistoryInfo(int userId, TxtReadhistoryInfoBean infoBean, boolean isShowMoment) {
        // iscache 1 makes the row pending and also bypasses save's check for pending rows, so a
        // local read always replaces the stored one.
        save(userId, infoBean, 1, isShowMoment);
    }

    public static TxtReadhistoryInfoEntity getTxtReadhistoryInfo(int userId, int bookId) {
        // The user id fills the first placeholder of query's base clause and the book id the
        // appended one; rows marked removed are not found.
        ArrayList<TxtReadhistoryInfoEntity> list = query(" AND txtbookid = ?", new String[]{String.valueOf(userId), String.valueOf(bookId)});
        // Returns null when no live row exists, otherwise the first row read.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The novels the user has read, newest first. */
    public static ArrayList<TxtReadhistoryInfoEntity> queryHistories(int userId) {
        // The ORDER BY clause is appended after txtisadd = 0, and only the user id is bound.
        return query(" ORDER BY txtsynctime DESC", new String[]{String.valueOf(userId)});
    }

    /** Fills in where the user stopped reading each collected manga or novel. */
    public static void saveChangedCollectEntities(int userId, ArrayList<ChangedCollectEntity> entities) {
        if (entities == null) {
            return;
        }
        ReadHistoryStore histories = new ReadHistoryStore();
        for (ChangedCollectEntity entity : entities) {
            // Manga entries are resolved through ReadHistoryStore and novel entries through this
            // table. The beans in the list are changed in place, and an entry with no history
            // keeps its field unchanged.
            if (entity.getMangaCollectInfo() != null) {
                ReadhistoryInfoEntity read = histories.findByUserAndManga(userId, entity.getMangaCollectInfo().getMangaId());
                if (read != null) {
                    entity.getMangaCollectInfo().setReadHistorySection(read.getSectionName());
                }
            } else if (entity.getBookCollectInfo() != null) {
                TxtReadhistoryInfoEntity read = getTxtReadhistoryInfo(userId, entity.getBookCollectInfo().getBookId());
                if (read != null) {
                    entity.getBookCollectInfo().setReadHistorySection(read.getSectionName());
                }
            }
        }
    }

    /** Fills in where the user stopped reading each downloaded manga. */
    public static void saveMangaDownloads(int userId, ArrayList<MangaDownloadBean> downloadBeans) {
        if (downloadBeans == null) {
            return;
        }
        ReadHistoryStore histories = new ReadHistoryStore();
        for (MangaDownloadBean bean : downloadBeans) {
            // Each download costs one ReadHistoryStore lookup, and the six reading-position fields
            // below are all taken from that same history entry.
            ReadhistoryInfoEntity read = histories.findByUserAndManga(userId, bean.getMangaId());
            if (read != null) {
                bean.setReadHistorySection(read.getSectionName());
                bean.setReadHistorySectionId(read.getSectionId());
                bean.setReadHistorySectionTitle(read.getSectionTitle());
                bean.setReadHistorySectionPage(read.getSectionPage());
                bean.setReadHistorySectionAppPage(read.getSectionApppage());
                bean.setMangaLastReadTime(read.getLastUpdatetime());
            }
        }
    }

    /**
     * Refreshes book fields of existing history rows only; the reading position, state and time
     * columns are untouched, and absent books are skipped. Column names differ from CollectDao's
     * (txtbookcover, txtsectionname, txtchapterType).
     */
    public static void saveTxtDetails(ArrayList<TxtDetailBean> txtDetailBeans, int userId) {
        if (txtDetailBeans == null) {
            return;
        }
        for (TxtDetailBean bean : txtDetailBeans) {
            ContentValues values = new ContentValues();
            values.put("txtbookname", StringUtils.toStringOrEmpty(bean.getBookName()));
            values.put("txtbookcover", StringUtils.toStringOrEmpty(bean.getBookCoverimageUrl()));
            values.put("txtsectionname", StringUtils.toStringOrEmpty(bean.getBookNewsectionName()));
            values.put("txtsectiontitle", StringUtils.toStringOrEmpty(bean.getBookNewsectionTitle()));
            values.put("txtisnewest", bean.getBookIsNewest());
            values.put("txtisover", bean.getBookIsOver());
            values.put("txtchapterType", bean.getBookSectionType());
            values.put("txtbookauthor", StringUtils.toStringOrEmpty(bean.getBookAuthor()));
            updateRows(TABLE, values, "txtuserid = ? AND txtbookid = ?",
                    new String[]{String.valueOf(userId), String.valueOf(bean.getBookId())});
        }
    }

    public static void deleteReadhistory(int userId, ArrayList<Integer> bookIdList, int syncState) {
        if (bookIdList == null) {
            return;
        }
        for (Integer bookId : bookIdList) {
            ContentValues values = new ContentValues();
            values.put("txtisadd", 1);
            // syncState 0 queues the removal (txtiscache 1); any other value treats it as known to
            // the server. The time is set to now, so getReadhistoryList sends it as the change's
            // timestamp.
            values.put("txtiscache", syncState == 0 ? 1 : 0);
            values.put("txtsynctime", System.currentTimeMillis());
            // A book without a row is skipped; nothing is inserted.
            updateRows(TABLE, values, "txtuserid = ? AND txtbookid = ?", new String[]{String.valueOf(userId), String.valueOf(bookId)});
        }
    }

    /** Marks which of the listed manga the user has read. */
    public static void saveHomeMangaMore(ArrayList<HomeMangaMoreResultEntity> resultEntities, int userId) {
        // Delegates wholly to ReadHistoryStore; no row of this table is read or written.
        new ReadHistoryStore().markReadStatus(resultEntities, userId);
    }

    private static void save(int userId, TxtReadhistoryInfoBean info, int iscache, boolean isShowMoment) {
        if (info == null) {
            return;
        }
        // from the server (iscache 0): a change made here and not yet sent is newer, it stays until it is sent
        for (TxtSaveReadhistoryBean pending : getReadhistoryList(userId, -1)) {
            if (iscache == 0 && pending.getBookId() == info.getBookId()) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put("txtuserid", userId);
        values.put("txtbookid", info.getBookId());
        values.put("txtbookname", StringUtils.toStringOrEmpty(info.getBookName()));
        values.put("txtbookcover", StringUtils.toStringOrEmpty(info.getBookCoverimageUrl()));
        values.put("txtsectionname", StringUtils.toStringOrEmpty(info.getBookNewsectionName()));
        values.put("txtsectiontitle", StringUtils.toStringOrEmpty(info.getBookNewsectionTitle()));
        values.put("txtreadsection", StringUtils.toStringOrEmpty(info.getSectionName()));
        values.put("txtreadsectionid", info.getSectionId());
        values.put("txtreadsectiontitle", StringUtils.toStringOrEmpty(info.getSectionTitle()));
        // The location is stored as text and parsed back with parseLongSafe in query.
        values.put("txtreadsectionlocation", String.valueOf(info.getSectionLocation()));
        values.put("txtisnewest", info.getBookIsNewest());
        values.put("txtisserialize", info.getBookIsSerialize());
        values.put("txtbookLastUpdateTime", StringUtils.toStringOrEmpty(info.getBookLastUpdatetime()));
        values.put("txtchapterType", info.getBookSectionType());
        values.put("txtbookHideReason", StringUtils.toStringOrEmpty(info.getBookHideReason()));
        // txtsynctime both orders queryHistories and serves as the timestamp sent for pending
        // rows.
        values.put("txtsynctime", StringUtils.parseLongSafe(info.getLastUpdateTimestamp()));
        // A new save always makes the book visible again, even if it was marked removed.
        values.put("txtisadd", 0);
        values.put("txtiscache", iscache);
        values.put("txtisshowmoment", isShowMoment ? 1 : 0);
        values.put("txtisover", info.getBookIsOver());
        values.put("txtbookauthor", StringUtils.toStringOrEmpty(info.getBookAuthor()));
        // historytype 1 is written on every row this class saves.
        values.put("historytype", 1);
        String[] args = {String.valueOf(userId), String.valueOf(info.getBookId())};
        // Deleting first leaves the inserted row as the only one saved here for this user and
        // book; the two calls open and release the database separately.
        deleteRows(TABLE, "txtuserid = ? AND txtbookid = ?", args);
        insertRow(TABLE, null, values);
    }

    /**
     * more is appended verbatim after the base clause, so it must start with AND or ORDER BY. args
     * must list the user id first, then one value per extra placeholder.
     */
    private static ArrayList<TxtReadhistoryInfoEntity> query(String more, String[] args) {
        ArrayList<TxtReadhistoryInfoEntity> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // txtisadd = 0 hides removed books from every caller of this method.
            cursor = db.rawQuery("SELECT * FROM " + TABLE + " WHERE txtuserid = ? AND txtisadd = 0" + more, args);
            while (cursor.moveToNext()) {
                TxtReadhistoryInfoEntity entity = new TxtReadhistoryInfoEntity();
                entity.setBookId(cursor.getInt(cursor.getColumnIndexOrThrow("txtbookid")));
                entity.setBookName(cursor.getString(cursor.getColumnIndexOrThrow("txtbookname")));
                entity.setBookCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("txtbookcover")));
                entity.setBookNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("txtsectionname")));
                entity.setBookNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("txtsectiontitle")));
                entity.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsection")));
                entity.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("txtreadsectionid")));
                entity.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsectiontitle")));
                // Columns are read by name, so a missing column throws; the catch logs it and
                // returns the rows gathered so far.
                entity.setSectionLocation(StringUtils.parseLongSafe(cursor.getString(cursor.getColumnIndexOrThrow("txtreadsectionlocation"))));
                entity.setBookIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("txtisnewest")));
                entity.setBookIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("txtisserialize")));
                entity.setBookLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("txtbookLastUpdateTime")));
                entity.setBookSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("txtchapterType")));
                entity.setBookHideReason(cursor.getString(cursor.getColumnIndexOrThrow("txtbookHideReason")));
                entity.setLastUpdateTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("txtsynctime")));
                entity.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow("txtisshowmoment")));
                entity.setBookIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("txtisover")));
                entity.setBookAuthor(cursor.getString(cursor.getColumnIndexOrThrow("txtbookauthor")));
                list.add(entity);
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }
}
