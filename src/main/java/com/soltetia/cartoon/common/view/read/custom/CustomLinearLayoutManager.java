package com.soltetia.cartoon.common.view.read.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical reader's layout manager: a LinearLayoutManager whose scrolling can be switched off
 * while the list is zoomed or pinched (the zoomed list moves by translation instead).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
