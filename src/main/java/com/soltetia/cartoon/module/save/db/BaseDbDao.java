/*
 * Static helpers shared by the SQLite daos: they obtain the database from the BaseDao singleton
 * and hand it back through release(). Each write helper runs one delete, insert or update between
 * those two calls. The read methods of subclasses follow the same open-then-release pairing around
 * their cursors.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.module.save.db2.BaseDao;

/**
 * Base of the static daos on the older SQLite database: each method opens the shared database and
 * closes it (releases its use) in its finally block.
 */
public class BaseDbDao {

    protected static SQLiteDatabase openDatabase() {
        return BaseDao.getInstance().openDatabase();
    }

    protected static SQLiteDatabase getDatabase() {
        // Makes the same call as openDatabase. Subclasses use this name before raw queries and
        // must still call closeDatabase in a finally block.
        return BaseDao.getInstance().openDatabase();
    }

    protected static void closeDatabase() {
        BaseDao.getInstance().release();
    }

    protected static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    protected static int deleteRows(String table, String whereClause, String[] whereArgs) {
        // The finally block releases the database even when the operation throws; the exception
        // itself still reaches the caller.
        try {
            return openDatabase().delete(table, whereClause, whereArgs);
        } finally {
            closeDatabase();
        }
    }

    protected static long insertRow(String table, String nullColumnHack, ContentValues values) {
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
            // inserted.
            return openDatabase().insert(table, nullColumnHack, values);
        } finally {
            closeDatabase();
        }
    }

    protected static int updateRows(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return openDatabase().update(table, values, whereClause, whereArgs);
        } finally {
            closeDatabase();
        }
    }
}
