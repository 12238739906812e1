/*
 * Lets the user edit a camera's on-screen display: a name overlay and a time overlay, each with an
 * enable flag and a position. setUpView registers a broadcast receiver, shows a loading dialog,
 * opens the live video into the Monitor view and sends a GET for the OSD settings through cmd902.
 * The receiver parses the XML reply into the name field, the two toggles and the label positions
 * on the preview. Dragging a label records its pixel position. Saving converts the positions back
 * to device units and sends a PUT, and a zero status code closes the activity. onDestroy cancels
 * the timer, unregisters the receiver and closes the stream.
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
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.OnDragTouchListener;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * OSD修改
 */
public class OSDSetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set from getActivity in initView and used for toasts, the loading dialog, receiver
     * registration and finishing the screen.
     */
    private Activity mcontext;
    private static final String TAG = OSDSetFragment.class.getSimpleName();
    /**
     * Read from the fragment arguments in setUpView, so it is null until then; the save check, the
     * requests and onDestroy all use it.
     */
    private String DID;// 设备did
    private EditText et_device_name;
    private ImageView iv_view_name, iv_view_time;
    private Monitor m_monitor;// 设备视频
    /**
     * Lets onDestroy unregister the receiver only when regFilter ran, and only once.
     */
    private boolean isRegFilter = false;
    private ProgressDialog pd;
    /**
     * Set when the loading dialog is created and cleared before each dismiss, so later broadcasts
     * do not dismiss the dialog again.
     */
    private boolean progressShow = false;
    /**
     * Zero-based channel used for the video stream; device requests use channel plus one, so "0"
     * becomes the path /Pictures/1/OSD.
     */
    private String channel = "0";
    public int quality = 5;// 视频质量
    /**
     * Pixel size of the preview, used as the scale between label margins and device OSD
     * coordinates; both are set in setUpView.
     */
    private int viewHeight;
    private int viewWidth;
    private RelativeLayout rl_content;

    /**
     * Pos fields hold device coordinates in a 703 by 575 space; the View fields below hold pixel
     * margins inside rl_content.
     */
    private int namePosX, namePosY;
    private int nameViewX, nameViewY;
    private int timePosX, timePosY;
    private int timeViewX, timeViewY;

    private TextView tv_osd_name, tv_osd_time;
    private LinearLayout ll_osd_name, ll_osd_time;
    private DeviceVO deviceVO;
    // 系统时间长，当因网络或未登录等原因取不到数据时，导致过程长，有此计时来关闭
    private Timer timerClose;
    /**
     * Countdown for timeOutLoadOperate: it starts at 5 and drops by one per timer tick.
     */
    private int longest = 5;
    // 处理超时返回
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Toast.makeShort(mcontext, getString(R.string.device_timeout));
        }
    };

    @Override
    protected void initView() {
        mcontext = getActivity();

        showRightOperate();
        tv_page_title.setText(getString(R.string.set_osd));
        modifyRightImage(R.drawable.device_save);
        right_operate.setOnClickListener(this);
        et_device_name = (EditText) getView().findViewById(R.id.et_device_name);
        iv_view_name = (ImageView) getView().findViewById(R.id.iv_view_name);
        iv_view_time = (ImageView) getView().findViewById(R.id.iv_view_time);
        rl_content = (RelativeLayout) getView().findViewById(R.id.rl_content);
        ll_osd_name = (LinearLayout) getView().findViewById(R.id.ll_osd_name);
        ll_osd_time = (LinearLayout) getView().findViewById(R.id.ll_osd_time);
        tv_osd_name = (TextView) getView().findViewById(R.id.tv_osd_name);
        tv_osd_time = (TextView) getView().findViewById(R.id.tv_osd_time);
        m_monitor = (Monitor) getView().findViewById(R.id.monitor_view);
        // The name field and both toggle images share this fragment's onClick.
        btnView(et_device_name, iv_view_name, iv_view_time);

        // One listener serves both labels; the onDragged callback set in setUpView tells them
        // apart by view id.
        dragTouch = new OnDragTouchListener();
        ll_osd_name.setOnTouchListener(dragTouch);
        ll_osd_time.setOnTouchListener(dragTouch);

        // Shows the phone's current time once as a sample label; nothing here updates it
        // afterwards.
        tv_osd_time.setText(DateConvertUtils.convertDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
    }

    OnDragTouchListener dragTouch;

    private void btnView(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // When Utils.isFastDoubleClick returns true the tap is dropped, and that includes the save
        // button.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.et_device_name:
                // Tapping the name field moves the cursor to the end of its text.
                Editable text = et_device_name.getText();
                Selection.setSelection(text, text.length());
                break;
            case R.id.iv_view_name:
            case R.id.iv_view_time:
                // Each toggle keeps its enable state in the view's selected flag; the receiver
                // sets it and doSubmit reads it.
                v.setSelected(!v.isSelected());
                break;
            case R.id.right_operate:// 保存
                // When Utils.isSetAuth returns true for this device, save stops here and nothing
                // is sent.
                if(Utils.isSetAuth(mcontext,FList.getInstance().getDeviceVOById(DID))){
                    return;
                }
                doSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_osd, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timerClose exists only after timeOutLoadOperate has run, so it can be null here.
        if (timerClose != null) {
            timerClose.cancel();
        }
        if (isRegFilter) {
            isRegFilter = false;
            getActivity().unregisterReceiver(receiverCallback);
        }

        // Closes the stream and removes the AV listener with the same DID and channel that
        // setUpView used to open and register them.
        if (m_monitor != null) {
            DevicesManage.getInstance().closeVideoStream(DID, channel);
            DevicesManage.getInstance().unregAVListener(DID, Integer.parseInt(channel), m_monitor);
            m_monitor.clearDraw();
        }

    }

    // 注册过滤器
    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        // Four actions are registered, but onReceive parses only GET_SET_CONFIG_BY_HTTP; the other
        // three only dismiss the loading dialog.
        filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
        filter.addAction("com.welteren.gcd10000.RET_GET_OSD");
        filter.addAction("com.welteren.gcd10000.RET_SET_OSD");
        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        PublicFunction.registerNotExported(mcontext, receiverCallback, filter);
    }

    // 接收服务返回的消息
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast dismisses the loading dialog before its action is checked.
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();

            if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
                String result = intent.getStringExtra("result");
                String http = intent.getStringExtra("http");


                // A result other than "ok" is logged and the reply is dropped.
                if (!result.equals("ok")) {
                    MyLog.e(TAG, "get audio set failed,http=" + http);
                    return;
                }
                MyLog.e(TAG, "http=" + http);

                // type 1 is an OSD settings reply to the GET, type 2 is a ResponseStatus reply to
                // the PUT, and 0 is anything else, which is ignored. Cutting the string at the
                // first tag removes any text that comes before the XML.
                int type = 0;
                if (http.contains("<OSD ") || http.contains("<OSD>")) {
                    http = http.substring(http.indexOf("<OSD"), http.length());
                    type = 1;
                }
                else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {
                    http = http.substring(http.indexOf("<ResponseStatus"), http.length());
                    type = 2;
                }

                if (type == 0) {
                    return;
                }

                // When Utils.getNodeList returns null the reply is ignored.
                NodeList nl = Utils.getNodeList(http);
                if (nl == null) {
                    return;
                }

                if (type == 1) {
                    // Walks the nodes for DisplayTime and DisplayName. Enable goes through
                    // Boolean.parseBoolean, so any text other than a case-insensitive "true" turns
                    // the toggle off. An empty PosX or PosY keeps the previous value.
                    for (int i = 0; i < nl.getLength(); i++) {
                        Node node = nl.item(i);
                        if (node.getNodeName().equals("DisplayTime")) {
                            NodeList childs = node.getChildNodes();
                            for (int j = 0; j < childs.getLength(); j++) {
                                Node tempNode = childs.item(j);
                                if (tempNode.getNodeName().equals("Enable")) {
                                    String enable = tempNode.getFirstChild().getTextContent();
                                    iv_view_time.setSelected(Boolean.parseBoolean(enable));
                                } else if (tempNode.getNodeName().equals("PosX")) {
                                    String temp = tempNode.getFirstChild().getTextContent();
                                    if (temp != null && temp.length() > 0) {
                                        timePosX = Integer.parseInt(temp);
                                    }
                                } else if (tempNode.getNodeName().equals("PosY")) {
                                    String temp = tempNode.getFirstChild().getTextContent();
                                    if (temp != null && temp.length() > 0) {
                                        timePosY = Integer.parseInt(temp);
                                    }
                                }
                            }
                        } else if (node.getNodeName().equals("DisplayName")) {
                            NodeList childs = node.getChildNodes();
                            for (int j = 0; j < childs.getLength(); j++) {
                                Node tempNode = childs.item(j);
                                if (tempNode.getNodeName().equals("Enable")) {
                                    String enable = tempNode.getFirstChild().getTextContent();
                                    iv_view_name.setSelected(Boolean.parseBoolean(enable));
                                } else if (tempNode.getNodeName().equals("PosX")) {
                                    String temp = tempNode.getFirstChild().getTextContent();
                                    if (temp != null && temp.length() > 0) {
                                        namePosX = Integer.parseInt(temp);
                                    }
                                } else if (tempNode.getNodeName().equals("PosY")) {
                                    String temp = tempNode.getFirstChild().getTextContent();
                                    if (temp != null && temp.length() > 0) {
                                        namePosY = Integer.parseInt(temp);
                                    }
                                } else if (tempNode.getNodeName().equals("Name")) {
                                    // Name reads the element's own text content, so an empty Name
                                    // element yields an empty string.
                                    String enable = tempNode.getTextContent();
                                    et_device_name.setText(enable);
                                    tv_osd_name.setText(enable);
                                }
                            }
                        }
                    }

                    // Runs after all nodes are read and uses viewWidth and viewHeight. setUpView
                    // sets these on the main thread before any reply can be delivered to this
                    // receiver.
                    getOSDPosition();
                }
                // 操作结果
                else if (type == 2) {

                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }

                    // <?xml version="1.0" encoding="utf-8"?>
                    // <ResponseStatus version="1.0">
                    // <requestURL>PUT /Pictures/1/OSD</requestURL>
                    // <statusCode>0</statusCode>
                    // <statusString>OK</statusString>
                    // <subStatusCode>ok</subStatusCode>
                    // </ResponseStatus>

                    String status = "-1";
                    // status starts at "-1", so a reply without statusCode counts as a failure;
                    // only "0" shows success and finishes the activity.
                    Node node = null;
                    for (int i = 0; i < nl.getLength(); i++) {
                        node = nl.item(i);
                        if (node.getNodeName().equals("statusCode")) {
                            status = node.getFirstChild().getNodeValue();
                        }
                    }

                    if (!"0".equals(status)) {
                        Toast.makeShort(mcontext,getString(R.string.setting_save_failed));
                    } else {
                        Toast.makeShort(mcontext, getString(R.string.save_success));
                        mcontext.finish();
                    }
                }
            }
        }
    };

    private void doSubmit() {
        String name = et_device_name.getText().toString();
        boolean nameChecked = iv_view_name.isSelected();
        boolean timeChecked = iv_view_time.isSelected();
        // Must run before the XML is built, so the Pos values reflect where the labels were
        // dragged.
        setOSDPosition();//获取osd 坐标值

        // The body mirrors the structure the receiver parses. The booleans are appended as "true"
        // or "false", and the positions as whole device units.
        StringBuffer bXML = new StringBuffer();
        bXML.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        bXML.append("<OSD>");
        bXML.append("<DisplayTime>");
        bXML.append("<Enable>");
        bXML.append(timeChecked);
        bXML.append("</Enable>");
        bXML.append("<PosX>");
        bXML.append(timePosX);
        bXML.append("</PosX>");
        bXML.append("<PosY>");
        bXML.append(timePosY);
        bXML.append("</PosY>");
        bXML.append("</DisplayTime>");
        bXML.append("<DisplayName>");
        bXML.append("<Enable>");
        bXML.append(nameChecked);
        bXML.append("</Enable>");
        bXML.append("<PosX>");
        bXML.append(namePosX);
        bXML.append("</PosX>");
        bXML.append("<PosY>");
        bXML.append(namePosY);
        bXML.append("</PosY>");
        bXML.append("<Name>");
        // 名称需转义，避免破坏 XML 结构
        bXML.append(TextUtils.htmlEncode(name));
        bXML.append("</Name>");
        bXML.append("</DisplayName>");
        bXML.append("</OSD>");

        MyLog.e(TAG, "param xml=" + bXML);

        String newChannel = String.valueOf(Integer.parseInt(channel) + 1);
        // The request is a method line, a blank-line separator and the XML body; the device's
        // ResponseStatus reply comes back through the receiver as type 2.
        DevicesManage.getInstance().cmd902(DID, "PUT /Pictures/" + newChannel + "/OSD \r\n\r\n " + bXML.toString(), "");
    }

    //设置绝对位置
    private void getOSDPosition() {
        // Scales device units to pixel margins, truncating. For example, namePosX 351 with
        // viewWidth 960 gives 351/703*960 = 479.3, so 479; namePosY 287 with viewHeight 600 gives
        // 299.47, so 299. The margins are set on the existing layout params object.
        nameViewX = (int) ((float) namePosX / 703f * viewWidth);
        nameViewY = (int) ((float) namePosY / 575f * viewHeight);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_osd_name.getLayoutParams();
        layoutParams.setMargins(nameViewX, nameViewY, 0, 0);

        timeViewX = (int) ((float) timePosX / 703f * viewWidth);
        timeViewY = (int) ((float) timePosY / 575f * viewHeight);

        layoutParams = (RelativeLayout.LayoutParams) ll_osd_time.getLayoutParams();
        layoutParams.setMargins(timeViewX, timeViewY, 0, 0);
    }

    //获取osd坐标位置值
    private void setOSDPosition() {
        //osd 的默认大小为 703x575
        namePosX = (int) ((float) nameViewX / viewWidth * 703f);
        // Inverse of getOSDPosition. Truncation can drift by a unit: a margin of 479 with width
        // 960 gives 479/960*703 = 350.78, so 350 rather than the 351 that was loaded.
        namePosY = (int) ((float) nameViewY / viewHeight * 575f);

        timePosX = (int) ((float) timeViewX / viewWidth * 703f);
        timePosY = (int) ((float) timeViewY / viewHeight * 575f);
    }

    @Override
    protected void setUpView() {
        // 注册过滤器
        regFilter();

        // The dialog is shown before the requests go out and is dismissed by the first matching
        // broadcast.
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));

        DID = this.getArguments().getString("DID");
        deviceVO = FList.getInstance().getDeviceVOById(DID);

        // The monitor is bound to the device and channel and registered as its AV listener before
        // the stream is opened.
        m_monitor.setDID(DID);
        m_monitor.setMchannel(Integer.parseInt(channel));
        DevicesManage.getInstance().regAVListener(DID, Integer.parseInt(channel), m_monitor);

        // 发送开启线程视频指令
        DevicesManage.getInstance().openVideoStream(DID, channel, String.valueOf(quality), null);
        // 获取OSD配置
        String newChannel = String.valueOf(Integer.parseInt(channel) + 1);
        DevicesManage.getInstance().cmd902(DID, "GET /Pictures/" + newChannel + "/OSD", "");

        // Height comes from rl_content's layout params; width is the screen width less 120 pixels.
        // Both are read after the GET is sent.
        viewHeight = ((LinearLayout.LayoutParams) rl_content.getLayoutParams()).height;
        viewWidth = getResources().getDisplayMetrics().widthPixels - 120;

        MyLog.e(TAG, "width=" + viewWidth + ",height=" + viewHeight);

        // Records a dragged label's left and top as its pixel margins. Top is capped at
        // viewHeight, which keeps Y at or below 575 device units after conversion; left is not
        // capped.
        dragTouch.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onDragged(View view, int left, int top) {
                if (view.getId() == R.id.ll_osd_name) {
                    nameViewX = left;
                    nameViewY = top;
                    if (nameViewY >= viewHeight) {
                        nameViewY = viewHeight;
                    }
                } else if (view.getId() == R.id.ll_osd_time) {
                    timeViewX = left;
                    timeViewY = top;
                    if (timeViewY >= viewHeight) {
                        timeViewY = viewHeight;
                    }
                }
                MyLog.e(TAG, "draggable left=" + left + ",top=" + top);
            }

            @Override
            public void onClick(View view) {

            }
        });
    }

    // 加载中停止操作，超时后未完成
    protected void timeOutLoadOperate() {
        // Fires at once and then every 1000 ms. The fifth tick, four seconds after the start, ends
        // the wait.
        timerClose = new Timer("time_out_load_operate");
        timerClose.schedule(new TimerTask() {
            @Override
            public void run() {
                // Post-decrement compares the old value, so this is true only on the first tick
                // (5, leaving 4), which asks the device for the OSD.
                if (longest-- == 5) {
                    // 首次执行时获取OSD
                    DevicesManage.getInstance().getOSD(DID, channel);
                }
                // The counter reaches 0 on the fifth tick. The timer then stops, the dialog is
                // dismissed if still shown, the timeout toast is posted and the activity closes.
                if (longest == 0) {
                    timerClose.cancel();

                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    mHandler.sendMessage(new Message());

                    getActivity().finish();
                }
            }
        }, 0, 1000);
    }
}
