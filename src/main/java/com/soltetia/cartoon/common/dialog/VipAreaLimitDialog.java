/*
 * Shows a dialog telling the user that content is restricted in an area, with close, confirm and
 * cancel controls. initViews binds the views, initData attaches click listeners, and one piece of
 * logic dispatches on view id: confirm only dismisses, while close and cancel also finish the host
 * when the dialog's context is an Activity. setContent fills in the area and message text.
 */
package com.soltetia.cartoon.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

public class VipAreaLimitDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView contentText;
    private TextView areaText;
    private TextView confirmButton;
    private TextView cancelButton;

    public VipAreaLimitDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        areaText = (TextView) findViewById(R.id.tv_area);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        contentText = (TextView) findViewById(R.id.tv_content);
        // setFlags replaces every paint flag with underline alone, so antialiasing has to be
        // turned back on after it.
        cancelButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelButton.getPaint().setAntiAlias(true);

    }

    @Override
    protected void initData() {
        // Each control gets its own listener instance, but all of them share the id-based
        // branching in createClickListener.
        closeButton.setOnClickListener(createClickListener());
        confirmButton.setOnClickListener(createClickListener());
        cancelButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayout(int defLayoutId) {
        return R.layout.dialog_vip_area_limit;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // closing or cancelling leaves the restricted screen
                if (id == R.id.iv_close
                        || id == R.id.tv_cancel) {
                    dismiss();
                    // Finishing happens only when the context is an Activity; with any other
                    // context the dialog just closes.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else if (id == R.id.tv_confirm) {
                    dismiss();
                }
            }
        };
    }

    /**
     * Must be called after initViews has bound the views. Both values go through toStringOrEmpty
     * before being shown.
     */
    public void setContent(String area, String content) {
        areaText.setText(StringUtils.toStringOrEmpty(area));
        contentText.setText(StringUtils.toStringOrEmpty(content));
    }
}
