/*
 * Runs the email sign-up screen: it binds the title bar and form views, fetches a captcha image as
 * soon as the screen is set up, and registers with the entered email, password and captcha.
 * initData binds views and then triggers the first captcha fetch; initListeners wires every
 * clickable view to one listener that branches on view id. The captcha key returned by the server
 * is stored as the tag of the captcha button and read back when the registration request is built.
 * A successful registration saves the user, broadcasts the login result with the user attached,
 * and closes the screen.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.bean.VerificationCodeBean;
import com.soltetia.cartoon.common.utils.ImageUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

public class EmailRegisterActivity extends BaseActivity {

    private TextView titleView;                 // 标题View

    private TextView rightLinkView;             // 手机注册入口

    private ImageView backView;                 // 返回View

    private EditText emailInput;                // 邮箱

    private EditText passwordInput;             // 密码

    private CheckBox passwordToggle;            // 密码可见

    private EditText codeInput;                 // 验证码

    /**
     * Besides showing the captcha image as its background, this button's tag holds the captcha key
     * from the last successful fetch, which the register branch copies into the request.
     */
    private Button codeButton;                 // 验证码View

    private Button registerButton;             // 注册View

    private TextView agreementView;             // 协议View

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_register;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Views must be looked up here before setTitleBarColor runs, because that method writes to
     * several of them and starts the captcha request that later writes to codeButton.
     */
    @Override
    protected void initData() {

        // 标题栏
        titleView = (TextView)findViewById(R.id.tv_title);
        rightLinkView = (TextView)findViewById(R.id.tv_right);
        backView = (ImageView)findViewById(R.id.iv_left);

        // 注册View
        emailInput = (EditText)findViewById(R.id.et_email_input);
        passwordInput = (EditText)findViewById(R.id.et_pwd_input);
        passwordToggle = (CheckBox)findViewById(R.id.cb_password_forget);
        codeInput = (EditText) findViewById(R.id.et_code_input);
        codeButton = (Button)findViewById(R.id.btn_code);
        registerButton = (Button)findViewById(R.id.btn_verification);
        agreementView = (TextView)findViewById(R.id.tv_verification);

        // 显示View
        titleView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        // The phone sign-up link is hidden when the stored "register_controll_mode" setting is
        // nonzero; with the default of 0 it stays visible.
        rightLinkView.setVisibility(AppSettings.getIntWithDefault("register_controll_mode",0) != 0 ? View.INVISIBLE : View.VISIBLE);

        setTitleBarColor();
    }

    /**
     * Besides filling in the title bar and button texts, this ends by requesting the first captcha
     * image, so opening the screen always starts one network call.
     */
    private void setTitleBarColor() {
        titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_email_register)));
        rightLinkView.setTextSize(12);
        rightLinkView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_phone_register)));
        backView.setImageResource(R.mipmap.icon_black_back);
        registerButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_register_done)));
        agreementView.setText(Html.fromHtml("注册即视为同意<font color=\"#2dbcff\">《星河读物用户协议》</font"));
        initHttpTaskList();
    }

    /**
     * Each setOnClickListener call receives a new listener instance from invokeIntentMethod, and
     * all of them branch on the clicked view's id.
     */
    @Override
    protected void initListeners() {

        backView.setOnClickListener(invokeIntentMethod());
        rightLinkView.setOnClickListener(invokeIntentMethod());
        registerButton.setOnClickListener(invokeIntentMethod());
        codeButton.setOnClickListener(invokeIntentMethod());
        passwordToggle.setOnClickListener(invokeIntentMethod());
        agreementView.setOnClickListener(invokeIntentMethod());

        // The register button starts disabled while the email field is empty; the watcher below
        // then enables or disables it as the email text changes. Only the email field is watched,
        // so empty password or code fields are caught later by the click check.
        if (StringUtils.isEmptyString(emailInput.getText().toString())) {
            registerButton.setEnabled(false);
        }

        emailInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Reads the field again rather than the Editable passed in. Any non-empty email, even
            // one character, enables the button and switches it to the active background.
            public void afterTextChanged(Editable s) {
                if(emailInput.getText().toString().length()<1)
                {
                    registerButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    registerButton.setEnabled(false);
                }else
                {
                    registerButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    registerButton.setEnabled(true);
                }
            }
        });
    }

    private View.OnClickListener invokeIntentMethod() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Links to other screens: back just closes, the phone link opens phone sign-up and
                // closes this screen, and the agreement text opens the web screen with webType 4
                // without closing this one.
                if (v.getId() == R.id.iv_left) {// 返回
                    finish();
                } else if(v.getId() == R.id.tv_right){
                    Intent intent = new Intent(EmailRegisterActivity.this, PhoneRegisterActivity.class);
                    startActivity(intent);
                    finish();
                } else if(v.getId() == R.id.tv_verification){
                    Intent intent = new Intent(EmailRegisterActivity.this,MHRWebActivity.class);
                    intent.putExtra("webType",4);
                    startActivity(intent);
                } else if(v.getId() == R.id.btn_verification){
                    // 注册
                    if (StringUtils.isEmptyString(emailInput.getText().toString())
                            || StringUtils.isEmptyString(passwordInput.getText().toString())
                            || StringUtils.isEmptyString(codeInput.getText().toString())) {
                        ToastUtils.show(EmailRegisterActivity.this,StringUtils.toStringOrEmpty(getString(R.string.str_input_message_not_null)));
                    } else if(!StringUtils.isEmail(emailInput.getText().toString())){
                        ToastUtils.show(EmailRegisterActivity.this,StringUtils.toStringOrEmpty(getString(R.string.str_input_email_style_error)));
                    } else {
                        RegisterUserBean bean = new RegisterUserBean();
                        bean.setUserMailbox(emailInput.getText().toString());
                        bean.setUserPassword(passwordInput.getText().toString());
                        bean.setMode(2);
                        // The tag is null until a captcha image has been decoded successfully; in
                        // that case the request is sent without a key.
                        if (codeButton.getTag() != null) {
                            bean.setKey(codeButton.getTag().toString());
                        }
                        bean.setVerificationCode(codeInput.getText().toString());
                        submitRegister(bean);
                    }
                } else if(v.getId() == R.id.cb_password_forget) {
                    // By the time onClick runs, the CheckBox has already flipped its own state, so
                    // checked means show the password as plain text and unchecked means mask it;
                    // the setChecked calls reassign the state it already has.
                    if (passwordToggle.isChecked()) {
                        passwordToggle.setChecked(true);
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        passwordToggle.setChecked(false);
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    // Puts the cursor at the end of the text after the display mode switches, so
                    // further typing appends to the password.
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                } else if(v.getId() == R.id.btn_code) {
                    // Tapping the captcha asks for a new image, and a successful reply replaces
                    // the tag key with the new one.
                    initHttpTaskList();
                }
            }
        };

    }

    /**
     * 注册
     */
    private void submitRegister(RegisterUserBean bean) {
        // A null bean sends nothing; the click handler always passes a new bean.
        if (null == bean) {
            return;
        }

        ApiRequests.register(bean, new MHRCallbackListener<MHRUserBean>() {

            @Override
            public void onAsyncPreSuccess(MHRUserBean data) {
                if(data != null){
                    data.setUserType(1);
                    UserSession.saveUser(data);
                }
                super.onAsyncPreSuccess(data);
            }

            @Override
            public void onSuccess(MHRUserBean data) {
                // A null result shows nothing and leaves the screen open; a non-null one
                // broadcasts and finishes the activity.
                if (data != null) {
                    sendLoginBroadcast(data, EmailRegisterActivity.this.getResources().getString(R.string.str_register_and_login));
                }
            }

            @Override
            public void onCustomException(String errCode, String message) {
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                // A null error shows no toast, so the screen gives no feedback for that failure.
                if (error != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void initHttpTaskList() {

        ApiRequests.getVerificationCode(new MHRCallbackListener<VerificationCodeBean>() {

            // Shows the placeholder captcha background while the request is in flight.
            @Override
            public void onPreExecute() {
                codeButton.setBackgroundResource(R.mipmap.icon_code_onclick);
                super.onPreExecute();

            }
            @Override
            public void onSuccess(VerificationCodeBean data) {
                // The key is stored only once the image decodes, so the tag always matches the
                // image being shown; if decoding fails, both the previous image and the previous
                // key stay in place.
                if (data != null && data.getVerificationCodeImage() != null) {
                    Drawable d = ImageUtils.decodeDrawable(data.getVerificationCodeImage());
                    if (d != null) {
                        codeButton.setTag(StringUtils.toStringOrEmpty(data.getKey()));
                        // Clears the button text so it does not cover the captcha drawn as the
                        // background.
                        codeButton.setText("");
                        codeButton.setBackgroundDrawable(d);
                    }
                }
            }

            @Override
            public void onCustomException(String errCode, String message) {
                toastWithType(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    toastWithType(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Marks the home module for reload, then sends a broadcast with action
     * "com.soltetia.cartoon.fragments.SelfFragment" that carries the user, with msg set on it as
     * its message, as a Serializable under "loginSuccess", and finally closes this screen.
     * userBean must be non-null; onSuccess checks this before calling.
     */
    private void sendLoginBroadcast(MHRUserBean userBean, String msg) {
        HomeModularFragment.needsReload = true;
        Intent intent = new Intent();
        intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
        Bundle bundle = new Bundle();
        userBean.setMessage(msg);
        bundle.putSerializable("loginSuccess", userBean);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        finish();
    }

}
