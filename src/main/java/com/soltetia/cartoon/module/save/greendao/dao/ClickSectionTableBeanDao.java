/*
 * Maps ClickSectionRecord objects to and from the SQLite table click_section_table using
 * greenDAO's AbstractDao. createTable and dropTable manage the four-column schema. bindValues
 * fills a statement from an entity and readEntity reads an entity back from a cursor.
 * updateKeyAfterInsert stores the generated rowid in the entity. The Property ordinals, the
 * statement indexes (ordinal + 1) and the cursor offsets must keep the same column order.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.ClickSectionRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "click_section_table".
*/
public class ClickSectionTableBeanDao extends AbstractDao<ClickSectionRecord, Long> {

    public static final String TABLENAME = "click_section_table";

    /**
     * Properties of entity ClickSectionRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps id to the primary-key column _id; Sectionclicktime at ordinal 3 is bound
         * at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mangaid = new Property(1, int.class, "mangaid", false, "MANGAID");
        public final static Property Sectionid = new Property(2, int.class, "sectionid", false, "SECTIONID");
        public final static Property Sectionclicktime = new Property(3, String.class, "sectionclicktime", false, "SECTIONCLICKTIME");
    }


    public ClickSectionTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ClickSectionTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Makes creation a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The click time is stored as TEXT and may be NULL; mangaid and sectionid are NOT NULL,
        // matching the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"click_section_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MANGAID\" INTEGER NOT NULL ," + // 1: mangaid
                "\"SECTIONID\" INTEGER NOT NULL ," + // 2: sectionid
                "\"SECTIONCLICKTIME\" TEXT);"); // 3: sectionclicktime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing on a database without this table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"click_section_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClickSectionRecord entity) {
        // Clears the values left by the previous row; otherwise a null click time would reuse the
        // old text instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite choose the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMangaid());
        stmt.bindLong(3, entity.getSectionid());
 
        String sectionclicktime = entity.getSectionclicktime();
        // A null click time is not bound, so the column gets NULL.
        if (sectionclicktime != null) {
            stmt.bindString(4, sectionclicktime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClickSectionRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMangaid());
        stmt.bindLong(3, entity.getSectionid());
 
        String sectionclicktime = entity.getSectionclicktime();
        if (sectionclicktime != null) {
            stmt.bindString(4, sectionclicktime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ClickSectionRecord readEntity(Cursor cursor, int offset) {
        // Reads columns relative to offset. With offset 2, for example, id comes from column 2 and
        // sectionclicktime from column 5. The two int columns need no null check because they are
        // NOT NULL.
        ClickSectionRecord entity = new ClickSectionRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mangaid
            cursor.getInt(offset + 2), // sectionid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sectionclicktime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClickSectionRecord entity, int offset) {
        // Overwrites every field of the given instance from the cursor row, in the same column
        // order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMangaid(cursor.getInt(offset + 1));
        entity.setSectionid(cursor.getInt(offset + 2));
        entity.setSectionclicktime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClickSectionRecord entity, long rowId) {
        // Writes the rowid into the entity so later calls to getKey return it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClickSectionRecord entity) {
        // Null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClickSectionRecord entity) {
        // Calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update and refresh ClickSectionRecord rows in place.
        return true;
    }
    
}
