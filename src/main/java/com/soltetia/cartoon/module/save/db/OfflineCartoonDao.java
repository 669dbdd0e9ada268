/*
 * Reads and writes offline_cartoon_table, where each row is one section of one manga, keyed by
 * offlinetype, cartoonid and sectionid. Each row holds names, cover, sort order, local path, page
 * counts and an offlinestate code; the code's own comments mark 6 as a finished download and 5 as
 * downloading. Most public methods open the database, run one query or update, and close it before
 * returning, so callers never hold a handle between calls. The private builders instead take an
 * already open handle and close only their own cursor, which lets getDownloadBeans and its legacy
 * twin scan many manga on one connection. Section saves update first and insert only when nothing
 * matched, the state updaters skip rows already at 6, and failed queries are logged and turned
 * into null, -1, false or a list rather than thrown.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.MangaSectionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static; openDatabase, closeDatabase, closeCursor, deleteRows and updateRows are
 * inherited and called without an instance.
 */
public class OfflineCartoonDao extends BaseDbDao {

    /**
     * Returns the stored localurl of one section, or null when no row matches the three ids or the
     * query fails; only the first matching row is read.
     */
    public static String getLocalUrl(int mangaId, int sectionId, int offlineType) {
        SQLiteDatabase database = openDatabase();
        // Arguments are bound in placeholder order, type then manga then section, so this array
        // must follow the order of the WHERE clause.
        String[] params = new String[]{String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(sectionId)};
        Cursor cursor = null;
        String url = null;
        try {
            cursor = database.rawQuery("SELECT localurl" +
                            " FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ?" +
                            " AND sectionid =?"
                    , params);
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the column is missing from the result, and the
                // catch below turns that into the same null result as any other failure.
                url = cursor.getString(cursor.getColumnIndexOrThrow("localurl"));
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return url;
    }

    /**
     * 某章节是否下载完毕
     *
     * @param mangaId
     * @param sectionId
     * @param offlineType
     * @return
     */
    public static boolean isSectionDownloaded(int mangaId, int sectionId, int offlineType) {
        SQLiteDatabase database = openDatabase();
        String[] params = new String[]{String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(sectionId)};
        Cursor cursor = null;
        boolean isDownloaded = false;
        try {
            cursor = database.rawQuery("SELECT offlinestate" +
                            " FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ?" +
                            " AND sectionid =?"
                    , params);
            if (cursor.moveToFirst()) {
                // True only when the row's offlinestate is exactly 6; a missing row, any other
                // state and a failed query all give false.
                isDownloaded = 6 == cursor.getInt(cursor.getColumnIndexOrThrow("offlinestate"));
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return isDownloaded;
    }


    /**
     * Returns the section's sectionsort, or -1 when no row matches or the query fails; the
     * neighbour lookups below rely on that -1 to stop early.
     */
    public static int getSectionSort(int mangaId, int sectionId, int offlineType) {
        SQLiteDatabase database = openDatabase();
        String[] params = new String[]{String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(sectionId)};
        Cursor cursor = null;
        int sectionSort = -1;
        try {
            cursor = database.rawQuery("SELECT sectionsort" +
                            " FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ?" +
                            " AND sectionid =?"
                    , params);
            if (cursor.moveToFirst()) {
                sectionSort = cursor.getInt(cursor.getColumnIndexOrThrow("sectionsort"));
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return sectionSort;
    }

    public static int getNextSectionId(int mangaId, int sectionId, int offlineType) {
        int sectionSort = getSectionSort(mangaId, sectionId, offlineType);
        // Both a missing row (-1) and a sort of 0 return -1 here, so no neighbour query runs for a
        // section whose sectionsort is 0.
        if (sectionSort <= 0) {
            return -1;
        }
        // getSectionSort ended with closeDatabase, so the database is opened again for this second
        // query.
        SQLiteDatabase database = openDatabase();
        // Only finished sections (state 6) with a larger sort qualify, ascending, so the first row
        // is the nearest one; e.g. from sort 3 with rows at sort 4 (state 5) and sort 5 (state 6),
        // the section at sort 5 is returned.
        String sql = "SELECT sectionid" +
                " FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ?" +
                " AND sectionsort > " + sectionSort + " AND offlinestate = ? order by sectionsort asc";
        String[] params = new String[]{String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(6)};
        Cursor cursor = null;
        int nextSectionId = -1;
        try {
            cursor = database.rawQuery(sql
                    , params);
            if (cursor.moveToFirst()) {
                nextSectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return nextSectionId;
    }

    public static int getPreviousSectionId(int mangaId, int sectionId, int offlineType) {
        int sectionSort = getSectionSort(mangaId, sectionId, offlineType);
        if (sectionSort <= 0) {
            return -1;
        }
        SQLiteDatabase database = openDatabase();
        // Mirror of getNextSectionId: finished sections with a smaller sort, descending, so the
        // first row is the nearest earlier finished section and sections still downloading are
        // skipped over.
        String sql = "SELECT sectionid" +
                " FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ?" +
                " AND sectionsort < " + sectionSort + " AND offlinestate = ? order by sectionsort desc";
        String[] params = new String[]{String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(6)};
        Cursor cursor = null;
        int perSectionId = -1;
        try {
            cursor = database.rawQuery(sql
                    , params);
            if (cursor.moveToFirst()) {
                perSectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return perSectionId;
    }

    /**
     * 按章节查询该漫画的存储地址
     *
     * @param mangaId
     * @param offlineType
     * @return
     */
    public static ArrayList<String> getLocalUrls(int mangaId, int offlineType) {
        // Collects the distinct storage paths of one manga's sections. A null or empty path is
        // replaced with the download folder under AppConfig.EXTERNAL_CARTOON_DIR, so the list can
        // hold that folder twice when some rows store null and others an empty string.
        ArrayList<String> urls = new ArrayList();
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT distinct localurl" +
                            " FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid =? "
                    , new String[]{String.valueOf(offlineType), String.valueOf(mangaId)});

            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndexOrThrow("localurl"));
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                } else {
                    urls.add(AppConfig.EXTERNAL_CARTOON_DIR + "download/");
                }
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return urls;
    }

    /**
     * 查询（离线/缓存）漫画ID
     *
     * @param database
     * @return
     */
    private static ArrayList<Integer> queryCartoonIds(SQLiteDatabase database, int offlineType) {
        // Uses the caller's open handle and closes only its cursor; a null handle gives null
        // rather than an empty list.
        if (database == null) {
            return null;
        }
        ArrayList<Integer> cartoonIds = new ArrayList();
        Cursor cursor = null;
        try {
            // DISTINCT keeps one id per manga even though the table has one row per section.
            cursor = database.rawQuery("SELECT\tdistinct cartoonid " +
                    " FROM offline_cartoon_table WHERE offlinetype = ?  order by _id desc", new String[]{String.valueOf(offlineType)});
            while (cursor.moveToNext()) {
                int cartoonId = cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid"));
                cartoonIds.add(cartoonId);
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
        }
        return cartoonIds;
    }

    public static ArrayList<OfflineDetailBean> getOfflineDetails(int mangaId, int offlineType) {
        // Columns are read by position in the SELECT list, so reordering that list requires
        // changing the getInt/getString indexes below.
        ArrayList<OfflineDetailBean> detailBeans = new ArrayList<>();
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT sectionid,sectionname,curcount,count,offlinestate,cartoonpic,offlinetype " +
                            " FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ?" +
                            " order by sectionsort,sectionid"
                    , new String[]{String.valueOf(offlineType), mangaId + ""});

            while (cursor.moveToNext()) {
                OfflineDetailBean bean = new OfflineDetailBean();
                bean.setMangaId(mangaId);
                bean.setSectionId(cursor.getInt(0));
                bean.setSectionName(cursor.getString(1));
                bean.setOfflineCurCount(cursor.getInt(2));
                bean.setOfflineCount(cursor.getInt(3));
                bean.setOfflineState(cursor.getInt(4));
                // The cover stored on each section row is passed to the bean as its display cover.
                bean.setShowCover(cursor.getString(5));
                detailBeans.add(bean);
            }
        } catch (Exception e) {
            Logger.logException2(e);
            // A failure midway discards any rows already read and returns an empty list rather
            // than a partial one.
            detailBeans = new ArrayList<>();
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return detailBeans;
    }

    /**
     * 获取首卷的id
     *
     * @param mangaId
     */
    public static ArrayList<Integer> getFirstSectionIds(int mangaId, int offlineType) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Sections whose sectionsort is 0 count as first; more than one row can match, hence a
        // list.
        String[] selectArgs = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(0)};
        SQLiteDatabase database = openDatabase();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT sectionid  FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid = ?"
                    + " AND sectionsort =? ", selectArgs);
            while (c.moveToNext()) {
                ids.add(c.getInt(c.getColumnIndexOrThrow("sectionid")));
            }
            // Returning from inside try still runs finally, so the cursor and database close; on
            // failure control falls through and null is returned, which callers must handle.
            return ids;
        } catch (Exception e) {
            Logger.logException2(e);
            ids = null;
        } finally {
            closeCursor(c);
            closeDatabase();
        }
        return ids;
    }

    /**
     * 更新sectionSort
     *
     * @param sections
     */
    public static void updateSectionSorts(ArrayList<MangaSectionBean> sections, int offlineType) {
        // A list that StringUtils.isEmptyList rejects returns before the database is opened.
        if (StringUtils.isEmptyList(sections)) {
            return;
        }
        SQLiteDatabase database = openDatabase();
        try {
            // All sort updates commit together; an exception skips setTransactionSuccessful, so
            // endTransaction rolls back every change in the batch.
            database.beginTransaction();
            for (MangaSectionBean section : sections) {
                String[] whereArgs = {String.valueOf(offlineType), String.valueOf(section.getSectionId())};
                ContentValues values = new ContentValues();
                values.put("sectionsort", section.getSectionSort());
                // The match uses offlinetype and sectionid only, so a section id present under
                // several manga of the same type gets the new sort in each of them.
                database.update("offline_cartoon_table", values, "offlinetype = ? AND sectionid = ? ", whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            if (database != null) {
                // endTransaction runs whether or not the batch succeeded, ending the transaction
                // before the database is closed.
                database.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * 删除某漫画
     *
     * @param mangaId
     */
    public static void deleteCartoon(int mangaId, int offlineType) {
        // Removes every section row of the manga for this offline type only; rows of other types
        // for the same manga stay.
        deleteRows("offline_cartoon_table", "offlinetype = ? AND cartoonid =?",
                new String[]{String.valueOf(offlineType), String.valueOf(mangaId)});
    }

    /**
     * 删除某章节
     *
     * @param cartoonId
     * @param offlineType
     */
    public static void deleteSection(int cartoonId, int sectionId, int offlineType) {
        deleteRows("offline_cartoon_table", "offlinetype = ? AND cartoonid =? AND sectionid =?",
                new String[]{String.valueOf(offlineType), String.valueOf(cartoonId), String.valueOf(sectionId)});
    }

    /**
     * 离线存储列表
     *
     * @param offlineType
     * @return
     */
    public static ArrayList<MangaDownloadBean> getDownloadBeans(int offlineType) {
        ArrayList<MangaDownloadBean> downloadBeans = new ArrayList();
        SQLiteDatabase database = openDatabase();
        // One handle is opened for the whole scan; queryCartoonIds and buildDownloadBean leave it
        // open, and only this method closes it after the loop.
        ArrayList<Integer> cartoonIds = queryCartoonIds(database, offlineType);
        if (cartoonIds != null && cartoonIds.size() > 0) {
            for (Integer id : cartoonIds) {
                MangaDownloadBean bean = buildDownloadBean(id, database, offlineType);
                // A manga whose row scan threw comes back as null and is skipped rather than
                // failing the whole list.
                if (bean != null) {
                    downloadBeans.add(bean);
                }
            }
        }
        // Both helpers catch exceptions internally, so a failed query still reaches this close.
        closeDatabase();
        return downloadBeans;
    }

    public static ArrayList<MangaSectionEntity> getSectionEntities(int cartoonid, int offlineType) {
        // Returns per-section download state and page counts for one manga in the order the query
        // yields, unsorted; an error keeps whatever rows were read before it.
        ArrayList<MangaSectionEntity> mangaSectionEntities = new ArrayList();
        String[] whereArgs = {String.valueOf(offlineType), String.valueOf(cartoonid)};
        SQLiteDatabase database = openDatabase();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT offlinestate,count,sectionid,curcount FROM offline_cartoon_table " +
                    "WHERE offlinetype = ? AND cartoonid =? ", whereArgs);
            while (c.moveToNext()) {
                MangaSectionEntity bean = new MangaSectionEntity();
                bean.setSectionId(c.getInt(c.getColumnIndexOrThrow("sectionid")));
                bean.setOfflineState(c.getInt(c.getColumnIndexOrThrow("offlinestate")));
                bean.setCount(c.getInt(c.getColumnIndexOrThrow("count")));
                bean.setCurCount(c.getInt(c.getColumnIndexOrThrow("curcount")));
                mangaSectionEntities.add(bean);
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(c);
            closeDatabase();
        }
        return mangaSectionEntities;
    }

    /**
     * 生成离线/缓存DownloadBean
     *
     * @param mangaId
     * @param database
     * @return
     */
    private static MangaDownloadBean buildDownloadBean(int mangaId, SQLiteDatabase database, int offlineType) {
        // Like queryCartoonIds it uses the caller's handle and closes only its cursor; null is
        // returned for a null handle or a failed scan.
        if (database == null) {
            return null;
        }
        String[] whereArgs = {String.valueOf(offlineType), String.valueOf(mangaId)};
        MangaDownloadBean bean = new MangaDownloadBean();
        Cursor c = null;
        try {
            // Rows come latest section first. Each name comes from the first row where it is
            // non-empty.
            c = database.rawQuery("SELECT cartoonname,cartoonpic,offlinestate,sectionname,sectionnametitle,isover,offlinetype" +
                    " FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid =? ORDER BY sectionsort DESC ", whereArgs);
            String cartoonName = "";
            String cartoonPic = "";
            String latestSectionName = "";
            String latestSectionTitle = "";
            // downcomplete counts rows at state 6 and downcount rows at 5 or 4; downState stays 6
            // unless some row is at 5 or 4, when it becomes 5. Rows in other states add to neither
            // count. Example: states 6, 5, 6 give downcomplete 2, downcount 1, downState 5.
            int downcomplete = 0;
            int downcount = 0;
            int downState = 6;
            //扫描漫画下的离线章节
            while (c.moveToNext()) {
                int status = c.getInt(c.getColumnIndexOrThrow("offlinestate"));
                if (status == 6) {//漫画离线下载完成章节
                    downcomplete++;
                } else if (status == 5 || status == 4) {
                    downcount++;
                    downState = 5;//漫画离线下载中
                }
                //防止数据空
                if (TextUtils.isEmpty(cartoonName)) {
                    cartoonName = c.getString(c.getColumnIndexOrThrow("cartoonname"));
                }
                if (TextUtils.isEmpty(cartoonPic)) {
                    cartoonPic = c.getString(c.getColumnIndexOrThrow("cartoonpic"));
                }
                if (TextUtils.isEmpty(latestSectionName)) {
                    latestSectionName = c.getString(c.getColumnIndexOrThrow("sectionname"));
                }
                if (TextUtils.isEmpty(latestSectionTitle)) {
                    latestSectionTitle = c.getString(c.getColumnIndexOrThrow("sectionnametitle"));
                }
                // isover is overwritten on every row, so the value from the last row read wins.
                bean.setMangaIsOver(c.getInt(c.getColumnIndexOrThrow("isover")));
            }

            // With no matching rows the bean is still returned, holding zero counts, empty names
            // and downState 6.
            bean.setMangaId(mangaId);
            bean.setMangaName(cartoonName);
            bean.setMangaPic(cartoonPic);
            bean.setDownComplete(downcomplete);
            bean.setDownCount(downcount);
            bean.setSectionName(latestSectionName);
            bean.setDownState(downState);
            // The newest-section label joins name and title with a colon when both are present,
            // e.g. "Ch 12" and "Finale" give "Ch 12:Finale"; otherwise whichever one is non-empty
            // is used alone.
            if (StringUtils.isEmptyString(latestSectionTitle)) {
                bean.setMangaNewestSection(latestSectionName);
            } else if (StringUtils.isEmptyString(latestSectionName)) {
                bean.setMangaNewestSection(latestSectionTitle);
            } else {
                bean.setMangaNewestSection(latestSectionName + ":" + latestSectionTitle);
            }
            return bean;
        } catch (Exception e) {
            Logger.logException2(e);
            return null;
        } finally {
            closeCursor(c);
        }
    }

    /**
     * Single-manga form of getDownloadBeans; returns null if the row scan fails.
     */
    public static MangaDownloadBean getDownloadBean(int mangaId, int offlineType) {
        SQLiteDatabase database = openDatabase();
        MangaDownloadBean downloadBean = buildDownloadBean(mangaId, database, offlineType);
        closeDatabase();
        return downloadBean;
    }

    /**
     * 保存多个章节(-_-)
     *
     * @param cartoonId
     * @param cartoonName
     * @param cartoonPic
     * @param chaptertype
     * @param entitys
     */
    public static void saveSections(int cartoonId, String cartoonName, String cartoonPic, int chaptertype,
                                    List<MangaSectionEntity> entitys, int offlineType) {
        SQLiteDatabase database = openDatabase();
        try {
            // Every section is upserted in one transaction, so a failure on any entity leaves none
            // of the batch written.
            database.beginTransaction();
            for (MangaSectionEntity entity : entitys) {
                // curcount and count are not part of these values, so an update keeps the stored
                // progress and an insert gets no page counts from this call.
                ContentValues values = new ContentValues();
                values.put("cartoonid", cartoonId);
                values.put("cartoonname", cartoonName);
                values.put("sectionid", entity.getSectionId());
                values.put("sectionname", entity.getSectionName());
                values.put("sectionnametitle", entity.getSectionTitle());
                values.put("cartoonpic", cartoonPic);
                // The entity's own section type is stored in chaptertype, while the chaptertype
                // parameter goes into mangatype below.
                values.put("chaptertype", entity.getSectionType());
                values.put("offlinestate", entity.getOfflineState());
                // localurl comes from AppConfig.downloadPath at save time and replaces any path
                // already stored for an existing row.
                values.put("localurl", AppConfig.downloadPath);
                values.put("sectionsort", entity.getSectionSort());
                values.put("offlinetype", offlineType);
                values.put("mangatype", chaptertype);

                String[] whereArgs = {String.valueOf(offlineType), String.valueOf(cartoonId), String.valueOf(entity.getSectionId())};

                // Update first, keyed on the three ids; only when no row matched is a new one
                // inserted, which keeps a single row per type, manga and section as long as
                // writers follow this pattern.
                int updateRow = database.update("offline_cartoon_table", values, "offlinetype = ? AND cartoonid =? AND sectionid =?", whereArgs);
                if (updateRow == 0) {
                    database.insert("offline_cartoon_table", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            database.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 保存单个章节信息，可检查排重，若已存在剔除新增，若不存在新增
     */
    public static void saveSection(int cartoonId, String cartoonName, String cartoonPic, int chaptertype,
                                   MangaSectionEntity entity, int offlineType) {
        SQLiteDatabase database = openDatabase();
        try {
            // Same upsert as one pass of saveSections but with no transaction; the duplicate check
            // in the doc above means an existing row is updated in place rather than a second one
            // inserted.
            ContentValues values = new ContentValues();
            values.put("cartoonid", cartoonId);
            values.put("cartoonname", cartoonName);
            values.put("sectionid", entity.getSectionId());
            values.put("sectionname", entity.getSectionName());
            values.put("sectionnametitle", entity.getSectionTitle());
            values.put("cartoonpic", cartoonPic);
            values.put("chaptertype", entity.getSectionType());
            values.put("offlinestate", entity.getOfflineState());
            values.put("localurl", AppConfig.downloadPath);
            values.put("sectionsort", entity.getSectionSort());
            values.put("offlinetype", offlineType);
            values.put("mangatype", chaptertype);

            String[] whereArgs = {String.valueOf(offlineType), String.valueOf(cartoonId), String.valueOf(entity.getSectionId())};

            int updateRow = database.update("offline_cartoon_table", values, "offlinetype = ? AND cartoonid =? AND sectionid =?", whereArgs);
            if (updateRow == 0) {
                database.insert("offline_cartoon_table", null, values);
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeDatabase();
        }
    }

    //区别saveSection,该方法单（章节）存储进度
    public static void saveSectionProgress(int id, String cartoonName, MangaSectionEntity entity, String localurl, int offlineType) {
        // Unlike saveSection it writes curcount, count and a caller-supplied localurl, and leaves
        // sectionsort, sectionnametitle, cartoonpic and mangatype as they are on update; an
        // inserted row gets no values for those columns from this call.
        ContentValues values = new ContentValues();
        values.put("cartoonid", id);
        values.put("cartoonname", cartoonName);
        values.put("sectionid", entity.getSectionId());
        values.put("sectionname", entity.getSectionName());
        values.put("chaptertype", entity.getSectionType());
        values.put("offlinestate", entity.getOfflineState());
        values.put("curcount", entity.getCurCount());
        values.put("count", entity.getCount());
        values.put("localurl", localurl);
        values.put("offlinetype", offlineType);
        String[] whereArgs = {String.valueOf(offlineType), String.valueOf(id), String.valueOf(entity.getSectionId())};

        SQLiteDatabase database = openDatabase();
        try {
            int updateRow = database.update("offline_cartoon_table", values, "offlinetype = ? AND cartoonid =? AND sectionid =?", whereArgs);
            if (updateRow <= 0) {
                database.insert("offline_cartoon_table", null, values);
            }
        } catch (Exception e) {
            // Failures here go to Logger.debug, whereas most other methods use logException2.
            Logger.debug(e);
        } finally {
            closeDatabase();
        }
    }

    public static void updateCartoonPics(ArrayList<MangaDetailBean> records, int offlineType) {
        if (StringUtils.isEmptyList(records)) {
            return;
        }
        SQLiteDatabase database = openDatabase();
        try {
            // All cover updates commit or roll back together, as in updateSectionSorts.
            database.beginTransaction();
            for (MangaDetailBean bean : records) {
                String[] whereArgs = {String.valueOf(offlineType), String.valueOf(bean.getMangaId())};
                ContentValues values = new ContentValues();
                // cartoonid and offlinetype are written with the same values the where clause
                // matches on, so in effect only cartoonpic changes, on every section row of each
                // manga.
                values.put("cartoonid", bean.getMangaId());
                values.put("cartoonpic", bean.getMangaCoverimageUrl());
                values.put("offlinetype", offlineType);
                database.update("offline_cartoon_table", values, "offlinetype = ? AND cartoonid =? ", whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * 获取（离线/缓存）漫画的章节Map
     *
     * @return 章节key-漫画Id
     */
    public static SparseIntArray getSectionCartoonMap(int offlineType) {
        // Maps each unfinished section id to its manga id; SparseIntArray.put replaces an earlier
        // entry, so if two manga share a section id only the last row read remains.
        SparseIntArray result = new SparseIntArray();
        SQLiteDatabase database = openDatabase();
        int cartoonid;
        Cursor cur = null;
        try {
            cur = database.rawQuery("SELECT offlinestate, cartoonid, sectionid FROM offline_cartoon_table WHERE offlinetype = ?"
                    , new String[]{String.valueOf(offlineType)});
            while (cur.moveToNext()) {
                //剔除已下载完章节
                if (cur.getInt(cur.getColumnIndexOrThrow("offlinestate")) != 6) {
                    cartoonid = cur.getInt(cur.getColumnIndexOrThrow("cartoonid"));
                    result.put(cur.getInt(cur.getColumnIndexOrThrow("sectionid")), cartoonid);
                }
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cur);
            closeDatabase();
        }
        return result;
    }

    public static void updateSectionCount(int mangaId, int sectionId, int curCount, int count, int offlineType) {
        ContentValues values = new ContentValues();
        values.put("curcount", curCount);
        // Passing -1 as count keeps the stored total and updates only curcount; any other value,
        // including 0, overwrites it. offlinetype is rewritten with the same value it is matched
        // on.
        if (-1 != count) {
            values.put("count", count);
        }
        values.put("offlinetype", offlineType);
        String[] whereArgs = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(sectionId)};
        updateRows("offline_cartoon_table", values, "offlinetype = ? AND cartoonid =? AND sectionid =?", whereArgs);
    }

    /**
     * 离线存储地址更新
     */
    public static int updateLocalUrl(int mangaId, int sectionId, String localUrl, int offlineType) {
        // Returns the number of rows updated (0 when the section has no row) or -1 if the update
        // threw.
        SQLiteDatabase database = openDatabase();
        String[] whereReverArgs = {String.valueOf(offlineType), String.valueOf(mangaId), String.valueOf(sectionId)};
        ContentValues values = new ContentValues();
        values.put("localurl", localUrl);
        int result = -1;
        try {
            result = database.update("offline_cartoon_table", values,
                    "offlinetype = ? AND cartoonid = ? AND sectionid = ?", whereReverArgs);
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 获取连续缓存漫画的待下载的漫画和章节
     *
     * @return key->mangaId, value->sectionids
     */
    public static HashMap<Integer, ArrayList<Integer>> getUnfinishedSectionMap(int offlineType) {
        // Selects rows of this type whose state is neither 6 nor 3 and groups their section ids by
        // manga id, in the order the query returns them.
        String[] params = new String[]{String.valueOf(offlineType), String.valueOf(6), String.valueOf(3)};
        HashMap<Integer, ArrayList<Integer>> listHashMap = new HashMap<>();
        SQLiteDatabase database = openDatabase();
        int mangaId;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT offlinestate, cartoonid, sectionid" +
                            " FROM offline_cartoon_table WHERE offlinetype = ?" +
                            " AND offlinestate <> ?" +
                            " AND offlinestate <> ? "
                    , params);
            // Example: rows (m1, s10), (m1, s11), (m2, s20) give {m1: [10, 11], m2: [20]}.
            while (cursor.moveToNext()) {
                mangaId = cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid"));
                int sectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
                if (listHashMap.containsKey(mangaId)) {
                    ArrayList<Integer> orDefault = listHashMap.get(mangaId);
                    if (orDefault != null) {
                        orDefault.add(sectionId);
                    } else {
                        orDefault = new ArrayList<>();
                        orDefault.add(sectionId);
                        listHashMap.put(mangaId, orDefault);
                    }
                } else {
                    ArrayList<Integer> sidlist = new ArrayList<>();
                    sidlist.add(sectionId);
                    listHashMap.put(mangaId, sidlist);
                }
            }
            // The map is returned from inside try; reaching the final return means the query
            // threw, so callers get null rather than an empty map.
            return listHashMap;
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return null;
    }

    public static void updateSectionState(int state, int mangaId, int sectionId, int offlineType) {
        // Rows already at state 6 are excluded by the where clause, so this never moves a finished
        // section to another state.
        String[] whereArgs = {String.valueOf(offlineType), String.valueOf(6), String.valueOf(mangaId), String.valueOf(sectionId)};
        ContentValues values = new ContentValues();
        values.put("offlinestate", state);
        updateRows("offline_cartoon_table", values, "offlinetype = ? AND offlinestate<> ? AND cartoonid =? AND sectionid =?", whereArgs);
    }

    public static void updateCartoonState(int state, int mangaId, int offlineType) {
        // Sets the state of every section of the manga that is not yet at 6; finished sections
        // keep their state.
        String[] whereArgs = {String.valueOf(offlineType), String.valueOf(6), String.valueOf(mangaId)};
        ContentValues values = new ContentValues();
        values.put("offlinestate", state);
        updateRows("offline_cartoon_table", values, "offlinetype = ? AND offlinestate<> ? AND cartoonid =? ", whereArgs);
    }

    public static void updateAllState(int state, int offlineType) {
        // Applies to every manga of this type at once, again leaving rows at 6 unchanged.
        String[] whereArgs = {String.valueOf(offlineType), String.valueOf(6)};
        ContentValues values = new ContentValues();
        values.put("offlinestate", state);
        updateRows("offline_cartoon_table", values, "offlinetype = ? AND offlinestate<> ?", whereArgs);
    }

    /**
     * 更新漫画字段
     */
    public static void updateCartoonInfos(ArrayList<MangaDetailBean> detailBeans, int offlineType) {
        if (StringUtils.isEmptyList(detailBeans)) {
            return;
        }
        SQLiteDatabase database = openDatabase();
        try {
            // One update per manga with no transaction; an exception stops the loop and manga
            // already updated keep their changes.
            for (MangaDetailBean bean : detailBeans) {
                String[] whereArgs = {String.valueOf(offlineType), String.valueOf(bean.getMangaId())};
                ContentValues values = new ContentValues();
                // Name and cover are written only when non-empty, so a blank value does not erase
                // what is stored; chaptertype, isover and mangatype are always overwritten.
                if (!StringUtils.isEmptyString(bean.getMangaName())) {
                    values.put("cartoonname", bean.getMangaName());
                }

                if (!StringUtils.isEmptyString(bean.getMangaCoverimageUrl())) {
                    values.put("cartoonpic", bean.getMangaCoverimageUrl());
                }
                values.put("chaptertype", bean.getMangaSectionType());
                values.put("isover", bean.getMangaIsOver());
                values.put("mangatype", bean.getMangaType());
                database.update("offline_cartoon_table", values, "offlinetype = ? AND cartoonid =? ", whereArgs);
            }
        } catch (Exception e) {
            Logger.debug(e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * 检查列表中是否有漫画已存在
     *
     * @param cartoonIds
     * @param offlineType
     * @return 是否存在漫画
     */
    public static boolean hasCartoonIn(ArrayList<Integer> cartoonIds, int offlineType) {
        if (StringUtils.isEmptyList(cartoonIds)) {
            return false;
        }
        boolean result = false;
        SQLiteDatabase database = openDatabase();
        Cursor cur = null;
        try {
            // Runs one query per id and stops at the first id with any row; cursors of ids without
            // rows are closed inside the loop, and the last one in finally.
            for (int id : cartoonIds) {
                cur = database.rawQuery("SELECT cartoonid FROM offline_cartoon_table WHERE offlinetype = ? AND cartoonid =? "
                        , new String[]{String.valueOf(offlineType), String.valueOf(id)});
                //查询漫画ID存不存在
                if (cur.getCount() > 0) {
                    result = true;
                    break;
                }
                closeCursor(cur);
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cur);
            closeDatabase();
        }
        return result;
    }

    @Deprecated
    public static ArrayList<MangaDownloadBean> getDownloadBeansLegacy(int offlineType) {
        // Same flow as getDownloadBeans, with one shared handle closed at the end, but each bean
        // also carries reading history from buildDownloadBeanWithHistory.
        ArrayList<MangaDownloadBean> downloadBeans = new ArrayList();
        SQLiteDatabase database = openDatabase();
        ArrayList<Integer> cartoonIds = queryCartoonIds(database, offlineType);
        if (cartoonIds != null && cartoonIds.size() > 0) {
            for (Integer id : cartoonIds) {
                MangaDownloadBean bean = buildDownloadBeanWithHistory(id, database, offlineType);
                if (bean != null) {
                    downloadBeans.add(bean);
                }
            }
        }
        closeDatabase();
        return downloadBeans;
    }

    /**
     * 生成离线/缓存DownloadBean
     *
     * @param mangaId
     * @param database
     * @return
     */
    private static MangaDownloadBean buildDownloadBeanWithHistory(int mangaId, SQLiteDatabase database, int offlineType) {
        if (database == null) {
            return null;
        }
        String[] whereArgs = {String.valueOf(offlineType), String.valueOf(mangaId)};
        MangaDownloadBean bean = new MangaDownloadBean();
        Cursor c = null;
        try {
            // LEFT JOIN keeps offline rows that have no history, with NULL history columns; an
            // offline row appears once per matching history row. The ORDER BY is on cartoonid,
            // equal on every row here, so unlike buildDownloadBean the first non-empty names
            // depend on the database's row order rather than on sectionsort.
            c = database.rawQuery("SELECT offline_cartoon_table.cartoonname,offline_cartoon_table.cartoonpic," +
                            "offline_cartoon_table.offlinestate,offline_cartoon_table.sectionname," +
                            "offline_cartoon_table.sectionnametitle,offline_cartoon_table.isover," +
                            "history_table.readsection,history_table.readsectionid,history_table.readsectiontitle," +
                            "history_table.readsectionpage,history_table.readsectionapppage,history_table.clip_page,history_table.synctime" +
                            " FROM offline_cartoon_table LEFT JOIN history_table ON offline_cartoon_table.cartoonid = history_table.mangaid" +
                            " WHERE offline_cartoon_table.offlinetype = ? AND offline_cartoon_table.cartoonid =? ORDER BY offline_cartoon_table.cartoonid DESC "
                    , whereArgs);
            String cartoonName = "";
            String cartoonPic = "";
            String latestSectionName = "";
            String latestSectionTitle = "";
            int downcomplete = 0;
            int downcount = 0;
            int downState = 6;
            //扫描漫画下的离线章节
            while (c.moveToNext()) {
                // State counting matches buildDownloadBean: 6 adds to downcomplete, 5 or 4 adds to
                // downcount and sets downState to 5.
                int status = c.getInt(c.getColumnIndexOrThrow("offlinestate"));
                if (status == 6) {//漫画离线下载完成章节
                    downcomplete++;
                } else if (status == 5 || status == 4) {
                    downcount++;
                    downState = 5;//漫画离线下载中
                }
                //防止数据空
                if (TextUtils.isEmpty(cartoonName)) {
                    cartoonName = c.getString(c.getColumnIndexOrThrow("cartoonname"));
                }
                if (TextUtils.isEmpty(cartoonPic)) {
                    cartoonPic = c.getString(c.getColumnIndexOrThrow("cartoonpic"));
                }
                if (TextUtils.isEmpty(latestSectionName)) {
                    latestSectionName = c.getString(c.getColumnIndexOrThrow("sectionname"));
                }
                if (TextUtils.isEmpty(latestSectionTitle)) {
                    latestSectionTitle = c.getString(c.getColumnIndexOrThrow("sectionnametitle"));
                }
                bean.setMangaIsOver(c.getInt(c.getColumnIndexOrThrow("isover")));
                // 历史
                if (StringUtils.isEmptyString(bean.getReadHistorySection())) {
                    bean.setReadHistorySection(c.getString(c.getColumnIndexOrThrow("readsection")));
                }
                bean.setReadHistorySectionId(c.getInt(c.getColumnIndexOrThrow("readsectionid")));
                if (StringUtils.isEmptyString(bean.getReadHistorySectionTitle())) {
                    bean.setReadHistorySectionTitle(c.getString(c.getColumnIndexOrThrow("readsectiontitle")));
                }
                bean.setReadHistorySectionAppPage(c.getInt(c.getColumnIndexOrThrow("readsectionapppage")));
                bean.setReadHistorySectionPage(c.getInt(c.getColumnIndexOrThrow("readsectionpage")));
                if (StringUtils.isEmptyString(bean.getMangaLastReadTime())) {
                    bean.setMangaLastReadTime(c.getString(c.getColumnIndexOrThrow("synctime")));
                }
                bean.setClipPage(c.getInt(c.getColumnIndexOrThrow("clip_page")));
            }

            bean.setMangaId(mangaId);
            bean.setMangaName(cartoonName);
            bean.setMangaPic(cartoonPic);
            bean.setDownComplete(downcomplete);
            bean.setDownCount(downcount);
            bean.setSectionName(latestSectionName);
            bean.setDownState(downState);
            if (StringUtils.isEmptyString(latestSectionTitle)) {
                bean.setMangaNewestSection(latestSectionName);
            } else if (StringUtils.isEmptyString(latestSectionName)) {
                bean.setMangaNewestSection(latestSectionTitle);
            } else {
                bean.setMangaNewestSection(latestSectionName + ":" + latestSectionTitle);
            }
            return bean;
        } catch (Exception e) {
            Logger.logException2(e);
            return null;
        } finally {
            closeCursor(c);
        }
    }

}
