/*
 * Stores CollectTableBean objects in the SQLite table collect_table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, and the two bindValues overloads write
 * an entity's 18 fields to statement parameters 1 to 18. readKey and the readEntity overloads
 * rebuild or refill an object from a cursor row. Column positions are shared through the ordinals
 * in Properties and must agree in every method, and updateKeyAfterInsert stores the row id that an
 * insert produces.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.CollectTableBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "collect_table".
*/
public class CollectTableBeanDao extends AbstractDao<CollectTableBean, Long> {

    /**
     * Must stay equal to the quoted table name in the CREATE TABLE and DROP TABLE statements
     * below.
     */
    public static final String TABLENAME = "collect_table";

    /**
     * Properties of entity CollectTableBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The ordinal of each Property is its column's position: the bind index is ordinal + 1 and
         * the cursor column is offset + ordinal. For example, Mangahidereason has ordinal 12, is
         * bound at parameter 13 and is read at offset + 12. _id is the only primary key and is a
         * boxed Long, so a bean not yet stored can hold null.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * int and long properties map to INTEGER NOT NULL columns, and String properties map to
         * nullable TEXT columns.
         */
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Mangaid = new Property(2, int.class, "mangaid", false, "MANGAID");
        public final static Property Manganame = new Property(3, String.class, "manganame", false, "MANGANAME");
        public final static Property Isnewest = new Property(4, int.class, "isnewest", false, "ISNEWEST");
        public final static Property Mangapic = new Property(5, String.class, "mangapic", false, "MANGAPIC");
        public final static Property Section = new Property(6, String.class, "section", false, "SECTION");
        public final static Property Sectiontitle = new Property(7, String.class, "sectiontitle", false, "SECTIONTITLE");
        public final static Property IsSerialize = new Property(8, int.class, "isSerialize", false, "IS_SERIALIZE");
        public final static Property Chaptertype = new Property(9, int.class, "chaptertype", false, "CHAPTERTYPE");
        /**
         * Sync_time, Update_time and SortTimestamp are Java longs stored as INTEGER, so they sort
         * numerically and can hold values beyond the int range.
         */
        public final static Property Sync_time = new Property(10, long.class, "sync_time", false, "SYNC_TIME");
        public final static Property Update_time = new Property(11, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Mangahidereason = new Property(12, String.class, "mangahidereason", false, "MANGAHIDEREASON");
        public final static Property Iscollect = new Property(13, int.class, "iscollect", false, "ISCOLLECT");
        public final static Property Iscache = new Property(14, int.class, "iscache", false, "ISCACHE");
        public final static Property Isshowmoment = new Property(15, int.class, "isshowmoment", false, "ISSHOWMOMENT");
        public final static Property SortTimestamp = new Property(16, long.class, "sortTimestamp", false, "SORT_TIMESTAMP");
        public final static Property Isover = new Property(17, int.class, "isover", false, "ISOVER");
    }


