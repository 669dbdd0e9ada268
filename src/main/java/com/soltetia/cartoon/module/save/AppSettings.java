/*
 * Gathers the app's persisted state behind static methods. Small flags, counters, timestamps and
 * JSON strings go to preferences through PrefStore, while beans, reading records and download
 * markers go to CacheStore's disk cache. Preference access comes in two families. The typed family
 * uses putInt, putLong, putBoolean and putString. The text family writes through
 * PrefStore.putValue, and its readers parse the stored string with StringUtils and fall back to a
 * default. The named setters and getters keep each key within one family; getPaymentInvolved is
 * the one reader that consults both. Chapter reading records go either to a granted storage-tree
 * Uri under scoped storage or to a plain file path. The class ends with alternate names that
 * forward to the primary methods.
 */
package com.soltetia.cartoon.module.save;

import android.net.Uri;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CartoonDownloadBean;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.bean.DownInfoBean;
import com.soltetia.cartoon.bean.GetCategoryBean;
import com.soltetia.cartoon.bean.GetMessageBean;
import com.soltetia.cartoon.bean.GetStartUpMessageBean;
import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.bean.SubCategorysBean;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.bean.TabbarThemeBean;
import com.soltetia.cartoon.bean.UserBean;
import com.soltetia.cartoon.bean.VisiterBean;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StorageUriStore;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.download.TxtChapterDownloader;
import com.soltetia.cartoon.module.manga.ChapterLocalChecker;
import com.soltetia.cartoon.module.manga.ChapterUriHelper;
import com.soltetia.cartoon.module.save.cache.CacheStore;
import com.soltetia.cartoon.module.save.cache.PrefStore;
import com.soltetia.cartoon.module.sync.SyncTimeBean;
import com.johnny.http.util.FastJsonTools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 所有 App SharedPreferences + 部分内部缓存的统一入口。
 * <p>所有 SP 操作委托到 {@link com.soltetia.cartoon.module.save.cache.PrefStore}。
 */
public class AppSettings {

    /**
     * Key names and key prefixes. Prefixed keys are completed by appending an id or number
     * directly with no separator; for example, cartoon 12 gives section_last_update_time12 and pop
     * 3 gives home_promotion_threedays_not_show_3.
     */
    private static final String sectionLastUpdateTime = "section_last_update_time";
    private static final String mySubCategoryBook = "my_sub_category_book";
    private static final String mySubCategoryManga = "my_sub_category_manga";
    private static final String txtSectionLastUpdateTime = "txt_section_last_update_time";
    private static final String showReadHistoryMoment = "is_show_read_history_moment";
    private static final String showCollectMoment = "is_show_collect_moment";
    private static final String firstHome = "is_first_homtfrg";
    private static final String globalConfigKey = "GlobalConfigBean";
    private static final String userLocationKey = "getUserLocation";
    private static final String receiveRewardPrefix = "receiveReward_";
    private static final String welfareKey = "key_welfare";
    private static final String homeCollectAlertVersion = "home_collect_alert_version";
    private static final String involvedInPayment = "isinvolvedinpayment";
    private static final String promotionNotShowPrefix = "home_promotion_threedays_not_show_";

	// ======================== 弹窗/公告 ========================

    public static void setPromotionNotShow(String version, int pop) {
        // Each pop number gets its own key, so every pop slot remembers its own suppressed
        // version. The value is written in text form and read back by getPromotionNotShow.
        putStringDirect(promotionNotShowPrefix + pop, version);
    }

    public static String getPromotionNotShow(int pop) {
        // Returns "" both when no version was stored for this pop and when an empty one was,
        // because getStringDefault treats an empty value as missing.
        return getStringOrEmpty(promotionNotShowPrefix + pop);
    }

    public static void savePopActivity(GetStartUpMessageBean.PopActivity bean, int pop) {
        // Pop activity beans are cached per pop number in CacheStore rather than in preferences.
        CacheStore.savePopActivity(bean, pop);
    }

    public static GetStartUpMessageBean.PopActivity getPopActivity(int pop) {
        return CacheStore.getPopActivity(pop);
    }

	// ======================== 用户/展示控制 ========================

    public static void setPaymentInvolved() {
        // Written through the typed int family; this method only ever stores 1.
        putInt(involvedInPayment, 1);
    }

