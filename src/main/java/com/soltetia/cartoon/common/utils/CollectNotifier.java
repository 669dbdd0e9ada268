package com.soltetia.cartoon.common.utils;

import android.content.Context;

/** Tells the bookshelf that a manga was collected or uncollected (from the reader's last page). */
public class CollectNotifier {

    public static void notifyChanged(Context context) {
        ActivityHelper.notifyCollectChanged(context);
    }
}
