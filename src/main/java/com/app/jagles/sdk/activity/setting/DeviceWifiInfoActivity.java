/*
 * Lets the user pick a Wi-Fi network and password for a camera and pushes them to the device. On
 * start it asks the device for its network list through a remote command and waits for the reply
 * on a local broadcast. If the reply shows the device cannot set its own station, it falls back to
 * LAN multicast discovery, and then either polls the device for its list (version 0.4 or higher)
 * or uses the phone's own scan. mStep records the current phase; each resend thread loops only
 * while mStep keeps its value, so moving on stops the previous loop. On confirm, the credentials
 * go over a P2P command for version 0.4 or higher, otherwise over repeated multicast until the
 * device acknowledges.
 */
package com.app.jagles.sdk.activity.setting;

import app.resources.ViewIds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.core.remote.command.DeviceCommand;
import app.util.CodecUtil;

import com.app.jagles.activity.ipcam.DeviceProtocolUtil;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.SettingItemDecoration;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.helper.MulticastHelper;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.MultiCastResponseInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.pojo.WifiListInfo;
import com.app.jagles.sdk.receiver.WifiConnectReceive;
import com.app.jagles.sdk.receiver.WifiEventReceiver;
import com.app.jagles.sdk.utils.DeviceTool;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.utils.LogcatUtil;
import com.app.jagles.sdk.utils.RegularUtil;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listeners: multicast replies from MulticastHelper, list taps that fill the SSID
 * field, and pull-to-refresh, which re-requests the list.
 */
