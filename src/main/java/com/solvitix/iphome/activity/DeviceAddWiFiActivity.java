/*
 * Configures a device's Wi-Fi and, after that, adds the device to the user's list. The screen gets
 * the device id, the selected hotspot SSID, the MAC, the random code and a scanned AP list from
 * the launching intent, and it listens for broadcasts with device state and get/set Wi-Fi replies.
 * A device-state broadcast posts RADARDING_START, which requests the device's Wi-Fi info; an "ok"
 * reply stores lanSSID and wifiRandom. Pressing next sends the SSID and an encoded password, and
 * an "ok" set reply makes the phone join that network and starts a one-second timer. Its ticks run
 * loadTimeroutAction until the phone is on a non-device Wi-Fi, which opens the status screen. The
 * progressShow/pd pair and the isGetWifi/isSetWifi flags are shared by all these paths.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.SoundWaveAdapter;
import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.WiFiVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.WifiAdmin;
import com.welteren.gcd10000.core.entity.APListVO;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.discovery.DiscoveryManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 配置设备wifi
 */
public class DeviceAddWiFiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = DeviceAddWiFiActivity.class.getSimpleName();

    // 设备id
    private String DID;
    private Activity mcontext;
    private EditText et_wifi_ssid;
    private LinearLayout ll_device_id;
    private EditText et_device_id;
    private EditText et_device_name;
    private EditText et_device_password;
    private TextView tv_id_line;
    private EditText et_wifi_pwd;
    private Button btn_next;
    /**
     * Short label taken from DID in onCreate and shown only as the hint of the device name field.
     */
    private String name;
    /**
     * 获取wifi的随机码
     */
    private String wifiRandom;
    /**
     * 设备的MAC
     */
    private String MAC;
    /**
     * Device record from the intent; its password is forced to "admin" on create and later
     * replaced by the form value before saving or uploading.
     */
    private DeviceVO deviceVO;
    /**
     * Read from the "isLocal" preference; when true the next button stores the device locally,
     * otherwise loadTimeroutAction uploads it to the server.
     */
    private boolean isLocal = false;
    private SharedPreferences session;
    private ImageView iv_pwd_show;
    private ImageView iv_device_pwd_show;
    /**
     * True only while pd is showing; every dismissal site checks and clears it, so the dialog is
     * dismissed once per show.
     */
    private boolean progressShow = false;
    private ProgressDialog pd;
    /**
     * Created by the addWifiConfig worker thread; cancelled once the phone reaches a normal
     * network or when the screen is destroyed.
     */
    private Timer timeOutNetwork;
    /**
     * Receives the HTTP reply sent by addOperate.
     */
    private Handler addHandler;
    /**
     * Shared with SoundWaveAdapter and ordered by signal, strongest first; operateWifiInfo
     * rebuilds it, and onItemClick indexes into it by list position.
     */
    private ArrayList<APListVO> apList = new ArrayList<APListVO>();
    private ImageView iv_wifi_list;
    private SoundWaveAdapter soundWaveAdapter;

    /**
     * 选择的ssid
     */
    private String selectSSID;
    private WifiAdmin wifiAdmin;
    private ImageView iv_wifi_reflash;
    private ImageView iv_wifi_close;
    private AlertDialog dialog;
    /**
     * MAC passed in the intent; when non-empty it overrides the MAC that getWifiInfo derives from
     * selectSSID.
     */
    private String listMac;
    /**
     * Discovery singleton; it is stopped as soon as searchOutWifiInfo accepts an "ok" result.
     */
    private DiscoveryManager wifiManager;
    /**
     * 当前的wifi
     */
    private String lanSSID;
    /**
     * 当前的wifi密码
     */
    private String lanPwd;
    /**
     * 是否注册过广播变量
     */
    private boolean isRegFilter = true;
    /**
     * Remaining re-checks of a device that is not online: starting at 5, the check repeats five
     * times, and the sixth non-online report goes on as if online.
     */
    private int statusCount = 5;
    /**
     * Visibility state of the Wi-Fi password, toggled by pwdShow; mIsDevShow does the same for the
     * device password.
     */
    private boolean mIsShow = false;
    private boolean mIsDevShow = false;

    /**
     * 接收广播
     */
    @SuppressLint("ResourceAsColor")
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent it) {
            String action = it.getAction();
            if ("com.welteren.gcd10000.RET_GET_WIFI_INFO".equals(action)) {
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                String did = it.getStringExtra("DID");
                // Replies are accepted when this screen has no DID or when the reply's DID matches
                // it.
                if (ResponseChecker.isEmpty(DID) || DID.equals(did)) {
                    // Repacks the broadcast extras into JSON so that searchGetWifiInfo parses the
                    // same shape as the discovery results.
                    JSONObject json = new JSONObject();
                    try {
                        String result = it.getStringExtra("result");
                        String mac = it.getStringExtra("mac");
                        String ssid = it.getStringExtra("ssid");
                        String random = it.getStringExtra("random");
                        json.accumulate("result", result);
                        json.accumulate("mac", mac);
                        json.accumulate("ssid", ssid);
                        json.accumulate("random", random);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    searchGetWifiInfo(json.toString());
                    // If the reply still gave no random code, the request is retried;
                    // getWifiTimeOut is post-decremented from 3, so three retries run (3, 2, 1)
                    // and the fourth failure stops. The counter is shared with the MSG_THREAD_END
                    // path.
                    if (isGetWifi && ResponseChecker.isEmpty(wifiRandom)) {
                        if (getWifiTimeOut-- <= 0) {
                            return;
                        }
                        mHandler.sendEmptyMessage(RADARDING_START);
                    }
                }
            } else if ("com.welteren.gcd10000.RET_SET_WIFI_INFO".equals(action)) {
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                String did = it.getStringExtra("DID");
                // Same DID filter as the get reply; the extras are repacked and handed to
                // searchSetWifiInfo, which reconnects the phone on "ok".
                if (ResponseChecker.isEmpty(DID) || DID.equals(did)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.accumulate("result", it.getStringExtra("result"));
                        json.accumulate("mac", it.getStringExtra("mac"));
                        json.accumulate("ssid", it.getStringExtra("ssid"));
                        json.accumulate("random", it.getStringExtra("random"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    searchSetWifiInfo(json.toString());
                }
            } else if ("com.welteren.gcd10000.GET_DEVICES_STATE".equals(action)) {
                String did = it.getStringExtra("DID");
                if (ResponseChecker.isEmpty(DID) || DID.equals(did)) {
                    int status = it.getIntExtra("status", 0);
                    // Short-circuit order matters: statusCount is only decremented for non-online
                    // reports, and each one asks for the state again instead of continuing.
                    if (status != Constants.DeviceState.ONLINE && statusCount-- > 0) {
                        DevicesManage.getInstance().checkStatus(did);
                        return;
                    }
                    // Once a set request has started, further state reports must not restart the
                    // get-info request.
                    if (isSetWifi) {
                        return;
                    }
                    mHandler.sendEmptyMessage(RADARDING_START);
                }
            }
        }
    };
    /**
     * Set when a get request is issued and cleared by the first "ok" reply, which stops the retry
     * loops.
     */
    private boolean isGetWifi = false;
    /**
     * Set by setWifiInfo; it blocks state-triggered get requests and tells searchOutWifiInfo to
     * finish the set flow.
     */
    private boolean isSetWifi = false;
    private int getWifiTimeOut = 3;
    private static final int RADARDING_START = 1;
    private static final int g_load_timerout_msg = 0x6f;
    private static final int TIMEOUT_SHOWDIALOG = 2;
    /**
     * Created with the activity on the main thread, so timer ticks, discovery results and scan
     * refreshes posted here all run on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressLint("DefaultLocale")
        @Override
        public boolean handleMessage(Message msg) {
            String result = "";
            switch (msg.what) {
                case RADARDING_START:
                    isGetWifi = true;
                    getWifiInfo();
                    break;
                // Posted once per second by the timer started in addWifiConfig.
                case g_load_timerout_msg:
                    loadTimeroutAction();
                    break;
                // When discovery ends without a random code, get-info is retried using the same
                // getWifiTimeOut budget as the broadcast path.
                case DiscoveryManager.MSG_THREAD_END:
                    if (isGetWifi && ResponseChecker.isEmpty(wifiRandom)) {
                        if (getWifiTimeOut-- <= 0) {
                            return false;
                        }
                        getWifiInfo();
                    }
                    MyLog.e(TAG, "测试是否显示");
                    break;
                case DiscoveryManager.MSG_RESULT:
                    result = msg.obj.toString();
                    if (!ResponseChecker.isEmpty(result)) {
                        searchOutWifiInfo(result);
                    }
                    break;
                case 17:
                    MyLog.e(TAG, "测试是否显示");
                    break;
                // Refreshes the list after a scan or a selection; the adapter is null until
                // wifiDialog has been opened, so nothing happens before that.
                case 101:
                    if (soundWaveAdapter != null) {
                        soundWaveAdapter.update(apList);
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_wifi);

        session = PreferenceManager.getDefaultSharedPreferences(this);
        // Read before any views are set up, because onClick uses it to choose local or server
        // storage.
        isLocal = session.getBoolean("isLocal", false);

        Intent intent = getIntent();
        mcontext = this;
        DID = intent.getStringExtra("DID");
        lanSSID = intent.getStringExtra("lanSSID");
        selectSSID = intent.getStringExtra("SSID");
        listMac = intent.getStringExtra("mac");
        MAC = listMac;
        wifiRandom = intent.getStringExtra("random");
        // Builds the label from six characters of DID, e.g. "ABCDEF-123456-XYZ" takes chars 7–12
        // giving "123456", and "ABCDEF123456XYZ" takes chars 6–11, also "123456"; ids shorter than
        // 13 characters get no label.
        if (!ResponseChecker.isEmpty(DID)) {
            if (DID.length() >= 13) {
                if (DID.contains("-")) {
                    name = DID.substring(7, 13);
                } else {
                    name = DID.substring(6, 12);
                }
            }
        }

        deviceVO = (DeviceVO) intent.getSerializableExtra("deviceVO");
        if (deviceVO != null) {
            deviceVO.setPassword("admin");
        }
        // May be absent from the intent, in which case an empty list is used so the adapter and
        // the click handlers always have a list.
        apList = (ArrayList<APListVO>) intent.getSerializableExtra("apList");
        if (apList == null) {
            apList = new ArrayList<APListVO>();
        }
        if (apList != null && !apList.isEmpty()) {
            // 信号由强到弱
            if (apList.size() > 1) {
                // Sorts by signal, strongest first; each signal string must parse as an int, or
                // parseInt throws.
                java.util.Collections.sort(apList, new Comparator<APListVO>() {
                    @Override
                    public int compare(APListVO lhs, APListVO rhs) {
                        return Integer.compare(Integer.parseInt(rhs.getSignal()), Integer.parseInt(lhs.getSignal()));
                    }
                });
            }
        }
        // Views must exist before setUpView fills them, and addHandler must exist before any
        // server request can reply.
        initTitleView();
        tv_page_title.setText(getString(R.string.device_config_wifi));
        hideRightOperate();
        initView();
        initHandler();
        setUpView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so that no g_load_timerout_msg is posted to a destroyed screen.
        if (timeOutNetwork != null) {
            timeOutNetwork.cancel();
            timeOutNetwork = null;
        }
        // The guard avoids unregistering twice when loadTimeroutAction has already unregistered
        // the receiver, which would throw IllegalArgumentException.
        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(receiver);
        }
    }

    private void initView() {
        ll_device_id = (LinearLayout) findViewById(R.id.ll_device_id);
        ll_device_id.setVisibility(View.VISIBLE);
        et_device_id = (EditText) findViewById(R.id.et_device_id);
        et_device_name = (EditText) findViewById(R.id.et_device_name);
        et_wifi_ssid = (EditText) findViewById(R.id.et_wifi_ssid);
        et_wifi_pwd = (EditText) findViewById(R.id.et_wifi_pwd);
        et_device_password = (EditText) findViewById(R.id.et_device_password);
        iv_pwd_show = (ImageView) findViewById(R.id.iv_pwd_show);
        iv_pwd_show.setOnClickListener(this);
        iv_device_pwd_show = (ImageView) findViewById(R.id.iv_device_pwd_show);
        iv_device_pwd_show.setOnClickListener(this);
        iv_wifi_list = (ImageView) findViewById(R.id.iv_wifi_list);
        iv_wifi_list.setOnClickListener(this);

        tv_id_line = (TextView) findViewById(R.id.tv_id_line);
        tv_id_line.setVisibility(View.VISIBLE);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        // Both passwords start masked, which matches mIsShow and mIsDevShow starting false.
        et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_device_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void setUpView() {
        // The receiver must be registered before checkStatus below, or the state broadcast that
        // starts the flow would be missed.
        regFilter();
        if (!ResponseChecker.isEmpty(lanSSID)) {
            WiFiVO wiFiVO = new WiFiVO(lanSSID);
            // A saved entry for this SSID supplies the stored name and password for the form.
            wiFiVO = DBManager.findWifi(mcontext, wiFiVO);
            if (wiFiVO != null) {
                lanSSID = wiFiVO.getSsid();
                lanPwd = wiFiVO.getPwd();
            }
            et_wifi_ssid.setText(lanSSID);
            et_wifi_pwd.setText(lanPwd);
        }
        if (!ResponseChecker.isEmpty(name)) {
            et_device_name.setHint(name);
        }
        if (!ResponseChecker.isEmpty(DID)) {
            et_device_id.setText(DID);
            // Focus moves to the name field unless the record's password validity is marked FALSE.
            if (deviceVO == null || deviceVO.getValidPwd() == null || deviceVO.getValidPwd() != Constants.DevicePwd.FALSE) {
                et_device_name.requestFocus();
            }

        }
        wifiAdmin = new WifiAdmin(mcontext);
        wifiManager = DiscoveryManager.getInstance();
        // Asks for the device state; the GET_DEVICES_STATE broadcast it triggers starts the
        // get-info request.
        DevicesManage.getInstance().checkStatus(DID);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        addHandler = new Handler() {

            @Override
            @SuppressLint("StringFormatInvalid")
            public void handleMessage(Message msg) {
                // Any reply, success or failure, ends the loading dialog.
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                // A what value of -1 is the failure case and has no message body to parse.
                if (msg.what == -1) {
                    Toast.makeShort(mcontext, R.string.server_data_exception);
                    return;
                }
                String result = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String data = json.getString("data");
                    // Reply codes: "1"/"2" means the device already exists and "1"/"3" means a bad
                    // id format; "0" with data other than "0" carries the new id, which is stored
                    // on deviceVO before it is added to FList.
                    if ("1".equals(code) && "2".equals(data)) {
                        Toast.makeShort(mcontext, getString(R.string.device_exists, ""));
                        return;
                    }
                    if ("1".equals(code) && "3".equals(data)) {
                        Toast.makeShort(mcontext, getString(R.string.device_id_format, ""));
                        return;
                    }
                    if ("0".equals(code)) {
                        if (!"0".equals(data)) {
                            deviceVO.setId(Integer.parseInt(data));
                            FList.getInstance().insert(deviceVO);
                        }
                    }
                } catch (Exception e) {
                    MyLog.e(TAG, e.toString(), e);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so that a double tap cannot send two set requests.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_next) {
            // configWifi copies the form into lanSSID/lanPwd and sends the set request; the checks
            // below use those same fields.
            configWifi();
            if (ResponseChecker.isEmpty(lanSSID) || ResponseChecker.isEmpty(wifiRandom)) {
                return;
            }
            if (isExistDevice(DID)) {
                return;
            }
            // Local mode saves right away; in server mode the upload waits until
            // loadTimeroutAction sees the phone back on a normal network.
            if (isLocal && deviceVO != null) {
                addLocalDevice();
            }
        } else if (id == R.id.iv_wifi_list) {
            // With no random code yet, a get-info request is started while the list is open.
            if (wifiRandom == null || wifiRandom.length() <= 0) {
                mHandler.sendEmptyMessage(RADARDING_START);
            }
            wifiDialog();
        } else if (id == R.id.iv_wifi_reflash) {
            // The dialog opened here is dismissed by the scan thread in operateWifiInfo.
            progressShow = true;
            pd = Utils.loading(mcontext, getString(R.string.loading));

            operateWifiInfo();
        } else if (id == R.id.iv_pwd_show) {
            pwdShow();
        } else if (id == R.id.iv_device_pwd_show) {
            pwdDevShow();
        }
    }

    private void pwdDevShow() {
        if (!mIsDevShow) {
            iv_device_pwd_show.setSelected(true);
            // Changing the input type switches the text between plain and masked; the selection is
            // then put after the last character.
            et_device_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            iv_device_pwd_show.setSelected(false);
            et_device_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        Editable etable = et_device_password.getText();
        Selection.setSelection(etable, etable.length());
        // Flag flip; the next tap takes the other branch.
        mIsDevShow = mIsDevShow ? false : true;

    }

    private void pwdShow() {
        if (!mIsShow) {
            iv_pwd_show.setSelected(true);
            et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            iv_pwd_show.setSelected(false);
            et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        Editable etable = et_wifi_pwd.getText();
        Selection.setSelection(etable, etable.length());
        mIsShow = mIsShow ? false : true;
    }

    /**
     * 网络加载
     */
    private long timeout = 90;
    /**
     * Ticks to wait after the phone is on a normal network, before moving on.
     */
    private int waitfor = 3;

    private void loadTimeroutAction() {
        // Post-decrement means the counter finishes on the tick that reads 0: starting at 90, the
        // 91st tick closes the screen with the DID and SSID.
        if (timeout-- == 0) {
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            Intent data = new Intent();
            data.putExtra("DID", DID);
            data.putExtra("SSID", selectSSID);
            mcontext.setResult(1, data);
            mcontext.finish();
            return;
        }
        // 手机没有连接上wifi，稍后提示
        if (!isWifiConnected(mcontext)) {
            // The hint is only shown once 30 or more ticks have passed (timeout at 60 or below).
            if (timeout <= 60) {
                Toast.makeShort(mcontext, getString(R.string.device_wifi_config));
            }
            return;
        }
        WifiInfo info = wifiAdmin.getWifiManager().getConnectionInfo();
        // 连接了wifi，且不是设备的热点
        if (info != null
                && (info == null || !Utils.isAPDevice(info.getSSID()))) {
            // With waitfor at 3, three ticks return here and the fourth goes on, giving the
            // connection time to settle.
            if (waitfor-- > 0) {
                return;
            }
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            // Stops the ticks so that this branch runs only once.
            if (timeOutNetwork != null) {
                timeOutNetwork.cancel();
                timeOutNetwork = null;
            }
            // Uploads only devices not already in FList, and only in server mode; local mode
            // already saved the device on the next click.
            if (!isExistDevice(DID)) {
                if (!isLocal) {
                    addDevice();
                }
            }
            // Unregisters before leaving, so late replies cannot act on this screen; onDestroy
            // skips it because the flag is cleared.
            if (isRegFilter) {
                isRegFilter = false;
                unregisterReceiver(receiver);
            }
            Intent next = new Intent(mcontext, DeviceWifiStatusActivity.class);
            next.putExtra("DID", DID);
            // Request code 1 pairs with onActivityResult, which passes result 1 back to the
            // caller.
            startActivityForResult(next, 1);
        }

    }

    public static boolean isWifiConnected(Context mContext) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when the Wi-Fi network reports connected, whatever the SSID;
        // loadTimeroutAction checks the SSID on its own.
        if (mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 启动配置网络加载动画
     *
     * @param to_ssid
     * @param password
     */
    private void addWifiConfig(String to_ssid, String password) {
        // The loading dialog is shown on the calling thread; the blocking Wi-Fi calls run on the
        // worker thread below.
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.wifi_connection));
        new Thread(new Runnable() {

            @Override
            public void run() {
                wifiAdmin.startScan();
                List<WifiConfiguration> list = wifiAdmin.getConfiguration();
                WifiInfo info = wifiAdmin.getWifiManager().getConnectionInfo();
                // The current network is dropped first so that the phone can switch to the target.
                wifiAdmin.disconnectWifi(info.getNetworkId());
                int j = 0;
                boolean isAdd = false;
                // j tracks the position of the entry in list; an existing configuration matches
                // either the quoted form Android stores, "\"name\"", or the bare name.
                for (WifiConfiguration i : list) {
                    if (!ResponseChecker.isEmpty(i.SSID)
                            && (i.SSID.equals("\"" + to_ssid + "\"") || i.SSID.equals(to_ssid))) {
                        wifiAdmin.connectConfiguration(j);
                        isAdd = true;
                        break;
                    }
                    j++;
                }
                if (!isAdd) {
                    // With no saved configuration a new one is built from the SSID and password
                    // and added.
                    WifiConfiguration wifiCg = wifiAdmin.createWifiInfo(
                            to_ssid, password, 3);
                    wifiAdmin.addNetwork(wifiCg);
                }
                // 启动网络加载
                timeOutNetwork = new Timer("check_network_load_timer");
                timeOutNetwork.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // Once timeout reaches 0 the task cancels itself, but the tick still posts
                        // its message.
                        if (timeout <= 0) {
                            cancel();
                        }
                        mHandler.sendEmptyMessage(g_load_timerout_msg);
                    }
                }, 0, 1000);
            }
        }).start();
    }

    /**
     * 根据设备id判断是否存在设备
     *
     * @param did
     * @return
     */
    private boolean isExistDevice(String did) {
        // FList is checked in both the dashless and the dashed form, so a device matches however
        // its id was stored.
        String plainDid = "", dashedDid = null;
        if (did == null) {
            return false;
        }
        // Dashed input is joined, e.g. "ABCDEF-123456-XYZ" gives "ABCDEF123456XYZ"; plain input is
        // split after chars 6 and 12, e.g. "ABCDEF123456XYZ" gives "ABCDEF-123456-XYZ".
        if (did.contains("-")) {
            for (String temp : did.split("-")) {
                plainDid += temp;
            }
            dashedDid = did;
        } else {
            plainDid = did;
            // Ids shorter than 12 characters are used as they are in both forms.
            dashedDid = did.length() < 12 ? did : did.substring(0, 6) + "-" + did.substring(6, 12) + "-"
                    + did.substring(12);
        }
        boolean isC = FList.getInstance().isLocalDevice(plainDid);
        boolean isS = FList.getInstance().isLocalDevice(dashedDid);
        if (isC || isS) {
            return true;
        }
        return false;
    }

    /**
     * 添加到本地
     */
    private void addLocalDevice() {
        if (deviceVO != null) {
            // The form password replaces the "admin" set in onCreate; enteredDevicePassword falls
            // back to "admin" when the field is empty.
            deviceVO.setPassword(enteredDevicePassword());
        }
        Log.i(TAG, "add local device info");
        // Saved to the database first and then to the in-memory list used by isExistDevice.
        DBManager.addDevice(mcontext, deviceVO);
        FList.getInstance().insert(deviceVO);
    }

    private void addDevice() {
        // 添加到服务器
        Log.i(TAG, "add cloud device info");
        if (deviceVO != null) {
            deviceVO.setPassword(enteredDevicePassword());
        }
        // The server reply is handled by addHandler, which puts the returned id and the device
        // into FList.
        addOperate(deviceVO);
    }

    private String enteredDevicePassword() {
        String pwd = et_device_password.getText().toString();
        // An empty field gives the default password "admin".
        return ResponseChecker.isEmpty(pwd) ? "admin" : pwd;
    }

    /**
     * 添加设备到服务器
     */
    private void addOperate(DeviceVO deviceVO) {
        // A stored session value chooses which of the two add endpoints is used.
        String object_logo = SessionManager.getInstance().getStringValue(mcontext,
                "object_logo");
        String url = "";
        if ("ifabooa".equals(object_logo)) {
            url = "http://server.example:8080/p6s/api/mgr/userDevice/addNewDevice";
        } else {
            url = "http://server.example:8080/p6s/api/mgr/userDevice/addDevice";
        }
        // The URL only ends with "?"; the fields go separately as a JSON string.
        StringBuffer sb = new StringBuffer().append(url).append("?");
        JSONObject json = new JSONObject();
        try {
            // Payload: app key, the account saved in preferences, and the device id, username,
            // password and alias.
            json.accumulate("sn", AppConfig.appKey);
            json.accumulate("account", session.getString("account", ""));
            json.accumulate("did", deviceVO.getDid());
            json.accumulate("username", deviceVO.getUsername());
            json.accumulate("pwd", deviceVO.getPassword());
            json.accumulate("alias", deviceVO.getName());
        } catch (Exception e) {
            MyLog.e(TAG, e.toString(), e);
        }

        // Sends asynchronously; the reply or the failure (-1) comes back to addHandler.
        HttpOperate.send(addHandler, sb.toString(), 2, json.toString());
    }

    /**
     * 获取wifi信息
     */
    private void getWifiInfo() {
        // The MAC is taken from the part after the first underscore of selectSSID; with no
        // underscore, no request is sent.
        if (selectSSID == null) {
            return;
        }
        String[] selectSSIDs = selectSSID.split("_");
        if (selectSSIDs.length <= 1) {
            return;
        }
        String mac = selectSSIDs[1];
        // mac格式化
        StringBuffer sb = new StringBuffer();
        sb.append(mac.substring(0, 2)).append(":");
        sb.append(mac.substring(2, 4)).append(":");
        sb.append(mac.substring(4, 6)).append(":");
        sb.append(mac.substring(6, 8)).append(":");
        sb.append(mac.substring(8, 10)).append(":");
        sb.append(mac.substring(10, 12));
        MAC = sb.toString();
        MyLog.e(TAG, "mac:" + sb.toString());

        try {
            // A non-empty MAC from the intent replaces the derived one.
            if (listMac != null && !"".equals(listMac)) {
                MAC = listMac;
            }
            // The reply comes as the RET_GET_WIFI_INFO broadcast; errors from the request are
            // dropped without notice.
            DevicesManage.getInstance().getWifiInfo(DID, MAC);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 设置wifi
     */
    private void setWifiInfo(String ssid, String pwd) {
        // Sends nothing without a target SSID or a random code; the code comes from an earlier
        // get-info reply.
        if (ResponseChecker.isEmpty(ssid)) {
            Toast.makeShort(mcontext, getString(R.string.wifi_not_connect));
            return;
        }
        if (ResponseChecker.isEmpty(wifiRandom)) {
            Toast.makeShort(mcontext, getString(R.string.wifi_no_get_device));
            return;
        }
        // A missing password becomes "" so that the stored value and the encoded string are never
        // null.
        if (ResponseChecker.isEmpty(pwd)) {
            pwd = "";
        }
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        // Set before sending so that state broadcasts arriving meanwhile do not start a get
        // request.
        isSetWifi = true;
        // Adds or updates the stored password for this SSID, so setUpView and onItemClick can
        // pre-fill it next time.
        WiFiVO wiFiVO = new WiFiVO(ssid);
        wiFiVO = DBManager.findWifi(mcontext, wiFiVO);
        if (wiFiVO != null) {
            String pwd_temp = wiFiVO.getPwd();
            if (ResponseChecker.isEmpty(pwd_temp) || !pwd_temp.equals(pwd)) {
                DBManager.updateWifi(mcontext, new WiFiVO(ssid, pwd));
            }
        } else {
            DBManager.addWifi(mcontext, new WiFiVO(ssid, pwd));
        }
        // The device receives "random:password" Base64-encoded, e.g. random "r1" and password
        // "abc" encode "r1:abc"; Base64.DEFAULT adds a trailing line break.
        pwd = Base64
                .encodeToString((wifiRandom + ":" + pwd).getBytes(), Base64.DEFAULT);
        JSONObject json = new JSONObject();
        try {
            json.accumulate("mac", MAC);
            json.accumulate("random", wifiRandom);
            json.accumulate("ssid", ssid);
            json.accumulate("password", pwd);
        } catch (Exception ignored) {
        }
        // The reply comes as RET_SET_WIFI_INFO and goes to searchSetWifiInfo.
        DevicesManage.getInstance().setWifiInfo(DID, MAC, ssid, wifiRandom, pwd);
    }

    /**
     * 搜索设置wifi指令
     *
     * @param result
     */
    private void searchSetWifiInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String msgResult = json.getString("result");
            // Only "ok" continues; a reply without a "result" key throws and is logged.
            if (!msgResult.equals("ok")) {
                return;
            }
            Toast.makeShort(mcontext, getString(R.string.wifi_set_info_success));
            // Moves the phone to the network just given to the device, using the values configWifi
            // stored, and starts the load timer.
            addWifiConfig(lanSSID, lanPwd);

            Log.i(TAG, "search-result:" + msgResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 搜索获取wifi指令
     *
     * @param result
     */
    private void searchGetWifiInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String msgResult = json.getString("result");
            if (!msgResult.equals("ok")) {
                return;
            }
            // Clearing the flag stops both retry paths; the SSID reported by the device replaces
            // lanSSID.
            isGetWifi = false;
            lanSSID = json.getString("ssid");
            wifiRandom = json.getString("random");
            Toast.makeShort(mcontext, getString(R.string.wifi_get_info_success));

            Log.i(TAG, "search-result:" + msgResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理获取外部wifi信号
     */
    private void operateWifiInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on a worker thread because scanning and reading results can block.
                wifiAdmin.startScan();
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                // The list is rebuilt from scratch, so the adapter gets a fresh view after message
                // 101.
                apList.clear();
                List<ScanResult> list = wifiAdmin.getWifiList();
                if (list == null) {
                    Toast.makeShort(mcontext, getString(R.string.wifi_not_connect));
                    return;
                }
                for (ScanResult i : list) {
                    String ssidTemp = i.SSID;
                    int signal = i.level;
                    if (!ResponseChecker.isEmpty(ssidTemp)) {
                        // Device hotspots are left out of the list of networks the user can pick.
                        if (Utils.isAPDevice(ssidTemp)) {
                            continue;
                        }
                        // The level in dBm is shifted into a positive score, e.g. -45 becomes 55,
                        // so a larger number means a stronger signal for the sort below.
                        signal += 100;
                        APListVO apListVO = new APListVO(ssidTemp, String.valueOf(signal));
                        // Marks the current network, accepting both the bare and the quoted SSID
                        // form.
                        if (ssidTemp.equals(lanSSID)
                                || ssidTemp.equals("\"" + lanSSID + "\"")) {
                            apListVO.setSelected(true);
                        }
                        apList.add(apListVO);
                    }
                }
                // 信号由强到弱
                if (apList != null && !apList.isEmpty()) {
                    if (apList.size() > 1) {
                        Collections.sort(apList, new Comparator<APListVO>() {
                            @Override
                            public int compare(APListVO lhs, APListVO rhs) {
                                return Integer.compare(Integer.parseInt(rhs.getSignal()), Integer.parseInt(lhs.getSignal()));
                            }
                        });
                    }

                }
                // Asks the UI thread to refresh the adapter.
                mHandler.sendEmptyMessage(101);
            }
        }).start();
    }

    /**
     * 搜索获取到的wifi包
     *
     * @param result
     */
    private void searchOutWifiInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String msgResult = json.getString("result");
            if (!msgResult.equals("ok")) {
                return;
            }
            // 关闭声波
            wifiManager.stop();
            lanSSID = json.getString("ssid");
            wifiRandom = json.getString("random");
            // The get flag is checked first; a result with neither flag set is only logged.
            if (isGetWifi) {
                isGetWifi = false;
                Toast.makeShort(mcontext, getString(R.string.wifi_get_info_success));
            } else if (isSetWifi) {
                isSetWifi = false;
                // 连接上配置好的wifi
                addWifiConfig(lanSSID, lanPwd);
                Toast.makeShort(mcontext, getString(R.string.wifi_set_info_success));
            } else {
                Log.i(TAG, "search-result:" + msgResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置wifi
     */
    private void configWifi() {
        // The form values become lanSSID/lanPwd, which addWifiConfig later uses to reconnect the
        // phone.
        lanSSID = et_wifi_ssid.getText().toString();
        lanPwd = et_wifi_pwd.getText().toString();
        setWifiInfo(lanSSID, lanPwd);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from the status screen is passed back with the selected SSID, and this screen
        // closes.
        if (requestCode == 1 && resultCode == 1) {
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("SSID", selectSSID);
            setResult(1, data);
            mcontext.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes apList, the same list the dialog's adapter shows.
        APListVO apListVO = apList.get(position);
        if (apListVO == null) {
            return;
        }
        lanSSID = apListVO.getSsid();
        if (ResponseChecker.isEmpty(lanSSID)) {
            return;
        }
        WiFiVO wiFiVO = new WiFiVO(lanSSID);
        wiFiVO = DBManager.findWifi(mcontext, wiFiVO);
        // Reset first so that a network without a stored entry does not keep the previous
        // password.
        lanPwd = "";
        if (wiFiVO != null) {
            lanSSID = wiFiVO.getSsid();
            lanPwd = wiFiVO.getPwd();
        }
        et_wifi_ssid.setText(lanSSID);
        et_wifi_pwd.setText(lanPwd);
        // 置为选中
        for (APListVO i : apList) {
            i.setSelected(false);
        }
        apListVO.setSelected(true);
        apList.set(position, apListVO);
        mHandler.sendEmptyMessage(101);
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * 注册广播事件
     */
    public void regFilter() {
        // Set before registering so that onDestroy and loadTimeroutAction know an unregister is
        // needed.
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");
        filter.addAction("com.welteren.gcd10000.RET_GET_AP_LIST");
        filter.addAction("com.welteren.gcd10000.RET_GET_WIFI_INFO");
        filter.addAction("com.welteren.gcd10000.RET_SET_WIFI_INFO");
        // From Android 13 on, an export flag is required; not exported means broadcasts from other
        // apps are not received.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * wifi dialog
     */
    protected void wifiDialog() {
        dialog = new AlertDialog.Builder(mcontext).create();
        // The no-title feature has to be requested before the dialog is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        View view = View.inflate(mcontext, R.layout.layout_wifi_sound_wave, null);
        iv_wifi_reflash = (ImageView) view.findViewById(R.id.iv_wifi_reflash);
        iv_wifi_reflash.setOnClickListener(this);
        iv_wifi_close = (ImageView) view.findViewById(R.id.iv_wifi_close);
        iv_wifi_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView lv_wifi_list = (ListView) view.findViewById(R.id.lv_wifi_list);
        // A new adapter is made for each dialog over the shared apList and kept in a field, so
        // that message 101 refreshes the visible one.
        soundWaveAdapter = new SoundWaveAdapter(mcontext, apList);
        lv_wifi_list.setAdapter(soundWaveAdapter);
        // Taps on a row go to onItemClick, which fills the form and dismisses this dialog.
        lv_wifi_list.setOnItemClickListener(this);
        dialog.setContentView(view);
    }
}
