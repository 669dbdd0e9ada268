/*
 * Pairs an amount's value with its unit, both as strings, so the value is kept exactly as given
 * and is never parsed into a number.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class AmountBean implements Serializable {
    private String value;
    private String unit;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
