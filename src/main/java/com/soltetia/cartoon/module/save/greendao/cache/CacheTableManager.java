/*
 * Reads and deletes cached rows of the greenDAO cache table; each row holds a user id, a JSON
 * type, a JSON id and a JSON string. The collect and read-history loaders select up to pageCount
 * rows for one user and type and turn the JSON fields into beans. The removal methods look rows up
 * first and then delete each match by primary key. Lookups and deletes go through the inherited
 * helpers queryRaw and deleteByKey, and getDao supplies the DAO from the application's session.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import android.database.Cursor;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.CacheTableBean;
import com.soltetia.cartoon.module.save.greendao.dao.CacheTableBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheTableManager extends BaseDao<CacheTableBean, Long> {

    @Override
    AbstractDao<CacheTableBean, Long> getDao() {
        // The DAO is fetched from the application's DaoSession on every call rather than kept in a
        // field.
        return ManhuarenApplication.getInstance().getDaoSession().getCacheTableBeanDao();
    }

    /**
     * 加载收藏列表
     *
     * @param pageCount 每页数量
     */
    public ArrayList<SaveCollectBean> loadCollects(int userId, int jsonType, int pageCount) {
        ArrayList<SaveCollectBean> collectBeanList = new ArrayList<SaveCollectBean>();
        // queryRaw appends this condition to greenDAO's own SELECT, with user id and type bound as
        // arguments. pageCount, an int, is concatenated into LIMIT. With no ORDER BY or offset,
        // this returns the first pageCount matching rows in whatever order the database yields
        // them.
        String condition = " WHERE " + CacheTableBeanDao.Properties.Userid.columnName + " =? AND " + CacheTableBeanDao.Properties.Jsontype.columnName + " =? LIMIT " + pageCount;
        List<CacheTableBean> cacheTableBeans = queryRaw(condition, new String[]{String.valueOf(userId), String.valueOf(jsonType)});
        for (CacheTableBean cacheTableBean : cacheTableBeans) {
            if (cacheTableBean != null) {
                SaveCollectBean collectBean = new SaveCollectBean();
                collectBean.setMangaId(cacheTableBean.getMangaId());
                try {
                    // A null JSON value is turned into a string before parsing. Any parse failure
                    // is logged below, and the bean is still added with only its manga id set.
                    JSONObject jsonObject = new JSONObject(StringUtils.toStringOrEmpty(cacheTableBean.getJsonValue()));
                    // optInt and optString fall back to 0 and an empty string when a key is
                    // absent, so missing fields don't throw.
                    collectBean.setUpdateType(jsonObject.optInt("ut"));
                    collectBean.setLastUpdateTimestamp(jsonObject.optString("lut"));
                } catch (JSONException e) {
                    Logger.logException2(e);
                }
                collectBeanList.add(collectBean);
            }
        }
        return collectBeanList;
    }

    /**
     * 加载阅读历史，出错时返回 null
     *
     * @param pageCount 每页数量
     */
    public ArrayList<SaveReadhistoryBean> loadReadHistory(int userId, int jsonType, int pageCount) {
        ArrayList<SaveReadhistoryBean> saveReadhistoryBeans = new ArrayList<SaveReadhistoryBean>();
        // Unlike loadCollects, this builds a full SELECT and walks a cursor directly, reading the
        // Jsonid column as the manga id.
        String condition = "SELECT * FROM cache_table WHERE " + CacheTableBeanDao.Properties.Userid.columnName + " =? AND " + CacheTableBeanDao.Properties.Jsontype.columnName + " =? LIMIT " + pageCount;
        String[] args = new String[]{String.valueOf(userId), String.valueOf(jsonType)};
        Database db = openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(condition, args);
            while (cursor.moveToNext()) {
                SaveReadhistoryBean bean = new SaveReadhistoryBean();
                int mangaId = cursor.getInt(cursor.getColumnIndexOrThrow(CacheTableBeanDao.Properties.Jsonid.columnName));
                bean.setMangaId(mangaId);

                String jsonValue = cursor.getString(cursor.getColumnIndexOrThrow(CacheTableBeanDao.Properties.Jsonvalue.columnName));
                // There is no per-row catch here, so a single malformed value ends the whole loop.
                // The catch below then makes the method return null instead of a partial list.
                JSONObject jsonObject = new JSONObject(jsonValue);
                bean.setUpdateType(jsonObject.optInt("ut"));
                bean.setLastUpdateTimestamp(jsonObject.optString("lut"));
                bean.setSectionId(jsonObject.optInt("si"));
                bean.setSectionPage(jsonObject.optInt("p"));
                bean.setSectionApppage(jsonObject.optInt("ap"));

                saveReadhistoryBeans.add(bean);
            }
            return saveReadhistoryBeans;
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            // The finally block runs on both the return path and the exception path. If rawQuery
            // throws, cursor is still null when it is passed here.
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Deletes each listed manga's row for this user and type, and an empty list returns at once.
     * Each item costs one lookup plus its deletes inside removeEntry.
     */
    public void removeCollects(int userId, int jsonType, ArrayList<SaveCollectBean> list) {
        if (StringUtils.isEmptyList(list)) {
            return;
        }
        for (SaveCollectBean saveCollectBean : list) {
            removeEntry(userId, jsonType, saveCollectBean.getMangaId());
        }
    }

    /**
     * Uses the same per-item removal as removeCollects, keyed by each history bean's manga id.
     */
    public void removeReadHistory(int userId, int jsonType, ArrayList<SaveReadhistoryBean> list) {
        if (StringUtils.isEmptyList(list)) {
            return;
        }
        for (SaveReadhistoryBean readhistoryBean : list) {
            removeEntry(userId, jsonType, readhistoryBean.getMangaId());
        }
    }

    /**
     * 是否存在本地缓存
     */
    public boolean hasCache(int userId, int jsonType) {
        // Loads every matching row only to test whether the list is non-empty.
        String condition = " WHERE " + CacheTableBeanDao.Properties.Userid.columnName + " =? AND " + CacheTableBeanDao.Properties.Jsontype.columnName + " =?";
        List<CacheTableBean> cacheTableBeans = queryRaw(condition, new String[]{String.valueOf(userId), String.valueOf(jsonType)});
        return !StringUtils.isEmptyList(cacheTableBeans);
    }

    public void clearByType(int userId, int jsonType) {
        String condition = " WHERE " + CacheTableBeanDao.Properties.Userid.columnName + " =? AND " + CacheTableBeanDao.Properties.Jsontype.columnName + " =?";
        // Rows come back as entities so their primary-key ids are available. Each one is then
        // deleted with its own deleteByKey call.
        List<CacheTableBean> cacheTableBeans = queryRaw(condition, new String[]{String.valueOf(userId), String.valueOf(jsonType)});
        if (!StringUtils.isEmptyList(cacheTableBeans)) {
            for (CacheTableBean cacheTableBean : cacheTableBeans) {
                if (cacheTableBean != null) {
                    deleteByKey(cacheTableBean.getId());
                }
            }
        }
    }

    /**
     * 根据 userId， jsonType, jsonId, 移除一项
     *
     * @param jsonId   mangaId
     */
    public void removeEntry(int userId, int jsonType, int jsonId) {
        // Matches on all three columns, and if several rows share them, every one is deleted. For
        // example, removeEntry(5, 2, 100) binds "5", "2" and "100" and deletes each row found by
        // its id.
        String condition = " WHERE " + CacheTableBeanDao.Properties.Userid.columnName + " =? AND " + CacheTableBeanDao.Properties.Jsontype.columnName + " =? AND " + CacheTableBeanDao.Properties.Jsonid.columnName + " =?";
        List<CacheTableBean> cacheTableBeans = queryRaw(condition, new String[]{String.valueOf(userId), String.valueOf(jsonType), String.valueOf(jsonId)});
        if (!StringUtils.isEmptyList(cacheTableBeans)) {
            for (CacheTableBean cacheTableBean : cacheTableBeans) {
                if (cacheTableBean != null) {
                    deleteByKey(cacheTableBean.getId());
                }
            }
        }
    }
}
