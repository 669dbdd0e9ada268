/*
 * Defines the schema of the app's local SQLite database as string constants, without opening or
 * querying it. Each nested table class holds a table name, its column names and a CREATE_TABLE_SQL
 * string built by joining those names with the private TEXT_TYPE and INTEGER_TYPE suffixes and the
 * SEPARATOR comma. Every table class implements BaseColumns to inherit _ID, which each statement
 * declares first as INTEGER PRIMARY KEY. Because every piece is a constant, each statement is a
 * compile-time constant string that code elsewhere can execute, using the same column names to
 * build its queries.
 */
package com.soltetia.cartoon.module.save.db2;

import android.provider.BaseColumns;

/**
 * The outer class only groups constants: its constructor is private and the nested classes are
 * abstract, so none of these types can be instantiated directly, and every member is read
 * statically, for example CartoonDbContract.HistoryTable.COLUMN_MANGA_ID.
 */
public final class CartoonDbContract {
    /**
     * Goes between consecutive column definitions and never after the last one, because SQLite
     * rejects a comma directly before the closing parenthesis; appending a column means adding a
     * SEPARATOR after the previous last column as well.
     */
    public static final String SEPARATOR = ",";

    /* Inner class that defines the table contents */
    @Deprecated
    public static abstract class ClassifyListTable implements BaseColumns {
        /**
         * TABLE_NAME is the identifier SQLite stores on disk; changing this string sends all code
         * using it to a different, possibly empty, table while the old table and its rows remain
         * in the file.
         */
        public static final String TABLE_NAME = "classify_list_table";
        /**
         * Declared INTEGER in the statement below; SQLite's INTEGER affinity turns numeric-looking
         * text into integers and keeps any other text as TEXT, so the declared type never rejects
         * a value.
         */
        public static final String COLUMN_LIST_LABEL = "listlabel";
        public static final String COLUMN_LIST_LABEL_ID = "listlabelid";
        public static final String COLUMN_LIST_SORT = "listsort";
        public static final String COLUMN_LIST_JSON = "listjson";
        /**
         * Traced through the concatenation this yields "CREATE TABLE IF NOT EXISTS
         * classify_list_table (_id INTEGER PRIMARY KEY,listlabel INTEGER,listlabelid
         * INTEGER,listsort INTEGER,listjson TEXT)"; the leading space in each type constant is
         * what separates a name from its type. IF NOT EXISTS makes a second run a no-op, so it
         * never changes the columns of a table that already exists.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY," +
                COLUMN_LIST_LABEL + INTEGER_TYPE + SEPARATOR +
                COLUMN_LIST_LABEL_ID + INTEGER_TYPE + SEPARATOR +
                COLUMN_LIST_SORT + INTEGER_TYPE + SEPARATOR +
                COLUMN_LIST_JSON + TEXT_TYPE +
                ")";
    }

    /**
     * 漫画下载表
     */
    public static abstract class OfflineCartoonTable implements BaseColumns {
        /**
         * As in every statement in this class, _ID is the only key: no UNIQUE constraint or index
         * is declared, so two rows with the same userid, cartoonid and sectionid can coexist
         * unless the writing code prevents it.
         */
        public static final String TABLE_NAME = "offline_cartoon_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_CARTOON_ID = "cartoonid";
        public static final String COLUMN_CARTOON_NAME = "cartoonname";
        public static final String COLUMN_CARTOON_PIC = "cartoonpic";
        public static final String COLUMN_SECTION_NAME = "sectionname";
        public static final String COLUMN_SECTION_NAME_TITLE = "sectionnametitle";
        public static final String COLUMN_SECTION_ID = "sectionid";
        /**
         * COUNT is a function name in SQL but not a reserved word, so SQLite accepts "count"
         * unquoted as a column name.
         */
        public static final String COLUMN_COUNT = "count";
        public static final String COLUMN_CUR_COUNT = "curcount";
        /**
         * Still listed in CREATE_TABLE_SQL, so newly created tables keep this column; deleting the
         * constant would also require removing it from the statement for the class to compile.
         */
        @Deprecated
        public static final String COLUMN_SECTION_TYPE = "sectiontype";

