/*
 * Maps ChapterInfoBean objects to rows of the SQLite table "history_table" through greenDAO:
 * createTable and dropTable manage the schema, the two bindValues methods write an entity's fields
 * into a compiled statement, and the two readEntity methods read a cursor row back into an entity.
 * Properties, the CREATE TABLE column list, the 1-based bind indexes and the 0-based cursor
 * offsets all follow the same 25-column order, so a column added or moved in one place must be
 * changed in all of them. The primary key `_id` is the only nullable Long field: it is left NULL
 * on insert so SQLite assigns it, and updateKeyAfterInsert then copies the new row id into the
 * entity.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.ChapterInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "history_table".
*/
public class HistoryTableBeanDao extends AbstractDao<ChapterInfoBean, Long> {

    /**
     * createTable and dropTable hard-code "history_table" in their SQL instead of using this
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "history_table";

    /**
     * Properties of entity ChapterInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which is both the cursor offset in
         * readEntity and one less than the bind index in bindValues; for example, Readsectionid
         * has ordinal 8, is read from offset + 8 and is bound at index 9. `_id` is the only
         * property whose primary-key flag is true, and its column name stays lower-case.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Mangaid = new Property(2, int.class, "mangaid", false, "MANGAID");
        public final static Property Manganame = new Property(3, String.class, "manganame", false, "MANGANAME");
        public final static Property Mangacover = new Property(4, String.class, "mangacover", false, "MANGACOVER");
        public final static Property Sectionname = new Property(5, String.class, "sectionname", false, "SECTIONNAME");
        public final static Property Sectiontitle = new Property(6, String.class, "sectiontitle", false, "SECTIONTITLE");
        public final static Property Readsection = new Property(7, String.class, "readsection", false, "READSECTION");
        public final static Property Readsectionid = new Property(8, int.class, "readsectionid", false, "READSECTIONID");
        public final static Property Readsectiontitle = new Property(9, String.class, "readsectiontitle", false, "READSECTIONTITLE");
        public final static Property Readsectionpage = new Property(10, int.class, "readsectionpage", false, "READSECTIONPAGE");
        public final static Property Readsectionapppage = new Property(11, int.class, "readsectionapppage", false, "READSECTIONAPPPAGE");
        public final static Property Isnewest = new Property(12, int.class, "isnewest", false, "ISNEWEST");
        public final static Property Isserialize = new Property(13, int.class, "isserialize", false, "ISSERIALIZE");
        /**
         * The two columns with long.class (ordinals 14 and 17) are read with getLong, while every
         * other non-key numeric column is read with getInt.
         */
        public final static Property MangaLastUpdateTime = new Property(14, long.class, "mangaLastUpdateTime", false, "MANGA_LAST_UPDATE_TIME");
        public final static Property ChapterType = new Property(15, int.class, "chapterType", false, "CHAPTER_TYPE");
        public final static Property MangaHideReason = new Property(16, String.class, "mangaHideReason", false, "MANGA_HIDE_REASON");
        public final static Property Synctime = new Property(17, long.class, "synctime", false, "SYNCTIME");
        public final static Property Clip_page = new Property(18, int.class, "clip_page", false, "CLIP_PAGE");
        public final static Property Isadd = new Property(19, int.class, "isadd", false, "ISADD");
        public final static Property Iscache = new Property(20, int.class, "iscache", false, "ISCACHE");
        public final static Property Isshowmoment = new Property(21, int.class, "isshowmoment", false, "ISSHOWMOMENT");
        public final static Property Isover = new Property(22, int.class, "isover", false, "ISOVER");
        public final static Property MangaAuthor = new Property(23, String.class, "mangaAuthor", false, "MANGA_AUTHOR");
        public final static Property MangaType = new Property(24, int.class, "mangaType", false, "MANGA_TYPE");
    }

    public HistoryTableBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike the one-argument constructor, this one also passes the DaoSession to the base class.
     */
    public HistoryTableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column declared INTEGER NOT NULL maps to a primitive int or long field, and every
        // TEXT column is nullable and maps to a String that bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"history_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"MANGAID\" INTEGER NOT NULL ," + // 2: mangaid
                "\"MANGANAME\" TEXT," + // 3: manganame
                "\"MANGACOVER\" TEXT," + // 4: mangacover
                "\"SECTIONNAME\" TEXT," + // 5: sectionname
                "\"SECTIONTITLE\" TEXT," + // 6: sectiontitle
                "\"READSECTION\" TEXT," + // 7: readsection
                "\"READSECTIONID\" INTEGER NOT NULL ," + // 8: readsectionid
                "\"READSECTIONTITLE\" TEXT," + // 9: readsectiontitle
                "\"READSECTIONPAGE\" INTEGER NOT NULL ," + // 10: readsectionpage
                "\"READSECTIONAPPPAGE\" INTEGER NOT NULL ," + // 11: readsectionapppage
                "\"ISNEWEST\" INTEGER NOT NULL ," + // 12: isnewest
                "\"ISSERIALIZE\" INTEGER NOT NULL ," + // 13: isserialize
                "\"MANGA_LAST_UPDATE_TIME\" INTEGER NOT NULL ," + // 14: mangaLastUpdateTime
                "\"CHAPTER_TYPE\" INTEGER NOT NULL ," + // 15: chapterType
                "\"MANGA_HIDE_REASON\" TEXT," + // 16: mangaHideReason
                "\"SYNCTIME\" INTEGER NOT NULL ," + // 17: synctime
                "\"CLIP_PAGE\" INTEGER NOT NULL ," + // 18: clip_page
                "\"ISADD\" INTEGER NOT NULL ," + // 19: isadd
                "\"ISCACHE\" INTEGER NOT NULL ," + // 20: iscache
                "\"ISSHOWMOMENT\" INTEGER NOT NULL ," + // 21: isshowmoment
                "\"ISOVER\" INTEGER NOT NULL ," + // 22: isover
                "\"MANGA_AUTHOR\" TEXT," + // 23: mangaAuthor
                "\"MANGA_TYPE\" INTEGER NOT NULL );"); // 24: mangaType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The table name is double-quoted here, as it is in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"history_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterInfoBean entity) {
        // Clearing first resets every parameter to NULL, so when a nullable field is null and its
        // bind is skipped, the column gets NULL rather than a value left over from the previously
        // bound entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Values are matched by position, not by name: index 2 (USERID) receives getMangaId() and
        // index 3 (MANGAID) receives getSectionId().
        stmt.bindLong(2, entity.getMangaId());
        stmt.bindLong(3, entity.getSectionId());
 
        // Index 4 (MANGANAME) is filled from getTitle(). The following string binds follow the
        // same pattern, for example index 5 (MANGACOVER) from getSubtitle() and index 6
        // (SECTIONNAME) from getCover().
        String manganame = entity.getTitle();
        if (manganame != null) {
            stmt.bindString(4, manganame);
        }
 
        String mangacover = entity.getSubtitle();
        if (mangacover != null) {
            stmt.bindString(5, mangacover);
        }
 
        String sectionname = entity.getCover();
        if (sectionname != null) {
            stmt.bindString(6, sectionname);
        }
 
        String sectiontitle = entity.getDescription();
        if (sectiontitle != null) {
            stmt.bindString(7, sectiontitle);
        }
 
        String readsection = entity.getAuthor();
        if (readsection != null) {
            stmt.bindString(8, readsection);
        }
        // int getters are widened to long for bindLong, so no value is lost; index 9 is
        // READSECTIONID.
        stmt.bindLong(9, entity.getPageCount());
 
        String readsectiontitle = entity.getTag();
        if (readsectiontitle != null) {
            stmt.bindString(10, readsectiontitle);
        }
        stmt.bindLong(11, entity.getReadCount());
        stmt.bindLong(12, entity.getSortOrder());
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getVersion());
        // Index 15 (MANGA_LAST_UPDATE_TIME) holds getTimestamp(), one of the two long-valued
        // fields.
        stmt.bindLong(15, entity.getTimestamp());
        stmt.bindLong(16, entity.getProgress());
 
        String mangaHideReason = entity.getPath();
        if (mangaHideReason != null) {
            stmt.bindString(17, mangaHideReason);
        }
        // Index 18 (SYNCTIME) holds getUpdateTime(), the other long-valued field.
        stmt.bindLong(18, entity.getUpdateTime());
        stmt.bindLong(19, entity.getChapterFlag());
        stmt.bindLong(20, entity.getDownloadState());
        stmt.bindLong(21, entity.getPriority());
        stmt.bindLong(22, entity.getRetryCount());
        stmt.bindLong(23, entity.getSize());
 
        String mangaAuthor = entity.getNote();
        if (mangaAuthor != null) {
            stmt.bindString(24, mangaAuthor);
        }
        // Index 25 is the last parameter and matches the 25th column, MANGA_TYPE; the number of
        // binds must equal the column count of the prepared statement.
        stmt.bindLong(25, entity.getRank());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterInfoBean entity) {
        // This method repeats the DatabaseStatement overload with Android's SQLiteStatement, using
        // the same index-to-getter mapping, so any change to one must be made in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMangaId());
        stmt.bindLong(3, entity.getSectionId());
 
        String manganame = entity.getTitle();
        if (manganame != null) {
            stmt.bindString(4, manganame);
        }
 
        String mangacover = entity.getSubtitle();
        if (mangacover != null) {
            stmt.bindString(5, mangacover);
        }
 
        String sectionname = entity.getCover();
        if (sectionname != null) {
            stmt.bindString(6, sectionname);
        }
 
        String sectiontitle = entity.getDescription();
        if (sectiontitle != null) {
            stmt.bindString(7, sectiontitle);
        }
 
        String readsection = entity.getAuthor();
        if (readsection != null) {
            stmt.bindString(8, readsection);
        }
        stmt.bindLong(9, entity.getPageCount());
 
        String readsectiontitle = entity.getTag();
        if (readsectiontitle != null) {
            stmt.bindString(10, readsectiontitle);
        }
        stmt.bindLong(11, entity.getReadCount());
        stmt.bindLong(12, entity.getSortOrder());
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getVersion());
        stmt.bindLong(15, entity.getTimestamp());
        stmt.bindLong(16, entity.getProgress());
 
        String mangaHideReason = entity.getPath();
        if (mangaHideReason != null) {
            stmt.bindString(17, mangaHideReason);
        }
        stmt.bindLong(18, entity.getUpdateTime());
        stmt.bindLong(19, entity.getChapterFlag());
        stmt.bindLong(20, entity.getDownloadState());
        stmt.bindLong(21, entity.getPriority());
        stmt.bindLong(22, entity.getRetryCount());
        stmt.bindLong(23, entity.getSize());
 
        String mangaAuthor = entity.getNote();
        if (mangaAuthor != null) {
            stmt.bindString(24, mangaAuthor);
        }
        stmt.bindLong(25, entity.getRank());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int columnOffset) {
        // The key sits at the first column of the entity's block; columnOffset allows that block
        // to start after other columns in a wider cursor, and a NULL key becomes null rather than
        // 0.
        return cursor.isNull(columnOffset + 0) ? null : Long.valueOf(cursor.getLong(columnOffset + 0));
    }    

    /** @inheritdoc */
    @Override
    public ChapterInfoBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional, so their order must match the ChapterInfoBean
        // constructor exactly; the trailing comments name the columns, not the constructor
        // parameters.
        ChapterInfoBean entity = new ChapterInfoBean(
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // _id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // mangaid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // manganame
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mangacover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectionname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sectiontitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // readsection
            cursor.getInt(offset + 8), // readsectionid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // readsectiontitle
            cursor.getInt(offset + 10), // readsectionpage
            cursor.getInt(offset + 11), // readsectionapppage
            cursor.getInt(offset + 12), // isnewest
            cursor.getInt(offset + 13), // isserialize
            cursor.getLong(offset + 14), // mangaLastUpdateTime
            cursor.getInt(offset + 15), // chapterType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mangaHideReason
            cursor.getLong(offset + 17), // synctime
            cursor.getInt(offset + 18), // clip_page
            cursor.getInt(offset + 19), // isadd
            cursor.getInt(offset + 20), // iscache
            cursor.getInt(offset + 21), // isshowmoment
            cursor.getInt(offset + 22), // isover
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // mangaAuthor
            cursor.getInt(offset + 24) // mangaType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterInfoBean entity, int offset) {
        // This method fills an existing instance in place, using the inverse of the bindValues
        // mapping so that a written row reads back into the same fields; for example, offset + 1
        // (USERID) goes to setMangaId, which bindValues reads for index 2.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setMangaId(cursor.getInt(offset + 1));
        entity.setSectionId(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAuthor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPageCount(cursor.getInt(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReadCount(cursor.getInt(offset + 10));
        entity.setSortOrder(cursor.getInt(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setVersion(cursor.getInt(offset + 13));
        // Offset 14 is read with getLong because setTimestamp takes the long-valued
        // MANGA_LAST_UPDATE_TIME column.
        entity.setTimestamp(cursor.getLong(offset + 14));
        entity.setProgress(cursor.getInt(offset + 15));
        entity.setPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdateTime(cursor.getLong(offset + 17));
        entity.setChapterFlag(cursor.getInt(offset + 18));
        entity.setDownloadState(cursor.getInt(offset + 19));
        entity.setPriority(cursor.getInt(offset + 20));
        entity.setRetryCount(cursor.getInt(offset + 21));
        entity.setSize(cursor.getInt(offset + 22));
        entity.setNote(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRank(cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChapterInfoBean entity, long rowId) {
        // The row id returned by the insert becomes the entity's key, so later updates and deletes
        // by key find the new row; it is autoboxed in the return.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChapterInfoBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChapterInfoBean entity) {
        // Unlike getKey, this method dereferences the entity directly, so the caller must pass a
        // non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities as mutable, which lets the base class write generated keys
        // back into them.
        return true;
    }
    
}
