/*
 * Collects a phone number and area code, gets a verification code sent to it, and checks that code
 * before moving on to password setup. The send button first asks the server whether the number is
 * already registered. Only an unregistered number goes on to initHttpTaskList, which sends the
 * code through the app's own endpoint or through SMSSDK depending on registerRule, and starts a
 * 60-second countdown on the send button. SMSSDK results arrive through eventHandler, which
 * initData registers and onDestroy removes. The verify button submits zone, phone, rule and code,
 * and a returned key is packed into a RegisterUserBean and handed to PasswordSetupActivity.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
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
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.mob.MobSDK;

import java.util.HashMap;

/**
 * @describe 手机注册
 */


public class PhoneRegisterActivity extends BaseActivity{
    private TextView titleView;
    private TextView rightText;
    private ImageView backImage;
    private TextView areaCodeView;
    private LinearLayout areaLayout;
    private EditText phoneInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private Button verifyButton;
    private TextView agreementText;

    /**
     * Request code passed when opening AccountAreaActivity to pick an area code.
     */
    public static final int AREA_CODE_REQUEST = 100;
    /**
     * SMSSDK callback built and registered by unregisterRealNameReceiver; it is kept in a field so
     * onDestroy can unregister the same instance.
     */
    private EventHandler eventHandler;
    /**
     * Picks the code-sending path: 0 or below goes to sendSmsCodeRequest, anything else to SMSSDK.
     * It is overwritten from the "register_rule" setting in setTitleBarColor (default 1) and is
     * also sent with the verification request.
     */
    private int registerRule = 1;
    /**
     * Created once in setTitleBarColor and reused for every send; it drives the send button's
     * label and clickability.
     */
    private VerificationCountdown countdown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_register;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Looks up every view, so it has to run before initListeners, which attaches listeners to
     * these fields. It then applies texts and settings and registers the SMSSDK handler.
     */
    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        backImage = (ImageView) findViewById(R.id.iv_left);
        areaCodeView = (TextView) findViewById(R.id.tv_position);
        areaLayout = (LinearLayout) findViewById(R.id.ll_position);
        phoneInput = (EditText) findViewById(R.id.et_phone_number_input);
        codeInput = (EditText) findViewById(R.id.et_content_child);
        sendCodeButton = (Button) findViewById(R.id.btn_send_child);
        verifyButton = (Button) findViewById(R.id.btn_verification);
        agreementText = (TextView) findViewById(R.id.tv_verification);
        titleView.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);

         // A stored value of 0, which is also the default, shows the switch-to-email link. Any
         // other value hides it with INVISIBLE, which still keeps its space in the title bar.
         int count = AppSettings.getIntWithDefault("register_controll_mode", 0);
            //0为打开，其他为关闭
            if(count == 0){
                rightText.setVisibility(View.VISIBLE);
            }else{
                rightText.setVisibility(View.INVISIBLE);
            }

         setTitleBarColor();
        //注册短信验证码事件回调
        unregisterRealNameReceiver();

    }

    /**
     * Sets the title and button texts, creates the countdown and reads registerRule from settings.
     * The send flow depends on countdown and registerRule being set here before any click.
     */
    protected void setTitleBarColor(){
        titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.str_phone_register)));
        rightText.setTextSize(12);
        rightText.setText(StringUtils.toStringOrEmpty(getString(R.string.str_email_register)));
        backImage.setImageResource(R.mipmap.icon_black_back);
        verifyButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_identifying_phone)));
        // 60000 ms in total with 1000 ms ticks, so the send button counts down in whole seconds
        // for about a minute before onFinish makes it clickable again.
        countdown = new VerificationCountdown(60000,1000);

        agreementText.setText(Html.fromHtml("注册即视为同意<font color=\"#2dbcff\">《示例应用用户协议》</font"));

        registerRule = AppSettings.getIntWithDefault("register_rule", 1);

    }

    /**
     * One listener type, dispatching on view id, handles every clickable view. The verify button
     * starts disabled when no phone number is entered and then follows whether the phone field is
     * empty.
     */
    @Override
    protected void initListeners() {
        backImage.setOnClickListener(invokeIntentMethod());
        rightText.setOnClickListener(invokeIntentMethod());
        areaLayout.setOnClickListener(invokeIntentMethod());
        codeInput.setOnClickListener(invokeIntentMethod());
        sendCodeButton.setOnClickListener(invokeIntentMethod());
        verifyButton.setOnClickListener(invokeIntentMethod());
        agreementText.setOnClickListener(invokeIntentMethod());

        if (StringUtils.isEmptyString(phoneInput.getText().toString())) {
            verifyButton.setEnabled(false);
        }

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even one character, enables verification; no format or
                // length check is made here.
                if (phoneInput.getText().toString().length() < 1) {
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
     * Returns a new listener on each call and branches on the clicked view's id, so a view whose
     * id is not listed does nothing.
     */
    private View.OnClickListener invokeIntentMethod() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                } else if (v.getId() == R.id.tv_right) {//跳转到邮箱注册
                    Intent intent = new Intent(PhoneRegisterActivity.this, EmailRegisterActivity.class);
                    startActivity(intent);
                    // Finishing replaces this screen with the email form instead of leaving both
                    // on the back stack.
                    finish();
                } else if (v.getId() == R.id.ll_position) {//跳转到区号选择页面
                    Intent positionIntent = new Intent(PhoneRegisterActivity.this, AccountAreaActivity.class);
                    // The chosen code comes back through onActivityResult.
                    startActivityForResult(positionIntent, AREA_CODE_REQUEST);
                }else if(v.getId() == R.id.et_content_child) {

                } else if (v.getId() == R.id.btn_send_child) {
                    // An empty number only shows a toast. Otherwise the registration check runs
                    // first, and the code is sent only if that check passes.
                    if (phoneInput != null && StringUtils.isEmptyString(phoneInput.getText().toString())) {
                        ToastUtils.show(StringUtils.toStringOrEmpty(getResources().getString(R.string.str_input_null)));
                    } else {
                        checkPhoneRegistered();
                    }
                } else if (v.getId() == R.id.btn_verification) {
                    // Submits the stripped area code, the phone number, the current registerRule
                    // and the typed code; the password argument from this screen is always empty.
                    submitRegistration(registerRealNameReceiver(), StringUtils.toStringOrEmpty(phoneInput.getText().toString()), registerRule, StringUtils.toStringOrEmpty(codeInput.getText().toString()), "");
                } else if (v.getId() == R.id.tv_verification) {
                    Intent intent = new Intent(PhoneRegisterActivity.this, MHRWebActivity.class);
                    intent.putExtra("webType", 4);
                    startActivity(intent);
                }
            }
        };
    }

    //进行网络请求
    private void initHttpTaskList() {
        // Called only after checkPhoneRegistered finds the number unregistered. The countdown
        // starts as soon as the request is issued, not when it succeeds. A later SMSSDK failure
        // stops it through eventHandler, while errors on the server path leave it running.
        String country_code = registerRealNameReceiver();
        if(registerRule <= 0){
            sendSmsCodeRequest(country_code,StringUtils.toStringOrEmpty(phoneInput.getText()));
        }else{
            try {
                // SMSSDK reports the outcome later to eventHandler. An exception thrown here is
                // only logged, and the countdown still starts.
                SMSSDK.getVerificationCode(country_code,phoneInput.getText().toString());
            } catch (Exception exception) {
                Logger.logException2(exception);
            }
        }
        countdown.start();
    }


    //获取用户设置区号
    private String registerRealNameReceiver(){
        // Returns the area-code text with every '+' removed, for example "+86" becomes "86". A
        // missing view or empty text gives an empty string. Every request and the registration
        // bean read the zone through this method.
        String countryCode = "";
        if(areaCodeView != null){
            String zone = StringUtils.toStringOrEmpty(areaCodeView.getText().toString());

            if(StringUtils.isEmptyString(zone)){
                countryCode = "";
            }else{

                int index = zone.indexOf("+");
                if(index >= 0){
                    String countryCodeCopy = "";
                    // replaceAll takes a regex, so the plus is escaped, and every occurrence is
                    // removed, not only the first.
                    zone = zone.replaceAll("\\+",countryCodeCopy);
                }
                countryCode = zone;
            }
        }
        return countryCode;
    }



    /**
     * Each tick and the final call update sendCodeButton directly, which keeps it unclickable
     * while time remains.
     */
    private class VerificationCountdown extends CountDownTimer {

        public VerificationCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText(StringUtils.toStringOrEmpty(getString(R.string.str_get_identifying_code)));
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            // Integer division shows whole seconds left, for example 42750 ms gives "42".
            sendCodeButton.setText(millisUntilFinished / 1000 + "");
        }

        /**
         * cancel() alone does not call onFinish, so this makes the button clickable itself; the
         * label keeps its last number.
         */
        public void cancelCountdown() {
            cancel();
            sendCodeButton.setClickable(true);
        }
    }




    /**
     * Stops the countdown so it no longer updates this screen's button, and unregisters the SMSSDK
     * handler so it gets no further events for this activity.
     */
    @Override
    public  void onDestroy() {
        super.onDestroy();
        if(countdown!=null){
            countdown.cancelCountdown();
        }
        if(eventHandler!=null){
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    //接收区号选择返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code alone, not on AREA_CODE_REQUEST. The "area_code" extra is
        // shown as it is and stripped of '+' only when read back through registerRealNameReceiver.
        if (resultCode == 86) {
            Bundle extras = data.getExtras();
            String code = extras.getString("area_code");
            areaCodeView.setText(StringUtils.toStringOrEmpty(code));
        }
    }





    /**
     * Initializes MobSDK with this context, then creates eventHandler and registers it with
     * SMSSDK; initData calls it once.
     */
    private void unregisterRealNameReceiver(){
        //注册一个事件回调，用于处理SMSSDK接口请求的结果
        MobSDK.init(this, "", "");
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // A result of -1 counts as success. Event 2 shows the code-sent toast, falling
                // back to a fixed text if the resource is blank. Event 3 and any other event do
                // nothing.
                if (result == -1) {
                    switch (event) {
                        case 3:
                            break;
                        case 2:
                            toast(StringUtils.defaultIfBlank(getResources().getString(R.string.str_code_send_phone),"验证码已发送至手机"));
                            break;
                    }
                } else {
                    toast("短信发送失败,请检查当前网络环境");
                    // The countdown is reset on the UI thread. cancel() does not invoke onFinish,
                    // so onFinish is called directly to restore the send label and clickability at
                    // once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //处理错误的结果
                            if(countdown!=null) {
                                countdown.cancel();
                                countdown.onFinish();
                            }
                        }
                    });
                }
            }
        };
        // 注册监听器
        SMSSDK.registerEventHandler(eventHandler);
    }


    //检测手机是否注册
    private void checkPhoneRegistered() {
        // An isRegister of 1 means the number is taken, so the server's message is shown and no
        // code is sent. Any other value moves on to initHttpTaskList. A null map does nothing, and
        // errors only show a failure toast.
        ApiRequests.verifyPhoneRegister(registerRealNameReceiver(),StringUtils.toStringOrEmpty(phoneInput.getText()), new MHRCallbackListener<HashMap<String,Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> stringObjectHashMap) {
                if(stringObjectHashMap != null){
                    int isRegister = StringUtils.toInt(stringObjectHashMap.get("isRegister"));
                    if(isRegister == 1){
                        ToastUtils.show(PhoneRegisterActivity.this, StringUtils.toStringOrEmpty(stringObjectHashMap.get("message")));
                    }else{
                        initHttpTaskList();
                    }
                }
            }

            @Override
            public void onCustomException(String code, String result) {
                ToastUtils.show(StringUtils.toStringOrEmpty(result), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if(error != null){
                ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);

                }
            }
        });
    }


    //发送短信验证接口
    private void sendSmsCodeRequest(String countryCode, String phone) {
        // Server-side send, used when registerRule is 0 or less. The success toast appears only
        // when "isSuccess" reads as 1; other replies show nothing, and errors only toast.
        ApiRequests.sendPhoneCode(countryCode,phone, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> stringObjectHashMap) {
                if(stringObjectHashMap != null){
                    if(stringObjectHashMap.get("isSuccess") != null && Integer.parseInt(stringObjectHashMap.get("isSuccess").toString()) == 1){
                        ToastUtils.show(PhoneRegisterActivity.this,getString(R.string.str_code_send_phone));
                    }
                }
            }

            @Override
            public void onCustomException(String code, String result) {
                ToastUtils.show(StringUtils.toStringOrEmpty(result), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if(error != null){
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);

                }
            }
        });
    }


    //提交注册信息
    private void submitRegistration(String zone, String phone, int registerRule, String code,String password) {
          // Shows a progress indicator for the request and hides it in every outcome. A success
          // without a non-empty "key" leaves the user on this screen with no message.
          ApiRequests.verifyPhoneCode(zone, phone, registerRule, code, password, new MHRCallbackListener<HashMap<String,String>>() {
             @Override
             public void onPreExecute() {
                 showProgress();
             }

             @Override
             public void onSuccess(HashMap<String, String> stringObjectHashMap) {
                hideProgress();
                if(stringObjectHashMap != null){
                    if(stringObjectHashMap.get("key") != null && !StringUtils.isEmptyString(stringObjectHashMap.get("key"))){

                        // The bean is rebuilt from the current inputs and from the registerRule
                        // field rather than from this method's parameters; mode is fixed at 1.
                        RegisterUserBean registerUserBean = new RegisterUserBean();
                        registerUserBean.setAreaCode(registerRealNameReceiver());
                        registerUserBean.setTelephone(phoneInput.getText().toString());
                        registerUserBean.setPhoneCodeVerify(PhoneRegisterActivity.this.registerRule);
                        registerUserBean.setMode(1);
                        registerUserBean.setVerificationCode(codeInput.getText().toString());
                        registerUserBean.setKey(stringObjectHashMap.get("key"));
                        Intent intent = new Intent(PhoneRegisterActivity.this, PasswordSetupActivity.class);
                        Bundle bundle = new Bundle();
                        // Passed as a Serializable under the "fansRefresh" extra key, so the
                        // receiving activity has to read it with that same key; this screen then
                        // finishes.
                        bundle.putSerializable("fansRefresh", registerUserBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }
             }

             @Override
             public void onCustomException(String code, String result) {
                hideProgress();
                ToastUtils.show(StringUtils.toStringOrEmpty(result), ToastUtils.ToastPersonType.FAILURE);
             }


             @Override
             public void onFailure(HttpException error) {
                 hideProgress();
                 if(error != null){
                     ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                 }
             }
         });
    }







}
