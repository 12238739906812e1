/*
 * Shows a record screen with three tabs (notice, alarm, maintain) above one list. onCreate sets
 * the title, binds the tabs and the list, then fills the list with three fixed records and selects
 * the notice tab. Clicking a tab only moves the selection: after initData and after each tab
 * click, exactly one tab is selected. The list contents stay the same whichever tab is chosen.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.DoorbellRecordAdapter;
import com.solvitix.iphome.entity.DoorbellRecordVO;

import java.util.ArrayList;
import java.util.List;

/**
 * doorbell record
 */
public class DoorbellRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = DoorbellLiveActivity.class.getSimpleName();
    private Context context;
    private Handler mhandler;
    /**
     * Backing list for recordAdapter, filled only by initData.
     */
    private List<DoorbellRecordVO> recordList = new ArrayList<DoorbellRecordVO>();

    private TextView tv_notice, tv_alarm, tv_maintain;
    private ListView lv_record;
    private WebView wv_content;
    private DoorbellRecordAdapter recordAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_record);

        context = this;

        initTitleView();
        initView();
        initData();
    }

    /**
     * Routes the clicks of every view given to onClick, which tells them apart by id.
     */
    private void btnView(View... btnViews) {
        for (View v : btnViews) {
            v.setOnClickListener(this);
        }
    }

    private void initView() {
        tv_page_title.setText(getString(R.string.message));

        tv_notice = findViewById(R.id.tv_notice);
        tv_alarm = findViewById(R.id.tv_alarm);
        tv_maintain = findViewById(R.id.tv_maintain);
        lv_record = findViewById(R.id.lv_record);

        // Only the three tabs get click listeners. Taps on list rows go to onItemClick instead.
        btnView(tv_notice, tv_alarm, tv_maintain);
        lv_record.setOnItemClickListener(this);
    }

    private void initData() {
        recordList.add(new DoorbellRecordVO("NGLSPE-778967-JDDPN", "测试门铃", "2020-07-29 16:24:00", "1", "1"));
        recordList.add(new DoorbellRecordVO("NGLSPE-778967-JDDPN", "测试门铃", "2020-07-29 16:24:01", "2", "2"));
        recordList.add(new DoorbellRecordVO("NGLSPE-778967-JDDPN", "测试门铃", "2020-07-29 16:24:02", "0", "0"));
        recordAdapter = new DoorbellRecordAdapter(context, recordList);
        lv_record.setAdapter(recordAdapter);

        // Starts on the notice tab, matching the state that the tv_notice case of onClick sets.
        tv_notice.setSelected(true);
        tv_alarm.setSelected(false);
        tv_maintain.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case selects the tapped tab and clears the other two. For example, tapping
            // tv_alarm leaves notice false, alarm true and maintain false.
            case R.id.tv_notice:
                tv_notice.setSelected(true);
                tv_alarm.setSelected(false);
                tv_maintain.setSelected(false);

                break;
            case R.id.tv_alarm:
                tv_notice.setSelected(false);
                tv_alarm.setSelected(true);
                tv_maintain.setSelected(false);

                break;
            case R.id.tv_maintain:
                tv_notice.setSelected(false);
                tv_alarm.setSelected(false);
                tv_maintain.setSelected(true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Built on the looper of the calling thread; handleMessage does nothing with any message.
        mhandler = new Handler() {
            public void handleMessage(Message msg) {
            }
        };
    }

}
