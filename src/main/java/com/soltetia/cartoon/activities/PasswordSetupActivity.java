/*
 * Completes phone registration: it takes the RegisterUserBean passed from the previous step, adds
 * the typed password and posts it to the register API. On success, the returned user is saved to
 * the session with user type 1 and the home module is flagged for reload. A broadcast then carries
 * the logged-in user to the Me tab, and the screen closes. Errors only show as toasts, and the
 * user stays on this screen to retry.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

/**
 * Step 2 of phone registration: the verified number (RegisterUserBean in "fansRefresh", from
 * PhoneRegisterActivity) gets a password and is registered; the new user is logged in as
 * EmailRegisterActivity does.
 */
public class PasswordSetupActivity extends BaseActivity {
    private RegisterUserBean registerUser;
    private EditText passwordInput;
    private Button registerButton;

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_setup;
    }

    @Override
    protected void initData() {
        // This is null when the extra is absent, and in that case the click handler refuses to
        // register.
        registerUser = (RegisterUserBean) getIntent().getSerializableExtra("fansRefresh");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_phone_register);
        passwordInput = (EditText) findViewById(R.id.et_pwd_input);
        registerButton = (Button) findViewById(R.id.btn_verification);
        // The layout's verification button is reused as the register-and-login button.
        registerButton.setText(R.string.str_register_and_login);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                // A missing bean and an empty password both give the same "input must not be
                // empty" toast, and nothing is sent.
                if (registerUser == null || StringUtils.isEmptyString(password)) {
                    ToastUtils.show(getString(R.string.str_input_message_not_null), ToastUtils.ToastPersonType.NONE);
                    return;
                }
                // The password is set on the held bean itself, so a retry after a failed request
                // overwrites it with the newly typed text.
                registerUser.setUserPassword(password);
                submitRegister(registerUser);
            }
        });
    }

    private void submitRegister(RegisterUserBean bean) {
        ApiRequests.register(bean, new MHRCallbackListener<MHRUserBean>() {
            @Override
            public void onAsyncPreSuccess(MHRUserBean data) {
                // The session is written here, before onSuccess runs, so whatever reacts to the
                // broadcast below already finds the saved user. A null user saves nothing.
                if (data != null) {
                    data.setUserType(1);
                    UserSession.saveUser(data);
                }
                super.onAsyncPreSuccess(data);
            }

            @Override
            public void onSuccess(MHRUserBean data) {
                if (data == null) {
                    return;
                }
                // Flags HomeModularFragment to load its modules again.
                HomeModularFragment.needsReload = true;
                Intent intent = new Intent();
                // The action string is the Me tab fragment's class name. The user travels as the
                // loginSuccess extra, with its message set to the register-and-login text.
                intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
                Bundle bundle = new Bundle();
                data.setMessage(getString(R.string.str_register_and_login));
                bundle.putSerializable("loginSuccess", data);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onCustomException(String errCode, String message) {
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                // A null exception shows nothing.
                if (error != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }
}
