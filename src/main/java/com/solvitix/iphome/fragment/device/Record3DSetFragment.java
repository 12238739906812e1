/*
 * Edits the recording schedule of one device channel: recording on or off, main or sub stream, and
 * all-day or motion recording. setUpView registers the receiver, shows a loading dialog,
 * preselects all-day and sub stream, and asks the device for the current schedule. The GET reply
 * overwrites those defaults and the channel. The submit button turns the selections into the
 * constant strings and sends them with setRecordSchedule. An "ok" set reply shows a success toast
 * and closes the activity.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import org.json.JSONArray;

public class Record3DSetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by regFilter and checked in onDestroy before unregistering the receiver.
     */
    private boolean isRegFilter = false;
    private boolean progressShow = false;
    private Context mcontext;
    /**
     * Starts as "0" and is replaced by the channel extra of each successful GET reply; submitSet
     * sends whatever value it holds.
     */
    private String currentChannel = "0";
    private String DID;

    /**
     * These constants are the exact strings submitSet sends to the device.
     */
    private static final String MAIN_STREAM = "mainstream";// 主码流
    private static final String FIRST_SUB_STREAM = "firstsubstream";// 子码流
    private static final String SWITCH_ON = "on";
    private static final String SWITCH_OFF = "off";
    private static final String STREAMFORMAT_ALL_DAY = "all_day";// 全天录像
    private static final String STREAMFORMAT_MOTION = "motion";// 动作录像

    /**
     * Mirrors iv_enable's selection; onClick flips the state from this field, not from the view.
     */
    private boolean isOnOff;
    private ImageView iv_enable;
    private ImageView iv_all_day; //全天
    private ImageView iv_motion;  //动作
    private ImageView iv_record_main; // 主码流
    private ImageView iv_record_first;// 子码流

    private ProgressDialog pd;

    @SuppressLint("ResourceAsColor")
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first broadcast of any registered action dismisses the loading dialog, whether
            // it succeeded or failed.
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_DEVICEINFO".equals(action)) {//获取设备信息
            } else if ("com.welteren.gcd10000.RET_GET_RECORD_SCHEDULE".equals(action)) {//获取配置录像信息
                String result = intent.getStringExtra("result");
                // On failure, Utils.errorMessage gets the result string and the form keeps its
                // current selections.
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                currentChannel = intent.getStringExtra("channel");
                String streamtype = intent.getStringExtra("streamtype");
                String switchstr = intent.getStringExtra("switch");
                String streamformat = intent.getStringExtra("streamformat");
                // A streamtype, switch or streamformat value that matches neither option leaves
                // that group as it was, e.g. the defaults from setUpView.
                if ("mainstream".equals(streamtype)) {//主码流
                    streamType(R.id.iv_record_main);
                } else if ("firstsubstream".equals(streamtype)) {//子码流
                    streamType(R.id.iv_record_first);
                }
                if ("on".equals(switchstr)) {
                    isOnOff = true;
                    iv_enable.setSelected(isOnOff);
                } else if ("off".equals(switchstr)) {
                    isOnOff = false;
                    iv_enable.setSelected(isOnOff);
                }
                if ("all_day".equals(streamformat)) {//全天
                    streamFormat(R.id.iv_all_day);
                } else if ("motion".equals(streamformat)) {//动作
                    streamFormat(R.id.iv_motion);
                }

            } else if ("com.welteren.gcd10000.RET_SET_RECORD_SCHEDULE".equals(action)) {
                String result = intent.getStringExtra("result");
                if (!"ok".equals(result)) {
                    Utils.errorMessage(mcontext, result);
                    return;
                }
                Toast.makeShort(mcontext, getString(R.string.record_set_success));
                getActivity().finish();
            }
        }
    };

    /**
     * Makes this fragment the click listener of every view passed in.
     */
    private void btnView(View... view) {
        for (View v : view) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Works like a radio group: only the view whose id equals the argument is selected, and an id
     * matching neither view clears both.
     */
    private void streamFormat(int id) {
        iv_all_day.setSelected(iv_all_day.getId() == id);//全天
        iv_motion.setSelected(iv_motion.getId() == id);//动作
    }

    private void streamType(int id) {
        iv_record_main.setSelected(iv_record_main.getId() == id);
        iv_record_first.setSelected(iv_record_first.getId() == id);//子码流
    }

    /**
     * Maps the selections to wire strings: main stream only if iv_record_main is selected,
     * otherwise sub stream; "on" only if iv_enable is selected; motion only if iv_motion is
     * selected, otherwise all-day.
     */
    private void submitSet() {
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        String streamtype = MAIN_STREAM;
        if (iv_record_main.isSelected()) {
            streamtype = MAIN_STREAM;
        } else {
            streamtype = FIRST_SUB_STREAM;//子码流
        }
        String switchstr = SWITCH_ON;
        if (iv_enable.isSelected()) {
            switchstr = SWITCH_ON;
        } else {
            switchstr = SWITCH_OFF;
        }

        String streamformat = STREAMFORMAT_MOTION;//动作录像
        if (iv_motion.isSelected()) {
            streamformat = STREAMFORMAT_MOTION;
        } else {
            streamformat = STREAMFORMAT_ALL_DAY;
        }

        // The schedule argument is always an empty array, which serializes to "[]".
        JSONArray jsarr = new JSONArray();
        DevicesManage.getInstance().setRecordSchedule(DID, currentChannel, streamtype, jsarr.toString(), switchstr, streamformat);

    }

    @Override
    protected void initView() {
        mcontext = getActivity();
        tv_page_title.setText(getString(R.string.set_video));
        // The 60x35 dp size of the text button is converted to pixels and passed as strings.
        String w = String.valueOf(PublicFunction.dip2px(mcontext, 60));
        String h = String.valueOf(PublicFunction.dip2px(mcontext, 35));
        modifyRightImage(0, getString(R.string.submit), w, h);
        showRightOperate();
        right_operate.setOnClickListener(this);
        iv_enable = getView().findViewById(R.id.iv_enable);
        iv_all_day = getView().findViewById(R.id.iv_all_day);
        iv_motion = getView().findViewById(R.id.iv_motion);
        iv_record_main = getView().findViewById(R.id.iv_record_main);
        iv_record_first = getView().findViewById(R.id.iv_record_first);
        btnView(iv_enable, iv_all_day, iv_motion, iv_record_main, iv_record_first);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick())
            return;
        int id = v.getId();
        if (id == R.id.right_operate) {
            // Toggles the button's selected state on every tap, then submits; control then falls
            // into the chain below, where no branch matches this id.
            boolean isSelect = right_operate.isSelected();
            right_operate.setSelected(!isSelect);
            submitSet();
        }
        if (id == R.id.iv_record_main) {//录像主码流
            streamType(id);
        } else if (id == R.id.iv_record_first) {//录像子码流
            streamType(id);
        } else if (id == R.id.iv_enable) {
            // Flips the on/off state and keeps the view's selection in step with isOnOff.
            if (isOnOff) {
                isOnOff = false;
                iv_enable.setSelected(false);
            } else {
                isOnOff = true;
                iv_enable.setSelected(true);
            }

        } else if (id == R.id.iv_all_day) {//全天录像
            streamFormat(id);
        } else if (id == R.id.iv_motion) {//动作录像
            streamFormat(id);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_record_3d, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {
            // Unregisters only after a registration; isRegFilter is not cleared here.
            getActivity().unregisterReceiver(receiver);
        }
    }


    @Override
    public void onResume() {
        // Asks for the schedule again each time the fragment resumes, once DID is known, and skips
        // the request while DID is still null.
        super.onResume();
        if (DID != null) {
            DevicesManage.getInstance().getRecordSchedule(DID, currentChannel);
        }
    }

    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
        filter.addAction("com.welteren.gcd10000.RET_GET_RECORD_SCHEDULE");
        filter.addAction("com.welteren.gcd10000.RET_SET_RECORD_SCHEDULE");
        // Registers the receiver as not exported for the three device-result actions.
        PublicFunction.registerNotExported(mcontext, receiver, filter);
    }


    @Override
    protected void setUpView() {
        // The receiver is registered before the first getRecordSchedule request, so the reply
        // cannot arrive unheard.
        regFilter();
        DID = getArguments().getString("DID");
        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        DevicesManage.getInstance().getRecordSchedule(DID, currentChannel);
        // Defaults shown until the GET reply arrives, and kept if that reply fails.
        iv_all_day.setSelected(true);
        iv_record_first.setSelected(true);

    }

}
