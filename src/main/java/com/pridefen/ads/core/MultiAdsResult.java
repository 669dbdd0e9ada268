/*
 * Holds the native ads delivered for one multi-ad request; the list starts empty and setAds
 * replaces it.
 */
package com.pridefen.ads.core;

import java.util.ArrayList;
import java.util.List;

/** The ads one multi-ad request delivered. */
public final class MultiAdsResult {
    private List<CTAdvanceNative> ads = new ArrayList<>();

    public List<CTAdvanceNative> getAds() {
        return ads;
    }

    public void setAds(List<CTAdvanceNative> ads) {
        this.ads = ads;
    }
}
