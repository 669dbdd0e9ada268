package com.soltetia.cartoon.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background work that Android 7.0 and later hand to JobScheduler (ActivityHelper): started
 * by LogoActivity, HomeActivity and AdClickHandler below Android 7.0, with the job in the extra
 * "uploadData" (4: retry the ad request "xfUrl", 5: the home screen closed). The work ends with
 * the start; the service stops itself.
 */
public class HttpService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
