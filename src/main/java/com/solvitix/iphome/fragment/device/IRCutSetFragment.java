/*
 * Runs a settings screen for a device's infrared-cut filter on one channel. It loads the current
 * configuration, lets the user edit the mode, day window, sensitivity, switch time, night-vision
 * method and lens reversal, and sends the result back to the device. setUpView registers a
 * broadcast receiver, fills the spinners and wheels, asks for device info and starts a one-second
 * timer whose first tick sends a GET for the channel's IrCutFilter. Replies arrive only as
 * broadcasts: receiverCallback copies them into the string fields and widgets and cancels the
 * timer. ircutSubmit turns those same fields into an XML PUT, and a success reply closes the
 * activity.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.DateNumericAdapter;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.OnWheelScrollListener;
import com.solvitix.iphome.widget.WheelView;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 功能描述：红外灯设置
 */

public class IRCutSetFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "IRCutSetFragment";
    /**
     * Night-vision method code; it is the only entry placed in imageModeList, so any selection in
     * the night-vision spinner yields this value.
     */
    private static final String FACENOEXPOSURE = "facenoexposure";  //普通夜视
    private static final String LICENSEPLATE = "licenseplate";      //车牌模式
    private static final String NORMAL = "normal";                  //普通模式
    /**
     * Mode codes as they travel in the Mode element of the device XML; modeList holds five of them
     * in spinner order, and IRCUT_MODE_UNSUPPORT is only compared against, never offered.
     */
    private static final String IRCUT_MODE_DAY = "day";           //日模式
    private static final String IRCUT_MODE_NIGHT = "night";       //夜模式
    private static final String IRCUT_MODE_ACTIVE = "initiative"; //主动模式
    private static final String IRCUT_MODE_PASSIVE = "passivity"; //被动模式
    private static final String IRCUT_MODE_TIME = "time";         //定时模式
    private static final String IRCUT_MODE_UNSUPPORT = "unsupport"; //不支持

    /**
     * Device id read from the fragment arguments in setUpView; every DevicesManage request and the
     * permission check in onClick use it.
     */
    private String DID;
    private Button btn_ircutset_submit;
    private LinearLayout ll_ircut_time;
    private LinearLayout ll_sensitivity;
    private LinearLayout ll_cut_time;
    private TextView tv_ircut_time_line;
    private TextView tv_sensitivity;
    private TextView tv_cut_time;
    private TextView tv_sensitivity_line;//红外感光度 底部线
    private TextView tv_cut_time_line;//红外切换时间 底部线
    private ImageView iv_reverse_enable;
    private TextView tv_ircut_channel;
    private WheelView start_hour;
    private WheelView start_minute;
    private WheelView end_hour;
    private WheelView end_minute;
    private Spinner sn_ircut_channel;//通道
    private Spinner sn_ircut_mode; //模式
    private Spinner sn_ircut_night_vision; //夜视方式
    private SeekBar sb_sensitivity;//红外感光度
    private SeekBar sb_cut_time;//切换时间
    private Activity mcontext;
    private Calendar calendar;
    /**
     * True from regFilter until onDestroy, so the receiver is unregistered only when it was
     * registered.
     */
    private boolean isRegFilter = false;
    /**
     * Set whenever the loading dialog pd is shown; the receiver, the timer task and the watchdog
     * thread each check it and clear it before dismissing pd.
     */
    private boolean progressShow = false;
    private ProgressDialog pd;
    /**
     * Start time in milliseconds of the watchdog in loadFailed; 0 means not yet started, and the
     * watchdog sets it on its first pass.
     */
    private long timelong = 0;
    private ArrayAdapter<String> channelAdapter;
    /**
     * Zero-based channel spinner position as a string; requests add 1, so "0" addresses channel 1
     * on the device.
     */
    private String currentChannel = "0";
    /**
     * Mode code as sent in the Mode element; it starts as "unsupport", so submit is refused until
     * a device reply or a spinner selection sets a real mode.
     */
    private String currentMode = "unsupport";
    private String currentImageMode = "unsupport";
    private ArrayAdapter<String> modeAdapter;
    private ArrayAdapter<String> imageModeAdapter;//夜视方式适配器
    /**
     * Mode codes in the same order as the labels in modeAdapter, so a spinner position maps to a
     * code by index and back with indexOf.
     */
    private List<String> modeList = new ArrayList<String>(); //模式数据集合
    private List<String> imageModeList = new ArrayList<String>(); //夜视方式数据集合
    /**
     * This and the other plain strings below hold the values last read from the device or the seek
     * bars, and they are copied as they are into the PUT body.
     */
    String sensitivity = "";//红外灵敏度
    /**
     * Day window bound in "H:M" form; null until the device replies or the user scrolls a wheel,
     * and submit will not send while ResponseChecker.isEmpty reports either bound empty.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    String switchTime = "";//切换时间
    String irCutReverse = "";//红外镜头切换时反转
    String colorLastTime = "";//白天模式有效时长
    String variableInfraredThreshold = "";//变化红外灯阈值
    String variableWhiteThreshold = "";//变化白光灯阈值
    /**
     * Drives the initial GET and the load timeout; it is cancelled by any settings reply and in
     * onDestroy.
     */
    private Timer timerClose;

    /**
     * 时间选择器事件
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // Both the start and the end of a scroll rebuild startTime or endTime from the wheels'
            // current items.
            handlerTime(wheel);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            handlerTime(wheel);
        }
    };

    /**
     * 转换时间格式
     */
    private void convertTime(WheelView startHour, WheelView startMin, String startTime) {
        // Leaves the wheels unchanged when the time is missing or has no colon. Example: "07:30"
        // splits into "07" and "30", giving item 7 on the hour wheel and item 30 on the minute
        // wheel; items equal values because both adapters count from 0.
        if (startHour == null || startMin == null || startTime == null) {
            return;
        }
        if (startTime.contains(":")) {
            String start[] = startTime.split(":");
            startHour.setCurrentItem(Integer.parseInt(start[0]));
            startMin.setCurrentItem(Integer.parseInt(start[1]));
        }
    }

    /**
     * 判断是开始时间选择器还是结束时间选择器
     */
    private void handlerTime(WheelView view) {
        // Both wheels of a pair feed one string, so scrolling the minute wheel still reads the
        // hour wheel. Example: a start hour at item 6 and a start minute at item 5 give startTime
        // "6:5", without zero padding.
        switch (view.getId()) {
            case R.id.start_hour:
            case R.id.start_minute:
                int startHourItem = start_hour.getCurrentItem();
                int startMinuteItem = start_minute.getCurrentItem();
                startTime = convertTime(startHourItem, startMinuteItem);
                break;
            case R.id.end_hour:
            case R.id.end_minute:
                int endHourItem = end_hour.getCurrentItem();
                int endMinuteItem = end_minute.getCurrentItem();
                endTime = convertTime(endHourItem, endMinuteItem);
                break;
        }
    }

    /**
     * 提交红外设置
     */
    private void ircutSubmit() {
        // Both times are required even when the mode is not "time", because they are always
        // written into DayStartTime and DayEndTime.
        if (ResponseChecker.isEmpty(startTime) || ResponseChecker.isEmpty(endTime)) {
            Toast.makeShort(mcontext, getString(R.string.ircut_notget_info));
            return;
        }
        // A mode still equal to "unsupport" means no usable mode has been loaded or chosen, so
        // nothing is sent.
        if (IRCUT_MODE_UNSUPPORT.equals(currentMode)) {
            Toast.makeShort(mcontext, getString(R.string.device) + getString(R.string.ircut_unsupport));
            return;
        }
        // The dialog is dismissed by the next broadcast that receiverCallback handles, whatever
        // its action.
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        // Lens reversal comes from the image view's selected state, which onClick toggles and a
        // device reply sets.
        irCutReverse = iv_reverse_enable.isSelected() ? "reverse" : "positive";
        // The body lists every element and inserts the field values as they are; fields the device
        // never sent stay empty strings and go out as empty elements.
        StringBuffer xmlBuffer = new StringBuffer();
        xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xmlBuffer.append("<IrCutFillter Version=\"1.0\">");
        xmlBuffer.append("<" + "Mode" + ">");
        xmlBuffer.append(currentMode);
        xmlBuffer.append("</" + "Mode" + ">");
        xmlBuffer.append("<" + "DayStartTime" + ">");
        xmlBuffer.append(startTime);
        xmlBuffer.append("</" + "DayStartTime" + ">");
        xmlBuffer.append("<" + "DayEndTime" + ">");
        xmlBuffer.append(endTime);
        xmlBuffer.append("</" + "DayEndTime" + ">");
        xmlBuffer.append("<" + "Sensitivity" + ">");
        xmlBuffer.append(sensitivity);
        xmlBuffer.append("</" + "Sensitivity" + ">");
        xmlBuffer.append("<" + "SwitchTime" + ">");
        xmlBuffer.append(switchTime);
        xmlBuffer.append("</" + "SwitchTime" + ">");
        xmlBuffer.append("<" + "IrCutReverse" + ">");
        xmlBuffer.append(irCutReverse);
        xmlBuffer.append("</" + "IrCutReverse" + ">");
        xmlBuffer.append("<" + "ColorLastTime" + ">");
        xmlBuffer.append(colorLastTime);
        xmlBuffer.append("</" + "ColorLastTime" + ">");
        xmlBuffer.append("<" + "ImageMode" + ">");
        xmlBuffer.append(currentImageMode);
        xmlBuffer.append("</" + "ImageMode" + ">");
        xmlBuffer.append("<" + "VariableInfraredThreshold" + ">");
        xmlBuffer.append(variableInfraredThreshold);
        xmlBuffer.append("</" + "VariableInfraredThreshold" + ">");
        xmlBuffer.append("<" + "VariableWhiteThreshold" + ">");
        xmlBuffer.append(variableWhiteThreshold);
        xmlBuffer.append("</" + "VariableWhiteThreshold" + ">");
        xmlBuffer.append("</IrCutFillter>");
        MyLog.e(TAG, "xml=" + xmlBuffer);
        // Converts the zero-based spinner position to the device's one-based channel; position 2
        // yields "3" and the path "/Images/3/IrCutFilter".
        String temCH = Integer.parseInt(currentChannel) + 1 + "";
        DevicesManage.getInstance().cmd902(DID, "PUT /Images/" + temCH + "/IrCutFilter \r \n \r \n "
                + xmlBuffer.toString(), "");
    }

    /**
     * 加载超时后提示设置失败
     */
    private void loadFailed() {
        // Watchdog on its own thread. It polls every 100 ms, and once more than 5000 ms have
        // passed since its first pass, it shows the failure toast and dismisses pd only if the
        // dialog is still flagged as shown, then exits.
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        long timenow = System.currentTimeMillis();
                        // The first pass stamps timelong, and nothing here resets it, so the
                        // 5-second window counts from that first run.
                        if (timelong == 0) {
                            timelong = timenow;
                        }
                        if ((timenow - timelong) > 5000) {
                            if (progressShow) {
                                progressShow = false;
                                Toast.makeShort(mcontext, getString(R.string.ircut_set_fail));
                                pd.dismiss();
                            }
                            return;
                        }
                        Thread.sleep(100);
                    }

                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Countdown shared with the timer task in timeOutLoadOperate; it starts at 5 and is reset to 5
     * when the countdown ends.
     */
    private int longest = 5;

    /**
     * 超时等待操作
     */
    private void timeOutLoadOperate() {
        // Ticks run at 0 s and then every second. The first tick sees longest at 5, sends the GET
        // and leaves 4; later ticks bring it to 3, 2, 1 and then 0 at about 4 s, when the timeout
        // path runs. A settings reply that cancels timerClose before then keeps the activity open.
        final int TIMER_POST = 5;
        timerClose = new Timer("time_out_load_operate");
        timerClose.schedule(new TimerTask() {
            @Override
            public void run() {
                // Post-decrement compares the old value, so only the very first tick matches and
                // sends the GET.
                if (longest-- == TIMER_POST) {
                    String temCH = Integer.parseInt(currentChannel) + 1 + "";
                    DevicesManage.getInstance().cmd902(DID, "GET /Images/" + temCH + "/IrCutFilter", "");
                }
                if (longest == 0) {
                    longest = 5;
                    timerClose.cancel();
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    // The timeout toast is routed through mHandler because this code runs on the
                    // timer thread.
                    mHandler.sendMessage(new Message());
                    getActivity().finish();
                }
            }
        }, 0L, 1000L);
    }

    /**
     * Shows the timeout toast for the message the timer task sends; the message content is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Toast.makeShort(mcontext, getString(R.string.device_timeout));
        }
    };

    /**
     * Binds the widgets from the inflated layout and hooks up listeners; setUpView relies on these
     * references being set.
     */
    @Override
    protected void initView() {
        mcontext = getActivity();
        tv_page_title.setText(getString(R.string.set_ircut));
        tv_ircut_time_line = (TextView) getView().findViewById(R.id.tv_ircut_time_line);
        ll_ircut_time = (LinearLayout) getView().findViewById(R.id.ll_ircut_time);
        ll_sensitivity = (LinearLayout) getView().findViewById(R.id.ll_sensitivity);
        ll_cut_time = (LinearLayout) getView().findViewById(R.id.ll_cut_time);
        tv_sensitivity = (TextView) getView().findViewById(R.id.tv_sensitivity);
        tv_cut_time = (TextView) getView().findViewById(R.id.tv_cut_time);
        tv_sensitivity_line = (TextView) getView().findViewById(R.id.tv_sensitivity_line);
        tv_cut_time_line = (TextView) getView().findViewById(R.id.tv_cut_time_line);
        iv_reverse_enable = (ImageView) getView().findViewById(R.id.iv_reverse_enable);
        tv_ircut_channel = (TextView) getView().findViewById(R.id.tv_ircut_channel);
        start_hour = (WheelView) getView().findViewById(R.id.start_hour);
        start_minute = (WheelView) getView().findViewById(R.id.start_minute);
        end_hour = (WheelView) getView().findViewById(R.id.end_hour);
        end_minute = (WheelView) getView().findViewById(R.id.end_minute);
        sn_ircut_channel = (Spinner) getView().findViewById(R.id.sn_ircut_channel);
        sn_ircut_mode = (Spinner) getView().findViewById(R.id.sn_ircut_mode);
        sn_ircut_night_vision = (Spinner) getView().findViewById(R.id.sn_ircut_night_vision);
        sb_sensitivity = (SeekBar) getView().findViewById(R.id.sb_sensitivity);
        sb_cut_time = (SeekBar) getView().findViewById(R.id.sb_cut_time);
        // The fragment itself receives seek-bar changes, so onProgressChanged keeps sensitivity
        // and switchTime in step with the bars.
        sb_sensitivity.setOnSeekBarChangeListener(this);
        sb_cut_time.setOnSeekBarChangeListener(this);
        btn_ircutset_submit = (Button) getView().findViewById(R.id.btn_ircutset_submit);
        // One listener serves all four wheels; handlerTime tells them apart by view id.
        start_hour.addScrollingListener(scrolledListener);
        start_minute.addScrollingListener(scrolledListener);
        end_hour.addScrollingListener(scrolledListener);
        end_minute.addScrollingListener(scrolledListener);
        btn_ircutset_submit.setOnClickListener(this);
        iv_reverse_enable.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // Taps that Utils.isFastDoubleClick flags are dropped before any action.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (arg0.getId()) {
            case R.id.btn_ircutset_submit:
                // Submit runs only when Utils.isSetAuth returns false for the device with this
                // DID; a true result does nothing here.
                if (Utils.isSetAuth(mcontext, FList.getInstance().getDeviceVOById(DID))) {
                }else{
                    ircutSubmit();
                }
                break;
            case R.id.iv_reverse_enable:
                boolean isSelect = iv_reverse_enable.isSelected();
                // Toggles the reversal state that ircutSubmit reads as "reverse" or "positive".
                iv_reverse_enable.setSelected(!isSelect);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_ircut, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops the GET, the timeout toast and the finish call from firing
        // after the fragment is gone; the receiver is unregistered only if regFilter ran.
        super.onDestroy();
        if (timerClose != null) {
            timerClose.cancel();
        }
        if (isRegFilter) {
            isRegFilter = false;
            mcontext.unregisterReceiver(receiverCallback);
        }
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean isProgressChanged) {
        // Also called when the receiver sets progress from device values, so the string fields and
        // labels follow those too. Example: progress 40 on the sensitivity bar stores "40" and
        // shows the label followed by "(40)".
        if (sb.getId() == R.id.sb_sensitivity) {      //红外灵敏度
            sensitivity = String.valueOf(progress);
            tv_sensitivity.setText(mcontext.getString(R.string.ircut_sensitivity) + "(" + String.valueOf(progress) + ")");
        } else if (sb.getId() == R.id.sb_cut_time) {  //切换时间
            switchTime = String.valueOf(progress);
            tv_cut_time.setText(mcontext.getString(R.string.ircut_cut_time) + "(" + String.valueOf(progress) + ")");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Listens for device info, the get and set IR-cut results and raw HTTP config replies;
     * isRegFilter tracks only one registration, so this is meant to run once per fragment.
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
        filter.addAction("com.welteren.gcd10000.RET_GET_IRCUT_SETTING");
        filter.addAction("com.welteren.gcd10000.RET_SET_IRCUT_SETTING");
        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        PublicFunction.registerNotExported(mcontext, receiverCallback, filter);
    }

    BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Every handled broadcast ends the loading dialog first, whatever its action.
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action)) {
                // Replaces the placeholder entry with one "pass n" entry per reported channel.
                // Example: channel "4" gives entries for 1 through 4, while a single channel shows
                // a fixed label in place of the spinner.
                channelAdapter.clear();
                String channel = intent.getStringExtra("channel");
                if ("1".equals(channel)) {
                    tv_ircut_channel.setText(getString(R.string.pass) + " " + channel);
                    tv_ircut_channel.setVisibility(View.VISIBLE);
                    sn_ircut_channel.setVisibility(View.GONE);
                } else {
                    tv_ircut_channel.setVisibility(View.GONE);
                    sn_ircut_channel.setVisibility(View.VISIBLE);
                }
                int ch = Integer.parseInt(channel);
                for (int i = 0; i < ch; i++) {
                    channelAdapter.add(getString(R.string.pass) + " " + (i + 1));
                }

            } else if ("com.welteren.gcd10000.RET_GET_IRCUT_SETTING".equals(action)) {
                // A reply has arrived, so the countdown stops and the timer will not close the
                // activity.
                if (timerClose != null) {
                    timerClose.cancel();
                }
                String result = intent.getStringExtra("result");
                // A result other than "ok" shows an error and leaves the fields untouched.
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                currentChannel = intent.getStringExtra("channel");
                currentMode = intent.getStringExtra("mode");
                if (IRCUT_MODE_UNSUPPORT.equals(currentMode)) {
                    Toast.makeShort(mcontext, getString(R.string.device) + getString(R.string.ircut_unsupport));
                }
                if (IRCUT_MODE_TIME.equals(currentMode)) {
                    tv_ircut_time_line.setVisibility(View.VISIBLE);
                    ll_ircut_time.setVisibility(View.VISIBLE);
                } else {
                    tv_ircut_time_line.setVisibility(View.GONE);
                    ll_ircut_time.setVisibility(View.GONE);
                }
                startTime = intent.getStringExtra("startTime");
                endTime = intent.getStringExtra("endTime");
                // Selecting the mode spinner entry fires its listener, which also updates
                // currentMode and the sensitivity panels.
                sn_ircut_channel.setSelection(Integer.parseInt(currentChannel));
                int index = modeList.indexOf(currentMode);
                sn_ircut_mode.setSelection(index);
                convertTime(start_hour, start_minute, startTime);
                convertTime(end_hour, end_minute, endTime);
            } else if ("com.welteren.gcd10000.RET_SET_IRCUT_SETTING".equals(action)) {
                String result = intent.getStringExtra("result");
                if ("ok".equals(result)) {
                    Toast.makeShort(mcontext, getString(R.string.ircut_set_success));
                    getActivity().finish();
                } else {
                    Toast.makeShort(mcontext, getString(R.string.ircut_set_fail));
                }
            } else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                // This reply also counts as the answer to the timer's GET, so the countdown stops
                // here too.
                if (timerClose != null) {
                    timerClose.cancel();
                }
                String result = intent.getStringExtra("result");
                String http = intent.getStringExtra("http");
                // Results other than "ok" are only logged.
                if (!result.equals("ok")) {
                    MyLog.e(TAG, "get audio set failed,http=" + http);
                    return;
                }
                MyLog.e(TAG, "http=" + http);
                // Type 1 means a full IrCutFillter document and type 2 a ResponseStatus reply to
                // the PUT; anything else is ignored.
                int type = 0; //0无效 1ircut设置 2是当前用户成功失败返回
                String xml = "";
                if (http.contains("<IrCutFillter ") || http.contains("<IrCutFillter>")) {
                    type = 1;
                    // Cuts off everything before the root tag, such as the HTTP status and
                    // headers, so only the XML is passed to Utils.getNodeList.
                    xml = http.substring(http.indexOf("<IrCutFillter"),
                            http.length());
                } else if (http.contains("<ResponseStatus ")
                        || http.contains("<ResponseStatus>")) {
                    type = 2;
                    xml = http.substring(http.indexOf("<ResponseStatus"),
                            http.length());
                }
                if (type == 0) {
                    return;
                }
                NodeList childNodes = Utils.getNodeList(xml);
                if (childNodes == null) {
                    return;
                }
                if (type == 1) {
                    // Walks the returned nodes and matches element names exactly; unknown elements
                    // are skipped, and elements that are absent leave their fields at the previous
                    // values.
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node node = childNodes.item(i);
                        if (node.getNodeName().equals("Mode")) {
                            currentMode = node.getTextContent();
                        } else if (node.getNodeName().equals("Sensitivity")) {
                            sensitivity = node.getTextContent();
                        } else if (node.getNodeName().equals("SwitchTime")) {
                            switchTime = node.getTextContent();
                        } else if (node.getNodeName().equals("IrCutReverse")) {
                            irCutReverse = node.getTextContent();
                        } else if (node.getNodeName().equals("DayStartTime")) {
                            startTime = node.getTextContent();
                        } else if (node.getNodeName().equals("DayEndTime")) {
                            endTime = node.getTextContent();
                        } else if (node.getNodeName().equals("ColorLastTime")) {
                            colorLastTime = node.getTextContent();
                        } else if (node.getNodeName().equals("ImageMode")) {
                            currentImageMode = node.getTextContent();
                        } else if (node.getNodeName().equals("VariableInfraredThreshold")) {
                            variableInfraredThreshold = node.getTextContent();
                        } else if (node.getNodeName().equals("VariableWhiteThreshold")) {
                            variableWhiteThreshold = node.getTextContent();
                        }
                    }
                    if (IRCUT_MODE_TIME.equals(currentMode)) {
                        tv_ircut_time_line.setVisibility(View.VISIBLE);
                        ll_ircut_time.setVisibility(View.VISIBLE);
                    } else {
                        tv_ircut_time_line.setVisibility(View.GONE);
                        ll_ircut_time.setVisibility(View.GONE);
                    }

                    // Selecting the entry for the loaded mode triggers the spinner listener, which
                    // shows or hides the sensitivity and switch-time panels.
                    int index = modeList.indexOf(currentMode);
                    sn_ircut_mode.setSelection(index);
                    // setProgress triggers onProgressChanged, which rewrites sensitivity and
                    // switchTime from the bars' progress.
                    sb_sensitivity.setProgress(Integer.parseInt(sensitivity));
                    tv_sensitivity.setText(getString(R.string.ircut_sensitivity) + "(" + Integer.parseInt(sensitivity) + ")");
                    sb_cut_time.setProgress(Integer.parseInt(switchTime));
                    tv_cut_time.setText(getString(R.string.ircut_cut_time) + "(" + Integer.parseInt(switchTime) + ")");
                    convertTime(start_hour, start_minute, startTime);
                    convertTime(end_hour, end_minute, endTime);

                    // Selects by the loaded code; with a single entry, only "facenoexposure"
                    // matches a position.
                    sn_ircut_night_vision.setSelection(imageModeList.indexOf(currentImageMode), true);
                    // Both "true" and "reverse" count as reversed; any other value clears the
                    // selection.
                    if ("true".equals(irCutReverse) || "reverse".equals(irCutReverse)) {
                        iv_reverse_enable.setSelected(true);
                    } else {
                        iv_reverse_enable.setSelected(false);
                    }
                } else if (type == 2) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    // The default "-1" makes a reply without a statusCode element count as
                    // failure; "0" is the only success value, and it closes the activity.
                    String statusCode = "-1";
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node node = childNodes.item(i);
                        if (node.getNodeName().equals("statusCode")) {
                            statusCode = node.getFirstChild().getNodeValue();
                        }
                    }
                    if (!"0".equals(statusCode)) {
                        Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
                    } else {
                        Toast.makeShort(mcontext, getString(R.string.save_success));//设置修改成功
                        mcontext.finish();
                    }
                }
            }
        }
    };

    @Override
    protected void setUpView() {
        // The receiver is registered before any request is sent, so replies to getDeviceInfo and
        // the timer's GET can be handled.
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        regFilter();
        tv_sensitivity.setText(getString(R.string.ircut_sensitivity) + "(0)");
        tv_cut_time.setText(getString(R.string.ircut_cut_time) + "(0)");
        DateNumericAdapter hourAdapter = new DateNumericAdapter(mcontext, 0,
                23);
        DateNumericAdapter minuteAdapter = new DateNumericAdapter(mcontext, 0,
                59);
        // The wheels start at the current clock time, but startTime and endTime are set only when
        // a wheel is scrolled or the device replies.
        calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        start_hour.setViewAdapter(hourAdapter);
        start_hour.setCurrentItem(hour);
        start_hour.setCyclic(true);
        start_minute.setViewAdapter(minuteAdapter);
        start_minute.setCurrentItem(min);
        start_minute.setCyclic(true);

        end_hour.setViewAdapter(hourAdapter);
        end_hour.setCurrentItem(hour);
        end_hour.setCyclic(true);
        end_minute.setViewAdapter(minuteAdapter);
        end_minute.setCurrentItem(min);
        end_minute.setCyclic(true);
        channelAdapter = new ArrayAdapter<String>(mcontext,
                android.R.layout.simple_spinner_item);
        channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Placeholder single channel, so the spinner has an entry before the RET_DEVICEINFO reply
        // replaces the list.
        channelAdapter.add(getString(R.string.pass) + " 1");
        sn_ircut_channel.setAdapter(channelAdapter);
        sn_ircut_channel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long arg3) {
                // Stores the zero-based position, which requests later turn into a one-based
                // channel.
                currentChannel = String.valueOf(pos);
                arg1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });
        //模式下拉框适配器
        modeAdapter = new ArrayAdapter<String>(mcontext, android.R.layout.simple_spinner_item);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Labels are added in the same order as the codes in modeList, so a change to one list
        // needs the same change in the other. Example: position 3 is the timed label and maps to
        // "time".
        modeAdapter.add(getString(R.string.ircut_active_mode));
        modeAdapter.add(getString(R.string.ircut_day));
        modeAdapter.add(getString(R.string.ircut_night));
        modeAdapter.add(getString(R.string.ircut_time));
        modeAdapter.add(getString(R.string.ircut_passive_mode));
        modeList.add(IRCUT_MODE_ACTIVE);  //主动模式
        modeList.add(IRCUT_MODE_DAY);     //日模式
        modeList.add(IRCUT_MODE_NIGHT);   //夜模式
        modeList.add(IRCUT_MODE_TIME);    //定时模式
        modeList.add(IRCUT_MODE_PASSIVE); //被动模式
        sn_ircut_mode.setAdapter(modeAdapter);
        sn_ircut_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long arg3) {
                // The time mode shows the day window, and the active and passive modes show the
                // sensitivity and switch-time panels; every other mode hides them.
                currentMode = modeList.get(pos);
                //定时模式需要自行设置开始时间 结束时间
                if (IRCUT_MODE_TIME.equals(currentMode)) {
                    tv_ircut_time_line.setVisibility(View.VISIBLE);
                    ll_ircut_time.setVisibility(View.VISIBLE);
                } else {
                    tv_ircut_time_line.setVisibility(View.GONE);
                    ll_ircut_time.setVisibility(View.GONE);
                }
                //主动模式和被动模式需要自行设置感光度和切换时间
                if (IRCUT_MODE_ACTIVE.equals(currentMode) || IRCUT_MODE_PASSIVE.equals(currentMode)) {
                    ll_sensitivity.setVisibility(View.VISIBLE);
                    ll_cut_time.setVisibility(View.VISIBLE);
                    tv_cut_time_line.setVisibility(View.VISIBLE);
                    tv_sensitivity_line.setVisibility(View.VISIBLE);
                } else {
                    ll_sensitivity.setVisibility(View.GONE);
                    ll_cut_time.setVisibility(View.GONE);
                    tv_cut_time_line.setVisibility(View.GONE);
                    tv_sensitivity_line.setVisibility(View.GONE);
                }
                arg1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });
        //夜视方式
        imageModeAdapter = new ArrayAdapter<String>(mcontext, android.R.layout.simple_spinner_item);
        imageModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        imageModeAdapter.add(getString(R.string.ircut_night_vision_common)); //常规夜间
        // Single code matching the single label above; the night-vision listener indexes this list
        // by spinner position.
        imageModeList.add(FACENOEXPOSURE); //普通夜视
        sn_ircut_night_vision.setAdapter(imageModeAdapter);
        sn_ircut_night_vision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                currentImageMode = imageModeList.get(pos);
                arg1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });
        // DID must be read before these requests. The reply to getDeviceInfo arrives as
        // RET_DEVICEINFO, the timer's first tick sends the GET straight away, and the watchdog
        // then starts its 5-second window.
        DID = getArguments().getString("DID");
        DevicesManage.getInstance().getDeviceInfo(DID);
        timeOutLoadOperate();
        loadFailed();
    }

    /**
     * Joins the values without zero padding: hour 9 and minute 0 give "9:0".
     */
    private String convertTime(Integer hour, Integer min) {
        return hour + ":" + min;
    }

}
