/*
 * Routes the storage of reading history for comics and novels to ReadhistoryDao, keyed by the
 * caller's user id, along with changed collect entries, manga downloads, novel details and home
 * "more" lists. Every method is static and forwards its arguments. Only three add a step of their
 * own: save drops a null bean and turns the show-moment setting into a flag, deleteBooks adds the
 * current sync state, and saveHomeMangaMore supplies the user id itself.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.SaveReadhistoryParentBean;
import com.soltetia.cartoon.bean.TxtDetailBean;
import com.soltetia.cartoon.bean.TxtReadhistoryInfoBean;
import com.soltetia.cartoon.bean.TxtSaveReadhistoryBean;
import com.soltetia.cartoon.entity.ChangedCollectEntity;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.entity.TxtReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.db.ReadhistoryDao;
import com.soltetia.cartoon.module.sync.SyncManager;

import java.util.ArrayList;

/**
 * 阅读记录Store
 */
public class BookHistoryStore {
	/**
	 * 保存漫画阅读记录
	 */
	public static void saveReadhistoryBean(GetReadhistoryBean getReadhistoryBean, int userId) {
		ReadhistoryDao.saveReadhistoryBean(getReadhistoryBean, userId);
	}

	/**
	 * 清空阅读记录
	 */
	public static void clearReadhistory(int userId) {
		ReadhistoryDao.clearReadhistory(userId);
	}

	/**
	 * Returns the DAO's list for userId as is, with list_from passed through without being
	 * interpreted.
	 */
	public static ArrayList<TxtSaveReadhistoryBean> getBookHistoryForSync(int userId, int list_from) {
		return ReadhistoryDao.getReadhistoryList(userId, list_from);
	}
	
	/**
	 * 保存阅读记录列表
	 * @param list 阅读记录列表
	 */
	public static void saveReadhistoryList(int userId, ArrayList<TxtSaveReadhistoryBean> list){
		ReadhistoryDao.saveReadhistoryList(userId, list);
	}
	
	public static void saveChangedReadhistory(int userId, ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> changedReadhistories) {
		ReadhistoryDao.saveChangedReadhistory(userId, changedReadhistories);
	}
	
	public static void save(int userId, TxtReadhistoryInfoBean infoBean) {
		// A null bean returns before the DAO or AppSettings is touched, so nothing is written.
		if(null == infoBean) {
			return;
		}
		// The flag is true for any nonzero show-moment setting: 2 gives true, and 0 gives false.
		ReadhistoryDao.saveTxtReadhistoryInfo(userId, infoBean, AppSettings.getShowReadHistoryMoment() != 0);
	}
	
	/**
	 * 查询小说一条阅读记录
	 * @return 小说阅读信息
	 */
	public static TxtReadhistoryInfoEntity getTxtReadhistoryInfo(int userId, int bookId){
		return ReadhistoryDao.getTxtReadhistoryInfo(userId, bookId);
	}
	
	public static void saveChangedCollectEntities(int userId, ArrayList<ChangedCollectEntity> entities) {
		ReadhistoryDao.saveChangedCollectEntities(userId, entities);
	}
	
	
	public static void saveMangaDownloads(int userId, ArrayList<MangaDownloadBean> downloadBeans) {
		ReadhistoryDao.saveMangaDownloads(userId, downloadBeans);
	}
	
	/**
	 * 保存小说信息
	 * @param txtDetailBeans 小说信息列表
	 */
	public static void updateBookDetails(ArrayList<TxtDetailBean> txtDetailBeans, int userId) {
		ReadhistoryDao.saveTxtDetails(txtDetailBeans, userId);
	}
	
	/**
	 * 批量删除漫画阅读信息
	 * @param bookIdList 书籍ID列表
	 */
	public static void deleteBooks(int userId, ArrayList<Integer> bookIdList){
		// SyncManager's state is read at the moment of the call and handed to the DAO together
		// with the ids.
		ReadhistoryDao.deleteReadhistory(userId, bookIdList, SyncManager.getSyncState());
	}
	
	/**
	 * 保存首页更多漫画
	 * @param resultEntities 更多漫画列表
	 */
	public static void saveHomeMangaMore(ArrayList<HomeMangaMoreResultEntity> resultEntities) {
		// The id comes from UserSession.getAnonUserId. That gives the logged-in user's id when
		// there is one and the anonymous id otherwise, so callers pass no id here.
		ReadhistoryDao.saveHomeMangaMore(resultEntities, UserSession.getAnonUserId());
	}
}
