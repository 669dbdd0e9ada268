/*
 * Shows a home activity theme's item titles in the title view it inherits, built by the inherited
 * titles helper.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * An activity theme of the home feed: its items' titles.
 */
public class HomeActivityView extends HomeTitlesView {
    private HomeActivityDescriptor descriptor;

    public HomeActivityView(Context context) {
        super(context);
    }

    public HomeActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseMarker getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Any other BaseMarker fails this cast with ClassCastException.
        this.descriptor = (HomeActivityDescriptor) descriptor;
    }

    public void refresh() {
        if (descriptor == null) {
            return;
        }
        // A missing theme clears the text rather than keeping the previous titles.
        titleView.setText(descriptor.getActivityTheme() == null ? "" : titles(descriptor.getActivityTheme().getItems()));
    }
}
