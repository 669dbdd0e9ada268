/*
 * Wraps one home feed theme: an id, an int type code, a refresh flag, and a slot for each kind of
 * theme (manga, rank, topic, type, activity). The bean constructor copies these from a
 * HomeThemeBean. It does not touch viewType or the transient show flag, which are set afterwards
 * through their setters. The nested topic and type classes both reuse HomeActivityThemeEntity.Item
 * for their entries.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HomeThemeBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One theme of the home feed, or one row of it in the recommend list (viewType: an
 * HRecommendAdapter.ITEM_TYPE ordinal).
 */
public class HomeThemeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int type;
    private int allowRefresh;
    private HomeMangaThemeEntity mangaTheme;
    private HomeRankThemeEntity rankTheme;
    private HomeTopicThemeEntity topicTheme;
    private HomeTypeThemeEntity typeTheme;
    private HomeActivityThemeEntity activityTheme;
    /**
     * Neither constructor fills this field, so it stays 0 until setViewType is called.
     */
    private int viewType;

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

    public int getAllowRefresh() {
        return allowRefresh;
    }

    public void setAllowRefresh(int allowRefresh) {
        this.allowRefresh = allowRefresh;
    }

    public HomeMangaThemeEntity getMangaTheme() {
        return mangaTheme;
    }

    public void setMangaTheme(HomeMangaThemeEntity mangaTheme) {
        this.mangaTheme = mangaTheme;
    }

    public HomeRankThemeEntity getRankTheme() {
        return rankTheme;
    }

    public void setRankTheme(HomeRankThemeEntity rankTheme) {
        this.rankTheme = rankTheme;
    }

    public HomeTopicThemeEntity getTopicTheme() {
        return topicTheme;
    }

    public void setTopicTheme(HomeTopicThemeEntity topicTheme) {
        this.topicTheme = topicTheme;
    }

    public HomeTypeThemeEntity getTypeTheme() {
        return typeTheme;
    }

    public void setTypeTheme(HomeTypeThemeEntity typeTheme) {
        this.typeTheme = typeTheme;
    }

    public HomeActivityThemeEntity getActivityTheme() {
        return activityTheme;
    }

    public void setActivityTheme(HomeActivityThemeEntity activityTheme) {
        this.activityTheme = activityTheme;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Transient, so Java serialization drops it and a deserialized theme has show false.
     */
    private transient boolean show;

    /**
     * Leaves every field at its Java default: id and codes 0, all theme slots null.
     */
    public HomeThemeEntity() {
    }

    /**
     * A null bean returns early and yields the same all-default object as the no-argument
     * constructor, rather than throwing.
     */
    public HomeThemeEntity(HomeThemeBean bean) {
        if (bean == null) {
            return;
        }
        id = bean.getId();
        type = bean.getType();
        allowRefresh = bean.getAllowRefresh();
        // The manga, rank, topic and type themes are assigned straight from the bean's getters, so
        // these fields hold whatever the bean returns, nulls included.
        mangaTheme = bean.getMangaTheme();
        rankTheme = bean.getRankTheme();
        topicTheme = bean.getTopicTheme();
        typeTheme = bean.getTypeTheme();
        // Only the activity theme is rebuilt, through the HomeActivityThemeEntity constructor, and
        // only when the bean has one; otherwise activityTheme stays null.
        if (bean.getActivityTheme() != null) {
            activityTheme = new HomeActivityThemeEntity(bean.getActivityTheme());
        }
    }

    public boolean isShow() {
        return show;
    }

    public void setIsShow(boolean show) {
        this.show = show;
    }

    /** A topic theme (type 2): its icon and title over its pictures. */
    public static class HomeTopicThemeEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String icon;
        private String title;
        /**
         * Null until setItems is called. The same item type serves the type theme, so both kinds
         * share one entry shape.
         */
        private ArrayList<HomeActivityThemeEntity.Item> items;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<HomeActivityThemeEntity.Item> getItems() {
            return items;
        }

        public void setItems(ArrayList<HomeActivityThemeEntity.Item> items) {
            this.items = items;
        }
    }

    /** A type theme (type 3): the categories it links to. */
    public static class HomeTypeThemeEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<HomeActivityThemeEntity.Item> items;

        public ArrayList<HomeActivityThemeEntity.Item> getItems() {
            return items;
        }

        public void setItems(ArrayList<HomeActivityThemeEntity.Item> items) {
            this.items = items;
        }
    }
}
