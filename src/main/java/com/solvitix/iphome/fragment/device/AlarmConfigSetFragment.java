/*
 * Shows and saves a device's audio alarm settings: enable flag, sound type, duration and volume.
 * setUpView registers the receiver, fills the two spinners and sends two GET requests, one for the
 * audio alarm config and one for the audio stream. Their replies arrive as GET_SET_CONFIG_BY_HTTP
 * broadcasts and are told apart by their XML root element. An AudioAlarm reply sets the controls,
 * an AudioStream reply fills the four audio stream fields, and a ResponseStatus reply to a save
 * shows a toast and closes the activity on success. The OK button builds a new AudioAlarm document
 * from the controls and PUTs it to the device.
 */
package com.solvitix.iphome.fragment.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.ItemVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlarmConfigSetFragment extends BaseFragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    private final static String TAG = AlarmConfigSetFragment.class.getSimpleName();

    private Activity mcontext;
    /**
     * Set by regFilter; onDestroy unregisters only when it is true.
     */
    private boolean isRegFilter = false; //是否注册广播
    private String DID;
    private DeviceVO vo = null;//设备对象
    /**
     * The selected state of iv_alarm_no is the enable flag: clicks toggle it, an AudioAlarm reply
     * sets it and setAlarmConfig reads it.
     */
    ImageView iv_alarm_no;
    Spinner s_sound_type,s_sound_timelong;
    /**
     * The seek bar progress is the alarm volume; tv_sound_size mirrors it through
     * onProgressChanged.
     */
    SeekBar sb_sound_size;
    TextView tv_sound_size;
    Button btn_ok;

    /**
     * Both adapters show each item's value as its label, while the item's name is what is matched
     * against and sent to the device.
     */
    private ItemSpinnerAdapter myTypeAdapter,myTimelongAdapter;
    /**
     * Audio stream values from the AudioStream reply, all "" until it arrives; setAudio writes
     * them back, and setAlarmConfig replaces outVolume with the seek bar value.
     */
    String inMethod = "",inCodec = "",inVolume = ""
            ,outVolume = ""
    ;

    /**
     * List order matches spinner positions, so setAlarmConfig maps a selected position back to its
     * name.
     */
    List<ItemVO> typeList = new ArrayList<ItemVO>();
    List<ItemVO> timelongList = new ArrayList<ItemVO>();

    @Override
    protected void initView() {

        mcontext = getActivity();
        hideRightOperate();

        tv_page_title.setText(getString(R.string.set_alarm_sound));

        iv_alarm_no = (ImageView)getView().findViewById(R.id.iv_alarm_no);
        s_sound_type = (Spinner)getView().findViewById(R.id.s_sound_type);
        s_sound_timelong = (Spinner)getView().findViewById(R.id.s_sound_timelong);
        tv_sound_size = (TextView)getView().findViewById(R.id.tv_sound_size);
        sb_sound_size = (SeekBar)getView().findViewById(R.id.sb_sound_size);
        btn_ok = (Button)getView().findViewById(R.id.btn_ok);

        iv_alarm_no.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        sb_sound_size.setOnSeekBarChangeListener(this);

        // The device id comes from the fragment arguments under "DID" and is used by every cmd902
        // call.
        DID = getArguments().getString("DID");
        vo = FList.getInstance().getDeviceVOById(DID);
    }




    @Override
    protected void setUpView() {

        // Registered before either GET is sent, so neither reply can arrive unheard.
        regFilter();

        // The names "alarm", "dog" and "custom" are what the device sends and receives in Type;
        // the labels come from resources.
        typeList.add(new ItemVO("alarm",mcontext.getString(R.string.alarm_sound_type_alarm)));
        typeList.add(new ItemVO("dog",mcontext.getString(R.string.alarm_sound_type_dog)));
        typeList.add(new ItemVO("custom",mcontext.getString(R.string.alarm_sound_type_custom)));
        myTypeAdapter = new ItemSpinnerAdapter(mcontext, typeList);
        s_sound_type.setAdapter(myTypeAdapter);

        // Names are seconds as text, matched against the Delay element, e.g. Delay "20" selects
        // position 2.
        timelongList.add(new ItemVO("5","5s"));
        timelongList.add(new ItemVO("10","10s"));
        timelongList.add(new ItemVO("20","20s"));
        timelongList.add(new ItemVO("30","30s"));
        myTimelongAdapter = new ItemSpinnerAdapter(mcontext, timelongList);
        s_sound_timelong.setAdapter(myTimelongAdapter);

        // Two independent requests; their replies may come in either order and are routed by root
        // tag in receiverCallback.
        DevicesManage.getInstance().cmd902(DID,"GET /System/AudioAlarmConfig","");
        DevicesManage.getInstance().cmd902(DID,"GET /Streams/AudioStream HTTP/1.0","");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                setAlarmConfig();
                break;
            case R.id.iv_alarm_no:
                boolean selected = iv_alarm_no.isSelected();
                iv_alarm_no.setSelected(!selected);
                break;
        }
    }

    //注册广播接收者
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replies are parsed only when result is "ok"; otherwise the raw reply is logged.
            if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(intent.getAction())) {//设备信息处理
                String result = intent.getStringExtra("result");
                String http = intent.getStringExtra("http");
                if (result.equals("ok")) {
                    MyLog.e(TAG,"http="+http);
                    String info = "";
                    String httpFlag = "";
                    // The checks run in this order and the first match wins, so a reply containing
                    // "<AudioAlarm" is always treated as an alarm config even if other tags appear
                    // later; each check matches any tag name starting with that text.
                    if (http.contains("<AudioAlarm")) {
                        info = http.substring(http.indexOf("<AudioAlarm"), http.length());
                        httpFlag = "AudioAlarm";
                    } else if (http.contains("<ResponseStatus")) {
                        info = http.substring(http.indexOf("<ResponseStatus"), http.length());
                        httpFlag = "ResponseStatus";
                    } else if (http.contains("<AudioStream")) {
                        info = http.substring(http.indexOf("<AudioStream"), http.length());
                        httpFlag = "AudioStream";
                    }
                    if (httpFlag.equals("")) {
                        return;
                    }
                    // Each branch parses the text from its root tag to the end of the reply; a
                    // parse error ends handling with nothing changed.
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    Document document = null;
                    if (httpFlag.equals("AudioAlarm")) {
                        try {
                            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                            document = documentBuilder.parse(new ByteArrayInputStream(info.getBytes("UTF-8")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Only direct children of the root are read; whitespace text nodes between
                        // elements match none of the names.
                        NodeList nodeList = document.getDocumentElement().getChildNodes();
                        // Start empty, so a missing Type or Delay matches no spinner item and
                        // leaves that spinner as it was.
                        String enable = "",Type = "",Delay = "",Volume = "";
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            if (node.getNodeName().equals("Enable")) {
                                // Each of these elements is expected to hold text; getFirstChild
                                // is read straight away.
                                enable = node.getFirstChild().getNodeValue();
                            }
                            if (node.getNodeName().equals("Type")) {
                                Type = node.getFirstChild().getNodeValue();
                            }
                            if (node.getNodeName().equals("Delay")) {
                                Delay = node.getFirstChild().getNodeValue();
                            }
                            if (node.getNodeName().equals("Volume")) {
                                Volume = node.getFirstChild().getNodeValue();
                            }
                        }

                        int length = myTypeAdapter.getCount();
                        for(int i = 0;i < length;i++){
                            ItemVO item = myTypeAdapter.getItem(i);
                            // Type is matched by name, e.g. "dog" selects position 1.
                            if(Type.equals(item.getName())){
                                s_sound_type.setSelection(i,true);
                                break;
                            }
                        }

                        int typeLength = myTimelongAdapter.getCount();
                        for(int i = 0;i < typeLength;i++){
                            ItemVO item = myTimelongAdapter.getItem(i);
                            if(Delay.equals(item.getName())){
                                s_sound_timelong.setSelection(i,true);
                                break;
                            }
                        }

                        // Boolean.parseBoolean gives true only for "true" (any case); any other
                        // text, or a missing Enable, turns the flag off.
                        iv_alarm_no.setSelected(Boolean.parseBoolean(enable));
                        // Volume must be integer text, since Integer.parseInt throws
                        // NumberFormatException on "" or other text; setProgress keeps the value
                        // within the seek bar range.
                        sb_sound_size.setProgress(Integer.parseInt(Volume));
                        tv_sound_size.setText(Volume);
                    } else if (httpFlag.equals("ResponseStatus")) {
                        try {
                            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                            document = documentBuilder.parse(new ByteArrayInputStream(info.getBytes("UTF-8")));
                        } catch (Exception e) {
                            MyLog.e(TAG, e.getMessage(), e);
                            return;
                        }
                        NodeList nodeList = document.getDocumentElement().getChildNodes();
                        // Starts at "-1", so a reply without statusCode counts as a failed save.
                        String statusCode = "-1";
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            if (node.getNodeName().equals("statusCode")) {
                                statusCode = node.getFirstChild().getNodeValue();
                            }
                        }
                        // Code "0" means success; the success branch also closes the hosting
                        // activity, leaving this screen.
                        if (!"0".equals(statusCode)) {
                            Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
                        }else{
                            Toast.makeShort(mcontext, getString(R.string.save_success));
                            mcontext.finish();
                        }
                    } else if (httpFlag.equals("AudioStream")) {
                        try {
                            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                            document = documentBuilder.parse(new ByteArrayInputStream(info.getBytes("UTF-8")));
                        } catch (Exception e) {
                            MyLog.e(TAG, e.getMessage(), e);
                            return;
                        }
                        NodeList nodeList = document.getDocumentElement().getChildNodes();
                        // getTextContent returns "" for an empty element, so an empty value is
                        // stored as "" rather than null.
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            if (node.getNodeName().equals("AudioInMethod")) {
                                inMethod = node.getTextContent();
                            } else if (node.getNodeName().equals("AudioInCodec")) {
                                inCodec = node.getTextContent();
                            } else if (node.getNodeName().equals("AudioInVolume")) {
                                inVolume = node.getTextContent();
                            } else if (node.getNodeName().equals("AudioOutVolume")) {
                                outVolume = node.getTextContent();
                            }
                        }
                    }
                }else{
                    MyLog.e(TAG,"get audio set failed,http="+http);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_alarm_config, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a receiver that regFilter registered is unregistered.
        if (isRegFilter) {
            getActivity().unregisterReceiver(receiverCallback);
        }
    }

    //注册广播
    public void regFilter() {
        isRegFilter = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        PublicFunction.registerNotExported(mcontext, receiverCallback, intentFilter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress from an AudioAlarm reply, so the label always
        // shows the current volume.
        switch (seekBar.getId()){
            case R.id.sb_sound_size:
                tv_sound_size.setText(String.valueOf(progress));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }



    /**
     * Backs both spinners with a list of ItemVO; the view shows the item's value, and the item id
     * is just its position. A new spinner_item view is inflated on every call rather than reusing
     * convertView.
     */
    class ItemSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private List<ItemVO> items;
        private Context context;

        public ItemSpinnerAdapter(Context context, List<ItemVO> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ItemVO getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.spinner_item, null);
            TextView txt = (TextView) view.findViewById(R.id.itemText);
            ItemVO data = getItem(position);
            txt.setText(data.getValue());// 每一个item中text的值
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.spinner_item, null);
            TextView txt = (TextView) view.findViewById(R.id.itemText);
            ItemVO data = getItem(position);
            txt.setText(data.getValue());
            return view;
        }

    }

    /**
     * Builds the AudioAlarm body from the current controls, e.g. enabled, type position 1, delay
     * position 2 and volume 70 give Enable true, Type dog, Delay 20, Volume 70. It also copies the
     * volume into outVolume, so a later setAudio sends the same output volume.
     */
    private void setAlarmConfig() {
        //是否启用
        boolean isEnbale = iv_alarm_no.isSelected();
        //告警音
        int typePosition = s_sound_type.getSelectedItemPosition();
        // A spinner with items selects position 0 by default, so the position indexes the list.
        String type = typeList.get(typePosition).getName();

        int timePosition = s_sound_timelong.getSelectedItemPosition();
        String delay = timelongList.get(timePosition).getName();

        int progress = sb_sound_size.getProgress();
        outVolume = String.valueOf(progress);

        StringBuffer xml = new StringBuffer();
        // The XML is written by hand with values inserted unescaped; all of them come from fixed
        // lists, a boolean and an int.
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        xml.append("<AudioAlarm Version=\"1.0\">\n");
        xml.append("<Enable>");
        xml.append(isEnbale);
        xml.append("</Enable>\n");
        xml.append("<Type>");
        xml.append(type);
        xml.append("</Type>\n");
        xml.append("<Delay>");
        xml.append(delay);
        xml.append("</Delay>\n");
        xml.append("<Volume>");
        xml.append(progress);
        xml.append("</Volume>\n");
        xml.append("</AudioAlarm>");
        MyLog.e(TAG,"param xml="+xml.toString());
        // The request line comes first, then the separators, then the body; the device's
        // ResponseStatus reply drives the toast and finish in receiverCallback.
        DevicesManage.getInstance().cmd902(DID,"PUT /System/AudioAlarmConfig \r \n \r \n" + xml.toString(),"");
    }

    /**
     * Rebuilds the AudioStream document from the four stored fields; until an AudioStream reply
     * arrives, the three input fields are "" and would be sent empty.
     */
    private void setAudio(){
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        xml.append("<AudioStream Version=\"1.0\">\n");
        xml.append("<AudioInMethod>");
        xml.append(inMethod);
        xml.append("</AudioInMethod>\n");
        xml.append("<AudioInCodec>");
        xml.append(inCodec);
        xml.append("</AudioInCodec>\n");
        xml.append("<AudioInVolume>");
        xml.append(inVolume);
        xml.append("</AudioInVolume>\n");
        xml.append("<AudioOutVolume>");
        xml.append(outVolume);
        xml.append("</AudioOutVolume>\n");
        xml.append("</AudioStream>\n");
        MyLog.e(TAG,"param xml="+xml.toString());
        // The PUT uses the same request layout as setAlarmConfig, and its ResponseStatus reply
        // takes the same path in receiverCallback.
        DevicesManage.getInstance().cmd902(DID,"PUT /Streams/AudioStream \r \n \r \n" + xml.toString(),"");
    }
}
