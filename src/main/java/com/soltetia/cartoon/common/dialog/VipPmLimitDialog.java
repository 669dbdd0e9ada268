/*
 * Shows a single-button notice whose title, content and button text are set by callers. It reports
 * to a ConfirmListener either a confirm or a dismissal without a confirm. The confirmed flag links
 * the two paths: the button sets it before calling onConfirm and then dismisses, so the dismiss
 * listener, which also fires for that dismissal, skips onDismiss2.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

public class VipPmLimitDialog extends BaseDialog {

    private TextView contentText;
    private TextView titleText;
    private TextView confirmButton;
    private ConfirmListener listener;
    /**
     * Never reset, so after one confirm no later dismissal of this instance calls onDismiss2.
     */
    boolean confirmed = false;

    public VipPmLimitDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);

    }

    @Override
    protected void initData() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including Back or an outside touch. It reports
                // onDismiss2 only when the button has not confirmed first.
                if (listener != null && !confirmed) {
                    listener.onDismiss2();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the flag stays false, but the dismiss listener then has nothing
                // to call either.
                if (listener != null) {
                    // Set before the dismiss() below so that the dismiss listener sees it.
                    confirmed = true;
                    listener.onConfirm();
                }
                dismiss();
            }
        });


    }

    public void setTitle(String content) {
        // An empty title hides the view instead of leaving blank space, and non-empty text shows
        // it again.
        if (StringUtils.isEmptyString(content)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(content);
        }
    }

    /**
     * Takes a CharSequence, so styled text keeps its spans.
     */
    public void setContent(CharSequence content) {
        contentText.setText(content);
    }

    public void setConfirmText(String content) {
        confirmButton.setText(StringUtils.toStringOrEmpty(content));
    }

    @Override
    protected int getLayout(int defLayoutId) {
        return R.layout.dialog_vip_pm_limit;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();

        void onDismiss2();
    }
}
