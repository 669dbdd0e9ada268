/*
 * Declares a generic greenDAO data-access contract for entity type M keyed by K. It covers single
 * and batch insert, update, upsert, delete, refresh and key lookups, plus query builders, raw SQL
 * queries and transactions through runInTx. Every insert, update, upsert, delete, refresh and
 * clear method returns a boolean result.
 */
package com.soltetia.cartoon.common.impl;

import android.support.annotation.NonNull;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public interface BaseDao<M,K>{
       boolean clear();
       boolean insertEntity(M entity);
       boolean deleteAll(List<M> entities);
       boolean deleteByKeys(K... keys);
       List<M> loadAll();
       boolean deleteEntity(M entity);
       boolean updateAll(List<M> entities);
       boolean updateEach(M... entities);
       boolean upsert(@NonNull M entity);
       boolean upsertAll(List<M> entities);
       boolean updateEntity(M entity);
       boolean refresh(M entity);
       M loadByKey(K key);
       QueryBuilder<M> queryBuilder();
       List<M> findByRawSql(String sql, String ... selectionArgs);
       Query<M> buildRawQuery(String sql, Object... parameters);
       boolean insertAll(List<M> entities);
       boolean deleteEntityByKey(K key);
       void runInTx(Runnable runnable);
}
