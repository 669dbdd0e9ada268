/*
 * Pager adapter for the manga detail page that serves a list of ready-made views; each page object
 * is the view itself, so isViewFromObject compares identity. instantiateItem detaches a view from
 * any former parent before adding it, so the same views can be shown again. Section and intro
 * views are refreshed each time they are instantiated. setNeedClear makes the next instantiateItem
 * empty the container first, and the flag then resets.
 */
package com.soltetia.cartoon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.DIntroView;
import com.soltetia.cartoon.common.view.DSectionView;
import com.soltetia.cartoon.common.view.MangaDetailCommentView;

import java.util.ArrayList;

/**
 * 类描述：漫画详情页viewPager
 */

public class DetailPagerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<View>();
    private boolean needClear = false;

    public void setViews(ArrayList<View> list) {
        if (views == null) {
            return;
        }
        // The list is refilled in place, so a list returned earlier by getViews sees the new
        // contents; a null argument would fail in addAll.
        views.clear();
        views.addAll(list);
    }

    public ArrayList<View> getViews() {
        return views;
    }

    /**
     * 是否需要清空ViewPager缓存的View
     *
     * @param needClear
     */
    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages.
        return StringUtils.isEmptyList(views) ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // The view is looked up by position in the list, not taken from the object argument.
        view.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One-shot clear: only the first instantiateItem after setNeedClear(true) empties the
        // container.
        if (needClear) {
            container.removeAllViews();
            needClear = false;
        }
        // 解决报错“The specified child already has a parent. You must call
        // removeView......”
        if (views.get(position).getParent() == null) {
            // An unattached view is inserted at index 0; one still held by another parent is
            // removed from it and appended at the end.
            container.addView(views.get(position), 0);
        } else {
            ((ViewGroup) views.get(position).getParent()).removeView(views
                    .get(position));
            container.addView(views.get(position));
        }

        // Section and intro pages reload their content each time the pager instantiates them.
        if (views.get(position) instanceof DSectionView) {
            ((DSectionView) views.get(position)).refreshSections();
        } else if (views.get(position) instanceof DIntroView) {
            ((DIntroView) views.get(position)).refreshIntro();
        } else if (views.get(position) instanceof MangaDetailCommentView) {
        }
        return views.get(position);
    }

}
