/*
 * Collects the home Wi-Fi name and password for a device being added, then opens the next setup
 * screen with them. On resume, a watcher task follows the phone's current Wi-Fi and fills the SSID
 * field, and an AP scan task builds a list of nearby networks. Some scan errors instead join the
 * device's own access point, may search the LAN for device info, and ask the device for the
 * networks it can see. Every task reports back through onTaskChanged, onTaskError or
 * onTaskTimeout, keyed by DeviceSetupTag. The shared mSetupInfo comes from the launching intent,
 * is updated along the way, and is passed on. Tasks start in onResume and are stopped in onPause.
 */
package com.app.jagles.sdk.activity.add;

import app.resources.ViewIds;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.MipmapIds;
import app.resources.LayoutIds;

import com.app.jagles.pojo.APHotShotInfo;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.dialog.CommonDialog;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.WifiListInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.wifi.TaskConnectWifi;
import com.app.jagles.sdk.task.wifi.TaskGetWifiFromDeviceViaMulticast;
import com.app.jagles.sdk.task.wifi.TaskScanAP;
import com.app.jagles.sdk.task.wifi.TaskScanLanDevice;
import com.app.jagles.sdk.task.wifi.TaskWait4ConnectAuto;
import com.app.jagles.sdk.utils.AnimatorUtil;
import com.app.jagles.sdk.utils.DeviceTool;
import com.app.jagles.sdk.utils.GPSUtil;
import com.app.jagles.sdk.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

public class ConnectWifiActivityV2 extends DeviceTaskActivity {
    /**
     * Extra keys that hand the phone-scanned list and the device-reported list to
     * SelectWifiV2Activity in onClickExpand.
     */
    public static final String INTENT_WIFI_LIST = "INTENT_WIFI_LIST";
    public static final String INTENT_DEVICE_WIFI_LIST = "INTENT_WIFI_LIST_2";

    private static final String TAG = "SelectWifiV2";
    /**
     * Request code 128 (1 << 7), used when startSetupDevice launches the wired or wireless setup
     * screen.
     */
    private static final int REQUEST_DEVICE_SETUP = 1 << 7;

