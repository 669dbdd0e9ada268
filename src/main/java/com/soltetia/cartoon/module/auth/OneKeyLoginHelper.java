/*
 * Static helpers for one-key login. verifyToken packs the configured app id, app key and a token
 * into a Bundle, sends it through the TokenVerifier singleton, and passes the returned JSON to the
 * caller's listener. requestPhoneInfo first resets two stored preference values. It then starts
 * the SDK request only when phone-state and SMS permissions are already held or the platform is
 * below API 23.
 */
package com.soltetia.cartoon.module.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.cmic.sso.sdk.b.a_2;
import com.cmic.sso.sdk.b.b_2;
import com.soltetia.cartoon.module.auth.token.TokenVerifier;
import com.soltetia.cartoon.module.auth.token.TokenVerifyCallback;
import com.soltetia.cartoon.module.auth.util.LoginConfig;
import com.soltetia.cartoon.module.auth.util.PreferenceHelper;

import org.json.JSONObject;

/**
 * 单点登录
 */
public class OneKeyLoginHelper {
	public static final String TAG = "UMC_DEMO";
	/**
	 * 发送token进行校验，校验结果通过回调返回。
	 */
	public static void verifyToken(Context context, String token,
			final b_2 callback) {
		Bundle bundle = new Bundle();
		bundle.putString("appkey", LoginConfig.APP_KEY);
		bundle.putString("appid", LoginConfig.APP_ID);
		bundle.putString("token", token);

		TokenVerifier.getInstance(context).verify(bundle, new TokenVerifyCallback() {
			@Override
			public void onResult(String resultCode, String resultDes,
					JSONObject jsonResult) {
				// jsonResult is used without a null check, so a null result throws before the
				// listener is reached.
				Log.i("Token校验结果：", jsonResult.toString());
				callback.a(jsonResult);
			}
		});
	}

	/**
	 * 调用SDK并回调；Android 6.0及以上需先获得运行时权限，否则向Activity申请权限
	 */
	public static void requestPhoneInfo(final Context context, final b_2 listener) {
		final a_2 helper = a_2.a(context.getApplicationContext());
		// Before each attempt, the counter key is reset to 0 and the current time in milliseconds
		// is stored under the second key.
		PreferenceHelper.putLong("getPrePhoneTimes", 0L);
		PreferenceHelper.putLong("phonetimes", System.currentTimeMillis());
		if (Build.VERSION.SDK_INT >= 23){
			// Both permissions must be granted. If either is missing and the context is not an
			// Activity, nothing is requested and the listener is never called. If it is an
			// Activity, the prompt uses request code 3000, and nothing here starts the SDK call
			// after the user answers.
			if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
					&& context.checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED){
				helper.a(LoginConfig.APP_ID, LoginConfig.APP_KEY, listener);
			}else if (context instanceof Activity){
				((Activity)context).requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE,Manifest.permission.SEND_SMS}, 3000);
			}
		} else {
			helper.a(LoginConfig.APP_ID, LoginConfig.APP_KEY, listener);
		}

	}
}
