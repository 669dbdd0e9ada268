package com.soltetia.cartoon.common.view.LargerImageView;

import android.graphics.Bitmap;

/**
 * The moderation screen's name for making a LargerImageView source from a bitmap.
 */
public class LargerImageUtils {

    public static LargerImageSource fromBitmap(Bitmap bitmap) {
        return LargerImageSource.fromBitmap(bitmap);
    }
}
