/*
 * Asks a connected device for its configuration over an existing connection and waits for the
 * reply on a local broadcast. Construction registers the receiver, onTaskInit takes the
 * DeviceSetupInfo, and onTaskStart sends the request and marks the state as no response. The
 * receiver matches each reply to this task's connect id and parses it into VConInfo. It then
 * reports an authorization error, keeps waiting, or stores the info and completes. release must be
 * called to unregister the receiver.
 */
package com.app.jagles.sdk.task.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.activity.ipcam.DeviceProtocolUtil;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.VConInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.app.jagles.sdk.utils.LogcatUtil;

public class TaskGetDeviceInfo extends BaseTask {

    private static final String TAG = "MyTaskGetDeviceInfo";
    /**
     * Set by onTaskInit and read by every later step, so the task must be initialized before it
     * starts.
     */
    private DeviceSetupInfo mSetupInfo;
    private Gson mGson;
    private RemoteDataReceiver mReceiver;

    public TaskGetDeviceInfo(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
        mReceiver = new RemoteDataReceiver();
        IntentFilter filter = new IntentFilter("ja_result_remote_data");
        // The receiver stays registered from construction until release, so broadcasts keep
        // arriving; onReceive drops them while mIsRunning is false.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
    }

    @Override
    protected boolean onTaskInit(Object... os) {
        if (mGson == null) {
            mGson = new Gson();
        }
        try {
            // An empty argument array or a first argument of another type throws here; the
            // exception is only printed and the null check below decides the result.
            mSetupInfo = (DeviceSetupInfo) os[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        getDeviceInfo();
    }

    @Override
    protected void onTaskStop() {
        // Stopping reports through the same requestTimeout path as a timeout, but passes false
        // instead of true.
        requestTimeout(mSetupInfo, false);
    }

    private void getDeviceInfo() {
        String data = DeviceProtocolUtil.buildRequest(
                103, "",
                mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword());
        LogcatUtil.d(TAG, "addDeviceToServer: --> 开始获取设备配置信息data = " + data);
        ConnectCtxsHelper.sendRemoteData(mSetupInfo.getConnectId(), 0, data);
        updateState(TaskStateHelper.VCON.NO_RESPONSE);
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        requestTimeout(mSetupInfo, true);
    }

    @Override
    public void release() {
        super.release();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    private class RemoteDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogcatUtil.d(TAG, "onReceive() called with: context = ["
                    + context + "], intent = [" + intent + "]");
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
                // Replies for other connections and empty payloads are ignored, so the task keeps
                // waiting for its own device.
                if (!msg.equals(mSetupInfo.getConnectId()) || TextUtils.isEmpty(data)) {
                    return;
                }

                // 解析数据
                VConInfo info = null;
                try {
                    info = mGson.fromJson(data, VConInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // The state is reset to DEFAULT before the checks, so a reply without IPCam device
                // info leaves DEFAULT in place and the task still running.
                updateState(TaskStateHelper.COMMON.DEFAULT);
                // A reply that Gson cannot parse leaves info null and counts as an authorization
                // failure, as does any payload containing both an option key and the text
                // Authorization failed.
                if (info == null || (data.contains("\"option\"") && data.contains("Authorization failed"))) {
                    updateState(TaskStateHelper.VCON.AUTH_FAILED);
                    requestError(mSetupInfo);
                    return;
                }
                if (info.getIPCam() == null || info.getIPCam().getDeviceInfo() == null) {
                    return;
                }
                LogcatUtil.d(TAG, "onReceive: --> 获取设备配置信息成功", true);
                mSetupInfo.setVconInfo(info);
                updateState(TaskStateHelper.VCON.GOT);
                requestComplete(mSetupInfo, true);
            }
        }
    }
}
