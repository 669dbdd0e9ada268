package com.soltetia.cartoon.common.utils;

import android.graphics.drawable.Drawable;

/**
 * Drawable helpers: a Base64 image from the server made into a Drawable.
 */
public class DrawableUtils {
    /** Null when the text is empty or not a Base64 image. */
    public static Drawable toDrawable(String base64) {
        return ImageUtils.decodeDrawable(base64);
    }
}
