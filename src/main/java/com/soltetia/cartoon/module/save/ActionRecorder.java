package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.JsonBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.JsonTableBean;
import com.soltetia.cartoon.module.save.greendao.cache.JsonCacheHelper;

/**
 * Small records kept in the json table under a key and an id: the data versions of the collect
 * (key 11) and history (key 12) lists per user, cached chapter lists (16), the times an ad was
 * shown (17, 18), novel offline data (20, 21).
 */
public class ActionRecorder {

    public static String getVersion(int key, int userId) {
        return new JsonCacheHelper().getJsonString(key, userId);
    }

    public static void saveVersion(String version, int key, int userId) {
        new JsonCacheHelper().replaceJson("", key, userId, version);
    }

    public static String getContent(int key, int id) {
        return new JsonCacheHelper().getJsonString(key, id);
    }

    public static void saveContent(String content, int key, int id) {
        new JsonCacheHelper().replaceJson("", key, id, content);
    }

    public static String getRecord(int key, int id) {
        return new JsonCacheHelper().getJsonString(key, id);
    }

    public static void saveRecord(String content, int key, int id) {
        new JsonCacheHelper().replaceJson("", key, id, content);
    }

    /** Keeps the record with the time it happened (milliseconds, as text). */
    public static void saveRecord(String content, int key, int id, String time) {
        new JsonCacheHelper().saveJson("", key, id, content);
        JsonTableBean bean = new JsonTableBean();
        bean.setJsonKey(key);
        bean.setJsonId(id);
        bean.setValue(StringUtils.toStringOrEmpty(content));
        bean.setSaveTime(time);
        ManhuarenApplication.getInstance().getDaoSession().getJsonTableBeanDao().insert(bean);
    }

    public static void record(String content, int key, int id, String time) {
        saveRecord(content, key, id, time);
    }

    /** The last record of the key and id, with its time (0 when there is none). */
    public static JsonBean getLastRecord(int key, int id) {
        return new JsonCacheHelper().getJsonBeanById(key, id);
    }
}
