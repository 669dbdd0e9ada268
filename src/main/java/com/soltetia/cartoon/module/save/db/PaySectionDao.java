/*
 * Tracks which chapters of a manga a user has paid for in pay_section_table, one row per user,
 * manga and chapter. Single saves and deletes go through the base-class row helpers. The bulk save
 * opens the database, writes every paid chapter inside one transaction and closes it afterwards.
 * Reads return the chapter ids for a user and manga, or null when the query fails.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class PaySectionDao extends BaseDbDao {
    /**
     * 保存单个付费章节
     */
    public static void savePaySection(int userId, int mangaId, int sectionId) {
        // An id of -1 in any position makes the call a no-op.
        if (userId == -1 || mangaId == -1 || sectionId == -1)
            return;
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("mangaid", mangaId);
        values.put("sectionid", sectionId);
        // Removing the same triple first keeps exactly one row per paid chapter.
        deleteRows("pay_section_table", "userid =? AND mangaid =? AND sectionid =?", new String[]{userId + "", mangaId + "", sectionId + ""});
        insertRow("pay_section_table", null, values);
    }

    /**
     * 保存某本漫画的所有付费章节
     */
    public static void savePaySections(int userId, int mangaId, HashMap<String, Integer> paySections) {
        // A -1 user or manga id, or a null or empty map, writes nothing and never opens the
        // database.
        if (userId == -1 || mangaId == -1 || paySections == null || paySections.size() == 0)
            return;
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (String sectionId : paySections.keySet()) {
                Integer payType = paySections.get(sectionId);
                // Only entries whose value is 1 are saved, so {"7":1, "8":0} stores chapter 7
                // alone. A null value throws on unboxing, and the catch logs it, so the
                // transaction is never marked successful.
                if (payType != 1)
                    continue;
                ContentValues values = new ContentValues();
                values.put("userid", userId);
                values.put("mangaid", mangaId);
                values.put("sectionid", sectionId);
                db.delete("pay_section_table", "userid =? AND mangaid =? AND sectionid =?", new String[]{userId + "", mangaId + "", sectionId});
                db.insert("pay_section_table", null, values);
            }
            // Reached only after the whole loop finishes; endTransaction then commits, and without
            // this mark it rolls back every row written in this call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * 查询付费章节
     */
    public static ArrayList<Integer> getPaySections(int userid, int mangaId) {
        ArrayList<Integer> paySections = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        String selection = "SELECT * FROM " + "pay_section_table" + " WHERE " + "userid" + " =? AND " + "mangaid" + " =? ";
        String[] selectionArgs = {String.valueOf(userid), String.valueOf(mangaId)};
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, selectionArgs);
            while (cursor.moveToNext()) {
                paySections.add(cursor.getInt(cursor.getColumnIndexOrThrow("sectionid")));
            }
            return paySections;
        } catch (Exception e) {
            Logger.logException2(e);
            // Null, rather than an empty list, tells callers that the query failed.
            return null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
    }

    /**
     * 删除该漫画的付费章节记录
     */
    public static void deletePaySections(int userId, int mangaId) {

        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("mangaid", mangaId);
        String whereClause = "userid =? AND mangaid =? ";
        String[] whereArgs = {userId + "", mangaId + ""};
        // Clears every paid chapter of this manga for the user.
        deleteRows("pay_section_table", whereClause, whereArgs);
    }

}
