/*
 * Stores CollectListRecord objects in the SQLite table collect_list_table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads copy an
 * entity's 21 fields into statement parameters 1 to 21 for inserts and updates. readKey and the
 * two readEntity overloads turn a cursor row back into a key or an object. All of them rely on one
 * column order, given by the ordinals in Properties, so adding or moving a column means changing
 * every one of them together; after an insert, updateKeyAfterInsert writes the new row id back
 * into the entity.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.CollectListRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "collect_list_table".
*/
public class CollectListTableBeanDao extends AbstractDao<CollectListRecord, Long> {
    /**
     * Must stay equal to the quoted table name in the CREATE TABLE and DROP TABLE statements
     * below.
     */
    public static final String TABLENAME = "collect_list_table";

    /**
     * Properties of entity CollectListRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position, so the bind index is ordinal + 1 and the
         * cursor column is offset + ordinal; for example, Cartoonname has ordinal 3, is bound at
         * parameter 4 and is read at offset + 3. _id is the only primary key and is a boxed Long,
         * so a record not yet stored can hold null.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * int properties map to INTEGER NOT NULL columns and are bound and read without null
         * checks, while String properties map to nullable TEXT columns.
         */
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Cartoonid = new Property(2, int.class, "cartoonid", false, "CARTOONID");
        public final static Property Cartoonname = new Property(3, String.class, "cartoonname", false, "CARTOONNAME");
        public final static Property Isnewest = new Property(4, int.class, "isnewest", false, "ISNEWEST");
        public final static Property Readsection = new Property(5, String.class, "readsection", false, "READSECTION");
        public final static Property Readsectionid = new Property(6, int.class, "readsectionid", false, "READSECTIONID");
        public final static Property Readsectiontitle = new Property(7, String.class, "readsectiontitle", false, "READSECTIONTITLE");
        public final static Property Readsectionpage = new Property(8, int.class, "readsectionpage", false, "READSECTIONPAGE");
        public final static Property Readsectionapppage = new Property(9, int.class, "readsectionapppage", false, "READSECTIONAPPPAGE");
        public final static Property Cartoonpic = new Property(10, String.class, "cartoonpic", false, "CARTOONPIC");
        public final static Property Section = new Property(11, String.class, "section", false, "SECTION");
        public final static Property Sectiontitle = new Property(12, String.class, "sectiontitle", false, "SECTIONTITLE");
        public final static Property IsSerialize = new Property(13, int.class, "isSerialize", false, "IS_SERIALIZE");
        public final static Property Time = new Property(14, String.class, "time", false, "TIME");
        public final static Property Hot = new Property(15, int.class, "hot", false, "HOT");
        public final static Property Sort = new Property(16, int.class, "sort", false, "SORT");
        public final static Property Chaptertype = new Property(17, int.class, "chaptertype", false, "CHAPTERTYPE");
        /**
         * Sync_time and Update_time are TEXT here, so sorting by them orders the stored strings as
         * text, not as numbers.
         */
        public final static Property Sync_time = new Property(18, String.class, "sync_time", false, "SYNC_TIME");
        public final static Property Update_time = new Property(19, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Ordersort = new Property(20, int.class, "ordersort", false, "ORDERSORT");
    }


