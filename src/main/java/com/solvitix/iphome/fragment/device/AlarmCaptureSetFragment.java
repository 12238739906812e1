/*
 * Lets the user view and change how many snapshots a device takes on alarm. setUpView registers
 * the receiver, builds the choices 1 to 3, shows a loading dialog and sends a GET for the snapshot
 * config. The reply comes back as a GET_SET_CONFIG_BY_HTTP broadcast: its SnapshotConfig XML is
 * kept in setCaptureXml and the SnapshotCount is shown. Tapping the count opens a choice dialog,
 * and picking an item rewrites SnapshotCount in the stored XML and PUTs it back. The device's
 * ResponseStatus reply is then shown as a toast, so a save can only be sent once a GET reply has
 * been stored.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.ItemListAdapter;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.ItemVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AlarmCaptureSetFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    private final static String TAG = AlarmCaptureSetFragment.class.getSimpleName();

    private Activity mcontext;
    /**
     * Set by regFilter and cleared before unregistering in onDestroy, so the receiver is
     * unregistered at most once.
     */
    private boolean isRegFilter = false; //是否注册广播
    /**
     * True while pd is on screen; every path checks it before dismissing, so the dialog is
     * dismissed once per request.
     */
    private boolean progressShow = false;
    private String DID;
    private DeviceVO deviceVO;//设备对象
    private String channel = "0";
    /**
     * Full SnapshotConfig XML from the last GET reply; doSubmit edits a copy of it, so a save
     * sends back every other field as the device reported it.
     */
    private String setCaptureXml;//存储获取的xml

    private ProgressDialog pd;//进度框

    private AlertDialog captureDialog;

    private TextView tv_alarm_snapshot_no;

    /**
     * Holds three items whose name and value are both "1", "2" and "3", so a count N sits at index
     * N - 1, which onClick relies on.
     */
    private List<ItemVO> itemList = new ArrayList<ItemVO>();
    private ItemListAdapter itemListAdapter ;

    @Override
    protected void initView() {

        mcontext = getActivity();
        hideRightOperate();

        tv_page_title.setText(getString(R.string.set_alarm_capture));

        tv_alarm_snapshot_no = (TextView)getView().findViewById(R.id.tv_alarm_snapshot_no);

        tv_alarm_snapshot_no.setOnClickListener(this);
    }

    @Override
    protected void setUpView() {

        // Registered before the GET is sent, so the reply broadcast cannot arrive before a
        // receiver exists.
        regFilter();

        // The device id comes from the fragment arguments under "DID" and is used by every command
        // this screen sends.
        DID = getArguments().getString("DID");
        deviceVO = FList.getInstance().getDeviceVOById(DID);

        for(int i=1;i<=3;i++){
            itemList.add(new ItemVO(String.valueOf(i), String.valueOf(i), false));
        }
        itemListAdapter = new ItemListAdapter(mcontext,itemList);

        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        // The reply is not returned here; it arrives later through receiverCallback, which also
        // dismisses pd.
        DevicesManage.getInstance().cmd902(DID, "GET /Snapshot/Config", "");
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps so only one choice dialog opens.
        if(Utils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_alarm_snapshot_no:
                // When Utils.isSetAuth returns true for this device, the tap is dropped and no
                // dialog opens.
                if(Utils.isSetAuth(mcontext, FList.getInstance().getDeviceVOById(DID))){
                    return;
                }
                String countTxt = tv_alarm_snapshot_no.getText().toString();
                // Marks the current count in the list before showing it, e.g. text "2" selects
                // itemList[1]; the text must be 1 to 3 to index the list, and "0" returns without
                // opening the dialog.
                if(countTxt != null && countTxt.length() > 0){
                    if("0".equals(countTxt)){
                        return;
                    }
                    ItemVO itemVO = itemList.get(Integer.parseInt(countTxt) - 1);
                    itemVO.setSelected(true);
                    itemListAdapter.updateListData(itemList);
                }
                // This fragment is passed as the item click listener so onItemClick gets the
                // choice, and the dialog is kept so onItemClick can dismiss it.
                captureDialog = Utils.dialog(mcontext, false, itemListAdapter, this);
                break;
        }
    }

    //注册广播接收者
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        // Only GET_SET_CONFIG_BY_HTTP broadcasts are parsed; any other registered action just ends
        // the loading state.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast ends the loading state, whether it carries a config, a status or a
            // failure.
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(intent.getAction())) {//设备信息处理
                String result = intent.getStringExtra("result");
                String http = intent.getStringExtra("http");
                // Only a result of "ok" is parsed; any other result only logs the raw reply.
                if (result.equals("ok")) {
                    MyLog.e(TAG,"http="+http);
                    String info = "";
                    String httpFlag = "";
                    // Cuts the reply from the opening tag to its end, dropping anything before it;
                    // requiring a space or ">" after the name keeps a longer tag such as
                    // "<SnapshotConfigs" from matching.
                    if (http.contains("<SnapshotConfig ") || http.contains("<SnapshotConfig>")) {
                        info = http.substring(http.indexOf("<SnapshotConfig"), http.length());
                        httpFlag = "SnapshotConfig";
                    } else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {
                        info = http.substring(http.indexOf("<ResponseStatus"), http.length());
                        httpFlag = "ResponseStatus";
                    }
                    // A reply with neither root element is ignored.
                    if (httpFlag.equals("")) {
                        return;
                    }
                    NodeList nodeList = Utils.getNodeList(info);
                    if (nodeList == null) {
                        return;
                    }
                    if (httpFlag.equals("SnapshotConfig")) {
                        // Stored before the scan, so doSubmit has the XML even if the scan finds
                        // no SnapshotCount.
                        setCaptureXml = info;
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            if (node.getNodeName().equals("ResolutionWidth")) {
                                String ResolutionWidth = node.getFirstChild().getNodeValue();
                            } else if (node.getNodeName().equals("ResolutionHeight")) {
                                String ResolutionHeight = node.getFirstChild().getNodeValue();
                            } else if (node.getNodeName().equals("Quality")) {
                                String Quality = node.getFirstChild().getNodeValue();
                            } else if (node.getNodeName().equals("SnapshotCount")) {
                                String SnapshotCount = node.getFirstChild().getNodeValue();
                                tv_alarm_snapshot_no.setText(SnapshotCount);
                            } else if (node.getNodeName().equals("SnapshotIntervalTime")) {
                                String SnapshotIntervalTime = node.getFirstChild().getNodeValue();
                            } else if (node.getNodeName().equals("StreamType")) {
                                String StreamType = node.getFirstChild().getNodeValue();
                            }
                        }
                    } else if (httpFlag.equals("ResponseStatus")) {
                        if (progressShow) {
                            progressShow = false;
                            pd.dismiss();
                        }
                        // Starts at "-1", so a reply without a statusCode element counts as a
                        // failed save.
                        String statusCode = "-1";
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            if (node.getNodeName().equals("statusCode")) {
                                statusCode = node.getFirstChild().getNodeValue();
                            }
                        }
                        if (!"0".equals(statusCode)) {
                            Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
                        }else{
                            Toast.makeShort(mcontext, getString(R.string.save_success));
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
        return inflater.inflate(R.layout.fragment_set_alarm_capture, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering if regFilter never ran, and clears the flag first so a second call
        // does nothing.
        if (isRegFilter) {
            isRegFilter = false;
            getActivity().unregisterReceiver(receiverCallback);
        }
    }

    //注册广播
    public void regFilter() {
        isRegFilter = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
        intentFilter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mcontext.registerReceiver(receiverCallback, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mcontext.registerReceiver(receiverCallback, intentFilter);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the list single-select: all items are cleared, then the tapped one is marked, e.g.
        // position 2 selects value "3".
        ItemVO itemVO = itemList.get(position);
        for (ItemVO item : itemList) {
            item.setSelected(false);
        }
        itemVO.setSelected(true);
        itemList.set(position,itemVO);
        // The new count is shown at once, before the device confirms the save.
        tv_alarm_snapshot_no.setText(itemVO.getValue());
        if(captureDialog != null){
            captureDialog.dismiss();
            captureDialog = null;
        }
        // Sends the item name, which equals its value ("1" to "3").
        doSubmit(itemVO.getName());
    }

    private void doSubmit(String value){

        String xml = setCaptureXml;
        // If no config has been received yet, a failure toast is shown and nothing is sent.
        if (xml == null) {
            Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
            return;
        }


        // Matches one SnapshotCount element within a line, e.g. "<SnapshotCount>1</SnapshotCount>"
        // with value "3" becomes "<SnapshotCount>3</SnapshotCount>"; the value goes into a
        // replacement string, where only digits are safe from special meaning.
        String origSnapshotCount = "\\<SnapshotCount\\>.+\\<\\/SnapshotCount\\>";
        String newSnapshotCount = "<SnapshotCount>" + value + "</SnapshotCount>";
        xml = xml.replaceAll(origSnapshotCount,newSnapshotCount);


        MyLog.e(TAG,"param xml="+xml);
        // Request line, blank line, then the edited XML as body; the device answers with a
        // ResponseStatus broadcast handled in receiverCallback.
        DevicesManage.getInstance().cmd902(DID, "PUT /Snapshot/Config \r\n\r\n " + xml.toString(), "");
    }
}
