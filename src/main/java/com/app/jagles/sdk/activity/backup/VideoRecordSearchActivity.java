/*
 * Lists the recordings a device holds for one day on one channel, lets the user pick some, and
 * backs them up one at a time into MP4 files under the cache path. onCreate reads the device and
 * search window from the intent extras, registers the connection and connectivity receivers, then
 * starts the record search with a 15 second timeout. Records stream into mSearchRecordTimeAbs,
 * which filters and shifts their times into mData and, on the end marker, sorts them and hands
 * them to the adapter. Selected rows are mirrored in mBackupList, whose head is the item being
 * backed up. downloadRecord starts that head, progress arrives through mBackupCallback, and a
 * connect broadcast carrying BACKUP_STATUS triggers downloadNext, which marks the row done and
 * schedules the next one.
 */
package com.app.jagles.sdk.activity.backup;

import app.resources.ViewIds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.text.TextUtilsCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.callback.TaskListener;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.stream.frame.FrameListener;
import app.resources.core.remote.command.DeviceCommand;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseActivity;
import com.app.jagles.sdk.adapter.VideoRecordRecyclerAdapter;
import com.app.jagles.sdk.decoration.VideoBackupItemDecoration;
import com.app.jagles.sdk.dialog.CancelTipDialog;
import com.app.jagles.sdk.dialog.CommonTipDialog;
import com.app.jagles.sdk.dialog.DeleteTipDialog;
import com.app.jagles.sdk.dialog.DownloadingVideoDialog;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.dialog.RestartDownloadDialog;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.VideoBackupInfo;
import com.app.jagles.sdk.utils.FileUtil;
import com.app.jagles.sdk.utils.FileUtils;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.utils.NetworkUtil;
import com.app.jagles.sdk.widget.JARecyclerView;
import com.app.jagles.video.GLVideoConnect;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.app.jagles.sdk.constant.SrcStringManager.*;

/**
 * 设备远程搜索录像页面
 */

public class VideoRecordSearchActivity extends BaseActivity {

    private final String TAG = "VideoRecordSearch";

    @BindView(ViewIds.common_title_back_fl)
    FrameLayout backFl;

    @BindView(ViewIds.common_title_left_fl)
    FrameLayout leftFl;

    @BindView(ViewIds.common_title_left_tv)
    TextView leftTv;

    @BindView(ViewIds.common_title_right_fl)
    FrameLayout rightFl;

    @BindView(ViewIds.common_title_right_tv)
    TextView rightTv;

    @BindView(ViewIds.empty_tv)
    TextView mEmptyTv;

    @BindView(ViewIds.recycler_view)
    JARecyclerView mJARecyclerView;

    @BindView(ViewIds.prompt_ll)
    LinearLayout mPrompt;

    @BindView(ViewIds.bottom_cv)
    CardView mBottomCard;

    @BindView(ViewIds.item_download_iv)
    ImageView downloadIv;

    @BindView(ViewIds.item_download_tv)
    TextView downloadTv;

    @BindView(ViewIds.status_tv)
    TextView statusTv;

    /**
     * Intent extra keys read in initBase; the search window is given in seconds, since it is
     * multiplied by 1000 before being turned into a Date.
     */
    public static final String SEARCH_CHANNEL = "search_channel";
    public static final String SEARCH_START_TIME = "search_start_time";
    public static final String SEARCH_END_TIME = "search_end_time";
    public static final String DEVICE_TIMEZONE = "device_time_zone";
    public static final String DEVICE_DAYLIGHTOFTIME = "device_DaylightOfTime";
    public static final String SEARCH_START_YEAR = "search_start_year";
    public static final String SEARCH_START_MONTH = "search_start_month";
    public static final String SEARCH_START_DAY = "search_start_day";