        public static final String COLUMN_CHAPTER_TYPE = "chaptertype";



        /** 离线状态 */
        public static final String COLUMN_OFFLINE_STATE = "offlinestate";
        /** 本地地址 */
        public static final String COLUMN_LOCAL_URL = "localurl";
        /** 已完成的章节id */
        public static final String COLUMN_FINISH_SECTION_IDS = "finishsectionids";
        /** 章节排序 */
        public static final String COLUMN_SECTION_SORT = "sectionsort";

        /** 完结 */
        public static final String COLUMN_IS_OVER = "isover";

        public static final String COLUMN_OFFLINE_TYPE = "offlinetype";
        public static final String COLUMN_MANGA_TYPE = "mangatype";
        /**
         * Columns follow declaration order here, 18 after _ID, so a positional read puts userid at
         * index 1 and mangatype at index 18. Flags such as isover are INTEGER because SQLite has
         * no boolean type. A column added to this string appears only in newly created tables; an
         * existing table needs ALTER TABLE ADD COLUMN, which appends it at the end.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CARTOON_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CARTOON_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_CARTOON_PIC + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_NAME_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_COUNT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CUR_COUNT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_OFFLINE_STATE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_LOCAL_URL + TEXT_TYPE + SEPARATOR +
                        COLUMN_FINISH_SECTION_IDS + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_SORT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_OVER + INTEGER_TYPE + SEPARATOR +
                        COLUMN_OFFLINE_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_TYPE + INTEGER_TYPE +
                        ")";
    }

    /**
     * 已读章节表
     */
    public static abstract class HadReadTable implements BaseColumns {
        /**
         * The schema declares no foreign keys, here or in any other table, so removing a cartoon's
         * rows from another table leaves its rows in this one.
         */
        public static final String TABLE_NAME = "had_read_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_CARTOON_ID = "cartoonid";
        public static final String COLUMN_SECTION_ID = "sectionid";
        public static final String COLUMN_IS_READ = "isread";
        public static final String COLUMN_APP_READ_PAGE = "appreadpage";
        public static final String COLUMN_REMOTE_READ_PAGE = "remotereadpage";
        /**
         * The statement's column order differs from the declaration order: isread is last, so
         * positions are _id 0, userid 1, cartoonid 2, sectionid 3, appreadpage 4, remotereadpage
         * 5, isread 6, and any index-based cursor read must follow this order.
         */
        public static final String CREATE_TABLE_SQL =
                        "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CARTOON_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_APP_READ_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_REMOTE_READ_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_READ + INTEGER_TYPE +
                        ")";
    }

