/*
 * Passes the start and end of each touch on the pager to an AdsTouchListener, then lets the
 * ViewPager handle the event as usual. A down reports onTouchDown(true), an up or a cancel reports
 * onTouchUp(true), and with no listener set it behaves like a plain ViewPager.
 */
package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells a listener when it is touched and let go (the home ads stop and resume
 * their auto-play with it).
 */
public class AdsViewPager extends ViewPager {
    private AdsTouchListener mIsOnTouch;

    public AdsViewPager(Context context) {
        super(context);
    }

    public AdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIsOnTouch(AdsTouchListener listener) {
        this.mIsOnTouch = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsOnTouch != null) {
            // The masked action ignores the pointer index, so a second finger's pointer-down or
            // pointer-up matches neither branch; only the first finger down and the last finger up
            // are reported.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mIsOnTouch.onTouchDown(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mIsOnTouch.onTouchUp(true);
            }
        }
        // The listener runs before super and cannot consume the event, because the pager's own
        // result is returned.
        return super.dispatchTouchEvent(ev);
    }

    public interface AdsTouchListener {
        void onTouchDown(boolean isViewPager);

        void onTouchUp(boolean isViewPager);
    }
}