    private LoadingDialog mLoadingDialog;
    private VideoRecordRecyclerAdapter mAdapter;
    private String mConnectKey;
    private DeviceInfo mDeviceInfo;
    private SearchResult mRemoteInfo;
    private int mCurrentChannel;
    private String mCachePath;
    /**
     * Last progress value shown in the dialog; reset to -1 before each file so the first callback,
     * even one reporting 0, always updates the dialog.
     */
    private int mProgress = -1;
    private int mSearchStartYear;
    private int mSearchStartMonth;
    private int mSearchStartDay;
    /**
     * Set when the user confirms cancel; while true, BACKUP_STATUS broadcasts no longer advance
     * the queue. downloadRecord resets it.
     */
    private boolean mIsClickCancel;
    /**
     * Passed in from the caller; offsetTimeZone multiplies it by 36000 and StartVideobak receives
     * it times -36, so 800 becomes 28,800,000 and -28800.
     */
    private int mTimeZone;
    private long mSearchStartTime;
    private long mSearchEndTime;
    /**
     * Connect-state value the receiver treats as the end of one backup file rather than as a
     * connection state, so it is never stored in mConnectState.
     */
    private final int BACKUP_STATUS = 0X03F6;
    /**
     * Treated as minutes by daylightOfTime(): 60 gives 3,600,000 ms, or 3600 s once divided by
     * 1000 as onFrame does.
     */
    private int mDaylightOfTime;
    private final int SEARCH_TIMEOUT = 0X0010;
    private final int DOWNLOAD_TIMEOUT = 0X0020;
    /**
     * Silence allowed between backup callbacks before the current file is given up, in
     * milliseconds.
     */
    private final int DOWNLOAD_TIMEOUT_DURATION = 30 * 1000;
    /**
     * Rows shown by the adapter: record rows have layout type 10, the header row added after the
     * search has type 11 at index 0, and state 2 marks a row already backed up.
     */
    private List<VideoBackupInfo> mData = new ArrayList<>();
    /**
     * Fires 15 s after initData starts the search, in case the device never sends the end marker.
     */
    final Handler mTimeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SEARCH_TIMEOUT) {
                if (mData == null || mData.size() == 0) {
                    showEmpty(true);
                    JAToast.show(VideoRecordSearchActivity.this, getSourceString(SRC_meDevice_playback_no_video_thisDay));
                } else if (!mSearchEnd) {
                    mSearchRecordTimeAbs.onFrame(0, 0, 0, 0, 1);
                }
                // Dismissed on every timeout, even when records did arrive, so the loading dialog
                // cannot outlast the 15 s.
                mLoadingDialog.dismiss();
            }
        }
    };
    private String mUtcTime = "";
    /**
     * Selected record rows, kept in the same instances as mData so downloadNext can find them by
     * identity; downloadRecord sorts it oldest end time first.
     */
    private List<VideoBackupInfo> mBackupList = new ArrayList<>();

    final VideoRecordRecyclerAdapter.OnItemClickListener mItemClickListener = new VideoRecordRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, VideoBackupInfo backupInfo, int pos) {
            // The entry taken from mData at pos, not the passed object, is what enters or leaves
            // the list, so pos must index mData as handed to the adapter, header included.
            if (backupInfo.isSelected()) {
                addBackupList(mData.get(pos));
            } else {
                removeBackupList(mData.get(pos));
            }
        }
    };
    private DownloadingVideoDialog mDownloadingDialog;

    /**
     * Rearmed by every backup callback, so it only fires after 30 s with no progress at all.
     */
    final Handler mDownloadTimeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOWNLOAD_TIMEOUT) {
                Log.d(TAG, "DownloadTimeoutHandler-->Timeout");
                // A stalled file is skipped by moving to the next queued item; with an empty queue
                // the backup is just stopped.
                if (mBackupList.size() > 0) {
                    justStopDownload();
                    String stalledPath = mBackupList.get(0).getLocalPath();
                    if (!TextUtils.isEmpty(stalledPath)) {
                        new File(stalledPath).delete();
                    }
                    if (mBackupList.size() == 1 && mDownloadingDialog != null) {
                        mDownloadingDialog.dismiss();
                    }
                    downloadNext();
                } else {
                    justStopDownload();
                }
            }
        }
    };

    /**
     * Last connection state from the connect broadcast; -1 before any, 6 once the search starts,
     * 12 on network loss. downloadRecord refuses to start only while it is 0.
     */
    private int mConnectState = -1;
    private RestartDownloadDialog mRestartDialog;
    private CancelTipDialog mCancelDialog;
    private CommonTipDialog mCompelteDialog;
    private String dir;

    final BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "network change");
            if (!NetworkUtil.isNetworkConnected(VideoRecordSearchActivity.this)) {
                // 12 is also one of the states the connect receiver treats as a failure, so a lost
                // network and that broadcast leave the same state behind.
                mConnectState = 12;
                failToConnected(true);
            }
        }
    };
    /**
     * Set by the first end marker; once true, onFrame ignores everything that follows.
     */
    private boolean mSearchEnd = false;
    private Handler mMainHandler;

    /**
     * Called once per found record and once more with nSearchEnd set to 1. Each record is clipped
     * to the window, shifted for daylight time, filtered and appended to mData; the end marker
     * sorts and publishes the list.
     */
    final FrameListener mSearchRecordTimeAbs = new FrameListener() {

        @Override
        public void onFrame(int nStartTime, int nEndTime, int nMediaType, int nIndex, int nSearchEnd) {
            //nSearchEnd值为1证明一次搜索结束；
            Log.i(TAG, "startTime：" + nStartTime + " endTime：" + nEndTime + " recType：" + nMediaType + " index：" + nIndex + " end：" + nSearchEnd + "\t searchStartTime:" + mSearchStartTime);
            // Results after the end marker are dropped, so a repeated marker or a late record
            // cannot sort the list again or add a second header.
            if (mSearchEnd) {
                return;
            }
            if (nSearchEnd == 1) {
                mSearchEnd = true;
                mLoadingDialog.dismiss();
                if (mData.size() == 0) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showEmpty(true);
                            JAToast.show(VideoRecordSearchActivity.this, getSourceString(SRC_meDevice_playback_no_video_thisDay));
                        }
                    });
                } else {
                    //将数据根据时间新旧排序
                    Collections.sort(mData, new Comparator<VideoBackupInfo>() {
                        @Override
                        public int compare(VideoBackupInfo lhs, VideoBackupInfo rhs) {

                            // Operands are swapped, rhs before lhs, which orders by end time
                            // descending: end times 100 and 200 come out as 200, 100.
                            long l = rhs.getEndTime();
                            long r = lhs.getEndTime();
                            return l < r ? -1 : (l == r ? 0 : 1);
                        }
                    });
                    // Header row carrying the "select video" title; it has layout type 11, so
                    // selection counts and select-all skip it.
                    VideoBackupInfo videoBackupInfo = new VideoBackupInfo();
                    videoBackupInfo.setLayoutType(VideoBackupInfo.TYPE_TIP);
                    videoBackupInfo.setTitle(getSourceString(SRC_deviceSetting_videoBackup_selectVideo));
                    mData.add(0, videoBackupInfo);
                    // UI changes go through mMainHandler so they run on the main looper whatever
                    // thread delivers onFrame.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showEmpty(false);
                            mAdapter.setItemData(mData);
                        }
                    });
                }
                return;
            }
            // Unshifted copies that NVR rows store as their times; for other devices they are
            // overwritten below with the clipped and shifted values.
            int timezoneStartTime = nStartTime;
            int timezoneEndTime = nEndTime;

            // Clip the record to the searched range; NVR times are shifted by 28800 seconds
            if (nStartTime < mSearchStartTime && nEndTime > mSearchStartTime) {
                // A record that started before the window and runs into it is clipped: 1000..5000
                // against a window starting at 3000 becomes 3000..5000.
                nStartTime = (int) mSearchStartTime;
                timezoneStartTime = nStartTime + 28800;
                if (nEndTime > mSearchEndTime) {
                    nEndTime = (int) mSearchEndTime;
                    timezoneEndTime = nEndTime + 28800;
                }
            } else if (nStartTime <= mSearchEndTime && nEndTime >= mSearchEndTime) {
                // A record covering the whole window is clipped on both sides in the first branch.
                nEndTime = (int) mSearchEndTime;
                timezoneEndTime = nEndTime + 28800;
            }

            // These bounds add offsetTimeZone() in seconds but only feed the log line; acceptance
            // below uses the raw window.
            long filterSearchStartTime = mSearchStartTime + offsetTimeZone() / 1000;
            long filterSearchEndTime = mSearchEndTime + offsetTimeZone() / 1000;
            Log.d(TAG, "result start time:" + nStartTime + "result end time:" + nEndTime + " filter start time: " + filterSearchStartTime + " filter end time:" + filterSearchEndTime);
            // With a 60-minute daylight value, a record reported as 3000..4000 is tested as
            // 6600..7600.
            if (mDaylightOfTime > 0) {
                nStartTime += (int) (daylightOfTime() / 1000);
                nEndTime += (int) (daylightOfTime() / 1000);
            }
            // Kept only when it has positive length and ends inside the window, start exclusive
            // and end inclusive; a record ending exactly at the window start is dropped.
            if (nEndTime > nStartTime && (nEndTime > mSearchStartTime && nEndTime <= mSearchEndTime)) {
                // A record that starts before the window but was not clipped above, for example
                // because of the daylight shift, is clamped here.
                if (nStartTime < mSearchStartTime) {
                    nStartTime = (int) mSearchStartTime;
                }
                VideoBackupInfo backupInfo = new VideoBackupInfo();
                // Non-NVR rows take the clipped and daylight-shifted times, NVR rows keep the
                // values set before the shift.
                if (mDeviceInfo.getBaseDeviceType() != DeviceInfo.BaseDeviceType.NVR) {
                    timezoneStartTime = nStartTime;
                    timezoneEndTime = nEndTime;
                }
                // Removing the daylight seconds again cancels the shift for non-NVR rows, so they
                // store the device times; NVR rows end up 3600 s earlier with a 60-minute value.
                backupInfo.setTimezoneStartTime(timezoneStartTime - daylightOfTime() / 1000);
                backupInfo.setTimezoneEndTime(timezoneEndTime - daylightOfTime() / 1000);
                backupInfo.setStartTime(timezoneStartTime - daylightOfTime() / 1000);
                backupInfo.setEndTime(timezoneEndTime - daylightOfTime() / 1000);
                backupInfo.setType(nMediaType);
                // Layout type 10 marks a selectable record row for getAvailableData and
                // addAllBackupList.
                backupInfo.setLayoutType(VideoBackupInfo.TYPE_CONTENT);
                Log.d(TAG, "receive video start time:" + timezoneStartTime+" "+formatTime(timezoneStartTime*1000L)+" end time:" + timezoneEndTime+" "+formatTime(timezoneEndTime*1000L));
                mData.add(backupInfo);
            }
        }
    };
    /**
     * Received-bytes counter at the previous getSpeed call; 0 means no baseline yet.
     */
    private long mTotalBytes;

    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack() {
        finish();
    }

    /**
     * true shows the prompt and hides the list, the download card and the select-all label; false
     * does the reverse.
     */
    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            mPrompt.setVisibility(View.VISIBLE);
            mBottomCard.setVisibility(View.GONE);
            rightTv.setVisibility(View.GONE);
            mJARecyclerView.setVisibility(View.GONE);
        } else {
            mPrompt.setVisibility(View.GONE);
            mBottomCard.setVisibility(View.VISIBLE);
            rightTv.setVisibility(View.VISIBLE);
            mJARecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds the views that initBase and initView
        // use.
        setContentView(LayoutIds.video_backup_record_search_activity__layout);
        ButterKnife.bind(this);
        initBase();
        initView();
        // Without device info the activity stays on its initial layout and no search is started.
        if (mDeviceInfo == null) {
            return;
        }
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        // Must exist before initData, because search results and downloadNext post to it.
        mMainHandler = new Handler(Looper.getMainLooper());
        initData();
    }

    /**
     * Reads the extras and registers both receivers; onDestroy unregisters the same two, so these
     * registrations must stay paired.
     */
    private void initBase() {
        Bundle extras = getIntent().getExtras();
        mDeviceInfo = (DeviceInfo) extras.getSerializable("_device_info");
        mCurrentChannel = extras.getInt(SEARCH_CHANNEL, 0);
        mCachePath = extras.getString("cache_path");
        mSearchStartTime = extras.getLong(SEARCH_START_TIME, 0);
        mSearchEndTime = extras.getLong(SEARCH_END_TIME, 0);
        mTimeZone = extras.getInt(DEVICE_TIMEZONE, 0);
        mDaylightOfTime = extras.getInt(DEVICE_DAYLIGHTOFTIME, 0);
        // Defaults of 1970-01-01 apply when the caller passes no start date.
        mSearchStartYear = extras.getInt(SEARCH_START_YEAR, 1970);
        mSearchStartMonth = extras.getInt(SEARCH_START_MONTH, 1);
        mSearchStartDay = extras.getInt(SEARCH_START_DAY, 1);
        mConnectKey = mDeviceInfo.getDeviceConnectKey();
        Log.d(TAG, "search start time:" + mSearchStartTime + " search end time:" + mSearchEndTime + " timezone:" + mTimeZone);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ja_result_connect");
        filter.addAction("ja_result_remote_data");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkChangeReceiver, networkFilter);
    }

    private void initData() {
        // Any non-zero value lets downloadRecord start before the first connect broadcast arrives.
        mConnectState = ConnectCtxsHelper.STATE_CONNECTED;
        searchRecord(mSearchStartTime, mSearchEndTime);
        mTimeoutHandler.sendEmptyMessageDelayed(SEARCH_TIMEOUT, 15000);
    }

    /**
     * Pending timeouts are removed so neither handler reaches dialogs or the adapter after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeMessages(SEARCH_TIMEOUT);
        }
        if (mDownloadTimeoutHandler != null) {
            mDownloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (mCompelteDialog != null) {
            if (mCompelteDialog.isShowing()) {
                mCompelteDialog.dismiss();
            }
            mCompelteDialog = null;
        }
        // Detaching the listeners stops further progress and search results from reaching this
        // activity.
        ConnectCtxsHelper.setOnVideoBackupListener(null);
        ConnectCtxsHelper.removeSearchRecordListener(mSearchRecordTimeAbs);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        unregisterReceiver(mNetworkChangeReceiver);
        // Any backup still running on the device connection is stopped when the page closes.
        justStopDownload();
    }

    private void initView() {
        backFl.setVisibility(View.VISIBLE);
        // In right-to-left locales the back arrow is turned 180 degrees so it points the other
        // way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            backFl.setRotation(180);
        }
        leftFl.setVisibility(View.GONE);
        rightFl.setVisibility(View.VISIBLE);
        rightTv.setText(getSourceString(SRC_selectAll));
        setBaseTitle(getSourceString(SRC_deviceSetting_Videobackup_add));
        mEmptyTv.setText(getSourceString(SRC_me_nothing));
        mData.clear();
        mAdapter = new VideoRecordRecyclerAdapter(this);
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.addItemDecoration(new VideoBackupItemDecoration(this, new VideoBackupItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int pos) {

                return true;
            }
        }));
        mAdapter.setOnItemClickListener(mItemClickListener);
        // Only NVR rows are shown as non-GMT times, matching the unshifted times onFrame stores
        // for them.
        mAdapter.setIsGMT(mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.NVR ? false : true);
        mJARecyclerView.setAdapter(mAdapter);
        downloadIv.setEnabled(false);
        statusTv.setText(getSourceString(SRC_selectAll));
        // Called before any data exists, so the card starts disabled at 0.6 alpha and the label
        // reads select all.
        updateStatus();
    }

    /**
     * An empty verify string or exactly "admin:" means no stored credentials, so the request goes
     * out as user admin with an empty password.
     */
    private void getDeviceInfo() {
        if (TextUtils.isEmpty(mDeviceInfo.getVerify()) || "admin:".equals(mDeviceInfo.getVerify())) {
            DeviceCommand.requestRemoteData(mConnectKey, mCurrentChannel, "", "admin", "");
        } else {
            DeviceCommand.requestRemoteData(mConnectKey, mCurrentChannel, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
        }
    }

    /**
     * Gateway and NVR connect on the current channel; a single device always uses channel 0. Other
     * device types make no call.
     */
    private void startConnect() {
        Log.d(TAG, "startConnect: ----->" + mDeviceInfo.getDeviceConnectKey() + "---" + mDeviceInfo.getVerify());
        switch (mDeviceInfo.getBaseDeviceType()) {
            case Gateway:
            case NVR:
                ConnectCtxsHelper.connect(mDeviceInfo.getDeviceConnectKey(), mDeviceInfo.getDeviceConnectKey(),
                        mDeviceInfo.getVerify(), mCurrentChannel, mCurrentChannel);
                break;
            case Single:
                ConnectCtxsHelper.connect(mDeviceInfo.getDeviceConnectKey(), mDeviceInfo.getDeviceConnectKey(),
                        mDeviceInfo.getVerify(), 0, 0);
                break;
        }

    }

    /**
     * The passed start and end are replaced by the whole UTC day containing mSearchStartTime, so
     * the device is searched for a full day and onFrame narrows it to the window.
     */
    private void searchRecord(long start, long end) {
        // Registered before the search starts so no result is missed; onDestroy removes it.
        ConnectCtxsHelper.addSearchRecordListener(mSearchRecordTimeAbs);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            String year = format.format(new Date(mSearchStartTime * 1000));
            start = format.parse(year).getTime() / 1000;
            // Example: mSearchStartTime 1700000000 gives start 1699920000 and end 1700006399, the
            // last second of that UTC day.
            end = start + 60 * 60 * 24 - 1;
            Log.d(TAG, "start time:" + start + " end time:" + end + " year:" + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // NVRs take the channel in both slots; other devices take the channel and 0.
        if (mDeviceInfo.getBaseDeviceType() != DeviceInfo.BaseDeviceType.NVR) {
            ConnectCtxsHelper.searchRecordTime(mDeviceInfo.getDeviceConnectKey(),
                    (int) start, (int) end, mCurrentChannel, 0);

        } else {
            ConnectCtxsHelper.searchRecordTime(mDeviceInfo.getDeviceConnectKey(),
                    (int) start, (int) end, mCurrentChannel, mCurrentChannel);
        }
    }

    /**
     * Subtracts the phone's standard-time offset in seconds, ignoring daylight saving: a raw
     * offset of 3,600,000 ms turns 10000 into 6400.
     */
    private long getGMTTime(long time) {
        long rawOffset = TimeZone.getDefault().getRawOffset();
        Log.d(TAG, "raw offset:" + rawOffset);
        time = time - rawOffset / 1000;
        Log.d(TAG, "GMT time:" + time);
        return time;
    }

    @OnClick(ViewIds.common_title_right_tv)
    public void selectAll(View v) {
        if (mData.size() == 0) {
            return;
        }
        // The label text decides the action, so the label set by updateStatus is the only state
        // this toggle uses.
        if (rightTv.getText().equals(getSourceString(SRC_selectAll_cancel))) {
            removeAllBackupList();
        } else if (rightTv.getText().equals(getSourceString(SRC_selectAll))) {
            // Only the rows marked here are selected; the adapter is given mData again so their
            // new flags are drawn.
            addAllBackupList(mData);
            mAdapter.setItemData(mData);
        }
    }

    @OnClick(ViewIds.common_title_left_fl)
    public void cancel(View v) {
        finish();
    }

    @OnClick(ViewIds.bottom_cv)
    public void download(View v) {
        downloadRecord();
    }

    /**
     * Recomputes the card and label after every selection change or finished file. The label reads
     * cancel all only when every selectable, not yet backed-up row is selected.
     */
    private void updateStatus() {
        downloadTv.setText(getSourceString(SRC_deviceSetting_videoBackup_download));
        downloadIv.setImageResource(MipmapIds.icon_videobackup_download);
        if (mBackupList.size() > 0) {
            mBottomCard.setEnabled(true);
            mBottomCard.setAlpha(1f);
        } else {
            mBottomCard.setEnabled(false);
            mBottomCard.setAlpha(0.6f);
        }
        if (getAvailableData() > 0 && mBackupList.size() == getAvailableData()) {
            rightTv.setText(getSourceString(SRC_selectAll_cancel));
        }else {
            rightTv.setText(getSourceString(SRC_selectAll));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Counts record rows not already backed up (state 2); the header and finished rows are
     * excluded.
     */
    private int getAvailableData() {
        int available = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getLayoutType() == VideoBackupInfo.TYPE_CONTENT && mData.get(i).getState() != VideoBackupInfo.STATE_LOADED) {
                available++;
            }
        }
        return available;
    }

    /**
     * No duplicate check; a row added twice would be backed up twice.
     */
    private void addBackupList(VideoBackupInfo backupInfo) {
        mBackupList.add(backupInfo);
        updateStatus();
    }

    /**
     * Rebuilds the selection from scratch, skipping the header and rows already backed up.
     */
    private void addAllBackupList(List<VideoBackupInfo> data) {
        mBackupList.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLayoutType() == VideoBackupInfo.TYPE_CONTENT && data.get(i).getState() != VideoBackupInfo.STATE_LOADED) {
                data.get(i).setSelected(true);
                mBackupList.add(data.get(i));
            }
        }
        updateStatus();
    }

    /**
     * Clears the flag on every row, header and finished rows included.
     */
    private void removeAllBackupList() {
        mBackupList.clear();
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSelected(false);
        }
        updateStatus();
    }

    /**
     * Removes only the first matching entry.
     */
    private void removeBackupList(VideoBackupInfo backupInfo) {
        mBackupList.remove(backupInfo);
        updateStatus();
    }

    /**
     * Starts backing up the head of mBackupList; the head stays in the list until downloadNext
     * removes it, so calling this again restarts the same file.
     */
    private void downloadRecord() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            JAToast.show(this, SRC_myDevice_networkAlert);
            return;
        } else if (mConnectState == ConnectCtxsHelper.STATE_CONNECTING) {
            JAToast.show(this, SRC_myDevice_connection);
            return;
        }
        // Oldest end time first, so files are backed up in time order and the head is the oldest
        // remaining selection.
        Collections.sort(mBackupList, new Comparator<VideoBackupInfo>() {
            @Override
            public int compare(VideoBackupInfo o1, VideoBackupInfo o2) {
                if (o1.getEndTime() > o2.getEndTime()) {
                    return 1;
                } else if (o1.getEndTime() < o2.getEndTime()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // Nothing left to do; a restart dialog that may have called this is closed.
        if (mData.size() == 0 || mBackupList.size() == 0) {
            if (mRestartDialog != null && mRestartDialog.isShowing()) {
                mRestartDialog.dismiss();
            }
            return;
        }
        if (mDownloadingDialog == null) {
            mDownloadingDialog = new DownloadingVideoDialog(this);
        }
        if (!mDownloadingDialog.isShowing()) {
            mDownloadingDialog.show();
        }
        // The dialog shows how many files remain and the head's time range, formatted as GMT clock
        // times.
        mDownloadingDialog.setVideoInfo(mBackupList.size(), formatTime(mBackupList.get(0).getStartTime() * 1000) + "-" + formatTime(mBackupList.get(0).getEndTime() * 1000));
        mDownloadingDialog.setProgress(0);
        VideoBackupInfo backupInfo = mBackupList.get(0);
        String connectKey = "";
        // A device with a port is named by its device ID in file names, otherwise by its connect
        // key.
        if (TextUtils.isEmpty(mDeviceInfo.getPort())) {
            connectKey = mDeviceInfo.getDeviceConnectKey();
        } else {
            connectKey = mDeviceInfo.getDeviceID() + "";
        }
        dir = FileUtil.createFileDir(mCachePath + "/backup");
        final String timeRange = format(mBackupList.get(0).getStartTime() * 1000) + "_" + format(mBackupList.get(0).getEndTime() * 1000);
        // Names follow millis_channel_key_start_end.mp4 with start and end as yyyyMMddHHmmss, so a
        // new name never repeats the leading millis.
        final String fileName = dir + "/" + System.currentTimeMillis() + "_" + mCurrentChannel + "_" + connectKey + "_" + timeRange + ".mp4";
        File localFile = new File(fileName);
        backupInfo.setLocalPath(fileName);
        // Before creating the new file, one earlier file for the same channel, key and time range
        // is deleted, so repeated backups of a clip replace only the first such match.
        if (!localFile.exists()) {
            try {
                File dirFile = new File(dir);
                if (dirFile.exists()) {
                    final String key = connectKey;
                    String[] files = dirFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            Log.d("accept", "name:" + name + "\t" + mCurrentChannel + "_" + key + "_" + timeRange);
                            if (name.contains(mCurrentChannel + "_" + key + "_" + timeRange)) {
                                return true;
                            }
                            return false;
                        }
                    });
                    if (files != null && files.length > 0) {
                        FileUtils.deleteFile(dir + "/" + files[0]);
                    }
                }
                localFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mIsClickCancel = false;
        // Progress for this file goes to mBackupCallback, which also arms the stall timer.
        ConnectCtxsHelper.setOnVideoBackupListener(mBackupCallback);
        mProgress = -1;
        // The device receives the row's stored times, the file path and the time zone value times
        // -36; NVRs take the channel in both slots, others the channel and 0.
        if (mDeviceInfo.getBaseDeviceType() != DeviceInfo.BaseDeviceType.NVR) {
            GLVideoConnect.getInstance().StartVideobak(mDeviceInfo.getDeviceConnectKey(), (int) backupInfo.getTimezoneStartTime(),
                    (int) backupInfo.getTimezoneEndTime(), mCurrentChannel, 0, fileName, mTimeZone * -36);
        } else {
            GLVideoConnect.getInstance().StartVideobak(mDeviceInfo.getDeviceConnectKey(), (int) backupInfo.getTimezoneStartTime(),
                    (int) backupInfo.getTimezoneEndTime(), mCurrentChannel, mCurrentChannel, fileName, mTimeZone * -36);
        }

        if (mRestartDialog != null && mRestartDialog.isShowing()) {
            mRestartDialog.dismiss();
        }
    }

    /**
     * Builds the confirm dialog on first use; passing false only prepares it, which is how
     * failToConnected uses it.
     */
    public void cancelDownload(boolean hasCanceled) {
        if (mCancelDialog == null) {
            mCancelDialog = new CancelTipDialog(this);
            mCancelDialog.setListener(new DeleteTipDialog.OnItemClickListener() {
                @Override
                public void onClick(int id) {
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        // Setting the flag before stopping means a BACKUP_STATUS arriving
                        // afterwards will not start the next file.
                        mIsClickCancel = true;
                        justStopDownload();
                        mDownloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
                        if (mDownloadingDialog != null) {
                            mDownloadingDialog.dismiss();
                        }
                        if (mCancelDialog != null) {
                            mCancelDialog.dismiss();
                        }
                    }
                }
            });
        }
        if (hasCanceled) {
            mCancelDialog.show();
        }
    }

    /**
     * Uses the same channel pairing as the start call, with the search start time as the second
     * argument.
     */
    private void justStopDownload() {
        if (mDeviceInfo.getBaseDeviceType() != DeviceInfo.BaseDeviceType.NVR) {
            GLVideoConnect.getInstance().StopVideobak(mConnectKey, (int) mSearchStartTime, 0);
        } else {
            GLVideoConnect.getInstance().StopVideobak(mConnectKey, (int) mSearchStartTime, mCurrentChannel);
        }
    }

    /**
     * Same channel pairing as startConnect, always with mode 0x01.
     */
    private void openDevice() {
        Log.d(TAG, "openDevice: ----->" + mDeviceInfo.getDeviceConnectKey() + "---" + mDeviceInfo.getVerify());
        switch (mDeviceInfo.getBaseDeviceType()) {
            case Gateway:
            case NVR:
                ConnectCtxsHelper.openDevice(mDeviceInfo.getDeviceConnectKey(), 0x01, mCurrentChannel, mCurrentChannel);
                break;
            case Single:
                ConnectCtxsHelper.openDevice(mDeviceInfo.getDeviceConnectKey(), 0x01, 0, 0);
                break;
        }
    }

    /**
     * Time zone and daylight offsets summed in milliseconds: mTimeZone 800 with no daylight gives
     * 28,800,000.
     */
    protected long offsetTimeZone() {
        return mTimeZone * 36000L + daylightOfTime();
    }

    /**
     * int arithmetic, so values beyond about 35,791 minutes overflow.
     */
    private int daylightOfTime() {
        return mDaylightOfTime * 60 * 1000;
    }

    final TaskListener mBackupCallback = new TaskListener() {
        @Override
        public void onTask(String url, int status, final int progress) {
            Log.d(TAG, "OnVideoBackupListener-->" + url + " total:" + status + " progress:" + progress);
            // Every callback, including repeated progress values, pushes the stall timeout 30 s
            // further out.
            mDownloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
            mDownloadTimeoutHandler.sendEmptyMessageDelayed(DOWNLOAD_TIMEOUT, DOWNLOAD_TIMEOUT_DURATION);
            // Repeated progress values skip the UI update but still count as activity for the
            // timeout above.
            if (mProgress == progress) {
                return;
            }
            mProgress = progress;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDownloadingDialog != null) {
                        mDownloadingDialog.setProgress(mProgress);
                    }
                }
            });
        }
    };

    private void downloadNext() {
        if (mBackupList.size() > 0) {
            // The finished or abandoned file is always the head, since downloadRecord works on
            // index 0.
            VideoBackupInfo temp = mBackupList.remove(0);
            if (temp != null) {
                for (int j = 0; j < mData.size(); j++) {
                    // Matched by identity, not equality, to find the exact row that was queued.
                    if (mData.get(j) == temp) {
                        String localPath = temp.getLocalPath();
                        if (!TextUtils.isEmpty(localPath)) {
                            File file = new File(localPath);
                            // A file of 1024 bytes or less counts as failed and is deleted; the
                            // row stays selectable for another try.
                            if (file.exists() && file.length() > 1024) {
                                mData.get(j).setState(VideoBackupInfo.STATE_LOADED);
                                mAdapter.notifyItemChanged(j);
                            } else {
                                Log.d(TAG, "file is not exists");
                                try {
                                    file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        break;
                    }
                }
            }
        }
        // The next file starts after 1 s, and the old timeout is cleared first so it cannot skip
        // that file.
        if (mBackupList.size() > 0) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDownloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
                    downloadRecord();
                }
            }, 1000);
        } else {
            // The completion dialog appears only if the progress dialog was still up, so a
            // cancelled or failed run ends quietly.
            if (mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
                mDownloadingDialog.dismiss();
                mDownloadTimeoutHandler.removeMessages(DOWNLOAD_TIMEOUT);
                showCompeleteDialog();
            }
            justStopDownload();
        }
        // Refreshes the label and card, since finished rows drop out of the available count.
        updateStatus();
    }

    private void showCompeleteDialog() {
        // Guards against showing a dialog on a destroyed activity when the last file finishes
        // after the page closed.
        if (isDestroyed()) {
            return;
        }
        if (mCompelteDialog == null) {
            mCompelteDialog = new CommonTipDialog(this);
            mCompelteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    dismiss(true);
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean hasConfirm) {

                }
            });
        }
        mCompelteDialog.show();
        mCompelteDialog.hideCancelBtn();
        // The completion text with the backup directory is set after show() and hideCancelBtn().
        mCompelteDialog.mContentTv.setText("下载已完成，文件目录为\n" + dir);
    }

    private void showRestartDownloadDialog() {
        if (mRestartDialog == null) {
            mRestartDialog = new RestartDownloadDialog(this);
            mRestartDialog.setListener(new DeleteTipDialog.OnItemClickListener() {
                @Override
                public void onClick(int id) {
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        // Restarts at the head of mBackupList, which still holds the interrupted
                        // file.
                        downloadRecord();
                        mRestartDialog.dismiss();
                    }
                }
            });
        }
        // Not shown while finishing, since the window is going away.
        if (!this.isFinishing()) {
            mRestartDialog.show();
        }
    }

    /**
     * Closes the progress dialog and prepares the cancel dialog without showing it; the toast is
     * optional so the restart path can stay silent.
     */
    private void failToConnected(boolean isShow) {
        if (mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
            mDownloadingDialog.dismiss();
        }
        cancelDownload(false);
        if (isShow) {
            JAToast.show(this, SRC_myDevice_networkAlert);
        }
    }

    final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            if (intent.getAction().equals("ja_result_remote_data")) {
                String strKey = data.getString("ja_key_remote_device");
                // Remote data matches when the broadcast key equals this connect key or is
                // contained in it.
                if (!TextUtils.isEmpty(strKey) && (mConnectKey.equals(strKey) || mConnectKey.contains(strKey))) {
                    Log.d(TAG, "onReceive1: ----->" + data.getString("ja_key_remote_device"));
                    String strMessage = data.getString("ja_key_remote_message");
                }
            } else if (intent.getAction().equals("ja_result_connect")) {
                String strKey = data.getString("ja_key_connect_message");
                // Connect results must match the connect key exactly.
                if (!TextUtils.isEmpty(strKey) && mConnectKey.equals(strKey)) {
                    int state = data.getInt("ja_key_connect_state");
                    Log.d(TAG, "onReceive2: ----->" + state);
                    if (state != BACKUP_STATUS) {
                        mConnectState = state;
                        // While a backup is showing progress, any new state other than 13, 14 or
                        // 15 is treated as an interruption and the user is offered a restart.
                        if (mDownloadingDialog != null && mDownloadingDialog.isShowing() && mConnectState != 13 && mConnectState != 14 && mConnectState != 15) {
                            failToConnected(false);
                            showRestartDownloadDialog();
                        }
                    }

                    // BACKUP_STATUS marks the end of the current file; after a confirmed cancel it
                    // is ignored so the queue does not move.
                    if (state == BACKUP_STATUS) {
                        if (mIsClickCancel) {
                            return;
                        }
                        downloadNext();
                        return;
                    }

                    // These states end with a network toast; while downloading the restart dialog
                    // was already shown above, so both appear.
                    switch (state) {
                        case ConnectCtxsHelper.STATE_DISCONNECTED:
                        case 9:
                        case 11:
                        case 12:
                            failToConnected(true);
                            return;
                        default:
                            break;
                    }
                }
            }
        }
    };


    /**
     * Takes milliseconds and formats them as GMT: 0 becomes 19700101000000.
     */
    private String format(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    /**
     * GMT clock time of milliseconds, date dropped: 3,661,000 becomes 01:01:01.
     */
    private String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    /**
     * Returns bytes received by the device since the previous call; the first call only records
     * the baseline, so totals 5000 then 8000 give 0 then 3000.
     */
    public long getSpeed() {
        long total = TrafficStats.getTotalRxBytes();
        long current = total - mTotalBytes;
        if (mTotalBytes == 0){
            mTotalBytes = total;
            current = 0;
        }else {
            mTotalBytes = total;
        }
        return current;
    }

}
