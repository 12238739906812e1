/*
 * Lets the user pick a channel and a start and end time on a single day, then opens
 * VideoRecordSearchActivity with that window. For NVR devices the rows are built at once. For
 * other devices a loading dialog shows while remote data is requested, and the rows are built when
 * a matching "ja_result_remote_data" broadcast arrives. mStartTime and mEndTime hold epoch seconds
 * and are edited by the time-dialog listener. updateUI copies them into the mData rows as text.
 * toSearch reads that text back to build the search window. The receiver is registered in
 * initBaseData before any request is sent and is removed in onDestroy.
 */
package com.app.jagles.sdk.activity.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.text.TextUtilsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.core.remote.command.DeviceCommand;

import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.dialog.SelectChannelDialog;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseActivity;
import com.app.jagles.sdk.adapter.VideoBackupSettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.VideoBackupItemDecoration;
import com.app.jagles.sdk.dialog.SelectTimeDialog;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.VideoBackupSettingItemInfo;
import com.app.jagles.sdk.utils.FileUtil;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen for the backup search settings; it also listens for row clicks from its own adapter.
 */
public class VideoBackupConfigActivity extends BaseActivity implements
        VideoBackupSettingItemRecyclerAdapter.OnItemClickListener {

    public static final String BUNDLE_DEVICE_INFO = "_device_info";
    public static final String SEARCH_CHANNEL = "search_channel";
    private final String TAG = "VideoBackupConfig";
    private final String TYPE_UPDATE_CHANNEL = "type_update_channel";
    private final String TYPE_UPDATE_START_TIME = "update_start_time";
    private final String TYPE_UPDATE_END_TIME = "update_end_time";
    @BindView(ViewIds.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    @BindView(ViewIds.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(ViewIds.jrecyclerview)
    JARecyclerView mJARecyclerView;
    private VideoBackupSettingItemRecyclerAdapter mAdapter;
    private List<VideoBackupSettingItemInfo> mData = new ArrayList<>();
    private DeviceInfo mDeviceInfo;
    private String mCachePath;
    private SelectChannelDialog mSelectChannelDialog;
    private SelectTimeDialog mSelectTimeDialog;
    private LoadingDialog mLoadingDialog;

    /**
     * Channel used in the remote-data request; it is copied once from the SEARCH_CHANNEL extra and
     * is not changed by the channel dialog.
     */
    private int mCurrentChannel;
    /**
     * Start and end of the chosen window, in epoch seconds; helpers multiply by 1000 before
     * handing them to Calendar or Date.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Parsed from the first matching remote-data broadcast only; later messages do not replace it.
     */
    private SearchResult mRemoteInfo;
    /**
     * Zero-based channel index; labels show it plus one, so index 0 reads as channel 1.
     */
    private int mSearchChannel;
    /**
     * Both start at 0; offsetTimeZone and getGMTTime read them to shift the displayed times, and
     * toSearch forwards them unchanged.
     */
    private int mTimeZone = 0;
    private int mDaylightOfTime = 0;
    /**
     * Set at the end of initView so a second remote-data broadcast cannot rebuild the list.
     */
    private boolean mIsInitView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(ViewIds.common_title_back_fl)
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.video_backup_config_activity_layout);
        ButterKnife.bind(this);

        initBaseData();

        // In right-to-left locales the back button is turned 180 degrees so its arrow points the
        // way that locale reads.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(
                Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            View viewById = this.findViewById(ViewIds.common_title_back_fl);
            viewById.setRotation(180);
        }

        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setTouchOutsideCancelable(false);
        initData();
    }

    private void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        mDeviceInfo = (DeviceInfo) bundle.getSerializable(BUNDLE_DEVICE_INFO);
        mSearchChannel = bundle.getInt(SEARCH_CHANNEL, 0);
        // The cache path is not used here; it is only passed on to the search activity.
        mCachePath = (String) bundle.get("cache_path");
        mCurrentChannel = mSearchChannel;
        setBaseTitle(getSourceString(
                SrcStringManager.SRC_deviceSetting_videoBackup));

        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        mCommonTitleRightTv.setText(
                getSourceString(SrcStringManager.SRC_search));

        // The receiver is registered before initData can send a request, so a fast reply is not
        // lost.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ja_result_connect");
        filter.addAction("ja_result_remote_data");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void initData() {
        // NVR devices skip the remote request and show today's window at once; all other types
        // wait for the broadcast handler to call initTime and initView.
        if (this.mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.NVR) {
            initTime();
            initView();
        } else {
            mLoadingDialog.show();
            getDeviceInfo();
        }
    }

    /**
     * Drives the multi-step time dialog. Step 10 edits the start date, step 11 the start time of
     * day, and step 13 the end time of day. Confirming a step stores the picked values and
     * preloads the fields for the next step. Only confirming step 13 closes the dialog and starts
     * the search.
     */
    final SelectTimeDialog.OnClickListener mClickListener =
            new SelectTimeDialog.OnClickListener() {
                @Override
                public void onClickConfirm(int type) {
                    switch (type) {
                        case SelectTimeDialog.STATUS_START_YEAR:
                            mStartTime = updateYear(mStartTime,
                                    mSelectTimeDialog.getValue(SelectTimeDialog.FIRST_POSITION),
                                    mSelectTimeDialog.getValue(SelectTimeDialog.SECOND_POSITION),
                                    mSelectTimeDialog.getValue(SelectTimeDialog.THREE_POSITION));
                            mSelectTimeDialog.updateSelected(getDateField(mStartTime, Calendar.HOUR_OF_DAY),
                                    getDateField(mStartTime, Calendar.MINUTE),
                                    getDateField(mStartTime, Calendar.SECOND));
                            updateUI(TYPE_UPDATE_START_TIME);
                            // The old end time is kept so its hour, minute and second survive when
                            // the end moves to the newly picked start date.
                            long oldEndTime = mEndTime;
                            // The end date is forced to match the start date. The end-time step
                            // edits only the time of day, so this is the only way the end date
                            // changes.
                            mEndTime = updateYear(mStartTime,
                                    getDateField(mStartTime, Calendar.YEAR),
                                    getDateField(mStartTime, Calendar.MONTH) + 1,
                                    getDateField(mStartTime, Calendar.DATE));
                            mEndTime = updateDay(mEndTime,
                                    getDateField(oldEndTime, Calendar.HOUR_OF_DAY),
                                    getDateField(oldEndTime, Calendar.MINUTE),
                                    getDateField(oldEndTime, Calendar.SECOND));
                            break;
                        case SelectTimeDialog.STATUS_START_DAY:
                            mStartTime = updateDay(mStartTime,
                                    mSelectTimeDialog.getValue(SelectTimeDialog.FIRST_POSITION),
                                    mSelectTimeDialog.getValue(SelectTimeDialog.SECOND_POSITION),
                                    mSelectTimeDialog.getValue(SelectTimeDialog.THREE_POSITION));
                            // After the start time of day is confirmed, the dialog is loaded with
                            // the end date's year, one-based month and day.
                            mSelectTimeDialog.updateSelected(getDateField(mEndTime, Calendar.YEAR),
                                    getDateField(mEndTime, Calendar.MONTH) + 1,
                                    getDateField(mEndTime, Calendar.DATE));
                            updateUI(TYPE_UPDATE_START_TIME);
                            break;
                        case SelectTimeDialog.STATUS_END_DAY:
                            mEndTime = updateDay(mEndTime,
                                    mSelectTimeDialog.getValue(SelectTimeDialog.FIRST_POSITION),
                                    mSelectTimeDialog.getValue(SelectTimeDialog.SECOND_POSITION),
                                    mSelectTimeDialog.getValue(SelectTimeDialog.THREE_POSITION));
                            updateUI(TYPE_UPDATE_END_TIME);
                            mSelectTimeDialog.dismiss();
                            // Confirming the end time runs the same search as the title-bar
                            // button.
                            toSearch();
                            break;
                    }
                }

                @Override
                public void onHandleNextDone(int type) {
                    switch (type) {
                        case SelectTimeDialog.STATUS_START_YEAR:
                            mSelectTimeDialog.updateSelected(getDateField(mStartTime, Calendar.YEAR),
                                    getDateField(mStartTime, Calendar.MONTH) + 1,
                                    getDateField(mStartTime, Calendar.DATE));
                            break;

                        case SelectTimeDialog.STATUS_START_DAY:
                            mSelectTimeDialog.updateSelected(getDateField(mStartTime, Calendar.HOUR_OF_DAY),
                                    getDateField(mStartTime, Calendar.MINUTE),
                                    getDateField(mStartTime, Calendar.SECOND));
                            break;
                        case SelectTimeDialog.STATUS_END_DAY:
                            mSelectTimeDialog.updateSelected(getDateField(mEndTime, Calendar.HOUR_OF_DAY),
                                    getDateField(mEndTime, Calendar.MINUTE),
                                    getDateField(mEndTime, Calendar.SECOND));
                            break;
                    }
                }
            };

    /**
     * Replaces the year, month and day of an epoch-seconds value and keeps its time of day,
     * working in the phone's default zone. The month is one-based here and becomes month - 1 for
     * Calendar. Calendar is lenient, so a day of 31 in a 30-day month rolls over into the next
     * month.
     */
    private long updateYear(long tempTime, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tempTime * 1000);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        return calendar.getTime().getTime() / 1000;
    }

    /**
     * Replaces the hour, minute and second of an epoch-seconds value and keeps its date. Leftover
     * milliseconds are dropped by the division by 1000.
     */
    private long updateDay(long tempTime, int hourOfDay, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tempTime * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime().getTime() / 1000;
    }

    /**
     * Sets the window to today from 00:00:00 to 23:59:59 in the phone's zone. The same Calendar is
     * used for both ends, so they fall on the same day; the end is read first, before the fields
     * are reset for the start.
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        mEndTime = calendar.getTimeInMillis() / 1000;

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mStartTime = calendar.getTimeInMillis() / 1000;
        Log.d(TAG, "init startTime:" + mStartTime + " endTime:" + mEndTime);
    }

    /**
     * Builds the row list in a fixed order: an optional channel row, a section title, the start
     * row and the end row. It must run only once, because each call adds another item decoration.
     */
    private void initView() {
        mData.clear();
        mAdapter = new VideoBackupSettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.addItemDecoration(
                new VideoBackupItemDecoration(this, new VideoBackupItemDecoration.OnPaddingListener() {
                    @Override
                    public boolean enablePadding(int position) {
                        // The decoration reads mData by adapter position, so mData must stay the
                        // same list, in the same order, that the adapter was given.
                        return mData.get(position).isEnablePadding();
                    }
                }));

        // Only NVR and Gateway devices get a channel row; other types search the channel given in
        // the extras.
        switch (mDeviceInfo.getBaseDeviceType()) {
            case NVR:
            case Gateway:
                //通道
                VideoBackupSettingItemInfo itemChannel =
                        VideoBackupSettingItemRecyclerAdapter.addItem(
                                2,
                                getSourceString(
                                        SrcStringManager.SRC_deviceSetting_preview_Backup_channel),
                                getSourceString(
                                        SrcStringManager.SRC_channel) + (mSearchChannel + 1));
                itemChannel.setEnablePadding(true);
                mData.add(itemChannel);
                break;
        }

        //备份
        VideoBackupSettingItemInfo itemTitle = VideoBackupSettingItemRecyclerAdapter.addItem(
                0,
                getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup),
                "");
        mData.add(itemTitle);
        //开始时间
        VideoBackupSettingItemInfo itemStartTime = VideoBackupSettingItemRecyclerAdapter.addItem(
                2,
                getSourceString(
                        SrcStringManager.SRC_deviceSetting_videoBackup_startTime),
                formatTime(mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.NVR ? mStartTime * 1000 : getGMTTime(mStartTime, false) * 1000 + offsetTimeZone()));
        itemStartTime.setEnablePadding(true);
        mData.add(itemStartTime);

        //结束时间
        VideoBackupSettingItemInfo itemEndTime = VideoBackupSettingItemRecyclerAdapter.addItem(
                2,
                getSourceString(
                        SrcStringManager.SRC_deviceSetting_videoBackup_endTime),
                formatTime(mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.NVR ? mEndTime * 1000 : getGMTTime(mEndTime, false) * 1000 + offsetTimeZone()));
        itemEndTime.setEnablePadding(true);
        mData.add(itemEndTime);

        mAdapter.setItemData(mData);
        mJARecyclerView.setAdapter(mAdapter);

        mSelectTimeDialog = new SelectTimeDialog(this);
        mSelectTimeDialog.setListener(mClickListener);
        mIsInitView = true;
    }

    /**
     * While this is true, clicks on the channel row do nothing.
     */
    private boolean mBackupChannelAndPadF = false;

    @Override
    public void onItemClick(View view, VideoBackupSettingItemInfo item, int position) {
        // Rows are told apart only by their localized title text, so these comparisons must use
        // the same strings that initView and updateUI use.
        if (!TextUtils.isEmpty(item.getTitle())) {
            if (item.getTitle().equals(getSourceString(
                    SrcStringManager.SRC_deviceSetting_preview_Backup_channel))) {
                if (!mBackupChannelAndPadF) {
                    showSelectChannelDialog();
                }
            } else if (item.getTitle().equals(getSourceString(
                    SrcStringManager.SRC_deviceSetting_videoBackup_startTime))) {
                mSelectTimeDialog.setTimeOffset(offsetTimeZone());
                mSelectTimeDialog.show();
                // Editing the start begins at step 10 with the start's year, one-based month and
                // day.
                mSelectTimeDialog.updateStatus(SelectTimeDialog.STATUS_START_YEAR,
                        true);
                mSelectTimeDialog.updateSelected(getDateField(mStartTime, Calendar.YEAR),
                        getDateField(mStartTime, Calendar.MONTH) + 1,
                        getDateField(mStartTime, Calendar.DATE));
            } else if (item.getTitle().equals(getSourceString(
                    SrcStringManager.SRC_deviceSetting_videoBackup_endTime))) {
                mSelectTimeDialog.setTimeOffset(offsetTimeZone());
                mSelectTimeDialog.show();
                // Editing the end goes straight to step 13 and shows only the time of day; the end
                // date always follows the start date.
                mSelectTimeDialog.updateStatus(SelectTimeDialog.STATUS_END_DAY,
                        true);
                mSelectTimeDialog.updateSelected(getDateField(mEndTime, Calendar.HOUR_OF_DAY),
                        getDateField(mEndTime, Calendar.MINUTE),
                        getDateField(mEndTime, Calendar.SECOND));
            }
        }
    }

    private void showSelectChannelDialog() {
        // The dialog is built on first use, and that is when the item colors mark the current
        // channel. Later opens only call selectChannel and reuse the list built the first time.
        if (mSelectChannelDialog == null) {
            mSelectChannelDialog = new SelectChannelDialog(this);
            mSelectChannelDialog.setOnChannelSelectListener(new SelectChannelDialog.ChannelSelectListener() {
                @Override
                public void onChannelSelected(View view,
                                              SelectChannelDialog.ChannelItem data,
                                              int position) {
                    // The picked position is used as the zero-based channel index and is shown at
                    // once in the channel row.
                    mSearchChannel = position;
                    updateUI(TYPE_UPDATE_CHANNEL);
                }
            });
            mSelectChannelDialog.show();
            mSelectChannelDialog.scrollToChannel(mSearchChannel);
            List<SelectChannelDialog.ChannelItem> channelItemList = new ArrayList<>();
            for (int i = 0; i < mDeviceInfo.getChannelCount(); i++) {
                SelectChannelDialog.ChannelItem channelItem =
                        new SelectChannelDialog.ChannelItem();
                channelItem.setTitle(getSourceString(
                        SrcStringManager.SRC_channel) + (i + 1));
                if (i == mSearchChannel) {
                    channelItem.setTextColor(getResources().getColor(
                            ColorRes.src_c1
                    ));
                } else {
                    channelItem.setTextColor(getResources().getColor(
                            ColorRes.src_text_c1
                    ));
                }
                channelItemList.add(channelItem);
            }
            mSelectChannelDialog.setData(channelItemList);
        } else {
            mSelectChannelDialog.show();
            mSelectChannelDialog.selectChannel(mSearchChannel);
        }
    }

    /**
     * Validates the window and opens the record search. A window that spans two days shows a
     * prompt, and an end before the start shows another. Otherwise the times are read back from
     * the displayed row text.
     */
    private void toSearch() {

        // The same-day check compares Calendar fields in the phone's default zone.
        if (getDateField(mStartTime, Calendar.YEAR) != getDateField(mEndTime, Calendar.YEAR)
                || getDateField(mStartTime, Calendar.MONTH) != getDateField(mEndTime, Calendar.MONTH)
                || getDateField(mStartTime, Calendar.DATE) != getDateField(mEndTime, Calendar.DATE)) {//不是同一天
            JAToast.show(this,
                    getSourceString(SrcStringManager.SRC_devicesetting_Videobackup_time_prompt));
        } else {
            if (mStartTime <= mEndTime) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(BUNDLE_DEVICE_INFO, mDeviceInfo);

                // The displayed text is parsed as if it were UTC, so the numbers sent are the
                // shown clock digits read as UTC seconds. A start shown as 00:00 becomes that
                // day's UTC midnight. Because the text has only minutes, an end of 23:59:59 is
                // sent as 23:59:00, which is 86340 seconds after the start.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                long vertifyStartTime = 0;
                long vertifyEndTime = 0;
                // If a row's text fails to parse, the exception is only printed and that bound
                // stays 0.
                for (int i = 0; i < mData.size(); i++) {
                    try {
                        if (mData.get(i).getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTime))) {
                            vertifyStartTime = sdf.parse(mData.get(i).getContent()).getTime() / 1000;
                        } else if (mData.get(i).getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_endTime))) {
                            vertifyEndTime = sdf.parse(mData.get(i).getContent()).getTime() / 1000;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int searchStartYear = getDateField(vertifyStartTime, Calendar.YEAR);
                // The month is sent zero-based, as Calendar returns it, so January is 0. These
                // fields are read in the phone's zone from the UTC-parsed start.
                int searchStartMonth = getDateField(vertifyStartTime, Calendar.MONTH);
                int searchStartDay = getDateField(vertifyStartTime, Calendar.DATE);
                bundle.putLong("search_start_time", vertifyStartTime);
                bundle.putLong("search_end_time", vertifyEndTime);
                bundle.putInt("search_channel", mSearchChannel);
                bundle.putInt("device_time_zone", mTimeZone);
                bundle.putInt("device_DaylightOfTime", mDaylightOfTime);
                bundle.putInt("search_start_year", searchStartYear);
                bundle.putInt("search_start_month", searchStartMonth);
                bundle.putInt("search_start_day", searchStartDay);
                bundle.putSerializable("_device_info", mDeviceInfo);
                bundle.putString("cache_path", mCachePath);
                Intent intent = new Intent(this,
                        VideoRecordSearchActivity.class);
                intent.putExtras(bundle);

                startActivity(intent);
            } else {
                JAToast.show(this,
                        getSourceString(SrcStringManager.SRC_deviceSetting_Videobackup_endtime_morethan_starttime));
            }
        }
    }

    /**
     * Returns a shift in milliseconds that is added to millisecond times before formatting. For
     * example, mTimeZone 0 with mDaylightOfTime 60 gives 0 + 60 * 60 * 1000 = 3,600,000; with both
     * at 0 the shift is 0.
     */
    protected long offsetTimeZone() {
        Log.d(TAG, "timezone:" + mTimeZone + " daylightOfTime:" + mDaylightOfTime);
        return mTimeZone * 3600 * 10L + mDaylightOfTime * 60 * 1000L;
    }

    /**
     * Formats epoch milliseconds in the phone's default zone at minute precision, so seconds never
     * reach the displayed rows.
     */
    private String formatTime(long time) {
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String ret = format.format(new Date(time));
        Log.d(TAG, "format time:" + time + " format result:" + ret);
        return ret;
    }

    private boolean checkBackup() {
        File backupDir = new File(FileUtil.getDownloadDir(null));
        File[] files = backupDir.listFiles();
        for (File file : files) {
            if (file.isDirectory() && file.getName().equals("backup")) {
                if (getValidFiles(file.listFiles())) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    private boolean getValidFiles(File[] files) {
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            String[] nameParts = name.split("_");
            if (files[i].isDirectory()) {
                if (nameParts.length > 0 && !mDeviceInfo.getDeviceConnectKey().equals(
                        nameParts[0])) {
                    continue;
                }
                File[] temFiles = files[i].listFiles();
                if (temFiles.length == 0) {
                    files[i].delete();
                } else {
                    if (temFiles.length > 0) {
                        fileList.add(temFiles[0]);
                        return true;
                    }
                }
            } else {
                //backup_1_DEVICEKEY_1581064846_1581065146.mp4
                if (nameParts.length == 5) {
                    String vId = nameParts[2];
                    int index = vId.indexOf('.');
                    if (index != -1) {
                        vId = vId.substring(0, index);
                    }
                    if (mDeviceInfo.getDeviceConnectKey().equals(vId)) {
                        fileList.add(files[i]);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With rawOffsetOnly false, the phone's raw offset is subtracted and then added back inside the second
     * subtraction. The two cancel, so the result is timeMs - mTimeZone * 36; with mTimeZone 0 the
     * input comes back unchanged. With rawOffsetOnly true, only the raw offset, in seconds, is subtracted.
     */
    private long getGMTTime(long timeMs, boolean rawOffsetOnly) {
        long timeZoneOffset = TimeZone.getDefault().getRawOffset();
        Log.d(TAG, "raw offset:" + timeZoneOffset);
        if (rawOffsetOnly) {
            timeMs -= (timeZoneOffset / 1000);
        } else {
            timeMs = timeMs - timeZoneOffset / 1000;
            timeMs -= (mTimeZone * 36000) / 1000 - TimeZone.getDefault().getRawOffset() / 1000;
        }
        Log.d(TAG, "GMT time:" + timeMs);
        return timeMs;
    }

    final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Broadcasts are ignored until the extras have supplied a device.
            if (mDeviceInfo == null) {
                return;
            }
            if (intent.getAction().equals("ja_result_remote_data")) {
                String deviceId = bundle.getString("ja_key_remote_device");
                // A reply counts for this device when its id equals the connect key or is a
                // substring of it.
                if (!TextUtils.isEmpty(deviceId) &&
                        (mDeviceInfo.getDeviceConnectKey().equals(deviceId) ||
                                mDeviceInfo.getDeviceConnectKey().contains(deviceId))
                ) {
                    Log.d(TAG, "onReceive1: ----->" + bundle.getString(
                            "ja_key_remote_device"));
                    String message = bundle.getString(
                            "ja_key_remote_message");
                    try {
                        if (mRemoteInfo == null) {
                            mRemoteInfo = JAGson.getInstance().fromJson(message,
                                    SearchResult.class);
                            if (mRemoteInfo.getPage() != null) {
                                mRemoteInfo.getPage().getTimeZone();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The first matching reply closes the loading dialog and builds the rows.
                    // initView sets mIsInitView, so later replies only log.
                    if (!mIsInitView) {
                        mLoadingDialog.dismiss();
                        initTime();
                        initView();
                    }
                }
            } else if (intent.getAction().equals("ja_result_connect")) {

            }
        }
    };

    private void initDaylightTime(SearchResult remoteInfo) {
        if (remoteInfo == null) {
            return;
        }
        if (remoteInfo.getPage() != null) {
            remoteInfo.getPage().getTimeZone();
        }
    }

    private void getDeviceInfo() {
        // An empty verify string, or exactly "admin:", makes the request use the fixed user name
        // with an empty password. Otherwise the stored user and password are sent. Gateways are
        // always asked for channel 0.
        if(TextUtils.isEmpty(mDeviceInfo.getVerify()) || "admin:".equals(mDeviceInfo.getVerify())) {
            if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Gateway) {
                DeviceCommand.requestRemoteData(mDeviceInfo.getDeviceConnectKey(),
                        0, "", "admin", "");
            } else {
                DeviceCommand.requestRemoteData(mDeviceInfo.getDeviceConnectKey(),
                        mCurrentChannel, "", "admin", "");
            }
        }else {
            if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Gateway) {
                DeviceCommand.requestRemoteData(mDeviceInfo.getDeviceConnectKey(),
                        0, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
            } else {
                DeviceCommand.requestRemoteData(mDeviceInfo.getDeviceConnectKey(),
                        mCurrentChannel, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initBaseData; without it the local broadcast manager would
        // keep a reference to this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @OnClick(ViewIds.common_title_right_fl)
    public void onSearch(View view) {
        toSearch();
    }

    /**
     * Turns epoch seconds into one Calendar field in the phone's default zone. MONTH comes back
     * zero-based, so callers that fill the dialog add 1.
     */
    private int getDateField(long time, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        return calendar.get(type);
    }

    /**
     * Rewrites one row's text from the current fields, chosen by type. It sets only the first row
     * whose title matches, then always refreshes the whole adapter. An unknown type matches no
     * row, so it only redraws.
     */
    private void updateUI(String type) {
        String tab = "";
        String val = "";
        if (type.equals(TYPE_UPDATE_CHANNEL)) {
            tab = getSourceString(
                    SrcStringManager.SRC_deviceSetting_preview_Backup_channel);
            val = getSourceString(
                    SrcStringManager.SRC_channel) + (mSearchChannel + 1);
        } else if (type.equals(TYPE_UPDATE_START_TIME)) {
            tab = getSourceString(
                    SrcStringManager.SRC_deviceSetting_videoBackup_startTime);
            val = formatTime(mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.NVR ? mStartTime * 1000 : getGMTTime(mStartTime, false) * 1000 + offsetTimeZone());
        } else if (type.equals(TYPE_UPDATE_END_TIME)) {
            tab = getSourceString(
                    SrcStringManager.SRC_deviceSetting_videoBackup_endTime);
            val = formatTime(mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.NVR ? mEndTime * 1000 : getGMTTime(mEndTime, false) * 1000 + offsetTimeZone());
        }
        for (int i = 0; i < mData.size(); i++) {
            if (tab.equals(mData.get(i).getTitle())) {
                mData.get(i).setContent(val);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
