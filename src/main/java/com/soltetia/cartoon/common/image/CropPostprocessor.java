/*
 * A Fresco postprocessor that cuts one fixed rectangle, given as left, top, width and height in
 * source pixels, out of each decoded bitmap.
 */
package com.soltetia.cartoon.common.image;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * 后处理，切图
 */

public class CropPostprocessor extends BasePostprocessor {

    private int sourceWidth;

    private int sourceHeight;

    private int left;

    private int top;

    private int width;

    private int height;

    /**
     * The values go to createBitmap unchanged and are not clamped here, so the rectangle has to
     * lie inside the source bitmap.
     */
    public CropPostprocessor(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap,
                                              PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> bitmap =
                bitmapFactory.createBitmap(sourceBitmap,
                        this.left,
                        this.top,
                        this.width,
                        this.height);

        // cloneOrNull gives the caller its own reference and the finally block closes the local
        // one, so the bitmap lives on only through the returned reference.
        try {
            return CloseableReference.cloneOrNull(bitmap);
        } finally {
            CloseableReference.closeSafely(bitmap);
        }
    }

    @Override
    public String getName() {
        // Every instance returns this same name, whatever its rectangle.
        return "cutProcessPostprocessor";
    }
}
