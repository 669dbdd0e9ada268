/*
 * Base class for login screens that sign in through a third-party platform or a one-key
 * phone-number login. authorizeAndLogin reuses a still-valid platform authorization or asks the
 * platform for user info. The PlatformActionListener callbacks post status codes through UIHandler
 * to handleMessage, which shows toasts, and pass the result to the subclass's onLoginFinished with
 * a numeric platform type. The one-key path passes the token it receives in loginCallback to
 * verifyToken and reports the returned msisdn with type 9. Subclasses provide onLoginFinished and
 * onLoginCode.
 */
package com.soltetia.cartoon.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cmic.sso.sdk.b.b_2;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.auth.OneKeyLoginHelper;
import com.soltetia.cartoon.module.auth.token.TokenVerifier;
import com.soltetia.cartoon.module.auth.token.TokenVerifyCallback;
import com.soltetia.cartoon.module.auth.util.ErrorResultFactory;
import com.soltetia.cartoon.module.auth.util.LoginConfig;
import com.soltetia.cartoon.module.auth.util.PreferenceHelper;
import com.kankan.manhua.R;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class ThirdAccountActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

    /**
     * handler消息：用户已存在
     */
    private static final int MSG_USER_EXISTS = 1;
    /**
     * handler消息：绑定
     */
    private static final int MSG_BINDING = 2;
    /**
     * handler消息：取消
     */
    private static final int MSG_CANCELLED = 3;
    /**
     * handler消息：失败
     */
    private static final int MSG_FAILED = 4;
    /**
     * handler消息：成功
     */
    private static final int MSG_SUCCESS = 5;

    // 权限请求status
    public static final int REQUEST_PHONE_STATE_CODE = 3000;

    /**
     * Handles the one-key result JSON: a token is sent for verification, a resultDesc is toasted,
     * and the fixed resultCode 102121 is passed on as onLoginCode(9). Any exception while reading
     * the JSON is caught and dropped. A permission denial also feeds a built error result through
     * here.
     */
    b_2 loginCallback =new b_2(){
        @Override
        public void a(JSONObject json) {
            if(null != json){//非空判断
                try {
                    Logger.warn("mResultString========="+json.optString("resultCode"));
                    if(json.has("token")){
                        toast("正在登录...");
                        // 拿token去数据认证中心进行校验得到手机号
                        String cmToken = json.optString("token");
                        verifyToken(LoginConfig.APP_ID, LoginConfig.APP_KEY, cmToken);

                    }
                    if (json.has("resultDesc")) {
                        ToastUtils.show(json.optString("resultDesc"));
                    }
                    if (json.has("resultCode")){
                        String resultCode = json.optString("resultCode");
                        if (StringUtils.isEqual(resultCode, "102121")){
                            onLoginCode(9);
                        }
                    }

                }catch(Exception e){

                }
            }

        }
    };

    /**
     * 授权并登录
     *
     * @param platform
     */
    protected void authorizeAndLogin(Platform platform) {
        // A still-valid stored authorization with a user id skips the platform request: the
        // user-exists and binding toasts are posted and success is reported at once.
        if (platform.isAuthValid()) {
            String userId = platform.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // 处理用户存在的情况
                UIHandler.sendEmptyMessage(MSG_USER_EXISTS, this);
                sendLoginMessage(platform.getName(), userId,null);
                reportPlatformResult(platform, true);
                return;
            }
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        // Asks the platform for the current user's info; the result arrives in onComplete, onError
        // or onCancel.
        platform.showUser(null);
    }

    private void reportPlatformResult(Platform platform, boolean success) {
    	String userId = platform.getDb().getUserId();
        String NickName = platform.getDb().getUserName();
        String userPhoto = platform.getDb().getUserIcon();
        String platformName = platform.getName();
        // Maps the platform name to the type code passed to onLoginFinished: SinaWeibo 1, QQ 2,
        // Douban 5, Wechat 8, Facebook 6; for any other platform nothing is reported.
        int pt = -1;
        if (platformName.equals(SinaWeibo.NAME)) {
            pt = 1;
        } else if (platformName.equals(QQ.NAME)) {
            pt = 2;
        } else if (platformName.equals(Douban.NAME)) {
            pt = 5;
        } else if (platformName.equals(Wechat.NAME)) {
        	 pt = 8;
        } else if (platformName.equals(Facebook.NAME)) {
            pt = 6;
        }
        if (pt == -1) {
        	return;
        }
        onLoginFinished(success, pt, userId, NickName,userPhoto);
    }

    /**
     * 发送登录消息
     *
     * @param pt
     */
    private void sendLoginMessage(final String pt,final String userId,final HashMap<String, Object> platformResult) {
        // Posts MSG_BINDING with the platform name as obj, which handleMessage formats into the
        // binding toast.
        Message msg = new Message();
        msg.what = MSG_BINDING;
        msg.obj = pt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action counts as a completion; other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_SUCCESS, this);
            sendLoginMessage(platform.getName(), platform.getDb().getUserId(),hashMap);
            reportPlatformResult(platform, true);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Errors and cancellations both report failure, using the same platform's stored user
        // data.
        UIHandler.sendEmptyMessage(MSG_FAILED, this);
        reportPlatformResult(platform, false);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        UIHandler.sendEmptyMessage(MSG_CANCELLED, this);
        reportPlatformResult(platform, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USER_EXISTS: {
                toast("用户信息已存在，正在跳转登录操作…");
            }
            break;
            case MSG_BINDING: {
                toast(getString(R.string.str_bind_logining, msg.obj));
            }
            break;
            case MSG_CANCELLED: {
                toast("授权操作已取消");
            }
            break;
            case MSG_FAILED: {

                toast("授权失败");
            }
            break;
            case MSG_SUCCESS: {
                toast("授权成功，正在跳转登录操作…");
            }
            break;


        }
        return false;
    }

    /**
     * 抽象方法，返回登录的结果
     * @param broadcastFlag
     * @param type
     * @param id
     * @param userName
     * @param userImg
     */
    protected abstract void onLoginFinished(boolean broadcastFlag,int type,String id,String userName,String userImg);

    /**
     * 一键登录返回的结果码
     */
    protected abstract void onLoginCode(int type);

    protected void initHttpTaskList() { }

    /**
     * 请求一键登录
     */
    protected void invokeIntentMethod() {
        // Starts the one-key phone request; its result arrives in loginCallback.
        OneKeyLoginHelper.requestPhoneInfo(this, loginCallback);
    }

    public void verifyToken(final String appId,final String appKey, String cmToken) {
        Bundle bundle = new Bundle();
        bundle.putString("appkey", appKey);
        bundle.putString("appid", appId);
        bundle.putString("token", cmToken);
        // Stores the current time under phonetimes before the token is verified.
        PreferenceHelper.putLong("phonetimes", System.currentTimeMillis());
        // 获取用户手机号
        TokenVerifier.getInstance(this).verify(bundle, new TokenVerifyCallback() {
            @Override
            public void onResult(String r, String h, JSONObject json) {
                Logger.warn("Token校验结果："+json);
                // A result containing msisdn logs in with the phone number as both id and name and
                // with type 9; a null result or one without msisdn shows a failure toast.
                if(null == json){
                    toast("登录失败...");
                    return;
                }
                if(json.has("msisdn")){
                String phoneNum = json.optString("msisdn");
                    onLoginFinished(true,9,phoneNum,phoneNum,"");
                }else{
                    toast("登录失败...");
                }

            }
        });
    }

    // 权限申请发返回
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_STATE_CODE:
                // Granting the phone-state permission retries the one-key request, while a denial
                // sends a built error result with code 200005 through loginCallback, which toasts
                // its description. An empty grant array does nothing.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        invokeIntentMethod();
                    } else {
                        loginCallback.a(ErrorResultFactory.create("200005", "用户未授权READ_PHONE_STATE"));
                    }
                }
                break;
            default:
                break;
        }
    }
}
