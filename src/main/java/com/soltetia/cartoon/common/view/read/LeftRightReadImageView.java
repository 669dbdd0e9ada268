package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A page picture of the left-right reader (a zoomable PhotoView) that remembers the address it
 * shows and whether a load was started, so a recycled page can drop its old request.
 */
public class LeftRightReadImageView extends PhotoView {
    private String url;
    private boolean load;

    public LeftRightReadImageView(Context context) {
        super(context);
    }

    public LeftRightReadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    /** Forgets the address, so a late answer for it is not shown here. */
    public void clearRequest() {
        url = null;
        load = false;
    }
}
