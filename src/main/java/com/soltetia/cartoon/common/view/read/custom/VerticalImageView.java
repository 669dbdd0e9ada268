package com.soltetia.cartoon.common.view.read.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture of the vertical reader; the controller keeps a pool of them for preloading. */
public class VerticalImageView extends ImageView {

    public VerticalImageView(Context context) {
        super(context);
    }

    public VerticalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
