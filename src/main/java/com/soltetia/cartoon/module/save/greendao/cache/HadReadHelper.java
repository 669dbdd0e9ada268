/*
 * Stores per-user reading records, one row per user, cartoon and section, each holding a read
 * flag, an app page and a remote page. updateReadRecord edits rows that already exist and never
 * creates one. getReadPages and getReadProgress read the rows back as a section-to-flag map or a
 * two-element page array. syncReadHistory copies the records of one user, together with rows
 * stored under user id -1, to another user id, inserting the rows the target lacks. Every query
 * binds its ids as strings through buildRawQuery from BaseDao.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import android.util.SparseIntArray;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.HadReadBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.HadReadTableBean;
import com.soltetia.cartoon.module.save.greendao.dao.HadReadTableBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class HadReadHelper extends BaseDao<HadReadTableBean, Long> {
    @Override
    AbstractDao<HadReadTableBean, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getHadReadTableBeanDao();
    }

    /**
     * Only rows that already match the user, cartoon and section are changed. When none exist, the
     * call returns without inserting anything.
     */
    public void updateReadRecord(int userId, int cartoonId, int sectionId, int readAppPage, int remoteReadPage, boolean isReadAll) {
        String where = "WHERE "
                + HadReadTableBeanDao.Properties.Userid.columnName + " =? AND "
                + HadReadTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + HadReadTableBeanDao.Properties.Sectionid.columnName + " =?";

        // Ids are passed as strings, in the same order as the three placeholders.
        List<HadReadTableBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(userId), String.valueOf(cartoonId), String.valueOf(sectionId)}).list();
        if (StringUtils.isEmptyList(tempList)) {
            return;
        }
        for (HadReadTableBean tempBean : tempList) {
            // The key fields are rewritten with the same values the query matched on, so only the
            // pages and the flag really change.
            tempBean.setUserid(userId);
            tempBean.setCartoonid(cartoonId);
            tempBean.setSectionid(sectionId);
            tempBean.setReadAppPage(readAppPage);
            tempBean.setRemoteReadPage(remoteReadPage);
            // The flag is the inverse of the argument: isReadAll true stores 0 and false stores 1.
            tempBean.setIsRead(isReadAll ? 0 : 1);
            updateEntity(tempBean);
        }
    }

    public SparseIntArray getReadPages(int userId, int cartoonId) {
        // Returns null, not an empty map, when the user has no rows for the cartoon. Otherwise
        // each section id maps to its stored read flag, and if several rows share a section, the
        // last one in query order wins.
        SparseIntArray flags = null;
        String where = " WHERE "
                + HadReadTableBeanDao.Properties.Userid.columnName + " = ? AND "
                + HadReadTableBeanDao.Properties.Cartoonid.columnName + " =?";
        List<HadReadTableBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(userId), String.valueOf(cartoonId)}).list();
        if (!StringUtils.isEmptyList(tempList)) {
            flags = new SparseIntArray();
            for (HadReadTableBean tempBean : tempList) {
                if (tempBean != null) {
                    flags.put(tempBean.getSectionid(), tempBean.getIsRead());
                }
            }
        }
        return flags;
    }

    public int[] getReadProgress(int userId, int cartoonId, int sectionId) {
        // The default {-1, -1} means no stored progress: a missing section returns -1 for both the
        // app page and the remote page. When several rows match, only the first is read.
        int[] readProgress = new int[]{-1, -1};
        String where = " WHERE "
                + HadReadTableBeanDao.Properties.Userid.columnName + " = ? AND "
                + HadReadTableBeanDao.Properties.Cartoonid.columnName + " = ? AND "
                + HadReadTableBeanDao.Properties.Sectionid.columnName + " =?";
        List<HadReadTableBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(userId), String.valueOf(cartoonId), String.valueOf(sectionId)}).list();
        if (!StringUtils.isEmptyList(tempList)) {
            HadReadTableBean tempBean = tempList.get(0);
            readProgress[0] = tempBean.getReadAppPage();
            readProgress[1] = tempBean.getRemoteReadPage();
        }
        return readProgress;
    }

    public int syncReadHistory(int curUserid, int targetUserId) {
        // The source set holds the rows under curUserid and the rows stored under user id -1, as
        // listReadBeans collects them. The method returns -1 on every path, whether the list is
        // empty or rows were copied.
        ArrayList<HadReadBean> readBeanList = listReadBeans(curUserid);
        if (readBeanList == null || readBeanList.size() == 0) {
            return -1;
        }
        String where = " WHERE "
                + HadReadTableBeanDao.Properties.Userid.columnName + " =? AND "
                + HadReadTableBeanDao.Properties.Cartoonid.columnName + " =? AND "
                + HadReadTableBeanDao.Properties.Sectionid.columnName + " =?";
        List<HadReadTableBean> readHeadList = null;

        for (HadReadBean localBean : readBeanList) {
            readHeadList = buildRawQuery(where, new Object[]{String.valueOf(targetUserId), String.valueOf(localBean.getCartoonId()), String.valueOf(localBean.getSectionId())}).list();
            // When the target user already has rows for this cartoon and section, updateEntity is
            // called on each of them and no new row is built.
            if (!StringUtils.isEmptyList(readHeadList)) {
                // The stored row is passed to updateEntity unchanged, so the source record's pages
                // and flag are not copied onto a target row that already exists.
                for (HadReadTableBean bean : readHeadList) {
                    updateEntity(bean);
                }
            } else {
                // When the target has no row, a new bean with no id is filled from the source
                // record's values and passed to upsert.
                HadReadTableBean newReadBean = new HadReadTableBean();
                newReadBean.setUserid(targetUserId);
                newReadBean.setCartoonid(localBean.getCartoonId());
                newReadBean.setSectionid(localBean.getSectionId());
                newReadBean.setReadAppPage(localBean.getReadAppPage());
                newReadBean.setRemoteReadPage(localBean.getRemoteReadPage());
                newReadBean.setIsRead(localBean.getIsRead());
                upsert(newReadBean);
            }
        }
        return -1;
    }


    /**
     * Collects the rows whose user id is curUserId or -1 and copies each into a HadReadBean,
     * skipping null entries. The returned list is empty, never null, when nothing matches.
     */
    private ArrayList<HadReadBean> listReadBeans(int curUserId) {
        ArrayList<HadReadBean> readBeanList = new ArrayList<>();
        String where = " WHERE "
                + HadReadTableBeanDao.Properties.Userid.columnName + " = ? OR "
                + HadReadTableBeanDao.Properties.Userid.columnName + " =?";
        // -1 is bound as the second user id, so rows saved under that id are added to the list of
        // whichever user is asked for.
        List<HadReadTableBean> tempList = buildRawQuery(where, new Object[]{String.valueOf(curUserId), String.valueOf(-1)}).list();
        if (!StringUtils.isEmptyList(tempList)) {
            for (HadReadTableBean tempBean : tempList) {
                if (tempBean != null) {
                    HadReadBean readBean = new HadReadBean();
                    readBean.setUserId(tempBean.getUserid());
                    readBean.setCartoonId(tempBean.getCartoonid());
                    readBean.setIsRead(tempBean.getIsRead());
                    readBean.setReadAppPage(tempBean.getReadAppPage());
                    readBean.setRemoteReadPage(tempBean.getRemoteReadPage());
                    readBean.setSectionId(tempBean.getSectionid());
                    readBeanList.add(readBean);
                }
            }
        }
        return readBeanList;
    }
}
