/*
 * Wraps KeyValueDao for strings grouped by an integer type and addressed by up to two keys. The
 * save variants fill any key not supplied with "0", while lookups and deletes take the type and
 * the first key only.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.db.KeyValueDao;

import java.util.ArrayList;
import java.util.HashMap;

public class SaveDataStore {
	/**
	 * 保存key-value对
	 */
	public static void saveValue(String value, int type) {
		// Both keys default to "0", so saveValue("x", 3) writes type 3 with keys "0" and "0".
		KeyValueDao.saveKeyValue(value, type, "0", String.valueOf(0));
	}

	public static void saveValueWithKey(String value, int type, String key) {
		KeyValueDao.saveKeyValue(value, type, key, String.valueOf(0));
	}

	public static void saveValueWithKeys(String value, int type, String key, String key2) {
		KeyValueDao.saveKeyValue(value, type, key, key2);
	}
	
	public static ArrayList<HashMap<String, String>> getValueList(int type) {
		return KeyValueDao.getAllKeyValues(type);
	}

	public static String getValue(int type, String key) {
		return KeyValueDao.getValue(type, key);
	}

	public static void removeValue(int type, String key) {
		KeyValueDao.deleteKeyValue(type, key);
	}

	public static void clearValues(int type) {
		KeyValueDao.deleteKeyValues(type);
	}
}
