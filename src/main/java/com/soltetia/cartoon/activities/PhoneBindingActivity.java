/*
 * Binds a phone number to the signed-in account, or replaces the bound number when a
 * RegisterUserBean arrives in the launching intent under "fansRefresh". Tapping the send button
 * first asks the server whether the number is already registered. Only if it is not does the
 * screen request a code, either from the server or through SMSSDK depending on registerRule, and
 * start a 60-second resend countdown. The verify button then submits the number and code to
 * bindPhone or modifyBindPhone. On success the cached user in UserSession gets the new number and
 * the activity closes. setTitleBarColor must run before any send tap, because it creates the timer
 * that registerRealNameReceiver starts.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.BindPhoneBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.mob.MobSDK;

import java.util.HashMap;

public class PhoneBindingActivity extends BaseActivity {

    private TextView titleView, verificationTextView;
    private EditText phoneInput, contentInput;
    private Button sendCodeButton, verifyButton;
    private TextView areaCodeView;
    private LinearLayout positionLayout;
    private ImageView leftImageView;
    /**
     * Created and registered in initSmsSdk, and unregistered in onDestroy so SMSSDK stops calling
     * back into a destroyed activity.
     */
    private EventHandler smsEventHandler;
    /**
     * Countdown that keeps the send button unclickable while a code request is fresh.
     */
    private ResendTimer resendTimer;
    /**
     * Non-null switches the whole screen into "change number" mode: the titles, the button text
     * and the request sent by the verify button all depend on it.
     */
    private RegisterUserBean registerUser;
    /**
     * Built on first use in showBindSuccessDialog and reused on later calls.
     */
    private ConfirmDialog bindDialog;

    /**
     * Passed to AccountAreaActivity. onActivityResult never compares requestCode; it only looks at
     * resultCode.
     */
    public static final int REQUEST_AREA_CODE = 100;

    /**
     * Decides who sends the code: 0 or below means the server, anything above means SMSSDK. It is
     * also forwarded unchanged to both bind requests. It stays 1 until setTitleBarColor loads the
     * stored value.
     */
    private int registerRule = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_register;
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        leftImageView = (ImageView) findViewById(R.id.iv_left);
        areaCodeView = (TextView) findViewById(R.id.tv_position);
        positionLayout = (LinearLayout) findViewById(R.id.ll_position);
        phoneInput = (EditText) findViewById(R.id.et_phone_number_input);
        contentInput = (EditText) findViewById(R.id.et_content_child);
        sendCodeButton = (Button) findViewById(R.id.btn_send_child);
        verifyButton = (Button) findViewById(R.id.btn_verification);
        verificationTextView = (TextView) findViewById(R.id.tv_verification);
        titleView.setVisibility(View.VISIBLE);
        leftImageView.setVisibility(View.VISIBLE);
        verificationTextView.setVisibility(View.GONE);
        // Besides the back icon, this creates the resend timer, reads the intent extra, sets the
        // mode-specific texts and loads registerRule. It has to come before initSmsSdk and before
        // any click can start the timer.
        setTitleBarColor();
        initSmsSdk();
    }

    protected void setTitleBarColor(){
        leftImageView.setImageResource(R.mipmap.icon_black_back);
        // 60 000 ms with a 1 000 ms interval gives roughly one onTick per second for a minute.
        resendTimer = new ResendTimer(60 * 1000, 1 * 1000);
        registerUser = (RegisterUserBean) getIntent().getSerializableExtra("fansRefresh");
        if (registerUser != null) {
            titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_update_phone_number)));
            verifyButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_confirm_update)));
        } else {
            titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_personal_binding_phone)));
            verifyButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_personal_binding_phone)));
        }registerRule = AppSettings.getIntWithDefault("register_rule",1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // Each call builds a new listener, but they are all identical and branch on the clicked
        // view's id.
        leftImageView.setOnClickListener(invokeIntentMethod());
        positionLayout.setOnClickListener(invokeIntentMethod());
        contentInput.setOnClickListener(invokeIntentMethod());
        sendCodeButton.setOnClickListener(invokeIntentMethod());
        verifyButton.setOnClickListener(invokeIntentMethod());

        // Sets the starting disabled state. From then on the watcher below takes over.
        if (StringUtils.isEmptyString(contentInput.getText().toString())) {
            verifyButton.setEnabled(false);
        }
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the code field is watched. The verify button becomes enabled, with the
                // active background, as soon as it holds at least one character, whatever the
                // phone field contains.
                if (contentInput.getText().toString().length() < 1) {
                    verifyButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    verifyButton.setEnabled(false);
                } else {
                    verifyButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    verifyButton.setEnabled(true);
                }
            }
        });
    }

    private View.OnClickListener invokeIntentMethod() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                } else if (v.getId() == R.id.ll_position) {
                    Intent intent = new Intent(PhoneBindingActivity.this, AccountAreaActivity.class);
                    // The chosen area code comes back through onActivityResult into areaCodeView,
                    // which getPhonePrefix reads for every request.
                    startActivityForResult(intent, REQUEST_AREA_CODE);
                } else if (v.getId() == R.id.et_content_child) {

                } else if (v.getId() == R.id.btn_send_child) {
                    // An empty phone field stops here with a toast. No registration check and no
                    // countdown happen.
                    if (StringUtils.isEmptyString(phoneInput.getText().toString())) {
                        ToastUtils.show(StringUtils.toStringOrEmpty(getString(R.string.str_input_null)));
                        return;
                    }
                    initHttpTaskList();
                } else if (v.getId() == R.id.btn_verification) {
                    // Change mode sends the new prefix, number, code and rule, plus the old area
                    // code, old telephone and key taken from registerUser. The access token is
                    // passed as an empty string.
                    if (registerUser != null) {//修改手机号
                        verifyAndBindPhone(getPhonePrefix(),
                                StringUtils.toStringOrEmpty(phoneInput.getText().toString())
                                , registerRule/*rule*/
                                , StringUtils.toStringOrEmpty(contentInput.getText().toString())//内容
                                , ""
                                , StringUtils.toStringOrEmpty(registerUser.getAreaCode())//old区号
                                , StringUtils.toStringOrEmpty(registerUser.getTelephone())//手机号
                                , StringUtils.toStringOrEmpty(registerUser.getKey()));
                    } else {//首次绑定手机号
                        // First-time binding passes an empty token, followed by the prefix,
                        // number, rule and typed code.
                        bindPhone(""
                                , getPhonePrefix()
                                , StringUtils.toStringOrEmpty(phoneInput.getText().toString())//手机号
                                , registerRule/*rule*/
                                , StringUtils.toStringOrEmpty(contentInput.getText().toString()));
                    }

                }
            }
        };


    }

    private void initHttpTaskList() {
        // Registration check that gates code sending. A response with isRegister equal to 1 only
        // shows the server's message. Any other value goes on to request a code. A null entity or
        // an error sends no code and starts no countdown.
        ApiRequests.verifyPhoneRegister(getPhonePrefix(),
                StringUtils.toStringOrEmpty(phoneInput.getText())
                , new MHRCallbackListener<HashMap<String, Object>>() {

                    @Override
                    public void onSuccess(HashMap<String, Object> entity) {

                        if (entity != null) {

                            if (StringUtils.toInt(entity.get("isRegister")) == 1) {
                                ToastUtils.show(PhoneBindingActivity.this, StringUtils.toStringOrEmpty(entity.get("message")));
                            } else {
                                registerRealNameReceiver();
                            }

                        }
                    }

                    @Override
                    public void onCustomException(String errCode, String errMsg) {
                        ToastUtils.show(StringUtils.toStringOrEmpty(errMsg), ToastUtils.ToastPersonType.FAILURE);
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        if (error != null) {
                            ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                        }
                    }

                });

    }


    /**
     * 请求验证码
     */
    private void registerRealNameReceiver() {
        String areaCode = getPhonePrefix();

        // The server path reports its result through sendCodeRemote's callback. The SMSSDK path
        // reports through smsEventHandler.
        if (registerRule<=0){//由服务端发送验证码, 否则使用SMSSDK
            sendCodeRemote(areaCode,StringUtils.toStringOrEmpty(phoneInput.getText().toString()));
        }else {
            SMSSDK.getVerificationCode(areaCode, phoneInput.getText().toString());
        }


        // The countdown starts as soon as the request is issued, before any result comes back.
        // Only a failure reported through smsEventHandler stops it early.
        resendTimer.start();
    }

    /**
     * 获取手机区号
     * @return 前缀
     */
    private String getPhonePrefix() {
        // Returns the area-code label with every "+" removed, for example "+44" becomes "44". A
        // missing view or empty text gives an empty prefix.
        String areaCode = "";
        if (null != areaCodeView) {
            areaCode = areaCodeView.getText().toString();
            if (StringUtils.isEmptyString(areaCode)) {
                areaCode = "";
            }

            if (areaCode.indexOf("+") >= 0) {
                areaCode = areaCode.replaceAll("\\+", "");
            }
        }
        return areaCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no further ticks reach sendCodeButton after destruction.
        if (resendTimer != null) {
            resendTimer.resetTimer();
        }
        if (smsEventHandler!= null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result carrying code 86 copies its "area_code" extra into the label. Other result
        // codes leave the label unchanged.
        if (resultCode == 86) {
            String code = data.getExtras().getString("area_code");
            areaCodeView.setText(StringUtils.toStringOrEmpty(code));
        }
    }

    /**
     * Drives the send button's text and clickability through the resend wait.
     */
    private class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request a code again. The SMS failure
            // branch also calls this directly after cancel, so the button recovers without waiting
            // out the minute.
            sendCodeButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_get_identifying_code)));
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is re-disabled on every tick. The text shows whole seconds by integer
            // division, for example 45 999 ms becomes "45".
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "");
        }

        public void resetTimer() {
            // Stops the countdown and re-enables clicks but leaves whatever number the last tick
            // wrote on the button.
            cancel();
            sendCodeButton.setClickable(true);
        }
    }

    /**
     * 初始化短信SDK
     */
    private void initSmsSdk() {
        MobSDK.init(this, "",
                "");
        // View changes inside afterEvent are posted with runOnUiThread rather than applied
        // directly.
        smsEventHandler = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == -1) {
                    // Among successful results, only an event value of 2 shows the "code sent"
                    // toast. Other successful events do nothing here.
                    if (event != 3 && event == 2) {
                        // 验证码已发送
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(PhoneBindingActivity.this, getString(R.string.str_code_send_phone));
                            }
                        });

                    }
                } else {
                    // Any non-success result shows the failure text, then stops the countdown and
                    // restores the send button on the UI thread.
                    toast("短信发送失败,请检查当前网络环境");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resendTimer != null) {
                                resendTimer.cancel();
                                resendTimer.onFinish();
                            }
                        }
                    });
                }
            }

        };

        // Registration must happen before SMSSDK.getVerificationCode is called, or its result
        // would have no listener here.
        SMSSDK.registerEventHandler(smsEventHandler); //注册短信回调
    }

    /**
     *
     * @param areaCode 国际区号
     * @param phoneNumber 注册的手机号
     * */
    private void sendCodeRemote(String areaCode, String phoneNumber) {

        // Confirms with a toast only when isSuccess parses to 1. Errors toast the server or HTTP
        // message, and the running countdown is left alone.
        ApiRequests.sendPhoneCode(areaCode, phoneNumber, new MHRCallbackListener<HashMap<String, Object>>() {

            @Override
            public void onSuccess(HashMap<String, Object> entity) {
                if (entity != null) {
                    if (entity.get("isSuccess") != null && Integer.parseInt(entity.get("isSuccess").toString()) == 1) {
                        ToastUtils.show(PhoneBindingActivity.this, getString(R.string.str_code_send_phone));
                    }

                }
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                ToastUtils.show(StringUtils.toStringOrEmpty(errMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error!= null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

        });
    }

    /***
     * <p>
     *     首次绑定手机号
     * </p>
     *
     * @param countryCode 国家区号
     *
     * @param phone 手机号
     *
     * @param verificationCode 验证码
     *
     * */
    private void bindPhone(String token, String countryCode, String phone, int registerRule, String verificationCode) {
        // Shows a progress indicator before the request, and every outcome hides it again. A
        // response whose isSuccess is not 1 hides the progress and does nothing else, so the
        // screen stays open.
        ApiRequests.bindPhone(token, countryCode, phone, registerRule, verificationCode, new MHRCallbackListener<BindPhoneBean>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }
            @Override
            public void onSuccess(BindPhoneBean entity) {
                hideProgress();
                if (entity != null) {
                    if (entity.getIsSuccess() == 1) {
                        // Marks the cached user as no longer needing verification and stores the
                        // newly bound number, so later screens read the updated values without
                        // another fetch.
                        MHRUserBean mhrUserBean = UserSession.getUser();
                        if (mhrUserBean!=null){
                            mhrUserBean.setIsNeedToVerify(0);
                            mhrUserBean.setTelephone(phone);
                            UserSession.saveUser(mhrUserBean);
                        }
                        // With no bind message, the activity toasts success and closes right away.
                        // Otherwise the dialog shows the message and closes the activity only when
                        // confirmed.
                        if (StringUtils.isEmptyString(entity.getBindMessage())){
                            toast(StringUtils.toStringOrEmpty(getString(R.string.str_bind_success)));
                            PhoneBindingActivity.this.finish();
                        }else {
                            showBindSuccessDialog(entity.getBindMessage());
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                hideProgress();
                ToastUtils.show(StringUtils.toStringOrEmpty(errMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                hideProgress();
                if (error!= null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    private void verifyAndBindPhone(String phonePrefix, String phone, int registerRule
            , String verificationCode, String access_token
            , String areaCode, String telephone, String key) {
        // Same progress and error handling as bindPhone. On success it always toasts and finishes,
        // updating only the cached telephone and not the verification flag.
        ApiRequests.modifyBindPhone(phonePrefix ,phone, registerRule, verificationCode, access_token,
                areaCode, telephone, key,new MHRCallbackListener<HashMap<String,Object>>() {

            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onSuccess(HashMap<String,Object> entity) {
                hideProgress();
                if (entity != null) {
                    if (entity.get("isSuccess") != null && Integer.parseInt(entity.get("isSuccess").toString()) == 1) {
                        toast(StringUtils.toStringOrEmpty(getString(R.string.str_bind_success)));
                        MHRUserBean mhrUserBean = UserSession.getUser();
                        if (mhrUserBean!=null){
                            mhrUserBean.setTelephone(phone);
                            UserSession.saveUser(mhrUserBean);
                        }
                        PhoneBindingActivity.this.finish();
                    }

                }
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                hideProgress();
                ToastUtils.show(StringUtils.toStringOrEmpty(errMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                hideProgress();
                if (error!= null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * The title is set once, when the dialog is first created. The message and the confirm action
     * are reapplied on every call, and confirming both dismisses the dialog and finishes the
     * activity.
     */
    private void showBindSuccessDialog(String message){
        if (bindDialog == null) {
            bindDialog = new ConfirmDialog(this);
            bindDialog.setTitle(StringUtils.toStringOrEmpty(getString(R.string.str_bind_success)));
        }

        bindDialog.setMessage(StringUtils.toStringOrEmpty(message));
        bindDialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDialog.dismiss();
                PhoneBindingActivity.this.finish();
            }
        });
        bindDialog.show();
    }

}
