/*
 * Moves the phone onto a target Wi-Fi network and reports the outcome through the BaseTask state
 * and completion calls. The target is the device hotspot or the user's network, depending on the
 * second init parameter. onTaskInit builds a WifiConnectListener and registers a WifiEventReceiver
 * for network and supplicant broadcasts. onTaskStart checks the current connection and either
 * completes, waits, or starts a connect attempt. Results arrive asynchronously in onWifiConnected,
 * which compares the connected SSID with the target. release unregisters the receiver, clears the
 * handler and drops any network callback.
 */
package com.app.jagles.sdk.task.wifi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.CommonWifiInfo;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.receiver.WifiConnectReceive;
import com.app.jagles.sdk.receiver.WifiEventReceiver;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.app.jagles.sdk.utils.LogcatUtil;
import com.app.jagles.sdk.utils.NetworkUtil;

/**
 * WiFi连接任务
 */
public class TaskConnectWifi extends BaseTask {
    private static final String TAG = "MyTaskConnectWifi";
    private WifiEventReceiver mReceiver;
    private WifiConnectListener mConnectResult;
    private DeviceSetupInfo mSetupInfo;
    private CommonWifiInfo mWifiConnectInfo;
    /**
     * 强制连接目标wifi
     */
    private boolean mForceConnectTargetWifi;
    private boolean mIsConnectDeviceAP;
    /**
     * Starts true so the first doConnectWifi call does not count as an unanswered attempt;
     * connectWifiViaAPI clears it and any onWifiConnected broadcast sets it again.
     */
    private boolean mHasResponse=true;
    /**
     * Counts doConnectWifi calls that found the previous attempt still unanswered; init resets it,
     * and at 2 handleNoResponse switches to the other network.
     */
    private int mNoResponseCount;
    /**
     * Needs two "possibly connected" results before acting, so a single ambiguous check is
     * ignored; init resets it.
     */
    private int mPossibleConnectedCount;
    /**
     * Kept in a field so release can unregister the request made in requestWifiTransport.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * Created with the constructing thread's Looper, so that thread must have one; the delayed
     * connect in connectWifi runs on it.
     */
    private Handler mHandler= new Handler();


    /**
     * @param context    上下文
     * @param deviceType 设备类型
     * @param action     动作
     */
    public TaskConnectWifi(Context context, DeviceSetupTag deviceType, int action) throws IllegalArgumentException {
        super(context, deviceType, action);
    }

