/*
 * Keeps one download record per game id in the game-download table that getDao takes from the
 * application's DAO session, and reads records back by game id, package name or install-state
 * column. saveGame looks up any stored record through findByGameId and copies its id, file
 * lengths, package name and install-clean flag onto the incoming bean before writing it back; when
 * nothing is stored it inserts instead. Every query passes a WHERE fragment built from the
 * generated column names to the BaseDao query helpers.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.soltetia.cartoon.module.save.greendao.dao.GameDownloadBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class GameDownloadHelper extends BaseDao<GameDownloadBean, Long> {
    @Override
    AbstractDao<GameDownloadBean, Long> getDao() {
        // The DAO is fetched from the application singleton on every call rather than held in a
        // field.
        return ManhuarenApplication.getInstance().getDaoSession().getGameDownloadBeanDao();
    }

    public void saveGame(GameDownloadBean gameDownloadBean) {
        // A null bean or an empty game id is ignored, because the game id is the only key used to
        // find an existing row.
        if (gameDownloadBean == null || StringUtils.isEmptyString(gameDownloadBean.getGameId())) {
            return;
        }
        GameDownloadBean bean = findByGameId(gameDownloadBean.getGameId());

        if (bean != null) {
            // Copying the stored primary key makes the write target the existing row. The length,
            // package and clean-flag values come from storage, so the caller's values for those
            // fields are replaced by the saved ones.
            gameDownloadBean.set_id(bean.get_id());
            gameDownloadBean.setFileLength(bean.getFileLength());
            gameDownloadBean.setDownloadFileLength(bean.getDownloadFileLength());
            gameDownloadBean.setPackName(bean.getPackName());
            gameDownloadBean.setIsInstalledNoteClean(bean.getIsInstalledNoteClean());
            // upsert runs only when updateEntity returns false.
            if (!updateEntity(gameDownloadBean))
                upsert(gameDownloadBean);
        } else {
            insertEntity(gameDownloadBean);
        }
    }

    public List<GameDownloadBean> listAllGames() {
        // An empty WHERE fragment with no arguments selects every row.
        return findByRawSql("", new String[0]);
    }

    public List<GameDownloadBean> listByInstallState(String state) {
        String where = "WHERE " + GameDownloadBeanDao.Properties.ApkIsInstalled.columnName + " = ?";
        // The state is bound as a parameter, and forCurrentThread is called before list, as
        // greenDAO queries are tied to the thread that built them.
        return buildRawQuery(where, new Object[]{state}).forCurrentThread().list();
    }

    public List<GameDownloadBean> listDownloading() {
        // The state codes are written into the SQL text instead of being bound, so the argument
        // array is empty. A row matches when its install-state column equals any of 5, 8, 6, 2 or
        // 3.
        String where = "WHERE " + GameDownloadBeanDao.Properties.ApkIsInstalled.columnName + " IN (5,8,6,2,3)";
        return findByRawSql(where, new String[0]);
    }

    public GameDownloadBean findByGameId(String gameId) {
        if (StringUtils.isEmptyString(gameId)) {
            return null;
        }
        // Returns null for an empty id or when no row matches. Otherwise the same query runs again
        // and the first row of that second result is returned, so among duplicate game ids only
        // the first is used.
        List<GameDownloadBean> gameList = findByRawSql("WHERE " + GameDownloadBeanDao.Properties.GameId.columnName + " = ?", new String[]{gameId});
        GameDownloadBean bean = null;
        if (StringUtils.isEmptyList(gameList)) {
            return bean;
        } else {
            gameList = findByRawSql("WHERE " + GameDownloadBeanDao.Properties.GameId.columnName + " = ?", new String[]{gameId});
            bean = gameList.get(0);
        }
        return bean;
    }

    public GameDownloadBean findByPackName(String packName) {
        // The query runs once to test for matches and again to fetch them. The first match is
        // returned, or null when there is none.
        GameDownloadBean bean = null;
        if (StringUtils.isEmptyList(findByRawSql("WHERE " + GameDownloadBeanDao.Properties.PackName.columnName + " = ?", new String[]{packName}))) {
            return bean;
        } else {
            List<GameDownloadBean> gameList = findByRawSql("WHERE " + GameDownloadBeanDao.Properties.PackName.columnName + " = ?", new String[]{packName});
            bean = gameList.get(0);
        }
        return bean;
    }
}
