/*
 * Sets up the greenDAO schema for fourteen tables and hands out sessions over one database. The
 * constructor registers each DAO class into the inherited config map, and newSession passes that
 * map to DaoSession, which builds the DAO objects from it. The open helpers run createAllTables
 * when the database is first created. DevOpenHelper runs dropAllTables and then onCreate when the
 * file's stored version is lower than SCHEMA_VERSION. newDevSession chains these steps: it opens a
 * writable database through DevOpenHelper, wraps it in a DaoMaster, then opens a session with a
 * session-wide identity scope.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 * The application opens it once and keeps the session: ManhuarenApplication.getDaoSession() returns
 * {@code DaoMaster.newDevSession(context, DaoMaster.DB_NAME)}, made on first use.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both OpenHelper constructors and to AbstractDaoMaster. When an existing database
     * file records a lower version, DevOpenHelper.onUpgrade runs and drops and recreates every
     * table, so raising this from 1 to 2 empties all fourteen tables on the next open.
     */
    public static final int SCHEMA_VERSION = 1;
    /** The file of the greenDAO database, apart from the older tables of module/save/db2. */
    public static final String DB_NAME = "manhuaren_green.db";

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each statement is a plain CREATE TABLE, which fails if the table
        // already exists, so onCreate relies on this running only against a fresh database. With
        // true the same call can be repeated without error on existing tables.
        CacheTableBeanDao.createTable(db, ifNotExists);
        ClickSectionTableBeanDao.createTable(db, ifNotExists);
        CollectListTableBeanDao.createTable(db, ifNotExists);
        CollectTableBeanDao.createTable(db, ifNotExists);
        GameDownloadBeanDao.createTable(db, ifNotExists);
        HadReadTableBeanDao.createTable(db, ifNotExists);
        HistoryTableBeanDao.createTable(db, ifNotExists);
        JsonTableBeanDao.createTable(db, ifNotExists);
        OfflineCartoonTableBeanDao.createTable(db, ifNotExists);
        ReadRecordBeanDao.createTable(db, ifNotExists);
        RecentlyReadTableBeanDao.createTable(db, ifNotExists);
        SearchRecordTableBeanDao.createTable(db, ifNotExists);
        SectionReadCountTableBeanDao.createTable(db, ifNotExists);
        X18CookieTableBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true, which onUpgrade passes, lets the drops run even when some tables were
        // never created. With false a missing table makes execSQL throw, and the tables after it
        // in this list are left in place.
        CacheTableBeanDao.dropTable(db, ifExists);
        ClickSectionTableBeanDao.dropTable(db, ifExists);
        CollectListTableBeanDao.dropTable(db, ifExists);
        CollectTableBeanDao.dropTable(db, ifExists);
        GameDownloadBeanDao.dropTable(db, ifExists);
        HadReadTableBeanDao.dropTable(db, ifExists);
        HistoryTableBeanDao.dropTable(db, ifExists);
        JsonTableBeanDao.dropTable(db, ifExists);
        OfflineCartoonTableBeanDao.dropTable(db, ifExists);
        ReadRecordBeanDao.dropTable(db, ifExists);
        RecentlyReadTableBeanDao.dropTable(db, ifExists);
        SearchRecordTableBeanDao.dropTable(db, ifExists);
        SectionReadCountTableBeanDao.dropTable(db, ifExists);
        X18CookieTableBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new DevOpenHelper and opens the file for writing, creating or
        // upgrading the schema at this point if needed. The helper is not kept, so callers hold on
        // to the returned session rather than calling this repeatedly.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase, so both constructors end in
        // the Database-based one.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The super call must come first. Each registerDaoClass then adds a DaoConfig keyed by the
        // DAO class to daoConfigMap, and DaoSession looks up every one of the fourteen by that
        // key, so a DAO left out here makes session construction fail with a NullPointerException
        // on clone().
        super(db, SCHEMA_VERSION);
        registerDaoClass(CacheTableBeanDao.class);
        registerDaoClass(ClickSectionTableBeanDao.class);
        registerDaoClass(CollectListTableBeanDao.class);
        registerDaoClass(CollectTableBeanDao.class);
        registerDaoClass(GameDownloadBeanDao.class);
        registerDaoClass(HadReadTableBeanDao.class);
        registerDaoClass(HistoryTableBeanDao.class);
        registerDaoClass(JsonTableBeanDao.class);
        registerDaoClass(OfflineCartoonTableBeanDao.class);
        registerDaoClass(ReadRecordBeanDao.class);
        registerDaoClass(RecentlyReadTableBeanDao.class);
        registerDaoClass(SearchRecordTableBeanDao.class);
        registerDaoClass(SectionReadCountTableBeanDao.class);
        registerDaoClass(X18CookieTableBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities loaded through this session's DAOs by key, so loading the
        // same row twice returns the same object while it stays in the scope, for example until
        // DaoSession.clear() runs.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope, for example IdentityScopeType.None to have every load
        // build a new object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The helper compares the version given here with the one stored in the file to decide
            // between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because onCreate runs only for a database with no tables yet;
            // DevOpenHelper.onUpgrade also calls it, right after dropping every table.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come before onCreate, whose plain CREATE TABLE statements would fail
            // on tables that still exist. Example: a file at version 1 opened with SCHEMA_VERSION
            // 2 gets oldVersion 1 and newVersion 2, and all stored rows are discarded.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
