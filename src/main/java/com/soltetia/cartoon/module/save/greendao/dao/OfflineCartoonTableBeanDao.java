/*
 * Maps OfflineCartoonBean objects to rows of the SQLite table offline_cartoon_table for greenDAO's
 * AbstractDao base class. One sequence of 17 columns is shared by the Properties ordinals, the
 * column order in createTable, the 1-based positions in both bindValues methods and the cursor
 * offsets in readBean and readEntity, so adding or moving a column means changing every one of
 * them together. Writes go from entity to statement through bindValues. Reads go from cursor to
 * entity through readBean, or through the three-argument readEntity for an existing instance.
 * After an insert, updateKeyAfterInsert receives the row id that SQLite produced.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.OfflineCartoonBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keys are Long, so a null id marks an entity whose key has not been assigned; getKey, hasKey and
 * bindValues all work from getId.
 */
public class OfflineCartoonTableBeanDao extends AbstractDao<OfflineCartoonBean, Long> {

    /**
     * createTable and dropTable write the same name out as literals, so renaming the table means
     * editing all three.
     */
    public static final String TABLENAME = "offline_cartoon_table";

    /**
     * The first argument of each Property is its 0-based column ordinal. That ordinal is the
     * cursor offset used in readBean and is one less than the bind position in bindValues; for
     * example, Cartoonid is ordinal 2, read at offset+2 and bound at position 3.
     */
    public static class Properties {

        //主键
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");

        //登录用户会id
        public final static Property Userid = new Property(1, int.class,
                "userid", false,
                "USERID");

        //漫画id
        public final static Property Cartoonid = new Property(2, int.class,
                "cartoonid", false,
                "CARTOONID");

        //漫画名称
        public final static Property Cartoonname = new Property(3, String.class,
                "cartoonname",
                false, "CARTOONNAME");

        //漫画图片
        public final static Property Cartoonpic = new Property(4, String.class,
                "cartoonpic", false,
                "CARTOONPIC");

        //章节名称
        public final static Property Sectionname = new Property(5, String.class,
                "sectionname", false,
                "SECTIONNAME");

        //章节标题
        public final static Property Sectionnametitle = new Property(6, String.class,
                "sectionnametitle", false,
                "SECTIONNAMETITLE");

        //章节id
        public final static Property Sectionid = new Property(7, int.class,
                "sectionid", false,
                "SECTIONID");

        //章节总页数
        public final static Property Count = new Property(8, int.class,
                "count", false,
                "COUNT");

        //当前图片页数
        public final static Property Curcount = new Property(9, int.class,
                "curcount", false,
                "CURCOUNT");

        /**
         * The column is INTEGER NOT NULL, so readBean reads it with getInt at offset+10 and no
         * null check.
         */
        public final static Property Sectiontype = new Property(10, int.class,
                "sectiontype", false,
                "SECTIONTYPE");

        /**
         * Handled like Sectiontype, at ordinal 11 and bind position 12.
         */
        public final static Property Chaptertype = new Property(11, int.class,
                "chaptertype", false,
                "CHAPTERTYPE");

        //离线状态
        public final static Property Offlinestate = new Property(12, int.class,
                "offlinestate", false,
                "OFFLINESTATE");

        //本地路径
        public final static Property Localurl = new Property(13, String.class,
                "localurl", false,
                "LOCALURL");

        //已经下载那些章节
        public final static Property Finishsectionids = new Property(14, String.class,
                "finishsectionids", false,
                "FINISHSECTIONIDS");

        //章节排序
        public final static Property Sectionsort = new Property(15, int.class,
                "sectionsort", false,
                "SECTIONSORT");

        //漫画是否完结
        public final static Property Isover = new Property(16, int.class,
                "isover", false,
                "ISOVER");
    }

    /**
     * Both constructors only pass their arguments on to AbstractDao; this one takes no session.
     */
    public OfflineCartoonTableBeanDao(DaoConfig config) {
        super(config);
    }

