/*
 * Lists nearby Wi-Fi access points whose SSIDs pass Utils.isAPDevice and lets the user pick one.
 * It then joins that open network, runs a LAN search and opens DeviceAddWiFiActivity for the first
 * usable device ID found. A background scan thread builds the device list and a second list of the
 * other networks with signal values, then hands the device list to the main-thread handler, which
 * swaps it into the adapter. Choosing an item stores selectedSSID and starts cutWifi, whose timer
 * polls the connection until it matches and then posts the search start. A result code 1 from the
 * add screen is passed up to the caller and this activity closes.
 */
package com.solvitix.iphome.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.ApWifiAdapter;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.WiFiVO;
import com.solvitix.iphome.global.NpcCommon;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.wifi.WifiAPUtil;
import com.solvitix.iphome.wifi.WifiAutoConnectManager;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.WifiAdmin;
import com.welteren.gcd10000.core.entity.APListVO;
import com.welteren.gcd10000.core.shake.ShakeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * AP方式设备搜索
 */
public class DeviceListWifiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = DeviceListWifiActivity.class.getSimpleName();
    private Context mcontext;
    private ListView lv_device_list;
    private LinearLayout ll_no_wifi;
    private ImageView iv_refresh;
    private ApWifiAdapter apWifiAdapter;
    private WifiAdmin wifiAdmin;
    /**
     * Same instance given to ApWifiAdapter in setUpView, so clearing and refilling it in message
     * 1000 changes what the adapter holds; contains only networks accepted by Utils.isAPDevice.
     */
    private List<WiFiVO> deviceList = new ArrayList<>();
    private List<ScanResult> results;
    private WifiManager wifiManager;
    private Timer wifiTimer;
    private ProgressDialog pd;
    private AlertDialog dialog;
    private WifiAPUtil wifiAPUtil;
    private SharedPreferences session;
    /**
     * Set true each time pd is shown, and each dismiss site checks and clears it first, so pd is
     * dismissed once per showing even though the scan thread, the timer and the handler can all
     * reach it.
     */
    private boolean progressShow = false;
    /**
     * Counted 2-second ticks to wait for the chosen network before message 1001; reset to 30 in
     * cutWifi, so with post-decrement the timeout fires on the 31st tick that has connection info.
     */
    private int wifiTimeout = 30;
    /**
     * Extra ticks to wait once on the chosen SSID: with 3, ticks see 3, 2 and 1 and return, and
     * the fourth sees 0 and starts the search, after which it resets to 3.
     */
    private int waitTime = 3;
    /**
     * Read from default preferences in onCreate; when true the DeviceVO owner ID is "-1" instead
     * of the user ID.
     */
    private boolean isLocal = false;
    private String selectedSSID;
    /**
     * Last device ID opened from a search reply, compared case-insensitively so repeat replies
     * within one search are dropped.
     */
    private String DID;
    private String lanSSID;
    /**
     * Non-device networks from the last scan with signal stored as level+100 (for example -60 dBm
     * becomes "40"), the current network marked selected; passed whole to the add screen as
     * apList.
     */
    private ArrayList<APListVO> wifiList=new ArrayList<>();
    private static final int RADARDING_START = 0x001;
    //提示用户链接设备方式的弹窗
    private static final int TIMEOUT_SHOWDIALOG = 0x002;
    private static final int REFLASH_START = 0x003;

    /**
     * Request code for the location permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int GET_LOCATION_INFO=1010;

    /**
     * Main-looper handler also registered with ShakeManager and WifiAPUtil, so work from the
     * search and the scan thread reaches the UI through these message codes.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RADARDING_START:
                    //执行局域网搜索；新的搜索再次找到同一设备时也打开添加页面
                    DID = null;
                    ShakeManager.getInstance().setHandler(mHandler);
                    ShakeManager.getInstance().setSearchTime(8000);
                    ShakeManager.getInstance().shaking();
                    break;
                // msg.obj must be JSON with ip, DID and mac keys; a missing key throws, the catch
                // below logs it and the reply is skipped, though the loading dialog has already
                // been dismissed.
                case 18:
                    String result = msg.obj.toString();
                    if (ResponseChecker.isEmpty(result)) {
                        break;
                    }
                    try {
                        if (progressShow) {
                            progressShow = false;
                            pd.dismiss();
                        }
                        JSONObject json = new JSONObject(result);
                        String ip = json.getString("ip");
                        String did = json.getString("DID");
                        String mac=json.getString("mac");
                        if (ResponseChecker.isEmpty(did)) {
                            break;
                        }
                        //新did,且为17位或19位有效字符串
                        if ((did.length() != 19 && did.length() != 17) || (did != null && did.equalsIgnoreCase(DID))) {
                            break;
                        }
                        // Stops the search once a usable new ID is found, before the add screen
                        // opens.
                        ShakeManager.getInstance().stopShaking();
                        DID = did;
                        String nickName = "";
                        // Nickname is six characters at a fixed offset: indexes 7 to 12 when the
                        // ID contains a dash, otherwise indexes 6 to 11.
                        if (did.contains("-")) {
                            nickName = did.substring(7, 13);
                        } else {
                            nickName = did.substring(6, 12);
                        }

                        // "-1" in local mode, otherwise the signed-in user's ID from NpcCommon.
                        String originDeviceID = "-1";
                        if (!isLocal) {
                            originDeviceID = NpcCommon.getUserID(mcontext);
                        }
                        DeviceVO deviceVO = new DeviceVO(originDeviceID, did, nickName, "admin", "", ip);

                        Intent intent = new Intent(mcontext, DeviceAddWiFiActivity.class);
                        intent.putExtra("DID", DID);
                        intent.putExtra("lanSSID", DeviceListWifiActivity.this.lanSSID);
                        intent.putExtra("SSID", selectedSSID);
                        intent.putExtra("deviceVO", deviceVO);
                        intent.putExtra("apList",wifiList);
                        intent.putExtra("mac",mac);
                        // Request code 1; onActivityResult forwards a result code 1 from this
                        // screen to the caller.
                        startActivityForResult(intent, 1);
                        Log.i(TAG, "search-result:ip=" + ip + ",DID=" + did);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
               //提示
                case 1001: {//连接自己设备的Wi-Fi超时后显示的对话框
                    // The message includes selectedSSID; the listener reads the dialog field,
                    // which this same statement assigns before any click can happen.
                    dialog = Utils.dialog(mcontext, getString(R.string.alert_info), getString(R.string.device_no_connect_set, selectedSSID), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
                case 1000://刷新wifi列表
                    // 扫描线程建好的新列表在主线程换入，列表显示的数据不在后台线程修改
                    deviceList.clear();
                    deviceList.addAll((List<WiFiVO>) msg.obj);
                    // An empty scan swaps the list for the no-Wi-Fi panel.
                    if (deviceList.isEmpty()) {
                        ll_no_wifi.setVisibility(View.VISIBLE);
                        lv_device_list.setVisibility(View.GONE);
                    } else {
                        ll_no_wifi.setVisibility(View.GONE);
                        lv_device_list.setVisibility(View.VISIBLE);
                    }
                    if (apWifiAdapter != null) {
                        apWifiAdapter.update(deviceList);
                    }
                    break;
                case 17:
                    MyLog.e(TAG, "测试是否显示");
                    break;
            }
            return false;
        }
    });

    private void initView() {
        tv_page_title.setText(getString(R.string.discover_nearby_device));
        lv_device_list = findViewById(R.id.lv_device_list);
        lv_device_list.setOnItemClickListener(this);
        ll_no_wifi = findViewById(R.id.ll_no_wifi);
        iv_refresh = findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);
    }

    /**
     * Asks for location permission without waiting for the answer. If Wi-Fi is off it shows a
     * toast and returns before the loading dialog, the scan and the WifiAPUtil registration, so
     * the list stays empty until refresh is tapped.
     */
    private void setUpView() {
        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    GET_LOCATION_INFO);
        }
        wifiAdmin = new WifiAdmin(mcontext);
        apWifiAdapter = new ApWifiAdapter(mcontext, deviceList);
        lv_device_list.setAdapter(apWifiAdapter);
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            Toast.makeShort(mcontext, getString(R.string.wifi_not_connect));
            return;
        }
        pd = Utils.loading(mcontext, getString(R.string.loading));
        progressShow = true;
        initWifiInfo();
        wifiAPUtil = WifiAPUtil.getInstance(mcontext);
        wifiAPUtil.regitsterHandler(mHandler);
    }

    /**
     * Each call scans on a new thread and dismisses the loading dialog right after starting the
     * scan, not when results arrive. The device list is built locally and posted as message 1000,
     * while wifiList and lanSSID are written directly from this thread. If Wi-Fi is not enabled
     * the thread ends without posting, leaving the shown list unchanged.
     */
    private void initWifiInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                wifiAdmin.startScan();
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                List<WiFiVO> devices = new ArrayList<>();
                wifiList.clear();
                results = wifiAdmin.getWifiList();
                if (wifiAdmin.checkState() != WifiManager.WIFI_STATE_ENABLED) {//判断wifi是否已开启
                    Toast.makeShort(mcontext, getString(R.string.wifi_not_connect));
                    return;
                }
                WifiInfo wifiInfo = wifiAdmin.getWifiInfo();

                // Removes the quotes Android puts around WifiInfo SSIDs; null info leaves lanSSID
                // null, so no network is marked selected.
                lanSSID =wifiInfo == null ? null : wifiInfo.getSSID().replaceAll("\"", "");
                for (ScanResult result : results) {
                    String ssid = result.SSID;
                    int level = result.level;
                    if (ResponseChecker.isEmpty(ssid)) {
                        continue;
                    }
                    if(Utils.isAPDevice(ssid)){
                        WiFiVO wiFiVO = new WiFiVO(ssid);
                        devices.add(wiFiVO);
                    }else{
                        APListVO apListVO=new APListVO(ssid,String.valueOf(level+100));
                        // Substring match, so any scanned SSID that contains the current network's
                        // name is also marked selected.
                        if(lanSSID != null && ssid.contains(lanSSID)){
                            apListVO.setSelected(true);
                        }
                        wifiList.add(apListVO);
                    }
                }
                mHandler.obtainMessage(1000, devices).sendToTarget();
            }
        }).start();
    }

    /**
     * wifi连接倒计时
     */
    protected void cutWifi() {
        // After 2 s, if not already on selectedSSID, disconnects and removes the current network
        // and every saved configuration whose SSID does not contain selectedSSID, then joins
        // selectedSSID as an open network. It then restarts the poll timer: first tick after 5 s,
        // then every 2 s.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wifiTimeout = 30;
                WifiInfo info = wifiManager.getConnectionInfo();
                List<WifiConfiguration> cfgs = wifiAdmin.getConfiguration();
                // getSSID returns the quoted name, so a contains test is used; being on any
                // network whose name includes selectedSSID skips reconnecting.
                if (info == null || !info.getSSID().contains(selectedSSID)) {
                    if (info != null) {
                        wifiAdmin.disconnectWifi(info.getNetworkId());      //不是选择的wifi，取消链接，删除配置，重新连接
                        wifiAdmin.getWifiManager().removeNetwork(info.getNetworkId());
                    }
                    for (WifiConfiguration cfg : cfgs) {
                        // Configurations with a null SSID are removed as well.
                        if (cfg.SSID == null || !cfg.SSID.contains(selectedSSID)) {
                            wifiAdmin.disconnectWifi(cfg.networkId);
                            wifiAdmin.getWifiManager().removeNetwork(cfg.networkId);
                        }
                    }
                    if (info != null && !wifiManager.isWifiEnabled()) {
                        wifiManager.removeNetwork(info.getNetworkId());
                    }
                    WifiAutoConnectManager autoConnectManager = new WifiAutoConnectManager(wifiManager);
                    autoConnectManager.connect(selectedSSID, "", WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS);
                }
                // Cancels a timer left from an earlier selection so only one poll runs at a time.
                if (wifiTimer != null) {
                    wifiTimer.cancel();
                    wifiTimer = null;
                }
                wifiTimer = new Timer("opreate_wifiTimer_cutwifi");
                wifiTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        WifiInfo info = wifiManager.getConnectionInfo();
                        wifiAdmin.startScan();
                        //直接监听wifi状态
                        if (info == null) {
                            return;
                        }
                        // After the timeout fires this tick still reaches the SSID check below;
                        // because the timer was cancelled, no later tick runs.
                        if (wifiTimeout-- <= 0) {
                            if (progressShow) {
                                progressShow = false;
                                pd.dismiss();
                            }
                            if (wifiTimer != null) {
                                wifiTimer.cancel();                                      //监听wifi超时时间
                                wifiTimer = null;
                                MyLog.e(TAG, "close operate wifiTimer");
                            }
                            MyLog.e(TAG, "close operate dialog ");
                            mHandler.sendEmptyMessage(1001);
                        }
                        // Matching tick: after the waitTime delay the timer is cancelled and
                        // RADARDING_START is posted so the search runs on the main thread.
                        if (info.getSSID().contains(selectedSSID)) {
                            if (waitTime-- > 0) {
                                return;
                            }
                            waitTime = 3;
                            if (wifiTimer != null) {
                                wifiTimer.cancel();
                                wifiTimer = null;
                            }
                            mHandler.sendEmptyMessage(RADARDING_START);
                        }
                    }
                }, 5000, 2000);
            }

        }, 2000);
    }

    /**
     * Only result code 1 with non-null data from the add screen is passed up with the same code
     * before closing; other results leave this list open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (data == null) {
                    return;
                }
                setResult(1, data);
                finish();
            }
        }
    }

    /**
     * Refresh shows a new loading dialog and rescans; quick repeated taps are dropped by
     * isFastDoubleClick.
     */
    @Override
    public void onClick(View view) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.iv_refresh) {
            pd = Utils.loading(mcontext, getString(R.string.loading));
            progressShow = true;
            initWifiInfo();
        }
    }

    /**
     * initView must run before setUpView, which sets the adapter on lv_device_list; isLocal is
     * read here so it is set before any search reply builds a DeviceVO.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list_wifi);
        mcontext = this;
        session = PreferenceManager.getDefaultSharedPreferences(this);
        isLocal = session.getBoolean("isLocal", false);
        initTitleView();
        initView();
        setUpView();
    }

    /**
     * Cancels the poll timer, stops any running search and unregisters the handler from
     * WifiAPUtil.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiTimer != null) {
            wifiTimer.cancel();
            wifiTimer = null;
        }
        ShakeManager.getInstance().stopShaking();
        WifiAPUtil.getInstance(this).unregitsterHandler();
    }

    /**
     * Position indexes deviceList, the list the adapter shows; selectedSSID must be set before
     * cutWifi, whose delayed runnable and timer read it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//开始连接wifi
        WiFiVO wiFiVO = deviceList.get(position);
        if (wiFiVO == null) {
            return;
        }
        pd = Utils.loading(mcontext, getString(R.string.loading));
        progressShow = true;
        selectedSSID = wiFiVO.getSsid();
        cutWifi();
    }

    /**
     * Only reports the choice with a short toast; scanning goes ahead either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case GET_LOCATION_INFO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 同意
                    Toast.makeShort(this,"get");
                } else {
                    // 拒绝
                    Toast.makeShort(this,"notget");
                }
                break;
        }

    }
}
