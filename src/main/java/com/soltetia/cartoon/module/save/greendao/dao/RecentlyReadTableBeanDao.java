/*
 * Maps RecentlyReadRecord objects to rows of the SQLite table recently_read_table through
 * greenDAO's AbstractDao, using the same structure as the offline-cartoon DAO but with 18 columns.
 * The Properties ordinals, the createTable column order, the bind positions (ordinal + 1) in both
 * bindValues overloads and the cursor offsets in readBean and readEntity must stay in step.
 * Inserts leave a null id unbound so SQLite assigns it, and updateKeyAfterInsert writes that id
 * back into the record. Reads either build a new record in readBean or refresh an existing one in
 * the three-argument readEntity.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.RecentlyReadRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a Long id that stays null on a record until one is set; getKey, hasKey and bindValues
 * all read it through getId.
 */
public class RecentlyReadTableBeanDao extends AbstractDao<RecentlyReadRecord, Long> {

    /**
     * createTable and dropTable repeat this name as literals, so all three must change together.
     */
    public static final String TABLENAME = "recently_read_table";

    /**
     * Each first Property argument is the 0-based column ordinal, which is also the cursor offset
     * used when reading; the bind position is ordinal + 1, so Hadsaw, ordinal 5, is bound at
     * position 6 and read at offset+5.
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

        //阅读的章节id
        public final static Property Sectionid = new Property(3, int.class,
                "sectionid", false,
                "SECTIONID");

        //漫画名称
        public final static Property Cartoonname = new Property(4, String.class,
                "cartoonname",
                false, "CARTOONNAME");

        //看到的章节
        public final static Property Hadsaw = new Property(5, String.class,
                "hadsaw",
                false, "HADSAW");

        //章节标题
        public final static Property Sectiontitle = new Property(6, String.class,
                "sectiontitle", false,
                "SECTIONTITLE");

        //最新章节
        public final static Property Newsection = new Property(7, String.class,
                "newsection", false,
                "NEWSECTION");

        //最新章节id
        public final static Property Newsectionid = new Property(8, int.class,
                "newsectionid", false,
                "NEWSECTIONID");

        //最新章节标题
        public final static Property Newsectiontitle = new Property(9, int.class,
                "newsectiontitle", false,
                "NEWSECTIONTITLE");

        //时间
        public final static Property Time = new Property(10, String.class,
                "time", false,
                "TIME");

        //漫画图片
        public final static Property Cartoonpic = new Property(11, String.class,
                "cartoonpic", false,
                "CARTOONPIC");

        //阅读页数
        public final static Property Readsectionpage = new Property(12, int.class,
                "readsectionpage", false,
                "READSECTIONPAGE");

        //阅读总页数
        public final static Property Readsectionapppage = new Property(13, int.class,
                "readsectionapppage", false,
                "READSECTIONAPPPAGE");

        //最新章节标题
        public final static Property Newsectiontitle2 = new Property(14, String.class,
                "newsectiontitle2", false,
                "NEWSECTIONTITLE2");

        //同步时间
        public final static Property Sync_time = new Property(15, String.class,
                "sync_time", false,
                "SYNC_TIME");

        /**
         * The Java property name isSerialize maps to column IS_SERIALIZE, and the bean is accessed
         * through getIsSerialize and setIsSerialize.
         */
        public final static Property IsSerialize = new Property(16, int.class,
                "isSerialize", false,
                "IS_SERIALIZE");

