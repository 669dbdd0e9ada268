package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.GetRankBean;

import java.util.ArrayList;

/**
 * An ad row of a ranking: the ranking's name (its tab title), the row's position, and the vendors
 * to try in order. The first one left is the current ad; a vendor that fails is skipped. The
 * leading run of integrated (platform) vendors is requested together.
 */
public class RankAdDescriptor implements BaseMarker {
    private String rankName;
    private int position;
    private ArrayList<GetRankBean.TopAd.Ad.Ads> ads = new ArrayList<>();

    public String getRankName() {
        return rankName;
    }

    public void setTitle(String rankName) {
        this.rankName = rankName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAds(ArrayList<GetRankBean.TopAd.Ad.Ads> ads) {
        this.ads = ads == null ? new ArrayList<GetRankBean.TopAd.Ad.Ads>() : new ArrayList<>(ads);
    }

    /** The ad shown now, or null when every vendor has been skipped. */
    public GetRankBean.TopAd.Ad.Ads getCurrentAd() {
        return ads.isEmpty() ? null : ads.get(0);
    }

    public GetRankBean.TopAd.Ad.Ads getAds() {
        return getCurrentAd();
    }

    public void skipAd(GetRankBean.TopAd.Ad.Ads ad) {
        ads.remove(ad);
    }

    public GetRankBean.TopAd.Ad.Ads nextAd() {
        if (!ads.isEmpty()) {
            ads.remove(0);
        }
        return getCurrentAd();
    }

    /** The integrated vendors at the head of the list. */
    public ArrayList<GetRankBean.TopAd.Ad.Ads> getIntegratedAds() {
        ArrayList<GetRankBean.TopAd.Ad.Ads> integrated = new ArrayList<>();
        for (GetRankBean.TopAd.Ad.Ads ad : ads) {
            if (ad.getIsIntergrated() != 1) {
                break;
            }
            integrated.add(ad);
        }
        return integrated;
    }
}
