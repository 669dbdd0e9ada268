/*
 * Uses the Context given at construction to act on other apps through intents. It can install an
 * APK, start a package's launcher activity, open QQ chat or QR pages through their custom URI
 * schemes, and delete a game's downloaded APK files. The QQ methods show an error toast and return
 * false when the input is empty or when starting the activity throws. Each method works on its own
 * and needs no call order.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.module.download.DownloadServiceHelper;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;

import java.io.File;

/**
 * 用于打开外部应用
 */
public class ExternalAppHelper {

	private Context context;

	public ExternalAppHelper(Context context) {
		this.context = context;
	}

	/**
	 * 安装APK文件
	 */
	public void installApk(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = null;
		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(context, "com.soltetia.cartoon.fileprovider", new File(url));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(new File(url));
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * function(Describe)根据包名app已安装则返回"0"，没有安装则返回下载好的安装包存放路径，没有下载安装包则返回"1"
	 */
	public String getInstalledApkPath(String appPackageName,String appUrl){
		// Returns one of three string codes: "0" when the package is installed, the file's path
		// when appUrl names an existing local file, and "1" otherwise. The installed check comes
		// first, so an existing file is ignored once the app is installed.
		boolean installedapp= DeviceUtils.isAppInstalled(context,appPackageName);
		if ( installedapp ) {
			return "0";
		}
		File file=new File(StringUtils.toStringOrEmpty(appUrl));
		if (file.exists()){
			return StringUtils.toStringOrEmpty(file.getPath());
		}else {
			return "1";
		}
	}
	
	public boolean canHandle(String url) {
		return false;
	}

	/**
	 * 用于启动到外部应用
	 *
	 * @param appPackageName
	 * @return 是否能启动
	 */
	public boolean launchApp(final String appPackageName) {
		if (StringUtils.isEmptyString(appPackageName)) {
			return false;
		}
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, so a false return covers both cases.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
		if (intent != null) {
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * 路径"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" 表明表启动二维码扫描界面
	 */
	public boolean openQqQrCode(String qqCode) {
		if (StringUtils.isEmptyString(qqCode)) {
			ToastUtils.showToast(context.getString(ResourceIds.string.str_g_qq_voters_error));
			return false;
		}
		Intent intent = new Intent();

		// The QQ number is appended, unencoded, as the final query value of the fixed scheme URI.
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ qqCode));
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			ToastUtils.showToast(context.getString(ResourceIds.string.str_g_qq_voters_error));
			return false;
		}
	}

	/**
	 * 打开QQ聊天面板
	 *
	 * @param uin
	 *            QQ号码
	 */
	public boolean openQqChat(String uin) {
		if (StringUtils.isEmptyString(uin)) {
			ToastUtils.showToast(context.getString(ResourceIds.string.str_g_qq_chat_error));
			return false;
		}

		// The uin is concatenated straight into the query string of QQ's chat scheme.
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			ToastUtils.showToast(context.getString(ResourceIds.string.str_g_qq_chat_error));
			return false;
		}
	}

	/**
	 * 删除游戏包
	 */
	public void deleteGameFiles(GameDownloadBean bean, boolean isShowToast){
		//首先删除downloading文件
		String path=DownloadServiceHelper.getInstance(context).getFilePath(StringUtils.toStringOrEmpty(bean.getDownloadUrl()),"apk.downloading");
		if (FileUtils.isFileExist(path)){
			FileUtils.deleteFile(path);
		}
		path=DownloadServiceHelper.getInstance(context).getFilePath(StringUtils.toStringOrEmpty(bean.getDownloadUrl()),"apk");
		if (FileUtils.isFileExist(path)){
			FileUtils.deleteFile(path);
		}
		// Without braces, only the toast depends on isShowToast; the deletions always run.
		if (isShowToast)
		ToastUtils.showToast(StringUtils.toStringOrEmpty(bean.getGameName())+context.getResources().getString(ResourceIds.string.str_g_installations_del));
	}

}
