/*
 * Builds one device identifier, trying the IMEI first, then the Wi-Fi MAC address, then the
 * Android ID, and saves the first non-blank result in AppSettings so later calls reuse it. The
 * public getters pass the application instance as the context to private readers, which can also
 * be called one by one. The phone-state readers return "" when READ_PHONE_STATE is not held or
 * when the TelephonyManager call throws. A random UUID is kept under a separate settings key and
 * does not depend on the device id.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.xfad.CarrierUtils;
import com.soltetia.cartoon.module.xfad.PermissionUtils;

import java.util.UUID;

public class DeviceIdUtils {
	public static final int ID_INVALID = -1;
	public static final int ID_ANDROID = 0;  //android里面的ID
	public static final int ID_IMEI = 1; //手机IMEI码（international mobile equipment identity，简称IMEI,是国际移动装备辨识码的缩写）
	public static final int ID_MAC = 2; //MAC地址（硬件地址，又称为物理地址）
	public static final int ID_UUID = 3;
	private static String cachedDeviceId = "";

	public static String getDeviceId() {
		return resolveDeviceId(ManhuarenApplication.getInstance());
	}

	private static String resolveDeviceId(Context context) {
		// The stored value is read on every call, with the in-memory field only as its default, so
		// a saved id always wins and the source chain runs only while nothing non-blank is stored.
		cachedDeviceId = AppSettings.getStringDefault("deveice_info_config", cachedDeviceId);
		if (StringUtils.isBlankObject(cachedDeviceId)) {
			String id = readImei(context);//获取手机IMEI码
			if (TextUtils.isEmpty(id)) {
				id = readMacAddress(context);//获取MAC地址
			}
			if (TextUtils.isEmpty(id)) {
				id = readAndroidId(context);
			}

			// A blank result is returned but not saved, so the next call runs the whole chain
			// again.
			cachedDeviceId = id;
			if (!StringUtils.isBlankObject(cachedDeviceId)) {
				AppSettings.putStringDirect("deveice_info_config", cachedDeviceId);
			}
			return cachedDeviceId;
		}
		return cachedDeviceId;
	}

	public static String getAndroidId() {
		return readAndroidId(ManhuarenApplication.getInstance());
	}


	public static String getImei() {
		return readImei(ManhuarenApplication.getInstance());
	}

	public static String getSimSerial() {
		return readSimSerial(ManhuarenApplication.getInstance());
	}

	public static String getMacAddress() {
		return readMacAddress(ManhuarenApplication.getInstance());
	}

	/**
	 * 获取手机的android id
	 *
	 * @param context 上下文
	 * @return 返回唯一标识ID
	 */
	private static String readAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 获取手机串号.
	 *
	 * @param context 上下文
	 * @return 返回串号(如果读取出错会返回"")
	 */
	private static String readImei(Context context) {
		if (!PermissionUtils.hasPermission(android.Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}
		// On Marshmallow or above the runtime grant is checked as well, and failing either check
		// returns "" without touching TelephonyManager.
		if (com.soltetia.cartoon.common.utils.DeviceUtils.isMarshmallowOrAbove() &&
				ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * ICCID是İntegrated Circuit Card ID，SIM卡序号
	 *
	 * @param context 上下文
	 * @return 返回串号(如果读取出错会返回"")
	 */
	private static String readSimSerial(Context context) {
		if (!PermissionUtils.hasPermission(android.Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}
		// Same two-step permission gate as readImei; the SIM serial is never part of the device id
		// chain.
		if (com.soltetia.cartoon.common.utils.DeviceUtils.isMarshmallowOrAbove() &&
				ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSimSerialNumber();
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * @Description:获取唯一ID
	 */
	public static String getUuid() {
		// Generated only once: after the first call stores it, every later call returns the same
		// string until the setting is cleared.
		String uuidStr = AppSettings.getString("uuid_info_config");
		if (!StringUtils.isEmptyString(uuidStr)) {
			return uuidStr;
		}
		uuidStr = UUID.randomUUID().toString();
		AppSettings.putString("uuid_info_config", uuidStr);
		return uuidStr;
	}

	/**
	 * 获取手机的MAC码
	 * @param context 上下文
	 * @return 返回MAC地址
	 */
	private static String readMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String address = info.getMacAddress();
		// An empty address, or one ending in the all-zero suffix, counts as unusable, and the
		// address from CarrierUtils is used in its place.
		if (StringUtils.isEmptyString(address) || address.endsWith("00:00:00:00")) {
			address = CarrierUtils.getMacAddress();
		}
		return address;
	}
}
