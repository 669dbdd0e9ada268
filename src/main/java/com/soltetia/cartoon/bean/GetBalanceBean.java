/*
 * Holds two whole-number coin balances and a title string. The balances are ints, so they cannot
 * hold fractional amounts, and they read 0 until set, which looks the same as a real zero balance.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetBalanceBean implements Serializable {
    private int mangaCoinBalance;
    private int giftCoinBalance;
    private String giftCoinDetailsTitle;

    public int getMangaCoinBalance() {
        return mangaCoinBalance;
    }

    public void setMangaCoinBalance(int mangaCoinBalance) {
        this.mangaCoinBalance = mangaCoinBalance;
    }

    public int getGiftCoinBalance() {
        return giftCoinBalance;
    }

    public void setGiftCoinBalance(int giftCoinBalance) {
        this.giftCoinBalance = giftCoinBalance;
    }

    public String getGiftCoinDetailsTitle() {
        return giftCoinDetailsTitle;
    }

    public void setGiftCoinDetailsTitle(String giftCoinDetailsTitle) {
        this.giftCoinDetailsTitle = giftCoinDetailsTitle;
    }
}
