/*
 * Keeps novel offline data in two places. A per-user map from section id to TxtOfflineBean is
 * stored as JSON in ActionRecorder record 21. A section-list JSON is stored in AppSettings under a
 * per-user key. The methods that write the map hold one shared lock, so each read-merge-write
 * cycle finishes before the next begins; getOfflineTxts reads without it.
 */
package com.soltetia.cartoon.module.save;

import com.alibaba.fastjson.TypeReference;
import com.soltetia.cartoon.bean.GetTxtSectionBean;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.bean.TxtOfflineBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.johnny.http.util.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线缓存store帮助类
 */
public class OfflineSaveHelper {
	/**
	 * Shared by every writer of record 21, so two concurrent merges cannot both read the old map
	 * and drop each other's entries.
	 */
	private static Object lock = new Object();
	
	public static void saveOfflineTxts(int userId, HashMap<Long, TxtOfflineBean> offlineBeans, boolean addonly) {
		if(null == offlineBeans || 0 == offlineBeans.size()) {
			return;
		}
		synchronized (lock) {
			// Stays null when addonly is true or nothing is stored, and then the saved record
			// holds only the new entries.
			HashMap<Long, TxtOfflineBean> oldOfflineBeans = null;
			
			// addonly为false时先读取以前保存的离线信息再合并
			if(!addonly) {
				String oldOfflineBeansStr = ActionRecorder.getRecord(21, userId);
				if(!StringUtils.isEmptyString(oldOfflineBeansStr)) {
					oldOfflineBeans = FastJsonTools.parseJsonType(oldOfflineBeansStr, new TypeReference<HashMap<Long, TxtOfflineBean>>(){}.getType());
				}
			}
			
			if(null == oldOfflineBeans) {
				oldOfflineBeans = new HashMap<Long, TxtOfflineBean>();
			}
			// New entries replace stored ones with the same section id: stored {1:a, 2:b} plus new
			// {2:c, 3:d} saves {1:a, 2:c, 3:d}.
			oldOfflineBeans.putAll(offlineBeans);
			
			ActionRecorder.saveRecord(FastJsonTools.toJsonString(oldOfflineBeans), 21, userId);
		}
	}
	
	public static void clearOfflineTxts(int userId) {
		synchronized (lock) {
			// An empty record makes getOfflineTxts return null and makes the next merge start from
			// an empty map.
			ActionRecorder.saveRecord("", 21, userId);
		}
	}
	
	public static void removeOfflineTxts(int userId, long ... sectionIds) {
		if(null == sectionIds) {
			return;
		}
		synchronized (lock) {
			String oldOfflineBeansStr = ActionRecorder.getRecord(21, userId);
			if(!StringUtils.isEmptyString(oldOfflineBeansStr)) {
				HashMap<Long, TxtOfflineBean> oldOfflineBeans = FastJsonTools.parseJsonType(oldOfflineBeansStr, new TypeReference<HashMap<Long, TxtOfflineBean>>(){}.getType());
				if(null == oldOfflineBeans) {
					return;
				}
				for(long sectionId : sectionIds) {
					// The long is boxed to Long, matching the map's key type. Ids that are not in
					// the map are simply skipped.
					oldOfflineBeans.remove(sectionId);
				}
				ActionRecorder.saveRecord(FastJsonTools.toJsonString(oldOfflineBeans), 21, userId);
			}
		}
	}
	
	/** The downloaded chapters of a novel (getOfflineTxts by its book id). */
	public static HashMap<Long, TxtOfflineBean> getChapters(int bookId) {
		return getOfflineTxts(bookId);
	}

	public static HashMap<Long, TxtOfflineBean> getOfflineTxts(int userId) {
		String oldOfflineBeansStr = ActionRecorder.getRecord(21, userId);
		
		if(StringUtils.isEmptyString(oldOfflineBeansStr)){
			return null;
		}
		return FastJsonTools.parseJsonType(oldOfflineBeansStr, new TypeReference<HashMap<Long, TxtOfflineBean>>(){}.getType());
	}
	
	/**
	 * 保存小说离线目录json
	 */
	public static void saveTxtSection(int userId, GetTxtSectionBean sectionBean) {
		saveTxtSectionJson(userId, FastJsonTools.toJsonString(sectionBean));
	}

	/**
	 * 保存小说离线目录json
	 */
	public static void saveTxtSectionJson(int userId, String sectionJson) {
		if(StringUtils.isEmptyString(sectionJson)) {
			return;
		}
		// The key joins a fixed prefix with the user id, so user 42 is stored under
		// txtdetailactivity_section42. Empty JSON returns early, so an existing entry is never
		// blanked.
		AppSettings.saveText(sectionJson, "txtdetailactivity_section" + userId);
	}
	
	/**
	 * 获取小说离线目录json
	 * @return 小说离线目录
	 */
	public static GetTxtSectionBean getTxtSection(int userId) {
		String result = AppSettings.getText("txtdetailactivity_section" + userId);
		
		if(StringUtils.isEmptyString(result)) {
			return null;
		}
		
		return FastJsonTools.parseJson(result, GetTxtSectionBean.class);
	}
	
	/**
	 * 同步最近一次的小说目录
	 */
	public static void markNewestSections(ArrayList<Integer> offlineSectionIds, ArrayList<TxtBookWordBean> bookWords) {
		if(StringUtils.isEmptyList(bookWords) || StringUtils.isEmptyList(offlineSectionIds)) {
			return;
		}
		// Matches are collected first and removed afterwards, because removing inside the inner
		// loop would alter offlineSectionIds while it is being iterated. Example: ids [5, 7, 9],
		// with 7 flagged newest and 9 not, end as [5, 9], and 7's flag is reset to 0.
		ArrayList<Integer> newSectionIds = new ArrayList<Integer>();
		for(TxtBookWordBean wordBean : bookWords) {
			if(1 == wordBean.getSectionIsNewest()) {
				for(int newSectionId : offlineSectionIds){
					if(newSectionId == wordBean.getSectionId()) {
						newSectionIds.add(newSectionId);
						// 离线目录已经同步到最新了，这里在更改一下
						wordBean.setSectionIsNewest(0);
						break;
					}
				}
			}
		}
		for(int newSectionId : newSectionIds){
			// The Integer cast selects remove(Object), which deletes the matching value rather
			// than the element at that index.
			offlineSectionIds.remove((Integer)newSectionId);
		}
	}
	
	/**
	 * 从已经保存的离线目录中查找一条离线目录记录
	 * @return 小说离线目录信息
	 */
	public static TxtBookWordBean getTxtBookWord(int userId, long sectionId) {
		// Searches the section list in ActionRecorder record 20 and returns the first word bean
		// whose section id matches. It returns null when the record is empty, parses to null, or
		// has no match.
		String sectionJson = ActionRecorder.getRecord(20, userId);
		if(StringUtils.isEmptyString(sectionJson)) {
			return null;
		}
		GetTxtSectionBean sectionBean = FastJsonTools.parseJson(sectionJson, GetTxtSectionBean.class);
		if(sectionBean == null) {
			return null;
		}
		if(sectionBean.getBookWords() != null) {
			for(TxtBookWordBean bookWord : sectionBean.getBookWords()) {
				if(bookWord.getSectionId() == sectionId) {
					return bookWord;
				}
			}
		}
		return null;
	}
	
}
