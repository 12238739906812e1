/*
 * onTaskStart checks the network, sets the state to NO_RESPONSE and sends a connect request; the
 * registered receiver then moves the state on as broadcasts arrive. When a try times out, the
 * callback decides whether to stop. Otherwise BaseTask runs onTaskStart again, which sends a new
 * connect request. The wrong-password count is kept across those retries and is reset only by a
 * new exec. The receiver stays registered across runs until release.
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

import com.app.jagles.sdk.activity.base.BasePlayActivityV2;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskErrorParam;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.app.jagles.sdk.utils.LogcatUtil;
import com.app.jagles.sdk.utils.NetworkUtil;

/**
 * Opens the connection to the device being added (its connect id is the cloud id, else the device
 * id) and waits for the "ja_result_connect" broadcast of that key: state 6 completes with the
 * setup info, state 10 (wrong password) connects again until the allowed count of password
 * failures is used up and then ends with CONNECT_PASSWORD_ERROR. Arguments: the setup info, in any
 * position.
 */
public class TaskConnectDevice extends BaseTask {
    private static final String TAG = "MyTaskConnectDevice";
    /**
     * The values of "ja_key_connect_state" that the receiver acts on; any other value is ignored.
     */
    private static final int STATE_CONNECTED = 6;
    private static final int STATE_DISCONNECTED = 2;
    private static final int STATE_AUTH_FAILED = 10;

    private DeviceSetupInfo mSetupInfo;
    /**
     * With the default of 2, the check ++mAuthFailed > 2 is false for the first and second
     * wrong-password answers, which reconnect, and true for the third, which ends the task.
     */
    private int mAuthFailedCount = 2;
    private int mAuthFailed;
    private ConnectReceiver mReceiver;

    public TaskConnectDevice(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    /** How many wrong-password answers are tried again before the task gives up. */
    public void setAuthFailedCount(int count) {
        mAuthFailedCount = count;
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Cleared first so that an info object from an earlier exec is not reused; if several
        // arguments are setup infos, the last one wins.
        mSetupInfo = null;
        if (params != null) {
            for (Object o : params) {
                if (o instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) o;
                }
            }
        }
        // Resetting here, and not in onTaskStart, keeps the count across timeout retries of the
        // same exec.
        mAuthFailed = 0;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        // The connect id is filled only when empty, so later runs keep the first key chosen; the
        // receiver compares broadcasts against this same key.
        if (TextUtils.isEmpty(mSetupInfo.getConnectId())) {
            mSetupInfo.setConnectId(TextUtils.isEmpty(mSetupInfo.getEseeId()) ? mSetupInfo.getDeviceId() : mSetupInfo.getEseeId());
        }
        // Registered only once per task; release unregisters it.
        if (mReceiver == null) {
            mReceiver = new ConnectReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter("ja_result_connect"));
        }
        // Fails at once only when there is neither a current Wi-Fi nor any connected network.
        if (NetworkUtil.getCurrentConnectWifi(mContext) == null && !NetworkUtil.isNetworkConnected(mContext)) {
            updateState(TaskStateHelper.COMMON.NO_NETWORK);
            requestError(TaskErrorParam.Constants.CONNECT_NO_NETWORK_FOR_LONG_TIME);
            return;
        }
        // NO_RESPONSE stays until a broadcast for this key changes it; onTaskTimeout reads it to
        // tell a silent device from one that answered.
        updateState(TaskStateHelper.CONNECT.NO_RESPONSE);
        connect();
    }

    private void connect() {
        String key = mSetupInfo.getConnectId();
        // The verify value is built anew from the current time on each call, so every reconnect
        // sends a fresh one.
        String verify = BasePlayActivityV2.genDeviceVerify(System.currentTimeMillis(),
                mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword());
        LogcatUtil.d(TAG, "connect: " + key);
        ConnectCtxsHelper.connect(key, key, verify, 0, 0);
    }

    @Override
    protected void onTaskStop() {
        // Passing false finishes the task without telling the callback.
        requestTimeout(mSetupInfo, false);
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        // Only a device that never answered is marked TIMEOUT; a state already set by a broadcast,
        // such as AUTH_FAILED or CLOSED, stays as the last state recorded.
        if (getState() == TaskStateHelper.CONNECT.NO_RESPONSE) {
            updateState(TaskStateHelper.CONNECT.TIMEOUT);
        }
        // The callback decides: if it handles the timeout the task ends; if not, onTaskStart runs
        // again and reconnects.
        requestTimeout(mSetupInfo, true);
    }

    @Override
    public void release() {
        // Stops the task and removes pending runnables before the receiver is removed.
        super.release();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private class ConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Ignores broadcasts that arrive after the task finished, that have no extras, or that
            // are for a different connect key.
            if (!mIsRunning || extras == null || !TextUtils.equals(extras.getString("ja_key_connect_message"), mSetupInfo.getConnectId())) {
                return;
            }
            switch (extras.getInt("ja_key_connect_state")) {
                case STATE_CONNECTED:
                    updateState(TaskStateHelper.CONNECT.CONNECTED);
                    mSetupInfo.getConnectHelper().setPreConnected(true);
                    mSetupInfo.getConnectHelper().setConnectState(STATE_CONNECTED);
                    // Finishing here cancels the pending timeout, and the callback receives the
                    // same setup info with the connect state it now holds.
                    requestComplete(mSetupInfo, true);
                    break;
                case STATE_AUTH_FAILED:
                    updateState(TaskStateHelper.CONNECT.AUTH_FAILED);
                    mSetupInfo.getConnectHelper().setConnectState(STATE_AUTH_FAILED);
                    // The counter is raised before the comparison, so with a count of 0 the first
                    // wrong-password answer already ends the task.
                    if (++mAuthFailed > mAuthFailedCount) {
                        requestError(TaskErrorParam.Constants.CONNECT_PASSWORD_ERROR);
                    } else {
                        connect();
                    }
                    break;
                // A disconnect only records the state and does not end the task; the try's timeout
                // decides what happens next.
                case STATE_DISCONNECTED:
                    updateState(TaskStateHelper.CONNECT.CLOSED);
                    mSetupInfo.getConnectHelper().setConnectState(STATE_DISCONNECTED);
                    break;
                default:
                    break;
            }
        }
    }
}
