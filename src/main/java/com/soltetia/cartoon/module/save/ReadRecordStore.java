/*
 * Stores which novel sections have been recorded for each user and book through TxtPaySectionDao.
 * It hands them back as a map from section id strings to 1.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.db.TxtPaySectionDao;

import java.util.ArrayList;
import java.util.HashMap;

public class ReadRecordStore {
	public static void saveReadRecord(int userId, int bookId, long sectionId) {
		TxtPaySectionDao.saveTxtPaySection(userId, bookId, sectionId);
	}
	
	public static void replaceReadRecords(int userId, int bookId, HashMap<String, Integer> recordMap) {
		// Deleting first makes recordMap the complete set afterwards. saveReadRecords skips this
		// step and adds to what is already stored.
		TxtPaySectionDao.deleteTxtPaySections(userId, bookId);
		TxtPaySectionDao.saveTxtPaySections(userId, bookId, recordMap);
	}
	
	public static void saveReadRecords(int userId, int bookId, HashMap<String, Integer> recordMap) {
		TxtPaySectionDao.saveTxtPaySections(userId, bookId, recordMap);
	}
	
	/**
	 * 获取指定用户的指定小说已保存的章节Id
	 * @return 以章节Id为key、值为1的表
	 */
	public static HashMap<String, Integer> getReadRecords(int userId, int bookId) {
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		
		ArrayList<Long> list = TxtPaySectionDao.getTxtPaySections(userId, bookId);
		
		if(null != list) {
			for(Long sectionId : list) {
				// Ids [101, 205] give {"101": 1, "205": 1}. A null list gives an empty map, never
				// null.
				result.put("" + sectionId, 1);
			}
		}
		return result;
	}
}
