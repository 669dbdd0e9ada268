/*
 * Holds a novel chapter's payment state: a status code, prices, the user's balances, auto-pay
 * settings, batch-buy display with a Discount text, and unlock and promotion details. Every value
 * is set from outside and read back unchanged. No method here compares price with balance, so
 * deciding whether the user can pay falls to callers.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetTxtChapterStatusBean implements Serializable {
    /**
     * An int code that reads 0 until set, which a reader cannot tell apart from a real 0.
     */
    private int status;
    /**
     * Two prices are kept side by side so both can be shown; nothing here derives one from the
     * other, so with 80 and 100 the reader computes the 20 gap itself.
     */
    private int mangaCoin;
    private int originalMangaCoin;
    /**
     * Two separate balances; nothing here adds them, so a total such as 50 + 30 = 80 must be
     * computed by the reader.
     */
    private int remainingMangaCoin;
    private int remainingGiftCoin;
    /**
     * isAutoPay, defaultAutoPay and isUserSet are independent ints; this class keeps no rule tying
     * them together.
     */
    private int isAutoPay;
    private int defaultAutoPay;
    private int isUserSet;
    private int isShowBatch;
    /**
     * May be null. This nested Discount holds only a content string and is a different type from
     * GetTxtMoreChapterNeedCostBean.Discount, even though both have the same shape.
     */
    private Discount batchDiscount;
    private int bookPayType;
    /**
     * Kept as a string; nothing here parses it.
     */
    private String chargeStrategy;
    /**
     * hasUnlockDate is an int flag, while beFreeSince is plain text that stays null when unset.
     */
    private int hasUnlockDate;
    private String beFreeSince;
    private String promotionDescription;
    /**
     * Text as well, so any countdown must parse it first; showPromotionTimeType beside it reads 0
     * when unset.
     */
    private String promotionEndTime;
    private int showPromotionTimeType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMangaCoin() {
        return mangaCoin;
    }

    public void setMangaCoin(int mangaCoin) {
        this.mangaCoin = mangaCoin;
    }

    public int getOriginalMangaCoin() {
        return originalMangaCoin;
    }

    public void setOriginalMangaCoin(int originalMangaCoin) {
        this.originalMangaCoin = originalMangaCoin;
    }

    public int getRemainingMangaCoin() {
        return remainingMangaCoin;
    }

    public void setRemainingMangaCoin(int remainingMangaCoin) {
        this.remainingMangaCoin = remainingMangaCoin;
    }

    public int getRemainingGiftCoin() {
        return remainingGiftCoin;
    }

    public void setRemainingGiftCoin(int remainingGiftCoin) {
        this.remainingGiftCoin = remainingGiftCoin;
    }

    public int getIsAutoPay() {
        return isAutoPay;
    }

    public void setIsAutoPay(int isAutoPay) {
        this.isAutoPay = isAutoPay;
    }

    public int getDefaultAutoPay() {
        return defaultAutoPay;
    }

    public void setDefaultAutoPay(int defaultAutoPay) {
        this.defaultAutoPay = defaultAutoPay;
    }

    public int getIsUserSet() {
        return isUserSet;
    }

    public void setIsUserSet(int isUserSet) {
        this.isUserSet = isUserSet;
    }

    public int getIsShowBatch() {
        return isShowBatch;
    }

    public void setIsShowBatch(int isShowBatch) {
        this.isShowBatch = isShowBatch;
    }

    public Discount getBatchDiscount() {
        return batchDiscount;
    }

    public void setBatchDiscount(Discount batchDiscount) {
        this.batchDiscount = batchDiscount;
    }

    public int getBookPayType() {
        return bookPayType;
    }

    public void setBookPayType(int bookPayType) {
        this.bookPayType = bookPayType;
    }

    public String getChargeStrategy() {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy) {
        this.chargeStrategy = chargeStrategy;
    }

    public int getHasUnlockDate() {
        return hasUnlockDate;
    }

    public void setHasUnlockDate(int hasUnlockDate) {
        this.hasUnlockDate = hasUnlockDate;
    }

    public String getBeFreeSince() {
        return beFreeSince;
    }

    public void setBeFreeSince(String beFreeSince) {
        this.beFreeSince = beFreeSince;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public int getShowPromotionTimeType() {
        return showPromotionTimeType;
    }

    public void setShowPromotionTimeType(int showPromotionTimeType) {
        this.showPromotionTimeType = showPromotionTimeType;
    }

    /**
     * Serializable like the outer class, so a status and its discount can be written together.
     */
    public static class Discount implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
