/*
 * Holds what a recommendation block is bound from: a title, subtitle and footer text, a list of
 * recommended manga entities, and two listeners. One listener is a HorizontalListView
 * item-selected listener and the other an MDIntroScrollView scroll listener. All members are plain
 * getters and setters with no checks.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.MangaRecommendEntity;

import java.util.ArrayList;

public class RecommendDescriptor implements BaseMarker {
    private String title;
    private String subtitle;
    private ArrayList<MangaRecommendEntity> recommends;
    /**
     * Stored as given and may be null. Nothing in this class calls either listener.
     */
    private HorizontalListView.OnItemSelectedListener scrollListener;
    private MDIntroScrollView.IntroScrollListener introListener;
    private String footer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<MangaRecommendEntity> getRecommends() {
        return recommends;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes by the caller are visible through
     * getRecommends.
     */
    public void setRecommends(ArrayList<MangaRecommendEntity> recommends) {
        this.recommends = recommends;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public HorizontalListView.OnItemSelectedListener getScrollListener() {
        return scrollListener;
    }

    public void setScrollListener(HorizontalListView.OnItemSelectedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public MDIntroScrollView.IntroScrollListener getIntroListener() {
        return introListener;
    }

    public void setIntroListener(MDIntroScrollView.IntroScrollListener introListener) {
        this.introListener = introListener;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
