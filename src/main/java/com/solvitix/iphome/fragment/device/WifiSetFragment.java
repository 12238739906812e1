/*
 * Lets the user see a device's network type and mode, pick one of the access points the device
 * reports, and send it new Wi-Fi credentials, or switch the device into soft-AP mode. setUpView
 * registers the receiver, shows a progress dialog and starts a one-second timer that asks
 * DevicesManage for netcard info. Each reply in the receiver then requests the next: network info,
 * then the AP list, then netcfg, then the device's Wi-Fi info. In AP mode the Wi-Fi info also
 * travels as UDP broadcast packets through DiscoveryManager, with replies handled in mhandler.
 * Picking a row opens a password dialog that stores the password locally and sends it with the
 * device's random code. Several Timers count down once per second and finish the activity;
 * onDestroy cancels all of them.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceWifiStatusActivity;
import com.solvitix.iphome.adapter.WifiSetAdapter;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.WiFiVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.WifiAdmin;
import com.welteren.gcd10000.core.entity.APListVO;
import com.welteren.gcd10000.core.entity.NetworkVO;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.discovery.BroadcastPacket;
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
 *  wifi设置
 * 
 */
public class WifiSetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = WifiSetFragment.class.getSimpleName();

    /**
     * Hosting activity, set in initView; used for toasts, dialogs, registering the receiver and
     * finishing the screen.
     */
    private Activity mcontext;

    /**
     * Device id read from the "DID" argument; passed to every DevicesManage call and returned in
     * each result intent.
     */
    private String DID;

    /**
     * Set true once regFilter has registered the receiver.
     */
    boolean isRegFilter = false;

    private LinearLayout ll_wifi_list;

    private LinearLayout ll_wifi_btn;

    private Button btn_enter_soft_ap;

    private ImageView iv_wifi_reflash;

    private ListView lv_wifi_list;

    private WifiSetAdapter wifiSetAdapter;

    /**
     * True while pd is showing; each path that dismisses pd checks and clears this flag first.
     */
    private boolean progressShow = false;

    /**
     * Replaced as a whole on every RET_GET_AP_LIST reply; onItemClick indexes it by row position,
     * so it must hold what the adapter shows.
     */
    private List<APListVO> apList = new ArrayList<APListVO>();

    /**
     * Once-per-second poll started by addWifiConfig while the phone joins the chosen network.
     */
    private Timer timeOutNetwork;

    private InputMethodManager inputManager;

    /** 线程时间计数 */
    private Timer timerOutThread;

    /** 进入AP模式线程 */
    private Timer timerOutAPmode;

    /** 加载进度框 */
    private ProgressDialog pd;

    /**
     * Phone-side Wi-Fi helper used by addWifiConfig to reuse or create a network configuration.
     */
    private WifiAdmin wifiAdmin;

    /**
     * MAC of the device's wireless interface, taken from the netcfg reply and overwritten by a
     * broadcast reply; every Wi-Fi info request is keyed by it.
     */
    private String MAC;

    private AlertDialog dialog;

    /**
     * Blocks a second setWifiInfoAP send while one is pending; set there and cleared when mhandler
     * gets message 161.
     */
    private boolean isOkCount;

    /**
     * Code returned with the device's Wi-Fi info; empty until a reply arrives, and both set
     * methods and onItemClick refuse to go on while it is empty.
     */
    private String random;

    /**
     * Network the device is currently joined to; AP rows with the same ssid are marked selected.
     */
    private String SSID;

    /**
     * Last password accepted in the dialog, kept so searchWifiInfo can pass it to addWifiConfig
     * once the device confirms.
     */
    private String password;

    /**
     * Retries left when a broadcast query ends without a random code; the post-decrement retries
     * at 3, 2 and 1 and returns at 0, giving three retries.
     */
    private int getWifiTimeOut = 3;

    /**
     * 0 for a plain query from getWifiInfo, 1 after setWifiInfoAP; searchWifiInfo joins the phone
     * to the network only for 1.
     */
    private int wifiInfoType = 0;

    /**
     * Shared DiscoveryManager; each send sets handler, packet and timeout before start, since it
     * holds one packet at a time.
     */
    private DiscoveryManager wifiManager;

    private TextView tv_network_type;

    private TextView tv_network_mode;

    /**
     * apMode value that selects the broadcast path instead of DevicesManage calls.
     */
    private static final String NETWORK_MODE = "AP";

    /**
     * Null until RET_GET_NETWORK_INFO arrives, which is why comparisons call equals on the
     * constant.
     */
    private String apMode;

    private AlertDialog adialog;

    /**
     * Countdown started after a successful RET_SET_WIFI_INFO; disconnects the device and finishes
     * the screen.
     */
    private Timer timerOutStatusCheck;

    /**
     * Dispatches on the action string; the initial load is a chain in which each successful reply
     * sends the next request, and an error reply stops the chain.
     */
    @SuppressLint("ResourceAsColor") BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action)) {
                // 获取camera数量
                String channelCount = intent.getStringExtra("channel");
                // The channel count is only logged.
                MyLog.e(TAG + ":deviceInfo", "channelCount:" + channelCount);
            } else if ("com.welteren.gcd10000.RET_GET_NETWORK_INFO".equals(action)) {
                // A reply arrived, so the load timer must stop before it reaches zero and finishes
                // the activity.
                if (timerOutThread != null) {
                    timerOutThread.cancel();
                }
                String result = intent.getStringExtra("result");
                // On error the progress dialog closes and the chain stops here.
                if (!"ok".equals(result)) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                String networkType = intent.getStringExtra("netcardType");
                apMode = intent.getStringExtra("apMode");
                // Both wired card names map to one label; any other value is shown as received.
                if ("wired1".equals(networkType) || "wired2".equals(networkType)) {
                    networkType = getString(R.string.network_type_wire);
                }else if ("wifi".equals(networkType)) {
                    networkType = getString(R.string.network_type_wireless);
                }
                tv_network_type.setText(networkType);
                tv_network_mode.setText(apMode);
                ll_wifi_btn.setVisibility(View.GONE);
                if (NETWORK_MODE.equals(apMode)) {
                    ll_wifi_btn.setVisibility(View.GONE);
                }
                ll_wifi_list.setVisibility(View.VISIBLE);

                // Next step: the AP list, whose reply in turn requests netcfg.
                DevicesManage.getInstance().getAPList(DID);
            }else if ("com.welteren.gcd10000.RET_GET_NETCFG".equals(action)) {
                // Netcfg ends the initial load, so progress closes whether or not the result is
                // ok.
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                @SuppressWarnings("unchecked")
                List<NetworkVO> networkList = (ArrayList<NetworkVO>) intent.getSerializableExtra("network");
                // For each wireless entry the MAC is recorded and the device queried; in AP mode
                // the broadcast query is sent as well as the DevicesManage query.
                for (NetworkVO networkVO : networkList) {
                    if ("wireless".equals(networkVO.getType())) {
                        MAC = networkVO.getMac();
                        if (NETWORK_MODE.equals(apMode)) {
                            getWifiInfo();
                        }
                        DevicesManage.getInstance().getWifiInfo(DID, MAC);
                    }
                }
            } else if ("com.welteren.gcd10000.RET_GET_WIFI_INFO".equals(action)) {// 获取设备wifi的信息
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                // Rows matching the current SSID get flagged; flags stay set until the next AP
                // list reply replaces the list.
                random = intent.getStringExtra("random");// 随机码
                SSID = intent.getStringExtra("ssid");// 当前连接的wifi name
                for (APListVO apListVO : apList) {
                    if (SSID.equals(apListVO.getSsid())) {
                        apListVO.setSelected(true);
                    }
                }
                wifiSetAdapter.update(apList);
            } else if ("com.welteren.gcd10000.RET_SET_WIFI_INFO".equals(action)) {// 设置wifi信息的回调
                // On success a new progress dialog covers the status countdown, which ends by
                // finishing the screen.
                String result = intent.getStringExtra("result");
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                Toast.makeShort(mcontext, getString(R.string.wifi_set_info_success));
                progressShow = true;
                pd = Utils.loading(mcontext, getString(R.string.loading));
                statusCheckOperate();
            } else if ("com.welteren.gcd10000.RET_GET_AP_LIST".equals(action)) {// 返回ap列表
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                // Sorted by signal, largest first: the comparator compares rhs to lhs, so "-40"
                // comes before "-70"; each signal must parse as an int.
                apList = (ArrayList<APListVO>) intent.getSerializableExtra("apList");
                if (apList != null && !apList.isEmpty()) {
                    Collections.sort(apList, new Comparator<APListVO>() {
                        @Override public int compare(APListVO lhs, APListVO rhs) {
                            return Integer.compare(Integer.parseInt(rhs.getSignal()), Integer.parseInt(lhs.getSignal()));
                        }
                    });
                }
                wifiSetAdapter.update(apList);
                // Netcfg is requested after the list is in place so the Wi-Fi info reply marks
                // rows of this new list.
                DevicesManage.getInstance().getNetcfg(DID);
            } else if ("com.welteren.gcd10000.RET_ENTER_AP_MODE".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Toast.makeShort(mcontext, getString(R.string.enter_soft_ap_failed));
                    return;
                }
                Toast.makeShort(mcontext, getString(R.string.enter_soft_ap_success));
                // Uses the DID from the reply, which shadows the field, and returns it with result
                // code 1.
                String DID = intent.getStringExtra("DID");
                Intent intentResult = new Intent();
                intentResult.putExtra("DID", DID);
                getActivity().setResult(1, intentResult);
                getActivity().finish();
            }
        }
    };

    private boolean mIsShow = false;

    /**
     * Runs on the main thread; 0 and 1 come from the timers, while 161 and 162 come from the
     * broadcast exchange that getWifiInfo and setWifiInfoAP attach it to.
     */
    @SuppressLint("HandlerLeak") Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:// 网络加载超时
                Toast.makeShort(mcontext, getString(R.string.device_timeout));
                break;
            case 1: // 重新连接
                Toast.makeShort(mcontext, getString(R.string.reconnect_device));
                break;
            case 161:// 没有获取设备返回数据
                // Clearing the flag lets the user send again after a failed broadcast.
                isOkCount = false;
                if (ResponseChecker.isEmpty(random)) {
                    // Retry only while no random code was received; with getWifiTimeOut at 0 the
                    // handler returns without logging.
                    if (getWifiTimeOut-- == 0)
                        return;
                    getWifiInfo();
                }
                MyLog.e(TAG, "测试是否显示");
                break;
            case 162:// 获取wifi信息返回
                // Message 162 must carry the reply text in obj; an empty reply is ignored.
                String resultInfo = msg.obj.toString();
                if (ResponseChecker.isEmpty(resultInfo))
                    return;
                searchWifiInfo(resultInfo);
                break;
            }
        }
    };

    /** 网络判断超时计数 */
    private long timeout = 60;

    /**
     * Ticks connected to a network other than the device's before the status screen opens; with
     * the post-decrement, values 3, 2, 1 pass and 0 triggers on the fourth tick.
     */
    private int waitfor = 3;

    /**
     * Load countdown: the first tick (5 to 4) sends the request and the fifth (1 to 0) gives up
     * about four seconds in; reset to 5 when it fires.
     */
    private int longest = 5;
    
    /**
     * AP-mode countdown: tick one (t=0) requests AP mode, tick two (value 3) disconnects, tick
     * four (value 1) shows the reconnect toast, tick five (value 0) finishes.
     */
    private int longestClose = 5;
    
    /**
     * Status countdown from 8: the fourth tick (5 to 4, t=3s) disconnects and the eighth (1 to 0,
     * t=7s) finishes.
     */
    private int longestStatus = 8;

    /**
     * Binds the views of the inflated layout and hooks up the refresh icon and soft-AP button.
     */
    @Override protected void initView() {
        mcontext = getActivity();
        hideRightOperate();
        tv_page_title.setText(getString(R.string.set_network));
        lv_wifi_list = (ListView) getView().findViewById(R.id.lv_wifi_list);
        tv_network_type = (TextView) getView().findViewById(R.id.tv_network_type);
        tv_network_mode = (TextView) getView().findViewById(R.id.tv_network_mode);
        btn_enter_soft_ap = (Button) getView().findViewById(R.id.btn_enter_soft_ap);
        iv_wifi_reflash = (ImageView) getView().findViewById(R.id.iv_wifi_reflash);
        ll_wifi_list = (LinearLayout ) getView().findViewById(R.id.ll_wifi_list);
        ll_wifi_btn = (LinearLayout ) getView().findViewById(R.id.ll_wifi_btn);
        
        
        btn_enter_soft_ap.setOnClickListener(this);
        iv_wifi_reflash.setOnClickListener(this);
    }

    /**
     * The receiver is registered before any request is sent so no reply is missed, and DID is read
     * before the load timer, whose first tick runs at once on the timer thread.
     */
    @Override protected void setUpView() {
        regFilter();
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        DID = getArguments().getString("DID");
        wifiSetAdapter = new WifiSetAdapter(mcontext, apList);
        lv_wifi_list.setAdapter(wifiSetAdapter);
        lv_wifi_list.setOnItemClickListener(this);
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        timeOutLoadOperate();
        wifiAdmin = new WifiAdmin(mcontext);
        wifiManager = DiscoveryManager.getInstance();
    }

    /**
     * Fast double clicks are ignored. Refresh re-requests the AP list, which again chains netcfg
     * and Wi-Fi info, and in AP mode also sends the broadcast query.
     */
    @Override public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.btn_enter_soft_ap:
            enterSoftAP();
            break;
        case R.id.iv_wifi_reflash:
            progressShow = true;
            pd = Utils.loading(mcontext, getString(R.string.loading));
            DevicesManage.getInstance().getAPList(DID);
            if (NETWORK_MODE.equals(apMode)) {
                getWifiInfo();
            }
            break;
        }
    }

    /**
     * Asks for confirmation first; only the ok button starts the switch, and any click closes the
     * dialog.
     */
    private void enterSoftAP() {
        adialog = Utils.dialog(mcontext, getString(R.string.set_soft_ap), getString(R.string.enter_confirm_soft_ap), false, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (v.getId() == R.id.btn_ok) {
                    progressShow = true;
                    pd = Utils.loading(mcontext, getString(R.string.loading));
                    enterAPoperate();
                }
                adialog.dismiss();
            }
        });
    }
    
    /**
     * Drives the soft-AP switch on a one-second timer, whose steps are set out by the longestClose
     * countdown.
     */
    private void enterAPoperate() {
        
        timerOutAPmode = new Timer("close_ap_mode_operate");
        timerOutAPmode.schedule(new TimerTask() {
            @Override public void run() {
                if (longestClose-- == 5) {
                    DevicesManage.getInstance().enterAPMode(DID);
                }
                if (longestClose == 3) {
                    DevicesManage.getInstance().disconnectDevice(DID);
                }
                if (longestClose == 1) {
                    mhandler.sendEmptyMessage(1);
                }
                if (longestClose == 0) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    timerOutAPmode.cancel();
                    Intent intent = new Intent();
                    intent.putExtra("DID", DID);
                    getActivity().setResult(1, intent);
                    getActivity().finish();
                }
            }
        }, 0, 1 * 1000);
    }

    // 搜索wifi
    private void getWifiInfo() {
        try {
            wifiInfoType = 0;
            JSONObject json = new JSONObject();
            json.accumulate("mac", MAC);
            String jsonStr = json.toString();
            byte[] sendData = jsonStr.getBytes();
            BroadcastPacket wifiData = new BroadcastPacket(700, sendData, sendData.length);
            wifiManager.setHandler(mhandler);
            wifiManager.setPacket(wifiData);
            wifiManager.setTimeoutMs(10000L);
            wifiManager.start();
        } catch (Exception e) {
        }
    }

    /**
     * A reply whose result is not "ok" is ignored and broadcasting continues; an ok reply stops it
     * and updates MAC, SSID and random. A missing key throws JSONException, which is only printed.
     */
    private void searchWifiInfo(String resultInfo) {
        try {
            JSONObject jsonObject = new JSONObject(resultInfo);
            String result = jsonObject.getString("result");
            if (!result.equals("ok"))
                return;
            wifiManager.stop();
            MAC = jsonObject.getString("mac");
            SSID = jsonObject.getString("ssid");
            random = jsonObject.getString("random");// 随机码
            if (ResponseChecker.isEmpty(random))
                return;
            String toastText = getString(R.string.wifi_get_info_success);
            // Type 1 means the reply answers a setWifiInfoAP send, so the phone now joins the
            // network using the stored password.
            if (1 == wifiInfoType) {
                toastText = getString(R.string.wifi_set_info_success);
                addWifiConfig(SSID, password);
            }
            Log.i(TAG, "search-result:" + result);
            Toast.makeShort(mcontext, toastText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses an existing phone configuration for the SSID if there is one; otherwise it builds
     * one, where the encryption type stays 3 unless a scan result with the same SSID supplies it,
     * the last match winning.
     */
    private void addWifiConfig(String ssid, String pwd) {
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.wifi_connection));
        WifiConfiguration wifiConfig = wifiAdmin.isExsits(ssid);
        if (wifiConfig != null) {
            wifiAdmin.getWifiManager().enableNetwork(wifiConfig.networkId, true);
        } else {
            List<ScanResult> scanResults = wifiAdmin.getWifiList();
            int type = 3;
            for (ScanResult scanResult : scanResults) {
                if (ssid.equals(scanResult.SSID)) {
                    type = wifiAdmin.getEncryptionMethod(scanResult);
                }
            }
            WifiConfiguration wifiCfg = wifiAdmin.createWifiInfo(ssid, pwd, type);
            wifiAdmin.addNetwork(wifiCfg);
        }
        // Each tick: at zero it finishes with the DID; not connected and 50 or fewer seconds left
        // (from the 11th tick) also finishes; connected to a network Utils.isAPDevice rejects
        // counts down waitfor and then opens DeviceWifiStatusActivity.
        timeOutNetwork = new Timer("check_network_load_timer");
        timeOutNetwork.schedule(new TimerTask() {
            @Override public void run() {
                if (timeout-- == 0) {
                    timeOutNetwork.cancel();
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("DID", DID);
                    mcontext.setResult(1, intent);
                    mcontext.finish();
                    return;
                }
                if (!isWifiConnected(mcontext)) {
                    if (timeout <= 50) {
                        timeOutNetwork.cancel();
                        if (progressShow) {
                            progressShow = false;
                            pd.dismiss();
                        }
                        
                        Intent intent = new Intent();
                        intent.putExtra("DID", DID);
                        mcontext.setResult(1, intent);
                        mcontext.finish();
                    }
                    return;
                } else {
                    WifiInfo info = wifiAdmin.getWifiManager().getConnectionInfo();
                    if (info != null && (info == null || !Utils.isAPDevice(info.getSSID()))) {
                        if (waitfor-- <= 0) {
                            timeOutNetwork.cancel();
                            if (progressShow) {
                                progressShow = false;
                                pd.dismiss();
                            }
                            Intent intent = new Intent(mcontext, DeviceWifiStatusActivity.class);
                            intent.putExtra("DID", DID);
                            startActivityForResult(intent, 1);
                        }
                    }
                }
            }
        }, 0, 1 * 1000);
    }

    /** 判断wifi是否已经被连接 */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Inflates the layout without attaching it; the container adds it.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_wifi, container, false);
    }

    // 设置wifi信息
    private void setWifiInfoSTA(String ssid, String password) {
        if (ResponseChecker.isEmpty(random)) {
            Toast.makeShort(mcontext, getString(R.string.wifi_no_get_device));
            return;
        }
        if (!ResponseChecker.isEmpty(password) && password.length() < 8) {
            Toast.makeShort(mcontext, getString(R.string.pwd_null));
            return;
        }
        pd = Utils.loading(mcontext, getString(R.string.loading));
        progressShow = true;
        String pwds = random + ":" + password;
        byte[] b = pwds.getBytes();
        String passwordGEncode = Base64.encodeToString(b, Base64.DEFAULT);
        JSONObject json = new JSONObject();
        try {
            json.accumulate("mac", MAC);
            json.accumulate("random", random);
            json.accumulate("ssid", ssid);
            json.accumulate("password", passwordGEncode);
        } catch (Exception e) {
        }
        DevicesManage.getInstance().setWifiInfo(DID, MAC, ssid, random, passwordGEncode);
    }

    // 设置wifi信息
    private void setWifiInfoAP(String ssid, String password) {
        if (ResponseChecker.isEmpty(random)) {
            Toast.makeShort(mcontext, getString(R.string.wifi_no_get_device));// 无法获取设备信息，请重新形成操作
            return;
        }

        if (ResponseChecker.isEmpty(password)) {
            Toast.makeShort(mcontext, getString(R.string.pwd_null));
            return;
        }
        if (isOkCount) {
            Toast.makeShort(mcontext, getString(R.string.loading_wait));// 正在加载
            return;
        }
        isOkCount = true;
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        wifiInfoType = 1;
        String pwds = random + ":" + password;
        byte[] b = pwds.getBytes();
        String passwordGEncode = Base64.encodeToString(b, Base64.DEFAULT);
        JSONObject json = new JSONObject();
        try {
            json.accumulate("mac", MAC);
            json.accumulate("random", random);
            json.accumulate("ssid", ssid);
            json.accumulate("password", passwordGEncode);
        } catch (Exception e) {
        }
        wifiManager.setHandler(mhandler);
        BroadcastPacket wifiData = new BroadcastPacket(701, json.toString().getBytes(), json.toString().getBytes().length);
        wifiManager.setPacket(wifiData);
        wifiManager.setTimeoutMs(10000L);
        wifiManager.start();
    }

    /**
     * Opens the password dialog for the chosen SSID, prefilled from the local Wi-Fi table when a
     * password is stored.
     */
    private void viewDialog(final String ssid) {
        dialog = new AlertDialog.Builder(mcontext).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        EditText et = new EditText(mcontext);
        dialog.setView(et);
        dialog.show();
        View wifiDialogView = View.inflate(mcontext, R.layout.dialog_set_wifi_layout, null);
        TextView tv_wifi_name = (TextView) wifiDialogView.findViewById(R.id.tv_wifi_name);
        tv_wifi_name.setText(ssid);
        final EditText et_wifi_pwd = (EditText) wifiDialogView.findViewById(R.id.et_wifi_pwd);
        et_wifi_pwd.setTypeface(Typeface.DEFAULT);
        WiFiVO wiFiVO = new WiFiVO(ssid);
        WiFiVO savedWifi = DBManager.findWifi(mcontext, wiFiVO);
        if (savedWifi != null) {
            String wifiPwd = savedWifi.getPwd();
            et_wifi_pwd.setText(wifiPwd);
        }

        final ImageView ivPwdShowHide = (ImageView) wifiDialogView.findViewById(R.id.iv_pwd_show_hide);
        ivPwdShowHide.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Switches between visible and hidden password input, then puts the cursor back at
                // the end, since changing the input type can move it.
                if (!mIsShow) {
                    ivPwdShowHide.setSelected(true);
                    et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivPwdShowHide.setSelected(false);
                    et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                Editable etable = et_wifi_pwd.getText();
                Selection.setSelection(etable, etable.length());
                mIsShow = !mIsShow;
            }
        });

        Button btn_ok = (Button) wifiDialogView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // A password is accepted only if non-empty, at least 8 characters, and free of
                // apostrophes.
                password = et_wifi_pwd.getText().toString();
                if (ResponseChecker.isEmpty(password)) {
                    Toast.makeShort(mcontext, getString(R.string.device_pwd_valid));
                    return;
                }
                if (password.length() < 8) {
                    Toast.makeShort(mcontext, getString(R.string.wifi_pwd_length));
                    return;
                }
                if (password.contains("'")) {
                    Toast.makeShort(mcontext, getString(R.string.wifi_format_error));
                    return;
                }
                WiFiVO wiFiVO = new WiFiVO(ssid);
                WiFiVO savedWifi = DBManager.findWifi(mcontext, wiFiVO);
                if (savedWifi != null) {
                    String wifiPwd = savedWifi.getPwd();
                    // The stored row is rewritten only when its password is empty or differs.
                    if (ResponseChecker.isEmpty(wifiPwd) || !wifiPwd.equals(password)) {
                        DBManager.updateWifi(mcontext, new WiFiVO(ssid, password));
                    }
                } else {
                    DBManager.addWifi(mcontext, new WiFiVO(ssid, password));
                }
                // apMode decides the channel: broadcast packet in AP mode, DevicesManage
                // otherwise.
                if (NETWORK_MODE.equals(apMode)) {
                    setWifiInfoAP(ssid, password);
                } else {
                    // 如果是旁路模式，则打开wifi设置参数
                    setWifiInfoSTA(ssid, password);
                }
            }
        });
        Button btn_cancel = (Button) wifiDialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(wifiDialogView);
        // Shows the soft keyboard for the password field 200 ms after the dialog opens, then stops
        // the timer.
        final Timer mTimer = new Timer("dialog_delay_load_set");
        mTimer.schedule(new TimerTask() {
            @Override public void run() {
                inputManager.showSoftInput(et_wifi_pwd, InputMethodManager.SHOW_IMPLICIT);
                mTimer.cancel();
            }
        }, 200);
    }

    /**
     * Subscribes to the seven reply actions the receiver handles. From API 33 it passes
     * RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered.
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
        intentFilter.addAction("com.welteren.gcd10000.RET_GET_WIFI_INFO");
        intentFilter.addAction("com.welteren.gcd10000.RET_SET_WIFI_INFO");
        intentFilter.addAction("com.welteren.gcd10000.RET_GET_AP_LIST");
        intentFilter.addAction("com.welteren.gcd10000.RET_GET_NETCFG");
        intentFilter.addAction("com.welteren.gcd10000.RET_GET_NETWORK_INFO");
        intentFilter.addAction("com.welteren.gcd10000.RET_ENTER_AP_MODE");
        if (Build.VERSION.SDK_INT >= 33) {
            mcontext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mcontext.registerReceiver(receiver, intentFilter);
        }
    }
    
    /**
     * Runs after the device confirms new Wi-Fi settings, with steps timed by longestStatus.
     */
    private void statusCheckOperate() {
        timerOutStatusCheck = new Timer("close_ap_mode_operate");
        timerOutStatusCheck.schedule(new TimerTask() {
            @Override public void run() {
                if (longestStatus-- == 5) {
                    DevicesManage.getInstance().disconnectDevice(DID);
                }
                if (longestStatus == 0) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    timerOutStatusCheck.cancel();
                    Intent intent = new Intent();
                    intent.putExtra("DID", DID);
                    getActivity().setResult(1, intent);
                    getActivity().finish();
                }
            }
        }, 0, 1 * 1000);
    }

    /**
     * Sends the netcard info request on its first tick; if RET_GET_NETWORK_INFO does not cancel it
     * in time, it posts the timeout toast and finishes the activity.
     */
    private void timeOutLoadOperate() {
        timerOutThread = new Timer("time_out_load_operate");
        timerOutThread.schedule(new TimerTask() {
            @Override public void run() {
                if (longest-- == 5) {
                    DevicesManage.getInstance().getNetcardInfo(DID);
                }
                if (longest == 0) {
                    longest = 5;
                    timerOutThread.cancel();
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    mhandler.sendMessage(msg);
                    getActivity().finish();
                }
            }
        }, 0, 1 * 1000);
    }

    /**
     * The device's current network cannot be picked again, and a missing random code blocks the
     * dialog; the SSID is read from the row's tv_ssid view.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        APListVO apListVO = apList.get(position);
        if (apListVO.isSelected()) {
            Toast.makeLong(mcontext, getString(R.string.wifi_cut_info));// 如果要切换网络，点击刷新按钮，搜索设备AP列表重新设置
            return;
        }
        if (ResponseChecker.isEmpty(random)) {
            Toast.makeShort(mcontext, getString(R.string.wifi_no_get_device));// 无法获取设备信息，请更新列表
            return;
        }
        TextView tv_ssid = (TextView) view.findViewById(R.id.tv_ssid);
        String ssid = tv_ssid.getText().toString();
        viewDialog(ssid);
    }

    /**
     * Cancels all four timers so none calls getActivity or finish after destruction, and
     * unregisters the receiver registered in setUpView.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (timerOutThread != null) {
            timerOutThread.cancel();
        }
        if (timerOutAPmode != null) {
            timerOutAPmode.cancel();
        }
        if (timerOutStatusCheck != null) {
            timerOutStatusCheck.cancel();
        }
        if (timeOutNetwork != null) {
            timeOutNetwork.cancel();
        }
        mcontext.unregisterReceiver(receiver);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override public void onStop() {
        super.onStop();
    }

}
