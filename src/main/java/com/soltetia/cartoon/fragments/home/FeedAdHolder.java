/*
 * Mutable holder that pairs a TTFeedAd with a title and its display state: an enabled flag that
 * starts true, and a shown flag and int position that start at false and 0. Each getter and setter
 * reads or writes one field with no checks or side effects.
 */
package com.soltetia.cartoon.fragments.home;

import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.soltetia.cartoon.base.BaseMarker;

/**
 * Wraps a TTFeedAd together with its display state.
 */
public class FeedAdHolder implements BaseMarker {
    private TTFeedAd ad;
    private String title;
    private boolean enabled = true;
    private boolean shown;//是否曝光记录
    private int position;//广告位
    
    public boolean getShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TTFeedAd getAd() {
        return ad;
    }

    public void setAd(TTFeedAd ad) {
        this.ad = ad;
    }
}
