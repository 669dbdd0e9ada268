/*
 * Tracks game downloads in four shared lists (pending, active, waiting and display) behind a
 * lazily created singleton, and saves each bean through GameDownloadDao. addDownload sends a new
 * bean to the front of the active list while fewer than maxActive are running, and otherwise to
 * the front of the waiting list. It records the choice in apkIsInstalled as "4" or "5" before
 * saving. removeDownload and removeFromPending use that same field to pick which list to search.
 * buildDisplayList clears every list, reloads them from the DAO and assembles the rows of the
 * display list.
 */
package com.soltetia.cartoon.module.download;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.GameDownloadDao;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表/安装列表管理（排队下载就这个类）</br>
 * 
 */
public class DownloadListManager {

    /**
     * 单例模式
     */
    private static DownloadListManager instance = null;
    
    /**
     * 待下载游戏列表
     */
    private static List<GameDownloadBean> pendingList;
    
    /**
     * 正在下载游戏列表
     */
    private static List<GameDownloadBean> activeList;
    
    /**
     * 等待下载游戏列表
     */
    private static List<GameDownloadBean> waitingList;
    
    /**
     * 显示的游戏列表
     */
    private static List<GameDownloadBean> displayList;
    /**
     * Limit on concurrent entries in the active list; addDownload compares activeList.size()
     * against it.
     */
    private int maxActive = 3;

    /**
     * constructor
     */
    public DownloadListManager() {
        // The lists are static, yet this public constructor assigns them, so each new instance
        // replaces the lists that every instance shares.
        pendingList = new ArrayList<GameDownloadBean>();
        activeList = new ArrayList<GameDownloadBean>();
        waitingList = new ArrayList<GameDownloadBean>();
        displayList = new ArrayList<GameDownloadBean>();
    }

