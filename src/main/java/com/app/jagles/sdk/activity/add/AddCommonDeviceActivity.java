/*
 * Scans for nearby Wi‑Fi access points, lists those recognised as device APs, and when one is
 * tapped packs it into a setup record and opens the Wi‑Fi selection page. onResume calls doTask,
 * which either starts the AP scan task or first waits for a blocking dialog (Wi‑Fi off, no
 * location permission, GPS off) to be resolved; onPause stops the scan. Each scan result arrives
 * through onTaskChanged and updateWifiList sorts it into three groups. The first group is device
 * APs, which feed the adapter. The second is 2.4 GHz networks, kept across scans, and the third is
 * 5 GHz networks, replaced on every scan. Scan errors reach handleError, which maps them to the
 * three dialogs. After initAnim has run, the first adapter notification plays a single animation
 * that shrinks the centred loading icon and moves it beside the header text.
 */
package com.app.jagles.sdk.activity.add;

import app.resources.ViewIds;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.LayoutIds;

import com.app.jagles.activity.util.DensityUtil;
import com.app.jagles.sdk.adapter.DeviceScanRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.CommonItemDecoration;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dev.DeviceType;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.dialog.CommonDialog;
import com.app.jagles.sdk.pojo.BaseInfo;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.LanDeviceInfo;
import com.app.jagles.sdk.pojo.MultiCastResponseInfo;
import com.app.jagles.sdk.pojo.NVRResponseInfo;
import com.app.jagles.sdk.pojo.OldNVRResponseInfo;
import com.app.jagles.sdk.pojo.WifiListInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.wifi.TaskScanAP;
import com.app.jagles.sdk.utils.AnimatorUtil;
import com.app.jagles.sdk.utils.DeviceTool;
import com.app.jagles.sdk.utils.GPSUtil;
import com.app.jagles.sdk.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class AddCommonDeviceActivity extends DeviceTaskActivity implements DeviceScanRecyclerAdapter.OnDeviceItemChangedListener {

    /**
     * Intent extra key under which the DeviceSetupInfo built for the tapped AP is passed to the
     * Wi‑Fi page.
     */
    public static final String INTENT_SETUP_INFO = "INTENT_SETUP_INFO";
    private static final String TAG = "MyTaskAddDevice";

    @BindView(ViewIds.common_title_tv) //控件
            TextView mCommonTitleTv;
    @BindView(ViewIds.scan_list_rv)
    RecyclerView mRecyclerView;

    //common
    @BindView(ViewIds.add_device_fl)
    FrameLayout mAddDeviceFl;
    @BindView(ViewIds.add_device_tv)
    TextView mAddDeviceTv;
    @BindView(ViewIds.list_ll)
    LinearLayout mListLl;
    @BindView(ViewIds.loading_iv)
    protected ImageView mLoadingIv;

    //对话框
    private AlertDialog mWifiDialog;
    private AlertDialog mLocationDialog;
    private AlertDialog mLocationPermissionDialog;
    private WifiManager mWifiManager;

    /**
     * Shared between scans and the next page: updateWifiList fills it, and onDeviceItemClicked
     * sends it as the "INTENT_WIFI_LIST" extra.
     */
    protected WifiListInfo mWifiList;
    //adapter
    protected DeviceScanRecyclerAdapter mAdapter;

    /**
     * Built in initAnim; its value runs from 1 to 0 and drives both the text margin and the icon's
     * size and position.
     */
    protected ValueAnimator mLoadingAnimator;
    /**
     * mAnimInited becomes true once the animator exists, and mHasLoadingMoved once it has been
     * started; together they let onAdapterNotify start the animation at most once.
     */
    protected boolean mAnimInited, mHasLoadingMoved;
    /**
     * Created in initData, run by execTask, stopped in onPause and released in onDestroy.
     */
    private BaseTask mAPTask;
    /**
     * Endless rotation of the loading icon, started in onResume and ended in onPause.
     */
    private Animator mSpinAnimator;

    /**
     * Converts one of three LAN discovery reply types into a LanDeviceInfo; null or any other type
     * gives null. Multicast replies copy IDs, key, version and device info. NVR replies copy ID,
     * channel count and their device type as the model. Older NVR replies copy model and version
     * but no device ID.
     */
    public static LanDeviceInfo convertToLanDeviceInfo(Object object) {
        if (object != null) {
            if (object instanceof MultiCastResponseInfo) {
                MultiCastResponseInfo lanInfo = (MultiCastResponseInfo) object;
                LanDeviceInfo deviceInfo = new LanDeviceInfo();
                deviceInfo.setFromApp(lanInfo.isFromApp());
                deviceInfo.setDeviceID(lanInfo.getDeviceID());
                deviceInfo.setVersion(lanInfo.getVersion());
                deviceInfo.setUID(lanInfo.getUID());
                deviceInfo.setDevKey(lanInfo.getDevKey());
                deviceInfo.setRequestID(lanInfo.getRequestID());
                deviceInfo.setDevinfo(lanInfo.getDevinfo());
                // The type is 46 when the device ID starts with "F" and 0 otherwise, and a null ID
                // also gives 0.
                if (lanInfo.getDeviceID() != null && lanInfo.getDeviceID().startsWith("F")) {
                    deviceInfo.setDeviceType(46);//设备类型
                } else {
                    deviceInfo.setDeviceType(0);//设备类型
                }
                // A gateway reply overrides the type back to 0, with a gateway model and a fixed 4
                // channels; if getDevinfo() or its type is null, the caught NullPointerException
                // leaves the earlier values in place.
                try {
                    if (lanInfo.getDevinfo().getDeviceType().equals(DeviceType.GATEWAY.getName())) {
                        deviceInfo.setModel(DeviceType.GATEWAY.getName());
                        deviceInfo.setChannelCount(4);
                        deviceInfo.setDeviceType(0);//设备类型
                    }
                } catch (NullPointerException e) {

                }
                return deviceInfo;
            } else if (object instanceof NVRResponseInfo) {
                NVRResponseInfo nvrInfo = (NVRResponseInfo) object;
                LanDeviceInfo deviceInfo = new LanDeviceInfo();
                deviceInfo.setEseeId(nvrInfo.getEseeId());
                deviceInfo.setChannelCount(nvrInfo.getChannelCount());
                deviceInfo.setModel(nvrInfo.getDeviceType());
                deviceInfo.setDeviceID(nvrInfo.getDeviceId());
                return deviceInfo;
            } else if (object instanceof OldNVRResponseInfo) {
                OldNVRResponseInfo oldNvrInfo = (OldNVRResponseInfo) object;
                LanDeviceInfo deviceInfo = new LanDeviceInfo();
                deviceInfo.setEseeId(oldNvrInfo.getEseeId());
                deviceInfo.setChannelCount(oldNvrInfo.getChannelCount());
                deviceInfo.setModel(oldNvrInfo.getModel());
                deviceInfo.setVersion(oldNvrInfo.getVer());
                return deviceInfo;
            }
        }
        return null;
    }

    /**
     * 对Activity进行数据初始化
     */
    private void initData() {
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);//获取wifi管理器
        mAPTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, 7000);
        // With this activity as callback, scan results and errors come back through onTaskChanged,
        // onTaskError and onTaskTimeout.
        mAPTask.setCallback(this);
        mAdapter = new DeviceScanRecyclerAdapter(this);
        // The adapter reports back through onAdapterNotify and onDeviceItemClicked.
        mAdapter.setOnDeviceItemChangedListener(this);
        mWifiList = new WifiListInfo();//ap数据列表
    }

    /**
     * 对Activity布局进行初始化
     */
    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mAddDeviceTv.setText(SrcStringManager.SRC_addDevice_choose);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this,
                getResources().getColor(ColorRes.src_line_c9),
                getResources().getDimensionPixelSize(DimenRes.common_utils_divider_height),
                getResources().getDimensionPixelSize(DimenRes.common_utils_default_padding), 0));
        mRecyclerView.setAdapter(mAdapter);

        // initAnim reads measured view sizes, so posting it to the view's queue lets it run later
        // on the UI thread, after the views have been measured rather than while they are still
        // zero.
        mLoadingIv.post(new Runnable() {
            public void run() {
                AddCommonDeviceActivity.this.initAnim();
            }
        });
        // One turn from 0 to 359 degrees every 1200 ms.
        mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0.0F, 359.0F, 1200, mLoadingIv);
    }

    /**
     * 对UI控件进行移动
     */
    private void moveLoading() {
        // Set before starting, so later adapter notifications do not replay the move; the list is
        // shown at the same moment.
        mHasLoadingMoved = true;
        mListLl.setVisibility(View.VISIBLE);
        if (mLoadingAnimator != null) {
            mLoadingAnimator.start();
        }
    }

    /**
     * 显示是否允许"GPS定位"的对话框
     */
    private void showNoLocationDialog() {
        // Built once and reused. Cancel finishes the activity, and confirm opens the system
        // location settings; on return, doTask dismisses it once GPS is on.
        if (mLocationDialog == null) {
            mLocationDialog = new AlertDialog(this);
            mLocationDialog.show();
            mLocationDialog.setCancelable(false);
            mLocationDialog.setTitle(SrcStringManager.SRC_access_GPS);
            mLocationDialog.setContent(SrcStringManager.SRC_GPS_openAndFind);
            mLocationDialog.setNegativeButton(SrcStringManager.SRC_cancel,
                    getResources().getColor(ColorRes.common_utils_black_20_transparent), new View.OnClickListener() {
                        public void onClick(View view) {
                            AddCommonDeviceActivity.this.finish();
                        }
                    });
            mLocationDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.src_c1),
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            //启动系统设置"位置与安全"页面
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            AddCommonDeviceActivity.this.startActivity(intent);
                        }
                    });
        }
        // Shows the dialog again only when a reused instance is currently hidden.
        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }
    }

    /**
     * 更新wifi列表
     */
    private void updateWifiList(Object data) {
        // Assumes the SCAN_AP_DEVICE task delivers a List<ScanResult>.
        List<ScanResult> list = (List<ScanResult>) data;
        List<ScanResult> eseeList = new ArrayList<>(); // 搜索到的所有设备AP
        List<ScanResult> wifiList = mWifiList.getUserWifiList();
        List<ScanResult> fiveGList = mWifiList.getFiveGWifiList();

        // eseeList is new on each call and the 5 GHz list is emptied, but the 2.4 GHz list keeps
        // growing across scans.
        fiveGList.clear(); // 5G WIFI始终只显示当前扫描到的，这里需要清空
        for (ScanResult scanResult : list) {
            // Hidden networks with empty SSIDs are skipped.
            if (TextUtils.isEmpty(scanResult.SSID)) {
                continue;
            }
            Log.d(TAG, "onWifiScan: SSID = " + scanResult.SSID);
            if (DeviceTool.isEseeDevice(scanResult.SSID)) { // 筛选出AP类型设备
                eseeList.add(scanResult);
            } else {
                // Frequency is in MHz, so for example a 2437 MHz network goes to wifiList and a
                // 5180 MHz one to fiveGList.
                if (scanResult.frequency < 5000) { // 普通WIFI设备
                    boolean isRepeat = false;
                    // Skips a 2.4 GHz network already stored with the same BSSID, so one seen in
                    // several scans appears once.
                    for (ScanResult wifi : wifiList) {
                        if (wifi.BSSID.equals(scanResult.BSSID)) {
                            isRepeat = true;
                            break;
                        }
                    }
                    if (!isRepeat) {
                        wifiList.add(scanResult);
                    }
                } else { // 5G WIFI
                    fiveGList.add(scanResult);
                }
            }
        }

        // The adapter gets only the device APs from this scan, replacing the previous set.
        mAdapter.setData(eseeList);
    }

    /**
     * If a blocking dialog is showing, the scan restarts only once that dialog's condition is met,
     * for example after returning from settings with Wi‑Fi on; otherwise the dialog stays and
     * nothing runs. Only the first showing dialog, in the order Wi‑Fi, permission, GPS, is
     * checked.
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
        } else {
            execTask();
        }
    }

    protected void execTask() {
        // Runs with no delay. The second argument is the inverse of forceOpenWifi(), so by default
        // false is passed.
        mAPTask.exec(0L, !forceOpenWifi());
    }

    protected int getLayoutId() {
        return LayoutIds.device_activity_add_device;
    }

    /**
     * Subclasses may return another page; null makes item taps do nothing.
     */
    protected Class<?> getWifiPageClass() {
        return SelectWifiActivity.class;
    }

    /**
     * Maps scan error codes to dialogs: -3 to GPS off, -2 to missing location permission, -1 to
     * Wi‑Fi off. Code 0 and any other code show nothing, and every code returns true.
     */
    protected boolean handleError(int errorCode, BaseInfo data) {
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
            case 0:
            default:
                return true;
        }
    }

    protected void init() {
        // initData must run before initView, because initView attaches mAdapter to the
        // RecyclerView.
        super.init();
        initData();//数据初始化
        initView();//View初始化
    }

    /**
     * Computes the icon's start state (full size, centred) and end state (18 dp, 12 dp right of
     * the text, vertically centred on it), and builds an animator that interpolates between them.
     * For example, a 1080 px wide screen with a 200 px icon gives centerStart 440. With 300 px of
     * text at 3 px per dp, the result is smallSize 54, smallStart 336 and startDelta 104.
     */
    protected void initAnim() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int textHeight = mAddDeviceTv.getHeight();
        final int textWidth = mAddDeviceTv.getWidth();
        // A negative start margin equal to the text width parks the text just off the left edge
        // until the animation slides it in.
        final int textStartMargin = -textWidth;
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) mAddDeviceTv.getLayoutParams();
        textParams.setMarginStart(textStartMargin);
        mAddDeviceTv.setLayoutParams(textParams);
        final int loadingSize = mLoadingIv.getWidth();
        final int smallSize = (int) DensityUtil.dpToPx(this, 18.0F);
        final int sizeDelta = loadingSize - smallSize;
        final int centerStart = (displayMetrics.widthPixels - loadingSize) / 2;
        final int smallStart = (int) (textWidth + DensityUtil.dpToPx(this, 12.0F));
        final int startDelta = centerStart - smallStart;
        // The expression reduces to frame height minus half the screen height minus half the icon.
        // Example: a 1920 px screen, a 1600 px frame and a 200 px icon give 960 − 320 − 100 = 540.
        final int centerTop = displayMetrics.heightPixels / 2 - (displayMetrics.heightPixels - mAddDeviceFl.getHeight()) - loadingSize / 2;
        final int smallTop = (textHeight - smallSize) / 2;
        final int topDelta = centerTop - smallTop;
        FrameLayout.LayoutParams loadingParams = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
        loadingParams.setMarginStart(centerStart);
        loadingParams.topMargin = centerTop;
        mLoadingIv.setLayoutParams(loadingParams);
        // 动画：加载图标从中间缩小并移到文字旁，文字从左侧滑入
        mLoadingAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        mLoadingAnimator.setDuration(400L);
        mLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAddDeviceTv.getLayoutParams();
                // At fraction 1 the text is fully hidden, and at 0 its margin is 0.
                params.setMarginStart((int) (textStartMargin * fraction));
                AddCommonDeviceActivity.this.mAddDeviceTv.setLayoutParams(params);
                params = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
                // Width and height are set together so the icon stays square while shrinking from
                // loadingSize to smallSize.
                params.width = (params.height = (int) (smallSize + sizeDelta * fraction));
                params.topMargin = ((int) (smallTop + topDelta * fraction));
                params.setMarginStart((int) (smallStart + fraction * startDelta));
                mLoadingIv.setLayoutParams(params);
            }
        });
        // Only from here can onAdapterNotify start the move, so adapter updates that arrive
        // earlier leave the icon centred.
        mAnimInited = true;
    }

    public void onAdapterNotify() {
        if ((!this.mHasLoadingMoved) && (this.mAnimInited)) {
            moveLoading();
        }
    }

    /**
     * Both back paths return through backToFirstActivity(false), and both are final so subclasses
     * cannot change this.
     */
    protected final boolean onBackClicked() {
        backToFirstActivity(false);
        return true;
    }

    public final void onBackPressed() {
        backToFirstActivity(false);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases the scan task after the base teardown.
        mAPTask.release();
    }

    /**
     * Builds the setup record from the tapped ScanResult. The device ID is the SSID without its
     * first three characters, so the SSID needs at least three, and the serial is "JA" plus that
     * ID.
     */
    public final void onDeviceItemClicked(View view, String eseeId, Object data) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(eseeId);
        ScanResult wifi = (ScanResult) data;
        setupInfo.setDeviceId(wifi.SSID.substring(3));
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());
        setupInfo.getDeviceAP().setSSID(wifi.SSID);
        // On one specific brand and device model the BSSID is left unset; everywhere else it is
        // copied.
        if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) { //360手机的bssid问题
            setupInfo.getDeviceAP().setBSSID(wifi.BSSID);
        }
        setupInfo.getDeviceAP().setCapabilities(wifi.capabilities);
        // Every device AP gets the same fixed password string.
        setupInfo.getDeviceAP().setPassword("11111111"); // 默认密码
        // The type defaults to 46 and becomes 0 for SSIDs starting with "IPCS".
        setupInfo.setDeviceType(46);
        if (wifi.SSID.startsWith("IPCS")) {
            setupInfo.setDeviceType(0);
        }

        Class<?> wifiClass = getWifiPageClass();
        if (wifiClass == null) return;
        Intent intent = new Intent(this, wifiClass);
        intent.putExtra(INTENT_SETUP_INFO, setupInfo);
        // Forwards the networks gathered so far, so the next page can offer them for the device to
        // join.
        intent.putExtra("INTENT_WIFI_LIST", mWifiList);
        startActivity(intent);
    }

    protected void onPause() {
        super.onPause();
        // Stops scanning and spinning while in the background; onResume restarts both.
        stopTask();
        mSpinAnimator.end();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 102 is handled. A denial shows the permission dialog, a grant
        // dismisses it, and an empty result array is ignored.
        switch (requestCode) {
            case 102:
                if ((grantResults != null) && (grantResults.length > 0)) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showNoLocationPermissionDialog();
                    } else if (this.mLocationPermissionDialog != null) {
                        this.mLocationPermissionDialog.dismiss();
                    }
                }
        }
    }

    protected void onResume() {
        super.onResume();
        // doTask either restarts the scan or rechecks the dialog that blocked it.
        doTask();
        mSpinAnimator.start();
    }

    public void onTaskChanged(DeviceSetupTag tag, Object data, boolean finishTask) {
        // The base runs first; only SCAN_AP_DEVICE results update the lists, and finishTask is not
        // used here.
        super.onTaskChanged(tag, data, finishTask);
        if (tag == DeviceSetupTag.SCAN_AP_DEVICE) {
            updateWifiList(data);
        }
    }

    public void onTaskError(DeviceSetupTag tag, Object data) {
        switch (tag) {
            case SCAN_AP_DEVICE:
                // Scan errors show dialogs only when forceOpenWifi() is true; otherwise they are
                // dropped, and other tags go to the base handler.
                if (forceOpenWifi()) {
                    handleError(data);
                }
                break;
            default:
                super.onTaskError(tag, data);
                break;
        }
    }

    public boolean onTaskTimeout(DeviceSetupTag tag, Object data, long timeoutMillis) {
        // The base handler still runs for every tag, but scan timeouts always report false.
        boolean handled = super.onTaskTimeout(tag, data, timeoutMillis);
        if (tag == DeviceSetupTag.SCAN_AP_DEVICE) {
            // 扫描AP设备，不做超时处理
            return false;
        }
        return handled;
    }

    /**
     * Built once and reused like the GPS dialog. Confirm opens the app's permission page through
     * PermissionUtil, and cancel finishes the activity.
     */
    protected final void showNoLocationPermissionDialog() {
        if (mLocationPermissionDialog == null) {
            mLocationPermissionDialog = new AlertDialog(this);
            mLocationPermissionDialog.show();
            mLocationPermissionDialog.setCancelable(false);
            mLocationPermissionDialog.setTitle(SrcStringManager.SRC_access_GPS_need);
            mLocationPermissionDialog.setContent(SrcStringManager.SRC_access_GPS_allowed);
            mLocationPermissionDialog.setNegativeButton(SrcStringManager.SRC_cancel,
                    getResources().getColor(ColorRes.common_utils_black_20_transparent), new View.OnClickListener() {
                        public void onClick(View view) {
                            AddCommonDeviceActivity.this.finish();
                        }
                    });
            mLocationPermissionDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.src_c1),
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            PermissionUtil.gotoPermissionPage(AddCommonDeviceActivity.this);
                        }
                    });
        }
        if (!mLocationPermissionDialog.isShowing()) {
            mLocationPermissionDialog.show();
        }
    }

    protected final void showNoWifiDialog() {
        if (mWifiDialog == null) {
            // One listener serves both buttons. If Wi‑Fi is already on, either button restarts the
            // scan; otherwise confirm opens the Wi‑Fi settings and cancel finishes the activity.
            View.OnClickListener listener = new View.OnClickListener() {

                public void onClick(View v) {
                    if (mWifiManager.isWifiEnabled()) {
                        execTask();
                    } else {
                        if (v.getId() == CommonDialog.POSITIVE_ID) {
                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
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
            mWifiDialog.setNegativeButton(SrcStringManager.SRC_cancel,
                    getResources().getColor(ColorRes.common_utils_black_20_transparent), listener);
            mWifiDialog.setPositiveButton(SrcStringManager.SRC_confirm,
                    getResources().getColor(ColorRes.src_c1), listener);
        }
        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

    protected void stopTask() {
        // Only asks the task to stop; the same task object is reused by the next execTask.
        mAPTask.requestStop();
    }

    /**
     * Default true, which passes false to the scan task and lets scan errors show dialogs;
     * subclasses can override both behaviours through this one method.
     */
    protected boolean forceOpenWifi() {
        return true;
    }
}
