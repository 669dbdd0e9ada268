package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.soltetia.cartoon.common.utils.ToastUtils;

/**
 * Watches a comment input: a comment holds at most MAX_LENGTH characters; typing past it cuts the
 * text back and says so.
 */
public class CommentTextWatcher implements TextWatcher {
    public static final int MAX_LENGTH = 500;
    private final EditText editText;
    private final Context context;

    public CommentTextWatcher(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
            ToastUtils.showToast(context, "评论最多" + MAX_LENGTH + "字");
        }
    }
}
