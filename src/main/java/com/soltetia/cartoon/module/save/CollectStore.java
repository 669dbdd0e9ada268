package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.TxtCollectInfoBean;
import com.soltetia.cartoon.entity.ChangedCollectEntity;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.soltetia.cartoon.module.save.greendao.cache.CollectDao;

import java.util.ArrayList;

/**
 * The bookshelf's collect list: the collected manga (MangaCollectStore's table) and novels
 * (CollectBookStore's) of a user, and the lists user/getCollect answers.
 */
public class CollectStore {

    /** Manga first, then novels, each newest first, with the chapter the user read last. */
    public static ArrayList<ChangedCollectEntity> loadCollects(int userId) {
        ArrayList<ChangedCollectEntity> list = new ArrayList<>();
        ArrayList<CollectInfoEntity> mangas = new CollectDao().queryCollects(userId);
        if (mangas != null) {
            for (CollectInfoEntity manga : mangas) {
                ChangedCollectEntity entity = new ChangedCollectEntity();
                entity.setCollectType(0);
                entity.setMangaCollectInfo(manga);
                list.add(entity);
            }
        }
        for (TxtCollectInfoBean book : com.soltetia.cartoon.module.save.db.CollectDao.queryCollects(userId)) {
            ChangedCollectEntity entity = new ChangedCollectEntity();
            entity.setCollectType(1);
            entity.setBookCollectInfo(book);
            list.add(entity);
        }
        BookHistoryStore.saveChangedCollectEntities(userId, list);
        return list;
    }

    /** Keeps the collected and removed items of a server answer. */
    public static void save(GetCollectBean result, int userId) {
        if (result == null || result.getChangedCollectEntityArr() == null) {
            return;
        }
        for (ChangedCollectEntity entity : result.getChangedCollectEntityArr()) {
            if (entity != null && entity.getCollectType() == 0 && entity.getMangaCollectInfo() != null) {
                MangaCollectStore.saveServerCollect(userId, entity.getMangaCollectInfo());
            }
        }
        CollectBookStore.saveCollectBean(result, userId);
    }

    /** Before a full list: the changes made here and not yet sent stay. */
    public static void clear(int userId) {
        CollectDao dao = new CollectDao();
        for (CollectInfoEntity row : dao.queryCollects(userId)) {
            if (row.getIsCache() == 0) {
                dao.deleteCollect(userId, row.getMangaId());
            }
        }
        CollectBookStore.clearCollects(userId);
    }
}
