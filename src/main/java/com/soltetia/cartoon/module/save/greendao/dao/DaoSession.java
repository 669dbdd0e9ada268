/*
 * Holds one DAO object per table for a single session over the shared database. The constructor
 * takes the per-DAO configs built by DaoMaster and copies each one. It gives each copy an identity
 * scope of the requested type, builds the DAO on that copy, and finally registers the DAO under
 * its entity class so the inherited generic methods can find it. The getters hand back those fixed
 * DAO instances, and clear() empties every scope at once. Several entity classes map to DAOs with
 * differently shaped names, and the second group of getters exposes the same objects under the
 * entity names.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.soltetia.cartoon.module.save.greendao.bean.CacheTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.ClickSectionRecord;
import com.soltetia.cartoon.module.save.greendao.bean.CollectListRecord;
import com.soltetia.cartoon.module.save.greendao.bean.CollectTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.soltetia.cartoon.module.save.greendao.bean.HadReadTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.ChapterInfoBean;
import com.soltetia.cartoon.module.save.greendao.bean.JsonTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.OfflineCartoonBean;
import com.soltetia.cartoon.module.save.greendao.bean.ReadRecordBean;
import com.soltetia.cartoon.module.save.greendao.bean.RecentlyReadRecord;
import com.soltetia.cartoon.module.save.greendao.bean.SearchRecordTableBean;
import com.soltetia.cartoon.module.save.greendao.bean.SectionReadCountRecord;
import com.soltetia.cartoon.module.save.greendao.bean.X18CookieRecord;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of DaoMaster's configs. Each carries this session's identity scope and is
     * the object clear() empties.
     */
    private final DaoConfig cacheTableBeanDaoConfig;
    private final DaoConfig clickSectionTableBeanDaoConfig;
    private final DaoConfig collectListTableBeanDaoConfig;
    private final DaoConfig collectTableBeanDaoConfig;
    private final DaoConfig gameDownloadBeanDaoConfig;
    private final DaoConfig hadReadTableBeanDaoConfig;
    private final DaoConfig historyTableBeanDaoConfig;
    private final DaoConfig jsonTableBeanDaoConfig;
    private final DaoConfig offlineCartoonTableBeanDaoConfig;
    private final DaoConfig readRecordBeanDaoConfig;
    private final DaoConfig recentlyReadTableBeanDaoConfig;
    private final DaoConfig searchRecordTableBeanDaoConfig;
    private final DaoConfig sectionReadCountTableBeanDaoConfig;
    private final DaoConfig x18CookieTableBeanDaoConfig;

    /**
     * Built once in the constructor from the matching config above and never replaced, so every
     * caller of a getter on this session uses the same DAO and shares its cache.
     */
    private final CacheTableBeanDao cacheTableBeanDao;
    private final ClickSectionTableBeanDao clickSectionTableBeanDao;
    private final CollectListTableBeanDao collectListTableBeanDao;
    private final CollectTableBeanDao collectTableBeanDao;
    private final GameDownloadBeanDao gameDownloadBeanDao;
    private final HadReadTableBeanDao hadReadTableBeanDao;
    private final HistoryTableBeanDao historyTableBeanDao;
    private final JsonTableBeanDao jsonTableBeanDao;
    private final OfflineCartoonTableBeanDao offlineCartoonTableBeanDao;
    private final ReadRecordBeanDao readRecordBeanDao;
    private final RecentlyReadTableBeanDao recentlyReadTableBeanDao;
    private final SearchRecordTableBeanDao searchRecordTableBeanDao;
    private final SectionReadCountTableBeanDao sectionReadCountTableBeanDao;
    private final X18CookieTableBeanDao x18CookieTableBeanDao;

    /**
     * Order inside matters: each config has to be cloned and given its scope before the DAO is
     * built on it, and the DAOs must exist before registerDao can map them. daoConfigMap must hold
     * an entry for each of the fourteen DAO classes, as DaoMaster's constructor registers them; a
     * missing key makes get return null and clone() throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope is called on the clone, not on the entry in the master's map, so two
        // sessions from one DaoMaster each set up their own scope on their own copy.
        cacheTableBeanDaoConfig = daoConfigMap.get(CacheTableBeanDao.class).clone();
        // type decides the caching. With Session, loading the row with _id 5 twice returns one
        // object; with None each load builds a fresh one.
        cacheTableBeanDaoConfig.initIdentityScope(type);

        clickSectionTableBeanDaoConfig = daoConfigMap.get(ClickSectionTableBeanDao.class).clone();
        clickSectionTableBeanDaoConfig.initIdentityScope(type);

        collectListTableBeanDaoConfig = daoConfigMap.get(CollectListTableBeanDao.class).clone();
        collectListTableBeanDaoConfig.initIdentityScope(type);

        collectTableBeanDaoConfig = daoConfigMap.get(CollectTableBeanDao.class).clone();
        collectTableBeanDaoConfig.initIdentityScope(type);

        gameDownloadBeanDaoConfig = daoConfigMap.get(GameDownloadBeanDao.class).clone();
        gameDownloadBeanDaoConfig.initIdentityScope(type);

        hadReadTableBeanDaoConfig = daoConfigMap.get(HadReadTableBeanDao.class).clone();
        hadReadTableBeanDaoConfig.initIdentityScope(type);

        historyTableBeanDaoConfig = daoConfigMap.get(HistoryTableBeanDao.class).clone();
        historyTableBeanDaoConfig.initIdentityScope(type);

        jsonTableBeanDaoConfig = daoConfigMap.get(JsonTableBeanDao.class).clone();
        jsonTableBeanDaoConfig.initIdentityScope(type);

        offlineCartoonTableBeanDaoConfig = daoConfigMap.get(OfflineCartoonTableBeanDao.class).clone();
        offlineCartoonTableBeanDaoConfig.initIdentityScope(type);

        readRecordBeanDaoConfig = daoConfigMap.get(ReadRecordBeanDao.class).clone();
        readRecordBeanDaoConfig.initIdentityScope(type);

        recentlyReadTableBeanDaoConfig = daoConfigMap.get(RecentlyReadTableBeanDao.class).clone();
        recentlyReadTableBeanDaoConfig.initIdentityScope(type);

        searchRecordTableBeanDaoConfig = daoConfigMap.get(SearchRecordTableBeanDao.class).clone();
        searchRecordTableBeanDaoConfig.initIdentityScope(type);

        sectionReadCountTableBeanDaoConfig = daoConfigMap.get(SectionReadCountTableBeanDao.class).clone();
        sectionReadCountTableBeanDaoConfig.initIdentityScope(type);

        x18CookieTableBeanDaoConfig = daoConfigMap.get(X18CookieTableBeanDao.class).clone();
        x18CookieTableBeanDaoConfig.initIdentityScope(type);

        // Passing this gives each DAO a link back to the session that owns it.
        cacheTableBeanDao = new CacheTableBeanDao(cacheTableBeanDaoConfig, this);
        clickSectionTableBeanDao = new ClickSectionTableBeanDao(clickSectionTableBeanDaoConfig, this);
        collectListTableBeanDao = new CollectListTableBeanDao(collectListTableBeanDaoConfig, this);
        collectTableBeanDao = new CollectTableBeanDao(collectTableBeanDaoConfig, this);
        gameDownloadBeanDao = new GameDownloadBeanDao(gameDownloadBeanDaoConfig, this);
        hadReadTableBeanDao = new HadReadTableBeanDao(hadReadTableBeanDaoConfig, this);
        historyTableBeanDao = new HistoryTableBeanDao(historyTableBeanDaoConfig, this);
        jsonTableBeanDao = new JsonTableBeanDao(jsonTableBeanDaoConfig, this);
        offlineCartoonTableBeanDao = new OfflineCartoonTableBeanDao(offlineCartoonTableBeanDaoConfig, this);
        readRecordBeanDao = new ReadRecordBeanDao(readRecordBeanDaoConfig, this);
        recentlyReadTableBeanDao = new RecentlyReadTableBeanDao(recentlyReadTableBeanDaoConfig, this);
        searchRecordTableBeanDao = new SearchRecordTableBeanDao(searchRecordTableBeanDaoConfig, this);
        sectionReadCountTableBeanDao = new SectionReadCountTableBeanDao(sectionReadCountTableBeanDaoConfig, this);
        x18CookieTableBeanDao = new X18CookieTableBeanDao(x18CookieTableBeanDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic calls that take an entity or
        // an entity class reach the right table.
        registerDao(CacheTableBean.class, cacheTableBeanDao);
        registerDao(ClickSectionRecord.class, clickSectionTableBeanDao);
        registerDao(CollectListRecord.class, collectListTableBeanDao);
        registerDao(CollectTableBean.class, collectTableBeanDao);
        registerDao(GameDownloadBean.class, gameDownloadBeanDao);
        registerDao(HadReadTableBean.class, hadReadTableBeanDao);
        // Entity and DAO names do not line up here: ChapterInfoBean objects go through
        // historyTableBeanDao. Likewise ClickSectionRecord, CollectListRecord, OfflineCartoonBean,
        // RecentlyReadRecord, SectionReadCountRecord and X18CookieRecord each go through a DAO
        // named after its table.
        registerDao(ChapterInfoBean.class, historyTableBeanDao);
        registerDao(JsonTableBean.class, jsonTableBeanDao);
        registerDao(OfflineCartoonBean.class, offlineCartoonTableBeanDao);
        registerDao(ReadRecordBean.class, readRecordBeanDao);
        registerDao(RecentlyReadRecord.class, recentlyReadTableBeanDao);
        registerDao(SearchRecordTableBean.class, searchRecordTableBeanDao);
        registerDao(SectionReadCountRecord.class, sectionReadCountTableBeanDao);
        registerDao(X18CookieRecord.class, x18CookieTableBeanDao);
    }
    
    /**
     * Empties the identity scope of all fourteen DAOs, so the next load of any row reads it again
     * from the database. Objects already handed out keep their values but are no longer the ones
     * later loads return. Rows in the database are not touched.
     */
    public void clear() {
        cacheTableBeanDaoConfig.clearIdentityScope();
        clickSectionTableBeanDaoConfig.clearIdentityScope();
        collectListTableBeanDaoConfig.clearIdentityScope();
        collectTableBeanDaoConfig.clearIdentityScope();
        gameDownloadBeanDaoConfig.clearIdentityScope();
        hadReadTableBeanDaoConfig.clearIdentityScope();
        historyTableBeanDaoConfig.clearIdentityScope();
        jsonTableBeanDaoConfig.clearIdentityScope();
        offlineCartoonTableBeanDaoConfig.clearIdentityScope();
        readRecordBeanDaoConfig.clearIdentityScope();
        recentlyReadTableBeanDaoConfig.clearIdentityScope();
        searchRecordTableBeanDaoConfig.clearIdentityScope();
        sectionReadCountTableBeanDaoConfig.clearIdentityScope();
        x18CookieTableBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the field set in the constructor, never a new DAO.
     */
    public CacheTableBeanDao getCacheTableBeanDao() {
        return cacheTableBeanDao;
    }

    public ClickSectionTableBeanDao getClickSectionTableBeanDao() {
        return clickSectionTableBeanDao;
    }

    public CollectListTableBeanDao getCollectListTableBeanDao() {
        return collectListTableBeanDao;
    }

    public CollectTableBeanDao getCollectTableBeanDao() {
        return collectTableBeanDao;
    }

    public GameDownloadBeanDao getGameDownloadBeanDao() {
        return gameDownloadBeanDao;
    }

    public HadReadTableBeanDao getHadReadTableBeanDao() {
        return hadReadTableBeanDao;
    }

    /**
     * The DAO registered for ChapterInfoBean entities.
     */
    public HistoryTableBeanDao getHistoryTableBeanDao() {
        return historyTableBeanDao;
    }

    public JsonTableBeanDao getJsonTableBeanDao() {
        return jsonTableBeanDao;
    }

    public OfflineCartoonTableBeanDao getOfflineCartoonTableBeanDao() {
        return offlineCartoonTableBeanDao;
    }

    public ReadRecordBeanDao getReadRecordBeanDao() {
        return readRecordBeanDao;
    }

    public RecentlyReadTableBeanDao getRecentlyReadTableBeanDao() {
        return recentlyReadTableBeanDao;
    }

    public SearchRecordTableBeanDao getSearchRecordTableBeanDao() {
        return searchRecordTableBeanDao;
    }

    public SectionReadCountTableBeanDao getSectionReadCountTableBeanDao() {
        return sectionReadCountTableBeanDao;
    }

    public X18CookieTableBeanDao getX18CookieTableBeanDao() {
        return x18CookieTableBeanDao;
    }

    // The names SaveDataBackup uses: each dao by the name of its entity.
    public OfflineCartoonTableBeanDao getOfflineCartoonBeanDao() {
        // Same instance as getOfflineCartoonTableBeanDao, so work done through either name shares
        // one cache.
        return offlineCartoonTableBeanDao;
    }

    public X18CookieTableBeanDao getX18CookieRecordDao() {
        // Same object as getX18CookieTableBeanDao.
        return x18CookieTableBeanDao;
    }

    public SectionReadCountTableBeanDao getSectionReadCountRecordDao() {
        // Same object as getSectionReadCountTableBeanDao.
        return sectionReadCountTableBeanDao;
    }

    public ClickSectionTableBeanDao getClickSectionRecordDao() {
        return clickSectionTableBeanDao;
    }

    public CollectListTableBeanDao getCollectListRecordDao() {
        return collectListTableBeanDao;
    }

    public RecentlyReadTableBeanDao getRecentlyReadRecordDao() {
        return recentlyReadTableBeanDao;
    }

    public HistoryTableBeanDao getChapterInfoBeanDao() {
        // Returns historyTableBeanDao, the DAO registered for ChapterInfoBean in the constructor
        // and also returned by getHistoryTableBeanDao.
        return historyTableBeanDao;
    }

}
