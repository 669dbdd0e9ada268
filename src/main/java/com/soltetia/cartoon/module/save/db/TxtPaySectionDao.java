/*
 * Tracks the paid chapters of text books for each user in txt_pay_section_table, one row per user,
 * book and chapter, with chapter ids held as long. Single saves and the delete use the base-class
 * row helpers. The bulk save writes all paid chapters in one transaction and closes the database
 * afterwards. Reads return the chapter ids for a user and book, or null on failure.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class TxtPaySectionDao extends BaseDbDao {
    /**
     * 保存单个付费章节
     */
    public static void saveTxtPaySection(int userId, int bookId, long sectionId) {
        // Any id equal to -1, including a long chapter id of -1, skips the save.
        if (userId == -1 || bookId == -1 || sectionId == -1)
            return;
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("bookid", bookId);
        values.put("sectionid", sectionId);
        // Delete then insert leaves one row per user, book and chapter.
        deleteRows("txt_pay_section_table", "userid =? AND bookid =? AND sectionid =?", new String[]{userId + "", bookId + "", sectionId + ""});
        insertRow("txt_pay_section_table", null, values);
    }

    /**
     * 保存某本书的所有付费章节
     */
    public static void saveTxtPaySections(int userId, int bookId, HashMap<String, Integer> paySections) {
        // A -1 user or book id, or a null or empty map, returns before the database is opened.
        if (userId == -1 || bookId == -1 || paySections == null || paySections.size() == 0)
            return;
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (String sectionId : paySections.keySet()) {
                Integer payType = paySections.get(sectionId);
                // Only map values equal to 1 mark a paid chapter, so {"100":1, "101":2} saves
                // chapter 100 only. A null value fails on unboxing, and the catch takes it,
                // leaving the transaction unmarked.
                if (payType != 1)
                    continue;
                ContentValues values = new ContentValues();
                values.put("userid", userId);
                values.put("bookid", bookId);
                // The chapter id is written from the map's string key, while the read converts the
                // column with getLong.
                values.put("sectionid", sectionId);
                db.delete("txt_pay_section_table", "userid =? AND bookid =? AND sectionid =?", new String[]{userId + "", bookId + "", sectionId});
                db.insert("txt_pay_section_table", null, values);
            }
            // Without this mark, endTransaction rolls back every delete and insert done in this
            // call.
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
    public static ArrayList<Long> getTxtPaySections(int userid, int bookId) {
        ArrayList<Long> paySections = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        String selection = "SELECT * FROM " + "txt_pay_section_table" + " WHERE " + "userid" + " =? AND " + "bookid" + " =? ";
        String[] selectionArgs = {String.valueOf(userid), String.valueOf(bookId)};
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, selectionArgs);
            while (cursor.moveToNext()) {
                paySections.add(cursor.getLong(cursor.getColumnIndexOrThrow("sectionid")));
            }
            return paySections;
        } catch (Exception e) {
            Logger.logException2(e);
            // Null tells callers the query failed; a book with no paid chapters gives an empty
            // list instead.
            return null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
    }

    /**
     * 删除该书的付费章节记录
     */
    public static void deleteTxtPaySections(int userId, int bookId) {

        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("bookid", bookId);
        String whereClause = "userid =? AND bookid =? ";
        String[] whereArgs = {userId + "", bookId + ""};
        // Removes every paid chapter of this book for the user.
        deleteRows("txt_pay_section_table", whereClause, whereArgs);
    }
}
