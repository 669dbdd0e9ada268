/*
 * Holds what a home carousel needs: the pages' data as BannerItemEntity lists, the BannerCommView
 * pages built for them, the current position and a map of host containers. Items come from one of
 * three sources (a home banner, an ad bean or a topic section item), and each constructor fills a
 * different subset of fields, leaving the rest null or 0. The lists and position have plain
 * accessors. Only the container map is created with the object, and it grows only through
 * addContainer.
 */
package com.soltetia.cartoon.entity;

import android.view.ViewGroup;

import com.soltetia.cartoon.bean.BannerItemAdBean;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.bean.ModularTopicSectionBean;
import com.soltetia.cartoon.fragments.home.BannerCommView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The banner carousel of a home page (banner true), or a topic carousel (banner false). The pages
 * are built once and kept in listViews; the containers they were shown in are kept by time added.
 */
public class ModularBannerEntity extends HomeBaseEntity {
    /**
     * Null until set; the getter and setter hand over the same list object, so callers share it.
     */
    private ArrayList<BannerItemEntity> bannerEntities;
    /**
     * A second item list kept apart from bannerEntities; like it, null until set.
     */
    private ArrayList<BannerItemEntity> bannerEntitiesSurplus;
    private ArrayList<BannerCommView> listViews;
    /**
     * Created with the object so addContainer never meets null. LinkedHashMap keeps insertion
     * order: adding times 100 then 50 iterates 100 first, and putting 100 again replaces its
     * ViewGroup without moving it.
     */
    private LinkedHashMap<Long, ViewGroup> container = new LinkedHashMap<>();
    /**
     * The carousel's own position, separate from each item's position field; nothing here bounds
     * it to the size of any list.
     */
    private int position;
    private boolean banner;

    public ArrayList<BannerItemEntity> getBannerEntities() {
        return bannerEntities;
    }

    public void setBannerEntities(ArrayList<BannerItemEntity> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }

    public ArrayList<BannerItemEntity> getBannerEntitiesSurplus() {
        return bannerEntitiesSurplus;
    }

    public void setBannerEntitiesSurplus(ArrayList<BannerItemEntity> bannerEntitiesSurplus) {
        this.bannerEntitiesSurplus = bannerEntitiesSurplus;
    }

    public ArrayList<BannerCommView> getListViews() {
        return listViews;
    }

    public void setListViews(ArrayList<BannerCommView> listViews) {
        this.listViews = listViews;
    }

    /**
     * Returns the live map, so changes made through it affect this entity.
     */
    public LinkedHashMap<Long, ViewGroup> getContainer() {
        return container;
    }

    public void addContainer(long time, ViewGroup viewGroup) {
        container.put(time, viewGroup);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isBanner() {
        return banner;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    /**
     * One page of the carousel. title holds the image URL and position the manga (or book) id of a
     * banner; a topic page keeps its skip type in adType and, in the order jumpByAdType reads them,
     * its title in displayText, its target id in adId and its URL in adName.
     */
    public class BannerItemEntity {
        private String title;
        private String displayText;
        private int position;
        private String routeUrl;
        private String routeParams;
        private int adType;
        private String adId;
        private String adName;
        /**
         * Read from the banner only; ad and topic pages keep 0.
         */
        private int interval;
        private BannerItemAdBean ads;

        /**
         * BannerItemEntity is a non-static inner class, so every item holds its
         * ModularBannerEntity and is created as outer.new BannerItemEntity(...). This constructor
         * fills every field except ads, which stays null; a null banner throws.
         */
        public BannerItemEntity(GetHomeV2Bean.Banner banner) {
            this.title = banner.getImageUrl();
            this.displayText = banner.getTitle();
            this.position = banner.getMangaId();
            this.routeUrl = banner.getRouteUrl();
            this.routeParams = banner.getRouteParams();
            this.adType = banner.getAdType();
            this.adId = banner.getAdId();
            this.adName = banner.getAdName();
            this.interval = banner.getInterval();
        }

        /**
         * An ad page keeps only the bean: title, displayText and the other strings stay null, and
         * position, adType and interval stay 0, so getTitle returns null for it.
         */
        public BannerItemEntity(BannerItemAdBean ads) {
            this.ads = ads;
        }

        /**
         * position, interval and ads are not set, so a topic page reports position 0 and interval
         * 0 whatever its target.
         */
        public BannerItemEntity(ModularTopicSectionBean.TopicSectionItem item) {
            this.title = item.getImageUrl();
            this.routeUrl = item.getRouteUrl();
            this.routeParams = item.getRouteParams();
            this.adType = item.getSkipType();
            this.displayText = item.getTitle();
            this.adId = item.getSkipId();
            this.adName = item.getSkipUrl();
        }

        public String getTitle() {
            return title;
        }

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public int getPosition() {
            return position;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public int getAdType() {
            return adType;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdName() {
            return adName;
        }

        public int getInterval() {
            return interval;
        }

        public BannerItemAdBean getAds() {
            return ads;
        }
    }
}
