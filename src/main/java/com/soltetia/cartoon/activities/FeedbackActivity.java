/*
 * Collects feedback text and a contact, refuses blank text, and posts the text with an empty list
 * and the device model. The screen stays open on any error so the user can retry. initData finds
 * the input views and the button that initListeners then wires, so it must run first.
 */
package com.soltetia.cartoon.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The native feedback form, used when the H5 feedback page is not ready: the text and a contact
 * go to user/opinion with the device model; the screen closes once the server takes it.
 */
public class FeedbackActivity extends BaseActivity {
    private EditText contentInput;
    private EditText contactInput;
    private Button submitButton;

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_setting_feedback);
        contentInput = (EditText) findViewById(R.id.et_content);
        contactInput = (EditText) findViewById(R.id.et_contact);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString();
                // Blank or whitespace-only text is refused before any request.
                if (StringUtils.isEmptyString(content.trim())) {
                    ToastUtils.show(getString(R.string.str_input_message_not_null), ToastUtils.ToastPersonType.NONE);
                    return;
                }
                // The arguments are an empty list, the untrimmed content, the contact text, 0 and
                // Build.MODEL. The contact is not checked, so an empty one is sent as is, and the
                // result map is not read.
                ApiRequests.opinion(new ArrayList<String>(), content, contactInput.getText().toString(), 0, Build.MODEL,
                        new MHRCallbackListener<HashMap<String, Object>>() {
                            @Override
                            public void onSuccess(HashMap<String, Object> result) {
                                ToastUtils.show(getString(R.string.str_send_ok), ToastUtils.ToastPersonType.SUCCEED);
                                // finish runs only after the server accepts the feedback, so after
                                // a failure the typed text is still there.
                                finish();
                            }

                            @Override
                            public void onCustomException(String code, String message) {
                                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                            }

                            @Override
                            public void onFailure(HttpException e) {
                                // A null exception shows no message at all.
                                if (e != null) {
                                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                                }
                            }
                        });
            }
        });
    }
}
