/*
 * Pushes the user's Wi-Fi credentials to a connected device and waits for the device's reply,
 * which arrives as a local broadcast. The start step sends one remote command built from the
 * base64-encoded SSID and password plus the device login. Replies from the same connection are
 * checked for an authorization failure or a success marker, which end the task through
 * requestError or requestComplete. Stop and timeout both go through requestTimeout, and release()
 * must be called to unregister the receiver.
 */
package com.app.jagles.sdk.task.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.sdk.resources.connect.ConnectCtxsHelper;
import app.util.CodecUtil;

import com.app.jagles.activity.ipcam.IpCamCommandBuilder;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.app.jagles.sdk.utils.LogcatUtil;

public class TaskSetWif2Device extends BaseTask {

    private static final String TAG = "MyTaskSetWif2Dev";

    private DeviceSetupInfo mSetupInfo;
    private RemoteDataReceiver mReceiver = new RemoteDataReceiver();


    /**
     * The receiver listens from construction on, but onReceive ignores broadcasts until mIsRunning
     * is set.
     */
    public TaskSetWif2Device(@NonNull Context context, DeviceSetupTag setupTag, int timeoutSec) {
        super(context, setupTag, timeoutSec);

        IntentFilter filter = new IntentFilter("ja_result_remote_data");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }

    private void setWifi() {

        // Command 211 is built with an empty fourth field; the SSID and password are
        // base64-encoded but the device user and password are passed as they are.
        String command = IpCamCommandBuilder.build(
                211,
                CodecUtil.base64Encode(mSetupInfo.getUserWifi().getSSID()),
                CodecUtil.base64Encode(mSetupInfo.getUserWifi().getPassword()),
                "",
                mSetupInfo.getDeviceUser(),
                mSetupInfo.getDevicePassword());
        // The command carries the Wi-Fi and device credentials, so it is not logged
        LogcatUtil.d(TAG, "setWifi");
        ConnectCtxsHelper.sendRemoteData(mSetupInfo.getConnectId(), 0, command);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            // A missing or wrongly typed first argument is caught here, so init returns false
            // instead of throwing.
            mSetupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        setWifi();
    }

    @Override
    protected void onTaskStop() {
        // Stop reports requestTimeout with false, while a real timeout passes true.
        requestTimeout(mSetupInfo, false);
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        requestTimeout(mSetupInfo, true);
    }

    @Override
    public void release() {
        super.release();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            // Clearing the field makes further release() calls skip unregistering.
            mReceiver = null;
        }
    }

    private class RemoteDataReceiver extends BroadcastReceiver {

        private boolean handleResult(@NonNull String msg) {

            // Only replies containing an "option" key count. Authorization failure is tested
            // first, so a reply holding both markers is treated as a failure. The boolean result
            // is not read by onReceive.
            if (msg.contains("\"option\"")) {
                if (msg.contains("Authorization failed")) {
                    updateState(TaskStateHelper.VCON.AUTH_FAILED);
                    requestError(mSetupInfo);
                    return true;

                }
                if (msg.contains("\"success\"")) {
                    updateState(TaskStateHelper.VCON.GOT);
                    requestComplete(mSetupInfo, true);
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogcatUtil.d(
                    TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            if (!mIsRunning) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals("ja_result_remote_data")) {
                Bundle extras = intent.getExtras();
                String msg = extras.getString("ja_key_remote_device");
                String data = extras.getString("ja_key_remote_message");
                LogcatUtil.d(TAG, "onReceive: 虚拟通道数据 msg = " + msg + ", data = " + data);
                // msg carries the connect id of the sender, so replies from other connections are
                // dropped.
                if (msg.equals(mSetupInfo.getConnectId())) {
                    if (!TextUtils.isEmpty(data)) {
                        // The state is reset for every non-empty reply, so a reply with neither
                        // marker leaves it at DEFAULT and the task keeps waiting.
                        updateState(TaskStateHelper.COMMON.DEFAULT);
                        handleResult(data);
                    }
                }
            }
        }
    }

}
