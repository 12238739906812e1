/*
 * A scheduled job that starts the push library's daemon service, using a foreground-service start
 * on Android 8 and later, where background starts are restricted. Both callbacks return false, so
 * the job counts as finished once the start is requested and is not rescheduled when stopped.
 */
package com.solvitix.iphome.service;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.torbemex.ppcs_api.ZWDeamonService;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        Intent i = new Intent(this, ZWDeamonService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(i);
        } else {
            startService(i);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
