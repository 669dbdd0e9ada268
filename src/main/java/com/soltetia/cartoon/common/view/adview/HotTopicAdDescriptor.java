package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * What HotTopicAdView shows: the ads of one place of a post list, tried in order (moveToNext),
 * the place's position, the list it stands in (source) and how the post-styled cell is drawn.
 */
public class HotTopicAdDescriptor implements BaseMarker {
    private ArrayList<AdEntity.Ad.Ads> adList = new ArrayList<>();
    private int index;
    private int position;
    private int style;
    private int mode;
    /** The list the ad stands in: 1 a circle's posts, 2 the hot posts. */
    private int source = 1;
    private String adPlatform;
    private boolean showImage = true;
    private boolean showComment = true;
    private boolean showPraise;
    private boolean showDivider = true;
    private boolean showSource;
    private boolean hot;
    private boolean support;
    private boolean wonderful;

    public void setData(ArrayList<AdEntity.Ad.Ads> ads) {
        this.adList = ads == null ? new ArrayList<AdEntity.Ad.Ads>() : ads;
        this.index = 0;
    }

    public ArrayList<AdEntity.Ad.Ads> getAdList() {
        return adList;
    }

    /** The ad now tried, or null when the list is used up. */
    public AdEntity.Ad.Ads getCurrentAd() {
        return index < adList.size() ? adList.get(index) : null;
    }

    public AdEntity.Ad.Ads getAds() {
        return getCurrentAd();
    }

    public void moveToNext() {
        index++;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    public void setShowPraise(boolean showPraise) {
        this.showPraise = showPraise;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public boolean isShowSource() {
        return showSource;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isSupport() {
        return support;
    }

    public boolean isWonderful() {
        return wonderful;
    }
}