    /**
     * 搜索记录表
     */
    public static abstract class SearchRecordTable implements BaseColumns {
        /**
         * With no UNIQUE constraint, storing the same text twice creates two rows; when no _ID is
         * given SQLite assigns one larger than the current largest, so in normal use ordering by
         * _ID follows insertion order.
         */
        public static final String TABLE_NAME = "search_record_table";
        /** 搜索记录内容 */
        public static final String COLUMN_SEARCH_RECORD = "searchrecord";
        /**
         * With one data column no SEPARATOR is needed, giving "CREATE TABLE IF NOT EXISTS
         * search_record_table (_id INTEGER PRIMARY KEY,searchrecord TEXT)".
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_SEARCH_RECORD + TEXT_TYPE +
                        ")";
    }

    /**
     * 缓存表
     */
    public static abstract class CacheTable implements BaseColumns {
        /**
         * Rows carry userid, jsontype and jsonid as INTEGER columns, so a lookup can match a user,
         * a kind and an id together; nothing in the schema stops several rows sharing all three.
         */
        public static final String TABLE_NAME = "cache_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_JSON_TYPE = "jsontype";
        public static final String COLUMN_JSON_ID = "jsonid";
        public static final String COLUMN_JSON_VALUE = "jsonvalue";
        /**
         * Stored as TEXT, so SQLite compares and sorts these values as strings: numbers stored
         * here order correctly only when they have equal length, since "9" sorts after "10".
         */
        public static final String COLUMN_JSON_SAVE_TIME = "jsonsavetime";
        /**
         * The statement puts jsonsavetime before jsonvalue, giving positions _id 0, userid 1,
         * jsontype 2, jsonid 3, jsonsavetime 4, jsonvalue 5.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_JSON_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_JSON_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_JSON_SAVE_TIME + TEXT_TYPE + SEPARATOR +
                        COLUMN_JSON_VALUE + TEXT_TYPE +
                        ")";
    }

    /**
     * 记录点击了漫画哪个章节
     */
    public static abstract class ClickSectionTable implements BaseColumns {
        /**
         * Rows hold no user column, so queries on this table cannot tell users apart, unlike
         * PaySectionTable below.
         */
        public static final String TABLE_NAME = "click_section_table";
        public static final String COLUMN_MANGA_ID = "mangaid";
        public static final String COLUMN_SECTION_ID = "sectionid";
        public static final String COLUMN_SECTION_CLICK_TIME = "sectionclicktime";
        /**
         * The click time is TEXT, so the string-ordering rule noted for CacheTable also applies
         * when sorting clicks by time.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_MANGA_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_CLICK_TIME + TEXT_TYPE +
                        ")";
    }

    /**
     * 漫画付费章节记录表
     */
    public static abstract class PaySectionTable implements BaseColumns {
        /**
         * Its layout of userid, mangaid and sectionid is identical to SectionReadCountTable's;
         * only TABLE_NAME separates the two, so writing through the wrong class's name raises no
         * error.
         */
        public static final String TABLE_NAME = "pay_section_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_MANGA_ID = "mangaid";
        public static final String COLUMN_SECTION_ID = "sectionid";
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_ID + INTEGER_TYPE +
                        ")";
    }
    /**
     * 漫画章节阅读记录表
     */
    public static abstract class SectionReadCountTable implements BaseColumns {
        /**
         * No count column exists, so the table stores only (userid, mangaid, sectionid) triples,
         * each row with its own _ID.
         */
        public static final String TABLE_NAME = "section_read_count_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_MANGA_ID = "mangaid";
        public static final String COLUMN_SECTION_ID = "sectionid";
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_ID + INTEGER_TYPE +
                        ")";
    }

    /**
     * 字符串存放表
     */
    public static abstract class StrTable implements BaseColumns {
        public static final String TABLE_NAME = "str_table";
        /**
         * KEY is an SQLite keyword that may still serve as an identifier, so the unquoted column
         * name "key" is accepted in the statement below.
         */
        public static final String COLUMN_KEY = "key";
        /**
         * Unlike the id columns elsewhere in this class, strid is declared TEXT, so
         * numeric-looking values are kept as text and compare as strings.
         */
        public static final String COLUMN_STR_ID = "strid";
        public static final String COLUMN_VALUE = "value";
        public static final String COLUMN_TIME = "time";
        /**
         * Positions in the created table are _id 0, key 1, strid 2, time 3, value 4, which differs
         * from the order of the constants above.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_KEY + INTEGER_TYPE + SEPARATOR +
                        COLUMN_STR_ID + TEXT_TYPE + SEPARATOR +
                        COLUMN_TIME + TEXT_TYPE + SEPARATOR +
                        COLUMN_VALUE + TEXT_TYPE +
                        ")";
    }

    public static abstract class X18CookieTable implements BaseColumns {
        /**
         * TABLE_NAME and the column strings are all lowercase, and SQLite matches identifiers
         * case-insensitively either way.
         */
        public static final String TABLE_NAME = "x18_cookie_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_CARTOON_ID = "cartoonid";
        public static final String COLUMN_VULGAR = "vulgar";
        /**
         * Here time is INTEGER, unlike the TEXT time columns in StrTable and CacheTable, so
         * comparisons and sorting on it are numeric when integers are stored.
         */
        public static final String COLUMN_TIME = "time";
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CARTOON_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_VULGAR + INTEGER_TYPE + SEPARATOR +
                        COLUMN_TIME + INTEGER_TYPE +
                        ")";
    }

