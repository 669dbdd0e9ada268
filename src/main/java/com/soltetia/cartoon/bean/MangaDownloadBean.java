/*
 * Holds one manga's download-list entry as mutable fields with get/set pairs, plus a single
 * method, setMangaDownladBean, that copies the three download counters downCount, downComplete and
 * downState from another instance. Reading-position fields and display fields sit beside the
 * counters and are never touched by that copy. Two booleans, selectDelect and isDetailLoadSuccess,
 * start false. No serialVersionUID is declared, so changing the field list breaks deserialization
 * of instances serialized before the change.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * One downloaded manga of the download list: its chapters queued and done, and where reading stopped.
 */
public class MangaDownloadBean implements Serializable {
    private int mangaId;
    private String mangaName;
    private String mangaPic;
    private int mangaType;
    private int mangaIsOver;
    private String mangaNewestSection;
    private String sectionName;
    private String mangaLastReadTime;
    /**
     * readHistorySection and the four fields after it describe one read position but are set
     * independently; nothing here keeps the id, title and page numbers consistent, so updating one
     * without the rest leaves a mixed position.
     */
    private String readHistorySection;
    private int readHistorySectionId;
    private String readHistorySectionTitle;
    private int readHistorySectionPage;
    private int readHistorySectionAppPage;
    private int clipPage;
    /**
     * downCount, downComplete and downState are the only fields setMangaDownladBean overwrites; no
     * check keeps downComplete at or below downCount.
     */
    private int downCount;
    private int downComplete;
    private int downState;
    /**
     * The file size is a String, not a number, so it cannot be summed or compared without parsing.
     */
    private String downFileSize;
    private int offlineType;
    /**
     * selectDelect is a plain boolean starting false; it is stored beside the data and serialized
     * with it.
     */
    private boolean selectDelect;
    private boolean isDetailLoadSuccess;

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaName() {
        return mangaName;
    }

    public void setMangaName(String mangaName) {
        this.mangaName = mangaName;
    }

    public String getMangaPic() {
        return mangaPic;
    }

    public void setMangaPic(String mangaPic) {
        this.mangaPic = mangaPic;
    }

    public int getMangaType() {
        return mangaType;
    }

    public void setMangaType(int mangaType) {
        this.mangaType = mangaType;
    }

    public int getMangaIsOver() {
        return mangaIsOver;
    }

    public void setMangaIsOver(int mangaIsOver) {
        this.mangaIsOver = mangaIsOver;
    }

    public String getMangaNewestSection() {
        return mangaNewestSection;
    }

    public void setMangaNewestSection(String mangaNewestSection) {
        this.mangaNewestSection = mangaNewestSection;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getMangaLastReadTime() {
        return mangaLastReadTime;
    }

    public void setMangaLastReadTime(String mangaLastReadTime) {
        this.mangaLastReadTime = mangaLastReadTime;
    }

    public String getReadHistorySection() {
        return readHistorySection;
    }

    public void setReadHistorySection(String readHistorySection) {
        this.readHistorySection = readHistorySection;
    }

    public int getReadHistorySectionId() {
        return readHistorySectionId;
    }

    public void setReadHistorySectionId(int readHistorySectionId) {
        this.readHistorySectionId = readHistorySectionId;
    }

    public String getReadHistorySectionTitle() {
        return readHistorySectionTitle;
    }

    public void setReadHistorySectionTitle(String readHistorySectionTitle) {
        this.readHistorySectionTitle = readHistorySectionTitle;
    }

    public int getReadHistorySectionPage() {
        return readHistorySectionPage;
    }

    public void setReadHistorySectionPage(int readHistorySectionPage) {
        this.readHistorySectionPage = readHistorySectionPage;
    }

    public int getReadHistorySectionAppPage() {
        return readHistorySectionAppPage;
    }

    public void setReadHistorySectionAppPage(int readHistorySectionAppPage) {
        this.readHistorySectionAppPage = readHistorySectionAppPage;
    }

    public int getClipPage() {
        return clipPage;
    }

    public void setClipPage(int clipPage) {
        this.clipPage = clipPage;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public int getDownComplete() {
        return downComplete;
    }

    public void setDownComplete(int downComplete) {
        this.downComplete = downComplete;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String getDownFileSize() {
        return downFileSize;
    }

    public void setDownFileSize(String downFileSize) {
        this.downFileSize = downFileSize;
    }

    public int getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(int offlineType) {
        this.offlineType = offlineType;
    }

    public boolean isSelectDelect() {
        return selectDelect;
    }

    public void setSelectDelect(boolean selectDelect) {
        this.selectDelect = selectDelect;
    }

    public boolean isDetailLoadSuccess() {
        return isDetailLoadSuccess;
    }

    public void setIsDetailLoadSuccess(boolean isDetailLoadSuccess) {
        this.isDetailLoadSuccess = isDetailLoadSuccess;
    }

    /** Takes the download progress of the manga from a fresh summary of its chapters. */
    public void setMangaDownladBean(MangaDownloadBean bean) {
        // A null argument returns at once and leaves every field as it was, rather than zeroing
        // the counters.
        if (bean == null) {
            return;
        }
        // Only the three counters are copied. Example: this has downCount 3 and downComplete 1,
        // bean has 5, 5 and downState 2, so afterwards this reads 5, 5, 2 while its own mangaId
        // and readHistorySectionPage stay unchanged.
        this.downCount = bean.getDownCount();
        this.downComplete = bean.getDownComplete();
        this.downState = bean.getDownState();
    }
}
