/*
 * A simple dialog from the dialog_hint layout that shows an image and a line of hint text, which
 * setHintText can change.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

/**
 * 提示对话框
 */
public class HintDialog extends BaseDialog {

    private ImageView hintImage;
    private TextView hintText;

    public HintDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        hintImage = (ImageView) findViewById(R.id.iv_hint);
        hintText = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected int getLayoutId(int source) {
        return R.layout.dialog_hint;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Ignored until initViews has bound hintText; a null hint is shown as empty text.
     */
    public void setHintText(String hint) {
        if (hintText != null)
            hintText.setText(StringUtils.toStringOrEmpty(hint));
    }

}
