package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The page image of the novel reader's rolling mode: keeps the bitmap it shows, so a recycled
 * row draws the next page into the same bitmap, and measures itself to the page's size.
 */
public class InterceptImageView extends ImageView {
    private Bitmap imageBitmap;
    private int imageWidth;
    private int imageHeight;

    public InterceptImageView(Context context) {
        super(context);
    }

    public InterceptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth > 0 && imageHeight > 0) {
            setMeasuredDimension(imageWidth, imageHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
