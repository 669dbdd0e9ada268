/*
 * Wraps a serializable ad payload for a detail page: an int adAboveRefreshIfReappear plus an Ads
 * holder whose one list carries AdBean entries. Both fields stay at 0 and null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The ads of a manga's detail page: the list shown above the chapters, tried in order. */
public class MangaDetailAdBean implements Serializable {
    private int adAboveRefreshIfReappear;
    /**
     * Null until setAds is called, so callers must check it before reaching the list inside.
     */
    private Ads ads;

    public static class Ads implements Serializable {
        private ArrayList<AdBean> adAboveChapterSection;

        public ArrayList<AdBean> getAdAboveChapterSection() {
            return adAboveChapterSection;
        }

        public void setAdAboveChapterSection(ArrayList<AdBean> adAboveChapterSection) {
            this.adAboveChapterSection = adAboveChapterSection;
        }

    }

    public int getAdAboveRefreshIfReappear() {
        return adAboveRefreshIfReappear;
    }

    public void setAdAboveRefreshIfReappear(int adAboveRefreshIfReappear) {
        this.adAboveRefreshIfReappear = adAboveRefreshIfReappear;
    }

    public Ads getAds() {
        return ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

}
