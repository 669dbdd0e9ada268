/*
 * Stores one row of a mixed collection list in which collectType picks the payload. Nothing here
 * ties collectType to mangaCollectInfo or bookCollectInfo, and the setters accept any combination.
 * A reader therefore checks collectType before choosing which payload to read.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * One item of the collection: a manga (collectType 0) or a novel (collectType 1).
 */
public class ChangedCollectEntity implements Serializable {
    private int collectType;
    private CollectInfoEntity mangaCollectInfo;
    /**
     * Fully qualified because the bean package is not imported in this file.
     */
    private com.soltetia.cartoon.bean.TxtCollectInfoBean bookCollectInfo;
    private boolean select;
    /**
     * Starts false, and this class never sets it, so a row counts as not loaded until a caller
     * records success.
     */
    private boolean detailLoadSuccess;

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public CollectInfoEntity getMangaCollectInfo() {
        return mangaCollectInfo;
    }

    public void setMangaCollectInfo(CollectInfoEntity mangaCollectInfo) {
        this.mangaCollectInfo = mangaCollectInfo;
    }

    public com.soltetia.cartoon.bean.TxtCollectInfoBean getBookCollectInfo() {
        return bookCollectInfo;
    }

    public void setBookCollectInfo(com.soltetia.cartoon.bean.TxtCollectInfoBean bookCollectInfo) {
        this.bookCollectInfo = bookCollectInfo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDetailLoadSuccess() {
        return detailLoadSuccess;
    }

    public void setDetailLoadSuccess(boolean detailLoadSuccess) {
        this.detailLoadSuccess = detailLoadSuccess;
    }
}
