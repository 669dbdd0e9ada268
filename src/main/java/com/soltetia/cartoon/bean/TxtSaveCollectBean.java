/*
 * Serializable request shape pairing a bookId with a timestamp string, an update type and a
 * show-moment flag. Its toString renders three of these fields for logging.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class TxtSaveCollectBean implements Serializable {
    /**
     * Explicit id keeps serialized data compatible across recompilations.
     */
    private static final long serialVersionUID = 7903203063146736589L;
    private int bookId;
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
     * Prints bookId, the quoted timestamp and updateType, leaving isShowMoment out; bookId 3,
     * timestamp "t" and updateType 1 give TxtSaveCollectBean{bookId=3, lastUpdateTimestamp='t',
     * updateType=1}. A null timestamp prints as 'null'.
     */
    @Override
    public String toString() {
        return "TxtSaveCollectBean{" +
                "bookId=" + bookId +
                ", lastUpdateTimestamp='" + lastUpdateTimestamp + '\'' +
                ", updateType=" + updateType +
                '}';
    }
}
