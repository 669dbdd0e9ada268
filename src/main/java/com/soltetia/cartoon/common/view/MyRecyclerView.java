/*
 * A RecyclerView that reports the vertical finger movement between successive move events to an
 * OffsetCallback while still scrolling normally.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 添加滑动监听
 */

public class MyRecyclerView extends RecyclerView {

    public void setmOffsetCallback(OffsetCallback mOffsetCallback) {
        this.mOffsetCallback = mOffsetCallback;
    }

    private OffsetCallback mOffsetCallback;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    float lastY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = ev.getY();
                // A lastY of 0 marks a new gesture, so the first move only records a position and
                // reports nothing.
                if (lastY == 0) {
                    lastY = curY;
                    break;
                }
                // Downward movement is positive, so 200 to 185 reports -15; the cast truncates
                // toward zero.
                int offset = (int) (curY - lastY);
                lastY = curY;
                if (mOffsetCallback != null) {
                    mOffsetCallback.onOffset(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Resetting on up, cancel and outside makes the next gesture start over instead of
                // reporting a jump from the old position.
                lastY = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OffsetCallback {
        void onOffset(int offset);
    }
}
