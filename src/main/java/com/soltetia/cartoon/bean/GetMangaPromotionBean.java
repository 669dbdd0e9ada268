/*
 * Holds a description, an end time as text, and showPromotionTimeType, an int code. All three are
 * stored and returned unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetMangaPromotionBean implements Serializable {
    private String promotionDescription;
    /**
     * Text, not a date type, so any time arithmetic needs parsing first.
     */
    private String promotionEndTime;
    /**
     * Plain int code stored as given; an unset value reads 0.
     */
    private int showPromotionTimeType;

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public int getShowPromotionTimeType() {
        return showPromotionTimeType;
    }

    public void setShowPromotionTimeType(int showPromotionTimeType) {
        this.showPromotionTimeType = showPromotionTimeType;
    }
}
