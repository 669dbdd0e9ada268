package com.soltetia.cartoon.common.view;

import android.view.View;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

/**
 * The tabs of a BookClassifyView: one title (and optional icon) per page view, and the page
 * selected first. The bookshelf sets its titles as labels.
 */
public class BookClassifyDescriptor implements BaseMarker {
    private ArrayList<String> titles;
    private ArrayList<Integer> titleIcons;
    private ArrayList<View> views;
    private int selectedIndex;

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public void setLabels(ArrayList<String> labels) {
        this.titles = labels;
    }

    public ArrayList<Integer> getTitleIcons() {
        return titleIcons;
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
