/*
 * Holds a current coin price, a price before promotion and a text description; nothing here checks
 * that mangaCoin is below originalMangaCoin.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PromotionBean implements Serializable {
    private int mangaCoin;
    /**
     * This is 0 until set, like mangaCoin, so an unset bean reports both prices as zero.
     */
    private int originalMangaCoin;
    private String promotionDescription;

    public int getMangaCoin() {
        return mangaCoin;
    }

    public void setMangaCoin(int mangaCoin) {
        this.mangaCoin = mangaCoin;
    }

    public int getOriginalMangaCoin() {
        return originalMangaCoin;
    }

    public void setOriginalMangaCoin(int originalMangaCoin) {
        this.originalMangaCoin = originalMangaCoin;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }
}
