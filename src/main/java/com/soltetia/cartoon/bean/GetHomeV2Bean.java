/*
 * Models one home page as a tree. At the top level sit lists of Banner, Menu (used twice, for
 * menus and vipMenus), Notice and Sections, plus one BannerAd and a layoutType int. Each Sections
 * entry carries an id, a type int and five slots for different section beans; nothing here ties
 * type to a slot, so callers choose which slot to read. Every nested class is static and
 * Serializable with its own version tag, so the whole page can be serialized as one object graph.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * One home page (public/getHome?type=): banners, menus, notices and sections.
 */
public class GetHomeV2Bean implements Serializable {
    /**
     * Fixed version tag for Java serialization of the outer class; each nested class declares its
     * own.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until set. The getter returns this list itself, not a copy.
     */
    private ArrayList<Banner> banners;
    /**
     * Kept apart from banners; this class never merges the ads into the banner list.
     */
    private BannerAd bannerAd;
    private ArrayList<Menu> menus;
    /**
     * Uses the same Menu type as menus, so an entry looks alike in either list. Which list is used
     * is left to callers.
     */
    private ArrayList<Menu> vipMenus;
    private ArrayList<Notice> notices;
    private ArrayList<Sections> sections;
    /**
     * Plain int code stored as given; an unset value reads 0.
     */
    private int layoutType;

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    public ArrayList<Menu> getVipMenus() {
        return vipMenus;
    }

    public void setVipMenus(ArrayList<Menu> vipMenus) {
        this.vipMenus = vipMenus;
    }

    public ArrayList<Notice> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<Notice> notices) {
        this.notices = notices;
    }

    public ArrayList<Sections> getSections() {
        return sections;
    }

    public void setSections(ArrayList<Sections> sections) {
        this.sections = sections;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * One banner entry. It holds target fields (mangaId, routeUrl, routeParams) and ad fields
     * (adType, adId, adName) in one type, and nothing here says which group is filled.
     */
    public static class Banner implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Plain int. An unset value reads 0, so 0 cannot tell an absent id from a real id of 0.
         */
        private int mangaId;
        private String imageUrl;
        private String title;
        private String routeUrl;
        /**
         * Kept as one string beside routeUrl; this class does not parse it.
         */
        private String routeParams;
        private int adType;
        private String adId;
        private String adName;
        /**
         * Plain int with no unit given in this class; an unset value reads 0.
         */
        private int interval;

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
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

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }

    /**
     * Pairs a position array with a list of ad beans. Nothing here checks that they have the same
     * length, or that the positions fall inside the banner list, so code that pairs them must
     * check bounds itself.
     */
    public static class BannerAd implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Stored and returned as the same array, not a copy, so changing an element through the
         * getter changes the bean.
         */
        private int[] adIndexPosition;
        private ArrayList<BannerItemAdBean> ads;

        public int[] getAdIndexPosition() {
            return adIndexPosition;
        }

        public void setAdIndexPosition(int[] adIndexPosition) {
            this.adIndexPosition = adIndexPosition;
        }

        public ArrayList<BannerItemAdBean> getAds() {
            return ads;
        }

        public void setAds(ArrayList<BannerItemAdBean> ads) {
            this.ads = ads;
        }
    }

    /**
     * One menu entry with two possible targets: browserUrl, and routeUrl with routeParams.
     * skipType is an int stored beside them, and this class does not choose between the targets.
     */
    public static class Menu implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String icon;
        /**
         * Plain int code; an unset value reads 0.
         */
        private int skipType;
        private String browserUrl;
        private String routeUrl;
        private String routeParams;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getBrowserUrl() {
            return browserUrl;
        }

        public void setBrowserUrl(String browserUrl) {
            this.browserUrl = browserUrl;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }
    }

    /**
     * Only a title string and a url string, both null until set.
     */
    public static class Notice implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One section: an id, a type and five section slots, each null until set. Nothing here
     * enforces that only one slot is filled.
     */
    public static class Sections implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        /**
         * Stored as given; no code in this class maps a type value to one of the slots.
         */
        private int type;
        private ModularMangaSectionBean mangaSection;
        private ModularTopicSectionBean topicSection;
        private ModularRankSectionBean rankSection;
        /**
         * The field is booklistSection, with a lower-case l, so its accessors are
         * getBooklistSection and setBooklistSection, while its type is ModularBookListSectionBean.
         */
        private ModularBookListSectionBean booklistSection;
        private ModularBookSectionBean bookSection;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ModularMangaSectionBean getMangaSection() {
            return mangaSection;
        }

        public void setMangaSection(ModularMangaSectionBean mangaSection) {
            this.mangaSection = mangaSection;
        }

        public ModularTopicSectionBean getTopicSection() {
            return topicSection;
        }

        public void setTopicSection(ModularTopicSectionBean topicSection) {
            this.topicSection = topicSection;
        }

        public ModularRankSectionBean getRankSection() {
            return rankSection;
        }

        public void setRankSection(ModularRankSectionBean rankSection) {
            this.rankSection = rankSection;
        }

        public ModularBookListSectionBean getBooklistSection() {
            return booklistSection;
        }

        public void setBooklistSection(ModularBookListSectionBean booklistSection) {
            this.booklistSection = booklistSection;
        }

        public ModularBookSectionBean getBookSection() {
            return bookSection;
        }

        public void setBookSection(ModularBookSectionBean bookSection) {
            this.bookSection = bookSection;
        }
    }
}
