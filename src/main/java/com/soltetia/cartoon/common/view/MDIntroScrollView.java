/*
 * Reports every vertical scroll change of this ScrollView to its one IntroScrollListener, if set.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling introduction of a manga's detail page; tells its listener how far it has scrolled.
 */
public class MDIntroScrollView extends ScrollView {
    private IntroScrollListener introListener;

    public MDIntroScrollView(Context context) {
        super(context);
    }

    public MDIntroScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntroListener(IntroScrollListener introListener) {
        this.introListener = introListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first; the listener then gets only the new top offset t in pixels,
        // not the change or the horizontal position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (introListener != null) {
            introListener.onIntroScroll(t);
        }
    }

    public interface IntroScrollListener {
        void onIntroScroll(int scrollY);
    }
}