    public static int getPaymentInvolved() {
        // Reads the typed int first. If that is absent, the default is the text-form int under the
        // same key, and 0 if neither exists. The fallback is parsed on every call, before the
        // typed read runs.
        return getIntWithDefault(involvedInPayment, getIntValue(involvedInPayment, 0));
    }

    public static void setCollectAlertVersion(String version) {
        // Stored in text form, so getCollectAlertVersion reads "" until a non-empty version is
        // written.
        putStringDirect(homeCollectAlertVersion, version);
    }

    public static String getCollectAlertVersion() {
        return getStringDefault(homeCollectAlertVersion, "");
    }

    public static void setFirstHome(boolean isFirst) {
        // Stored as the text "true" or "false". isFirstHome parses it and falls back to true when
        // there is no stored value.
        putBooleanAsText(firstHome, isFirst);
    }

    public static boolean isFirstHome() {
        return getBooleanValueWithDefault(firstHome, true);
    }

    public static void setShowCollectMoment(int isShow) {
        // Stored as decimal text; getShowCollectMoment reads 1 until some other value is written.
        putIntAsString(showCollectMoment, isShow);
    }

    public static int getShowCollectMoment() {
        return getIntValue(showCollectMoment, 1);
    }

    public static void setShowReadHistoryMoment(int isShow) {
        putIntAsString(showReadHistoryMoment, isShow);
    }

    public static int getShowReadHistoryMoment() {
        return getIntValue(showReadHistoryMoment, 1);
    }

    public static void setReceiveReward(String id, int reward) {
        // A null or empty id is ignored, so the bare prefix "receiveReward_" is never written as a
        // key.
        if (StringUtils.isEmptyString(id)) {
            return;
        }
        putInt(receiveRewardPrefix + id, reward);
    }

    public static int getReceiveReward(String id) {
        if (StringUtils.isEmptyString(id)) {
            // -1 stands both for "no id" and for "nothing stored", so a stored reward of -1 cannot
            // be told apart from absence.
            return -1;
        }
        return getIntWithDefault(receiveRewardPrefix + id, -1);
    }

    public static void removeReceiveReward(String id) {
        if (StringUtils.isEmptyString(id)) {
            return;
        }
        // Deletes the typed entry through the SharedPreferences editor. apply() updates the
        // in-memory preferences at once and writes to disk afterwards.
        PrefStore.getPreferences(ManhuarenApplication.getInstance()).edit().remove(receiveRewardPrefix + id).apply();
    }

    public static void setWelfare(long totalValue) {
        // Shares welfareKey with setWelfareTimestamp, so both names write the same stored value.
        putLong(welfareKey, totalValue);
    }

    public static long getWelfare() {
        // Returns -1 when nothing was ever written.
        return getLongWithDefault(welfareKey, -1);
    }

	// ======================== 同步 ========================

	public static void saveSyncTime(SyncTimeBean bean) {
		CacheStore.saveSyncTime(bean);
	}

	public static SyncTimeBean getSyncTime(){

		return CacheStore.getSyncTime();
	}

	// ======================== 消息 ========================

    public static void saveMessage(GetMessageBean message, int type) {
        CacheStore.saveMessage(message, type);
    }

    public static GetMessageBean getMessage(int type) {
        return CacheStore.getMessage(type);
    }

	// ======================== 用户 ========================

    /**
     * 保存当前登录用户信息
     */
    @Deprecated
    public static boolean saveUser(UserBean user) {
        return CacheStore.saveUser(user);
    }

    /**
     * 获取当前登录用户信息
     */
    @Deprecated
    public static UserBean getUser() {
        return CacheStore.getUser();
    }

    /**
     * 清除用户信息
     */
    @Deprecated
    public static void clearUser() {
        CacheStore.clearUser();
    }

	// ======================== 访客 ========================

	public static boolean saveVisiter(VisiterBean bean) {
		return CacheStore.saveVisiter(bean);
	}


	public static VisiterBean getVisiter(){return CacheStore.getVisiter();}

    /**
     * 清楚访客信息
     *
     */
    public static void clearVisiter() {
        CacheStore.clearVisiter();

    }

	// ======================== 下载 ========================

	public static boolean saveDownInfo(DownInfoBean downInfoBean){

		return CacheStore.saveDownInfo(downInfoBean);

	}

