/*
 * Holds the current identity in static fields, filled on demand from the cached beans of the
 * logged-in and the anonymous user. getUser and getAnonUser keep one in-memory bean each, read it
 * from CacheStore, and convert an older cached form into the new one the first time. loadUser and
 * loadAnonUser copy those beans into the id, name, token and vip fields, and many getters reload
 * before answering. Both loaders write the shared tokenString, so getSessionKey returns whichever
 * token was loaded last.
 */
package com.soltetia.cartoon.module.save;

import android.text.TextUtils;

import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.TokenResultBean;
import com.soltetia.cartoon.bean.UserBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.bean.VisiterBean;
import com.soltetia.cartoon.common.utils.DeviceIdUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.cache.CacheStore;

public class UserSession {
	/** 用户ID */
	private static int userId = -1;
	/** 用户账户 */
	private static String account = "";
	/**
	 * Set from the user name by loadUser, so it holds the same value as account.
	 */
	private static String sessionKey = "";
	/** 用户昵称 */
	private static String nickName = "";
	/** 设备信息 */
	private static String deviceInfo = "";

	/** 匿名ID */
	private static int anonUserId = -1;
	/** 用户权限类型 */
	private static int authorityType;
	/** 匿名用户名 */
	private static String anonUserName = "";
	private static String anonNickname = "";
	/**
	 * Holds the token's scheme and parameter joined by a space. It is written by loadUser,
	 * loadAnonUser and saveUserToken, and getSessionKey reads it without reloading.
	 */
	private static String tokenString = "";
	private static VipBean vip;
	/**
	 * Set by loadUser from the user bean, and forced to 0 by getAnonUserId when nobody is logged
	 * in. getUserType itself does not reload it.
	 */
	private static int userType;

	public static int getUserType() {
		return userType;
	}
	

	public static int getAnonUserId() {
		loadUser();
		// loadUser never resets userId when no user is cached, so this branch keeps returning the
		// logged-in id until clearUser sets it back to -1. The anonymous id is -1 when there is no
		// anonymous user either.
		if(userId != -1){
			return userId;
		} else {
			loadAnonUser();
			userType = 0;
			return anonUserId;
		}
	}

	public static String getSessionKey() {
		return tokenString;
	}
	
	public static void saveUserToken(TokenResultBean tokenResultBean){
		if(null != tokenResultBean) {
			// Scheme a and parameter b give "a b". A null bean leaves the session string unchanged
			// but still clears the token on the stored user.
			tokenString = StringUtils.toStringOrEmpty(tokenResultBean.getScheme())+" "+StringUtils.toStringOrEmpty(tokenResultBean.getParameter());
		}
		MHRUserBean userBean = UserSession.getUser();
		if(null != userBean){
			userBean.setTokenResult(tokenResultBean);
			UserSession.saveUser(userBean);
		}
	}
	
	public static String getAccountName(){
		loadUser();
		// sessionKey holds the logged-in user name, so this returns that name, or the anonymous
		// user name when it is empty.
		if(!TextUtils.isEmpty(sessionKey)){
			return sessionKey;
		}
		loadAnonUser();
		return anonUserName;
	}
	
	public static String getAccount(){
		
		loadUser();
		if (!TextUtils.isEmpty(account)){
			return account;
		}
		return "";
	}
	
	public static int getCachedAnonUserId() {
		// A positive cached id is returned without reading the cache. Otherwise loadAnonUser runs,
		// which also rewrites tokenString.
		if(anonUserId > 0){
			return anonUserId;
		}
		loadAnonUser();
		return anonUserId;
	}

	public static void loadAnonUser() {
		MHRAnonyUserBean mhrAnonyUserBean = getAnonUser();
		if (null != mhrAnonyUserBean) {
			anonUserId = mhrAnonyUserBean.getUserId();
			anonUserName = mhrAnonyUserBean.getUserName();
			anonNickname = mhrAnonyUserBean.getNickname();
			if (null != mhrAnonyUserBean.getTokenResult()) {
				tokenString = buildTokenString(mhrAnonyUserBean.getTokenResult());
			} else {
				tokenString = "";
			}
			anonUser = mhrAnonyUserBean;
		} else {
			// 要清除匿名用户信息
			clearAnonUser();
		}
		
	}

