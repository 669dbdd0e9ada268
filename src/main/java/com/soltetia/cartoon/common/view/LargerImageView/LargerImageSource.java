/*
 * Wraps one bitmap behind a private constructor, so sources are made only through fromBitmap;
 * LargerImageView.setImage reads the bitmap back and shows it.
 */
package com.soltetia.cartoon.common.view.LargerImageView;

import android.graphics.Bitmap;

/**
 * A picture LargerImageView shows: a decoded bitmap.
 */
public class LargerImageSource {
    private final Bitmap bitmap;

    private LargerImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static LargerImageSource fromBitmap(Bitmap bitmap) {
        return new LargerImageSource(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