    public OfflineCartoonTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "offline_cartoon_table"
        // (...), so calling it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // int fields are NOT NULL columns and String fields are nullable TEXT, matching
        // bindValues, which always binds ints but skips null strings; _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so SQLite assigns it when the bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"offline_cartoon_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" INTEGER NOT NULL ," + // 1: Userid
                "\"CARTOONID\" INTEGER NOT NULL ," + // 2: Cartoonid
                "\"CARTOONNAME\" TEXT," + // 3: Cartoonname
                "\"CARTOONPIC\" TEXT," + // 4: Cartoonpic
                "\"SECTIONNAME\" TEXT," + // 5: Sectionname
                "\"SECTIONNAMETITLE\" TEXT," + // 6: Sectionnametitle
                "\"SECTIONID\" INTEGER NOT NULL ," + // 7: Sectionid
                "\"COUNT\" INTEGER NOT NULL ," + // 8: Count
                "\"CURCOUNT\" INTEGER NOT NULL ," + // 9: Curcount
                "\"SECTIONTYPE\" INTEGER NOT NULL ," + // 10: Sectiontype
                "\"CHAPTERTYPE\" INTEGER NOT NULL ," + // 11: Chaptertype
                "\"OFFLINESTATE\" INTEGER NOT NULL ," + // 12: Offlinestate
                "\"LOCALURL\" TEXT," + // 13: Localurl
                "\"FINISHSECTIONIDS\" TEXT," + // 14: Finishsectionids
                "\"SECTIONSORT\" INTEGER NOT NULL ," + // 15: Sectionsort
                "\"ISOVER\" INTEGER NOT NULL );"); // 16: Isover
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL is DROP TABLE IF EXISTS "offline_cartoon_table", which also
        // succeeds when the table is absent; without it, a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" +
                "offline_cartoon_table" + "\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity; position n holds the column with ordinal n-1, so
     * the positions run 1 to 17 in column order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineCartoonBean entity) {
        // Statements are reused from entity to entity, and clearing first resets every parameter
        // to NULL; without it, a null string field would keep the value bound for the previous
        // entity.
        stmt.clearBindings();

        Long _id = entity.getId();
        // A null id stays unbound, and so NULL, which lets AUTOINCREMENT choose the key on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // int getters are bound through bindLong by widening and have no null case.
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());

        String Cartoonname = entity.getCartoonname();
        // Null strings are skipped rather than bound, relying on clearBindings to leave the
        // position NULL.
        if (Cartoonname != null) {
            stmt.bindString(4, Cartoonname);
        }

        String Cartoonpic = entity.getCartoonpic();
        if (Cartoonpic != null) {
            stmt.bindString(5, Cartoonpic);
        }

        String Sectionname = entity.getSectionname();
        if (Sectionname != null) {
            stmt.bindString(6, Sectionname);
        }

        String SectionnameTitle = entity.getSectionnametitle();
        if (SectionnameTitle != null) {
            stmt.bindString(7, SectionnameTitle);
        }
        // Positions 8 to 13 are ordinals 7 to 12, Sectionid through Offlinestate.
        stmt.bindLong(8, entity.getSectionid());
        stmt.bindLong(9, entity.getCount());
        stmt.bindLong(10, entity.getCurcount());
        stmt.bindLong(11, entity.getSectiontype());
        stmt.bindLong(12, entity.getChaptertype());
        stmt.bindLong(13, entity.getOfflinestate());

        String Localurl = entity.getLocalurl();
        if (Localurl != null) {
            stmt.bindString(14, Localurl);
        }

        String Finishsectionids = entity.getFinishsectionids();
        if (Finishsectionids != null) {
            stmt.bindString(15, Finishsectionids);
        }
        // The last two positions, 16 and 17, are ordinals 15 and 16, so 17 positions cover the 17
        // columns.
        stmt.bindLong(16, entity.getSectionsort());
        stmt.bindLong(17, entity.getIsover());

    }

    /**
     * Same bindings for an Android SQLiteStatement; keep both overloads identical when columns
     * change, or the two statement paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineCartoonBean entity) {
        stmt.clearBindings();

        Long _id = entity.getId();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());

        String Cartoonname = entity.getCartoonname();
        if (Cartoonname != null) {
            stmt.bindString(4, Cartoonname);
        }

        String Cartoonpic = entity.getCartoonpic();
        if (Cartoonpic != null) {
            stmt.bindString(5, Cartoonpic);
        }

        String Sectionname = entity.getSectionname();
        if (Sectionname != null) {
            stmt.bindString(6, Sectionname);
        }

        String SectionnameTitle = entity.getSectionnametitle();
        if (SectionnameTitle != null) {
            stmt.bindString(7, SectionnameTitle);
        }
        stmt.bindLong(8, entity.getSectionid());
        stmt.bindLong(9, entity.getCount());
        stmt.bindLong(10, entity.getCurcount());
        stmt.bindLong(11, entity.getSectiontype());
        stmt.bindLong(12, entity.getChaptertype());
        stmt.bindLong(13, entity.getOfflinestate());

        String Localurl = entity.getLocalurl();
        if (Localurl != null) {
            stmt.bindString(14, Localurl);
        }

        String Finishsectionids = entity.getFinishsectionids();
        if (Finishsectionids != null) {
            stmt.bindString(15, Finishsectionids);
        }
        stmt.bindLong(16, entity.getSectionsort());
        stmt.bindLong(17, entity.getIsover());
    }

    @Override
    protected final Long updateKeyAfterInsert(OfflineCartoonBean entity, long rowId) {
        // Writes the new row id into the entity so that later key-based updates and deletes
        // through this DAO reach the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OfflineCartoonBean entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineCartoonBean entity) {
        // Unlike getKey, this needs a non-null entity; it returns true once the id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the inserted row id back through
        // updateKeyAfterInsert.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so only offset+0 is read.
        return readLongKey(cursor, offset);
    }

    public Long readLongKey(Cursor cursor, int offset) {
        // The null check keeps a NULL _id as null instead of turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public OfflineCartoonBean readEntity(Cursor cursor, int offset) {
        // Returns a new instance; the overload further down reads the same columns into an
        // existing one.
        return readBean(cursor, offset);
    }

    /**
     * offset is the cursor index of the _id column, so these 17 columns can follow other columns
     * in a wider query; with offset 3, Userid comes from column 4 and Isover from column 19.
     */
    public OfflineCartoonBean readBean(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Strings are null-checked because their
        // columns are nullable TEXT, and ints use getInt directly because their columns are NOT
        // NULL.
        OfflineCartoonBean entity = new OfflineCartoonBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getInt(offset + 1), // Userid
                cursor.getInt(offset + 2), // Cartoonid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Cartoonname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Cartoonpic
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Sectionname
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // SectionnameTitle
                cursor.getInt(offset + 7), // Sectionid
                cursor.getInt(offset + 8), // Count
                cursor.getInt(offset + 9), // Curcount
                cursor.getInt(offset + 10), // Sectiontype
                cursor.getInt(offset + 11), // Chaptertype
                cursor.getInt(offset + 12), // Offlinestate
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Localurl
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Finishsectionids
                cursor.getInt(offset + 15),// Sectionsort
                cursor.getInt(offset + 16) // Isover
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, OfflineCartoonBean entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same offsets as
        // readBean so that both read paths give equal results.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setCartoonid(cursor.getInt(offset + 2));
        entity.setCartoonname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCartoonpic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSectionnametitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSectionid(cursor.getInt(offset + 7));
        entity.setCount(cursor.getInt(offset + 8));
        entity.setCurcount(cursor.getInt(offset + 9));
        entity.setSectiontype(cursor.getInt(offset + 10));
        entity.setChaptertype(cursor.getInt(offset + 11));
        entity.setOfflinestate(cursor.getInt(offset + 12));
        entity.setLocalurl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFinishsectionids(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSectionsort(cursor.getInt(offset + 15));
        entity.setIsover(cursor.getInt(offset + 16));
    }

}
