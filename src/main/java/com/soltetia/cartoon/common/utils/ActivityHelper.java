package com.soltetia.cartoon.common.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;

import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.fragments.BookFragment;

import java.lang.ref.WeakReference;

/**
 * Ties the screens together: the bookshelf of the registered HomeActivity reloads when collects
 * or history change elsewhere, and the background jobs (1: syncing collects and history to the
 * server, 5: retrying an ad request) go to JobSchedulerService (Android 7.0 and later).
 */
public class ActivityHelper {
    public static final int JOB_SYNC = 1;
    public static final int JOB_REQUEST = 5;
    private static final String JOB_SERVICE = "com.soltetia.cartoon.services.JobSchedulerService";

    private static WeakReference<HomeActivity> home = new WeakReference<HomeActivity>(null);

    public static void registerActivity(HomeActivity activity) {
        home = new WeakReference<HomeActivity>(activity);
    }

    public static void bindActivity(HomeActivity activity) {
        registerActivity(activity);
    }

    /** Reloads the bookshelf of the registered home screen, if it is still there. */
    private static void refreshBookshelf() {
        HomeActivity activity = home.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookFragment && fragment.isAdded()) {
                ((BookFragment) fragment).refreshData();
            }
        }
    }

    public static void notifyCollectChanged(Context context) {
        refreshBookshelf();
    }

    public static void onCollectChanged(Context context) {
        refreshBookshelf();
    }

    public static void notifyHistoryChanged(Context context) {
        refreshBookshelf();
    }

    public static void refreshCollects(Context context) {
        refreshBookshelf();
    }

    public static void refreshReadhistory(Context context) {
        refreshBookshelf();
    }

    /** The bookshelf deleted collects: the deletion goes to the server with the next sync. */
    public static void onCollectDeleted(Context context) {
        startJob(context, JOB_SYNC);
    }

    public static void onHistoryDeleted(Context context) {
        startJob(context, JOB_SYNC);
    }

    public static void startJobService(Context context) {
        startJob(context, JOB_SYNC);
    }

    public static void startJob(Context context, int jobId) {
        schedule(context, jobId, new PersistableBundle());
    }

    /** Retries a request to the url (connectTimes attempts left) as job 5. */
    public static void scheduleRequest(Context context, String url, int connectTimes) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("xfUrl", url);
        extras.putInt("xfConnectTimes", connectTimes);
        schedule(context, JOB_REQUEST, extras);
    }

    private static void schedule(Context context, int jobId, PersistableBundle extras) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(jobId, new ComponentName(context, JOB_SERVICE))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build();
        scheduler.schedule(job);
    }
}
