/*
 * Wraps the download machinery behind one singleton. Task bookkeeping and observers are handed to
 * the MHRDownloadFileChanger singleton. Start, install and pause requests are sent to
 * MHRDownloadService as intents whose "actionDownload" extra names the action. Local file names
 * are the MD5 of the download id plus an optional extension, placed under DOWNLOAD_DIR on external
 * storage. enqueueDownload obtains the task before it starts the service, so the service only runs
 * for a task the file changer has returned.
 */
package com.soltetia.cartoon.module.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.soltetia.cartoon.common.utils.Md5Util;
import com.soltetia.cartoon.services.MHRDownloadService;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载服务辅助类
 * 
 * 
 */
public class DownloadServiceHelper {


	/**
	 * 客户端下载文件流是否结束
	 */
	public static boolean downloadFlag = false;

	/**
	 * 下载用目录地址
	 */
	public final static String DOWNLOAD_DIR = Environment // 下载的文件地址
			.getExternalStorageDirectory().getPath() + File.separatorChar+"comicapp"+File.separatorChar;

	/**
	 * apk扩展名
	 */
	public final static String APK_EXTENSION = "apk";

	/**
	 * apk下载中的扩展名
	 */
	public final static String APK_DOWNLOADING_EXTENSION = "apk.downloading";

	/**
	 * Created once; the Context given to the first getInstance call is kept for every later call.
	 */
	private static DownloadServiceHelper s_instance;

	/**
	 * Used to build and send every service intent.
	 */
	private Context context;

	private DownloadServiceHelper(Context p_context) {
		context = p_context;
	}

	/**
	 * 单例模式
	 * 
	 * @param p_context Context
	 * @return 返回 DownloadServiceHelper
	 */
	public static DownloadServiceHelper getInstance(Context p_context) {
		// Contexts passed after the first creation are ignored.
		if (s_instance == null) {
			synchronized (DownloadServiceHelper.class) {
				if (s_instance == null) {
					s_instance = new DownloadServiceHelper(p_context);
				}
			}
		}
		return s_instance;
	}

	/**
	 * 设置下载完成标志
	 * 
	 * @param flag flag
	 */
	public static void setDownloadFlag(boolean flag) {
		// Sets the shared static flag that every caller of downloadFlag reads.
		downloadFlag = flag;
	}

	/**
	 * 由唯一标识的md5和扩展名生成文件名
	 */
	public static String buildFileName(String key, String ext) {
		// A null key yields "", so getFilePath then returns only DOWNLOAD_DIR.
		if (key == null) {
			return "";
		}

		String keyMd5 = "";
		// A null extension leaves the name as the bare MD5 with no dot.
		if(ext == null){
			keyMd5 = Md5Util.md5Utf8(key);
		}else {
			// Example: ext "apk" gives the MD5 of the key followed by ".apk".
			keyMd5 = Md5Util.md5Utf8(key) + "." + ext;
		}
		return keyMd5;
	}



	/**
	 * 添加下载监听回调
	 * 
	 * @param observer DownloadObserver
	 */
	public void addObserver(DownloadObserver observer) {
		// Observers go to the file changer's Observable, which delivers updates to
		// DownloadObserver.update.
		MHRDownloadFileChanger.getInstance().addObserver(observer);
	}

	/**
	 * 删除下载监听回调
	 * 
	 * @param observer DownloadObserver
	 */
	public void removeObserver(DownloadObserver observer) {
		MHRDownloadFileChanger.getInstance().deleteObserver(observer);
	}

	/**
	 * 开始下载apk
	 * 
	 * @param downloadId   唯一标识
	 * @param downloadUrl  下载地址	 */
	public void startDownload(String downloadId, String downloadUrl) {
		// APK downloads are enqueueDownload with the "apk" extension.
		enqueueDownload(downloadId, downloadUrl, APK_EXTENSION);
	}

	/**
	 * 开始下载
	 * 
	 * @param downloadId   唯一标识
	 * @param downloadUrl  下载地址
	 * @param ext          文件扩展名	 */
	public void enqueueDownload(String downloadId, String downloadUrl, String ext) {

		// The service is not started when obtainTask returns null for this id, url and extension.
		if (queryTask(downloadId, downloadUrl, ext) == null) {
			return;
		}

		// 启动下载服务
		Intent startIntent;
		// The intent carries only the id and url; the extension reaches the task through
		// obtainTask above.
		startIntent = new Intent(context, MHRDownloadService.class);
		startIntent.putExtra("actionDownload", "downloadAdd");
		startIntent.putExtra("downloadId", downloadId);
		startIntent.putExtra("downloadUrl", downloadUrl);
		context.startService(startIntent);
	}

