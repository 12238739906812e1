/*
 * Lets the user pick a Wi-Fi network and hands the choice back to the calling screen as an
 * activity result. The first list comes from the Intent: the device hotspot list is used if
 * present, otherwise the phone's scan list. When scanning is enabled, a scan task runs on each
 * resume and stops on pause. Its results are filtered and merged into the phone list, with
 * duplicates dropped by BSSID through mWifiMap. Task errors reach handleError, which shows one of
 * three dialogs. doTask re-checks that dialog's condition on resume and reruns the scan once it
 * holds.
 */
package com.app.jagles.sdk.activity.add;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.pojo.APHotShotInfo;
import com.app.jagles.sdk.adapter.WifiListRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.CommonItemDecoration;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.dialog.CommonDialog;
import com.app.jagles.sdk.pojo.BaseInfo;
import com.app.jagles.sdk.pojo.WifiListInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.listener.OnTaskChangedListener;
import com.app.jagles.sdk.task.wifi.TaskScanAP;
import com.app.jagles.sdk.utils.DeviceTool;
import com.app.jagles.sdk.utils.GPSUtil;
import com.app.jagles.sdk.utils.PermissionUtil;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择AP设备网络（wifi）或手机扫描到的wifi网络
 */

public class SelectWifiV2Activity extends DeviceTaskActivity implements OnTaskChangedListener,
        WifiListRecyclerAdapter.OnWifiItemClickListener {
    // 选择AP设备网络
    private List<APHotShotInfo> mDeviceWifiList;

    /**
     * Only read in initData, to seed the phone list.
     */
    private WifiListInfo mWifiList;
    /**
     * The list the adapter shows in phone mode; mWifiMap below holds the same entries keyed by
     * BSSID, so both must be updated together.
     */
    private List<ScanResult> mUserWifiList;
    private Map<String, ScanResult> mWifiMap;

    private WifiManager mWifiManager;
    /**
     * Stays null when the SCAN_ENABLE extra is false, so every use checks for null first.
     */
    private BaseTask mAPTask;
    protected WifiListRecyclerAdapter mAdapter;
    /**
     * Defaults to true when the caller passes no SCAN_ENABLE extra.
     */
    private boolean mScanEnabled;

    /**
     * Each of these three dialogs is created on its first error and reused; doTask looks at
     * whichever one is showing to decide whether to resume scanning.
     */
    private AlertDialog mWifiDialog;
    private AlertDialog mLocationDialog;
    private AlertDialog mLocationPermissionDialog;

    @BindView(ViewIds.common_title_tv)
    TextView mCommonTitleTv;

    @BindView(ViewIds.wifi_list_rv)
    JARecyclerView mRecyclerView;

    @BindView(ViewIds.wifi_notice_tv)
    TextView mWifiNoticeTv;

    /**
     * Request code and extra keys shared with callers; SCAN_ENABLE is read in initData and
     * SELECT_WIFI_RESULT is written in OnWifiItemClick.
     */
    public static final int SELECT_WIFI_REQUEST_CODE = 100;
    public static final String SELECT_WIFI_RESULT = "select_wifi_result";
    public static final String SCAN_ENABLE = "scan_enable";

    @Override
    protected void init() {
        super.init();
        // initData must run before initView, because initView attaches mAdapter, which is created
        // in initData; the scan task is only created here and is first run from onResume.
        initData();
        initView();
        initScanTask();
    }

    private void initData() {
        mScanEnabled = getIntent().getBooleanExtra(SCAN_ENABLE, true);
        mWifiList = getIntent().getParcelableExtra("INTENT_WIFI_LIST");
        mDeviceWifiList = getIntent().getParcelableArrayListExtra("INTENT_WIFI_LIST_2");
        mWifiMap = new HashMap<>();
        mUserWifiList = new ArrayList<>();

        mAdapter = new WifiListRecyclerAdapter(this);
        mAdapter.setOnWifiItemClickListener(this);

        // The device list wins if both extras are set, and mWifiMap stays empty then. Scan results
        // arriving later call setData with the phone list, which replaces this list in the
        // adapter. If neither extra is set, the adapter gets no data until a scan adds something.
        if (null != mDeviceWifiList) {
            mAdapter.setData(mDeviceWifiList);
        } else if (null != mWifiList) {
            mUserWifiList.addAll(mWifiList.getUserWifiList());
            // Seeds the map so that scan results already present in the passed-in list are not
            // added a second time.
            for (ScanResult result : mWifiList.getUserWifiList()) {
                mWifiMap.put(result.BSSID, result);
            }
            mAdapter.setData(mUserWifiList);
        }
    }

    private void initScanTask() {
        // Created even when scanning is off, because doTask and the Wi-Fi dialog listener call
        // isWifiEnabled on it.
        mWifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
        if (mScanEnabled) {
            // Only built and wired to this activity as callback here; execTask starts it.
            mAPTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, 7000);
            mAPTask.setCallback(this);
        }
    }

    private void initView() {
        mCommonTitleTv.setText(getSourceString(SrcStringManager.SRC_adddevice_choose_wifi));
        mWifiNoticeTv.setText(getSourceString(SrcStringManager.SRC_adddevice_switch_4G_wifi));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(
                new CommonItemDecoration(
                        this,
                        getResources().getColor(ColorRes.src_line_c9),
                        getResources().getDimensionPixelSize(DimenRes.common_utils_default_divider_height),
                        getResources().getDimensionPixelSize(DimenRes.common_utils_default_padding),
                        0)
        );
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The dialog cannot be cancelled. Cancel closes the screen. Confirm opens the system location
     * settings and leaves the dialog up. On return, onResume calls doTask, which dismisses the
     * dialog and rescans once GPSUtil reports location enabled.
     */
    private void showNoLocationDialog() {
        if (null == mLocationDialog) {
            mLocationDialog = new AlertDialog(this);
            mLocationDialog.show();
            mLocationDialog.setCancelable(false);
            mLocationDialog.setTitle(SrcStringManager.SRC_access_GPS);
            mLocationDialog.setContent(SrcStringManager.SRC_GPS_openAndFind);
            mLocationDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(ColorRes.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mLocationDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.src_c1), new View.OnClickListener() {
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
     * value must be a non-null List of ScanResult; it is cast without a check. Each entry is kept
     * only if its SSID is non-empty, is not an esee device hotspot, and its frequency is below
     * 5000. For example, 2437 is kept and 5180 is skipped.
     */
    private void updateWifiList(Object data) {
        List<ScanResult> wifiList = (List<ScanResult>)data;

        for (ScanResult result : wifiList) {
            // 过滤搜到的esee设备的AP热点
            if (TextUtils.isEmpty(result.SSID) || DeviceTool.isEseeDevice(result.SSID)) {
                continue;
            }
            //过滤高频wifi(5000-5900表示5Ghz频段的wifi)
            if(result.frequency >= 5000) {
                continue;
            }
            // Deduplication is by BSSID, not SSID, so two access points sharing a name both
            // appear. For a repeated BSSID the first ScanResult seen is kept and later ones are
            // ignored.
            if (!mWifiMap.containsKey(result.BSSID)) {
                mUserWifiList.add(result);
                mWifiMap.put(result.BSSID, result);
                // The adapter is refreshed only when a new entry was added; a scan with nothing
                // new leaves it untouched.
                mAdapter.setData(mUserWifiList);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.devicei_activity_select_wifi;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object value, boolean runAgain) {
        // The superclass sees every tag first; only scan results are handled here.
        super.onTaskChanged(tag, value, runAgain);
        if (tag == DeviceSetupTag.SCAN_AP_DEVICE) {
            updateWifiList(value);
        }
    }

    @Override
    public void OnWifiItemClick(View v, Object object) {
        // If the clicked item is neither type, RESULT_OK is still returned, but with no
        // SELECT_WIFI_RESULT extra.
        Intent intent = new Intent();
        if (object instanceof ScanResult) {
            intent.putExtra(SELECT_WIFI_RESULT, (ScanResult)object);
        } else if (object instanceof APHotShotInfo) {
            intent.putExtra(SELECT_WIFI_RESULT, (APHotShotInfo)object);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    //不带参数，校验是否有异常，并执行任务
    protected void doTask() {
        // The dialogs are checked in a fixed order: Wi-Fi, then permission, then location, and
        // only the first one showing counts. If its condition still fails, nothing runs and the
        // dialog stays up. With no dialog showing, the scan runs at once.
        if (null != mWifiDialog && mWifiDialog.isShowing()) {
            if (mWifiManager.isWifiEnabled()) {
                mWifiDialog.dismiss();
                execTask();
            }
        } else if (null != mLocationPermissionDialog && mLocationPermissionDialog.isShowing()) {
            if (PermissionUtil.isHasLocationPermission(this)) {
                mLocationPermissionDialog.dismiss();
                execTask();
            }
        } else if (null != mLocationDialog && mLocationDialog.isShowing()) {
            if (GPSUtil.isEnabled(this)) {
                mLocationDialog.dismiss();
                execTask();
            }
        } else {
            execTask();
        }
    }

    //开启task任务，无判断处理
    protected void execTask() {
        // Does nothing when scanning was disabled through the Intent.
        if (null != mAPTask) {
            mAPTask.exec(0, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doTask();
    }

    @Override
    protected boolean handleError(int errorCode, BaseInfo info) {
        // Maps -3, -2 and -1 to the location, permission and Wi-Fi dialogs. Every code returns
        // true, including codes that show nothing.
        switch (errorCode) {
            case -3:
                showNoLocationDialog();
                return true;
            case -2:
                showNoLocationPermissionDialog();
                return true;
            case -1:
                showNoWifiDialog();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //退出后结束scan任务
        stopTask();
    }

    //不带参数，停止task
    protected void stopTask() {
        // Only asks the task to stop, so exec can start it again on the next resume; release is
        // left to onDestroy.
        if (null != mAPTask) {
            mAPTask.requestStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy; a task that was never created is skipped.
        if (null != mAPTask) {
            mAPTask.release();
        }
    }

    /**
     * 显示没有定位授权
     */
    protected final void showNoLocationPermissionDialog() {
        // Same pattern as the location dialog. Cancel closes the screen, Confirm opens the
        // permission page, and doTask dismisses the dialog on return once the permission is
        // granted.
        if (null == mLocationPermissionDialog) {
            mLocationPermissionDialog = new AlertDialog(this);
            mLocationPermissionDialog.show();
            mLocationPermissionDialog.setCancelable(false);
            mLocationPermissionDialog.setTitle(SrcStringManager.SRC_access_GPS_need);
            mLocationPermissionDialog.setContent(SrcStringManager.SRC_access_GPS_allowed);
            mLocationPermissionDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(ColorRes.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mLocationPermissionDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.gotoPermissionPage(SelectWifiV2Activity.this);
                }
            });
        }
        if (!mLocationPermissionDialog.isShowing()) {
            mLocationPermissionDialog.show();
        }
    }

    /**
     * 显示没有开启WIFI模式
     */
    protected final void showNoWifiDialog() {
        if (null == mWifiDialog) {
            // One listener serves both buttons. If Wi-Fi is already on, either button starts the
            // scan and leaves the dialog open. Otherwise Confirm opens Wi-Fi settings and Cancel
            // closes the screen. doTask dismisses the dialog on the next resume once Wi-Fi is on.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWifiManager.isWifiEnabled()) {
                        execTask();
                    } else {
                        if (v.getId() == CommonDialog.POSITIVE_ID) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    }
                }
            };

            mWifiDialog = new AlertDialog(this);
            mWifiDialog.show();
            mWifiDialog.setCancelable(false);
            mWifiDialog.setTitle(SrcStringManager.SRC_access_WIFI);
            mWifiDialog.setContent(SrcStringManager.SRC_access_WIFI_allow);
            mWifiDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(ColorRes.common_utils_black_20_transparent), listener);
            mWifiDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.src_c1), listener);
        }
        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

}
