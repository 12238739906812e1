/*
 * Shows and edits a device's PIR alarm settings: an on/off switch, a push toggle, record length,
 * record delay, sensitivity and a weekly schedule of hours for each day. onCreate binds the views.
 * initData then reads the device, channel, remote settings and push flag from the launching intent
 * and registers connectivity receivers, and only after that do initView and initEvent run. Each
 * weekday's schedule is one integer in mPIRSettingInfo's selected ids, with one bit per hour; the
 * day tabs, hour grid, select-all label and copy dialog all read and write that list. Choices from
 * the shared bottom list dialog come back through onSelected, keyed by dialog tag, and back
 * navigation returns the edited settings as the activity result.
 */
package com.app.jagles.sdk.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.adapter.DayIndicateRecyclerAdapter;
import com.app.jagles.sdk.adapter.HourIndicateRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.BottomListDialog;
import com.app.jagles.sdk.dialog.ListDialogFragment;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.SettingUtil;
import com.app.jagles.sdk.widget.DragRecyclerView;
import com.app.jagles.sdk.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * PIR schedule page
 */
public class PIRScheduleActivity extends BaseSettingActivity implements HourIndicateRecyclerAdapter.OnHourItemChangeListener, DayIndicateRecyclerAdapter.OnDayItemClickListener, ListDialogFragment.OnItemDialogFragmentListener ,View.OnClickListener, TabLayout.OnTabSelectedListener, BottomListDialog.SelectedListener {
    private static final String TAG = "PIRScheduleActivity";
    public static final String BUNDLE_PIR_INFO = "pir_info";
    public static final String BUNDLE_PUSH_ENABLE = "push_enable";
    /**
     * Highest day index in the schedule; loops use COLUMN_COUNT + 1, which gives the seven days 0
     * to 6 in the order of mDayIdList, Sunday first.
     */
    private static final int COLUMN_COUNT = 6;

    /**
     * Values of mStep; handleReceivedData acts only on STEP_UPDATE and STEP_SAVE and ignores data
     * while the step is STEP_NONE.
     */
    private static final int STEP_NONE = 0;
    private static final int STEP_UPDATE = 1;
    private static final int STEP_SAVE = 2;

    /**
     * Fragment tags for the bottom list dialog; onSelected uses the returned tag to decide which
     * setting the picked rows change.
     */
    private static final String TAG_RECORD_TIME = "RecordTime";
    private static final String TAG_MOTION_LEVEL = "MotionSensitivity";
    private static final String TAG_COPY_WEEK = "CopyWeek";

    /**
     * Both stay -1 until a row is picked in the record time or delay dialog; setCallbackResult
     * puts them in the result only when isOperate is set.
     */
    private int recordTime = -1;
    private int recordDelay = -1;//延迟时间

