package com.soltetia.cartoon.module.save.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * The app's older SQLite database (the tables of CartoonDbContract), shared by the static daos of
 * module/save/db. Each openDatabase is paired with a release; the database closes when the last
 * user releases it.
 */
public class BaseDao extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "manhuaren.db";
    public static final int DATABASE_VERSION = 1;

    private static BaseDao instance;
    private final Context context;
    private int openCount;
    private SQLiteDatabase database;

    private BaseDao(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized BaseDao getInstance() {
        // a new application (a new process) opens its own database
        if (instance == null || instance.context != ManhuarenApplication.getInstance()) {
            instance = new BaseDao(ManhuarenApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CartoonDbContract.ClassifyListTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.OfflineCartoonTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.HadReadTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.SearchRecordTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.CacheTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.ClickSectionTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.PaySectionTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.SectionReadCountTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.StrTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.X18CookieTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.OperateHistoryTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.JsonTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.CollectTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.TxtCollectTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.CollectListTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.HistoryTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.RecentlyReadTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.TxtHistoryTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.TxtSectionContentTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.TxtPaySectionTable.CREATE_TABLE_SQL);
        db.execSQL(CartoonDbContract.TxtClickSectionTable.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Opens (or shares) the writable database; pair each call with {@link #release()}. */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    /** Releases one user of the database, closing it when none is left. */
    public synchronized void release() {
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    /** The older database, for SaveDataBackup to copy its rows into the greenDAO session. */
    public SQLiteDatabase getDaoSession() {
        return openDatabase();
    }
}