	private static String buildTokenString(TokenResultBean tokenResultBean) {
		return StringUtils.toStringOrEmpty(tokenResultBean.getScheme())+" "+StringUtils.toStringOrEmpty(tokenResultBean.getParameter());
	}
	
	public static void clearAnonUser() {
		anonUserId = -1;
		anonUserName = "";
		anonNickname = "";
		anonUser = null;
		
		clearAnonUserCache();
	}

	public static void loadUser() {
		
		MHRUserBean mhrUserBean = getUser();
		if (mhrUserBean != null){
			userType = mhrUserBean.getUserType();
			authorityType = mhrUserBean.getAuthorityType();
			// -1 is the conversion fallback, and getAnonUserId treats -1 as not logged in.
			userId = StringUtils.toInt(mhrUserBean.getUserId(), -1);
			
			if (null != mhrUserBean.getTokenResult()) {
				tokenString = buildTokenString(mhrUserBean.getTokenResult());
			} else {
				tokenString = "";
			}
			nickName = StringUtils.toStringOrEmpty(mhrUserBean.getNickName());
			account = StringUtils.toStringOrEmpty(mhrUserBean.getUserName());
			sessionKey = StringUtils.toStringOrEmpty(mhrUserBean.getUserName());
			
			vip = mhrUserBean.getVip();
		}
	}

	public static int getAuthorityType() {
		loadUser();
		return authorityType;
	}
	
	public static String getCachedSessionKey() {
		loadUser();
		return sessionKey;
	}

	public static String getNickName() {
		loadUser();
		return nickName;
	}
	
	public static int getCachedUserId() {
		loadUser();
		return userId;
	}
	
	public static String getDeviceInfo(){
		if(StringUtils.isEmptyString(deviceInfo)) {
			// The stored setting is read only while the field is empty, with the empty field as
			// its default.
			deviceInfo = AppSettings.getStringDefault("deveice_info_config", deviceInfo);
		}
		return deviceInfo;
	}
	
	public static String getOrCreateDeviceInfo(){
		if(TextUtils.isEmpty(deviceInfo)){
			// Shares the field with getDeviceInfo, so whichever method fills it first decides the
			// value both return.
			deviceInfo = DeviceIdUtils.getDeviceId();
		}
		return deviceInfo;
	}
	
	public static void clearUser() {
		userId = -1;
		account = "";
		sessionKey = "";
		nickName = "";
		tokenString = "";
		
		authorityType = 0;
		vip = null;
		user = null;

		// Resets the logged-in fields, the in-memory bean and the cached bean, and keeps the
		// anonymous fields.
		clearUserCache();
	}

	public static VipBean getVip() {
		// Copied lazily from the user bean. clearUser sets it back to null, so the next call reads
		// it again.
		if(null == vip){
			MHRUserBean mhrUserBean = UserSession.getUser();
			if(null != mhrUserBean){
				vip = mhrUserBean.getVip();
			}
		}
		return vip;
	}
	
	/**
	 * In-memory copy of the logged-in bean. It is the same object getUser returns to callers, so
	 * their changes to it show here.
	 */
	private static MHRUserBean user;
	public static boolean saveUser(MHRUserBean userBean) {
		user = userBean;
		return CacheStore.saveMhrUser(userBean);
	}
	
