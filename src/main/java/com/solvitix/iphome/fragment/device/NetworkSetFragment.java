/*
 * Shows and edits a device's network settings (wired or wireless, DHCP or static, addresses and
 * DNS) and switches the device into soft-AP mode. setUpView registers the broadcast receiver,
 * shows a loading dialog and starts a one-second timer that requests the current configuration.
 * The reply broadcast fills the form. The submit button validates the form and sends a two-entry
 * JSON array back through DevicesManage. Each request has a timer that finishes the activity if no
 * reply arrives within a few ticks, and the receiver cancels that timer when the reply comes. The
 * progressShow flag and the pd dialog are shared by the receiver, the timers and the request
 * methods.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.FieldUtils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.ValidateUtil;
import com.welteren.gcd10000.core.entity.NetworkVO;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * 网络设置
 */
public class NetworkSetFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each pair of check boxes (wire/wireless, DHCP auto/manual) is kept mutually exclusive by
     * onCheckedChanged, but both boxes in a pair may end up unchecked.
     */
    private CheckBox cb_type_wire, cb_type_wireless, cb_dhcp_auto, cb_dhcp_manual;
    private EditText et_ip, et_subnet_mask, et_gw, et_dns1, et_dns2;
    private TextView tv_mac;
    private Button btn_network_submit, btn_enter_soft_ap;
    private Context mcontext;

    /**
     * Device id taken from the fragment arguments in setUpView and passed to every DevicesManage
     * request.
     */
    private String DID;
    /**
     * Wireless entry from the last fetched configuration, later replaced by the configuration
     * built on submit.
     */
    private NetworkVO network;
    /**
     * All entries returned by the device; setNetCfg reads entry 1 from it, so it must be filled by
     * a fetch before submitting.
     */
    private ArrayList<NetworkVO> list;
    /**
     * True while pd is showing, so whichever of the receiver or a timer finishes first dismisses
     * the dialog only once.
     */
    private boolean progressShow = false;
    private ProgressDialog pd;
    private Timer timerOutThread, timerClose;
    AlertDialog dialog;

    /**
     * Handles the device's reply broadcasts; any reply first closes the loading dialog.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();
            String result = "";

            // Reply to the fetch started in timeOutLoadOperate; cancelling its timer here stops
            // the unsupported-device timeout from finishing the activity.
            if ("com.welteren.gcd10000.RET_GET_NETCFG".equals(action)) { // 获取网络配置
                if (timerOutThread != null) {
                    timerOutThread.cancel();
                }
                result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                // Only entries whose type is "wireless" are shown; if several match, the last one
                // is the one left on screen.
                list = (ArrayList<NetworkVO>) intent.getSerializableExtra("network");
                for (NetworkVO networkVO : list) {
                    String type = networkVO.getType();
                    String valueStr = "wireless";
                    if (valueStr.equals(type)) {
                        network = networkVO;
                        initNetwork(network);
                    }
                }
            } else if ("com.welteren.gcd10000.RET_SET_NETCFG".equals(action)) { // 设置网络配置

                // Reply to setNetCfg; no timer guards this request, so without a reply the loading
                // dialog stays until some other broadcast arrives.
                result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                } else {
                    Toast.makeShort(mcontext, getString(R.string.network_param_success));
                }
            } else if ("com.welteren.gcd10000.RET_ENTER_AP_MODE".equals(action)) { // 进入AP模式
                // Reply to enterAPMode; cancelling timerClose here keeps the timeout toast from
                // also showing.
                if (timerClose != null) {
                    timerClose.cancel();
                }

                result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Toast.makeShort(mcontext, getString(R.string.enter_soft_ap_failed));
                } else {
                    Toast.makeShort(mcontext, getString(R.string.enter_soft_ap_success));
                    // On success the device leaves its current network, so the screen is closed.
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * Set by regFilter so onDestroy unregisters the receiver only when it was registered.
     */
    private boolean isRegFilter = false;

    /**
     * description：注册广播
     */
    public void regFilter() {
        isRegFilter = true;
        // Every reply action the receiver checks for is listed here; a reply whose action is not
        // listed never reaches the receiver.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
        localIntentFilter.addAction("com.welteren.gcd10000.RET_GET_NETCFG");
        localIntentFilter.addAction("com.welteren.gcd10000.RET_SET_NETCFG");
        localIntentFilter.addAction("com.welteren.gcd10000.RET_ENTER_AP_MODE");
        PublicFunction.registerNotExported(mcontext, receiver, localIntentFilter);
    }

    /**
     * Countdowns for the fetch and soft-AP timers, each reset to 5 when it reaches zero so the
     * next run starts from the same value.
     */
    private int longest = 5;
    private int longestClose = 5;

    /**
     * description：进入AP模式超时
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        // Shows the timeout toast through the Handler, so the timer thread does not show the toast
        // itself.
        @Override
        public void handleMessage(android.os.Message msg) {
            Toast.makeShort(mcontext, getString(R.string.device_timeout));
        }

    };

    /**
     * description：进入AP模式
     */
    private void closeOperate () {
        // Ticks at once and then every second. The first tick (5 to 4) sends the request. On the
        // tick where the count goes from 1 to 0, about four seconds later, the dialog is closed, a
        // timeout toast is shown and the activity finishes.
        timerClose = new Timer("close_ap_mode_operate");
        timerClose.schedule(new TimerTask() {
            @Override
            public void run() {
                if (longestClose-- == 5) {
                    DevicesManage.getInstance().enterAPMode(DID);
                }
                if (longestClose == 0) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    mHandler.sendMessage(new Message());
                    // Resetting before cancelling lets a later closeOperate count from 5 again.
                    longestClose = 5;
                    timerClose.cancel();
                    getActivity().finish();
                }
            }
        }, 0, 1000);
    }

    /**
     * description：进入AP模式
     */
    private void enterSoftAP () {
        // Asks for confirmation before sending the device into soft-AP mode, since a successful
        // switch closes this screen.
        dialog = Utils.dialog(mcontext, getString(R.string.set_soft_ap), getString(R.string.enter_confirm_soft_ap), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast second tap returns before the dismiss call, so the dialog stays open.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Only the OK button starts the request; any other button just closes the dialog.
                switch (v.getId()) {
                    case R.id.btn_ok:
                        progressShow = true;
                        pd = Utils.loading(mcontext, getString(R.string.loading));
                        closeOperate();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * description：初始化网络数据
     */
    private void initNetwork(NetworkVO network) {

        // Any type other than "wire" is shown as wireless.
        String type = network.getType();
        String wire = "wire";
        if (wire.equals(type)) {
            cb_type_wire.setChecked(true);
            cb_type_wireless.setChecked(false);
        } else {
            cb_type_wireless.setChecked(true);
            cb_type_wire.setChecked(false);
        }

        // DHCP arrives as a string; only a case-insensitive "true" selects auto, and empty or any
        // other value selects manual.
        String dhcp = network.getDhcp();
        if (!ResponseChecker.isEmpty(dhcp) && Boolean.parseBoolean(dhcp)) {
            cb_dhcp_auto.setChecked(true);
            cb_dhcp_manual.setChecked(false);
        } else {
            cb_dhcp_auto.setChecked(false);
            cb_dhcp_manual.setChecked(true);
        }

        et_ip.setText(network.getIp());
        et_subnet_mask.setText(network.getNetmask());
        et_gw.setText(network.getGw());
        tv_mac.setText(network.getMac());
        et_dns1.setText(network.getDns1());
        et_dns2.setText(network.getDns2());
    }

    /**
     * description：网络参数设置
     */
    private void setNetCfg() {
        // The form is checked in order (type, DHCP, address format, same network); the first
        // failure shows a toast and nothing is sent.
        boolean checkType_wire = cb_type_wire.isChecked();
        boolean checkType_wireless = cb_type_wireless.isChecked();
        if (!checkType_wire && !checkType_wireless) {
            Toast.makeShort(mcontext, getString(R.string.network_type_valid));
            return;
        }
        String type = "";
        String wire = "wire";
        String wireless = "wireless";
        // The check box listener makes both boxes checked impossible, so type is always "wire" or
        // "wireless" here.
        if (checkType_wire && !checkType_wireless) {
            type = wire;
        } else if (!checkType_wire && checkType_wireless) {
            type = wireless;
        }

        boolean checkDhcp_auto = cb_dhcp_auto.isChecked();
        boolean checkDhcp_manual = cb_dhcp_manual.isChecked();

        if (!checkDhcp_auto && !checkDhcp_manual) {
            Toast.makeShort(mcontext, getString(R.string.network_dhcp_valid));
            return;
        }
        String dhcp = "";
        if (checkDhcp_auto && !checkDhcp_manual) {
            dhcp = "true";
        } else if (!checkDhcp_auto && checkDhcp_manual) {
            dhcp = "false";
        }

        String ip = et_ip.getText().toString();
        String netmask = et_subnet_mask.getText().toString();
        String gw = et_gw.getText().toString();
        String mac = tv_mac.getText().toString();
        String dns1 = et_dns1.getText().toString();
        String dns2 = et_dns2.getText().toString();

        String rex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        boolean checkParam = ValidateUtil.check(rex, ip) && ValidateUtil.check(rex, netmask) && ValidateUtil.check(rex,
                gw) && ValidateUtil.check(rex, dns1) && ValidateUtil.check(rex, dns2);
        if (!checkParam) {
            Toast.makeShort(mcontext, getString(R.string.network_ip_format));
            return;
        }
        // 检查ip与网关是否在同一网段
        String gwPrefix = gw.substring(0, gw.lastIndexOf("."));
        if (!ip.startsWith(gwPrefix + ".")) {
            Toast.makeShort(mcontext, getString(R.string.network_ip_error));
            return;
        }

        // Loading is shown before sending; the RET_SET_NETCFG reply dismisses it.
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        // The MAC is read back from its label as shown, so it is sent unchanged.
        NetworkVO network = new NetworkVO(type, dhcp, ip, netmask, gw, mac, dns1, dns2);
        this.network = network;
        Object json = FieldUtils.convertJsonByBean(this.network);
        JSONArray array = new JSONArray();
        array.put(json);
        // The device expects two entries. The edited configuration goes first. The second is the
        // fetched entry at index 1, or a copy of the edited one when the fetch returned only one
        // entry.
        Object jo_2 = list.size() > 1 ? FieldUtils.convertBeanKey(list.get(1)) : json;
        array.put(jo_2);
        DevicesManage.getInstance().setNetcfg(DID, array.toString());
    }

    // 请求网络配置，5秒内无响应则提示不支持并退出
    private void timeOutLoadOperate() {
        // Same countdown as closeOperate. Tick 0 sends getNetcfg. If no RET_GET_NETCFG arrives to
        // cancel the timer, the count reaches zero about four seconds later, and the device is
        // reported as unsupported and the screen closes.
        timerOutThread = new Timer("time_out_load_operate");
        timerOutThread.schedule(new TimerTask() {

            @Override
            public void run() {
                if (longest-- == 5) {
                    DevicesManage.getInstance().getNetcfg(DID);
                }

                if (longest == 0) {
                    // Reset before cancelling so a later call starts from 5 again.
                    longest = 5;
                    timerOutThread.cancel();
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    Toast.makeShort(mcontext, getString(R.string.device_unsupport));
                    getActivity().finish();
                }

            }
        }, 0, 1000);
    }

    @Override
    protected void initView() {
        // setUpView uses mcontext, so this view setup must run before it.
        mcontext = getActivity();
        hideRightOperate();
        tv_page_title.setText(getString(R.string.set_network));
        cb_type_wire = (CheckBox) getView().findViewById(R.id.cb_type_wire);
        cb_type_wireless = (CheckBox) getView().findViewById(R.id.cb_type_wireless);
        cb_dhcp_auto = (CheckBox) getView().findViewById(R.id.cb_dhcp_auto);
        cb_dhcp_manual = (CheckBox) getView().findViewById(R.id.cb_dhcp_manual);
        et_ip = (EditText) getView().findViewById(R.id.et_ip);
        et_subnet_mask = (EditText) getView().findViewById(R.id.et_subnet_mask);
        et_gw = (EditText) getView().findViewById(R.id.et_gw);
        et_dns1 = (EditText) getView().findViewById(R.id.et_dns1);
        et_dns2 = (EditText) getView().findViewById(R.id.et_dns2);
        tv_mac = (TextView) getView().findViewById(R.id.tv_mac);
        btn_network_submit = (Button) getView().findViewById(R.id.btn_network_submit);
        btn_enter_soft_ap = (Button) getView().findViewById(R.id.btn_enter_soft_ap);
        btn_network_submit.setOnClickListener(this);
        btn_enter_soft_ap.setOnClickListener(this);

        cb_type_wire.setOnCheckedChangeListener(this);
        cb_type_wireless.setOnCheckedChangeListener(this);
        cb_dhcp_auto.setOnCheckedChangeListener(this);
        cb_dhcp_manual.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int id = buttonView.getId();

        // Checking one box clears its partner. setChecked with an unchanged state does not call
        // the listener again, so these calls do not loop.
        if (isChecked) {
            if (id == R.id.cb_dhcp_auto) {
                cb_dhcp_auto.setChecked(isChecked);
                cb_dhcp_manual.setChecked(false);
            } else if (id == R.id.cb_dhcp_manual) {
                cb_dhcp_auto.setChecked(false);
                cb_dhcp_manual.setChecked(isChecked);
            } else if (id == R.id.cb_type_wire) {
                cb_type_wire.setChecked(isChecked);
                cb_type_wireless.setChecked(false);
            } else if (id == R.id.cb_type_wireless) {
                cb_type_wire.setChecked(false);
                cb_type_wireless.setChecked(isChecked);
            }
        } else {
            // Unchecking just keeps the box unchecked and leaves its partner alone, which can
            // leave a pair empty; setNetCfg then shows the "select a type/DHCP mode" toast.
            if (id == R.id.cb_dhcp_auto) {
                cb_dhcp_auto.setChecked(isChecked);
            } else if (id == R.id.cb_dhcp_manual) {
                cb_dhcp_manual.setChecked(isChecked);
            } else if (id == R.id.cb_type_wire) {
                cb_type_wire.setChecked(isChecked);
            } else if (id == R.id.cb_type_wireless) {
                cb_type_wireless.setChecked(isChecked);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a rapid second tap so a request is not sent twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_network_submit) {
            setNetCfg();
        } else if (id == R.id.btn_enter_soft_ap) {
            enterSoftAP();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_network, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending timers so they cannot send requests or finish the activity after the
        // fragment is gone.
        if (timerOutThread != null) {
            timerOutThread.cancel();
        }
        if (timerClose != null) {
            timerClose.cancel();
        }
        if (isRegFilter) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    protected void setUpView() {
        // The receiver is registered before the request is sent, so the reply cannot arrive before
        // there is a receiver for it.
        regFilter();
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        // The arguments must hold a "DID" entry; it is read before the fetch timer starts because
        // the first tick sends it.
        Bundle bundle = getArguments();
        DID = bundle.getString("DID");
        timeOutLoadOperate();
    }

}
