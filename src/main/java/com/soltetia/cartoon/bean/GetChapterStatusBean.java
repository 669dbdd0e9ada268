/*
 * Gathers the status value with the pricing and purchase options that come with it. These are
 * current and original cost, remaining coin and gift coin, coupon count, auto-pay flags, batch and
 * whole-purchase options with their Discount texts, VIP and promotion data, and an app diversion
 * object. Every flag is an int rather than a boolean, so an unset one reads 0. The class computes
 * no price or permission itself.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** Reply of manga/getChapterStatus: status 1 is readable (free or bought), 0 must be bought first. */
public class GetChapterStatusBean implements Serializable {
    private int status;
    /**
     * mangaCoin and originalMangaCoin are stored apart, and the bean computes no difference. If
     * one is needed, it is originalMangaCoin minus mangaCoin, for example 30 − 20 = 10.
     */
    private int mangaCoin;
    private int originalMangaCoin;
    /**
     * Two separate balances that the bean never sums. A combined figure, if wanted, is
     * remainingMangaCoin + remainingGiftCoin, for example 50 + 15 = 65.
     */
    private int remainingMangaCoin;
    private int remainingGiftCoin;
    private int readingCouponCount;
    /**
     * isAutoPay, defaultAutoPay and isUserSet are three independent ints. Nothing here chooses
     * between the user's setting and the default, so that choice lies with whoever reads the bean.
     */
    private int isAutoPay;
    private int defaultAutoPay;
    private int isUserSet;
    /**
     * The isShowBatch and isShowWhole flags are not tied to the batchDiscount and wholeDiscount
     * objects, so a nonzero flag does not guarantee its Discount is non-null; check both.
     */
    private int isShowBatch;
    private int isShowWhole;
    private Discount batchDiscount;
    private Discount wholeDiscount;
    private String chargeStrategy;
    /**
     * hasUnlockDate and beFreeSince are separate. beFreeSince and promotionEndTime stay raw
     * strings with no date parsing here.
     */
    private int hasUnlockDate;
    private String beFreeSince;
    private int isVipPromotion;
    private int mangaIsVip;
    /**
     * Java serialization of this bean also writes vip when it is non-null, so VipBean must be
     * Serializable too, or writing fails with NotSerializableException.
     */
    private VipBean vip;
    private String vipOpenPrompt;
    private String promotionDescription;
    private String promotionEndTime;
    private int showPromotionTimeType;
    private AppDiversion appDiversion;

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

    public int getReadingCouponCount() {
        return readingCouponCount;
    }

    public void setReadingCouponCount(int readingCouponCount) {
        this.readingCouponCount = readingCouponCount;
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

    public int getIsShowWhole() {
        return isShowWhole;
    }

    public void setIsShowWhole(int isShowWhole) {
        this.isShowWhole = isShowWhole;
    }

    public Discount getBatchDiscount() {
        return batchDiscount;
    }

    public void setBatchDiscount(Discount batchDiscount) {
        this.batchDiscount = batchDiscount;
    }

    public Discount getWholeDiscount() {
        return wholeDiscount;
    }

    public void setWholeDiscount(Discount wholeDiscount) {
        this.wholeDiscount = wholeDiscount;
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

    public int getIsVipPromotion() {
        return isVipPromotion;
    }

    public void setIsVipPromotion(int isVipPromotion) {
        this.isVipPromotion = isVipPromotion;
    }

    public int getMangaIsVip() {
        return mangaIsVip;
    }

    public void setMangaIsVip(int mangaIsVip) {
        this.mangaIsVip = mangaIsVip;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public String getVipOpenPrompt() {
        return vipOpenPrompt;
    }

    public void setVipOpenPrompt(String vipOpenPrompt) {
        this.vipOpenPrompt = vipOpenPrompt;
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

    public AppDiversion getAppDiversion() {
        return appDiversion;
    }

    public void setAppDiversion(AppDiversion appDiversion) {
        this.appDiversion = appDiversion;
    }

    /**
     * Holds only display text and no numeric rate, so nothing here can apply a discount to
     * mangaCoin.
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
