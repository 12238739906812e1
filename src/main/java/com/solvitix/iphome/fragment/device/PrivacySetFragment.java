/*
 * Lets the user view, draw and save privacy-mask (mosaic) rectangles on the live video of one
 * device channel. setUpView shows a loading dialog, registers the receiver and asks for device
 * info. It also attaches the DrawMonitor to the video stream and records the monitor's pixel size.
 * When the device-info broadcast arrives, the receiver sends an HTTP-style GET for the Mosaic
 * config. getPrivacyInfo parses the XML reply, scales each region from the device's 703x575 grid
 * to view pixels and hands them to the monitor. The save button runs privacySubmit, which scales
 * the drawn rectangles back, builds the XML and sends a PUT; a ResponseStatus reply with
 * statusCode 0 closes the activity.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.PrivacyVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.device.DrawMonitor;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PrivacySetFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = PrivacySetFragment.class.getName();
    /**
     * Set by regFilter and checked in onDestroy, so unregisterReceiver only runs after a
     * registration.
     */
    private boolean isRegFilter = false;
    /**
     * True while the loading dialog from setUpView is up; the first broadcast of either registered
     * action dismisses it.
     */
    private boolean progressShow = false;
    private Context mcontext;
    private String DID;
    /**
     * Zero-based channel index kept as a string; device URLs use index + 1, so "0" addresses
     * /Pictures/1/Mosaic.
     */
    private String channel = "0";
    /**
     * Holds "true" or "false" and is read with Boolean.parseBoolean; getPrivacyInfo overwrites it
     * with the device's Enable value.
     */
    private String privacyEnable = "false";// 是否开启隐私遮盖
    private ImageView iv_enable;
    private RelativeLayout rl_content;
    private DrawMonitor m_monitor;
    private TextView tv_enable_line, tv_content_line;
    private Button btn_clear, btn_all;
    private ProgressDialog pd;
    /**
     * viewWidth and viewHeight are the monitor's pixel size set in setUpView and act as scale
     * factors against the device grid of 703 by 575.
     */
    private int viewWidth;
    private int viewHeight;
    public int quality = 5;
    /**
     * Cleared at the start of both getPrivacyInfo and privacySubmit, so it only ever holds the
     * latest parsed or drawn regions.
     */
    private List<PrivacyVO> privacyList = new ArrayList<>();
    /**
     * Handles the device-info broadcast, which starts the GET, and the HTTP config broadcast,
     * which carries either the GET reply (Mosaic XML) or the PUT reply (ResponseStatus XML).
     */
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action)) {
                // Converts the zero-based channel to the one-based path segment, e.g. "0" becomes
                // "1".
                String code = String.valueOf(Integer.parseInt(channel) + 1);
                DevicesManage.getInstance().cmd902(DID, "GET /Pictures/" + code + "/Mosaic", "");
            } else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
                String result = intent.getStringExtra("result");
                String http = intent.getStringExtra("http");
                // On any result other than "ok", the raw reply is logged and the screen is left as
                // it is.
                if (!result.equals("ok")) {
                    MyLog.e(TAG, "get privacy set failed,http=" + http);
                    return;
                }
                MyLog.e(TAG, "http=" + http);
                String bodystring = "";
                int type = 0;
                // Cuts off everything before the XML root element. A Mosaic root marks a GET reply
                // (type 1), and a ResponseStatus root marks a PUT reply (type 2); any other body
                // leaves type 0 and is ignored.
                if (http.contains("<Mosaic")) {
                    type = 1;
                    int index = http.indexOf("<Mosaic");
                    bodystring = http.substring(index, http.length());
                } else if (http.contains("<ResponseStatus")) {
                    type = 2;
                    int index = http.indexOf("<ResponseStatus");
                    bodystring = http.substring(index, http.length());
                }
                NodeList nodeList = Utils.getNodeList(bodystring);
                if (type == 1) {
                    getPrivacyInfo(nodeList);
                } else if (type == 2) {
                    // 返回设置HTTP结果
                    String resultCode = "-1";
                    // Starts from "-1" so a reply without statusCode counts as a failure; if
                    // several statusCode nodes appear, the last one wins.
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node child = nodeList.item(i);
                        if (child.getNodeName().equals("statusCode")) {
                            resultCode = child.getFirstChild().getNodeValue();
                        }
                    }
                    // Only statusCode "0" is success. It shows a toast and finishes the host
                    // activity; on any other code the user stays on the screen to retry.
                    if (!"0".equals(resultCode)) {
                        Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
                    } else {
                        Toast.makeShort(mcontext, getString(R.string.save_success));
                        getActivity().finish();
                    }
                }
            }

        }
    };
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeShort(mcontext, getString(R.string.device_timeout));
        }
    };

    @SuppressLint("NewApi")
    private void getPrivacyInfo(NodeList nodeList) {
        privacyList.clear();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node child = nodeList.item(i);
            if (child.getNodeName().equals("Enable")) {
                privacyEnable = child.getFirstChild().getNodeValue();
            } else if (child.getNodeName().equals("MosaicRegionList")) {
                NodeList list = child.getChildNodes();
                for (int k = 0; k < list.getLength(); k++) {
                    Node c = list.item(k);
                    if (c.getNodeName().equals("Region")) {
                        PrivacyVO info = null;
                        NodeList secondList = c.getChildNodes();
                        info = new PrivacyVO();
                        for (int z = 0; z < secondList.getLength(); z++) {
                            Node s = secondList.item(z);
                            if (s.getNodeName().equals("ID")) {
                                info.setId(s.getFirstChild().getNodeValue());
                            } else if (s.getNodeName().equals("TopLeftX")) {
                                info.setTopLeftX(s.getFirstChild().getNodeValue());
                            } else if (s.getNodeName().equals("TopLeftY")) {
                                info.setTopLeftY(s.getFirstChild().getNodeValue());
                            } else if (s.getNodeName().equals("BottomRightX")) {
                                info.setBottomRightX(s.getFirstChild().getNodeValue());
                            } else if (s.getNodeName().equals("BottomRightY")) {
                                info.setBottomRightY(s.getFirstChild().getNodeValue());
                            }
                        }
                        // Each Region is added even when some coordinate children are absent;
                        // those fields stay at whatever PrivacyVO's no-arg constructor leaves.
                        privacyList.add(info);
                    }
                }
            }
        }
        // Boolean.parseBoolean yields true only for "true" (case-insensitive), so any other Enable
        // text hides the editing area.
        iv_enable.setSelected(Boolean.parseBoolean(privacyEnable));
        showOrHide(Boolean.parseBoolean(privacyEnable));
        List<DrawMonitor.PointVO> pointList = new ArrayList<>();
        for (PrivacyVO vo : privacyList) {
            String topLeftX = vo.getTopLeftX();
            String topLeftY = vo.getTopLeftY();
            String bottomRightX = vo.getBottomRightX();
            String bottomRightY = vo.getBottomRightY();
            // Scales from the 703x575 device grid to view pixels and truncates. Example: with
            // viewWidth 600, TopLeftX 351 gives 351/703*600 = 299.57, so 299; with viewHeight 400,
            // TopLeftY 287 gives 199.65, so 199.
            int startX = (int) (Float.valueOf(topLeftX) / 703 * viewWidth);
            int startY = (int) (Float.valueOf(topLeftY) / 575 * viewHeight);
            int endX = (int) (Float.valueOf(bottomRightX) / 703 * viewWidth);
            int endY = (int) (Float.valueOf(bottomRightY) / 575 * viewHeight);
            Point startPaint = new Point(startX, startY);
            Point endPaint = new Point(endX, endY);
            pointList.add(new DrawMonitor.PointVO(startPaint, endPaint));
        }
        m_monitor.initData(pointList);
    }

    @SuppressLint("NewApi")
    private void privacySubmit() {
        // Takes the enable state from the toggle's current selection rather than the cached
        // string.
        privacyEnable = String.valueOf(iv_enable.isSelected());
        List<DrawMonitor.PointVO> allPoint = m_monitor.getAllPoint();
        privacyList.clear();
        // Region IDs are renumbered from 1 in the monitor's point order, so the IDs received in
        // the GET reply are not carried over.
        int index = 1;
        for (DrawMonitor.PointVO vo : allPoint) {
            Point startPaint = vo.getStartPaint();
            Point endPaint = vo.getEndPaint();
            // Reverse of the scaling in getPrivacyInfo, again truncated. Example: x 299 at
            // viewWidth 600 gives 299/600*703 = 350.3, so 350; a region read as 351 comes back as
            // 350 because it is truncated in both directions.
            float startX = (float) startPaint.x / viewWidth;
            float startY = (float) startPaint.y / viewHeight;
            int endX = (int) ((float) endPaint.x / viewWidth * 703);
            int endY = (int) ((float) endPaint.y / viewHeight * 575);
            privacyList.add(new PrivacyVO(String.valueOf(index),
                    String.valueOf((int) (startX * 703)),
                    String.valueOf((int) (startY * 575)),
                    String.valueOf(endX),
                    String.valueOf(endY)));
            index += 1;
        }
        // Built by plain concatenation. Every appended value is an integer string or
        // "true"/"false", so no XML escaping is needed.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<Mosaic Version=\"1.0\">");
        sb.append("<Enable>");
        sb.append(privacyEnable);
        sb.append("</Enable>");
        sb.append("<MosaicRegionList Version=\"1.0\">");
        for (PrivacyVO item : privacyList) {
            sb.append("<Region Version=\"1.0\">");
            sb.append("<ID>");
            sb.append(item.getId());
            sb.append("</ID>");
            sb.append("<TopLeftX>");
            sb.append(item.getTopLeftX());
            sb.append("</TopLeftX>");
            sb.append("<TopLeftY>");
            sb.append(item.getTopLeftY());
            sb.append("</TopLeftY>");
            sb.append("<BottomRightX>");
            sb.append(item.getBottomRightX());
            sb.append("</BottomRightX>");
            sb.append("<BottomRightY>");
            sb.append(item.getBottomRightY());
            sb.append("</BottomRightY>");
            sb.append("</Region>");
        }
        sb.append("</MosaicRegionList>");
        sb.append("</Mosaic>");
        // The command is a request line, a blank-line separator and then the XML body; the
        // device's answer comes back through the receiver as a ResponseStatus reply.
        String code = String.valueOf(Integer.parseInt(channel) + 1);
        DevicesManage.getInstance().cmd902(DID,
                "PUT /Pictures/" + code + "/Mosaic" + " \r\n\r\n " + sb.toString(), "");
    }

    /**
     * Shows or hides the drawing area, its divider lines and the clear/select-all buttons as one
     * group, following the enable toggle.
     */
    private void showOrHide(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        rl_content.setVisibility(visibility);
        m_monitor.setVisibility(visibility);
        tv_enable_line.setVisibility(visibility);
        tv_content_line.setVisibility(visibility);
        btn_clear.setVisibility(visibility);
        btn_all.setVisibility(visibility);
    }

    @Override
    protected void initView() {
        // Activity context used for registering and unregistering the receiver, the loading dialog
        // and toasts.
        mcontext = getActivity();
        tv_page_title.setText(getString(R.string.set_privacy));
        showRightOperate();
        // tv_page_title and right_operate are inherited from BaseFragment; the right button shows
        // a save icon, and tapping it runs privacySubmit.
        this.modifyRightImage(R.drawable.device_save);
        right_operate.setOnClickListener(this);
        iv_enable = getView().findViewById(R.id.iv_enable);
        rl_content = getView().findViewById(R.id.rl_content);
        m_monitor = getView().findViewById(R.id.monitor_view);
        tv_enable_line = getView().findViewById(R.id.tv_enable_line);
        tv_content_line = getView().findViewById(R.id.tv_content_line);
        btn_clear = getView().findViewById(R.id.btn_clear);
        btn_all = getView().findViewById(R.id.btn_all);
        iv_enable.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_all.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped, which keeps a double tap
        // on save from sending two PUTs.
        if (Utils.isFastDoubleClick())
            return;
        int id = v.getId();
        if (id == R.id.right_operate) {
            privacySubmit();
        } else if (id == R.id.iv_enable) {// 是否开启隐私
            // Flips the toggle and keeps the visibility and privacyEnable in step with the new
            // state.
            boolean isEnable = iv_enable.isSelected();
            iv_enable.setSelected(!isEnable);
            showOrHide(!isEnable);
            privacyEnable = String.valueOf(!isEnable);
        } else if (id == R.id.btn_clear) {// 清除
            if (m_monitor != null) {
                m_monitor.clearZoneDraw();
            }
        } else if (id == R.id.btn_all) {// 全选
            if (m_monitor != null) {
                m_monitor.selectZoneAll();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_privacy, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset before unregistering so a second onDestroy pass cannot unregister twice.
        if (isRegFilter) {
            isRegFilter = false;
            mcontext.unregisterReceiver(receiverCallback);
        }
        if (m_monitor != null) {
            m_monitor.clearDraw();
            // Detaches the monitor using the same DID and parsed channel that setUpView registered
            // it with.
            DevicesManage.getInstance().unregAVListener(DID, Integer.parseInt(channel), m_monitor);
        }
    }

    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        // Registers the receiver as not exported, so it gets only the two device-result actions
        // above.
        PublicFunction.registerNotExported(mcontext, receiverCallback, filter);
    }

    @Override
    protected void setUpView() {
        // The loading dialog and the receiver are set up before getDeviceInfo, so the reply that
        // triggers the GET is not missed.
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        regFilter();
        DID = getArguments().getString("DID");
        DevicesManage.getInstance().getDeviceInfo(DID);
        m_monitor.setDID(DID);
        m_monitor.setMchannel(Integer.parseInt(channel));
        // The monitor is registered as the AV listener before the stream is opened, so it receives
        // the frames it draws over.
        DevicesManage.getInstance().regAVListener(DID, Integer.parseInt(channel), m_monitor);
        DevicesManage.getInstance().openVideoStream(DID, channel, String.valueOf(quality), null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) m_monitor
                .getLayoutParams();
        int width = layoutParams.width;
        // A width of -1 is MATCH_PARENT, so the screen width minus 120 px is used instead, e.g.
        // 1080 becomes 960; the height is taken directly from the layout params.
        if (width == -1) {
            DisplayMetrics displayMetrics = m_monitor.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;// 像素差
            width = widthPixels - 60 *2;
        }
        viewWidth = width;
        viewHeight = layoutParams.height;
        MyLog.e(TAG, "width=" + viewWidth + ",height=" + viewHeight);
    }

}
