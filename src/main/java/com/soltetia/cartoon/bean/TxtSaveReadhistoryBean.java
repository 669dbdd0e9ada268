/*
 * Serializable shape for saving a reading position. It extends the collect bean's fields with
 * sectionId and sectionLocation, both long. Only plain accessors exist, and toString renders every
 * field except isShowMoment.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class TxtSaveReadhistoryBean implements Serializable {
    /**
     * Explicit id keeps serialized data compatible across recompilations.
     */
    private static final long serialVersionUID = -6091344246327670226L;
    private int bookId;
    private long sectionId;
    /**
     * A long offset inside the section named by sectionId; the two together give the saved place.
     */
    private long  sectionLocation;
    private String lastUpdateTimestamp;
    private int updateType;

    private int isShowMoment;

    public int getIsShowMoment() {
        return isShowMoment;
    }

    public void setIsShowMoment(int isShowMoment) {
        this.isShowMoment = isShowMoment;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public long getSectionLocation() {
        return sectionLocation;
    }

    public void setSectionLocation(long sectionLocation) {
        this.sectionLocation = sectionLocation;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * Concatenates five fields in declaration order. For example, bookId 2, sectionId 10, location
     * 500, timestamp "x" and updateType 0 yield TxtSaveReadhistoryBean{bookId=2, sectionId=10,
     * sectionLocation=500, lastUpdateTimestamp='x', updateType=0}.
     */
    @Override
    public String toString() {
        return "TxtSaveReadhistoryBean{" +
                "bookId=" + bookId +
                ", sectionId=" + sectionId +
                ", sectionLocation=" + sectionLocation +
                ", lastUpdateTimestamp='" + lastUpdateTimestamp + '\'' +
                ", updateType=" + updateType +
                '}';
    }
}
