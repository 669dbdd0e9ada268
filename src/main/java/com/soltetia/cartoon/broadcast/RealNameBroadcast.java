/*
 * Sends and handles a custom broadcast. broadcastRealName marks initialisation as done and sends
 * the action through the application instance, and onReceive shows the verification dialog only
 * when the receiving context is a BaseActivity.
 */
package com.soltetia.cartoon.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.VerifyUtils;

public class RealNameBroadcast extends BroadcastReceiver {
    public static final String ACTION = "com.soltetia.cartoon.broadcast.RealNameBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Receivers registered on any other context, such as the application, do nothing.
        if (context instanceof BaseActivity) {
            VerifyUtils.showVerifyDialog(context);
        }
    }

    public static void broadcastRealName() {
        // Set before sending, so every receiver sees initDone as true.
        ManhuarenApplication.initDone = true;
        Intent intent = new Intent();
        intent.setAction(RealNameBroadcast.ACTION);
        ManhuarenApplication.getInstance().sendBroadcast(intent);
    }
}
