/*
 * Holds one collection change as four plain fields that are set and read through accessors, with
 * nothing checking them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * One change of the collection sent to user/saveCollect: updateType 1 added, 0 removed.
 */
public class SaveCollectBean implements Serializable {
    private int mangaId;
    /**
     * This is not limited to 1 or 0 here; any int is stored, and an unset bean reads 0.
     */
    private int updateType;
    /**
     * Kept as a String, so no time unit or format is enforced.
     */
    private String lastUpdateTimestamp;
    /**
     * This int flag is 0 when unset.
     */
    private int isShowMoment;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public int getIsShowMoment() {
        return isShowMoment;
    }

    public void setIsShowMoment(int isShowMoment) {
        this.isShowMoment = isShowMoment;
    }
}