    @BindView(ViewIds.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(ViewIds.ssid_edt)
    EditText mSSIDEdt;
    @BindView(ViewIds.wifi_scan_expand_iv)
    ImageView mWifiScanExpandIv;
    @BindView(ViewIds.password_edt)
    EditText mPasswordEdt;
    @BindView(ViewIds.eye_iv)
    ImageView mEyeIv;

    @BindView(ViewIds.tips_tv1)
    TextView mTipsTv1;
    @BindView(ViewIds.tips_tv2)
    TextView mTipsTv2;
    @BindView(ViewIds.tips_tv3)
    TextView mTipsTv3;
    @BindView(ViewIds.tips_iv)
    ImageView mTipsIv;
    @BindView(ViewIds.tips_tv4)
    TextView mTipsTv4;

    @BindView(ViewIds.connect_device_btn)
    Button mConnectDeviceBtn;

    /**
     * Set by handleScanError when the AP scan fails for lack of location permission or GPS.
     * Cleared by doTask once the condition is resolved. Read by handleGetWifiIfSupport to choose
     * which dialog to show.
     */
    protected boolean mNoLocationPermission;
    protected boolean mGPSDisabled;

    /**
     * mWifiTask and mAPTask are built in initData, so onDestroy releases them without a null
     * check. The other three are created lazily on first use and then reused.
     */
    private BaseTask mAPTask;
    private BaseTask mWifiTask;
    private BaseTask mConnectAPTask;
    private BaseTask mScanLanTask;
    private BaseTask mGetWifiFromDevTask;

    protected WifiManager mWifiManager;

    /**
     * SSID last taken from the phone's connection, so updateView can skip repeated reports of the
     * same network. null means no connection has been seen.
     */
    private String mLastSSID;
    /**
     * Entries last picked on the selection screen. startSetupDevice uses mScanResult to copy
     * capabilities and BSSID when the typed SSID still matches it.
     */
    private ScanResult mScanResult;
    private APHotShotInfo mAPHotShot;
    private WifiListInfo mWifiList;
    private List<ScanResult> mUserWifiList;
    private List<APHotShotInfo> mDevWifiList;

    private Animator mSpinAnimator;

    private SSIDTextWatcher mSSIDTextWatcher;
    /**
     * Set by SSIDTextWatcher: true only while the trimmed SSID field is non-empty. Guards
     * onClickConnectDevice.
     */
    private boolean mIsEnable;

    /**
     * Dialogs built on first need and then reused. doTask inspects which one is showing to decide
     * whether the blocking condition is resolved.
     */
    private AlertDialog mLocationPermissionDialog;
    private AlertDialog mLocationDialog;
    private AlertDialog mWifiDialog;
    private AlertDialog mWifiFailedDialog;

    @Override
    protected int getLayoutId() {
        return LayoutIds.device_activity_connect_wifi_v2;
    }

    @Override
    protected void init() {
        // initData must run before initView, because initView reads mWifiList and mSetupInfo,
        // which initData assigns.
        super.init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//软键盘不自动弹出
        initTimerHandler();
        initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SelectWifiV2Activity.SELECT_WIFI_REQUEST_CODE){
            if(resultCode == RESULT_OK && data != null){
                Parcelable result = data.getParcelableExtra("select_wifi_result");
                if(result instanceof ScanResult){
                    mScanResult = (ScanResult) result;
                    mSSIDEdt.setText(mScanResult.SSID);
                }else if(result instanceof APHotShotInfo){
                    mAPHotShot = (APHotShotInfo) result;
                    mSSIDEdt.setText(mAPHotShot.getName());
                }
                postTimerRunnable(new Runnable() { // 延迟获取焦点并弹出软键盘
                    @Override
                    public void run() {
                        mPasswordEdt.requestFocus();
                        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        manager.showSoftInput(mPasswordEdt, 0);
                    }
                }, 60);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWifiTask.release();
        mAPTask.release();
        if(mConnectAPTask != null){
            mConnectAPTask.release();
        }
        if(mScanLanTask != null){
            mScanLanTask.release();
        }
        if(mGetWifiFromDevTask != null) {
            mGetWifiFromDevTask.release();
        }
    }

    @OnClick(ViewIds.wifi_scan_expand_iv)
    void onClickExpand() {
        if(mWifiList != null || mDevWifiList != null) {
            Intent intent = new Intent(this, SelectWifiV2Activity.class);
            intent.putExtra(INTENT_WIFI_LIST, mWifiList);
            intent.putParcelableArrayListExtra(INTENT_DEVICE_WIFI_LIST, (ArrayList<? extends Parcelable>) mDevWifiList);
            // The selection screen is told scanning is allowed only when there is no
            // device-reported list.
            intent.putExtra("scan_enable", mDevWifiList == null);
            startActivityForResult(intent, SelectWifiV2Activity.SELECT_WIFI_REQUEST_CODE);
        }
    }

    @OnClick(ViewIds.connect_device_btn)
    void onClickConnectDevice(){
        if(!mIsEnable){
            return;
        }
        // startSetupDevice reads both fields and the cached lists, so it is reached only when the
        // button has been enabled.
        startSetupDevice();
    }

    /**
     * If user networks are already known, shows the dropdown arrow. Otherwise it shows a spinning
     * loader (a 0 to 359 degree rotation over 1200 ms) that updateWifiList, updateDevWifiList or a
     * scan timeout later stop.
     */
    private void initView() {
        if(mWifiList!=null && mWifiList.getUserWifiList().size()>0){
            mWifiScanExpandIv.setImageResource(MipmapIds.icon_arrow_down);
            mSSIDEdt.setHint(SrcStringManager.SRC_adddevice_wifi_click_arrow);
        }else {
            mWifiScanExpandIv.setImageResource(MipmapIds.icon_login_loading_pray);
            mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0, 359, 1200, mWifiScanExpandIv);
            mSpinAnimator.start();
            mSSIDEdt.setHint(SrcStringManager.SRC_adddevice_search_wifi);
        }
        mCommonTitleTv.setText(SrcStringManager.SRC_connetion_WIFI);
        mEyeIv.setImageResource(MipmapIds.device_icon_add_show);
        mPasswordEdt.setHint(SrcStringManager.SRC_adddevice_input_wifi_password);
        mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        mTipsTv1.setText(SrcStringManager.SRC_adddevice_distance_prompt);
        mTipsTv2.setText(SrcStringManager.SRC_adddevice_network_2_4G_prompt);
        String USID = getSourceString(SrcStringManager.SRC_addDevice_connection_WIFI);

        String tip = "";
        // The localized tip is expected to hold one format specifier for the device id. If
        // formatting throws, the bare id is shown instead.
        try {
            tip = String.format(USID,mSetupInfo.getEseeId());
        }catch (IllegalFormatException e){
            e.printStackTrace();
            tip = mSetupInfo.getEseeId();
        }

        mTipsTv3.setText(tip);

        mTipsIv.setImageResource(MipmapIds.icon_wifi_prompt);
        mTipsTv4.setText(SrcStringManager.SRC_adddevice_input_wifi_5G_prompt);

        mConnectDeviceBtn.setText(SrcStringManager.SRC_adddevice_connect_device);
    }

    private void initData() {
        // Reads the setup info from the intent and creates the list holders and tasks before any
        // view is filled.
        mLastSSID = null;

        Intent intent = getIntent();
        mSetupInfo = (DeviceSetupInfo) intent.getSerializableExtra("INTENT_SETUP_INFO");
        mWifiList = new WifiListInfo();
        mUserWifiList = new ArrayList<>();
        mSSIDTextWatcher = new SSIDTextWatcher();
        // Called once with null to set the button's initial enabled state and alpha before the
        // listener is attached. The argument is not read, because the watcher reads the fields
        // directly.
        mSSIDTextWatcher.afterTextChanged(null);
        mSSIDEdt.addTextChangedListener(mSSIDTextWatcher);
        // Watcher for the phone's own Wi-Fi connection with a timeout of 3 * 6 * 1000 = 18000 ms.
        // Its reports go to updateView through both onTaskChanged and onTaskTimeout.
        mWifiTask = new TaskWait4ConnectAuto(this, DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO,
                3 * 6 * 1000);
        mWifiTask.setCallback(this);
        initScanTask();
    }

    private void initScanTask() {
        mWifiManager = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Nearby-network scan with a 7000 ms timeout. Success goes to updateWifiList and error
        // codes go to handleScanError.
        mAPTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, 7000);
        mAPTask.setCallback(this);
    }

