package com.soltetia.cartoon.module.txtread.readview;

import android.content.Context;
import android.view.View;

import com.soltetia.cartoon.module.save.AppSettings;

/**
 * The novel reader's paging tip: an overlay over the reader that tells which side of the screen
 * turns to the next page, shown until the first tap hides it.
 */
public class ReadTipView {
    private Context context;
    private View rootView;
    private boolean rightSide = true;

    public ReadTipView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTipVisible(false);
                    AppSettings.putBoolean("txtread_tip_shown", true);
                }
            });
        }
    }

    /** Shows the tip with the next-page side on the right (true) or the left (false). */
    public void showTip(boolean rightSide) {
        updateTipSide(rightSide);
        setTipVisible(!AppSettings.getBooleanWithDefault("txtread_tip_shown", false));
    }

    public void setTipVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateTipSide(boolean rightSide) {
        this.rightSide = rightSide;
        if (rootView != null) {
            rootView.setScaleX(rightSide ? 1f : -1f);
        }
    }
}
