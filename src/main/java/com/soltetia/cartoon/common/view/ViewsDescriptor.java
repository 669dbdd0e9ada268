/*
 * Holds a list of titles and a list of views as two separate references, with no link or length
 * check between them. Unlike TitledViewsDescriptor, it has no current page.
 */
package com.soltetia.cartoon.common.view;

import android.view.View;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

public class ViewsDescriptor implements BaseMarker {
    private ArrayList<String> titles;
    private ArrayList<View> views;

    public ArrayList<View> getViews() {
        return views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> texts) {
        this.titles = texts;
    }
}
