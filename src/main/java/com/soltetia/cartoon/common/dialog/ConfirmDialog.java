package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.base.BaseDialog;

/**
 * 确认对话框: a message (and an optional title) with a left (cancel) and a right (confirm)
 * button. A button without a listener of its own just closes the dialog.
 */
public class ConfirmDialog extends BaseDialog {

    private TextView titleText;
    private TextView messageText;
    private Button leftButton;
    private Button rightButton;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected int getLayoutId(int source) {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.confirm_title);
        messageText = (TextView) findViewById(R.id.confirm_message);
        leftButton = (Button) findViewById(R.id.confirm_left);
        rightButton = (Button) findViewById(R.id.confirm_right);
    }

    @Override
    protected void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    public void setLeftButton(String text, int textColor, View.OnClickListener listener) {
        setLeftButton(text, listener);
        leftButton.setTextColor(textColor);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        setCancelListener(listener);
    }

    public void setRightButton(String text, int textColor, View.OnClickListener listener) {
        setRightButton(text, listener);
        rightButton.setTextColor(textColor);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        setConfirmListener(listener);
    }

    public void setNegativeButton(String text, int textColor, View.OnClickListener listener) {
        setLeftButton(text, textColor, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setPositiveButton(String text, int textColor, View.OnClickListener listener) {
        setRightButton(text, textColor, listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        leftListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        rightListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }
}
