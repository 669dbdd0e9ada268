/*
 * Maps X18CookieRecord objects to x18_cookie_table, which holds userid, cartoonid and vulgar as
 * ints and time as a long, all required, under an autoincrement _id. Binding, reading and the
 * Properties ordinals use the same column order, and the id SQLite assigns on insert is copied
 * into the entity.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.X18CookieRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "x18_cookie_table".
*/
public class X18CookieTableBeanDao extends AbstractDao<X18CookieRecord, Long> {

    public static final String TABLENAME = "x18_cookie_table";

    /**
     * Properties of entity X18CookieRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index counted from offset, and the bind index is the ordinal
         * plus one. Time is the only long among the values.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Cartoonid = new Property(2, int.class, "cartoonid", false, "CARTOONID");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Vulgar = new Property(4, int.class, "vulgar", false, "VULGAR");
    }


    public X18CookieTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    public X18CookieTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every value column is NOT NULL because all four fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"x18_cookie_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"CARTOONID\" INTEGER NOT NULL ," + // 2: cartoonid
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"VULGAR\" INTEGER NOT NULL );"); // 4: vulgar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"x18_cookie_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, X18CookieRecord entity) {
        // Clearing first keeps a reused statement from carrying over the previous entity's id when
        // this one has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());
        // time is bound and later read as a long, so values beyond the int range keep their full
        // width.
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getVulgar());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, X18CookieRecord entity) {
        // Must match the DatabaseStatement overload position for position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getVulgar());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a null _id; offset shifts all indexes when the cursor holds other
        // columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public X18CookieRecord readEntity(Cursor cursor, int offset) {
        // Read order follows the table: getLong for time and getInt for the others, with no null
        // checks on columns declared NOT NULL.
        X18CookieRecord entity = new X18CookieRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // cartoonid
            cursor.getLong(offset + 3), // time
            cursor.getInt(offset + 4) // vulgar
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, X18CookieRecord entity, int offset) {
        // Refills an existing record from the cursor in the same order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setCartoonid(cursor.getInt(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setVulgar(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(X18CookieRecord entity, long rowId) {
        // Example: inserting into an empty table without an id gives rowId 1, which becomes the
        // entity's id and its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(X18CookieRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(X18CookieRecord entity) {
        // Needs a non-null entity, unlike getKey; returns true once an id is set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
