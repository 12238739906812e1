/*
 * Runs a device firmware upgrade screen. setUpView registers a receiver for four device
 * broadcasts, shows a loading dialog, requests device info and starts a one-second timer.
 * Broadcasts fill the version labels and store the update flag and random token; the upgrade
 * button sends setDeviceUpdate with that token after a confirmation dialog. A successful
 * SET_DEVICE_UPDATE reply sets isProgressCall, after which the timer waits, polls checkStatus
 * until GET_DEVICES_STATE reports status 1, and hands UI updates to mhandler, or times out and
 * finishes the activity. The receiver, the timer thread and the click handlers share plain fields,
 * and onDestroy unregisters the receiver and cancels the timer.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.Timer;
import java.util.TimerTask;

public class FirmwareUpgradeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = FirmwareUpgradeFragment.class.getSimpleName();

    /**
     * Activity context captured in initView; regFilter, every toast and the unregister in
     * onDestroy use it, so initView has to run before setUpView registers the receiver.
     */
    private Context mcontext;
    private TextView tv_device_did; //设备别名
    private LinearLayout ll_current_version;//当前版本
    private TextView tv_current_version;
    private LinearLayout ll_latest_version;//最新版本
    private TextView tv_latest_version;
    private LinearLayout ll_upgrade;
    private Button btn_upgrade;
    private LinearLayout ll_progress_upgrade;//升级进度
    private ProgressBar pb_upgrade;
    private TextView tv_progress_upgrade;
    private TextView tv_upgrade_success;
    private TextView tv_upgrade_rate;

    private AlertDialog dialog;

    /**
     * Set true whenever pd is shown; the receiver dismisses pd only while this is true and then
     * clears it, so each dialog is dismissed once.
     */
    private boolean progressShow = false;
    private ProgressDialog pd;
    private boolean isRegFilter = false;
    private String DID; //设备ID
    private String name; //别名
    /**
     * Kept as the raw broadcast string; only a value that Boolean.parseBoolean reads as true lets
     * the upgrade button proceed.
     */
    private String isUpdate = null; //true: 表示有版本更新，false:无版本更新
    /**
     * Token from the GET_DEVICE_VERSION broadcast, passed on to setDeviceUpdate; while it is empty
     * the timer returns at once on every tick.
     */
    private String m_random = null;
    private int progressValue = 0;
    /**
     * Set by a successful SET_DEVICE_UPDATE reply; until then the progress timer does nothing.
     */
    private boolean isProgressCall = false; //是否进度条检测
    private Timer mTimer;
    /**
     * Timer ticks of one second to skip once the upgrade is accepted, counted down to 0 before the
     * progress phase begins.
     */
    private int progressLoad = 2; //默认升级进度条先等待2s
    /**
     * Ticks before the first checkStatus poll; after each poll the timer resets it to 3, so later
     * polls come every fourth tick.
     */
    private int statusTimer = 20; //默认耗时20s去调用检测升级状态
    /**
     * Tick budget for the polling phase; once it has counted past zero the timer posts message
     * 102, which ends the screen.
     */
    private int timerout = 120; //升级是一个耗时操作(默认预计2min)
    /**
     * Set by the receiver when GET_DEVICES_STATE reports status 1 for this DID; read both by the
     * timer thread and by the ll_upgrade click.
     */
    private boolean isSuccess = false;

    /**
     * 刷新进度显示在UI
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages come from the timer thread: 100 hides the progress row and shows the
            // completion text, 101 replaces that text with the success message, and 102 shows a
            // timeout toast and finishes the host activity.
            switch (msg.what) {
                case 100: {
                    /*隐藏底部进度条*/
                    ll_progress_upgrade.setVisibility(View.GONE);
                    tv_progress_upgrade.setVisibility(View.GONE);
                    tv_upgrade_success.setVisibility(View.VISIBLE);
                    tv_upgrade_success.setText(getString(R.string.device_upgrade_complete));
                }
                break;
                case 101: {
                    tv_upgrade_success.setText(getString(R.string.upgrade_successful));
                }
                break;
                case 102: {
                    Toast.makeShort(mcontext, getString(R.string.device_timeout));
                    getActivity().finish();
                }
                break;
            }
        }
    };

    /*****************************************************************************/
    /*                         第1步：进行广播过滤注册													 */
    /*****************************************************************************/
    public void regFilter() {
        /***** 广播处理相关 ****/
        isRegFilter = true;
        // The four actions match the branches in receiver; isRegFilter records the registration so
        // onDestroy unregisters only when it happened.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");//设备状态
        filter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");//查询详细设备信息
        filter.addAction("com.welteren.gcd10000.GET_DEVICE_VERSION");//查询设备是否需要升级
        filter.addAction("com.welteren.gcd10000.SET_DEVICE_UPDATE");
        PublicFunction.registerNotExported(mcontext, receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_firmware_upgrade, container, false);
        return v;
    }

    @Override
    protected void initView() {
        mcontext = getActivity();
        tv_page_title.setText(getString(R.string.check_device_update));
        tv_device_did = (TextView) getView().findViewById(R.id.tv_device_did);
        ll_current_version = (LinearLayout) getView().findViewById(R.id.ll_current_version);
        ll_latest_version = (LinearLayout) getView().findViewById(R.id.ll_latest_version);
        ll_upgrade = (LinearLayout) getView().findViewById(R.id.ll_upgrade);
        ll_progress_upgrade = (LinearLayout) getView().findViewById(R.id.ll_progress_upgrade);

        ll_current_version.setVisibility(View.VISIBLE);
        ll_latest_version.setVisibility(View.VISIBLE);

        tv_current_version = (TextView) getView().findViewById(R.id.tv_current_version);
        tv_latest_version = (TextView) getView().findViewById(R.id.tv_latest_version);

        pb_upgrade = (ProgressBar) getView().findViewById(R.id.pb_upgrade);
        tv_progress_upgrade = (TextView) getView().findViewById(R.id.tv_progress_upgrade);
        tv_upgrade_success = (TextView) getView().findViewById(R.id.tv_upgrade_success);
        tv_upgrade_rate = (TextView) getView().findViewById(R.id.tv_upgrade_rate);
        btn_upgrade = (Button) getView().findViewById(R.id.btn_upgrade);

        // Both views share this fragment's onClick, which switches on the view id.
        btn_upgrade.setOnClickListener(this);
        ll_upgrade.setOnClickListener(this);
    }

    @Override
    protected void setUpView() {
        /*****************************************************************************/
        /*                         第2步：初始化并查询设备信息											 */
        /*****************************************************************************/
        regFilter();
        // Expects the caller to pass the device ID under "DID" and the display name under "name".
        Bundle bundle = this.getArguments();
        DID = bundle.getString("DID");
        name = bundle.getString("name");
        tv_device_did.setText(name);

        progressShow = true;
        // This loading dialog stays up until the receiver gets GET_DEVICE_VERSION or
        // SET_DEVICE_UPDATE.
        pd = Utils.loading(mcontext, getString(R.string.loading));
        DevicesManage.getInstance().getDeviceInfo(DID);

        /** 进度条检测 */
        mTimer = new Timer("device_upgrade_progress_timer");
        // Runs on the Timer's own thread, first after 5 s and then every second, so visible UI
        // changes are sent to mhandler as messages.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Both guards keep the timer idle until an upgrade has been accepted: a token
                // exists and SET_DEVICE_UPDATE succeeded.
                if (ResponseChecker.isEmpty(m_random)) {
                    return;
                }
                if (isProgressCall == false) {
                    return;
                }
                // Skips the first two active ticks (progressLoad 2 → 1 → 0).
                if (progressLoad > 0) {
                    progressLoad--;
                    return;
                }
                // On the first active tick after the wait the else branch sets progressValue to
                // 100, so the polling branch runs from the next tick on.
                if (progressValue >= 100) {
                    /** 升级是一个耗时操作 */
                    if (timerout-- <= 0) {
                        mhandler.sendEmptyMessage(102);
                    }

                    // Posts 100 while the progress row is still shown; once the handler hides it,
                    // this stops.
                    if (ll_progress_upgrade.getVisibility() == View.VISIBLE) {
                        mhandler.sendEmptyMessage(100);
                    }

                    // On success the timer posts 101 and cancels itself, so no further polls run.
                    if (isSuccess) {
                        mhandler.sendEmptyMessage(101);

                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }

                        return;
                    }

                    Log.i(TAG, "upgrade checkStatus call statusTimer=" + statusTimer);
                    // The old value is compared: with 20, ticks seeing 20 down to 1 return and the
                    // 21st calls checkStatus; the reset to 3 then gives a poll every 4th tick,
                    // answered by GET_DEVICES_STATE.
                    if (statusTimer-- > 0) {
                        return;
                    }

                    Log.i(TAG, "upgrade checkStatus call");
                    DevicesManage.getInstance().checkStatus(DID);
                    statusTimer = 3;
                } else {
                    Log.i(TAG, "upgrade getDeviceUpdateStatus call");
                    progressValue = 100;
                }
            }
        }, 5000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upgrade: {
                // Proceeds only if the last version check gave an isUpdate that parses as true and
                // a non-empty token; otherwise the device is reported as already up to date.
                if (ResponseChecker.isEmpty(isUpdate) ||
                        (!ResponseChecker.isEmpty(isUpdate) && !Boolean.parseBoolean(isUpdate))) {
                    Toast.makeShort(mcontext, getString(R.string.current_latest_version));
                    return;
                }

                if (ResponseChecker.isEmpty(m_random)) {
                    Toast.makeShort(mcontext, getString(R.string.current_latest_version));
                    return;
                }

                // The dialog listener sends setDeviceUpdate only for btn_ok, and any button closes
                // the dialog; the reply arrives as SET_DEVICE_UPDATE.
                dialog =
                        Utils.dialogUpgrade(mcontext, getString(R.string.ready_start_upgrade), getString(R.string.device_upgrade_explain), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_ok: {
                                        progressShow = true;
                                        pd = Utils.loading(mcontext, getString(R.string.loading));
                                        DevicesManage.getInstance().setDeviceUpdate(DID, m_random);
                                    }
                                    break;
                                }
                                dialog.dismiss();
                            }
                        }, getString(R.string.upgrade));
            }
            break;
            case R.id.ll_upgrade: {
                // ll_upgrade is shown once the upgrade is accepted but acts only after success: it
                // returns result code 1 with the DID to the calling activity and closes it.
                if (isSuccess == false) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("DID", DID);
                getActivity().setResult(1, intent);
                getActivity().finish();
            }
            break;
        }
    }

    /*****************************************************************************/
    /*                         第3步：广播接收														 */
    /*****************************************************************************/
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            /** 设备状态 **/
            if ("com.welteren.gcd10000.GET_DEVICES_STATE".equals(action)) {
                String DID = intent.getStringExtra("DID");
                // Broadcasts about other devices are ignored; a missing DID extra makes
                // equalsIgnoreCase false and is ignored too.
                if (!FirmwareUpgradeFragment.this.DID.equalsIgnoreCase(DID)) { //校验是否当前设备
                    return;
                }

                int status = intent.getIntExtra("status", 0);
                Log.i(TAG, "upgrade checkStatus result=" + status);
                // Only status 1 counts as success; any other value, including the default 0 when
                // the extra is absent, leaves isSuccess unchanged, so the timer keeps polling.
                if (status == 1) {
                    isSuccess = true;
                }
            }
            /** 查询设备详细信息 **/
            else if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action)) {
                String version = intent.getStringExtra("version");
                // Removes every newline from the reported version before it is displayed; an empty
                // or null version is set unchanged.
                if (!ResponseChecker.isEmpty(version)) { //如果含\n
                    if (version.contains("\n")) {
                        version = version.replaceAll("\n", "");
                    }
                }
                tv_current_version.setText(version);
            }
            /** 获取设备需要升级 **/
            else if ("com.welteren.gcd10000.GET_DEVICE_VERSION".equals(action)) {
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }

                String isSTAmode = intent.getStringExtra("isSTAmode");
                // isUpdate and the token are stored before the STA-mode check, so they are kept
                // even when the LAN warning returns early and no version text is shown.
                isUpdate = intent.getStringExtra("isUpdate");
                m_random = intent.getStringExtra("random");
                if (ResponseChecker.isEmpty(isSTAmode) ||
                        (!ResponseChecker.isEmpty(isSTAmode) && !Boolean.parseBoolean(isSTAmode))) {
                    Toast.makeShort(mcontext, getString(R.string.current_device_no_lan));
                    return;
                }

                String boardVersion = intent.getStringExtra("boardVersion");
                String serverVersion = intent.getStringExtra("serverVersion");
                if (!ResponseChecker.isEmpty(boardVersion)) {
                    tv_current_version.setText(boardVersion);
                }

                // Falls back to the board version when the server gives none, so both labels then
                // show the same text.
                String latestVersion = ResponseChecker.isEmpty(serverVersion) ? boardVersion : serverVersion;
                tv_latest_version.setText(latestVersion);
            }
            /** 设置设备升级 **/
            else if ("com.welteren.gcd10000.SET_DEVICE_UPDATE".equals(action)) {
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }

                String result = intent.getStringExtra("result");
                // On "failed" only warnings are shown and the upgrade controls stay as they were;
                // any other result, null included, is treated as accepted.
                if ("failed".equals(result)) {
                    String isSTAmode = intent.getStringExtra("isSTAmode");
                    String isUpdate = intent.getStringExtra("isUpdate");
                    if (ResponseChecker.isEmpty(isSTAmode) ||
                            (!ResponseChecker.isEmpty(isSTAmode) && !Boolean.parseBoolean(isSTAmode))) {
                        Toast.makeShort(mcontext, getString(R.string.current_device_no_lan));
                    }

                    if (ResponseChecker.isEmpty(isUpdate) ||
                            (!ResponseChecker.isEmpty(isUpdate) && !Boolean.parseBoolean(isUpdate))) {
                        Toast.makeShort(mcontext, getString(R.string.current_latest_version));
                        return;
                    }
                } else {
                    // Replaces the button with the ll_upgrade row and, on the first acceptance
                    // only, sets isProgressCall, which opens the timer's progress phase.
                    ll_upgrade.setVisibility(View.VISIBLE); //用户可点击这里回退
                    btn_upgrade.setVisibility(View.GONE);

                    if (isProgressCall == false) {
                        isProgressCall = true;
                        tv_progress_upgrade.setText(getString(R.string.upgrading));
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        /*****************************************************************************/
        /*                         取消广播接收														 */
        /*****************************************************************************/
        if (isRegFilter) {
            isRegFilter = false;
            // Unregisters through the same context used in regFilter, and cancelling the timer
            // stops further ticks.
            mcontext.unregisterReceiver(receiver);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
