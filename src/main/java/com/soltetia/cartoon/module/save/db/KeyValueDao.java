/*
 * Stores string values in str_table under a pair made of an integer category key and a string id,
 * with a time column saved alongside. Saving replaces a pair by deleting any existing row before
 * inserting, so one row per pair is kept. Reads return the first matching value, or every id and
 * value in a category. Deletes drop one pair or a whole category. Each method closes the database
 * in finally, except the save, which releases through the BaseDao singleton instead.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.module.save.db2.BaseDao;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyValueDao extends BaseDbDao {


    /**
     * 新保存关键字值
     */
    public static void saveKeyValue(String value, int key, String id, String time) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        values.put("strid", id);
        values.put("time", time);
        String whereClause = "key = ? AND strid =?";
        String[] whereArgs = {String.valueOf(key), String.valueOf(id)};
        SQLiteDatabase db = getDatabase();
        try {
            // Deleting first keeps a single row per key and id; the delete and the insert run as
            // two separate statements, without a transaction.
            db.delete("str_table", whereClause, whereArgs);
            db.insert("str_table", null, values);
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            BaseDao.getInstance().release();
        }
    }


    public static String getValue(int key, String id) {
        // Stays empty when no row matches; when several rows match, only the first row's value is
        // read.
        String result = "";
        String selection = "SELECT\t * FROM " + "str_table" + " WHERE " + "key" + " = ? AND strid =?";
        String[] selectionArgs = {String.valueOf(key), String.valueOf(id)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, selectionArgs);
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndexOrThrow("value"));
            }
            return result;
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        // Reached only when the query throws, so a failure and a missing row both give an empty
        // string.
        return "";
    }


    public static ArrayList<HashMap<String, String>> getAllKeyValues(int key) {
        ArrayList<HashMap<String, String>> result = new ArrayList<>();
        String selection = "SELECT\t * FROM " + "str_table" + " WHERE key = ? ";
        String[] selectionArgs = {String.valueOf(key)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, selectionArgs);
            while (cursor.moveToNext()) {
                HashMap<String, String> keyvalue = new HashMap<>();
                // The map's "key" entry holds the row's strid, not the integer category: a row
                // with key 3, strid "42" and value "x" becomes {key=42, value=x}.
                keyvalue.put("key", cursor.getString(cursor.getColumnIndexOrThrow("strid")));
                keyvalue.put("value", cursor.getString(cursor.getColumnIndexOrThrow("value")));
                result.add(keyvalue);
            }
            return result;
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        // Null signals a failed query, while a category with no rows gives an empty list.
        return null;
    }

    public static void deleteKeyValue(int key, String id) {
        String whereClause = "key = ? AND strid =?";
        String[] whereArgs = {String.valueOf(key), String.valueOf(id)};
        SQLiteDatabase db = getDatabase();
        try {
            db.delete("str_table", whereClause, whereArgs);
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeDatabase();
        }
    }

    public static void deleteKeyValues(int key) {
        String whereClause = "key = ? ";
        String[] whereArgs = {String.valueOf(key)};
        SQLiteDatabase db = getDatabase();
        try {
            // Removes every row in the category, whatever its strid.
            db.delete("str_table", whereClause, whereArgs);
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeDatabase();
        }
    }
}
