/*
 * Keeps the collected novels of each user in txtcollect_table and tracks which local changes the
 * server has not yet received. Server lists enter through saveCollectBean and saveChangedCollects,
 * which go through saveServerCollect and skip any book with a pending change. Local actions
 * (saveTxtCollectInfo, updateCollectState, deleteCollects) write txtiscache 1. A sync reads those
 * rows with getCollectList, and after the server accepts them saveTxtCollects deletes removals and
 * clears the flag on additions. Each database call opens and releases the shared database on its
 * own, so a sequence such as delete-then-insert is not one transaction.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.SaveCollectParentBean;
import com.soltetia.cartoon.bean.TxtCollectInfoBean;
import com.soltetia.cartoon.bean.TxtDetailBean;
import com.soltetia.cartoon.bean.TxtSaveCollectBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ChangedCollectEntity;

import java.util.ArrayList;

/**
 * The collected novels (txtcollect_table). As for manga, txtiscollect 0 is collected and 1 removed;
 * txtiscache 1 marks a change still to be sent to the server.
 */
public class CollectDao extends BaseDbDao {
    private static final String TABLE = "txtcollect_table";

    /** Stores the novels of a user/getCollect answer as they are on the server. */
    public static void saveCollectBean(GetCollectBean getCollectBean, int userId) {
        if (getCollectBean == null || getCollectBean.getChangedCollectEntityArr() == null) {
            return;
        }
        for (ChangedCollectEntity entity : getCollectBean.getChangedCollectEntityArr()) {
            // Only entries of collect type 1 that carry book info are stored, with txtiscache 0
            // since they mirror the server; all other entries are skipped.
            if (entity != null && entity.getCollectType() == 1 && entity.getBookCollectInfo() != null) {
                saveServerCollect(userId, entity.getBookCollectInfo(), 0);
            }
        }
    }

    /** Before a full list: the changes made here and not yet sent stay. */
    public static void clearCollects(int userId) {
        // Rows with txtiscache 1 survive, so a user's unsent add or remove is still there when the
        // full server list is stored afterwards with saveCollectBean.
        deleteRows(TABLE, "txtuserid = ? AND txtiscache = 0", new String[]{String.valueOf(userId)});
    }

