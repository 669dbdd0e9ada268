/*
 * Describes one row of a recharge screen's list. itemType, an enum of RechargeAdapter, says which
 * kind of row it is. The other fields hold what such a row may need: pay channel data (code, name,
 * icon, label, description), a goods item (id, name, amount and its ready-made texts, recommend
 * flag), a goods list, or a config key and value. Every setter stores its argument and every
 * getter returns it, so nothing in this class ties a set of fields to an itemType.
 */
package com.soltetia.cartoon.entity;

import java.util.List;
import com.soltetia.cartoon.adapter.RechargeAdapter;
import com.soltetia.cartoon.bean.RechargeGoodsBean;
import java.io.Serializable;

public class RechargeEntry implements Serializable {
    /**
     * null until set, so code that switches on it must set it first; a Java switch on a null enum
     * throws NullPointerException.
     */
    private RechargeAdapter.ITEM_TYPE itemType;
    private int index;
    private int pid;
    private String channelCode;
    private String payChannelName;
    private String iconUrl;
    private String labelImageUrl;
    private String labelText;
    private String descriptionText;
    private String retryInfo;
    private String selectedChannel;
    /**
     * Points at another row of the same type, which nothing here stops from being this row itself.
     * Java serialization writes the referenced entry along with this row and keeps shared
     * references and cycles intact.
     */
    private RechargeEntry selectedEntry;
    /**
     * getGoodsList returns the stored list itself, so additions made through it change this row;
     * the list is null until set.
     */
    private List<RechargeGoodsBean> goodsList;
    private String activityId;
    /**
     * amount is the only numeric price. originalAmountText, discountText, cybAmountText and
     * gbAmountText are separate strings that nothing here computes from it, so changing amount
     * leaves them as they were.
     */
    private double amount;
    private String amountSymbol;
    private String amountUnit;
    private String cybAmountText;
    private String discountText;
    private String gbAmountText;
    private String goodsId;
    private String goodsName;
    private String originalAmountText;
    /**
     * recommend starts false, and index and pid start at 0, until they are set.
     */
    private boolean recommend;
    private String configKey;
    private String configValue;

    public RechargeAdapter.ITEM_TYPE getItemType() {
        return itemType;
    }

    public void setItemType(RechargeAdapter.ITEM_TYPE itemType) {
        this.itemType = itemType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLabelImageUrl() {
        return labelImageUrl;
    }

    public void setLabelImageUrl(String labelImageUrl) {
        this.labelImageUrl = labelImageUrl;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getRetryInfo() {
        return retryInfo;
    }

    public void setRetryInfo(String retryInfo) {
        this.retryInfo = retryInfo;
    }

    public String getSelectedChannel() {
        return selectedChannel;
    }

    public void setSelectedChannel(String selectedChannel) {
        this.selectedChannel = selectedChannel;
    }

    public RechargeEntry getSelectedEntry() {
        return selectedEntry;
    }

    public void setSelectedEntry(RechargeEntry selectedEntry) {
        this.selectedEntry = selectedEntry;
    }

    public List<RechargeGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<RechargeGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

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

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
