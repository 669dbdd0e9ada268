/*
 * Holds prices for groups of novel chapters: a charge-strategy string, a list of ChapterCost
 * options and the user's balances in UserAccountInfo. Each ChapterCost carries its coin amounts,
 * an optional Discount text, a title, the ids of the chapters it covers and a ChapterInfo with its
 * own title and content. All classes only store and return values, so comparing an option's price
 * with the balances is left to callers.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetTxtMoreChapterNeedCostBean implements Serializable {
    private String chargeStrategy;
    /**
     * Null until set; each entry is one option, and the getter returns this same list.
     */
    private ArrayList<ChapterCost> chapterCost;
    private UserAccountInfo userAccountInfo;

    public String getChargeStrategy() {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy) {
        this.chargeStrategy = chargeStrategy;
    }

    public ArrayList<ChapterCost> getChapterCost() {
        return chapterCost;
    }

    public void setChapterCost(ArrayList<ChapterCost> chapterCost) {
        this.chapterCost = chapterCost;
    }

    public UserAccountInfo getUserAccountInfo() {
        return userAccountInfo;
    }

    public void setUserAccountInfo(UserAccountInfo userAccountInfo) {
        this.userAccountInfo = userAccountInfo;
    }

    public static class ChapterCost implements Serializable {
        /**
         * Stored apart from chapters, so nothing keeps it equal to chapters.size(); a count of 10
         * next to 9 ids is possible.
         */
        private int chapterCount;
        /**
         * The four coin amounts are kept separately and never combined here; a reader showing a
         * saving must compute it, for example 100 original against 80 leaves 20.
         */
        private int mangaCoin;
        private int originalMangaCoin;
        private int preferentialMangaCoin;
        private int readingCouponMangaCoin;
        private Discount discount;
        private String title;
        /**
         * Boxed Long ids, matching the long bookSectionId in GetTxtReadBean; null when unset.
         */
        private ArrayList<Long> chapters;
        /**
         * A nested object with its own title and content, separate from this option's title field.
         */
        private ChapterInfo chapterInfo;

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

        public int getPreferentialMangaCoin() {
            return preferentialMangaCoin;
        }

        public void setPreferentialMangaCoin(int preferentialMangaCoin) {
            this.preferentialMangaCoin = preferentialMangaCoin;
        }

        public int getReadingCouponMangaCoin() {
            return readingCouponMangaCoin;
        }

        public void setReadingCouponMangaCoin(int readingCouponMangaCoin) {
            this.readingCouponMangaCoin = readingCouponMangaCoin;
        }

        public Discount getDiscount() {
            return discount;
        }

        public void setDiscount(Discount discount) {
            this.discount = discount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<Long> getChapters() {
            return chapters;
        }

        public void setChapters(ArrayList<Long> chapters) {
            this.chapters = chapters;
        }

        public ChapterInfo getChapterInfo() {
            return chapterInfo;
        }

        public void setChapterInfo(ChapterInfo chapterInfo) {
            this.chapterInfo = chapterInfo;
        }

    }

    public static class ChapterInfo implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    /**
     * Balances sent along with the costs; this class does not link readingCouponCount to the
     * readingCouponMangaCoin in any ChapterCost.
     */
    public static class UserAccountInfo implements Serializable {
        private int remainingMangaCoin;
        private int remainingGiftCoin;
        private int readingCouponCount;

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

    /**
     * Same shape as GetTxtChapterStatusBean.Discount but a separate type, so a value of one cannot
     * be assigned to the other.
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
