/*
 * Finds cameras on the LAN by repeatedly posting a discovery request and reading the answers.
 * onTaskStart creates a MulticastHelper, registers this task as its listener and starts a thread.
 * The thread posts the request while the task runs and the helper exists. Answers reach
 * onMultiCastCallback, which parses them with Gson, drops the app's own echoes and entries without
 * an id, then either reports every device or completes on the wanted one. mHelperLock is shared by
 * the sender thread and closeHelper, so stop or release can null the helper while the loop is
 * still sleeping.
 */
package com.app.jagles.sdk.task.wifi;

import android.content.Context;

import com.app.jagles.activity.ipcam.DeviceProtocolUtil;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.helper.MulticastHelper;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.MultiCastResponseInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.app.jagles.sdk.utils.DeviceTool;
import com.google.gson.Gson;
import com.app.jagles.sdk.utils.LogcatUtil;

/**
 * Searches the LAN with the discovery request (DeviceProtocolUtil code 100), sent every two
 * seconds while the task runs. Arguments: the setup info of the device looked for (or null to
 * report every device found), then whether to hear multicast and broadcast answers, then whether
 * to ask NVRs too. With a setup info the task completes once that device answers, with the setup
 * info filled from the answer; without one each answering device is reported and the task goes on.
 */
public class TaskScanLanDevice extends BaseTask implements MulticastHelper.OnMultiCastCallbackListener {
    private static final String TAG = "MyTaskScanLanDevice";
    /**
     * The request id placed in every discovery request.
     */
    private static final int REQUEST_SEARCH_DEVICE = 19906;

    /**
     * Guards mHelper between the sender thread and closeHelper.
     */
    private final Object mHelperLock = new Object();
    private MulticastHelper mHelper;
    private DeviceSetupInfo mSetupInfo;
    private boolean mReceiveMulticast;
    private boolean mReceiveBroadcast;
    private boolean mSearchNVR;

    public TaskScanLanDevice(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        mSetupInfo = params.length > 0 && params[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) params[0] : null;
        // Multicast is on unless a second argument is given and is not TRUE. Broadcast and NVR
        // search are off unless passed TRUE. For example, the params (info) alone give multicast
        // on, broadcast off and NVR off.
        mReceiveMulticast = params.length <= 1 || Boolean.TRUE.equals(params[1]);
        mReceiveBroadcast = params.length > 2 && Boolean.TRUE.equals(params[2]);
        mSearchNVR = params.length > 3 && Boolean.TRUE.equals(params[3]);
        return true;
    }

    @Override
    protected void onTaskStart() {
        if (mHelper == null) {
            mHelper = new MulticastHelper();
        }
        // Registers only once per helper, so a restart does not add a second listener.
        if (!mHelper.isReceiverRegistered()) {
            mHelper.registerReceiveListener(this, mReceiveBroadcast, mReceiveMulticast);
        }
        updateState(TaskStateHelper.SEARCH.NOT_FOUND);
        // Built once, then resent unchanged by the loop.
        final String request = DeviceProtocolUtil.buildRequest(100, REQUEST_SEARCH_DEVICE);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning) {
                    synchronized (mHelperLock) {
                        // closeHelper nulls the helper under the same lock, which ends the loop on
                        // its next pass.
                        if (mHelper == null) {
                            break;
                        }
                        mHelper.postData(request, MulticastHelper.DEFAULT_PORT);
                        if (mSearchNVR) {
                            mHelper.postData(request, MulticastHelper.NVR_PORT);
                        }
                    }
                    try {
                        // Sleeps two seconds between sends; an interrupt ends the thread.
                        Thread.sleep(2000);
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
        // True is returned here and on a match; false is returned for every answer that is skipped
        // or only reported.
        if (!mIsRunning) {
            return true;
        }
        MultiCastResponseInfo info;
        try {
            // Malformed JSON is skipped instead of failing the callback.
            info = new Gson().fromJson(json, MultiCastResponseInfo.class);
        } catch (RuntimeException e) {
            return false;
        }
        // Drops the app's own request heard back, and answers without a device id.
        if (info == null || info.isFromApp() || info.getDeviceID() == null) {
            return false;
        }
        LogcatUtil.d(TAG, "onMultiCastCallback: found " + info.getDeviceID());
        // Scan-all mode: each device is reported with the false flag, and false is returned so
        // scanning continues.
        if (mSetupInfo == null) {
            updateState(TaskStateHelper.SEARCH.FOUND);
            requestComplete(info, false);
            return false;
        }
        // Another device answered; it is noted in the state and scanning goes on.
        if (!info.getDeviceID().equals(mSetupInfo.getDeviceId())) {
            updateState(TaskStateHelper.SEARCH.NOT_TARGET);
            return false;
        }
        // Fills the setup info from the answer, so the completion carries the device's reported
        // data.
        DeviceTool.handleMulticastData(info, mSetupInfo);
        updateState(TaskStateHelper.SEARCH.FOUND);
        requestComplete(mSetupInfo, true);
        return true;
    }

    @Override
    protected void onTaskStop() {
        // The helper is closed first, so the sender thread stops before the timeout is reported.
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

    private void closeHelper() {
        synchronized (mHelperLock) {
            if (mHelper != null) {
                mHelper.release();
                mHelper = null;
            }
        }
    }
}
