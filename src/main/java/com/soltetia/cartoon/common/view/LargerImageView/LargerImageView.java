package com.soltetia.cartoon.common.view.LargerImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A post's picture taller than the screen, shown at the view's width in full length (the post
 * detail scrolls it).
 */
public class LargerImageView extends ImageView {

    public LargerImageView(Context context) {
        super(context);
        init();
    }

    public LargerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
    }

    public void setImage(LargerImageSource source) {
        setImageBitmap(source == null ? null : source.getBitmap());
    }
}
