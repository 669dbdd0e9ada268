/*
 * Copies one GetGiftCoinsBean.GiftCoinHistory record into a serializable holder with plain
 * accessors. Amounts, time text, brief and bizInfo are kept as strings normalized through
 * StringUtils.toStringOrEmpty, while the timestamp and status are copied as numbers.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetGiftCoinsBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class GiftCoinHistoryEntity implements Serializable {
    private static final long serialVersionUID = -6622431001696645797L;
    private String id;
    private String availableAmount;
    private String orignalAmount;
    private String getTime;
    private String brief;
    private String bizInfo;
    /**
     * Copied straight from the bean as a long, independent of the getTime string; nothing here
     * checks that the two agree.
     */
    private long getTimestamp;
    /**
     * 交易状态
     */
    private int status;

    public GiftCoinHistoryEntity(){}
    /**
     * A null record returns early, leaving every string null and getTimestamp and status at 0,
     * whereas the non-null path routes every string through toStringOrEmpty.
     */
    public GiftCoinHistoryEntity(GetGiftCoinsBean.GiftCoinHistory v){
        if(v == null)
            return;
        id = StringUtils.toStringOrEmpty(v.getId());
        availableAmount = StringUtils.toStringOrEmpty(v.getAvailableAmount());
        orignalAmount = StringUtils.toStringOrEmpty(v.getOrignalAmount());
        getTime = StringUtils.toStringOrEmpty(v.getGetTime());
        brief = StringUtils.toStringOrEmpty(v.getBrief());
        bizInfo = StringUtils.toStringOrEmpty(v.getBizInfo());
        getTimestamp = v.getGetTimestamp();
        status = v.getStatus();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getOrignalAmount() {
        return orignalAmount;
    }

    public void setOrignalAmount(String orignalAmount) {
        this.orignalAmount = orignalAmount;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public void setBizInfo(String bizInfo) {
        this.bizInfo = bizInfo;
    }

    public long getGetTimestamp() {
        return getTimestamp;
    }

    public void setGetTimestamp(long getTimestamp) {
        this.getTimestamp = getTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
