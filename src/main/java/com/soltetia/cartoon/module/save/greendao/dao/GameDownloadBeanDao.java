/*
 * Converts GameDownloadBean objects to and from rows of the SQLite table game_download_table, for
 * greenDAO's AbstractDao base class. createTable and dropTable manage the schema. Both bindValues
 * overloads write an entity's 26 fields into statement parameters 1 to 26. The two readEntity
 * methods read cursor columns offset to offset+25 back into a bean, and the key methods tie the
 * bean's _id to the SQLite row id. Four things must stay aligned: Property ordinals, column order
 * in CREATE TABLE, bind indices (ordinal + 1) and cursor offsets. Adding or moving a column means
 * changing all of them together.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "game_download_table".
 */
public class GameDownloadBeanDao extends AbstractDao<GameDownloadBean, Long> {

    /**
     * The same table name is written again as separate literals in createTable and dropTable, so
     * renaming the table means editing all three places.
     */
    public static final String TABLENAME = "game_download_table";

    /**
     * Properties of entity GameDownloadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true primary-key flag make this the key column. Its column name stays
         * lowercase "_id", unlike the upper-case names of every other column.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property GameId = new Property(1, String.class, "gameId", false, "GAME_ID");
        public final static Property GameName = new Property(2, String.class, "gameName", false, "GAME_NAME");
        public final static Property GameIcon = new Property(3, String.class, "gameIcon", false, "GAME_ICON");
        public final static Property GameIntroduction = new Property(4, String.class, "gameIntroduction", false, "GAME_INTRODUCTION");
        public final static Property GameType = new Property(5, String.class, "gameType", false, "GAME_TYPE");
        public final static Property PackName = new Property(6, String.class, "packName", false, "PACK_NAME");
        /**
         * Primitive int and long properties such as this one map to NOT NULL INTEGER columns,
         * because the bean field cannot hold null.
         */
        public final static Property JumpType = new Property(7, int.class, "jumpType", false, "JUMP_TYPE");
        public final static Property JumpUrl = new Property(8, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property GamePlayingNum = new Property(9, int.class, "gamePlayingNum", false, "GAME_PLAYING_NUM");
        public final static Property Label = new Property(10, String.class, "label", false, "LABEL");
        public final static Property DownloadUrl = new Property(11, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property FileName = new Property(12, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(13, String.class, "filePath", false, "FILE_PATH");
        public final static Property Progress = new Property(14, long.class, "progress", false, "PROGRESS");
        public final static Property FileLength = new Property(15, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property DownloadFileLength = new Property(16, long.class, "downloadFileLength", false, "DOWNLOAD_FILE_LENGTH");
        public final static Property FileLengthBalance = new Property(17, long.class, "fileLengthBalance", false, "FILE_LENGTH_BALANCE");
        /**
         * Boolean properties are stored as INTEGER 0 or 1, written by bindValues and read back
         * with a != 0 test.
         */
        public final static Property IsDownloadStop = new Property(18, boolean.class, "isDownloadStop", false, "IS_DOWNLOAD_STOP");
        public final static Property IsDownload = new Property(19, boolean.class, "isDownload", false, "IS_DOWNLOAD");
        /**
         * Although its name reads like a flag, this property is a String, so it is stored as
         * nullable TEXT and not as 0/1.
         */
        public final static Property ApkIsInstalled = new Property(20, String.class, "apkIsInstalled", false, "APK_IS_INSTALLED");
        public final static Property IsInstalledRefresh = new Property(21, boolean.class, "isInstalledRefresh", false, "IS_INSTALLED_REFRESH");
        public final static Property IsInstalledNoteClean = new Property(22, boolean.class, "isInstalledNoteClean", false, "IS_INSTALLED_NOTE_CLEAN");
        public final static Property Time = new Property(23, long.class, "time", false, "TIME");
        public final static Property Type = new Property(24, String.class, "type", false, "TYPE");
        public final static Property IsDownloadDone = new Property(25, boolean.class, "isDownloadDone", false, "IS_DOWNLOAD_DONE");
    }


    /**
     * Builds the DAO from config alone, with no session passed to the base class.
     */
    public GameDownloadBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO and hands the owning DaoSession to the base class along with the table
     * config.
     */
    public GameDownloadBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "game_download_table",
        // so running it on a database that already has the table does nothing. With false, SQLite
        // raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String columns are plain nullable TEXT, while every primitive field gets NOT NULL.
        // AUTOINCREMENT on the INTEGER PRIMARY KEY means SQLite does not hand out a row id that
        // was used before.
        db.execSQL("CREATE TABLE " + constraint + "\"game_download_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"GAME_ID\" TEXT," + // 1: gameId
                "\"GAME_NAME\" TEXT," + // 2: gameName
                "\"GAME_ICON\" TEXT," + // 3: gameIcon
                "\"GAME_INTRODUCTION\" TEXT," + // 4: gameIntroduction
                "\"GAME_TYPE\" TEXT," + // 5: gameType
                "\"PACK_NAME\" TEXT," + // 6: packName
                "\"JUMP_TYPE\" INTEGER NOT NULL ," + // 7: jumpType
                "\"JUMP_URL\" TEXT," + // 8: jumpUrl
                "\"GAME_PLAYING_NUM\" INTEGER NOT NULL ," + // 9: gamePlayingNum
                "\"LABEL\" TEXT," + // 10: label
                "\"DOWNLOAD_URL\" TEXT," + // 11: downloadUrl
                "\"FILE_NAME\" TEXT," + // 12: fileName
                "\"FILE_PATH\" TEXT," + // 13: filePath
                "\"PROGRESS\" INTEGER NOT NULL ," + // 14: progress
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 15: fileLength
                "\"DOWNLOAD_FILE_LENGTH\" INTEGER NOT NULL ," + // 16: downloadFileLength
                "\"FILE_LENGTH_BALANCE\" INTEGER NOT NULL ," + // 17: fileLengthBalance
                "\"IS_DOWNLOAD_STOP\" INTEGER NOT NULL ," + // 18: isDownloadStop
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 19: isDownload
                "\"APK_IS_INSTALLED\" TEXT," + // 20: apkIsInstalled
                "\"IS_INSTALLED_REFRESH\" INTEGER NOT NULL ," + // 21: isInstalledRefresh
                "\"IS_INSTALLED_NOTE_CLEAN\" INTEGER NOT NULL ," + // 22: isInstalledNoteClean
                "\"TIME\" INTEGER NOT NULL ," + // 23: time
                "\"TYPE\" TEXT," + // 24: type
                "\"IS_DOWNLOAD_DONE\" INTEGER NOT NULL );"); // 25: isDownloadDone
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "game_download_table", which
        // succeeds even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"game_download_table\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GameDownloadBean entity) {
        // Null fields are skipped, not bound, so clearing first resets every parameter to NULL.
        // Without it, a reused statement would keep the previous entity's value for any field that
        // is null now.
        stmt.clearBindings();

        // A null _id leaves parameter 1 as NULL, which makes SQLite assign a fresh row id on
        // insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(2, gameId);
        }

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(3, gameName);
        }

        String gameIcon = entity.getGameIcon();
        if (gameIcon != null) {
            stmt.bindString(4, gameIcon);
        }

        String gameIntroduction = entity.getGameIntroduction();
        if (gameIntroduction != null) {
            stmt.bindString(5, gameIntroduction);
        }

        String gameType = entity.getGameType();
        if (gameType != null) {
            stmt.bindString(6, gameType);
        }

        String packName = entity.getPackName();
        if (packName != null) {
            stmt.bindString(7, packName);
        }
        // Primitive fields have no null case and are always bound. Parameter 8 is Property ordinal
        // 7 plus one, because SQLite parameters count from 1.
        stmt.bindLong(8, entity.getJumpType());

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(9, jumpUrl);
        }
        stmt.bindLong(10, entity.getGamePlayingNum());

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(11, label);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(12, downloadUrl);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(13, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
        stmt.bindLong(15, entity.getProgress());
        stmt.bindLong(16, entity.getFileLength());
        stmt.bindLong(17, entity.getDownloadFileLength());
        stmt.bindLong(18, entity.getFileLengthBalance());
        // Booleans are bound as 1L for true and 0L for false, matching the getShort(...) != 0
        // reads in readEntity.
        stmt.bindLong(19, entity.getIsDownloadStop() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsDownload() ? 1L: 0L);

        String apkIsInstalled = entity.getApkIsInstalled();
        if (apkIsInstalled != null) {
            stmt.bindString(21, apkIsInstalled);
        }
        stmt.bindLong(22, entity.getIsInstalledRefresh() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsInstalledNoteClean() ? 1L: 0L);
        stmt.bindLong(24, entity.getTime());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(25, type);
        }
        // Parameter 26 is the last one and matches the 26th column, IS_DOWNLOAD_DONE.
        stmt.bindLong(26, entity.getIsDownloadDone() ? 1L: 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GameDownloadBean entity) {
        // Same column-by-column binding as the DatabaseStatement overload, but for Android's
        // SQLiteStatement. The two bodies must stay identical or rows written through each path
        // would differ.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(2, gameId);
        }

        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(3, gameName);
        }

        String gameIcon = entity.getGameIcon();
        if (gameIcon != null) {
            stmt.bindString(4, gameIcon);
        }

        String gameIntroduction = entity.getGameIntroduction();
        if (gameIntroduction != null) {
            stmt.bindString(5, gameIntroduction);
        }

        String gameType = entity.getGameType();
        if (gameType != null) {
            stmt.bindString(6, gameType);
        }

        String packName = entity.getPackName();
        if (packName != null) {
            stmt.bindString(7, packName);
        }
        stmt.bindLong(8, entity.getJumpType());

        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(9, jumpUrl);
        }
        stmt.bindLong(10, entity.getGamePlayingNum());

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(11, label);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(12, downloadUrl);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(13, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
        stmt.bindLong(15, entity.getProgress());
        stmt.bindLong(16, entity.getFileLength());
        stmt.bindLong(17, entity.getDownloadFileLength());
        stmt.bindLong(18, entity.getFileLengthBalance());
        stmt.bindLong(19, entity.getIsDownloadStop() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsDownload() ? 1L: 0L);

        String apkIsInstalled = entity.getApkIsInstalled();
        if (apkIsInstalled != null) {
            stmt.bindString(21, apkIsInstalled);
        }
        stmt.bindLong(22, entity.getIsInstalledRefresh() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsInstalledNoteClean() ? 1L: 0L);
        stmt.bindLong(24, entity.getTime());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(25, type);
        }
        stmt.bindLong(26, entity.getIsDownloadDone() ? 1L: 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at position offset in the cursor. A NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GameDownloadBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow the bean constructor's parameter order, which here equals column
        // order. Nullable TEXT and the _id column are checked with isNull so SQL NULL becomes Java
        // null. NOT NULL columns are read directly, and booleans come from getShort(...) != 0.
        GameDownloadBean entity = new GameDownloadBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gameName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gameIcon
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gameIntroduction
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gameType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packName
                cursor.getInt(offset + 7), // jumpType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jumpUrl
                cursor.getInt(offset + 9), // gamePlayingNum
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // label
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // downloadUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fileName
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filePath
                cursor.getLong(offset + 14), // progress
                cursor.getLong(offset + 15), // fileLength
                cursor.getLong(offset + 16), // downloadFileLength
                cursor.getLong(offset + 17), // fileLengthBalance
                cursor.getShort(offset + 18) != 0, // isDownloadStop
                cursor.getShort(offset + 19) != 0, // isDownload
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // apkIsInstalled
                cursor.getShort(offset + 21) != 0, // isInstalledRefresh
                cursor.getShort(offset + 22) != 0, // isInstalledNoteClean
                cursor.getLong(offset + 23), // time
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // type
                cursor.getShort(offset + 25) != 0 // isDownloadDone
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, GameDownloadBean entity, int offset) {
        // Refills an existing bean in place with the same column mapping as the constructing
        // readEntity, so the two methods must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGameIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGameIntroduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGameType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPackName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJumpType(cursor.getInt(offset + 7));
        entity.setJumpUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGamePlayingNum(cursor.getInt(offset + 9));
        entity.setLabel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDownloadUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProgress(cursor.getLong(offset + 14));
        entity.setFileLength(cursor.getLong(offset + 15));
        entity.setDownloadFileLength(cursor.getLong(offset + 16));
        entity.setFileLengthBalance(cursor.getLong(offset + 17));
        entity.setIsDownloadStop(cursor.getShort(offset + 18) != 0);
        entity.setIsDownload(cursor.getShort(offset + 19) != 0);
        entity.setApkIsInstalled(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsInstalledRefresh(cursor.getShort(offset + 21) != 0);
        entity.setIsInstalledNoteClean(cursor.getShort(offset + 22) != 0);
        entity.setTime(cursor.getLong(offset + 23));
        entity.setType(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsDownloadDone(cursor.getShort(offset + 25) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(GameDownloadBean entity, long rowId) {
        // Writes the row id from the insert back into the bean, so hasKey turns true and later
        // updates or deletes act on this row.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(GameDownloadBean entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(GameDownloadBean entity) {
        // Unlike getKey, this reads entity without a null check, so the caller must pass a
        // non-null bean.
        return entity.get_id() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that beans of this type can be updated after they
        // are loaded.
        return true;
    }

}
