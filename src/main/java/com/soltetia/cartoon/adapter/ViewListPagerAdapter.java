/*
 * Pages a list of views in a ViewPager, adding each view at instantiation and removing it on
 * destroy. Positions map to views modulo the page count. getItemPosition reports views no longer
 * in the list as gone, so a refresh after setViews rebuilds those pages.
 */
package com.soltetia.cartoon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<View>();
    private int count;

    public ViewListPagerAdapter() {
        this.count = views == null ? 0 : views.size();
    }

    public ViewListPagerAdapter(ArrayList<View> views) {
        if (this.views == null) {
            return;
        }
        this.views.clear();
        this.views.addAll(views);
        count = views == null ? 0 : views.size();
    }

    /**
     * Replaces the pages with a copy of the given list and caches its size as the count. Call
     * notifyDataSetChanged afterwards so the pager asks getItemPosition about its current pages.
     */
    public void setViews(ArrayList<View> views) {
        if (this.views == null) {
            return;
        }
        this.views.clear();
        this.views.addAll(views);
        count = views == null ? 0 : views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (this.views == null || object == null) {
            return POSITION_UNCHANGED;
        } else {
            View view = (View) object;
            if (view != null && this.views.contains(view)) {
                return super.getItemPosition(object);
            } else {
                return POSITION_NONE;
            }
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View)object;
        if (container != null) {
            container.removeView(v);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The index is position modulo count, so with 3 views position 4 shows view 1. This needs
        // count above zero. Each view is inserted at child index 0 of the container.
        container.addView(views.get(position % count), 0);
        return views.get(position % count);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
