/*
 * Holds the state of one downloaded chapter as a mutable serializable record that other code fills
 * through setters and reads back. No method here computes or checks anything, so each value is
 * whatever the last setter stored.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * One downloaded chapter of a manga: pages done of all, its state and its cover.
 */
public class OfflineDetailBean implements Serializable {
    private int mangaId;
    private int sectionId;
    private String sectionName;
    /**
     * Starts at 0 and is not bounded by offlineCount here, so callers must keep offlineCurCount at
     * or below offlineCount themselves.
     */
    private int offlineCurCount;
    private int offlineCount;
    /**
     * Kept as a plain int whose values are not defined in this class; an unset bean reads 0.
     */
    private int offlineState;
    /**
     * showCover and localCover are two separate strings, both null until set; neither setter
     * touches the other.
     */
    private String showCover;
    private String localCover;
    /**
     * This is not transient, so it is serialized together with the download data; it is false
     * until set.
     */
    private boolean selectDelect;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getOfflineCurCount() {
        return offlineCurCount;
    }

    public void setOfflineCurCount(int offlineCurCount) {
        this.offlineCurCount = offlineCurCount;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public int getOfflineState() {
        return offlineState;
    }

    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
    }

    public String getShowCover() {
        return showCover;
    }

    public void setShowCover(String showCover) {
        this.showCover = showCover;
    }

    public String getLocalCover() {
        return localCover;
    }

    public void setLocalCover(String localCover) {
        this.localCover = localCover;
    }

    public boolean isSelectDelect() {
        return selectDelect;
    }

    public void setSelectDelect(boolean selectDelect) {
        this.selectDelect = selectDelect;
    }
}
