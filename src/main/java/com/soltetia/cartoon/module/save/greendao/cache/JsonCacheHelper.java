/*
 * Caches JSON strings in a table keyed by two integers, jsonkey and jsonid, with an optional key
 * name. saveJson only updates rows that already match the pair. replaceJson deletes every match
 * and writes one new row, so it is the method that creates entries. The getters look up the pair,
 * with jsonid defaulting to 0, and return either the stored string or a JsonBean that carries the
 * string and its time.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.JsonBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.JsonTableBean;
import com.soltetia.cartoon.module.save.greendao.dao.JsonTableBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class JsonCacheHelper extends BaseDao<JsonTableBean, Long> {
    @Override
    AbstractDao<JsonTableBean, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getJsonTableBeanDao();
    }

    /**
     * Nothing is written when no row matches the key pair, so saveJson never creates an entry.
     * Each matching row has its string replaced.
     */
    public void saveJson(String jsonkeyName, int jsonkey, int jsonId, String jsonstr) {
        List<JsonTableBean> allList = findByRawSql(" WHERE "
                + JsonTableBeanDao.Properties.Jsonkey.columnName + " = ? AND "
                + JsonTableBeanDao.Properties.Jsonid.columnName + " =?", new String[]{String.valueOf(jsonkey), String.valueOf(jsonId)});
        if (!StringUtils.isEmptyList(allList)) {
            for (JsonTableBean tempBean : allList) {
                if (tempBean != null) {
                    tempBean.setJsonkey(jsonkey);
                    // A null or empty name leaves the stored name unchanged instead of clearing
                    // it.
                    if (!StringUtils.isEmptyString(jsonkeyName)) tempBean.setJsonkeyName(jsonkeyName);
                    tempBean.setJsonid(jsonId);
                    tempBean.setJsonstr(jsonstr);
                    updateEntity(tempBean);
                }
            }
        }
    }

    /**
     * Deletes each existing match, then always builds one new bean with no id set and
     * upserts it.
     */
    public void replaceJson(String jsonkeyName, int jsonkey, int jsonId, String jsonstr) {
        List<JsonTableBean> allList = findByRawSql(" WHERE "
                + JsonTableBeanDao.Properties.Jsonkey.columnName + " = ? AND "
                + JsonTableBeanDao.Properties.Jsonid.columnName + " =?", new String[]{String.valueOf(jsonkey), String.valueOf(jsonId)});
        if (!StringUtils.isEmptyList(allList)) {
            for (JsonTableBean tempBean : allList) {
                if (tempBean != null) {
                    deleteEntity(tempBean);
                }
            }
        }
        JsonTableBean bean = new JsonTableBean();
        bean.setJsonkey(jsonkey);
        // As in saveJson, an empty name is not set on the new bean.
        if (!StringUtils.isEmptyString(jsonkeyName)) bean.setJsonkeyName(jsonkeyName);
        bean.setJsonid(jsonId);
        bean.setJsonstr(jsonstr);
        upsert(bean);
    }

    public String getJson(int jsonkey) {
        // Uses jsonid 0 as the default, so getJson(7) reads the row keyed by (7, 0).
        return getJsonString(jsonkey, 0);
    }

    public String getJsonString(int jsonkey, int jsonId) {
        List<JsonTableBean> allList = findByRawSql(" WHERE "
                + JsonTableBeanDao.Properties.Jsonkey.columnName + " = ? AND "
                + JsonTableBeanDao.Properties.Jsonid.columnName + " =?", new String[]{String.valueOf(jsonkey), String.valueOf(jsonId)});
        // Starts empty, so a miss returns an empty string rather than null. When several rows
        // match, each one overwrites the value, so the last row's string is returned after passing
        // through toStringOrEmpty.
        String jsonstr = "";
        if (!StringUtils.isEmptyList(allList)) {
            for (JsonTableBean tempBean : allList) {
                if (tempBean != null) {
                    jsonstr = StringUtils.toStringOrEmpty(tempBean.getJsonstr());
                }
            }
        }
        return jsonstr;
    }

    public JsonBean getJsonBean(int jsonkey) {
        // Uses the same jsonid default of 0 as getJson.
        return getJsonBeanById(jsonkey, 0);
    }

    public JsonBean getJsonBeanById(int jsonkey, int jsonId) {
        List<JsonTableBean> allList = findByRawSql(" WHERE "
                + JsonTableBeanDao.Properties.Jsonkey.columnName + " = ? AND "
                + JsonTableBeanDao.Properties.Jsonid.columnName + " =?", new String[]{String.valueOf(jsonkey), String.valueOf(jsonId)});
        // A new JsonBean is returned in every case. On a miss its fields keep whatever the
        // constructor set, and when several rows match, the last row's string and time win.
        JsonBean bean = new JsonBean();
        if (!StringUtils.isEmptyList(allList)) {
            for (JsonTableBean tempBean : allList) {
                if (tempBean != null) {
                    bean.setJsonStr(tempBean.getJsonstr());
                    bean.setTime(tempBean.getTime());
                }
            }
        }
        return bean;
    }
}
