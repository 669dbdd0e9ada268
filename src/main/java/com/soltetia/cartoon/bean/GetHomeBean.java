/*
 * Groups a banner list and a theme list. Both are stored and returned as the same list objects,
 * and both are null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recommend home page (public/getHome): its banners and themes.
 */
public class GetHomeBean implements Serializable {
    /**
     * Fixed version tag, so Java serialization does not compute a new one whenever the class
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<HomeBannerBean> banners;
    private ArrayList<HomeThemeBean> themes;

    public ArrayList<HomeBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<HomeBannerBean> banners) {
        this.banners = banners;
    }

    public ArrayList<HomeThemeBean> getThemes() {
        return themes;
    }

    public void setThemes(ArrayList<HomeThemeBean> themes) {
        this.themes = themes;
    }
}
