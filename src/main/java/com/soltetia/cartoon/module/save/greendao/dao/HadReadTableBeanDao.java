/*
 * Converts HadReadTableBean objects to and from rows of had_read_table, which holds an
 * auto-increment _id plus six int columns. It follows the same flow as the other DAO: createTable
 * and dropTable handle schema, bindValues writes parameters 1 to 7, readEntity reads offset to
 * offset+6, and the key methods link _id to the row id. Every non-key field is a primitive int, so
 * those columns are NOT NULL and always bound, and only _id can be null.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.HadReadTableBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "had_read_table".
 */
public class HadReadTableBeanDao extends AbstractDao<HadReadTableBean, Long> {

    /**
     * The table name is repeated as literals in createTable and dropTable, so all three must
     * change together.
     */
    public static final String TABLENAME = "had_read_table";

    /**
     * Properties of entity HadReadTableBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Each int property sits at the ordinal matching its CREATE TABLE position and its cursor
         * offset.
         */
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Cartoonid = new Property(2, int.class, "cartoonid", false, "CARTOONID");
        public final static Property Sectionid = new Property(3, int.class, "sectionid", false, "SECTIONID");
        public final static Property Appreadpage = new Property(4, int.class, "appreadpage", false, "APPREADPAGE");
        public final static Property Remotereadpage = new Property(5, int.class, "remotereadpage", false, "REMOTEREADPAGE");
        public final static Property Isread = new Property(6, int.class, "isread", false, "ISREAD");
    }


    public HadReadTableBeanDao(DaoConfig config) {
        super(config);
    }

    public HadReadTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation is skipped when the table already exists. With false,
        // SQLite raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All six data columns are NOT NULL because their bean fields are primitive ints.
        db.execSQL("CREATE TABLE " + constraint + "\"had_read_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"CARTOONID\" INTEGER NOT NULL ," + // 2: cartoonid
                "\"SECTIONID\" INTEGER NOT NULL ," + // 3: sectionid
                "\"APPREADPAGE\" INTEGER NOT NULL ," + // 4: appreadpage
                "\"REMOTEREADPAGE\" INTEGER NOT NULL ," + // 5: remotereadpage
                "\"ISREAD\" INTEGER NOT NULL );"); // 6: isread
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "had_read_table", so a missing table is not an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"had_read_table\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HadReadTableBean entity) {
        // Clearing resets parameter 1 to NULL when _id is null, so a reused statement does not
        // carry an old key into an insert.
        stmt.clearBindings();

        // A null _id leaves parameter 1 NULL, so SQLite assigns a new row id.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Int fields are bound unconditionally at ordinal + 1, e.g. userid, ordinal 1, goes to
        // parameter 2.
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());
        stmt.bindLong(4, entity.getSectionid());
        stmt.bindLong(5, entity.getAppreadpage());
        stmt.bindLong(6, entity.getRemotereadpage());
        stmt.bindLong(7, entity.getIsread());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HadReadTableBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so both bodies
        // must stay identical.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());
        stmt.bindLong(4, entity.getSectionid());
        stmt.bindLong(5, entity.getAppreadpage());
        stmt.bindLong(6, entity.getRemotereadpage());
        stmt.bindLong(7, entity.getIsread());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset, with SQL NULL mapped to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public HadReadTableBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Only _id is checked for NULL, because every
        // other column is NOT NULL.
        HadReadTableBean entity = new HadReadTableBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getInt(offset + 1), // userid
                cursor.getInt(offset + 2), // cartoonid
                cursor.getInt(offset + 3), // sectionid
                cursor.getInt(offset + 4), // appreadpage
                cursor.getInt(offset + 5), // remotereadpage
                cursor.getInt(offset + 6) // isread
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, HadReadTableBean entity, int offset) {
        // Refills an existing bean with the same mapping as the constructing readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setCartoonid(cursor.getInt(offset + 2));
        entity.setSectionid(cursor.getInt(offset + 3));
        entity.setAppreadpage(cursor.getInt(offset + 4));
        entity.setRemotereadpage(cursor.getInt(offset + 5));
        entity.setIsread(cursor.getInt(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(HadReadTableBean entity, long rowId) {
        // Writes the inserted row id back into the bean so later calls see it as keyed.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(HadReadTableBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(HadReadTableBean entity) {
        // Dereferences entity directly, so callers must pass a non-null bean.
        return entity.get_id() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class these beans can be updated after loading.
        return true;
    }

}
