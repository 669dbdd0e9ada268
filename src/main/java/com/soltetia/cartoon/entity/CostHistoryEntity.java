/*
 * Holds one spending record as three Strings: a short text, a time and an amount. The amount is
 * text, so any sum or comparison needs parsing by the caller, and every field is null until set.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class CostHistoryEntity implements Serializable {
    private String brief;
    private String time;
    private String amount;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
