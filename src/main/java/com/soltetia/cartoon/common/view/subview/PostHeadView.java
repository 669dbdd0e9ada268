/*
 * A Fresco avatar view that also stores an author's user id and turns a click into a
 * HeadClickListener call. The call carries no arguments, so a listener that needs the id reads it
 * back with getUserId.
 */
package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A post author's round avatar: shows the picture, keeps the author's id, and tells its
 * HeadClickListener when it is tapped.
 */
public class PostHeadView extends SimpleDraweeView {
    private int userId;
    private HeadClickListener listener;

    public PostHeadView(Context context) {
        super(context);
        init();
    }

    public PostHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both constructors set this handler, and it reads the listener field when the click
        // happens, so setOnClick can be called at any time or with null to ignore taps. A later
        // setOnClickListener call on this view replaces the handler, and then the
        // HeadClickListener is no longer reached.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick();
                }
            }
        });
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setOnClick(HeadClickListener listener) {
        this.listener = listener;
    }

    public interface HeadClickListener {
        void onHeadClick();
    }
}
