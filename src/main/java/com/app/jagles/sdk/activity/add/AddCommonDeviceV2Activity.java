/*
 * Shows the camera hotspots found by a Wi-Fi scan and, in parallel, collects device IDs reported
 * by a LAN multicast search. When a hotspot is chosen, it builds a DeviceSetupInfo and opens the
 * wired or wireless setup screen. Both tasks start in onResume through doTask and execTask, stop
 * in onPause and are released in onDestroy. Their results arrive through onTaskChanged: scan lists
 * feed updateWifiList and the adapter, and multicast replies fill mLanDeviceList, which
 * gotoWifiPage checks. Scan errors raise one of three lazily built dialogs, and doTask checks them
 * again when the user returns.
 */
package com.app.jagles.sdk.activity.add;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.adapter.DeviceScanRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.CommonItemDecoration;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dev.DeviceSetupType;
import com.app.jagles.sdk.dev.UIUpgrade;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.dialog.CommonDialog;
import com.app.jagles.sdk.pojo.BaseInfo;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.MultiCastResponseInfo;
import com.app.jagles.sdk.pojo.WifiListInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.wifi.TaskScanAP;
import com.app.jagles.sdk.task.wifi.TaskScanLanDevice;
import com.app.jagles.sdk.utils.AnimatorUtil;
import com.app.jagles.sdk.utils.DeviceTool;
import com.app.jagles.sdk.utils.GPSUtil;
import com.app.jagles.sdk.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddCommonDeviceV2Activity extends DeviceTaskActivity implements DeviceScanRecyclerAdapter.OnDeviceItemChangedListener {

    private static final String TAG = AddCommonDeviceV2Activity.class.getSimpleName();

    /**
     * Holds the scanned non-device networks split into 2.4 GHz and 5 GHz lists; updateWifiList
     * fills it and gotoWifiPage passes it to the next screen.
     */
    protected WifiListInfo mWifiList;
    /**
     * Each dialog is built on first use and then reused; doTask checks which one is still showing
     * to decide whether scanning may restart.
     */
    private AlertDialog mLocationDialog;
    private AlertDialog mLocationPermissionDialog;
    private AlertDialog mWifiDialog;
    private WifiManager mWifiManager;
    protected DeviceScanRecyclerAdapter mAdapter;

    /** 有线设备列表 */
    private CopyOnWriteArrayList<String> mLanDeviceList;

    @BindView(ViewIds.loading_iv)
    protected ImageView mLoadingIv;
    @BindView(ViewIds.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(ViewIds.add_device_tv)
    TextView mAddDeviceTv;
    @BindView(ViewIds.scan_list_rv)
    RecyclerView mRecyclerView;
    @BindView(ViewIds.search_iv)
    ImageView mSearchIv;

    private Animator mSpinAnimator;

    /**
     * Both tasks report back to this activity through the callbacks set in initData, so
     * onTaskChanged, onTaskError and onTaskTimeout see results tagged SCAN_AP_DEVICE or
     * SEARCH_DEVICE_2.
     */
    private BaseTask mAPTask;
    private BaseTask mLanScanTask;

    @Override
    protected int getLayoutId() {
        return LayoutIds.device_activity_add_device_v2;
    }

    @Override
    protected void init() {
        super.init();

        initData();
        initView();
    }

    private void initData() {
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mLanDeviceList = new CopyOnWriteArrayList<String>();

        mAPTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, 7 * 1000);
        mAPTask.setCallback(this);

        mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        mLanScanTask.setCallback(this);

        mAdapter = new DeviceScanRecyclerAdapter(this);
        mAdapter.setOnDeviceItemChangedListener(this);
        mAdapter.setUIUpgradeLevel(UIUpgrade.LevelV2);

        mWifiList = new WifiListInfo();

        // Registered here and unregistered in onDestroy; every connectivity change empties the LAN
        // device list.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);
    }

    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mAddDeviceTv.setText(SrcStringManager.SRC_addDevice_choose);
        mSearchIv.setImageResource(MipmapIds.icon_search);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(ColorRes.src_line_c9),
                getResources().getDimensionPixelSize(DimenRes.common_utils_divider_height),
                getResources().getDimensionPixelSize(DimenRes.common_utils_default_padding), 0));
        mRecyclerView.setAdapter(mAdapter);

        mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0, 359 ,1200, mLoadingIv);
    }

    @Override
    public void onAdapterNotify() {

    }

    /**
     * Turns the tapped hotspot into setup data; the item object must be a ScanResult, and its SSID
     * needs at least three characters for the substring below.
     */
    @Override
    public void onDeviceItemClicked(View view, String eseeId, Object object) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(eseeId);

        ScanResult result = (ScanResult) object;
        // Drops the first three SSID characters, e.g. SSID "ABC123456" gives device ID "123456"
        // and serial "JA123456".
        setupInfo.setDeviceId(result.SSID.substring(3));
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());

        setupInfo.getDeviceAP().setSSID(result.SSID);
        // The BSSID is left unset only when both brand and device match this one pair; any other
        // phone passes the scanned BSSID on.
        if (!Build.BRAND.equals("360") || !Build.DEVICE.equals("QK1505_A01")) {
            setupInfo.getDeviceAP().setBSSID(result.BSSID);
        }
        setupInfo.getDeviceAP().setCapabilities(result.capabilities);
        // Every hotspot gets the same fixed password and device type 46, which is replaced by 0
        // when the SSID starts with "IPCS".
        setupInfo.getDeviceAP().setPassword("11111111");
        setupInfo.setDeviceType(46);
        if (result.SSID.startsWith("IPCS")) {
            setupInfo.setDeviceType(0);
        }
        gotoWifiPage(setupInfo);
    }

    /**
     * Maps scan error codes to dialogs: -1 to the Wi-Fi dialog, -2 to the location permission
     * dialog, -3 to the location service dialog. It returns true for every code, including
     * unlisted ones that show nothing.
     */
    @Override
    protected boolean handleError(int errorID, BaseInfo extra) {
        switch (errorID) {
            case -1: {
                showNoWifiDialog();
                break;
            }
            case -2: {
                showNoLocationPermissionDialog();
                break;
            }
            case -3: {
                showNoLocationDialog();
                break;
            }
        }
        return true;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag type, Object object, boolean sync) {
        super.onTaskChanged(type, object, sync);
        // AP scan results rebuild the hotspot lists; multicast replies add each reported device ID
        // once, so gotoWifiPage can tell which devices are already on the wired LAN.
        if (type == DeviceSetupTag.SCAN_AP_DEVICE) {
            updateWifiList(object);
        } else if (type == DeviceSetupTag.SEARCH_DEVICE_2) {
            try {
                MultiCastResponseInfo responseInfo = (MultiCastResponseInfo) object;
                // The list is null after onDestroy, so late replies are dropped; a reply that is
                // not a MultiCastResponseInfo is logged and ignored.
                if (mLanDeviceList != null) {
                    if (!mLanDeviceList.contains(responseInfo.getDeviceID())) {
                        mLanDeviceList.add(responseInfo.getDeviceID());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Clears the LAN IDs on any connectivity change, so an ID seen on the previous network cannot
	 * route a device to the wired page.
	 */
	private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mLanDeviceList != null) {
                mLanDeviceList.clear();
            }
        }
    };

    /**
     * Picks the wired setup screen, marked WIRED, only when the multicast search already reported
     * this device ID; otherwise it uses the wireless screen. Both screens get the setup info and
     * the current network lists.
     */
    protected void gotoWifiPage(DeviceSetupInfo setupInfo) {
        Class cls = ConnectWifiActivityV2.class;
        if (mLanDeviceList != null && !mLanDeviceList.isEmpty()) {
            if (mLanDeviceList.contains(setupInfo.getDeviceId())) {
                cls = SelectWifiViaWiredV2Activity.class;
                setupInfo.setType(DeviceSetupType.WIRED);
            }
        }
        Intent intent = new Intent(this, cls);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        intent.putExtra("INTENT_WIFI_LIST", mWifiList);
        startActivity(intent);
    }

    @Override
    public void onTaskError(DeviceSetupTag type, Object object) {
        switch (type) {
            case SCAN_AP_DEVICE: {
                // forceOpenWifi is true in this class, so AP scan errors always reach handleError;
                // a subclass returning false makes them silent.
                if (forceOpenWifi()) {
                    handleError(object);
                }
                break;
            }
            default: {
                super.onTaskError(type, object);
                break;
            }
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag type, Object object, long timeout) {
        // The base class still handles every timeout, but for the AP scan this always returns
        // false, whatever the base result was.
        boolean result = super.onTaskTimeout(type, object, timeout);
        if (type != DeviceSetupTag.SCAN_AP_DEVICE) {
            return result;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the tasks and the spinner start on resume and stop here, so scanning
        // runs only while the screen is visible.
        stopTask();
        mSpinAnimator.end();
    }

    @Override
    protected void onResume() {
        super.onResume();

        doTask();
        mSpinAnimator.start();
    }

    /**
     * Back from the hardware key or the title bar both open the code scan screen and close this
     * one, rather than going back through the stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, CodeScanV2Activity.class));
        finish();
    }

    @Override
    protected boolean onBackClicked() {
        startActivity(new Intent(this, CodeScanV2Activity.class));
        finish();
        return true;
    }

    protected void stopTask() {
        mAPTask.requestStop();
        mLanScanTask.requestStop();
    }

    /**
     * Runs on every resume. If a dialog is showing, scanning restarts only once the condition that
     * dialog asks for is met, and the dialog is dismissed. If the condition is still unmet,
     * nothing starts. With no dialog showing, scanning starts at once.
     */
    protected void doTask() {
        if (mWifiDialog != null && mWifiDialog.isShowing()) {
            if (mWifiManager.isWifiEnabled()) {
                mWifiDialog.dismiss();
                execTask();
            }
        } else if (mLocationPermissionDialog != null && mLocationPermissionDialog.isShowing()) {
            if (PermissionUtil.isHasLocationPermission(this)) {
                mLocationPermissionDialog.dismiss();
                execTask();
            }
        } else if (mLocationDialog != null && mLocationDialog.isShowing()) {
            if (GPSUtil.isEnabled(this)) {
                mLocationDialog.dismiss();
                execTask();
            }
        }else {
            execTask();
        }
    }

    /**
     * Starts the AP scan with the negation of forceOpenWifi, false here, and then the LAN
     * multicast search with its fixed parameter array.
     */
    protected void execTask() {
        mAPTask.exec(0, !forceOpenWifi());

        Object[] params = new Object[]{null, true, false, false};
        mLanScanTask.exec(1000, params);
    }

    /**
     * Always true here; subclasses may override it to change the AP scan argument and error
     * handling together.
     */
    protected boolean forceOpenWifi() {
        return true;
    }

    /**
     * Releases both tasks and nulls the LAN list; the null checks in onTaskChanged, gotoWifiPage
     * and the receiver rely on this. It also unregisters the receiver added in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mAPTask.release();
        mLanScanTask.release();
        if (mLanDeviceList != null) {
            mLanDeviceList.clear();
            mLanDeviceList = null;
        }
        unregisterReceiver(mNetworkStateReceiver);
        mNetworkStateReceiver = null;
    }

    /**
     * Not cancelable: Cancel finishes the activity and Confirm opens the permission page. When the
     * user returns, doTask or onRequestPermissionsResult dismisses the dialog once permission is
     * granted.
     */
    protected final void showNoLocationPermissionDialog() {
        if (mLocationPermissionDialog == null) {
            mLocationPermissionDialog = new AlertDialog(this);
            mLocationPermissionDialog.show();
            mLocationPermissionDialog.setCancelable(false);
            mLocationPermissionDialog.setTitle(SrcStringManager.SRC_access_GPS_need);
            mLocationPermissionDialog.setContent(SrcStringManager.SRC_access_GPS_allowed);
            mLocationPermissionDialog.setNegativeButton(SrcStringManager.SRC_cancel,getResources().getColor(ColorRes.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mLocationPermissionDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.gotoPermissionPage(AddCommonDeviceV2Activity.this);
                }
            });
        }
        if (!mLocationPermissionDialog.isShowing()) {
            mLocationPermissionDialog.show();
        }
    }

    protected final void showNoWifiDialog() {
        if (mWifiDialog == null) {
            // Shared by both buttons. If Wi-Fi is already on, either button restarts scanning;
            // otherwise Confirm opens Wi-Fi settings and Cancel finishes the activity.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWifiManager.isWifiEnabled()) {
                        execTask();
                        return;
                    }
                    if (v.getId() == CommonDialog.POSITIVE_ID) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            };
            mWifiDialog = new AlertDialog(this);
            mWifiDialog.show();
            mWifiDialog.setCancelable(false);
            mWifiDialog.setTitle(SrcStringManager.SRC_access_WIFI);
            mWifiDialog.setContent(SrcStringManager.SRC_access_WIFI_allow);
            mWifiDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(ColorRes.common_utils_black_20_transparent), listener);
            mWifiDialog.setPositiveButton(SrcStringManager.SRC_confirm,getResources().getColor(ColorRes.src_c1), listener);
        }
        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

    /**
     * Same pattern as the permission dialog: Cancel finishes, Confirm opens location settings, and
     * doTask dismisses it on resume once GPS is enabled.
     */
    private void showNoLocationDialog() {
        if (mLocationDialog == null) {
            mLocationDialog = new AlertDialog(this);
            mLocationDialog.show();
            mLocationDialog.setCancelable(false);
            mLocationDialog.setTitle(SrcStringManager.SRC_access_GPS);
            mLocationDialog.setContent(SrcStringManager.SRC_GPS_openAndFind);
            mLocationDialog.setNegativeButton(SrcStringManager.SRC_cancel,getResources().getColor(ColorRes.common_utils_black_20_transparent),  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mLocationDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.src_c1),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }
    }

    /**
     * Splits one scan result list. Entries with an empty SSID are skipped, and device hotspots go
     * only to the adapter. The others go to the 5 GHz list, which is rebuilt on every scan, or to
     * the 2.4 GHz user list, which keeps growing across scans without duplicates.
     */
    private void updateWifiList(Object object) {
        @SuppressWarnings("unchecked")
        List<ScanResult> results = (List<ScanResult>) object;
        List<ScanResult> deviceWifiList = new ArrayList<ScanResult>();
        List<ScanResult> userWifiList = mWifiList.getUserWifiList();
        List<ScanResult> fiveGWifiList = mWifiList.getFiveGWifiList();

        /** [1]移除旧数据 */
        fiveGWifiList.clear();

        /** [2]区分设备热点、用户的2.4G热点和5G热点 */
        for (ScanResult result : results) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }

            Log.d(TAG, "onWifiScan: SSID = " + result.SSID);
            if (DeviceTool.isEseeDevice(result.SSID)) {
                deviceWifiList.add(result);
                continue;
            }

            // Frequency is in MHz, so a 2437 MHz network counts as a 2.4 GHz user network and a
            // 5180 MHz one goes to the 5 GHz list.
            if (result.frequency < 5000) {
                boolean isSame = false;
                // Compares by BSSID, so two access points sharing one SSID are both kept, while a
                // rescan of the same access point is not added again.
                for (ScanResult userResult : userWifiList) {
                    if (userResult.BSSID.equals(result.BSSID)) {
                        isSame = true;
                        break;
                    }
                }
                if (!isSame) {
                    userWifiList.add(result);
                }
            } else {
                fiveGWifiList.add(result);
            }
        }

        /** [3]刷新设备列表 */
        mAdapter.setData(deviceWifiList);
    }

    /**
     * For request code 102, a denied first result shows the permission dialog again and a granted
     * one dismisses it; an empty result array changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            if (grantResults != null && grantResults.length > 0) {
                int result = grantResults[0];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showNoLocationPermissionDialog();
                } else {
                    if (mLocationPermissionDialog != null) {
                        mLocationPermissionDialog.dismiss();
                    }
                }
            }
        }
    }
}