    /**
     * Bound to the back view's id; the PIR switch listener shows it when the switch turns on and
     * hides it when the switch turns off.
     */
    @BindView(ViewIds.anhongLayout)
    LinearLayout anhongLayout;
    @BindView(ViewIds.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(ViewIds.anhong_checkbox_cb)
    SwitchButton switchButton;
    private static final String TAG_DELAY_TIME = "DelayTime";

    @BindView(ViewIds.arming_rl)
    RelativeLayout mArmingRl;

    @BindView(ViewIds.push_cb)
    SwitchButton mPushCb;

    @BindView(ViewIds.record_time_rl)
    RelativeLayout mRecordTimeRl;

    @BindView(ViewIds.record_time_tv)
    TextView mRecordTimeTv;

    @BindView(ViewIds.record_delay_rl)
    RelativeLayout mRecordDelayRl;

    @BindView(ViewIds.record_delay_tv)
    TextView mRecordDelayTv;

    @BindView(ViewIds.level_rl)
    RelativeLayout mLevelRl;

    @BindView(ViewIds.level_tv)
    TextView mLevelTv;

    @BindView(ViewIds.prompt1_tv)
    TextView mPrompt1Tv;

    @BindView(ViewIds.prompt2_tv)
    TextView mPrompt2Tv;

    @BindView(ViewIds.prompt3_tv)
    TextView mPrompt3Tv;

    @BindView(ViewIds.prompt4_tv)
    TextView mPrompt4Tv;

    @BindView(ViewIds.push_rl)
    RelativeLayout mPushRl;

    @BindView(ViewIds.schedule_cv)
    CardView mScheduleCv;
    @BindView(ViewIds.day_tab_tl)
    TabLayout mDayTabTl;

    @BindView(ViewIds.hour_indicate_left_tv)
    TextView mHourDicateLeftTv;

    @BindView(ViewIds.hour_indicate_right_tv)
    TextView mHourDicateRightTv;

    @BindView(ViewIds.hour_indicate_rv)
    DragRecyclerView mHourRecyclerView;

    @BindView(ViewIds.content_sv)
    ScrollView mContentSv;

    private LoadingDialog mLoadingDialog;
    private BottomListDialog mListDialog;
    private ListDialogFragment mDialogFragment;
    private AlertDialog mExitDialog;

    /**
     * The settings being edited: its selected ids hold one hour bitmask per weekday, its page size
     * holds the record length and its page index holds the delay, and all of it is returned in
     * setCallbackResult.
     */
    private SearchResult.PageOptions mPIRSettingInfo;
    private SearchResult.PageOptions mPIRSettingSrcInfo;
    /**
     * Device settings taken from the intent, reparsed by handleReceivedData and sent back as the
     * remote_info extra.
     */
    private SearchResult mRemoteInfo;
    private HourIndicateRecyclerAdapter mHourAdapter;
    private DeviceInfo mDeviceInfo;
    private int mCurrentIndex;
    private boolean mPushEnable;
    private boolean isAllSelectHour;
    /**
     * Maps each row of the copy dialog to a day index and is rebuilt each time that dialog opens;
     * it skips the current tab, so from that tab on, rows and days differ by one.
     */
    private List<Integer> mCopyDays;

    private LocalResultReceiver mReceiver;
    /**
     * Set to STEP_UPDATE in initData just before the first handleReceivedData call, and reset to
     * STEP_NONE once the data is handled.
     */
    private int mStep;//Command execution step
    /**
     * Set by tab or day selection, by hour changes and by the record dialogs; it decides whether
     * the record extras go into the result.
     */
    private boolean isOperate;//true Means have operation day in Tab, otherwise no operation

    private boolean isSupportSchedule = true;
    private boolean isSupportPIRDelay = true;

    private ConnectivityReceiver mSystemBroadcastReceiver;

    /**
     * Day labels for the copy dialog, indexed by day number, so mDayIdList[day] names the day
     * whose bitmask sits at that index in the selected ids.
     */
    private static int[] mDayIdList = {
            SrcStringManager.SRC_person_alarm_selct_time_sun,
            SrcStringManager.SRC_person_alarm_selct_time_monday,
            SrcStringManager.SRC_person_alarm_selct_time_tuesday,
            SrcStringManager.SRC_person_alarm_selct_time_wed,
            SrcStringManager.SRC_person_alarm_selct_time_thur,
            SrcStringManager.SRC_person_alarm_selct_time_fri,
            SrcStringManager.SRC_person_alarm_selct_time_sat
    };

    /**
     * Handle data changes based on the current step
     *
     * @param jsonStr data
     */
    private void handleReceivedData(String jsonStr) {
        // The same call parses remote data during an update and only ends the step after a save,
        // depending on mStep.
        switch (mStep) {
            case STEP_UPDATE:
                mLoadingDialog.dismiss();
                Log.i(TAG, "handleReceivedData: =======>" + jsonStr);
                // Parses the JSON into a new SearchResult that replaces mRemoteInfo; a null or
                // page-less result skips the option lookup below.
                mRemoteInfo = JAGson.getInstance().fromJson(jsonStr, SearchResult.class);
                if (mRemoteInfo != null && mRemoteInfo.getPage() != null) {
                    mRemoteInfo.getPage().findOption();
                    mPIRSettingInfo = mRemoteInfo.getPage().findOption();
                }
                // Resetting the step makes later data be ignored until another step is set.
                mStep = STEP_NONE;
                break;
            case STEP_SAVE:
                mStep = STEP_NONE;
                break;
        }
    }

    private void initData() {
        // The local receiver gets both actions through LocalBroadcastManager, while the system
        // connectivity broadcast needs a separate registration on the activity; onDestroy
        // unregisters both.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ja_result_remote_data");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mReceiver = new LocalResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        mSystemBroadcastReceiver = new ConnectivityReceiver();
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mSystemBroadcastReceiver, connectivityFilter);

        // Extras from the launching screen; a missing channel defaults to 0, and a missing push
        // flag defaults to false, which keeps the push row hidden.
        Intent intent = getIntent();
        mDeviceInfo = (DeviceInfo) intent.getSerializableExtra("device_info");
        mCurrentIndex = getIntent().getIntExtra("device_channel", 0);
        mRemoteInfo = (SearchResult) intent.getSerializableExtra("remote_info");
        mPushEnable = intent.getBooleanExtra("push_enable", false);
        mHourAdapter = new HourIndicateRecyclerAdapter(this);
        mHourAdapter.setHourItemChangeListener(this);

        // The loading dialog is shown before the step is set, so that handleReceivedData can
        // dismiss it on the STEP_UPDATE path; the intent's settings are serialized and pass
        // through the same path as received data.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        mStep = STEP_UPDATE;
        handleReceivedData(JAGson.getInstance().toJson(mRemoteInfo));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        // Turning the switch off hides the push, sensitivity and record length rows, and hides the
        // delay row only when PIR delay is supported.
        switchButton.setOnCheckedChangeListener((button, isChecked) ->{
            if (mPIRSettingInfo == null) {
                return;
            }
            if (isChecked) {
                    mPIRSettingInfo.setSelectable(true);
                    anhongLayout.setVisibility(View.VISIBLE);

                    if (mPushEnable) {
                        mPushRl.setVisibility(View.VISIBLE);
                    }

                mRemoteInfo.getPage().findOption();
                // The rows that turning the switch off hides come back.
                mLevelRl.setVisibility(View.VISIBLE);
                mRecordTimeRl.setVisibility(View.VISIBLE);
                if (isSupportPIRDelay) {
                    mRecordDelayRl.setVisibility(View.VISIBLE);
                }

            } else {
                mPIRSettingInfo.setSelectable(false);
                anhongLayout.setVisibility(View.GONE);

                mPushRl.setVisibility(View.GONE);
                mLevelRl.setVisibility(View.GONE);
                mRecordTimeRl.setVisibility(View.GONE);

                if (isSupportPIRDelay) {
                    mRecordDelayRl.setVisibility(View.GONE);
                }
            }

        });
        // Drag selection over the hour grid: the recycler view reads each hour's current state
        // here and asks for that state to be changed as the finger moves.
        mHourRecyclerView.setOnDragChangeListener(new DragRecyclerView.OnDragChangeListener() {
            @Override
            public boolean getItemValue(int position) {
                return mHourAdapter.getItemVal(position);
            }

            @Override
            public void updateItemValue(int position, boolean selectable, boolean action) {
                mHourAdapter.changeItemTo(position, selectable);
                // The day's value is written back only when action is true, so other updates
                // change the grid alone; the adapter's integer form of the whole day replaces the
                // selected tab's entry, and the select-all label is refreshed.
                if (action) {
                    int selectIndex = mDayTabTl.getSelectedTabPosition();
                    int dayVal = mHourAdapter.toIntegerValue();
                    if (isPirScheduel(mPIRSettingInfo)) {
                        mPIRSettingInfo.getSelectedIds().set(selectIndex, dayVal);
                    }
                    updateSelectState(mHourAdapter.isAllChecked());
                    mHourAdapter.notifyDataSetChanged();
                }
            }
        });
        mHourDicateLeftTv.setOnClickListener(this);
        mHourDicateRightTv.setOnClickListener(this);
        mDayTabTl.addOnTabSelectedListener(this);

        // While a finger is down on the hour grid, the enclosing ScrollView may not intercept, so
        // vertical drags select hours instead of scrolling; interception is allowed again on up,
        // cancel or outside.
        mHourRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mContentSv.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        mContentSv.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event to the recycler view's own handling, which the
                // drag selection relies on.
                return false;
            }
        });

        mPushCb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean b) {
                if (mPIRSettingInfo == null) {
                    return;
                }
                mRemoteInfo.getPage().findOption();
                mPIRSettingInfo.setPushEnabled(b);
            }
        });
    }

    private void initView() {
        mRemoteInfo.getPage().findOption();
        mCommonTitleTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_Alarm_Settings));
        // One tab per weekday, Sunday first, each a TextView that onTabSelected recolours.
        for (int day : WEEK_LIST) {
            TextView tab = new TextView(this);
            tab.setText(getSourceString(day));
            tab.setTextColor(getResources().getColor(ColorRes.src_text_c2));
            mDayTabTl.addTab(mDayTabTl.newTab().setCustomView(tab));
        }
        mHourRecyclerView.setLayoutManager(new GridLayoutManager(this, HourIndicateRecyclerAdapter.COLUMN_COUNT));
        mHourRecyclerView.setAdapter(mHourAdapter);
        if (mPIRSettingInfo == null) {
            return;
        }
        switchButton.setChecked(mPIRSettingInfo.isSelectable());
        mPushCb.setChecked(mPIRSettingInfo.isPushEnabled());
        anhongLayout.setVisibility(mPIRSettingInfo.isSelectable() ? View.VISIBLE : View.GONE);
        mPushRl.setVisibility(mPushEnable && mPIRSettingInfo.isSelectable() ? View.VISIBLE : View.GONE);
        mLevelRl.setVisibility(mPIRSettingInfo.isSelectable() ? View.VISIBLE : View.GONE);
        mRecordTimeRl.setVisibility(mPIRSettingInfo.isSelectable() ? View.VISIBLE : View.GONE);
        mRecordDelayRl.setVisibility(isSupportPIRDelay && mPIRSettingInfo.isSelectable() ? View.VISIBLE : View.GONE);
        mRecordTimeTv.setText(String.format(getSourceString(SrcStringManager.SRC_plural), mPIRSettingInfo.getPageSize()));
        mRecordDelayTv.setText(String.format(getSourceString(SrcStringManager.SRC_plural), mPIRSettingInfo.getPageIndex()));
        mLevelTv.setText(SettingUtil.getMotionSensitivity(this, mPIRSettingInfo.getSensitivity()));
        mScheduleCv.setVisibility(isSupportSchedule && isPirScheduel(mPIRSettingInfo) ? View.VISIBLE : View.GONE);
        if (isPirScheduel(mPIRSettingInfo)) {
            int value = (int) mPIRSettingInfo.getSelectedIds().get(0);
            mHourAdapter.setData(value);
            updateSelectState(value == 16777215);
        }
    }

    /**
     * True only when the settings exist and carry a per-day list; every schedule read or write is
     * guarded by it.
     */
    private boolean isPirScheduel(SearchResult.PageOptions option) {
        return option != null && option.getSelectedIds() != null;
    }

    /**
     * Keeps isAllSelectHour and the left label in step: when all hours are selected the label
     * offers cancel, otherwise it offers select all.
     */
    private void updateSelectState(boolean isSelect) {
        isAllSelectHour = isSelect;
        mHourDicateLeftTv.setText(getSourceString(isSelect ? SrcStringManager.SRC_cancel : SrcStringManager.SRC_selectAll));
    }


    private void handleMotionSensitivity() {
        if (mRemoteInfo != null && mRemoteInfo.getPage() != null) {
            mRemoteInfo.getPage().findOption();
            if (mDialogFragment == null) {
                mDialogFragment = new ListDialogFragment();
                mDialogFragment.setOnItemClickListener(this);
            }
            mDialogFragment.clearAdapter();
            for (String level : LEVEL_LIST) {
                mDialogFragment.addContentItem(SettingUtil.getMotionSensitivity(this, level), level);
            }
            mDialogFragment.setSelectItem(mRemoteInfo.getPage().findOption().getSensitivity());
            mDialogFragment.show(getSupportFragmentManager(), TAG_MOTION_LEVEL);
        }
    }

    /**
     * Record length and delay go into the result only after some action set isOperate; the edited
     * settings and remote info are always included, and then the activity finishes.
     */
    private void setCallbackResult() {
        Intent data = new Intent();
        if (isOperate) {
            data.putExtra("PIRRecordDur", recordTime);
            data.putExtra("PIRRecordDelay", recordDelay);
        }
        data.putExtra(BUNDLE_PIR_INFO, mPIRSettingInfo);
        data.putExtra("remote_info", mRemoteInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Sensitivity keys ordered from highest to lowest.
     */
    private static final String[] LEVEL_LIST = new String[]{
            "highest", "high", "normal", "low", "lowest"
    };

    private static final int[] WEEK_LIST = new int[]{
            SrcStringManager.SRC_Sunday,
            SrcStringManager.SRC_Monday,
            SrcStringManager.SRC_Tuesday,
            SrcStringManager.SRC_Wednesday,
            SrcStringManager.SRC_Thursday,
            SrcStringManager.SRC_Friday,
            SrcStringManager.SRC_Saturday
    };
    @Override
    public void onItemDialogFragment(View view, String type, int index) {
        // Marks the chosen sensitivity in the dialog, closes the dialog and shows the localized
        // label for that key via SettingUtil.
        mDialogFragment.setSelectItem(type);
        mDialogFragment.dismiss();
        mLevelTv.setText(SettingUtil.getMotionSensitivity(PIRScheduleActivity.this, type));
        mRemoteInfo.getPage().findOption();
        mRemoteInfo.getPage().findOption().setSensitivity(type);
    }

    @OnClick(ViewIds.common_title_back_fl)
    void onBackClicked() {
        setCallbackResult();
        finish();
    }

    @OnClick(ViewIds.level_rl)
    public void onLevelClicked() {
        if (mPIRSettingInfo != null) {
            handleMotionSensitivity();
        }
    }

    @OnClick(ViewIds.record_time_rl)
    void onRecordTimeClicked() {
        // The guard is needed because onSelected writes the chosen length into mPIRSettingInfo.
        if (mPIRSettingInfo != null) {
            showSelectDialog();
        }
    }

    @OnClick(ViewIds.record_delay_rl)
    void onRecordDelayClicked() {
        // Same guard: the delay dialog reads the current delay from mPIRSettingInfo's page index,
        // and onSelected writes the new delay back there.
        if (mPIRSettingInfo != null) {
            showSelectDelayDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before any init step touches views; initData runs first because
        // initView and initEvent read the settings and the adapter it sets up.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_setting_pir_schedule);
        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        // The left label toggles select-all for the current tab: every hour cell is set, and the
        // day's entry becomes 16777215 (2^24 − 1, all 24 hour bits used by getNewPIRValue) or 0.
        if (v.getId() == ViewIds.hour_indicate_left_tv) {
            int index = mDayTabTl.getSelectedTabPosition();
            if (!isAllSelectHour) {
                updateSelectState(true);
                int size = mHourAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    mHourAdapter.changeItemTo(i, true);
                }
                if (isPirScheduel(mPIRSettingInfo)) {
                    mPIRSettingInfo.getSelectedIds().set(index, 16777215);
                }
            } else {
                updateSelectState(false);
                int size = mHourAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    mHourAdapter.changeItemTo(i, false);
                }
                if (isPirScheduel(mPIRSettingInfo)) {
                    mPIRSettingInfo.getSelectedIds().set(index, 0);
                }
            }
            mHourAdapter.notifyDataSetChanged();
        } else if (v.getId() == ViewIds.hour_indicate_right_tv) {
            // The right label opens the copy dialog, which lists the six other days; mCopyDays
            // records the day index behind each row, so on tab 2, rows 0 to 5 stand for days 0, 1,
            // 3, 4, 5, 6.
            if (mListDialog == null) {
                mListDialog = new BottomListDialog();
                mListDialog.setSelectedListener(this);
            }
            // The list is cleared rather than replaced, so onSelected always maps rows against the
            // list built for the dialog that is open now.
            if (mCopyDays == null) {
                mCopyDays = new ArrayList<>();
            } else {
                mCopyDays.clear();
            }
            List<BottomListDialog.ItemInfo> list = new ArrayList<>();
            BottomListDialog.ItemInfo item;
            int currentIndex = mDayTabTl.getSelectedTabPosition();
            for (int index = 0; index < COLUMN_COUNT + 1; index++) {
                item = new BottomListDialog.ItemInfo();
                if (index != currentIndex) {
                    mCopyDays.add(index);
                    item.setText(getSourceString(mDayIdList[index]));
                    item.setSelected(false);
                    list.add(item);
                }
            }
            mListDialog.setHeadTitle(getSourceString(SrcStringManager.SRC_devicesetting_alarm_Select_copy_date));
            mListDialog.addItems(list, 1);
            mListDialog.show(getSupportFragmentManager(), TAG_COPY_WEEK);
        }
    }

    @Override
    public void onDayItemClicked(int index) {
        // Loads the clicked day's stored bits into the grid and updates the select-all label; only
        // a full day, 16777215, shows cancel.
        if (isPirScheduel(mPIRSettingInfo)) {
            isOperate = true;
            int value = (int) mPIRSettingInfo.getSelectedIds().get(index);
            mHourAdapter.setData(value);
            updateSelectState(value == 16777215);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's custom view is a TextView that is recoloured to mark it selected;
        // onTabUnselected restores the other colour.
        TextView textView = (TextView) tab.getCustomView();
        if (textView != null) {
            textView.setTextColor(getResources().getColor(ColorRes.src_c1));
        }

        // Loads the day the same way as onDayItemClicked and also sets isOperate, so once any tab
        // is selected the record extras go into the result.
        if (isPirScheduel(mPIRSettingInfo)) {
            isOperate = true;
            int value = (int) mPIRSettingInfo.getSelectedIds().get(tab.getPosition());
            mHourAdapter.setData(value);
            updateSelectState(value == 16777215);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView != null) {
            textView.setTextColor(getResources().getColor((ColorRes.src_text_c2)));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean onHourItemChanged(boolean isSelect, int position) {
        // Applies one cell change to the current tab's bitmask through getNewPIRValue; the return
        // value tells the adapter whether the change was stored, and is false when there is no
        // per-day list.
        if (isPirScheduel(mPIRSettingInfo)) {
            isOperate = true;
            int index = mDayTabTl.getSelectedTabPosition();
            int oldValue = (int) mPIRSettingInfo.getSelectedIds().get(index);
            int newValue = getNewPIRValue(oldValue, isSelect, position);
            mPIRSettingInfo.getSelectedIds().set(index, newValue);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigateUpFromChild(Activity child) {
        return super.onNavigateUpFromChild(child);
    }

    @Override
    public void onBackPressed() {
        setCallbackResult();
    }

    /**
     * Update the current new PIR value
     *
     * @param oldValue The old value of the day
     * @param isSelect Whether the hour is selected or unselected
     * @param index    hour index (0-23)
     * @return New PIR value, or -1 for an invalid index
     */
    private int getNewPIRValue(int oldValue, boolean isSelect, int index) {
        // Indexes outside 0 to 23 yield -1 instead of a changed oldValue.
        if (index > 23 || index < 0) {
            return -1;
        }
        int value = 0;
        // Selecting sets bit index: an old value of 4 (0b0100) with index 0 gives 5.
        if (isSelect) {
            value = oldValue | (1 << index);
        } else {
            // To unselect, this builds a 24-bit mask with only bit index clear: each pass shifts
            // left and then sets the new low bit, except on pass 23 − index, whose bit lands at
            // position index after the remaining shifts.
            for (int i = 0; i < 24; i++) {
                value = value << 1;
                if (i != ((23 - index))) {
                    value ^= (0 ^ 1);
                }
            }
            // ANDing clears that hour and drops any bits above 23; for example, an old value of 11
            // (0b1011) with index 1 gives mask 0xFFFFFD and result 9.
            value = (oldValue & value);
        }
        return value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what initData registered, each from the same manager or context, so the
        // receivers do not outlive the activity.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mSystemBroadcastReceiver != null) {
            unregisterReceiver(mSystemBroadcastReceiver);
        }

        // Drops the dialog and copy-day references created during the page's life.
        mListDialog = null;
        mDialogFragment = null;
        if (mCopyDays != null) {
            mCopyDays.clear();
            mCopyDays = null;
        }
    }

    @Override
    public void onSelected(String tag, List<Integer> positions) {
        // Positions are rows of the dialog whose tag came back; an empty tag or a null list
        // changes nothing.
        if (TextUtils.isEmpty(tag) || positions == null) {
            return;
        }
        try {
            int position = 0;
            switch (tag) {
                case TAG_COPY_WEEK:
                    // Copies the current tab's bitmask to each picked day, mapping rows through
                    // mCopyDays; the current day is never among the targets.
                    if (mCopyDays == null || mCopyDays.isEmpty()) {
                        return;
                    }
                    if (isPirScheduel(mPIRSettingInfo)) {
                        int value, index, day;
                        index = mDayTabTl.getSelectedTabPosition();
                        value = (int) mPIRSettingInfo.getSelectedIds().get(index);
                        for (Integer i : positions) {
                            day = mCopyDays.get(i);
                            mPIRSettingInfo.getSelectedIds().set(day, value);
                        }
                    }
                    break;
                case TAG_RECORD_TIME:
                    isOperate = true;
                    // Rows 0 to 2 map to 10, 20 and 30, matching showSelectDialog; the length is
                    // kept in recordTime and in the settings' page size, while the label is set
                    // only if formatting succeeds.
                    position = (positions.get(0) + 1) * 10;
                    try {
                        String recordTimeStr = String.format(getSourceString(SrcStringManager.SRC_plural), position);
                        mRecordTimeTv.setText(recordTimeStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recordTime = position;
                    mPIRSettingInfo.setPageSize(position);
                    break;
                case TAG_DELAY_TIME:
                    isOperate = true;
                    // Rows 0 to 4 map to 0 to 40 in steps of 10, matching showSelectDelayDialog;
                    // the delay is stored as the settings' page index, which that dialog reads to
                    // mark the current row.
                    position = positions.get(0) * 10;
                    mPIRSettingInfo.setPageIndex(position);
                    mRecordDelayTv.setText(String.format(getSourceString(SrcStringManager.SRC_plural), position));
                    recordDelay = position;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registered locally for the remote-data and connectivity actions, but it reacts only to
     * connectivity changes, and only on Lollipop or later, by calling handleNetworkReceiver.
     */
    private class LocalResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                handleNetworkReceiver(PIRScheduleActivity.this);
            }
        }
    }

    /**
     * Registered on the activity for the system connectivity broadcast; on Lollipop or later it
     * calls handleNetworkReceiver, just as the local receiver does.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    handleNetworkReceiver(PIRScheduleActivity.this);
                }
            }
        }
    }


    /**
     * Reuses the single bottom list dialog, which is created on first use; the dialog tag decides
     * how onSelected reads the picked row.
     */
    private void showSelectDialog() {
        if (mListDialog == null) {
            mListDialog = new BottomListDialog();
            mListDialog.setSelectedListener(this);
        }
        List<BottomListDialog.ItemInfo> list = new ArrayList<>();
        String str = "";
        int hour = 0;
        // Offers 10, 20 and 30; a row is marked selected when its formatted text equals the record
        // length label, so both must be formatted the same way, and a format failure drops that
        // row.
        for (int i = 0; i < 3; i++) {
            hour = (i + 1) * 10;
            try {
                BottomListDialog.ItemInfo item = new BottomListDialog.ItemInfo();
                str = String.format(getSourceString(SrcStringManager.SRC_plural), hour);
                item.setText(str);
                item.setSelected(str.equals(mRecordTimeTv.getText().toString()));
                list.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        mListDialog.setHeadTitle(getSourceString(SrcStringManager.SRC_devicesetting_select_alarm_time_length));
        mListDialog.addItems(list, 0);
        mListDialog.show(getSupportFragmentManager(), TAG_RECORD_TIME);
    }

    private void showSelectDelayDialog() {
        if (mListDialog == null) {
            mListDialog = new BottomListDialog();
            mListDialog.setSelectedListener(this);
        }
        List<BottomListDialog.ItemInfo> list = new ArrayList<>();
        String str = "";
        int hour = 0;
        // Offers 0 to 40 in steps of 10 and marks the row that equals the stored page index.
        for (int i = 0; i < 5; i++) {
            hour = i * 10;
            try {
                BottomListDialog.ItemInfo item = new BottomListDialog.ItemInfo();
                str = String.format(getSourceString(SrcStringManager.SRC_plural), hour);
                item.setText(str);
                boolean isSelect = false;
                if (mPIRSettingInfo.getPageIndex() == hour) {
                    isSelect = true;
                }
                item.setSelected(isSelect);
                list.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mListDialog.addItems(list, 0);
        mListDialog.setHeadTitle(getSourceString(SrcStringManager.SRC_devicesetting_alarm_set_video_delay_duration));
        mListDialog.show(getSupportFragmentManager(), TAG_DELAY_TIME);
    }

}
