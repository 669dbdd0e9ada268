package com.soltetia.cartoon.module.save.greendao.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Wraps the greenDAO dao from getDao(). Most methods catch every exception and return false or
 * null; findByRawSql, buildRawQuery, loadAll and runInTx let exceptions through.
 */
public abstract class BaseDao<M, K> implements com.soltetia.cartoon.common.impl.BaseDao<M, K> {
    /**
     * Values for the flag column, as CookieDao sets on new rows.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    /**
     * 添加单个数据
     *
     * @param m bean模板
     */
    @Override
    public boolean insertEntity(@NonNull M m) {
        // @NonNull is not enforced at runtime, so null is still checked and returns false.
        if (m == null) {
            return false;
        }

        try {
            getDao().insert(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 添加或替换单个数据
     *
     * @param m bean模板
     */
    @Override
    public boolean upsert(@NonNull M m) {
        if (m == null) {
            return false;
        }

        try {
            // A row with the same key is replaced rather than failing.
            getDao().insertOrReplace(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除单个数据
     *
     * @param m bean模板
     */
    @Override
    public boolean deleteEntity(@NonNull M m) {
        if (m == null) {
            return false;
        }

        try {
            // Subclasses rely on this to drop old records before writing
            // new ones.
            getDao().delete(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据主键删除数据
     *
     * @param key 主键
     */
    @Override
    public boolean deleteEntityByKey(K key) {
        try {
            // A null key throws on toString and is caught, so null and a key with empty text both
            // return false.
            if (StringUtils.isEmptyString(key.toString())) {
                return false;
            }
            getDao().deleteByKey(key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 数据库在事务中删除键
     *
     * @param key key
     */
    @Override
    public boolean deleteByKeys(K... key) {

        try {
            getDao().deleteByKeyInTx(key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 批量删除数据
     *
     * @param lists 实体列表
     */
    @Override
    public boolean deleteAll(List<M> lists) {
        try {
            if (lists == null || lists.size() == 0) {
                return false;
            }
            // The listed entities are deleted in one transaction; a null or empty list
            // returns false without touching the table.
            getDao().deleteInTx(lists);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除全部数据
     */
    @Override
    public boolean clear() {
        try {
            // Clears the whole table and returns true on success.
            getDao().deleteAll();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 更新单个数据
     *
     * @param m m
     */
    @Override
    public boolean updateEntity(@NonNull M m) {
        if (m == null) {
            return false;
        }
        try {
            // Writes the entity's changes back to the row with its key.
            getDao().update(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 批量更新数据
     *
     * @param lists 实体数组
     */
    @Override
    public boolean updateEach(M... lists) {
        if (lists == null) {
            return false;
        }

        try {
            getDao().updateInTx(lists);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 批量更新数据
     *
     * @param lists 实体列表
     */
    @Override
    public boolean updateAll(List<M> lists) {

        try {
            if (lists == null || lists.size() == 0) {
                return false;
            }

            getDao().updateInTx(lists);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据主键查询数据
     *
     * @param key 主键
     */
    @Override
    public M loadByKey(@NonNull K key) {
        try {
            // Null both when no row has the key and when loading fails.
            return getDao().load(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 批量查询多个全部数据
     */
    @Override
    public List<M> loadAll() {
        return getDao().loadAll();
    }

    /**
     * 从数据库重新加载对象
     *
     * @param m bean
     */
    @Override
    public boolean refresh(@NonNull M m) {
        if (m == null) {
            return false;
        }
        try {
            getDao().refresh(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void runInTx(Runnable runnable) {
        // When the runnable throws, greenDAO does not commit the transaction, and the error is
        // passed on so callers can tell the work was dropped.
        ManhuarenApplication.getInstance().getDaoSession().runInTx(runnable);
    }

    @Override
    public boolean insertAll(@NonNull List<M> ms) {
        try {
            if (ms == null || ms.size() == 0) {
                return false;
            }
            // The list is inserted in one transaction; a plain insert fails on an existing
            // key and then returns false.
            getDao().insertInTx(ms);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 批量添加或替换数据
     *
     * @param ms 实体列表
     */
    @Override
    public boolean upsertAll(@NonNull List<M> ms) {
        try {
            if (ms == null || ms.size() == 0) {
                return false;
            }
            getDao().insertOrReplaceInTx(ms);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return 返回构建器
     */
    @Override
    public QueryBuilder<M> queryBuilder() {
        try {
            return getDao().queryBuilder();
        } catch (Exception e) {
            // Null on failure, so callers must check before building a query.
            return null;
        }
    }

    @Override
    public List<M> findByRawSql(String query, String... values) {
        // The text follows greenDAO's SELECT ... FROM, so it must start with WHERE or a join;
        // values fill the ? placeholders in order.
        return getDao().queryRaw(query, values);
    }

    @Override
    public Query<M> buildRawQuery(String where, Object... selectionArg) {
        // Same filter rule as findByRawSql, but returns a Query that can be listed later.
        return getDao().queryRawCreate(where, selectionArg);
    }

    public SQLiteDatabase openWritableDatabase() {
        return ManhuarenApplication.getInstance().getReleaseDaoHelper().getWritableDatabase();
    }

    public org.greenrobot.greendao.database.Database openDatabase() {
        return ManhuarenApplication.getInstance().getReleaseDaoHelper().getWritableDb();
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Closes the database from openWritableDatabase; null is ignored.
     */
    public void closeDatabase(SQLiteDatabase sqliteDatabase) {
        if (sqliteDatabase != null) {
            sqliteDatabase.close();
        }
    }

    // The subclasses call the table dao's own methods by their greenDAO names; the writes answer
    // whether they succeeded.
    public boolean insert(M m) {
        try {
            getDao().insert(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean insertOrReplace(M m) {
        try {
            getDao().insertOrReplace(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean update(M m) {
        try {
            getDao().update(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean delete(M m) {
        try {
            getDao().delete(m);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void deleteByKey(K key) {
        getDao().deleteByKey(key);
    }

    public void deleteAll() {
        getDao().deleteAll();
    }

    public List<M> queryRaw(String where, String... selectionArg) {
        return getDao().queryRaw(where, selectionArg);
    }

    public List<M> queryByRawSql(String where, String[] selectionArg) {
        return getDao().queryRaw(where, selectionArg);
    }

    public Query<M> queryRawCreate(String where, Object... selectionArg) {
        return getDao().queryRawCreate(where, selectionArg);
    }

    /**
     * Each subclass returns its own table's dao from the application DaoSession.
     */
    abstract AbstractDao<M, K> getDao();
}