    /**
     * 操作记录表
     */
    public static abstract class OperateHistoryTable implements BaseColumns {
        /**
         * Rows hold a user, an INTEGER type and id pair, and a TEXT value; with no key beyond _ID,
         * repeated operations on the same id add rows rather than replacing one.
         */
        public static final String TABLE_NAME = "operate_history_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_OPERATE_TYPE = "operatetype";
        public static final String COLUMN_OPERATE_ID = "operateid";
        public static final String COLUMN_OPERATE_VALUE = "operatevalue";
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_OPERATE_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_OPERATE_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_OPERATE_VALUE + TEXT_TYPE +
                        ")";
    }

    /**
     * json本地缓存表
     */
    public static abstract class JsonTable implements BaseColumns {
        /**
         * Same shape as CacheTable but without userid, and jsonkey takes the place of jsontype;
         * the repeated names jsonid, jsonvalue and jsonsavetime do not clash, because SQLite
         * scopes column names to their table.
         */
        public static final String TABLE_NAME = "json_table";
        public static final String COLUMN_JSON_KEY = "jsonkey";
        public static final String COLUMN_JSON_ID = "jsonid";
        public static final String COLUMN_JSON_VALUE = "jsonvalue";
        public static final String COLUMN_JSON_SAVE_TIME = "jsonsavetime";
        /**
         * As in CacheTable, jsonsavetime is TEXT and is placed before jsonvalue, so jsonvalue is
         * at index 4.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_JSON_KEY + INTEGER_TYPE + SEPARATOR +
                        COLUMN_JSON_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_JSON_SAVE_TIME + TEXT_TYPE + SEPARATOR +
                        COLUMN_JSON_VALUE + TEXT_TYPE +
                        ")";
    }

    /**
     * 漫画收藏表
     */
    public static abstract class CollectTable implements BaseColumns {
        public static final String TABLE_NAME = "collect_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_MANGA_ID = "mangaid";
        public static final String COLUMN_MANGA_NAME = "manganame";
        public static final String COLUMN_MANGA_PIC = "mangapic";
        public static final String COLUMN_SECTION = "section";
        public static final String COLUMN_SECTION_TITLE = "sectiontitle";
        public static final String COLUMN_IS_NEWEST = "isnewest";
        /**
         * Mixed case does not matter to SQLite, so a query naming "isserialize" reaches this
         * column too.
         */
        public static final String COLUMN_IS_SERIALIZE = "isSerialize";
        public static final String COLUMN_CHAPTER_TYPE = "chaptertype";
        public static final String COLUMN_SYNC_TIME = "sync_time";
        public static final String COLUMN_UPDATE_TIME = "update_time";
        public static final String COLUMN_MANGA_HIDE_REASON = "mangahidereason";
        public static final String COLUMN_IS_COLLECT = "iscollect";
        public static final String COLUMN_IS_CACHE = "iscache";
        public static final String COLUMN_IS_SHOW_MOMENT = "isshowmoment";
        public static final String COLUMN_SORT_TIMESTAMP = "sortTimestamp";
        public static final String COLUMN_IS_OVER = "isover";
        public static final String COLUMN_COLLECT_TYPE = "collecttype";
        public static final String COLUMN_MANGA_TYPE = "mangatype";
        /**
         * The statement places isnewest fourth, so positions start _id 0, userid 1, mangaid 2,
         * manganame 3, isnewest 4, mangapic 5, and the rest follow declaration order to mangatype
         * at 19.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_IS_NEWEST + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_PIC + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_IS_SERIALIZE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SYNC_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_UPDATE_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_HIDE_REASON + TEXT_TYPE + SEPARATOR +
                        COLUMN_IS_COLLECT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_CACHE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_SHOW_MOMENT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SORT_TIMESTAMP + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_OVER + INTEGER_TYPE + SEPARATOR +
                        COLUMN_COLLECT_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_TYPE + INTEGER_TYPE +
                        ")";
    }

    /**
     * 小说收藏表
     */
    public static abstract class TxtCollectTable implements BaseColumns {
        /**
         * Mirrors CollectTable column for column in a separate table, with txt-prefixed names so a
         * row's columns keep distinct names from CollectTable's.
         */
        public static final String TABLE_NAME = "txtcollect_table";
        public static final String COLUMN_USER_ID = "txtuserid";
        public static final String COLUMN_BOOK_ID = "txtbookid";
        public static final String COLUMN_BOOK_NAME = "txtbookname";
        public static final String COLUMN_BOOK_PIC = "txtbookpic";
        public static final String COLUMN_SECTION = "txtsection";
        public static final String COLUMN_SECTION_TITLE = "txtsectiontitle";
        public static final String COLUMN_IS_NEWEST = "txtisnewest";
        public static final String COLUMN_IS_SERIALIZE = "txtisSerialize";
        public static final String COLUMN_CHAPTER_TYPE = "txtchaptertype";
        public static final String COLUMN_SYNC_TIME = "txtsync_time";
        public static final String COLUMN_UPDATE_TIME = "txtupdate_time";
        public static final String COLUMN_BOOK_HIDE_REASON = "txtbookhidereason";
        public static final String COLUMN_IS_COLLECT = "txtiscollect";
        public static final String COLUMN_IS_CACHE = "txtiscache";
        public static final String COLUMN_IS_SHOW_MOMENT = "txtisshowmoment";
        public static final String COLUMN_SORT_TIMESTAMP = "txtsortTimestamp";
        public static final String COLUMN_IS_OVER = "txtisover";
        /**
         * These last two keep CollectTable's unprefixed names; since the tables are separate, the
         * equal strings refer to different columns.
         */
        public static final String COLUMN_COLLECT_TYPE = "collecttype";
        public static final String COLUMN_MANGA_TYPE = "mangatype";
        /**
         * Built in the same order as CollectTable's statement, so indexes match: txtisnewest is at
         * 4 and mangatype at 19.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_IS_NEWEST + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_PIC + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_IS_SERIALIZE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SYNC_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_UPDATE_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_HIDE_REASON + TEXT_TYPE + SEPARATOR +
                        COLUMN_IS_COLLECT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_CACHE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_SHOW_MOMENT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SORT_TIMESTAMP + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_OVER + INTEGER_TYPE + SEPARATOR +
                        COLUMN_COLLECT_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_TYPE + INTEGER_TYPE +
                        ")";
    }

    /**
     * 旧版漫画收藏列表表
     */
    @Deprecated
    public static abstract class CollectListTable implements BaseColumns {
        public static final String TABLE_NAME = "collect_list_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_CARTOON_ID = "cartoonid";
        public static final String COLUMN_CARTOON_NAME = "cartoonname";
        public static final String COLUMN_CARTOON_PIC = "cartoonpic";
        public static final String COLUMN_SECTION = "section";
        public static final String COLUMN_SECTION_TITLE = "sectiontitle";
        /**
         * Deprecated columns here are still written into CREATE_TABLE_SQL, so a table created from
         * it has all of them.
         */
        @Deprecated
        public static final String COLUMN_READ_SECTION = "readsection";
        @Deprecated
        public static final String COLUMN_READ_SECTION_ID = "readsectionid";
        @Deprecated
        public static final String COLUMN_READ_SECTION_TITLE = "readsectiontitle";
        @Deprecated
        public static final String COLUMN_READ_SECTION_PAGE = "readsectionpage";
        @Deprecated
        public static final String COLUMN_READ_SECTION_APP_PAGE = "readsectionapppage";
        @Deprecated
        public static final String COLUMN_HOT = "hot";
        public static final String COLUMN_IS_NEWEST = "isnewest";
        public static final String COLUMN_IS_SERIALIZE = "isSerialize";
        @Deprecated
        public static final String COLUMN_TIME = "time";
        @Deprecated
        public static final String COLUMN_SORT = "sort";
        public static final String COLUMN_CHAPTER_TYPE = "chaptertype";
        public static final String COLUMN_SYNC_TIME = "sync_time";
        public static final String COLUMN_UPDATE_TIME = "update_time";
        @Deprecated
        public static final String COLUMN_ORDER_SORT = "ordersort";
        /**
         * The created order is _id, userid, cartoonid, cartoonname, isnewest, the five readsection
         * columns, then cartoonpic, section, sectiontitle, isSerialize, time, hot, sort,
         * chaptertype, sync_time, update_time and ordersort: 20 columns after _id.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CARTOON_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CARTOON_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_IS_NEWEST + INTEGER_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_APP_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CARTOON_PIC + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_IS_SERIALIZE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_TIME + TEXT_TYPE + SEPARATOR +
                        COLUMN_HOT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SORT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SYNC_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_UPDATE_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_ORDER_SORT + INTEGER_TYPE +
                        ")";
    }

    /**
     * 漫画阅读历史表
     */
    public static abstract class HistoryTable implements BaseColumns {
        /**
         * Declared first but appended last in the statement, so mangatype sits at index 26, after
         * historytype at 25.
         */
        public static final String MANGA_TYPE = "mangatype";
        public static final String TABLE_NAME = "history_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_MANGA_ID = "mangaid";
        public static final String COLUMN_MANGA_NAME = "manganame";
        public static final String COLUMN_MANGA_COVER = "mangacover";
        public static final String COLUMN_SECTION_NAME = "sectionname";
        public static final String COLUMN_SECTION_TITLE = "sectiontitle";
        public static final String COLUMN_READ_SECTION = "readsection";
        public static final String COLUMN_READ_SECTION_ID = "readsectionid";
        public static final String COLUMN_READ_SECTION_TITLE = "readsectiontitle";
        public static final String COLUMN_READ_SECTION_PAGE = "readsectionpage";
        public static final String COLUMN_READ_SECTION_APP_PAGE = "readsectionapppage";
        public static final String COLUMN_IS_NEWEST = "isnewest";
        public static final String COLUMN_IS_SERIALIZE = "isserialize";
        /**
         * Camel-case names such as mangaLastUpdateTime still match lowercase spellings in queries,
         * because SQLite compares identifiers case-insensitively.
         */
        public static final String COLUMN_MANGA_LAST_UPDATE_TIME = "mangaLastUpdateTime";
        public static final String COLUMN_CHAPTER_TYPE = "chapterType";
        public static final String COLUMN_MANGA_HIDE_REASON = "mangaHideReason";
        public static final String COLUMN_SYNC_TIME = "synctime";
        public static final String COLUMN_CLIP_PAGE = "clip_page";
        public static final String COLUMN_IS_ADD = "isadd";
        public static final String COLUMN_IS_CACHE = "iscache";
        public static final String COLUMN_IS_SHOW_MOMENT = "isshowmoment";
        public static final String COLUMN_IS_OVER = "isover";
        public static final String COLUMN_MANGA_AUTHOR = "mangaauthor";
        public static final String COLUMN_READ_SECTION_LOCATION = "txtreadsectionlocation";
        public static final String COLUMN_HISTORY_TYPE = "historytype";
        /**
         * Creates 26 columns after _id in declaration order, apart from MANGA_TYPE moved to the
         * end; page and flag columns are INTEGER, while names, titles, the author and the section
         * location are TEXT.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_MANGA_COVER + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_APP_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_NEWEST + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_SERIALIZE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_LAST_UPDATE_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_HIDE_REASON + TEXT_TYPE + SEPARATOR +
                        COLUMN_SYNC_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CLIP_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_ADD + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_CACHE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_SHOW_MOMENT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_OVER + INTEGER_TYPE + SEPARATOR +
                        COLUMN_MANGA_AUTHOR + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_LOCATION + TEXT_TYPE + SEPARATOR +
                        COLUMN_HISTORY_TYPE + INTEGER_TYPE + SEPARATOR +
                        MANGA_TYPE + INTEGER_TYPE +
                        ")";
    }

    /**
     * 旧版最近阅读表
     */
    @Deprecated
    public static abstract class RecentlyReadTable implements BaseColumns {
        /**
         * Unlike the other history tables, it uses cartoonid rather than mangaid.
         */
        public static final String TABLE_NAME = "recently_read_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_CARTOON_ID = "cartoonid";
        public static final String COLUMN_SECTION_ID = "sectionid";
        public static final String COLUMN_CARTOON_NAME = "cartoonname";
        public static final String COLUMN_HAD_SAW = "hadsaw";
        public static final String COLUMN_SECTION_TITLE = "sectiontitle";
        public static final String COLUMN_CARTOON_PIC = "cartoonpic";
        public static final String COLUMN_NEW_SECTION = "newsection";
        public static final String COLUMN_NEW_SECTION_ID = "newsectionid";
        /**
         * In the statement below this column is declared INTEGER, so by INTEGER affinity
         * numeric-looking titles are stored as integers and other text stays TEXT.
         */
        @Deprecated
        public static final String COLUMN_NEW_SECTION_TITLE = "newsectiontitle";
        @Deprecated
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_READ_SECTION_PAGE = "readsectionpage";
        public static final String COLUMN_READ_SECTION_APP_PAGE = "readsectionapppage";
        public static final String COLUMN_SYNC_TIME = "sync_time";
        public static final String COLUMN_IS_SERIALIZE = "isSerialize";
        public static final String COLUMN_NEW_SECTION_TITLE2 = "newsectiontitle2";
        public static final String COLUMN_CLIP_PAGE = "clip_page";
        public static final String COLUMN_UPDATE_TIME = "update_time";
        /**
         * Column order is _id, userid, cartoonid, sectionid, cartoonname, hadsaw, sectiontitle,
         * newsection, newsectionid, newsectiontitle, time, cartoonpic, then the two page columns,
         * newsectiontitle2, sync_time, isSerialize and clip_page: 17 columns after _id.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CARTOON_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CARTOON_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_HAD_SAW + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_NEW_SECTION + TEXT_TYPE + SEPARATOR +
                        COLUMN_NEW_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_NEW_SECTION_TITLE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_TIME + TEXT_TYPE + SEPARATOR +
                        COLUMN_CARTOON_PIC + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_APP_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_NEW_SECTION_TITLE2 + TEXT_TYPE + SEPARATOR +
                        COLUMN_SYNC_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_SERIALIZE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CLIP_PAGE + INTEGER_TYPE +
                        ")";
    }

    /**
     * 小说阅读历史表
     */
    public static abstract class TxtHistoryTable implements BaseColumns {
        /**
         * Same layout as HistoryTable with txt-prefixed names; mangatype is again declared first
         * but created last, at index 26.
         */
        public static final String MANGA_TYPE = "mangatype";
        public static final String TABLE_NAME = "txthistory_table";
        public static final String COLUMN_USER_ID = "txtuserid";
        public static final String COLUMN_BOOK_ID = "txtbookid";
        public static final String COLUMN_BOOK_NAME = "txtbookname";
        public static final String COLUMN_BOOK_COVER = "txtbookcover";
        public static final String COLUMN_SECTION_NAME = "txtsectionname";
        public static final String COLUMN_SECTION_TITLE = "txtsectiontitle";
        public static final String COLUMN_READ_SECTION = "txtreadsection";
        public static final String COLUMN_READ_SECTION_ID = "txtreadsectionid";
        public static final String COLUMN_READ_SECTION_TITLE = "txtreadsectiontitle";
        public static final String COLUMN_READ_SECTION_PAGE = "txtreadsectionpage";
        public static final String COLUMN_READ_SECTION_APP_PAGE = "txtreadsectionapppage";
        public static final String COLUMN_IS_NEWEST = "txtisnewest";
        public static final String COLUMN_IS_SERIALIZE = "txtisserialize";
        public static final String COLUMN_BOOK_LAST_UPDATE_TIME = "txtbookLastUpdateTime";
        public static final String COLUMN_CHAPTER_TYPE = "txtchapterType";
        public static final String COLUMN_BOOK_HIDE_REASON = "txtbookHideReason";
        public static final String COLUMN_SYNC_TIME = "txtsynctime";
        /**
         * clip_page, txtreadsectionlocation, historytype and mangatype carry the same strings as
         * HistoryTable's columns; SQLite keeps them apart because they belong to a different
         * table.
         */
        public static final String COLUMN_CLIP_PAGE = "clip_page";
        public static final String COLUMN_IS_ADD = "txtisadd";
        public static final String COLUMN_IS_CACHE = "txtiscache";
        public static final String COLUMN_IS_SHOW_MOMENT = "txtisshowmoment";
        public static final String COLUMN_IS_OVER = "txtisover";
        public static final String COLUMN_BOOK_AUTHOR = "txtbookauthor";
        public static final String COLUMN_READ_SECTION_LOCATION = "txtreadsectionlocation";
        public static final String COLUMN_HISTORY_TYPE = "historytype";
        /**
         * Column types and order match HistoryTable's statement position for position, so the same
         * index-based read code lines up with both tables.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_BOOK_COVER + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_NAME + TEXT_TYPE + SEPARATOR +
                        COLUMN_SECTION_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_TITLE + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_APP_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_NEWEST + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_SERIALIZE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_LAST_UPDATE_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CHAPTER_TYPE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_HIDE_REASON + TEXT_TYPE + SEPARATOR +
                        COLUMN_SYNC_TIME + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CLIP_PAGE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_ADD + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_CACHE + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_SHOW_MOMENT + INTEGER_TYPE + SEPARATOR +
                        COLUMN_IS_OVER + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_AUTHOR + TEXT_TYPE + SEPARATOR +
                        COLUMN_READ_SECTION_LOCATION + TEXT_TYPE + SEPARATOR +
                        COLUMN_HISTORY_TYPE + INTEGER_TYPE + SEPARATOR +
                        MANGA_TYPE + INTEGER_TYPE +
                        ")";
    }

    /**
     * 小说章节内容缓存表
     */
    public static abstract class TxtSectionContentTable implements BaseColumns {
        /**
         * Content is one TEXT column per row, keyed by userid, bookid and booksectionid with no
         * uniqueness, so storing a section again adds a second row unless the old one is removed
         * first.
         */
        public static final String TABLE_NAME = "txt_section_content_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_BOOK_ID = "bookid";
        public static final String COLUMN_BOOK_SECTION_ID = "booksectionid";
        public static final String COLUMN_CONTENT = "content";
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_CONTENT + TEXT_TYPE +
                        ")";
    }

