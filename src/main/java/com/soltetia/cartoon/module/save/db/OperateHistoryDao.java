/*
 * Keeps one stored string per user, operation type and operation id in operate_history_table. Each
 * save replaces the existing string, and a read looks it up by the same three values. Writes go
 * through the base-class row helpers, while the read opens the database itself and closes it in
 * finally.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;

/**
 * 保存与用户相关的操作记录
 */
@Deprecated
public class OperateHistoryDao extends BaseDbDao {


    public static void saveOperateHistory(int userId, int operateId, int operateType, String operateValue) {
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("operatetype", operateType);
        values.put("operateid", operateId);
        values.put("operatevalue", operateValue);
        String whereClause = "userid = ? AND operatetype =? AND operateid =?";
        // Arguments follow the placeholder order in the clause, with the type before the id, which
        // differs from the order of the method parameters.
        String[] whereArgs = {String.valueOf(userId), String.valueOf(operateType), String.valueOf(operateId)};
        deleteRows("operate_history_table", whereClause, whereArgs);
        insertRow("operate_history_table", null, values);
    }

    public static String getOperateValue(int userId, int operateId, int operateType) {
        String result = "";
        String selection = "SELECT * FROM operate_history_table WHERE userid =? AND operatetype =? AND operateid =?";
        // Bound in placeholder order as well, so operateType comes before operateId even though
        // the signature lists the id first.
        String[] selectionArgs = {String.valueOf(userId), String.valueOf(operateType), String.valueOf(operateId)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, selectionArgs);
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndexOrThrow("operatevalue"));
            }
        } catch (Exception e) {
            // Any failure, such as a missing operatevalue column, returns an empty string, the
            // same result as having no matching row.
            result = "";
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return result;
    }
}
