/*
 * Serializable per-section record keyed by bookId and sectionId. It carries a section name, two
 * offline counters, an offline state, a selection flag and two cover strings. Every field is read
 * and written only through its plain getter and setter, with no checks or derived values.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class TxtOfflineDetailBean implements Serializable {
    /**
     * Fixed explicitly so that serialized instances stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 5764776965027075084L;
    private int bookId;
    /**
     * Held as int, so ids must fit in 32 bits, while the other section beans in this package hold
     * section ids as long.
     */
    private  int sectionId;

    private String sectionName;
    /**
     * This counter and offlineCount are stored independently; nothing here keeps one within the
     * other.
     */
    private int offlineCurCount;

    /**
     * Starts false on construction until a setter changes it.
     */
    private boolean selectDelect;//是否被选中

    private int offlineState;
    private int offlineCount;
    private String showCover;

    /**
     * A separate string from showCover; setting one never touches the other.
     */
    private String localCover;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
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

    public boolean isSelectDelect() {
        return selectDelect;
    }

    public void setSelectDelect(boolean selectDelect) {
        this.selectDelect = selectDelect;
    }

    public int getOfflineState() {
        return offlineState;
    }

    public void setOfflineState(int offlineState) {
        this.offlineState = offlineState;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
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
}
