/*
 * Fills in a missing token for the anonymous or the logged-in user by registering the device
 * again, and handles the server's replies. Each refresh method goes on only when a stored bean
 * exists without a token. It sends that user's id and the device id, then reacts in the callback.
 * Code 1 makes the anonymous flow create a new anonymous user through uploadDeviceKeys, and makes
 * the logged-in flow clear the user and open the login screen. Any other reply that carries a
 * token with a non-blank scheme and parameter stores that token on the bean. Network and custom
 * errors are ignored in both flows.
 */
package com.soltetia.cartoon.module.save;

import android.content.Intent;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetRgtBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.utils.CryptoUtils;
import com.soltetia.cartoon.common.utils.DeviceIdUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.cache.CacheStore;
import com.johnny.http.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreferenceMigrator {
	/**
	 * 刷新匿名用户token
	 */
	public static void refreshAnonymousToken() {
	    final MHRAnonyUserBean mhrAnonyUserBean = UserSession.getAnonUser();
		// A null user, or one that already holds a token, returns without sending a request.
		if(null == mhrAnonyUserBean || null != mhrAnonyUserBean.getTokenResult()) {
            return;
        }
        final String oldDeviceKey = DeviceIdUtils.getDeviceId();
        // The id goes out as a string and the user type is sent empty, whereas the logged-in flow
        // sends its stored type.
        ApiRequests.registerDevice("" + mhrAnonyUserBean.getUserId(), "", oldDeviceKey, new MHRCallbackListener<GetRgtBean>() {

            @Override
            public void onAsyncPreSuccess(GetRgtBean responseEntity) {
                if (null == responseEntity) {
                    return;
                }
                if (1 == responseEntity.getCode()) {
                    uploadDeviceKeys();
                } else {
                    // The token is adopted only when both the scheme and the parameter are
                    // non-blank, because UserSession joins the two into the session string.
                    // Otherwise the bean stays without a token, and the next call passes the guard
                    // and tries again.
                    if (null != responseEntity.getTokenResult()
                            && !StringUtils.isBlankObject(responseEntity.getTokenResult().getParameter())
                            && !StringUtils.isBlankObject(responseEntity.getTokenResult().getScheme())) {
                        // 如果当前的sharePreference是没有token信息的，就自动补充本次的token信息
                        mhrAnonyUserBean.setTokenResult(responseEntity.getTokenResult());
                        // Saving through UserSession updates its in-memory anonymous bean and the
                        // cache together.
                        UserSession.saveAnonUser(mhrAnonyUserBean);
                        return;
                    }
                }
            }

            // Errors leave the stored user untouched, so a later call can retry.
            @Override
            public void onCustomException(String code, String errorTip) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }
	
	/**
	 * 刷新用户token
	 */
	public static void refreshUserToken() {
		final MHRUserBean mhrUserBean = UserSession.getUser();
		if(null == mhrUserBean || null != mhrUserBean.getTokenResult()) {
			return;
		}
        final String oldDeviceKey = DeviceIdUtils.getDeviceId();
        // Unlike the anonymous flow, this sends the stored user type as the second argument.
        ApiRequests.registerDevice("" + mhrUserBean.getUserId(), "" + mhrUserBean.getUserType(), oldDeviceKey, new MHRCallbackListener<GetRgtBean>() {

            @Override
            public void onAsyncPreSuccess(GetRgtBean responseEntity) {
                if (null == responseEntity) {
                    return;
                }
                if (1 == responseEntity.getCode()) {
                    // Code 1 clears every stored login field and then starts the login screen.
                    logoutToLoginActivity();
                } else {
                    if (null != responseEntity.getTokenResult()
                            && !StringUtils.isBlankObject(responseEntity.getTokenResult().getParameter())
                            && !StringUtils.isBlankObject(responseEntity.getTokenResult().getScheme())) {
                        // 如果当前的sharePreference是没有token信息的，就自动补充本次的token信息
                        mhrUserBean.setTokenResult(responseEntity.getTokenResult());
                        // Writes the cache directly. The bean is the same object
                        // UserSession.getUser keeps in memory, so the session picks up the new
                        // token on its next loadUser call.
                        CacheStore.saveMhrUser(mhrUserBean);
                        return;
                    }
                }
            }

            @Override
            public void onCustomException(String code, String errorTip) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
	}
	
	/** 清除用户信息并打开登录界面 */
    public static void logoutToLoginActivity() {
    	UserSession.clearUser();
		Intent intent = new Intent(ManhuarenApplication.getInstance(), LoginActivity.class);
		// Starting an activity from the application context rather than from an Activity requires
		// FLAG_ACTIVITY_NEW_TASK on Android.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ManhuarenApplication.getInstance().startActivity(intent);
    }
    
    /** 上传设备keys，并保存返回的匿名用户 */
    public static void uploadDeviceKeys() {
        ApiRequests.createAnonyUser2(new MHRCallbackListener<MHRAnonyUserBean>() {

            @Override
            public Map<String, Object> onAsyncPrePostParams() {
                // Starts from the listener's default parameters and adds a keys list of device
                // identifiers.
                Map<String, Object> postList = super.onAsyncPrePostParams();
                try {
                    ArrayList<HashMap<String, Object>> deviceMapList = new ArrayList<HashMap<String, Object>>();
                
                    // Each non-empty identifier becomes one map holding its encrypted value and a
                    // keyType: 0 for IMEI, 1 for SIM serial, 2 for Android id, 3 for MAC address
                    // and -1 for the UUID. A device reporting only an Android id and a UUID sends
                    // two entries, typed 2 and -1.
                    String imei = DeviceIdUtils.getImei();
                    HashMap<String, Object> imeiMap = new HashMap<String, Object>();
                    if(!StringUtils.isEmptyString(imei)){
                        imeiMap.put("key", CryptoUtils.encrypt(imei,""));
                        imeiMap.put("keyType", "0");
                        deviceMapList.add(imeiMap);
                    }
                    
                    String simSerial = DeviceIdUtils.getSimSerial();
                    if(!StringUtils.isEmptyString(simSerial)){
                        HashMap<String, Object> simSerialMap = new HashMap<String, Object>();
                        simSerialMap.put("key", CryptoUtils.encrypt(simSerial,""));
                        simSerialMap.put("keyType", "1");
                        deviceMapList.add(simSerialMap);
                    }
                    
                    String androidId = DeviceIdUtils.getAndroidId();
                    if(!StringUtils.isEmptyString(androidId)){
                        HashMap<String, Object> androidIdMap = new HashMap<String, Object>();
                        androidIdMap.put("key", CryptoUtils.encrypt(androidId,""));
                        androidIdMap.put("keyType", "2");
                        deviceMapList.add(androidIdMap);
                    }
                    
                    String macAddress = DeviceIdUtils.getMacAddress();
                    if(!StringUtils.isEmptyString(macAddress)){
                        HashMap<String, Object> macAddressMap = new HashMap<String, Object>();
                        macAddressMap.put("key", CryptoUtils.encrypt(macAddress,""));
                        macAddressMap.put("keyType", "3");
                        deviceMapList.add(macAddressMap);
                    }
                    
                    String uuid = DeviceIdUtils.getUuid();
                    if(!StringUtils.isEmptyString(uuid)){
                        HashMap<String, Object> uuidMap = new HashMap<String, Object>();
                        uuidMap.put("key", CryptoUtils.encrypt(uuid,""));
                        uuidMap.put("keyType", "-1");
                        deviceMapList.add(uuidMap);
                    }
                    
                    // The list is sent even when empty, which happens if no identifier is
                    // available.
                    postList.put("keys", deviceMapList);
                    return postList;
                } catch (Exception e) {
                    // Any exception while reading or encrypting the identifiers is logged and
                    // reported as AppCodeException with its message, and the request is cancelled.
                    // Null is then returned in place of the parameter map.
                    Logger.logException2(e);
                    onCustomException("AppCodeException", e.getMessage());
                    cancel();
                }
                return null;
            }

            @Override
            public void onAsyncPreSuccess(MHRAnonyUserBean obj) {
                saveAnonUser((MHRAnonyUserBean) obj);
            }

            public void saveAnonUser(MHRAnonyUserBean mhrAnonyUserBean) {
                // A successful reply replaces the stored anonymous user in both memory and cache;
                // a null reply keeps the old user.
                if (null == mhrAnonyUserBean) {
                    return;
                }
                UserSession.saveAnonUser(mhrAnonyUserBean);
            }

            @Override
            public void onCustomException(String code, String errorTip) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }
}
