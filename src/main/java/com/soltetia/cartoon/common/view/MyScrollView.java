package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The detail page's outer scroll view. It reports its scroll position, its layouts and how far it
 * has scrolled (the offset that fades the section tabs); it can be stopped while an inner list
 * scrolls (setStop) and hands scrolling over to inner lists once it stops at its bottom
 * (setCanScroll false), until an inner list gives it back at its top.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnLayoutListener {
        void onLayout(boolean changed, int left, int top, int right, int bottom);
    }

    public interface OffsetCallback {
        void onOffset(int offset);
    }

    private OnScrollListener onScrollListener;
    private OnLayoutListener mOnLayoutListener;
    private OffsetCallback mOffsetCallback;
    private boolean stop = false;
    private boolean canScroll = true;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setmOnLayoutListener(OnLayoutListener listener) {
        this.mOnLayoutListener = listener;
    }

    public void setmOffsetCallback(OffsetCallback callback) {
        this.mOffsetCallback = callback;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (stop || !canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (stop || !canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mOnLayoutListener != null) {
            mOnLayoutListener.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        if (mOffsetCallback != null) {
            mOffsetCallback.onOffset(t);
        }
        // At the bottom the inner pages take over the scrolling.
        if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
            canScroll = false;
        }
    }
}
