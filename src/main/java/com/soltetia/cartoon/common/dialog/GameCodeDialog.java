/*
 * Displays a game activation code with its expiry date and copies the code to the clipboard on
 * request. showEntity fills the read-only code field. The copy button reads the text back from
 * that field and writes it through the clipboard API that matches the platform version, then shows
 * a toast and closes the dialog.
 */
package com.soltetia.cartoon.common.dialog;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.GameCodeEntity;
import com.kankan.manhua.R;

/**
 * 游戏激活码对话框
 */
public class GameCodeDialog extends BaseDialog {

    /**
     * Held here so that showEntity and the clipboard code can resolve strings and system services.
     */
    private Context context;
    private EditText codeInput;
    private TextView expiryText;
    private Button copyButton;
    private static final String clipLabel = "text";

    public GameCodeDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * A null entity returns without changing the fields. Requires initViews to have bound
     * codeInput and expiryText.
     */
    public void showEntity(GameCodeEntity data) {
        if (data == null) {
            return;
        }
        codeInput.setText(StringUtils.toStringOrEmpty(data.getGameCode()));
        codeInput.setEnabled(false);
        // The expiry line is the localized label, then a colon, then the time value as the entity
        // returns it.
        expiryText.setText(context.getString(R.string.str_g_expiry_date) + ":" + data.getGameCodeTime());
    }

    @Override
    protected void initViews() {
        codeInput = (EditText) findViewById(R.id.et_game_activation_code);
        expiryText = (TextView) findViewById(R.id.tv_game_activation_time);
        copyButton = (Button) findViewById(R.id.btn_game_activation_dole);
    }

    @Override
    protected void initData() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies what the field currently shows rather than reading the entity, so the
                // copied code is whatever showEntity last set.
                copyText(StringUtils.toStringOrEmpty(codeInput.getText().toString()));
            }
        });
    }

    @Override
    protected int getLayout(int source) {
        return R.layout.dialog_game_code;
    }

    public void copyText(String text) {
        // Below API 11 only the legacy android.text.ClipboardManager exists; from 11 on, the
        // ClipData-based manager is used through setPrimaryClipText.
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(text);
        } else {
            setPrimaryClipText(text);
        }
        // The toast and dismiss run on both branches, after the clipboard write.
        ToastUtils.show(context.getString(R.string.str_g_copy_ok));
        dismiss();
    }

    /**
     * Marked for API 11 because ClipData and setPrimaryClip first exist there; copyText calls this
     * method only on 11 or later.
     */
    @TargetApi(11)
    private void setPrimaryClipText(String text) {
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(clipLabel, text);
        clipboardManager.setPrimaryClip(clip);
    }
}
