/*
 * Keeps a local table of each user's collected manga, keyed by user id and manga id, and tracks
 * which rows still carry an unsent change through the iscache flag. saveCollect,
 * markCollectUpdated and markCollectsUpdated set iscache to 1 along with an iscollect value, where
 * 0 is what queryCollects and isCollected treat as collected. queryCachedCollects turns flagged
 * rows into SaveCollectBean operations, and applyCollectStates then clears the flag for type 0 or
 * deletes the row for type 1. queryCollects joins collected rows with the same user's reading
 * history for display, while updateCollectsFromDetails and removeStaleCollects refresh existing
 * rows or copy them between users. Each lookup filters on user id and manga id and acts on every
 * row it matches, so duplicate rows are all touched.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import android.database.Cursor;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.soltetia.cartoon.module.save.greendao.bean.CollectTableBean;
import com.soltetia.cartoon.module.save.greendao.dao.CollectTableBeanDao;
import com.soltetia.cartoon.module.save.greendao.dao.HistoryTableBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class CollectDao extends BaseDao<CollectTableBean, Long> {

	/**
	 * Supplies the application-wide greenDAO session's collect table DAO to the BaseDao helpers
	 * (queryByRawSql, insert, update, delete, upsert) used throughout this class.
	 */
	@Override
	AbstractDao<CollectTableBean, Long> getDao() {
		return ManhuarenApplication.getInstance().getDaoSession().getCollectTableBeanDao();
	}
	/**
	 * Fills a row from a server-side collect record and resets iscollect to 0, iscache to 0 and
	 * isshowmoment to 1. saveCollect overwrites iscache, isshowmoment and sortTimestamp right
	 * after calling this.
	 */
	private void copyFromCollectInfo(int userId,CollectInfoBean collectInfo,CollectTableBean collect){
		collect.setUserid(userId);
		collect.setMangaid(collectInfo.getMangaId());
		collect.setManganame(StringUtils.toStringOrEmpty(collectInfo.getMangaName()));
		collect.setMangapic(StringUtils.toStringOrEmpty(collectInfo.getMangaCoverimageUrl()));
		collect.setIsSerialize(collectInfo.getMangaIsSerialize());
		collect.setIsnewest(collectInfo.getMangaIsNewest());
		collect.setChaptertype(collectInfo.getMangaSectionType());
		collect.setSyncTime(StringUtils.parseLongSafe(collectInfo.getLastUpdateTimestamp()));
		collect.setIscollect(0);
		collect.setIscache(0);
		collect.setIsshowmoment(1);
		collect.setSortTimestamp(collectInfo.getSortTimestamp());
		collect.setIsover(collectInfo.getMangaIsOver());
		// The four optional text fields are written only when the incoming value is non-empty. On
		// an existing row, an empty value from the bean therefore keeps the previously stored
		// section, title, update time or hide reason.
		if(!StringUtils.isEmptyString(collectInfo.getMangaNewsectionName())
				){
			collect.setSection(StringUtils.toStringOrEmpty(collectInfo.getMangaNewsectionName()));
		}
		if(!StringUtils.isEmptyString(collectInfo.getMangaNewsectionTitle())
				){
			collect.setSectiontitle(StringUtils.toStringOrEmpty(collectInfo.getMangaNewsectionTitle()));
		}
		if(!StringUtils.isEmptyString(collectInfo.getMangaLastUpdatetime())
				){
			collect.setUpdateTime(TimeUtils.toTimestamp(collectInfo.getMangaLastUpdatetime()));
		}
		if(!StringUtils.isEmptyString(collectInfo.getMangaHideReason())
				){
			collect.setMangahidereason(StringUtils.toStringOrEmpty(collectInfo.getMangaHideReason()));
		}
	}
	/**
	 * Applies a batch of operations to this user's rows, one manga at a time. Update type 1
	 * deletes every matching row. Any other type is copied into iscollect together with the parsed
	 * timestamp as the sync time, and iscache is left untouched.
	 */
	public void applyCollectUpdates(int userId, ArrayList<SaveCollectBean> collectOperates){
		if(StringUtils.isEmptyList(collectOperates)){
			return ;
		}
		String sql = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "+CollectTableBeanDao.Properties.Mangaid.columnName+" =?";
		for (SaveCollectBean saveCollectBean : collectOperates) {
			// User id and manga id are bound as string arguments built by concatenating with an
			// empty string. A manga with no local row yields an empty list, so the operation is
			// silently skipped.
			List<CollectTableBean> collects = queryByRawSql(sql,new String[]{userId+"",saveCollectBean.getMangaId()+""});
			if(saveCollectBean.getUpdateType() == 1){
				for (CollectTableBean collectTableBean : collects) {
					if(collectTableBean!=null){
						delete(collectTableBean);
					}
				}
			}else{
				for (CollectTableBean collect : collects) {
					if(collect!=null){
						collect.setUserid(userId);
						collect.setMangaid(saveCollectBean.getMangaId());
						collect.setSyncTime(StringUtils.parseLongSafe(saveCollectBean.getLastUpdateTimestamp()));
						collect.setIscollect(saveCollectBean.getUpdateType());
						update(collect);
					}
				}
			}
		}
	}
	
	/**
	 * Inserts or refreshes the row for this user and manga and flags it with iscache 1, so
	 * queryCachedCollects picks it up. Returns false for a null bean, and otherwise the result of
	 * the insert or update.
	 */
	public boolean saveCollect(CollectInfoBean collectInfo,int userId, boolean isShowMoment){
		if(collectInfo == null){
			return false;
		}
		String where = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "+CollectTableBeanDao.Properties.Mangaid.columnName+" =?";
		List<CollectTableBean> collects = queryByRawSql(where,new String[]{userId+"",collectInfo.getMangaId()+""});
		if(StringUtils.isEmptyList(collects)){
			CollectTableBean newCollect = new CollectTableBean();
			copyFromCollectInfo(userId,collectInfo,newCollect);
			newCollect.setIscache(1);
			newCollect.setIsshowmoment(isShowMoment ? 1 : 0);
			// The sort key prefers the manga's last update time converted by TimeUtils. When that
			// string is empty, it falls back to the parsed lastUpdateTimestamp, so a bean with no
			// update time still sorts by its sync timestamp.
			if(!StringUtils.isEmptyString(collectInfo.getMangaLastUpdatetime())
					){
				newCollect.setSortTimestamp(TimeUtils.toTimestamp(collectInfo.getMangaLastUpdatetime()));
			}else{
				newCollect.setSortTimestamp(StringUtils.parseLongSafe(collectInfo.getLastUpdateTimestamp()));
			}
			if(insert(newCollect)){
				return true;
			}else{
				return false;
			}
		}
		// Only the first non-null matching row is refreshed, because the method returns the result
		// of that single update. Any further duplicate rows for the same manga are left as they
		// were.
		for (CollectTableBean collect : collects) {
			if(collect!=null){
				copyFromCollectInfo(userId,collectInfo,collect);
				collect.setIscache(1);
				collect.setIsshowmoment(isShowMoment ? 1 : 0);
				if(!StringUtils.isEmptyString(collectInfo.getMangaLastUpdatetime())
						){
					collect.setSortTimestamp(TimeUtils.toTimestamp(collectInfo.getMangaLastUpdatetime()));
				}else{
					collect.setSortTimestamp(StringUtils.parseLongSafe(collectInfo.getLastUpdateTimestamp()));
				}
				if(update(collect)){
					return true;
				}else{
					return false;
				}
			}
		}
		// Reached only when every matched row is null.
		return false;		
	}
	/**
	 * Lists this user's rows with iscollect 0, newest sortTimestamp first, each combined with the
	 * reading position from the history table. Returns an empty list when there are no rows, and
	 * null if the query or any column lookup throws.
	 */
	public ArrayList<CollectInfoEntity> queryCollects(int userId){
		ArrayList<CollectInfoEntity> collectInfoEntities = new ArrayList<CollectInfoEntity>();
		Database database = openDatabase();
		
		// A LEFT JOIN keeps collected manga that have no history row. History is matched on both
		// manga id and user id, so another user's reading position never attaches.
		final String DB_TABLE = "collect_table LEFT JOIN history_table"
				+" ON collect_table."+CollectTableBeanDao.Properties.Mangaid.columnName+" = history_table."+HistoryTableBeanDao.Properties.Mangaid.columnName
				+" AND collect_table."+CollectTableBeanDao.Properties.Userid.columnName+" = history_table."+HistoryTableBeanDao.Properties.Userid.columnName;
		
		String sql = "SELECT collect_table.*,"
				+"history_table."+HistoryTableBeanDao.Properties.Readsection.columnName+","
				+"history_table."+HistoryTableBeanDao.Properties.Readsectionid.columnName+","
				+"history_table."+HistoryTableBeanDao.Properties.Readsectiontitle.columnName+","
				+"history_table."+HistoryTableBeanDao.Properties.Readsectionpage.columnName+","
				+"history_table."+HistoryTableBeanDao.Properties.Readsectionapppage.columnName+","
				+"history_table."+HistoryTableBeanDao.Properties.Synctime.columnName
				+" FROM " + DB_TABLE + " WHERE collect_table."+CollectTableBeanDao.Properties.Userid.columnName+" =? AND collect_table."+CollectTableBeanDao.Properties.Iscollect.columnName+" =? ORDER BY collect_table."
				+CollectTableBeanDao.Properties.SortTimestamp.columnName+" DESC";
		// The second argument binds iscollect to 0, the value isCollected also treats as
		// collected.
		String[] selectionArgs = new String[]{userId+"",0+""};
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				CollectInfoEntity collectInfoEntity = new CollectInfoEntity();
				collectInfoEntity.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Mangaid.columnName)));
				collectInfoEntity.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Manganame.columnName)));
				collectInfoEntity.setMangaIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Isnewest.columnName)));
				collectInfoEntity.setMangaCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Mangapic.columnName)));
				collectInfoEntity.setMangaNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Section.columnName)));
				collectInfoEntity.setMangaNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Sectiontitle.columnName)));
				collectInfoEntity.setMangaLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Update_time.columnName)));
				collectInfoEntity.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Chaptertype.columnName)));
				collectInfoEntity.setLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Sync_time.columnName)));
				collectInfoEntity.setMangaIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.IsSerialize.columnName)));
				collectInfoEntity.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Mangahidereason.columnName)));
				collectInfoEntity.setIsCollect(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Iscollect.columnName)));
				collectInfoEntity.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Iscache.columnName)));
				collectInfoEntity.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Isshowmoment.columnName)));
				collectInfoEntity.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Isover.columnName)));
				// sortTimestamp and sync_time are read back as strings even though they are stored
				// through long setters. removeStaleCollects and copyFromCollectEntity later parse
				// or compare those strings.
				collectInfoEntity.setSortTimestamp(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.SortTimestamp.columnName)));
				
				// History columns are looked up by bare column name. A manga with no history row
				// produces NULL values in these columns because of the LEFT JOIN.
				collectInfoEntity.setReadHistorySection(cursor.getString(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsection.columnName)));
				collectInfoEntity.setReadHistorySectionId(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsectionid.columnName)));
				collectInfoEntity.setReadHistorySectionTitle(cursor.getString(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsectiontitle.columnName)));
				collectInfoEntity.setReadHistorySectionAppPage(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsectionapppage.columnName)));
				collectInfoEntity.setReadHistorySectionPage(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsectionpage.columnName)));
				collectInfoEntity.setMangaLastReadTime(cursor.getString(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Synctime.columnName)));

				collectInfoEntities.add(collectInfoEntity);
			}
			return collectInfoEntities;
		} catch (Exception e) {
			Logger.logException2(e);
		} finally{
			// The cursor is closed in finally on both the success and the failure path, including
			// after the early return of the list.
			closeCursor(cursor);
		}
		return null;
	}
	/**
	 * Collects up to maxCount rows of this user that have iscache 1 and turns each into an
	 * operation: stored iscollect becomes the update type and sync_time becomes the timestamp
	 * string. With no ORDER BY, SQLite chooses which rows fill the limit. For example, with five
	 * flagged rows and a maxCount of 3, three arbitrary rows come back.
	 */
	public ArrayList<SaveCollectBean>  queryCachedCollects(int userId, int maxCount){
		String sql = "SELECT " 
				+ CollectTableBeanDao.Properties.Mangaid.columnName+","
				+ CollectTableBeanDao.Properties.Sync_time.columnName+","
				+ CollectTableBeanDao.Properties.Iscollect.columnName+","
				+ CollectTableBeanDao.Properties.Isshowmoment.columnName
				+ " FROM collect_table WHERE "
				+ CollectTableBeanDao.Properties.Userid.columnName+" =? AND "
				+ CollectTableBeanDao.Properties.Iscache.columnName+" =? LIMIT "
				+ maxCount;
		String[] selectedArgs = new String[]{ userId+"",1+""};
		Cursor cursor = null;
		ArrayList<SaveCollectBean>  saveCollectBeans = new ArrayList<SaveCollectBean>();
		Database database = openDatabase();
		try {
			cursor = database.rawQuery(sql, selectedArgs);
			while (cursor.moveToNext()) {
				SaveCollectBean saveCollectBean = new SaveCollectBean();
				saveCollectBean.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Mangaid.columnName)));
				saveCollectBean.setUpdateType(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Iscollect.columnName)));
				saveCollectBean.setLastUpdateTimestamp(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Sync_time.columnName)));
				saveCollectBean.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Isshowmoment.columnName)));
				saveCollectBeans.add(saveCollectBean);
			}
		} catch (Exception e) {
			Logger.logException2(e);
		}finally{
			closeCursor(cursor);
		}
		return saveCollectBeans;
	}
	/**
	 * True when at least one row for this user and manga has iscollect 0. A row marked with
	 * iscollect 1 counts as not collected.
	 */
	public boolean isCollected(int userId, int mangaId){
		String sql = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "+CollectTableBeanDao.Properties.Mangaid.columnName+" =? AND "+CollectTableBeanDao.Properties.Iscollect.columnName+" =?";
		List<CollectTableBean> collects = queryByRawSql(sql,new String[]{userId+"",mangaId+"", 0 + ""});
		if(StringUtils.isEmptyList(collects)){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Deletes every row for this user and manga. Returns true if at least one delete succeeded,
	 * and false when nothing matched.
	 */
	public boolean deleteCollect(int userId, int mangaId){
		String where = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "+CollectTableBeanDao.Properties.Mangaid.columnName+" =?";
		List<CollectTableBean> collects = queryByRawSql(where,new String[]{String.valueOf(userId),String.valueOf(mangaId)});
		boolean success = false;
		if(!StringUtils.isEmptyList(collects)){
			for (CollectTableBean collectTableBean : collects) {
				if(delete(collectTableBean)){
					success = true;
				}
			}
		}
		return success;
	}
	/**
	 * Removes all of this user's rows whatever their iscollect or iscache state, including rows
	 * still waiting in queryCachedCollects.
	 */
	public void deleteAllCollects(int userId){
		String where = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ?";
		List<CollectTableBean> collects = queryByRawSql(where,new String[]{String.valueOf(userId)});
		if(!StringUtils.isEmptyList(collects)){
			for (CollectTableBean collectTableBean : collects) {
				if(collectTableBean!=null){
					delete(collectTableBean);
				}
			}
		}
	}
	/**
	 * Settles operations that queryCachedCollects produced. Type 0 keeps the row but clears
	 * iscache, so it is no longer returned as pending. Type 1 deletes the row. Other types and
	 * manga with no local row are ignored.
	 */
	public void applyCollectStates(int userId, ArrayList<SaveCollectBean> collectOperates){
		if(StringUtils.isEmptyList(collectOperates)){
			return ;
		}
		String sql = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "+CollectTableBeanDao.Properties.Mangaid.columnName+" =?";
		for (SaveCollectBean saveCollectBean : collectOperates) {
			List<CollectTableBean> collects = queryByRawSql(sql,new String[]{userId+"",saveCollectBean.getMangaId()+""});
			if(StringUtils.isEmptyList(collects)){
				continue;
			}
			if(saveCollectBean.getUpdateType() == 0){
				for (CollectTableBean collect : collects) {
					if(collect!=null){
						collect.setIscache(0);
						update(collect);
					}
				}
			}else if(saveCollectBean.getUpdateType() == 1){
				for (CollectTableBean collectTableBean : collects) {
					if(collectTableBean!=null){
						delete(collectTableBean);
					}
				}
			}
		}
	}
	/**
	 * Records a local change for one manga without inserting: only existing rows get the given
	 * iscollect, iscache 1 and the sync timestamp. Returns true if any update succeeded.
	 */
	public boolean markCollectUpdated(int userId, int mangaId, int iscollect, long timestamp){
		String where = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "+CollectTableBeanDao.Properties.Mangaid.columnName+" =?";
		List<CollectTableBean> collects = queryByRawSql(where,new String[]{String.valueOf(userId),String.valueOf(mangaId)});
		boolean success = false;
		if(!StringUtils.isEmptyList(collects)){
			for (CollectTableBean collect : collects) {
				if(collect!=null){
					collect.setIscollect(iscollect);
					collect.setIscache(1);
					collect.setSyncTime(timestamp);
					if(update(collect)){
						success = true;
					}
				}
			}
		}
		return success;
	}
	
	/**
	 * Batch form that always writes iscollect 1, the value queryCollects and isCollected exclude.
	 * mangaIds must be non-null because it is iterated directly. Returns true if any row in the
	 * batch was updated.
	 */
	public boolean markCollectsUpdated(int userId, ArrayList<Integer> mangaIds, long timestamp){
		String where = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "+CollectTableBeanDao.Properties.Mangaid.columnName+" =?";
		boolean success = false;
		for (int mangaId : mangaIds) {
			List<CollectTableBean> collects = queryByRawSql(where,new String[]{String.valueOf(userId),String.valueOf(mangaId)});
			if(!StringUtils.isEmptyList(collects)){
				for (CollectTableBean collect : collects) {
					if(collect!=null){
						collect.setIscollect(1);
						collect.setIscache(1);
						collect.setSyncTime(timestamp);
						if(update(collect)){
							success = true;
						}
					}
				}
			}
		}
		return success;
	}
	/**
	 * Refreshes the descriptive fields of rows that already exist for this user from server detail
	 * beans. Manga without a local row are skipped, and iscollect, iscache, sync time and sort key
	 * are kept.
	 */
	public void updateCollectsFromDetails(ArrayList<MangaDetailBean> mangaDetails, int userId) {
		if(mangaDetails==null||mangaDetails.size()==0){
			return ;
		}
		if(StringUtils.isEmptyList(mangaDetails)){
			return ;
		}
		String where = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "+CollectTableBeanDao.Properties.Mangaid.columnName+" =?";
		for (MangaDetailBean mangaDetail : mangaDetails) {
			List<CollectTableBean> collects = queryByRawSql(where,new String[]{String.valueOf(userId),String.valueOf(mangaDetail.getMangaId())});
			if(StringUtils.isEmptyList(collects)){
				continue;
			}
			for (CollectTableBean collect : collects) {
				if(collect!=null){
					collect.setUserid(userId);
					collect.setMangaid(mangaDetail.getMangaId());
					collect.setManganame(StringUtils.toStringOrEmpty(mangaDetail.getMangaName()));
					collect.setMangapic(StringUtils.toStringOrEmpty(mangaDetail.getMangaCoverimageUrl()));
					// Unlike copyFromCollectInfo, these fields are written even when the detail
					// value is empty, so an empty section name replaces the stored one with an
					// empty string.
					collect.setSection(StringUtils.toStringOrEmpty(mangaDetail.getMangaNewsectionName()));
					collect.setSectiontitle(StringUtils.toStringOrEmpty(mangaDetail.getMangaNewsectionTitle()));
					collect.setIsnewest(mangaDetail.getMangaIsNewest());
					collect.setIsSerialize(mangaDetail.getMangaIsSerialize());
					collect.setChaptertype(mangaDetail.getMangaSectionType());
					collect.setUpdateTime(TimeUtils.toTimestamp(mangaDetail.getMangaNewestTime()));
					collect.setMangahidereason(StringUtils.toStringOrEmpty(mangaDetail.getMangaHideReason()));
					collect.setIsover(mangaDetail.getMangaIsOver());
					update(collect);
				}
			}
		}
	}
	/**
	 * Copies the uncollected entries of one user onto another user: stale rows of the target user
	 * are overwritten, missing ones are added.
	 * @param userId
	 * @param lastUserId
	 */
	public void removeStaleCollects(int userId, int lastUserId) {
		// Source rows come from queryCollects for userId, so each one already carries the joined
		// history data and its timestamps as strings.
		ArrayList<CollectInfoEntity> collectInfos = queryCollects(userId);
		if(StringUtils.isEmptyList(collectInfos)){
			return ;
		}
		// Matches a row of the target user for the same manga whose sync_time or update_time is
		// lower than the source row's. For example, a target sync_time of 100 against a source
		// sync_time of 200 matches, and the target row is overwritten.
		String where = "WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "
				+CollectTableBeanDao.Properties.Mangaid.columnName+" =? AND ("
				+CollectTableBeanDao.Properties.Sync_time.columnName+" <? or "
				+CollectTableBeanDao.Properties.Update_time.columnName+" < ? ) ";
		String where2 = " WHERE " + CollectTableBeanDao.Properties.Userid.columnName+" = ? AND "
				+CollectTableBeanDao.Properties.Mangaid.columnName+" =?";
		for (CollectInfoEntity collectInfo : collectInfos) {
			// A null entry, or one with iscollect 1, ends the whole method rather than skipping to
			// the next entry.
			if(collectInfo==null){
				return;
			}
			if(collectInfo.getIsCollect()==1){
				return;
			}
			List<CollectTableBean> collects = queryByRawSql(where,new String[]{String.valueOf(lastUserId),
					String.valueOf(collectInfo.getMangaId()),collectInfo.getLastUpdatetime(),collectInfo.getMangaLastUpdatetime()});
			if(!StringUtils.isEmptyList(collects)){
				for (CollectTableBean collect : collects) {
					if(collect!=null){
						copyFromCollectEntity(lastUserId, collectInfo, collect);
						update(collect);
					}
				}
			}else{
				// When nothing older matched, the target user is checked for any row of this
				// manga. A new row is created only if none exists, so a target row that is newer
				// or equal on both timestamps is left alone.
				collects = queryByRawSql(where2,new String[]{String.valueOf(lastUserId),
						String.valueOf(collectInfo.getMangaId())});
				if(StringUtils.isEmptyList(collects)){
					CollectTableBean newCollect = new CollectTableBean();
					copyFromCollectEntity(lastUserId, collectInfo, newCollect);
					upsert(newCollect);
				}
			}
		}
	}

	/**
	 * Builds a target-user row from a queried entity with iscollect 0 and iscache 1, so the copied
	 * entry shows as collected and is returned as pending by queryCachedCollects for that user.
	 * The sync time and sort key are parsed back from the strings queryCollects read.
	 */
	private void copyFromCollectEntity(int userId, CollectInfoEntity collectInfo,CollectTableBean collect){
		collect.setUserid(userId);
		collect.setMangaid(collectInfo.getMangaId());
		collect.setManganame(StringUtils.toStringOrEmpty(collectInfo.getMangaName()));
		collect.setMangapic(StringUtils.toStringOrEmpty(collectInfo.getMangaCoverimageUrl()));
		collect.setSection(StringUtils.toStringOrEmpty(collectInfo.getMangaNewsectionName()));
		collect.setSectiontitle(StringUtils.toStringOrEmpty(collectInfo.getMangaNewsectionTitle()));
		collect.setIsnewest(collectInfo.getMangaIsNewest());
		collect.setIsSerialize(collectInfo.getMangaIsSerialize());
		collect.setChaptertype(collectInfo.getMangaSectionType());
		collect.setSyncTime(StringUtils.parseLongSafe(collectInfo.getLastUpdatetime()));
		collect.setUpdateTime(TimeUtils.toTimestamp(collectInfo.getMangaLastUpdatetime()));
		collect.setMangahidereason(StringUtils.toStringOrEmpty(collectInfo.getMangaHideReason()));
		collect.setIscollect(0);
		collect.setIscache(1);
		collect.setIsshowmoment(collectInfo.getIsshowmoment());
		collect.setSortTimestamp(StringUtils.parseLongSafe(collectInfo.getSortTimestamp()));
		collect.setIsover(collectInfo.getMangaIsOver());
	}

	public void handleCollectResponse(GetCollectBean mangaCollectBean, int userId) {
		if(mangaCollectBean==null){
			return ;
		}
	}

}