    /** The changes of the user still to be sent, at most maxCount. */
    public static ArrayList<TxtSaveCollectBean> getCollectList(int userId, int maxCount) {
        ArrayList<TxtSaveCollectBean> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // A negative maxCount, as saveServerCollect passes with -1, means no row limit in
            // SQLite. The columns are read by position, so their order here must match the
            // getInt/getString indexes below.
            cursor = db.rawQuery("SELECT txtbookid, txtsync_time, txtiscollect, txtisshowmoment FROM " + TABLE
                    + " WHERE txtuserid = ? AND txtiscache = 1 LIMIT ?", new String[]{String.valueOf(userId), String.valueOf(maxCount)});
            while (cursor.moveToNext()) {
                TxtSaveCollectBean bean = new TxtSaveCollectBean();
                bean.setBookId(cursor.getInt(0));
                bean.setLastUpdateTimestamp(cursor.getString(1));
                // txtiscollect becomes the update type: 0 is an addition and 1 a removal, which
                // saveTxtCollects relies on after the send.
                bean.setUpdateType(cursor.getInt(2));
                bean.setIsShowMoment(cursor.getInt(3));
                list.add(bean);
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /** The novels the server holds for the user that the app had not. */
    public static void saveChangedCollects(int userId, ArrayList<SaveCollectParentBean.ChangedCollect> list) {
        if (list == null) {
            return;
        }
        for (SaveCollectParentBean.ChangedCollect changed : list) {
            if (changed != null && changed.getCollectType() == 1 && changed.getBookCollectInfo() != null) {
                saveServerCollect(userId, changed.getBookCollectInfo(), 0);
            }
        }
    }

    /** The sent changes were taken: a removal goes, an addition is no longer pending. */
    public static void saveTxtCollects(int userId, ArrayList<TxtSaveCollectBean> list) {
        if (list == null) {
            return;
        }
        for (TxtSaveCollectBean bean : list) {
            String[] args = {String.valueOf(userId), String.valueOf(bean.getBookId())};
            // Update type 1 was a removal the server now knows, so the row is dropped. An addition
            // keeps its row with txtiscache 0, after which clearCollects may replace it.
            if (bean.getUpdateType() == 1) {
                deleteRows(TABLE, "txtuserid = ? AND txtbookid = ?", args);
            } else {
                ContentValues values = new ContentValues();
                values.put("txtiscache", 0);
                updateRows(TABLE, values, "txtuserid = ? AND txtbookid = ?", args);
            }
        }
    }

    /** Collects a novel on this device; the change waits to be sent. */
    public static boolean saveTxtCollectInfo(TxtCollectInfoBean bean, int userId, boolean isShowMoment) {
        if (bean == null) {
            return false;
        }
        // toValues fills the book fields and both time columns from the bean; the state columns
        // are set here to collected and pending.
        ContentValues values = toValues(userId, bean);
        values.put("txtiscollect", 0);
        values.put("txtiscache", 1);
        values.put("txtisshowmoment", isShowMoment ? 1 : 0);
        // The existing row of the same user and book is deleted first, so collecting again
        // replaces that row instead of adding a second one.
        return replace(userId, bean.getBookId(), values);
    }

    public static boolean updateCollectState(int userId, int bookId, int iscollect, int syncState) {
        ContentValues values = new ContentValues();
        values.put("txtiscollect", iscollect);
        // syncState 0 marks the change pending (txtiscache 1); any other value records it as
        // already known to the server. For example, updateCollectState(7, 42, 1, 0) marks book 42
        // removed for user 7 and queues that removal.
        values.put("txtiscache", syncState == 0 ? 1 : 0);
        // The sync time becomes the current milliseconds, which getCollectList then sends as the
        // change's timestamp.
        values.put("txtsync_time", System.currentTimeMillis());
        // Returns false when no row of that user and book exists; nothing is inserted.
        return updateRows(TABLE, values, "txtuserid = ? AND txtbookid = ?",
                new String[]{String.valueOf(userId), String.valueOf(bookId)}) > 0;
    }

    public static boolean deleteCollects(int userId, ArrayList<Integer> list, int syncState) {
        boolean success = false;
        if (list != null) {
            for (Integer bookId : list) {
                // |= does not short-circuit, so every id is updated. The result is true if at
                // least one row changed, and false for a null or empty list.
                success |= updateCollectState(userId, bookId, 1, syncState);
            }
        }
        return success;
    }

    public static boolean isCollected(int userId, int bookId) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT txtbookid FROM " + TABLE + " WHERE txtuserid = ? AND txtbookid = ? AND txtiscollect = 0",
                    new String[]{String.valueOf(userId), String.valueOf(bookId)});
            // moveToFirst is true when any row matched, that is, the book is held and not marked
            // removed.
            return cursor.moveToFirst();
        } catch (Exception e) {
            Logger.logException2(e);
            // A failed query reads as not collected.
            return false;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
    }

    /** Refreshes what the bookshelf shows of the collected novels. */
    public static void saveTxtDetails(ArrayList<TxtDetailBean> txtDetailBeans, int userId) {
        if (txtDetailBeans == null) {
            return;
        }
        // Only existing rows are updated: a book not in the table is ignored, and the state, time
        // and id columns stay as they were.
        for (TxtDetailBean bean : txtDetailBeans) {
            ContentValues values = new ContentValues();
            values.put("txtbookname", StringUtils.toStringOrEmpty(bean.getBookName()));
            values.put("txtbookpic", StringUtils.toStringOrEmpty(bean.getBookCoverimageUrl()));
            values.put("txtsection", StringUtils.toStringOrEmpty(bean.getBookNewsectionName()));
            values.put("txtsectiontitle", StringUtils.toStringOrEmpty(bean.getBookNewsectionTitle()));
            values.put("txtisnewest", bean.getBookIsNewest());
            values.put("txtisover", bean.getBookIsOver());
            values.put("txtchaptertype", bean.getBookSectionType());
            values.put("txtbookhidereason", StringUtils.toStringOrEmpty(bean.getBookHideReason()));
            updateRows(TABLE, values, "txtuserid = ? AND txtbookid = ?",
                    new String[]{String.valueOf(userId), String.valueOf(bean.getBookId())});
        }
    }

