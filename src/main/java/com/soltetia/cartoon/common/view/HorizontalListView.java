/*
 * Lays out every adapter view at once in one horizontal LinearLayout inside this scroll view, with
 * no recycling. fill clears the row and asks the adapter for each position anew, both when an
 * adapter is set and whenever the adapter reports a change. Each child gets its own click listener
 * that forwards its position and item id to the AdapterView.OnItemClickListener. onTouchEvent
 * turns touch actions into start/stop and scroll-state callbacks and may stop the parent from
 * intercepting. It then lets HorizontalScrollView scroll as usual.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A one-row list that scrolls sideways: the adapter's views side by side in a horizontal scroll
 * view. It tells an OnItemSelectedListener when a drag starts and stops (so outer pages can hold
 * still) and an OnScrollStateChangedListener of the scroll state.
 */
public class HorizontalListView extends HorizontalScrollView {

    public interface OnItemSelectedListener {
        void onStartScroll();

        void onStopScroll();
    }

    public interface OnScrollStateChangedListener {
        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }

    /**
     * The only child of this scroll view; its wrap_content width lets it grow past the view's own
     * width, which is what makes the row scroll.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    /**
     * The observer registered on the current adapter, or null when no adapter is set.
     */
    private android.database.DataSetObserver dataSetObserver;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnItemSelectedListener onItemSelectedListener;
    private OnScrollStateChangedListener onScrollStateChangedListener;
    private boolean needDisallowFatherIntercept;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregister from the old adapter before switching; otherwise its later changes would
        // still call fill and overwrite the new adapter's views.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            dataSetObserver = null;
        }
        this.adapter = adapter;
        // Fills once now, because the observer added below only reacts to later changes; a null
        // adapter leaves the row empty.
        fill();
        if (adapter != null) {
            dataSetObserver = new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    fill();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.onScrollStateChangedListener = listener;
    }

    /** When set, a touch keeps the parents from taking the drag over. */
    public void setNeedDisallowFatherIntercept(boolean needDisallowFatherIntercept) {
        this.needDisallowFatherIntercept = needDisallowFatherIntercept;
    }

    public void setIOnTouchListener(OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    public int getCurrentX() {
        return getScrollX();
    }

    public void scrollToX(int x) {
        scrollTo(x, 0);
    }

    private void fill() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter builds a fresh view for each position on
            // every fill, one view per item.
            View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The parent argument is null, so listeners must not rely on the
                        // AdapterView parameter; position is the final copy captured for this
                        // child.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(child);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // While a touch is in progress the parent may not intercept; UP and CANCEL pass false and
        // hand interception back.
        if (needDisallowFatherIntercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // DOWN and every MOVE report onStartScroll and TOUCH_SCROLL again, so listeners get
        // repeated calls during one drag. FLING is never sent by this class.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onStartScroll();
            }
            if (onScrollStateChangedListener != null) {
                onScrollStateChangedListener.onScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onStopScroll();
            }
            if (onScrollStateChangedListener != null) {
                onScrollStateChangedListener.onScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            }
        }
        // Scrolling itself is left to HorizontalScrollView; the callbacks above do not consume the
        // event.
        return super.onTouchEvent(ev);
    }
}
