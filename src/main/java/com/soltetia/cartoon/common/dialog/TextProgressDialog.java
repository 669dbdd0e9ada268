/*
 * Non-cancelable progress dialog with a single message line that notifies a DismissCallback when
 * it closes. The dismiss listener fires the callback unless the dismissed flag is set.
 */
package com.soltetia.cartoon.common.dialog;

import static com.soltetia.cartoon.config.ResourceIds.ids;
import static com.soltetia.cartoon.config.ResourceIds.layout;
import static com.soltetia.cartoon.config.ResourceIds.style;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;

public class TextProgressDialog extends BaseDialog {
    private TextView messageText;

    /**
     * This flag is package-visible, so other classes in this package can set it to suppress the
     * dismiss callback.
     */
    boolean dismissed = false;

    public TextProgressDialog(Context context) {
        super(context, style.dialogProgressStyle);
        // Back presses and outside touches cannot cancel it, so it closes only when code dismisses
        // it.
        this.setCancelable(false);
    }

    @Override
    protected void initViews() {
        messageText = (TextView) findViewById(ids.tv_content);
    }

    @Override
    protected void setListeners() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null && !dismissed) {
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    public void setMessage(String message) {
        // messageText is assigned in initViews, so this must be called after the views exist.
        messageText.setText(StringUtils.toStringOrEmpty(message));
    }

    @Override
    protected int getLayoutId(int type) {
        return layout.dialog_offline_txt_progress;
    }

    public interface DismissCallback {
        void onDismiss();
    }

    private DismissCallback dismissCallback;

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }
}
