/*
 * Copies user data between a raw SQLiteDatabase and a greenDAO DaoSession, in either direction. On
 * export, exportAll calls the query methods one table at a time. Each reads its table with a
 * SELECT into a bean list and appends the table name to tableNames, and each bean is then inserted
 * through the matching DAO. After that, dropTables can drop exactly the tables that were read. On
 * import, importAll passes DAO query results to the insert methods, and each writes its rows into
 * one table inside its own transaction. Both paths report progress through the SaveProgressManager
 * singleton, so a query method must run before dropTables for anything to be dropped.
 */
package com.soltetia.cartoon.module.save;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.db2.SaveProgressManager;
import com.soltetia.cartoon.module.save.greendao.bean.CacheTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.ChapterInfoBean;
import com.soltetia.cartoon.module.save.greendao.bean.ClickSectionRecord;
import com.soltetia.cartoon.module.save.greendao.bean.CollectListRecord;
import com.soltetia.cartoon.module.save.greendao.bean.CollectTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.HadReadTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.JsonTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.OfflineCartoonBean;
import com.soltetia.cartoon.module.save.greendao.bean.ReadRecordBean;
import com.soltetia.cartoon.module.save.greendao.bean.RecentlyReadRecord;
import com.soltetia.cartoon.module.save.greendao.bean.SearchRecordTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.SectionReadCountRecord;
import com.soltetia.cartoon.module.save.greendao.bean.X18CookieRecord;
import com.soltetia.cartoon.module.save.greendao.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据的备份和还原
 */
public class SaveDataBackup {

    /**
     * Every query method appends its table name on each call. A failed read removes its entry again.
     * Calling a query twice, or calling both collect queries, lists collect_table twice.
     * dropTables later issues one DROP per entry.
     */
    private ArrayList<String> tableNames;

    /**
     * Every raw query, DROP and insert in this class runs against this handle. Outside the finally
     * blocks of the insert methods, only dropTables tests it for null before use.
     */
    public SQLiteDatabase database;

    /**
     * Only stores the handle; no table is touched here. Because tableNames starts empty,
     * dropTables does nothing until at least one query method has run.
     */
    public SaveDataBackup(SQLiteDatabase database) {
        super();
        this.database = database;
        this.tableNames = new ArrayList<String>();
    }

