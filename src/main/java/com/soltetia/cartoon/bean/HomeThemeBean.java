/*
 * Holds one home theme: an id, a type code, a refresh flag and five theme slots, each typed to a
 * different class. Every slot has its own getter and setter, and the bean never chooses among
 * them. A reader therefore switches on getType() and then calls the matching getter. Each slot
 * stays null unless set, and setting one slot does not clear any other.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.HomeMangaThemeEntity;
import com.soltetia.cartoon.entity.HomeRankThemeEntity;
import com.soltetia.cartoon.entity.HomeThemeEntity.HomeTopicThemeEntity;
import com.soltetia.cartoon.entity.HomeThemeEntity.HomeTypeThemeEntity;

import java.io.Serializable;

/**
 * One theme of public/getHome: its type says which of the themes it carries
 * (1, 6, 7, 8 manga; 2 topic; 3 type; 4 activity; 5 ranking). allowRefresh 1: "change a batch".
 */
public class HomeThemeBean implements Serializable {
    /**
     * The fixed ID keeps serialized copies loadable after compatible field changes. For a non-null
     * slot to be written, its type must also be Serializable.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int type;
    /**
     * allowRefresh is an int that reads 0 when unset. Values other than the documented one are
     * stored without complaint.
     */
    private int allowRefresh;
    /**
     * Setting one slot leaves the others as they are, so a bean filled that way can hold more than
     * one theme at once.
     */
    private HomeMangaThemeEntity mangaTheme;
    private HomeRankThemeEntity rankTheme;
    private HomeTopicThemeEntity topicTheme;
    private HomeTypeThemeEntity typeTheme;
    private HomeActivityThemeBean activityTheme;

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

    public HomeActivityThemeBean getActivityTheme() {
        return activityTheme;
    }

    public void setActivityTheme(HomeActivityThemeBean activityTheme) {
        this.activityTheme = activityTheme;
    }
}
