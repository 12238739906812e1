/*
 * Shows the phone's stored cameras and doorbells, finds new ones on the current Wi-Fi subnet, and
 * keeps each device's state current. A refresh reloads the database into the shared FList and
 * starts a broadcast search; its results come back as messages to mHandler. There, unknown DIDs
 * are collected for the discovery banner, or one is added at once on an AP network. Broadcasts
 * from DevicesManage drive a chain per device: online state starts verification, a good password
 * starts info, capability and time queries, and the info reply starts the P2P config request whose
 * reply sets push fields.
 */
package com.solvitix.iphome.fragment.local;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.http.callback.ResultCallback;
import app.common.util.text.check.ResponseChecker;

import com.app.jagles.sdk.http.DeviceController;
import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceAddActivity;
import com.solvitix.iphome.activity.DeviceAddTypeActivity;
import com.solvitix.iphome.activity.DeviceListDIDActivity;
import com.solvitix.iphome.activity.MainActivity;
import com.solvitix.iphome.adapter.DeviceDoorbellAdapter;
import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.SettingPageUtils;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyListView;
import com.welteren.core.utils.HttpOperate;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.shake.ShakeManager;
import com.velleno.pushcore.PushConstants;
import com.velleno.pushcore.PushManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header buttons and the discovery banner. Changes to the
 * empty view, the banner and the list are mostly posted to mHandler rather than made directly.
 */
