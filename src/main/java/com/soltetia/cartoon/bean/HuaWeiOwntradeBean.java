/*
 * Holds one trade code string behind a get and set pair; the value is null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class HuaWeiOwntradeBean implements Serializable {
    private String tradeCode;

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }
}
