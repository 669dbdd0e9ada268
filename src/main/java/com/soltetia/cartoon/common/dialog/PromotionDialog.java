/*
 * Start-up promotion popup that shows an image and a configurable button for one PopActivity.
 * setPopActivity fills in the image, button text and colours, and stores the activity both in a
 * field and as the confirm button's tag. The confirm click reads the tag back to route to the
 * activity's target. The not-show toggle records either today's date or an empty string against
 * the activity id in AppSettings.
 */
package com.soltetia.cartoon.common.dialog;

import static com.soltetia.cartoon.config.ResourceIds.ids;
import static com.soltetia.cartoon.config.ResourceIds.layout;
import static com.soltetia.cartoon.config.ResourceIds.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.bean.GetStartUpMessageBean;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.module.save.AppSettings;

/**
 * 启动活动显示弹窗
 */
public class PromotionDialog extends BaseDialog {
    private SimpleDraweeView promotionImage;
    private ImageView closeButton;
    private TextView confirmButton;
    private TextView notShowButton;
    /**
     * Used by the not-show toggle; it stays null until setPopActivity receives a non-null value.
     */
    private GetStartUpMessageBean.PopActivity popActivity;

    public PromotionDialog(Context context) {
        super(context, style.dialogStyle);
    }

    @Override
    protected void initViews() {
        promotionImage = (SimpleDraweeView) findViewById(ids.iv_promotion);
        closeButton = (ImageView) findViewById(ids.iv_close);
        confirmButton = (TextView) findViewById(ids.tv_confirm);
        notShowButton = (TextView) findViewById(ids.tv_not_show);
        // Deferred with post so that the width is read after layout, when it is no longer zero.
        promotionImage.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) promotionImage.getLayoutParams();
                lp.width = promotionImage.getWidth();
                // Height keeps a 295:330 width-to-height ratio using integer division, so a
                // 590-pixel-wide image gets a height of 660 pixels.
                lp.height = lp.width * 330 / 295;
                promotionImage.setLayoutParams(lp);
            }
        });
    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then routes only if setPopActivity has tagged the button;
                // without a tag, the click just closes the dialog.
                dismiss();
                if (view.getTag() != null && view.getTag() instanceof GetStartUpMessageBean.PopActivity) {
                    GetStartUpMessageBean.PopActivity popActivity = (GetStartUpMessageBean.PopActivity) view.getTag();

                    JumpUtils.jumpToActivityByName(context, popActivity.getRouteUrl(), popActivity.getRouteParams());
                }

            }
        });
        notShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state is flipped first, so the stored value reflects the new state:
                // today's date when selected, an empty string when cleared. With no activity set,
                // only the visual state changes.
                notShowButton.setSelected(!notShowButton.isSelected());
                if (popActivity != null) {
                    AppSettings.setPromotionNotShow(notShowButton.isSelected() ? TimeUtils.getTodayString() : "", popActivity.getActivityId());
                }
            }
        });
    }

    @Override
    protected int getLayout(int type) {
        return layout.dialog_h_promotion;
    }

    public void setPopActivity(GetStartUpMessageBean.PopActivity popActivity) {
        // A null argument leaves the previous image, text and tag in place.
        if (popActivity == null)
            return;
        this.popActivity = popActivity;
        promotionImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(popActivity.getImageUrl())));
        confirmButton.setText(StringUtils.toStringOrEmpty(popActivity.getButtonText()));
        try {
            // A missing or unparsable colour, or a background that is not a GradientDrawable, is
            // logged and skips the remaining colour step. The text colour may already be applied
            // by the time the background step fails.
            confirmButton.setTextColor(Color.parseColor(popActivity.getTextColor().trim()));
            ((GradientDrawable) confirmButton.getBackground()).setColor(Color.parseColor(popActivity.getButtonColor()));
        } catch (Exception e) {
            Logger.logException2(e);
        }
        // The confirm listener routes on this tag.
        confirmButton.setTag(popActivity);
    }
}
