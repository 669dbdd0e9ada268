/*
 * Stores list ad placement as a positions array, an ads list and a refreshIfReappear int. Nothing
 * here checks that the array and the list have the same length.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.entity.AdEntity;

/**
 * The ads placed in a list of manga or books: 1-based positions paired with ads by index.
 */
public class ComicListAdBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * For example, {3, 8} puts ads.get(0) at the third item and ads.get(1) at the eighth.
     */
    private int[] adIndexPosition;
    private int refreshIfReappear;
    private ArrayList<AdEntity.Ad> ads;

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getAdIndexPosition() {
        return adIndexPosition;
    }

    public void setAdIndexPosition(int[] adIndexPosition) {
        this.adIndexPosition = adIndexPosition;
    }

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    public ArrayList<AdEntity.Ad> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdEntity.Ad> ads) {
        this.ads = ads;
    }
}
