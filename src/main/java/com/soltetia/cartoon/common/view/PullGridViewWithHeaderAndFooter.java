package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The collect grid of the bookshelf. Its header and footer views go above and below it in its
 * parent; its refresh view is a bar with a text (tv_context) that the bookshelf places and fills.
 */
public class PullGridViewWithHeaderAndFooter extends GridView {
    private View refreshView;

    public PullGridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public PullGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getRefreshView() {
        if (refreshView == null) {
            LinearLayout bar = new LinearLayout(getContext());
            TextView text = new TextView(getContext());
            text.setId(com.kankan.manhua.R.id.tv_context);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            bar.addView(text);
            refreshView = bar;
        }
        return refreshView;
    }

    public void addHeaderView(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.addView(view, parent.indexOfChild(this));
        }
    }

    public void addFooterView(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.addView(view, parent.indexOfChild(this) + 1);
        }
    }
}
