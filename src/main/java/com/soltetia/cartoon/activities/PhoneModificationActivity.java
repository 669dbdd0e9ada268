/*
 * Verifies, by SMS code, the phone number already bound to the signed-in user, as the step before
 * binding a new one. On start it sets up the Mob SMS SDK callback, reads the phone and area code
 * from UserSession, and sends a code at once. The code goes out through the app server or through
 * the SDK, depending on the stored "register_rule" setting. A 60-second countdown locks the send
 * button meanwhile. When the typed code passes the server check, the activity hands a
 * RegisterUserBean carrying the returned key to PhoneBindingActivity and closes.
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
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.mob.MobSDK;

import java.util.HashMap;

/**
 * 功能：修改手机号码
 */
public class PhoneModificationActivity extends BaseActivity {

    /**
     * 地区请求码
     */
    public static final int REQUEST_AREA_CODE = 100;

    ///////////////////////////////////////////////////////////////////////////
    // 控件
    ///////////////////////////////////////////////////////////////////////////

    private TextView titleView;//标题View
    private ImageView leftIcon;//返回
    private LinearLayout areaLayout;
    private TextView areaCodeView, phoneRemindView;
    private EditText codeInput;
    private Button sendButton,verifyButton;//发送验证码


    ///////////////////////////////////////////////////////////////////////////
    // 变量
    ///////////////////////////////////////////////////////////////////////////
    private EventHandler eventHandler;
    /**
     * Picks the sending channel: zero or below sends through the app server, anything above
     * through SMSSDK. It is 1 until setTitleBarColor reads "register_rule", which also defaults to
     * 1, so the SDK is used unless the setting says otherwise.
     */
    private int registerRule = 1;
    private String telephone = "";//电话号码
    /**
     * May hold a leading "+" from the session or the area picker; registerRealNameReceiver strips
     * it and fills in "86" when empty, rewriting this field.
     */
    private String areaCode = "";//地区号
    private VerifyCodeTimer countDownTimer;//验证码时间

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_modification;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData () {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        this.areaCodeView = (TextView) findViewById(R.id.tv_position);
        this.phoneRemindView = (TextView) findViewById(R.id.tv_phone_remind);
        this.areaLayout = (LinearLayout) findViewById(R.id.ll_position);
        this.codeInput = (EditText) findViewById(R.id.et_content_child);
        this.sendButton = (Button) findViewById(R.id.btn_send_child);
        this.verifyButton = (Button) findViewById(R.id.btn_verification);


        titleView.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        // This must run before setTitleBarColor, which sends the first code, so the SDK handler is
        // registered when that request reports back.
        unregisterRealNameReceiver();
        setTitleBarColor();
    }

