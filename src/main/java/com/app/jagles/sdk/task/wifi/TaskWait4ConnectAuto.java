/*
 * Waits until the phone is on a Wi-Fi network other than a device hotspot. On the first start it
 * registers a WifiEventReceiver for network-state broadcasts, then checks at once, since the phone
 * may already be connected. Each later connect event runs the same check. checkConnected reads the
 * current SSID through NetworkUtil and completes only when the name does not start with "IPC". The
 * receiver stays registered until release.
 */
package com.app.jagles.sdk.task.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.receiver.JAWifiReceiverAbs;
import com.app.jagles.sdk.receiver.WifiEventReceiver;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.app.jagles.sdk.utils.NetworkUtil;

/**
 * Waits for the phone to be on a Wi-Fi network of its own (not a device hotspot, whose names start
 * with "IPC") and completes with that network's WifiInfo. A timeout reports the current WifiInfo,
 * or null when the phone is on no Wi-Fi.
 */
public class TaskWait4ConnectAuto extends BaseTask {

    private WifiEventReceiver mReceiver;
    private final WifiManager mWifiManager;

    public TaskWait4ConnectAuto(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
        // The WifiManager is taken from the application context.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        return true;
    }

    @Override
    protected void onTaskStart() {
        if (mReceiver == null) {
            mReceiver = new WifiEventReceiver();
            mReceiver.setListener(new JAWifiReceiverAbs() {
                @Override
                public void onWifiConnected(Intent intent, NetworkInfo networkInfo) {
                    checkConnected();
                }
            });
            // Registered on the task's context; release must unregister it on that same context.
            mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        // Only reported as a state; the task keeps waiting for Wi-Fi to come on.
        if (!mWifiManager.isWifiEnabled()) {
            updateState(TaskStateHelper.WIFI.DISABLED);
        }
        checkConnected();
    }

    private void checkConnected() {
        // Connect events that arrive after the task stopped are ignored.
        if (!mIsRunning) {
            return;
        }
        Object[] current = NetworkUtil.getCurrentConnectWifi(mContext);
        // For example, a current SSID of "IPC_1234" keeps waiting, while "HomeNet" completes with
        // the WifiInfo.
        if (current != null && !((String) current[0]).startsWith("IPC")) {
            updateState(TaskStateHelper.WIFI.CONNECTED);
            requestComplete(mWifiManager.getConnectionInfo(), true);
        }
    }

    @Override
    protected void onTaskStop() {
        requestTimeout(null, false);
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        // WifiInfo is reported only while Wi-Fi is connected; otherwise null.
        WifiInfo info = NetworkUtil.getCurrentConnectWifi(mContext) != null ? mWifiManager.getConnectionInfo() : null;
        requestTimeout(info, true);
    }

    @Override
    public void release() {
        super.release();
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