    /**
     * 单例方法
     * 
     * @return DownloadListManager
     */
    public static DownloadListManager getInstance() {
        // Double-checked creation; the class lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (DownloadListManager.class) {
                if (instance == null) {
                    instance = new DownloadListManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加游戏下载信息到数据库中
     * 
     * @param bean
     */
    public synchronized void addDownload(GameDownloadBean bean) {
        if (bean == null) {
            return;
        }
        
        // The lookup runs before the state is set, so a bean whose game id is already stored still
        // gets its state updated and saved, but is not added to a list a second time.
        GameDownloadBean oldBean = GameDownloadDao.queryByGameId(bean.getGameId());
        
        //如果正在下载数量大于等于3，就加到等待下载列表
        if (activeList.size() >= maxActive) {
            // Example: with 3 active entries and maxActive 3, the bean is marked "5" here and
            // placed at index 0 of the waiting list below.
            bean.setApkIsInstalled("5");    //排队中
        } else {
            bean.setApkIsInstalled("4");    //下载中
        }
        
        //已存在的记录不重复加入列表
        if (oldBean == null) {
            // Uses the same size test as the state choice above, so the list a bean lands in
            // always matches the state it was given.
            if (activeList.size() >= maxActive) {
                waitingList.add(0, bean);
            } else {
                activeList.add(0, bean);
            }
        }
        // Saves new and existing beans alike, so the stored state follows the latest call.
        GameDownloadDao.save(bean);
    }
    
    /**
     * 保存游戏信息到数据库（用于只更新数据库中数据的时候，没有其他逻辑）
     * 
     * @param bean
     */
    public synchronized void saveDownload(GameDownloadBean bean) {
        if (bean == null) {
            return;
        }
        GameDownloadDao.save(bean);
    }

    /**
     * 从activeList或者waitingList列表中删除任务
     * 
     * @param bean
     */
    public synchronized void removeDownload(GameDownloadBean bean) {
        // A missing game id returns early because the id is the key matched against list items.
        if (bean == null || bean.getGameId() == null) {
            return;
        }
        //排队中的任务从等待列表中移除，其余从正在下载列表中移除
        if (bean.getApkIsInstalled().equals("5")) {
            // Items are matched by game id alone, with the item's id passed through
            // toNonNullString before the equals test.
            if (!StringUtils.isEmpty(waitingList)) {
                for (int i = 0; i < waitingList.size(); i++) {
                    GameDownloadBean waitingItem = waitingList.get(i);
                    if (waitingItem != null && bean.getGameId().equals(StringUtils.toNonNullString(waitingItem.getGameId()))) {
                        waitingList.remove(i);
                    }
                }
            }
        } else {
            // Any state other than "5" is looked up in the active list.
            for (int i = 0; i < activeList.size(); i++) {
                if (StringUtils.isEmpty(activeList)) {
                    continue;
                }
                GameDownloadBean activeItem = activeList.get(i);
                if (activeItem != null && bean.getGameId().equals(StringUtils.toNonNullString(activeItem.getGameId()))) {
                    activeList.remove(i);
                }
            }
        }
    }

    /**
     * 添加待下载游戏信息
     * 
     * @param bean
     */
    public synchronized void addToPending(GameDownloadBean bean) {
        // Inserts at index 0, so the most recently added pending bean comes first.
        if (bean == null) {
            return;
        }
        pendingList.add(0, bean);
    }

    /**
     * 清空待下载列表
     */
    public synchronized void clearPending() {
        if (StringUtils.isEmpty(pendingList)) {
            return;
        }
        pendingList.clear();
    }

    /**
     * 从待下载列表中删除待下载任务
     * 
     * @param bean
     */
    public synchronized void removeFromPending(GameDownloadBean bean) {
        if (bean == null || bean.getGameId() == null) {
            return;
        }
        // Only a bean whose state is "0" is removed; a bean in any other state leaves the pending
        // list unchanged.
        if (bean.getApkIsInstalled().equals("0")) {
            if (!StringUtils.isEmpty(pendingList)) {
                for (int i = 0; i < pendingList.size(); i++) {
                    GameDownloadBean pendingItem = pendingList.get(i);
                    if (pendingItem != null && bean.getGameId().equals(StringUtils.toNonNullString(pendingItem.getGameId()))) {
                        pendingList.remove(i);
                    }
                }
            }
        }
    }
    
    /**
     * 获取显示列表数据
     * 
     * @return
     */
    public List<GameDownloadBean> getDisplayList() {
        // Returns the same list object that buildDisplayList clears and refills. This method does
        // not lock.
        return displayList;
    }
    
    /**
     * 构建显示列表数据
     * 
     * @return
     */
    public synchronized List<GameDownloadBean> buildDisplayList() {
        // Every list is emptied first, so each build starts from the database and not from earlier
        // in-memory state.
        pendingList.clear();
        activeList.clear();
        waitingList.clear();
        displayList.clear();
        
        // Header and footer rows are plain beans that differ from the data rows only by type: "0"
        // for the header and "100" for the footer, while data rows get "2".
        GameDownloadBean firstBean = new GameDownloadBean();
        firstBean.setType("0");
        GameDownloadBean lastBean = new GameDownloadBean();
        lastBean.setType("100");
        
        //activeList
        if (StringUtils.isEmpty(activeList)) {
            // This replaces the list objects themselves with the ones the DAO returns, so
            // references from earlier getActiveList or getWaitingList calls no longer point at the
            // current lists.
            activeList = GameDownloadDao.queryList("");
            waitingList = GameDownloadDao.queryQueuedList();
        }
        // Active rows are appended before waiting rows; the header is then inserted at index 0 and
        // shifts them all down by one.
        for (GameDownloadBean bean : activeList) {
            bean.setType("2");
            displayList.add(bean);
        }
        
        //waitingList
        for (GameDownloadBean bean : waitingList) {
            bean.setType("2");
            displayList.add(bean);
        }
        
        //第一条记录，表头
        displayList.add(0, firstBean);
        
        //pendingList
        if (StringUtils.isEmpty(pendingList)) {
            // Pending entries come from the same queryList("") query as the active list and keep
            // only beans that have a non-empty game id and whose getIsInstalledNoteClean() is
            // false.
            List<GameDownloadBean> tempList = GameDownloadDao.queryList("");
            if (!StringUtils.isEmpty(tempList)) {
                for (GameDownloadBean activeBean : tempList) {
                    if (activeBean != null && !StringUtils.isEmptyString(activeBean.getGameId()) 
                            && !activeBean.getIsInstalledNoteClean()) {
                        pendingList.add(activeBean);
                    }
                }
            }
        }
        // Pending rows are appended last. The footer is then inserted at index active+waiting+1.
        // With 2 active, 1 waiting and 2 pending, the list becomes header, a1, a2, w1, footer, p1,
        // p2, so the footer sits before the pending rows.
        for (GameDownloadBean bean : pendingList) {
            bean.setType("2");
            displayList.add(bean);
        }
        
        //最后一条记录，预留底部 
        displayList.add(activeList.size() + waitingList.size() + 1, lastBean);
        
        return displayList;
    }
    
    /**
     * 获取所有待下载的列表
     * 
     * @return List<GameDownloadBean>
     */
    public List<GameDownloadBean> getPendingList() {
        // The lock on the list is released as soon as the method returns. The caller receives the
        // live list and not a copy.
        synchronized (pendingList) {
            return pendingList;
        }
    }

    /**
     * 获取所有正在下载的列表
     * 
     * @return List<GameDownloadBean>
     */
    public List<GameDownloadBean> getActiveList() {
        synchronized (activeList) {
            return activeList;
        }
    }

    /**
     * 获取所有等待下载的列表
     * 
     * @return List<GameDownloadBean>
     */
    public List<GameDownloadBean> getWaitingList() {
        synchronized (waitingList) {
            return waitingList;
        }
    }
}
