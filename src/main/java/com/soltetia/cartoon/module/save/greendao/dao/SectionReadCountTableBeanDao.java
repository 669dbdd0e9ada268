/*
 * Maps SectionReadCountRecord objects to section_read_count_table, whose rows hold three required
 * integers, USERID, MANGAID and SECTIONID, under an autoincrement _id. Binding, reading and
 * Properties all use that column order. The table has no UNIQUE constraint, so the same three
 * values inserted twice give two rows with different ids.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.SectionReadCountRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "section_read_count_table".
*/
public class SectionReadCountTableBeanDao extends AbstractDao<SectionReadCountRecord, Long> {

    public static final String TABLENAME = "section_read_count_table";

    /**
     * Properties of entity SectionReadCountRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals double as cursor column indexes counted from offset and sit one below the bind
         * parameter indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Mangaid = new Property(2, int.class, "mangaid", false, "MANGAID");
        public final static Property Sectionid = new Property(3, int.class, "sectionid", false, "SECTIONID");
    }


    public SectionReadCountTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SectionReadCountTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three value columns are NOT NULL, matching primitive int fields. Example:
        // ifNotExists false gives a plain CREATE TABLE "section_read_count_table" statement, which
        // fails if the table exists.
        db.execSQL("CREATE TABLE " + constraint + "\"section_read_count_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"MANGAID\" INTEGER NOT NULL ," + // 2: mangaid
                "\"SECTIONID\" INTEGER NOT NULL );"); // 3: sectionid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"section_read_count_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SectionReadCountRecord entity) {
        // The statement may be reused, so clearing first makes an absent id bind as NULL and lets
        // SQLite assign one on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The ints are widened to long for binding and come back through getInt when read.
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getMangaid());
        stmt.bindLong(4, entity.getSectionid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SectionReadCountRecord entity) {
        // Same bindings as the DatabaseStatement overload; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getMangaid());
        stmt.bindLong(4, entity.getSectionid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor; a null _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SectionReadCountRecord readEntity(Cursor cursor, int offset) {
        // There are no null checks on the int columns, which the schema declares NOT NULL.
        SectionReadCountRecord entity = new SectionReadCountRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // mangaid
            cursor.getInt(offset + 3) // sectionid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SectionReadCountRecord entity, int offset) {
        // Overwrites every field of an existing entity from the cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setMangaid(cursor.getInt(offset + 2));
        entity.setSectionid(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SectionReadCountRecord entity, long rowId) {
        // Stores the assigned row id. Example: once rows with ids up to 12 have been inserted, the
        // next insert without an id gets 13 even if row 12 was deleted, because of AUTOINCREMENT.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SectionReadCountRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SectionReadCountRecord entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
