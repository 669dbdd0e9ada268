/*
 * Keeps each user's reading history for mangas in a greenDAO table, turning history beans and
 * entities into ChapterInfoBean rows and back again. Nearly every lookup filters on the userid
 * column and usually also on the mangaid column. On the record itself, the user id is stored
 * through setMangaId and the manga id through setSectionId. Other bean fields land in differently
 * named properties, for example pageCount holds the read section id. Save methods update all
 * matching rows, or insert one when none match. Sync methods read rows flagged by isadd 0 or
 * iscache 1 and apply server change types, where type 1 deletes the matching rows.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import android.database.Cursor;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.ReadhistoryInfoBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.greendao.bean.ChapterInfoBean;
import com.soltetia.cartoon.module.save.greendao.dao.HistoryTableBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * Bound to ChapterInfoBean rows keyed by Long. getDao supplies the history DAO from the
 * application's DaoSession, and every inherited query, update, insert and delete used below runs
 * against it.
 */
public class ReadHistoryStore extends BaseDao<ChapterInfoBean, Long> {

    @Override
    AbstractDao<ChapterInfoBean, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getHistoryTableBeanDao();
    }

    /**
     * Fills a record from a ReadhistoryInfoBean for user uid and overwrites every field, empty
     * strings included. chapterFlag, downloadState and priority are fixed at 0 and retryCount at
     * 1, whatever the bean holds. timestamp is parsed from the manga's last update time, and
     * updateTime from the bean's lastUpdateTimestamp string via parseLongSafe.
     */
    private void copyBeanToRecord(int uid, ReadhistoryInfoBean bean, ChapterInfoBean record) {
        record.setMangaId(uid);
        record.setSectionId(bean.getMangaId());
        record.setTitle(StringUtils.toStringOrEmpty(bean.getMangaName()));
        record.setSubtitle(StringUtils.toStringOrEmpty(bean.getMangaCoverimageUrl()));
        record.setCover(StringUtils.toStringOrEmpty(bean.getMangaNewsectionName()));
        record.setDescription(StringUtils.toStringOrEmpty(bean.getMangaNewsectionTitle()));
        record.setAuthor(StringUtils.toStringOrEmpty(bean.getSectionName()));
        record.setPageCount(bean.getSectionId());
        record.setTag(StringUtils.toStringOrEmpty(bean.getSectionTitle()));
        record.setReadCount(bean.getSectionPage());
        record.setSortOrder(bean.getSectionApppage());
        record.setStatus(bean.getMangaIsNewest());
        record.setVersion(bean.getMangaIsSerialize());
        record.setTimestamp(TimeUtils.parseTimeToMillis(bean.getMangaLastUpdatetime()));
        record.setProgress(bean.getMangaSectionType());
        record.setPath(StringUtils.toStringOrEmpty(bean.getMangaHideReason()));
        record.setUpdateTime(StringUtils.parseLongSafe(bean.getLastUpdateTimestamp()));
        record.setChapterFlag(0);
        record.setDownloadState(0);
        record.setPriority(0);
        record.setRetryCount(1);
        record.setSize(bean.getMangaIsOver());
    }

    /**
     * 保存 单个漫画阅读历史记录
     *
     * @param uid
     * @param infoBean
     */
    public void saveEntity(int uid, ReadhistoryInfoEntity infoBean, boolean synctime) {
        // A null entity returns at once, so nothing is written.
        if (infoBean == null) {
            return;
        }
        // Finds every row for this user and manga. If there are duplicates, each one is
        // overwritten with the same values rather than merged. A new row is inserted only when no
        // row exists.
        List<ChapterInfoBean> beans = queryRaw("WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =? "
                , new String[]{String.valueOf(uid), String.valueOf(infoBean.getMangaId())});
        if (!StringUtils.isEmptyList(beans)) {
            for (ChapterInfoBean bean : beans) {
                bean.setMangaId(uid);
                bean.setSectionId(infoBean.getMangaId());
                bean.setTitle(StringUtils.toStringOrEmpty(infoBean.getMangaName()));
                // Cover URL and newest-section name and title are overwritten only when the
                // incoming value is non-empty, so a partial entity keeps the values already
                // stored. The other text fields are replaced even when they are empty.
                if (!StringUtils.isEmptyString(infoBean.getMangaCoverimageUrl())) {
                    bean.setSubtitle(StringUtils.toStringOrEmpty(infoBean.getMangaCoverimageUrl()));
                }
                if (!StringUtils.isEmptyString(infoBean.getMangaNewsectionName())) {
                    bean.setCover(StringUtils.toStringOrEmpty(infoBean.getMangaNewsectionName()));
                }
                if (!StringUtils.isEmptyString(infoBean.getMangaNewsectionTitle())) {
                    bean.setDescription(StringUtils.toStringOrEmpty(infoBean.getMangaNewsectionTitle()));
                }
                bean.setAuthor(StringUtils.toStringOrEmpty(infoBean.getSectionName()));
                bean.setPageCount(infoBean.getSectionId());
                bean.setTag(StringUtils.toStringOrEmpty(infoBean.getSectionTitle()));
                bean.setReadCount(infoBean.getSectionPage());
                bean.setSortOrder(infoBean.getSectionApppage());
                bean.setStatus(infoBean.getMangaIsNewest());
                bean.setVersion(infoBean.getMangaIsSerialize());
                bean.setTimestamp(TimeUtils.parseTimeToMillis(infoBean.getMangaLastUpdatetime()));
                bean.setProgress(infoBean.getMangaSectionType());
                bean.setPath(StringUtils.toStringOrEmpty(infoBean.getMangaHideReason()));
                // The entity's lastUpdatetime string feeds updateTime, while the manga's own
                // update time fed timestamp above. Both are parsed from strings, so their formats
                // must match what parseLongSafe and parseTimeToMillis accept.
                bean.setUpdateTime(StringUtils.parseLongSafe(infoBean.getLastUpdatetime()));
                bean.setChapterFlag(infoBean.getClippage());
                bean.setDownloadState(0);
                // Every save resets downloadState to 0 and sets priority to 1. retryCount records
                // synctime as 1 or 0; for example, saveEntity(7, e, true) stores retryCount 1.
                // getCachedHistory later reads retryCount back as isShowMoment.
                bean.setPriority(1);
                bean.setRetryCount(synctime ? 1 : 0);
                bean.setSize(infoBean.getMangaIsOver());
                update(bean);
            }
        } else {
            // No row exists yet, so one is built with the same mapping. Cover and section fields
            // skipped for being empty are simply left unset on the new record.
            ChapterInfoBean bean = new ChapterInfoBean();
            bean.setMangaId(uid);
            bean.setSectionId(infoBean.getMangaId());
            bean.setTitle(StringUtils.toStringOrEmpty(infoBean.getMangaName()));
            if (!StringUtils.isEmptyString(infoBean.getMangaCoverimageUrl())) {
                bean.setSubtitle(StringUtils.toStringOrEmpty(infoBean.getMangaCoverimageUrl()));
            }
            if (!StringUtils.isEmptyString(infoBean.getMangaNewsectionName())) {
                bean.setCover(StringUtils.toStringOrEmpty(infoBean.getMangaNewsectionName()));
            }
            if (!StringUtils.isEmptyString(infoBean.getMangaNewsectionTitle())) {
                bean.setDescription(StringUtils.toStringOrEmpty(infoBean.getMangaNewsectionTitle()));
            }
            bean.setAuthor(StringUtils.toStringOrEmpty(infoBean.getSectionName()));
            bean.setPageCount(infoBean.getSectionId());
            bean.setTag(StringUtils.toStringOrEmpty(infoBean.getSectionTitle()));
            bean.setReadCount(infoBean.getSectionPage());
            bean.setSortOrder(infoBean.getSectionApppage());
            bean.setStatus(infoBean.getMangaIsNewest());
            bean.setVersion(infoBean.getMangaIsSerialize());
            bean.setTimestamp(TimeUtils.parseTimeToMillis(infoBean.getMangaLastUpdatetime()));
            bean.setProgress(infoBean.getMangaSectionType());
            bean.setPath(StringUtils.toStringOrEmpty(infoBean.getMangaHideReason()));
            bean.setUpdateTime(StringUtils.parseLongSafe(infoBean.getLastUpdatetime()));
            bean.setChapterFlag(infoBean.getClippage());
            bean.setDownloadState(0);
            bean.setPriority(1);
            bean.setRetryCount(synctime ? 1 : 0);
            bean.setSize(infoBean.getMangaIsOver());
            insert(bean);
        }
    }

    /**
     * 更新 阅读历史数据
     *
     * @param uid
     * @param infoBeans
     */
    public void applySyncUpdates(int uid, ArrayList<SaveReadhistoryBean> infoBeans) {
        // A null or empty change list does nothing.
        if (StringUtils.isEmptyList(infoBeans)) {
            return;
        }
        // For each server change, finds this user's rows for the change's manga id. updateType 1
        // removes them. Any other type rewrites updateTime from the change's timestamp and stores
        // the type itself in downloadState.
        String where = "WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =? ";
        for (SaveReadhistoryBean bean : infoBeans) {
            // Null entries are skipped, and the remaining changes are still applied.
            if (bean == null) {
                continue;
            }
            List<ChapterInfoBean> beans = queryRaw(where, new String[]{String.valueOf(uid), String.valueOf(bean.getMangaId())});
            if (bean.getUpdateType() == 1) {
                for (ChapterInfoBean history : beans) {
                    if (history != null) {
                        delete(history);
                    }
                }
            } else {
                for (ChapterInfoBean history : beans) {
                    if (history != null) {
                        history.setMangaId(uid);
                        history.setSectionId(bean.getMangaId());
                        history.setUpdateTime(StringUtils.parseLongSafe(bean.getLastUpdateTimestamp()));
                        // downloadState mirrors the server's updateType, and getCachedHistory
                        // reads it back as the update type to upload.
                        history.setDownloadState(bean.getUpdateType());
                        update(history);
                    }
                }
            }
        }
    }

    /**
     * 获取 isadd 为 0 的阅读历史列表，按同步时间倒序
     *
     * @param uid
     * @return
     */
    public ArrayList<ReadhistoryInfoEntity> getUnsyncedHistory(int uid) {
        // Rows come back newest synctime first. With uid 7, the bind values are "7" and "0", so
        // only rows whose isadd column is 0 are selected. When nothing matches, the result is an
        // empty list, not null.
        ArrayList<ReadhistoryInfoEntity> infoBeans = new ArrayList<>();
        String where = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " =? AND " + HistoryTableBeanDao.Properties.Isadd.columnName + " =? ORDER BY " + HistoryTableBeanDao.Properties.Synctime.columnName + " DESC ";
        List<ChapterInfoBean> beans = queryRaw(where, new String[]{String.valueOf(uid), String.valueOf(0)});
        if (!StringUtils.isEmptyList(beans)) {
            for (ChapterInfoBean bean : beans) {
                if (bean == null) {
                    continue;
                }
                infoBeans.add(new ReadhistoryInfoEntity(bean));
            }
        }
        return infoBeans;
    }

    /**
     * 通过 uid 和  漫画ID 查找记录
     *
     * @param uid
     * @param mangaId
     * @return
     */
    public ReadhistoryInfoEntity findByUserAndManga(int uid, int mangaId) {
        // Uses the same filter as getUnsyncedHistory plus the manga id, so rows with isadd 1 are
        // never returned. The result is null when no row matches.
        String where = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " =? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =? AND " + HistoryTableBeanDao.Properties.Isadd.columnName + " =?\t";
        List<ChapterInfoBean> beans = queryRaw(where, new String[]{String.valueOf(uid), String.valueOf(mangaId), String.valueOf(0)});
        ReadhistoryInfoEntity entity = null;
        if (!StringUtils.isEmptyList(beans)) {
            // the last matching record wins
            for (ChapterInfoBean bean : beans) {
                entity = new ReadhistoryInfoEntity(bean);
            }
        }
        return entity;
    }

    /**
     * 游标 转 ReadhistoryInfoEntity
     *
     * @param cursor
     * @return
     */
    private static ReadhistoryInfoEntity cursorToEntity(Cursor cursor) {
        // Builds an entity from the cursor's current row by column name. getColumnIndexOrThrow
        // throws IllegalArgumentException for any absent column, so the cursor must include every
        // column listed. synctime is read as a long and turned back into the string form that
        // lastUpdatetime uses. A null cursor yields null.
        if (cursor == null) {
            return null;
        }

        ReadhistoryInfoEntity bean = new ReadhistoryInfoEntity();
        bean.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
        bean.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
        bean.setMangaCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("mangacover")));
        bean.setMangaNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("sectionname")));
        bean.setMangaNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
        bean.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
        bean.setSectionId((cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid"))));
        bean.setSectionTitle((cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle"))));
        bean.setSectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
        bean.setSectionApppage((cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage"))));
        bean.setMangaIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
        bean.setMangaIsSerialize((cursor.getInt(cursor.getColumnIndexOrThrow("isserialize"))));
        bean.setMangaLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("mangaLastUpdateTime")));
        bean.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("chapterType")));
        bean.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangaHideReason")));
        bean.setLastUpdatetime(StringUtils.longToString(cursor.getLong(cursor.getColumnIndexOrThrow("synctime"))));
        bean.setClippage(cursor.getInt(cursor.getColumnIndexOrThrow("clip_page")));
        bean.setIsAdd(cursor.getInt(cursor.getColumnIndexOrThrow("isadd")));
        bean.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
        bean.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
        bean.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
        return bean;
    }

    /**
     * 获取 iscache 为 1 的阅读历史列表
     *
     * @param uid
     * @return
     */
    public ArrayList<SaveReadhistoryBean> getCachedHistory(int uid, int limit) {
        // The limit is appended to the SQL text rather than bound. In SQLite, a negative LIMIT
        // means no upper bound, so -1 returns every cached row and 0 returns none.
        String where = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " =? AND " + HistoryTableBeanDao.Properties.Iscache.columnName + " =? LIMIT " + limit;
        ArrayList<SaveReadhistoryBean> infoBeans = new ArrayList<>();
        List<ChapterInfoBean> beans = queryRawCreate(where, new Object[]{String.valueOf(uid), String.valueOf(1)}).list();
        if (!StringUtils.isEmptyList(beans)) {
            for (ChapterInfoBean bean : beans) {
                if (bean == null) {
                    continue;
                }
                // Converts each row back into the upload shape, reversing saveEntity's mapping.
                // sectionId becomes mangaId, pageCount becomes sectionId, readCount becomes
                // sectionPage, sortOrder becomes sectionApppage, downloadState becomes updateType
                // and retryCount becomes isShowMoment.
                SaveReadhistoryBean saveHistoryBean = new SaveReadhistoryBean();
                saveHistoryBean.setMangaId(bean.getSectionId());
                saveHistoryBean.setUpdateType(bean.getDownloadState());
                // updateTime is sent as its decimal string; for example, 1234L becomes "1234".
                saveHistoryBean.setLastUpdateTimestamp(String.valueOf(bean.getUpdateTime()));
                saveHistoryBean.setSectionId(bean.getPageCount());
                saveHistoryBean.setSectionPage(bean.getReadCount());
                saveHistoryBean.setSectionApppage(bean.getSortOrder());
                saveHistoryBean.setIsShowMoment(bean.getRetryCount());
                infoBeans.add(saveHistoryBean);
            }
        }
        return infoBeans;
    }

    /**
     * 用漫画详情更新本地的阅读历史记录
     *
     * @param infoBeans
     */
    public void updateFromMangaDetails(ArrayList<MangaDetailBean> infoBeans, int uid) {
        // Refreshes only manga metadata from the details. Reading position, sync flags and
        // updateTime are left untouched. Mangas with no history row for this user are skipped, not
        // inserted. Unlike saveEntity, empty strings here do overwrite the stored text.
        if (infoBeans == null || infoBeans.size() == 0) {
            return;
        }
        String where = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";
        for (MangaDetailBean bean : infoBeans) {
            List<ChapterInfoBean> historyBeans = queryRaw(where, new String[]{String.valueOf(uid), String.valueOf(bean.getMangaId())});
            for (ChapterInfoBean b : historyBeans) {
                if (b == null) {
                    continue;
                }
                b.setMangaId(uid);
                b.setSectionId(bean.getMangaId());
                b.setTitle(StringUtils.toStringOrEmpty(bean.getMangaName()));
                b.setSubtitle(StringUtils.toStringOrEmpty(bean.getMangaCoverimageUrl()));
                b.setCover(StringUtils.toStringOrEmpty(bean.getMangaNewsectionName()));
                b.setDescription(StringUtils.toStringOrEmpty(bean.getMangaNewsectionTitle()));
                b.setStatus(bean.getMangaIsNewest());
                b.setVersion(bean.getMangaIsSerialize());
                // timestamp is taken from the detail's newest-section time, not from a last-update
                // time.
                b.setTimestamp(TimeUtils.parseTimeToMillis(bean.getMangaNewestTime()));
                b.setProgress(bean.getMangaSectionType());
                b.setPath(StringUtils.toStringOrEmpty(bean.getMangaHideReason()));
                b.setSize(bean.getMangaIsOver());
                update(b);
            }
        }
    }


    /**
     * 删除 数据
     *
     * @param uid
     * @param mangaId
     */
    public void deleteByUserAndManga(int uid, int mangaId) {
        // Deletes every row for this user and manga, one delete per row. No match is a no-op.
        String where = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";
        List<ChapterInfoBean> beans = queryRawCreate(where, new Object[]{String.valueOf(uid), String.valueOf(mangaId)}).list();
        if (!StringUtils.isEmptyList(beans)) {
            for (ChapterInfoBean bean : beans) {
                delete(bean);
            }
        }
    }


    /**
     * 删除 数据
     *
     * @param uid
     */
    public void deleteByUser(int uid) {
        // Removes all history rows of the user, whatever their isadd or iscache flags.
        String where = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? ";
        List<ChapterInfoBean> beans = queryRawCreate(where, new Object[]{String.valueOf(uid)}).list();
        if (!StringUtils.isEmptyList(beans)) {
            for (ChapterInfoBean bean : beans) {
                delete(bean);
            }
        }
    }

    /**
     * Marks each listed manga of tempUserId as added. Every matching row gets downloadState 1,
     * priority 1 and the given updateTime, and ids without rows are skipped. Because downloadState
     * is reported as updateType, getCachedHistory would then return updateType 1 for these rows.
     */
    public void markMangasAdded(int tempUserId, ArrayList<Integer> mangaId, long updateTime) {
        if (StringUtils.isEmptyList(mangaId)) {
            return;
        }
        String where = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";
        for (int manga : mangaId) {
            List<ChapterInfoBean> beans = queryRaw(where, new String[]{String.valueOf(tempUserId), String.valueOf(manga)});
            for (ChapterInfoBean b : beans) {
                if (b == null) {
                    continue;
                }
                b.setDownloadState(1);
                b.setPriority(1);
                b.setUpdateTime(updateTime);
                update(b);
            }
        }
    }

    /**
     * Applies server results per manga. updateType 0 resets priority to 0 on matching rows,
     * updateType 1 deletes them, and any other type leaves them unchanged.
     */
    public void applyRemoteChanges(int tempUserId, ArrayList<SaveReadhistoryBean> infoBeans) {
        if (StringUtils.isEmptyList(infoBeans)) {
            return;
        }
        String where = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";
        for (SaveReadhistoryBean bean : infoBeans) {
            List<ChapterInfoBean> beans = queryRaw(where, new String[]{String.valueOf(tempUserId), String.valueOf(bean.getMangaId())});
            if (bean.getUpdateType() == 0) {
                for (ChapterInfoBean history : beans) {
                    if (history != null) {
                        history.setPriority(0);
                        update(history);
                    }
                }
            } else if (bean.getUpdateType() == 1) {
                for (ChapterInfoBean history : beans) {
                    if (history != null) {
                        delete(history);
                    }
                }
            }
        }
    }

    public ArrayList<Integer> getNonSerializedMangaIds(int uid) {
        // Raw SQL against history_table returns each distinct mangaid column value for rows of the
        // user with isserialize 0.
        String sql = "SELECT\tdistinct " + HistoryTableBeanDao.Properties.Mangaid.columnName + " FROM history_table WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " =? AND " + HistoryTableBeanDao.Properties.Isserialize.columnName + " =? ";
        String[] params = {String.valueOf(uid), String.valueOf(0)};
        Database database = openDatabase();
        ArrayList<Integer> histories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                int mangaId = cursor.getInt(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Mangaid.columnName));
                histories.add(mangaId);
            }
            return histories;
        } catch (Exception e) {
            // On any exception, the error is logged and the method falls through to return null
            // instead of a list. Callers therefore get a list, possibly empty, on success and null
            // on failure.
            Logger.logException2(e);
        } finally {
            // The cursor is closed on both the success and the failure path. It is still null if
            // rawQuery itself threw.
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * 阅读历史同步
     *
     * @param currentUid
     * @param targetUid
     */
    public void syncLocalHistory(int currentUid, int targetUid) {
        // Copies currentUid's rows with isadd 0 into targetUid's history, newest synctime first.
        // Nothing happens when the source has none.
        ArrayList<ReadhistoryInfoEntity> readhistoryInfoEntities = getUnsyncedHistory(currentUid);
        if (StringUtils.isEmptyList(readhistoryInfoEntities)) {
            return;
        }
        // where selects target rows for the same manga whose synctime is older than the source
        // entry's lastUpdatetime. whereByManga selects any target row for that manga.
        String where = "WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =? AND (" + HistoryTableBeanDao.Properties.Synctime.columnName + " < ?) ";
        String whereByManga = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";
        for (ReadhistoryInfoEntity entity : readhistoryInfoEntities) {
            if (entity == null) {
                // A null entry, or one whose isAdd is 1, ends the whole loop rather than skipping
                // one entry, so later entries are not copied.
                break;
            }

            if (entity.getIsAdd() == 1) {
                break;
            }

            // Suppose the source sync time is 200. A target row with synctime 100 is overwritten.
            // With a target row at synctime 300, no older row is found, the second query finds
            // that row, and the entry is skipped. With no target row at all, a copy is inserted.
            List<ChapterInfoBean> beans = queryRaw(where, new String[]{String.valueOf(targetUid), String.valueOf(entity.getMangaId()), StringUtils.toStringOrEmpty(entity.getLastUpdatetime())});
            if (!StringUtils.isEmptyList(beans)) {
                for (ChapterInfoBean bean : beans) {
                    if (bean == null) {
                        continue;
                    }
                    // Overwritten rows also get downloadState 0 and priority 1 again, through
                    // copyEntityToRecord.
                    copyEntityToRecord(targetUid, entity, bean);
                    update(bean);
                }
                continue;
            }

            List<ChapterInfoBean> mangaBeans = queryRaw(whereByManga, new String[]{String.valueOf(targetUid), String.valueOf(entity.getMangaId())});
            if (!StringUtils.isEmptyList(mangaBeans)) {
                continue;
            }

            //数据不存在、插入数据
            ChapterInfoBean bean = new ChapterInfoBean();
            copyEntityToRecord(targetUid, entity, bean);
            insert(bean);
        }
    }

    /**
     * Overwrites every field from the entity for user uid, empty strings included. downloadState
     * is reset to 0 and priority set to 1, while retryCount takes the entity's isshowmoment value.
     */
    private void copyEntityToRecord(int uid, ReadhistoryInfoEntity infoBean, ChapterInfoBean bean) {
        bean.setMangaId(uid);
        bean.setSectionId(infoBean.getMangaId());
        bean.setTitle(StringUtils.toStringOrEmpty(infoBean.getMangaName()));
        bean.setSubtitle(StringUtils.toStringOrEmpty(infoBean.getMangaCoverimageUrl()));
        bean.setCover(StringUtils.toStringOrEmpty(infoBean.getMangaNewsectionName()));
        bean.setDescription(StringUtils.toStringOrEmpty(infoBean.getMangaNewsectionTitle()));
        bean.setAuthor(StringUtils.toStringOrEmpty(infoBean.getSectionName()));
        bean.setPageCount(infoBean.getSectionId());
        bean.setTag(StringUtils.toStringOrEmpty(infoBean.getSectionTitle()));
        bean.setReadCount(infoBean.getSectionPage());
        bean.setSortOrder(infoBean.getSectionApppage());
        bean.setStatus(infoBean.getMangaIsNewest());
        bean.setVersion(infoBean.getMangaIsSerialize());
        bean.setTimestamp(TimeUtils.parseTimeToMillis(infoBean.getMangaLastUpdatetime()));
        bean.setProgress(infoBean.getMangaSectionType());
        bean.setPath(StringUtils.toStringOrEmpty(infoBean.getMangaHideReason()));
        bean.setUpdateTime(StringUtils.parseLongSafe(infoBean.getLastUpdatetime()));
        bean.setChapterFlag(infoBean.getClippage());
        bean.setDownloadState(0);
        bean.setPriority(1);
        bean.setRetryCount(infoBean.getIsshowmoment());
        bean.setSize(infoBean.getMangaIsOver());
    }


    /**
     * 标记已读过状态
     *
     * @param listData
     */
    public void markReadStatus(ArrayList<HomeMangaMoreResultEntity> listData, int uid) {
        // Runs one query per listed manga. isRead becomes 1 when at least one history row exists
        // for uid and that manga, and 0 otherwise. An empty or null list leaves nothing to mark.
        if (StringUtils.isEmptyList(listData)) {
            return;
        }
        String where = " WHERE userid =? AND mangaid =? ";
        for (HomeMangaMoreResultEntity entity : listData) {
            List<ChapterInfoBean> beans = queryRaw(where, new String[]{String.valueOf(uid), String.valueOf(entity.getMangaId())});
            if (StringUtils.isEmptyList(beans)) {
                entity.setIsRead(0);
            } else {
                entity.setIsRead(1);
            }
        }
    }

    public void handleReadHistory(GetReadhistoryBean bean, int mCurrentUid) {
        if (bean == null) {
            return;
        }
    }
}
