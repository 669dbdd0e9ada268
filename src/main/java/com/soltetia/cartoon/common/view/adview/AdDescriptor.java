package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * What DetailCommentAdView shows in a comment list: the ads of the row (tried in order from
 * index), the row's position, whether it sits among the hot comments, and its lines (showLine:
 * compact, with a divider).
 */
public class AdDescriptor implements BaseMarker {
    private ArrayList<AdEntity.Ad.Ads> ads;
    private int index;
    private int position;
    private boolean showLine;
    private boolean hotComment;
    private boolean bidding;

    public ArrayList<AdEntity.Ad.Ads> getAds() {
        return ads;
    }

    public ArrayList<AdEntity.Ad.Ads> getAdList() {
        return ads;
    }

    public void setAds(ArrayList<AdEntity.Ad.Ads> ads) {
        this.ads = ads;
    }

    /** The ad now tried, or null when the row's ads are used up. */
    public AdEntity.Ad.Ads getCurrentAd() {
        return ads != null && index >= 0 && index < ads.size() ? ads.get(index) : null;
    }

    public void moveNext() {
        index++;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCurrentIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isCompact() {
        return showLine;
    }

    public boolean isHotComment() {
        return hotComment;
    }

    public void setHotComment(boolean hotComment) {
        this.hotComment = hotComment;
    }

    /** Whether the row's ads were asked of several platforms at once. */
    public boolean isBidding() {
        return bidding;
    }
}
