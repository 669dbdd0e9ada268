/*
 * Wraps a list of history entries. Each entry is a nested VipOpenHistories holding a brief, an
 * open time in two forms and a bizInfo string.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class GetVipOpenHistoryBean implements Serializable {
    /**
     * Null until set. The getter returns this same list instance, so edits through it change the
     * bean.
     */
    private ArrayList<VipOpenHistories> vipOpenHistories;

    public ArrayList<VipOpenHistories> getVipOpenHistories() {
        return vipOpenHistories;
    }

    public void setVipOpenHistories(ArrayList<VipOpenHistories> vipOpenHistories) {
        this.vipOpenHistories = vipOpenHistories;
    }

    public static class VipOpenHistories implements Serializable {
        private String brief;
        /**
         * openTime and openTimestamp are set separately, so nothing here guarantees they describe
         * the same moment. openTimestamp is a long and reads 0 until set.
         */
        private String openTime;
        private long openTimestamp;
        private String bizInfo;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public long getOpenTimestamp() {
            return openTimestamp;
        }

        public void setOpenTimestamp(long openTimestamp) {
            this.openTimestamp = openTimestamp;
        }

        public String getBizInfo() {
            return bizInfo;
        }

        public void setBizInfo(String bizInfo) {
            this.bizInfo = bizInfo;
        }
    }
}
