/*
 * Asks a device, over its remote-data connection, for the access points it can see, and returns
 * them as a list of APHotShotInfo. onTaskInit stores the DeviceSetupInfo from args[0]. onTaskStart
 * registers a local broadcast receiver once, then sends a request built from the device user and
 * password to the setup info's connect id. Replies come back as "ja_result_remote_data" local
 * broadcasts. The inner receiver keeps only those for this connection while the task runs, parses
 * them into VConInfo, screens out authorization replies and passes the rest to parseWifiList.
 * release unregisters the receiver, so it stays registered from the first start until release.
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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.app.jagles.activity.ipcam.DeviceProtocolUtil;
import com.app.jagles.pojo.APHotShotInfo;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.VConInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.app.jagles.sdk.utils.DeviceTool;
import com.app.jagles.sdk.utils.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

/** 获取设备支持的wifi列表（虚拟通道）*/

public class TaskGetWifiFromDeviceViaVcon extends BaseTask {
    private static final String TAG = "MyTaskGetWifiList";

    /**
     * Set only by onTaskInit; its connect id both addresses the request and filters incoming
     * replies, so it must be set before the task starts.
     */
    private DeviceSetupInfo mSetupInfo;
    /**
     * Null before the first start and again after release; the null check in getWifiList means
     * repeated starts do not register a second receiver.
     */
    private WifiResultReceiver mReceiver;

    public TaskGetWifiFromDeviceViaVcon(@NonNull Context context, DeviceSetupTag setupTag, int sequenceNumber) {
        super(context, setupTag, sequenceNumber);
    }

    /**
     * The receiver is registered before the request is sent, so a reply that arrives at once still
     * has a listener. The send returns nothing to this method; the result only arrives later
     * through WifiResultReceiver.
     */
    private void getWifiList() {
        if (mReceiver == null) {
            mReceiver = new WifiResultReceiver();
            IntentFilter intentFilter = new IntentFilter("ja_result_remote_data");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
        }
        String cmd = DeviceProtocolUtil.buildRequest(
                117, "",
                mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword());
        ConnectCtxsHelper.sendRemoteData(mSetupInfo.getConnectId(), 0, cmd);
    }

    /**
     * Completes with a null list when the device has no capability set or cannot set wifi station.
     * Otherwise it marks the state GOT and builds the list. If the AP list is missing or empty, or
     * every SSID is filtered out, it returns without completing, so the task waits for another
     * reply or times out.
     */
    private void parseWifiList(@NonNull VConInfo vConInfo) {
        List<VConInfo.APsClass> apList = null;
        boolean result = vConInfo.getCapabilitySet() != null
                && vConInfo.getCapabilitySet().isWifiStationCanSet();
        if (!result) {
            requestComplete(apList, true);
            return;
        }
        LogcatUtil.d(TAG, "parseWifiList: --> 获取设备配置信息成功", true);
        updateState(TaskStateHelper.VCON.GOT);
        try {
            // A null at any level of this chained lookup throws NullPointerException, which is
            // treated the same as an absent list.
            apList = vConInfo.getIPCam().getWirelessStation().getAPs();
        } catch (NullPointerException ignored) {
        }  // 数据不存在，apList赋值为null
        if (apList == null || apList.isEmpty()) {
            return;
        }
        List<APHotShotInfo> wifiList = new ArrayList<>();
        for (VConInfo.APsClass ap :
                apList) {
            // SSIDs arrive Base64-encoded. Decoded names that DeviceTool.isEseeDevice accepts are
            // left out of the result.
            String ssid = CodecUtil.base64Decode(ap.getSsid());
            LogcatUtil.d(TAG, "parseWifiList: ssid = " + ssid);
            if (DeviceTool.isEseeDevice(ssid)) {
                continue;
            }
            APHotShotInfo info = new APHotShotInfo();
            // The encryption flag goes into APHotShotInfo's enabled field and the RSSI into its
            // count field.
            info.setEnabled(ap.isEncrypt());
            info.setCount(ap.getRssi());
            info.setName(ssid);
            wifiList.add(info);
        }
        if (wifiList.isEmpty()) {
            return;
        }
        requestComplete(wifiList, true);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        boolean result = false;
        try {
            mSetupInfo = (DeviceSetupInfo) args[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = mSetupInfo != null;
        return result;
    }

    @Override
    protected void onTaskStart() {
        getWifiList();
    }

    @Override
    protected void onTaskStop() {
        // Stopping ends the task through requestTimeout with a null result and a false flag. A
        // real timeout passes true instead.
        requestTimeout(null, false);
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        requestTimeout(null, true);
    }

    @Override
    public void release() {
        // The receiver is unregistered after the base release and the field is cleared, so a later
        // start would register a fresh one.
        super.release();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private class WifiResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogcatUtil.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            // The receiver stays registered until release, so broadcasts that arrive while the
            // task is not running must be dropped here.
            if (!mIsRunning) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("ja_result_remote_data")) {  // 虚拟通道消息
                Bundle bundle = intent.getExtras();
                String remoteId = bundle.getString("ja_key_remote_device");
                String msg = bundle.getString("ja_key_remote_message");
                LogcatUtil.d(TAG, "onReceive: 虚拟通道数据 msg = " + remoteId + ", data = " + msg);
                // Every remote connection uses the same broadcast action, so only messages whose
                // remote id equals this device's connect id and whose body is non-empty are
                // handled.
                if (!remoteId.equals(mSetupInfo.getConnectId()) || TextUtils.isEmpty(msg)) {
                    return;
                }
                VConInfo vConInfo = null;
                try {
                    Gson parser = new Gson();
                    vConInfo = parser.fromJson(msg, VConInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A message that cannot be parsed is reported as an authorization failure, with
                // the setup info as the error payload.
                if (vConInfo == null) {
                    updateState(TaskStateHelper.VCON.AUTH_FAILED);
                    requestError(mSetupInfo);
                    return;
                }
                updateState(TaskStateHelper.COMMON.DEFAULT);
                if (checkAuthResult(msg)) {
                    return;
                }
                parseWifiList(vConInfo);
            }
        }

        /**
         * Returns true when the message must not be read as a wifi list. That is the case when it
         * contains an "option" key and either "Authorization failed", which is reported as an
         * error, or "success", which is ignored. A message without "option", or with it but
         * neither marker, returns false and goes on to parseWifiList.
         */
        private boolean checkAuthResult(@NonNull String msg) {
            boolean result = false;
            boolean hasOption = msg.contains("\"option\"");
            if (hasOption) {
                if (msg.contains("Authorization failed")) {
                    updateState(TaskStateHelper.VCON.AUTH_FAILED);
                    requestError(mSetupInfo);
                    result = true;
                } else if (msg.contains("\"success\"")) {
                    result = true;
                }
            }
            return result;
        }
    }
}
