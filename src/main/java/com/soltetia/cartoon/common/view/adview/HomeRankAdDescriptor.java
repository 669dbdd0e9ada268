package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeRankThemeEntity;

import java.util.ArrayList;

/**
 * What HomeRankAdView shows: the ads of a ranking theme's ad row, tried in order (moveToNext), the
 * ad row's id (for remembering a close), and where the row stands: the theme (type, the group
 * position) and the row in it (position, the child position).
 */
public class HomeRankAdDescriptor implements BaseMarker {
    private int adId = -1;
    private ArrayList<HomeRankThemeEntity.TopAd.Ads> ads = new ArrayList<>();
    private int index;
    private int groupPosition;
    private int childPosition;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAds(ArrayList<HomeRankThemeEntity.TopAd.Ads> ads) {
        this.ads = ads == null ? new ArrayList<HomeRankThemeEntity.TopAd.Ads>() : ads;
        this.index = 0;
    }

    public ArrayList<HomeRankThemeEntity.TopAd.Ads> getAdList() {
        return ads;
    }

    /** The ad now tried, or null when the row's ads are used up. */
    public HomeRankThemeEntity.TopAd.Ads getCurrentAd() {
        return index < ads.size() ? ads.get(index) : null;
    }

    public void moveToNext() {
        index++;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getType() {
        return groupPosition;
    }

    public void setType(int type) {
        this.groupPosition = type;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getPosition() {
        return childPosition;
    }

    public void setPosition(int position) {
        this.childPosition = position;
    }
}