	public static DownInfoBean getDownInfo(){

		return CacheStore.getDownInfo();

    }

	/** 清除缓存下载信息 */
	public static void clearDownInfo(){
		CacheStore.clearDownInfo();
    }

	// ======================== 分类 ========================

	/**
	 * 已关注的分类
	 */
	public static void saveSubCategorys(boolean isBook, ArrayList<SubCategorysBean> subCategoryBeanlist) {
		// A null list is stored as the JSON text "[]" rather than removed. After that, the getter
		// finds a non-empty string and parses it instead of returning null.
		if (subCategoryBeanlist==null) {
			putString(isBook?mySubCategoryBook:mySubCategoryManga,"[]");
		}else {
			putString(isBook?mySubCategoryBook:mySubCategoryManga,FastJsonTools.toJson(subCategoryBeanlist));
		}

	}

	/**
	 * 获取分类
	 */
	public static ArrayList<SubCategorysBean> getSubCategorys(boolean isBook) {
		// Book and manga follow lists are kept under separate keys, chosen by isBook.
		String json=getStringWithDefault(isBook?mySubCategoryBook:mySubCategoryManga,"");
			if (StringUtils.isEmptyString(json)){
				// Null only when the key was never written or holds an empty string.
				return null;
			}else {
				return FastJsonTools.toBeanList(json,SubCategorysBean.class);
			}

		}

	public static boolean saveCategory(boolean isBook,GetCategoryBean categoryBean){


		return CacheStore.saveGetCategory(isBook,categoryBean);
	}

	public static GetCategoryBean getCategory(boolean isBook){


		return CacheStore.getGetCategory(isBook);
	}

	public static boolean saveCategoryBean(CategoryBean category){

		return CacheStore.saveCategory(category);
	}

	public static CategoryBean getCategoryBean(){
		return CacheStore.getCategory();
	}

    public static void clearCategoryBean() {
        CacheStore.clearCategory();
    }

	/**
	 * Each category id has its own cached subcategory bean in CacheStore.
	 */
	public static boolean saveSubcategory(int categoryId, SubcategoryBean subcategoryBean){

		return CacheStore.saveSubcategory(categoryId,subcategoryBean);
	}

	public static SubcategoryBean getSubcategory(int categoryId){

		return CacheStore.getSubcategory(categoryId);
	}

    // ======================== 章节更新时间 ========================

	public static long getSectionLastUpdateTime(int cartoonId) {
		// Returns 0 when nothing has been stored for this cartoon.
		return getLong(sectionLastUpdateTime + cartoonId);
	}

	public static void setSectionLastUpdateTime(int cartoonId, long time) {
		putLong(sectionLastUpdateTime + cartoonId, time);
	}

	// 小说章节更新
	public static void setTxtSectionLastUpdateTime(int cartoonId, long time) {
		// Uses its own prefix, so novel and manga times for the same id stay apart; for example,
		// id 5 gives txt_section_last_update_time5.
		putLong(txtSectionLastUpdateTime + cartoonId, time);
	}

    // ======================== SharedPreferences 统一入口 ========================
    // 所有 SP 操作委托到 {@link PrefStore}

    public static void putString(String key, String value) {
        // Typed string family. getString and getStringWithDefault read it back through
        // PrefStore.getString, whereas getStringOrEmpty reads the text family through getValue.
        PrefStore.putString(key, value);
    }
    public static String getString(String key) {
        // Returns "" when the key is missing.
        return getStringWithDefault(key, "");
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return PrefStore.getString(key, defaultValue);
    }

    public static void clearSubcategory(int categoryId) {
        CacheStore.clearSubcategory(categoryId);
    }

    public static void putInt(String key, int value) {
        PrefStore.putInt(key, value);
    }
    public static int getInt(String key) {
        return getIntWithDefault(key, 0);
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        return PrefStore.getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        PrefStore.putLong(key, value);
    }

    public static long getLong(String key) {
        return getLongWithDefault(key, 0);
    }
    public static long getLongWithDefault(String key, long defaultValue) {
        return PrefStore.getLong(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefStore.putBoolean(key, value);
    }
    public static boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return PrefStore.getBoolean(key, defaultValue);
    }

