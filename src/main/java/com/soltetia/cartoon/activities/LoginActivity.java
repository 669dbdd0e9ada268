/*
 * Runs a login screen where the user signs in with an account and password or taps a third-party
 * icon. initData binds the views, fills in the last saved user name and builds the default icon
 * row. initListeners attaches one shared click listener and a text watcher that turns the login
 * button on only while the account field has text. Password login goes through ApiRequests.login.
 * The icons call the parent's authorizeAndLogin or related methods, and the overridden
 * onLoginFinished passes its result to ApiRequests.thirdLogin. Both request paths store the
 * returned user in UserSession and end in onLoginSuccess, which broadcasts the user inside the app
 * package and closes the activity.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

public class LoginActivity extends ThirdAccountActivity {
    /**
     * Tag strings the click listener compares against: index 0 runs initHttpTaskList, 1 to 3 start
     * authorizeAndLogin with SinaWeibo, Wechat and QQ, and 4 runs invokeIntentMethod. Each entry
     * must equal a setTag value in unregisterRealNameReceiver, or tapping that icon starts
     * nothing.
     */
    private final String[] strs = {"HuaWei", "WeiBo", "WeChar", "QQ", "移动MM"};
    private ImageView iv_left, iv_pull;
    private EditText et_account_input, et_password_input;
    private TextView tv_title, tv_register, tv_password_forget;
    private ImageView iv_et_cancel;
    private Button btn_login;
    private LinearLayout ll_other_logo, ll_other_cn, ll_other;
    /**
     * Chooses which icon row the iv_pull branch folds or unfolds: true acts on ll_other, false on
     * ll_other_cn.
     */
    private boolean isFoldLayout = true;
    public static final int REQUEST_CODE_LOGIN = 302;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_renew;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_et_cancel = (ImageView) findViewById(R.id.iv_et_cancel);
        et_account_input = (EditText) findViewById(R.id.et_account_input);
        et_password_input = (EditText) findViewById(R.id.et_password_input);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_password_forget = (TextView) findViewById(R.id.tv_password_forget);
        tv_register = (TextView) findViewById(R.id.tv_register);
        iv_pull = (ImageView) findViewById(R.id.iv_pull);
        ll_other_logo = (LinearLayout) findViewById(R.id.ll_other_logo);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        ll_other_cn = (LinearLayout) findViewById(R.id.ll_other_cn);
        // The title bar views are shown here and filled by setTitleBarColor, which reads tv_title,
        // btn_login, iv_pull and et_account_input, so every findViewById above must run first.
        tv_title.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        setTitleBarColor();


        // A caller may pass a message under "loginToast" to show as soon as the screen opens; an
        // empty value shows nothing.
        String toast = getIntent().getStringExtra("loginToast");
        if (!StringUtils.isEmptyString(toast)) {
            toast(toast);
        }
    }

    /**
     * Besides setting texts, this fills the account field with the saved "user_name" and shows the
     * clear icon for it. It also hides iv_pull and builds the ll_other_cn icon row, so that row is
     * visible by default.
     */
    protected void setTitleBarColor() {
        tv_title.setText(StringUtils.toStringOrEmpty(getString(R.string.str_login)));
        iv_left.setImageResource(R.mipmap.icon_black_back);
        btn_login.setText(StringUtils.toStringOrEmpty(getString(R.string.str_login)));
        iv_pull.setImageResource(R.mipmap.icon_third_login_down);
        iv_pull.setVisibility(View.INVISIBLE);
        String userName = AppSettings.getString("user_name");
        if (!StringUtils.isEmptyString(userName)) {
            et_account_input.setText(userName);
            iv_et_cancel.setVisibility(View.VISIBLE);
        }
        unregisterRealNameReceiver();
    }

    /**
     * Makes ll_other visible and creates its icons only while it has no children, so later calls
     * skip the setup and only move the row.
     */
    private void registerRealNameReceiver() {
        ll_other.setVisibility(View.VISIBLE);
        if (ll_other.getChildCount() == 0) {
            int padding = (int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_6);
            ImageView imgGoogle = new ImageView(LoginActivity.this);
            imgGoogle.setImageResource(R.mipmap.icon_google_nenew);
            imgGoogle.setPadding(padding, padding, padding, padding);
            imgGoogle.setTag("Google");
            ImageView imgFacebook = new ImageView(LoginActivity.this);
            imgFacebook.setImageResource(R.mipmap.icon_facebook_nenew);
            imgFacebook.setPadding(padding, padding, padding, padding);
            imgFacebook.setTag("FaceBook");
            ImageView imgLine = new ImageView(LoginActivity.this);
            imgLine.setImageResource(R.mipmap.icon_line_nenew);
            imgLine.setPadding(padding, padding, padding, padding);
            imgLine.setTag("Line");
            imgGoogle.setOnClickListener(clickListener);
            imgFacebook.setOnClickListener(clickListener);
            imgLine.setOnClickListener(clickListener);
        }
        // A view that already has a parent cannot be added again, so it is removed first.
        // Re-adding it always places the row last in ll_other_logo, even if it was already there.
        ll_other_logo.removeView(ll_other);
        ll_other_logo.addView(ll_other);
    }

    private void unregisterRealNameReceiver() {
        ll_other_cn.setVisibility(View.VISIBLE);
        // Icons are built only on the first call, while the row is empty; later calls just make it
        // visible and move it to the end. Each tag must match an entry in strs.
        if (ll_other_cn.getChildCount() == 0) {
            int padding = (int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_6);
            ImageView imgHuaWei = new ImageView(LoginActivity.this);
            imgHuaWei.setImageResource(R.mipmap.icon_huawei_nenew);
            imgHuaWei.setPadding(padding, padding, padding, padding);
            imgHuaWei.setTag("HuaWei");
            ImageView imgQQ = new ImageView(LoginActivity.this);
            imgQQ.setImageResource(R.mipmap.icon_qq_nenew);
            imgQQ.setPadding(padding, padding, padding, padding);
            imgQQ.setTag("QQ");
            ImageView imgWeChar = new ImageView(LoginActivity.this);
            imgWeChar.setImageResource(R.mipmap.icon_wechar_nenew);
            imgWeChar.setPadding(padding, padding, padding, padding);
            imgWeChar.setTag("WeChar");
            ImageView imgWiBo = new ImageView(LoginActivity.this);
            imgWiBo.setImageResource(R.mipmap.icon_weibo_nenew);
            imgWiBo.setPadding(padding, padding, padding, padding);
            imgWiBo.setTag("WeiBo");
            ImageView imgMM = new ImageView(LoginActivity.this);
            imgMM.setImageResource(R.mipmap.icon_mm_nenew);
            imgMM.setPadding(padding, padding, padding, padding);
            imgMM.setTag("移动MM");
            imgWiBo.setOnClickListener(clickListener);
            imgHuaWei.setOnClickListener(clickListener);
            imgWeChar.setOnClickListener(clickListener);
            imgQQ.setOnClickListener(clickListener);
            imgMM.setOnClickListener(clickListener);

            // The HuaWei icon is added only when AppConfig.maxCacheSize equals "2097152".
            // Otherwise the row holds four icons in the order WeiBo, WeChar, QQ, 移动MM.
            if ("2097152".equals(AppConfig.maxCacheSize)) {
                ll_other_cn.addView(imgHuaWei);
            }
            ll_other_cn.addView(imgWiBo);
            ll_other_cn.addView(imgWeChar);

            ll_other_cn.addView(imgQQ);
            ll_other_cn.addView(imgMM);
        }
        ll_other_logo.removeView(ll_other_cn);
        ll_other_logo.addView(ll_other_cn);
    }

    @Override
    protected void initListeners() {
        iv_left.setOnClickListener(clickListener);
        btn_login.setOnClickListener(clickListener);
        tv_password_forget.setOnClickListener(clickListener);
        tv_register.setOnClickListener(clickListener);
        iv_et_cancel.setOnClickListener(clickListener);
        // The text watcher below reacts only to later edits, so the button's starting look and
        // enabled state are set here from the current text, for example a pre-filled user name.
        if (StringUtils.isEmptyString(et_account_input.getText().toString())) {
            btn_login.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
            btn_login.setEnabled(false);
        } else {
            btn_login.setBackgroundResource(R.drawable.bg_phone_register_btn);
            btn_login.setEnabled(true);
        }
        et_account_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon follows whether the field has any text: one typed character shows
                // it, and deleting everything hides it with GONE.
                if (charSequence.toString().length() > 0) {
                    iv_et_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_et_cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the starting check in initListeners, so the button is grey and disabled
                // exactly while the account field is empty.
                if (et_account_input.getText().toString().length() < 1) {
                    btn_login.setBackgroundResource(R.drawable.bg_phone_register_grey_btn);
                    btn_login.setEnabled(false);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_phone_register_btn);
                    btn_login.setEnabled(true);
                }

            }
        });
    }

    /**
     * One listener serves the fixed views and the generated icons. It first acts on a view's tag,
     * then on its id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int v_id = view.getId();
            // The first tag match starts that login and stops the loop. For example, a tap on the
            // icon tagged "QQ" matches strs[3], calls authorizeAndLogin(new QQ()) and tracks "qq".
            // Untagged views skip this block.
            if (null != view.getTag()) {
                for (int i = 0; i < strs.length; i++) {
                    if (view.getTag().toString().equals(strs[0])) {
                        initHttpTaskList();
                        EventTracker.trackThirdLogin(LoginActivity.this, "huawei");
                        break;

                    } else if (view.getTag().toString().equals(strs[1])) {
                        authorizeAndLogin(new SinaWeibo());
                        EventTracker.trackThirdLogin(LoginActivity.this, "sinaweibo");
                        break;
                    } else if (view.getTag().toString().equals(strs[2])) {
                        authorizeAndLogin(new Wechat());
                        EventTracker.trackThirdLogin(LoginActivity.this, "wechat");
                        break;
                    } else if (view.getTag().toString().equals(strs[3])) {
                        authorizeAndLogin(new QQ());
                        EventTracker.trackThirdLogin(LoginActivity.this, "qq");
                        break;
                    } else if (view.getTag().toString().equals(strs[4])) {
                        invokeIntentMethod();
                        EventTracker.trackThirdLogin(LoginActivity.this, "yidong");
                        break;
                    }

                }
            }

            // The icons are created in code without ids, so after their tag handling they match
            // none of these id branches.
            if (v_id == R.id.iv_left) {
                finish();
            } else if (v_id == R.id.btn_login) {
                String account = et_account_input.getText().toString();
                String password = et_password_input.getText().toString();
                // An empty account normally cannot reach here because the button is disabled. The
                // password is checked only here, and both empty cases show the same str_input_null
                // toast.
                if (StringUtils.isEmptyString(account)) {
                    ToastUtils.show(getResources().getString(R.string.str_input_null), ToastUtils.ToastPersonType.NONE);
                } else if (StringUtils.isEmptyString(password)) {
                    ToastUtils.show(getResources().getString(R.string.str_input_null), ToastUtils.ToastPersonType.NONE);
                } else {
                    loginWithAccount(account, password);
                    EventTracker.trackLoginSubmit(LoginActivity.this);
                }

            } else if (v_id == R.id.tv_password_forget) {
                Intent intent_retrieve = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
                startActivity(intent_retrieve);
            } else if (v_id == R.id.iv_pull) {
                // When both rows are showing, one is collapsed: it is removed from ll_other_logo
                // and set to GONE, and the arrow points down. Otherwise the row chosen by
                // isFoldLayout is rebuilt or re-added, and the arrow points up.
                if (ll_other_cn.getVisibility() == View.VISIBLE && ll_other.getVisibility() == View.VISIBLE) {
                    iv_pull.setImageResource(R.mipmap.icon_third_login_down);
                    if (isFoldLayout) {
                        ll_other_logo.removeView(ll_other);
                        ll_other.setVisibility(View.GONE);
                    } else {
                        ll_other_logo.removeView(ll_other_cn);
                        ll_other_cn.setVisibility(View.GONE);
                    }
                } else {
                    iv_pull.setImageResource(R.mipmap.icon_third_login_up);
                    if (isFoldLayout) {
                        registerRealNameReceiver();
                    } else {
                        unregisterRealNameReceiver();
                    }
                }

            } else if (v_id == R.id.tv_register) {
                Intent intent;
                // Picks the registration screen from two saved ints. With register_controll_mode
                // 0, register_mode 1 opens EmailRegisterActivity and any other value opens
                // PhoneRegisterActivity. With register_controll_mode 1 it opens phone
                // registration, and any other non-zero mode opens email registration. Login closes
                // after the launch.
                if (AppSettings.getIntWithDefault("register_controll_mode", 0) == 0) {
                    if (AppSettings.getIntWithDefault("register_mode", 0) == 1) {
                        intent = new Intent(LoginActivity.this, EmailRegisterActivity.class);
                    } else {
                        //默认手机注册
                        intent = new Intent(LoginActivity.this, PhoneRegisterActivity.class);
                    }
                } else {
                    if (AppSettings.getInt("register_controll_mode") == 1) {
                        intent = new Intent(LoginActivity.this, PhoneRegisterActivity.class);
                    } else {
                        intent = new Intent(LoginActivity.this, EmailRegisterActivity.class);
                    }
                }
                startActivity(intent);
                finish();
            } else if (v_id == R.id.iv_et_cancel) {
                // Besides clearing the field, this clears the saved "user_name", so the next visit
                // starts with an empty account field.
                if (et_account_input != null) {
                    et_account_input.setText("");
                    iv_et_cancel.setVisibility(View.GONE);
                    AppSettings.putString("user_name", "");
                }
            }
        }
    };


    @Override
    protected void onLoginFinished(boolean logined, final int platform, String uid, String token,
                                   String message) {
        // A failed third-party login ends here with no request and no message.
        if (!logined) {
            return;
        }
        ApiRequests.thirdLogin(platform, uid, token, message, new MHRCallbackListener<MHRUserBean>() {
            @Override
            public void onAsyncPreSuccess(MHRUserBean resultVal) {
                // The user is stored with type 2 on this third-party path and type 1 on the
                // password path in loginWithAccount.
                if (resultVal != null) {
                    resultVal.setUserType(2);
                    UserSession.saveUser(resultVal);
                }
                super.onAsyncPreSuccess(resultVal);
            }

            @Override
            public void onSuccess(MHRUserBean resultVal) {
                // A null result skips onLoginSuccess, so the screen stays open, yet the tracking
                // call below still runs with true.
                if (resultVal != null) {
                    onLoginSuccess(resultVal);
                }
                EventTracker.trackEmptyFlag(LoginActivity.this, true);
            }

            @Override
            public void onFailure(HttpException error) {
                // A null error shows no toast; otherwise the error text is shown, with a null
                // message turned into an empty string.
                if (error != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onCustomException(String status, String errorMsg) {
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    private void loginWithAccount(final String account, String password) {
        // The progress display shown here is hidden in each of the three result callbacks below:
        // onSuccess, onFailure and onCustomException.
        showProgress();
        ApiRequests.login(account, password, 1, new MHRCallbackListener<MHRUserBean>() {
            @Override
            public void onAsyncPreSuccess(MHRUserBean resultVal) {
                if (resultVal != null) {
                    resultVal.setUserType(1);
                    // Saves the name the server returned, not the typed account, and
                    // setTitleBarColor fills it in next time.
                    AppSettings.putString("user_name", StringUtils.toStringOrEmpty(resultVal.getUserName()));
                    UserSession.saveUser(resultVal);
                }
                super.onAsyncPreSuccess(resultVal);
            }

            @Override
            public void onSuccess(MHRUserBean resultVal) {
                hideProgress();
                if (resultVal != null) {
                    onLoginSuccess(resultVal);
                } else {
                    // Unlike the third-party path, a null result here shows str_login_error
                    // instead of failing silently.
                    ToastUtils.show(getResources().getString(R.string.str_login_error), ToastUtils.ToastPersonType.FAILURE);
                }
                EventTracker.trackEmptyFlag(LoginActivity.this, false);
            }

            @Override
            public void onFailure(HttpException error) {
                hideProgress();
                if (error != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onCustomException(String status, String errorMsg) {
                hideProgress();
                ToastUtils.show(StringUtils.toStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    private void onLoginSuccess(MHRUserBean result) {
        // Sets the static reload flag on HomeModularFragment before the broadcast is sent.
        HomeModularFragment.needsReload = true;
        Intent intent_t = new Intent();
        intent_t.setAction("com.soltetia.cartoon.fragments.SelfFragment");
        // setPackage limits the broadcast to receivers in this app, and the action string is the
        // one they must register for.
        intent_t.setPackage(getPackageName());
        Bundle bundle_t = new Bundle();
        // The success text is placed on the user object before it is serialized, so a receiver can
        // read both the user and its message from the "loginSuccess" extra.
        result.setMessage(getResources().getString(R.string.str_self_login_success));
        bundle_t.putSerializable("loginSuccess", result);
        intent_t.putExtras(bundle_t);
        this.sendBroadcast(intent_t);
        finish();
    }

    @Override
    protected void onLoginCode(int code) {

    }
}
