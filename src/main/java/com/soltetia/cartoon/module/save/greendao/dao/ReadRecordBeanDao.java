/*
 * Maps ReadRecordBean objects to rows of classify_list_table and back for greenDAO. Statement
 * binding, cursor reading and key handling all follow one column order: _id, LISTLABEL,
 * LISTLABELID, LISTSORT, LISTJSON. The Properties ordinals and createTable use the same order, so
 * changing one of them means changing all. An entity inserted without an id gets its row id
 * written back through updateKeyAfterInsert.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.ReadRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "classify_list_table".
*/
public class ReadRecordBeanDao extends AbstractDao<ReadRecordBean, Long> {

    public static final String TABLENAME = "classify_list_table";

    /**
     * Properties of entity ReadRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary key flag and column
         * name. Field and column names differ here, so a query on pageIndex, for example, runs
         * against LISTLABEL. The ordinal is also the cursor column index relative to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PageIndex = new Property(1, int.class, "pageIndex", false, "LISTLABEL");
        public final static Property SectionId = new Property(2, int.class, "sectionId", false, "LISTLABELID");
        public final static Property Count = new Property(3, int.class, "count", false, "LISTSORT");
        public final static Property Text = new Property(4, String.class, "text", false, "LISTJSON");
    }


    public ReadRecordBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ReadRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "classify_list_table". LISTLABEL, LISTLABELID and LISTSORT are NOT NULL because their
        // fields are primitive ints, while LISTJSON stays nullable like the String field.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"classify_list_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LISTLABEL\" INTEGER NOT NULL ," + // 1: pageIndex
                "\"LISTLABELID\" INTEGER NOT NULL ," + // 2: sectionId
                "\"LISTSORT\" INTEGER NOT NULL ," + // 3: count
                "\"LISTJSON\" TEXT);"); // 4: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"classify_list_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadRecordBean entity) {
        // greenDAO can reuse this statement for the next entity, so bindings are cleared first. A
        // null id or text then binds as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and the AUTOINCREMENT key assigns the next unused id
        // on insert. Parameter indexes are one above the Property ordinals.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPageIndex());
        stmt.bindLong(3, entity.getSectionId());
        stmt.bindLong(4, entity.getCount());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadRecordBean entity) {
        // Binds the same five positions as the DatabaseStatement overload above; the two overloads
        // must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPageIndex());
        stmt.bindLong(3, entity.getSectionId());
        stmt.bindLong(4, entity.getCount());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query; a null
        // _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReadRecordBean readEntity(Cursor cursor, int offset) {
        // The int columns are read without a null check because the table declares them NOT NULL;
        // only id and text can come back null.
        ReadRecordBean entity = new ReadRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pageIndex
            cursor.getInt(offset + 2), // sectionId
            cursor.getInt(offset + 3), // count
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // text
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReadRecordBean entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPageIndex(cursor.getInt(offset + 1));
        entity.setSectionId(cursor.getInt(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReadRecordBean entity, long rowId) {
        // rowId is the id SQLite assigned. Example: the first row inserted into an empty table
        // gets 1, which is stored in the entity and returned as the key for the identity scope.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReadRecordBean entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadRecordBean entity) {
        // Unlike getKey, this dereferences entity, so it must not be null. An entity not yet
        // inserted returns false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
