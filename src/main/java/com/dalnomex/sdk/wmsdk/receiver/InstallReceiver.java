/*
 * Waits for a package-added broadcast that names one target package, then notifies its listener,
 * clears any pending handler work and unregisters itself so it fires once.
 */
package com.dalnomex.sdk.wmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalnomex.sdk.wmsdk.utils.StringUtils;

public class InstallReceiver extends BroadcastReceiver {
    private String targetPackage;

    private Handler handler;

    public InstallListener listener;

    public InstallReceiver(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public interface InstallListener {
        void onInstalled();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringUtils.isEmpty(action)) return;

        //接受安装广播
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getDataString();
            if (StringUtils.isEmpty(packageName)) return;

            // The data string looks like "package:com.example.app". The length guard keeps
            // substring(8) in range, and dropping those 8 characters leaves "com.example.app" to
            // compare with the target.
            if (packageName.length() >= 8) {
                try {
                    String subW = packageName.substring(8);
                    if (StringUtils.isEmpty(targetPackage)) return;

                    // Any data string ending in a colon plus the target also matches.
                    // unregisterReceiver throws if this receiver is not registered; that, like any
                    // other exception here, is caught and ignored.
                    if (targetPackage.equals(subW) || packageName.endsWith(":" + targetPackage)) {
                        if (listener != null) {
                            listener.onInstalled();
                        }
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        context.unregisterReceiver(this);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