    /**
     * 小说付费章节记录表
     */
    public static abstract class TxtPaySectionTable implements BaseColumns {
        /**
         * Parallel to PaySectionTable with bookid in place of mangaid; the column names userid and
         * sectionid are reused but live in a separate table.
         */
        public static final String TABLE_NAME = "txt_pay_section_table";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_BOOK_ID = "bookid";
        public static final String COLUMN_SECTION_ID = "sectionid";
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_USER_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_BOOK_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_ID + INTEGER_TYPE +
                        ")";
    }

    /**
     * 记录点击了小说哪个章节
     */
    public static abstract class TxtClickSectionTable implements BaseColumns {
        /**
         * Like ClickSectionTable it has no user column, and sectionclicktime is TEXT, so times
         * sort as strings.
         */
        public static final String TABLE_NAME = "txt_click_section_table";
        public static final String COLUMN_BOOK_ID = "bookid";
        public static final String COLUMN_SECTION_ID = "sectionid";
        public static final String COLUMN_SECTION_CLICK_TIME = "sectionclicktime";
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        COLUMN_BOOK_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_ID + INTEGER_TYPE + SEPARATOR +
                        COLUMN_SECTION_CLICK_TIME + TEXT_TYPE +
                        ")";
    }

    /**
     * A private constructor blocks creating instances of the outer holder.
     */
    private CartoonDbContract() {}

    /**
     * The leading space separates a column name from its type when concatenated. Though private
     * and declared after the nested classes, it is reachable from them, because nested classes may
     * read private members of the enclosing class, and as a constant it is inlined, so declaration
     * order has no effect.
     */
    private static final String TEXT_TYPE = " TEXT";
    /**
     * Same leading-space rule as TEXT_TYPE; dropping the space would merge a name and its type,
     * turning "userid INTEGER" into one identifier "useridINTEGER" with no declared type.
     */
    private static final String INTEGER_TYPE = " INTEGER";
}
