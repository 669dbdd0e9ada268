/*
 * Gates actions on login and real-name verification. When a check fails it starts the login
 * screen, or shows the real-name dialog of a BaseActivity.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;

public class VerifyUtils {

	/** 检查是否已经登陆，
	 * @param context
	 * @return true  已经登陆过  false  弹出登录页面，没有登录过   */
	public static boolean checkLoginAndVerify(Context context) {
		if(context==null){
			return false;
		}
		MHRUserBean userBean = UserSession.getUser();
		// A missing user or user id -1 counts as logged out. The cached is_need_to_verify_config
		// flag then decides: 0, the default, lets the action go ahead; anything else opens
		// LoginActivity and returns false.
		if (userBean == null|| userBean.getUserId() == -1) {
			int isNeedToVerify = AppSettings.getIntWithDefault("is_need_to_verify_config",0);
			if(isNeedToVerify==0){ //是否需要验证 0否 1 是
				return true;
			}else{
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
			return false;
		}
		// A logged-in user flagged for real-name verification is refused. The dialog appears only
		// when the context is a BaseActivity, but false is returned either way.
		if (userBean.getIsNeedToVerify() == 1) {
			// 实名认证
			if (context instanceof BaseActivity) {
				((BaseActivity)context).showRealNameDialog(userBean.getVerifyTitle(), userBean.getVerifyMessage());
			}
			return false;
		}

		return true;
	}

	public static void showVerifyDialog(Context context){
		if (context instanceof BaseActivity) {
			MHRUserBean userBean = UserSession.getUser();
			if(userBean!=null){
				((BaseActivity)context).showRealNameDialog(userBean.getVerifyTitle(), userBean.getVerifyMessage());
			}else{
				((BaseActivity)context).showRealNameDialog("","");
			}
		}
	}

}
