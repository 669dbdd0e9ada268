/*
 * Builds a horizontal row of avatar views in code from the likers list in its Descriptor.
 * getDescriptor creates an empty Descriptor on first use, so isAvailable and show never see a null
 * descriptor. show rebuilds the row from scratch on each call and hides the row when the list is
 * empty.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.UserInfoEntity;

import java.util.ArrayList;

/**
 * The row of a post's latest likers' avatars under the post (at most MAX_SHOWN).
 */
public class LookingView extends BaseCustomLlView {
    /**
     * Likers beyond the fifth are not shown.
     */
    public static final int MAX_SHOWN = 5;
    private Descriptor descriptor;

    public LookingView(Context context) {
        super(context);
    }

    public LookingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit(Context context) {
        setOrientation(HORIZONTAL);
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        this.descriptor = (Descriptor) descriptor;
    }

    @Override
    public Descriptor getDescriptor() {
        // Lazy creation lets getDescriptor().setLikers work before any descriptor has been set.
        if (descriptor == null) {
            descriptor = new Descriptor();
        }
        return descriptor;
    }

    @Override
    public boolean isAvailable() {
        return !StringUtils.isEmptyList(getDescriptor().likers);
    }

    /** Shows the likers' avatars, or hides the row when there are none. */
    public void show() {
        // Clearing first keeps repeated calls from stacking avatars.
        removeAllViews();
        ArrayList<UserInfoEntity> likers = getDescriptor().likers;
        if (StringUtils.isEmptyList(likers)) {
            setVisibility(GONE);
            return;
        }
        // 30 dp in pixels, for example 90 px at density 3; the right margin is a fifth of that, 18
        // px there.
        int size = (int) (getResources().getDisplayMetrics().density * 30);
        for (int i = 0; i < likers.size() && i < MAX_SHOWN; i++) {
            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            avatar.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(likers.get(i).getAvatar())));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 5;
            addView(avatar, params);
        }
        setVisibility(VISIBLE);
    }

    /** The likers to show. */
    public static class Descriptor implements BaseMarker {
        private ArrayList<UserInfoEntity> likers;

        public void setLikers(ArrayList<UserInfoEntity> likers) {
            this.likers = likers;
        }
    }
}