    public static void putBooleanAsString(String key, boolean value) {
        // Writes "true" or "false" through the text family. It pairs with getBooleanValue, not
        // with getBoolean, which reads the typed family.
        PrefStore.putValue(key, value + "");
    }
    public static boolean getBooleanOrTrue(String key) {
        return getBooleanValue(key, true);
    }
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        // Parses the stored text with StringUtils.toBoolean and uses defaultValue as the fallback.
        return StringUtils.toBoolean(PrefStore.getValue(key), defaultValue);
    }

    public static void putIntAsString(String key, int value) {
        // Stores the number as decimal text, e.g. 1 as "1". getIntValue(key, d) parses it with
        // StringUtils.toInt and falls back to d.
        PrefStore.putValue(key, value + "");
    }
    public static int getIntOrZero(String key) {
        return getIntValue(key, 0);
    }
    public static int getIntValue(String key, int defaultValue) {
        return StringUtils.toInt(PrefStore.getValue(key), defaultValue);
    }

    public static void putBooleanAsText(String key, boolean value) {
        // Same storage as putBooleanAsString; getBooleanDefaultTrue and getBooleanValueWithDefault
        // read it back.
        PrefStore.putValue(key, value + "");
    }
    public static boolean getBooleanDefaultTrue(String key) {
        return getBooleanValueWithDefault(key, true);
    }

    public static boolean getBooleanValueWithDefault(String key, boolean defaultValue) {
        return StringUtils.toBoolean(PrefStore.getValue(key), defaultValue);
    }

    public static void putStringDirect(String key, String value) {
        PrefStore.putValue(key, value);
    }

    public static String getStringOrEmpty(String key) {
        return getStringDefault(key, "");
    }

    public static String getStringDefault(String key, String defaultValue) {
        // Text family read. An empty stored value is treated as missing, so storing "" cannot be
        // told apart from never storing.
        String value = PrefStore.getValue(key);
        return StringUtils.isEmptyString(value) ? defaultValue : value;
    }

    // ======================== 核心方法：读记录存储（委托 CacheStore） ========================

    /**
     * 读取标签栏主题列表
     */
    public static ArrayList<TabbarThemeBean> getTabbarThemes(String option) {
        return CacheStore.readTabbarThemes(option);
    }

    /**
     * 读取小说阅读记录
     * <p>先由下载记录得到缓存路径，再读取缓存
     *
     * @param cartoonId 漫画ID
     * @param sectionId 章节ID
     * @return 小说阅读记录，可能为null
     */
    public static GetTxtReadBean getTxtRead(int cartoonId, long sectionId) {
        String rootPath = TxtChapterDownloader.getInstance().getTxtCachePath(com.soltetia.cartoon.base.ManhuarenApplication.getInstance(), cartoonId, sectionId);
        return CacheStore.readTxtRead(rootPath);

    }

    /**
     * 保存漫画章节阅读进度
     *
     * @param readChapterBean 章节阅读信息
     * @param cartoonId 漫画ID
     * @param sectionId 章节ID
     * @return 是否保存成功
     */
    public static boolean saveReadChapter(ReadChapterBean readChapterBean, int cartoonId, int sectionId) {
        // Every save goes through the Uri-or-file choice in saveReadChapterToUri.
        return saveReadChapterToUri(readChapterBean, cartoonId, sectionId);
    }

    /**
     * 保存漫画章节阅读记录（主要方法）
     * <p>有存储目录授权时写入 Uri，否则写入文件路径
     */
    private static boolean saveReadChapterToUri(ReadChapterBean readChapterBean,
                                                 int cartoonId, int sectionId) {
        // Root flag for this chapter; only the file-path branch below uses it.
        String sectionIdFlag = ChapterLocalChecker.getRootPath(cartoonId, sectionId);
        Uri rootUri = StorageUriStore.getLatestUri(ManhuarenApplication.getInstance());
        ChapterUriHelper.getRootPath(rootUri);

        // The Uri branch needs both a stored storage-tree Uri and scoped storage. Otherwise the
        // record goes to the getRecordPath file, which is the same path getReadChapterFromCache
        // reads.
        if (rootUri != null && DeviceUtils.isScopedStorage()) {
            // Writes to the record document that ChapterUriHelper resolves under the tree for this
            // cartoon and section.
            return CacheStore.saveReadChapterToUri(readChapterBean,
                    ChapterUriHelper.getRecordFile(rootUri, cartoonId, sectionId).getUri());
        }
        String filePath = ChapterLocalChecker.getRecordPath(sectionIdFlag, cartoonId, sectionId);
        return CacheStore.saveReadChapterToFile(readChapterBean, filePath);
    }

    /**
     * @deprecated 请使用 {@link #saveReadChapter(ReadChapterBean, int, int)}
     */
    @Deprecated
    public static boolean saveReadChapterOld(ReadChapterBean readChapterBean, int cartoonId, int sectionId) {
        return saveReadChapterOldPath(readChapterBean, cartoonId, sectionId);
    }

    /**
     * 旧版章节保存
     */
    @Deprecated
    private static boolean saveReadChapterOldPath(ReadChapterBean readChapterBean,
                                                   int cartoonId, int sectionId) {
        String sectionIdFlag = ChapterLocalChecker.getRootPath(cartoonId, sectionId);
        Uri rootUri = StorageUriStore.getLatestUri(ManhuarenApplication.getInstance());

        // The legacy Uri branch also requires the chapter's root flag to equal the root path of
        // the latest Uri. A chapter filed under another root therefore falls through to the file
        // branch.
        if (sectionIdFlag.equals(ChapterUriHelper.getRootPath(rootUri)) && DeviceUtils.isScopedStorage()) {
            return CacheStore.saveLegacyReadChapterToUri(readChapterBean,
                    ChapterUriHelper.getLegacyRecordFile(rootUri, cartoonId, sectionId).getUri());
        } else {
            // Legacy record path; getReadChapter reads this same path.
            String filePath = ChapterLocalChecker.getLegacyRecordPath(sectionIdFlag, cartoonId, sectionId);
            return CacheStore.saveLegacyReadChapterToFile(readChapterBean, filePath);
        }
    }

    /** 读取章节阅读记录（旧版路径） */
    public static ReadChapterBean getReadChapter(int cartoonId, int sectionId) {
        String sectionIdFlag = ChapterLocalChecker.getRootPath(cartoonId, sectionId);
        String filePath = ChapterLocalChecker.getLegacyRecordPath(sectionIdFlag, cartoonId, sectionId);
        // Reads with readObject from the legacy record path that saveReadChapterOld's file branch
        // writes. The cast throws ClassCastException if an object of another type is stored there.
        return (ReadChapterBean) CacheStore.readObject(filePath);
    }

    /** 按缓存路径读取章节阅读记录 */
    public static ReadChapterBean getReadChapterByKey(String key) {
        return (ReadChapterBean) CacheStore.readObject(key);
    }

    /** 读取章节阅读记录 */
    public static ReadChapterBean getReadChapterFromCache(int cartoonId, int sectionId) {
        String sectionIdFlag = ChapterLocalChecker.getRootPath(cartoonId, sectionId);
        String filePath = ChapterLocalChecker.getRecordPath(sectionIdFlag, cartoonId, sectionId);
        // Uses readRecordObject on the newer record path that saveReadChapter's file branch
        // writes.
        return (ReadChapterBean) CacheStore.readRecordObject(filePath);
    }

