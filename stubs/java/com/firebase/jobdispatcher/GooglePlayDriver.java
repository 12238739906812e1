/*
 * Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry): the driver that
 * hands jobs to Google Play services. Here it only keeps the context that starts the job's service.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