    protected void doWifiTask() {
        mWifiTask.exec(0, null);
    }

    protected void doTask() {
        // Starts the scan only if no blocking dialog is showing. If one is showing, the scan runs
        // only when that dialog's condition is now met, for example Wi-Fi switched on while
        // mWifiDialog is up, and the dialog is dismissed first. If the failed-list dialog is
        // showing, nothing runs.
        if (mWifiFailedDialog == null || !mWifiFailedDialog.isShowing()) {
            if (mWifiDialog == null || !mWifiDialog.isShowing()) {
                if (mLocationPermissionDialog == null || !mLocationPermissionDialog.isShowing()) {
                    if (mLocationDialog == null || !mLocationDialog.isShowing()) {
                        execTask();
                    } else if (GPSUtil.isEnabled(this)) {
                        mGPSDisabled = false;
                        mLocationDialog.dismiss();
                        execTask();
                    }
                } else if (PermissionUtil.isHasLocationPermission(this)) {
                    mNoLocationPermission = false;
                    mLocationPermissionDialog.dismiss();
                    execTask();
                }
            } else if (mWifiManager.isWifiEnabled()) {
                mWifiDialog.dismiss();
                execTask();
            }
        }
    }

    protected void execTask() {
        mAPTask.exec(0, false);
    }

