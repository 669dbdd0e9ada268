/*
 * Pairs a list of titles with a list of views and remembers a current page index, which starts at
 * 0. The two lists are stored as separate references with no length check. Matching each title to
 * the view at the same index is up to the caller.
 */
package com.soltetia.cartoon.common.view;

import android.view.View;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

public class TitledViewsDescriptor implements BaseMarker {
    private ArrayList<String> titles;
    private ArrayList<View> views;
    private int currentPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> texts) {
        this.titles = texts;
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }
}
