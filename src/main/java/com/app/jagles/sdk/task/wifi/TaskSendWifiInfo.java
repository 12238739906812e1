/*
 * Sends the chosen Wi-Fi name and password to a device and stops when the device answers.
 * onTaskStart creates a MulticastHelper listening for multicast only (same argument order as
 * TaskScanLanDevice). It then starts a thread that resends the request every second. The thread
 * and closeHelper both lock the task object. The thread keeps its own helper reference and stops
 * once mHelper is no longer that instance, so a close or a newer helper ends an older loop.
 * onMultiCastCallback completes on the first answer that carries this request's id and did not
 * come from the app.
 */
package com.app.jagles.sdk.task.wifi;

import android.content.Context;

import app.util.CodecUtil;

import com.app.jagles.activity.ipcam.DeviceProtocolUtil;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.helper.MulticastHelper;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskStateHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the device, while the phone is on its hotspot, which Wi-Fi to join: the setup request
 * (DeviceProtocolUtil code 101, SSID Base64-encoded when the device asks for it, password always)
 * is sent to the LAN every second until the device answers it. Arguments: the setup info, in any
 * position.
 */
public class TaskSendWifiInfo extends BaseTask implements MulticastHelper.OnMultiCastCallbackListener {

    /**
     * The request id sent with the setup request; the callback accepts only answers echoing it.
     */
    private static final int REQUEST_SEND_WIFI = 19908;

    private DeviceSetupInfo mSetupInfo;
    private MulticastHelper mHelper;

    public TaskSendWifiInfo(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Cleared first so a setup info from an earlier init cannot survive. If several are
        // passed, the last one wins.
        mSetupInfo = null;
        if (params != null) {
            for (Object o : params) {
                if (o instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) o;
                }
            }
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        if (mHelper == null) {
            mHelper = new MulticastHelper();
        }
        if (!mHelper.isReceiverRegistered()) {
            // Broadcast off, multicast on.
            mHelper.registerReceiveListener(this, false, true);
        }
        // getUserWifi must be set before start.
        String ssid = mSetupInfo.getUserWifi().getSSID();
        final String request = DeviceProtocolUtil.buildRequest(101, REQUEST_SEND_WIFI, mSetupInfo.getDeviceId(),
                mSetupInfo.isSSIDNeedEncrypt() ? CodecUtil.base64Encode(ssid) : ssid,
                CodecUtil.base64Encode(mSetupInfo.getUserWifi().getPassword()));
        updateState(TaskStateHelper.COMMON.DEFAULT);
        // This instance is compared against mHelper in the loop to detect close or replacement.
        final MulticastHelper helper = mHelper;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning) {
                    // The same monitor as the synchronized closeHelper, so no post runs on a
                    // helper that is being released.
                    synchronized (TaskSendWifiInfo.this) {
                        if (mHelper != helper) {
                            break;
                        }
                        helper.postData(request, MulticastHelper.DEFAULT_PORT);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        });
        mThread.start();
    }

    @Override
    public boolean onMultiCastCallback(String json) {
        if (!mIsRunning) {
            return true;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optInt yields 0 when requestID is missing, so such answers are skipped like wrong
            // ids.
            if (object.optBoolean("fromApp") || object.optInt("requestID") != REQUEST_SEND_WIFI) {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        // Any matching answer completes the task; its other fields are not read.
        requestComplete(mSetupInfo, true);
        return true;
    }

    @Override
    protected void onTaskStop() {
        closeHelper();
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
        closeHelper();
    }

    private synchronized void closeHelper() {
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }
    }
}