    public CollectListTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession to AbstractDao together with the config.
     */
    public CollectListTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the bind and read indexes.
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite picks the key when _id arrives
        // as NULL and does not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"collect_list_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"CARTOONID\" INTEGER NOT NULL ," + // 2: cartoonid
                "\"CARTOONNAME\" TEXT," + // 3: cartoonname
                "\"ISNEWEST\" INTEGER NOT NULL ," + // 4: isnewest
                "\"READSECTION\" TEXT," + // 5: readsection
                "\"READSECTIONID\" INTEGER NOT NULL ," + // 6: readsectionid
                "\"READSECTIONTITLE\" TEXT," + // 7: readsectiontitle
                "\"READSECTIONPAGE\" INTEGER NOT NULL ," + // 8: readsectionpage
                "\"READSECTIONAPPPAGE\" INTEGER NOT NULL ," + // 9: readsectionapppage
                "\"CARTOONPIC\" TEXT," + // 10: cartoonpic
                "\"SECTION\" TEXT," + // 11: section
                "\"SECTIONTITLE\" TEXT," + // 12: sectiontitle
                "\"IS_SERIALIZE\" INTEGER NOT NULL ," + // 13: isSerialize
                "\"TIME\" TEXT," + // 14: time
                "\"HOT\" INTEGER NOT NULL ," + // 15: hot
                "\"SORT\" INTEGER NOT NULL ," + // 16: sort
                "\"CHAPTERTYPE\" INTEGER NOT NULL ," + // 17: chaptertype
                "\"SYNC_TIME\" TEXT," + // 18: sync_time
                "\"UPDATE_TIME\" TEXT," + // 19: update_time
                "\"ORDERSORT\" INTEGER NOT NULL );"); // 20: ordersort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is missing fails, so pass true when the table
        // may not exist yet.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collect_list_table\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement in column order, with parameter n holding the column
     * whose ordinal is n - 1. clearBindings comes first because statements can be reused across
     * entities: without it, a null field would keep the previous entity's value instead of
     * becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectListRecord entity) {
        stmt.clearBindings();
 
        // A null _id leaves parameter 1 unbound, which SQLite treats as NULL, so the insert gets
        // its key from AUTOINCREMENT; a set _id writes the row under that exact key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // int fields are widened by bindLong and always bound, as their columns are NOT NULL.
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());
 
        // Nullable strings are skipped when null, so the TEXT column stores NULL; for example, a
        // record without cartoonname leaves parameter 4 NULL.
        String cartoonname = entity.getCartoonname();
        if (cartoonname != null) {
            stmt.bindString(4, cartoonname);
        }
        stmt.bindLong(5, entity.getIsnewest());
 
        String readsection = entity.getReadsection();
        if (readsection != null) {
            stmt.bindString(6, readsection);
        }
        stmt.bindLong(7, entity.getReadsectionid());
 
        String readsectiontitle = entity.getReadsectiontitle();
        if (readsectiontitle != null) {
            stmt.bindString(8, readsectiontitle);
        }
        stmt.bindLong(9, entity.getReadsectionpage());
        stmt.bindLong(10, entity.getReadsectionapppage());
 
        String cartoonpic = entity.getCartoonpic();
        if (cartoonpic != null) {
            stmt.bindString(11, cartoonpic);
        }
 
        String section = entity.getSection();
        if (section != null) {
            stmt.bindString(12, section);
        }
 
        String sectiontitle = entity.getSectiontitle();
        if (sectiontitle != null) {
            stmt.bindString(13, sectiontitle);
        }
        stmt.bindLong(14, entity.getIsSerialize());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
        stmt.bindLong(16, entity.getHot());
        stmt.bindLong(17, entity.getSort());
        stmt.bindLong(18, entity.getChaptertype());
 
        String sync_time = entity.getSync_time();
        if (sync_time != null) {
            stmt.bindString(19, sync_time);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(20, update_time);
        }
        // ordersort is the last column, parameter 21. A column appended after it needs parameter
        // 22 here and in the SQLiteStatement overload, offset + 21 in both readEntity methods, and
        // ordinal 21 in Properties.
        stmt.bindLong(21, entity.getOrdersort());
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly. Both overloads must stay identical, or rows written through one
     * path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectListRecord entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());
 
        String cartoonname = entity.getCartoonname();
        if (cartoonname != null) {
            stmt.bindString(4, cartoonname);
        }
        stmt.bindLong(5, entity.getIsnewest());
 
        String readsection = entity.getReadsection();
        if (readsection != null) {
            stmt.bindString(6, readsection);
        }
        stmt.bindLong(7, entity.getReadsectionid());
 
        String readsectiontitle = entity.getReadsectiontitle();
        if (readsectiontitle != null) {
            stmt.bindString(8, readsectiontitle);
        }
        stmt.bindLong(9, entity.getReadsectionpage());
        stmt.bindLong(10, entity.getReadsectionapppage());
 
        String cartoonpic = entity.getCartoonpic();
        if (cartoonpic != null) {
            stmt.bindString(11, cartoonpic);
        }
 
        String section = entity.getSection();
        if (section != null) {
            stmt.bindString(12, section);
        }
 
        String sectiontitle = entity.getSectiontitle();
        if (sectiontitle != null) {
            stmt.bindString(13, sectiontitle);
        }
        stmt.bindLong(14, entity.getIsSerialize());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
        stmt.bindLong(16, entity.getHot());
        stmt.bindLong(17, entity.getSort());
        stmt.bindLong(18, entity.getChaptertype());
 
        String sync_time = entity.getSync_time();
        if (sync_time != null) {
            stmt.bindString(19, sync_time);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(20, update_time);
        }
        stmt.bindLong(21, entity.getOrdersort());
    }

    /**
     * Reads the key from the first column of the entity's block and returns null when that column
     * is NULL. The offset lets the block start partway through a wider cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CollectListRecord readEntity(Cursor cursor, int offset) {
        // Builds a new record from columns offset + 0 through offset + 20 and passes them to the
        // constructor by position, so the constructor's parameter order must match Properties.
        // With offset 0, cartoonid comes from column 2; with offset 5, it comes from column 7.
        // Only _id and the TEXT columns are null-checked, because the other columns are NOT NULL.
        CollectListRecord entity = new CollectListRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // cartoonid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cartoonname
            cursor.getInt(offset + 4), // isnewest
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // readsection
            cursor.getInt(offset + 6), // readsectionid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // readsectiontitle
            cursor.getInt(offset + 8), // readsectionpage
            cursor.getInt(offset + 9), // readsectionapppage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cartoonpic
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // section
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sectiontitle
            cursor.getInt(offset + 13), // isSerialize
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // time
            cursor.getInt(offset + 15), // hot
            cursor.getInt(offset + 16), // sort
            cursor.getInt(offset + 17), // chaptertype
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sync_time
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // update_time
            cursor.getInt(offset + 20) // ordersort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollectListRecord entity, int offset) {
        // Overwrites every field of an existing record from the row, using the same positions as
        // the readEntity overload that constructs a new record.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setCartoonid(cursor.getInt(offset + 2));
        entity.setCartoonname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsnewest(cursor.getInt(offset + 4));
        entity.setReadsection(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadsectionid(cursor.getInt(offset + 6));
        entity.setReadsectiontitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReadsectionpage(cursor.getInt(offset + 8));
        entity.setReadsectionapppage(cursor.getInt(offset + 9));
        entity.setCartoonpic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSection(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSectiontitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsSerialize(cursor.getInt(offset + 13));
        entity.setTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHot(cursor.getInt(offset + 15));
        entity.setSort(cursor.getInt(offset + 16));
        entity.setChaptertype(cursor.getInt(offset + 17));
        entity.setSync_time(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdate_time(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOrdersort(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CollectListRecord entity, long rowId) {
        // Receives the row id of the new row; storing it in _id makes later updates and deletes of
        // this object hit that row. For example, a record inserted with a null _id that gets rowId
        // 8 leaves with _id 8.
        entity.set_id(Long.valueOf(rowId));
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CollectListRecord entity) {
        // Returns null for a null entity; hasKey below calls get_id on its argument directly, so
        // it needs a non-null entity.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CollectListRecord entity) {
        // True once the record has been inserted or loaded, or its _id has been set by hand; a new
        // record with a null _id has no key yet.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that an existing object can be refilled in place
        // through the three-argument readEntity.
        return true;
    }
}
