package com.soltetia.cartoon.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.module.sync.SyncManager;

/**
 * The background jobs of Android 7.0 and later (ActivityHelper): job 1 syncs collects and read
 * history to the server, job 5 retries an ad request (extras "xfUrl", "xfConnectTimes"). A job is
 * finished when all its requests have ended.
 */
public class JobSchedulerService extends JobService {

    /** Told when one request of a job has ended. */
    public interface FinishCallback {
        void onFinished();
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        if (params.getJobId() == ActivityHelper.JOB_SYNC) {
            final int[] pending = {2};
            FinishCallback callback = new FinishCallback() {
                @Override
                public void onFinished() {
                    if (--pending[0] == 0) {
                        jobFinished(params, false);
                    }
                }
            };
            SyncManager.syncCollects(callback);
            SyncManager.syncReadHistory(callback);
            return true;
        }
        if (params.getJobId() == ActivityHelper.JOB_REQUEST) {
            String url = params.getExtras().getString("xfUrl");
            int times = params.getExtras().getInt("xfConnectTimes");
            return AdClickHandler.requestAd(url, times, new FinishCallback() {
                @Override
                public void onFinished() {
                    jobFinished(params, false);
                }
            }) != null;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
