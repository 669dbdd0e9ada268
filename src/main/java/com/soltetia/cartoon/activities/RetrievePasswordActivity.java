/*
 * Runs the forgot-password screen, which recovers an account by email or by phone. The user enters
 * an account and an image captcha, and requestResetCode sends them to the backend. If the reply
 * carries no area code, the email-sent notice is shown. Otherwise the layout switches to the SMS
 * step and a code is sent, either through the app's own API or through SMSSDK, chosen by the
 * stored register rule. verifyCodeAndReset then checks the code and passes a reset key on to
 * ResetPasswordActivity. Shared state across these steps is the area code, the account, the
 * captcha key kept in the captcha button's tag, and a 60-second resend countdown.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetForgotPasswordBean;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.bean.VerificationCodeBean;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.DrawableUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.cache.CacheStore;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.mob.MobSDK;

import java.util.HashMap;

public class RetrievePasswordActivity extends BaseActivity {
    private TextView titleText;
    private ImageView leftImage;

    // 找回密码逻辑相关
    private RelativeLayout retrievePasswordLayout;
    /**
     * Account field for the first step; whether it holds an email address decides the account mode
     * sent to the backend.
     */
    private EditText inputEdit;
    /**
     * Image captcha answer typed by the user, sent together with the captcha key from
     * imageCodeButton's tag.
     */
    private EditText codeInput;
    private TextView customerServiceText;
    private RelativeLayout codeInputLayout;
    /**
     * Shows the captcha image as its background and keeps that captcha's key in its tag; clicking
     * it fetches a new captcha.
     */
    private Button imageCodeButton;
    /**
     * Shared "next" button for both steps; the click handler tells the steps apart by whether
     * verificationCodeLayout is VISIBLE.
     */
    private Button nextButton;

    // 找回密码，通过手机找回逻辑
    private LinearLayout verificationCodeLayout;
    /**
     * Requests an SMS code. It sits inside verificationCodeLayout, so it can only be clicked once
     * the phone step has made that layout visible.
     */
    private Button sendCodeButton;
    /**
     * SMS code typed by the user on the phone step.
     */
    private EditText imageCodeInput;
    /**
     * Disables sendCodeButton and shows the remaining seconds while a code is on its way; started
     * on every send request.
     */
    private CountDownButtonTimer countDownTimer;

    // 邮件提示逻辑
    private RelativeLayout emailRemindLayout;
    private TextView emailRemindText;

    /**
     * Kept so onDestroy can unregister it from SMSSDK; stays null unless the phone step has called
     * initSmsSdk.
     */
    private EventHandler smsEventHandler;
    /**
     * Area code returned by the forgot-password reply, and the account it belongs to. Both stay
     * null until a phone account passes that check, and every SMS send and verify uses them.
     */
    private String areaCode;
    private String account;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    /**
     * Left empty; all view lookups happen in initData.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Views are bound here rather than in initViews, so everything below and in initListeners
        // depends on initData having run first.
        titleText = (TextView) findViewById(R.id.tv_title);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        retrievePasswordLayout = (RelativeLayout) findViewById(R.id.rl_retrieve_password);
        inputEdit = (EditText) findViewById(R.id.et_input);
        codeInput = (EditText) findViewById(R.id.et_code_input);
        imageCodeButton = (Button) findViewById(R.id.btn_code);
        nextButton = (Button) findViewById(R.id.btn_verification);
        customerServiceText = (TextView) findViewById(R.id.tv_verification);
        codeInputLayout = (RelativeLayout) findViewById(R.id.rl_code_input);
        verificationCodeLayout = (LinearLayout) findViewById(R.id.ll_verification_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_child);
        imageCodeInput = (EditText) findViewById(R.id.et_content_child);
        emailRemindLayout = (RelativeLayout) findViewById(R.id.rl_email_remind);
        emailRemindText = (TextView) findViewById(R.id.tv_email_remind);

        // 60000 ms total with ticks every 1000 ms, which gives one minute between resend requests.
        countDownTimer = new CountDownButtonTimer(60000, 1000);
        titleText.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        // Puts the screen in its first-step layout before the captcha and customer-service data
        // are loaded.
        invokeIntentMethod();
        initHttpTaskList();
    }

    // 显示重置密码邮件已发送
    private void showEmailSent(String email) {
        retrievePasswordLayout.setVisibility(View.GONE);
        emailRemindLayout.setVisibility(View.VISIBLE);
        titleText.setText(StringUtils.toStringOrEmpty(getString(R.string.str_send_ok)));
        // Builds the notice text from two string resources with the submitted address between
        // them, plus a line break before the login hint.
        emailRemindText.setText(StringUtils.toStringOrEmpty(getString(R.string.str_send_email_remind)) + email + "\n" +
                StringUtils.toStringOrEmpty(getString(R.string.str_send_email_remind_login)));
    }

    /**
     * Switches to the phone step. It hides the account, captcha and customer-service views, shows
     * the SMS-code block and registers the SMSSDK handler. It runs before any SMSSDK send, so the
     * send result reaches smsEventHandler.
     */
    private void setTitleBarColor() {
        initSmsSdk();
        retrievePasswordLayout.setVisibility(View.VISIBLE);
        emailRemindLayout.setVisibility(View.GONE);
        inputEdit.setVisibility(View.GONE);
        customerServiceText.setVisibility(View.GONE);
        codeInputLayout.setVisibility(View.GONE);
        verificationCodeLayout.setVisibility(View.VISIBLE);
        titleText.setText(StringUtils.toStringOrEmpty(getString(R.string.str_password_get)));
    }

    /**
     * First-step layout. The SMS block is made INVISIBLE rather than GONE, which keeps its space
     * in the layout while still blocking clicks on sendCodeButton.
     */
    private void invokeIntentMethod() {
        retrievePasswordLayout.setVisibility(View.VISIBLE);
        emailRemindLayout.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        customerServiceText.setVisibility(View.VISIBLE);
        codeInputLayout.setVisibility(View.VISIBLE);
        verificationCodeLayout.setVisibility(View.INVISIBLE);
        titleText.setText(StringUtils.toStringOrEmpty(getString(R.string.str_password_get)));
    }

    private void initHttpTaskList() {
        leftImage.setImageResource(R.mipmap.icon_black_back);
        nextButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_next)));
        customerServiceText.setText(StringUtils.toStringOrEmpty(getString(R.string.str_connection_customer_service)));
        // Reads the register rule, defaulting to 1. A value of 0 or less sends codes through the
        // app's own API, and anything higher goes through SMSSDK; the same value is passed as
        // authType when the code is verified.
        registerRule = AppSettings.getIntWithDefault("register_rule", 1);  // 注册规则
        loadImageCode();
        loadOpinionLink();
    }

    @Override
    protected void initListeners() {
        // Every clickable view shares the same kind of listener, which dispatches on the clicked
        // view's id.
        leftImage.setOnClickListener(registerRealNameReceiver());
        nextButton.setOnClickListener(registerRealNameReceiver());
        imageCodeButton.setOnClickListener(registerRealNameReceiver());
        customerServiceText.setOnClickListener(registerRealNameReceiver());
        sendCodeButton.setOnClickListener(registerRealNameReceiver());

        // Starts with "next" disabled when the account field is empty; the watcher below keeps it
        // in step afterwards.
        if (StringUtils.isEmptyString(inputEdit.getText().toString())) {
            nextButton.setEnabled(false);
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the account field is watched. On the phone step that field is hidden but
                // keeps its text, so "next" stays enabled there.
                if (inputEdit.getText().toString().length() < 1) {
                    nextButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    nextButton.setEnabled(true);
                }
            }
        });
    }

    private int registerRule;

    /**
     * Builds the single click dispatcher used by every button in the screen.
     */
    private View.OnClickListener registerRealNameReceiver() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                } else if (v.getId() == R.id.tv_verification) {
                    // Falls back to not-ready with an empty URL when loadOpinionLink found no
                    // cached config and left no tag.
                    int isReady = 0;
                    String uri = "";
                    if (customerServiceText.getTag() != null) {
                        HashMap<String, String> params = (HashMap<String, String>) customerServiceText.getTag();
                        // The tag's "isReady" value was stored as text in loadOpinionLink, so it
                        // is parsed back here; for example, "1" opens the web page and "0" opens
                        // FeedbackActivity.
                        isReady = Integer.parseInt(String.valueOf(params.get("isReady")));
                        uri = String.valueOf(params.get("uri"));
                    }
                    Intent intent;
                    if (isReady <= 0) {
                        intent = new Intent(RetrievePasswordActivity.this, FeedbackActivity.class);
                    } else {
                        intent = new Intent(RetrievePasswordActivity.this, MHRWebActivity.class);
                        // webType 7 together with the tag's URL tells MHRWebActivity which page to
                        // show.
                        intent.putExtra("webType", 7);
                        intent.putExtra("webAdUrl", uri);
                    }
                    startActivity(intent);
                } else if (v.getId() == R.id.btn_verification) {
                    // 下一步
                    if (verificationCodeLayout.getVisibility() == View.VISIBLE) {
                        if(StringUtils.isEmptyString(imageCodeInput.getText().toString())){
                            ToastUtils.showToast(RetrievePasswordActivity.this, StringUtils.toStringOrEmpty(getString(R.string.str_input_null)));
                        } else {
                            verifyCodeAndReset(areaCode, account, registerRule,StringUtils.toStringOrEmpty(imageCodeInput.getText().toString()), "YOUR_MOB_APP_KEY");
                        }
                    } else {
                        if (StringUtils.isEmptyString(inputEdit.getText().toString()) || StringUtils.isEmptyString(codeInput.getText().toString())) {
                            ToastUtils.showToast(RetrievePasswordActivity.this, StringUtils.toStringOrEmpty(getString(R.string.str_input_message_not_null)));
                        } else {
                            // Defaults to phone mode (0) and switches to email mode (1) only when
                            // StringUtils.isEmail accepts the input.
                            int AccountMode = 0;  //phone
                            if (StringUtils.isEmail(inputEdit.getText().toString())) {
                                AccountMode = 1;   //email
                            }
                            String key = "";
                            // The key ties the typed captcha to the image the server issued; it is
                            // empty if no captcha has loaded yet.
                            if (imageCodeButton.getTag() != null) {
                                key = imageCodeButton.getTag().toString();
                            }
                            requestResetCode(inputEdit.getText().toString(), codeInput.getText().toString(), key, AccountMode);
                        }
                    }
                } else if (v.getId() == R.id.btn_code) {
                    loadImageCode();
                } else if (v.getId() == R.id.btn_send_child) {
                    // Re-sends the SMS code to the stored areaCode and account, which also
                    // restarts the countdown.
                    unregisterRealNameReceiver();
                }
            }
        };
    }

    private void initSmsSdk() {
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // Handles results of SMSSDK requests. A successful send shows a toast. A failed send ends
        // the countdown early and shows the error. A successful code submission does nothing here.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // 验证码验证成功
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        // 验证码已发送，给出提示
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.showToast(RetrievePasswordActivity.this, getString(R.string.str_code_send_phone));
                            }
                        });
                    }

                } else {
                    // On failure the SDK's data is cast to a Throwable, and its message becomes
                    // the toast text.
                    final Throwable error = (Throwable) data;
                    final boolean sendFailed = event == SMSSDK.EVENT_GET_VERIFICATION_CODE;
                    error.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (sendFailed) {
                                // CountDownTimer.cancel() does not call onFinish, so it is called
                                // by hand to reset the button's label and clickability right away.
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                            }
                            ToastUtils.showTypedToast(StringUtils.toStringOrEmpty(error.getMessage()), ToastUtils.ToastPersonType.FAILURE);
                        }
                    });
                }
            }
        };
        // 注册一个事件回调，用于处理发送验证码操作的结果
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * Sends the SMS code through one of two routes based on registerRule. The countdown starts no
     * matter which route is used or whether the send later fails; only the SMSSDK failure path
     * cuts it short.
     */
    private void unregisterRealNameReceiver() {
        //验证码
        if (registerRule <= 0) {
            try {
                sendSmsCode(areaCode, account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SMSSDK.getVerificationCode(areaCode, account);
        }
        countDownTimer.start();
    }

    // 验证重置密码输入的参数合法性
    private void requestResetCode(final String phoneOrEmail, String code, String codeKey, final int accountMode) {
        showProgress();
        // Server-side check of the account plus captcha. A null reply just hides progress, and any
        // non-null reply shows its message, success or not.
        ApiRequests.forgotPassword(phoneOrEmail, code, codeKey, accountMode, new MHRCallbackListener<GetForgotPasswordBean>() {
            @Override
            public void onSuccess(GetForgotPasswordBean data) {
                hideProgress();
                if (data == null)
                    return;
                if (data.getIsSuccess() == 1) {
                    // An empty area code marks an email account, so the server is taken to have
                    // mailed the reset link. A non-empty one moves to the phone step.
                    if (StringUtils.isEmptyString(data.getAreaCode())) {
                        showEmailSent(phoneOrEmail);
                    } else {
                        setTitleBarColor();
                        // areaCode and account must be set before unregisterRealNameReceiver,
                        // because it reads them to send the code.
                        areaCode = data.getAreaCode();
                        account = phoneOrEmail;
                        unregisterRealNameReceiver();
                    }
                }
                toast(StringUtils.toStringOrEmpty(data.getMes()));
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideProgress();
                toast(StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                if (e != null) {
                    toast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }

    private void loadOpinionLink() {
        // Reads the global config from the local cache without any network call, and returns early
        // with no tag set when nothing is cached.
        GlobalConfigBean mGlobalConfigBean = (GlobalConfigBean) CacheStore.loadObjectFile("GlobalConfigBean");
        if (mGlobalConfigBean == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uri", StringUtils.toStringOrEmpty(mGlobalConfigBean.getOpinionConfig().getH5PageUrl()));
        // The readiness flag is stored as a string so the whole tag fits one String map; the click
        // handler parses it back.
        params.put("isReady", "" + mGlobalConfigBean.getOpinionConfig().getIsH5PageReady());
        customerServiceText.setTag(params);
    }

    private void loadImageCode() {
        ApiRequests.getVerificationCode(new MHRCallbackListener<VerificationCodeBean>() {
            @Override
            public void onPreExecute() {
                // Shows the pressed-state image while a new captcha loads.
                imageCodeButton.setBackgroundResource(R.mipmap.icon_code_onclick);
                super.onPreExecute();
            }

            @Override
            public void onSuccess(VerificationCodeBean data) {
                if (data == null || data.getVerificationCodeImage() == null) {
                    return;
                }
                // The tag key and background are swapped only when the image decodes. A failed
                // decode keeps the previous captcha and its key together.
                Drawable drawable = DrawableUtils.toDrawable(data.getVerificationCodeImage());
                if (drawable != null) {
                    imageCodeButton.setTag(StringUtils.toStringOrEmpty(data.getKey()));
                    imageCodeButton.setText("");
                    imageCodeButton.setBackgroundDrawable(drawable);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                toast(StringUtils.toStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    toast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }

    /**
     * Backend route for sending the code, used when registerRule is 0 or less. Only an "isSuccess"
     * value of exactly 1 shows a confirmation, and other values give no feedback.
     */
    private void sendSmsCode(String areaCode, String phoneNumber) {
        ApiRequests.sendPhoneCode(areaCode, phoneNumber, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> map) {
                if (map != null) {
                    if (map.get("isSuccess") != null) {
                        // The value may come back as a number or as a string; going through
                        // toString() handles both before parsing.
                        int isSuccess = Integer.parseInt(map.get("isSuccess").toString());
                        if (isSuccess == 1) {
                            ToastUtils.showToast(RetrievePasswordActivity.this, getString(R.string.str_code_send_phone));
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showTypedToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTypedToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });

    }

    /**
     * Verifies the SMS code and, on success, hands a reset key to ResetPasswordActivity.
     */
    private void verifyCodeAndReset(final String areaCode, String phoneNumber, int authType, String code, String key) {
        ApiRequests.verifyPhoneCode(areaCode, phoneNumber, authType, code, key, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onSuccess(HashMap<String, String> map) {
                hideProgress();
                if (map != null) {
                    // Continues only when the reply contains a non-empty "key". Any other
                    // successful reply closes the progress dialog without a message.
                    if (map.get("key") != null && !StringUtils.isEmptyString(map.get("key"))) {
                        RegisterUserBean bean = new RegisterUserBean();
                        bean.setAreaCode(areaCode);
                        // Telephone comes from the activity's account field, while the area code
                        // comes from the parameter captured when the call was made.
                        bean.setTelephone(account);
                        bean.setKey(map.get("key"));
                        Intent intent = new Intent(RetrievePasswordActivity.this, ResetPasswordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("phoneResetPassword", bean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Closing this screen means the back button from ResetPasswordActivity
                        // skips the recovery steps.
                        finish();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideProgress();
                ToastUtils.showTypedToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                if (e != null) {
                    ToastUtils.showTypedToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops pending ticks so the timer stops touching this activity's button after it is
            // destroyed.
            countDownTimer.cancelTimer();
        }
        if (smsEventHandler != null) {
            // Unregisters only if the phone step registered a handler, so SMSSDK stops calling
            // back into this activity.
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    /**
     * Inner countdown that drives sendCodeButton's label and clickability for the duration of one
     * resend wait.
     */
    private class CountDownButtonTimer extends CountDownTimer {

        public CountDownButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original "get code" label, which onTick had replaced with seconds.
            sendCodeButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_get_identifying_code)));
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            // Integer division truncates, so 42700 ms remaining shows as "42 s".
            sendCodeButton.setText(millisUntilFinished / 1000 + " s");
        }

        /**
         * Unlike a plain cancel(), this also makes the button clickable again, but it leaves the
         * seconds text in place.
         */
        public void cancelTimer() {
            cancel();
            sendCodeButton.setClickable(true);
        }
    }
}
