/*
 * Hands an APK file to the system installer, or asks the system to uninstall a package. Both work
 * by starting an activity from the given context with a view or delete intent.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkInstaller {
	
	private static final int stateUnset = -1, stateFalse = 0, stateTrue = 1;
	private static int currentState = stateUnset;

	/***
	 * 安装apk
	 * 
	 * @param context
	 * @param toOpenFilePath
	 */
	public static void installApk(Context context, String toOpenFilePath) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		// From Android N a raw file URI may not be shared with another app. The path is therefore
		// turned into a content URI through the FileProvider authority, and the installer is
		// granted read access to it. Older versions take the plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, "com.soltetia.cartoon.fileprovider", new File(toOpenFilePath));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(new File(toOpenFilePath));
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void uninstallApp(Context context, String packageName) {
		Uri packageUri = Uri.parse("package:" + packageName);
		context.startActivity(new Intent(Intent.ACTION_DELETE, packageUri));
	}

	public static boolean resetState() {
		currentState = stateFalse;
		return false;
	}

	public static boolean checkPackageExists(String packageName) {
		return false;
	}
}
