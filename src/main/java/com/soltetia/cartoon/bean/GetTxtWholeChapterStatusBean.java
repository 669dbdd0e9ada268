/*
 * Carries the purchase status for a set of chapters as a serializable bean: the chapter ids to
 * buy, the payable and original prices, the user's two coin balances, promotion text and timing,
 * the charge strategy and a low-balance flag. Every field is set and read through a plain accessor
 * pair with no derivation between fields. toString renders most of the fields for logging.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * With no constructor, every int field starts at 0 until set, so status and isLackOfBalance read 0
 * on a fresh instance.
 */
public class GetTxtWholeChapterStatusBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it breaks reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = -7629749045439433207L;
    /**
     * 状态 0-优惠券，1-开通vip享优惠，2-已开通vip，3-配置了单话
     */
    private int status;

    /**
     * 是否支持单话购买 0：不支持 1：支持
     */
    private int bookPayType;

    /**
     * 需要购买的章节id列表
     */
    private Integer[] chapterIds;

    /**
     * 价格（需要支付的漫币数）
     */
    private int mangaCoin;

    /**
     * 用户剩余的漫币
     */
    private int remainingMangaCoin;

    /**
     * 用户剩余的赠币
     */
    private int remainingGiftCoin;

    /**
     * 价格（原始漫币数）
     */
    private int originalMangaCoin;

    /**
     * 提示语字段（后台配置）
     */
    private String promotionDescription;

    /**
     * 显示时间 0-不显示 1-显示
     */
    private int showPromotionTimeType;

    /**
     * 优惠结束时间
     */
    private String promotionEndTime;

    /**
     * 付费策略 subscribe-包天，chapter-单话，mixed-混合
     */
    private String chargeStrategy;

    /**
     * 是否余额不足 isLackOfBalance=0:表示余额充足 isLackOfBalance=1:表示余额不足
     */
    private int isLackOfBalance;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBookPayType() {
        return bookPayType;
    }

    public void setBookPayType(int bookPayType) {
        this.bookPayType = bookPayType;
    }

    /**
     * Returns the stored array itself, not a copy, so writes to its elements show up in this bean.
     */
    public Integer[] getChapterIds() {
        return chapterIds;
    }

    public void setChapterIds(Integer[] chapterIds) {
        this.chapterIds = chapterIds;
    }

    /**
     * The payable price and originalMangaCoin are stored independently; the bean neither derives
     * one from the other nor checks that the payable price is not above the original.
     */
    public int getMangaCoin() {
        return mangaCoin;
    }

    public void setMangaCoin(int mangaCoin) {
        this.mangaCoin = mangaCoin;
    }

    /**
     * The two balances are held separately and no total is kept; isLackOfBalance is set on its own
     * and is not computed from them.
     */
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

    /**
     * Held as free text; the setter accepts any string, including values outside the three
     * strategies listed on the field.
     */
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
        // Lists every field except status and bookPayType. Arrays.toString prints the chapter ids
        // element by element, or "null" when the array is unset, and the string fields are wrapped
        // in single quotes.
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
