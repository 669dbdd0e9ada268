/*
 * Describes one goods entry as plain data: a numeric amount beside several ready-made display
 * texts, the activity and goods ids, a name and a recommend flag. No method formats amount into
 * the text fields or keeps them consistent, so each text is shown exactly as stored.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class RechargeGoodsBean implements Serializable {
    private String activityId;
    /**
     * This is a double, so values such as 0.1 are binary approximations; comparing or summing
     * money with it can show rounding, unlike the text fields, which keep what was stored.
     */
    private double amount;
    private String amountSymbol;
    private String amountUnit;
    /**
     * cybAmountText, gbAmountText and originalAmountText are separate strings, and none is derived
     * from amount or from the others.
     */
    private String cybAmountText;
    private String discountText;
    private String gbAmountText;
    private String goodsId;
    private String goodsName;
    private String originalAmountText;
    /**
     * This is false until set and is the only boolean here; its getter is isRecommend, following
     * the JavaBeans naming for booleans.
     */
    private boolean recommend;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAmountSymbol() {
        return amountSymbol;
    }

    public void setAmountSymbol(String amountSymbol) {
        this.amountSymbol = amountSymbol;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public String getCybAmountText() {
        return cybAmountText;
    }

    public void setCybAmountText(String cybAmountText) {
        this.cybAmountText = cybAmountText;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getGbAmountText() {
        return gbAmountText;
    }

    public void setGbAmountText(String gbAmountText) {
        this.gbAmountText = gbAmountText;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOriginalAmountText() {
        return originalAmountText;
    }

    public void setOriginalAmountText(String originalAmountText) {
        this.originalAmountText = originalAmountText;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
