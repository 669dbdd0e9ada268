/*
 * Keeps the search history in a greenDAO table of query text plus a timestamp. Saving a text first
 * removes every earlier row with the same text and then inserts one stamped with the current time.
 * Each saved text therefore exists once, and a repeated search moves to the top of the
 * newest-first reads. Single deletes and a full clear run through the same DAO.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.SearchRecordTableBean;
import com.soltetia.cartoon.module.save.greendao.dao.SearchRecordTableBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * <p>{@code SearchRecordStore.java}</p>
 * <p>
 * 搜索 记录 信息
 */
public class SearchRecordStore extends BaseDao<SearchRecordTableBean, Long> {

    @Override
    AbstractDao<SearchRecordTableBean, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getSearchRecordTableBeanDao();
    }


    /**
     * 保存搜索记录
     *
     * @param record
     */
    public void saveSearchRecord(String record) {
        // Removing existing rows before the insert keeps each text unique. For example, saving
        // "abc" twice leaves one row carrying the second call's time.
        List<SearchRecordTableBean> beans = queryRawCreate("WHERE " + SearchRecordTableBeanDao.Properties.Searchrecord.columnName + " = ?", new Object[]{record}).list();
        if (!StringUtils.isEmptyList(beans)) {
            for (SearchRecordTableBean b : beans) {
                delete(b);
            }
        }
        SearchRecordTableBean bean = new SearchRecordTableBean();
        bean.setTime(System.currentTimeMillis());
        bean.setSearchrecord(record);
        insertOrReplace(bean);
    }

    /**
     * 删除 搜索记录
     *
     * @param searchrecord
     */
    public void deleteSearchRecord(String searchrecord) {
        List<SearchRecordTableBean> bean = queryRawCreate("WHERE " + SearchRecordTableBeanDao.Properties.Searchrecord.columnName + " = ?", new Object[]{searchrecord}).list();
        if (StringUtils.isEmptyList(bean)) {
            return;
        }
        // Only the first matching row is deleted, by its id. After saves through saveSearchRecord,
        // there is at most one match.
        deleteByKey(bean.get(0).getId());
    }

    public void clearSearchRecords() {
        deleteAll();
    }

    public ArrayList<String> getRecentSearchRecords(int limit){
        // The limit is concatenated into the SQL text, and an empty argument array is passed
        // because nothing is bound. Results come newest first.
        List<SearchRecordTableBean> beans = queryRaw(" order by " + SearchRecordTableBeanDao.Properties.Time.columnName+" desc limit "+limit, new String[0]);
        ArrayList<String> sts = new ArrayList<>();
        for (SearchRecordTableBean bean : beans) {
            if (bean == null) {
                continue;
            }
            sts.add(StringUtils.toStringOrEmpty(bean.getSearchrecord()));
        }
        return sts;
    }

}
