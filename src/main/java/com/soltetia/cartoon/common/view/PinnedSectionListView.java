package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The history list of the bookshelf: a ListView whose adapter says which rows are section headers
 * (the date titles between the history items).
 */
public class PinnedSectionListView extends ListView {

    /** The adapter of a PinnedSectionListView: whether a row's view type is a section header. */
    public interface PinnedSection {
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
