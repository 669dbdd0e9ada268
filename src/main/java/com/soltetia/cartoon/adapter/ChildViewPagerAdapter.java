/*
 * Serves a fixed list of page views to a ViewPager, copying the caller's list into its own and
 * caching its size as the page count. destroyItem does nothing, so pages are added to the
 * container once and stay there. instantiateItem therefore checks whether the view is already a
 * child before adding it.
 */
package com.soltetia.cartoon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ChildViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Page count cached in the constructor or in setViews; getCount returns it without reading the
     * list again.
     */
    private int count;

    public ChildViewPagerAdapter() {
        this.count = views == null ? 0 : views.size();
    }

    public ChildViewPagerAdapter(ArrayList<View> views) {
        if (this.views == null) {
            return;
        }
        this.views.clear();
        this.views.addAll(views);
        count = views == null ? 0 : views.size();
    }

    /**
     * Replaces the pages with a copy of the given list. The ViewPager sees the new count only
     * after notifyDataSetChanged is called on this adapter.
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
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        boolean contains = false;
        // only add the page view if it is not attached to the container yet
        for (int i = 0; i < container.getChildCount(); i++) {
            if (views.get(position).equals(container.getChildAt(i))) {
                contains = true;
            }
        }
        if (!contains) {
            container.addView(views.get(position));
        }
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