    /**
     * Turns every cache_table row into a CacheTableBean with five columns, the same five that
     * insertCacheRecords writes back. The name is recorded before the query, so an empty table is
     * still listed for dropping. On any exception the list built so far is returned, never null,
     * and the table is removed from the drop list. Its rows then stay in place even though some of
     * them may already have been exported.
     */
    public ArrayList<CacheTableBean> queryCacheRecords() {
        tableNames.add("cache_table");
        ArrayList<CacheTableBean> list = new ArrayList<CacheTableBean>();
        Cursor cursor = null;
        try {
            // A null selection-args array is passed because the SQL has no placeholders.
            cursor = database.rawQuery("SELECT * FROM cache_table", null);
            CacheTableBean bean;
            // A fresh cursor sits before the first row, so the first moveToNext lands on row one.
            // With zero rows the loop never runs and the method returns an empty list.
            while (cursor.moveToNext()) {
                bean = new CacheTableBean();
                // getColumnIndex returns -1 for a column the table lacks, instead of throwing as
                // getColumnIndexOrThrow does in the collect readers.
                bean.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                bean.setJsontype(cursor.getInt(cursor.getColumnIndex("jsontype")));
                bean.setJsonid(cursor.getInt(cursor.getColumnIndex("jsonid")));
                bean.setJsonsavetime(cursor.getString(cursor.getColumnIndex("jsonsavetime")));
                bean.setJsonvalue(cursor.getString(cursor.getColumnIndex("jsonvalue")));
                list.add(bean);
            }
        } catch (Exception e) {
            // Dropping the name here is what keeps a table that could not be fully read out of
            // dropTables. The rows read before the failure are still returned, and exportAll will
            // copy them.
            Logger.logException2(e);
            tableNames.remove("cache_table");
        } finally {
            // cursor stays null if rawQuery itself threw, so the check avoids a second exception
            // inside finally.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Reads every collect_table row in full, seventeen columns including userid and sortTimestamp.
     * exportAll uses this method, not the per-user variant. Every lookup uses
     * getColumnIndexOrThrow, so a missing column raises IllegalArgumentException, which the catch
     * turns into a partial result and a removed table name.
     */
    public ArrayList<CollectTableBean> queryCollectRecords() {
        tableNames.add("collect_table");
        ArrayList<CollectTableBean> list = new ArrayList<CollectTableBean>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM collect_table", null);
            CollectTableBean bean;
            while (cursor.moveToNext()) {
                bean = new CollectTableBean();
                bean.setUserid(cursor.getInt(cursor.getColumnIndexOrThrow("userid")));
                bean.setMangaid(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                bean.setManganame(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
                bean.setIsnewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
                bean.setMangapic(cursor.getString(cursor.getColumnIndexOrThrow("mangapic")));
                bean.setSection(cursor.getString(cursor.getColumnIndexOrThrow("section")));
                bean.setSectiontitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
                // update_time and sync_time are read directly as longs here, while
                // queryCollectRecordsByUser reads the same columns as strings and parses them.
                bean.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
                bean.setChaptertype(cursor.getInt(cursor.getColumnIndexOrThrow("chaptertype")));
                bean.setSyncTime(cursor.getLong(cursor.getColumnIndexOrThrow("sync_time")));
                bean.setIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isSerialize")));
                bean.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangahidereason")));
                bean.setIsCollect(cursor.getInt(cursor.getColumnIndexOrThrow("iscollect")));
                bean.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
                bean.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
                bean.setIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
                // sortTimestamp is read here but not by queryCollectRecordsByUser, which only
                // sorts by it.
                bean.setSortTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("sortTimestamp")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("collect_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Returns the collect_table rows of one user whose iscollect is 0, newest sortTimestamp first.
     * Unlike the other readers, a failure returns null rather than a partial list, and
     * "collect_table" stays in tableNames, so a later dropTables still drops it. The bean's userid
     * is not set from the row.
     */
    public ArrayList<CollectTableBean> queryCollectRecordsByUser(int userID) {
        tableNames.add("collect_table");
        ArrayList<CollectTableBean> list = new ArrayList<CollectTableBean>();
        // The two values bind, in order, to the two ? marks. For userID 7 the args are {"7", "0"},
        // which selects rows with collect_table.userid = 7 and iscollect = 0.
        String[] selectionArgs = {String.valueOf(userID), String.valueOf(0)};
        Cursor cursor = null;
        try {
            // The LEFT JOIN keeps collect rows that have no history_table row for the same mangaid
            // and userid; the joined history columns are then NULL for that row. A match on both
            // keys appends that history row's reading-position columns.
            cursor = database.rawQuery("SELECT collect_table.*,history_table.readsection,history_table.readsectionid,"
                    + "history_table.readsectiontitle,history_table.readsectionpage,"
                    + "history_table.readsectionapppage,history_table.synctime FROM "
                    + "collect_table LEFT JOIN history_table ON collect_table.mangaid = "
                    + "history_table.mangaid AND collect_table.userid = "
                    + "history_table.userid WHERE collect_table.userid =? AND "
                    + "collect_table.iscollect =? order by collect_table.sortTimestamp DESC", selectionArgs);
            CollectTableBean bean;
            while (cursor.moveToNext()) {
                bean = new CollectTableBean();
                bean.setMangaid(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                bean.setManganame(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
                bean.setIsnewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
                bean.setMangapic(cursor.getString(cursor.getColumnIndexOrThrow("mangapic")));
                bean.setSection(cursor.getString(cursor.getColumnIndexOrThrow("section")));
                bean.setSectiontitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
                // The column comes back as a string here and is passed through
                // StringUtils.parseLongSafe before it reaches the long-typed setter.
                bean.setUpdateTime(StringUtils.parseLongSafe(cursor.getString(cursor.getColumnIndexOrThrow("update_time"))));
                bean.setChaptertype(cursor.getInt(cursor.getColumnIndexOrThrow("chaptertype")));
                bean.setSyncTime(StringUtils.parseLongSafe(cursor.getString(cursor.getColumnIndexOrThrow("sync_time"))));
                bean.setIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isSerialize")));
                bean.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangahidereason")));
                bean.setIsCollect(cursor.getInt(cursor.getColumnIndexOrThrow("iscollect")));
                bean.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
                bean.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
                bean.setIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            // The finally block still closes the cursor before this null reaches the caller.
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Reads all twenty listed columns of collect_list_table into CollectListRecord, with
     * update_time, sync_time and time kept as strings. exportAll copies the result into its DAO,
     * but no insert method in this class writes this table back. Failure handling matches the
     * other full-table readers: a partial list is returned and the name is unrecorded.
     */
    public ArrayList<CollectListRecord> queryCollectListRecords() {
        tableNames.add("collect_list_table");
        ArrayList<CollectListRecord> list = new ArrayList<CollectListRecord>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM collect_list_table", null);
            CollectListRecord bean;
            while (cursor.moveToNext()) {
                bean = new CollectListRecord();
                bean.setUserid(cursor.getInt(cursor.getColumnIndexOrThrow("userid")));
                bean.setCartoonid(cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid")));
                bean.setCartoonname(cursor.getString(cursor.getColumnIndexOrThrow("cartoonname")));
                bean.setIsnewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
                bean.setCartoonpic(cursor.getString(cursor.getColumnIndexOrThrow("cartoonpic")));
                bean.setSection(cursor.getString(cursor.getColumnIndexOrThrow("section")));
                bean.setSectiontitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
                bean.setUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow("update_time")));
                bean.setChaptertype(cursor.getInt(cursor.getColumnIndexOrThrow("chaptertype")));
                bean.setSyncTime(cursor.getString(cursor.getColumnIndexOrThrow("sync_time")));
                bean.setIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isSerialize")));
                bean.setHot(cursor.getInt(cursor.getColumnIndexOrThrow("hot")));
                bean.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                bean.setSort(cursor.getInt(cursor.getColumnIndexOrThrow("sort")));
                bean.setReadsectionapppage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                bean.setReadsectionpage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                bean.setOrdersort(cursor.getInt(cursor.getColumnIndexOrThrow("ordersort")));
                bean.setReadsection(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
                bean.setReadsectionid(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                bean.setReadsectiontitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("collect_list_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Maps had_read_table rows to HadReadTableBean using six integer columns. It is exported by
     * exportAll but is not among the tables importAll restores.
     */
    public ArrayList<HadReadTableBean> queryHadReadRecords() {
        tableNames.add("had_read_table");
        ArrayList<HadReadTableBean> list = new ArrayList<HadReadTableBean>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM had_read_table", null);
            HadReadTableBean bean;
            while (cursor.moveToNext()) {
                bean = new HadReadTableBean();
                bean.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                bean.setCartoonid(cursor.getInt(cursor.getColumnIndex("cartoonid")));
                bean.setAppreadpage(cursor.getInt(cursor.getColumnIndex("appreadpage")));
                bean.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
                bean.setRemotereadpage(cursor.getInt(cursor.getColumnIndex("remotereadpage")));
                bean.setSectionid(cursor.getInt(cursor.getColumnIndex("sectionid")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("had_read_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Reads json_table, with jsonkey read as an int and jsonvalue and jsonsavetime as strings.
     * insertJsonRecords writes the same four columns back.
     */
    public ArrayList<JsonTableBean> queryJsonRecords() {
        tableNames.add("json_table");
        ArrayList<JsonTableBean> list = new ArrayList<JsonTableBean>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM json_table", null);
            JsonTableBean bean;
            while (cursor.moveToNext()) {
                bean = new JsonTableBean();
                bean.setJsonid(cursor.getInt(cursor.getColumnIndex("jsonid")));
                bean.setJsonkey(cursor.getInt(cursor.getColumnIndex("jsonkey")));
                bean.setJsonsavetime(cursor.getString(cursor.getColumnIndex("jsonsavetime")));
                bean.setJsonvalue(cursor.getString(cursor.getColumnIndex("jsonvalue")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("json_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Reads sixteen columns of offline_cartoon_table into OfflineCartoonBean.
     * insertOfflineCartoons writes the identical sixteen back, so a round trip keeps every field
     * this method reads.
     */
    public ArrayList<OfflineCartoonBean> queryOfflineCartoonRecords() {
        tableNames.add("offline_cartoon_table");
        ArrayList<OfflineCartoonBean> list = new ArrayList<OfflineCartoonBean>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM offline_cartoon_table", null);
            OfflineCartoonBean bean;
            while (cursor.moveToNext()) {
                bean = new OfflineCartoonBean();
                bean.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                bean.setCartoonid(cursor.getInt(cursor.getColumnIndex("cartoonid")));
                bean.setCartoonname(cursor.getString(cursor.getColumnIndex("cartoonname")));
                bean.setCartoonpic(cursor.getString(cursor.getColumnIndex("cartoonpic")));

                bean.setSectionname(cursor.getString(cursor.getColumnIndex("sectionname")));
                bean.setSectionnametitle(cursor.getString(cursor.getColumnIndex("sectionnametitle")));
                bean.setSectionid(cursor.getInt(cursor.getColumnIndex("sectionid")));
                bean.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                bean.setCurcount(cursor.getInt(cursor.getColumnIndex("curcount")));
                bean.setSectiontype(cursor.getInt(cursor.getColumnIndex("sectiontype")));
                bean.setChaptertype(cursor.getInt(cursor.getColumnIndex("chaptertype")));

                bean.setOfflinestate(cursor.getInt(cursor.getColumnIndex("offlinestate")));
                bean.setLocalurl(cursor.getString(cursor.getColumnIndex("localurl")));
                // finishsectionids is carried as one string and is never split here.
                bean.setFinishsectionids(cursor.getString(cursor.getColumnIndex("finishsectionids")));
                bean.setSectionsort(cursor.getInt(cursor.getColumnIndex("sectionsort")));
                bean.setIsOver(cursor.getInt(cursor.getColumnIndex("isover")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("offline_cartoon_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Copies history_table into ChapterInfoBean, whose property names do not match the columns.
     * For example, userid is stored through setMangaId and mangaid through setSectionId.
     * insertHistoryRecords applies the mirror mapping, so any change to one side must be made on
     * the other, or restored rows land in the wrong columns.
     */
    public ArrayList<ChapterInfoBean> queryHistoryRecords() {
        tableNames.add("history_table");
        ArrayList<ChapterInfoBean> list = new ArrayList<ChapterInfoBean>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM history_table", null);
            ChapterInfoBean bean;
            while (cursor.moveToNext()) {
                bean = new ChapterInfoBean();
                // Example: a row with userid 3 and mangaid 120 yields a bean with getMangaId() 3
                // and getSectionId() 120. insertHistoryRecords then writes 3 back to userid and
                // 120 back to mangaid.
                bean.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("userid")));
                bean.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
                bean.setSubtitle(cursor.getString(cursor.getColumnIndexOrThrow("mangacover")));
                bean.setCover(cursor.getString(cursor.getColumnIndexOrThrow("sectionname")));
                bean.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
                bean.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
                bean.setPageCount(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                bean.setTag(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
                bean.setReadCount(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                bean.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                bean.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
                bean.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("isserialize")));
                // mangaLastUpdateTime is read as a string and parsed to a long, while synctime
                // below is read directly as a long.
                bean.setTimestamp(StringUtils.parseLongSafe(cursor.getString(cursor.getColumnIndexOrThrow("mangaLastUpdateTime"))));
                bean.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("chapterType")));
                bean.setPath(cursor.getString(cursor.getColumnIndexOrThrow("mangaHideReason")));
                bean.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("synctime")));
                bean.setChapterFlag(cursor.getInt(cursor.getColumnIndexOrThrow("clip_page")));
                bean.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("isadd")));
                bean.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
                bean.setRetryCount(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
                bean.setSize(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("history_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Reads classify_list_table into ReadRecordBean, keeping four columns, with listjson as a
     * string. The result is exported to the ReadRecordBean DAO, and no insert method here writes
     * it back.
     */
    public ArrayList<ReadRecordBean> queryClassifyListRecords() {
        tableNames.add("classify_list_table");
        ArrayList<ReadRecordBean> list = new ArrayList<ReadRecordBean>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM classify_list_table", null);
            ReadRecordBean bean;
            while (cursor.moveToNext()) {
                bean = new ReadRecordBean();
                bean.setListlabel(cursor.getInt(cursor.getColumnIndex("listlabel")));
                bean.setListlabelid(cursor.getInt(cursor.getColumnIndex("listlabelid")));
                bean.setListsort(cursor.getInt(cursor.getColumnIndex("listsort")));
                bean.setListjson(cursor.getString(cursor.getColumnIndex("listjson")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("classify_list_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Reads seventeen columns of recently_read_table into RecentlyReadRecord. It is the last table
     * exportAll copies, after progress 40 and before progress 60.
     */
    public ArrayList<RecentlyReadRecord> queryRecentlyReadRecords() {
        tableNames.add("recently_read_table");
        ArrayList<RecentlyReadRecord> list = new ArrayList<RecentlyReadRecord>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM recently_read_table", null);
            RecentlyReadRecord bean;
            while (cursor.moveToNext()) {
                bean = new RecentlyReadRecord();
                bean.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                bean.setCartoonid(cursor.getInt(cursor.getColumnIndex("cartoonid")));
                bean.setSectionid(cursor.getInt(cursor.getColumnIndex("sectionid")));
                bean.setCartoonname(cursor.getString(cursor.getColumnIndex("cartoonname")));
                bean.setHadsaw(cursor.getString(cursor.getColumnIndex("hadsaw")));
                bean.setSectiontitle(cursor.getString(cursor.getColumnIndex("sectiontitle")));
                bean.setCartoonpic(cursor.getString(cursor.getColumnIndex("cartoonpic")));
                bean.setNewsection(cursor.getString(cursor.getColumnIndex("newsection")));
                bean.setNewsectionid(cursor.getInt(cursor.getColumnIndex("newsectionid")));
                // newsectiontitle is read as an int, while newsectiontitle2 below is read as a
                // string.
                bean.setNewsectiontitle(cursor.getInt(cursor.getColumnIndex("newsectiontitle")));
                bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                bean.setReadsectionpage(cursor.getInt(cursor.getColumnIndex("readsectionpage")));
                bean.setReadsectionapppage(cursor.getInt(cursor.getColumnIndex("readsectionapppage")));
                bean.setSyncTime(cursor.getString(cursor.getColumnIndex("sync_time")));
                bean.setIsSerialize(cursor.getInt(cursor.getColumnIndex("isSerialize")));
                bean.setNewsectiontitle2(cursor.getString(cursor.getColumnIndex("newsectiontitle2")));
                bean.setClipPage(cursor.getInt(cursor.getColumnIndex("clip_page")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("recently_read_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Keeps only the searchrecord text of each row, newest row first by _id. _id itself is not
     * kept, so insertSearchRecords cannot write the original ids back.
     */
    public ArrayList<SearchRecordTableBean> querySearchRecords() {
        tableNames.add("search_record_table");
        ArrayList<SearchRecordTableBean> list = new ArrayList<SearchRecordTableBean>();
        Cursor cursor = null;
        try {
            // With "desc" on _id, the highest id comes first; rows with ids 1, 2 and 5 come back
            // as 5, 2, 1.
            cursor = database.rawQuery("SELECT * FROM search_record_table order by _id desc ", null);
            SearchRecordTableBean bean;
            while (cursor.moveToNext()) {
                bean = new SearchRecordTableBean();
                bean.setSearchrecord(cursor.getString(cursor.getColumnIndex("searchrecord")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("search_record_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Reads x18_cookie_table with time read as a long; insertX18Cookies writes back the same four
     * columns.
     */
    public ArrayList<X18CookieRecord> queryX18CookieRecords() {
        tableNames.add("x18_cookie_table");
        ArrayList<X18CookieRecord> list = new ArrayList<X18CookieRecord>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM x18_cookie_table", null);
            X18CookieRecord bean;
            while (cursor.moveToNext()) {
                bean = new X18CookieRecord();
                bean.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                bean.setCartoonid(cursor.getInt(cursor.getColumnIndex("cartoonid")));
                bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                bean.setVulgar(cursor.getInt(cursor.getColumnIndex("vulgar")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("x18_cookie_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Reads click_section_table, keeping sectionclicktime as a string; insertClickSections writes
     * the same three columns back.
     */
    public ArrayList<ClickSectionRecord> queryClickSectionRecords() {
        tableNames.add("click_section_table");
        ArrayList<ClickSectionRecord> list = new ArrayList<ClickSectionRecord>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM click_section_table", null);
            ClickSectionRecord bean;
            while (cursor.moveToNext()) {
                bean = new ClickSectionRecord();
                bean.setMangaid(cursor.getInt(cursor.getColumnIndex("mangaid")));
                bean.setSectionid(cursor.getInt(cursor.getColumnIndex("sectionid")));
                bean.setSectionclicktime(cursor.getString(cursor.getColumnIndex("sectionclicktime")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("click_section_table");
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Reads the three id columns of section_read_count_table. As in the other readers, a failure
     * returns what was read and unrecords the table.
     */
    public ArrayList<SectionReadCountRecord> querySectionReadCountRecords() {
        tableNames.add("section_read_count_table");
        ArrayList<SectionReadCountRecord> list = new ArrayList<SectionReadCountRecord>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM section_read_count_table", null);
            SectionReadCountRecord bean;
            while (cursor.moveToNext()) {
                bean = new SectionReadCountRecord();
                bean.setMangaid(cursor.getInt(cursor.getColumnIndex("mangaid")));
                bean.setSectionid(cursor.getInt(cursor.getColumnIndex("sectionid")));
                bean.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
                list.add(bean);
            }

        } catch (Exception e) {
            Logger.logException2(e);
            tableNames.remove("section_read_count_table");
        } finally {
            // Same close-on-every-path step as the other readers.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Issues one DROP TABLE per recorded name, in the order the query methods were called; with
     * exportAll that is cache_table first and recently_read_table last. The names come from fixed
     * literals in the query methods, so the concatenated SQL only ever names those tables. The
     * list is not cleared afterwards.
     */
    public void dropTables() {
        // This early return also skips the progress update, so progress reaches 100 here only when
        // at least one table was recorded and the handle is set.
        if (StringUtils.isEmptyList(tableNames) || database == null) {
            return;
        }
        // The one try encloses the whole loop, so the first DROP that throws ends it; later names
        // stay undropped, and only that exception is logged.
        try {
            for (String name : tableNames) {
                String sql = "DROP TABLE " + name;
                database.execSQL(sql);
            }
        } catch (Exception e) {
            Logger.logException2(e);
        }
        // Runs after the loop whether or not a DROP failed, because the catch does not rethrow.
        SaveProgressManager.getInstance().setProgress(100);
    }

    /**
     * Copies thirteen tables into the DaoSession in a fixed order, one bean at a time through each
     * DAO's insert. Every query call also records its table for dropTables, so the usual sequence
     * is exportAll then dropTables. The query methods swallow their own errors, but the insert
     * loops do not. An exception from a DAO insert leaves exportAll early, before the later tables
     * have been queried or recorded.
     */
    public void exportAll(DaoSession daoSession) {
        SaveProgressManager manager = SaveProgressManager.getInstance();
        // Progress reads 20 before any table is touched, 40 after json_table and 60 when all are
        // copied. dropTables then moves it to 100.
        manager.setProgress(20);
        // Each query returns a list even when it fails, so these loops need no null check;
        // queryCollectRecordsByUser, the one reader that can return null, is not used here.
        ArrayList<CacheTableBean> cacheRecords = queryCacheRecords();
        for (CacheTableBean item : cacheRecords) {
            daoSession.getCacheTableBeanDao().insert(item);
        }
        ArrayList<OfflineCartoonBean> offlineCartoonRecords = queryOfflineCartoonRecords();
        for (OfflineCartoonBean item : offlineCartoonRecords) {
            daoSession.getOfflineCartoonBeanDao().insert(item);
        }
        ArrayList<ReadRecordBean> classifyListRecords = queryClassifyListRecords();
        for (ReadRecordBean item : classifyListRecords) {
            daoSession.getReadRecordBeanDao().insert(item);
        }
        ArrayList<ClickSectionRecord> clickSectionRecords = queryClickSectionRecords();
        for (ClickSectionRecord item : clickSectionRecords) {
            daoSession.getClickSectionRecordDao().insert(item);
        }
        ArrayList<CollectTableBean> collectRecords = queryCollectRecords();
        for (CollectTableBean item : collectRecords) {
            daoSession.getCollectTableBeanDao().insert(item);
        }
        ArrayList<CollectListRecord> collectListRecords = queryCollectListRecords();
        for (CollectListRecord item : collectListRecords) {
            daoSession.getCollectListRecordDao().insert(item);
        }
        ArrayList<HadReadTableBean> hadReadRecords = queryHadReadRecords();
        for (HadReadTableBean item : hadReadRecords) {
            daoSession.getHadReadTableBeanDao().insert(item);
        }
        ArrayList<ChapterInfoBean> historyRecords = queryHistoryRecords();
        for (ChapterInfoBean item : historyRecords) {
            daoSession.getChapterInfoBeanDao().insert(item);
        }
        ArrayList<JsonTableBean> jsonRecords = queryJsonRecords();
        for (JsonTableBean item : jsonRecords) {
            daoSession.getJsonTableBeanDao().insert(item);
        }
        // Nine of the thirteen tables, cache_table through json_table, are copied by this point.
        manager.setProgress(40);
        ArrayList<SearchRecordTableBean> searchRecords = querySearchRecords();
        for (SearchRecordTableBean item : searchRecords) {
            daoSession.getSearchRecordTableBeanDao().insert(item);
        }
        ArrayList<X18CookieRecord> x18CookieRecords = queryX18CookieRecords();
        for (X18CookieRecord item : x18CookieRecords) {
            daoSession.getX18CookieRecordDao().insert(item);
        }
        ArrayList<SectionReadCountRecord> sectionReadCountRecords = querySectionReadCountRecords();
        for (SectionReadCountRecord item : sectionReadCountRecords) {
            daoSession.getSectionReadCountRecordDao().insert(item);
        }
        ArrayList<RecentlyReadRecord> recentlyReadRecords = queryRecentlyReadRecords();
        for (RecentlyReadRecord item : recentlyReadRecords) {
            daoSession.getRecentlyReadRecordDao().insert(item);
        }
        // The source tables still exist at this point; only dropTables removes them.
        manager.setProgress(60);
    }

    /**
     * Restores nine kinds of record from the DaoSession into the raw tables: cache, offline
     * cartoons, clicked sections, collect, history, json, search, x18 cookies and section read
     * counts. Each insert method runs its own transaction, so a failure in one keeps the tables
     * already written and skips the rest. Progress then stays at the last value set, at most 50.
     */
    public void importAll(DaoSession daoSession) {
        SaveProgressManager manager = SaveProgressManager.getInstance();
        insertCacheRecords(daoSession.getCacheTableBeanDao().queryRaw(""));
        insertOfflineCartoons(daoSession.getOfflineCartoonBeanDao().queryRaw(""));
        // Progress is set to 20 after the first two tables, 50 after clicked sections and collect,
        // and 100 after the last five.
        manager.setProgress(20);
        insertClickSections(daoSession.getClickSectionRecordDao().queryRaw(""));
        insertCollectRecords(daoSession.getCollectTableBeanDao().queryRaw(""));
        manager.setProgress(50);
        insertHistoryRecords(daoSession.getChapterInfoBeanDao().queryRaw(""));
        insertJsonRecords(daoSession.getJsonTableBeanDao().queryRaw(""));
        insertSearchRecords(daoSession.getSearchRecordTableBeanDao().queryRaw(""));
        insertX18Cookies(daoSession.getX18CookieRecordDao().queryRaw(""));
        insertSectionReadCounts(daoSession.getSectionReadCountRecordDao().queryRaw(""));
        manager.setProgress(100);
    }

    /**
     * Restores just offline_cartoon_table, through the same transaction and null-item handling as
     * importAll uses.
     */
    public void importOfflineCartoons(DaoSession daoSession) {
        insertOfflineCartoons(daoSession.getOfflineCartoonBeanDao().queryRaw(""));
    }

    /**
     * Writes each bean as one cache_table row, inside one transaction for the whole list. An empty
     * list returns before any transaction is opened, and null entries are skipped. Exceptions are
     * not caught here; they reach the caller after the finally block ends the transaction.
     */
    public void insertCacheRecords(List<CacheTableBean> records) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        try {
            // Wrapping the loop in one transaction means one commit for the whole batch instead of
            // one per row, and a thrown exception undoes every row of this call.
            database.beginTransaction();
            for (CacheTableBean item : records) {
                if (item == null) {
                    continue;
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("jsonid", item.getJsonid());
                initialValues.put("userid", item.getUserid());
                initialValues.put("jsontype", item.getJsontype());
                initialValues.put("jsonvalue", item.getJsonvalue());
                initialValues.put("jsonsavetime", item.getJsonsavetime());
                // SQLiteDatabase.insert reports a failed row, such as a constraint violation, by
                // returning -1 instead of throwing. Such a row is silently left out while the rest
                // of the batch is still committed.
                database.insert("cache_table", null, initialValues);
            }
            // Reached only if the loop finished without throwing; endTransaction then commits. If
            // this line is skipped, endTransaction rolls the whole batch back.
            database.setTransactionSuccessful();
        } finally {
            // The isOpen check keeps endTransaction from being called on a handle that has been
            // closed in the meantime.
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Writes the same seventeen columns that queryCollectRecords reads, so exported collect rows
     * come back with all their fields. Empty lists, null items and the transaction are handled as
     * in insertCacheRecords.
     */
    public void insertCollectRecords(List<CollectTableBean> records) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        try {
            database.beginTransaction();
            for (CollectTableBean item : records) {
                if (item == null) {
                    continue;
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("userid", item.getUserid());
                initialValues.put("mangaid", item.getMangaid());
                initialValues.put("manganame", item.getManganame());
                initialValues.put("mangapic", item.getMangapic());
                initialValues.put("section", item.getSection());
                initialValues.put("sectiontitle", item.getSectiontitle());
                initialValues.put("isnewest", item.getIsnewest());
                initialValues.put("isSerialize", item.getIsSerialize());
                initialValues.put("chaptertype", item.getChaptertype());
                initialValues.put("sync_time", item.getSyncTime());
                initialValues.put("update_time", item.getUpdateTime());
                initialValues.put("mangahidereason", item.getMangaHideReason());

                initialValues.put("iscollect", item.getIsCollect());
                initialValues.put("iscache", item.getIsCache());
                initialValues.put("isshowmoment", item.getIsShowMoment());
                // sortTimestamp is what queryCollectRecordsByUser orders by, so it has to be
                // restored for per-user lists to keep their order.
                initialValues.put("sortTimestamp", item.getSortTimestamp());
                initialValues.put("isover", item.getIsOver());

                database.insert("collect_table", null, initialValues);
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Writes the sixteen offline_cartoon_table columns that queryOfflineCartoonRecords reads, one
     * transaction per call. Both importAll and importOfflineCartoons arrive here.
     */
    public void insertOfflineCartoons(List<OfflineCartoonBean> records) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        try {
            database.beginTransaction();
            for (OfflineCartoonBean item : records) {
                if (item == null) {
                    continue;
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("userid", item.getUserid());
                initialValues.put("cartoonid", item.getCartoonid());
                initialValues.put("cartoonname", item.getCartoonname());
                initialValues.put("cartoonpic", item.getCartoonpic());

                initialValues.put("sectionname", item.getSectionname());
                initialValues.put("sectionnametitle", item.getSectionnametitle());
                initialValues.put("sectionid", item.getSectionid());
                initialValues.put("count", item.getCount());
                initialValues.put("curcount", item.getCurcount());
                initialValues.put("sectiontype", item.getSectiontype());
                initialValues.put("chaptertype", item.getChaptertype());

                initialValues.put("offlinestate", item.getOfflinestate());
                initialValues.put("localurl", item.getLocalurl());
                initialValues.put("finishsectionids", item.getFinishsectionids());

                initialValues.put("sectionsort", item.getSectionsort());
                initialValues.put("isover", item.getIsOver());

                database.insert("offline_cartoon_table", null, initialValues);
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Reverses the property-to-column mapping of queryHistoryRecords; each getter here is paired
     * with the column its setter was filled from. Example: getPageCount() goes to readsectionid,
     * and getSize() goes to isover.
     */
    public void insertHistoryRecords(List<ChapterInfoBean> records) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        try {
            database.beginTransaction();
            for (ChapterInfoBean item : records) {
                if (item == null) {
                    continue;
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("userid", item.getMangaId());
                initialValues.put("mangaid", item.getSectionId());
                initialValues.put("manganame", item.getTitle());
                initialValues.put("mangacover", item.getSubtitle());
                initialValues.put("sectionname", item.getCover());
                initialValues.put("sectiontitle", item.getDescription());
                initialValues.put("readsection", item.getAuthor());
                initialValues.put("readsectionid", item.getPageCount());
                initialValues.put("readsectiontitle", item.getTag());
                initialValues.put("readsectionpage", item.getReadCount());
                initialValues.put("readsectionapppage", item.getSortOrder());
                initialValues.put("isnewest", item.getStatus());
                initialValues.put("isserialize", item.getVersion());
                // The value is written as whatever getTimestamp returns, although
                // queryHistoryRecords parsed it from a string; the column type decides how SQLite
                // stores it.
                initialValues.put("mangaLastUpdateTime", item.getTimestamp());
                initialValues.put("chapterType", item.getProgress());
                initialValues.put("mangaHideReason", item.getPath());
                initialValues.put("synctime", item.getUpdateTime());
                initialValues.put("clip_page", item.getChapterFlag());
                initialValues.put("isadd", item.getDownloadState());
                initialValues.put("iscache", item.getPriority());
                initialValues.put("isshowmoment", item.getRetryCount());
                initialValues.put("isover", item.getSize());
                database.insert("history_table", null, initialValues);
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Writes the four json_table columns in one transaction, skipping null items.
     */
    public void insertJsonRecords(List<JsonTableBean> records) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        try {
            database.beginTransaction();
            for (JsonTableBean item : records) {
                if (item == null) {
                    continue;
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("jsonid", item.getJsonid());
                initialValues.put("jsonkey", item.getJsonkey());
                initialValues.put("jsonvalue", item.getJsonvalue());
                initialValues.put("jsonsavetime", item.getJsonsavetime());
                database.insert("json_table", null, initialValues);
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Restores click_section_table rows with mangaid, sectionid and the click-time string.
     */
    public void insertClickSections(List<ClickSectionRecord> records) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        try {
            database.beginTransaction();
            for (ClickSectionRecord item : records) {
                if (item == null) {
                    continue;
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("mangaid", item.getMangaid());
                initialValues.put("sectionid", item.getSectionid());
                initialValues.put("sectionclicktime", item.getSectionclicktime());
                database.insert("click_section_table", null, initialValues);
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Restores the three ids of each section_read_count_table row in one transaction.
     */
    public void insertSectionReadCounts(List<SectionReadCountRecord> records) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        try {
            database.beginTransaction();
            for (SectionReadCountRecord item : records) {
                if (item == null) {
                    continue;
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("userid", item.getUserid());
                initialValues.put("mangaid", item.getMangaid());
                initialValues.put("sectionid", item.getSectionid());
                database.insert("section_read_count_table", null, initialValues);
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Restores x18_cookie_table with the same four columns queryX18CookieRecords reads, including
     * the long time value.
     */
    public void insertX18Cookies(List<X18CookieRecord> records) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        try {
            database.beginTransaction();
            for (X18CookieRecord item : records) {
                if (item == null) {
                    continue;
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("userid", item.getUserid());
                initialValues.put("vulgar", item.getVulgar());
                initialValues.put("cartoonid", item.getCartoonid());
                initialValues.put("time", item.getTime());
                database.insert("x18_cookie_table", null, initialValues);
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Only searchrecord is written, so each restored row's _id is whatever SQLite assigns at
     * insert. The original descending-_id order is therefore not carried over by this method
     * itself.
     */
    public void insertSearchRecords(List<SearchRecordTableBean> records) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        try {
            database.beginTransaction();
            for (SearchRecordTableBean item : records) {
                if (item == null) {
                    continue;
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("searchrecord", item.getSearchrecord());
                database.insert("search_record_table", null, initialValues);
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

}
