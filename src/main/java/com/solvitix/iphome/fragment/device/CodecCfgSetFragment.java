/*
 * Lets the user view and change the video encoding settings of one device stream, either stream 1
 * or stream 2. setUpView registers the broadcast receiver, shows a loading dialog, fills the
 * spinners and sends a GET through DevicesManage.cmd902. Replies come back as broadcasts, whose
 * XML or extras are mapped to spinner positions. The apply button reads the positions back, maps
 * them to protocol values, builds a StreamConfig XML body and sends it as a PUT; a ResponseStatus
 * reply with statusCode 0 closes the activity. pd and progressShow are shared by the senders, the
 * receiver and the timer, so the loading dialog is dismissed once per showing.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CodecCfgSetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = CodecCfgSetFragment.class.getName();
    /**
     * Set by regFilter so that onDestroy unregisters receiverCallback only when it was actually
     * registered.
     */
    private boolean isRegFilter = false;
    /**
     * Device id read from the fragment arguments in setUpView and passed to every device command,
     * so it must be set before the first getStreamInfo call.
     */
    private String DID;
    private Activity mcontext;
    private Spinner sp_stream_type;
    private Spinner sp_code_algorithm;
    private Spinner sp_resolution;
    private Spinner sp_frame_rate;
    private Spinner sp_rate_type;
    private Spinner sp_picture_level;
    private Spinner sp_code_rate;
    private Button btn_codec_cfg_apply;
    private TextView tv_picture_level_line;
    private TextView tv_code_rate_line;
    private LinearLayout ll_picture_level;
    private LinearLayout ll_code_rate;
    private Timer timerClose;
    /**
     * Loading dialog created by setUpView and doSubmit; each call replaces the previous reference.
     */
    private ProgressDialog pd;
    /**
     * True while pd is showing. The receiver and the timer test and clear it before calling
     * dismiss, so only the first of them dismisses the dialog.
     */
    private boolean progressShow = false;
    /**
     * Sent only with getCodecCfg from the timeout task, together with which_stream.
     */
    private String channel = "0";
    /**
     * Overwritten by the which_stream extra of each RET_GET_CODEC_CFG broadcast and reused by the
     * next getCodecCfg request.
     */
    private String which_stream = "main";
    /**
     * Either "1" or "2", chosen by the two title tabs. It goes into both the GET and PUT request
     * paths and into the ID element of the PUT body.
     */
    private String streamId = "1";
    /**
     * RTSPURI text from the latest StreamConfig reply, written back unchanged in the PUT body; it
     * stays empty until such a reply is parsed.
     */
    private String rtsp = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_codec_cfg, container, false);
    }

    /**
     * Binds the views and sets up the two title tabs as a toggle, with the left tab selected to
     * match the default streamId "1". Item listeners go only on the rate type and code rate
     * spinners, and onItemSelected reacts to the rate type spinner only.
     */
    @Override
    protected void initView() {
        mcontext = getActivity();
        hideRightOperate();
        tv_page_title.setVisibility(View.GONE);
        ll_page_title.setVisibility(View.VISIBLE);
        tv_page_device.setText(getString(R.string.record_stream_main));
        tv_page_group.setText(getString(R.string.record_stream_first));
        tv_page_device.setTextColor(getResources().getColor(R.color.title_color));
        tv_page_group.setTextColor(getResources().getColor(R.color.white));
        tv_page_device.setBackground(getResources().getDrawable(R.drawable.page_title_left_bg));
        tv_page_group.setBackground(getResources().getDrawable(R.drawable.page_title_right_bg));
        tv_page_device.setSelected(true);
        tv_page_group.setSelected(false);
        tv_page_device.setOnClickListener(this);
        tv_page_group.setOnClickListener(this);
        sp_stream_type = (Spinner) getView().findViewById(R.id.sp_stream_type);
        sp_code_algorithm = (Spinner) getView().findViewById(R.id.sp_code_algorithm);
        sp_resolution = (Spinner) getView().findViewById(R.id.sp_resolution);
        sp_frame_rate = (Spinner) getView().findViewById(R.id.sp_frame_rate);
        sp_rate_type = (Spinner) getView().findViewById(R.id.sp_rate_type);
        sp_rate_type.setOnItemSelectedListener(this);
        sp_picture_level = (Spinner) getView().findViewById(R.id.sp_picture_level);
        sp_code_rate = (Spinner) getView().findViewById(R.id.sp_code_rate);
        sp_code_rate.setOnItemSelectedListener(this);
        btn_codec_cfg_apply = (Button) getView().findViewById(R.id.btn_codec_cfg_apply);
        btn_codec_cfg_apply.setOnClickListener(this);
        ll_picture_level = (LinearLayout) getView().findViewById(R.id.ll_picture_level);
        ll_code_rate = (LinearLayout) getView().findViewById(R.id.ll_code_rate);
        tv_picture_level_line = (TextView) getView().findViewById(R.id.tv_picture_level_line);
        tv_code_rate_line = (TextView) getView().findViewById(R.id.tv_code_rate_line);
    }

    /**
     * Cancels the timeout timer if one was created, so its task cannot call finish on a destroyed
     * fragment, and unregisters the receiver only if regFilter ran. Unregistering a receiver that
     * was never registered throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerClose != null) {
            timerClose.cancel();
        }
        if (isRegFilter) {
            getActivity().unregisterReceiver(receiverCallback);
        }
    }

    /**
     * Registers for four actions. RET_DEVICECAP has no branch in onReceive, so such a broadcast
     * only dismisses the loading dialog.
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
        filter.addAction("com.welteren.gcd10000.RET_GET_CODEC_CFG");
        filter.addAction("com.welteren.gcd10000.RET_SET_CODEC_CFG");
        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        PublicFunction.registerNotExported(mcontext, receiverCallback, filter);
    }

    /**
     * Handles replies from the device layer. Whatever the action, the loading dialog is dismissed
     * first, so the first registered broadcast to arrive ends the loading state.
     */
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();
            // Reply given as intent extras. The timeout timer is cancelled first so that its
            // countdown does not close the page after data has arrived.
            if ("com.welteren.gcd10000.RET_GET_CODEC_CFG".equals(action)) {
                if (timerClose != null) {
                    timerClose.cancel();
                }
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                // The extras carry no codec, so the algorithm spinner is reset to its first entry.
                sp_code_algorithm.setSelection(0);
                String only_video = intent.getStringExtra("only_video");
                // Parsing with Boolean.parseBoolean is case-insensitive, so "yes", "true" or
                // "TRUE" select position 0 (video only). Empty, null or any other value selects
                // position 1.
                if (!ResponseChecker.isEmpty(only_video) && ("yes".equals(only_video) || Boolean.parseBoolean(only_video))) {
                    sp_stream_type.setSelection(0);
                } else {
                    sp_stream_type.setSelection(1);
                }
                String resolution = intent.getStringExtra("resolution");
                String fps = intent.getStringExtra("fps");
                // fps is a frame count starting at 1, so position is fps - 1; for example "25"
                // selects position 24, the last entry. A non-numeric value throws
                // NumberFormatException here.
                int someFps = Integer.parseInt(fps) - 1;
                sp_frame_rate.setSelection(someFps);
                String bitrate_type = intent.getStringExtra("bitrate_type");
                // "VBR" shows the picture level row and selects rate type position 0; any other
                // value shows the code rate row and selects position 1.
                boolean isVbr = "VBR".equals(bitrate_type);
                if (isVbr) {
                    showPicLevel();
                    sp_rate_type.setSelection(0);
                } else {
                    showCodeRate();
                    sp_rate_type.setSelection(1);
                }
                String picture_quality_when_vbr = intent.getStringExtra("picture_quality_when_vbr");
                // Unknown or missing level names map to position 0.
                int vbr = convertPicLevels(picture_quality_when_vbr);
                sp_picture_level.setSelection(vbr);
                String bitrate_when_cbr = intent.getStringExtra("bitrate_when_cbr");
                // Maps the bitrate number to its list position; for example "2048" gives position
                // 5. A value that is not in the table gives 0.
                int cbr = convertBitrate(bitrate_when_cbr);
                sp_code_rate.setSelection(cbr);
                // Stored for the next getCodecCfg call made by the timeout task.
                which_stream = intent.getStringExtra("which_stream");
            } else if ("com.welteren.gcd10000.RET_SET_CODEC_CFG".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                Toast.makeShort(mcontext, getString(R.string.codec_cfg_set_success));
                getActivity().finish();
            } else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
                String result = intent.getStringExtra("result");
                String http = intent.getStringExtra("http");
                if (!result.equals("ok")) {
                    MyLog.e(TAG, "get audio set failed,http=" + http);
                } else {
                    MyLog.e(TAG, "http=" + http);
                    DocumentBuilderFactory factory = DocumentBuilderFactory
                            .newInstance();
                    // A StreamConfig root marks a GET reply that carries the current settings; a
                    // ResponseStatus root marks a PUT reply.
                    if (http.contains("<StreamConfig")) {
                        String body = http.substring(
                                http.indexOf("<StreamConfig"), http.length());
                        Document dom = null;
                        // A parse failure is logged and the handler returns, leaving every spinner
                        // as it was.
                        try {
                            DocumentBuilder db = factory.newDocumentBuilder();
                            dom = db.parse(new ByteArrayInputStream(body.getBytes("UTF-8")));
                        } catch (Exception e) {
                            MyLog.e(TAG, e.getMessage(), e);
                            return;
                        }
                        Element root = dom.getDocumentElement();
                        NodeList items = root.getChildNodes();
                        // Only direct children of the root are scanned. Whitespace text nodes are
                        // named "#text" and match no branch, so they are passed over.
                        for (int i = 0; i < items.getLength(); i++) {
                            Node childNode = items.item(i);
                            String nodeName = childNode.getNodeName();
                            if (nodeName.equals("ID")) {
                                String ID_content = childNode.getTextContent();
                            } else if (nodeName.equals("StreamType")) {
                                String stream_type = childNode.getTextContent();
                                boolean isv = "Video".equals(stream_type);
                                if (isv) {
                                    sp_stream_type.setSelection(0, true);
                                } else {
                                    sp_stream_type.setSelection(1, true);
                                }
                            } else if (nodeName.equals("VideoCodecType")) {
                                //视频编码算法
                                String video_algorithm_content = childNode.getTextContent();
                                // Assumes codec_cfg_algorithms lists these five names in this
                                // order. doSubmit sends the selected item's text as the codec, so
                                // the array entries must be these exact strings. Any other value
                                // leaves the selection unchanged.
                                if ("H.264".equals(video_algorithm_content)) {
                                    sp_code_algorithm.setSelection(0, true);
                                } else if ("H.265".equals(video_algorithm_content)) {
                                    sp_code_algorithm.setSelection(1, true);
                                } else if ("MJPEG".equals(video_algorithm_content)) {
                                    sp_code_algorithm.setSelection(2, true);
                                } else if ("H.265+".equals(video_algorithm_content)) {
                                    sp_code_algorithm.setSelection(3, true);
                                } else if ("H.264+".equals(video_algorithm_content)) {
                                    sp_code_algorithm.setSelection(4, true);
                                }
                            } else if (nodeName.equals("ResolutionWidth")) {
                                String width_content = childNode.getTextContent();
                            } else if (nodeName.equals("ResolutionHeigth")) {
                                String height_content = childNode.getTextContent();
                                if ("576".equals(height_content)) {
                                    sp_resolution.setSelection(0, true);
                                } else if ("720".equals(height_content)) {
                                    sp_resolution.setSelection(1, true);
                                } else if ("960".equals(height_content)) {
                                    sp_resolution.setSelection(2, true);
                                } else if ("1080".equals(height_content)) {
                                    sp_resolution.setSelection(3, true);
                                }
                            } else if (nodeName.equals("FrameRate")) {
                                // FrameRate is in hundredths of a frame; for example 2500 / 100 =
                                // 25, which selects position 24. doSubmit reverses this as
                                // (position + 1) * 100.
                                String frame_rate_content = childNode.getTextContent();
                                int frame = Integer.parseInt(frame_rate_content);
                                int some = frame / 100;
                                sp_frame_rate.setSelection(some - 1);
                            } else if (nodeName.equals("BitrateType")) {
                                String bitrate_type = childNode.getTextContent();
                                boolean isVbr = "VBR".equals(bitrate_type);
                                if (isVbr) {
                                    showPicLevel();
                                    sp_rate_type.setSelection(0);
                                } else {
                                    showCodeRate();
                                    sp_rate_type.setSelection(1);
                                }
                            } else if (nodeName.equals("Bitrate")) {
                                String bitrate_content = childNode.getTextContent();
                                int bit = convertBitrate(bitrate_content);
                                sp_code_rate.setSelection(bit);
                            } else if (nodeName.equals("FixedQuality")) {
                                String quality_content = childNode.getTextContent();
                                sp_picture_level.setSelection(Integer.parseInt(quality_content));
                            } else if (nodeName.equals("keyFrameInterval")) {
                                String keyFrameInterval_content = childNode.getTextContent();
                            } else if (nodeName.equals("Transport")) {
                                NodeList items2 = childNode.getChildNodes();
                                for (int j = 0; j < items2.getLength(); j++) {
                                    Node item2 = items2.item(j);
                                    if (item2.getNodeName().equals("RTSPURI")) {
                                        rtsp = item2.getTextContent();
                                    }
                                }
                            }
                        }
                    } else if (http.contains("<ResponseStatus")) {
                        // Reply to the PUT from doSubmit.
                        String body = http.substring(http.indexOf("<ResponseStatus"), http.length());
                        Document dom = null;
                        try {
                            DocumentBuilder db = factory.newDocumentBuilder();
                            dom = db.parse(new ByteArrayInputStream(body.getBytes("UTF-8")));
                        } catch (Exception e) {
                            MyLog.e(TAG, e.getMessage(), e);
                            return;
                        }
                        Element root = dom.getDocumentElement();
                        NodeList childNodes = root.getChildNodes();
                        // Starts at "-1" so that a reply without a statusCode element counts as a
                        // failure.
                        String statusCode = "-1";
                        for (int i = 0; i < childNodes.getLength(); i++) {
                            Node childNode = childNodes.item(i);
                            if (childNode.getNodeName().equals("statusCode")) {
                                statusCode = childNode.getFirstChild().getNodeValue();
                            }
                        }
                        // Only statusCode "0" counts as success and closes the activity; any other
                        // value shows a failure toast and keeps the page open for another try.
                        if (!"0".equals(statusCode)) {
                            Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
                        } else {
                            Toast.makeShort(mcontext, getString(R.string.save_success));
                            mcontext.finish();
                        }
                    }
                }
            }
        }
    };

    /**
     * The apply button submits the form. Each tab updates the selection and text colours, switches
     * streamId and requests that stream's settings without showing the loading dialog; the reply
     * then refills the spinners.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_codec_cfg_apply) {
            doSubmit();
        } else if (id == R.id.tv_page_device) {
            tv_page_device.setSelected(true);
            tv_page_device.setTextColor(getResources().getColor(R.color.title_color));
            tv_page_group.setTextColor(getResources().getColor(R.color.white));
            tv_page_group.setSelected(false);
            streamId = "1";
            getStreamInfo(streamId);
        } else if (id == R.id.tv_page_group) {
            tv_page_device.setSelected(false);
            tv_page_device.setTextColor(getResources().getColor(R.color.white));
            tv_page_group.setTextColor(getResources().getColor(R.color.title_color));
            tv_page_group.setSelected(true);
            streamId = "2";
            getStreamInfo(streamId);
        }
    }

    /**
     * Builds the StreamConfig PUT from the current spinner positions. The reply arrives as a
     * GET_SET_CONFIG_BY_HTTP broadcast with a ResponseStatus body, and that broadcast dismisses
     * the loading dialog.
     */
    private void doSubmit() {
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        int stream_type = sp_stream_type.getSelectedItemPosition();
        // Inverse of the StreamType parse: position 1 sends "VideoAndAudio" and any other position
        // sends "Video".
        String streamType = (stream_type == 1) ? "VideoAndAudio" : "Video";
        // The displayed text is sent as the codec name, so the codec_cfg_algorithms entries double
        // as protocol values.
        String codecType = sp_code_algorithm.getSelectedItem().toString();
        int resolution = sp_resolution.getSelectedItemPosition();
        String[] resolutions = convertResolution(resolution);
        int fps = sp_frame_rate.getSelectedItemPosition();
        // For example, position 24 gives (24 + 1) * 100 = 2500.
        int frameRate = (fps + 1) * 100;
        int rate_type = sp_rate_type.getSelectedItemPosition();
        // Position 1 yields "CBR" and every other position, 0 included, yields "VBR", because the
        // inner test repeats the outer one.
        String bitrateType = (rate_type == 1) ? "CBR" : ((rate_type == 1) ? "SmartAVC" : "VBR");
        // Both the picture level and the bitrate are sent whatever the rate type, so the hidden
        // field's current position is also sent.
        int picture_level = sp_picture_level.getSelectedItemPosition();
        int code_rate = sp_code_rate.getSelectedItemPosition();
        // For example, position 5 gives "2048".
        String bitrate = convertBitrate(code_rate);
        StringBuffer msg = new StringBuffer();
        // The element names mirror those parsed in the receiver. keyFrameInterval is fixed at 100,
        // and rtsp is appended exactly as it came from the last reply, or empty if none was
        // parsed.
        msg.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<StreamConfig Version=\"1.0\">")
                .append("<ID>").append(streamId).append("</ID>")
                .append("<StreamType>")
                .append(streamType)
                .append("</StreamType>")
                .append("<VideoCodecType>")
                .append(codecType)
                .append("</VideoCodecType>")
                .append("<ResolutionWidth>")
                .append(resolutions[0])
                .append("</ResolutionWidth>")
                .append("<ResolutionHeigth>")
                .append(resolutions[1])
                .append("</ResolutionHeigth>")
                .append("<FrameRate>")
                .append(frameRate)
                .append("</FrameRate>")
                .append("<BitrateType>")
                .append(bitrateType)
                .append("</BitrateType>")
                .append("<Bitrate>")
                .append(bitrate)
                .append("</Bitrate>")
                .append("<FixedQuality>")
                .append(picture_level)
                .append("</FixedQuality>")
                .append("<keyFrameInterval>100</keyFrameInterval>")
                .append("<Transport Version=\"1.0\">")
                .append("<RTSPURI>")
                .append(rtsp)
                .append("</RTSPURI>")
                .append("</Transport>")
                .append("</StreamConfig>");
        // The command is the request line, then the separator string exactly as written, then the
        // XML body; the path uses the same /Streams/1/ prefix as getStreamInfo.
        String msg902 = "PUT /Streams/1/" + streamId + "  \r \n \r \n " + msg.toString();
        DevicesManage.getInstance().cmd902(DID, msg902, "");
    }

    /**
     * Only the rate type spinner changes the layout: position 0 (VBR) shows the picture level row
     * and position 1 shows the code rate row. Selections on sp_code_rate arrive here too but fall
     * through.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.sp_rate_type) {
            if (position == 0) {
                showPicLevel();
            } else if (position == 1) {
                showCodeRate();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Shows the picture level row and its divider and hides the code rate row and its divider;
     * showCodeRate does the reverse, so exactly one of the two rows is visible after either call.
     */
    private void showPicLevel() {
        ll_picture_level.setVisibility(View.VISIBLE);
        tv_picture_level_line.setVisibility(View.VISIBLE);
        ll_code_rate.setVisibility(View.GONE);
        tv_code_rate_line.setVisibility(View.GONE);
    }

    private void showCodeRate() {
        ll_picture_level.setVisibility(View.GONE);
        tv_picture_level_line.setVisibility(View.GONE);
        ll_code_rate.setVisibility(View.VISIBLE);
        tv_code_rate_line.setVisibility(View.VISIBLE);
    }

    /**
     * The order matters. The receiver is registered before any request so that no reply is missed,
     * DID is read before it is used, and the adapters are set by initData before a reply can call
     * setSelection on the spinners.
     */
    @Override
    protected void setUpView() {
        regFilter();
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        DID = getArguments().getString("DID");
        initData();
        getStreamInfo(streamId);
    }

    /**
     * Each spinner's position order must match the conversion tables and the parse branches in the
     * receiver. For example, the resolution array must run from 576 to 1080 in height, and the
     * code rate array must follow convertBitrate's 13 values.
     */
    private void initData() {
        String[] stream_types = getResources().getStringArray(R.array.codec_cfg_stream_type);
        ArrayAdapter<String> stream_types_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stream_types);
        stream_types_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_stream_type.setAdapter(stream_types_adapter);
        String[] algorithms = getResources().getStringArray(R.array.codec_cfg_algorithms);
        ArrayAdapter<String> algorithms_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, algorithms);
        algorithms_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_code_algorithm.setAdapter(algorithms_adapter);
        String[] resolutions = getResources().getStringArray(R.array.codec_cfg_resolutions);
        ArrayAdapter<String> resolutions_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, resolutions);
        resolutions_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_resolution.setAdapter(resolutions_adapter);
        // Positions 0 to 23 are the entries for 1 to 24 frames, and position 24 is the final
        // codec_cfg_frame_all entry. doSubmit encodes position p as (p + 1) * 100, so the last
        // entry is sent as 2500.
        List<String> frame_rates = new ArrayList<String>();
        for (int i = 1; i <= 24; i++) {
            frame_rates.add(getString(R.string.codec_cfg_frame_some, i));
        }
        frame_rates.add(getString(R.string.codec_cfg_frame_all));
        ArrayAdapter<String> frame_rates_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, frame_rates);
        frame_rates_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_frame_rate.setAdapter(frame_rates_adapter);
        String[] rate_types = getResources().getStringArray(R.array.codec_cfg_rate_types);
        ArrayAdapter<String> rate_types_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, rate_types);
        rate_types_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_rate_type.setAdapter(rate_types_adapter);
        String[] picture_levels = getResources().getStringArray(R.array.picture_levels);
        ArrayAdapter<String> picture_levels_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, picture_levels);
        picture_levels_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_picture_level.setAdapter(picture_levels_adapter);
        String[] code_rates = getResources().getStringArray(R.array.codec_cfg_code_rates);
        ArrayAdapter<String> code_rates_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, code_rates);
        code_rates_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_code_rate.setAdapter(code_rates_adapter);
    }

    /**
     * Requests the stream's current settings; the reply comes back as a GET_SET_CONFIG_BY_HTTP
     * broadcast with a StreamConfig body.
     */
    private void getStreamInfo(String streamId) {
        DevicesManage.getInstance().cmd902(DID, "GET /Streams/1/" + streamId + " HTTP/1.0", "");
    }

    /**
     * Tick countdown for timeOutLoadOperate, starting at 5.
     */
    private int longest = 5;

    /**
     * Shows the device timeout toast for any message. The timer task calls handleMessage directly
     * rather than posting a message.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeShort(mcontext, getString(R.string.device_timeout));
        }
    };

    /**
     * Runs once a second from the moment it is scheduled. Trace: tick 1 sees 5 and leaves 4, and
     * ticks 2 to 4 bring the count down to 1. Tick 5, at about four seconds, brings it to 0; the
     * task then cancels the timer, dismisses the dialog, shows the timeout toast and finishes the
     * activity. A RET_GET_CODEC_CFG broadcast cancels the timer before that happens.
     */
    private void timeOutLoadOperate() {
        timerClose = new Timer("time_out_load_operate_codec_cfg");
        timerClose.schedule(new TimerTask() {

            @Override
            public void run() {
                // only the first tick requests the configuration
                if (longest-- == 5) {
                    DevicesManage.getInstance().getCodecCfg(DID, channel, which_stream);
                }
                // Compared after the decrement, so this branch runs on the fifth tick.
                if (longest == 0) {
                    timerClose.cancel();
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    mHandler.handleMessage(new Message());
                    getActivity().finish();
                }
            }
        }, 0, 1000);
    }

    /**
     * Maps a code rate position from 0 to 12 to its bitrate string; for example 3 gives "1024".
     * Out-of-range positions fall back to "128", the same value as position 0.
     */
    private String convertBitrate(int code_rate) {
        String val = "128";
        switch (code_rate) {
            case 0:
                val = "128";
                break;
            case 1:
                val = "256";
                break;
            case 2:
                val = "512";
                break;
            case 3:
                val = "1024";
                break;
            case 4:
                val = "1536";
                break;
            case 5:
                val = "2048";
                break;
            case 6:
                val = "3072";
                break;
            case 7:
                val = "4096";
                break;
            case 8:
                val = "5120";
                break;
            case 9:
                val = "6144";
                break;
            case 10:
                val = "8192";
                break;
            case 11:
                val = "10240";
                break;
            case 12:
                val = "12288";
                break;
            default:
                break;
        }
        return val;
    }

    /**
     * Maps a picture level position from 0 to 5 to its level name; any other position gives
     * "lowest".
     */
    private String convertPicLevels(int picturePos) {
        String val = "lowest";
        switch (picturePos) {
            case 0:
                val = "lowest";
                break;
            case 1:
                val = "lower";
                break;
            case 2:
                val = "low";
                break;
            case 3:
                val = "middle";
                break;
            case 4:
                val = "higher";
                break;
            case 5:
                val = "highest";
                break;
            default:
                break;
        }
        return val;
    }

    /**
     * Returns {width, height} for a resolution position; for example 3 gives {"1920", "1080"}.
     * Positions outside 0 to 3 keep the 1280 x 720 defaults.
     */
    private String[] convertResolution(int resolutionPos) {
        String width = "1280";
        String height = "720";
        String[] ret = new String[]{width, height};
        if (resolutionPos == 0) {
            width = "704";
            height = "576";
        } else if (resolutionPos == 1) {
            width = "1280";
            height = "720";
        } else if (resolutionPos == 2) {
            width = "1280";
            height = "960";
        } else if (resolutionPos == 3) {
            width = "1920";
            height = "1080";
        }
        ret[0] = width;
        ret[1] = height;
        return ret;
    }

    /**
     * Inverse of convertResolution(int): both width and height must match one of the first three
     * pairs, and any other pair, null included, returns position 3.
     */
    private int convertResolution(String width, String height) {
        if ("704".equals(width) && "576".equals(height)) {
            return 0;
        } else if ("1280".equals(width) && "720".equals(height)) {
            return 1;
        } else if ("1280".equals(width) && "960".equals(height)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Parses the bitrate and returns its list position, the inverse of convertBitrate(int); for
     * example "12288" gives 12. A number not in the table gives 0, and a null or non-numeric
     * string throws NumberFormatException.
     */
    private int convertBitrate(String vbrBitrate) {
        int pos = 0;
        int vbr = Integer.parseInt(vbrBitrate);
        switch (vbr) {
            case 128:
                pos = 0;
                break;
            case 256:
                pos = 1;
                break;
            case 512:
                pos = 2;
                break;
            case 1024:
                pos = 3;
                break;
            case 1536:
                pos = 4;
                break;
            case 2048:
                pos = 5;
                break;
            case 3072:
                pos = 6;
                break;
            case 4096:
                pos = 7;
                break;
            case 5120:
                pos = 8;
                break;
            case 6144:
                pos = 9;
                break;
            case 8192:
                pos = 10;
                break;
            case 10240:
                pos = 11;
                break;
            case 12288:
                pos = 12;
                break;
        }
        return pos;
    }

    /**
     * Inverse of convertPicLevels(int): "middle" gives 3, for example. Null or any unmatched name
     * gives 0.
     */
    private int convertPicLevels(String picLevelStr) {
        int picLevel = 0;
        if ("lowest".equals(picLevelStr)) {
            picLevel = 0;
        } else if ("lower".equals(picLevelStr)) {
            picLevel = 1;
        } else if ("low".equals(picLevelStr)) {
            picLevel = 2;
        } else if ("middle".equals(picLevelStr)) {
            picLevel = 3;
        } else if ("higher".equals(picLevelStr)) {
            picLevel = 4;
        } else if ("highest".equals(picLevelStr)) {
            picLevel = 5;
        }
        return picLevel;
    }

}
