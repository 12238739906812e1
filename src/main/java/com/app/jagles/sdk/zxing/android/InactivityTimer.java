/*
 * One main-looper Handler holds at most one pending finish. Each restart removes it before posting
 * again, so the countdown starts over from zero. The constructor starts the countdown, onPause and
 * shutdown cancel it, and onResume starts it again.
 */
package com.app.jagles.sdk.zxing.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scan screen after five minutes without a scan, to spare the battery. */
final class InactivityTimer {

    /**
     * 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            mActivity.finish();
        }
    };

    InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    void onActivity() {
        mHandler.removeCallbacks(mFinish);
        mHandler.postDelayed(mFinish, INACTIVITY_DELAY_MS);
    }

    void onPause() {
        mHandler.removeCallbacks(mFinish);
    }

    void onResume() {
        onActivity();
    }

    void shutdown() {
        mHandler.removeCallbacks(mFinish);
    }
}
