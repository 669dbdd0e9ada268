/*
 * Records which sections of a manga have been clicked, in the table returned by getDao.
 * saveClickRecord looks up rows for the manga and section and either refreshes their saveTime or
 * writes a new row; findSectionIdsByManga and isClicked only read. Each lookup goes through
 * findByRawSql, which passes query exceptions on to the caller. Writes go through upsert, whose
 * false result on failure is not checked here.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.ClickSectionRecord;
import com.soltetia.cartoon.module.save.greendao.dao.ClickSectionTableBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class ClickSectionDao extends BaseDao<ClickSectionRecord, Long> {

    @Override
    AbstractDao<ClickSectionRecord, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getClickSectionTableBeanDao();
    }

    /**
     * 记录漫画章节点击了查看功能
     *
     * @param mangaId   漫画ID
     * @param sectionId 章节ID
     */
    public void saveClickRecord(int mangaId, int sectionId, String saveTime) {
        // The WHERE text uses the generated column names and two placeholders. They are bound in
        // order to the string forms of mangaId and sectionId, for example "12" and "345".
        List<ClickSectionRecord> list =
            findByRawSql("WHERE " + ClickSectionTableBeanDao.Properties.Mangaid.columnName + " = ? AND "
                + ClickSectionTableBeanDao.Properties.Sectionid.columnName + " =? ", String.valueOf(mangaId),
                String.valueOf(sectionId));
        if (!StringUtils.isEmptyList(list)) {
            // When several rows match, every one gets the new saveTime; duplicates are kept rather
            // than merged into one row.
            for (ClickSectionRecord readRecordBean : list) {
                if (readRecordBean != null) {
                    readRecordBean.setMangaId(mangaId);
                    readRecordBean.setSectionId(sectionId);
                    readRecordBean.setSaveTime(saveTime);
                    upsert(readRecordBean);
                }
            }
        } else {
            ClickSectionRecord readRecordBean = new ClickSectionRecord();
            readRecordBean.setMangaId(mangaId);
            readRecordBean.setSectionId(sectionId);
            readRecordBean.setSaveTime(saveTime);
            upsert(readRecordBean);
        }
    }

    /**
     * 根据指定漫画ID查找已查看过的章节ID集合
     *
     * @param mangaId 漫画ID
     * @return 漫画已查看过的指定章节ID集合
     */
    public ArrayList<Integer> findSectionIdsByManga(int mangaId) {
        final ArrayList<Integer> clickedSections = new ArrayList<>();
        List<ClickSectionRecord> list =
            findByRawSql("WHERE " + ClickSectionTableBeanDao.Properties.Mangaid.columnName + " = ? ",
                String.valueOf(mangaId));

        // No ORDER BY is given, so ids come back in whatever order SQLite returns the rows, and a
        // section stored in two rows appears twice. No match yields an empty list, never null.
        if (!StringUtils.isEmptyList(list)) {
            for (ClickSectionRecord readRecordBean : list) {
                if (readRecordBean != null) {
                    clickedSections.add(readRecordBean.getSectionId());
                }
            }
        }
        return clickedSections;
    }

    /**
     * 判断当前章节是否已经被点击过
     */
    public boolean isClicked(int mangaId, int sectionId) {

        List<ClickSectionRecord> readRecordBeanList =
            findByRawSql("WHERE " + ClickSectionTableBeanDao.Properties.Mangaid.columnName + " = ? AND "
                + ClickSectionTableBeanDao.Properties.Sectionid.columnName + " =? ", String.valueOf(mangaId),
                String.valueOf(sectionId));

        return !StringUtils.isEmptyList(readRecordBeanList);

    }
}
