package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.widget.TextView;

import com.kankan.manhua.R;

/** A ConfirmDialog with a title whose message can be aligned (a Gravity value). */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public void setContentGravity(int gravity) {
        ((TextView) findViewById(R.id.confirm_message)).setGravity(gravity);
    }
}
