package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * A novel the reader adds to the shelf when leaving it: id, name, the reason it may be hidden and when it was saved.
 */
public class TxtCollectInfoBean implements Serializable {
    private int bookId;
    private String bookName;
    private String bookHideReason;
    private String lastUpdateTimestamp;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookHideReason() {
        return bookHideReason;
    }

    public void setBookHideReason(String bookHideReason) {
        this.bookHideReason = bookHideReason;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

}
