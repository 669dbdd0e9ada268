/*
 * Shows a pop-up whose whole content is one image filling a frame. setActivityInfo supplies both
 * the picture and the route; a tap on the image follows that route if it has one and then always
 * closes the dialog.
 */
package com.soltetia.cartoon.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.bean.GetActivityInfoBean;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;

/**
 * The activity pop-up of the detail page: the activity's picture; a tap follows its route and
 * closes the pop-up.
 */
public class ActivityPopDialog extends Dialog {
    private final SimpleDraweeView imageView;
    private GetActivityInfoBean activityInfo;

    public ActivityPopDialog(final Context context) {
        super(context);
        // A tap outside the image also closes the dialog, without following the route.
        setCanceledOnTouchOutside(true);
        imageView = new SimpleDraweeView(context);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activityInfo is read at tap time, so info set after construction is used; with
                // no info or an empty route the tap only closes the dialog.
                if (activityInfo != null && !StringUtils.isEmptyString(activityInfo.getRouteUrl())) {
                    JumpUtils.jumpToActivityByName(context, activityInfo.getRouteUrl(), activityInfo.getRouteParams());
                }
                dismiss();
            }
        });
    }

    public void setActivityInfo(GetActivityInfoBean activityInfo) {
        this.activityInfo = activityInfo;
        // Null keeps the last image but clears the route, so a later tap only closes.
        if (activityInfo != null) {
            imageView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(activityInfo.getImageUrl())));
        }
    }
}
