package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * The chapter grid of the detail page. Like MyListView it tells a GridItemListener when a
 * downward drag reaches its top (so the page scrolls again) and can be kept from scrolling; a
 * head view and a foot view are placed right above and below it in its parent.
 */
public class MangaDetailGridView extends GridView {

    public interface GridItemListener {
        void onTop();
    }

    private GridItemListener topListener;
    private boolean canScroll = true;
    private float lastY;

    public MangaDetailGridView(Context context) {
        super(context);
    }

    public MangaDetailGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MangaDetailGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmIOnTopListener(GridItemListener listener) {
        this.topListener = listener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void addHeadView(View view) {
        addBeside(view, 0);
    }

    public void addFootView(View view) {
        addBeside(view, 1);
    }

    private void addBeside(View view, int after) {
        if (view == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, parent.indexOfChild(this) + after);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            boolean down = ev.getY() > lastY;
            lastY = ev.getY();
            View first = getChildAt(0);
            if (down && topListener != null && getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0)) {
                topListener.onTop();
                canScroll = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
