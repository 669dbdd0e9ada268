/*
 * Keeps the user's search terms in search_record_table, storing each term once and listing the
 * latest first. Saving deletes any equal term before inserting it again, and deletion removes one
 * term or the whole table. Reading takes the most recent rows by descending _id.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;

import java.util.ArrayList;

public class SearchRecordDao extends BaseDbDao {

    /**
     * 新搜索记录
     */
    public static void saveSearchRecord(String searchRecord) {
        ContentValues values = new ContentValues();
        values.put("searchrecord", searchRecord);
        String whereClause = "searchrecord =? ";
        String[] whereArgs = {searchRecord};
        // Removing the old copy first means a repeated search leaves a single row for that term,
        // written as a fresh insert.
        deleteRows("search_record_table", whereClause, whereArgs);
        insertRow("search_record_table", null, values);

    }

    /**
     * 删除搜索记录
     */
    public static void deleteSearchRecord(String searchRecord) {
        ContentValues values = new ContentValues();
        values.put("searchrecord", searchRecord);
        String whereClause = "searchrecord =? ";
        String[] whereArgs = {searchRecord};
        deleteRows("search_record_table", whereClause, whereArgs);
    }

    public static void clearSearchRecords() {
        deleteRows("search_record_table", null, null);
    }

    /**
     * 获取最近的搜索记录
     */
    public static ArrayList<String> getSearchRecords(int number) {
        ArrayList<String> records = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        // The count goes straight into the SQL text; number 10 yields the ten rows with the
        // highest _id, 0 returns nothing, and SQLite treats a negative limit as no limit.
        String selection = "SELECT\tsearchrecord  FROM " + "search_record_table" + " order by _id desc limit " + number;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, null);
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
            return records;
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        // On failure the list holds whatever rows were read before the error, possibly none.
        return records;
    }
}