public class HomeLocalFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = HomeLocalFragment.class.getSimpleName();

    private MainActivity activity;
    /**
     * Time in ms of the last manual refresh. The refresh button and pull-to-refresh share it, so
     * either one blocks the other for 3000 ms. It starts at 0, so the first attempt always passes.
     */
    private long timeLastOperate;
    /**
     * Assigned inside allowMulticast, not in initView; setUpView and refresh both read it, so
     * allowMulticast has to run before them.
     */
    private WifiManager wifiManager;
    /**
     * Current Wi-Fi name, read in setUpView and again on each refresh; it is matched with
     * Utils.isAPDevice and with contains(did) to set AP mode.
     */
    private String ssid;
    private DeviceDoorbellAdapter deviceAdapter;

    private static final int REFLASH_START = 3;    //刷新开始

    /**
     * Created once and acquired in allowMulticast so the search can receive broadcast replies;
     * onDestroy releases it only if it is still held.
     */
    WifiManager.MulticastLock multicastLock;
    /**
     * Subnet broadcast address built by allowMulticast and used as the target of every search; it
     * is null if the address could not be built.
     */
    InetAddress host;


    /**
     * Process-wide device list singleton. initView clears it and refresh refills it from the
     * database.
     */
    private FList flist;


    /**
     * Message codes for mHandler. The switch also handles codes 17, 18 and 1000, which are not
     * named here.
     */
    private static final int RADARDING_START = 1;
    private static final int TIMEOUT_SHOWDIALOG = 2;


    /**
     * Status-poll timer created by initTimerStatus; onDestroy cancels it and sets it back to null.
     */
    private Timer m_timer_now;
    private MyListView lv_device_info;

    private TextView tv_list_explain;
    private LinearLayout ll_discover_device, ll_nothing;
    private TextView tv_discover_device;
    private AlertDialog dialogAdd;
    AlertDialog alertDialog;

    private static final int NOTHING_HIDE = 10100;//隐藏为设备列表
    private static final int NOTHING_SHOW = 10101;//提示为设备列表
    private static final int NOTHING_CONTROL = 10102;//控制为设备列表
    private static final int DISCOVER_DEVICE_SHOW = 10103;//发现设备
    private static final int DISCOVER_DEVICE_HIDE = 10104;//隐藏发现设备

    /**
     * Set when onActivityResult has already redrawn the list, so the next onResume skips its own
     * reload once and clears the flag.
     */
    private boolean isReflash = false;
    /**
     * True while a user- or resume-started refresh is searching, so found devices are collected
     * into deviceMap. When false, a device found on an AP network is added directly. The
     * end-of-search message resets it to false.
     */
    private boolean isListRefresh = false;
    /**
     * Maps DID to DeviceVO for devices the search saw that are not yet in FList. Its size feeds
     * the banner text and its values are passed to DeviceListDIDActivity.
     */
    private Map<String, DeviceVO> deviceMap = new HashMap<>();

    boolean isFirstRefresh = true;
    /**
     * DIDs whose clock was already queried after a successful login, so each device's time is
     * requested at most once while this fragment lives.
     */
    Set<String> deviceTimeSet = new HashSet<>();

    /**
     * Single place where search results, view visibility and adapter redraws are handled. The
     * search, refresh and wifikitStatus post here instead of touching views themselves.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RADARDING_START:
                    // Results are sent back to this handler. Each search lasts 3000 ms and targets
                    // the broadcast address from allowMulticast, so host has to be set by
                    // setUpView before this runs.
                    ShakeManager.getInstance().setHandler(mHandler);
                    ShakeManager.getInstance().setSearchTime(3000);
                    ShakeManager.getInstance().setAddress(host.getHostAddress());
                    ShakeManager.getInstance().shaking();
                    break;
                case TIMEOUT_SHOWDIALOG:
                    lv_device_info.onRefreshComplete();
                    break;
                case REFLASH_START://刷新
                    // Reloads the stored list first, then empties deviceMap and queues a new
                    // search. Posting RADARDING_START as a message makes the search start only
                    // after this case returns.
                    refresh();
                    deviceMap.clear();
                    mHandler.sendEmptyMessage(RADARDING_START);
                    // The pull-to-refresh indicator is closed at once while the search keeps
                    // running; the end-of-search case closes it again.
                    lv_device_info.onRefreshComplete();
                    break;
                case 18: {//搜索到设备
                    // msg.obj is read as a JSON string with ip and DID keys. A parse error or a
                    // missing key drops this result in the catch below.
                    String data = msg.obj.toString();
                    if (!ResponseChecker.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String ip = jsonObject.getString("ip");
                            String did = jsonObject.getString("DID");

                            // Only two DID layouts are accepted: 19 characters dashed as 6-6-5
                            // segments, like AAAAAA-123456-BBBBB, or the same 17 characters
                            // without dashes.
                            if (!ResponseChecker.isEmpty(did) && (did.length() == 19 || did.length() == 17)) {
                                String otherFormDid;
                                String didPrefix;
                                String dashedMiddle;
                                String didSuffix;
                                // otherFormDid holds the opposite layout so FList and deviceMap
                                // can be matched in either form. For a dashed DID it is the dashes
                                // removed, so AAAAAA-123456-BBBBB becomes AAAAAA123456BBBBB.
                                otherFormDid = did.replace("-", "");

                                // For a 17-character DID the dashes are inserted instead:
                                // AAAAAA123456BBBBB splits into AAAAAA, -123456- and BBBBB, giving
                                // AAAAAA-123456-BBBBB.
                                if (!did.contains("-")) {
                                    didPrefix = did.substring(0, 6);
                                    dashedMiddle = "-" + did.substring(6, 12) + "-";
                                    didSuffix = did.substring(did.length() - 5, did.length());
                                    otherFormDid = didPrefix.concat(dashedMiddle).concat(didSuffix);
                                }

                                // A device already in the list, in either form, is not offered
                                // again and is taken out of the pending discovery map.
                                if (FList.getInstance().isLocalDevice(did) || FList.getInstance().isLocalDevice(otherFormDid)) {
                                    if (deviceMap.containsKey(did) || deviceMap.containsKey(otherFormDid)) {
                                        deviceMap.remove(did);
                                    }
                                } else {
                                    String shortDid;
                                    // shortDid is the six-character middle segment: positions 7 to
                                    // 13 in the dashed form, 6 to 12 otherwise. Both forms of the
                                    // example give 123456.
                                    if (did.contains("-")) {
                                        shortDid = did.substring(7, 13);
                                    } else {
                                        shortDid = did.substring(6, 12);
                                    }
                                    // A new entry gets user admin, an empty password and the IP
                                    // from the reply.
                                    DeviceVO deviceVO = new DeviceVO("-1", did, shortDid, "admin", "", ip);

                                    // Outside a list refresh, a found device is added only when
                                    // the phone is on an AP device network. It is then stored,
                                    // shown, the empty view is rechecked and the search is
                                    // stopped.
                                    if (!isListRefresh) {
                                        if (Utils.isAPDevice(ssid)) {//如果WiFi开启并且是AP设备列表则自动添加
                                            deviceMap.clear();
                                            DBManager.addDevice(activity, deviceVO);
                                            flist.insert(deviceVO);
                                            deviceAdapter.update();
                                            showNothing();
                                            lv_device_info.onRefreshComplete();
                                            ShakeManager.getInstance().stopShaking();
                                        }
                                    } else {
                                        // During a list refresh, repeat replies are kept out by
                                        // DID, so one device counts once in the banner.
                                        if (!deviceMap.containsKey(did))
                                            deviceMap.put(did, deviceVO);
                                    }

                                    Log.i(TAG, "search-result:" + "ip=" + ip + ",DID=" + did);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // At the end of a search the banner shows how many new DIDs were collected, or
                // hides if there are none. isListRefresh is cleared, so a later search started
                // without a list refresh takes the auto-add path.
                case 17://扫描结束
                    if (!deviceMap.isEmpty()) {
                        mHandler.sendEmptyMessage(DISCOVER_DEVICE_SHOW);
                    } else {
                        mHandler.sendEmptyMessage(DISCOVER_DEVICE_HIDE);
                    }

                    isListRefresh = false;
                    if (lv_device_info != null)
                        lv_device_info.onRefreshComplete();
                    MyLog.e(TAG, "测试是否显示");
                    break;
                case NOTHING_HIDE:
                    if (ll_nothing != null) {
                        ll_nothing.setVisibility(View.GONE);
                    }
                    break;
                case NOTHING_SHOW:
                    if (ll_nothing != null) {
                        ll_nothing.setVisibility(View.VISIBLE);
                    }
                    break;
                // Picks the empty view from FList's size when the message is handled, not when it
                // was sent.
                case NOTHING_CONTROL:
                    if (flist.size() > 0) {
                        if (ll_nothing != null) {
                            ll_nothing.setVisibility(View.GONE);
                        }
                    } else {
                        if (ll_nothing != null) {
                            ll_nothing.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case DISCOVER_DEVICE_SHOW:
                    if (ll_discover_device != null) {
                        ll_discover_device.setVisibility(View.VISIBLE);
                        // The banner string is formatted with the current deviceMap count; for
                        // example, two collected devices pass "2".
                        tv_discover_device.setText(activity.getString(R.string.discover_device, String.valueOf(deviceMap.size())));
                    }
                    break;
                case DISCOVER_DEVICE_HIDE:
                    if (ll_discover_device != null) {
                        ll_discover_device.setVisibility(View.GONE);
                    }
                    break;
                case 1000: {//刷新设备在线状态
                    if (deviceAdapter != null) {
                        deviceAdapter.update();
                    }
                    break;
                }
            }
            return false;
        }
    });


    private InetAddress allowMulticast() {
        WifiManager wifi;
        // Also assigns the wifiManager field, which setUpView and refresh rely on.
        wifiManager = wifi = (WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (multicastLock == null) {
            multicastLock = wifi.createMulticastLock("multicast.test");
        }
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        // DhcpInfo keeps the first octet in the lowest byte, so shifting by k*8 and masking with
        // 0xFF yields the four octets in address order.
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        // The lock is acquired before the address is built, so it stays held even when null is
        // returned.
        multicastLock.acquire();
        try {
            return InetAddress.getByAddress(quads);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void initView() {
        // FList is a singleton, so clearing it here empties the list for all its users until
        // refresh reloads it from the database.
        flist = FList.getInstance();
        flist.clear();
        activity = (MainActivity) getActivity();
        modifyLeftReflush(R.drawable.tab_refresh_press);
        left_operate_refresh.setVisibility(View.VISIBLE);
        hideLeftOperate();
        tv_page_title.setText(getString(R.string.local_device));
        right_operate.setOnClickListener(this);
        modifyRightImage(R.drawable.tab_add_press);
        right_cut_operate.setOnClickListener(this);
        left_operate_refresh.setOnClickListener(this);
        left_operate.setOnClickListener(this);
        // requestPower and SubHandler both read session, so it has to be set here before either of
        // them runs.
        session = PreferenceManager.getDefaultSharedPreferences(activity);

        // When the stored object_logo value is CAY, the exit button is hidden.
        String objectName = SessionManager.getInstance().getStringValue(getActivity(), "object_logo");
        if (!ResponseChecker.isEmpty(objectName)) {
            if ("CAY".equals(objectName)) {
                left_operate.setVisibility(View.GONE);
            }
        }

        // Views are found through getView, so initView has to run after onCreateView has inflated
        // fragment_home.
        lv_device_info = (MyListView) getView().findViewById(R.id.lv_device_info);
        tv_list_explain = (TextView) getView().findViewById(R.id.tv_list_explain);
        ll_discover_device = (LinearLayout) getView().findViewById(R.id.ll_discover_device);
        tv_discover_device = (TextView) getView().findViewById(R.id.tv_discover_device);
        tv_list_explain.setText(getString(R.string.connection_wifi_add_device));
        ll_discover_device.setOnClickListener(this);
        ll_nothing = (LinearLayout) getView().findViewById(R.id.ll_nothing_device);
        ll_nothing.setVisibility(View.GONE);
    }

    @Override
    protected void setUpView() {
        // Order matters: the receiver is registered first, then allowMulticast sets host and
        // wifiManager, which the SSID read at the end and every later refresh need.
        regFilter();
        host = allowMulticast();
        lv_device_info.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The background task only applies the 3000 ms throttle and calls initTask.
                // initTask posts to mHandler, so the reload itself still runs on the handler's
                // thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            if (System.currentTimeMillis() - timeLastOperate >= 3000) {
                                initTask(getString(R.string.getting_update_later));
                                timeLastOperate = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Runs whether a refresh was started, skipped by the throttle or cut short
                        // by a swallowed exception, so the indicator is always closed.
                        lv_device_info.onRefreshComplete();
                    }
                }.execute();
            }
        });

        deviceAdapter = new DeviceDoorbellAdapter(activity, this);
        lv_device_info.setAdapter(deviceAdapter);

        // Read after allowMulticast has set wifiManager.
        ssid = wifiManager.getConnectionInfo().getSSID();
    }

    /**
     * Asks for confirmation, then removes the device from everywhere it is kept: its connection,
     * its push subscription, stored pushes, the database row and the FList entry at position. Any
     * button closes the dialog, but only btn_ok deletes.
     */
    public void deleteDevice(final DeviceVO device, final int position) {
        alertDialog = Utils.dialog(activity, activity.getString(R.string.alert_info),
                getString(R.string.delete_device_ok), false, new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        if (Utils.isFastDoubleClick())
                            return;
                        if (v.getId() == R.id.btn_ok) {
                            DevicesManage.getInstance().disconnectDevice(device.getDid());
                            // A DeviceVO holding only the DID is the key passed to the database
                            // delete below.
                            DeviceVO deviceVO = new DeviceVO("-1", device.getDid());
                            // A subscribed device is unsubscribed by clearing its flag before
                            // calling subcribe; passing true skips the loading dialog.
                            if (device.getSubcribe() != null && device.getSubcribe()) {
                                // 取消订阅消息
                                device.setSubcribe(false);
                                subcribe(device, true);
                            }
                            // 删除该设备的推送信息
                            List<PushVO> pushes = new ArrayList<>();
                            // removePush takes a list; here it gets one PushVO with only the DID
                            // set.
                            PushVO pushVO = new PushVO();
                            pushVO.setDid(device.getDid());
                            pushes.add(pushVO);
                            DBManager.removePush(activity, pushes);
                            DBManager.deleteDevices(activity, deviceVO);
                            // position has to match the row the user picked. The adapter is then
                            // redrawn and the empty view rechecked.
                            FList.getInstance().delete(device, position);
                            deviceAdapter.update();
                            showNothing();
                        }
                        alertDialog.dismiss();
                    }
                });
    }

    /**
     * 根据设置列信息判断是否显示还是隐藏
     */
    private void showNothing() {
        mHandler.sendEmptyMessage(NOTHING_CONTROL);
    }


    /**
     * 初始化任务
     */
    public void initTask(String content) {
        // Setting isListRefresh before posting REFLASH_START makes the coming search collect
        // devices into deviceMap rather than auto-adding them.
        isListRefresh = true;
        mHandler.sendEmptyMessage(REFLASH_START);
    }

    /**
     * 定时检查设备状态
     */
    private void initTimerStatus() {
        // Polls the status of every listed device on the timer's own thread. The first run is
        // after 20000 ms, then every 30000 ms, with a 10 ms pause between devices. An exception
        // for one device is ignored and the loop goes on.
        m_timer_now = new Timer("refresh_device_status_check_local");
        m_timer_now.schedule(new TimerTask() {
            @Override
            public void run() {
                List<DeviceVO> list = flist.list();
                if (!list.isEmpty()) {
                    for (DeviceVO deviceVO : list) {
                        try {
                            Thread.sleep(10);
                            DevicesManage.getInstance().checkStatus(deviceVO.getDid());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, 20000, 30000);
    }

    private void initDeviceMenu() {
        // Without camera permission the rationale dialog is shown instead. Otherwise the add
        // screen opens with request code 200, which onActivityResult treats as a reload trigger.
        if(Utils.lacksPermission(activity, Manifest.permission.CAMERA)){
            showRequestCameraPermission(g_camera_permission_id);
        }else{
            Intent intent = new Intent(activity, DeviceAddTypeActivity.class);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home,
                container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are tested in order. A return from the add screen (request 200) or result 302
        // or 1 reloads and searches. Otherwise request 3 or a null Intent only redraws and sets
        // isReflash, so the next onResume does not reload again. Otherwise result 200 with a
        // content extra opens DeviceAddActivity with that value as DID.
        if (requestCode == 200 || resultCode == 302 || resultCode == 1) {
            if (mHandler != null) {
                isListRefresh = true;
            }
            mHandler.sendEmptyMessage(REFLASH_START);
        } else if (requestCode == 3 || data == null) {
            refreshView();
            isReflash = true;
        } else if (200 == resultCode && data != null && data.getStringExtra("content") != null) {
            // The incoming Intent is reused, so it keeps its extras and gains DID.
            data.setClass(activity, DeviceAddActivity.class);
            data.putExtra("DID", data.getStringExtra("content"));
            startActivity(data);
        }
    }

    /**
     * 刷新设备列表
     */
    public void refreshView() {
        // Redraws from FList without reading the database. This path only ever hides the empty
        // view; it never shows it.
        if (deviceAdapter != null)
            deviceAdapter.update();
        if ((ll_nothing != null) && (flist.size() > 0)) {
            mHandler.sendEmptyMessage(NOTHING_HIDE);//防止包含的设备一直不显示
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Repeated taps are filtered before any action runs.
        if (Utils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.right_operate://添加操作
                initDeviceMenu();
                break;
            case R.id.left_operate: //退出
                // Exit clears the activity's data and finishes it.
                activity.clearData();
                getActivity().finish();
                break;
            case R.id.left_operate_refresh: //刷新
                // Uses the same 3000 ms window as pull-to-refresh. Unlike that path, it only
                // reloads the list and starts no search.
                if (System.currentTimeMillis() - timeLastOperate >= 3000) {
                    refresh();
                    timeLastOperate = System.currentTimeMillis();
                }
                break;
            case R.id.right_cut_operate: { //切换
                break;
            }
            case R.id.ll_discover_device: { //发现设备
                Intent intent = new Intent(activity, DeviceListDIDActivity.class);
                // A new ArrayList of the map's values is put in the Intent.
                intent.putExtra("deviceList", new ArrayList<>(deviceMap.values()));
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * 刷新设备列表
     */

    public void refresh() {
        // Rebuilds FList from the database. It warns when there is no network, works out AP mode
        // from the SSID, resets each stored device to a loading state and then asks FList to
        // update online states.
        boolean netConn = false;
        int netInfo = -1;
        try {
            // A -1 from getAPNType, or an exception that leaves it at -1, means no network. A
            // toast warns, but the reload still goes on.
            netInfo = HttpOperate.getAPNType(activity);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (netInfo != -1) {
            netConn = true;
        } else {
            netConn = false;
        }

        if (!netConn && netInfo == -1) {
            Toast.makeShort(activity, getString(R.string.server_data_exception));
        }
        boolean isAPDevice = false;
        // AP mode applies only when Wi-Fi is on and the SSID is recognised by Utils.isAPDevice.
        // The ssid field is also updated as a side effect.
        if (wifiManager.isWifiEnabled()) {
            ssid = wifiManager.getConnectionInfo().getSSID();
            if (Utils.isAPDevice(ssid)) {
                isAPDevice = true;
            }
        }
        // All stored devices are loaded using the same "-1" first argument that is used when found
        // devices are created.
        List<DeviceVO> vos = DBManager.findDevices(activity, new DeviceVO("-1", null));

        // Hide is queued first; for an empty list NOTHING_SHOW is queued after it, so the view
        // ends up visible.
        if (ll_nothing != null) {
            mHandler.sendEmptyMessage(NOTHING_HIDE);
        }

        // With nothing stored, the method returns before any online check or updateOnlineState
        // call.
        if (vos.isEmpty()) {
            if (ll_nothing != null) {
                mHandler.sendEmptyMessage(NOTHING_SHOW);
                flist.clear();
                deviceAdapter.update();
            }
            return;
        }
        for (DeviceVO deviceVO : vos) {
            // wifikit devices get an extra online check that reports back later through
            // wifikitStatus.
            if (deviceVO.getDataType() != null && "wifikit".equals(deviceVO.getDataType())) {
                wifikitStatus(deviceVO);
            }
            // Each device starts as ONLINING with password state LOAD and the too-many flag
            // cleared. The receiver then replaces these values as replies arrive.
            deviceVO.setIsOnline(Constants.DeviceState.ONLINING);
            deviceVO.setIsAP(isAPDevice);
            deviceVO.setTooMany(false);
            deviceVO.setValidPwd(Constants.DevicePwd.LOAD);
            flist.put(deviceVO);
        }
        showNothing();
        deviceAdapter.update();
        flist.updateOnlineState();
    }


    /**
     * Puts each given device into FList and replaces a null password with an empty string; an
     * empty map changes nothing.
     */
    public void addLocalhostDevice(Map<String, DeviceVO> deviceVOS) {
        if (!deviceVOS.isEmpty()) {
            for (Map.Entry<String, DeviceVO> entry : deviceVOS.entrySet()) {
                DeviceVO device = entry.getValue();
                if (device.getPassword() == null)
                    device.setPassword("");
                flist.put(device);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes setUpView: unregisters the receiver if it is registered, stops the status timer,
        // releases the multicast lock if held and stops any running search.
        super.onDestroy();
        if (isRegFilter) {
            isRegFilter = false;
            getActivity().unregisterReceiver(receiverCallback);
        }
        if (m_timer_now != null) {
            m_timer_now.cancel();
            m_timer_now = null;
        }
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        ShakeManager.getInstance().stopShaking();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // The receiver stays registered only while the fragment is visible. isRegFilter prevents
        // unregistering twice or registering twice here.
        if (hidden) {
            if (isRegFilter) {
                isRegFilter = false;
                getActivity().unregisterReceiver(receiverCallback);
            }
        } else {
            if (!isRegFilter) {
                isRegFilter = true;
                regFilter();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 注册广播
     */
    boolean isRegFilter = false;

    /**
     * Sets isRegFilter itself, then registers receiverCallback for device-manager replies and the
     * connection result.
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welteren.gcd10000.TOO_MANY_CLIENT");
        intentFilter.addAction("com.welteren.gcd10000.TOO_MANY_CLIENT");
        intentFilter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");
        intentFilter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
        intentFilter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
        intentFilter.addAction("com.welteren.gcd10000.RET_AUTH");
        intentFilter.addAction("com.welteren.gcd10000.RET_SNAPSHOT");
        intentFilter.addAction("com.welteren.gcd10000.RET_GET_DEVICETIME");
        intentFilter.addAction("com.welteren.gcd10000.RET_SET_DEVICETIME");
        intentFilter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        intentFilter.addAction("ja_result_connect");//设备连接结果通知

        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiverCallback, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiverCallback, intentFilter);
        }
    }

    /**
     * 广播接收器
     */
    public BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every per-device branch except the config one first checks that the DID belongs to
            // the local list, so replies for other devices are ignored. Nothing is handled until
            // flist exists.
            Log.d(TAG, "get action = " + intent.getAction());
            if(flist==null) {
                return;
            }
            // The device is marked as having too many clients and is then disconnected.
            if (intent.getAction().equals("com.welteren.gcd10000.TOO_MANY_CLIENT")) {
                String did = intent.getStringExtra("DID");
                if (!flist.isLocalDevice(did))
                    return;
                flist.setTooMany(did, true);
                deviceAdapter.update();
                DevicesManage.getInstance().disconnectDevice(did);
            } else if (intent.getAction().equals("com.welteren.gcd10000.RET_AUTH")) {
                String did = intent.getStringExtra("DID");
                if (!flist.isLocalDevice(did))
                    return;
                String result = intent.getStringExtra("result");
                // Any result other than ok, null included, marks the password invalid.
                if (!"ok".equals(result)) {
                    flist.setValidPwd(did, Constants.DevicePwd.FALSE);
                } else {
                    flist.setValidPwd(did, Constants.DevicePwd.TURE);
                    // Channel types N and D skip the clock check. All others query the device time
                    // once per DID, and then every logged-in device is asked for its info and
                    // capabilities.
                    if (Utils.isChannelType(did, "N") || Utils.isChannelType(did, "D")) {
                    } else {
                        if (!deviceTimeSet.contains(did)) {
                            deviceTimeSet.add(did);
                            DevicesManage.getInstance().getDeviceSysTime(did);
                        }
                    }
                    DevicesManage.getInstance().getDeviceInfo(did);
                    DevicesManage.getInstance().getDeviceCap(did);
                }
                deviceAdapter.update();
            } else if (intent.getAction().equals("com.welteren.gcd10000.GET_DEVICES_STATE")) {
                String did = intent.getStringExtra("DID");
                // status is 0 when the extra is missing.
                int status = intent.getIntExtra("status", 0);
                Log.i(TAG, did + " status = " + status);
                if (!flist.isLocalDevice(did))
                    return;
                flist.setState(did, status);

                // AP mode is set when the current SSID text contains the DID.
                if (ssid != null && ssid.contains(did)) {
                    flist.setApMode(did, true);
                } else {
                    flist.setApMode(did, false);
                }

                // Status 1 starts verification with the stored user name and password, using an
                // empty string when the password is empty or null. Any other state only redraws.
                if (1 == status) {
                    DeviceVO vo = flist.getDeviceVOById(did);
                    if (Utils.isAPDevice(ssid))
                        vo.setIsAP(true);
                    else vo.setIsAP(false);
                    DevicesManage.getInstance().verification(vo.getDid(), vo.getUsername(),
                            ResponseChecker.isEmpty(vo.getPassword()) ? "" : vo.getPassword());
                } else {
                    deviceAdapter.update();
                }

            }
            else if (intent.getAction().equals("com.welteren.gcd10000.RET_GET_DEVICETIME")) {
                String did = intent.getStringExtra("DID");
                if (!flist.isLocalDevice(did))
                    return;
                String result = intent.getStringExtra("result");
                if ("ok".equals(result)) {//如果设备系统时间不正确,则设置时间
                    Calendar dateTime = (Calendar) intent.getSerializableExtra("time");
                    if (dateTime != null) {
                        // The device clock is corrected only when it is more than 86400000 ms (one
                        // day) off. For example, a device two days off gives 172800000, which
                        // sends the phone's current time with setDeviceSysTime.
                        if (Math.abs(System.currentTimeMillis() - dateTime.getTimeInMillis()) > 24 * 3600 * 1000) {// 时间差大于1天,重新设置时间
                            DevicesManage.getInstance().setDeviceSysTime(did, Calendar.getInstance());
                        }
                    }
                }
            } else if (intent.getAction().equals("com.welteren.gcd10000.RET_DEVICEINFO")) {
                String did = intent.getStringExtra("DID");
                if (!flist.isLocalDevice(did))
                    return;
                String channel = intent.getStringExtra("channel");
                String devType = intent.getStringExtra("dev_type");
                // The isLocalDevice check above lets getDeviceVOById be used directly. After the
                // type and channel count are stored, the P2PV2 network config is requested; its
                // P2PList reply is parsed in the GET_SET_CONFIG_BY_HTTP branch.
                DeviceVO vo = flist.getDeviceVOById(did);
                vo.setDevType(devType);
                vo.setChannelCount(channel);
                flist.updateData(vo);
                DevicesManage.getInstance().cmd902(did, "GET /Network/P2PV2", "");
            } else if (intent.getAction().equals("com.welteren.gcd10000.RET_DEVICECAP")) {
                String did = intent.getStringExtra("DID");
                if (!flist.isLocalDevice(did))
                    return;
                // An sd value of no sets the playback flag; any other value, null included, clears
                // it.
                if ("no".equals(intent.getStringExtra("sd")))
                    flist.setPlayback(did, true);
                else
                    flist.setPlayback(did, false);
                // Only yes turns the mask flag on.
                String street_preview = intent.getStringExtra("support_mask_for_realstream");
                if (street_preview != null && "yes".equals(street_preview))
                    flist.setOpenMask(did, true);
                else
                    flist.setOpenMask(did, false);
            } else if (intent.getAction().equals("com.welteren.gcd10000.RET_SNAPSHOT")) {
                String ret = intent.getStringExtra("result");
                // Only result 0 redraws the list.
                if ("0".equals(ret))
                    deviceAdapter.update();
            } else if (intent.getAction().equals("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP")) {
                // This branch looks the device up by the deviceId extra rather than DID, with no
                // local-list check. An unknown device or a result other than ok ends it.
                String result = intent.getStringExtra("result");
                String deviceId = intent.getStringExtra("deviceId");
                DeviceVO vo = HomeLocalFragment.this.flist.getDeviceVOById(deviceId);
                if (vo == null)
                    return;
                String http = intent.getStringExtra("http");
                if (!result.equals("ok")) {
                    MyLog.e(TAG, "get p2pV2 set failed," + "http=" + http);
                    return;
                }
                Log.i(TAG, "http=" + http);
                // The reply is classified by the first tag found, in this order, and xml is cut
                // from that tag to the end. For example, header text followed by
                // <Motion>...</Motion> becomes <Motion>...</Motion> with type 3.
                int type = 0; // 1: P2PList, 2: ResponseStatus, 3: Motion, 4: PeopleDetect
                String xml = "";
                if (http.contains("<P2PList ") || http.contains("<P2PList>")) {//P2PV2
                    type = 1;
                    xml = http.substring(http.indexOf("<P2PList"), http.length());
                } else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {//设置移动侦测开关反馈
                    type = 2;
                    xml = http.substring(http.indexOf("<ResponseStatus"), http.length());
                } else if (http.contains("<Motion ") || http.contains("<Motion>")) {//移动侦测报警
                    type = 3;
                    xml = http.substring(http.indexOf("<Motion"), http.length());
                } else if (http.contains("<PeopleDetect ") || http.contains("<PeopleDetect>")) {//人型报警
                    type = 4;
                    xml = http.substring(http.indexOf("<PeopleDetect"), http.length());
                }
                if (type == 0)
                    return;
                Document doc = null;
                try {
                    // A missing XML declaration is added and newlines are removed before parsing.
                    // Any parse failure leaves doc null, which ends the branch below.
                    if (!xml.startsWith("<?xml version=")) {
                        xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml;
                    }
                    if (xml.contains("\n"))
                        xml = xml.trim().replaceAll("\n", "");
                    // Parsing locks on the receiver object.
                    synchronized (this) {
                        doc = DocumentHelper.parseText(xml);
                    }
                } catch (Exception e) {
                    MyLog.e(TAG, e.getMessage(), e);
                }
                if (doc == null)
                    return;
                // Only types 1 and 3 lead to changes; replies of type 2 and 4 are parsed and then
                // left alone.
                if (type == 1) {
                    try {
                        // 获取根节点元素对象
                        Element root = doc.getRootElement();
                        List<Element> list = root.elements();
                        String subKey = "";
                        String uid = "";
                        // Only the first P2P child is read, keeping the text of its UUID and
                        // SubKey.
                        for (int i = 0; i < list.size(); i++) {
                            Element element = list.get(i);
                            if ("P2P".equals(element.getName())) {
                                Element SubKey = element.element("SubKey");
                                Element UUID = element.element("UUID");
                                if (UUID != null)
                                    uid = UUID.getText();
                                if (SubKey != null)
                                    subKey = SubKey.getText();
                                break;
                            }
                        }
                        // The reply has to name this device. A missing or empty UUID, or one that
                        // does not contain the DID, stops here without saving.
                        if (uid == null || uid.length() <= 0 || !uid.contains(vo.getDid()))// P2P后没有UUID或者不是自己方装备则不查询
                            return;
                        boolean enable = false;
                        // && binds before ||, so enable is true when the subkey is non-empty or
                        // the UUID contains #. For example, an empty SubKey with UUID "DID#x"
                        // still gives true.
                        if (subKey != null && subKey.length() > 0 || (uid != null && uid.contains("#"))) {
                            enable = true;
                        } else {
                            enable = false;
                        }
                        Log.i(TAG, "subcribe----------------------------enable=" + enable + ",subkey=" + subKey);
                        vo.setSubkey(subKey == null ? "" : subKey);
                        vo.setEnable(enable);
                        // The push flag is read before the URM branch can change it. For other
                        // DIDs where the device reports push enabled but push is not on here, the
                        // motion setting is requested; its reply is handled as type 3.
                        Boolean push = vo.getOpenPush();
                        // DIDs starting with URM get push turned on and a fixed subkey. One with
                        // devType DB that has never been subscribed (null flag) is subscribed now,
                        // with the loading dialog.
                        if (vo.getDid().startsWith("URM")) {
                            vo.setOpenPush(true);
                            vo.setSubkey("ABCD5efg5");
                            if ("DB".equals(vo.getDevType()) && vo.getSubcribe() == null) {
                                vo.setSubcribe(true);
                                subcribe(vo);
                            }
                        } else if (enable && (push == null || !push)) {
                            // 显示开启通知后无需再去获取移动侦测的值
                            DevicesManage.getInstance().cmd902(deviceId,
                                    "GET /Pictures/1/Motion HTTP/1.0", "");
                        }
                        // Saved to FList and the database and then redrawn, whichever branch ran
                        // above.
                        FList.getInstance().updateData(vo);
                        DBManager.updateDevice(activity, vo);
                        deviceAdapter.update();
                    } catch (Exception e) {
                        MyLog.e(TAG, e.getMessage(), e);
                    }
                } else if (type == 3) {
                    // Motion replies only update the push flag; passing false means no
                    // people-detect query follows.
                    pushOperate(xml, vo, false);
                }
            } else if (intent.getAction().equals("ja_result_connect")) {
                // The connection result is only logged.
                Bundle bundle = intent.getExtras();
                int state = bundle.getInt("ja_key_connect_state");//连接状态
                String key = bundle.getString("ja_key_connect_message");//连接key
                int index = bundle.getInt("ja_key_connect_index");//设备回调的下标
                Log.d(TAG, "onReceive: ----->连接key：" + key + "--连接状态：" + state + "--设备下标：" + index);
            }
        }
    };

    /**
     * Asks DeviceController for the online state of one device. A return of 1 with status 0 means
     * offline; 1 with any other status means online; any other return code or a null status means
     * offline.
     */
    private void wifikitStatus(DeviceVO deviceVO) {
        final String uid = deviceVO.getDid();
        DeviceController.checkOnlineState(uid, new ResultCallback<Integer>() {
            @Override
            public void onResult(int ret, Integer status) {
                Log.d(TAG, uid + " status = " + ret + " onlinestate = " + status);
                if (ret == 1 && status != null) {
                    if (status == 0)
                        HomeLocalFragment.this.flist.setState(uid, Constants.DeviceState.OFFLINE);
                    else
                        HomeLocalFragment.this.flist.setState(uid, Constants.DeviceState.ONLINE);
                } else {
                    HomeLocalFragment.this.flist.setState(uid, Constants.DeviceState.OFFLINE);
                }
                // The redraw is posted to mHandler instead of being done in the callback, so the
                // adapter is only touched on the handler's thread.
                mHandler.sendEmptyMessage(1000);
            }
        });
    }

    private void pushOperate(String xml, DeviceVO deviceVO, boolean queryPeopleDetect) {
        try {
            // Removes CR, LF and spaces, then takes the text between the first <Enable> and
            // </Enable>; <Motion><Enable>true</Enable></Motion> gives true. parseBoolean treats
            // anything other than true, in any case, as false. If either tag is missing, substring
            // throws, so nothing is saved and the error is logged.
            xml = xml.replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", "");
            String sub = "<Enable>";
            int begin = xml.indexOf(sub);
            int end = xml.indexOf("</Enable>");
            String enable = xml.substring(begin + sub.length(), end);
            if (enable != null) {
                // With queryPeopleDetect set, a disabled motion switch leads to a people-detect
                // query.
                if (!Boolean.parseBoolean(enable) && queryPeopleDetect && deviceVO != null) {
                    DevicesManage.getInstance().cmd902(deviceVO.getDid(),
                            "GET /Pictures/1/PeopleDetect HTTP/1.0", "");
                }
                deviceVO.setOpenPush(Boolean.parseBoolean(enable));
            }
            this.flist.updateData(deviceVO);
            DBManager.updateDevice(activity, deviceVO);
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Only permissions[0] decides the outcome. It returns true only when that permission is
     * already granted. Otherwise it starts the request or opens the settings page and returns
     * false at once, because the user's answer comes later.
     */
    public boolean requestPower(String[] permissions, int reqCall) {
        boolean granted = false;
        MainActivity mainActivity = this.activity;
        /**第一次检测权限**/
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(mainActivity, permissions[0]);
        Log.i("mainActivity","hasWriteStoragePermission = " + hasWriteStoragePermission);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            Log.e("mainActivity", "RequestPower: 拥有权限，执行操作");
            granted = true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity,permissions[0])
                || !session.getBoolean("permission_asked_" + permissions[0], false)) {
            // Reached when the system wants a rationale or the permission has never been asked
            // before; the flag is kept per permission in session. It is stored before the request,
            // so after a permanent denial the next call goes to settings.
            session.edit().putBoolean("permission_asked_" + permissions[0], true).apply();
            Log.e("mainActivity", "RequestPower: 没有权限，向用户请求权限");
            ActivityCompat.requestPermissions(this.activity, permissions, reqCall);
        } else {
            Log.e("mainActivity", "RequestPower: 没有权限，且不再询问");
            // After a permanent denial, with no rationale wanted and the flag already set, the app
            // settings page opens with code 3000.
            SettingPageUtils.GoToSetting(this.activity,3000);
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are only logged here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG,"permission "+permissions.length+" result "+grantResults.length);
        for(int i=0;i<permissions.length;i++)
        {
            Log.d(TAG,"permission "+permissions[i]+" result "+grantResults[i]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when the activity's current index is 0 and setUpView has created the adapter.
        // A pending isReflash uses up this resume without reloading; otherwise the banner is
        // hidden and a full reload and search start.
        if (activity.currentIndex == 0) {
            if (deviceAdapter != null) {
                if (isReflash) {
                    isReflash = false;
                    return;
                } else {
                    mHandler.sendEmptyMessage(DISCOVER_DEVICE_HIDE);
                    isListRefresh = true;
                    mHandler.sendEmptyMessage(REFLASH_START);
                }
            }
        }
    }


    /**
     * The varargs flag suppresses the loading dialog when its first value is true. With no
     * argument, or false, isLoading is set and the dialog is shown.
     */
    public void subcribe(DeviceVO deviceVO, boolean... shouldShowProgress) {
        if (shouldShowProgress == null || shouldShowProgress.length <= 0 || !shouldShowProgress[0]) {
            isLoading = true;
            progressDialog = Utils.loading(activity, activity.getString(R.string.loading));
        }
        String did = deviceVO.getDid();
        String subKey = deviceVO.getSubkey();
        // Null flags count as false. The subscribe flag decides whether PushManager subscribes or
        // unsubscribes.
        boolean subcribe = deviceVO.getSubcribe() == null ? false : deviceVO.getSubcribe();
        boolean enable = deviceVO.getEnable() == null ? false : deviceVO.getEnable();
        final SubHandler handler = new SubHandler(deviceVO);
        // IOTB and URM devices need a non-empty subkey; other devices need the enable flag taken
        // from the P2P config. If the condition fails, no thread is started.
        if (did.startsWith("IOTB") || did.startsWith("URM")) {
            if (subKey != null && subKey.length() > 0) {
                final boolean finalSubcribe = subcribe;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a new thread and reports back to handler. The app name with its
                        // spaces removed is passed as the source name.
                        PushManager.getInstance().subOrUnSub(activity,handler, activity.getString(R.string.app_name).replace(" ", ""), did, finalSubcribe, subKey, deviceVO.getName());
                    }
                }).start();
            }
        } else {
            if (enable) {
                final boolean finalSubcribe = subcribe;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PushManager.getInstance().subOrUnSub(activity,handler, activity.getString(R.string.app_name).replace(" ", ""), did, finalSubcribe, "", deviceVO.getName());
                    }
                }).start();
            }
        }
    }

    /**
     * Receives push-manager results for one device. Each case first closes the loading dialog
     * while isLoading is true, then stores the subscribe outcome or retries.
     */
    public class SubHandler extends android.os.Handler {
        AlertDialog alertDialog = null;
        DeviceVO deviceVO = null;

        public SubHandler(DeviceVO vo) {
            this.deviceVO = vo;
        }

        /**
         * Writes the device back to FList and redraws. It does nothing if the adapter has not been
         * created yet.
         */
        private void selectView() {
            if (deviceAdapter == null)
                return;
            flist.updateData(deviceVO);
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message msg) {
            // The token is read again for each message; an empty token makes CHK_SUCCESS run
            // PushManager.init instead of subscribing.
            String token = HomeLocalFragment.this.session.getString("sub_token", "");
            switch (msg.what) {
                case PushConstants.INIT_SUCCESS: {//初始化成功
                    // After a successful init, the subscription call is simply repeated.
                    subcribe(deviceVO);
                    Log.i("DeviceAdapter", "init success = " + (msg.what == PushConstants.INIT_SUCCESS));
                    break;
                }
                case PushConstants.INIT_FAIL: {//初始化失败
                    if (isLoading) {
                        isLoading = false;
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                    Log.i("DeviceAdapter", "init fail");
                    break;
                }
                case PushConstants.SUB_SUCCESS: {//订阅成功
                    if (isLoading) {
                        isLoading = false;
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                    selectView();
                    // Unsubscribed gives the stop toast. Subscribed with push off gives a warning
                    // dialog. Subscribed with push on gives the enabled toast.
                    if (deviceVO.getSubcribe() == null || !deviceVO.getSubcribe()) {
                        Toast.makeShort(activity, activity.getString(R.string.list_push_stop_operate));
                    } else {
                        if (deviceVO.getOpenPush() == null || !deviceVO.getOpenPush()) {
                            alertDialog = Utils.dialog(activity, activity.getString(R.string.list_warning), activity.getString(R.string.list_warning_explain), true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        } else
                            Toast.makeShort(activity, activity.getString(R.string.list_push_enable_operate));
                    }
                    // The outcome is saved through updateDeviceField, which changes the FList
                    // entry found by DID.
                    if (deviceVO.getSubcribe() != null)
                        updateDeviceField(activity, deviceVO.getDid(), deviceVO.getSubcribe());
                    Log.i("DeviceAdapter", "sub success is subcribe=" + deviceVO.getEnable() + ",token=" + token);
                    break;
                }
                case PushConstants.SUB_ERROR: {//订阅失败
                    if (isLoading) {
                        isLoading = false;
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                    if (deviceVO.getSubcribe() != null) {
                        // On failure, the opposite of the requested flag is stored to undo the
                        // change made before the call; a subscribe attempt (true) stores false.
                        updateDeviceField(activity, deviceVO.getDid(), !deviceVO.getSubcribe());//还原
                    }
                    Toast.makeShort(activity, activity.getString(R.string.list_push_enable_failed));
                    Log.i("DeviceAdapter", "subcribe failed token=" + token);
                    break;
                }
                case PushConstants.CHK_ERROR: {//检查订阅出错
                    if (isLoading) {
                        isLoading = false;
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                    // A failed check simply retries the subscription.
                    subcribe(deviceVO);
                    Log.i("DeviceAdapter", "checkSubcribe failed CHK_ERROR,token=" + token);
                    break;
                }
                case PushConstants.CHK_TOKEN_INVALID: {//token已失效
                    if (isLoading) {
                        isLoading = false;
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                    // The saved token is removed before init is run again, so later messages read
                    // an empty token.
                    session.edit().remove("sub_token").commit();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PushManager.getInstance().init(activity, new SubHandler(deviceVO));
                        }
                    }).start();
                    Log.i("DeviceAdapter", "checkSubcribe failed CHK_TOKEN_DISABLE token=" + token);
                    break;
                }
                case PushConstants.CHK_SUCCESS: {//检查订阅成功
                    if (isLoading) {
                        isLoading = false;
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                    final String subList = msg.getData().getString("sub_list");
                    Log.i("DeviceAdapter", "checkSubcribe success subList=" + subList);
                    // If the DID is in the returned list, the device is marked subscribed.
                    // Otherwise PushManager.init runs when no token is stored, or the subscription
                    // is repeated.
                    if (subList != null && subList.length() > 0 && subList.contains(deviceVO.getDid())) {
                        updateDeviceField(activity, deviceVO.getDid(), true);
                    } else {
                        if (token.length() <= 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    PushManager.getInstance().init(activity, new SubHandler(deviceVO));
                                }
                            }).start();
                        } else {
                            subcribe(deviceVO);
                        }
                    }
                    break;
                }
                case PushConstants.CHK_TOKEN_DISABLE: {//启用推送
                    if (isLoading) {
                        isLoading = false;
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String serverId = "DPS";// 发送方注册的serverId
                            // The server id depends on token length: more than 60 characters
                            // selects FCM, otherwise DPS is kept.
                            if (token.length() > 60) {
                                serverId = "FCM";
                            }
                            final String sourceId = activity.getString(R.string.app_name).replace(" ", "");// 应用名称
                            String uuid = deviceVO.getDid(); // 设备UUID,从设备获得
                            // The enablePush result is only logged.
                            int res = PushManager.getInstance().enablePush(serverId, sourceId, token, uuid);
                            Log.i("DeviceAdapter", "enablePush failed CHK_TOKEN_DISABLE enablePush res" + "=" + res + ",token=" + token);
                        }
                    }).start();

                    Log.i("DeviceAdapter", "checkSubcribe failed CHK_TOKEN_DISABLE enablePush enable token=" + token);
                    break;
                }
            }
        }

    }

    /**
     * Sets the subscribe flag of the listed device with this DID, in FList and in the database. A
     * DID not in FList changes nothing.
     */
    private void updateDeviceField(final Context context,
                                  final String did,
                                  boolean flag){
        DeviceVO vo = FList.getInstance().getDeviceVOById(did);
        if(vo!=null){
            vo.setSubcribe(flag);
            FList.getInstance().updateData(vo);
            DBManager.updateDevice(context,vo);
        }
    }
    AlertDialog dialog = null;

    /**
     * Shows the camera reason text, or the live-view text for the audio id. OK then calls
     * requestPower with the matching permission set. Any button closes the dialog.
     */
    private void showRequestCameraPermission(final int requestCode) {
        String reason = getString(R.string.lu_permission_add_camera_prefix);
        if(requestCode==g_record_audio_permission_id)
            reason=getString(R.string.lu_permission_liveview_prefix);
        dialog = Utils.dialog(activity, null, reason, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.btn_ok) {
                    if(requestCode==g_record_audio_permission_id)
                        requestPower(new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},requestCode);
                    else if (requestCode==g_camera_permission_id)
                        requestPower(new String[]{Manifest.permission.CAMERA},requestCode);
                }
            }
        });
    }

    /**
     * Request codes passed to requestPower; they also pick the text and the permission set in
     * showRequestCameraPermission.
     */
    final static int g_camera_permission_id=6688;
    final static int g_record_audio_permission_id=6689;
    /**
     * Returns true only if both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are held. Otherwise it
     * shows the rationale dialog and returns false, so the caller has to try again after the user
     * grants them.
     */
    public boolean checkAudioPermission(){
        if (Utils.lacksPermission(activity, Manifest.permission.RECORD_AUDIO)||
                Utils.lacksPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            showRequestCameraPermission(g_record_audio_permission_id);
            return false;
        }
        return true;
    }

    ProgressDialog progressDialog = null;

    /**
     * Starts as true. SubHandler dismisses progressDialog only while this is true, and clears it
     * when it does.
     */
    boolean isLoading = true;

    /**
     * Default shared preferences, set in initView; they hold the permission-asked flags and
     * sub_token.
     */
    SharedPreferences session = null;

    /**
     * On Android 6.0 and later, opens the system prompt to exempt this app from battery
     * optimisation unless it is already exempt. The inner version check repeats the annotation's
     * requirement at run time.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void power(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())){
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            }
        }
    }


}
