/*
 * Shows a dialog that prompts the user to log in, with three outcomes chosen by view id. Close
 * only dismisses, confirm dismisses and opens LoginActivity, and cancel dismisses and then
 * notifies an optional CancelListener. initViews binds the views and underlines the cancel text,
 * initData attaches the listeners, and setListener supplies the callback.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.kankan.manhua.R;

public class VipLoginDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;
    private CancelListener listener;

    public VipLoginDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        contentText = (TextView) findViewById(R.id.tv_content);
        // setFlags clears antialiasing along with every other flag, so it is re-enabled
        // afterwards.
        cancelButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelButton.getPaint().setAntiAlias(true);

    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(createClickListener());
        confirmButton.setOnClickListener(createClickListener());
        cancelButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayout(int defLayoutId) {
        return R.layout.dialog_vip_login;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Closing with the icon does not call the listener, so only the cancel text
                // reports a cancel.
                if (id == R.id.iv_close) {
                    dismiss();
                } else if (id == R.id.tv_confirm) {
                    dismiss();
                    // The dialog is dismissed first, then LoginActivity is started from the
                    // dialog's context.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else if (id == R.id.tv_cancel) {
                    dismiss();
                    // The listener is optional; with none set, cancel behaves exactly like close.
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        };
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    /**
     * Called only for the cancel text, and onCancel runs after the dialog has been dismissed.
     */
    public interface CancelListener {
        void onCancel();
    }
}