public class DeviceWifiInfoActivity extends BaseSettingActivity implements MulticastHelper.OnMultiCastCallbackListener,
        SettingItemRecyclerAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener
{

    @BindView(ViewIds.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(ViewIds.recycler_view)
    JARecyclerView mRecyclerView;
    @BindView(ViewIds.wifi_info_ssid_edit)
    EditText mSSidEdt;
    @BindView(ViewIds.wifi_info_password_edt)
    EditText mWifiPwdEdt;
    @BindView(ViewIds.common_title_right_tv)
    TextView mTitleRightTv;
    @BindView(ViewIds.common_title_right_fl)
    FrameLayout mTitleRightFl;
    @BindView(ViewIds.wifi_info_eye_iv)
    ImageView mEyeIv;
    @BindView(ViewIds.wifi_info_ssid_tip_tv)
    TextView mSSidTipTv;
    @BindView(ViewIds.wifi_info_ssid_select_tv)
    TextView mSSidSelectTipTv;

    /**
     * Intent extra keys; both must be present, since initData reads getExtras() without a null
     * check and later code dereferences mDeviceInfo.
     */
    public static final String BUNDLE_DEVICE_INFO = "device_info";
    public static final String BUNDLE_DEVICE_ID = "device_id";
    /**
     * Values of mStep. mStep starts at -1, where the only multicast reply acted on is the Wi-Fi
     * acknowledgement, which is not step-gated.
     */
    private static final int SCAN_DEVICE = 1;
    private static final int GET_WIFI_LIST_FORM_DEVICE = 2;
    private static final int PARSE_WIFI_LIST = 3;
    private static final int GET_WIFI_LIST_FORM_PHONE = 4;
    private static final String TAG = "DeviceWifiInfoActivity";

    private SettingItemRecyclerAdapter mAdapter;
    private DeviceInfo mDeviceInfo;
    private List<SettingItemInfo> mItemList;
    private List<DeviceLocalWifiInfo> mWifiList;
    private WifiListInfo mWifiListInfo;
    private DeviceSetupInfo mSetupInfo;
    private WifiManager mWifiManager;
    private String mCurrentWifiSSID;
    private boolean mCurrentWifiEncrypt;
    private WifiEventReceiver mWifiReceiver;
    private WifiScanReceiver mScanResult;
    private int mStep = -1;
    /**
     * Passed as the index argument of requestRemoteWifiList; no code here changes it from 0.
     */
    private int mCurrentIndex = 0;
    /**
     * Stays 0.1 until handleMulticastData stores a discovered version, so a list that came only
     * through the remote protocol makes onClickNext choose multicast, because 0.1 < 0.4.
     */
    private float mCurrentDeviceVersion = 0.1f;
    private MulticastHelper mHelper;
    private DeviceLocalWifiInfo mWifiInfo;
    private String mPwdStr;
    /**
     * Set in initData and cleared in onDestroy; the Wi-Fi send loop and onMultiCastCallback read
     * it to stop acting once the screen is gone.
     */
    private boolean mIsRunning;
    private LoadingDialog mLoadingDialog;

    /**
     * Used only for the delayed P2P retry; its callbacks are removed and it is set to null in
     * onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Request ids sent inside commands and matched against the id or requestID of multicast
     * replies, so onMultiCastCallback can route each reply.
     */
    private static final int REQUEST_SEARCH_DEVICE = 134489421;
    private static final int REQUEST_SEND_WIFI = 134489351;
    private static final int REQUEST_DEVICE_LOCAL_WIFI = 1473433684;

    private DeviceRemoteWifiReceiver mDeviceRemoteReceiver;
    /**
     * True from the first P2P send until handleReceiveData gets a reply; while set, refresh is
     * ignored and remote broadcasts are treated as the answer to the send.
     */
    private boolean mIsSendingData;
    /**
     * Volatile because the multicast send thread polls it while onMultiCastCallback sets it under
     * the activity lock.
     */
    private volatile boolean mWifiAcked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_setting_device_wifi_list);
        ButterKnife.bind(this);
        bindFinish();
        initData();
        initView();
        // First attempt: ask the device for its Wi-Fi list over the remote channel; every later
        // step is chosen from that reply.
        getWifiListFormProtocol();
    }

    private void initData()
    {
        // The activity must be started with extras holding a serializable DeviceInfo; without
        // extras this line throws.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable(BUNDLE_DEVICE_INFO);
        String deviceId = getIntent().getExtras().getString(BUNDLE_DEVICE_ID);
        mCurrentWifiSSID = null;
        mHelper = new MulticastHelper();
        // The application context supplies the WifiManager. Its connection info gives the SSID the
        // phone is currently on, if any.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            mCurrentWifiSSID = wifiInfo.getSSID();
        }
        mWifiList = new ArrayList<>();
        mItemList = new ArrayList<>();
        mSetupInfo = new DeviceSetupInfo();
        Log.i(TAG, "initData: --------->" + deviceId);
        mSetupInfo.setDeviceId(deviceId);
        // Must be true before any resend thread starts, since the Wi-Fi send loop exits as soon as
        // it reads false.
        mIsRunning = true;
    }

    private void initView()
    {
        setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_Change_WIFI_select));
        mTitleRightFl.setVisibility(View.VISIBLE);
        mTitleRightTv.setText(getSourceString(SrcStringManager.SRC_completion));
        mSSidTipTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_Change_WIFI));
        mSSidSelectTipTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_Change_WIFI_select));
        mSSidEdt.setHint(getSourceString(SrcStringManager.SRC_addDevice_WIFI_name_input));
        mWifiPwdEdt.setHint(getSourceString(SrcStringManager.SRC_addDevice_WIFI_password_input));
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position)
            {
                // Guards against the decoration asking about a position before any list has been
                // loaded.
                if (mItemList == null || mItemList.size() == 0) {
                    return false;
                }
                return mItemList.get(position).isEnablePadding();
            }

            @Override
            public boolean enableDivider(int position)
            {
                return true;
            }
        }));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnabled(true);
        // The spinner stays on until parseWifiList or the phone scan shows a list.
        mRefreshLayout.setRefreshing(true);
    }

    /**
     * Builds mWifiInfo from the typed SSID, the setup flags and the device version, validates the
     * password, shows the loading dialog and chooses the send path. Version 0.4 or higher uses
     * P2P, anything lower uses multicast; for example the default 0.1 goes to sendWifiToDevice,
     * and a discovered "0.5" goes to sendWifiToDeviceByP2P.
     */
    @OnClick(ViewIds.common_title_right_fl)
    void onClickNext(View view)
    {
        String ssid = mSSidEdt.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_addDevice_WIFI_name_input));
            return;
        }
        mWifiInfo = new DeviceLocalWifiInfo();
        mWifiInfo.setSSIDNeedEncrypt(mSetupInfo.isSSIDNeedEncrypt());
        mWifiInfo.setDeviceId(mSetupInfo.getDeviceId());
        mWifiInfo.setSSID(ssid);
        mWifiInfo.setVersion(mCurrentDeviceVersion);
        // Only "WPA" or nothing is stored. The flag comes from the last tapped list entry, so a
        // typed SSID keeps whatever the previous tap left.
        if (mCurrentWifiEncrypt) {
            mWifiInfo.setEncrypt("WPA");
        }
        // Kept in a field because errorFormatPwd may replace it and both send methods encode it
        // from there.
        mPwdStr = mWifiPwdEdt.getText().toString();
        if (errorFormatPwd(mPwdStr)) {
            return;
        }
        // Created once and reused; handleComplete and handleReceiveData dismiss it, so it must
        // exist before any send starts.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
        if (mWifiInfo.getVersion() >= 0.4f) {
            sendWifiToDeviceByP2P();
        }
        else {
            sendWifiToDevice();
        }
    }

    /**
     * Returns true, after a toast, when the password must not be sent. If the encryption contains
     * WPA, more than 20 characters is rejected (20 passes, 21 fails). A non-null encryption
     * without WPA blanks mPwdStr, so the network gets an empty password. When encrypt is null, the
     * typed password is kept as is. Any Chinese character is rejected as well.
     */
    private boolean errorFormatPwd(String pwd)
    {
        if (mWifiInfo != null) {
            String encrypt = mWifiInfo.getEncrypt();
            if (encrypt != null) {
                //判断WiFi加密方式
                if (encrypt.contains("WPA")) {
                    if (pwd.length() > 20) {
                        JAToast.show(this, getSourceString(
                                SrcStringManager.SRC_password_tips_length));
                        return true;
                    }
                }
                else {
                    mPwdStr = "";
                }
            }
        }
        //密码中不能有中文
        if (RegularUtil.isContainChinese(pwd)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_cannot_contain_chinese), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Turns the phone's scan results into the selectable list when the device gives none. It is
     * set as the listener of the WifiEventReceiver registered in initWifiReceive.
     */
    private class WifiScanReceiver extends WifiConnectReceive
    {

        public WifiScanReceiver(Context context)
        {
            super(context);
        }

        @Override
        public void onWifiScan(Intent intent)
        {
            // getScanResults can throw SecurityException when location permission is missing;
            // that, or a null result, leaves the current list unchanged.
            List<ScanResult> structs = null;
            WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            try {
                structs = manager.getScanResults();
            } catch (SecurityException ignored) {
            }
            if (structs == null) {
                return;
            }
            // mWifiListInfo is created fresh in getPhoneWifiListForDevice. BSSIDs already in its
            // user list are not offered again.
            List<ScanResult> localWifiList = mWifiListInfo.getUserWifiList();
            // Both lists are cleared and rebuilt together, so they always describe the same scan.
            mItemList.clear();
            mWifiList.clear();
            // Each result must pass four filters to become an entry. Its SSID must be non-empty,
            // and DeviceTool.isEseeDevice must not accept it. Its frequency must be below 5000
            // MHz, so only 2.4 GHz networks remain (a 5180 MHz network is dropped). Its BSSID must
            // not already be in the user list; the labeled continue leaves the inner loop and
            // moves straight to the next result.
            scanLoop:
            for (ScanResult result : structs) {
                //过滤无效数据
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                Log.d(TAG, "onWifiScan: SSID = " + result.SSID);
                if (DeviceTool.isEseeDevice(result.SSID)) {
                    continue;
                }
                //过滤掉5G频段的WiFi
                if (result.frequency >= 5000) {
                    continue;
                }
                //过滤掉已经添加过的WiFi
                for (ScanResult wifiInfo : localWifiList) {
                    if (wifiInfo.BSSID.equals(result.BSSID)) {
                        continue scanLoop;
                    }
                }
                DeviceLocalWifiInfo wifiInfo = new DeviceLocalWifiInfo();
                wifiInfo.setSSID(result.SSID);
                wifiInfo.setBSSID(result.BSSID);
                // The capabilities string, for example "[WPA2-PSK-CCMP][ESS]", becomes the
                // encryption, so onItemClick's contains("WPA") test marks such a network as WPA.
                wifiInfo.setEncrypt(result.capabilities);
                mWifiList.add(wifiInfo);
                // Uses the same item type 2 with an empty value as parseWifiList, so both sources
                // render alike.
                SettingItemInfo itemInfo = SettingItemRecyclerAdapter.addItem(2,
                        result.SSID, "");
                itemInfo.setEnablePadding(true);
                mItemList.add(itemInfo);
            }
            // The refresh spinner and the adapter are only touched on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    mRefreshLayout.setRefreshing(false);
                    mAdapter.setItemData(mItemList);
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cleared first so the send loop and multicast callbacks stop acting before the helper is
        // released.
        mIsRunning = false;
        if (mHelper != null) {
            mHelper.release();
            // Nulling mHelper ends every resend thread, since each copies mHelper and breaks when
            // it is null.
            mHelper = null;
        }
        if (mWifiReceiver != null) {
            mWifiReceiver.setListener(null);
            unregisterReceiver(mWifiReceiver);
        }
        if (mDeviceRemoteReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDeviceRemoteReceiver);
            mDeviceRemoteReceiver = null;
        }
        // Drops the pending P2P retry posted by sendWifiToDeviceByP2P.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    /**
     * Toggles the password between shown and hidden, with the icon matching the new state. The
     * cursor is put back at the end so typing continues after the last character.
     */
    @OnClick(ViewIds.wifi_info_eye_iv)
    public void onEyeClicked()
    {
        if (mWifiPwdEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mWifiPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(MipmapIds.device_icon_add_hide);
        }
        else {
            mWifiPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(MipmapIds.device_icon_add_show);
        }
        mWifiPwdEdt.setSelection(mWifiPwdEdt.getText().length());
    }

    /**
     * Copies the tapped SSID into the field and derives mCurrentWifiEncrypt from the entries with
     * that SSID. With duplicate SSIDs the last entry wins. A null encryption gives false through
     * the caught NullPointerException, and no match keeps the earlier value.
     */
    @Override
    public void onItemClick(View view, SettingItemInfo item, int index)
    {
        mSSidEdt.setText(item.getTitle());
        for (DeviceLocalWifiInfo wifiInfo : mWifiList) {
            if (wifiInfo.getSSID().equals(item.getTitle())) {
                try {
                    mCurrentWifiEncrypt = wifiInfo.getEncrypt().contains("WPA");
                } catch (NullPointerException e) {
                    mCurrentWifiEncrypt = false;
                }
            }
        }
    }


    /**
     * Routes each multicast reply by its request id. Messages with a fromApp key carry requestID
     * and no result; they are dropped when fromApp is true. Other messages carry id and result.
     * Returns true after destroy or for a Wi-Fi acknowledgement, otherwise the handler's value.
     * Any parse or runtime error is logged and gives false.
     */
    @Override
    public boolean onMultiCastCallback(String dataString)
    {
        if (!mIsRunning) {
            return true;
        }
        Log.i(TAG, "onMultiCastCallback: ---------->组播回调回调回调" + dataString);
        try {
            JSONObject json = new JSONObject(dataString);
            int requestID = -1;
            JSONObject result = null;
            if (dataString.contains("fromApp")) {
                boolean fromApp = json.optBoolean("fromApp");
                if (fromApp) {
                    return false;
                }
                requestID = json.optInt("requestID");
            }
            else {
                requestID = json.optInt("id");
                result = json.optJSONObject("result");
            }
            if (requestID == REQUEST_SEND_WIFI) {
                // The lock and the flag let only the first acknowledgement complete the flow;
                // repeats that arrive while the 3 s loop is still resending just return true.
                synchronized (this) {
                    if (mIsRunning && !mWifiAcked) {
                        mWifiAcked = true;
                        LogcatUtil.d(TAG, "OnMultiCastCallBack: --> 设备已接收wifi密码");
                        handleComplete();
                    }
                    return true;
                }
            }
            else if (requestID == REQUEST_SEARCH_DEVICE && mStep == SCAN_DEVICE) {
                MultiCastResponseInfo info = JAGson.getInstance().fromJson(dataString, MultiCastResponseInfo.class);
                return handleMulticastData(dataString, info);
            }
            else if (requestID == REQUEST_DEVICE_LOCAL_WIFI && mStep == GET_WIFI_LIST_FORM_DEVICE) {
                LogcatUtil.d(TAG, "=============>搜索到WiFi列表");
                return parseWifiList(result);
            }
        } catch (Exception e) {
            Log.i(TAG, "onMultiCastCallback:==========>" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the list from an object holding an APs array: either a multicast result or the remote
     * reply's IPCam.WirelessStation. A missing or empty array switches to the phone scan. Entries
     * with a null decoded SSID, or a name starting with IPC or NOIP, are skipped. A missing ssid,
     * rssi, bssid or encrypt throws and makes the whole parse return false.
     */
    private boolean parseWifiList(JSONObject result)
    {
        if (result == null) {
            return false;
        }
        // Filled as locals and copied into the fields on the UI thread, so this method never
        // changes the adapter's data from the calling thread.
        final List<DeviceLocalWifiInfo> wifiList = new ArrayList<>();
        final List<SettingItemInfo> itemList = new ArrayList<>();
        try {
            JSONArray wifiListArray = result.optJSONArray("APs");
            if (wifiListArray == null || wifiListArray.length() <= 0) {
                getPhoneWifiListForDevice();
                return false;
            }
            else {
                String ssid;
                int rssi;
                String bssid, encrypt;
                DeviceLocalWifiInfo info;
                SettingItemInfo itemInfo;
                for (int i = 0; i < wifiListArray.length(); i++) {
                    ssid = CodecUtil.base64Decode(wifiListArray.getJSONObject(i).getString("ssid"));
                    if (ssid == null || ssid.startsWith("IPC") || ssid.startsWith("NOIP")) {
                        continue;
                    }
                    rssi = wifiListArray.getJSONObject(i).getInt("rssi");
                    bssid = wifiListArray.getJSONObject(i).getString("bssid");
                    encrypt = wifiListArray.getJSONObject(i).getString("encrypt");
                    info = new DeviceLocalWifiInfo();
                    info.setSSID(ssid);
                    info.setBSSID(bssid);
                    info.setRSSI(rssi);
                    info.setEncrypt(encrypt);
                    wifiList.add(info);
                    itemInfo = SettingItemRecyclerAdapter.addItem(2,
                            info.getSSID(), "");
                    itemInfo.setEnablePadding(true);
                    itemList.add(itemInfo);
                    if (!TextUtils.isEmpty(mCurrentWifiSSID)) {
                        if (mCurrentWifiSSID.equals(ssid)) {

                        }
                    }
                }
                // If every entry was filtered out, the UI and mStep stay as they were, so a
                // running device-list poll keeps sending requests.
                if (itemList.size() == 0) {
                    return false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        mWifiList.clear();
                        mWifiList.addAll(wifiList);
                        mItemList.clear();
                        mItemList.addAll(itemList);
                        mRefreshLayout.setRefreshing(false);
                        mAdapter.setItemData(mItemList);
                    }
                });
                // Leaving GET_WIFI_LIST_FORM_DEVICE ends the polling thread started by
                // getWifiListFormDevice.
                mStep = PARSE_WIFI_LIST;
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Accepts only a discovery reply whose device ID equals mSetupInfo's. Under the activity lock,
     * and only while running, it hands the reply to DeviceTool.handleMulticastData with mSetupInfo
     * and stores the reported version. Then it picks the list source: device polling for 0.4 or
     * higher (for example "0.4"), the phone scan below that (for example "0.3"). Either choice
     * changes mStep and so ends the discovery loop. A version that Float.valueOf cannot parse
     * throws, and onMultiCastCallback catches it. Returns false in every case.
     */
    private boolean handleMulticastData(String message, MultiCastResponseInfo info)
    {
        if (info == null || info.isFromApp() || info.getRequestID() != REQUEST_SEARCH_DEVICE
                || mSetupInfo == null) {
            return false;
        }
        if (!info.getDeviceID().equals(mSetupInfo.getDeviceId())) {
            return false;
        }
        synchronized (this) {
            if (mIsRunning) {
                DeviceTool.handleMulticastData(info, mSetupInfo);
                Log.d(TAG, "========>搜索到该设备");
                mCurrentDeviceVersion = Float.valueOf(info.getVersion());
                if (mCurrentDeviceVersion >= 0.4f) {
                    Log.i(TAG, "handleMulticastData: ---------> 设备回复WIFI列表");
                    getWifiListFormDevice();
                } else {
                    Log.i(TAG, "handleMulticastData: ---------> 获取手机WIFI列表");
                    getPhoneWifiListForDevice();
                }
            }
            return false;
        }
    }

    /**
     * Sends the list request once a second on a new thread, to the same port as the other
     * multicast loops. It stops when mStep changes (through parseWifiList or the fallback to the
     * phone scan) or when mHelper is released. Replies arrive in onMultiCastCallback.
     */
    private void getWifiListFormDevice()
    {
        mStep = GET_WIFI_LIST_FORM_DEVICE;
        final String command = DeviceProtocolUtil.buildRequest(107, mSetupInfo.getDeviceId(),
                REQUEST_DEVICE_LOCAL_WIFI);
        LogcatUtil.d(TAG, "===========>搜索WIFI协议: " + command);
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                while (mStep == GET_WIFI_LIST_FORM_DEVICE) {
                    // A local copy means a release in onDestroy between the null check and
                    // postData cannot cause a call on null; the other loops follow the same
                    // pattern.
                    MulticastHelper helper = mHelper;
                    if (helper == null) {
                        break;
                    }
                    helper.postData(command, 12306);
                    LogcatUtil.d(TAG, "===========> 获取wifi列表中...");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 获取手机WIFi列表，供设备配网使用
     */
    private void getPhoneWifiListForDevice()
    {
        initWifiReceive();
        // Changing the step stops a running device-list poll. mWifiListInfo is recreated because
        // onWifiScan reads its user list.
        mStep = GET_WIFI_LIST_FORM_PHONE;
        mWifiListInfo = new WifiListInfo();
        mScanResult.startScan();
    }

    /**
     * Creates the scan receiver and registers the Wi-Fi event receiver only once; later fallbacks
     * reuse them, and onDestroy unregisters the event receiver.
     */
    private void initWifiReceive()
    {
        if (mScanResult == null) {
            mScanResult = new WifiScanReceiver(this);
        }
        if (mWifiReceiver == null) {
            mWifiReceiver = new WifiEventReceiver();
            mWifiReceiver.setListener(mScanResult);
            IntentFilter wifiIntent = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            registerReceiver(mWifiReceiver, wifiIntent);
        }
    }

    /**
     * 将当前的wifi传给设备，等待设备连接wifi
     */
    private void sendWifiToDevice()
    {
        //注册组播接收
        if (!mHelper.isReceiverRegistered()) {
            mHelper.registerReceiveListener(this, false, true);
        }
        // The SSID is base64-encoded only when mWifiInfo asks for it; the password is always
        // encoded.
        String ssid = mWifiInfo.isSSIDNeedEncrypt() ? CodecUtil.base64Encode(mWifiInfo.getSSID()) : mWifiInfo.getSSID();
        String pwd = CodecUtil.base64Encode(mPwdStr);
        final String command = DeviceProtocolUtil.buildRequest(101, REQUEST_SEND_WIFI,
                mWifiInfo.getDeviceId(), ssid, pwd);
        LogcatUtil.d(TAG, "sendWifiInfoToDevice: --> msg ready");
        // Reset before the thread starts so an acknowledgement left over from an earlier send does
        // not end this loop at once.
        mWifiAcked = false;
        // Resends every 3 s until onMultiCastCallback records the acknowledgement, the activity is
        // destroyed, mHelper is released or the thread is interrupted.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                while (mIsRunning && !mWifiAcked) {
                    MulticastHelper helper = mHelper;
                    if (helper == null) {
                        break;
                    }
                    helper.postData(command, 12306);
                    LogcatUtil.d(TAG, "------>配置协议发送中.....");
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the base64-encoded SSID and password over the P2P channel once, then schedules one
     * retry after 3 s. The retry is skipped if handleReceiveData has already cleared
     * mIsSendingData, and a second tap while sending does nothing. Unlike the multicast path, the
     * SSID is always encoded here. The answer arrives through DeviceRemoteWifiReceiver.
     */
    private void sendWifiToDeviceByP2P()
    {
        if (mIsSendingData) {
            return;
        }
        final String ssid = CodecUtil.base64Encode(mWifiInfo.getSSID());
        final String pwd = CodecUtil.base64Encode(mPwdStr);
        DeviceCommand.sendWifiP2P(mDeviceInfo.getDeviceConnectKey(), mDeviceInfo.getCurrentChannel(),
                ssid, pwd, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
        mIsSendingData = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                if (!mIsSendingData) {
                    return;
                }
                DeviceCommand.sendWifiP2P(mDeviceInfo.getDeviceConnectKey(),
                        mDeviceInfo.getCurrentChannel(),
                        ssid, pwd, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
            }
        }, 3000);
    }

    /**
     * Turns Wi-Fi on when it is off, since discovery uses multicast on the local network; if
     * enabling is refused, it shows a toast and does not start discovery.
     */
    private void scanDevice()
    {
        if (!mWifiManager.isWifiEnabled()) {
            if (!mWifiManager.setWifiEnabled(true)) {
                JAToast.show(this, "获取Wi-Fi权限失败");
                return;
            }
        }
        sendDiscoverProtocol();
    }

    /**
     * Registers this activity for multicast replies if needed. SCAN_DEVICE is set before the loop
     * starts because the loop checks it on its very first pass.
     */
    private void sendDiscoverProtocol()
    {
        if (!mHelper.isReceiverRegistered()) {
            mHelper.registerReceiveListener(this, false, true);
        }
        final String command = DeviceProtocolUtil.buildRequest(100, REQUEST_SEARCH_DEVICE);
        //LAN搜索
        LogcatUtil.d(TAG, "sendDiscoverProtocol--------->" + command);
        mStep = SCAN_DEVICE;
        startSendDiscoverProtocol(command, 3000);
    }

    /**
     * Repeats the discovery request every delay ms while mStep is SCAN_DEVICE. The LAN hint toast
     * appears once, after the third sleep: tips reads 0, 1 and then 2 after successive sleeps, so
     * with 3000 ms it shows about 9 s in.
     */
    private void startSendDiscoverProtocol(final String msg, final long delay)
    {
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                int tips = 0;
                while (mStep == SCAN_DEVICE) {
                    MulticastHelper helper = mHelper;
                    if (helper == null) {
                        break;
                    }
                    helper.postData(msg, 12306);
                    Log.i(TAG, "=============>发送协议.......");
                    try {
                        Thread.sleep(delay);
                        if (tips == 2) {
                            JAToast.show(DeviceWifiInfoActivity.this, SrcStringManager.SRC_device_connect_LAN);
                        }
                        tips++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * Registers the local broadcast receiver once, then asks the device for its Wi-Fi list over
     * the remote channel. The answer is handled by DeviceRemoteWifiReceiver and updateWifiList.
     * This also runs on every refresh.
     */
    private void getWifiListFormProtocol()
    {
        if (mDeviceRemoteReceiver == null) {
            mDeviceRemoteReceiver = new DeviceRemoteWifiReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ja_result_remote_data");
            LocalBroadcastManager.getInstance(this).registerReceiver(mDeviceRemoteReceiver, filter);
        }
        DeviceCommand.requestRemoteWifiList(mDeviceInfo.getDeviceConnectKey(), mCurrentIndex, "",
                mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
    }

    /**
     * Picks the list source from the remote reply. A reply without the wifiStationCanSet key, or
     * with the value false, leads to LAN discovery through scanDevice, while a null value goes on
     * to read the list. A null reply returns at once; malformed JSON that contains the key, or a
     * missing config, returns through the catch.
     */
    private void updateWifiList(String deviceData)
    {
        if (deviceData == null) {
            return;
        }
        try {
            Log.i(TAG, "updateWifiList: ------->"+deviceData);
            if (!deviceData.contains("\"wifiStationCanSet\"")) {
                scanDevice();
                return;
            }
            SearchResult result = JAGson.getInstance().fromJson(deviceData, SearchResult.class);
            if (Boolean.FALSE.equals(result.getConfig().getWifiStationCanSet())) {
                scanDevice();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A device that sets its own station lists the networks it sees (IPCam.WirelessStation.APs).
        try {
            JSONObject ipCam = new JSONObject(deviceData).optJSONObject("IPCam");
            parseWifiList(ipCam == null ? null : ipCam.optJSONObject("WirelessStation"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //在onRefresh中触发获取Wifi列表
    @Override
    public void onRefresh()
    {
        if (mIsSendingData) {
            return;
        }
        mRefreshLayout.setRefreshing(true);
        getWifiListFormProtocol();
    }

    /**
     * Posts to the UI thread so it can be called from the multicast callback as well as from a
     * broadcast. It relies on mLoadingDialog, which onClickNext creates.
     */
    private void handleComplete()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                mLoadingDialog.dismiss();
                JAToast.show(DeviceWifiInfoActivity.this, getSourceString(SrcStringManager.SRC_deviceSetting_Change_WIFI_modified_success));
            }
        });
    }

    /**
     * Takes the first remote reply after a P2P send as its answer and clears mIsSendingData, which
     * makes the pending retry do nothing. It reports success when hasOptionState accepts the data;
     * otherwise it dismisses the dialog and shows the save-failed toast.
     */
    private void handleReceiveData(String data)
    {
        Log.d(TAG, "handleReceiveData: data = " + data);
        if (!mIsSendingData || data == null) {
            return;
        }
        mIsSendingData = false;
        if (hasOptionState(data)) {
            handleComplete();
        }
        else {
            mLoadingDialog.dismiss();
            Toast.makeText(this, SrcStringManager.SRC_setting_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds one network as listed and, for the chosen one, what is sent. encrypt holds a scan
     * capabilities string, the device's encrypt value or "WPA", and version selects the send path
     * in onClickNext.
     */
    public static class DeviceLocalWifiInfo implements Serializable
    {

        private String SSID;
        private String BSSID;
        private String encrypt;
        private int RSSI;
        private String deviceId;
        private float version;
        private boolean isSSIDNeedEncrypt;

        public String getSSID()
        {
            return SSID;
        }

        public void setSSID(String SSID)
        {
            this.SSID = SSID;
        }

        public String getBSSID()
        {
            return BSSID;
        }

        public void setBSSID(String BSSID)
        {
            this.BSSID = BSSID;
        }

        public String getEncrypt()
        {
            return encrypt;
        }

        public void setEncrypt(String encrypt)
        {
            this.encrypt = encrypt;
        }

        public int getRSSI()
        {
            return RSSI;
        }

        public void setRSSI(int RSSI)
        {
            this.RSSI = RSSI;
        }

        public String getDeviceId()
        {
            return deviceId;
        }

        public void setDeviceId(String deviceId)
        {
            this.deviceId = deviceId;
        }

        public float getVersion()
        {
            return version;
        }

        public void setVersion(float version)
        {
            this.version = version;
        }

        public boolean isSSIDNeedEncrypt()
        {
            return isSSIDNeedEncrypt;
        }

        public void setSSIDNeedEncrypt(boolean SSIDNeedEncrypt)
        {
            isSSIDNeedEncrypt = SSIDNeedEncrypt;
        }
    }

    /**
     * Accepts only ja_result_remote_data broadcasts whose ja_key_remote_device equals the current
     * device's connect key or is contained in it. While a P2P send for version 0.4 or higher is
     * waiting, the message goes to handleReceiveData; otherwise it is treated as a list reply for
     * updateWifiList. mWifiInfo is read only when mIsSendingData is true, and it is set before
     * that flag.
     */
    public class DeviceRemoteWifiReceiver extends BroadcastReceiver
    {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (!"ja_result_remote_data".equals(action)) {
                return;
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String remoteDevice = extras.getString("ja_key_remote_device");
            String localDevice = mDeviceInfo.getDeviceConnectKey();
            if (TextUtils.isEmpty(remoteDevice) || TextUtils.isEmpty(localDevice)) {
                return;
            }
            //判断是否是当前设备产生的数据
            if (!localDevice.equals(remoteDevice) && !localDevice.contains(remoteDevice)) {
                return;
            }
            String data = extras.getString("ja_key_remote_message");
            if (!mIsSendingData || !(mWifiInfo.getVersion() >= 0.4f)) {
                updateWifiList(data);
            }
            else {
                handleReceiveData(data);
            }
        }
    }

}
