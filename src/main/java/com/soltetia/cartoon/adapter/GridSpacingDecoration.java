/*
 * Adds even gaps between cells of a RecyclerView grid by giving each item offsets based on its
 * column, spanCount and spacing. With includeEdge, the outer edges also get spacing: for spanCount
 * 3 and spacing 12, the left/right offsets are 12/4, 8/8 and 4/12, and only the first row gets a
 * top gap.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view  , RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        int column = position % spanCount; // item column
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount)
                outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // Without edges, the outer sides get 0: for the same values the lefts are 0, 4 and 8
            // and the rights are 8, 4 and 0. Every row after the first gets a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
