/*
 * Turns a download mode code, together with whether the package is installed, whether its APK file
 * exists in the download directory and the stored reward state, into a numeric status code. Only
 * modes 1 and 6 read the file system and the settings; every other mode maps straight to a fixed
 * code.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;

import com.soltetia.cartoon.module.download.DownloadServiceHelper;
import com.soltetia.cartoon.module.save.AppSettings;

import java.io.File;

public class AppInstallStatus {

    private final static int VISABLE_AND_ENABLE_DOWNLOAD=0;
    private final static int VISABLE_AND_ENABLE_INSTALL1=1;

    private final static int VISABLE_AND_ENABLE_INSTALL2=6;
    private final static int VISABLE_AND_DISABLE_DOWNLOAD=2;
    private final static int GONE=3;
    private final static int HAS_RECEIVE_CODE=4;
    private final static int ROBBING_CODE=5;
    /**
     * function(Describe)获取android软件的下载安装状态
     */
    public static int getInstallStatus(Context context,String appUrl,String appPackageName,String appID, int gameDownload) {
        //游戏是否已安装
        boolean installedApp2= DeviceUtils.isAppInstalled(context,appPackageName);
        switch (gameDownload){
            case VISABLE_AND_ENABLE_DOWNLOAD:
                // In mode 0 an installed app gives 7; otherwise it gives 0.
                if (installedApp2)
                    return 7;
                return 0;
            case VISABLE_AND_ENABLE_INSTALL1:
            case VISABLE_AND_ENABLE_INSTALL2:
                String fileUrl=DownloadServiceHelper.DOWNLOAD_DIR+ DownloadServiceHelper.buildFileName(appUrl,"apk");
                boolean isDownLoaded=new File(fileUrl).exists();
                int appRebateState= AppSettings.getReceiveReward(appID);
                // A reward state of 1 wins over both the installed check and the file check, so an
                // installed app with reward state 1 still gives 4.
                if (appRebateState==1)
                    return 4;
                if (installedApp2)
                    return 3;
                // For example, mode 6 with the app not installed, the APK file present and a
                // reward state other than 1 gives 2.
                if (isDownLoaded){
                    return 2;
                }else {
                    return 1;
                }
            case VISABLE_AND_DISABLE_DOWNLOAD:
                return 4;
            case GONE:
                return 8;
            case HAS_RECEIVE_CODE:
                return 5;
            case ROBBING_CODE:
                return 6;
        }
        // An unrecognised mode falls back to 0, the same code as mode 0 when the app is not
        // installed.
        return 0;
    }
}
