package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pull-to-refresh header of a home page. It tells its callback when a pull starts and when it
 * is let go, so the home title bar can hide and come back.
 */
public class HRefreshHeaderView extends FrameLayout {
    private HeaderCallback mOffsetCallback;

    public HRefreshHeaderView(Context context) {
        super(context);
    }

    public HRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOffsetCallback(HeaderCallback callback) {
        this.mOffsetCallback = callback;
    }

    public void onPrepare() {
        if (mOffsetCallback != null) {
            mOffsetCallback.onPull();
        }
    }

    public void onComplete() {
        if (mOffsetCallback != null) {
            mOffsetCallback.onRelease();
        }
    }

    public interface HeaderCallback {
        void onPull();

        void onRelease();
    }
}
