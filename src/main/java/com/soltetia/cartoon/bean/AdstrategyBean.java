/*
 * Groups the ad strategies of several screens under one object: the detail screen has a
 * MangaDetailAdBean, search has the nested Adstrategy, and the three post screens reuse
 * ComicListAdBean. A screen whose part is absent from the source gets null from its getter.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.AdEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ad strategy of a screen (public/getMultiAdsStrategy, by viewName): each screen reads its
 * own part; a strategy names the list positions that get ads and the ads tried at each (the post
 * screens' parts have the shape of a list response's ads, ComicListAdBean).
 */
public class AdstrategyBean implements Serializable {
    private MangaDetailAdBean detailAd;
    private Adstrategy searchAd;
    private ComicListAdBean clubPostListAd;
    private ComicListAdBean clubPostDetailAd;
    private ComicListAdBean clubPostCommentDetailAd;

    /**
     * Adstrategy has the same shape as ComicListAdBean, except that each entry of ads is an Ad
     * wrapper holding its own list of AdEntity.Ad.Ads rather than a single AdEntity.Ad.
     */
    public static class Adstrategy implements Serializable {
        /**
         * The positions array and the ads list are stored independently, and nothing here keeps
         * their lengths equal.
         */
        private int[] adIndexPosition;
        /**
         * refreshIfReappear is an int stored unchanged and 0 until set.
         */
        private int refreshIfReappear;
        private ArrayList<Ad> ads;

        /**
         * Wraps a list, so a single position can hold several ads.
         */
        public static class Ad implements Serializable {
            private ArrayList<AdEntity.Ad.Ads> ads;

            public ArrayList<AdEntity.Ad.Ads> getAds() {
                return ads;
            }

            public void setAds(ArrayList<AdEntity.Ad.Ads> ads) {
                this.ads = ads;
            }

        }

        /**
         * Returns the stored array itself, so changing its elements changes this strategy's
         * positions.
         */
        public int[] getAdIndexPosition() {
            return adIndexPosition;
        }

        public void setAdIndexPosition(int[] adIndexPosition) {
            this.adIndexPosition = adIndexPosition;
        }

        public int getRefreshIfReappear() {
            return refreshIfReappear;
        }

        public void setRefreshIfReappear(int refreshIfReappear) {
            this.refreshIfReappear = refreshIfReappear;
        }

        public ArrayList<Ad> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ad> ads) {
            this.ads = ads;
        }

    }

    public MangaDetailAdBean getDetailAd() {
        return detailAd;
    }

    public void setDetailAd(MangaDetailAdBean detailAd) {
        this.detailAd = detailAd;
    }

    public Adstrategy getSearchAd() {
        return searchAd;
    }

    public void setSearchAd(Adstrategy searchAd) {
        this.searchAd = searchAd;
    }

    public ComicListAdBean getClubPostListAd() {
        return clubPostListAd;
    }

    public void setClubPostListAd(ComicListAdBean clubPostListAd) {
        this.clubPostListAd = clubPostListAd;
    }

    public ComicListAdBean getClubPostDetailAd() {
        return clubPostDetailAd;
    }

    public void setClubPostDetailAd(ComicListAdBean clubPostDetailAd) {
        this.clubPostDetailAd = clubPostDetailAd;
    }

    public ComicListAdBean getClubPostCommentDetailAd() {
        return clubPostCommentDetailAd;
    }

    public void setClubPostCommentDetailAd(ComicListAdBean clubPostCommentDetailAd) {
        this.clubPostCommentDetailAd = clubPostCommentDetailAd;
    }

}
