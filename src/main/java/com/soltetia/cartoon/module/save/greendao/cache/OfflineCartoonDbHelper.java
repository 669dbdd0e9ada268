/*
 * Provides queries and updates on the offline-download table, keyed by a cartoon id and a section
 * id, built on the generic operations inherited from BaseDao. Most methods build a WHERE clause
 * from the greenDAO column names and pass it, with string arguments, to findByRawSql. They then
 * read or change the returned OfflineCartoonBean rows and write them back through update, insert,
 * insertOrReplace or delete. A few methods call rawQuery on the Database directly and close the
 * cursor in a finally block. Offline state 6 is the one value treated as finished: several queries
 * exclude it and the next/previous navigation requires it, while section sort values set both
 * navigation and list order.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.save.greendao.bean.OfflineCartoonBean;
import com.soltetia.cartoon.module.save.greendao.dao.OfflineCartoonTableBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * Holds no fields of its own, so calls need no particular order beyond the rows having been saved
 * before they are queried.
 */
public class OfflineCartoonDbHelper extends BaseDao<OfflineCartoonBean, Long> {

    /**
     * Fetched from the application singleton's DaoSession on each call; nothing is cached in this
     * helper.
     */
    @Override
    AbstractDao<OfflineCartoonBean, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getOfflineCartoonTableBeanDao();
    }

    /**
     * 通过MangaId sectionId查询localUrl 本地保存路径
     */
    public String getLocalUrl(int mangaId, int sectionId) {
        // Stays null when no row matches or the query throws, so callers must handle a null path.
        String localUrl = null;
        String sql_query = "SELECT " +
                OfflineCartoonTableBeanDao.Properties.Localurl.columnName +
                " FROM offline_cartoon_table" +
                " WHERE " +
                OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? AND " +
                OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        String[] selectionArgs = {String.valueOf(mangaId), String.valueOf(sectionId)};
        Database database = openDatabase();
        Cursor cursor = null;
        try {
            // Both ids are bound as string arguments. Only the first matching row is read, so if
            // the pair is stored twice the result depends on the row order SQLite returns.
            cursor = database.rawQuery(sql_query, selectionArgs);
            if (cursor.moveToFirst()) {
                localUrl = cursor.getString(cursor.getColumnIndexOrThrow(OfflineCartoonTableBeanDao.Properties.Localurl.columnName));
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            // Runs whether the query succeeded or threw, so the cursor is released on every path;
            // the Database itself is not closed here.
            closeCursor(cursor);
        }
        return localUrl;
    }

    /**
     * 根据cartoonId和sectionId判断数据库中是否存在，存在并且下载完成
     */
    public boolean isDownloaded(int cartoonId, int sectionId) {
        // Same cartoon/section filter as getLocalUrl, but the rows are fetched as full beans
        // through findByRawSql.
        String whereClause = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        List<OfflineCartoonBean> list =
                findByRawSql(whereClause, new String[]{String.valueOf(cartoonId), String.valueOf(sectionId)});
        if (!StringUtils.isEmptyList(list)) {
            // Only the first matching record is checked. State 6 gives true; any other state gives
            // false, including a record that is still being processed.
            return 6 == list.get(0).getOfflinestate();
        }
        return false;
    }

    /**
     * 查询章节的sectionSort，不存在时返回-1
     */
    public int getSectionSort(int mangaId, int sectionId) {
        // -1 marks a missing record. A stored sort of 0 is returned as 0, which the navigation
        // methods below also treat as having no neighbour.
        int sort = -1;
        String whereClause = "WHERE " +
                OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? AND " +
                OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        List<OfflineCartoonBean> list =
                findByRawSql(whereClause, new String[]{String.valueOf(mangaId), String.valueOf(sectionId)});
        if (!StringUtils.isEmptyList(list)) {
            sort = list.get(0).getSectionsort();
        }
        return sort;
    }

    /**
     * 通过mangaId和sectionId 查询到下一话的sectionId
     */
    public int getNextSectionId(int mangaId, int sectionId) {
        int nextSectionId = -1;
        // Looks up the current section's position first. The neighbour search then compares sort
        // values rather than section ids, so section ids need not be in order.
        int sectionSort = getSectionSort(mangaId, sectionId);
        // Both -1 (no record) and 0 stop here. A section saved with sort 0 therefore has no next
        // section until updateSectionSorts gives it a positive sort.
        if (sectionSort <= 0) {
            return nextSectionId;
        }
        //SQL:SELECT sectionId FROM offline_cartoon_table where cartoonId = ? AND sectionSort > sectionSort AND offlineState = ? order by sectionSort asc
        String sql_query = "SELECT " +
                OfflineCartoonTableBeanDao.Properties.Sectionid.columnName +
                " FROM offline_cartoon_table" +
                " WHERE " +
                OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? AND " +
                OfflineCartoonTableBeanDao.Properties.Sectionsort.columnName + " > " + sectionSort + " AND " +
                OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + " = ?" +
                " order by " + OfflineCartoonTableBeanDao.Properties.Sectionsort.columnName + " asc";
        // The sort value is concatenated into the SQL as an integer literal, while the cartoon id
        // and state 6 are bound; only finished sections are candidates. Example: with finished
        // rows at sorts 3, 5 and 8 and a current sort of 4, ascending order puts the row at sort 5
        // first.
        String[] selectionArgs = {String.valueOf(mangaId), String.valueOf(6)};
        Database database = openDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql_query, selectionArgs);
            // The first row of the ascending result has the smallest sort greater than the current
            // one. If there is no such row, -1 is kept.
            if (cursor.moveToFirst()) {
                nextSectionId = cursor.getInt(cursor.getColumnIndexOrThrow(OfflineCartoonTableBeanDao.Properties.Sectionid.columnName));
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
        }
        return nextSectionId;
    }

    /**
     * 通过mangaId和sectionId 查询到上一话的sectionId
     */
    public int getPrevSectionId(int mangaId, int sectionId) {
        int prevSectionId = -1;
        int sectionSort = getSectionSort(mangaId, sectionId);
        // Same guard as getNextSectionId: unknown sections and sort 0 both return -1 without
        // running the neighbour query.
        if (sectionSort <= 0) {
            return prevSectionId;
        }
        // Mirror of the next-section query: sorts strictly below the current one, in descending
        // order, so the first row is the closest earlier finished section. Example: finished sorts
        // 1, 2 and 7 with a current sort of 5 give the row at sort 2.
        String whereClause = " WHERE " +
                OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? AND " +
                OfflineCartoonTableBeanDao.Properties.Sectionsort.columnName + " < " + sectionSort + " AND " +
                OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + " = ?" +
                " order by " + OfflineCartoonTableBeanDao.Properties.Sectionsort.columnName + " desc";
        // Loads whole beans through findByRawSql and keeps only the first one's section id.
        List<OfflineCartoonBean> info = findByRawSql(whereClause, new String[]{String.valueOf(mangaId), String.valueOf(6)});
        if (!StringUtils.isEmptyList(info)) {
            prevSectionId = info.get(0).getSectionid();
        }
        return prevSectionId;
    }

    /**
     * 通过mangaId查询本地保存路径
     */
    public ArrayList<String> getLocalUrls(int mangaId) {
        // Always returns a non-null list; it is empty when the manga has no rows or the query
        // throws.
        ArrayList<String> localUrls = new ArrayList<>();
        String sql_query = "SELECT distinct " +
                OfflineCartoonTableBeanDao.Properties.Localurl.columnName +
                " FROM offline_cartoon_table" +
                " WHERE " +
                OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName +
                " =? ";
        String[] selectionArgs = {String.valueOf(mangaId)};
        Database database = openDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql_query, selectionArgs);
            // On a fresh cursor moveToNext lands on the first row, so this loop visits each
            // distinct stored path once.
            while (cursor.moveToNext()) {
                String localUrl = cursor.getString(cursor.getColumnIndexOrThrow(
                        OfflineCartoonTableBeanDao.Properties.Localurl.columnName));
                if (!TextUtils.isEmpty(localUrl)) {
                    localUrls.add(localUrl);
                } else {
                    // An empty or null stored path is replaced by the download folder under the
                    // external cartoon directory. That folder can therefore appear even though no
                    // row stores it. It can appear twice if both a null and an empty path are
                    // stored, because DISTINCT keeps those two values apart.
                    localUrls.add(AppConfig.EXTERNAL_CARTOON_DIR + "download/");
                }
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
        }
        return localUrls;
    }

    /**
     * 查询离线数据的对应的mangaId集合
     */
    private ArrayList<Integer> queryCartoonIds() {
        // Used only by getDownloadBeans, so the order of ids here becomes the order of the
        // download list.
        ArrayList<Integer> cartoonIds = new ArrayList<>();
        // Ordered by row id, descending, which sets the order of cartoons in the download list
        // built from these ids.
        String sql_query = "SELECT\tdistinct " +
                OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName +
                "  FROM offline_cartoon_table" +
                " order by "+ OfflineCartoonTableBeanDao.Properties._id.columnName
                +" desc";
        Database database = openDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql_query, null);
            while (cursor.moveToNext()) {
                cartoonIds.add(cursor.getInt(cursor.getColumnIndexOrThrow(
                        OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName)));
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
        }
        return cartoonIds;
    }

    /**
     * 获取mangaId下sectionSort为0的sectionId的集合
     */
    public ArrayList<Integer> getSectionIds(int mangaId) {
        ArrayList<Integer> sectionIds = new ArrayList<>();
        String whereClause = "WHERE " +
                OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? AND " +
                OfflineCartoonTableBeanDao.Properties.Sectionsort.columnName + " =? ";
        // Sort 0 is the value the navigation methods treat as having no neighbour. These are the
        // sections for which next/previous lookups return -1 until their sort is updated.
        List<OfflineCartoonBean> list = findByRawSql(whereClause, new String[]{String.valueOf(mangaId), String.valueOf(0)});
        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                if (null != bean) {
                    sectionIds.add(bean.getSectionid());
                }
            }
        }
        return sectionIds;
    }

    /**
     * 更新数据库的sectionSort
     *
     * @param list 新的排序集合
     */
    public void updateSectionSorts(ArrayList<MangaSectionBean> list) {
        // A null or empty list does nothing.
        if (StringUtils.isEmptyList(list)) {
            return;
        }
        String whereClause = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " = ? ";
        // Records are matched by section id alone, across every cartoon, and each matching record
        // takes the new sort. This costs one query per section plus one update per matching
        // record, with no enclosing transaction in this method.
        for (MangaSectionBean sectionlist : list) {
            List<OfflineCartoonBean> offlineCartoonBeanList =
                    findByRawSql(whereClause, new String[]{String.valueOf(sectionlist.getSectionId())}
                    );
            if (!StringUtils.isEmptyList(offlineCartoonBeanList)) {
                for (OfflineCartoonBean bean : offlineCartoonBeanList) {
                    if (null != bean) {
                        bean.setSectionsort(sectionlist.getSectionSort());
                        update(bean);
                    }
                }
            }
        }
    }

    /**
     * 根据mangaid删除
     */
    public void deleteByCartoonId(int cartoonid) {
        String whereClause;
        // Loads every row of the cartoon and deletes them one at a time, so the cost grows with
        // the number of saved sections.
        whereClause = "WHERE " + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? ";
        List<OfflineCartoonBean> OfflineCartoonBeanList =
                findByRawSql(whereClause, new String[]{String.valueOf(cartoonid)});

        if (!StringUtils.isEmptyList(OfflineCartoonBeanList)) {
            for (OfflineCartoonBean bean : OfflineCartoonBeanList) {
                if (null != bean) {
                    delete(bean);
                }
            }
        }
    }

    /**
     * 根据章节id删除
     */
    public void deleteSection(int cartoonid, int sectionid) {
        String whereClause;
        whereClause = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        List<OfflineCartoonBean> list =
                findByRawSql(whereClause, new String[]{String.valueOf(cartoonid), String.valueOf(sectionid)});

        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                if (null != bean) {
                    // Deletes every row for the pair, so duplicate rows for the same section are
                    // removed together.
                    delete(bean);
                }
            }
        }
    }

    /**
     * 获取所有的漫画id集合对应的漫画基础信息
     */
    public ArrayList<MangaDownloadBean> getDownloadBeans() {
        ArrayList<MangaDownloadBean> downloadBeans = new ArrayList<>();
        // Ids arrive distinct and in descending row-id order from queryCartoonIds.
        ArrayList<Integer> cartoonIds = queryCartoonIds();
        MangaDownloadBean downloadBeant;
        if (null != cartoonIds && cartoonIds.size() > 0) {
            for (Integer id : cartoonIds) {
                // getDownloadBean never returns null. For an id with no rows it returns a
                // MangaDownloadBean whose fields were never set.
                downloadBeant = getDownloadBean(id);
                if (null != downloadBeant) {
                    // Drops any earlier entry with the same manga id before appending. If a manga
                    // did repeat, it would end up at the position of its last occurrence.
                    for (int i = 0; i < downloadBeans.size(); i++) {
                        MangaDownloadBean d = downloadBeans.get(i);
                        if (null != d && d.getMangaId() == downloadBeant.getMangaId()) {
                            downloadBeans.remove(i);
                        }
                    }
                    downloadBeans.add(downloadBeant);
                }
            }
        }
        return downloadBeans;
    }

    /**
     * 某个cartoonId 对应的所有sectionEntities
     */
    public ArrayList<MangaSectionEntity> getSectionEntities(int mangaId) {
        ArrayList<MangaSectionEntity> mangaSectionEntities = new ArrayList<>();
        // Each entity receives only the section id, the state and both counts; names and sort are
        // not copied. No ORDER BY is given, so the list follows the database's row order.
        List<OfflineCartoonBean> OfflineCartoonBeanList = findByRawSql(" WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ?", new String[]{String.valueOf(mangaId)});
        if (!StringUtils.isEmptyList(OfflineCartoonBeanList)) {
            for (OfflineCartoonBean bean : OfflineCartoonBeanList) {
                if (null != bean) {
                    MangaSectionEntity sectionEntity = new MangaSectionEntity();
                    sectionEntity.setSectionId(bean.getSectionid());
                    sectionEntity.setOfflineState(bean.getOfflinestate());
                    sectionEntity.setCount(bean.getCount());
                    sectionEntity.setCurCount(bean.getCurcount());
                    mangaSectionEntities.add(sectionEntity);
                }
            }
        }
        return mangaSectionEntities;
    }

    /**
     * 根据cartoonid查询离线详情列表
     */
    public ArrayList<OfflineDetailBean> getOfflineDetails(int mangaId) {
        ArrayList<OfflineDetailBean> details = new ArrayList<>();
        // Ordered by section sort, then by cartoon id. The cartoon id is constant here, so rows
        // with equal sorts keep the database's order. The manga id is bound as a string built by
        // concatenation.
        List<OfflineCartoonBean> list = findByRawSql(" WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? order by "
                + OfflineCartoonTableBeanDao.Properties.Sectionsort.columnName + ","
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName, new String[]{"" + mangaId});
        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                if (null != bean) {
                    OfflineDetailBean detail = new OfflineDetailBean();
                    // The manga id comes from the argument, not from the stored bean.
                    detail.setMangaId(mangaId);
                    detail.setSectionId(bean.getSectionid());
                    detail.setSectionName(bean.getSectionname());
                    detail.setOfflineCurCount(bean.getCurcount());
                    detail.setOfflineCount(bean.getCount());
                    detail.setOfflineState(bean.getOfflinestate());
                    detail.setShowCover(bean.getCartoonimg());
                    details.add(detail);
                }
            }
        }
        return details;
    }

    /**
     * 根据漫画Id查询总览漫画信息
     */
    private MangaDownloadBean buildDownloadBean(int cartoonId) {
        // Rows are read in descending sort order. The first non-empty name, title and cover
        // therefore come from the highest-sorted section, and that section becomes the
        // newest-section text below.
        String whereClause = " WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName
                + " =? " + "ORDER BY "
                + OfflineCartoonTableBeanDao.Properties.Sectionsort.columnName
                + " DESC ";

        String mangaName = "";
        String mangaPicUrl = "";
        String sectionName = "";
        String sectionTitle = "";
        // Starts at 6 and drops to 5 as soon as any row is in state 5 or 4. Other states below 6
        // leave it unchanged and count toward neither total. Example: states 6, 6, 4 and 3 give
        // downComplete 2, downCount 1 and an overall state of 5.
        int offlineState = 6;
        int downComplete = 0;
        int downCount = 0;
        List<OfflineCartoonBean> OfflineCartoonBeanList = findByRawSql(whereClause, new String[]{String.valueOf(cartoonId)}
        );
        MangaDownloadBean downloadBean = new MangaDownloadBean();
        if (!StringUtils.isEmptyList(OfflineCartoonBeanList)) {
            for (int i = 0; i < OfflineCartoonBeanList.size(); i++) {
                OfflineCartoonBean bean = OfflineCartoonBeanList.get(i);
                if (null != bean) {
                    int state = bean.getOfflinestate();
                    if (state == 6) {
                        downComplete++;
                    } else if (state == 5 || state == 4) {
                        downCount++;
                        offlineState = 5;
                    }
                    // Each field keeps the first non-empty value met in the loop; later rows only
                    // fill fields that are still empty.
                    if (TextUtils.isEmpty(mangaName)) {
                        mangaName = bean.getCartoonname();
                    }
                    if (TextUtils.isEmpty(mangaPicUrl)) {
                        mangaPicUrl = bean.getCartoonimg();
                    }
                    if (TextUtils.isEmpty(sectionName)) {
                        sectionName = bean.getSectionname();
                    }
                    if (TextUtils.isEmpty(sectionTitle)) {
                        sectionTitle = bean.getSectiontitle();
                    }
                    // Overwritten on every row, so the last row's value wins, which is the
                    // lowest-sorted section.
                    downloadBean.setMangaIsOver(bean.getIsover());
                }
            }
            // These setters run only when rows exist. For an unknown id the bean is returned with
            // its defaults, and its manga id is not set to cartoonId.
            downloadBean.setMangaId(cartoonId);
            downloadBean.setMangaName(mangaName);
            downloadBean.setMangaPic(mangaPicUrl);
            downloadBean.setDownComplete(downComplete);
            downloadBean.setDownCount(downCount);
            downloadBean.setSectionName(sectionName);
            downloadBean.setDownState(offlineState);
            // Example: name "Ch 12" with title "Return" gives "Ch 12:Return". An empty title gives
            // just the name, and an empty name with a title gives just the title.
            if (StringUtils.isEmptyString(sectionTitle)) {
                downloadBean.setMangaNewestSection(sectionName);
            } else if (StringUtils.isEmptyString(sectionName)) {
                downloadBean.setMangaNewestSection(sectionTitle);
            } else {
                downloadBean.setMangaNewestSection(sectionName + ":" + sectionTitle);
            }

        }
        return downloadBean;
    }

    /**
     * 根据mangaId返回MangaDownloadBean
     */
    public MangaDownloadBean getDownloadBean(int mangaId) {
        // Builds a fresh bean from the table on every call.
        return buildDownloadBean(mangaId);
    }

    /**
     * 根据cartoonid批量保存章节到下载库
     */
    public void saveSections(int cartoonid, String cartoonName, String cartoonImg, List<MangaSectionEntity> entities) {
        // A null or empty list does nothing; null entries inside the list are skipped.
        if (StringUtils.isEmptyList(entities)) {
            return;
        }
        String whereCaluse = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        for (MangaSectionEntity mse : entities) {
            if (null == mse)
                continue;
            List<OfflineCartoonBean> list =
                    findByRawSql(whereCaluse, new String[]{String.valueOf(cartoonid), String.valueOf(mse.getSectionId())}
                    );
            // Existing rows for the pair are overwritten; otherwise one new row is inserted. The
            // progress counts and isover of an existing row keep their stored values, since
            // fillRecord does not set them.
            if (!StringUtils.isEmptyList(list)) {
                for (OfflineCartoonBean bean : list) {
                    if (null == bean) {
                        bean = new OfflineCartoonBean();
                    }
                    fillRecord(cartoonid, cartoonName, cartoonImg, mse, bean);
                    insertOrReplace(bean);
                }

            } else {
                OfflineCartoonBean bean = new OfflineCartoonBean();
                fillRecord(cartoonid, cartoonName, cartoonImg, mse, bean);
                insert(bean);
            }
        }
    }

    /**
     * Cartoon-level values come from the arguments and section-level values from the entity. The
     * local path is always the global AppConfig.downloadPath, and curcount, count and isover are
     * not set.
     */
    private void fillRecord(int cartoonid, String cartoonName, String cartoonImg, MangaSectionEntity mse, OfflineCartoonBean bean) {
        bean.setCartoonid(cartoonid);
        bean.setCartoonname(cartoonName);
        bean.setSectionid(mse.getSectionId());
        bean.setSectionname(mse.getSectionName());
        bean.setSectiontitle(mse.getSectionTitle());
        bean.setCartoonimg(cartoonImg);
        bean.setSectiontype(mse.getSectionType());
        bean.setOfflinestate(mse.getOfflineState());
        bean.setLocalurl(AppConfig.downloadPath);
        bean.setSectionsort(mse.getSectionSort());
    }


    /**
     * 章节保存到下载库
     */
    public void saveSection(int cartoonid, String cartoonName, String cartoonImg, MangaSectionEntity mse) {
        // Matches one iteration of saveSections, with the field copying written inline. The clause
        // is built before the null check, which guards only the entity.
        String whereCaluse = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        if (null == mse) {
            return;
        }
        List<OfflineCartoonBean> list =
                findByRawSql(whereCaluse, new String[]{String.valueOf(cartoonid), String.valueOf(mse.getSectionId())}
                );
        // Existing rows are rewritten through insertOrReplace; a pair with no row gets one new
        // row.
        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                if (null == bean) {
                    bean = new OfflineCartoonBean();
                }
                bean.setCartoonid(cartoonid);
                bean.setCartoonname(cartoonName);
                bean.setSectionid(mse.getSectionId());
                bean.setSectionname(mse.getSectionName());
                bean.setSectiontitle(mse.getSectionTitle());
                bean.setCartoonimg(cartoonImg);
                bean.setSectiontype(mse.getSectionType());
                bean.setOfflinestate(mse.getOfflineState());
                bean.setLocalurl(AppConfig.downloadPath);
                bean.setSectionsort(mse.getSectionSort());

                insertOrReplace(bean);
            }

        } else {
            OfflineCartoonBean bean = new OfflineCartoonBean();
            bean.setCartoonid(cartoonid);
            bean.setCartoonname(cartoonName);
            bean.setSectionid(mse.getSectionId());
            bean.setSectionname(mse.getSectionName());
            bean.setSectiontitle(mse.getSectionTitle());
            bean.setCartoonimg(cartoonImg);
            bean.setSectiontype(mse.getSectionType());
            bean.setOfflinestate(mse.getOfflineState());
            bean.setLocalurl(AppConfig.downloadPath);
            bean.setSectionsort(mse.getSectionSort());
            insert(bean);
        }
    }

    /**
     * 章节连同本地保存路径和下载进度保存到下载库
     */
    public void saveSectionWithUrl(int cartoonid, String cartoonName, MangaSectionEntity mse, String localPath) {
        // Differs from saveSection in three ways: it stores the caller's local path, it stores the
        // entity's progress counts, and it leaves the cover image untouched.
        String whereCaluse = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        if (null == mse) {
            return;
        }
        List<OfflineCartoonBean> list =
                findByRawSql(whereCaluse, new String[]{String.valueOf(cartoonid), String.valueOf(mse.getSectionId())}
                );
        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                // Null beans are skipped here, whereas saveSection replaces them with a new bean.
                if (null != bean) {
                    fillRecordWithCount(cartoonid, cartoonName, mse, localPath, bean);
                    insertOrReplace(bean);
                }
            }

        } else {
            OfflineCartoonBean bean = new OfflineCartoonBean();
            fillRecordWithCount(cartoonid, cartoonName, mse, localPath, bean);
            insert(bean);
        }
    }

    /**
     * Sets curcount and count from the entity on top of the fields fillRecord covers, but leaves
     * cartoonimg and isover as stored.
     */
    private void fillRecordWithCount(int cartoonid, String cartoonName, MangaSectionEntity mse, String localPath, OfflineCartoonBean bean) {
        bean.setCartoonid(cartoonid);
        bean.setCartoonname(cartoonName);
        bean.setSectionid(mse.getSectionId());
        bean.setSectionname(mse.getSectionName());
        bean.setSectiontitle(mse.getSectionTitle());
        bean.setSectiontype(mse.getSectionType());
        bean.setOfflinestate(mse.getOfflineState());
        bean.setLocalurl(localPath);
        bean.setSectionsort(mse.getSectionSort());
        bean.setCurcount(mse.getCurCount());
        bean.setCount(mse.getCount());
    }

    /**
     * 更新离线数据表的cartoon封面
     *
     * @param mangaDetailBeanList 更新封面的离线数据对应的mangaDetail集合
     */
    public void updateCovers(final ArrayList<MangaDetailBean> mangaDetailBeanList) {
        if (StringUtils.isEmptyList(mangaDetailBeanList)) {
            return;
        }
        if (!StringUtils.isEmptyList(mangaDetailBeanList)) {
            String whereClause = "WHERE "
                    + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? ";
            // Each MangaDetailBean triggers one query, and every row of that manga then gets the
            // new cover. The cartoonid is rewritten with the same value it was matched on.
            for (MangaDetailBean mdb : mangaDetailBeanList) {
                List<OfflineCartoonBean> list = findByRawSql(whereClause, new String[]{String.valueOf(mdb.getMangaId())});
                if (!StringUtils.isEmptyList(list)) {
                    for (OfflineCartoonBean bean : list) {
                        if (null == bean)
                            continue;
                        bean.setCartoonid(mdb.getMangaId());
                        bean.setCartoonimg(mdb.getMangaCoverimageUrl());
                        update(bean);
                    }
                }
            }
        }
    }

    /**
     * 获取未下载完成的章节Id及其对应的漫画Id
     */
    public SparseIntArray getSectionCountMap() {
        // The empty clause loads every row, and finished rows are filtered out in memory. The map
        // is keyed by section id with the cartoon id as value, so if two unfinished records share
        // a section id, the one read later replaces the earlier entry.
        SparseIntArray sections = new SparseIntArray();
        //查询全部记录
        List<OfflineCartoonBean> list = findByRawSql("", new String[]{}
        );
        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                if (null != bean && bean.getOfflinestate() != 6) {
                    int cartoonId = bean.getCartoonid();
                    sections.put(bean.getSectionid(), cartoonId);
                }
            }
        }
        return sections;
    }

    /**
     * 更新章节下载进度
     */
    public void updateProgress(int cartoonId, int sectionId, final int curCount, final int count) {
        String whereClause;
        whereClause = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        // Every row for the pair is updated, so duplicates receive the same progress.
        List<OfflineCartoonBean> list = findByRawSql(whereClause, new String[]{String.valueOf(cartoonId),
                String.valueOf(sectionId)}
        );

        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                if (null != bean) {
                    bean.setCurcount(curCount);
                    // A count of -1 leaves the stored total as it is and writes only the current
                    // count. Example: updateProgress(1, 2, 10, -1) sets curcount to 10 and keeps
                    // count unchanged.
                    if (-1 != count) {
                        bean.setCount(count);
                    }
                    update(bean);
                }
            }
        }
    }

    /**
     * 更新localUrl 本地保存路径
     *
     * @return 更新成功的记录数，没有对应记录时返回-1
     */
    public int updateLocalUrl(int cartoonId, int sectionId, String localUrl) {
        String whereClause;
        // The result has three cases: the number of rows that update reported as changed, 0 if
        // rows exist but none were updated, and -1 if no row exists for the pair.
        int count = 0;
        whereClause = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";

        List<OfflineCartoonBean> list = findByRawSql(whereClause, new String[]{String.valueOf(cartoonId),
                String.valueOf(sectionId)}
        );
        if (!StringUtils.isEmptyList(list)) {
            OfflineCartoonBean bean_sql = null;
            for (OfflineCartoonBean bean : list) {
                if (null != bean) {
                    bean_sql = bean;
                    bean_sql.setLocalurl(localUrl);
                    // Counts only updates that returned true, so the result can be smaller than
                    // the number of matching rows.
                    if (update(bean_sql)) {
                        count++;
                    }
                }
            }
        } else {
            count = -1;
        }
        return count;
    }

    /**
     * 将未完成的下载记录按cartoonId归类，返回cartoonId对应的章节Id集合
     */
    public HashMap<Integer, ArrayList<Integer>> getSectionIdsByCartoon() {
        // Selects rows whose state is neither 6 nor 3, with both values bound as arguments. The
        // state column is selected but not read in the loop below.
        String sql_query = "SELECT " +
                OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + ", " +
                OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + ", " +
                OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " FROM " +
                "offline_cartoon_table" + " WHERE " +
                OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + " " + "<> ? AND " +
                OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + " " + "<> ? ";
        String[] selectionArgs = {String.valueOf(6),
                String.valueOf(3)};
        HashMap<Integer, ArrayList<Integer>> all = new HashMap<>();
        ArrayList<Integer> cartoonIdlist;
        Database database = openDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql_query, selectionArgs);
            while (cursor.moveToNext()) {
                // Columns are looked up by literal names. If those names differ from the greenDAO
                // column names, getColumnIndexOrThrow throws and the method returns null.
                int cartoonId = cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid"));
                int sectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
                // Groups section ids under their cartoon id, and a key mapped to null gets a fresh
                // list. Example: rows (7, 101), (7, 102) and (9, 201) give {7: [101, 102], 9:
                // [201]}.
                if (all.containsKey(cartoonId)) {
                    if (all.get(cartoonId) != null) {
                        all.get(cartoonId).add(sectionId);
                    } else {
                        cartoonIdlist = new ArrayList<>();
                        cartoonIdlist.add(sectionId);
                        all.put(cartoonId, cartoonIdlist);
                    }
                } else {
                    cartoonIdlist = new ArrayList<>();
                    cartoonIdlist.add(sectionId);
                    all.put(cartoonId, cartoonIdlist);
                }
            }
        } catch (Exception e) {
            Logger.logException2(e);
            // Any failure returns null instead of a partial map, while the finally block still
            // closes the cursor. Callers must check for null; when no rows match, the result is an
            // empty map.
            return null;
        } finally {
            closeCursor(cursor);
        }
        return all;
    }

    /**
     * 根据数据库cartoonId 和 sectionId更新下载状态,已下载完成的记录不更新
     */
    public void updateOfflineState(int offlineState, final int cartoonid, final int sectionid) {
        String whereClause;
        // Rows already in state 6 are excluded by the query itself. A finished section therefore
        // cannot be moved back to another state through this method.
        whereClause = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + "<> ? AND "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        List<OfflineCartoonBean> list = findByRawSql(whereClause, new String[]{String.valueOf(6),
                String.valueOf(cartoonid),
                String.valueOf(sectionid)}
        );

        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                if (null != bean) {
                    bean.setOfflinestate(offlineState);
                    update(bean);
                }
            }
        }
    }

    /**
     * 根据数据库cartoonId 更新下载状态,已下载完成的记录不更新状态
     */
    public void updateStateByCartoon(int offlineState, final int cartoonid) {
        String whereClause;
        // Same rule applied to every row of one cartoon: only rows not in state 6 are changed.
        whereClause = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + "<> ? AND "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? ";
        List<OfflineCartoonBean> list = findByRawSql(whereClause, new String[]{String.valueOf(6),
                String.valueOf(cartoonid)}
        );

        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                if (null != bean) {
                    bean.setOfflinestate(offlineState);
                    update(bean);
                }
            }
        }
    }

    /**
     * 更新所有未下载完成记录的下载状态
     */
    public void updateAllState(int offlineState) {
        String whereClause;
        // Applies the new state to every row in the table that is not in state 6, with one update
        // per row.
        whereClause = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + "<> ? ";
        List<OfflineCartoonBean> list = findByRawSql(whereClause, new String[]{String.valueOf(6)}
        );

        if (!StringUtils.isEmptyList(list)) {
            for (OfflineCartoonBean bean : list) {
                bean.setOfflinestate(offlineState);
                update(bean);
            }
        }
    }

    /**
     * 更新离线数据表中对应漫画的名称、封面、章节类型和完结状态
     */
    public void updateCartoonDetails(final ArrayList<MangaDetailBean> mangaDetailBeanList) {
        if (StringUtils.isEmptyList(mangaDetailBeanList)) {
            return;
        }
        String whereClause = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? ";
        for (MangaDetailBean mdb : mangaDetailBeanList) {
            List<OfflineCartoonBean> list = findByRawSql(whereClause, new String[]{String.valueOf(mdb.getMangaId())});
            if (!StringUtils.isEmptyList(list)) {
                for (OfflineCartoonBean bean : list) {
                    if (null != bean) {
                        // An empty name or cover url in the detail does not overwrite the stored
                        // value. Section type and isover are always overwritten, even with default
                        // values.
                        if (!StringUtils.isEmptyString(mdb.getMangaName())) {
                            bean.setCartoonname(mdb.getMangaName());
                        }
                        if (!StringUtils.isEmptyString(mdb.getMangaCoverimageUrl())) {
                            bean.setCartoonimg(mdb.getMangaCoverimageUrl());
                        }
                        bean.setSectiontype(mdb.getMangaSectionType());
                        bean.setIsover(mdb.getMangaIsOver());
                        update(bean);
                    }
                }
            }
        }
    }

}
