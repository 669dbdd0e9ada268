package com.soltetia.cartoon.common.view.read.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture of the vertical reader; the controller keeps a pool of them for preloading. */
public class VerticalImageView extends ImageView {
    /** Whether a picture load was started for it, and whether its picture is on screen. */
    private boolean load;
    private boolean imageShown;

    public VerticalImageView(Context context) {
        super(context);
    }

    public VerticalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public void setImageShown(boolean imageShown) {
        this.imageShown = imageShown;
    }
}
