package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** A post author's round head picture (Fresco). */
public class PostHeadView extends SimpleDraweeView {
    public PostHeadView(Context context) {
        super(context);
    }

    public PostHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
