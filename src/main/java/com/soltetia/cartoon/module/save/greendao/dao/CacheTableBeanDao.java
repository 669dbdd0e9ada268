/*
 * Maps CacheTableBean objects to and from the SQLite table cache_table through greenDAO's
 * AbstractDao. The static createTable and dropTable methods manage the schema. bindValues copies
 * an entity into an insert or update statement, readEntity rebuilds an entity from a cursor row,
 * and updateKeyAfterInsert writes the new rowid back into the entity. The Property ordinals, the
 * CREATE TABLE column order, the bind indexes (ordinal + 1) and the cursor offsets (offset +
 * ordinal) must agree. Changing one without the others shifts values into the wrong columns.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.CacheTableBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "cache_table".
*/
public class CacheTableBeanDao extends AbstractDao<CacheTableBean, Long> {

    public static final String TABLENAME = "cache_table";

    /**
     * Properties of entity CacheTableBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and maps property id to column _id; the
         * bind index is always ordinal + 1, so Jsonsavetime at ordinal 5 binds at index 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Jsontype = new Property(2, int.class, "jsontype", false, "JSONTYPE");
        public final static Property Jsonid = new Property(3, int.class, "jsonid", false, "JSONID");
        public final static Property Jsonvalue = new Property(4, String.class, "jsonvalue", false, "JSONVALUE");
        public final static Property Jsonsavetime = new Property(5, String.class, "jsonsavetime", false, "JSONSAVETIME");
    }


    public CacheTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CacheTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid. The int columns are NOT NULL because
        // the bean fields are primitives and can never be null, while the two text columns accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"cache_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"JSONTYPE\" INTEGER NOT NULL ," + // 2: jsontype
                "\"JSONID\" INTEGER NOT NULL ," + // 3: jsonid
                "\"JSONVALUE\" TEXT," + // 4: jsonvalue
                "\"JSONSAVETIME\" TEXT);"); // 5: jsonsavetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With IF EXISTS, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cache_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheTableBean entity) {
        // The statement is reused across rows, and null fields below are skipped rather than
        // bound. Without clearing, a skipped index would keep the previous row's value instead of
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite stores NULL in the rowid alias and assigns a fresh
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive ints are always bound, so a field never set is stored as 0.
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getJsontype());
        stmt.bindLong(4, entity.getJsonid());
 
        String jsonvalue = entity.getJsonvalue();
        // A null jsonvalue stays unbound and is stored as NULL.
        if (jsonvalue != null) {
            stmt.bindString(5, jsonvalue);
        }
 
        String jsonsavetime = entity.getJsonsavetime();
        if (jsonsavetime != null) {
            stmt.bindString(6, jsonsavetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheTableBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getJsontype());
        stmt.bindLong(4, entity.getJsonid());
 
        String jsonvalue = entity.getJsonvalue();
        if (jsonvalue != null) {
            stmt.bindString(5, jsonvalue);
        }
 
        String jsonsavetime = entity.getJsonsavetime();
        if (jsonsavetime != null) {
            stmt.bindString(6, jsonsavetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Maps a NULL key column to null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CacheTableBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. For example, with offset
        // 3, id is read from column 3 and jsonsavetime from column 8. The int columns skip isNull
        // checks because the schema declares them NOT NULL.
        CacheTableBean entity = new CacheTableBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // jsontype
            cursor.getInt(offset + 3), // jsonid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jsonvalue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // jsonsavetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CacheTableBean entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one, using the same
        // column positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setJsontype(cursor.getInt(offset + 2));
        entity.setJsonid(cursor.getInt(offset + 3));
        entity.setJsonvalue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJsonsavetime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CacheTableBean entity, long rowId) {
        // Stores the rowid from the insert in the entity, so getKey then finds it for later
        // updates or deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CacheTableBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CacheTableBean entity) {
        // Expects a non-null entity, since it calls getId without a null check.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update and refresh entities of this type in place.
        return true;
    }
    
}
