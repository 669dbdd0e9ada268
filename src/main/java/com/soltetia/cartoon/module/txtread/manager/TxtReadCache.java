/*
 * Stores and reads cached text-chapter content through CacheStore, keyed by comic id and chapter
 * id, and reports whether a cached copy is recent enough to reuse. Reads and writes go straight to
 * CacheStore; only the freshness check adds its own logic.
 */
package com.soltetia.cartoon.module.txtread.manager;

import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.save.cache.CacheStore;

public class TxtReadCache {
	/**
	 * 1000*60*60*24 = 86,400,000 ms, the age limit passed to FileUtils.isFileFresh by hasSection.
	 */
	private static final int DAY_MILLIS = 1000 * 60 * 60 * 24;

	public static void putSection(GetTxtReadBean bean, int comicid, long chapterid) {
		CacheStore.saveTxtRead(bean, comicid, chapterid);
	}

	public static GetTxtReadBean getSection(int comicid, long chapterid) {
		return CacheStore.getTxtRead(comicid, chapterid);
	}

	public static boolean hasSection(int comicid, long chapterid) {
		// Checks the path with AppConfig.sessionToken prepended, while getCachePath returns the
		// path without that prefix.
		return FileUtils.isFileFresh(AppConfig.sessionToken + getCachePath(comicid, chapterid), DAY_MILLIS);
	}

	public static String getCachePath(int comicid, long chapterid) {
		return CacheStore.txtReadPath(comicid, chapterid);
	}

}
