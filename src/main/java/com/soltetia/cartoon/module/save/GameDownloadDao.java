package com.soltetia.cartoon.module.save;

import com.alibaba.fastjson.JSON;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.soltetia.cartoon.module.save.greendao.cache.GameDownloadHelper;

import java.util.List;

/**
 * The downloaded games' table (greenDAO, through GameDownloadHelper) under the static names the
 * web pages, the download list and the home screen use. The install states: 2, 3, 5, 6, 8 are
 * downloads in progress or paused, "" asks for all of those.
 */
public class GameDownloadDao {
    private static final GameDownloadHelper helper = new GameDownloadHelper();

    public static List<GameDownloadBean> queryAll() {
        return helper.listAllGames();
    }

    public static List<GameDownloadBean> getAll() {
        return helper.listAllGames();
    }

    /** The games in the given install state; "" for every download in progress or paused. */
    public static List<GameDownloadBean> queryList(String state) {
        return state == null || state.isEmpty() ? helper.listDownloading() : helper.listByInstallState(state);
    }

    /** The downloads waiting their turn (state 5). */
    public static List<GameDownloadBean> queryQueuedList() {
        return helper.listByInstallState("5");
    }

    public static GameDownloadBean findByGameId(String gameId) {
        return helper.findByGameId(gameId);
    }

    public static GameDownloadBean queryByGameId(String gameId) {
        return helper.findByGameId(gameId);
    }

    public static GameDownloadBean findByPackageName(String packName) {
        return helper.findByPackName(packName);
    }

    public static void save(GameDownloadBean bean) {
        helper.saveGame(bean);
    }

    public static void update(GameDownloadBean bean) {
        helper.saveGame(bean);
    }

    /** The table's row for a game as a web page describes it (the same field names). */
    public static GameDownloadBean toBean(Object entity) {
        return entity == null ? null : JSON.parseObject(JSON.toJSONString(entity), GameDownloadBean.class);
    }

    public static GameDownloadBean fromEntity(Object entity) {
        return toBean(entity);
    }
}