	public static MHRUserBean getUser() {
		if(null != user) {
			return user;
		}
		MHRUserBean mhrUserBean = CacheStore.getMhrUser();
		
		if(null != mhrUserBean) {
			user = mhrUserBean;
			return mhrUserBean;
		}
		
		// Falls back to the legacy cached UserBean. Its id, head image and name are copied into a
		// new MHRUserBean, which is saved, and the legacy entry is then removed, so the conversion
		// happens once.
		UserBean cacheUserBean = CacheStore.getUser();
		
		if(null == cacheUserBean) {
			return null;
		}
		mhrUserBean = new MHRUserBean();
		
		mhrUserBean.setUserId(cacheUserBean.getUi());
		mhrUserBean.setUserHeadimageUrl(cacheUserBean.getH());
		mhrUserBean.setUserName(cacheUserBean.getUn());

		CacheStore.saveMhrUser(mhrUserBean);
		// 清除旧缓存
		CacheStore.clearUser();
		
		user = mhrUserBean;
		
		return mhrUserBean;
	}
	
	public static void clearUserCache() {
		CacheStore.clearMhrUser();
	}

	private static MHRAnonyUserBean anonUser;
	
	public static boolean saveAnonUser(MHRAnonyUserBean anonUser) {
		// The in-memory bean is set before the cache write, so getAnonUser returns it whatever the
		// write reports.
		UserSession.anonUser = anonUser;
		return CacheStore.saveMhrAnonyUser(anonUser);
	}
	
	public static MHRAnonyUserBean getAnonUser() {
		if(null != anonUser) {
			return anonUser;
		}
		MHRAnonyUserBean anonyUser = CacheStore.getMhrAnonyUser();
		
		if(null != anonyUser) {
			anonUser = anonyUser;
			return anonyUser;
		}
		
		// The older visitor record gets the same one-time conversion: its id and name are copied,
		// the new bean is saved, and the visitor entry is removed.
		VisiterBean visitor = CacheStore.getVisiter();
		
		if(null == visitor) {
			return null;
		}

		anonyUser = new MHRAnonyUserBean();
		anonyUser.setUserId(visitor.getU());
		anonyUser.setUserName(visitor.getUn());

		CacheStore.saveMhrAnonyUser(anonyUser);
		// 清除旧缓存
		CacheStore.clearVisiter();
		
		anonUser = anonyUser;
		
		return anonyUser;
	}
	
	public static void clearAnonUserCache() {
		CacheStore.clearMhrAnonyUser();
	}

	// ======================== 调用方使用的其他名字 ========================

	/** The id requests go out under: the logged-in user's, else the anonymous user's. */
	public static int getUserId() {
		return getAnonUserId();
	}

	/**
	 * getCurrentUserId, getCurrentUid, getUserKey and getYqKey likewise return getAnonUserId,
	 * including its fallback to the anonymous id.
	 */
	public static int getCurrentUserId() {
		return getAnonUserId();
	}

	public static int getCurrentUid() {
		return getAnonUserId();
	}

	public static int getUserKey() {
		return getAnonUserId();
	}

	public static int getYqKey() {
		return getAnonUserId();
	}

	/** The logged-in user's id, -1 when no one is logged in. */
	public static int getLoginUserId() {
		return getCachedUserId();
	}

	public static int getLoginType() {
		return getCachedUserId();
	}

	public static int getLoginState() {
		return getUserType();
	}

	public static int getAnonyUserId() {
		// Returns the anonymous id even while a user is logged in.
		return getCachedAnonUserId();
	}

	public static int getGuestUserId() {
		return getCachedAnonUserId();
	}

	public static MHRAnonyUserBean getAnonyUser() {
		return getAnonUser();
	}

	public static boolean saveAnonyUser(MHRAnonyUserBean anonUser) {
		return saveAnonUser(anonUser);
	}

	public static String getAuthorization() {
		return getSessionKey();
	}

	public static VipBean getUserInfo() {
		return getVip();
	}

	public static VipBean getVipInfo() {
		return getVip();
	}

	/** The user's authority (1: administrator). */
	public static int getAdminFlag() {
		return getAuthorityType();
	}

	public static int getAdminLevel() {
		return getAuthorityType();
	}

	public static int getAdminStatus() {
		return getAuthorityType();
	}

	public static int getIsAdmin() {
		return getAuthorityType();
	}

	/** The testers' host panel: no session of a release build turns it on. */
	public static int getDebugFlag() {
		return 0;
	}

}
