package com.soltetia.cartoon.common.view.adview;

import android.view.Gravity;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * An ad cell of a "more" list: the vendors to try (the first one left is shown), the cell's
 * position, and the line under it like the manga cells around it (a time, or hotness).
 */
public class MangaMoreAdDescriptor implements BaseMarker {
    private ArrayList<AdEntity.Ad.Ads> ads = new ArrayList<>();
    private int position;
    private int columnCount;
    private int startIndex;
    private String adKey;
    private boolean showUpdateTime;
    private String updateTime;
    private boolean showHot;
    private int hotCount;

    public void setAds(ArrayList<AdEntity.Ad.Ads> ads) {
        this.ads = ads == null ? new ArrayList<AdEntity.Ad.Ads>() : ads;
    }

    /** The vendor tried now, or null when none is left. */
    public AdEntity.Ad.Ads getAds() {
        return ads.isEmpty() ? null : ads.get(0);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    /** The ad space reported with the ad's statistics: the list's name and the cell's position. */
    public String getAdSpaceId() {
        return "mangamore-" + position;
    }

    public int getTitleGravity() {
        return Gravity.LEFT;
    }

    public boolean isShowUpdateTime() {
        return showUpdateTime;
    }

    public void setShowExtraInfo(boolean showExtraInfo) {
        this.showUpdateTime = showExtraInfo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setExtraInfo(String extraInfo) {
        this.updateTime = extraInfo;
    }

    public boolean isShowHot() {
        return showHot;
    }

    /** Without the time icon the cell shows hotness instead. */
    public void setShowTimeIcon(boolean showTimeIcon) {
        this.showHot = !showTimeIcon;
    }

    public int getHotCount() {
        return hotCount;
    }
}
