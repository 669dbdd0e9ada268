/*
 * Pages through a list of prebuilt views for the detail screen, where each view object serves as
 * its own page key. setViews replaces the list's contents in place. instantiateItem attaches the
 * page's view to the container, first detaching it from any earlier parent. It then refreshes a
 * section view or updates an intro view.
 */
package com.soltetia.cartoon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.TxtDIntroView;
import com.soltetia.cartoon.common.view.TxtDSectionView;
import com.soltetia.cartoon.common.view.TxtDetailCommentView;

import java.util.ArrayList;

/**
 * 详情页ViewPager适配器
 */
public class TxtDetailPagerAdapter extends PagerAdapter {

    private ArrayList<View> views = new ArrayList<>();

    /**
     * One-shot flag: the next instantiateItem call empties the whole container and then clears
     * this flag.
     */
    private boolean clearOnNextInstantiate = false;

    public void setViews(ArrayList<View> views) {
        if (this.views == null) {
            return;
        }
        this.views.clear();
        // Copies into the existing list rather than keeping the caller's list, so later changes to
        // the argument do not reach the pager.
        this.views.addAll(views);
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public void setClearOnNextInstantiate(boolean clearOnNextInstantiate) {
        this.clearOnNextInstantiate = clearOnNextInstantiate;
    }

    @Override
    public int getCount() {
        return StringUtils.isEmptyList(views) ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (clearOnNextInstantiate) {
            container.removeAllViews();
            clearOnNextInstantiate = false;
        }
        // A view can have only one parent, so a view still attached elsewhere is removed from
        // there before it is appended here. A view with no parent is inserted at index 0.
        if (views.get(position).getParent() == null) {
            container.addView(views.get(position), 0);
        } else {
            ((ViewGroup) views.get(position).getParent()).removeView(views.get(position));
            container.addView(views.get(position));
        }
        if (views.get(position) instanceof TxtDSectionView) {
            ((TxtDSectionView) views.get(position)).refresh();
        } else if (views.get(position) instanceof TxtDIntroView) {
            ((TxtDIntroView) views.get(position)).updateView();
        } else if (views.get(position) instanceof TxtDetailCommentView) {
            // 评论页不做处理
        }
        return views.get(position);
    }

}