	/**
	 * 安装apk
	 * 
	 * @param downloadPath 下载apk存储路径
	 */
	public void installApk(String downloadPath) {
		// Install requests pass the file path in "downloadInstallPath" and need no registered
		// task.
		Intent startIntent = new Intent(context, MHRDownloadService.class);
		startIntent.putExtra("actionDownload", "downloadInstall");
		startIntent
				.putExtra("downloadInstallPath", downloadPath);
		context.startService(startIntent);
	}

	/**
	 * 获取下载文件地址
	 * 
	 * @param downloadId 唯一id
	 * @return String
	 */
	public String getDownloadPath(String downloadId) {
		// Same path an APK download produces, DOWNLOAD_DIR + MD5(id) + ".apk".
		return getFilePath(downloadId, APK_EXTENSION);
	}

	public String getFilePath(String downloadId, String ext) {
		// DOWNLOAD_DIR already ends with a separator, so the file name is appended directly.
		return DOWNLOAD_DIR + buildFileName(downloadId, ext);
	}

	/**
	 * 获取下载信息列表
	 * 
	 * @return downFileInfo
	 */
	public ArrayList<MHRDownloadFileChanger.DownFileInfo> getDownloadInfos() {
		// Returns whatever list the file changer gives back.
		return MHRDownloadFileChanger.getInstance().getDownFileInfos();
	}

	/**
	 * 检查是否存在下载任务
	 * 
	 * @param downloadId 下载唯一标识
	 * @return boolean
	 */
	public boolean hasTask(String downloadId) {
		return MHRDownloadFileChanger.getInstance().containsTask(downloadId);
	}

	/**
	 * 寻找或创建下载任务
	 * 
	 * @param downloadId 文件唯一标识
	 * @param url        下载地址
	 * @return DownFileInfo
	 */
	private MHRDownloadFileChanger.DownFileInfo findTask(String downloadId, String url) {
		// Like queryTask, but with the extension fixed to "apk".
		return queryTask(downloadId, url, APK_EXTENSION);
	}

	private MHRDownloadFileChanger.DownFileInfo queryTask(String downloadId, String url, String ext) {
		// Per its doc, obtainTask finds an existing task or creates one for this id.
		return MHRDownloadFileChanger.getInstance().obtainTask(downloadId, url, ext);
	}

	/**
	 * 终止下载
	 * 
	 * @param downloadId 下载标识
	 */
	public void cancelTask(String downloadId) {
		// Cancelling goes straight to the file changer, while pausing goes through the service.
		MHRDownloadFileChanger.getInstance().cancelTask(downloadId);
	}

	/**
	 * pause
	 * 
	 * @param downloadId uuid
	 */
	public void pauseDownload(String downloadId) {
		// 暂停下载服务
		Intent startIntent = new Intent(context, MHRDownloadService.class);
		// The pause request is identified by download id only.
		startIntent.putExtra("actionDownload", "downloadPause");
		startIntent.putExtra("downloadId", downloadId);
		context.startService(startIntent);
	}

	/**
	 * 获取单个对象的下载信息
	 * 
	 * @param downloadId downloadId
	 * @return downFileInfo
	 */
	public MHRDownloadFileChanger.DownFileInfo getDownloadInfo(String downloadId) {
		// Looks up the task for this id in the file changer.
		return MHRDownloadFileChanger.getInstance().getTask(downloadId);
	}

	/**
	 * 注册下载
	 * 
	 * @param downFileInfo downFileInfo
	 */
	public void registerTask(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
		// Registration and removal are passed to the file changer as they are, without any checks
		// here.
		MHRDownloadFileChanger.getInstance().registerTask(downFileInfo);
	}

	/**
	 * 删除下载
	 * 
	 * @param downloadId downloadId
	 */
	public void removeTask(String downloadId) {
		MHRDownloadFileChanger.getInstance().removeTask(downloadId);
	}

	/**
	 * unregisterTask
	 * 
	 * @param downloadInfo DownFileInfo
	 */
	public void unregisterTask(MHRDownloadFileChanger.DownFileInfo downloadInfo) {
		MHRDownloadFileChanger.getInstance().unregisterTask(downloadInfo);
	}

}
