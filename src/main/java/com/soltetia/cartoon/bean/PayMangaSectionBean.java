/*
 * Holds one chapter's payment values keyed by sectionId: a coin price, a paid flag, a borrow flag
 * and a borrow time, all set and read through plain accessors.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PayMangaSectionBean implements Serializable {
    private int sectionId;
    private int mangaCoin;
    /**
     * hasPayed and isBorrowReading are ints, not booleans, so they read 0 when unset and any other
     * value is passed through unchecked.
     */
    private int hasPayed;
    private int isBorrowReading;
    private String borrowReadingTime;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getMangaCoin() {
        return mangaCoin;
    }

    public void setMangaCoin(int mangaCoin) {
        this.mangaCoin = mangaCoin;
    }

    public int getHasPayed() {
        return hasPayed;
    }

    public void setHasPayed(int hasPayed) {
        this.hasPayed = hasPayed;
    }

    public int getIsBorrowReading() {
        return isBorrowReading;
    }

    public void setIsBorrowReading(int isBorrowReading) {
        this.isBorrowReading = isBorrowReading;
    }

    public String getBorrowReadingTime() {
        return borrowReadingTime;
    }

    public void setBorrowReadingTime(String borrowReadingTime) {
        this.borrowReadingTime = borrowReadingTime;
    }
}
