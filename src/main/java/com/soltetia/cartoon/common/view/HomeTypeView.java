/*
 * Shows a type theme's category titles, one per line, in the titleView that HomeTitlesView
 * creates; refresh reads them from the HomeTypeDescriptor stored by setDescriptor.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * A type theme of the home feed: the titles of the categories it links to.
 */
public class HomeTypeView extends HomeTitlesView {
    private HomeTypeDescriptor descriptor;

    public HomeTypeView(Context context) {
        super(context);
    }

    public HomeTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseMarker getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Any other BaseMarker kind makes this cast throw ClassCastException.
        this.descriptor = (HomeTypeDescriptor) descriptor;
    }

    public void refresh() {
        if (descriptor == null) {
            return;
        }
        // A null item list gives empty text, since titles() skips a null list.
        titleView.setText(titles(descriptor.getItems()));
    }
}
