/*
 * Holds the quote for downloading paid chapters. It has top-level charge and promotion fields, an
 * AppDiversion object, the user's balances and status in the nested UserAccountInfo, and the cost
 * totals in the nested Downpaychapter. Values go in through setters and come back unchanged from
 * getters. Nothing is validated or computed.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * Answer of manga/getMoreDownChapterNeedCost: what downloading the chosen paid chapters costs the user.
 */
public class GetMoreDownChapterNeedCostBean implements Serializable {
    /**
     * Kept as plain text, not an enum, so any value that is set passes through unchanged.
     */
    private String chargeStrategy;
    private int showPromotionTimeType;
    /**
     * Both promotion strings are stored unparsed. promotionEndTime is a String, so any date
     * handling happens in whoever reads it.
     */
    private String promotionDescription;
    private String promotionEndTime;
    private int bookPayType;
    /**
     * AppDiversion is neither nested nor imported, so it resolves to a class in this same package.
     * If that class is not Serializable, writing a bean that holds a non-null appDiversion throws
     * NotSerializableException.
     */
    private AppDiversion appDiversion;
    private GetMoreDownChapterNeedCostBean.UserAccountInfo userAccountInfo;
    private GetMoreDownChapterNeedCostBean.Downpaychapter downpaychapter;

    public String getChargeStrategy() {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy) {
        this.chargeStrategy = chargeStrategy;
    }

    public int getShowPromotionTimeType() {
        return showPromotionTimeType;
    }

    public void setShowPromotionTimeType(int showPromotionTimeType) {
        this.showPromotionTimeType = showPromotionTimeType;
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

    public int getBookPayType() {
        return bookPayType;
    }

    public void setBookPayType(int bookPayType) {
        this.bookPayType = bookPayType;
    }

    public AppDiversion getAppDiversion() {
        return appDiversion;
    }

    public void setAppDiversion(AppDiversion appDiversion) {
        this.appDiversion = appDiversion;
    }

    public GetMoreDownChapterNeedCostBean.UserAccountInfo getUserAccountInfo() {
        return userAccountInfo;
    }

    public void setUserAccountInfo(GetMoreDownChapterNeedCostBean.UserAccountInfo userAccountInfo) {
        this.userAccountInfo = userAccountInfo;
    }

    public GetMoreDownChapterNeedCostBean.Downpaychapter getDownpaychapter() {
        return downpaychapter;
    }

    public void setDownpaychapter(GetMoreDownChapterNeedCostBean.Downpaychapter downpaychapter) {
        this.downpaychapter = downpaychapter;
    }

    /** The user's coins, and status: 0, 1 or 4 the chapters can be had now, 2 they must be bought. */
    public static class UserAccountInfo implements Serializable {
        /**
         * A status that was never set reads 0, which falls in the group the class comment treats
         * as available now. Values other than 0, 1, 2 and 4 are given no meaning here.
         */
        private int status;
        /**
         * The coin balances and the coupon count are plain ints, and no lower bound is enforced on
         * them.
         */
        private int remainingMangaCoin;
        private int remainingGiftCoin;
        private int readingCouponCount;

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

        public int getRemainingGiftCoin() {
            return remainingGiftCoin;
        }

        public void setRemainingGiftCoin(int remainingGiftCoin) {
            this.remainingGiftCoin = remainingGiftCoin;
        }

        public int getReadingCouponCount() {
            return readingCouponCount;
        }

        public void setReadingCouponCount(int readingCouponCount) {
            this.readingCouponCount = readingCouponCount;
        }
    }

    /** What the paid chapters among those chosen cost. */
    public static class Downpaychapter implements Serializable {
        /**
         * Only counts how many paid chapters there are. The class keeps no list of which chapters
         * they are.
         */
        private int chapterCount;
        /**
         * mangaCoin, originalMangaCoin and readingCouponMangaCoin are stored separately and none
         * is derived from another, so updating one leaves the others as they were.
         */
        private int mangaCoin;
        private int originalMangaCoin;
        private int readingCouponMangaCoin;

        public int getChapterCount() {
            return chapterCount;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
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

        public int getReadingCouponMangaCoin() {
            return readingCouponMangaCoin;
        }

        public void setReadingCouponMangaCoin(int readingCouponMangaCoin) {
            this.readingCouponMangaCoin = readingCouponMangaCoin;
        }
    }
}