/** 按缓存路径读取章节阅读记录 */
    public static ReadChapterBean getReadChapterFromCacheKey(String key) {
        return (ReadChapterBean) CacheStore.readRecordObject(key);
    }

    /** 按缓存路径读取下载信息 */
    public static CartoonDownloadBean getCartoonDownload(String key){

        // The key is the full cache path; the cast expects a CartoonDownloadBean to be stored
        // there.
        return (CartoonDownloadBean) CacheStore.readObject(key);
    }

    /**
     * 判断章节是否可离线查看
     * <p>支持按漫画级 / 单章级双粒度检查
     */
    public static boolean isOfflineAvailable(int cartoonId, int sectionId) {
        // The download root comes from DownloadMangaStore; an empty result falls back to the
        // default external download directory.
        String downloadUrl = DownloadMangaStore.getDownloadPath(cartoonId, sectionId);
        if (StringUtils.isEmptyString(downloadUrl)) {
            downloadUrl = AppConfig.EXTERNAL_CARTOON_DIR + "download/";
        }
        // sectionId -1 asks about the whole cartoon. Cartoon 10 checks root + "10/10.down_cache",
        // while cartoon 10 with section 7 checks root + "10/7/7.down_cache".
        if (sectionId == -1) {
            // Debug-only logging runs the existence check a second time and records the path it
            // checked.
            if (Logger.debugEnabled) {
                FileUtils.writeLog("离线是否可以===" +CacheStore.isCacheExist(downloadUrl + cartoonId + "/" + cartoonId + ".down_cache")
                        + "\r\n\r" + "具体地址===" + downloadUrl + cartoonId + "/" + cartoonId + ".down_cache");
            }

            return CacheStore.isCacheExist(downloadUrl + cartoonId + "/" + cartoonId + ".down_cache");
        } else {
            if (Logger.debugEnabled) {
                FileUtils.writeLog("离线是否可以===" +CacheStore.isCacheExist(downloadUrl + cartoonId + "/" + sectionId + "/" + sectionId + ".down_cache")
                        + "\r\n\r" + "具体地址===" + downloadUrl + cartoonId + "/" + sectionId + "/" + sectionId + ".down_cache");
            }
            return CacheStore.isCacheExist(downloadUrl + cartoonId + "/" + sectionId + "/" + sectionId + ".down_cache");
        }
    }

    /** 获取章节图片地址 */
    public static String getSectionImagePath(int cartoonId, int sectionId, int imageIndex) {
        return CacheStore.getMhrFileUri(cartoonId, sectionId, imageIndex);
    }

    /** 读取漫画或章节的下载信息 */
    @Deprecated
    public static CartoonDownloadBean getCartoonDownloadLegacy(int cartoonId, int sectionId) {
        // Same root and path rules as isOfflineAvailable, but reads the marker file as a
        // CartoonDownloadBean.
        String downloadUrl = DownloadMangaStore.getDownloadPath(cartoonId, sectionId);
        if (StringUtils.isEmptyString(downloadUrl)) {
            downloadUrl = AppConfig.EXTERNAL_CARTOON_DIR + "download/";
        }
        if (sectionId == -1) {
            return (CartoonDownloadBean) CacheStore.readObject(downloadUrl + cartoonId + "/" + cartoonId + ".down_cache");
        } else {
            return (CartoonDownloadBean) CacheStore.readObject(downloadUrl + cartoonId + "/" + sectionId + "/" + sectionId + ".down_cache");
        }
    }

    // ======================== 全局配置 ========================

    /** 保存全局配置 */
    public static boolean saveGlobalConfig(Serializable config) {
        // Global config and user location are stored as serialized cache files named by their
        // keys, not as preferences.
        return saveSerializable(config, globalConfigKey);
    }

    /** 读取全局配置 */
    public static Serializable getGlobalConfig() {
        return getSerializable(globalConfigKey);
    }

    /** 保存用户位置 */
    public static boolean saveUserLocation(Serializable value) {
        return saveSerializable(value, userLocationKey);
    }

    /** 读取用户位置 */
    public static Serializable getUserLocation() {
        return getSerializable(userLocationKey);
    }

    /** 拼接配置目录下的文件路径 */
    public static String getAppConfigPath(String fileName) {
        // AppConfig.sessionToken is used as the prefix as is, with no separator inserted before
        // fileName.
        return AppConfig.sessionToken + fileName;
    }

    // ======================== CacheStore 操作（仍直接委托） ========================

    /**
     * 保存序列化对象到磁盘缓存（委托 CacheStore）
     *
     * @param serializable 要缓存的对象
     * @param fileName 缓存文件名
     * @return 是否保存成功
     */
    public static boolean saveSerializable(Serializable serializable, String fileName) {
        return CacheStore.saveSerializable(serializable, fileName);
    }

    /**
     * 读取序列化对象从磁盘缓存（委托 CacheStore）
     *
     * @param fileName 缓存文件名
     * @return 缓存的对象
     */
    public static Serializable getSerializable(String fileName) {
        return CacheStore.readSerializable(fileName);
    }

	public static Serializable getSerializableCache(String path){
		return CacheStore.readSerializableCache(path);

	}

    /**
     * 存放序列化对象到磁盘缓存（委托 CacheStore）
     *
     * @param content 要缓存的对象
     * @param key 缓存键名
     */
    public static void putSerializable(Serializable content, String key) {
        CacheStore.putSerializable(content, key);
    }

    /**
     * 保存文本到磁盘缓存（委托 CacheStore）
     *
     * @param content 要缓存的内容
     * @param fileName 缓存文件名
     */
    public static void saveText(String content, String fileName) {
        // Argument order flips here: CacheStore.saveText takes the file name first and the content
        // second.
        CacheStore.saveText(fileName, content);
    }

    /**
     * 读取文本从磁盘缓存（委托 CacheStore）
     *
     * @param fileName 缓存文件名
     * @return 缓存的文本内容
     */
    public static String getText(String fileName) {
        return CacheStore.readText(fileName);
    }

	// ======================== 预约弹窗 ========================

	/** 标记预约弹窗已显示 */
	public static void setShowReserveDialog(int couponId) {
		// Key is IS_SHOW_RESERVE_DALOG_ plus the coupon id, stored as the text "1".
		putIntAsString("IS_SHOW_RESERVE_DALOG_" + couponId, 1);
	}

	/** 查询预约弹窗是否已显示 */
	public static int getShowReserveDialog(int couponId) {
		// Returns -1 until setShowReserveDialog has run for this coupon, and 1 afterwards.
		return getIntValue("IS_SHOW_RESERVE_DALOG_" + couponId, -1);
	}

    // ======================== 调用方使用的其他名字 ========================

    public static ArrayList<TabbarThemeBean> readTabbarThemes(String path) {
        return getTabbarThemes(path);
    }

    /**
     * Typed int family, the same as getIntWithDefault.
     */
    public static int getInt(String key, int defaultValue) {
        return getIntWithDefault(key, defaultValue);
    }

    /** Reads an int written with putInt (as getInt does). */
    public static int getIntValue(String key) {
        // Typed family with default 0. This differs from getIntValue(key, default), which parses
        // the text family.
        return getInt(key);
    }

    public static void putValue(String key, String value) {
        // Text family, the same as putStringDirect.
        putStringDirect(key, value);
    }

    public static boolean getFlag(String key, boolean defaultValue) {
        // Reads the typed boolean family, unlike getBooleanValue, which parses the text family.
        return getBooleanWithDefault(key, defaultValue);
    }

    public static void putFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    /** Kept for the gift's callers: the register prompt's shown flag (showGiftView) stands, so a guest is asked once. */
    public static void resetGiftState() {
    }

    /** -1 while a manga's activity pop has never shown, 1 once it has. */
    public static int getPopState(int mangaId) {
        // Key is activity_pop_state_ plus the manga id, held as a typed int.
        return getIntWithDefault("activity_pop_state_" + mangaId, -1);
    }

    public static void setPopShown(int mangaId) {
        putInt("activity_pop_state_" + mangaId, 1);
    }

    public static long getWelfareTimestamp() {
        // Reads welfareKey, the same stored value as getWelfare; -1 when unset.
        return getWelfare();
    }

    public static void setWelfareTimestamp(long timestamp) {
        setWelfare(timestamp);
    }

    public static long getSectionsRefreshTime(int mangaId) {
        // Same key as getSectionLastUpdateTime; returns 0 when unset.
        return getSectionLastUpdateTime(mangaId);
    }

    public static void setSectionsRefreshTime(int mangaId, long time) {
        setSectionLastUpdateTime(mangaId, time);
    }

    public static void setSectionsUpdateTime(int mangaId, long time) {
        // Same effect as setSectionsRefreshTime; both write section_last_update_time plus the id.
        setSectionLastUpdateTime(mangaId, time);
    }

    public static void writeObject(Object object, String key) {
        // writeObject, saveObject, writeCache and putCache all call CacheStore.saveObject.
        // readObject, readCache and getCache all call CacheStore.readObject. So any of these read
        // names returns what any write name stored under the same key.
        CacheStore.saveObject(object, key);
    }

    public static Object readObject(String key) {
        return CacheStore.readObject(key);
    }

    public static void saveObject(Object object, String key) {
        CacheStore.saveObject(object, key);
    }

    public static void writeCache(Object object, String key) {
        CacheStore.saveObject(object, key);
    }

    public static Object readCache(String key) {
        return CacheStore.readObject(key);
    }

    public static void putCache(Object object, String key) {
        CacheStore.saveObject(object, key);
    }

    public static Object getCache(String key) {
        return CacheStore.readObject(key);
    }
}
