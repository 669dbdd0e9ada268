/*
 * Records each tap's down and up points on an ad image into one ClickDescriptor, which a click
 * tracker reads through getDescriptor after the tap.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/** An ad image that records where each tap went down and came up, for the ad's click tracker. */
public class ClickXYSimpleDraweeView extends SimpleDraweeView {
    /**
     * One descriptor for the view's whole life: each tap overwrites the same four keys, so it
     * holds only the latest down and up points.
     */
    private final ClickDescriptor descriptor = new ClickDescriptor();

    public ClickXYSimpleDraweeView(Context context) {
        super(context);
    }

    public ClickXYSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are relative to this view, cut to whole pixels and stored as strings; moves
        // and other actions leave the map unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            descriptor.getParams().put("IT_CLK_PNT_DOWN_X", String.valueOf((int) event.getX()));
            descriptor.getParams().put("IT_CLK_PNT_DOWN_Y", String.valueOf((int) event.getY()));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            descriptor.getParams().put("IT_CLK_PNT_UP_X", String.valueOf((int) event.getX()));
            descriptor.getParams().put("IT_CLK_PNT_UP_Y", String.valueOf((int) event.getY()));
        }
        return super.onTouchEvent(event);
    }

    public ClickDescriptor getDescriptor() {
        return descriptor;
    }
}
