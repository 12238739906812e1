/*
 * Runs a device settings screen for rebooting, factory-resetting and editing the device's
 * automatic maintenance (scheduled reboot) plan. setUpView registers a broadcast receiver, shows a
 * loading dialog and starts a one-second timer that asks for device info; if no device-info reply
 * cancels that timer, the screen closes after about nine seconds. The device-info reply triggers a
 * GET of the maintenance config, and its XML reply fills the shared fields enable, mode,
 * weekDayMask and maintemanceTime and the widgets that show them. The mode, weekday and time
 * dialogs edit those same fields, and the save button sends them back as an XML PUT. Reboot and
 * reset go through confirmation dialogs and report back through the same receiver, which dismisses
 * the shared progress dialog on every broadcast it gets.
 */
package com.solvitix.iphome.fragment.device;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.ItemListAdapter;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DateTimeVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.ItemVO;
import com.solvitix.iphome.entity.TimeVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.WheelView;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.entity.NetworkVO;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 设备恢复出厂设置
 */
@SuppressLint("InflateParams")
public class RebootResetSetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RebootResetSetFragment";
    private Button btn_factory_default, btn_remote_reboot, btn_shutdown, btn_device_upgrade, btn_resume_factory;
    /**
     * Default shared preferences of the activity; pwdEmpty reads the "isLocal" flag and the
     * "account" value from it.
     */
    private SharedPreferences session;
    private ImageView iv_enable, iv_device_upgrade;
    private TextView tv_device_auto_mode, tv_device_week_plan, tv_device_auto_time, tv_device_run_time;
    private LinearLayout ll_factory_default, ll_resume_factory, ll_remote_reboot, ll_alert_audio, ll_led, ll_device_auto, ll_device_week_plan;
    private RelativeLayout  rl_device_upgrade;

    /**
     * DID comes from the fragment arguments and selects the device for every command and broadcast
     * check; m_random is filled from a version broadcast and later passed to setDeviceUpdate.
     */
    private String DID, m_random;
    private Context mcontext;
    /**
     * Confirmation dialog shared by the reboot and the two reset prompts; each prompt's click
     * listener dismisses it through this field.
     */
    AlertDialog adialog;
    /**
     * Set to true by regFilter when the receiver is registered.
     */
    boolean isRegFilter = false;
    /**
     * Tracks whether pd is on screen, so the receiver and the timers dismiss it only once and
     * clear the flag when they do.
     */
    private boolean progressShow = false;
    /**
     * Progress dialog, replaced each time a new loading step starts.
     */
    private ProgressDialog pd;
    /**
     * Countdown timer for the initial device-info load; a matching RET_DEVICEINFO reply and
     * onDestroy cancel it.
     */
    private Timer timeoutOperate;
    /**
     * Countdown timers for reset and upgrade waits; each tick runs on the Timer thread, not the UI
     * thread.
     */
    private Timer resetOperate, upgradeOperate;
    /**
     * Message that makes mUiHandler close the activity without setting a result.
     */
    private final static int g_finish_msg = 110;
    /**
     * Message that makes mUiHandler set arg1 as the activity result and then close it.
     */
    private final static int g_finish_result_msg = 111;

    private ItemListAdapter modeAdapter;
    /**
     * Mode choices in fixed order: position 0 is every week, 1 every day, 2 once; onItemClick
     * relies on position 0 being the weekly mode.
     */
    private List<ItemVO> modeList = new ArrayList();
    private ItemListAdapter weekAdapter;
    /**
     * Seven weekday entries starting with Sunday; their order is also the bit order of
     * weekDayMask.
     */
    private List<ItemVO> weekList = new ArrayList();
    /**
     * Whichever mode, weekday or time dialog is open; the handlers null it after dismissing.
     */
    private AlertDialog autoDialog;
    private AlertDialog dialogUpgrade;
    /**
     * Text "true" or "false", written unchanged into the Enable element of the saved XML.
     */
    String enable = "false";
    /**
     * Holds one of the AUTO_MODE_* names, read from or sent to the device in the Mode element.
     */
    String mode = "";
    /**
     * One character per weekday from Sunday, "1" meaning selected, e.g. "0100010" for Monday and
     * Friday.
     */
    String weekDayMask = "";
    /**
     * Device time in the form yyyyMMdd T HHmmss without spaces; code that reads it splits it at
     * "T" into a date part and a time part.
     */
    String maintemanceTime = "";
    /**
     * 0 while the mode list dialog is the target of onItemClick, 1 while the weekday list is.
     */
    private int AUTO_TYPE = 0;
    /**
     * These names are both the ItemVO keys in modeList and the values sent in the Mode element.
     */
    public static final String AUTO_MODE_EVERYWEEK = "everyweek";
    public static final String AUTO_MODE_EVERYDAY = "everyday";
    public static final String AUTO_MODE_ONCE = "once";

    /**
     * Makes this fragment the click listener of each given view, so all of them are routed through
     * onClick by id.
     */
    private void btnView(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Left-pads each number to two digits and joins them with the separator, e.g. (":", 7, 5, 30)
     * gives "07:05:30"; numbers of two or more digits are kept as they are.
     */
    private String formatTime(String separator, int hour, int minute, int second) {
        return (String.valueOf(hour).length() > 1 ? String.valueOf(hour) : "0" + hour)
                + separator
                + (String.valueOf(minute).length() > 1 ? String.valueOf(minute) : "0" + minute)
                + separator
                + (String.valueOf(second).length() > 1 ? String.valueOf(second) : "0" + second);
    }

    @Override
    protected void initView() {
        // The fragment expects a "DID" argument, and the device with that id must be in FList,
        // since vo is used without a null check below.
        Bundle bundle = getArguments();
        DID = bundle.getString("DID");
        DeviceVO vo = FList.getInstance().getDeviceVOById(DID);
        // Also stores the activity as mcontext, which the dialogs, receiver registration and
        // unregistration use later.
        session = PreferenceManager.getDefaultSharedPreferences(mcontext = getActivity());
        // The right-hand title-bar button acts as the save button and is handled as right_operate
        // in onClick.
        showRightOperate();
        modifyRightImage(R.drawable.device_save);
        tv_page_title.setText(getString(R.string.set_reboot_and_reset));

        btn_resume_factory = (Button) getView().findViewById(R.id.btn_resume_factory);
        btn_remote_reboot = (Button) getView().findViewById(R.id.btn_remote_reboot);
        btn_factory_default = (Button) getView().findViewById(R.id.btn_factory_default);

        ll_factory_default = (LinearLayout) getView().findViewById(R.id.ll_factory_default);
        ll_resume_factory = (LinearLayout) getView().findViewById(R.id.ll_resume_factory);
        ll_remote_reboot = (LinearLayout) getView().findViewById(R.id.ll_remote_reboot);
        btn_shutdown = (Button) getView().findViewById(R.id.btn_shutdown);

        ll_alert_audio = (LinearLayout) getView().findViewById(R.id.ll_alert_audio);
        ll_led = (LinearLayout) getView().findViewById(R.id.ll_led);


        ll_device_auto = (LinearLayout) getView().findViewById(R.id.ll_device_auto);
        ll_device_week_plan = (LinearLayout) getView().findViewById(R.id.ll_device_week_plan);

        iv_enable = (ImageView) getView().findViewById(R.id.iv_enable);

        tv_device_auto_mode = (TextView) getView().findViewById(R.id.tv_device_auto_mode);

        tv_device_week_plan = (TextView) getView().findViewById(R.id.tv_device_week_plan);
        tv_device_auto_time = (TextView) getView().findViewById(R.id.tv_device_auto_time);
        tv_device_run_time = (TextView) getView().findViewById(R.id.tv_device_run_time);


        rl_device_upgrade = (RelativeLayout) getView().findViewById(R.id.rl_device_upgrade);
        // The upgrade row and its icon start hidden and nothing in this screen shows them again.
        rl_device_upgrade.setVisibility(View.GONE);

        iv_device_upgrade = (ImageView) getView().findViewById(R.id.iv_device_upgrade);
        iv_device_upgrade.setVisibility(View.GONE);

        btn_device_upgrade = (Button) getView().findViewById(R.id.btn_device_upgrade);
        // Every view listed here is dispatched by id in onClick; a view left out of this call
        // never reaches it.
        btnView(right_operate, btn_resume_factory, btn_remote_reboot, btn_factory_default,
                btn_shutdown, btn_device_upgrade, iv_enable, ll_device_week_plan,
                tv_device_auto_mode, tv_device_auto_time);

        String devType = vo.getDevType();
        if (devType != null) {
            // For the "DB" device type the factory-default row is hidden, leaving only the other
            // reset option.
            if ("DB".equals(devType)) {
                ll_factory_default.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped before any branch runs.
        if (Utils.isFastDoubleClick())
            return;
        DeviceVO vo = null;
        switch (v.getId()) {
            // Save button: sends the current maintenance settings once the permission check
            // passes.
            case R.id.right_operate:
                vo = FList.getInstance().getDeviceVOById(DID);
                // The device record is fetched again on each tap; when isSetAuth returns true the
                // action stops before any command is sent.
                if (Utils.isSetAuth(mcontext, vo)) {
                    return;
                }
                saveAutoReboot();
                break;
            case R.id.btn_factory_default:
                vo = FList.getInstance().getDeviceVOById(DID);
                if (Utils.isSetAuth(mcontext, vo)) {
                    return;
                }
                resumeDefault();
                break;
            case R.id.btn_resume_factory:
                vo = FList.getInstance().getDeviceVOById(DID);
                if (Utils.isSetAuth(mcontext, vo)) {
                    return;
                }
                resumeFactory();
                break;
            case R.id.btn_remote_reboot:
                vo = FList.getInstance().getDeviceVOById(DID);
                if (Utils.isSetAuth(mcontext, vo)) {
                    return;
                }
                remoteReboot();
                break;
            // Flips the enable switch, shows or hides the schedule rows to match, and stores the
            // new state as "true" or "false" text for the next save.
            case R.id.iv_enable:
                boolean select = iv_enable.isSelected();
                iv_enable.setSelected(!select);
                if (!select) {
                    ll_device_auto.setVisibility(View.VISIBLE);
                } else {
                    ll_device_auto.setVisibility(View.GONE);
                }
                enable = String.valueOf(!select);
                break;
            // Opens the mode list; AUTO_TYPE 0 tells onItemClick that taps pick a mode.
            case R.id.tv_device_auto_mode:
                AUTO_TYPE = 0;
                modeAdapter = new ItemListAdapter(getActivity(), modeList);
                autoDialog = Utils.dialog(mcontext, false, modeAdapter, this);
                break;
            case R.id.tv_device_auto_time:
                // Defaults are today's date and the current hour with zero minutes and seconds,
                // used when no stored time has a "T".
                String day = DateConvertUtils.convertDate(new Date(), "yyyyMMdd");
                String time = DateConvertUtils.convertDate(new Date(), "HH0000");
                Log.d(TAG, "maintemanceTime = " + maintemanceTime);
                // A stored value overrides the defaults, so the pickers open on the device's time
                // rather than on now.
                if (maintemanceTime != null && maintemanceTime.contains("T")) {
                    time = maintemanceTime.split("T")[1];
                    day = maintemanceTime.split("T")[0];
                }
                if (AUTO_MODE_ONCE.equals(mode)) {
                    // An all-zero date part is replaced with today so the date picker gets a real
                    // date.
                    if (day.equals("00000000")) {
                        Calendar c = Calendar.getInstance();
                        day = DateConvertUtils.convertDate(c.getTime(), "yyyyMMdd");
                    }
                    // Slices yyyyMMdd and HHmmss into their fields; a date or time part shorter
                    // than eight or six characters would make substring throw.
                    DateTimeVO dtvo = new DateTimeVO(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)),
                            Integer.parseInt(day.substring(6, 8)), Integer.parseInt(time.substring(0, 2)),
                            Integer.parseInt(time.substring(2, 4)), Integer.parseInt(time.substring(4, 6)));
                    autoDialog = Utils.dialogDateTime(mcontext, dtvo, this);
                } else {
                    // Modes other than once only need a time of day, so only the HHmmss part feeds
                    // the time picker.
                    TimeVO tvo = new TimeVO(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4)), Integer.parseInt(time.substring(4, 6)));
                    autoDialog = Utils.dialogTime(mcontext, tvo, this);
                }
                break;
            // Opens the weekday list with its own OK button; AUTO_TYPE 1 makes taps toggle days
            // instead of closing the dialog.
            case R.id.ll_device_week_plan:
                AUTO_TYPE = 1;
                weekAdapter = new ItemListAdapter(getActivity(), weekList);
                autoDialog = Utils.dialog(mcontext, true, weekAdapter, this, this);
                break;
            case R.id.btn_dialog_ok:
                // Display text lists the selected day names joined by commas, in Sunday-first
                // order.
                String week = weekList.stream().filter(vo1 -> vo1.getSelected() != null && vo1.getSelected())
                        .map(vo1 -> vo1.getValue())
                        .collect(Collectors.joining(","));
                tv_device_week_plan.setText(week);
                // Rebuilds the mask from every entry, so it always has seven characters; Monday
                // and Friday selected gives "0100010".
                weekDayMask = weekList.stream()
                        .map(vo1 -> vo1.getSelected() != null && vo1.getSelected() ? "1" : "0")
                        .collect(Collectors.joining(""));
                if (autoDialog != null) {
                    autoDialog.dismiss();
                    autoDialog = null;
                }
                break;
            // Both buttons close the time dialog; only OK reads the wheels and changes
            // maintemanceTime.
            case R.id.btn_ok:
            case R.id.btn_cancel:
                if (v.getId() == R.id.btn_ok) {
                    int year = 0, month = 0, day1 = 0, hour, minute = 0, second = 0;
                    View rootView = v.getRootView();
                    if (AUTO_MODE_ONCE.equals(mode)) {
                        WheelView mYear = rootView.findViewById(R.id.date_year);
                        WheelView mMonth = rootView.findViewById(R.id.date_month);
                        WheelView mDay = rootView.findViewById(R.id.date_day);
                        WheelView mHour = rootView.findViewById(R.id.date_hour);
                        WheelView mMinute = rootView.findViewById(R.id.date_minute);
                        // Wheel indexes are offsets: year index 0 is 2000, and month and day index
                        // 0 is 1; seconds stay 0 in this mode.
                        year = mYear.getCurrentItem() + 2000;
                        month = mMonth.getCurrentItem() + 1;
                        day1 = mDay.getCurrentItem() + 1;
                        hour = mHour.getCurrentItem();
                        minute = mMinute.getCurrentItem();
                        MyLog.e(TAG, "year=" + year + ",month=" + month + ",day=" + day1);
                    } else {
                        // In repeating modes the date part is kept from the stored value, or today
                        // if there is none, and only the time comes from the wheels.
                        String date = maintemanceTime != null && maintemanceTime.contains("T")
                                ? maintemanceTime.split("T")[0] : DateConvertUtils.convertDate(new Date(), "yyyyMMdd");
                        year = Integer.parseInt(date.substring(0, 4));
                        month = Integer.parseInt(date.substring(4, 6));
                        day1 = Integer.parseInt(date.substring(6, 8));
                        WheelView mHour = rootView.findViewById(R.id.date_hour);
                        WheelView mMinute = rootView.findViewById(R.id.date_minute);
                        WheelView mSecond = rootView.findViewById(R.id.date_second);
                        hour = mHour.getCurrentItem();
                        minute = mMinute.getCurrentItem();
                        second = mSecond.getCurrentItem();
                    }
                    MyLog.e(TAG, "hour=" + hour + ",minute=" + minute + ",second=" + second);
                    // Colon form used for display, e.g. hour 8, minute 5, second 0 gives
                    // "08:05:00".
                    String time1 = formatTime(":", hour, minute, second);
                    // Stored form with no separators, e.g. 08:05:00 becomes the time part "080500"
                    // after the date digits and "T".
                    maintemanceTime = String.format("%04d%02d%02dT%02d%02d%02d", year, month, day1, hour, minute, second);
                    // For once, both fields show the full date and time, keeping the "T";
                    // otherwise the time field shows only the time and the run field shows
                    // tomorrow's date plus that time.
                    if (AUTO_MODE_ONCE.equals(mode)) {
                        String text = String.format("%04d-%02d-%02dT%02d:%02d:%02d", year, month, day1, hour, minute, second);
                        tv_device_auto_time.setText(text);
                        tv_device_run_time.setText(text);
                    } else {
                        // 运行时间为次日
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.DATE, 1);
                        String nextDay = DateConvertUtils.convertDate(c.getTime(), "yyyy-MM-dd");
                        String text = nextDay + " " + time1;
                        tv_device_auto_time.setText(time1);
                        tv_device_run_time.setText(text);
                    }
                }
                // Runs for both OK and Cancel, so the dialog always closes.
                if (autoDialog != null) {
                    autoDialog.dismiss();
                    autoDialog = null;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_reboot_reset, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the load countdown so it cannot post a finish message after the fragment is gone.
        if (timeoutOperate != null) {
            timeoutOperate.cancel();
        }
        // Matches the registration made in setUpView through regFilter; it relies on that having
        // run first.
        mcontext.unregisterReceiver(receiverCallback);
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Handles taps in both list dialogs; AUTO_TYPE tells which list the position refers to.
        Boolean selected = false;
        if (AUTO_TYPE == 0) {
            // Clears every mode first, so only one mode can be selected at a time.
            for (ItemVO vo : modeList) {
                vo.setSelected(false);
            }
            // Only position 0, the weekly mode, needs the weekday row.
            if (position == 0) {
                ll_device_week_plan.setVisibility(View.VISIBLE);
            } else {
                ll_device_week_plan.setVisibility(View.GONE);
            }
            ItemVO vo = modeList.get(position);
            // Since all modes were just cleared, selected is false here and the tapped mode always
            // ends up selected.
            selected = vo.getSelected();
            if (selected != null && selected) {
                vo.setSelected(false);
            } else {
                vo.setSelected(true);
            }
            modeAdapter.updateListData(modeList);
            // The mode name, not the display text, goes into the mode field for saving.
            mode = vo.getName();
            tv_device_auto_mode.setText(vo.getValue());
            if (autoDialog != null) {
                autoDialog.dismiss();
                autoDialog = null;
            }
            // Refreshes the time and run-time labels because their format depends on the new mode.
            updateMaintemanceTime();
        } else {
            // Weekday taps only toggle the entry; the mask and label change only when the dialog's
            // OK button is pressed.
            ItemVO vo = weekList.get(position);
            selected = vo.getSelected();
            if (selected != null && selected) {
                vo.setSelected(false);
            } else {
                vo.setSelected(true);
            }
            weekAdapter.updateListData(weekList);
        }
    }

    /**
     * Listens for the device replies this screen handles, delivered to receiverCallback.
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
        intentFilter.addAction("com.welteren.gcd10000.RET_REMOTE_REBOOT");
        intentFilter.addAction("com.welteren.gcd10000.RET_RESUME_FACTORY");
        intentFilter.addAction("com.welteren.gcd10000.RET_GET_NETWORK_INFO");
        intentFilter.addAction("com.welteren.gcd10000.RET_GET_NETCFG");
        intentFilter.addAction("com.welteren.gcd10000.RET_GET_VENC_PROMPT");
        intentFilter.addAction("com.welteren.gcd10000.RET_SET_VENC_PROMPT");
        intentFilter.addAction("com.welteren.gcd10000.GET_LIGHT");
        intentFilter.addAction("com.welteren.gcd10000.SET_LIGHT");
        intentFilter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        // On Android 13 and later the receiver is registered as not exported, which that platform
        // version requires an explicit flag for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mcontext.registerReceiver(receiverCallback, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mcontext.registerReceiver(receiverCallback, intentFilter);
        }
    }

    @Override
    protected void setUpView() {
        // Registers the receiver before loadingOperate sends the device-info request, so the reply
        // is not missed.
        regFilter();

        // Order here sets the list positions that onItemClick uses.
        modeList.add(new ItemVO(AUTO_MODE_EVERYWEEK, getString(R.string.device_auto_everyweek)));
        modeList.add(new ItemVO(AUTO_MODE_EVERYDAY, getString(R.string.device_auto_everyday)));
        modeList.add(new ItemVO(AUTO_MODE_ONCE, getString(R.string.device_auto_once)));

        // The value strings "0" to "6" are list keys; display and mask order both follow this
        // Sunday-first order.
        weekList.add(new ItemVO("0", getString(R.string.week_sun)));
        weekList.add(new ItemVO("1", getString(R.string.week_mon)));
        weekList.add(new ItemVO("2", getString(R.string.week_tue)));
        weekList.add(new ItemVO("3", getString(R.string.week_wed)));
        weekList.add(new ItemVO("4", getString(R.string.week_thu)));
        weekList.add(new ItemVO("5", getString(R.string.week_fri)));
        weekList.add(new ItemVO("6", getString(R.string.week_sat)));

        // The flag is set before the dialog is shown, so the first broadcast or the timeout
        // dismisses it.
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        loadingOperate();
    }

    /**
     * 超时处理
     */
    private int longestLoading = 10;

    /**
     * Ticks once a second starting at once; the first tick sends the device-info request, and if
     * nothing cancels the timer it closes the screen.
     */
    private void loadingOperate() {
        timeoutOperate = new Timer("get_device_info_timeout_operate");
        timeoutOperate.schedule(new TimerTask() {
            @Override
            public void run() {
                // The post-decrement makes this true only on the first tick, when the counter goes
                // from 10 to 9.
                if (longestLoading-- == 10) {
                    DevicesManage.getInstance().getDeviceInfo(DID);
                }
                // Reached on the tenth tick, about nine seconds after the first, when the counter
                // hits 0.
                if (longestLoading == 0) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    // Resets the counter so a later run would again send the request on its first
                    // tick.
                    longestLoading = 10;
                    timeoutOperate.cancel();
                    // The finish is posted to mUiHandler because this runs on the Timer thread.
                    mUiHandler.sendEmptyMessage(g_finish_msg);
                }
            }
        }, 0, 1000);
    }


    /**
     * Seconds counter for resetOperate, reset to 5 each time it fires.
     */
    private int longestReset = 5;

    /**
     * Clears the saved password of the device, then stores the change either in the local database
     * or on the remote service, depending on the "isLocal" preference.
     */
    @SuppressLint("HandlerLeak")
    private void pwdEmpty() {
        DeviceVO vo = FList.getInstance().getDeviceVOById(DID);
        // The password is emptied before the reset command is sent, so the app holds no stale
        // password for the device.
        vo.setPassword("");

        // The in-memory list is always updated; only the persistent store depends on this flag.
        boolean isLocal = session.getBoolean("isLocal", false);
        FList.getInstance().update(vo);
        if (isLocal) {
            DBManager.updateDevice(mcontext, vo);
        } else {
            // Builds the address of the remote device-modify endpoint.
            StringBuffer sb = new StringBuffer().append("http://service.example:8080/p6s/api/mgr/userDevice/modify");
            // Each field is added with accumulate; an exception only gets logged, and the request
            // is still sent with whatever was added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("id", String.valueOf(vo.getId()));
                jsonObject.accumulate("sn", AppConfig.appKey);
                jsonObject.accumulate("account", session.getString("account", ""));
                jsonObject.accumulate("did", vo.getDid());
                jsonObject.accumulate("username", vo.getUsername());
                jsonObject.accumulate("pwd", vo.getPassword());
                jsonObject.accumulate("alias", vo.getName());
            } catch (Exception e) {
                MyLog.e(TAG, e.toString(), e);
            }
            // The reply is ignored: the handler has an empty body.
            HttpOperate.send(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                }
            }, sb.toString(), 2, jsonObject.toString());
        }
    }

    /**
     * Asks for confirmation; on OK it shows a progress dialog and sends the reboot, and the result
     * arrives as RET_REMOTE_REBOOT.
     */
    private void remoteReboot() {
        adialog = Utils.dialog(mcontext, getString(R.string.set_remote_reboot), getString(R.string.confirm_remote_reboot), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A too-fast tap returns before dismiss, so the dialog stays open.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.btn_ok:
                        progressShow = true;
                        pd = Utils.loading(mcontext, getString(R.string.loading));
                        DevicesManage.getInstance().remoteReboot(DID);
                        break;
                }
                // Any other button, or OK after sending, closes the prompt.
                adialog.dismiss();
            }
        });
    }

    /**
     * Seconds counter for upgradeOperate; 8 is both the start and the reset value.
     */
    private int longestUpgrade = 8;

    /**
     * Waits about five seconds, then dismisses progress and finishes the activity with result 1.
     */
    private void resetOperate() {
        resetOperate = new Timer("get_device_info_timeout_operate");
        resetOperate.schedule(new TimerTask() {
            @Override
            public void run() {
                // Post-decrement makes this true on the sixth tick, about five seconds after the
                // first, when the counter goes from 0 to -1.
                if (longestReset-- == 0) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    resetOperate.cancel();
                    // Puts the counter back to 5 for the next run.
                    longestReset = 5;
                    // arg1 = 1 becomes the activity result in mUiHandler.
                    Message msg = new Message();
                    msg.what = g_finish_result_msg;
                    msg.arg1 = 1;
                    mUiHandler.sendMessage(msg);
                }
            }
        }, 0, 1000);
    }

    /**
     * On confirmation it clears the stored password and sends two reset requests, the
     * resumeFactory call and a FactoryDefault PUT; replies come as RET_RESUME_FACTORY or a
     * ResponseStatus.
     */
    private void resumeDefault() {
        adialog = Utils.dialog(mcontext, getString(R.string.set_resume_factory), getString(R.string.confirm_resume_default), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.btn_ok:
                        progressShow = true;
                        pd = Utils.loading(mcontext, getString(R.string.loading));
                        // The password is cleared before the reset requests go out.
                        pwdEmpty();
                        DevicesManage.getInstance().resumeFactory(DID);
                        // The request line alone is sent with no body; the reply comes back
                        // through GET_SET_CONFIG_BY_HTTP.
                        String cmd = "PUT /System/FactoryDefault HTTP/1.0";
                        DevicesManage.getInstance().cmd902(DID, cmd, "");
                        break;
                }
                adialog.dismiss();
            }
        });
    }

    /**
     * Same flow as resumeDefault but sends only the FactoryDefaultV2 PUT, so its outcome arrives
     * as a ResponseStatus reply.
     */
    private void resumeFactory() {
        adialog = Utils.dialog(mcontext, getString(R.string.set_resume_factory), getString(R.string.confirm_resume_factory), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.btn_ok:
                        progressShow = true;
                        pd = Utils.loading(mcontext, getString(R.string.loading));
                        pwdEmpty();
                        String cmd = "PUT /System/FactoryDefaultV2 HTTP/1.0";
                        DevicesManage.getInstance().cmd902(DID, cmd, "");
                        break;
                }
                adialog.dismiss();
            }
        });
    }

    /**
     * Copies the AutoMaintenance child values into the shared fields, then updates the switch,
     * weekday row, mode label and time labels to match.
     */
    @SuppressLint("NewApi")
    private void getAutoRebootInfo(NodeList localNodeList) {
        // Elements with other names are skipped, and a missing element leaves the field at its
        // earlier value.
        for (int i = 0; i < localNodeList.getLength(); i++) {
            Node localNode = localNodeList.item(i);
            if (localNode.getNodeName().equals("Enable")) {
                enable = localNode.getTextContent();
            } else if (localNode.getNodeName().equals("Mode")) {
                mode = localNode.getTextContent();
            } else if (localNode.getNodeName().equals("WeekDayMask")) {
                weekDayMask = localNode.getTextContent();
            } else if (localNode.getNodeName().equals("MaintemanceTime")) {
                maintemanceTime = localNode.getTextContent();
            }
        }
        // Any text other than "true" (case ignored) counts as disabled.
        boolean select = Boolean.parseBoolean(enable);
        if (select) {
            ll_device_auto.setVisibility(View.VISIBLE);
        } else {
            ll_device_auto.setVisibility(View.GONE);
        }
        iv_enable.setSelected(select);

        // Each "1" selects the weekday at that position; a "0" leaves the entry as it is. A mask
        // longer than seven characters would run past weekList.
        if (weekDayMask != null && weekDayMask.length() > 0) {
            int index = 0;
            for (int i = 0; i < weekDayMask.length();) {
                // substring(i, ++i) reads one character and moves i on, so the loop has no
                // separate increment.
                if ("1".equals(weekDayMask.substring(i, ++i))) {
                    weekList.get(index).setSelected(true);
                }
                index++;
            }
            String week = weekList.stream().filter(vo -> vo.getSelected() != null && vo.getSelected())
                    .map(vo -> vo.getValue())
                    .collect(Collectors.joining(","));
            tv_device_week_plan.setText(week);
        }
        // Only the weekly mode shows the weekday row here; the other modes leave its visibility
        // unchanged.
        if (AUTO_MODE_EVERYWEEK.equals(mode)) {
            ll_device_week_plan.setVisibility(View.VISIBLE);
        } else if (AUTO_MODE_EVERYDAY.equals(mode)) {

        } else if (AUTO_MODE_ONCE.equals(mode)) {

        }
        // The mode must match one of the three names in modeList; otherwise get() throws
        // NoSuchElementException.
        ItemVO vo = modeList.stream().filter(item -> item.getName().equals(mode)).findFirst().get();
        vo.setSelected(true);
        String modeValue = vo.getValue();
        tv_device_auto_mode.setText(modeValue);
        // Formats the time labels for the loaded mode and time.
        updateMaintemanceTime();
    }

    /**
     * Sends the current enable, mode, mask and time as an AutoMaintenance XML body; the device
     * answers with a ResponseStatus handled in the receiver.
     */
    private void saveAutoReboot() {
        // Marks the next ResponseStatus as the answer to this save, not to a factory reset.
        isSaveAutoReboot = true;
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        buffer.append("<AutoMaintenance Version=\"1.0\">");
        buffer.append("<Enable>").append(enable).append("</Enable>");
        buffer.append("<Mode>").append(mode).append("</Mode>");
        buffer.append("<WeekDayMask>").append(weekDayMask).append("</WeekDayMask>");
        buffer.append("<MaintemanceTime>").append(maintemanceTime).append("</MaintemanceTime>");
        buffer.append("</AutoMaintenance>");
        // Request line, a line-break separator, then the XML body, all in one string passed to
        // cmd902.
        String httpCmd = "PUT /System/DeviceAutoMaintenance" + " \r\n\r\n " + buffer.toString();
        DevicesManage.getInstance().cmd902(DID, httpCmd, "");
    }

    /**
     * Fills the time and run-time labels from maintemanceTime, or from the current hour when no
     * value with "T" is stored.
     */
    private void updateMaintemanceTime() {
        String newTime = "";
        // In once mode both labels show the full date and time, e.g. time part "083000" shows as
        // 08:30:00 after the date.
        if (AUTO_MODE_ONCE.equals(mode)) {
            String day = "";
            String time = "";
            if (maintemanceTime != null && maintemanceTime.contains("T")) {
                time = maintemanceTime.split("T")[1];
                day = maintemanceTime.split("T")[0];
            } else {
                day = DateConvertUtils.convertDate(new Date(), "yyyyMMdd");
                time = DateConvertUtils.convertDate(new Date(), "HH0000");
            }
            // An all-zero date part is shown as today instead.
            if (day.equals("00000000")) {
                Calendar c = Calendar.getInstance();
                day = DateConvertUtils.convertDate(c.getTime(), "yyyyMMdd");
            }
            // Cuts yyyyMMdd and HHmmss into dash and colon groups; shorter parts would make
            // substring throw.
            time = String.format("%s-%s-%s %s:%s:%s", day.substring(0, 4), day.substring(4, 6), day.substring(6, 8)
                    , time.substring(0, 2), time.substring(2, 4), time.substring(4, 6));
            tv_device_auto_time.setText(time);
            tv_device_run_time.setText(time);
        } else {
            String time = "";
            // Repeating modes ignore the stored date and use only the time of day.
            if (maintemanceTime != null && maintemanceTime.contains("T")) {
                time = maintemanceTime.split("T")[1];
            } else {
                time = DateConvertUtils.convertDate(new Date(), "HH0000");
            }
            Calendar c = Calendar.getInstance();
            // 运行时间为次日
            c.add(Calendar.DATE, 1);
            // Joins tomorrow's date with the raw HHmmss, e.g. a time part of "083000" gives
            // tomorrow's date, a space, then 083000.
            String runTimeText = DateConvertUtils.convertDate(c.getTime(), "yyyy-MM-dd") + " " + time;
            // Parsing and reformatting turns the raw HHmmss into HH:mm:ss for both labels.
            Date runTime = DateConvertUtils.convertStrByDate(runTimeText, "yyyy-MM-dd HHmmss");
            c.setTime(runTime);
            runTimeText = DateConvertUtils.convertDate(runTime, "yyyy-MM-dd HH:mm:ss");
            // Time-only label, e.g. "08:30:00".
            newTime = DateConvertUtils.convertDate(runTime, "HH:mm:ss");

            tv_device_auto_time.setText(newTime);
            tv_device_run_time.setText(runTimeText);
        }
    }

    /**
     * True between saveAutoReboot and the next ResponseStatus reply; it picks save messages
     * instead of reset messages.
     */
    private boolean isSaveAutoReboot = false;
    /**
     * Handles every device reply this screen asks for; each broadcast first closes the progress
     * dialog if it is showing.
     */
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for every action, so any reply at all ends the loading state.
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();
            // Device info arrived: stop the load timeout and request the maintenance config, whose
            // answer comes as GET_SET_CONFIG_BY_HTTP.
            if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action)) {
                String did = intent.getStringExtra("DID");
                // Replies for other devices are ignored; only DID's reply cancels the countdown.
                if (!DID.equals(did)) return;
                if (timeoutOperate != null) {
                    timeoutOperate.cancel();
                }
                String model = intent.getStringExtra("model");
                String version = intent.getStringExtra("version");
                DevicesManage.getInstance().cmd902(DID, "GET /System/DeviceAutoMaintenance", "");

            } else if ("com.welteren.gcd10000.GET_DEVICE_VERSION".equals(action)) {
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                String isSTAmode = intent.getStringExtra("isSTAmode");
                String isUpdate = intent.getStringExtra("isUpdate");
                m_random = intent.getStringExtra("random");

                if (ResponseChecker.isEmpty(isSTAmode)
                        || (!ResponseChecker.isEmpty(isSTAmode) && !Boolean.parseBoolean(isSTAmode))) {
                    Toast.makeShort(mcontext, getString(R.string.current_device_no_lan));
                    return;
                }
                if (ResponseChecker.isEmpty(isUpdate)
                        || (!ResponseChecker.isEmpty(isUpdate) && !Boolean.parseBoolean(isUpdate))) {
                    Toast.makeShort(mcontext, getString(R.string.current_latest_version));
                    return;
                }
                String boardVersion = intent.getStringExtra("boardVersion");
                String serverVersion = intent.getStringExtra("serverVersion");
                dialogUpgrade = Utils.dialogUpgrade(mcontext, boardVersion, serverVersion, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_ok:
                                progressShow = true;
                                pd = Utils.loading(mcontext, getString(R.string.device_upgrading));
                                upgradeOperate();
                                break;
                            default:
                                break;
                        }
                        dialogUpgrade.dismiss();
                    }
                });
            } else if ("com.welteren.gcd10000.SET_DEVICE_UPDATE".equals(action)) {
                String result = intent.getStringExtra("result");
                if ("failed".equals(result)) {
                    String isSTAmode = intent.getStringExtra("isSTAmode");
                    String isUpdate = intent.getStringExtra("isUpdate");
                    if (ResponseChecker.isEmpty(isSTAmode)
                            || (!ResponseChecker.isEmpty(isSTAmode) && !Boolean.parseBoolean(isSTAmode))) {
                        Toast.makeShort(mcontext, getString(R.string.current_device_no_lan));
                    }
                    if (ResponseChecker.isEmpty(isUpdate)
                            || (!ResponseChecker.isEmpty(isUpdate) && !Boolean.parseBoolean(isUpdate))) {
                        Toast.makeShort(mcontext, getString(R.string.current_latest_version));
                    }
                    return;
                }
            } else if ("com.welteren.gcd10000.RET_GET_NETWORK_INFO".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                DevicesManage.getInstance().getNetcfg(DID);
            } else if ("com.welteren.gcd10000.RET_GET_NETCFG".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                ArrayList<NetworkVO> list = (ArrayList<NetworkVO>) intent.getSerializableExtra("network");
                for (NetworkVO vo : list) {
                    String type = vo.getType();
                    String ip = vo.getIp();
                    String mac = vo.getMac();
                }
            } else if ("com.welteren.gcd10000.RET_GET_VENC_PROMPT".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                String switchValue = intent.getStringExtra("switch");
            } else if ("com.welteren.gcd10000.RET_SET_VENC_PROMPT".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
            } else if ("com.welteren.gcd10000.GET_LIGHT".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
            } else if ("com.welteren.gcd10000.SET_LIGHT".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
            } else if ("com.welteren.gcd10000.RET_REMOTE_REBOOT".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Toast.makeShort(mcontext, getString(R.string.remote_reboot_failed));
                    return;
                }
                Toast.makeShort(mcontext, getString(R.string.remote_reboot_success));
            } else if ("com.welteren.gcd10000.RET_RESUME_FACTORY".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Toast.makeShort(mcontext, getString(R.string.resume_factory_failed));
                    return;
                }
                Toast.makeShort(mcontext, getString(R.string.resume_factory_success));
                getActivity().finish();
            } else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
                String result = intent.getStringExtra("result");
                String httpResult = intent.getStringExtra("http");
                if (!result.equals("ok")) {
                    MyLog.e(TAG, "get audio set failed,http=" + httpResult);
                    return;
                }
                String newHttp = "";
                MyLog.e(TAG, "http=" + httpResult);
                // The reply type is found by looking for the root element name.
                int httpType = 0; //1表示自动维护信息，2表示响应状态
                if (httpResult.contains("<AutoMaintenance ") || httpResult.contains("<AutoMaintenance>")) {
                    httpType = 1;
                    // Drops everything before the root element, such as header lines, so only the
                    // XML reaches the parser.
                    int itemfirst = httpResult.indexOf("<AutoMaintenance");
                    newHttp = httpResult.substring(itemfirst, httpResult.length());
                } else if (httpResult.contains("<ResponseStatus ") || httpResult.contains("<ResponseStatus>")) {
                    httpType = 2;
                    int itemfirst = httpResult.indexOf("<ResponseStatus");
                    newHttp = httpResult.substring(itemfirst, httpResult.length());
                }
                // Replies with neither root element are ignored.
                if (httpType == 0) return;
                // A null node list from the parser ends handling without a message.
                NodeList localNodeList = Utils.getNodeList(newHttp);
                if (localNodeList == null) {
                    return;
                }
                if (httpType == 1) {
                    getAutoRebootInfo(localNodeList);
                } else if (httpType == 2) {
                    // Stays "-1" when no statusCode element is found, which counts as failure
                    // below.
                    String statusCode = "-1";
                    for (int i = 0; i < localNodeList.getLength(); i++) {
                        Node localNode = localNodeList.item(i);
                        if (localNode.getNodeName().equals("statusCode"))
                            statusCode = localNode.getFirstChild().getNodeValue();
                    }
                    // A nonzero code is reported as a failed save when a save is pending, and
                    // otherwise as a failed factory reset.
                    if (!"0".equals(statusCode)) {
                        if (isSaveAutoReboot) {
                            isSaveAutoReboot = false;
                            Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
                            return;
                        }
                        Toast.makeShort(mcontext, getString(R.string.resume_factory_failed));
                        return;
                    }
                    // Code "0" is reported as a saved setting or a completed factory reset,
                    // depending on the same flag, which is cleared in both cases.
                    if (isSaveAutoReboot) {
                        isSaveAutoReboot = false;
                        Toast.makeShort(mcontext, getString(R.string.save_success));
                        return;
                    }
                    Toast.makeShort(mcontext, getString(R.string.resume_factory_success));
                }
            }
        }
    };

    /**
     * On its first tick it sends the upgrade request with m_random, then waits about seven more
     * seconds before finishing the activity with result 1.
     */
    private void upgradeOperate() {
        upgradeOperate = new Timer("device_upgrade_timeout_operate");
        upgradeOperate.schedule(new TimerTask() {
            @Override
            public void run() {
                // True only on the first tick, when the counter goes from 8 to 7.
                if (longestUpgrade-- == 8) {
                    DevicesManage.getInstance().setDeviceUpdate(DID, m_random);
                }
                // Reached on the eighth tick, about seven seconds after the first.
                if (longestUpgrade == 0) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    upgradeOperate.cancel();
                    longestUpgrade = 8;
                    Message msg = new Message();
                    msg.what = g_finish_result_msg;
                    msg.arg1 = 1;
                    mUiHandler.sendMessage(msg);
                }
            }
        }, 0, 1000);
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * fragment; the Timer tasks post here to finish the activity off their own thread.
     */
    private Handler mUiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the screen after the load timeout, with no result set.
                case g_finish_msg:
                    getActivity().finish();
                    break;
                // Sets arg1 as the activity result before closing.
                case g_finish_result_msg:
                    getActivity().setResult(msg.arg1);
                    getActivity().finish();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; it does nothing
            // here.
            return false;
        }
    });

}
