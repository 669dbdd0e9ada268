/*
 * Flat record of one reading-history change: the manga id, a change kind, a timestamp kept as
 * text, the position reached (section id, section page, app page) and a display flag. All fields
 * are primitives or a String, so serializing it writes no nested objects. With no
 * serialVersionUID, the derived one changes whenever fields are added or renamed.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * One change of the reading history sent to user/saveReadhistory: updateType 1 read, 0 removed.
 */
public class SaveReadhistoryBean implements Serializable {
    private int mangaId;
    private int updateType;
    /**
     * Kept as a String, so ordering by it compares text, not instants, unless callers parse it
     * first.
     */
    private String lastUpdateTimestamp;
    /**
     * The section id, page and app page default to 0 when not set, which cannot be told apart from
     * a real position of 0.
     */
    private int sectionId;
    private int sectionPage;
    private int sectionApppage;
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

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getSectionPage() {
        return sectionPage;
    }

    public void setSectionPage(int sectionPage) {
        this.sectionPage = sectionPage;
    }

    public int getSectionApppage() {
        return sectionApppage;
    }

    public void setSectionApppage(int sectionApppage) {
        this.sectionApppage = sectionApppage;
    }

    public int getIsShowMoment() {
        return isShowMoment;
    }

    public void setIsShowMoment(int isShowMoment) {
        this.isShowMoment = isShowMoment;
    }
}
