/*
 * A RelativeLayout that reports its height to a listener whenever a layout pass moves or resizes
 * it. The listener gets bottom minus top; for example, edges at 0 and 1800 give 1800. Layout
 * passes that leave the bounds unchanged report nothing.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VitualKeyRelativeLayout extends RelativeLayout {
    private OnLayoutKeyChangeListener keyChangeListener;

    public interface OnLayoutKeyChangeListener{
        //渲染变化
        void onKeyLayoutChanged(int height);
    }


    public VitualKeyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VitualKeyRelativeLayout(Context context) {
        super(context);
    }

    public VitualKeyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            if (keyChangeListener != null){
                // Passes the height of the new bounds.
                keyChangeListener.onKeyLayoutChanged(b - t);
            }
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            Resources resources = this.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId);
            }
        }
    }

    /**
     * Holds one listener at a time. A new call replaces the previous listener, and null stops the
     * reports.
     */
    public void setOnLayoutKeyChange(OnLayoutKeyChangeListener keyChangeListener){
        this.keyChangeListener = keyChangeListener;
    }
}
