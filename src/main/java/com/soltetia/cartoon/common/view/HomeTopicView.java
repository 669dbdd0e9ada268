package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeActivityThemeEntity;

import java.util.ArrayList;

/**
 * A topic theme of the home feed: its title over its items' titles.
 */
public class HomeTopicView extends BaseCustomRlView {
    private HomeTopicDescriptor descriptor;
    private TextView titleView;
    private boolean first;

    public HomeTopicView(Context context) {
        super(context);
    }

    public HomeTopicView(Context context, AttributeSet attrs) {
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

    @Override
    public BaseMarker getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        this.descriptor = (HomeTopicDescriptor) descriptor;
    }

    /** The first theme of the feed has no space above it. */
    public void setIsFirst(boolean first) {
        this.first = first;
        setPadding(0, first ? 0 : 10, 0, 0);
    }

    public void refresh() {
        if (descriptor == null) {
            return;
        }
        titleView.setText(descriptor.getTopicTheme() == null ? "" : descriptor.getTopicTheme().getTitle() + "\n" + titles(descriptor.getTopicTheme().getItems()));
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
