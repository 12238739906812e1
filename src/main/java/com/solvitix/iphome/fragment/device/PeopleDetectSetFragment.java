/*
 * Edits a camera's human-detection settings. setUpView registers receiverCallback, fills four
 * option spinners, builds a 48-by-8 weekly schedule grid and sends a GET through
 * DevicesManage.cmd902. The reply arrives as a broadcast whose XML is parsed into the spinners,
 * the trigger checkboxes, the shared timeList and peopleList. The user toggles grid cells and can
 * open a dialog that streams live video into a DrawMonitor for drawing detection rectangles, which
 * are scaled between view pixels and device coordinates. Saving rebuilds timeList from the grid
 * and sends everything as a PeopleDetect XML PUT; the status broadcast that follows either reports
 * failure or finishes the activity.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.RecordAdapter;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.ItemVO;
import com.solvitix.iphome.entity.LocationVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.device.DrawMonitor;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 人形检测
 *
 */
public class PeopleDetectSetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Log tag; it takes its text from AlarmSetFragment's simple name, so this screen's log lines
     * appear under that name.
     */
    private static final String TAG = AlarmSetFragment.class.getSimpleName();

    /**
     * Set by regFilter so that onDestroy unregisters receiverCallback only after it was
     * registered; unregistering a receiver that is not registered makes Android throw
     * IllegalArgumentException.
     */
    private boolean isRegFilter = false;
    private Activity mactivity;
    /**
     * Device id read from the "DID" fragment argument in initView; every DevicesManage call and
     * the monitor use it.
     */
    private String DID;
    private DeviceVO vo;

    Spinner s_motion_detection, s_face_track, s_sensitivity, s_defense_time;
    LinearLayout ll_face_track, ll_sensitivity, ll_trigger, ll_detection, ll_defense, ll_calendar, ll_week_title;
    TextView tv_week_all, tv_week_sun, tv_week_mon, tv_week_tue, tv_week_wed, tv_week_thu, tv_week_fri, tv_week_sat;
    TextView tv_detection_line, tv_defense_line, tv_calendar_line, tv_face_track_line, tv_sensitivity_line, tv_trigger_line;

    CheckBox cb_trigger_message, cb_trigger_record, cb_trigger_push, cb_trigger_snapshot, cb_trigger_ftp, cb_trigger_beep_alert;
    Button btn_detection_area, btn_save;

    GridView gv_record_list;
    private RecordAdapter recordAdapter;

    private AlertDialog monitorDialog;
    private DrawMonitor m_monitor;
    /**
     * Stream quality, passed as text to openVideoStream when the region dialog opens.
     */
    public int quality = 5;
    /**
     * Channel is kept as text for the stream calls and parsed with Integer.parseInt for the
     * listener calls, so it must stay numeric.
     */
    private String channel = "0";
    private LinearLayout ll_operate;
    private Button btn_ok, btn_all, btn_clear;
    /**
     * Pixel size of the monitor's drawing area, set in dialogMonitor; getPeopleInfo and
     * setPeopleInfo divide by them, so they must be set before either runs.
     */
    private int viewWidth, viewHeight;

    /**
     * Character that marks an armed slot in a TimeBlock string; any other character counts as off.
     */
    private final static String ITEM_ON = "1";
    private final static String ITEM_OFF = "0";
    /**
     * Holds the "true"/"false" text of the device's AllDay element; the receiver overwrites it and
     * savePeopleConfig replaces it with the defense spinner's value before writing it back.
     */
    private String allDay = "false";
    private ItemAdapter detectionAdapter;
    private ItemAdapter trackAdapter;
    private ItemAdapter sensitivityAdapter;
    private ItemAdapter defenseAdapter;
    /**
     * Each list holds ItemVO pairs whose name is the protocol value and whose value is the shown
     * label; the same list objects back the adapters, so a spinner position indexes its list
     * directly.
     */
    private List<ItemVO> detectionList = new ArrayList<ItemVO>();
    private List<ItemVO> trackList = new ArrayList<ItemVO>();
    private List<ItemVO> sensiList = new ArrayList<ItemVO>();
    private List<ItemVO> defenseList = new ArrayList<ItemVO>();

    /**
     * Schedule grid of 384 cells in row-major order built by handlerData; a list index equals the
     * GridView position.
     */
    private List<LocationVO> locationList = new ArrayList<LocationVO>();
    /**
     * One string per weekday column in column order, read from TimeBlock_n or rebuilt by
     * setAlarmTime; entry n is written back as TimeBlock_n.
     */
    private List<String> timeList = new ArrayList<String>();

    private List<String> regionxList = new ArrayList<>();
    private Map<String, Boolean> regionMap = new TreeMap<>();
    /**
     * Detection rectangles in device coordinates, filled from the GET reply or by setPeopleInfo
     * and written out by savePeopleConfig.
     */
    private List<PeopleRegion> peopleList = new ArrayList<>();


    /**
     * Inflates without attaching; initView and setUpView look views up through getView(), so they
     * can only run after this has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_people_detect, container, false);
    }

    @Override
    protected void initView() {
        mactivity = this.getActivity();
        tv_page_title.setText(getString(R.string.set_human_detection));
        // The fragment must be created with a "DID" argument; without an arguments bundle
        // getArguments() returns null and this line throws.
        DID = getArguments().getString("DID");
        vo = FList.getInstance().getDeviceVOById(DID);

        s_motion_detection = (Spinner) getView().findViewById(R.id.s_motion_detection);
        s_face_track = (Spinner) getView().findViewById(R.id.s_face_track);
        s_sensitivity = (Spinner) getView().findViewById(R.id.s_sensitivity);
        s_defense_time = (Spinner) getView().findViewById(R.id.s_defense_time);
        // Only these two spinners get the selection listener because only their choices change
        // which rows are visible; tracking and sensitivity are just read at save time.
        s_motion_detection.setOnItemSelectedListener(this);
        s_defense_time.setOnItemSelectedListener(this);

        //功能复选框
        cb_trigger_message = (CheckBox) getView().findViewById(R.id.cb_trigger_message);
        cb_trigger_record = (CheckBox) getView().findViewById(R.id.cb_trigger_record);
        cb_trigger_push = (CheckBox) getView().findViewById(R.id.cb_trigger_push);
        cb_trigger_snapshot = (CheckBox) getView().findViewById(R.id.cb_trigger_snapshot);
        cb_trigger_ftp = (CheckBox) getView().findViewById(R.id.cb_trigger_ftp);
        cb_trigger_beep_alert = (CheckBox) getView().findViewById(R.id.cb_trigger_beep_alert);

        ll_face_track = (LinearLayout) getView().findViewById(R.id.ll_face_track);
        ll_sensitivity = (LinearLayout) getView().findViewById(R.id.ll_sensitivity);
        ll_trigger = (LinearLayout) getView().findViewById(R.id.ll_trigger);
        ll_detection = (LinearLayout) getView().findViewById(R.id.ll_detection);
        ll_defense = (LinearLayout) getView().findViewById(R.id.ll_defense);
        tv_face_track_line = (TextView) getView().findViewById(R.id.tv_face_track_line);
        tv_sensitivity_line = (TextView) getView().findViewById(R.id.tv_sensitivity_line);
        tv_trigger_line = (TextView) getView().findViewById(R.id.tv_trigger_line);
        tv_detection_line = (TextView) getView().findViewById(R.id.tv_detection_line);
        tv_defense_line = (TextView) getView().findViewById(R.id.tv_defense_line);

        gv_record_list = (GridView) getView().findViewById(R.id.gv_record_list);
        // Cell taps toggle slots through onItemClick.
        gv_record_list.setOnItemClickListener(this);

        ll_week_title = (LinearLayout) getView().findViewById(R.id.ll_week_title);
        ll_calendar = (LinearLayout) getView().findViewById(R.id.ll_calendar);
        tv_calendar_line = (TextView) getView().findViewById(R.id.tv_calendar_line);

        btn_detection_area = (Button) getView().findViewById(R.id.btn_detection_area);
        btn_detection_area.setOnClickListener(this);
        btn_save = (Button) getView().findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);


        tv_week_all = (TextView) getView().findViewById(R.id.tv_week_all);
        tv_week_sun = (TextView) getView().findViewById(R.id.tv_week_sun);
        tv_week_mon = (TextView) getView().findViewById(R.id.tv_week_mon);
        tv_week_tue = (TextView) getView().findViewById(R.id.tv_week_tue);
        tv_week_wed = (TextView) getView().findViewById(R.id.tv_week_wed);
        tv_week_thu = (TextView) getView().findViewById(R.id.tv_week_thu);
        tv_week_fri = (TextView) getView().findViewById(R.id.tv_week_fri);
        tv_week_sat = (TextView) getView().findViewById(R.id.tv_week_sat);
        // All eight weekday headers share onClick, which maps Sunday through Saturday to grid
        // columns 1 to 7.
        btnView(tv_week_all, tv_week_sun, tv_week_mon, tv_week_tue, tv_week_wed, tv_week_thu, tv_week_fri, tv_week_sat);

        //默认隐藏时间表相关控件
        hideOrShowView(View.GONE, gv_record_list, ll_week_title, ll_calendar, tv_calendar_line);
    }

    /**
     * Order matters: the receiver is registered first so the GET's reply cannot be missed, the
     * spinners are filled, and the grid and recordAdapter are built before the query, because the
     * receiver calls recordAdapter.update.
     */
    @Override
    protected void setUpView() {

        regFilter();
        //侦测动作
        detectionList.add(new ItemVO("true", mactivity.getString(R.string.open)));
        detectionList.add(new ItemVO("false", mactivity.getString(R.string.close)));
        // Position 0 is "true" (open) and 1 is "false" (close); onItemSelected and
        // savePeopleConfig map spinner positions into detectionList.
        detectionAdapter = new ItemAdapter(mactivity, detectionList);
        s_motion_detection.setAdapter(detectionAdapter);

        //是否跟踪开关
        trackList.add(new ItemVO("true", mactivity.getString(R.string.open)));
        trackList.add(new ItemVO("false", mactivity.getString(R.string.close)));
        trackAdapter = new ItemAdapter(mactivity, trackList);
        s_face_track.setAdapter(trackAdapter);

        //敏感度
        sensiList.add(new ItemVO("high", mactivity.getString(R.string.high)));
        sensiList.add(new ItemVO("middle", mactivity.getString(R.string.middle)));
        sensiList.add(new ItemVO("low", mactivity.getString(R.string.low)));
        // The names "high", "middle" and "low" must equal the device's Senstive text for the
        // receiver to select one.
        sensitivityAdapter = new ItemAdapter(mactivity, sensiList);
        s_sensitivity.setAdapter(sensitivityAdapter);

        //布防时间段/全天
        defenseList.add(new ItemVO("true", mactivity.getString(R.string.all_day)));
        defenseList.add(new ItemVO("false", mactivity.getString(R.string.custom)));
        defenseAdapter = new ItemAdapter(mactivity, defenseList);
        // Name "true" means all day and hides the grid; "false" means a custom schedule and shows
        // it.
        s_defense_time.setAdapter(defenseAdapter);

        handlerData();

        //询问设备
        DevicesManage.getInstance().cmd902(DID, "GET /Pictures/1/PeopleDetect HTTP/1.0", new String());
    }

    /**
     * 初始化控件的点击事件
     */
    private void btnView(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 检测区域设置
     */
    private void detectionArea() {
        // dialogMonitor builds and shows the dialog and starts the video stream; backing out runs
        // the cancel listener below and the OK button runs its own branch, and both release the
        // stream and listener through clearMonitor.
        monitorDialog = dialogMonitor();
        monitorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                clearMonitor();
                monitorDialog.dismiss();
                // Cleared so onClick's OK branch does not act on a dialog that is already gone.
                monitorDialog = null;
            }
        });
    }

    /**
     * Handles every GET_SET_CONFIG_BY_HTTP broadcast; the "http" extra carries the raw response,
     * and the text from the first PeopleDetect or ResponseStatus tag onward is parsed, the first
     * being the GET reply and the second the PUT status.
     */
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(intent.getAction())) {
                //获取http返回结果
                String result = intent.getStringExtra("result");
                String http = intent.getStringExtra("http");
                // Any result other than "ok" is logged and ignored, leaving the controls as they
                // were.
                if (!result.equals("ok")) {
                    MyLog.e(TAG, "get audio set failed,http=" + http);
                    return;
                }
                MyLog.e(TAG, "http=" + http);

                int flag = 0;
                String xml = "";
                // Testing "<PeopleDetect " and "<PeopleDetect>" matches the root tag with or
                // without attributes but not "<PeopleDetectRegionList" alone. A reply holding
                // "<PeopleDetect Version=...>" gives flag 1, one holding only "<ResponseStatus>"
                // gives flag 2, anything else is dropped.
                if (http.contains("<PeopleDetect ") || http.contains("<PeopleDetect>")) {
                    xml = http.substring(http.indexOf("<PeopleDetect"), http.length());
                    flag = 1;
                } else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {
                    xml = http.substring(http.indexOf("<ResponseStatus"), http.length());
                    flag = 2;
                } else {
                    return;
                }
                NodeList nodeList = Utils.getNodeList(xml);
                // Utils.getNodeList returning null stops processing; the loop below matches its
                // items by element name.
                if (nodeList == null) return;

                if (flag == 1) {
                    // Values used when an element is missing: detection off, sensitivity high,
                    // tracking and every trigger off.
                    String enable = "false";
                    String senstive = "high";
                    String track = "false";
                    String mail = "false";
                    String push = "false";
                    String snapshot = "false";
                    String record = "false";
                    String bugleAlert = "false";
                    String ftp = "false";
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        String name = node.getNodeName();
                        // Element names are matched exactly and case-sensitively, so "Senstive"
                        // must be spelled as the device sends it.
                        if (name.equals("Enable")) {
                            enable = node.getTextContent();
                        } else if (name.equals("Senstive")) {
                            senstive = node.getTextContent();
                        } else if (name.equals("Track")) {
                            track = node.getTextContent();
                        } else if (name.equals("Trigger")) {
                            // Each trigger child carries its own Enable element, read with
                            // Utils.getNodeValue; triggers not present keep "false".
                            NodeList childNodeList = node.getChildNodes();
                            for (int j = 0; j < childNodeList.getLength(); j++) {
                                Node childNode = childNodeList.item(j);
                                String childNodeName = childNode.getNodeName();
                                if (childNodeName.equals("Push")) {
                                    push = Utils.getNodeValue(childNode.getChildNodes(), "Enable");
                                } else if (childNodeName.equals("Snapshot")) {
                                    snapshot = Utils.getNodeValue(childNode.getChildNodes(), "Enable");
                                } else if (childNodeName.equals("Mail")) {
                                    mail = Utils.getNodeValue(childNode.getChildNodes(), "Enable");
                                } else if (childNodeName.equals("Record")) {
                                    record = Utils.getNodeValue(childNode.getChildNodes(), "Enable");
                                } else if (childNodeName.equals("BeepAlert")) {
                                    bugleAlert = Utils.getNodeValue(childNode.getChildNodes(), "Enable");
                                } else if (childNodeName.equals("Ftp")) {
                                    ftp = Utils.getNodeValue(childNode.getChildNodes(), "Enable");
                                }
                            }
                        } else if (name.equals("Schedule")) {
                            NodeList titleList = node.getChildNodes();
                            if (titleList == null) continue;
                            for (int j = 0; j < titleList.getLength(); j++) {
                                Node titleNode = titleList.item(j);
                                String nodeName = titleNode.getNodeName();
                                if (nodeName.equals("AllDay")) {
                                    // Stored in the field rather than a local, and read again at
                                    // the end through getAlarmTime.
                                    allDay = titleNode.getTextContent();
                                } else if (nodeName.equals("TimeBlockList")) {
                                    // k counts every TimeBlock_ child and a block is kept only
                                    // when its name equals TimeBlock_k, so blocks must arrive in
                                    // order from 0. With TimeBlock_0 then TimeBlock_2, the second
                                    // is skipped because k is 1 by then.
                                    int k = 0;
                                    NodeList itemList = titleNode.getChildNodes();
                                    for (int m = 0; m < itemList.getLength(); m++) {
                                        Node item = itemList.item(m);
                                        String t_name = item.getNodeName();
                                        if (t_name.contains("TimeBlock_")) {
                                            if (t_name.equals("TimeBlock_" + k)) {
                                                timeList.add(item.getTextContent());
                                            }
                                            k++;
                                        }
                                    }
                                }
                            }
                        } else if (name.equals("PeopleDetectRegionList")) {
                            NodeList childNodeList = node.getChildNodes();
                            //遍历子节点
                            for (int j = 0; j < childNodeList.getLength(); j++) {
                                Node childNode = childNodeList.item(j);
                                String childNodeName = childNode.getNodeName();
                                //当前为Region
                                if (childNodeName.equals("Region")) {
                                    NodeList itemList = childNode.getChildNodes();
                                    // A Region without an ID gets "1" and missing coordinates stay
                                    // empty; an empty coordinate later makes Float.valueOf in
                                    // getPeopleInfo throw, which dialogMonitor's catch only logs.
                                    String id = "1";
                                    String topLeftX = "";
                                    String topLeftY = "";
                                    String bottomRightX = "";
                                    String bottomRightY = "";
                                    for (int k = 0; k < itemList.getLength(); k++) {
                                        Node item = itemList.item(k);
                                        if (item.getNodeName().equals("ID")) {
                                            id = item.getTextContent();
                                        } else if (item.getNodeName().equals("TopLeftX")) {
                                            topLeftX = item.getTextContent();
                                        } else if (item.getNodeName().equals("TopLeftY")) {
                                            topLeftY = item.getTextContent();
                                        } else if (item.getNodeName().equals("BottomRightX")) {
                                            bottomRightX = item.getTextContent();
                                        } else if (item.getNodeName().equals("BottomRightY")) {
                                            bottomRightY = item.getTextContent();
                                        }
                                    }
                                    // Coordinates are kept as the device's text, unscaled; scaling
                                    // to pixels happens only when the dialog draws them.
                                    PeopleRegion people = new PeopleRegion(id, topLeftX, topLeftY, bottomRightX, bottomRightY);
                                    peopleList.add(people);
                                }
                            }
                        }
                    }
                    //处理自动跟踪
                    int trackSize = s_face_track.getCount();
                    // Selects the item whose name equals the device value, for example Track
                    // "true" selects position 0; no match leaves the current selection.
                    for (int i = 0; i < trackSize; i++) {
                        String value = trackAdapter.getItem(i).getName();
                        if (track.equals(value)) {
                            s_face_track.setSelection(i, true);
                            break;
                        }
                    }

                    //处理灵敏度
                    int senstiveSize = s_sensitivity.getCount();
                    for (int i = 0; i < senstiveSize; i++) {
                        String value = sensitivityAdapter.getItem(i).getName();
                        if (senstive.equals(value)) {
                            s_sensitivity.setSelection(i, true);
                            break;
                        }
                    }

                    //处理布防时间段
                    int defenseSize = s_defense_time.getCount();
                    // The defense and detection spinners are selected through setSelection, so
                    // onItemSelected applies the same visibility rules as for a user choice.
                    for (int i = 0; i < defenseSize; i++) {
                        String value = defenseAdapter.getItem(i).getName();
                        if (allDay.equals(value)) {
                            s_defense_time.setSelection(i, true);
                            break;
                        }
                    }

                    //移动侦测开关
                    int detectionSize = s_motion_detection.getCount();
                    for (int i = 0; i < detectionSize; i++) {
                        String value = detectionAdapter.getItem(i).getName();
                        if (enable.equals(value)) {
                            s_motion_detection.setSelection(i, true);
                            break;
                        }
                    }

                    //设置几个复选框的状态
                    cb_trigger_message.setChecked(Boolean.parseBoolean(mail));
                    // Boolean.parseBoolean gives true only for "true" in any case, and false for
                    // null or any other text, so an unknown value leaves the checkbox unchecked.
                    cb_trigger_push.setChecked(Boolean.parseBoolean(push));
                    cb_trigger_record.setChecked(Boolean.parseBoolean(record));
                    cb_trigger_snapshot.setChecked(Boolean.parseBoolean(snapshot));
                    cb_trigger_ftp.setChecked(ftp == null ? false : Boolean.parseBoolean(ftp));
                    cb_trigger_beep_alert.setChecked(Boolean.parseBoolean(bugleAlert));

                    //响应到列表中将周一到周天的 任务时间表显示出来
                    getAlarmTime(Boolean.parseBoolean(allDay));
                    recordAdapter.update(locationList);
                } else if (flag == 2) {
                    // Stays "-1" when no statusCode element is present.
                    String status = "-1";
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        if (node.getNodeName().equals("statusCode")) {
                            // Reads the text of statusCode's first child node.
                            status = node.getFirstChild().getNodeValue();
                        }
                    }
                    if (!"0".equals(status)) {
                        //保存失败
                        Toast.makeShort(mactivity, getString(R.string.setting_save_failed));
                    } else {
                        //保存成功
                        Toast.makeShort(mactivity, getString(R.string.save_success));
                        mactivity.finish();
                    }
                }
            }
        }
    };

    /**
     * 注册广播
     */
    public void regFilter() {
        // The receiver is registered on the activity, which is why onDestroy unregisters it
        // through getActivity().
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        PublicFunction.registerNotExported(mactivity, receiverCallback, filter);
    }

    /**
     * 初始化时间表数据（48行，每行首列为时间，其余7列为星期）
     */
    @SuppressLint("ResourceAsColor")
    private void handlerData() {
        // Builds 48 rows by 8 columns with positions counted row-major, so row 3 column 5 gets
        // 3×8+5 = 29. Column 0 carries a time label from Utils.convertRecordTime(row); columns 1
        // to 7 start green with type 2 until a device reply repaints them.
        locationList.clear();
        int group = 0;
        for (int row = 0; row < 48; row++) {
            for (int col = 0; col < 8; col++) {
                LocationVO locationVO = new LocationVO();
                locationVO.setColumn(col);
                locationVO.setRow(row);
                locationVO.setPosition(group++);
                if (col == 0) {
                    locationVO.setTitle(Utils.convertRecordTime(row));
                } else {
                    locationVO.setColor(R.color.pass_green);
                    locationVO.setType(2);
                }
                locationList.add(locationVO);
            }
        }
        // The adapter wraps the same list object, so later in-place edits followed by update()
        // repaint the grid.
        recordAdapter = new RecordAdapter(mactivity, locationList);
        gv_record_list.setAdapter(recordAdapter);
    }

    /**
     * Converts device coordinates to view pixels, x by viewWidth/703 and y by viewHeight/575,
     * truncating. With a layout width of 800, viewWidth is 800-207 = 593, so device x 300 becomes
     * (int)(300/703×593) = 253. viewWidth, viewHeight and m_monitor must be set first.
     */
    @SuppressLint("NewApi")
    private void getPeopleInfo(List<PeopleRegion> list) {
        List<DrawMonitor.PointVO> pointVOS = new ArrayList<>();
        for (PeopleRegion pr : list) {
            //4个内容
            String topLeftX = pr.getTopLeftX();
            String topLeftY = pr.getTopLeftY();
            String bottomRightX = pr.getBottomRightX();
            String bottomRightY = pr.getBottomRightY();
            int sX = (int) (Float.valueOf(topLeftX) / 703 * viewWidth);
            int sY = (int) (Float.valueOf(topLeftY) / 575 * viewHeight);
            int eX = (int) (Float.valueOf(bottomRightX) / 703 * viewWidth);
            int eY = (int) (Float.valueOf(bottomRightY) / 575 * viewHeight);
            Point startPaint = new Point(sX, sY);
            Point endPaint = new Point(eX, eY);
            pointVOS.add(new DrawMonitor.PointVO(startPaint, endPaint));
        }
        // All rectangles are handed to the monitor in one call.
        m_monitor.initData(pointVOS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps that Utils.isFastDoubleClick reports as too quick are dropped.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // position indexes locationList directly because the adapter shows that list in the same
        // order.
        LocationVO vo = locationList.get(position);
        int col = vo.getColumn();
        int row = vo.getRow();
        int color = vo.getColor();
        // recordOperate supplies the colour a toggle paints and the type stored with it.
        int[] operationType = recordOperate();
        if (operationType == null) {
            return;
        }
        if (col == 0) {//点击的时间时
            //将这一行程序的颜色都跟着一起改变
            for (LocationVO locationVO : locationList) {
                // A tap on a time label toggles each cell of the row on its own: green turns white
                // and any other colour turns green, so a row with mixed cells becomes inverted
                // rather than uniform.
                int tempRow = locationVO.getRow();
                int tempCol = locationVO.getColumn();
                int tempColor = locationVO.getColor();
                if (tempCol == 0) continue;
                if (row == tempRow) {
                    int newColor = tempColor == operationType[0] ? R.color.white : R.color.pass_green;
                    locationVO.setColor(newColor);
                    locationVO.setType(operationType[1]);
                }
            }
        } else {
            // A single cell flips between green and white.
            int tempColor = color == operationType[0] ? R.color.white : operationType[0];
            vo.setColor(tempColor);
            vo.setType(operationType[1]);
        }
        recordAdapter.update(locationList);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Both listened spinners call this method, so the parent's id tells them apart.
        int viewId = parent.getId();
        if (viewId == R.id.s_motion_detection) {
            int detection_index = s_motion_detection.getSelectedItemPosition();
            String detection_value = detectionList.get(detection_index).getName();
            // tv_calendar_line sits in both arrays; week_views is applied after detection_views,
            // so its visibility follows the schedule choice.
            View[] detection_views = {ll_face_track, ll_sensitivity, ll_trigger, ll_detection, ll_defense, tv_trigger_line, tv_detection_line, tv_defense_line, tv_calendar_line};
            View[] week_views = {gv_record_list, ll_week_title, ll_calendar, tv_calendar_line};
            if (Boolean.parseBoolean(detection_value)) {
                //显示已经隐藏的
                hideOrShowView(View.VISIBLE, detection_views);
                // Turning detection on shows the grid only if the defense spinner is on custom
                // ("false").
                int index = s_defense_time.getSelectedItemPosition();
                String value = defenseList.get(index).getName();
                boolean isAllDay = Boolean.parseBoolean(value);
                if (isAllDay) {//全天
                    hideOrShowView(View.GONE, week_views);
                } else {
                    hideOrShowView(View.VISIBLE, week_views);
                }
            } else {
                //隐藏掉
                hideOrShowView(View.GONE, detection_views);
                // Turning detection off hides the grid as well, whatever the defense choice.
                hideOrShowView(View.GONE, week_views);
            }
        } else if (viewId == R.id.s_defense_time) {
            int index = s_defense_time.getSelectedItemPosition();
            String value = defenseList.get(index).getName();
            boolean isAllDay = Boolean.parseBoolean(value);
            // All day hides the grid and its headers; custom shows them.
            View[] earray = {gv_record_list, ll_week_title, ll_calendar, tv_calendar_line};
            if (isAllDay) {//全天
                hideOrShowView(View.GONE, earray);
            } else {
                hideOrShowView(View.VISIBLE, earray);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the fragment's views and from the dialog's buttons, all of which
        // are registered to this listener.
        int viewId = v.getId();
        if (viewId == R.id.btn_detection_area) {
            detectionArea();
        } else if (viewId == R.id.btn_save) {
            savePeopleConfig();
        } else if (viewId == R.id.btn_ok) {
            // setPeopleInfo runs before the dialog is dismissed and clearMonitor runs, because it
            // reads the rectangles from m_monitor.
            setPeopleInfo();
            if (monitorDialog != null) {
                monitorDialog.dismiss();
                monitorDialog = null;
                if (m_monitor != null) {
                    clearMonitor();
                }
            }
        } else if (viewId == R.id.btn_all) {
            // The button row is raised again before each zone change; selectZoneAll receives the
            // pixel size of the drawing area.
            regionBringToFront();
            if (m_monitor != null) {
                m_monitor.selectZoneAll(viewWidth, viewHeight);
            }
        } else if (viewId == R.id.btn_clear) {
            regionBringToFront();
            if (m_monitor != null) {
                m_monitor.clearZoneDraw();
            }
        } else if (viewId == R.id.tv_week_all) {
            allOperate();
        } else if (viewId == R.id.tv_week_sun) {
            // Sunday maps to column 1 and Saturday to 7, matching grid columns and therefore
            // TimeBlock index column minus 1.
            weekOperate(1);
        } else if (viewId == R.id.tv_week_mon) {
            weekOperate(2);
        } else if (viewId == R.id.tv_week_tue) {
            weekOperate(3);
        } else if (viewId == R.id.tv_week_wed) {
            weekOperate(4);
        } else if (viewId == R.id.tv_week_thu) {
            weekOperate(5);
        } else if (viewId == R.id.tv_week_fri) {
            weekOperate(6);
        } else if (viewId == R.id.tv_week_sat) {
            weekOperate(7);
        }
    }

    /**
     * 针对星期进行操作
     *
     * @param position 星期
     */
    private void weekOperate(int position) {
        // Toggles every cell of the given column: a green cell turns white with type 0, any other
        // turns green with type 2.
        int[] operationType = recordOperate();
        if (operationType == null) {
            return;
        }
        for (LocationVO vo : locationList) {
            int col = vo.getColumn();
            int color = vo.getColor();
            if (position == col) {
                int tempColor = color == operationType[0] ? R.color.white : operationType[0];
                vo.setColor(tempColor);
                vo.setType(color == operationType[0] ? 0 : operationType[1]);
            }
        }
        recordAdapter.update(locationList);
    }

    /**
     * 对全部进行操作
     */
    private void allOperate() {
        // Same toggle over columns 1 to 7; each cell flips on its own colour, so a mixed grid is
        // inverted.
        int[] operationType = recordOperate();
        if (operationType == null) {
            return;
        }
        for (LocationVO vo : locationList) {
            int col = vo.getColumn();
            int color = vo.getColor();
            if (col == 0) continue;
            int tempColor = color == operationType[0] ? R.color.white : operationType[0];
            vo.setColor(tempColor);
            vo.setType(color == operationType[0] ? 0 : operationType[1]);
        }
        recordAdapter.update(locationList);
    }

    /**
     * 当前操作所用的颜色和类型
     *
     * @return 返回的是操作的类型
     */
    private int[] recordOperate() {
        // Index 0 is the colour a toggle paints and index 1 the type stored with it; every toggle
        // in the fragment reads this pair.
        return new int[]{R.color.pass_green, 2};
    }

    /**
     * 将排序后的编号合并为连续的区段
     */
    @SuppressLint("NewApi")
    private List<TimeSegment> locationOperate(List<String> list) {
        List<TimeSegment> segments = new ArrayList<>();
        list.sort(new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                if (Integer.parseInt(first) >= Integer.parseInt(second)) {
                    return 0;
                }
                return 1;
            }
        });
        for (int i = 0; i < list.size(); i++) {
            int current = Integer.parseInt(list.get(i));
            if (i > 0) {
                int previous = Integer.parseInt(list.get(i - 1));
                TimeSegment last = segments.get(segments.size() - 1);
                if (current - previous != 1) {
                    last.setEnd(previous);
                    segments.add(last);
                    segments.add(new TimeSegment(current, 0));
                }
            } else {
                segments.add(new TimeSegment(current, 0));
            }
        }
        return segments;
    }

    /**
     * 保存人形检测
     */
    private void savePeopleConfig() {
        //处理侦测动作
        int i_detection = s_motion_detection.getSelectedItemPosition();
        // Each spinner's position indexes its backing list, so the lists must keep the order
        // setUpView built them in.
        String detention_value = detectionList.get(i_detection).getName();

        //处理灵敏度
        int i_sensi = s_sensitivity.getSelectedItemPosition();
        String sensi_value = sensiList.get(i_sensi).getName();

        //处理自动跟踪
        int i_track = s_face_track.getSelectedItemPosition();
        String track_value = trackList.get(i_track).getName();

        //消息触发
        boolean isMessageChecked = cb_trigger_message.isChecked();

        //推送触发
        boolean isPushChecked = cb_trigger_push.isChecked();

        //录像触发
        boolean isRecordChecked = cb_trigger_record.isChecked();

        //抓拍触发
        boolean isSnapshotChecked = cb_trigger_snapshot.isChecked();

        //Ftp触发
        boolean isFtpChecked = cb_trigger_ftp.isChecked();

        //BeepAlert触发
        boolean isBeepAlertChecked = cb_trigger_beep_alert.isChecked();

        //布防时间段
        int i_defense = s_defense_time.getSelectedItemPosition();
        // The defense choice overwrites allDay before setAlarmTime rebuilds timeList, so the saved
        // AllDay and TimeBlocks both reflect the screen, not the last reply.
        String defense_value = defenseList.get(i_defense).getName();
        allDay = defense_value;
        boolean isAllDay = Boolean.parseBoolean(defense_value);
        setAlarmTime(isAllDay);

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        sb.append("<PeopleDetect Version=\"1.0\">\n");
        sb.append("<Enable>").append(detention_value).append("</Enable>\n");
        sb.append("<Senstive>").append(sensi_value).append("</Senstive>\n");
        sb.append("<Track>").append(track_value).append("</Track>\n");
        // AIH265Plus, AIFace, NotifyAMS, FullScreen, AlarmOut and PTZ are always sent disabled, so
        // saving here sets them off on the device whatever they were before.
        sb.append("<AIH265Plus>false</AIH265Plus>\n");
        sb.append("<AIFace>false</AIFace>\n");
        sb.append("<Trigger Version=\"1.0\">\n");
        sb.append("<NotifyAMS Version=\"1.0\">\n");
        sb.append("<Enable>false</Enable>\n");
        sb.append("</NotifyAMS>\n");
        sb.append("<BeepAlert Version=\"1.0\">\n");
        // Checkbox states are appended as the text "true" or "false".
        sb.append("<Enable>").append(isBeepAlertChecked).append("</Enable>\n");
        sb.append("</BeepAlert>\n");
        sb.append("<FullScreen Version=\"1.0\">\n");
        sb.append("<Enable>false</Enable>\n");
        sb.append("</FullScreen>\n");
        sb.append("<Mail Version=\"1.0\">\n");
        sb.append("<Enable>").append(isMessageChecked).append("</Enable>\n");
        sb.append("</Mail>\n");
        sb.append("<Ftp Version=\"1.0\">\n");
        sb.append("<Enable>").append(isFtpChecked).append("</Enable>\n");
        sb.append("</Ftp>\n");
        sb.append("<Push Version=\"1.0\">\n");
        sb.append("<Enable>").append(isPushChecked).append("</Enable>\n");
        sb.append("</Push>\n");
        sb.append("<AlarmOut Version=\"1.0\">\n");
        sb.append("<Enable>false</Enable>\n");
        sb.append("<AlarmOutMask />\n");
        sb.append("</AlarmOut>\n");
        sb.append("<Snapshot Version=\"1.0\">\n");
        sb.append("<Enable>").append(isSnapshotChecked).append("</Enable>\n");
        sb.append("<SnapshotMask></SnapshotMask>\n");
        sb.append("</Snapshot>\n");
        sb.append("<Record Version=\"1.0\">\n");
        sb.append("<Enable>").append(isRecordChecked).append("</Enable>\n");
        sb.append("<RecordMask></RecordMask>\n");
        sb.append("</Record>\n");
        sb.append("<PTZ Version=\"1.0\">\n");
        sb.append("<Enable>false</Enable>\n");
        sb.append("<PTZActionList Version=\"1.0\">\n");
        sb.append("<PTZAction Version=\"1.0\">\n");
        sb.append("<ChannelID>1</ChannelID>\n");
        sb.append("<ActionName>patrol</ActionName>\n");
        sb.append("<ActionNum>0</ActionNum>\n");
        sb.append("</PTZAction>\n");
        sb.append("</PTZActionList>\n");
        sb.append("</PTZ>\n");
        sb.append("</Trigger>\n");
        sb.append("<Schedule Version=\"1.0\">\n");
        sb.append("<AllDay>").append(allDay).append("</AllDay>\n");
        sb.append("<TimeBlockList Version=\"1.0\">\n");
        // Entry i of timeList becomes TimeBlock_i, so column 1 (Sunday) is TimeBlock_0; an empty
        // list leaves TimeBlockList with no children.
        if (!timeList.isEmpty()) {
            for (int i = 0; i < timeList.size(); i++) {
                String timeBlock = timeList.get(i);
                sb.append("<TimeBlock_").append(i).append(">").append(timeBlock).append("</TimeBlock_").append(i).append(">\n");
            }
        }
        sb.append("</TimeBlockList>\n");
        sb.append("</Schedule>\n");
        // With no rectangles a self-closed empty element is sent.
        if (!peopleList.isEmpty()) {
            sb.append("<PeopleDetectRegionList Version=\"1.0\" >\n");
            for (int i = 0; i < peopleList.size(); i++) {
                PeopleRegion p = peopleList.get(i);
                sb.append("<Region Version=\"1.0\" >");
                sb.append("<ID>").append(p.getId()).append("</ID>");
                sb.append("<TopLeftX>").append(p.getTopLeftX()).append("</TopLeftX>");
                sb.append("<TopLeftY>").append(p.getTopLeftY()).append("</TopLeftY>");
                sb.append("<BottomRightX>").append(p.getBottomRightX()).append("</BottomRightX>");
                sb.append("<BottomRightY>").append(p.getBottomRightY()).append("</BottomRightY>");
                sb.append("</Region>");
            }
            sb.append("</PeopleDetectRegionList>\n");
        } else {
            sb.append("<PeopleDetectRegionList />");
        }

        sb.append("</PeopleDetect>\n");
        MyLog.e(TAG, "param xml=" + sb.toString());
        // Request line and XML body go in one string through cmd902; the device's answer returns
        // through receiverCallback as a ResponseStatus broadcast.
        DevicesManage.getInstance().cmd902(DID, "PUT /Pictures/1/PeopleDetect \r \n \r \n " + sb.toString(), "");
    }


    /**
     * 列表按行存储（每行首列为时间），保存时需按列（星期）拼接成时间块字符串
     */
    private void setAlarmTime(boolean isAllDay) {
        // Walks the grid row by row and appends one character per row to its column's string, "1"
        // for green and "0" otherwise, so each string has 48 characters and character j is row j.
        // If only rows 0 and 1 of column 3 are green, key 2 holds "11" followed by 46 zeros.
        // TreeMap keys 0 to 6 keep weekday order when copied.
        if (locationList.isEmpty()) return;
        Map<Integer, String> map = new TreeMap<Integer, String>();
        for (LocationVO vo : locationList) {
            int col = vo.getColumn();
            int color = vo.getColor();
            String activeStr = "0";
            if (color == R.color.pass_green) {
                activeStr = "1";
            }
            // Time-label cells in column 0 never reach the map.
            if (col == 0) continue;
            String str = map.get(col - 1);
            if (str == null) {
                map.put(col - 1, activeStr);
            } else {
                str += activeStr;
                map.put(col - 1, str);
            }
        }
        // timeList is replaced wholesale, so blocks read from the device give way to the grid.
        timeList.clear();
        timeList.addAll(map.values());
    }

    /**
     * 获取服务器设置的设防时间
     */
    private void getAlarmTime(boolean isAllDay) {
        // Reverse of setAlarmTime: string i drives grid column i+1 and character j row j. Each
        // cell is found with indexOf on a LocationVO built from (j, i+1), so the lookup relies on
        // LocationVO's equality; cells not found are skipped. An empty timeList leaves the grid
        // all green.
        if (timeList.isEmpty()) return;
        for (int i = 0; i < timeList.size(); i++) {
            String str = timeList.get(i);
            for (int j = 0; j < str.length(); j++) {
                String activeStr = str.substring(j, j + 1);
                int position = locationList.indexOf(new LocationVO(j, i + 1));
                if (position > -1) {
                    LocationVO vo = locationList.get(position);
                    // "1" paints green with type 2 and anything else white with type 0, except
                    // that all day forces green.
                    if (ITEM_ON.equals(activeStr) || isAllDay) {
                        vo.setColor(R.color.pass_green);
                        vo.setType(2);
                    } else {
                        vo.setColor(R.color.white);
                        vo.setType(0);
                    }
                }
            }
        }
    }

    class TimeSegment implements Serializable {

        public TimeSegment(int start, int end) {
        }

        public void setEnd(int end) {
        }
    }

    /**
     * Unregisters the receiver only if the flag is set; once the region dialog has been opened
     * m_monitor is non-null, so the stream and listener are released here too, even if the dialog
     * already released them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {
            isRegFilter = false;
            this.getActivity().unregisterReceiver(receiverCallback);
        }
        if (m_monitor != null) {
            //关闭视频流
            DevicesManage.getInstance().closeVideoStream(DID, channel);
            //反注册已注册的音视频监听器
            DevicesManage.getInstance().unregAVListener(DID, Integer.parseInt(channel), m_monitor);
            // Monitor drawing is cleared last, after the stream is closed and the listener
            // removed.
            m_monitor.clearDraw();
        }
    }

    /**
     * Wires the dialog's three buttons to onClick, registers m_monitor as the audio/video listener
     * before opening the stream, then derives the drawing size from its layout params and draws
     * the stored regions, which needs viewWidth and viewHeight first. Any exception is only
     * logged, and the dialog is returned even if it was never shown.
     */
    @SuppressLint("InflateParams")
    public AlertDialog dialogMonitor() {
        AlertDialog dialog = new AlertDialog.Builder(mactivity).create();
        try {
            //不显示标题栏
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(mactivity).inflate(R.layout.layout_monitor_dialog, null, false);
            m_monitor = (DrawMonitor) view.findViewById(R.id.monitor_view);
            ll_operate = (LinearLayout) view.findViewById(R.id.ll_operate);

            btn_ok = (Button) view.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(this);
            btn_all = (Button) view.findViewById(R.id.btn_all);
            btn_all.setOnClickListener(this);
            btn_clear = (Button) view.findViewById(R.id.btn_clear);
            btn_clear.setOnClickListener(this);
            regionBringToFront();//将操作的的放在顶部
            // Passes 4 to setMaxDraw as the limit given to the monitor.
            m_monitor.setMaxDraw(4);
            m_monitor.setDID(DID);
            m_monitor.setMchannel(Integer.parseInt(channel));
            DevicesManage.getInstance().regAVListener(DID, Integer.parseInt(channel), m_monitor);
            DevicesManage.getInstance().openVideoStream(DID, channel, String.valueOf(quality), null);
            //监控窗口的宽高
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_monitor.getLayoutParams();
            // Read from layout params, so the layout must give the monitor a fixed size;
            // MATCH_PARENT or WRAP_CONTENT are negative constants and would yield a negative
            // width.
            viewWidth = params.width - 207;
            viewHeight = params.height;
            MyLog.e(TAG, "width=" + viewWidth + ",height=" + viewHeight);
            getPeopleInfo(peopleList);
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
            MyLog.e(TAG, e.toString(), e);
        }
        return dialog;
    }

    /**
     * 清理已注册的对象
     */
    private void clearMonitor() {
        // Releases the stream and listener exactly as onDestroy does; the null check lets it run
        // when no dialog was ever opened.
        if (m_monitor != null) {
            //关闭视频流
            DevicesManage.getInstance().closeVideoStream(DID, channel);
            //反注册已注册的音视频监听器
            DevicesManage.getInstance().unregAVListener(DID, Integer.parseInt(channel), m_monitor);
            m_monitor.clearDraw();
        }
    }

    /**
     * 将对操作按钮的选择放在上方
     */
    private void regionBringToFront() {
        // Raises the button row and each button above the monitor in z-order so they stay drawn on
        // top of the video.
        ll_operate.bringToFront();
        btn_ok.bringToFront();
        btn_all.bringToFront();
        btn_clear.bringToFront();
    }

    /**
     * 设置完成之后，就需要获取到人形设置的结果了
     * 从PointVO中获取到5个数据（4个位置）
     */
    private void setPeopleInfo() {
        // Inverse of getPeopleInfo, truncating again: pixel x 253 with viewWidth 593 gives
        // (int)(253/593×703) = 299, so an untouched rectangle can shift by one unit each time the
        // dialog is confirmed. IDs are renumbered from 1 in drawing order, replacing those from
        // the device.
        peopleList.clear();
        int id = 1;
        for (DrawMonitor.PointVO vo : m_monitor.getAllPoint()) {
            Point startPaint = vo.getStartPaint();
            Point endPaint = vo.getEndPaint();
            float sX = startPaint.x;
            float sY = startPaint.y;
            float eX = endPaint.x;
            float eY = endPaint.y;
            eX = (int) (eX / viewWidth * 703);
            eY = (int) (eY / viewHeight * 575);
            sX = (int) (sX / viewWidth * 703);
            sY = (int) (sY / viewHeight * 575);
            peopleList.add(new PeopleRegion(String.valueOf(id), String.valueOf((int) sX), String.valueOf((int) sY), String.valueOf((int) eX), String.valueOf((int) eY)));
            id++;
        }
    }

    /**
     * 隐藏或显示某一组组件
     *
     * @param type  显示或隐藏的类型
     * @param views 各组件
     */
    private void hideOrShowView(int type, View... views) {
        // type must be View.VISIBLE, View.INVISIBLE or View.GONE, as passed to setVisibility.
        for (View v : views) {
            v.setVisibility(type);
        }
    }

    /**
     * Spinner adapter over an ItemVO list; it shows getValue as the label while callers compare
     * getName, and inflates a new spinner_item view on every call.
     */
    class ItemAdapter extends BaseAdapter implements SpinnerAdapter {
        private List<ItemVO> items;
        private Context context;

        public ItemAdapter(Context context, List<ItemVO> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ItemVO getItem(int position) {
            // Returns the ItemVO itself so callers can read getName without a cast.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
            TextView tv = (TextView) v.findViewById(R.id.itemText);
            ItemVO vo = getItem(position);
            tv.setText(vo.getValue());
            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
            TextView tv = (TextView) v.findViewById(R.id.itemText);
            ItemVO vo = getItem(position);
            tv.setText(vo.getValue());
            return v;
        }

    }

    /**
     * One detection rectangle as strings in device coordinates; the same strings are parsed from
     * and written back to the XML, and only getPeopleInfo reads them as numbers.
     */
    class PeopleRegion implements Serializable {
        private String id = "1";
        private String topLeftX = "";
        private String topLeftY = "";
        private String bottomRightX = "";
        private String bottomRightY = "";

        public PeopleRegion(String id, String topLeftX, String topLeftY, String bottomRightX, String bottomRightY) {
            this.id = id;
            this.topLeftX = topLeftX;
            this.topLeftY = topLeftY;
            this.bottomRightX = bottomRightX;
            this.bottomRightY = bottomRightY;
        }

        public String getBottomRightX() {
            return bottomRightX;
        }

        public String getBottomRightY() {
            return bottomRightY;
        }

        public String getId() {
            return id;
        }

        public String getTopLeftX() {
            return topLeftX;
        }

        public String getTopLeftY() {
            return topLeftY;
        }
    }

}
