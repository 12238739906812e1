/*
 * Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry). Without Google
 * Play services to schedule it, a job is dispatched at once: its JobService is started with the
 * job's tag, and the service calls onStartJob.
 */
package com.firebase.jobdispatcher;

import android.content.Intent;

public class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_UNKNOWN_ERROR = 1;

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Starts the job's service; returns one of the SCHEDULE_RESULT_ codes. */
    public int schedule(Job job) {
        Intent intent = new Intent(driver.context, job.service).putExtra(JobService.EXTRA_TAG, job.tag);
        return driver.context.startService(intent) != null ? SCHEDULE_RESULT_SUCCESS : SCHEDULE_RESULT_UNKNOWN_ERROR;
    }
}
