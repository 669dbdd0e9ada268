/*
 * Gives static access to the comic and novel collect lists stored through CollectDao, with one
 * call per operation, each keyed by user id. Reads, bulk saves and clears pass straight through.
 * save, updateCollectState and deleteBooks add a setting flag or the current sync state, and they
 * return the DAO's boolean result.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.SaveCollectParentBean;
import com.soltetia.cartoon.bean.TxtCollectInfoBean;
import com.soltetia.cartoon.bean.TxtDetailBean;
import com.soltetia.cartoon.bean.TxtSaveCollectBean;
import com.soltetia.cartoon.module.save.db.CollectDao;
import com.soltetia.cartoon.module.sync.SyncManager;

import java.util.ArrayList;

public class CollectBookStore {
	/**
	 * 保存漫画收藏
	 */
	public static void saveCollectBean(GetCollectBean getCollectBean, int userId) {
		CollectDao.saveCollectBean(getCollectBean, userId);
	}

	/**
	 * 清空列表的收藏
	 */
	public static void clearCollects(int userId) {
		CollectDao.clearCollects(userId);
	}

	public static ArrayList<TxtSaveCollectBean> getTxtCollectList(int userId, int list_from) {
		return CollectDao.getCollectList(userId, list_from);
	}
	
	public static void saveChangedCollects(int userId, ArrayList<SaveCollectParentBean.ChangedCollect> list) {
		CollectDao.saveChangedCollects(userId, list);
	}
	
	public static void saveTxtCollects(int userId, ArrayList<TxtSaveCollectBean> list) {
		CollectDao.saveTxtCollects(userId, list);
	}
	
	public static boolean save(int userId, TxtCollectInfoBean bean) {
		// The flag is true whenever the show-collect-moment setting is nonzero. In this DAO call
		// the bean comes first and the user id second.
		return CollectDao.saveTxtCollectInfo(bean, userId, AppSettings.getShowCollectMoment() != 0);
	}

	/**
	 * 更新用户漫画收藏状态
	 * 
	 * @param comicId 漫画ID
	 * @param status  漫画收藏状态  true:收藏   false:取消收藏
	 */
	public static boolean updateCollectState(int userId, int comicId, boolean status) {
		// The DAO gets the inverse of status as an int: true (collect) passes 0 and false (cancel)
		// passes 1, together with the sync state read at call time.
		return CollectDao.updateCollectState(userId, comicId, !status ? 1 : 0, SyncManager.getSyncState());
	}
	
	/**
	 * 批量删除漫画收藏
	 * 
	 * @param list 漫画ID列表
	 */
	public static boolean deleteBooks(int userId, ArrayList<Integer> list) {
		// Returns whatever CollectDao reports for the whole batch of ids.
		return CollectDao.deleteCollects(userId, list, SyncManager.getSyncState());
	}

	public static boolean isCollected(int userId, int bookId) {
		return CollectDao.isCollected(userId, bookId);
	}
	
	public static void updateBookDetails(ArrayList<TxtDetailBean> txtDetailBeans, int userId) {
		CollectDao.saveTxtDetails(txtDetailBeans, userId);
	}
}