        /**
         * The last ordinal, 17: bound at position 18 from getClipPage and read at offset+17.
         */
        public final static Property Clip_page = new Property(17, int.class,
                "clip_page", false,
                "CLIP_PAGE");
    }

    /**
     * Both constructors only forward their arguments to AbstractDao; this one takes no session.
     */
    public RecentlyReadTableBeanDao(DaoConfig config) {
        super(config);
    }

    public RecentlyReadTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "recently_read_table" (...), which
        // does nothing if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NEWSECTIONTITLE at ordinal 9 is INTEGER NOT NULL, because its bean field is int, while
        // NEWSECTIONTITLE2 at ordinal 14 is nullable TEXT; _id is AUTOINCREMENT, so an insert with
        // NULL there gets a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"recently_read_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" INTEGER NOT NULL ," + // 1: Userid
                "\"CARTOONID\" INTEGER NOT NULL ," + // 2: Cartoonid
                "\"SECTIONID\" INTEGER NOT NULL ," + // 3: Sectionid
                "\"CARTOONNAME\" TEXT," + // 4: Cartoonname
                "\"HADSAW\" TEXT," + // 5: Hadsaw
                "\"SECTIONTITLE\" TEXT," + // 6: Sectiontitle
                "\"NEWSECTION\" TEXT," + // 7: Newsection
                "\"NEWSECTIONID\" INTEGER NOT NULL ," + // 8: Newsectionid
                "\"NEWSECTIONTITLE\" INTEGER NOT NULL ," + // 9: Newsectiontitle
                "\"TIME\" TEXT," + // 10: Time
                "\"CARTOONPIC\" TEXT," + // 11: Cartoonpic
                "\"READSECTIONPAGE\" INTEGER NOT NULL ," + // 12: Readsectionpage
                "\"READSECTIONAPPPAGE\" INTEGER NOT NULL ," + // 13: Readsectionapppage
                "\"NEWSECTIONTITLE2\" TEXT," + // 14: Newsectiontitle2
                "\"SYNC_TIME\" TEXT," + // 15: Sync_time
                "\"IS_SERIALIZE\" INTEGER NOT NULL ," + // 16: IsSerialize
                "\"CLIP_PAGE\" INTEGER NOT NULL );"); // 17: Clip_page
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "recently_read_table"; otherwise dropping a
        // missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + "recently_read_table" + "\"";
        db.execSQL(sql);
    }

    /**
     * Fills 18 parameters in column order; the two bindValues overloads must bind the same
     * positions with the same getters.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentlyReadRecord entity) {
        // Clearing resets all parameters to NULL before reuse, so a skipped null string cannot
        // carry the previous record's value.
        stmt.clearBindings();

        Long _id = entity.getId();
        // Leaving a null id unbound inserts NULL, and SQLite then picks the row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Positions 2 to 4 hold Userid, Cartoonid and Sectionid, all NOT NULL ints widened to
        // long.
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());
        stmt.bindLong(4, entity.getSectionid());

        String Cartoonname = entity.getCartoonname();
        // Each nullable string is bound only when non-null; otherwise its position stays NULL
        // after clearBindings.
        if (Cartoonname != null) {
            stmt.bindString(5, Cartoonname);
        }

        String Hadsaw = entity.getHadsaw();
        if (Hadsaw != null) {
            stmt.bindString(6, Hadsaw);
        }

        String Sectiontitle = entity.getSectiontitle();
        if (Sectiontitle != null) {
            stmt.bindString(7, Sectiontitle);
        }

        String Newsection = entity.getNewsection();
        if (Newsection != null) {
            stmt.bindString(8, Newsection);
        }
        // Newsectionid and Newsectiontitle are both int in the bean, so both go through bindLong
        // at positions 9 and 10, while Newsectiontitle2 is bound as a string at position 15.
        stmt.bindLong(9, entity.getNewsectionid());
        stmt.bindLong(10, entity.getNewsectiontitle());

        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(11, Time);
        }

        String Cartoonpic = entity.getCartoonpic();
        if (Cartoonpic != null) {
            stmt.bindString(12, Cartoonpic);
        }
        // Positions 13 and 14 hold the two page counters, ordinals 12 and 13.
        stmt.bindLong(13, entity.getReadsectionpage());
        stmt.bindLong(14, entity.getReadsectionapppage());

        String Newsectiontitle2 = entity.getNewsectiontitle2();
        if (Newsectiontitle2 != null) {
            stmt.bindString(15, Newsectiontitle2);
        }

        // The column and property are sync_time, but the bean accessor is getSyncTime, so a rename
        // has to keep both in step.
        String Sync_time = entity.getSyncTime();
        if (Sync_time != null) {
            stmt.bindString(16, Sync_time);
        }
        // Positions 17 and 18 close the list with the last two ordinals, 16 and 17.
        stmt.bindLong(17, entity.getIsSerialize());
        stmt.bindLong(18, entity.getClipPage());
    }

    /**
     * Android SQLiteStatement variant with exactly the same positions and getters as the
     * DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentlyReadRecord entity) {
        stmt.clearBindings();

        Long _id = entity.getId();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getCartoonid());
        stmt.bindLong(4, entity.getSectionid());

        String Cartoonname = entity.getCartoonname();
        if (Cartoonname != null) {
            stmt.bindString(5, Cartoonname);
        }

        String Hadsaw = entity.getHadsaw();
        if (Hadsaw != null) {
            stmt.bindString(6, Hadsaw);
        }

        String Sectiontitle = entity.getSectiontitle();
        if (Sectiontitle != null) {
            stmt.bindString(7, Sectiontitle);
        }

        String Newsection = entity.getNewsection();
        if (Newsection != null) {
            stmt.bindString(8, Newsection);
        }
        stmt.bindLong(9, entity.getNewsectionid());
        stmt.bindLong(10, entity.getNewsectiontitle());

        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(11, Time);
        }

        String Cartoonpic = entity.getCartoonpic();
        if (Cartoonpic != null) {
            stmt.bindString(12, Cartoonpic);
        }
        stmt.bindLong(13, entity.getReadsectionpage());
        stmt.bindLong(14, entity.getReadsectionapppage());

        String Newsectiontitle2 = entity.getNewsectiontitle2();
        if (Newsectiontitle2 != null) {
            stmt.bindString(15, Newsectiontitle2);
        }

        String Sync_time = entity.getSyncTime();
        if (Sync_time != null) {
            stmt.bindString(16, Sync_time);
        }
        stmt.bindLong(17, entity.getIsSerialize());
        stmt.bindLong(18, entity.getClipPage());
    }

    @Override
    protected final Long updateKeyAfterInsert(RecentlyReadRecord entity, long rowId) {
        // Stores the id that SQLite generated on the record, so it becomes its key for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecentlyReadRecord entity) {
        // A null record gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentlyReadRecord entity) {
        // Needs a non-null record, unlike getKey; true once the id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class pass the inserted row id to updateKeyAfterInsert.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is only the first column of the record's block in the cursor.
        return readLongKey(cursor, offset);
    }

    public Long readLongKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public RecentlyReadRecord readEntity(Cursor cursor, int offset) {
        // Delegates so that the base class and callers share one construction path.
        return readBean(cursor, offset);
    }

    /**
     * offset points at the _id column, so the 18 columns may sit inside a wider cursor; with
     * offset 2, Sectionid is column 5 and Clip_page is column 19.
     */
    public RecentlyReadRecord readBean(Cursor cursor, int offset) {
        // Arguments follow column order: nullable TEXT columns are null-checked, NOT NULL INTEGER
        // columns use getInt directly, and Newsectiontitle at offset+9 is read as an int.
        RecentlyReadRecord entity = new RecentlyReadRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getInt(offset + 1), // Userid
                cursor.getInt(offset + 2), // Cartoonid
                cursor.getInt(offset + 3), // Sectionid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Cartoonname
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Hadsaw
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Sectiontitle
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Newsection
                cursor.getInt(offset + 8), // Newsectionid
                cursor.getInt(offset + 9), // Newsectiontitle
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Time
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Cartoonpic
                cursor.getInt(offset + 12), // Readsectionpage
                cursor.getInt(offset + 13), // Readsectionapppage
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Newsectiontitle2
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // Sync_time
                cursor.getInt(offset + 16), // IsSerialize
                cursor.getInt(offset + 17) // Clip_page
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RecentlyReadRecord entity, int offset) {
        // Refreshes an existing record in place with the same offsets as readBean, so both read
        // paths fill identical values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setCartoonid(cursor.getInt(offset + 2));
        entity.setSectionid(cursor.getInt(offset + 3));
        entity.setCartoonname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHadsaw(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSectiontitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNewsection(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNewsectionid(cursor.getInt(offset + 8));
        entity.setNewsectiontitle(cursor.getInt(offset + 9));
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCartoonpic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReadsectionpage(cursor.getInt(offset + 12));
        entity.setReadsectionapppage(cursor.getInt(offset + 13));
        entity.setNewsectiontitle2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Reads the sync_time column into setSyncTime, the accessor that matches getSyncTime in
        // bindValues.
        entity.setSyncTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsSerialize(cursor.getInt(offset + 16));
        entity.setClipPage(cursor.getInt(offset + 17));
    }

}