    protected void stopTask() {
        mAPTask.requestStop();
    }

    protected void stopWifiTask() {
        mWifiTask.requestStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doWifiTask();
        if (mWifiList != null && !mWifiList.getUserWifiList().isEmpty()) {
            return;
        }
        if (mDevWifiList != null && !mDevWifiList.isEmpty()) {
            return;
        }
        doTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopWifiTask();
        if (mAPTask.isRunning())
            stopTask();
        if (mConnectAPTask != null && mConnectAPTask.isRunning()) {
            mConnectAPTask.requestStop();
        }
        if (mScanLanTask != null) {
            mScanLanTask.requestStop();
        }
        if (mGetWifiFromDevTask != null && mGetWifiFromDevTask.isRunning()) {
            mGetWifiFromDevTask.requestStop();
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag what, Object data, boolean success) {
        switch (what) {
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                updateView((WifiInfo) data);
                break;
            case SCAN_AP_DEVICE:
                updateWifiList((List<ScanResult>) data);
                break;
            case CONNECT_DEVICE_AP:
                if (mSetupInfo.getCorseeVersion() == null) {
                    scanDeviceInfo();
                } else {
                    handleGetWifiIfSupport();
                }
                break;
            case SEARCH_DEVICE_1:
                if (data != null) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                handleGetWifiIfSupport();
                break;
            case GET_NEAR_AP_BY_BT:
                updateDevWifiList((List<APHotShotInfo>) data);
                break;
        }
    }

    /**
     * Appends to mUserWifiList, which persists across calls. It skips entries with an empty SSID
     * and those DeviceTool.isEseeDevice matches, then publishes the list and swaps the loader for
     * the arrow.
     */
    private void updateWifiList(List<ScanResult> wifiList) {
        for (ScanResult result : wifiList) {
            if (TextUtils.isEmpty(result.SSID) || DeviceTool.isEseeDevice(result.SSID)) {
                continue;
            }
            // Keeps only entries below 5000 MHz. For example, 2437 is kept and 5180 is dropped.
            if(result.frequency < 5000) { // 过滤出5G频率
                mUserWifiList.add(result);
            }
        }
        mWifiList.setUserWifiList(mUserWifiList);
        mSpinAnimator.end();
        mWifiScanExpandIv.setImageResource(MipmapIds.icon_arrow_down);
        mSSIDEdt.setHint(SrcStringManager.SRC_adddevice_wifi_click_arrow);
    }

    /**
     * Maps the scan task's integer error codes. -1 shows the Wi-Fi dialog. -2 and -3 record the
     * missing permission or GPS and fall back to joining the device AP. Any other code is ignored.
     */
    private void handleScanError(Object data) {
        int errCode = (int) data;
        switch (errCode) {
            case -1:
                showNoWifiDialog();
                break;
            case -2:
                mNoLocationPermission = true;
                connectDeviceAP();
                break;
            case -3:
                mGPSDisabled = true;
                connectDeviceAP();
                break;
        }
    }

    /**
     * One listener serves both buttons. If Wi-Fi is now on, either button retries the scan.
     * Otherwise the positive button opens Wi-Fi settings and the negative one closes this screen.
     */
    protected final void showNoWifiDialog() {
        if (mWifiDialog == null) {
            OnClickListener listener = new OnClickListener() {
                public void onClick(View view) {
                    if (mWifiManager.isWifiEnabled()) {
                        execTask();
                    } else if (view.getId() == CommonDialog.POSITIVE_ID) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    } else finish();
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

    /**
     * Non-cancelable prompt. Only the positive button acts, opening the app's permission page.
     * doTask dismisses the dialog on resume once the permission is granted.
     */
    protected final void showNoLocationPermissionDialog() {
        if (mLocationPermissionDialog == null) {
            mLocationPermissionDialog = new AlertDialog(this);
            mLocationPermissionDialog.show();
            mLocationPermissionDialog.setCancelable(false);
            mLocationPermissionDialog.setTitle(SrcStringManager.SRC_access_GPS_need);
            mLocationPermissionDialog.setContent(SrcStringManager.SRC_access_GPS_allowed);
            mLocationPermissionDialog.setNegativeButton(SrcStringManager.SRC_cancel,
                    getResources().getColor(ColorRes.common_utils_black_20_transparent), new OnClickListener() {
                        public void onClick(View view) {

                        }
                    });
            mLocationPermissionDialog.setPositiveButton(SrcStringManager.SRC_confirm,
                    getResources().getColor(ColorRes.src_c1), new OnClickListener() {
                        public void onClick(View view) {
                            PermissionUtil.gotoPermissionPage(ConnectWifiActivityV2.this);
                        }
                    });
        }
        if (!mLocationPermissionDialog.isShowing()) {
            mLocationPermissionDialog.show();
        }
    }

    /**
     * Same pattern for GPS. The positive button opens location settings, and doTask dismisses the
     * dialog when GPS reads enabled.
     */
    private void showNoLocationDialog() {
        if (mLocationDialog == null) {
            mLocationDialog = new AlertDialog(this);
            mLocationDialog.show();
            mLocationDialog.setCancelable(false);
            mLocationDialog.setTitle(SrcStringManager.SRC_access_GPS);
            mLocationDialog.setContent(SrcStringManager.SRC_GPS_openAndFind);
            mLocationDialog.setNegativeButton(SrcStringManager.SRC_cancel,
                    getResources().getColor(ColorRes.common_utils_black_20_transparent), new OnClickListener() {
                        public void onClick(View view) {

                        }
                    });
            mLocationDialog.setPositiveButton(SrcStringManager.SRC_confirm,
                    getResources().getColor(ColorRes.src_c1), new OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
        }
        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag what, Object data) {
        switch (what) {
            case SCAN_AP_DEVICE:
                handleScanError(data);
                break;
            case CONNECT_DEVICE_AP:
            case SEARCH_DEVICE_1:
            case GET_NEAR_AP_BY_BT:
                showGetWifiFailedDialog();
                break;
            default:
                super.onTaskError(what, data);
                break;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag what, Object data, long duration) {
        switch (what) {
            case CONNECT_DEVICE_AP:
                // For the connect task, the limit is its own 18000 ms timeout.
                if (duration >= mConnectAPTask.getTimeoutDuration()) {
                    showGetWifiFailedDialog();
                    return true;
                }
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                updateView((WifiInfo) data);
                break;
            case SCAN_AP_DEVICE:
                mSpinAnimator.end();
                break;
            case SEARCH_DEVICE_1:
                // The LAN search allows twice its 10000 ms timeout, so failure shows at 20000 ms
                // or more.
                if(duration >= (mScanLanTask.getTimeoutDuration() * 2)){
                    showGetWifiFailedDialog();
                    return true;
                }
                break;
            case GET_NEAR_AP_BY_BT:
                showGetWifiFailedDialog();
                return true;
        }
        return false;
    }

    /**
     * Joins the device's own access point with an 18000 ms timeout. The failed dialog's confirm
     * button calls this again, reusing the same task.
     */
    private void connectDeviceAP() {
        if (mConnectAPTask == null) {
            mConnectAPTask = new TaskConnectWifi(this, DeviceSetupTag.CONNECT_DEVICE_AP, 18000);
            mConnectAPTask.setCallback(this);
        }
        mConnectAPTask.exec(0, mSetupInfo, true);
    }

    /**
     * The device can supply its own network list only when its version parses to 0.4 or more.
     * "0.4" or "1.2" qualifies, "0.3" does not, and a null or non-numeric version counts as
     * unsupported. Otherwise the recorded permission or GPS flag decides which dialog appears.
     */
    private void handleGetWifiIfSupport() {
        boolean isSupport = false;
        try {
            String version = mSetupInfo.getCorseeVersion();
            isSupport = version != null && Float.parseFloat(version) >= 0.4f;
        } catch (NumberFormatException ignore) {/* 不支持的旧设备版本号 */}
        if (isSupport) {
            getWifiFromDevice();
        } else if (mNoLocationPermission) {
            showNoLocationPermissionDialog();
        }else if(mGPSDisabled){
            showNoLocationDialog();
        }
    }

    /**
     * Searches the LAN for the device (10000 ms timeout). Its result arrives as SEARCH_DEVICE_1
     * and then goes through handleGetWifiIfSupport.
     */
    private void scanDeviceInfo() {
        if (mScanLanTask == null) {
            mScanLanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_1, 10000);
            mScanLanTask.setCallback(this);
        }
        mScanLanTask.exec(0, mSetupInfo, true, false, false);
    }

    /**
     * Asks the device, by id, for the networks it can see (15000 ms timeout). Results arrive as
     * GET_NEAR_AP_BY_BT.
     */
    private void getWifiFromDevice() {
        if (mGetWifiFromDevTask == null) {
            mGetWifiFromDevTask = new TaskGetWifiFromDeviceViaMulticast(this,
                    DeviceSetupTag.GET_NEAR_AP_BY_BT, 15000);
            mGetWifiFromDevTask.setCallback(this);
        }
        mGetWifiFromDevTask.exec(0, mSetupInfo.getDeviceId(), true);
    }

    /**
     * Stores the device list that onClickExpand passes on and replaces the loader with the arrow.
     */
    protected final void updateDevWifiList(List<APHotShotInfo> wifiList) {
        mDevWifiList = wifiList;
        mSpinAnimator.end();
        mWifiScanExpandIv.setImageResource(MipmapIds.icon_arrow_down);
        mSSIDEdt.setHint(SrcStringManager.SRC_adddevice_wifi_click_arrow);
    }

    /**
     * Both listeners are built on every call, but they are attached only when the dialog is first
     * created. Cancel does nothing, and confirm retries from connectDeviceAP.
     */
    private void showGetWifiFailedDialog() {
        OnClickListener listener1 = new OnClickListener() {
            public void onClick(View view) {

            }
        };
        OnClickListener listener2 = new OnClickListener() {
            public void onClick(View view) {
                connectDeviceAP();
            }
        };
        if (mWifiFailedDialog == null) {
            mWifiFailedDialog = new AlertDialog(this);
            mWifiFailedDialog.show();
            mWifiFailedDialog.setCancelable(false);
            mWifiFailedDialog.setTitle("获取WIFI列表失败");
            mWifiFailedDialog.setNegativeButton(SrcStringManager.SRC_cancel,
                    getResources().getColor(ColorRes.common_utils_black_20_transparent), listener1);
            mWifiFailedDialog.setPositiveButton(SrcStringManager.SRC_confirm,
                    getResources().getColor(ColorRes.src_c1), listener2);
        }
        if (!mWifiFailedDialog.isShowing()) {
            mWifiFailedDialog.show();
        }
    }

    /**
     * Fills the SSID field from the phone's current connection. A null info clears mLastSSID, and
     * the field is left untouched. The field is also left unchanged for an unknown SSID, a repeat
     * of mLastSSID, a 5 GHz link, or a name starting with "IPC".
     */
    private void updateView(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            if (mLastSSID != null) {
                showView("");
            }
            mLastSSID = null;
            return;
        }

        String ssid = wifiInfo.getSSID();
        if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
            ssid = "";
        } else if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (ssid.equals(mLastSSID)) {
            return;
        }
        mLastSSID = ssid;
        // From API 21 the link frequency is read directly, so 5180 MHz is rejected. Earlier
        // versions instead check the raw SSID against the list's 5 GHz entries.
        if (Build.VERSION.SDK_INT >= 21) {
            if (wifiInfo.getFrequency() > 5000) {
                showView("");
                return;
            }
        } else {
            List<ScanResult> list = mWifiList.getFiveGWifiList();
            for (ScanResult result : list) {
                if (wifiInfo.getSSID().contains(result.SSID)) {
                    showView("");
                    return;
                }
            }
        }

        if (ssid.startsWith("IPC")) { //connect other ssid start with "IPC"
            showView("");
        } else {
            showView(ssid);
        }
    }

    /**
     * Empty names are ignored, so blanking calls never erase what the user typed.
     */
    private void showView(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        mSSIDEdt.setText(ssid);
    }

    @OnClick(ViewIds.eye_iv)
    public void onEyeClicked(){
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(MipmapIds.device_icon_add_hide);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(MipmapIds.device_icon_add_show);
        }
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    /**
     * Builds the user Wi-Fi entry in mSetupInfo from the fields and launches the wired or wireless
     * setup screen with it.
     */
    private void startSetupDevice(){
        String ssid = mSSIDEdt.getText().toString().trim();
        String pwd = mPasswordEdt.getText().toString();
        // Capabilities and BSSID are cleared first, so values from an earlier attempt never carry
        // over to a typed SSID that matches no scan entry.
        mSetupInfo.getUserWifi().setCapabilities(null);
        mSetupInfo.getUserWifi().setBSSID(null);
        if(mScanResult != null && ssid.equals(mScanResult.SSID)){
            mSetupInfo.getUserWifi().setCapabilities(mScanResult.capabilities);
            // For one brand and device pair, the BSSID is left unset.
            if(!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
                mSetupInfo.getUserWifi().setBSSID(mScanResult.BSSID);
            }
        }else if(mWifiList != null){
            List<ScanResult> wifiList = mWifiList.getUserWifiList();
            for(ScanResult result : wifiList) {
                if (ssid.equals(result.SSID)) {
                    mSetupInfo.getUserWifi().setCapabilities(result.capabilities);
                    if(!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
                        mSetupInfo.getUserWifi().setBSSID(result.BSSID);
                    }
                }
            }
        }

        mSetupInfo.getUserWifi().setSSID(ssid);
        mSetupInfo.getUserWifi().setPassword(pwd);
        // Used when no scan entry matched. A non-empty password gives
        // "[ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP]", and an empty one gives "[ESS]".
        if (TextUtils.isEmpty(mSetupInfo.getUserWifi().getCapabilities())) {
            // 没有设置加密类型则设为默认的加密方式
            String capabilities = "[ESS]";
            if (pwd.length() >= 1)
                capabilities += "[WPA-PSK-CCMP][WPA2-PSK-CCMP]";
            mSetupInfo.getUserWifi().setCapabilities(capabilities);
        }

        Class<?> cls;
        // WIRED setups get their own screen; every other type uses the generic device setup
        // screen.
        switch (mSetupInfo.getType()) {
            case WIRED:
                cls = ConnectWiredDeviceV2Activity.class;
                break;
            default:
                cls = ConnectDeviceV2Activity.class;
                break;
        }
        Intent intent = new Intent(this, cls);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivityForResult(intent, REQUEST_DEVICE_SETUP);
    }

    /**
     * Attached only to the SSID field. It recomputes mIsEnable and the button's alpha (0.5
     * disabled, 1 enabled) after each edit.
     */
    private class SSIDTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String ssid = mSSIDEdt.getText().toString().trim();
            String password = mPasswordEdt.getText().toString().trim();
            // The length check is already covered by isEmpty. A whitespace-only SSID trims to
            // empty and disables the button.
            if (TextUtils.isEmpty(ssid) || ssid.length()<=0) {
                mIsEnable = false;
                mConnectDeviceBtn.setAlpha(0.5f);
            } else {
                mIsEnable = true;
                mConnectDeviceBtn.setAlpha(1f);
            }
        }
    };

}
