package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * What buying novel chapters (book/purchaseChapter) answers: status 0 not enough coins, 1 bought, 2 a server error; and the coins left.
 */
public class TxtPurchaseChapterBean implements Serializable {
    private int status;
    private int remainingMangaCoin;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRemainingMangaCoin() {
        return remainingMangaCoin;
    }

    public void setRemainingMangaCoin(int remainingMangaCoin) {
        this.remainingMangaCoin = remainingMangaCoin;
    }

}
