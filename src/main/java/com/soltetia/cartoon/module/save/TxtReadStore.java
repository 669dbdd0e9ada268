/*
 * Passes reads and saves of novel section text, plus a full clear, straight to
 * TxtSectionContentDao; the clear takes no user id.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.module.save.db.TxtSectionContentDao;

public class TxtReadStore {
	public static String getTxtRead(int userId, int sectionId) {
		return TxtSectionContentDao.getTxtSectionContent(userId, sectionId);
	}
	
	public static void clearTxtRead() {
		TxtSectionContentDao.clearTxtSectionContent();
	}

	public static void saveTxtRead(GetTxtReadBean readBean) {
		TxtSectionContentDao.saveTxtSectionContent(readBean);
	}
}
