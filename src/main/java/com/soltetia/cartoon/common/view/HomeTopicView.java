/*
 * Shows a topic theme as a single text. HomeTitlesView creates titleView, setDescriptor stores a
 * HomeTopicDescriptor, and refresh writes the text from it.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * A topic theme of the home feed: its title over its items' titles.
 */
public class HomeTopicView extends HomeTitlesView {
    private HomeTopicDescriptor descriptor;

    public HomeTopicView(Context context) {
        super(context);
    }

    public HomeTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseMarker getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        this.descriptor = (HomeTopicDescriptor) descriptor;
    }

    public void refresh() {
        if (descriptor == null) {
            return;
        }
        // A null theme clears the text. Otherwise the title takes the first line and titles() adds
        // one line per item, so title T with items A and B gives T, A and B on three lines. With
        // no items, the title is followed by an empty line.
        titleView.setText(descriptor.getTopicTheme() == null ? "" : descriptor.getTopicTheme().getTitle() + "\n" + titles(descriptor.getTopicTheme().getItems()));
    }
}
