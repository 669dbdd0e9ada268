/*
 * Adds, pages through, removes and clears search keywords by forwarding each call to
 * SearchRecordDao. getHistory passes the page number straight through, and all storage and
 * ordering live in the DAO.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.db.SearchRecordDao;

import java.util.ArrayList;

/**
 * 搜索记录管理，委托给 SearchRecordDao
 */
public class SearchHistory {

    /**
     * 添加搜索关键词历史
     *
     * @param keyword 搜索词
     */
    public static void addHistory(String keyword) {
        SearchRecordDao.saveSearchRecord(keyword);
    }

    /**
     * @return 获取搜索关键词历史
     */
    public static ArrayList<String> getHistory(int pageNo) {
        return SearchRecordDao.getSearchRecords(pageNo);
    }

    /**
     * 删除关键词记录
     *
     * @param keyword 搜索词
     */
    public static void removeHistory(String keyword) {
        SearchRecordDao.deleteSearchRecord(keyword);
    }

    /**
     * 清除全部搜索历史
     */
    public static void clearHistory() {
        SearchRecordDao.clearSearchRecords();
    }

}
