/*
 * Collects a new password for the user record passed in the "phoneResetPassword" intent extra and
 * submits it to the server. The complete button starts disabled and is enabled by a text watcher
 * once the input holds text. A tap validates the input, stores the password on the record and
 * calls ApiRequests.phoneResetPwd with the record's key, area code and telephone. A progress
 * indicator covers the request and every callback hides it; a reply with isSuccess equal to 1
 * closes the screen.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetForgotPasswordBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

public class ResetPasswordActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backView;
    private Button completeButton;
    private EditText passwordInput;
    private CheckBox showPasswordCheck;
    /**
     * Null when the intent has no "phoneResetPassword" extra; the complete handler checks for that
     * before the record is used.
     */
    private RegisterUserBean registerUser;//用于完成密码重置的用户对象

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_left);
        passwordInput = (EditText) findViewById(R.id.et_pwd_input);
        showPasswordCheck = (CheckBox) findViewById(R.id.cb_password_forget);
        completeButton = (Button) findViewById(R.id.btn_verification);
        titleView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        // setTitleBarColor also reads registerUser from the intent, so the record is loaded here,
        // before any button tap can reach it.
        setTitleBarColor();
    }

    protected void setTitleBarColor() {
        titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_password_reset)));
        backView.setImageResource(R.mipmap.icon_black_back);
        completeButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_complete)));
        // The key, area code and telephone on this record are sent unchanged with the reset
        // request; only the password is filled in on this screen.
        registerUser = (RegisterUserBean) getIntent().getSerializableExtra("phoneResetPassword");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        showPasswordCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state: checked shows the password as plain text, unchecked masks it again.
                if (showPasswordCheck.isChecked()) {
                    showPasswordCheck.setChecked(true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showPasswordCheck.setChecked(false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor after the last character once the display mode has changed.
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**1.对输入的密码进行校验*/
                if (StringUtils.isEmptyString(passwordInput.getText().toString())) {
                    ToastUtils.showToast(ResetPasswordActivity.this, getString(R.string.str_input_null));
                    return;
                }
                // Without a user record there is nothing to reset, so an error toast is shown and
                // the server is not called.
                if (null == registerUser) {
                    ToastUtils.showToast(ResetPasswordActivity.this, getString(R.string.str_err));
                    return;
                }
                /**2.在registerUser对象中设置密码*/
                registerUser.setUserPassword(passwordInput.getText().toString());
                /**3.执行密码重置*/
                resetPassword(registerUser);
            }
        });
        if (StringUtils.isEmptyString(passwordInput.getText().toString())) {
            completeButton.setEnabled(false);
        }
        // The button starts disabled whatever the field holds; only the watcher below enables it,
        // once text is entered.
        completeButton.setEnabled(false);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A length of 0 greys out and disables the button, and any length from 1 up
                // enables it; no other password rule is checked on this screen.
                if (passwordInput.getText().toString().length() < 1) {
                    completeButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    completeButton.setEnabled(false);
                } else {
                    completeButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    completeButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * @explain 密码重置
     * @param registerUserBean 要修改的用户对象
     */
    private void resetPassword(RegisterUserBean registerUserBean) {
        // Returns before showProgress, so a null record never leaves the progress indicator
        // showing.
        if(null == registerUserBean) {
            return;
        }
        showProgress();
        ApiRequests.phoneResetPwd(registerUserBean.getKey(), registerUserBean.getAreaCode(),
                registerUserBean.getTelephone(), registerUserBean.getUserPassword(), new MHRCallbackListener<GetForgotPasswordBean>() {
                    @Override
                    public void onSuccess(GetForgotPasswordBean data) {
                        hideProgress();
                        // A null reply only hides the progress indicator; the user sees no
                        // message.
                        if (null == data) {
                            return;
                        }
                        // Only isSuccess 1 closes the screen. finish() does not return early, so
                        // the server's message is toasted on success and failure alike.
                        if(1 == data.getIsSuccess()) {//修改成功
                            finish();
                        }
                        toast(StringUtils.toStringOrEmpty(data.getMes()));
                    }

                    @Override
                    public void onCustomException(String resultCode, String message) {
                        hideProgress();
                        toast(StringUtils.toStringOrEmpty(message));
                    }

                    @Override
                    public void onFailure(HttpException exception) {
                        hideProgress();
                        // A null exception ends here after the progress is hidden, without any
                        // toast.
                        if(null == exception) {
                            return;
                        }
                        toast(StringUtils.toStringOrEmpty(exception.getErrorMessage()));
                    }
                });
    }
}
