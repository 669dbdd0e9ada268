package com.soltetia.cartoon.common.view;

import android.view.View;

import com.soltetia.cartoon.base.BaseMarker;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * Data holder for BaseViewPagerWithHeadView: the pages, their tab titles (one per page), the
 * share of the screen width the tab strip takes, the page shown first and the tab colours
 * (colour resource ids).
 */
public class ViewPagerDescriptor implements BaseMarker {
    private ArrayList<View> views;
    private ArrayList<String> titles;
    private float widthRatio = 1f;
    private int selectedIndex;
    private int selectedColor = R.color.color_main;
    private int unselectedColor = R.color.color_2;

    public ArrayList<View> getViews() {
        return views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }
}
