/*
 * Counts how many distinct sections a user has read in a manga by keeping one row per user, manga
 * and section. saveReadCount removes any rows for that triple before upserting a fresh one.
 * getReadCount returns the number of rows for the user and manga, and clearReadCount deletes them,
 * so the count restarts from 0.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.SectionReadCountRecord;
import com.soltetia.cartoon.module.save.greendao.dao.SectionReadCountTableBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class SectionReadCountDao extends BaseDao<SectionReadCountRecord, Long> {
    @Override
    AbstractDao<SectionReadCountRecord, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getSectionReadCountTableBeanDao();
    }

    public void saveReadCount(int uid, int cartoonId, int sectionId) {
        // Three placeholders are bound in order to uid, cartoonId and sectionId as strings.
        List<SectionReadCountRecord> list =
            findByRawSql(" WHERE " + SectionReadCountTableBeanDao.Properties.Userid.columnName
                + " =? AND "
                + SectionReadCountTableBeanDao.Properties.Mangaid.columnName
                + " = ? AND "
                + SectionReadCountTableBeanDao.Properties.Sectionid.columnName
                + " =? ",
                String.valueOf(uid), String.valueOf(cartoonId),
                String.valueOf(sectionId));
        if (!StringUtils.isEmptyList(list)) {
            for (SectionReadCountRecord index : list) {
                if (index != null) {
                    // Earlier matches are removed before the new one
                    // is added.
                    deleteEntity(index);
                }
            }
        }
        // The new row carries only the three ids; its other fields keep whatever the record's
        // constructor gives them.
        SectionReadCountRecord countRecord = new SectionReadCountRecord();
        countRecord.setUserId(uid);
        countRecord.setMangaId(cartoonId);
        countRecord.setSectionId(sectionId);
        upsert(countRecord);
    }

    public void clearReadCount(int uid, int cartoonId) {
        List<SectionReadCountRecord> list =
                findByRawSql(" WHERE " + SectionReadCountTableBeanDao.Properties.Userid.columnName
                                + " =? AND "
                                + SectionReadCountTableBeanDao.Properties.Mangaid.columnName
                                + " = ? ",
                        String.valueOf(uid), String.valueOf(cartoonId));
        // Rows are deleted one at a time with deleteEntity, outside any transaction; a row that
        // fails to delete stays and still counts in getReadCount.
        if (!StringUtils.isEmptyList(list)) {
            for (SectionReadCountRecord index : list) {
                if (index != null) {
                    deleteEntity(index);
                }
            }
        }
    }

    /**
     * Saving sections 5, 7 and then 5 again leaves two rows, since the second save of 5 deletes
     * the first, so this returns 2. With no rows it returns 0.
     */
    public int getReadCount(int uid, int cartoonId) {
        int readCount = 0;
        List<SectionReadCountRecord> list =
            findByRawSql(" WHERE " + SectionReadCountTableBeanDao.Properties.Userid.columnName
                    + " =? AND "
                    + SectionReadCountTableBeanDao.Properties.Mangaid.columnName
                    + " = ? ",
                String.valueOf(uid), String.valueOf(cartoonId));
        if (!StringUtils.isEmptyList(list)) {
            readCount = list.size();
        }
        return readCount;
    }
}
