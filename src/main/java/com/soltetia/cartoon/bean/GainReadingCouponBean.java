/*
 * Carries one int, gainStatus, stored and returned unchanged; it reads 0 until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GainReadingCouponBean implements Serializable {
    private int gainStatus;

    public int getGainStatus() {
        return gainStatus;
    }

    public void setGainStatus(int gainStatus) {
        this.gainStatus = gainStatus;
    }
}
