/*
 * Tracks offline download rows, one or more per cartoon and section, each with an offline state, a
 * section state, a read page and a section path. Most setters follow one pattern: query rows by
 * cartoon and section through buildRawQuery, change one field, and write each row back with
 * updateEntity; none of them inserts rows. State 6 is the value finishSection writes, and
 * pauseCartoon, pauseSections and getSectionIds exclude rows in that state. resetInterruptedTasks
 * moves rows in state 4 or 5 to state 3, which is also the state the pause methods set.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.OfflineCartoonBean;
import com.soltetia.cartoon.module.save.greendao.dao.OfflineCartoonTableBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class OfflineCartoonHelper extends BaseDao<OfflineCartoonBean, Long> {
    @Override
    AbstractDao<OfflineCartoonBean, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getOfflineCartoonTableBeanDao();
    }

    public void resetInterruptedTasks() {
        // Reads the whole table first, then re-queries each candidate section by cartoon and
        // section.
        List<OfflineCartoonBean> tempList = findByRawSql("", new String[0]);
        String cartoonAndSectionQuery = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        if (!StringUtils.isEmptyList(tempList)) {
            for (OfflineCartoonBean tempBean : tempList) {
                if (tempBean != null) {
                    int cartoonId = tempBean.getCartoonid();
                    int sectionId = tempBean.getSectionid();
                    int state = tempBean.getOfflinestate();
                    // only sections in state 4 or 5 are moved back to state 3
                    if (state == 5 || state == 4) {
                        // saveSectionState already sets state 3 on every matching row, so the
                        // query and loop that follow write state 3 to the same rows a second time.
                        saveSectionState(cartoonId, sectionId, 3);
                        List<OfflineCartoonBean> sectionTempList = buildRawQuery(cartoonAndSectionQuery, new Object[]{String.valueOf(cartoonId), String.valueOf(sectionId)}).list();
                        // If a section has no rows, the method returns at once, and the entries
                        // after it in tempList are not examined.
                        if (StringUtils.isEmptyList(sectionTempList)) {
                            return;
                        }
                        for (OfflineCartoonBean bean : sectionTempList) {
                            bean.setCartoonid(cartoonId);
                            bean.setSectionid(sectionId);
                            bean.setOfflinestate(3);
                            updateEntity(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every row of the cartoon except those in state 6 is set to state 3; rows already in state 6
     * stay as they are.
     */
    public void pauseCartoon(int cartoonId) {
        String cartoonIdQuery = "WHERE " + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + " != ?";
        List<OfflineCartoonBean> tempList = buildRawQuery(cartoonIdQuery, new Object[]{String.valueOf(cartoonId), String.valueOf(6)}).list();
        if (!StringUtils.isEmptyList(tempList)) {
            for (OfflineCartoonBean bean : tempList) {
                if (bean != null) {
                    bean.setOfflinestate(3);
                    updateEntity(bean);
                }
            }
        }
    }

    public void pauseSections(int cartoonId, int... sectionids) {
        // A null or empty varargs array does nothing.
        if (sectionids == null || sectionids.length == 0) {
            return;
        }
        String where = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + " != ?";

        for (int sectionid : sectionids) {
            List<OfflineCartoonBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(cartoonId), String.valueOf(sectionid), String.valueOf(6)}).list();
            // A section id with no matching rows is skipped. For example, with sectionids
            // {1, 2, 3}, if section 2 has no rows other than state 6, section 3 is still
            // processed.
            if (StringUtils.isEmptyList(tempList)) {
                continue;
            }
            for (OfflineCartoonBean bean : tempList) {
                bean.setOfflinestate(3);
                updateEntity(bean);
            }
        }
    }

    /**
     * Sets state 6 on every row of the section, which removes it from the results of pauseCartoon,
     * pauseSections and getSectionIds.
     */
    public void finishSection(int cartoonId, int sectionId) {
        String where = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        List<OfflineCartoonBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(cartoonId), String.valueOf(sectionId)}).list();
        if (StringUtils.isEmptyList(tempList)) {
            return;
        }
        for (OfflineCartoonBean bean : tempList) {
            bean.setOfflinestate(6);
            updateEntity(bean);
        }
    }

    /**
     * Writes the separate section-state field, not the offline state that the other setters
     * change.
     */
    public void setSectionState(int cartoonId, int sectionId, int state) {
        String where = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        List<OfflineCartoonBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(cartoonId), String.valueOf(sectionId)}).forCurrentThread().list();
        if (StringUtils.isEmptyList(tempList)) {
            return;
        }
        for (OfflineCartoonBean bean : tempList) {
            bean.setSectionState(state);
            updateEntity(bean);
        }
    }

    /**
     * Stores the read page on every row of the section. No row is created when the section is
     * missing.
     */
    public void setSectionPage(int cartoonId, int sectionId, int readPage) {
        String where = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " =?";
        List<OfflineCartoonBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(cartoonId), String.valueOf(sectionId)}).list();
        if (StringUtils.isEmptyList(tempList)) {
            return;
        }
        for (OfflineCartoonBean bean : tempList) {
            bean.setReadPage(readPage);
            updateEntity(bean);
        }
    }

    public String getSectionPath(int cartoonId, int sectionId) {
        // Returns an empty string when no row matches, and the first matching row's path
        // otherwise.
        String sectionPath = "";
        String where = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " = ?";

        List<OfflineCartoonBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(cartoonId), String.valueOf(sectionId)}).list();
        if (StringUtils.isEmptyList(tempList)) {
            return sectionPath;
        }
        OfflineCartoonBean bean = tempList.get(0);
        sectionPath = bean.getSectionPath();
        return sectionPath;
    }

    public int[] getSectionIds(int cartoonId) {
        // Stays null, not an empty array, when the cartoon has no rows outside state 6.
        int[] tempsectionIds = null;
        // Ordering by section id makes the result ascending: rows for sections 3, 1 and 2 give {1,
        // 2, 3}.
        String where = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? AND "
                + OfflineCartoonTableBeanDao.Properties.Offlinestate.columnName + " != ? ORDER BY "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName;
        List<OfflineCartoonBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(cartoonId), String.valueOf(6)}).list();
        if (StringUtils.isEmptyList(tempList)) {
            return tempsectionIds;
        }
        tempsectionIds = new int[tempList.size()];
        for (int i = 0; i < tempList.size(); i++) {
            // A null list entry leaves 0 in its slot, because the array has the list's length.
            if (tempList.get(i) != null) {
                tempsectionIds[i] = tempList.get(i).getSectionid();
            }
        }
        return tempsectionIds;
    }

    public void setSectionsState(int cartoonId, int[] sectionIds, int state) {
        // A null array is ignored. Each id goes through saveSectionState, so ids without rows are
        // skipped.
        if (sectionIds != null) {
            for (int sectionId : sectionIds) {
                saveSectionState(cartoonId, sectionId, state);
            }
        }
    }

    public void saveSectionState(int cartoonId, int sectionId, int state) {
        String where = "WHERE "
                + OfflineCartoonTableBeanDao.Properties.Cartoonid.columnName + " = ? AND "
                + OfflineCartoonTableBeanDao.Properties.Sectionid.columnName + " = ?";
        List<OfflineCartoonBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(cartoonId), String.valueOf(sectionId)}).list();
        if (StringUtils.isEmptyList(tempList)) {
            return;
        }
        for (OfflineCartoonBean tempBean : tempList) {
            // Cartoon and section ids are rewritten with the values just matched, so only the
            // offline state actually changes.
            tempBean.setCartoonid(cartoonId);
            tempBean.setSectionid(sectionId);
            tempBean.setOfflinestate(state);
            updateEntity(tempBean);
        }
    }

    public int countSections(int cartoonId) {
        int sectionNum = 0;
        // The column name is written as a literal here instead of being taken from the DAO
        // properties.
        String where = " WHERE cartoonid = ? ";
        List<OfflineCartoonBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(cartoonId)}).list();
        if (!StringUtils.isEmptyList(tempList)) {
            // This counts rows, not distinct sections, and includes rows in every state; the
            // result is 0 when nothing matches.
            sectionNum = tempList.size();
        }
        return sectionNum;
    }
}