    private void connectWifi(final CommonWifiInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && Build.BRAND.toUpperCase().equals("HUAWEI")) { // 华为 android 8.1及以上先请求WiFi网络通道
            LogcatUtil.d(TAG, "connectWifi: 请求WiFi通道requestWifi，2秒后开始连接");
            // Returns false only when requestNetwork throws SecurityException.
            boolean result = requestWifiTransport(mContext);
            if (!result) { // 网络通道请求失败
                // The failure is only recorded as state; the connect is still attempted directly.
                updateState(TaskStateHelper.WIFI.TRANSPORT_FAILED);
                connectWifiViaAPI(info);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The task may have stopped during the two-second delay, so the connect is
                        // skipped then.
                        if (!mIsRunning) {
                            return;
                        }
                        LogcatUtil.d(TAG, "run: 开始连接", true);
                        connectWifiViaAPI(info);
                    }
                }, 2000);
            }
        } else {
            connectWifiViaAPI(info);
        }
    }

    private void connectWifiViaAPI(CommonWifiInfo info) {
        // Marks this attempt as awaiting a broadcast; handleNoResponse reads the flag on the next
        // doConnectWifi.
        mHasResponse = false;
        int ret = NetworkUtil.connectWifi(mContext,
                info.getSSID(),
                info.getBSSID(),
                info.getCapabilities(),
                info.getPassword(),
                mConnectResult.getWifiManager());
        LogcatUtil.d(TAG, "connectWifi: ret = " + ret, true);
        // Only a task still in DEFAULT state records the failure, so an earlier state is not
        // overwritten. A nonzero ret is mapped by ordinal: ret 1 selects WIFI.values()[2], so ret
        // must lie from -1 to values().length - 2.
        if (getState() == TaskStateHelper.COMMON.DEFAULT && ret != 0) {
            updateState(TaskStateHelper.WIFI.values()[ret + 1]);
        }
    }

    private void doConnectWifi(CommonWifiInfo info) {
        if (!mConnectResult.isWifiEnabled()) { // 手机的Wifi未打开
            LogcatUtil.d(TAG, "doConnectWifi: WiFi未打开", true);
            handleWifiDisabled();
            return;
        }
        // The code treats 1 as connected to the target SSID, 2 as possibly connected to some
        // network, and anything else as not connected.
        int stateCode = NetworkUtil.isWifiConnected(mContext, info.getSSID());
        switch (stateCode) {
            case 1:
                LogcatUtil.d(TAG, "doConnectWifi: 已连接在WiFi上", true);
                updateState(TaskStateHelper.WIFI.CONNECTED);
                requestComplete(null, true);
                break;
            case 2:
                LogcatUtil.d(TAG, "doConnectWifi: 可能已连接在某个WiFi上，等待,,,", true);
                handlePossibleConnected(false);
                break;
            default:
                // wifi未连接
                if (!handleNoResponse()) {
                    connectWifi(info);
                }
                break;
        }
    }

    /**
     * 处理连接无响应的情况
     *
     * @return true=已处理，用于中断后续操作
     */
    private boolean handleNoResponse() {
        // Trace: the first call sees true and falls through, and connectWifiViaAPI clears the
        // flag. With no broadcast before the next call the count becomes 1 and a normal retry
        // follows. The call after that reaches 2, resets the count and connects to the alternate
        // network. mWifiConnectInfo is not changed, so onWifiConnected still compares against the
        // original target.
        if (!mHasResponse) {
            if (++mNoResponseCount >= 2) { // 无响应次数达到2次，切换目标wifi或切换设备热点
                mNoResponseCount = 0;
                CommonWifiInfo info;
                if (mIsConnectDeviceAP) {
                    info = mSetupInfo.getUserWifi(); // 切换到用户选择的Wifi
                } else {
                    info = mSetupInfo.getDeviceAP(); // 切换到设备热点
                }
                // With no alternate SSID, false lets the caller retry the original target.
                if (TextUtils.isEmpty(info.getSSID())) {
                    return false;
                }
                LogcatUtil.d(TAG, "handleNoResponse: 连接长时间无响应，切换其它Wifi连接");
                int ret = NetworkUtil.connectWifi(mContext,
                        info.getSSID(),
                        info.getBSSID(),
                        info.getCapabilities(),
                        info.getPassword(),
                        mConnectResult.getWifiManager());
                Log.d(TAG, "connectWifi: ret = " + ret);
                return true;
            }
        }
        return false;
    }

    /**
     * 可能已经连接上WiFi
     *
     * @param isTimeout 是否由超时触发
     */
    private void handlePossibleConnected(boolean isTimeout) {
        mPossibleConnectedCount++;
        // The first ambiguous result only counts; a later one, from doConnectWifi or
        // onTaskTimeout, acts.
        if (mPossibleConnectedCount < 2) {
            return;
        }
        if (mIsConnectDeviceAP) {
            if (NetworkUtil.forceWifiConnection(mContext)) {
                LogcatUtil.d(TAG, "connectWifi: 已连接在热点上，但检测不到连接，强制wifi连接");
                updateState(TaskStateHelper.WIFI.POSSIBLY_CONNECTED);
                requestError(1);
            } else {
                // Outside a timeout a failed force just waits, leaving the task open for
                // broadcasts or the timeout.
                if (isTimeout) {
                    requestTimeout(null, true);
                } else {
                    LogcatUtil.d(TAG, "connectWifi: 强制wifi连接失败，等待");
                }
            }
        } else {
            // When the target is the user's network, being on some network is accepted as success.
            updateState(TaskStateHelper.WIFI.CONNECTED);
            requestComplete(null, true);
        }
    }

    /**
     * WiFi未打开时的处理
     */
    private void handleWifiDisabled() {
        if (mIsConnectDeviceAP) { // 连接设备热点
            // If enableWifi succeeds nothing is reported, and the task waits for broadcasts or its
            // timeout.
            if (!mConnectResult.enableWifi()) { // 再次尝试打开Wifi
                updateState(TaskStateHelper.WIFI.DISABLED);
                requestError(-22);
            }
        } else {
            updateState(TaskStateHelper.WIFI.DISABLED);
            requestError(-22);
        }
    }

    private void init() {
        // Both guards keep repeated init calls from creating a second listener or registering the
        // receiver twice. The counters are reset each time, but mHasResponse is not.
        if (mConnectResult == null) {
            mConnectResult = new WifiConnectListener(mContext);
            mConnectResult.init();
        }
        if (mReceiver == null) {
            mReceiver = new WifiEventReceiver();
            mReceiver.setListener(mConnectResult);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            mContext.registerReceiver(mReceiver, filter);
        }
        mPossibleConnectedCount = 0;
        mNoResponseCount = 0;
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        // Runs first, so the receiver can deliver broadcasts before mWifiConnectInfo is set.
        init();
        try {
            // params[0] is required; params[1] selects the device hotspot and params[2] forces the
            // target. Cast or null errors are caught, and success depends only on mSetupInfo being
            // non-null.
            mSetupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                mIsConnectDeviceAP = (Boolean) params[1];
            }
            if (params.length > 2) {
                mForceConnectTargetWifi = (Boolean) params[2];
            }
            mWifiConnectInfo = mIsConnectDeviceAP ? mSetupInfo.getDeviceAP() : mSetupInfo.getUserWifi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        doConnectWifi(mWifiConnectInfo);
    }

    @Override
    protected void onTaskStop() {
        requestTimeout(null, false);
        // Drops a pending delayed connect from connectWifi.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        // Rechecks the link on timeout so a connection that produced no usable broadcast still
        // completes.
        int stateCode = NetworkUtil.isWifiConnected(mContext, mWifiConnectInfo.getSSID());
        switch (stateCode) {
            case 1:
                // 已连接
                LogcatUtil.d(TAG, "onTaskTimeout: 超时，但已经连接在WiFi上", true);
                updateState(TaskStateHelper.WIFI.CONNECTED);
                requestComplete(null, true);
                break;
            case 2:
                LogcatUtil.d(TAG, "onTaskTimeout: 超时，可能已连接在某个WiFi上", true);
                // Passing true makes a failed force end the task with a timeout instead of
                // waiting.
                handlePossibleConnected(true);
                break;
            default:
                // wifi未连接
                requestTimeout(null, true);
                break;
        }
    }

    @Override
    public void release() {
        super.release();
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mNetworkCallback != null){
            ((ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
            .unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback=null;
        }
    }

    /**
     * Set as the listener of mReceiver in init; it reads the outer task's fields directly.
     */
    private class WifiConnectListener extends WifiConnectReceive {

        public WifiConnectListener(Context context) {
            super(context);
        }

        @Override
        public void onWifiConnected(Intent intent, NetworkInfo info) {
            // Broadcasts can arrive after init registers the receiver but before onTaskInit sets
            // the target.
            if (mWifiConnectInfo==null)return;
            LogcatUtil.d(TAG, "onWifiConnected() --> target = " + mWifiConnectInfo.getSSID() + " --> info = [" + info + "]");
            // Any broadcast counts as a response, even for another network or a non-connected
            // state.
            mHasResponse = true;
            // A null extra info passes the filter; the two listed substrings are rejected.
            if (mIsRunning && (info.getExtraInfo() == null || !(info.getExtraInfo().contains("0X") || info.getExtraInfo().contains("<unknown ssid>")))) { // 跳过无效的SSID
                Object[] objects = NetworkUtil.getCurrentConnectWifi(mContext);
                if (objects != null) {
                    String ssid = (String) objects[0];
                    // Only a fully CONNECTED state proceeds; intermediate states are ignored.
                    if (info.getState() != NetworkInfo.State.CONNECTED) {
                        return;
                    }
                    if (ssid.equals(mWifiConnectInfo.getSSID())) {
                        LogcatUtil.d(TAG, "onWifiConnected: --> 连接Wifi " + ssid + "成功", true);
                        updateState(TaskStateHelper.WIFI.CONNECTED);
                        requestComplete(null, true);
                    } else { // 已连接在其它Wifi上
                        // Example: with target "HomeNet" and connection "Office", the user-network
                        // path completes unless the force flag is set. An SSID starting with "IPC"
                        // is never accepted there, and the task keeps waiting.
                        updateState(TaskStateHelper.WIFI.OTHER_WIFI);
                        if (mIsConnectDeviceAP) {
                            LogcatUtil.d(TAG, "onWifiConnected: --> 连接设备热点失败，3秒后重试");
                            // The 3000 ms argument is passed to requestTimeout for the hotspot
                            // case.
                            requestTimeout(null, 3000L);
                        } else {
                            if (!ssid.startsWith("IPC") && !mForceConnectTargetWifi) {
                                requestComplete(null, true);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onErrorAuthenticating() {
            // Only logged; the state is unchanged, so the task continues until its timeout.
            LogcatUtil.d(TAG, "onErrorAuthenticating: WiFi Password Error!", true);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public boolean requestWifiTransport(Context context){
        boolean result=false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mNetworkCallback==null){
            mNetworkCallback=new ConnectivityManager.NetworkCallback(){
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                }
            };
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build();
        try {
            connectivityManager.requestNetwork(request, mNetworkCallback,8000);
            result = true;
        } catch(SecurityException s) {
            s.printStackTrace();
            result = false;
        }
        return result;
    }
}
