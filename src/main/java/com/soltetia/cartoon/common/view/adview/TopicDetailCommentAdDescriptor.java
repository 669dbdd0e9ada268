package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * What TopicDetailCommentAdView shows: the ads of one place of a topic's comment list, tried in
 * order from startIndex (moveNext), the row's position, the page it is on (adType 0 the topic's
 * page, the primary channel; otherwise its comment page) and its dividers.
 */
public class TopicDetailCommentAdDescriptor implements BaseMarker {
    private ArrayList<AdEntity.Ad.Ads> adsList = new ArrayList<>();
    private int current;
    private int position;
    private int adType = 1;
    private boolean showDivider = true;
    private boolean showTopDivider;
    private boolean closable;

    public void setAds(ArrayList<AdEntity.Ad.Ads> ads) {
        this.adsList = ads == null ? new ArrayList<AdEntity.Ad.Ads>() : ads;
        this.current = 0;
    }

    public ArrayList<AdEntity.Ad.Ads> getAdsList() {
        return adsList;
    }

    /** The ad now tried, or null when the place's ads are used up. */
    public AdEntity.Ad.Ads getCurrentAds() {
        return current < adsList.size() ? adsList.get(current) : null;
    }

    public AdEntity.Ad.Ads getAd() {
        return getCurrentAds();
    }

    public AdEntity.Ad.Ads getAds() {
        return getCurrentAds();
    }

    /** The place's ads, for the aggregated platform's click report. */
    public ArrayList<AdEntity.Ad.Ads> getAdData() {
        return adsList;
    }

    /** The vendor slot of the ad now tried. */
    public String getPosId() {
        AdEntity.Ad.Ads ad = getCurrentAds();
        return ad == null ? "" : ad.getVendorPid();
    }

    public void moveNext() {
        current++;
    }

    public void setStartIndex(int startIndex) {
        this.current = startIndex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isPrimaryChannel() {
        return adType == 0;
    }

    public boolean isLineVisible() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setShowTopDivider(boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }
}
