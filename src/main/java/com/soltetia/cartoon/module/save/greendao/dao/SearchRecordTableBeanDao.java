/*
 * Maps SearchRecordTableBean objects to rows of search_record_table, which has an autoincrement
 * _id, a nullable SEARCHRECORD text and a required TIME number. Binding, reading and Properties
 * share the column order _id, SEARCHRECORD, TIME, and an id created on insert is copied back into
 * the entity.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.SearchRecordTableBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "search_record_table".
*/
public class SearchRecordTableBeanDao extends AbstractDao<SearchRecordTableBean, Long> {

    public static final String TABLENAME = "search_record_table";

    /**
     * Properties of entity SearchRecordTableBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Field and column names match here, apart from id, which is stored as _id. The ordinal is
         * the cursor column index relative to offset, and the bind index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Searchrecord = new Property(1, String.class, "searchrecord", false, "SEARCHRECORD");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }


    public SearchRecordTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SearchRecordTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME is NOT NULL because its field is a primitive long; SEARCHRECORD may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"search_record_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCHRECORD\" TEXT," + // 1: searchrecord
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"search_record_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecordTableBean entity) {
        // Clearing matters because searchrecord is bound only when non-null; a reused statement
        // would otherwise keep the previous entity's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchrecord = entity.getSearchrecord();
        if (searchrecord != null) {
            stmt.bindString(2, searchrecord);
        }
        // Bound whatever its value, so a time of 0 is stored as 0, not NULL.
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecordTableBean entity) {
        // Keeps the same positions as the DatabaseStatement overload; the two must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchrecord = entity.getSearchrecord();
        if (searchrecord != null) {
            stmt.bindString(2, searchrecord);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A null _id gives a null key; offset shifts every column index.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchRecordTableBean readEntity(Cursor cursor, int offset) {
        // Only the time column is read without a null check, matching its NOT NULL declaration.
        SearchRecordTableBean entity = new SearchRecordTableBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchrecord
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchRecordTableBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchrecord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchRecordTableBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete by key
        // finds the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchRecordTableBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchRecordTableBean entity) {
        // Requires a non-null entity. false means the entity was never inserted or its id was set
        // to null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
