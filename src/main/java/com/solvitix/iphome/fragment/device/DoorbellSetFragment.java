/*
 * Edits a device's motion-alarm settings: detection on or off, sensitivity, which actions an alarm
 * triggers, a weekly schedule and a detection area drawn over live video. setUpView fills the
 * spinners, builds the 48-row schedule grid and sends two GET requests through
 * DevicesManage.cmd902. The replies arrive as broadcasts that receiverCallback parses into the
 * spinners, check boxes, timeList and regionxList. The schedule grid lives in locationList and is
 * toggled by taps. The detection area is edited in a dialog whose cell states live in regionMap
 * and are copied into regionxList only when OK is pressed; saveAlarmConfig then turns the grid and
 * regionxList into two XML PUT requests, while changing the detection spinner subscribes or
 * unsubscribes push messages through PushManager and SubHandler.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.RecordAdapter;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.ItemVO;
import com.solvitix.iphome.entity.LocationVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyLinearView;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.velleno.pushcore.PushConstants;
import com.velleno.pushcore.PushManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as its own click, grid-item and spinner listener, so onClick, onItemClick and
 * onItemSelected each dispatch on the id of the view or parent that fired.
 */
public class DoorbellSetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    private static final String TAG = DoorbellSetFragment.class.getSimpleName();
    /**
     * Characters used in the schedule strings of timeList and the row strings of regionxList: one
     * character per half-hour slot or per detection cell, ON meaning active.
     */
    private static final String ITEM_ON = "1";
    private static final String ITEM_OFF = "0";
    /**
     * Weekday numbers double as that day's column in the schedule grid, because column 0 holds the
     * row titles; Monday cells therefore have column 2 and Saturday cells column 7.
     */
    private static final int WEEK_SUN = 1;
    private static final int WEEK_MON = 2;
    private static final int WEEK_TUE = 3;
    private static final int WEEK_WED = 4;
    private static final int WEEK_THU = 5;
    private static final int WEEK_FRI = 6;
    private static final int WEEK_SAT = 7;
    /**
     * REGION_Y is the number of cells in one detection-area row (16) and REGION_X the number of
     * rows (12); each row corresponds to one RegionX_ string of REGION_Y characters.
     */
    private static final int REGION_Y = 16;
    private static final int REGION_X = 12;
    /**
     * Cell view ids are REGION_MAIN + row * REGION_ID + cell, so row 2 cell 5 gets 1000205. Row
     * layouts add REGION_LL_ID, giving 1010200 for row 2; cell ids stop at 1001115, so the two
     * ranges never collide.
     */
    private static final int REGION_ID = 100;
    private static final int REGION_LL_ID = 10000;
    private static final int REGION_MAIN = 1000000;

    /**
     * Device id from the fragment arguments. Every cmd902 request, the preview stream and the push
     * subscription use it.
     */
    private String DID;
    /**
     * Cached device whose subscription flag is switched by the detection spinner before the push
     * request is sent.
     */
    private DeviceVO vo;

    private SpinnerItemAdapter detectionAdapter;
    private SpinnerItemAdapter sensitivityAdapter;
    private SpinnerItemAdapter defenseAdapter;
    private RecordAdapter recordAdapter;
    private AlertDialog monitorDialog;

    private Activity mactivity;
    private boolean isRegFilter = false;
    /**
     * True until the first detection-spinner event has been handled. That first event only syncs
     * the views and does not start a subscription request.
     */
    private boolean isMotionDetection = true;
    /**
     * Quality and channel for the preview stream in the detection-area dialog. channel is parsed
     * with Integer.parseInt for the listener calls, so it must stay numeric.
     */
    public int quality = 5;
    private String channel = "0";
    /**
     * AllDay value from the device, replaced by the schedule spinner's name on save. It is parsed
     * with Boolean.parseBoolean, so anything other than "true" counts as a custom schedule.
     */
    private String allDay = "false";
    private List<ItemVO> detectionList = new ArrayList<>();
    private List<ItemVO> sensiList = new ArrayList<>();
    private List<ItemVO> defenseList = new ArrayList<>();
    private List<LocationVO> locationList = new ArrayList<>();
    /**
     * One schedule string per weekday, Sunday first when built by setAlarmTime, with one ON or OFF
     * character per grid row. Motion replies append to it without clearing it.
     */
    private List<String> timeList = new ArrayList<>();
    /**
     * One string per detection-area row with one character per cell. It is filled from the
     * RegionsV2 reply and rewritten by setRegionOperate.
     */
    private List<String> regionxList = new ArrayList<>();
    /**
     * Selection state keyed by cell view id written as a string. All ids have seven digits, so the
     * TreeMap's string order matches numeric order.
     */
    private Map<String, Boolean> regionMap = new TreeMap<>();
    /**
     * Video view of the current detection-area dialog. It stays null until a dialog is opened, and
     * clearMonitor checks exactly that.
     */
    private Monitor m_monitor;

    Spinner s_motion_detection;

    Spinner s_sensitivity;

    Spinner s_defense_time;

    CheckBox cb_trigger_message;

    CheckBox cb_trigger_record;

    CheckBox cb_trigger_push;

    CheckBox cb_trigger_snapshot;

    CheckBox cb_trigger_ftp;

    CheckBox cb_trigger_beep_alert;

    LinearLayout ll_sensitivity;

    LinearLayout ll_trigger;

    LinearLayout ll_detection;

    LinearLayout ll_defense;

    TextView tv_sensitivity_line;

    TextView tv_trigger_line;

    TextView tv_detection_line;

    TextView tv_defense_line;

    GridView gv_record_list;

    LinearLayout ll_week_title;

    LinearLayout ll_calendar;

    TextView tv_calendar_line;

    Button btn_detection_area;

    Button btn_save;

    /**
     * Cell overlay of the detection-area dialog. A new one is inflated each time dialogMonitor
     * runs.
     */
    private MyLinearView ll_cells;

    private LinearLayout ll_operate;

    private Button btn_ok, btn_all, btn_clear;

    /**
     * Size of the cell overlay, set in dialogMonitor and used to turn drag coordinates into cell
     * indexes.
     */
    private int viewWidth;

    private int viewHeight;

    TextView tv_week_all;

    TextView tv_week_sun;

    TextView tv_week_mon;

    TextView tv_week_tue;

    TextView tv_week_wed;

    TextView tv_week_thu;

    TextView tv_week_fri;

    TextView tv_week_sat;

    @Override
    protected void initView() {
        // setUpView uses the views and the activity bound here, so this method has to run first.
        mactivity = getActivity();
        tv_page_title.setText(getString(R.string.set_subcribe));
        session = PreferenceManager.getDefaultSharedPreferences(mactivity);
        Bundle bundle = getArguments();
        // The arguments must carry the device id under "DID"; vo is looked up in the shared FList
        // cache with it.
        DID = bundle.getString("DID");
        vo = FList.getInstance().getDeviceVOById(DID);
        s_motion_detection = getView().findViewById(R.id.s_motion_detection);
        s_sensitivity = getView().findViewById(R.id.s_sensitivity);
        s_defense_time = getView().findViewById(R.id.s_defense_time);
        // Only the detection and schedule spinners get a listener. Sensitivity is read directly
        // when saving.
        s_motion_detection.setOnItemSelectedListener(this);
        s_defense_time.setOnItemSelectedListener(this);

        cb_trigger_message = getView().findViewById(R.id.cb_trigger_message);
        cb_trigger_record = getView().findViewById(R.id.cb_trigger_record);
        cb_trigger_push = getView().findViewById(R.id.cb_trigger_push);
        cb_trigger_snapshot = getView().findViewById(R.id.cb_trigger_snapshot);
        cb_trigger_ftp = getView().findViewById(R.id.cb_trigger_ftp);
        cb_trigger_beep_alert = getView().findViewById(R.id.cb_trigger_beep_alert);

        ll_sensitivity = getView().findViewById(R.id.ll_sensitivity);
        ll_trigger = getView().findViewById(R.id.ll_trigger);
        ll_detection = getView().findViewById(R.id.ll_detection);
        ll_defense = getView().findViewById(R.id.ll_defense);
        tv_sensitivity_line = getView().findViewById(R.id.tv_sensitivity_line);
        tv_trigger_line = getView().findViewById(R.id.tv_trigger_line);
        tv_detection_line = getView().findViewById(R.id.tv_detection_line);
        tv_defense_line = getView().findViewById(R.id.tv_defense_line);

        gv_record_list = getView().findViewById(R.id.gv_record_list);
        gv_record_list.setOnItemClickListener(this);
        ll_week_title = getView().findViewById(R.id.ll_week_title);
        ll_calendar = getView().findViewById(R.id.ll_calendar);
        tv_calendar_line = getView().findViewById(R.id.tv_calendar_line);

        btn_detection_area = getView().findViewById(R.id.btn_detection_area);
        // Both buttons and the weekday headers below share onClick, which tells them apart by view
        // id.
        btn_detection_area.setOnClickListener(this::onClick);
        btn_save = getView().findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this::onClick);


        tv_week_all = getView().findViewById(R.id.tv_week_all);
        tv_week_sun = getView().findViewById(R.id.tv_week_sun);
        tv_week_mon = getView().findViewById(R.id.tv_week_mon);
        tv_week_tue = getView().findViewById(R.id.tv_week_tue);
        tv_week_wed = getView().findViewById(R.id.tv_week_wed);
        tv_week_thu = getView().findViewById(R.id.tv_week_thu);
        tv_week_fri = getView().findViewById(R.id.tv_week_fri);
        tv_week_sat = getView().findViewById(R.id.tv_week_sat);

        btnView(tv_week_all, tv_week_sun, tv_week_mon, tv_week_tue,
                tv_week_wed, tv_week_thu, tv_week_fri, tv_week_sat);

        // The schedule grid starts hidden and is shown only when the schedule spinner selects the
        // custom entry.
        hideOrShowView(View.GONE, gv_record_list, ll_week_title, ll_calendar, tv_calendar_line);
    }

    /**
     * Routes the clicks of every given view to onClick.
     */
    private void btnView(View... views) {
        for (View view : views) {
            view.setOnClickListener(this::onClick);
        }
    }

    /**
     * Applies one visibility value to each given view, letting a whole section be shown or hidden
     * in one call.
     */
    private void hideOrShowView(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            // The device is looked up again instead of using vo. When Utils.isSetAuth returns
            // true, the save stops here and no request is sent.
            DeviceVO tmp = FList.getInstance().getDeviceVOById(DID);
            if (Utils.isSetAuth(mactivity, tmp)) {
                return;
            }
            saveAlarmConfig();
        } else if (id == R.id.btn_detection_area) {
            detectionArea();
        } else if (id == R.id.btn_ok) {
            // regionMap is copied into regionxList before the dialog closes, so the area reaches
            // the device only at the next save.
            setRegionOperate();
            if (monitorDialog != null) {
                monitorDialog.dismiss();
                monitorDialog = null;
                clearMonitor();
            }
        } else if (id == R.id.btn_all) {
            // The operate buttons are raised before the cells change so they stay above the
            // overlay.
            regionBringToFront();
            regionSelectedAll();
        } else if (id == R.id.btn_clear) {
            regionBringToFront();
            regionClearAll();
            // ll_cells is null until a dialog has been opened; after that the overlay's own
            // clearRegion runs as well.
            if (ll_cells != null) {
                ll_cells.clearRegion();
            }
        } else if (id == R.id.tv_week_all) {
            // The "all" header toggles every weekday cell, and each day header toggles its own
            // column.
            allOperate();
        } else if (id == R.id.tv_week_sun) {
            weekOperate(WEEK_SUN);
        } else if (id == R.id.tv_week_mon) {
            weekOperate(WEEK_MON);
        } else if (id == R.id.tv_week_tue) {
            weekOperate(WEEK_TUE);
        } else if (id == R.id.tv_week_wed) {
            weekOperate(WEEK_WED);
        } else if (id == R.id.tv_week_thu) {
            weekOperate(WEEK_THU);
        } else if (id == R.id.tv_week_fri) {
            weekOperate(WEEK_FRI);
        } else if (id == R.id.tv_week_sat) {
            weekOperate(WEEK_SAT);
        }
    }

    /**
     * Toggles the 48 cells of one weekday column: a green cell becomes white with type 0, and any
     * other cell becomes green with type 2. Tapping the Monday header (WEEK_MON = 2) flips only
     * column 2, after which the adapter redraws the grid.
     */
    private void weekOperate(int week) {
        int[] operateColor = recordOperate();
        if (operateColor == null) {
            return;
        }
        for (LocationVO vo : locationList) {
            int column = vo.getColumn();
            int color = vo.getColor();
            if (week == column) {
                vo.setColor(color == operateColor[0] ? R.color.white : operateColor[0]);
                vo.setType(color == operateColor[0] ? 0 : operateColor[1]);
            }
        }
        recordAdapter.update(locationList);
    }

    /**
     * Supplies the colour and type pair that marks a slot as scheduled: pass_green with type 2,
     * the same values handlerRegionData uses for new cells.
     */
    private int[] recordOperate() {
        return new int[]{R.color.pass_green, 2};
    }

    /**
     * Inverts each weekday cell on its own instead of setting them all to one state. A grid with
     * Sunday all green and Monday all white therefore ends with Sunday white and Monday green.
     * Title cells in column 0 are skipped.
     */
    private void allOperate() {
        int[] operateColor = recordOperate();
        if (operateColor == null) {
            return;
        }
        for (LocationVO vo : locationList) {
            int column = vo.getColumn();
            int color = vo.getColor();
            if (column == 0) {
                continue;
            }
            vo.setColor(color == operateColor[0] ? R.color.white : operateColor[0]);
            vo.setType(color == operateColor[0] ? 0 : operateColor[1]);
        }
        recordAdapter.update(locationList);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_doorbell, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag prevents an unregister call when regFilter never ran; unregisterReceiver throws
        // for a receiver that is not registered.
        if (isRegFilter) {
            isRegFilter = false;
            getActivity().unregisterReceiver(receiverCallback);
        }
        // Stops the preview stream if a detection-area dialog created one.
        clearMonitor();
    }

    /**
     * Tapping a title cell in column 0 toggles every weekday cell in that row, each flipping
     * according to its own colour. Tapping any other cell toggles only that cell. Green becomes
     * white and any other colour becomes green.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Taps for which Utils.isFastDoubleClick returns true are dropped.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        LocationVO vo = locationList.get(position);
        int row = vo.getRow();
        int column = vo.getColumn();
        int color = vo.getColor();
        int[] operateColor = recordOperate();
        if (operateColor == null) {
            return;
        }
        // A title cell shares its row number with the seven weekday cells of the same row, which
        // is how the loop finds them.
        if (column == 0) {
            for (LocationVO cell : locationList) {
                int cellRow = cell.getRow();
                int cellColumn = cell.getColumn();
                int cellColor = cell.getColor();
                if (cellColumn == 0) {
                    continue;
                }
                if (row == cellRow) {
                    cell.setColor(cellColor == operateColor[0] ? R.color.white : R.color.pass_green);
                    cell.setType(operateColor[1]);
                }
            }
        } else {
            vo.setColor(color == operateColor[0] ? R.color.white : R.color.pass_green);
            vo.setType(operateColor[1]);
        }
        recordAdapter.update(locationList);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * For the schedule spinner, the name "true" (all day) hides the grid and "false" (custom)
     * shows it. For the detection spinner, the choice first sets vo's subscription flag, then
     * shows or hides the trigger and schedule sections and applies the current schedule choice to
     * the grid.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        int pId = parent.getId();
        if (pId == R.id.s_defense_time) {
            ItemVO defense = defenseList.get(s_defense_time.getSelectedItemPosition());
            View[] views = {gv_record_list, ll_week_title, ll_calendar, tv_calendar_line};
            if (Boolean.parseBoolean(defense.getName())) {
                hideOrShowView(View.GONE, views);
            } else {
                hideOrShowView(View.VISIBLE, views);
            }
        } else if (pId == R.id.s_motion_detection) {
            ItemVO item = detectionList.get(s_motion_detection.getSelectedItemPosition());
            String enable = item.getName();
            View[] views = {ll_trigger, ll_defense, tv_trigger_line, tv_defense_line, tv_calendar_line};
            View[] weekViews = {gv_record_list, ll_week_title, ll_calendar, tv_calendar_line};
            if (!Boolean.parseBoolean(enable)) {
                // vo is updated before any push request, so SubHandler's error case can restore
                // the opposite value.
                vo.setSubcribe(false);
                hideOrShowView(View.GONE, views);
                hideOrShowView(View.GONE, weekViews);
            } else {
                vo.setSubcribe(true);
                hideOrShowView(View.VISIBLE, views);
                // Even with detection on, the grid is shown only when the schedule spinner is on
                // its custom entry.
                ItemVO defence = defenseList.get(s_defense_time.getSelectedItemPosition());
                if (Boolean.parseBoolean(defence.getName())) {
                    hideOrShowView(View.GONE, weekViews);
                } else {
                    hideOrShowView(View.VISIBLE, weekViews);
                }
            }
            // The first detection event only syncs the views. Later ones call subcribe, which
            // shows a loading dialog and sends the change.
            if (isMotionDetection) {
                isMotionDetection = false;
                return;
            }
            subcribe(vo);
        }
    }

    /**
     * Handles GET_SET_CONFIG_BY_HTTP broadcasts carrying a cmd902 reply. The reply is classified
     * by the first recognised root element and cut from that element to the end, dropping any text
     * before it. Replies containing none of the three elements are ignored.
     */
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(arg1.getAction())) {
                String result = arg1.getStringExtra("result");
                String http = arg1.getStringExtra("http");
                // A result other than "ok" is only logged, and the screen keeps its current
                // values.
                if (!result.equals("ok")) {
                    MyLog.e(TAG, "get audio set failed,http=" + http);
                    return;
                }
                MyLog.e(TAG, "http=" + http);
                int typeCheck = 0;
                String xml = "";
                // The Motion check looks for "<Motion " or "<Motion>" exactly, so a reply starting
                // with "<MotionRegionListV2" does not match it and falls through to the third
                // branch.
                if (http.contains("<Motion ") || http.contains("<Motion>")) {
                    xml = http.substring(http.indexOf("<Motion"), http.length());
                    typeCheck = 1;
                } else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {
                    xml = http.substring(http.indexOf("<ResponseStatus"), http.length());
                    typeCheck = 2;
                } else if (http.contains("<MotionRegionListV2 ") || http.contains("<MotionRegionListV2>")) {
                    xml = http.substring(http.indexOf("<MotionRegionListV2"), http.length());
                    typeCheck = 3;
                }
                if (typeCheck == 0) {
                    return;
                }
                // A null node list means the cut XML could not be read, and the reply is dropped.
                NodeList childNodes = Utils.getNodeList(xml);
                if (childNodes == null) {
                    return;
                }
                if (typeCheck == 1) {
                    // These defaults apply to elements missing from the reply: every trigger off
                    // and sensitivity high.
                    String enable = "false";
                    String push = "false";
                    String mail = "false";
                    String record = "false";
                    String snapshot = "false";
                    String ftp = "false";
                    String sensitivity = "high";
                    String beep_alert = "false";
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node item = childNodes.item(i);
                        String item_name = item.getNodeName();
                        if (item_name.equals("Enable")) {
                            enable = item.getTextContent();
                        } else if (item_name.equals("Senstive")) {
                            sensitivity = item.getTextContent();
                        } else if (item_name.equals("Trigger")) {
                            // Each trigger child carries its own Enable element, read through
                            // Utils.getNodeValue. Unknown trigger names are skipped.
                            NodeList trigger_NodeList = item.getChildNodes();
                            for (int j = 0; j < trigger_NodeList.getLength(); j++) {
                                Node trigger_node = trigger_NodeList.item(j);
                                String trigger_node_Name = trigger_node.getNodeName();
                                if (trigger_node_Name.equals("Push")) {
                                    NodeList push_NodeList = trigger_node.getChildNodes();
                                    push = Utils.getNodeValue(push_NodeList, "Enable");
                                } else if (trigger_node_Name.equals("Snapshot")) {
                                    NodeList snapshot_NodeList = trigger_node.getChildNodes();
                                    snapshot = Utils.getNodeValue(snapshot_NodeList, "Enable");
                                } else if (trigger_node_Name.equals("Mail")) {
                                    NodeList mail_NodeList = trigger_node.getChildNodes();
                                    mail = Utils.getNodeValue(mail_NodeList, "Enable");
                                } else if (trigger_node_Name.equals("Record")) {
                                    NodeList record_NodeList = trigger_node.getChildNodes();
                                    record = Utils.getNodeValue(record_NodeList, "Enable");
                                } else if (trigger_node_Name.equals("BeepAlert")) {
                                    NodeList beap_alert_NodeList = trigger_node.getChildNodes();
                                    beep_alert = Utils.getNodeValue(beap_alert_NodeList, "Enable");
                                } else if (trigger_node_Name.equals("Ftp")) {
                                    NodeList ftp_NodeList = trigger_node.getChildNodes();
                                    ftp = Utils.getNodeValue(ftp_NodeList, "Enable");
                                }

                            }
                        } else if (item_name.equals("Schedule")) {
                            NodeList motion_NodeList = item.getChildNodes();
                            if (motion_NodeList == null) {
                                continue;
                            }
                            for (int index = 0; index < motion_NodeList.getLength(); index++) {
                                Node nodeItem = motion_NodeList.item(index);
                                String nodeItemName = nodeItem.getNodeName();
                                if (nodeItemName.equals("AllDay")) {
                                    // Stored in the field rather than a local, so the schedule
                                    // spinner loop below and getAlarmTime see the device's value.
                                    allDay = nodeItem.getTextContent();
                                } else if (nodeItemName.equals("TimeBlockList")) {
                                    NodeList timeList_NodeList = nodeItem.getChildNodes();
                                    // timeIndex advances on every TimeBlock_ element, but a block
                                    // is kept only if its name equals the expected next index.
                                    // Blocks must therefore arrive as TimeBlock_0, TimeBlock_1 and
                                    // so on; a list that starts at TimeBlock_1 keeps none of its
                                    // blocks.
                                    int timeIndex = 0;
                                    for (int j = 0; j < timeList_NodeList.getLength(); j++) {
                                        Node timeNodeItem = timeList_NodeList.item(j);
                                        String nodeName = timeNodeItem.getNodeName();
                                        if (nodeName.contains("TimeBlock_")) {
                                            if (nodeName.equals("TimeBlock_" + timeIndex++)) {
                                                // This appends to timeList, so a second Motion reply
                                                // adds its blocks after those of the first.
                                                timeList.add(timeNodeItem.getTextContent());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Each spinner is moved to the entry whose name equals the device value. When
                    // nothing matches, the spinner keeps its current selection.
                    int sensListCount = s_sensitivity.getCount();
                    for (int i = 0; i < sensListCount; i++) {
                        ItemVO item = sensitivityAdapter.getItem(i);
                        String name = item.getName();
                        if (sensitivity.equals(name)) {
                            s_sensitivity.setSelection(i, true);
                            break;
                        }
                    }
                    int defensePosition = s_defense_time.getCount();
                    for (int i = 0; i < defensePosition; i++) {
                        ItemVO item = defenseAdapter.getItem(i);
                        String name = item.getName();
                        if (allDay.equals(name)) {
                            s_defense_time.setSelection(i, true);
                            break;
                        }
                    }
                    // The detection spinner is set last. Its handler in onItemSelected reads the
                    // schedule spinner's current position to decide whether the grid is shown.
                    int motionDetectionPosition = s_motion_detection.getCount();
                    for (int i = 0; i < motionDetectionPosition; i++) {
                        ItemVO item = detectionAdapter.getItem(i);
                        String name = item.getName();
                        if (enable.equals(name)) {
                            s_motion_detection.setSelection(i, true);
                            break;
                        }
                    }
                    cb_trigger_message.setChecked(Boolean.parseBoolean(mail));
                    cb_trigger_push.setChecked(Boolean.parseBoolean(push));
                    cb_trigger_record.setChecked(Boolean.parseBoolean(record));
                    cb_trigger_snapshot.setChecked(Boolean.parseBoolean(snapshot));
                    cb_trigger_ftp.setChecked(Boolean.parseBoolean(ftp));
                    cb_trigger_beep_alert.setChecked(Boolean.parseBoolean(beep_alert));
                    // Paints the grid from timeList. When AllDay is true, every matched cell turns
                    // green whatever the strings say.
                    getAlarmTime(Boolean.parseBoolean(allDay));
                    recordAdapter.update(locationList);
                } else if (typeCheck == 3) {
                    // If the reply holds no children, REGION_X rows of REGION_Y OFF characters are
                    // created, so the dialog and the save have rows to work with.
                    if (childNodes != null && childNodes.getLength() > 0) {
                        for (int i = 0; i < childNodes.getLength(); i++) {
                            Node item = childNodes.item(i);
                            String item_name = item.getNodeName();
                            for (int j = 0; j < REGION_X; j++) {
                                // Only RegionX_0 to RegionX_11 are kept. They are appended in
                                // document order, not placed by their index.
                                if (item_name.equals("RegionX_" + j)) {
                                    regionxList.add(item.getTextContent());
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < REGION_X; i++) {
                            regionxList.add("0000000000000000");
                        }
                    }
                } else if (typeCheck == 2) {
                    // statusCode stays "-1" when the element is missing, which counts as a
                    // failure. Only "0" reports success and closes the hosting activity.
                    String statusCode = "-1";
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node item = childNodes.item(i);
                        String item_name = item.getNodeName();
                        if (item_name.equals("statusCode")) {
                            statusCode = item.getFirstChild().getNodeValue();
                        }
                    }
                    if (!"0".equals(statusCode)) {
                        Toast.makeShort(mactivity, getString(R.string.setting_save_failed));
                    } else {
                        Toast.makeShort(mactivity, getString(R.string.save_success));
                        mactivity.finish();
                    }
                }
            }
        }
    };

    /**
     * Receives PushManager results for one device. Most cases first close the loading dialog if
     * isLoading is set, and the check cases may start another init or subcribe call with a fresh
     * SubHandler. The no-argument Handler constructor binds it to the looper of the creating
     * thread, which is the UI thread when subcribe comes from the spinner.
     */
    public class SubHandler extends Handler {
        AlertDialog alertDialog = null;
        DeviceVO deviceVO = null;

        public SubHandler(DeviceVO deviceVO) {
            this.deviceVO = deviceVO;
        }

        @Override
        public void handleMessage(Message msg) {
            // The token is read anew for each message because the token-invalid case removes it.
            String sub_token = session.getString("sub_token", "");
            switch (msg.what) {
                case PushConstants.SUB_ERROR:
                    if (isLoading) {
                        isLoading = false;
                        progressDialog.dismiss();
                    }
                    // vo was already switched by onItemSelected, so a failure stores the opposite
                    // value. A failed subscribe therefore leaves the device recorded as
                    // unsubscribed.
                    if (deviceVO.getSubcribe() != null) {
                        updateDeviceField(mactivity, deviceVO.getDid(), !deviceVO.getSubcribe());
                    }
                    Toast.makeShort(mactivity, mactivity.getString(R.string.list_push_enable_failed));
                    Log.i("DeviceAdapter",
                            "subcribe failed " +
                                    "token=" + sub_token);
                    break;
                case PushConstants.SUB_SUCCESS:
                    if (isLoading) {
                        isLoading = false;
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                    // A successful subscribe shows a confirmation when getOpenPush is true and a
                    // warning dialog otherwise. A successful unsubscribe shows the stop message.
                    // In each case the result is then written to FList and the database.
                    if (deviceVO.getSubcribe() != null && deviceVO.getSubcribe()) {
                        if (deviceVO.getOpenPush() != null && deviceVO.getOpenPush()) {
                            Toast.makeShort(mactivity, mactivity.getString(R.string.list_push_enable_operate));
                        } else {
                            // The dialog is kept in a handler field so that its own button
                            // listener can dismiss it.
                            alertDialog = Utils.dialog(mactivity, mactivity.getString(R.string.list_warning), mactivity.getString(R.string.list_warning_explain), true, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        Toast.makeShort(mactivity, mactivity.getString(R.string.list_push_stop_operate));
                    }
                    if (deviceVO.getSubcribe() != null) {
                        updateDeviceField(mactivity, deviceVO.getDid(), deviceVO.getSubcribe());
                    }
                    Log.i("DeviceAdapter",
                            "sub success is subcribe=" + deviceVO.getEnable() + ",token=" + sub_token);
                    break;
                case PushConstants.INIT_SUCCESS:
                    // After a successful init, the subscription request is sent again, which also
                    // opens a new loading dialog.
                    subcribe(deviceVO);
                    Log.i("DeviceAdapter", "init success = " + (msg.what == PushConstants.INIT_SUCCESS ? true : false));
                    break;
                case PushConstants.INIT_FAIL:
                    if (isLoading) {
                        isLoading = false;
                        progressDialog.dismiss();
                    }
                    Log.i("DeviceAdapter", "init fail");
                    break;
                case PushConstants.CHK_SUCCESS:
                    if (isLoading) {
                        isLoading = false;
                        progressDialog.dismiss();
                    }
                    // A plain substring match of the device id in sub_list decides whether the
                    // device is already subscribed.
                    String subList = msg.getData().getString("sub_list");
                    Log.i("DeviceAdapter", "checkSubcribe success subList=" + subList);
                    if (null != subList && subList.length() > 0 && subList.contains(deviceVO.getDid())) {
                        updateDeviceField(mactivity, deviceVO.getDid(), true);
                    } else {
                        // With no stored token, push is initialised on a worker thread and
                        // INIT_SUCCESS later calls subcribe. With a token, subcribe is called
                        // directly.
                        if (sub_token.length() <= 0) {
                            final SubHandler initHandler = new SubHandler(deviceVO);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    PushManager.getInstance().init(mactivity, initHandler);
                                }
                            }).start();
                        } else {
                            subcribe(deviceVO);
                        }
                    }
                    break;
                case PushConstants.CHK_ERROR:
                    if (isLoading) {
                        isLoading = false;
                        progressDialog.dismiss();
                    }
                    // A failed check does not stop the flow; the subscription request is sent
                    // anyway.
                    subcribe(deviceVO);
                    Log.i("DeviceAdapter", "checkSubcribe failed CHK_ERROR,token=" + sub_token);
                    break;
                case PushConstants.CHK_TOKEN_INVALID:
                    if (isLoading) {
                        isLoading = false;
                        progressDialog.dismiss();
                    }
                    // The stale token is removed with commit before re-initialising, so later
                    // messages read an empty token.
                    session.edit().remove("sub_token").commit();
                    final SubHandler reinitHandler = new SubHandler(deviceVO);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PushManager.getInstance().init(getActivity(), reinitHandler);
                        }
                    }).start();

                    Log.i("DeviceAdapter", "checkSubcribe failed CHK_TOKEN_DISABLE token=" + sub_token);
                    break;
                case PushConstants.CHK_TOKEN_DISABLE:
                    if (isLoading) {
                        isLoading = false;
                        progressDialog.dismiss();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Token length picks the push type passed to enablePush: a token
                            // longer than 60 characters sends "FCM", and any other sends "DPS". A
                            // 152-character token therefore sends "FCM".
                            String type = "DPS";
                            if (sub_token.length() > 60) {
                                type = "FCM";
                            }
                            Log.i("DeviceAdapter", "enablePush failed CHK_TOKEN_DISABLE enablePush res="
                                    + PushManager.getInstance().enablePush(type, mactivity.getString(R.string.app_name).replace(" ", ""), sub_token, deviceVO.getDid())
                                    + ",token=" + sub_token);
                        }
                    }).start();

                    Log.i("DeviceAdapter", "checkSubcribe failed CHK_TOKEN_DISABLE enablePush enable token=" + sub_token);
                    break;
            }
        }
    }

    /**
     * Called from setUpView before any request goes out, so no reply arrives before the receiver
     * is in place. isRegFilter tells onDestroy to unregister it.
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        PublicFunction.registerNotExported(mactivity, receiverCallback, filter);
    }

    /**
     * Shared by subcribe and SubHandler: progressDialog is the current loading dialog and
     * isLoading says whether it is still open. session holds the push token under "sub_token".
     */
    ProgressDialog progressDialog = null;
    boolean isLoading = true;
    SharedPreferences session = null;

    /**
     * Each spinner entry pairs a protocol value, read with getName and matched against the device
     * XML, with a label, read with getValue and shown to the user.
     */
    @Override
    protected void setUpView() {
        regFilter();
        detectionList.add(new ItemVO("true", mactivity.getString(R.string.open)));
        detectionList.add(new ItemVO("false", mactivity.getString(R.string.close)));
        detectionAdapter = new SpinnerItemAdapter(mactivity, detectionList);
        s_motion_detection.setAdapter(detectionAdapter);

        sensiList.add(new ItemVO("high", mactivity.getString(R.string.high)));
        sensiList.add(new ItemVO("middle", mactivity.getString(R.string.middle)));
        sensiList.add(new ItemVO("low", mactivity.getString(R.string.low)));
        sensitivityAdapter = new SpinnerItemAdapter(mactivity, sensiList);
        s_sensitivity.setAdapter(sensitivityAdapter);

        defenseList.add(new ItemVO("true", mactivity.getString(R.string.all_day)));
        defenseList.add(new ItemVO("false", mactivity.getString(R.string.custom)));
        defenseAdapter = new SpinnerItemAdapter(mactivity, defenseList);
        s_defense_time.setAdapter(defenseAdapter);

        // The grid is built before the GET requests are sent, so a Motion reply has cells to
        // paint.
        handlerRegionData();
        // The replies to both requests come back as broadcasts handled by receiverCallback.
        // Handling does not depend on the order in which they arrive.
        DevicesManage.getInstance().cmd902(DID, "GET /Pictures/1/Motion HTTP/1.0", "");
        DevicesManage.getInstance().cmd902(DID, "GET /Pictures/1/Motion/RegionsV2  HTTP/1.0", "");
    }

    /**
     * Passing true as the flag skips the loading dialog; no flag or false shows it. Devices whose
     * id starts with IOTB or URM need a non-empty subkey, and others need getEnable to be true. If
     * the condition fails, no request is started. Otherwise the request runs on a new thread and
     * reports to a new SubHandler.
     */
    public void subcribe(final DeviceVO vo, boolean... flag) {
        if (flag == null || flag.length <= 0) {
            isLoading = true;
            progressDialog = Utils.loading(mactivity, mactivity.getString(R.string.loading));
        } else if (!flag[0]) {
            isLoading = true;
            progressDialog = Utils.loading(mactivity, mactivity.getString(R.string.loading));
        }
        final String did = vo.getDid();
        final String subkey = vo.getSubkey();
        // A null subscription or enable flag counts as false.
        final boolean subscribe = vo.getSubcribe() == null ? false : vo.getSubcribe();
        final SubHandler subHandler = new SubHandler(vo);
        boolean supportPush = vo.getEnable() == null ? false : vo.getEnable();
        if (did.startsWith("IOTB") || did.startsWith("URM")) {
            if (subkey != null && subkey.length() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The app name with its spaces removed is passed as the application
                        // identifier.
                        PushManager.getInstance().subOrUnSub(mactivity, subHandler, mactivity.getString(R.string.app_name).replace(" ", ""), did, subscribe, subkey, vo.getName());
                    }
                }).start();
            }
        } else {
            if (supportPush) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PushManager.getInstance().subOrUnSub(mactivity, subHandler, mactivity.getString(R.string.app_name).replace(" ", ""), did, subscribe, "", vo.getName());
                    }
                }).start();
            }
        }
    }

    /**
     * Updates both the in-memory FList entry and the database copy. An unknown id changes nothing.
     */
    private void updateDeviceField(Context context, String did, boolean subscribe) {
        DeviceVO device = FList.getInstance().getDeviceVOById(did);
        if (device != null) {
            device.setSubcribe(subscribe);
            FList.getInstance().update(device);
            DBManager.updateDevice(context, device);
        }
    }

    /**
     * Rebuilds locationList from scratch: 48 rows by 8 columns gives 384 cells, with position
     * counting row by row, so row 1 column 0 is position 8. Weekday cells start green with type 2
     * until a Motion reply repaints them. This overload builds the schedule grid, while the
     * PointVO overload maps drags in the detection area.
     */
    @SuppressLint("ResourceAsColor")
    private void handlerRegionData() {
        locationList.clear();
        int position = 0;
        // 48 half-hour rows, a title column plus one column per weekday
        for (int row = 0; row < 48; row++) {
            for (int column = 0; column < WEEK_SAT + 1; column++) {
                LocationVO vo = new LocationVO();
                vo.setColumn(column);
                vo.setRow(row);
                vo.setPosition(position++);
                // Title cells in column 0 get only a time label and keep their default colour,
                // which is why the toggles skip them.
                if (column == 0) {
                    vo.setTitle(Utils.convertRecordTime(row));
                } else {
                    vo.setColor(R.color.pass_green);
                    vo.setType(2);
                }
                locationList.add(vo);
            }
        }
        // A new adapter is attached each time, so every later update goes to the adapter holding
        // this list.
        recordAdapter = new RecordAdapter(mactivity, locationList);
        gv_record_list.setAdapter(recordAdapter);
    }

    /**
     * Cancelling the dialog stops the stream without copying regionMap into regionxList. The next
     * dialog reloads from regionxList, so edits are kept only when OK is pressed.
     */
    private void detectionArea() {
        monitorDialog = dialogMonitor();
        monitorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                monitorDialog.dismiss();
                clearMonitor();
            }
        });
    }

    /**
     * The window feature is requested before the dialog is shown and gets its content. The cell
     * grid is built and painted from regionxList before the buttons are raised. The stream is
     * opened after m_monitor is registered as the listener. Any exception is logged, and the
     * partly built dialog is still returned.
     */
    @SuppressLint("InflateParams")
    public AlertDialog dialogMonitor() {
        AlertDialog builder = new AlertDialog.Builder(mactivity).create();
        try {
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.show();
            LayoutInflater factory = LayoutInflater.from(mactivity);
            View view = factory.inflate(R.layout.layout_monitor_alarm_dialog, null, false);
            m_monitor = view.findViewById(R.id.monitor_view);
            ll_cells = view.findViewById(R.id.ll_cells);
            // Builds a fresh 12 by 16 grid and resets every cell in regionMap to unselected;
            // getRegionOperate then reloads the saved state.
            addTextViews();
            ll_operate = view.findViewById(R.id.ll_operate);
            btn_ok = view.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(this::onClick);
            btn_all = view.findViewById(R.id.btn_all);
            btn_all.setOnClickListener(this::onClick);
            btn_clear = view.findViewById(R.id.btn_clear);
            btn_clear.setOnClickListener(this::onClick);
            getRegionOperate();
            regionBringToFront();
            m_monitor.setDID(DID);
            // Channel and quality come from the fields, and clearMonitor uses the same channel to
            // close the stream.
            m_monitor.setMchannel(Integer.parseInt(channel));
            DevicesManage.getInstance().regAVListener(DID, Integer.parseInt(channel), m_monitor);
            DevicesManage.getInstance().openVideoStream(DID, channel, String.valueOf(quality), null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_cells.getLayoutParams();
            // The usable width is the layout width less 120. This width and the height scale drag
            // points in the PointVO overload of handlerRegionData.
            viewWidth = params.width - 120;
            viewHeight = params.height;
            MyLog.e(TAG, "width=" + viewWidth + ",height=" + viewHeight);
            ll_cells.setScreenSize(viewWidth, viewHeight);
            // Touching the overlay raises the buttons, and each drag report selects the cells its
            // rectangle covers.
            ll_cells.setListener(new MyLinearView.OnDraggableClickListener() {
                @Override
                public void onDown(View view) {
                    regionBringToFront();
                }

                @Override
                public void onDragged(View view, MyLinearView.PointVO pv) {
                    handlerRegionData(pv);
                }
            });

            builder.setContentView(view);
        } catch (Exception e) {
            MyLog.e(TAG, e.toString(), e);
        }
        return builder;
    }

    /**
     * Raises the operate bar and its three buttons within their parents so they are drawn above,
     * and get touches before, views added after them, such as the cell rows.
     */
    private void regionBringToFront() {
        ll_operate.bringToFront();
        btn_ok.bringToFront();
        btn_all.bringToFront();
        btn_clear.bringToFront();
    }

    /**
     * Scales drag start and end points to cell indexes, with x across REGION_Y cells and y down
     * REGION_X rows. With viewWidth 600 and viewHeight 360, a drag from (150, 90) to (320, 200)
     * gives cells 4 to 8 in rows 3 to 6, and each of them is selected. Cells are only added, never
     * removed. A drag that ends left of or above its start selects nothing.
     */
    private void handlerRegionData(MyLinearView.PointVO pv) {
        Point start = pv.getStartPaint();
        Point end = pv.getEndPaint();
        int startX = (int) ((float) start.x / viewWidth * REGION_Y);
        int startY = (int) ((float) start.y / viewHeight * REGION_X);
        int endX = (int) ((float) end.x / viewWidth * REGION_Y);
        int endY = (int) ((float) end.y / viewHeight * REGION_X);
        for (int i = startY; i <= endY; i++) {
            for (int j = startX; j <= endX; j++) {
                // An index past the grid, such as 16 from a point on the right edge, finds no view
                // and is skipped.
                View be = ll_cells.findViewById(REGION_MAIN + (i * REGION_ID) + j);
                if (be != null) {
                    regionSingle(be);
                }
            }
        }
    }

    /**
     * Marks every cell in regionMap as selected, both on screen and in the map. The map changes
     * only while ll_cells exists. Writing an existing key during iteration is allowed because it
     * does not change the map's structure.
     */
    private void regionSelectedAll() {
        ImageView be;
        int id;
        Iterator<String> iterator = regionMap.keySet().iterator();
        while (iterator.hasNext()) {
            id = Integer.parseInt(iterator.next());
            if (ll_cells != null) {
                be = ll_cells.findViewById(id);
                if (be != null) {
                    be.setSelected(true);
                    be.setBackground(mactivity.getResources().getDrawable(R.drawable.border_monitor_set));
                }
                regionMap.put(String.valueOf(id), true);
            }
        }
    }

    /**
     * Mirror of regionSelectedAll: every cell is shown unselected and stored as false.
     */
    private void regionClearAll() {
        ImageView be;
        int id;
        Iterator<String> iterator = regionMap.keySet().iterator();
        while (iterator.hasNext()) {
            id = Integer.parseInt(iterator.next());
            if (ll_cells != null) {
                be = ll_cells.findViewById(id);
                if (be != null) {
                    be.setSelected(false);
                    be.setBackground(mactivity.getResources().getDrawable(R.drawable.border_monitor_set_before));
                }
                regionMap.put(String.valueOf(id), false);
            }
        }
    }

    /**
     * Selects a single cell and never deselects it. Deselection happens only through
     * regionClearAll.
     */
    private void regionSingle(View v) {
        int id = v.getId();
        MyLog.e(TAG, "view=" + id);
        v.setSelected(true);
        v.setBackground(mactivity.getResources().getDrawable(R.drawable.border_monitor_set));
        regionMap.put(String.valueOf(id), true);
    }

    /**
     * Adds REGION_X horizontal rows of REGION_Y equally weighted ImageViews to ll_cells.
     * Subtracting REGION_LL_ID from the row's id gives cell b of row k the id REGION_MAIN + 100k +
     * b. Every cell is entered in regionMap with its selected state, which is false for a new
     * view.
     */
    private void addTextViews() {
        for (int k = 0; k < REGION_X; k++) {
            LinearLayout ll = new LinearLayout(mactivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.weight = 1;
            ll.setLayoutParams(params);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setId(REGION_MAIN + REGION_LL_ID + REGION_ID * k);
            for (int b = 0; b < REGION_Y; b++) {
                ImageView imageView = new ImageView(mactivity, null);
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                cellParams.weight = 1;
                int id = ll.getId() + b - REGION_LL_ID;
                imageView.setId(id);
                imageView.setLayoutParams(cellParams);
                imageView.setBackground(mactivity.getResources().getDrawable(R.drawable.border_monitor_set_before));
                regionMap.put(String.valueOf(id), imageView.isSelected());
                ll.addView(imageView, b);
            }
            ll_cells.addView(ll, k);
        }
    }

    /**
     * The stream and listener are released only when a dialog has created m_monitor, using the
     * same DID and channel as when they were opened.
     */
    private void clearMonitor() {
        if (m_monitor != null) {
            DevicesManage.getInstance().closeVideoStream(DID, channel);
            DevicesManage.getInstance().unregAVListener(DID, Integer.parseInt(channel), m_monitor);
            m_monitor.clearDraw();
        }
    }

    /**
     * Reads every control, rebuilds timeList from the grid and sends two PUT requests: the Motion
     * configuration, then the detection area. NotifyAMS, FullScreen, AlarmOut and PTZ have no
     * control here and are sent disabled. MotionRegionList is sent empty, and the area goes in the
     * separate RegionsV2 request.
     */
    private void saveAlarmConfig() {
        ItemVO item = detectionList.get(s_motion_detection.getSelectedItemPosition());
        String enabled = item.getName();
        ItemVO senses_item = sensiList.get(s_sensitivity.getSelectedItemPosition());
        String sensi = senses_item.getName();
        boolean mail = cb_trigger_message.isChecked();
        boolean push = cb_trigger_push.isChecked();
        boolean record = cb_trigger_record.isChecked();
        boolean snapshot = cb_trigger_snapshot.isChecked();
        boolean ftp = cb_trigger_ftp.isChecked();
        boolean beep_alert = cb_trigger_beep_alert.isChecked();
        ItemVO defense = defenseList.get(s_defense_time.getSelectedItemPosition());
        String selectItem = defense.getName();
        // The spinner choice replaces any AllDay value received from the device.
        allDay = selectItem;
        // Regenerates the seven weekday strings from the grid, discarding whatever the device
        // reply put into timeList.
        setAlarmTime(Boolean.parseBoolean(allDay));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        stringBuffer.append("<Motion Version=\"1.0\">");
        // Appending a boolean writes "true" or "false", the same text the parser reads back.
        stringBuffer.append("<Enable>").append(enabled).append("</Enable>");
        stringBuffer.append("<Senstive>").append(sensi).append("</Senstive>");
        stringBuffer.append("<Trigger Version=\"1.0\">");
        stringBuffer.append("<NotifyAMS Version=\"1.0\">");
        stringBuffer.append("<Enable>false</Enable>");
        stringBuffer.append("</NotifyAMS>");
        stringBuffer.append("<BeepAlert Version=\"1.0\">");
        stringBuffer.append("<Enable>").append(beep_alert).append("</Enable>");
        stringBuffer.append("</BeepAlert>");
        stringBuffer.append("<FullScreen Version=\"1.0\">");
        stringBuffer.append("<Enable>false</Enable>");
        stringBuffer.append("</FullScreen>");
        stringBuffer.append("<Mail Version=\"1.0\">");
        stringBuffer.append("<Enable>").append(mail).append("</Enable>");
        stringBuffer.append("</Mail>");
        stringBuffer.append("<Ftp Version=\"1.0\">");
        stringBuffer.append("<Enable>").append(ftp).append("</Enable>");
        stringBuffer.append("</Ftp>");
        stringBuffer.append("<Push Version=\"1.0\">");
        stringBuffer.append("<Enable>").append(push).append("</Enable>");
        stringBuffer.append("</Push>");
        stringBuffer.append("<AlarmOut Version=\"1.0\">");
        stringBuffer.append("<Enable>false</Enable>");
        stringBuffer.append("<AlarmOutMask />");
        stringBuffer.append("</AlarmOut>");
        stringBuffer.append("<Snapshot Version=\"1.0\">");
        stringBuffer.append("<Enable>").append(snapshot).append("</Enable>");
        stringBuffer.append("<SnapshotMask>0</SnapshotMask>");
        stringBuffer.append("</Snapshot>");
        stringBuffer.append("<Record Version=\"1.0\">");
        stringBuffer.append("<Enable>").append(record).append("</Enable>");
        stringBuffer.append("<RecordMask>0</RecordMask>");
        stringBuffer.append("</Record>");
        stringBuffer.append("<PTZ Version=\"1.0\">");
        stringBuffer.append("<Enable>false</Enable>");
        stringBuffer.append("<PTZActionList Version=\"1.0\">");
        stringBuffer.append("<PTZAction Version=\"1.0\">");
        stringBuffer.append("<ChannelID>1</ChannelID>");
        stringBuffer.append("<ActionName>patrol</ActionName>");
        stringBuffer.append("<ActionNum>0</ActionNum>");
        stringBuffer.append("</PTZAction>");
        stringBuffer.append("</PTZActionList>");
        stringBuffer.append("</PTZ>");
        stringBuffer.append("</Trigger>");
        stringBuffer.append("<Schedule Version=\"1.0\">");
        stringBuffer.append("<AllDay>").append(allDay).append("</AllDay>");
        stringBuffer.append("<TimeBlockList Version=\"1.0\">");
        // The weekday strings become TimeBlock_0 to TimeBlock_6, Sunday first, in the consecutive
        // order the parser expects.
        if (!timeList.isEmpty()) {
            for (int i = 0; i < timeList.size(); i++) {
                stringBuffer.append("<TimeBlock_").append(i).append(">");
                stringBuffer.append(timeList.get(i));
                stringBuffer.append("</TimeBlock_").append(i).append(">");
            }
        }
        stringBuffer.append("</TimeBlockList>");
        stringBuffer.append("</Schedule>");
        stringBuffer.append("<MotionRegionList Version=\"1.0\" />");
        stringBuffer.append("</Motion>");
        // The device's answer to this request comes back as a ResponseStatus broadcast, which
        // decides between the failure toast and closing the screen.
        DevicesManage.getInstance().cmd902(DID, "PUT /Pictures/1/Motion \r \r " + stringBuffer.toString(), "");
        stringBuffer = new StringBuffer();
        stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        stringBuffer.append("<MotionRegionListV2 Version=\"1.0\" >");
        // regionxList changes only through OK in the dialog or a RegionsV2 reply. If neither has
        // happened, an empty MotionRegionListV2 is sent.
        if (!regionxList.isEmpty()) {
            for (int i = 0; i < regionxList.size(); i++) {
                stringBuffer.append("<RegionX_").append(i).append(">");
                stringBuffer.append(regionxList.get(i));
                stringBuffer.append("</RegionX_").append(i).append(">");
            }
        }
        stringBuffer.append("</MotionRegionListV2>");
        DevicesManage.getInstance().cmd902(DID, "PUT /Pictures/1/Motion/RegionsV2  \r \r " + stringBuffer.toString(), "");
    }

    /**
     * Paints the grid from timeList. The counter row starts at 1 for the first string, so string x
     * pairs with value x + 1, the weekday column numbering, and character j with value j. The cell
     * is found with locationList.indexOf, which relies on LocationVO equality. An ON character, or
     * allDay true, makes the cell green with type 2; otherwise it becomes white with type 0.
     */
    private void getAlarmTime(boolean allDay) {
        if (timeList.isEmpty()) {
            return;
        }
        int row = 0;
        for (int x = 0; x < timeList.size(); x++) {
            String value = timeList.get(x);
            row++;
            for (int j = 0; j < value.length(); j++) {
                String sub = value.substring(j, j + 1);
                int indexOf = locationList.indexOf(new LocationVO(j, row));
                // Pairs that match no cell are skipped, for example any string beyond the seventh.
                if (indexOf > -1) {
                    LocationVO vv = locationList.get(indexOf);
                    if (ITEM_ON.equals(sub) || allDay) {
                        vv.setColor(R.color.pass_green);
                        vv.setType(2);
                    } else {
                        vv.setColor(R.color.white);
                        vv.setType(0);
                    }
                }

            }


        }
    }

    /**
     * Loads regionxList into regionMap and the cell backgrounds. A row string with no ON character
     * resets all REGION_Y cells of that row. Otherwise each character sets its own cell: character
     * j of row i maps to id REGION_MAIN + 100i + j, so row 3 character 7 is cell 1000307.
     */
    private void getRegionOperate() {
        int x;
        for (int i = 0; i < regionxList.size(); i++) {
            String value = regionxList.get(i);
            if (!value.contains(ITEM_ON)) {
                for (int j = 0; j < REGION_Y; j++) {
                    x = i * REGION_ID + REGION_MAIN + j;
                    regionMap.put(String.valueOf(x), false);
                    View view = ll_cells.findViewById(x);
                    if (view != null) {
                        view.setBackground(mactivity.getResources().getDrawable(R.drawable.border_monitor_set_before));
                    }

                }
            } else {
                for (int j = 0; j < value.length(); j++) {
                    String sub = value.substring(j, j + 1);
                    x = i * REGION_ID + REGION_MAIN + j;
                    int color = R.drawable.border_monitor_set_before;
                    boolean isTure = false;
                    if (ITEM_ON.equals(sub)) {
                        color = R.drawable.border_monitor_set;
                        isTure = true;
                    }
                    regionMap.put(String.valueOf(x), isTure);
                    View view = ll_cells.findViewById(x);
                    if (view != null) {
                        view.setBackground(mactivity.getResources().getDrawable(color));

                    }
                }
            }
        }
    }

    /**
     * Writes regionMap back into regionxList. For id 1000205, the division gives row string 2 and
     * the remainder gives character 5, which is replaced by ON or OFF. Cells whose row string does
     * not exist are skipped, so nothing is written when no RegionsV2 reply has filled the list.
     */
    private void setRegionOperate() {
        Iterator<String> iterator = regionMap.keySet().iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            boolean isTure = regionMap.get(id);
            int main = ((Integer.parseInt(id)) - REGION_MAIN) / REGION_ID;
            int row = ((Integer.parseInt(id)) - REGION_MAIN) % REGION_ID;
            if (main >= regionxList.size()) {
                continue;
            }
            String value = regionxList.get(main);
            StringBuffer stringBuffer = new StringBuffer(value);
            stringBuffer.replace(row, row + 1, isTure ? ITEM_ON : ITEM_OFF);
            regionxList.set(main, stringBuffer.toString());
        }
    }

    /**
     * Turns the grid back into one string per weekday. Cells are grouped by column minus one (0
     * for Sunday to 6 for Saturday), and their characters are appended in list order, which is row
     * order; green means ON. A Sunday column green only in rows 0 and 1 gives "11" followed by 46
     * OFF characters.
     */
    private void setAlarmTime(boolean allDay) {
        if (locationList.isEmpty()) {
            return;
        }
        Map<Integer, String> row = new TreeMap<>();
        for (LocationVO vo : locationList) {
            int position = vo.getColumn();
            int color = vo.getColor();
            String onPlan = color == R.color.pass_green ? ITEM_ON : ITEM_OFF;
            if (position == 0) {
                continue;
            }
            position--;
            String value = row.get(position);
            if (value == null) {
                row.put(position, onPlan);
            } else {
                value += onPlan;
                row.put(position, value);
            }
        }
        // The TreeMap's key order puts Sunday's string first when the values are copied into
        // timeList.
        timeList.clear();
        timeList.addAll(row.values());
    }

    /**
     * Shows each ItemVO's getValue text as its label, while callers read getName for the protocol
     * value. Both view methods inflate a new spinner_item on each call.
     */
    class SpinnerItemAdapter extends BaseAdapter implements SpinnerAdapter {
        private Context context;
        private List<ItemVO> item;

        public SpinnerItemAdapter(Context context, List<ItemVO> item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public int getCount() {
            return item.size();
        }

        @Override
        public ItemVO getItem(int i) {
            return item.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.spinner_item, null);
            TextView tv = (TextView) view.findViewById(R.id.itemText);
            tv.setText(getItem(i).getValue());
            return view;
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.spinner_item, null);
            TextView tv = (TextView) view.findViewById(R.id.itemText);
            tv.setText(getItem(i).getValue());
            return view;
        }
    }
}
