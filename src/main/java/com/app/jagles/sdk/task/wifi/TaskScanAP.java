/*
 * Runs an Android Wi-Fi scan and delivers the ScanResult list as the task result. onTaskInit
 * registers a WifiEventReceiver for SCAN_RESULTS_AVAILABLE_ACTION, which forwards to the inner
 * ScanResultReceiver. It then configures that receiver from two optional boolean arguments.
 * onTaskStart triggers the scan and reports any nonzero start code as an error. Results arrive
 * later in onWifiScan, which completes on a non-empty list or reports an error code after empty
 * scans.
 */
package com.app.jagles.sdk.task.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.receiver.WifiConnectReceive;
import com.app.jagles.sdk.receiver.WifiEventReceiver;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.utils.GPSUtil;
import com.app.jagles.sdk.utils.NetworkUtil;

import java.util.List;

/** 扫描附近WiFi热点 */

public class TaskScanAP extends BaseTask {
    private static final String TAG = "MyTaskScanAP";

    /**
     * Registered on the context in init and unregistered in release; it passes scan broadcasts on
     * to mScanResult as its listener.
     */
    private WifiEventReceiver mReceiver;
    private ScanResultReceiver mScanResult;

    public TaskScanAP(Context context, DeviceSetupTag type, int sequenceNumber) {
        super(context, type, sequenceNumber);
    }

    /**
     * Both objects are created only once, so a repeated onTaskInit reuses them and does not
     * register the system receiver twice.
     */
    private void init() {
        if (mScanResult == null) {
            mScanResult = new ScanResultReceiver(mContext);
        }
        if (mReceiver == null) {
            mReceiver = new WifiEventReceiver();
            mReceiver.setListener(mScanResult);
            IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        init();
        boolean skipCheck = false;
        boolean completeFlag = false;
        try {
            // Missing or non-boolean arguments leave both flags false, and init still returns
            // true.
            skipCheck = (boolean) args[0];
            completeFlag = (boolean) args[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        mScanResult.configure(skipCheck, completeFlag);
        return true;
    }

    @Override
    protected void onTaskStart() {
        // A nonzero code from startScan goes unchanged to requestError. With a zero code the
        // result comes later through onWifiScan.
        int result = mScanResult.startScan();
        if (result != 0) {
            requestError(result);
        }
    }

    @Override
    protected void onTaskStop() {

    }

    @Override
    protected void onTaskTimeout() {
        requestTimeout(null, true);
    }

    @Override
    public void release() {
        super.release();
        if (mReceiver != null) {
            mReceiver.setListener(null);
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private class ScanResultReceiver extends WifiConnectReceive {
        /**
         * Skips the Wi-Fi-enabled check both when starting the scan and when handling its results.
         */
        private boolean skipWifiCheck;
        private boolean completeFlag;
        /**
         * Counts empty scans since the last configure call; it is not reset by a non-empty scan.
         */
        private int emptyScanCount;

        public ScanResultReceiver(Context context) {
            super(context);
        }

        /**
         * Resets the empty-scan count so that each init starts from zero.
         */
        public void configure(boolean skip, boolean completeFlag) {
            skipWifiCheck = skip;
            this.completeFlag = completeFlag;
            emptyScanCount = 0;
        }

        @Override
        public void onWifiScan(Intent intent) {
            WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults;
            try {
                // getScanResults may throw SecurityException when the app lacks the needed
                // permission; that case is reported as -2.
                scanResults = mWifiManager.getScanResults();
            } catch (SecurityException e) {
                TaskScanAP.this.requestError(-2);
                return;
            }
            // Results are dropped when the task is not running, when the list is null, or when
            // Wi-Fi is off and the check is not skipped.
            if (!TaskScanAP.this.mIsRunning || scanResults == null || !skipWifiCheck && !isWifiEnabled()) {
                return;
            }
            Log.d(TAG, "onWifiScan: ");
            // An empty list gives code -2, or -3 on API 23 and later when GPSUtil reports location
            // disabled. While connected to a Wi-Fi network the first empty scan fails at once.
            // Otherwise one empty scan is tolerated: the count goes to 1 and the task waits, and
            // the second empty scan reaches 2 and fails.
            if (scanResults.size() == 0) {
                int errorCode = -2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!GPSUtil.isEnabled(mContext)) {
                        errorCode = -3;
                    }
                }
                if (NetworkUtil.getCurrentConnectWifi(mContext) != null) {
                    TaskScanAP.this.requestError(errorCode);
                } else {
                    emptyScanCount++;
                    if (emptyScanCount >= 2) {
                        TaskScanAP.this.requestError(errorCode);
                    }
                }
            } else {
                TaskScanAP.this.requestComplete(scanResults, completeFlag);
            }
        }

        @Override
        public int startScan() {
            if (skipWifiCheck) {
                return tryScan();
            } else {
                return super.startScan();
            }
        }
    }
}
