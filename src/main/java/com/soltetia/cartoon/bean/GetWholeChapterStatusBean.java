/*
 * Holds the priced status of a set of chosen chapters: their ids, the summed coin price and its
 * original price, remaining balances, the reading-coupon deduction, an optional promotion with its
 * countdown setting, and a balance shortfall flag. It is a plain holder: every value is stored as
 * set and nothing is computed from the others. toString renders the fields for logs.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.Arrays;

public class GetWholeChapterStatusBean implements Serializable {

    private static final long serialVersionUID = 7311591417858812753L;

    /**
     * Boxed Integer array, so single entries may be null as well as the array itself; the getter
     * returns the array object itself, so writing into it changes this bean.
     */
    private Integer[] chapterIds;

    private int mangaCoin;//累加已选章节漫画币
    private int remainingMangaCoin;//剩余漫画币
    private int remainingGiftCoin;//剩余赠送漫画币
    private int originalMangaCoin;//原价显示
    private String promotionDescription;//营销配置活动文案，空符串表示没有命中活动
    /**
     * When unset, this reads as 0, which is neither of the two listed values.
     */
    private int showPromotionTimeType;//1:需要显示活动倒计时  2:不需要显示活动倒计时
    private String promotionEndTime;//活动结束时间  当showPromotionTimeType值为1时，显示倒计时需要此参数
    private String chargeStrategy;//用户所选章节打折方案
    /**
     * Int flag rather than boolean; when unset it reads as 0.
     */
    private int isLackOfBalance;//是否余额不足
    /**
     * Declared above its field; Java fields are visible throughout the class, so this order has no
     * effect.
     */
    public int getReadingCouponMangaCoin() {
        return readingCouponMangaCoin;
    }

    public void setReadingCouponMangaCoin(int readingCouponMangaCoin) {
        this.readingCouponMangaCoin = readingCouponMangaCoin;
    }

    private int readingCouponMangaCoin;//累加阅读券可减免的漫币
    private int readingCouponCount;//累加阅读券可减免的张数

    public int getReadingCouponCount() {
        return readingCouponCount;
    }

    public void setReadingCouponCount(int readingCouponCount) {
        this.readingCouponCount = readingCouponCount;
    }

    public Integer[] getChapterIds() {
        return chapterIds;
    }

    public void setChapterIds(Integer[] chapterIds) {
        this.chapterIds = chapterIds;
    }

    public int getMangaCoin() {
        return mangaCoin;
    }

    public void setMangaCoin(int mangaCoin) {
        this.mangaCoin = mangaCoin;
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

    public int getOriginalMangaCoin() {
        return originalMangaCoin;
    }

    public void setOriginalMangaCoin(int originalMangaCoin) {
        this.originalMangaCoin = originalMangaCoin;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public int getShowPromotionTimeType() {
        return showPromotionTimeType;
    }

    public void setShowPromotionTimeType(int showPromotionTimeType) {
        this.showPromotionTimeType = showPromotionTimeType;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public String getChargeStrategy() {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy) {
        this.chargeStrategy = chargeStrategy;
    }

    public int getIsLackOfBalance() {
        return isLackOfBalance;
    }

    public void setIsLackOfBalance(int isLackOfBalance) {
        this.isLackOfBalance = isLackOfBalance;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array's elements, e.g. chapterIds {3, 7} shows as [3, 7], and
        // a null array prints as null rather than failing. String fields are wrapped in single
        // quotes, so a null promotionDescription shows as 'null' and an empty one as ''.
        return "GetWholeChapterStatusBean{" +
                "chapterIds=" + Arrays.toString(chapterIds) +
                ", mangaCoin=" + mangaCoin +
                ", remainingMangaCoin=" + remainingMangaCoin +
                ", remainingGiftCoin=" + remainingGiftCoin +
                ", originalMangaCoin=" + originalMangaCoin +
                ", promotionDescription='" + promotionDescription + '\'' +
                ", showPromotionTimeType=" + showPromotionTimeType +
                ", promotionEndTime='" + promotionEndTime + '\'' +
                ", chargeStrategy='" + chargeStrategy + '\'' +
                ", isLackOfBalance=" + isLackOfBalance +
                '}';
    }
}
