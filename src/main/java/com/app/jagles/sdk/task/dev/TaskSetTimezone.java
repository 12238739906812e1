/*
 * Sends the phone's time zone and clock to a device and waits for the device's reply. onTaskInit
 * must supply the setup info first. onTaskStart registers a local-broadcast receiver before
 * sending, so an early reply still arrives. It then marks the task as waiting and sends the
 * request on the setup connection. The receiver keeps only replies for that connection while the
 * task runs, and ends the task on failure or success. Stop and timeout both report through
 * requestTimeout, and release unregisters the receiver.
 */
package com.app.jagles.sdk.task.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.activity.ipcam.DeviceProtocolUtil;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskStateHelper;

import java.util.TimeZone;

/**
 * Sets the new device's clock and time zone to the phone's (DeviceProtocolUtil code 106) over the
 * connection made while adding it, and waits for the device's "ja_result_remote_data" answer:
 * "success" completes with the setup info, "Authorization failed" ends with an error.
 */
public class TaskSetTimezone extends BaseTask {

    /**
     * Set by onTaskInit. It supplies the connection id and credentials, and it is the value passed
     * to every result callback.
     */
    private DeviceSetupInfo mSetupInfo;
    /**
     * Created on the first start and kept registered across later starts until release.
     */
    private BroadcastReceiver mReceiver;

    public TaskSetTimezone(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Only a DeviceSetupInfo in the first position is accepted; anything else leaves null, and
        // init reports false.
        mSetupInfo = params != null && params.length > 0 && params[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) params[0] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        // Without this guard a second start would register a second receiver, and each reply would
        // be handled twice.
        if (mReceiver == null) {
            mReceiver = new ReplyReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter("ja_result_remote_data"));
        }
        // Whole hours only, with the fraction dropped: UTC+8 gives 28800000 / 3600000 = 8, and a
        // +5:30 zone gives 5.
        int zoneHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
        // The clock is sent as seconds since the epoch; the credentials come from the setup info.
        String request = DeviceProtocolUtil.buildRequest(106, zoneHours, (int) (System.currentTimeMillis() / 1000),
                "", mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(), "");
        // The waiting state is set before sending so that a send failure below can replace it.
        updateState(TaskStateHelper.VCON.NO_RESPONSE);
        // A nonzero result only changes the state here; the task itself keeps running until a
        // reply, a stop or the timeout.
        if (ConnectCtxsHelper.sendRemoteData(mSetupInfo.getConnectId(), 0, request) != 0) {
            updateState(TaskStateHelper.VCON.FAILED);
        }
    }

    @Override
    protected void onTaskStop() {
        requestTimeout(mSetupInfo, false);
    }

    @Override
    protected void onTaskTimeout() {
        // The base timeout handling runs before the result is reported.
        super.onTaskTimeout();
        requestTimeout(mSetupInfo, true);
    }

    @Override
    public void release() {
        super.release();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private class ReplyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Broadcasts for other connections, or ones arriving after the task stopped, are
            // ignored.
            if (!mIsRunning || extras == null
                    || !TextUtils.equals(extras.getString("ja_key_remote_device"), mSetupInfo.getConnectId())) {
                return;
            }
            String data = extras.getString("ja_key_remote_message");
            // Only messages carrying an "option" key count as replies to this request.
            if (data == null || !data.contains("\"option\"")) {
                return;
            }
            // The failure check comes first, so a message containing both texts counts as a
            // failure. Any other option message is ignored and the task keeps waiting.
            if (data.contains("Authorization failed")) {
                updateState(TaskStateHelper.VCON.AUTH_FAILED);
                requestError(mSetupInfo);
            } else if (data.contains("\"success\"")) {
                updateState(TaskStateHelper.VCON.GOT);
                requestComplete(mSetupInfo, true);
            }
        }
    }
}
