/*
 * Counts how many distinct chapters of a manga a user has read, using one row per user, manga and
 * chapter in section_read_count_table. Saving deletes and reinserts the triple, so rereading a
 * chapter does not raise the count. Deletion clears a manga for a user, and the count is the
 * number of matching rows. Every method releases through the BaseDao singleton in finally instead
 * of calling closeDatabase.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.module.save.db2.BaseDao;

public class SectionReadCountDao extends BaseDbDao {


    public static void saveSectionReadCount(int userid, int mangaId, int sectionId) {
        SQLiteDatabase db = getDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("userid", userid);
            values.put("mangaid", mangaId);
            values.put("sectionid", sectionId);
            // Deleting before inserting keeps one row per chapter, so the count below measures
            // chapters, not reads.
            db.delete("section_read_count_table", "userid =? AND mangaid = ? AND sectionid =? ", new String[]{String.valueOf(userid), String.valueOf(mangaId), String.valueOf(sectionId)});
            db.insert("section_read_count_table", null, values);
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            BaseDao.getInstance().release();
        }
    }


    public static void deleteSectionReadCount(int userid, int mangaId) {
        SQLiteDatabase db = getDatabase();
        try {
            db.delete("section_read_count_table", "userid =? AND mangaid = ?", new String[]{String.valueOf(userid), String.valueOf(mangaId)});
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            BaseDao.getInstance().release();
        }
    }

    public static int getSectionReadCount(int userid, int mangaId) {
        SQLiteDatabase db = getDatabase();
        String selection = "SELECT * FROM section_read_count_table WHERE userid =? AND mangaid = ?";
        String[] selectionArgs = {String.valueOf(userid), String.valueOf(mangaId)};
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, selectionArgs);
            // If chapters 3, 5 and 3 were read in that order, two rows remain and 2 is returned.
            return cursor.getCount();
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            BaseDao.getInstance().release();
        }
        // A failed query reports zero, the same as a manga with no chapters read.
        return 0;
    }
}
