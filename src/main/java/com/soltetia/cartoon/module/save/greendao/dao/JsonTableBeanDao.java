/*
 * Maps JsonTableBean objects to rows of the SQLite table "json_table" through greenDAO, with the
 * same structure as the other DAO: schema helpers, two parallel bindValues overloads, cursor
 * readers and key handling. The five columns keep one order across Properties, createTable, the
 * bind indexes 1 to 5 and the cursor offsets 0 to 4. A null id is left unbound so SQLite assigns
 * it, and updateKeyAfterInsert then stores the new row id in the entity.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.JsonTableBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "json_table".
*/
public class JsonTableBeanDao extends AbstractDao<JsonTableBean, Long> {

    /**
     * The SQL strings in createTable and dropTable repeat this name literally rather than using
     * the constant.
     */
    public static final String TABLENAME = "json_table";

    /**
     * Properties of entity JsonTableBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset and one less than the bind index; for example,
         * Jsonsavetime is ordinal 3, bound at index 4 and read from offset + 3.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Jsonkey = new Property(1, int.class, "jsonkey", false, "JSONKEY");
        public final static Property Jsonid = new Property(2, int.class, "jsonid", false, "JSONID");
        public final static Property Jsonsavetime = new Property(3, String.class, "jsonsavetime", false, "JSONSAVETIME");
        public final static Property Jsonvalue = new Property(4, String.class, "jsonvalue", false, "JSONVALUE");
    }

    public JsonTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    public JsonTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // JSONKEY and JSONID are NOT NULL integers backed by primitive ints, while JSONSAVETIME
        // and JSONVALUE are nullable TEXT columns backed by Strings.
        db.execSQL("CREATE TABLE " + constraint + "\"json_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"JSONKEY\" INTEGER NOT NULL ," + // 1: jsonkey
                "\"JSONID\" INTEGER NOT NULL ," + // 2: jsonid
                "\"JSONSAVETIME\" TEXT," + // 3: jsonsavetime
                "\"JSONVALUE\" TEXT);"); // 4: jsonvalue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"json_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JsonTableBean entity) {
        // clearBindings makes every unbound parameter NULL, so a skipped null string or null id is
        // stored as NULL and not as a stale value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Index 2 (JSONKEY) comes from getJsonKey() and index 3 (JSONID) from getJsonId(); both
        // ints are widened for bindLong.
        stmt.bindLong(2, entity.getJsonKey());
        stmt.bindLong(3, entity.getJsonId());
 
        String jsonsavetime = entity.getSaveTime();
        if (jsonsavetime != null) {
            stmt.bindString(4, jsonsavetime);
        }
 
        String jsonvalue = entity.getValue();
        if (jsonvalue != null) {
            stmt.bindString(5, jsonvalue);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JsonTableBean entity) {
        // This SQLiteStatement overload must stay identical in mapping to the DatabaseStatement
        // one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getJsonKey());
        stmt.bindLong(3, entity.getJsonId());
 
        String jsonsavetime = entity.getSaveTime();
        if (jsonsavetime != null) {
            stmt.bindString(4, jsonsavetime);
        }
 
        String jsonvalue = entity.getValue();
        if (jsonvalue != null) {
            stmt.bindString(5, jsonvalue);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int columnOffset) {
        // columnOffset lets the key be read from a column block that does not start at 0; a NULL
        // column gives a null key.
        return cursor.isNull(columnOffset + 0) ? null : Long.valueOf(cursor.getLong(columnOffset + 0));
    }    

    /** @inheritdoc */
    @Override
    public JsonTableBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in column order, so they must follow the JsonTableBean
        // constructor's parameter order.
        JsonTableBean entity = new JsonTableBean(
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // _id
            cursor.getInt(offset + 1), // jsonkey
            cursor.getInt(offset + 2), // jsonid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jsonsavetime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // jsonvalue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JsonTableBean entity, int offset) {
        // This method refreshes an existing entity in place, using the same offsets as the
        // constructor form, so a row read this way matches what readEntity(cursor, offset) would
        // build.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setJsonKey(cursor.getInt(offset + 1));
        entity.setJsonId(cursor.getInt(offset + 2));
        entity.setSaveTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(JsonTableBean entity, long rowId) {
        // Storing the generated row id lets later key-based updates and deletes address the
        // inserted row.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JsonTableBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JsonTableBean entity) {
        // This method has no null check, so the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
