/*
 * Carries one int setting, isTimelyLoadStartAd, stored and returned unchanged; it reads 0 until
 * set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class AdConfigBean implements Serializable {
    private int isTimelyLoadStartAd;

    public int getIsTimelyLoadStartAd() {
        return isTimelyLoadStartAd;
    }

    public void setIsTimelyLoadStartAd(int isTimelyLoadStartAd) {
        this.isTimelyLoadStartAd = isTimelyLoadStartAd;
    }

}
