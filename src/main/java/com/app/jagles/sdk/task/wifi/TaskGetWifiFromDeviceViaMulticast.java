/*
 * Asks a device, identified by ID, for the Wi-Fi networks it can see. It multicasts a search
 * request repeatedly and keeps the first reply that lists usable access points. onTaskInit creates
 * the MulticastHelper and reads the ID and an auto-enable flag. onTaskStart checks phone Wi-Fi,
 * registers this object as the multicast listener and starts a thread that resends every 5 seconds
 * while mIsRunning. onMultiCastCallback decodes the names, drops entries flagged by
 * DeviceTool.isEseeDevice and completes with the rest; onTaskStop and release free the helper.
 */
package com.app.jagles.sdk.task.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.util.CodecUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.app.jagles.activity.ipcam.DeviceProtocolUtil;
import com.app.jagles.pojo.APHotShotInfo;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.helper.MulticastHelper;
import com.app.jagles.sdk.pojo.DeviceWifiResult;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.utils.DeviceTool;
import com.app.jagles.sdk.utils.LogcatUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过组播获取设备的附近Wifi
 */
public class TaskGetWifiFromDeviceViaMulticast extends BaseTask implements MulticastHelper.OnMultiCastCallbackListener {
    private static final String TAG = "MyTaskGetWifiFromDev";
    /**
     * Passed as the third argument of DeviceProtocolUtil.buildRequest.
     */
    private static final int REQUEST_SEARCH_DEVICE = 134489421;
    private MulticastHelper mHelper;
    private WifiManager mWifiManager;
    private String mDeviceId;
    private boolean mAutoOpenWifi;

    /**
     * @param context    上下文
     * @param deviceType 设备类型
     * @param action     动作
     */
    public TaskGetWifiFromDeviceViaMulticast(Context context, DeviceSetupTag deviceType, int action) {
        super(context, deviceType, action);
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 从设备获取Wifi列表
     */
    private void getWifiFromDevice() {
        // With Wi-Fi off the task fails with -22 unless auto-open was requested. A refused enable
        // fails with a null error.
        if (!mWifiManager.isWifiEnabled()) {
            if (!mAutoOpenWifi) { // 不打开手机Wifi
                requestError(-22);
                return;
            }
            if (!mWifiManager.setWifiEnabled(true)) {
                requestError(null);
                return;
            }
        }
        // An accepted enable may still be in progress; the loop resends every 5 seconds, so later
        // sends can succeed.
        sendDiscoverProtocol();
    }

    /**
     * 发送设备搜索协议
     */
    private void sendDiscoverProtocol() {
        // Registration is guarded so a restarted task does not add the listener twice.
        if (!mHelper.isReceiverRegistered()) {
            mHelper.registerReceiveListener(this, false, true);
        }
        // Built once and reused by every send in the loop.
        final String msg = DeviceProtocolUtil.buildRequest(107, mDeviceId, REQUEST_SEARCH_DEVICE);
        LogcatUtil.d(TAG, "sendDiscoverProtocol: --> msg = " + msg);
        // Runs until mIsRunning turns false or the thread is interrupted, which breaks the loop.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning) {
                    LogcatUtil.d(TAG, "sendDiscoverProtocol sending ", true);
                    // A local copy because onTaskStop or release may null mHelper from another
                    // thread between the check and the post.
                    MulticastHelper helper = mHelper;
                    if (helper != null) {
                        helper.postData(msg, MulticastHelper.DEFAULT_PORT);
                    }
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        mThread.start();
    }

    @Override
    public boolean onMultiCastCallback(String value) {
        if (!mIsRunning) {
            return true;
        }
        LogcatUtil.d(TAG, "OnMultiCastCallBack: value = " + value, false);
        DeviceWifiResult result = null;
        // Malformed JSON or a missing "result" object leaves result null, so the reply is ignored.
        try {
            JSONObject object = new JSONObject(value);
            LogcatUtil.d(TAG, "onMultiCastCallback: ready to parse 1");
            String s = object.getJSONObject("result").toString();
            LogcatUtil.d(TAG, "onMultiCastCallback: ready to parse 2");
            result = new Gson().fromJson(s, DeviceWifiResult.class);
            LogcatUtil.d(TAG, "onMultiCastCallback: ready to parse 3");
        } catch (JSONException | JsonSyntaxException e) {
        }
        if (result != null && result.getAPs() != null && !result.getAPs().isEmpty()) {
            LogcatUtil.d(TAG, "onMultiCastCallback: ready to parse 4");
            // Rechecks mIsRunning under the lock so a reply handled after the task stopped is not
            // delivered.
            synchronized (this) {
                if (mIsRunning) {
                    Iterator<APHotShotInfo> it = result.getAPs().iterator();
                    while (it.hasNext()) {
                        APHotShotInfo s = it.next();
                        // Names arrive Base64-encoded and are replaced in place with the decoded
                        // SSID.
                        String ssid = CodecUtil.base64Decode(s.getName());
                        LogcatUtil.d(TAG, "onMultiCastCallback: ssid = " + ssid);
                        if (DeviceTool.isEseeDevice(ssid)) {
                            it.remove();
                        } else {
                            s.setName(ssid);
                        }
                    }
                    // If every entry was filtered out, false is returned and the task keeps
                    // waiting for further replies.
                    if (!result.getAPs().isEmpty()) {
                        requestComplete(result.getAPs(), true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        if (mHelper == null) {
            mHelper = new MulticastHelper();
        }
        try {
            mDeviceId = (String) params[0];
            // Unboxing fails on a missing or null second parameter after mDeviceId is set; init
            // then still succeeds and mAutoOpenWifi keeps its current value.
            mAutoOpenWifi = (boolean) params[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDeviceId != null;
    }

    @Override
    protected void onTaskStart() {
        getWifiFromDevice();
    }

    @Override
    protected void onTaskStop() {
        // Releasing here also turns later sends into no-ops, since the loop checks for a null
        // helper.
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        // A timeout is reported directly, with no retry or recheck.
        requestTimeout(null, false);
    }


    @Override
    public void release() {
        super.release();
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }
    }
}
