/*
 * Extends GroupDisplayActivity with a fixed display aspect mode and a local broadcast receiver for
 * screenshot, record and thumbnail actions. The receiver is registered in onCreate and
 * unregistered in onDestroy. Each broadcast's extras carry a device serial, a file path and a
 * channel index under the KEY_EXTRA_ keys. The screenshot action logs its file path.
 */
package com.solvitix.iphome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.app.jagles.sdk.activity.GroupDisplayActivity;

public class DeviceDisplayActivity extends GroupDisplayActivity {

    /**
     * These action strings must match exactly what senders broadcast through
     * LocalBroadcastManager, since the receiver's filter is built from these three values.
     */
    public static final String ACTION_SCREENSHOT_SCREENSHOT = "com.app.jagles.action.screenshot";
    public static final String ACTION_SCREENSHOT_RECORD = "com.app.jagles.action.record";
    public static final String ACTION_SCREENSHOT_THUMB = "com.app.jagles.action.thumb";


    /**
     * These three keys are read from the extras of every broadcast that has an action.
     */
    public static final String KEY_EXTRA_DEVICE_SN = "extra_device_sn";
    public static final String KEY_EXTRA_FILE_PATH = "extra_file_path";
    public static final String KEY_EXTRA_CHANNEL_INDEX = "extra_channel_index";
    public static final String KEY_SCREENSHOT_PATH = "screenshot_path";
    public static final String KEY_RECORD_PATH = "record_path";
    public static final String KEY_THUMB_PATH = "thumb_path";
    public static final String KEY_CONNECT_ID = "connect_id";
    public static final String KEY_CONNECT_VERIFY = "connect_verify";
    public static final String KEY_DEVICE_NICK = "device_nick";
    public static final String KEY_DEVICE_SN = "device_sn";
    public static final String KEY_PLAYBACK_TYPE = "playback_type";
    public static final String KEY_CHANNEL_COUNT = "channel_count";
    public static final String KEY_CONNECTED_CHANNEL_COUNT = "connected_channel_count";

    private ActionReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadcastReceive();
    }

    @Override
    protected void onDestroy() {
        // The receiver is detached before the parent is torn down. mReceiver is set only in
        // registerBroadcastReceive, so the null check covers a destroy that happens without a
        // prior registration.
        unregisterBroadcastReceive();
        super.onDestroy();
    }

    private void registerBroadcastReceive() {
        mReceiver = new ActionReceiver();
        IntentFilter labelFilter = new IntentFilter();
        labelFilter.addAction(ACTION_SCREENSHOT_RECORD);
        labelFilter.addAction(ACTION_SCREENSHOT_SCREENSHOT);
        labelFilter.addAction(ACTION_SCREENSHOT_THUMB);


        // Local broadcasts stay inside this app's process, so only the app's own components can
        // deliver these actions here.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, labelFilter);
    }

    private void unregisterBroadcastReceive() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onChildCreate() {
        super.onChildCreate();
        // Aspect mode 1 is applied after the parent's own child setup has run.
        setDisplayAspectMode(1);
    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // A broadcast without an action is dropped before its extras are read.
            if (action == null) {
                return;
            }

            String deviceSn = bundle.getString(KEY_EXTRA_DEVICE_SN);
            String filePath = bundle.getString(KEY_EXTRA_FILE_PATH);
            // The value -1 stands in for a missing channel-index extra.
            int channel = bundle.getInt(KEY_EXTRA_CHANNEL_INDEX, -1);

            if (action.equals(ACTION_SCREENSHOT_SCREENSHOT)) {
                Log.d("snapshot", "ACTION_SCREENSHOT_SCREENSHOT..." + filePath);
            } else if (action.equals(ACTION_SCREENSHOT_RECORD)) {
            } else if (action.equals(ACTION_SCREENSHOT_THUMB)) {
            }
        }
    }
}
