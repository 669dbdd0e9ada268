/*
 * Keeps a page number per cartoon and section by forwarding saves, reads and deletes to
 * SectionReadCountDao; the class holds no state of its own.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.db.SectionReadCountDao;

/**
 * 阅读记录缓存，此类委托给 SectionReadCountDao
 */
public class RecordStore {

    /**
     * 缓存阅读记录
     */
    public static void saveRecord(int cartoonId, int sectionId, int pageNo) {
        SectionReadCountDao.saveSectionReadCount(cartoonId, sectionId, pageNo);
    }

    /**
     * 清除记录
     */
    public static void clearRecord(int cartoonId, int sectionId) {
        SectionReadCountDao.deleteSectionReadCount(cartoonId, sectionId);
    }

    /**
     * 获取阅读记录
     *
     * @return 页数记录
     */
    public static int getRecord(int cartoonId, int sectionId) {

	    return SectionReadCountDao.getSectionReadCount(cartoonId,sectionId);
	}

}
