/*
 * A vertical layout of a fixed-height title row above a ViewPager that fills the rest. build turns
 * the descriptor's titles into equal-width tappable TextViews and its views into pager pages, then
 * opens the selected page. A tap on a title sets the pager's item, and every page selection from
 * the pager marks the matching title and tells the PageScrollListener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Pages under a row of titles: tapping a title or swiping shows its page. The pages and titles
 * come from a ClassifyDescriptor.
 */
public class ClassifyView extends LinearLayout {

    /** Hears a title chosen; a caller overrides the one of the two names it uses. */
    public abstract static class HeadSelectListener {
        public void onHeadSelect(int position) {
        }

        /**
         * Forwards to onHeadSelect, so overriding either name hears the same call.
         */
        public void onHeadSelected(int position) {
            onHeadSelect(position);
        }
    }

    /** Hears the page shown; a caller overrides the one of the two names it uses. */
    public abstract static class PageScrollListener {
        public void onPageSelected(int position) {
        }

        /**
         * The pager's onPageSelected calls this, on selection rather than when scrolling settles,
         * and it forwards to onPageSelected.
         */
        public void onPageScrollIdle(int position) {
            onPageSelected(position);
        }
    }

    private ClassifyDescriptor descriptor;
    private final LinearLayout titleRow;
    private final ViewPager pager;
    private PageScrollListener pageListener;

    public ClassifyView(Context context) {
        this(context, null);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleRow = new LinearLayout(context);
        // The title row is 44dp tall; the pager's zero height with weight 1 takes all the height
        // left.
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        pager = new ViewPager(context);
        // ViewPager saves and restores its current page by view id, so it needs an id of its own.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTitle(position);
                if (pageListener != null) {
                    pageListener.onPageScrollIdle(position);
                }
            }
        });
    }

    public ClassifyDescriptor getDescriptor() {
        if (descriptor == null) {
            descriptor = new ClassifyDescriptor();
        }
        return descriptor;
    }

    public void setDescriptor(ClassifyDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setOnPageSelectedListener(PageScrollListener listener) {
        this.pageListener = listener;
    }

    public int getCurSelect() {
        return pager.getCurrentItem();
    }

    /** Shows the descriptor's titles and pages, on its selected page. */
    public void build() {
        // Null lists become empty ones, so build with an untouched descriptor shows no titles and
        // no pages.
        final ArrayList<View> views = getDescriptor().getViews() == null ? new ArrayList<View>() : getDescriptor().getViews();
        ArrayList<String> titles = getDescriptor().getTitles() == null ? new ArrayList<String>() : getDescriptor().getTitles();
        titleRow.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(titles.get(i));
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            titleRow.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // A new adapter on every build; the pages are the caller's own View objects, added on
        // instantiateItem and removed on destroyItem, so a page view must have no other parent
        // when the pager adds it.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getDescriptor().getSelectedIndex());
        // Marked directly too, since the pager may report no selection when the item does not
        // change.
        markTitle(getDescriptor().getSelectedIndex());
    }

    private void markTitle(int position) {
        for (int i = 0; i < titleRow.getChildCount(); i++) {
            // Exactly one title is selected when position is within range; with 3 titles and
            // position 5 none is.
            titleRow.getChildAt(i).setSelected(i == position);
        }
    }
}