    /** The collected novels of the user, newest first. */
    public static ArrayList<TxtCollectInfoBean> queryCollects(int userId) {
        ArrayList<TxtCollectInfoBean> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // Rows marked removed but not yet sent are left out. Ordering uses txtsortTimestamp,
            // which toValues sets from the bean's timestamp.
            cursor = db.rawQuery("SELECT * FROM " + TABLE + " WHERE txtuserid = ? AND txtiscollect = 0 ORDER BY txtsortTimestamp DESC",
                    new String[]{String.valueOf(userId)});
            while (cursor.moveToNext()) {
                TxtCollectInfoBean bean = new TxtCollectInfoBean();
                // Columns are looked up by name, so an absent column throws and ends the loop
                // through the catch, keeping the rows already read.
                bean.setBookId(cursor.getInt(cursor.getColumnIndexOrThrow("txtbookid")));
                bean.setBookName(cursor.getString(cursor.getColumnIndexOrThrow("txtbookname")));
                bean.setBookCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("txtbookpic")));
                bean.setBookNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("txtsection")));
                bean.setBookNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("txtsectiontitle")));
                bean.setBookIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("txtisnewest")));
                bean.setBookIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("txtisover")));
                bean.setBookSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("txtchaptertype")));
                bean.setBookHideReason(cursor.getString(cursor.getColumnIndexOrThrow("txtbookhidereason")));
                bean.setBookLastUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow("txtupdate_time")));
                bean.setLastUpdateTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("txtsync_time")));
                list.add(bean);
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /** A change made here and not yet sent is newer than the server's list: it stays until it is sent. */
    private static void saveServerCollect(int userId, TxtCollectInfoBean bean, int iscache) {
        // The scan reads every pending row (limit -1), opening and releasing the database for that
        // read. A match means the local change is newer, and the server entry is dropped.
        for (TxtSaveCollectBean pending : getCollectList(userId, -1)) {
            if (pending.getBookId() == bean.getBookId()) {
                return;
            }
        }
        ContentValues values = toValues(userId, bean);
        values.put("txtiscollect", 0);
        values.put("txtiscache", iscache);
        replace(userId, bean.getBookId(), values);
    }

    private static ContentValues toValues(int userId, TxtCollectInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("txtuserid", userId);
        values.put("txtbookid", bean.getBookId());
        values.put("txtbookname", StringUtils.toStringOrEmpty(bean.getBookName()));
        values.put("txtbookpic", StringUtils.toStringOrEmpty(bean.getBookCoverimageUrl()));
        values.put("txtsection", StringUtils.toStringOrEmpty(bean.getBookNewsectionName()));
        values.put("txtsectiontitle", StringUtils.toStringOrEmpty(bean.getBookNewsectionTitle()));
        values.put("txtisnewest", bean.getBookIsNewest());
        values.put("txtisover", bean.getBookIsOver());
        values.put("txtchaptertype", bean.getBookSectionType());
        values.put("txtbookhidereason", StringUtils.toStringOrEmpty(bean.getBookHideReason()));
        // Both the sync time and the sort time come from the same timestamp string, parsed with
        // StringUtils.parseLongSafe.
        values.put("txtsync_time", StringUtils.parseLongSafe(bean.getLastUpdateTimestamp()));
        values.put("txtsortTimestamp", StringUtils.parseLongSafe(bean.getLastUpdateTimestamp()));
        values.put("collecttype", 1);
        return values;
    }

    private static boolean replace(int userId, int bookId, ContentValues values) {
        // Delete and insert are two separate calls, each opening and releasing the database. The
        // result reports only whether the insert gave a row id other than -1.
        deleteRows(TABLE, "txtuserid = ? AND txtbookid = ?", new String[]{String.valueOf(userId), String.valueOf(bookId)});
        return insertRow(TABLE, null, values) != -1;
    }
}