    /**
     * Besides the title bar, this loads the user's number, builds the timer, reads the rule and
     * sends the first code. The timer is created before initHttpTaskList because that method
     * starts it.
     */
    protected void setTitleBarColor () {
        this.titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_identifying_phone_number)));
        this.leftIcon.setImageResource(R.mipmap.icon_black_back);

        this.verifyButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_next)));
        MHRUserBean user = UserSession.getUser();
        // With no user or an empty phone, both fields stay "". A code is still requested, with
        // area "86" and an empty number.
        if(user != null && !StringUtils.isEmptyString(user.getTelephone())){
            telephone = user.getTelephone();
            areaCode = user.getAreaCode();
        }
        this.phoneRemindView.setText(StringUtils.toStringOrEmpty("请输入已绑定手机")+StringUtils.maskPhoneNumber(telephone)+"收到的短信验证码");
        // This is 60 seconds in one-second ticks, which the send button shows as its label.
        countDownTimer = new VerifyCodeTimer(60000, 1000);
        registerRule = AppSettings.getIntWithDefault("register_rule", 1);
        initHttpTaskList();
    }

    @Override
    protected void initListeners() {
        this.leftIcon.setOnClickListener(invokeIntentMethod());
        this.areaLayout.setOnClickListener(invokeIntentMethod());
        this.sendButton.setOnClickListener(invokeIntentMethod());
        this.verifyButton.setOnClickListener(invokeIntentMethod());

        // The button starts disabled for an empty field; from then on the watcher below keeps its
        // state and background in step with the input.
        if (StringUtils.isEmptyString(this.codeInput.getText().toString())) {
            this.verifyButton.setEnabled(false);
        }
        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any single character enables the button. Clearing the field greys it out and
                // disables it again.
                if (codeInput.getText().toString().length() < 1) {
                    verifyButton.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    verifyButton.setEnabled(false);
                } else {
                    verifyButton.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    verifyButton.setEnabled(true);
                }
            }
        });
    }


    /**
     * One listener serves all four views and dispatches on the clicked view's id.
     */
    private View.OnClickListener invokeIntentMethod () {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {//返回键
                    finish();
                } else if (v.getId() == R.id.ll_position) {//选择地区
                    Intent intent = new Intent(PhoneModificationActivity.this, AccountAreaActivity.class);
                    startActivityForResult(intent, REQUEST_AREA_CODE);
                } else if (v.getId() == R.id.btn_send_child) {//重新发生验证码
                    initHttpTaskList();
                } else if (v.getId() == R.id.btn_verification) {//验证码
                    if (StringUtils.isEmptyString(codeInput.getText().toString())) {
                        showTip(getString(R.string.str_input_null));
                        return;
                    }
                    // The number is checked together with the normalized area code, and
                    // registerRule is passed as the verification mode.
                    verifyPhoneCode(registerRealNameReceiver(), telephone, registerRule, StringUtils.toStringOrEmpty(codeInput.getText().toString()), "YOUR_MOB_APP_KEY");
                }
            }
        };
    }

    /**
     * 发送验证码并开始倒计时
     */
    private void initHttpTaskList () {
        // Normalizes the area code first, so "+852" is sent as "852" and an empty code as "86".
        String areaCodeString = registerRealNameReceiver();
        if (registerRule <= 0) {
            //发送验证码（服务端）
            try {
                sendSmsCodeToServer(areaCodeString, StringUtils.toStringOrEmpty(telephone));
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            //发送验证码（sdk）
            SMSSDK.getVerificationCode(areaCodeString, telephone);
        }
        // The countdown starts on both paths before any result arrives. Only the SDK failure
        // handler stops it early; server-side failures leave it running.
        countDownTimer.start();
    }

    /**
     * The timer drives the send button label, keeping it unclickable while time remains.
     */
    private class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer (long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish () {
            sendButton.setText(StringUtils.toStringOrEmpty(PhoneModificationActivity.this.getString(R.string.str_get_identifying_code)));
            sendButton.setClickable(true);
        }

        @Override
        public void onTick (long millisUntilFinished) {
            sendButton.setClickable(false);
            // Integer division truncates, so 45 500 ms left shows "45 s".
            sendButton.setText((millisUntilFinished / 1000) + " s");
        }

        /**
         * cancel() alone does not call onFinish, so the label keeps its last count; only
         * clickability is restored here.
         */
        public void cancelCountDown () {
            this.cancel();
            sendButton.setClickable(true);
        }
    }

    /**
     * 获取地区号，默认为86，并去掉"+"
     */
    private String registerRealNameReceiver () {
        // For example, "" becomes "86", "+86" becomes "86", and "852" is returned unchanged.
        if (StringUtils.isEmptyString(areaCode))
            areaCode = "86";
        if (areaCode.indexOf("+") >= 0) areaCode = areaCode.replaceAll("\\+", "");
        return areaCode;
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Stopping the timer and unregistering the handler keeps countdown ticks and SDK callbacks
        // from touching this activity's views after it is gone.
        if (countDownTimer != null) countDownTimer.cancelCountDown();
        if (eventHandler != null) SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // This acts on result code 86 whatever the request code is. The picked code replaces
        // areaCode and is shown in the area view.
        if (resultCode == 86) {
            String areaCode = data.getExtras().getString("area_code");
            areaCodeView.setText(StringUtils.toStringOrEmpty(areaCode));
            this.areaCode = StringUtils.toStringOrEmpty(areaCode);
        }

    }

    /**
     * 初始化短信SDK并注册短信事件回调
     */
    private void unregisterRealNameReceiver () {
        // The SDK is initialized with the app key and secret before the handler is registered,
        // because the same SDK then sends codes in initHttpTaskList.
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent (int event, int result, Object data) {
                // A successful submit event needs no work here, because codes are checked through
                // the server in verifyPhoneCode. Only a completed send shows a toast, posted to
                // the UI thread.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //验证验证码
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run () {
                                ToastUtils.showToast(PhoneModificationActivity.this, getString(R.string.str_code_send_phone));
                            }
                        });
                    }
                } else {
                    // On failure the event data is treated as a Throwable. Only send failures are
                    // shown: the timer is cancelled, then onFinish is called directly to restore
                    // the button label and clickability, since cancel does not trigger it.
                    final Throwable error = (Throwable) data;
                    error.printStackTrace();
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run () {
                                showTip(StringUtils.toStringOrEmpty(error.getMessage()));
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                            }
                        });
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 发送验证码到服务器
     *
     * @param areaCode 地区码
     * @param phone    电话号码
     */
    private void sendSmsCodeToServer (String areaCode, String phone) {

        ApiRequests.sendVerificationCode(areaCode, phone, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess (HashMap<String, Object> data) {
                // isSuccess is parsed from its string form, so 1 or "1" shows the sent toast. Any
                // other value, or a missing one, shows nothing, and a non-numeric value would
                // throw from parseInt.
                if (data != null && data.get("isSuccess") != null && Integer.parseInt(data.get("isSuccess").toString()) == 1) {
                    ToastUtils.showToast(PhoneModificationActivity.this, getString(R.string.str_code_send_phone));
                }
            }

            @Override
            public void onCustomException (String exceptionCode, String errorMsg) {
                showTip(StringUtils.toStringOrEmpty(errorMsg));
            }

            @Override
            public void onFailure (HttpException exception) {
                if (exception != null) {
                    showTip(StringUtils.toStringOrEmpty(exception.getErrorMessage()));
                }
            }
        });
    }


    /**
     * 验证验证码
     *
     * @param areaCode   地区号
     * @param phone      电话
     * @param phoneCode  注册验证方式
     * @param smsCode    短信验证码
     * @param appKey     keyCode
     */
    private void verifyPhoneCode (String areaCode, String phone, int phoneCode, String smsCode, String appKey) {
        // A progress indicator shows from the request's start, and each of the three outcomes
        // below hides it first.
        ApiRequests.checkVerificationCode(areaCode, phone, phoneCode, smsCode, appKey, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onPreExecute () {
                showProgress();
            }

            @Override
            public void onSuccess (HashMap<String, String> data) {
                hideProgress();
                // The flow moves on only with a non-empty "key". Otherwise the progress is hidden
                // and the user stays here with no message.
                if (data != null && data.get("key") != null && !StringUtils.isEmptyString(data.get("key"))) {
                    RegisterUserBean userBean = new RegisterUserBean();
                    userBean.setAreaCode(registerRealNameReceiver());
                    userBean.setTelephone(telephone);
                    userBean.setPhoneCodeVerify(registerRule);
                    // The bean goes to PhoneBindingActivity under the extra name "fansRefresh",
                    // carrying the normalized area code, the current number, the rule, mode 1 and
                    // the server key.
                    userBean.setMode(1);
                    userBean.setKey(data.get("key"));

                    Intent intent = new Intent(PhoneModificationActivity.this, PhoneBindingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fansRefresh", userBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing here means going back from the binding screen does not return to
                    // this verification step.
                    finish();//填写完成后结束本界面
                }
            }

            @Override
            public void onCustomException (String exceptionCode, String errorMsg) {
                hideProgress();
                ToastUtils.showTypedToast(StringUtils.toStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure (HttpException exception) {
                hideProgress();
                if (exception != null) {
                    ToastUtils.showTypedToast(StringUtils.toStringOrEmpty(exception.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

}
