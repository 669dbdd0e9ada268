package com.soltetia.cartoon.common.impl;

/**
 * Told when the bitmap an image view is about to draw has been recycled.
 */
public interface BitmapRecycledListener {
    void onBitmapRecycled();
}
