/*
 * Searches the local Wi-Fi network for devices and lists each new one so it can be added. Two
 * searches run side by side. ShakeManager sends packets to the subnet broadcast address and
 * reports hits to mHandler as message 18 with JSON. ScanDeviceUtil reports "JAIP…&ID…" strings.
 * Both sources feed scanResultData, which filters by DID length, known local devices and
 * duplicates. The radar view starts and stops searching through onOperate. Tapping an entry stops
 * both searches and opens DeviceAddActivity, whose result either closes this screen or clears the
 * list and searches again.
 */
package com.solvitix.iphome.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.text.check.ResponseChecker;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.task.ScanDeviceUtil;
import com.app.jagles.sdk.task.listener.OnTaskChangedListener;
import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.LanScanAdapter;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.global.NpcCommon;
import com.solvitix.iphome.scan.radar.SearchDevicesView;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.shake.ShakeManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DeviceLANScanActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchDevicesView.ISearchListener{

    private static final String TAG = DeviceLANScanActivity.class.getSimpleName();

    private Context context;
    private ListView lv_lan_scan;
    private SearchDevicesView sdv_lan_scan;
    private SoundPool poolRadar;
    private LanScanAdapter lanScanAdapter;
    AlertDialog dialog;

    Timer mTimer;
    Timer timeOutTimer;
    /**
     * deviceMap maps each found DID to its IP and is the duplicate check in scanResultData. list
     * holds the same devices in the order they were found and backs lanScanAdapter.
     */
    private Map<String,String> deviceMap = new HashMap<String, String>();
    private List<DeviceVO> list = new ArrayList<DeviceVO>();
    /**
     * deviceViewNum + 1 = 9 is the maximum number of simultaneous streams for the SoundPool built
     * in initVoice.
     */
    private int deviceViewNum = 8;

    private int radarVoiceId;
    private int deviceVoiceId;
    /**
     * RADER_SCAN_VOICE and SEARCH_OUT_VOICE go to voiceHandler and TIMEOUT_SHOWDIALOG goes to
     * mHandler, so sharing the value 2 causes no clash.
     */
    private static final int RADER_SCAN_VOICE = 1;
    private static final int SEARCH_OUT_VOICE = 2;
    private static final int TIMEOUT_SHOWDIALOG = 2;

    private WifiManager manager;
    WifiManager.MulticastLock multicastLock;
    InetAddress  host;

    private static final int RADARDING_START = 1;

    private Handler voiceHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RADER_SCAN_VOICE:
                    // Plays sample ID 1 looping forever (loop -1); case 2 plays sample ID 2 once.
                    // Both play at full volume and normal rate.
                    poolRadar.play(1, 1, 1, 0, -1, 1F);
                    break;
                case SEARCH_OUT_VOICE:
                    poolRadar.play(2, 1, 1, 0, 0, 1F);
                    break;
                default:
            }
            return false;
        }
    });

    /**
     * mHandler is created while the activity is being constructed, so it runs on the main thread.
     * Timers and background threads send messages here to reach the views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RADARDING_START:
                    //Searching send broadcast packet
                    ShakeManager.getInstance().setHandler(mHandler);
                    // The search time passed is 60000/4 = 15000.
                    ShakeManager.getInstance().setSearchTime(60000/4);
                    // host is null when the broadcast address could not be built; in that case
                    // ShakeManager keeps whatever address it already had.
                    if(host != null){
                        ShakeManager.getInstance().setAddress(host.getHostAddress());
                    }
                    ShakeManager.getInstance().shaking();
                    // Posting startScan queues it on the main thread, so ScanDeviceUtil starts
                    // after this message has been handled.
                    voiceHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startScan();
                        }
                    });
                    break;
                case 17:
                    if(sdv_lan_scan != null){
                        sdv_lan_scan.setSearching(false);
                    }
                    MyLog.e(TAG,"测试是否显示");
                    break;
                case TIMEOUT_SHOWDIALOG:
                    viewDialog();
                    break;
                case 18:
                    // Results that arrive after isRadaring has been cleared, such as after an item
                    // was tapped, are ignored.
                    if(!isRadaring)return false;
                    String data = msg.obj.toString();
                    // The payload must be JSON with "ip" and "DID" keys. Parse errors are printed
                    // and the result is dropped, and an empty DID is skipped.
                    if(!ResponseChecker.isEmpty(data)) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            String ip = obj.getString("ip");
                            String did = obj.getString("DID");
                            if(!ResponseChecker.isEmpty(did)){
                                scanResultData(did, ip);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private boolean isRadaring = false;

    private InetAddress allowMulticast() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (multicastLock == null) {
            multicastLock = wifiManager.createMulticastLock("multicast.test");
        }
        DhcpInfo info = wifiManager.getDhcpInfo();
        // broadcast address of the current Wi-Fi subnet
        int hostAddress = (info.ipAddress & info.netmask) | (~info.netmask);
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((hostAddress >> k * 8) & 0xff);
        }
        // Holding the multicast lock lets the Wi-Fi stack deliver broadcast and multicast replies.
        // The lock is created once and released in onDestroy.
        if (!multicastLock.isHeld()) {
            multicastLock.acquire();
        }
        try {
            return InetAddress.getByAddress(quads);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initView() {
        lv_lan_scan = findViewById(R.id.lv_lan_scan);
        sdv_lan_scan = findViewById(R.id.sdv_lan_scan);
        // Clearing the will-not-draw flag makes the system call this view's onDraw, so the radar
        // animation is painted.
        sdv_lan_scan.setWillNotDraw(false);
        sdv_lan_scan.setSearching(true);
        sdv_lan_scan.setSearchListener(this);
        lv_lan_scan.setOnItemClickListener(this);
        // The adapter is built on the same list object, so update(list) after each change shows
        // the current results.
        lanScanAdapter = new LanScanAdapter(this, list);
        lv_lan_scan.setAdapter(lanScanAdapter);
    }

    private void scanResultData(String DID,String 	scanMac){
        // Only DIDs of length 9, 10, 17 or 19 are accepted; a 12-character DID, for example, is
        // dropped without notice.
        if(DID.length() != 19 && DID.length() != 17 && DID.length() != 10 && DID.length() != 9) return;

        // 监察本地设备是否重复
        if (FList.getInstance().isLocalDevice(DID)){
            return;
        }
        // The two search sources can report the same device, and this check makes it appear only
        // once.
        if(deviceMap.containsKey(DID))return;
        // The first new device found stops ScanDeviceUtil; ShakeManager is not stopped here.
        ScanDeviceUtil.stop();
        deviceMap.put(DID,scanMac);
        list.add(new DeviceVO(NpcCommon.getUserID(context),DID,scanMac,null));
        Log.i(TAG, "search-result:ip="+scanMac+",DID="+DID);
        lanScanAdapter.update(list);
    }

    /**
     * Also called from onActivityResult to restart the search. With Wi-Fi off, the radar stops and
     * no search starts. Otherwise the broadcast address is computed before the start message, so
     * the handler can use host.
     */
    private void setUpView() {
        manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(!manager.isWifiEnabled()){
            sdv_lan_scan.setSearching(false);
            Toast.makeShort(this, getString(R.string.wifi_not_connected));
            return;
        }

        host = allowMulticast();
        // The message is handled later on the main thread, so isRadaring is already true by the
        // time results are processed.
        mHandler.sendEmptyMessage(RADARDING_START);
        isRadaring = true;
    }

    private void startScan(){
        try{

            ScanDeviceUtil.start(this, new OnTaskChangedListener(){

                @Override
                public void onTaskChanged(DeviceSetupTag action,Object data, boolean isLast) {
                    if(ResponseChecker.isEmpty(data)){
                        ScanDeviceUtil.stop();
                        return;
                    }
                    String[] dataResult = data.toString().split("&");
                    if(dataResult.length >= 2){
                        String ip = dataResult[0].replace("JAIP", "");
                        String did = dataResult[1].replace("ID","");
                        scanResultData(did, ip);
                    }

                }
                @Override
                public boolean onTaskTimeout(DeviceSetupTag action,Object error, long timeout) {
                    return true;
                }

                @Override
                public void onTaskError(DeviceSetupTag action,Object error) {
                    ScanDeviceUtil.stop();
                }
            });
        }catch(Exception e){
            MyLog.e("DeviceLANScanActivity",e.getMessage(),e);
        }
    }

    private void stopRadarVideo(){

        // The null check covers onStop running when initVoice never did. After release(), the pool
        // cannot play again until it is rebuilt.
        if(poolRadar != null){
            poolRadar.stop(radarVoiceId);
            poolRadar.stop(deviceVoiceId);
            poolRadar.release();
        }
    }

    private void viewDialog() {
        // The dialog field is assigned before any click can happen, so the listener can dismiss
        // it.
        dialog = Utils.dialog(this, getString(R.string.alert_info), getString(R.string.scan_time_out), true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Runs once after 60000 ms. It shows the time-out dialog only if no device has been listed
     * yet, and it sends a message because the TimerTask runs on the timer's own thread, not the UI
     * thread.
     */
    public void excuteTimeOutTimer() {
        timeOutTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (list.size() <= 0) {
                    mHandler.sendEmptyMessage(TIMEOUT_SHOWDIALOG);
                }
            }
        };
        timeOutTimer.schedule(timerTask, 60000);
    }

    /**
     * Resends the start message every 5000 ms after a first delay of 4000 ms, until onStop cancels
     * mTimer.
     */
    public void excuteTimer() {
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(RADARDING_START);
            }
        };
        mTimer.schedule(timerTask, 4000, 5000);
    }

    protected void initVoice() {
        poolRadar = new SoundPool(deviceViewNum+1, AudioManager.STREAM_MUSIC, 5);
        // Each completed load sends RADER_SCAN_VOICE, which starts sample 1 looping.
        poolRadar.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                voiceHandler.sendEmptyMessage(RADER_SCAN_VOICE);
            }
        });
        radarVoiceId = poolRadar.load(this, R.raw.device_search, 1);
        deviceVoiceId = poolRadar.load(this, R.raw.search_result, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_lan_scan);

        context = this;

        initTitleView();
        tv_page_title.setText(getString(R.string.lan_scan_device));

        initView();
        setUpView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        ShakeManager.getInstance().stopShaking();
        ScanDeviceUtil.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from DeviceAddActivity (request 1) or any result code of 1. With
        // exactly one device listed, the screen closes. Otherwise the list and the duplicate map
        // are cleared before setUpView searches again, so devices can be found anew.
        if(requestCode==1 || resultCode==1) {
            if(list.size() == 1){
                finish();
                return;
            }else{
                list.clear();
                deviceMap.clear();
                lanScanAdapter.update(list);
                setUpView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        DeviceVO vo = list.get(position);
        // handle simple lan dvice info, transfer them to addActivity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isRadaring = false;
                ShakeManager.getInstance().stopShaking();
                ScanDeviceUtil.stop();
            }
        });
        Intent intent = new Intent(this, DeviceAddActivity.class);
        intent.putExtra("DID", vo.getDid());
        intent.putExtra("name", vo.getName());
        // The lan extra is set to 1, and request code 1 sends the outcome back to onActivityResult
        // above.
        intent.putExtra("lan", 1);
        startActivityForResult(intent,1);
        Log.i(TAG,"itemClick");
    }

    @Override
    public void onOperate(boolean searching) {
        if(!manager.isWifiEnabled()){
            sdv_lan_scan.setSearching(false);
            Toast.makeShort(this, getString(R.string.wifi_not_connected));
            return;
        }
        sdv_lan_scan.setSearching(searching);
        if (!searching) {
            ShakeManager.getInstance().stopShaking();
            ScanDeviceUtil.stop();
        } else {
            mHandler.sendEmptyMessage(RADARDING_START);
        }
    }

    @Override
    public void onStop() {
        // Both timers are cancelled and the sounds released every time the activity leaves the
        // screen.
        super.onStop();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
        }
        stopRadarVideo();
    }

    public void startTimaOut() {
        // Arms the 60-second empty-result dialog and sends the start message from a new thread.
        // The Handler still processes that message on the main thread.
        excuteTimeOutTimer();
        new Thread() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(RADARDING_START);
            }
        }.start();
    }

}
