/*
 * Shows one doorbell device's screen. onCreate sets the title, binds the action rows and the
 * record list, then reads the device id from the launching intent and fills the list with three
 * fixed records through DoorbellRecordAdapter. The device id DID is the state shared with onClick,
 * which passes it on to the full record screen or the live intercom screen. initView must run
 * before initData, because initData sets the adapter on lv_record, which initView looks up.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.DoorbellRecordAdapter;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.DoorbellRecordVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DoorbellActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = DoorbellActivity.class.getSimpleName();
    private Activity activity;
    /**
     * Device found in FList by DID during initData.
     */
    private DeviceVO mDeviceVO;

    /**
     * Device id from the "DID" intent extra. It is null when the launching intent has no such
     * extra, and it is passed on to the next screens unchanged.
     */
    private String DID;

    private Handler mhandler;
    /**
     * Backing list handed to recordAdapter. initData appends to it, so each call adds three more
     * records.
     */
    private List<DoorbellRecordVO> recordList = new ArrayList<DoorbellRecordVO>();

    private RelativeLayout rl_doorbell;
    private LinearLayout ll_share, ll_cloud, ll_detail, ll_video, ll_delete, ll_call_remind, ll_donot_disturb, ll_video_intercom;
    private ListView lv_record;
    private DoorbellRecordAdapter recordAdapter;
    private TextView tv_view_all;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell);

        activity = this;

        initTitleView();
        initView();
        initData();

    }

    /**
     * Makes this activity the click listener of each view given, so all their clicks go to
     * onClick, which sorts them by view id.
     */
    private void btnView(View... btnViews) {
        for (View v : btnViews) {
            v.setOnClickListener(this);
        }
    }

    private void initView() {
        tv_page_title.setText(getString(R.string.doorbell));//门铃

        rl_doorbell = findViewById(R.id.rl_doorbell);
        ll_share = findViewById(R.id.ll_share);
        ll_cloud = findViewById(R.id.ll_cloud);
        ll_detail = findViewById(R.id.ll_detail);
        ll_video = findViewById(R.id.ll_video);
        ll_delete = findViewById(R.id.ll_delete);
        ll_call_remind = findViewById(R.id.ll_call_remind);
        ll_donot_disturb = findViewById(R.id.ll_donot_disturb);
        ll_video_intercom = findViewById(R.id.ll_video_intercom);
        lv_record = findViewById(R.id.lv_record);
        tv_view_all=findViewById(R.id.tv_view_all);


        // Includes tv_view_all and ll_video_intercom, the two ids that onClick opens a screen for.
        btnView(ll_share, ll_cloud, ll_detail, ll_video, ll_delete, ll_call_remind, ll_donot_disturb, ll_video_intercom, tv_view_all);
        lv_record.setOnItemClickListener(this);

    }

    private void initData() {
        // getStringExtra returns null if the intent carries no "DID" extra, and that null is then
        // used for the lookup.
        DID = getIntent().getStringExtra("DID");
        mDeviceVO = FList.getInstance().getDeviceVOById(DID);

        recordList.add(new DoorbellRecordVO("NGLSPE-778967-JDDPN", "测试门铃", "2020-07-29 16:24:00", "1", "1"));
        recordList.add(new DoorbellRecordVO("NGLSPE-778967-JDDPN", "测试门铃", "2020-07-29 16:24:01", "2", "2"));
        recordList.add(new DoorbellRecordVO("NGLSPE-778967-JDDPN", "测试门铃", "2020-07-29 16:24:02", "0", "0"));
        recordAdapter = new DoorbellRecordAdapter(activity, recordList);
        lv_record.setAdapter(recordAdapter);

    }

    @Override
    public void onClick(View v) {
        // Returns early when Utils.isFastDoubleClick() is true, so that click starts no screen.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_view_all:
                // Both cases put DID under the "DID" key. The second case reuses this intent
                // variable, which is allowed because all cases of a switch share one scope.
                Intent intent=new Intent(this,DoorbellRecordActivity.class);
                intent.putExtra("DID",DID);
                startActivity(intent);
                break;
            case R.id.ll_video_intercom:
                intent=new Intent(this,DoorbellLiveActivity.class);
                intent.putExtra("DID",DID);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // A no-argument Handler binds to the looper of the thread that creates it; handleMessage
        // ignores every message.
        mhandler = new Handler() {
            public void handleMessage(Message msg) {
            }
        };
    }

}
