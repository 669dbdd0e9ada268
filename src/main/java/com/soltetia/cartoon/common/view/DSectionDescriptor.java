/*
 * Plain holder handed to the detail page's contents views: fields with getters and setters and no
 * other logic. A few fields are reached under two names, and getReadSectionId reads what
 * setLastSectionId wrote. Unset ints start at 0, so a new descriptor means ascending order and the
 * first chapter tab.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;

/**
 * What the detail page's contents views (DSectionGirdView, DSectionListView) show: the manga's
 * detail with its chapter lists, the order (sortType 0 ascending, 1 descending; setOrderType is
 * the same value), the chapter tab shown (sectionIndex), the last-read chapter and its history,
 * and the listeners that hand scrolling back to the page when a list reaches its top.
 */
public class DSectionDescriptor implements BaseMarker {
    /**
     * Null until setDetailEntity; getDetailEntity and getMangaDetail both return this field.
     */
    private GetDetailEntity detailEntity;
    private int mangaId;
    private boolean local;
    private int sortType;
    private int sectionIndex;
    private int lastSectionId = -1;
    /**
     * Set on its own; nothing here keeps it in step with lastSectionId.
     */
    private ReadhistoryInfoEntity readHistory;
    private boolean locateReadSection;
    /**
     * Starts as an empty string, not null, so it is non-null unless setLinkedLabel is given null.
     */
    private String linkedLabel = "";
    private boolean showAd;
    private boolean refreshAd;
    /**
     * The list's and the grid's listeners are separate fields: getOnTopListener serves the list,
     * and getGridOnTopListener returns the grid's GridItemListener.
     */
    private MyListView.OnTopListener onTopListener;
    private MangaDetailGridView.GridItemListener gridItemListener;

    public GetDetailEntity getDetailEntity() {
        return detailEntity;
    }

    /** The same detail as getDetailEntity. */
    public GetDetailEntity getMangaDetail() {
        return detailEntity;
    }

    public void setDetailEntity(GetDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setOrderType(int orderType) {
        this.sortType = orderType;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    /** The last-read chapter, -1 for none. */
    public int getReadSectionId() {
        return lastSectionId;
    }

    public void setLastSectionId(int lastSectionId) {
        this.lastSectionId = lastSectionId;
    }

    public ReadhistoryInfoEntity getReadHistory() {
        return readHistory;
    }

    public void setReadHistory(ReadhistoryInfoEntity readHistory) {
        this.readHistory = readHistory;
    }

    public boolean isLocateReadSection() {
        return locateReadSection;
    }

    public void setLocateReadSection(boolean locateReadSection) {
        this.locateReadSection = locateReadSection;
    }

    public String getLinkedLabel() {
        return linkedLabel;
    }

    public void setLinkedLabel(String linkedLabel) {
        this.linkedLabel = linkedLabel;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isRefreshAd() {
        return refreshAd;
    }

    public void setRefreshAd(boolean refreshAd) {
        this.refreshAd = refreshAd;
    }

    public MyListView.OnTopListener getOnTopListener() {
        return onTopListener;
    }

    public void setOnTopListener(MyListView.OnTopListener onTopListener) {
        this.onTopListener = onTopListener;
    }

    /**
     * Returns what setGridItemListener stored.
     */
    public MangaDetailGridView.GridItemListener getGridOnTopListener() {
        return gridItemListener;
    }

    public void setGridItemListener(MangaDetailGridView.GridItemListener gridItemListener) {
        this.gridItemListener = gridItemListener;
    }
}
