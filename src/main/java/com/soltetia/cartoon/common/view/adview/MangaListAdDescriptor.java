package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * What MangaListAdView shows: the ads of one place of a manga list (the first is shown), the
 * list and position it stands at, the cover's size, and whether the ad waits for a later loadAd.
 */
public class MangaListAdDescriptor implements BaseMarker {
    private ArrayList<AdEntity.Ad.Ads> ads = new ArrayList<>();
    private int listId;
    private int position;
    private String adKey;
    private int coverWidth;
    private int coverHeight;
    private boolean deferLoad;
    private boolean showSection = true;
    private int offset;
    private String pageSource;

    /** The category grid's names: its cell size is the cover's size, and a hidden ad waits. */
    public void setItemWidth(int itemWidth) {
        this.coverWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.coverHeight = itemHeight;
    }

    public void setAdVisible(boolean adVisible) {
        this.deferLoad = !adVisible;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setAds(ArrayList<AdEntity.Ad.Ads> ads) {
        this.ads = ads == null ? new ArrayList<AdEntity.Ad.Ads>() : ads;
    }

    public AdEntity.Ad.Ads getAds() {
        return ads.isEmpty() ? null : ads.get(0);
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    /** The ad place's id in the statistics: list and position. */
    public String getAdSpaceId() {
        return "mangalist-" + listId + "-" + position;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public boolean isDeferLoad() {
        return deferLoad;
    }

    public void setDeferLoad(boolean deferLoad) {
        this.deferLoad = deferLoad;
    }

    public boolean isShowSection() {
        return showSection;
    }

    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }
}
