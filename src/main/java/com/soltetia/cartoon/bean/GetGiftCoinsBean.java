/*
 * Holds a list of GiftCoinHistory records. Each record has an id, two amounts, a time both as text
 * and as a long, a brief, a bizInfo string and an int status. Amounts are kept as strings, so any
 * sum or comparison has to parse them first. The list is stored and handed back by reference.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class GetGiftCoinsBean implements Serializable {
    /**
     * Null until set. getGiftCoins returns this list itself, so edits through it change the bean.
     */
    private ArrayList<GiftCoinHistory> giftCoins;

    public ArrayList<GiftCoinHistory> getGiftCoins() {
        return giftCoins;
    }

    public void setGiftCoins(ArrayList<GiftCoinHistory> giftCoins) {
        this.giftCoins = giftCoins;
    }

    public static class GiftCoinHistory implements Serializable {
        private String id;
        /**
         * Text, not a number, like orignalAmount below: "12" must be parsed to 12 before it can be
         * added to anything.
         */
        private String availableAmount;
        private String orignalAmount;
        private String getTime;
        private String brief;
        private String bizInfo;
        /**
         * Numeric companion to getTime. Because the field name itself starts with get, its
         * accessors are named getGetTimestamp and setGetTimestamp.
         */
        private long getTimestamp;
        /**
         * Plain int stored as given; an unset value reads 0.
         */
        private int status;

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
}
