package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.entity.HomeActivityThemeEntity;

import java.util.ArrayList;

/**
 * A theme of the home feed shown as lines of titles (the type, topic and activity themes).
 */
public abstract class HomeTitlesView extends BaseCustomRlView {
    protected TextView titleView;
    private boolean first;

    public HomeTitlesView(Context context) {
        super(context);
    }

    public HomeTitlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void onInit(Context context) {
        titleView = new TextView(context);
        addView(titleView);
    }

    /** The first theme of the feed has no space above it. */
    public void setIsFirst(boolean first) {
        this.first = first;
        setPadding(0, first ? 0 : 10, 0, 0);
    }

    /** The items' titles, one a line. */
    static String titles(ArrayList<HomeActivityThemeEntity.Item> items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (HomeActivityThemeEntity.Item item : items) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(item.getTitle());
            }
        }
        return builder.toString();
    }
}
