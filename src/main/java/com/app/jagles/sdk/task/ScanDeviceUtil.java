/*
 * Keeps one shared scan task in a static field: start creates it lazily, hands it the latest
 * callback and runs it only when it is not already running, while stop releases it and drops it so
 * the next start builds a fresh one.
 */
package com.app.jagles.sdk.task;

import android.content.Context;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.listener.OnTaskChangedListener;

public class ScanDeviceUtil {

    private static BaseTask task;

    public static boolean isRunning() {
        return task != null ? task.isRunning() : false;
    }

    public static void start(Context context, OnTaskChangedListener callback) {
        if (task == null) {
            task = new ScanLanTask(context, DeviceSetupTag.SEARCH_DEVICE_1, 0);
        }
        task.setCallback(callback);

        if (!task.isRunning()) {
            task.exec(0L, true, true, true);
        }
    }

    public static void stop() {
        if (task != null) {
            task.release();
            task = null;
        }
    }
}