    public CollectTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession to AbstractDao together with the config.
     */
    public CollectTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is; with false, creating it again
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties ordinals, the bindValues indexes and the
        // readEntity offsets. AUTOINCREMENT lets SQLite choose _id when it is bound as NULL and
        // keeps deleted ids from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"collect_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"MANGAID\" INTEGER NOT NULL ," + // 2: mangaid
                "\"MANGANAME\" TEXT," + // 3: manganame
                "\"ISNEWEST\" INTEGER NOT NULL ," + // 4: isnewest
                "\"MANGAPIC\" TEXT," + // 5: mangapic
                "\"SECTION\" TEXT," + // 6: section
                "\"SECTIONTITLE\" TEXT," + // 7: sectiontitle
                "\"IS_SERIALIZE\" INTEGER NOT NULL ," + // 8: isSerialize
                "\"CHAPTERTYPE\" INTEGER NOT NULL ," + // 9: chaptertype
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 10: sync_time
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 11: update_time
                "\"MANGAHIDEREASON\" TEXT," + // 12: mangahidereason
                "\"ISCOLLECT\" INTEGER NOT NULL ," + // 13: iscollect
                "\"ISCACHE\" INTEGER NOT NULL ," + // 14: iscache
                "\"ISSHOWMOMENT\" INTEGER NOT NULL ," + // 15: isshowmoment
                "\"SORT_TIMESTAMP\" INTEGER NOT NULL ," + // 16: sortTimestamp
                "\"ISOVER\" INTEGER NOT NULL );"); // 17: isover
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collect_table\"";
        db.execSQL(sql);
    }

    /**
     * Writes the bean into parameters 1 to 18 in column order. clearBindings resets values left on
     * a reused statement, so any null string that is skipped below becomes NULL rather than the
     * previous bean's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectTableBean entity) {
        stmt.clearBindings();
 
        // A null _id is left unbound, which means NULL, so SQLite assigns the key on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // int fields are widened by bindLong and always bound, as their columns are NOT NULL.
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getMangaid());
 
        // Skipped when null, leaving the TEXT column NULL; manganame, mangapic, section,
        // sectiontitle and mangahidereason all follow this pattern.
        String manganame = entity.getManganame();
        if (manganame != null) {
            stmt.bindString(4, manganame);
        }
        stmt.bindLong(5, entity.getIsnewest());
 
        String mangapic = entity.getMangapic();
        if (mangapic != null) {
            stmt.bindString(6, mangapic);
        }
 
        String section = entity.getSection();
        if (section != null) {
            stmt.bindString(7, section);
        }
 
        String sectiontitle = entity.getSectiontitle();
        if (sectiontitle != null) {
            stmt.bindString(8, sectiontitle);
        }
        stmt.bindLong(9, entity.getIsSerialize());
        stmt.bindLong(10, entity.getChaptertype());
        // The long fields are bound as they are, without narrowing.
        stmt.bindLong(11, entity.getSync_time());
        stmt.bindLong(12, entity.getUpdate_time());
 
        String mangahidereason = entity.getMangahidereason();
        if (mangahidereason != null) {
            stmt.bindString(13, mangahidereason);
        }
        stmt.bindLong(14, entity.getIscollect());
        stmt.bindLong(15, entity.getIscache());
        stmt.bindLong(16, entity.getIsshowmoment());
        stmt.bindLong(17, entity.getSortTimestamp());
        // isover is the last column, parameter 18. A new column needs parameter 19 in both
        // overloads, offset + 18 in both readEntity methods, and ordinal 18 in Properties.
        stmt.bindLong(18, entity.getIsover());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any change to one must
     * be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectTableBean entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getMangaid());
 
        String manganame = entity.getManganame();
        if (manganame != null) {
            stmt.bindString(4, manganame);
        }
        stmt.bindLong(5, entity.getIsnewest());
 
        String mangapic = entity.getMangapic();
        if (mangapic != null) {
            stmt.bindString(6, mangapic);
        }
 
        String section = entity.getSection();
        if (section != null) {
            stmt.bindString(7, section);
        }
 
        String sectiontitle = entity.getSectiontitle();
        if (sectiontitle != null) {
            stmt.bindString(8, sectiontitle);
        }
        stmt.bindLong(9, entity.getIsSerialize());
        stmt.bindLong(10, entity.getChaptertype());
        stmt.bindLong(11, entity.getSync_time());
        stmt.bindLong(12, entity.getUpdate_time());
 
        String mangahidereason = entity.getMangahidereason();
        if (mangahidereason != null) {
            stmt.bindString(13, mangahidereason);
        }
        stmt.bindLong(14, entity.getIscollect());
        stmt.bindLong(15, entity.getIscache());
        stmt.bindLong(16, entity.getIsshowmoment());
        stmt.bindLong(17, entity.getSortTimestamp());
        stmt.bindLong(18, entity.getIsover());
    }

    /**
     * Returns the key from the first column of the bean's block, or null when that column is NULL;
     * the offset allows the block to start partway through a wider row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CollectTableBean readEntity(Cursor cursor, int offset) {
        // Passes columns offset + 0 through offset + 17 to the constructor by position, so the
        // constructor's parameter order must follow Properties. Only _id and the TEXT columns are
        // null-checked. The three timestamp-style columns are read with getLong, so values larger
        // than an int survive; for example, sortTimestamp comes from offset + 16.
        CollectTableBean entity = new CollectTableBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // mangaid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // manganame
            cursor.getInt(offset + 4), // isnewest
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mangapic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // section
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sectiontitle
            cursor.getInt(offset + 8), // isSerialize
            cursor.getInt(offset + 9), // chaptertype
            cursor.getLong(offset + 10), // sync_time
            cursor.getLong(offset + 11), // update_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mangahidereason
            cursor.getInt(offset + 13), // iscollect
            cursor.getInt(offset + 14), // iscache
            cursor.getInt(offset + 15), // isshowmoment
            cursor.getLong(offset + 16), // sortTimestamp
            cursor.getInt(offset + 17) // isover
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollectTableBean entity, int offset) {
        // Refills an existing bean from the row, using the same positions as the constructing
        // overload.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setMangaid(cursor.getInt(offset + 2));
        entity.setManganame(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsnewest(cursor.getInt(offset + 4));
        entity.setMangapic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSection(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSectiontitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsSerialize(cursor.getInt(offset + 8));
        entity.setChaptertype(cursor.getInt(offset + 9));
        entity.setSync_time(cursor.getLong(offset + 10));
        entity.setUpdate_time(cursor.getLong(offset + 11));
        entity.setMangahidereason(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIscollect(cursor.getInt(offset + 13));
        entity.setIscache(cursor.getInt(offset + 14));
        entity.setIsshowmoment(cursor.getInt(offset + 15));
        entity.setSortTimestamp(cursor.getLong(offset + 16));
        entity.setIsover(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CollectTableBean entity, long rowId) {
        // Copies the row id of the new row into _id, so later updates and deletes of this object
        // target that row; an insert that returns rowId 12 leaves the bean with _id 12.
        entity.set_id(Long.valueOf(rowId));
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CollectTableBean entity) {
        // Returns null for a null entity; hasKey below calls get_id directly, so it needs a
        // non-null argument.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CollectTableBean entity) {
        // False for a bean that is not yet stored and has a null _id.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing beans can be refilled in place through
        // the three-argument readEntity.
        return true;
    }
    
}
