/*
 * Shows one page of device settings as a list of rows and lets the user change values or open
 * deeper pages; an int extra picks which page. onCreate must run initBase, then initView, then
 * updateUI: the title and the rows depend on typeAct, and building the list needs the adapter.
 * updateUI parses the remote JSON into mRemoteInfo and rebuilds mData for the chosen page. Row
 * clicks open choice dialogs or start other activities, often this same class with another page
 * type. Children send their JSON back through onActivityResult into updateUI, and on leaving,
 * intentData hands the current mRemoteInfo back to the caller as JSON.
 */
package com.app.jagles.sdk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.SettingItemDecoration;
import com.app.jagles.sdk.dialog.ListDialogFragment;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.SettingUtil;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:设备设置管理
 */
public class DeviceSettingManagerActivity extends BaseSettingActivity implements
        SettingItemRecyclerAdapter.OnCheckBoxChangeListener, SettingItemRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "DeviceSettingManager";

    /**
     * Read only by the time-record page of updateUI. While it is false, the rows that go before
     * the schedule row are added first.
     */
    protected boolean mVideoSettingEnable;

    /**
     * Used both as a request code and as the result code expected back in onActivityResult. A
     * match on both finishes this page.
     */
    protected static final int SETTING_SETUP_MODIFY_PWD = 18;

    /**
     * Message codes for mHandler. ON is posted in initView and OFF after each list update. Both go
     * through the same message queue, so the spinner is always stopped after it was started.
     */
    private static final int WHAT_REFRESH_OFF = 0;

    private static final int WHAT_REFRESH_ON = 1;

    /**
     * Request codes for startActivityForResult; onActivityResult matches on them to tell which
     * child returned. The time-zone code is also the result code expected back from that child.
     */
    private static final int REQUEST_CODE_TIMEZONE = 10;

    private static final int REQUEST_CODE_SAVING_TIME = 11;

    private static final int REQUEST_CODE_TIME_RECODE = 12;

    private static final int REQUEST_CODE_VIDEO_SETTING = 13;

    private static final int REQUEST_CODE_COORDINATE = 14;

    private static final int REQUEST_CODE_PRIVACY_MASK = 15;
    
    /**
     * Extra keys shared with the children this page starts and with its own result intent.
     * BUNDLE_REMOTE_JSON carries the SearchResult as JSON in both directions.
     */
    public static final String BUNDLE_ACT_TYPE = "act_type";

    public static final String BUNDLE_REMOTE_JSON = "remote_json";

    public static final String BUNDLE_DEVICE_INFO = "device_info";

    /**
     * Page types carried in BUNDLE_ACT_TYPE. They pick the title in setTitle, the rows in
     * updateUI, and the branch taken for clicks and checkbox changes.
     */
    public static final int TYPE_ACT_PROMPT_TONE = 1;//提示音

    public static final int TYPE_ACT_ADVANCED_MANAGER = 2;//高级管理

    public static final int TYPE_ACT_SAVING_TIME = 3;//夏令时

    public static final int TYPE_ACT_TIME_RECORD = 4;//定时录像

    public static final int TYPE_ACT_VIDEO_MANAGER = 5;//视频管理

    public static final int TYPE_ACT_VIDEO_REVERSE = 6;//视频反转

    /**
     * Rows of the current page. updateUI rebuilds it, and the item decoration also reads it by
     * adapter position.
     */
    private List<SettingItemInfo> mData;

    private SettingItemRecyclerAdapter mAdapter;

    private List<SettingItemInfo> mLanguageItemList;

    private List<SettingItemInfo> mMotionItemItemList;

    private List<SettingItemInfo> mMotionItemList;

    private List<SettingItemInfo> mDSTCountryItemList;

    @BindView(ViewIds.recycler_view)
    JARecyclerView mRecyclerView;

    @BindView(ViewIds.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * A single choice dialog reused by every handle method. Each one clears the entries before
     * adding its own, so reopening a dialog does not stack old choices.
     */
    private ListDialogFragment mDialogFragment;

    private SettingItemInfo mDeviceInformationItemInfo;

    private SettingItemInfo mTimeZoneItemInfo;

    private SettingItemInfo mDateFormatInfo;

    private SettingItemInfo mVideoManagerItemInfo;

    private SettingItemInfo mMotionSensitivityInfo;

    private SettingItemInfo mImageStyleItemInfo;

    private SettingItemInfo mVideoRateItemInfo;

    private SettingItemInfo mSavingTimeSwitchItemInfo;

    private SettingItemInfo mDSTManagerItemInfo;

    private SettingItemInfo mIRCutFilterItemInfo;

    private SettingItemInfo mClarityItemInfo;

    private SettingItemInfo mTimeRecordManagerItemInfo;

    /**
     * Parsed form of the device's remote settings. Every successful parse in updateUI replaces it,
     * and it is serialized back to JSON when children are started or a result is returned.
     */
    private SearchResult mRemoteInfo;

    /**
     * JSON taken from the launching intent; only the first updateUI call uses it.
     */
    private String remoteJson;

    private DeviceInfo mDeviceInfo;

    /**
     * Page type read from BUNDLE_ACT_TYPE; it stays the same for the life of the page.
     */
    private int typeAct;

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity, which is
     * the main thread, and it may touch mRefreshLayout. sendEmptyMessage defers the spinner change
     * until the current call has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRESH_ON:
                    mRefreshLayout.setRefreshing(true);
                    break;
                case WHAT_REFRESH_OFF:
                    mRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_setting_manager_layout);
        ButterKnife.bind(this);

        // initBase must come first, because setTitle in initView and the switch in updateUI both
        // read typeAct.
        initBase();
        initView();
        // Builds the first list from the JSON passed in the intent.
        updateUI(remoteJson);
    }

    private void initBase() {
        // All three extras are required. getExtras() is null when the intent has no extras, and a
        // missing type fails when the null is unboxed to int.
        typeAct = (int) getIntent().getExtras().get(BUNDLE_ACT_TYPE);
        remoteJson = (String) getIntent().getExtras().get(BUNDLE_REMOTE_JSON);
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().get(BUNDLE_DEVICE_INFO);

        // Created before initView, because the item decoration set up there reads this list.
        mData = new ArrayList<>();
    }

    private void initView() {
        setTitle();

        mDialogFragment = new ListDialogFragment();

        // 初始化recyclerView
        mAdapter = new SettingItemRecyclerAdapter(this);
        // The activity handles both checkbox changes and row clicks itself and dispatches on
        // typeAct.
        mAdapter.setOnCheckBoxChangeListener(this);
        mAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Padding for each row comes from that row's own flag in mData, so mData must line up
        // position by position with what the adapter shows. Every row gets a divider.
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                return mData.get(position).isEnablePadding();
            }

            @Override
            public boolean enableDivider(int position) {
                return true;
            }
        }));

        // The swipe gesture is off, so the spinner appears only when mHandler drives it as a
        // loading indicator.
        mRefreshLayout.setEnabled(false);
        // Keeps the spinner showing until updateUI posts WHAT_REFRESH_OFF.
        mHandler.sendEmptyMessage(WHAT_REFRESH_ON);
    }

    /**
     * Rebuilds the rows of the current page from a JSON string describing the device. Pages that
     * finish in this method give mData to the adapter and post WHAT_REFRESH_OFF before they
     * return.
     */
    private void updateUI(String infoJson) {
        try {
            // A parse failure is caught below before mData is cleared, so the rows on screen keep
            // their old content.
            mRemoteInfo = JAGson.getInstance().fromJson(infoJson, SearchResult.class);

            // Each call starts from an empty list, so rows from an earlier call never remain.
            mData.clear();

            SettingItemInfo item;

            switch (typeAct) {
                case TYPE_ACT_ADVANCED_MANAGER://高级管理

                    //设备信息
                    String deviceInfoStr = getSourceString(SrcStringManager.SRC_device_information);
                    // Adds the device information row. onItemClick finds this row again by
                    // comparing against the same title string.
                    mDeviceInformationItemInfo = SettingItemRecyclerAdapter.addItem(
                            2,
                            deviceInfoStr, "");
                    mData.add(mDeviceInformationItemInfo);
                    mRemoteInfo.getPage().getTimeSetting();
                    break;

                case TYPE_ACT_VIDEO_REVERSE:
                    // Header row placed above the reversal choices.
                    item = SettingItemRecyclerAdapter.addItem(
                            0,
                            getSourceString(SrcStringManager.SRC_devicesetting_selcet_type), "");
                    mData.add(item);

                    // Searches the raw JSON text for the quoted key, so whether the row appears
                    // depends only on the device sending the field, not on its value.
                    if (infoJson.contains("\"flipEnabled\"")) {
                        String strUpDown = getSourceString(SrcStringManager.SRC_devicesetting_reversal_up_down);
                        item = SettingItemRecyclerAdapter.addItem(
                                3,
                                strUpDown, "");
                        mRemoteInfo.getPage().getImageFlipSetting();
                        item.setCheckBoxEnable(mRemoteInfo.getPage().getImageFlipSetting().isFlipEnabled());
                        mData.add(item);
                        if (infoJson.contains("\"mirrorEnabled\"")) {
                            item = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_reversal_left_right), "");
                            item.setCheckBoxEnable(mRemoteInfo.getPage().getImageFlipSetting().isMirrorEnabled());
                            mData.add(item);
                        }
                        break;
                    }
                    // The same presence test for the left-right mirror field. It is reached only
                    // when the flip field is absent.
                    if (infoJson.contains("\"mirrorEnabled\"")) {
                        String strLeftRight = getSourceString(SrcStringManager.SRC_devicesetting_reversal_left_right);
                        item = SettingItemRecyclerAdapter.addItem(
                                3,
                                strLeftRight, "");
                        mRemoteInfo.getPage().getImageFlipSetting();
                        item.setCheckBoxEnable(mRemoteInfo.getPage().getImageFlipSetting().isMirrorEnabled());
                        mData.add(item);
                        break;
                    }
                    // Neither field is present, so the page shows only the header row.
                    mAdapter.setItemData(mData);
                    mHandler.sendEmptyMessage(WHAT_REFRESH_OFF);
                    return;
                case TYPE_ACT_VIDEO_MANAGER://视频管理
                    mRemoteInfo.getPage().getVideoSetting();
                    SearchResult.VideoSetting video = mRemoteInfo.getPage().getVideoSetting();
                    mClarityItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_clarity), SettingUtil.getDefinitionValue(this, video.getDefinition()));
                    mIRCutFilterItemInfo = SettingItemRecyclerAdapter.addItem(video.getModes() != null && video.getModes().size() > 1, 2,
                            getSourceString(SrcStringManager.SRC_mode), SettingUtil.getIRCutFilterValue(this, video.getMode()));
                    mImageStyleItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_image_style), SettingUtil.getImageStyleValue(this, video.getImageStyle()));
                    mData.add(mClarityItemInfo);
                    mData.add(mIRCutFilterItemInfo);
                    mData.add(mImageStyleItemInfo);
                    break;
                case TYPE_ACT_PROMPT_TONE://提示音
                    mRemoteInfo.getPage().getPromptSetting();
                    SearchResult.PromptSetting prompt = mRemoteInfo.getPage().getPromptSetting();
                    item = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_device_alert_tone), "");
                    item.setCheckBoxEnable(prompt.isEnabled());
                    mData.add(item);
                    mLanguageItemList = new ArrayList<>();
                    for (String language : prompt.getLanguages() != null ? prompt.getLanguages() : Arrays.asList("chinese", "english")) {
                        item = SettingItemRecyclerAdapter.addItem(false, 2, SettingUtil.getLanguageValue(this, language), "");
                        item.setKey(language);
                        item.setSuccessIcon(language.equals(prompt.getLanguage()));
                        mLanguageItemList.add(item);
                    }
                    mData.addAll(mLanguageItemList);
                    break;
                case TYPE_ACT_TIME_RECORD: //定时录像时程管理
                    // Inside this block the timer-record row depends on the same key-presence test
                    // on the raw JSON as the reversal page. When that field is absent, a row with
                    // an empty title is added ahead of the schedule row.
                    if (!mVideoSettingEnable) {
                        // 判读是否支持定时录像 定时录像时长
                        if (infoJson.contains("\"TimeRecordEnabled\"")) {
                            String strVideo = getSourceString(SrcStringManager.SRC_devSetting_timeVideo);
                            item = SettingItemRecyclerAdapter.addItem(
                                    3,
                                    strVideo, "");
                            mRemoteInfo.getPage().getRecordSetting();
                            item.setCheckBoxEnable(mRemoteInfo.getPage().getRecordSetting().isTimeRecordEnabled());
                            mData.add(item);
                            item = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_video_schedule), "");
                            item.setEnablePadding(true);
                            mData.add(item);
                            break;
                        }
                        item = SettingItemRecyclerAdapter.addItem(
                                6,
                                "", "");
                        mData.add(item);
                    }

                    String video_schedule = getSourceString(SrcStringManager.SRC_video_schedule);
                    item = SettingItemRecyclerAdapter.addItem(
                            2,
                            video_schedule, "");
                    // The item decoration picks up this flag through isEnablePadding, and only
                    // this row asks for padding.
                    item.setEnablePadding(true);
                    mData.add(item);

                    mAdapter.setItemData(mData);
                    mHandler.sendEmptyMessage(WHAT_REFRESH_OFF);
                    return;
                case TYPE_ACT_SAVING_TIME://夏令时
                    mRemoteInfo.getPage().getTimeSetting();
                    SearchResult.TimeSetting time = mRemoteInfo.getPage().getTimeSetting();
                    mSavingTimeSwitchItemInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devSetting_daylightTime), "");
                    mSavingTimeSwitchItemInfo.setCheckBoxEnable(time.isDaylightEnabled());
                    mData.add(mSavingTimeSwitchItemInfo);
                    mDSTCountryItemList = new ArrayList<>();
                    for (String country : new String[]{"Germany", "Netherlands", "Poland", "Greenland", "Iran", "Israel", "Washington", "Canberra"}) {
                        item = SettingItemRecyclerAdapter.addItem(false, 2, SettingUtil.getDaylightSavingTimeCountry(this, country), "");
                        item.setKey(country);
                        item.setSuccessIcon(country.equals(time.getDaylightCountry()));
                        mDSTCountryItemList.add(item);
                    }
                    mData.addAll(mDSTCountryItemList);
                    break;
                // An unknown page type shows an empty list and stops the spinner.
                default:
                    mAdapter.setItemData(mData);
                    mHandler.sendEmptyMessage(WHAT_REFRESH_OFF);
                    return;
            }
        } catch (Exception e) {
            // Any failure while parsing or building rows is printed; the adapter is given the rows
            // built so far, so it stays in step with mData, and the spinner stops.
            e.printStackTrace();
            mAdapter.setItemData(mData);
            mHandler.sendEmptyMessage(WHAT_REFRESH_OFF);
            return;
        }
        mAdapter.setItemData(mData);
        mHandler.sendEmptyMessage(WHAT_REFRESH_OFF);
    }

    /**
     * 设置标题栏文字
     */
    private void setTitle() {
        // Each page type maps to one title string. A type outside the six leaves resID at 0.
        int resID = 0;
        switch (typeAct) {
            case TYPE_ACT_PROMPT_TONE:
                resID = SrcStringManager.SRC_prompt_sounds;
                break;
            case TYPE_ACT_ADVANCED_MANAGER:
                resID = SrcStringManager.SRC_devicesetting_advanced_settings;
                break;
            case TYPE_ACT_SAVING_TIME:
                resID = SrcStringManager.SRC_devSetting_daylightTime;
                break;
            case TYPE_ACT_TIME_RECORD:
                resID = SrcStringManager.SRC_devicesetting_Time_recording_management;
                break;
            case TYPE_ACT_VIDEO_MANAGER:
                resID = SrcStringManager.SRC_devicesetting_Video_image_settings;
                break;
            case TYPE_ACT_VIDEO_REVERSE:
                resID = SrcStringManager.SRC_devicesetting_screen_inversion;
                break;
            default:
                break;
        }

        String title = getSourceString(resID);
        setBaseTitle(title);
    }

    /**
     * Dispatches a checkbox toggle first by page type and then by the row's displayed title.
     * Titles must therefore stay unique within a page and match the strings used when the rows
     * were built.
     */
    @Override
    public void onCheckBoxChange(View checkBox, SettingItemInfo mItem, int position) {
        Log.d(TAG, "onCheckBoxChange: ----->" + mItem.getTitle() + "--" + mItem.isCheckBoxEnable());
        mItem.isCheckBoxEnable();
        switch (typeAct) {
            case TYPE_ACT_PROMPT_TONE://提示音
                if (mItem.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_device_alert_tone))) {
                    mRemoteInfo.getPage().getPromptSetting();
                    mRemoteInfo.getPage().getPromptSetting().setEnabled(mItem.isCheckBoxEnable());
                }
                break;
            case TYPE_ACT_SAVING_TIME: //夏令时
                if (mItem.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_daylightTime))) {
                    mRemoteInfo.getPage().getTimeSetting();
                    mRemoteInfo.getPage().getTimeSetting().setDaylightEnabled(mItem.isCheckBoxEnable());
                }
                break;
            case TYPE_ACT_TIME_RECORD:
                if (mItem.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_timeVideo))) {
                    mRemoteInfo.getPage().getRecordSetting();
                    mRemoteInfo.getPage().getRecordSetting().setTimeRecordEnabled(mItem.isCheckBoxEnable());
                }
                break;
            case TYPE_ACT_VIDEO_REVERSE:
                if (mItem.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_reversal_up_down))) {
                    mRemoteInfo.getPage().getImageFlipSetting();
                    mRemoteInfo.getPage().getImageFlipSetting().setFlipEnabled(mItem.isCheckBoxEnable());
                }
                if (mItem.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_reversal_left_right))) {
                    mRemoteInfo.getPage().getImageFlipSetting();
                    mRemoteInfo.getPage().getImageFlipSetting().setMirrorEnabled(mItem.isCheckBoxEnable());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转处理
     *
     * @param item
     * @param position
     */
    @Override
    public void onItemClick(View view, final SettingItemInfo item, int position) {
        int index;
        Bundle data;
        Intent intent;

        // Rows are told apart by comparing their title with localized strings. A changed string,
        // or two rows with the same title, sends the click to the wrong branch or to none.
        switch (typeAct) {
            case TYPE_ACT_PROMPT_TONE://提示音
                // Single-choice list: the clicked row gets the success icon and every other row
                // loses it, and notifyDataSetChanged redraws them all.
                for (index = 0; index < mAdapter.getData().size(); index++) {
                    if (index == position) {
                        mAdapter.getData().get(index)
                                .setSuccessIcon(true);
                        mRemoteInfo.getPage().getPromptSetting();
                        mRemoteInfo.getPage().getPromptSetting().setLanguage(mAdapter.getData().get(index).getKey());
                    } else {
                        mAdapter.getData().get(index).setSuccessIcon(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case TYPE_ACT_ADVANCED_MANAGER://高级管理
                if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_device_information))) { //设备信息
                    // The device information screen takes its own extra keys and is started
                    // without asking for a result, so nothing from it comes back here.
                    data = new Bundle();
                    data.putString("_remote_info", JAGson.getInstance().toJson(mRemoteInfo));
                    data.putSerializable("_device_info", mDeviceInfo);
                    intent = new Intent(DeviceSettingManagerActivity.this, DeviceInfoActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_setting_select_time))) { //时区
                    // Started for a result with no extras. Its answer arrives with result code
                    // REQUEST_CODE_TIMEZONE rather than RESULT_OK.
                    intent = new Intent(DeviceSettingManagerActivity.this, TimeZoneActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_TIMEZONE);
                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_daylightTime))) { //夏令时
                    // Opens this same activity as the daylight-saving page and passes the current
                    // state as JSON. That page's result JSON replaces the state here through
                    // onActivityResult.
                    data = new Bundle();
                    data.putInt(BUNDLE_ACT_TYPE, TYPE_ACT_SAVING_TIME);
                    data.putSerializable(BUNDLE_DEVICE_INFO, mDeviceInfo);
                    data.putString(BUNDLE_REMOTE_JSON, JAGson.getInstance().toJson(mRemoteInfo));

                    intent = new Intent(DeviceSettingManagerActivity.this, DeviceSettingManagerActivity.class);
                    intent.putExtras(data);

                    startActivityForResult(intent, REQUEST_CODE_SAVING_TIME);
                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_dateFormatter))) { //日期格式
                    handleDateFormat();

                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Time_recording_management))) { //时钟录像管理
                    // The same pattern as the daylight-saving branch, here for the time-record
                    // page and its own request code.
                    data = new Bundle();
                    data.putInt(BUNDLE_ACT_TYPE, TYPE_ACT_TIME_RECORD);
                    data.putSerializable(BUNDLE_DEVICE_INFO, mDeviceInfo);
                    data.putString(BUNDLE_REMOTE_JSON, JAGson.getInstance().toJson(mRemoteInfo));

                    intent = new Intent(DeviceSettingManagerActivity.this, DeviceSettingManagerActivity.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, REQUEST_CODE_TIME_RECODE);
                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Video_image_settings))) { //视频/图像设置
                    data = new Bundle();
                    data.putInt(BUNDLE_ACT_TYPE, TYPE_ACT_VIDEO_MANAGER);
                    data.putSerializable(BUNDLE_DEVICE_INFO, mDeviceInfo);
                    data.putString(BUNDLE_REMOTE_JSON, JAGson.getInstance().toJson(mRemoteInfo));

                    intent = new Intent(DeviceSettingManagerActivity.this, DeviceSettingManagerActivity.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, REQUEST_CODE_VIDEO_SETTING);
                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_acquisition))) { // 采集频率
                    handleVideoRate();
                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_password))) { // 修改设备密码
                    data = new Bundle();
                    data.putSerializable("bundle_device_info", mDeviceInfo);
                    mRemoteInfo.getInfo().getUserInfo();
                    data.putString(DeviceModifyPasswordActivity.BUNDLE_REMOTE_VERIFY, mRemoteInfo.getInfo().getUserInfo());
                    intent = new Intent(DeviceSettingManagerActivity.this, DeviceModifyPasswordActivity.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, SETTING_SETUP_MODIFY_PWD);
                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_Equipment_WIFI))) {// 设置设备网络
                    data = new Bundle();
                    data.putSerializable("device_info", mDeviceInfo);
                    mRemoteInfo.getPage().getNetworkSetting();
                    data.putString(DeviceWifiInfoActivity.BUNDLE_DEVICE_ID, mDeviceInfo.getDeviceEseeId());
                    intent = new Intent(DeviceSettingManagerActivity.this, DeviceWifiInfoActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction))) {
                    // 视频中心矫正
                    data = new Bundle();
                    data.putSerializable(BUNDLE_DEVICE_INFO, mDeviceInfo);
                    data.putString(BUNDLE_REMOTE_JSON, JAGson.getInstance().toJson(mRemoteInfo));

                    // The child returns its updated JSON as a plain string extra, which
                    // onActivityResult reads under REQUEST_CODE_COORDINATE.
                    intent = new Intent(DeviceSettingManagerActivity.this, AdjustCoordinateActivity.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, REQUEST_CODE_COORDINATE);
                } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_privacy_set))) {
                    // 隐私设置
                    data = new Bundle();
                    data.putSerializable(BUNDLE_DEVICE_INFO, mDeviceInfo);
                    data.putString(BUNDLE_REMOTE_JSON, JAGson.getInstance().toJson(mRemoteInfo));

                    intent = new Intent(DeviceSettingManagerActivity.this, PrivacyMaskActivity.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, REQUEST_CODE_PRIVACY_MASK);
                }
                break;
            case TYPE_ACT_SAVING_TIME: //夏令时
                // The same single-choice marking as the prompt-tone page. The chosen row's key
                // selects a daylight-saving rule through SettingUtil.getDSTJson, and that rule is
                // parsed as a RecordInfo.
                for (index = 0; index < mAdapter.getData().size(); index++) {
                    if (index == position) {
                        mAdapter.getData().get(index).setSuccessIcon(true);
                        String dstJson = SettingUtil.getDSTJson(mAdapter.getData().get(position).getKey());
                        SearchResult.RecordInfo recordInfo = JAGson.getInstance().fromJson(dstJson, SearchResult.RecordInfo.class);
                        mRemoteInfo.getPage().getTimeSetting();
                        mRemoteInfo.getPage().getTimeSetting().setDaylightCountry(mAdapter.getData().get(position).getKey());
                        mRemoteInfo.getPage().getTimeSetting().setDaylightSavingTime(recordInfo.getDaylightSavingTime());
                    } else {
                        mAdapter.getData().get(index).setSuccessIcon(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case TYPE_ACT_TIME_RECORD://定时录像时程管理
                // Every row on this page opens the schedule editor. Only the device info is
                // passed, and no result is awaited.
                intent = new Intent(DeviceSettingManagerActivity.this, RecordScheduleActivity.class);
                data = new Bundle();
                data.putSerializable(BUNDLE_DEVICE_INFO, mDeviceInfo);
                intent.putExtras(data);
                startActivity(intent);
                break;
            case TYPE_ACT_VIDEO_MANAGER: // 视频管理
                String title = item.getTitle();
                if (title.equals(getSourceString(SrcStringManager.SRC_clarity))) {
                    handleDefinition();
                } else if (title.equals(getSourceString(SrcStringManager.SRC_mode))) {
                    // The mode dialog opens only when the row shows its next icon, so rows without
                    // it ignore clicks.
                    if (item.isNextIcon()) {
                        handleMode();
                    }
                } else if (title.equals(getSourceString(SrcStringManager.SRC_image_style))) {
                    handleImgStyle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: ----->" + requestCode + "\t" + resultCode);
        // Child setting pages return RESULT_OK with the whole SearchResult as JSON, written by
        // their own intentData, and this page rebuilds its rows from it.
        if (requestCode == REQUEST_CODE_SAVING_TIME && resultCode == RESULT_OK) { // 夏令时设置返回
            String infoJson = data.getExtras().getString(BUNDLE_REMOTE_JSON);
            updateUI(infoJson);
        } else if (requestCode == REQUEST_CODE_TIMEZONE && resultCode == REQUEST_CODE_TIMEZONE) { // 时区设置返回
            TimeZoneActivity.TimeZoneInfo info = (TimeZoneActivity.TimeZoneInfo) data.getExtras().getSerializable("result_info");
            Log.d(TAG, "onActivityResult: ------>" + requestCode + "---" + info.getTitle()
                    + "--" + info.getOffsetTime());
            mRemoteInfo.getPage().getTimeSetting();
            mRemoteInfo.getPage().getTimeSetting().setTimeZone(info.getOffsetTime());
            if (mTimeZoneItemInfo != null) {
                mTimeZoneItemInfo.setContent(handleTimeStr(info.getOffsetTime()));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTimeZoneItemInfo));
            }
        } else if (requestCode == REQUEST_CODE_VIDEO_SETTING && resultCode == RESULT_OK) {
            // 视频/图像设置返回
            String infoJson = data.getExtras().getString(BUNDLE_REMOTE_JSON);
            updateUI(infoJson);
        } else if (requestCode == REQUEST_CODE_TIME_RECODE && resultCode == RESULT_OK) {
            // 定时录像时程管理
            String infoJson = data.getExtras().getString(BUNDLE_REMOTE_JSON);
            updateUI(infoJson);
        } else if (requestCode == REQUEST_CODE_COORDINATE && resultCode == RESULT_OK) {
            // 视频中心校准
            String infoJson = data.getStringExtra(BUNDLE_REMOTE_JSON);
            updateUI(infoJson);
        } else if (requestCode == REQUEST_CODE_PRIVACY_MASK && resultCode == RESULT_OK) {
            // 隐私设置
            String infoJson = data.getStringExtra(BUNDLE_REMOTE_JSON);
            updateUI(infoJson);
        } else if (requestCode == SETTING_SETUP_MODIFY_PWD && resultCode == SETTING_SETUP_MODIFY_PWD) {
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // setResult has to run before the activity finishes, so intentData comes before super,
        // which finishes it.
        intentData();
        super.onBackPressed();
    }

    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View view) {
        // The title-bar back button returns the same result as the system back key.
        intentData();
        finish();
    }

    /**
     * Puts the current mRemoteInfo, as JSON under BUNDLE_REMOTE_JSON, into a RESULT_OK result. The
     * parent page reads it in its own onActivityResult and rebuilds its rows.
     */
    private void intentData() {
        Intent data;
        Bundle bundle = new Bundle();

        String jsonInfo = JAGson.getInstance().toJson(mRemoteInfo);
        bundle.putString(BUNDLE_REMOTE_JSON, jsonInfo);
        data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
    }

    /**
     * 日期格式处理程序
     */
    private void handleDateFormat() {
        // Each entry pairs a localized label from SettingUtil with the raw format code as its
        // value.
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "YYYYMMDD"), "YYYYMMDD");
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "MMDDYYYY"), "MMDDYYYY");
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "DDMMYYYY"), "DDMMYYYY");

        mRemoteInfo.getPage().getTimeSetting();
        showChoice(mRemoteInfo.getPage().getTimeSetting().getDateFormat(), (v, value, position) -> {
            mRemoteInfo.getPage().getTimeSetting().setDateFormat(value);
            updateItem(mDateFormatInfo, SettingUtil.getOSDDateFormat(this, value));
        });
    }

    private void handleMode() {
        mDialogFragment.clearAdapter();
        mRemoteInfo.getPage().getVideoSetting();
        for (String mode : mRemoteInfo.getPage().getVideoSetting().getModes()) {
            mDialogFragment.addContentItem(SettingUtil.getIRCutFilterValue(this, mode), mode);
        }
        showChoice(mRemoteInfo.getPage().getVideoSetting().getMode(), (v, value, position) -> {
            mRemoteInfo.getPage().getVideoSetting().setMode(value);
            updateItem(mIRCutFilterItemInfo, SettingUtil.getIRCutFilterValue(this, value));
        });
    }

    private void handleImgStyle() {
        mDialogFragment.clearAdapter();
        // Labels are looked up from the raw style names, and those names are kept as the entry
        // values.
        mDialogFragment.addContentItem(SettingUtil.getImageStyleValue(this, "standard"), "standard");
        mDialogFragment.addContentItem(SettingUtil.getImageStyleValue(this, "bright"), "bright");
        mDialogFragment.addContentItem(SettingUtil.getImageStyleValue(this, "gorgeous"), "gorgeous");
        mRemoteInfo.getPage().getVideoSetting();
        showChoice(mRemoteInfo.getPage().getVideoSetting().getImageStyle(), (v, value, position) -> {
            mRemoteInfo.getPage().getVideoSetting().setImageStyle(value);
            updateItem(mImageStyleItemInfo, SettingUtil.getImageStyleValue(this, value));
        });
    }

    private void handleDefinition() {
        mDialogFragment.clearAdapter();

        // Four definition levels, each with a localized long label and its raw key as the value.
        mDialogFragment.addContentItem(SettingUtil.getDefinitionLongValue(this, "auto"), "auto");
        mDialogFragment.addContentItem(SettingUtil.getDefinitionLongValue(this, "fluency"), "fluency");
        mDialogFragment.addContentItem(SettingUtil.getDefinitionLongValue(this, "HD"), "HD");
        mDialogFragment.addContentItem(SettingUtil.getDefinitionLongValue(this, "BD"), "BD");
        mRemoteInfo.getPage().getVideoSetting();
        showChoice(mRemoteInfo.getPage().getVideoSetting().getDefinition(), (v, value, position) -> {
            mRemoteInfo.getPage().getVideoSetting().setDefinition(value);
            updateItem(mClarityItemInfo, SettingUtil.getDefinitionValue(this, value));
        });
    }

    private void handleVideoRate() {
        mDialogFragment.clearAdapter();
        // Capture frequency choices: the shown label adds the unit, and the value is the bare
        // number, for example "50HZ" and "50".
        mDialogFragment.addContentItem("50HZ", "50");
        mDialogFragment.addContentItem("60HZ", "60");
        mRemoteInfo.getPage().getCaptureSetting();
        showChoice(String.valueOf(mRemoteInfo.getPage().getCaptureSetting().getFrequency()), (v, value, position) -> {
            mRemoteInfo.getPage().getCaptureSetting().setFrequency(Integer.parseInt(value));
            updateItem(mVideoRateItemInfo, value + "HZ");
        });
    }

    /** Opens the choice dialog filled just before, marking selected; listener hears the pick. */
    private void showChoice(String selected, ListDialogFragment.OnItemDialogFragmentListener listener) {
        mDialogFragment.setSelectItem(selected);
        mDialogFragment.setOnItemClickListener(listener);
        mDialogFragment.show(getSupportFragmentManager(), ListDialogFragment.TAG);
    }

    /** Shows content as the row's value; a row this page does not show is left alone. */
    private void updateItem(SettingItemInfo item, String content) {
        if (item != null) {
            item.setContent(content);
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(item));
        }
    }

    private String handleTimeStr(int timeZoneValue) {
        if (timeZoneValue == 0) {
            return "GMT +0:00";
        }
        String timeStr = String.valueOf(timeZoneValue);
        String formatterData = timeStr.substring(0, timeStr.length() - 2)
                + ":" + timeStr.substring(timeStr.length() - 2);
        if (timeZoneValue > 0) {
            formatterData = "GMT +" + formatterData;
        } else {
            formatterData = "GMT " + formatterData;
        }
        return formatterData;
    }
}
