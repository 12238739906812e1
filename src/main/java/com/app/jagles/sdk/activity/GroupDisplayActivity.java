/*
 * Drives a multi-window live and playback screen for the group of camera channels in cameraList,
 * drawn through mJAGlDisplay. Bottom buttons and info-list items lead to split changes, capture,
 * recording, PTZ and preset control, or the switch between live view and playback, where
 * changePlayBack and changeRealTime flip the shared isOpenPlayback flag and swap the layout.
 * Display callbacks for single click, double click and page change set currentCamera and open or
 * close channels so that only visible windows stream. Orientation changes swap between one
 * landscape and two portrait item lists that share ItemInfo objects, so a thumbnail set once shows
 * in every list that holds it. onChildCreate builds the data and views, and the first GL create
 * callback with actRecycleCount at 2 applies the split, the page count and, for playback entry,
 * the playback layout, once.
 */
package com.app.jagles.sdk.activity;

import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.resources.MipmapIds;
import app.resources.ColorRes;
import app.resources.ViewIds;
import app.sdk.resources.connect.ConnectCtxsHelper;
import core.app.base.util.SplitModeUtil;

import com.app.jagles.pojo.CameraConfig;
import com.app.jagles.pojo.PlayDeviceInfo;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.adapter.PopupWindowRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.PresetPositionDialog;
import com.app.jagles.sdk.dialog.SelectChannelDialog;
import com.app.jagles.sdk.utils.RegularUtil;
import com.app.jagles.sdk.widget.DisplayInfoRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

public class GroupDisplayActivity extends BaseDisplayActivity implements DisplayInfoRecyclerView.OnInfoItemClickListener,
        PresetPositionDialog.DialogItemListener {
    private static final String TAG = "GroupDisplayActivity";
    public static final String THUMB_UPDATE_GROUP_ACTION = "action_update_group_thumb";
    /**
     * One day in milliseconds, used both to step the searched day and as the width of the time
     * window in onTimeBarMoveStop.
     */
    protected static final int DAY_TIME = 24 * 60 * 60 * 1000;

    @BindView(ViewIds.mode_talk_ll)
    ImageView mTalkIv;

    @BindView(ViewIds.mode_select_mode_ll)
    LinearLayout mModeSelectModeLl; // 底部分割模式切换

    @BindView(ViewIds.mode_select_mode_iv)
    ImageView mModeSelectModeIv;

    @BindView(ViewIds.display_page_fl)
    FrameLayout mDisplayPageFl; // 页面索引

    @BindView(ViewIds.display_page_tv)
    TextView mDisplayPageTv;

    @BindView(ViewIds.display_action_four_ll)
    LinearLayout mActionFourLl; // 第四个功能

    @BindView(ViewIds.display_action_screenshot_ll)
    LinearLayout mActionScreenshotLl; // 截图

    @BindView(ViewIds.display_action_screenshot_iv)
    ImageView mActionScreenshotIv;

    @BindView(ViewIds.display_action_screenshot_tv)
    TextView mActionScreenshotTv;

    @BindView(ViewIds.display_action_record_ll)
    LinearLayout mActionRecordLl; // 录像

    @BindView(ViewIds.display_action_record_iv)
    ImageView mActionRecordIv;

    @BindView(ViewIds.display_action_record_tv)
    TextView mActionRecordTv;

    @BindView(ViewIds.display_action_playback_ll)
    LinearLayout mActionPlaybackLl; // 远程回放

    @BindView(ViewIds.display_action_playback_iv)
    ImageView mActionPlaybackIv;

    @BindView(ViewIds.display_action_playback_tv)
    TextView mActionPlaybackTv;

    @BindView(ViewIds.group_time_date_fl)
    FrameLayout mTimeDateFl;

    @BindView(ViewIds.group_settings_fl)
    FrameLayout mSettingsFl;

    @BindView(ViewIds.group_settings_iv)
    ImageView mSettingsIv;

    /**
     * Each icon array below is read by index: for two-entry arrays, index 0 is the idle or
     * portrait state and index 1 is the active or landscape state.
     */
    private static final int[] ICON_CHANNEL_ = {
            MipmapIds.icon_preview_channel // 通道
    };

    private static final int[] ICON_DEFINITION_ = {
            MipmapIds.icon_landscape_hd, // 高清
            MipmapIds.icon_landscape_sd // 标清
    };

    private static final int[] ICON_SOUND_ = {
            MipmapIds.icon_preview_sound_pre, // 静音
            MipmapIds.icon_oreview_loud // 有声
    };

    private static final int[] ICON_SCREEN_ = {
            MipmapIds.icon_preview_fullscreen,
            MipmapIds.icon_landscape_live_minimize // 恢复全屏
    };

    private static final int[] ICON_ASPECT = {
            MipmapIds.icon_size
    };

    /**
     * These ItemInfo objects are shared by several info lists, so changing a thumbnail here shows
     * in whichever list the adapter currently holds once it is notified.
     */
    private DisplayInfoRecyclerView.ItemInfo mScreenItemInfo; // 全屏信息
    private DisplayInfoRecyclerView.ItemInfo mSoundItemInfo; // 声音信息
    private DisplayInfoRecyclerView.ItemInfo mDefinitionInfo; // 清晰度信息
    private DisplayInfoRecyclerView.ItemInfo mDisplayAspectInfo; // 显示比例信息

    private DisplayInfoRecyclerView.ItemInfo mPresetPositionItemInfo; // 预置点信息

    private DisplayInfoRecyclerView.ItemInfo mRecordItemInfo; // 录像信息
    private DisplayInfoRecyclerView.ItemInfo mRealTimeItemInfo; // 回放信息

    /**
     * Kept in step with mJAGlDisplay.isAudioOpen by updateSound, but the toggle itself reads the
     * display's flag, not this field.
     */
    private boolean isOpenAudio = false; // 音频默认关闭
    /**
     * Set when the PTZ panel is opened and cleared by its back button; layout handlers read it to
     * decide whether the PTZ area comes back when panels are shown again.
     */
    private boolean isOpenCloud = false; // 云台默认关闭

    /**
     * 默认显示
     */
    private static final int[] ICON_DEFAULT_NORMAL = {
            MipmapIds.icon_preview_channel_1, // 单个
            MipmapIds.icon_preview_channel_4,// 4
            MipmapIds.icon_preview_channel_6,// 6
            MipmapIds.icon_preview_channel_8,// 8
            MipmapIds.icon_preview_channel_9,// 9
            MipmapIds.icon_preview_channel_13,// 13
            MipmapIds.icon_preview_channel_16 // 16
    };

    // 选择分屏模式集合
    private static final int[] VALUE_SELECT_SPLIT = {
            1, 4, 6, 8, 9, 13, 16
    };

    /**
     * Built on the first popup open and then reused, so it reflects the channel count at that
     * moment.
     */
    private List<PopupWindowRecyclerAdapter.ItemInfo> mSelectSplitList; // 当前可选择集合
    private List<DisplayInfoRecyclerView.ItemInfo> mInfoLandList;  // 横屏集合
    private List<DisplayInfoRecyclerView.ItemInfo> mInfoPortList;// 竖屏集合
    private List<DisplayInfoRecyclerView.ItemInfo> mInfoPortPlaybackList;// 竖屏回放集合

    private static final int[] ICON_BOTTOM_ACTION = { // 底部功能
            MipmapIds.icon_preview_cut,
            MipmapIds.icon_preview_video,
            MipmapIds.icon_preview_playback
    };

    private static final int[] ICON_BOTTOM_ACTION_PRE = { // 底部功能
            MipmapIds.icon_preview_cut_pre,
            MipmapIds.icon_preview_video_pre,
            MipmapIds.icon_preview_playbank_pre
    };
    /**
     * Not final: initData replaces these placeholder labels with localized strings before initView
     * reads them.
     */
    private static String[] TXT_BOTTOM_ACTION = { // 底部功能
            "截图",
            "录像",
            "远程回放"
    };

    private static final int[] ICON_RECORD = { // 录像
            MipmapIds.icon_preview_video, // 未录像
            MipmapIds.icon_preview_video_pre // 录像中
    };

    /**
     * Same resources as ICON_BOTTOM_ACTION and ICON_BOTTOM_ACTION_PRE at index 0, idle first and
     * active second.
     */
    private static final int[] ICON_CAPTURE = { // 截图
            MipmapIds.icon_preview_cut,
            MipmapIds.icon_preview_cut_pre
    };

    private static final int[] ICON_REALTIME = { // 回放
            MipmapIds.icon_preview_playback, // 未回放
            MipmapIds.icon_preview_playbank_pre // 回放中
    };

    /**
     * Holds a split mode as returned by SplitModeUtil.toSplitMode, not a window count;
     * changeRealTime restores it after playback forced mode 0.
     */
    private int mCurrentSplit = 1;

    private SelectChannelDialog mSelectChannelDialog;

    /**
     * Track the latest record segment seen while a search runs; -1 means no segment yet, and both
     * reset to -1 after playback starts.
     */
    private int mSearchMaxStartTime = -1;
    private int mSearchMaxEndTime = -1;
    /**
     * Created on first use and kept, so entered text and listener wiring survive between openings.
     */
    private PresetPositionDialog mPresetPosDialog;// 当前页面只实例化一个

    /**
     * Guards the one-time layout setup in onGLDisplayCreateCallBack, which can be called again
     * when the GL surface is recreated.
     */
    private boolean isInit;

    @Override
    protected void onBasePopupItemClick(View v, PopupWindowRecyclerAdapter.ItemInfo info, int position) {
        super.onBasePopupItemClick(v, info, position);
        // The popup value is a window count such as 9; it is turned into a mode before setSplit,
        // and the raw value is matched again below to pick the icon.
        int split = info.getValue();
        mCurrentSplit = SplitModeUtil.toSplitMode(split);
        setSplit(mCurrentSplit, true);
        // Mode 0 is the single-window mode used for one-channel devices and for playback, where
        // swiping between channels is enabled again.
        if(mCurrentSplit == 0){
            mJAGlDisplay.setScrollEnable(true);
        }

        updatePage();
        // ICON_DEFAULT_NORMAL is parallel to VALUE_SELECT_SPLIT, so the index of the chosen count
        // picks its icon; an unmatched value leaves the icon unchanged.
        for(int i= 0;i<VALUE_SELECT_SPLIT.length;i++){
            if(info.getValue() == VALUE_SELECT_SPLIT[i]){
                mModeSelectModeIv.setImageResource(ICON_DEFAULT_NORMAL[i]);
                break;
            }
        }
    }

    /**
     * 选择预置点
     */
    private void showPresetDialog() {
        // On first creation the dialog is shown at once, so the isShowing check below skips the
        // second show; later calls clear the input and show it again.
        if (mPresetPosDialog == null) {
            mPresetPosDialog = new PresetPositionDialog(this);
            mPresetPosDialog.show();
            // Touching outside does not dismiss the dialog, so it closes only through its buttons
            // or onClickDialogItem.
            mPresetPosDialog.setCanceledOnTouchOutside(false);
            mPresetPosDialog.setDialogItemListener(this);
        }
        if (!mPresetPosDialog.isShowing()) {
            mPresetPosDialog.mControlEdt.setText("");
            mPresetPosDialog.show();
        }
    }

    @OnClick(ViewIds.display_ptz_preset_position_fl)
    void onClickPresetPosition(View v) {
        showPresetDialog();
    }

    @OnClick(ViewIds.previous_day_iv)
    void onClickPreviousDay() {
        // Moves the record search back one day; the base class applies the offset.
        setSearchOffset(-DAY_TIME);
    }

    @OnClick(ViewIds.next_day_iv)
    void onClickNextDay() {
        setSearchOffset(DAY_TIME);
    }

    /**
     * Select split
     */
    @OnClick(ViewIds.display_bottom_mode_one_ll)
    void onClickModeSelectSplit(View v) {
        // Walks the counts from largest to smallest and skips a count only when it exceeds the
        // channel count and the next smaller count already covers it. With 5 channels, 16, 13, 9
        // and 8 are skipped, 6 stays because 4 is below 5, then 4 and 1 stay, giving 6, 4, 1. With
        // 4 channels only 4 and 1 remain.
        if (mSelectSplitList == null) {
            mSelectSplitList = new ArrayList<>();
            List<Integer> selectSplitList = new ArrayList<>();
            for (int i = (VALUE_SELECT_SPLIT.length - 1); i >= 0; i--) {
                if (VALUE_SELECT_SPLIT[i] > deviceInfo.getChannelCount() && ((i - 1) >= 0)
                        && VALUE_SELECT_SPLIT[i - 1] >= deviceInfo.getChannelCount()) {
                    continue;
                }
                selectSplitList.add(VALUE_SELECT_SPLIT[i]);
            }

            for (int i = 0; i < selectSplitList.size(); i++) {
                int splitCount = selectSplitList.get(i);
                PopupWindowRecyclerAdapter.ItemInfo itemInfo = new PopupWindowRecyclerAdapter.ItemInfo();
                itemInfo.setKey(splitCount + "");
                itemInfo.setTitle(splitCount + "");
                itemInfo.setValue(splitCount);
                itemInfo.setType(0);
                mSelectSplitList.add(itemInfo);
            }
        }

        showPopupWindowDialog(this, v, 0, mSelectSplitList);

        // Uses the current split mode as an index into VALUE_SELECT_SPLIT to highlight the active
        // count, which holds only while mode numbers follow the array order.
        mBasePopupWindowView.mAdapter.setItemTitleColor(VALUE_SELECT_SPLIT[mJAGlDisplay.getCurrentSplitMode()], getResources().getColor(ColorRes.src_c1));
    }

    @OnClick(ViewIds.display_bottom_action_one_ll)
    void onClickOne(View v) {
        // 仅在线时截图
        if (currentCamera.isOnline()) {
            // The capture call runs before the flash animation starts, so the animation follows
            // the capture request.
            screenChannelCapture();
            mValueAniCapture.start();
        } else {
            showToast(getSourceString(SrcStringManager.SRC_preview_wait_tips));
        }
    }

    @OnClick(ViewIds.display_bottom_action_two_ll)
    void onClickTwo(View v) {
        // 仅在线时录像
        if (currentCamera.isOnline()) {
            recordChannelVideo();
        } else {
            showToast(getSourceString(SrcStringManager.SRC_preview_wait_tips));
        }
    }



    /**
     * Real time and playback
     */
    @OnClick(ViewIds.display_bottom_action_three_ll)
    void onClickPlayBack(View v) {
        // Switching between live and playback is blocked during a talk session; the tap is ignored
        // with no message.
        if (mJAGlDisplay.isTalking()) {
            return;
        }
        if (isOpenPlayback) {
            changeRealTime();
        } else {
            changePlayBack();
        }
    }

    @OnClick(ViewIds.time_line_seeker_fl)
    void onClickTimeLineSeek(View v) {
        if (mDateTimeBarTime != null) {
            // The seek window receives the remaining share of the bar, so a progress of 30 opens
            // it at 70.
            showTimeLineSeekWindow(v, (100 - mDateTimeBarTime.getProgress()));
        }
    }

    @OnClick({ViewIds.display_date_iv, ViewIds.display_current_time_tv})
    void onClickTimeBack(View v) {
        showDateSwitch();
    }

    /**
     * 切换回回放状态
     */
    private void changePlayBackUI() {
        // Only changes the UI: the flag, single-window mode and disabled swiping are set here,
        // while closing streams and starting the search are left to changePlayBack or the caller.
        isOpenPlayback = true;
        setSplit(0, false);
        mJAGlDisplay.setScrollEnable(false);
        int orientation = getResources().getConfiguration().orientation;
        // In portrait the split selector area is replaced by the time bar and the playback item
        // list; in landscape the current list is kept and only refreshed below.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mModeFl.setVisibility(View.GONE);
            // 时间条区域
            mTimeBarLl.setVisibility(View.VISIBLE);
            mInfoRecyclerAdapter.setData(mInfoPortPlaybackList);
        }

        mActionPlaybackIv.setImageResource(ICON_REALTIME[1]);
        mActionPlaybackTv.setText(getSourceString(SrcStringManager.SRC_play_realTime));
        mActionPlaybackTv.setTextColor(getResources().getColor(ColorRes.src_c1));
        // Drops segments left from an earlier search so the time bar does not show old records.
        clearRecordList();

        mDisplayPageFl.setVisibility(View.GONE);

        mRealTimeItemInfo.setThumbID(ICON_REALTIME[1]);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mInfoRecyclerAdapter.notifyDataSetChanged();
            // The PTZ area cannot be used during playback, so it is closed and any pressed control
            // is reset with View.NO_ID.
            if (mDisplayPtzLl.getVisibility() == View.VISIBLE) {
                mDisplayPtzLl.setVisibility(View.GONE);
                switchCtrlAction(View.NO_ID);
            }

            mJAGlDisplay.resetViewport(mJAGlDisplay.getMeasuredWidth(), mJAGlDisplay.getMeasuredHeight());
            if (isOpenCloud) {
                mDisplayPtzControlLl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 切换到回放状态
     */
    private void changePlayBack() {
        // getChannelRecording gives the index of a channel that is recording, or -1; switching is
        // refused while any channel records, and the toast shows the channel number counted from
        // 1.
        int channel = getChannelRecording();
        if (channel != -1) {
            showToast(getSourceString(SrcStringManager.SRC_channel)+ (channel + 1) + getSourceString(SrcStringManager.SRC_preview_video_stop));
            return;
        }
        changePlayBackUI();
        // Live streams are closed before the search, so playback frames do not mix with live ones.
        closeDevice();
        showLoading();
        Log.d(TAG, "changePlayBack: ------->" + System.currentTimeMillis() + TimeZone.getDefault().getRawOffset() * 36000L);
        // Adds the zone's raw offset to the current UTC milliseconds to get local wall-clock time
        // as the search point; for a zone at UTC+8 that adds 28,800,000 ms. Daylight saving is not
        // included.
        searchRecordTimes(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset());
    }

    /**
     * 回到直播页面
     */
    private void changeRealTime() {
        int channel = getChannelRecording();
        if (channel != -1) {
            showToast(getSourceString(SrcStringManager.SRC_channel)+ (channel + 1) + getSourceString(SrcStringManager.SRC_preview_video_stop));
            return;
        }
        // Playback is stopped and its end time recorded before the flags change, so the recorded
        // time belongs to the playback that is ending.
        stopPlayback(false);
        // 记录回放结束时间
        recordStopPlaybackTime();
        // Zero marks no playback position, which onConnectChanged checks before it starts a new
        // search.
        mCurrentPlaybackTime = 0;
        isOpenPlayback = false;
        // Restores the split mode that was active before playback forced single-window mode.
        setSplit(mCurrentSplit, true);
        mJAGlDisplay.setScrollEnable(true);

        updatePage();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mModeFl.setVisibility(View.VISIBLE);
            // 时间条区域
            mTimeBarLl.setVisibility(View.GONE);
            mInfoRecyclerAdapter.setData(mInfoPortList);
        }

        mActionPlaybackIv.setImageResource(ICON_REALTIME[0]);
        mActionPlaybackTv.setText(getSourceString(SrcStringManager.SRC_playback));
        mActionPlaybackTv.setTextColor(getResources().getColor(ColorRes.src_white));
        mDisplayPlayStateIv.setVisibility(View.GONE);

        mDisplayPageFl.setVisibility(View.VISIBLE);

        mRealTimeItemInfo.setThumbID(ICON_REALTIME[0]);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mInfoRecyclerAdapter.notifyDataSetChanged();
            // Starts the timer that hides the landscape info panel on its own once it reaches its
            // threshold.
            mValueAni.start();

            mJAGlDisplay.resetViewport(mJAGlDisplay.getMeasuredWidth(), mJAGlDisplay.getMeasuredHeight());
        }
    }

    @OnClick(ViewIds.display_ptz_back_fl)
    void onClickCloudBack(View v) {
        // Restores the portrait mode and action rows that onClickCloud hid; the landscape PTZ
        // controls are not touched here.
        isOpenCloud = false;
        mModeFl.setVisibility(View.VISIBLE);
        mDisplayBottomActionLl.setVisibility(View.VISIBLE);
        mDisplayPtzLl.setVisibility(View.GONE);
    }

    @OnClick(ViewIds.display_bottom_mode_two_layer_three_fl)
    void onClickCloud(View v) {
        // PTZ control cannot be opened during a talk session.
        if (mJAGlDisplay.isTalking()) {
            return;
        }
        mModeFl.setVisibility(View.GONE);
        mDisplayBottomActionLl.setVisibility(View.GONE);

        isOpenCloud = true;
        mDisplayPtzLl.setVisibility(View.VISIBLE);
        mDisplayPtzControlLl.setVisibility(View.VISIBLE);
        mDisplayPtzLl.setBackgroundColor(getResources().getColor(ColorRes.src_c12));
    }


    /**
     * Toggles the landscape info panel on a single tap; in portrait nothing changes. When it is
     * visible in playback, or in live single-window mode, it and its related areas hide at once;
     * in live multi-window mode the hide is left to the timer so the tap can also select a window.
     * When hidden, it reappears with the PTZ area if PTZ is on, though playback hides PTZ again
     * and shows the time bar.
     */
    private void handleLayoutLand() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDisplayInfoFl.getVisibility() == View.VISIBLE) {
                if (isOpenPlayback) {
                    // 隐藏功能UI区
                    mDisplayInfoFl.setVisibility(View.GONE);
                    mTimeBarLl.setVisibility(View.GONE);

                } else {// 直播状态下区分单画面和多画面
                    if (mJAGlDisplay.getCurrentSplitMode() == 0) {
                        mDisplayInfoFl.setVisibility(View.GONE);
                        // 云台操作区
                        mDisplayPtzLl.setVisibility(View.GONE);
                        switchCtrlAction(View.NO_ID);
                    } else {
                        mValueAni.start();
                    }
                }

            } else {
                mDisplayInfoFl.setVisibility(View.VISIBLE);
                if (isOpenCloud) {
                    mDisplayPtzLl.setVisibility(View.VISIBLE);
                }

                if (isOpenPlayback) {
                    mTimeBarLl.setVisibility(View.VISIBLE);

                    // 云台操作区
                    mDisplayPtzLl.setVisibility(View.GONE);
                    switchCtrlAction(View.NO_ID);
                }
            }
        }
    }

    @Override
    protected void onDeviceClose() {
        // Closes every channel of the group, visible or not, using each camera's own stream and
        // port values.
        for (CameraConfig devCamera : cameraList) {
            mJAGlDisplay.closeChannel(devCamera.getDisplayName(), devCamera.getStreamType(), devCamera.getChannelIndex(), devCamera.getPort());
        }
    }

    @Override
    protected void onDeviceOpen(boolean reset) {
        for (int i = 0; i < cameraList.size(); i++) {
            CameraConfig devCamera = cameraList.get(i);
            // Visibility is checked by list position here, while the click handlers check by port.
            if (mJAGlDisplay.isChannelVisible(i)) {
                // On reset every visible channel gets true as the last argument; otherwise the
                // argument is true only for a channel not yet enabled, so channels already running
                // are not flagged again.
                if (reset) {
                    mJAGlDisplay.openChannel(devCamera.getDisplayName(), devCamera.getStreamType(), devCamera.getChannelIndex(), devCamera.getPort(), true);

                } else {
                    mJAGlDisplay.openChannel(devCamera.getDisplayName(), devCamera.getStreamType(), devCamera.getChannelIndex(), devCamera.getPort(), !devCamera.isEnabled());
                }
                // The enabled flag records which channels this method opened, and the next
                // non-reset call reads it.
                devCamera.setEnabled(true);
            } else {
                mJAGlDisplay.closeChannel(devCamera.getDisplayName(), devCamera.getStreamType(), devCamera.getChannelIndex(), devCamera.getPort());
                devCamera.setEnabled(false);
            }
        }
    }

    @Override
    protected void onConnectChanged(CameraConfig devCamera, int connectState, int connectParam) {
        super.onConnectChanged(devCamera, connectState, connectParam);
        // Every connect state is passed to the camera's window, so the window shows connecting or
        // failure states as well as success.
        mJAGlDisplay.setWindowState(connectState, connectParam, devCamera.getPort());
        if (connectState == ConnectCtxsHelper.STATE_CONNECTED) {
            devCamera.setOnline(true);
            // When the activity is stopped the camera is still marked online, but no stream or
            // search is started.
            if (isStop) {
                return;
            }
            if (!isOpenPlayback) { // 播放

                onCameraGotoOpen(devCamera);
            } else { // 回放
                // A playback reconnect searches again only when nothing has played yet and the
                // screen was opened from the playback device list; otherwise the current playback
                // is left as is.
                if (mCurrentPlaybackTime == 0) {
                    if (deviceInfo.getListType() == PlayDeviceInfo.DeviceListType.DeviceListPlayback) {
                        searchRecordTimes(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset());
                    }

                }
            }

        }
    }

    @Override
    protected void onDeviceDisconnect() {
        if (cameraList != null) {
            for (CameraConfig devCamera : cameraList) {
                // Only cameras marked visible are disconnected; the others are left to their own
                // state.
                if (devCamera.isVisible()) { // 当前正在显示的设备
                    ConnectCtxsHelper.disconnect(devCamera.getDisplayName(), devCamera.getPort());
                }
            }
        }
    }

    @Override
    protected void onDeviceCapture() {
        for (int i = 0; i < cameraList.size(); i++) {
            CameraConfig devCamera = cameraList.get(i);
            // Cameras that are online but whose window is not visible are marked offline and
            // captured.
            if (devCamera.isOnline() && !mJAGlDisplay.isChannelVisible(i)) {
                devCamera.setOnline(false);
                doCapture(devCamera);
            }
        }
    }

    /**
     * 处理录像逻辑
     *
     * @param devCamera
     */
    private void updateRecording(CameraConfig devCamera) {
        // Sets the bottom record button and the landscape record item for the selected camera
        // without notifying the adapter; callers such as updateDefinition refresh the list after
        // it.
        if (devCamera.isRecording()) {
            mActionRecordIv.setImageResource(ICON_BOTTOM_ACTION_PRE[1]);
            mActionRecordTv.setTextColor(getResources().getColor(ColorRes.src_c1));

            mRecordItemInfo.setThumbID(ICON_RECORD[1]);
        } else {
            mActionRecordIv.setImageResource(ICON_BOTTOM_ACTION[1]);
            mActionRecordTv.setTextColor(getResources().getColor(ColorRes.src_text_c4));

            mRecordItemInfo.setThumbID(ICON_RECORD[0]);
        }

    }

    /**
     * 录像状态变化后更新界面
     */
    private void updateRecordUI(CameraConfig devCamera) {
        // Unlike updateRecording, this notifies the list at once and shows a toast when recording
        // has just ended.
        if (devCamera.isRecording()) {
            mActionRecordIv.setImageResource(ICON_RECORD[1]);
            mActionRecordTv.setTextColor(getResources().getColor(ColorRes.src_c1));
            mRecordItemInfo.setThumbID(ICON_RECORD[1]);
        } else {
            mActionRecordTv.setTextColor(getResources().getColor(ColorRes.src_text_c4));
            mActionRecordIv.setImageResource(ICON_RECORD[0]);
            mRecordItemInfo.setThumbID(ICON_RECORD[0]);
            showToast(getSourceString(SrcStringManager.SRC_play_screenRecord_end));
        }
        mInfoRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 恢复未录像的界面状态
     */
    private void restoreRecordUIState() {
        // The record item sits only in the landscape list, so it is refreshed only when the
        // adapter currently holds it; the bottom button is reset in any case.
        DisplayInfoRecyclerView infoRecyclerAdapter = mInfoRecyclerAdapter;
        if (infoRecyclerAdapter != null) {
            List<DisplayInfoRecyclerView.ItemInfo> data = infoRecyclerAdapter.getData();
            if (data != null) {
                int index = data.indexOf(mRecordItemInfo);
                if (index != -1) {
                    mRecordItemInfo.setThumbID(ICON_RECORD[0]);
                    infoRecyclerAdapter.notifyItemChanged(index);
                }
            }
        }
        mActionRecordTv.setTextColor(getResources().getColor(ColorRes.src_text_c4));
        mActionRecordIv.setImageResource(ICON_RECORD[0]);
    }

    public void updatePage() {
        // The page index counts from 0 and is shown from 1: index 0 of 4 pages reads "1/4". The
        // int sum is taken before the string is joined.
        mDisplayPageTv.setText(mJAGlDisplay.getCurrentPageIndex() + 1 + "/" + mJAGlDisplay.getPageCount());
        Log.d(TAG, "onBasePopupItemClick: ----->"+mJAGlDisplay.getCurrentPageIndex());
    }

    @Override
    public void onDoubleClick(int x, int y, int width, boolean force_redraw, int indicate, int channel) {
        super.onDoubleClick(x, y, width, force_redraw, indicate, channel);
        // In playback with one camera or none, double taps do nothing beyond the base handling.
        if (isOpenPlayback && cameraList.size() <= 1) {
            return;
        }
        // Any talk session ends before the selected channel changes, since talk belongs to the old
        // selection.
        if (mJAGlDisplay.isTalking()) {
            hangupTalk();
        }
        // The reported channel is an index into cameraList; a value out of range leaves the
        // selection unchanged.
        if (channel < 0 || channel >= cameraList.size()) {
            return;
        }
        currentCamera = cameraList.get(channel);
        mJAGlDisplay.selectChannel(currentCamera.getDisplayName(), channel);
        if (!isOpenPlayback) {
            // Posted to mHandler so the page, definition and record views update through the
            // handler rather than inside the display callback; in playback these views are left
            // alone.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updatePage();
                    updateDefinition(false);
                    updateRecording(currentCamera);
                }
            });
        }
        // When the display is in single-play mode, channels whose windows are no longer visible
        // are closed; otherwise each visible channel is opened, flagged only if not yet enabled.
        for (CameraConfig devCamera : cameraList) {
            if (!mJAGlDisplay.isChannelVisible(devCamera.getPort())) {
                if (mJAGlDisplay.isOnePlay()) {

                    mJAGlDisplay.closeChannel(devCamera.getDisplayName(), devCamera.getStreamType(), devCamera.getChannelIndex(), devCamera.getPort());
                }
                continue;
            }
            if (!mJAGlDisplay.isOnePlay()) {
                mJAGlDisplay.openChannel(devCamera.getDisplayName(), devCamera.getStreamType(), devCamera.getChannelIndex(), devCamera.getPort(), !devCamera.isEnabled());
            }
        }
    }


    @Override
    protected void onCameraGotoOpen(CameraConfig camera) {
        // A group with one camera switches off single-window mode on the display before any
        // channel opens.
        if (cameraList.size() == 1) {
            mJAGlDisplay.setSingleWindowMode(false, false, 0);
        }
        // 未指定摄像头时逐个打开前4个
        if (camera == null) {
            // With no camera given, at most the first four cameras are opened, skipping those
            // already marked visible; onCameraOpen opens only those whose windows are visible.
            for (int i = 0; i < 4 && i < cameraList.size(); i++) {
                CameraConfig devCamera = cameraList.get(i);
                if (!devCamera.isVisible()) {
                    onCameraOpen(devCamera);
                }
            }

        } else {
            onCameraOpen(camera);
        }
    }

    @Override
    protected void onCameraOpen(CameraConfig devCamera) {
        // Opens the channel only when its window is on screen, then updates the window state and
        // records the time for first-frame measurement.
        if (mJAGlDisplay.isChannelVisible(devCamera.getPort())) {
            getDeviceInfo();
            mJAGlDisplay.openChannel(devCamera.getDisplayName(), devCamera.getStreamType(), devCamera.getChannelIndex(), devCamera.getPort(), true);
            mJAGlDisplay.setWindowState(6, 1, devCamera.getPort());
            recordFirstFrameStartTime();
        }
    }

    @Override
    public void onInfoItemClick(View view, DisplayInfoRecyclerView.ItemInfo info, int position) {
        switch (info.getKey()) {
            case FullScreen:
                // 对讲中不能切换横竖屏
                if (mJAGlDisplay.isTalking()) {
                    return;
                }
                int orientation = getResources().getConfiguration().orientation;
                Log.d(TAG, "onInfoItemClick: ------>" + orientation);
                // The requested orientation is the opposite of the current one; the layout work
                // follows in changeLand or changePort.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 切换为横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case Sound:
                // updateSound toggles audio first, so the logged state is the state after the tap.
                updateSound();
                if (mJAGlDisplay.isAudioOpen) {
                    displayLogInfo.mSoundOnState = 1; // 有声音
                } else {
                    displayLogInfo.mSoundOnState = 0;  // 静音
                }
                break;
            case Definition: // 清晰度处理逻辑
                // The stream type flips first, and the camera is then reopened so that the new
                // stream takes effect.
                updateDefinition(true);
                reopenCamera(currentCamera);
                recordFirstFrameStartTime();
                break;
            case Channel: // 选择通道
                if (mSelectChannelDialog == null) {
                    mSelectChannelDialog = new SelectChannelDialog(GroupDisplayActivity.this);
                    mSelectChannelDialog.setOnItemChannelListener(this);
                }
                // The dialog is shown in mode 0, the channel list, and its rows are filled after
                // showing; the current camera's row is highlighted, matched by port against the
                // row value.
                mSelectChannelDialog.show(0);
                List<SelectChannelDialog.ItemInfo> list = new ArrayList<>();
                for (int i = 0; i < cameraList.size(); i++) {
                    SelectChannelDialog.ItemInfo itemInfo = new SelectChannelDialog.ItemInfo();
                    itemInfo.setTitle(getSourceString(SrcStringManager.SRC_channel) + " " + (i + 1));
                    itemInfo.setValue(i);
                    if (i == currentCamera.getPort()) {
                        itemInfo.setTitleColor(getResources().getColor(ColorRes.src_c1));
                    } else {
                        itemInfo.setTitleColor(getResources().getColor(ColorRes.src_text_c1));
                    }
                    list.add(itemInfo);
                }
                mSelectChannelDialog.setData(list);
                break;
            case PresetPosition:
                showPresetDialog();
                break;
            case Record:
                recordChannelVideo();
                break;
            case Capture:
                screenChannelCapture();
                break;
            case Calendar: // 展开日历
                showDateSwitch();
                break;
            case RealTime:
                if (isOpenPlayback) {// 退出回放
                    // The time bar is hidden here before the switch, since changeRealTime hides it
                    // only in portrait.
                    mTimeBarLl.setVisibility(View.GONE);
                    changeRealTime();
                } else {// 进入回放
                    changePlayBack();
                }
                break;
            case DisplayAspect:
                showSelectAspectDialog(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onRemoteDataArrived(String connectKey, String json, int code) {
        List<CameraConfig> list = null;
        // Several cameras can share one connect key, as channels of one device, so every match
        // gets the time-zone update.
        for (CameraConfig devCamera : cameraList) {
            if (devCamera.getDisplayName().equals(connectKey)) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(devCamera);
            }
        }
        // False tells the caller that no camera in this group owns the key.
        if (list == null) {
            return false;
        }

        // Once a result is held, later responses are accepted but ignored, so the time zone is set
        // from the first parsed response only.
        if (remoteInfo != null) {
            return true;
        }
        try {
            // A JSON syntax error leaves remoteInfo null and skips the time-zone update.
            remoteInfo = new com.google.gson.Gson().fromJson(json, SearchResult.class);
        } catch (com.google.gson.JsonSyntaxException e) {
        }
        if (remoteInfo != null) {
            // Any NullPointerException while reading the page ends handling with true and skips
            // the time-zone update.
            try {
                remoteInfo.getPage().getDaylightTime();
            } catch (NullPointerException e) {
                try {
                    remoteInfo.getPage().getDaylightTime();
                } catch (NullPointerException e1) {
                    try {
                        if (remoteInfo == null) {
                            return true;
                        }
                        remoteInfo.getPage().getTimeZone();
                    } catch (NullPointerException e2) {
                        return true;
                    }
                    return true;
                }
            }
            // The device's channels show its time: its time zone and daylight saving.
            updateDaylightTime(remoteInfo, list);
        }
        return true;
    }

    @Override
    public void onInfoItemInit(View view, DisplayInfoRecyclerView.ItemInfo itemInfo, int position) {

    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait and does not leave the screen.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Entries from the playback device list or the alert message list leave the screen;
            // playback entered from live view returns to live instead.
            if (isOpenPlayback) { // 从回放设备列表或报警消息列表进来的直接退出
                if ((deviceInfo.getListType() == PlayDeviceInfo.DeviceListType.DeviceListPlayback)
                        || (deviceInfo.getListType() == PlayDeviceInfo.DeviceListType.AlertMessageList)) {
                    super.onBackPressed();
                } else {
                    changeRealTime();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    private void updateSound() {
        // ICON_SOUND_ index 0 is the muted icon and index 1 the sound-on icon, set to match the
        // state after the toggle.
        if (mJAGlDisplay.isAudioOpen) {
            mSoundItemInfo.setThumbID(ICON_SOUND_[0]);
            updateAudio(false);
            isOpenAudio = false;
        } else {
            mSoundItemInfo.setThumbID(ICON_SOUND_[1]);
            updateAudio(true);
            isOpenAudio = true;
        }
        mInfoRecyclerAdapter.notifyDataSetChanged();
    }

    private void updateAudio(boolean open) {
        if (open) {
            // Audio is opened and then enabled, or closed and then disabled, in that order.
            mJAGlDisplay.openAudio();
            mJAGlDisplay.enableAudio(true);
        } else {
            mJAGlDisplay.closeAudio();
            mJAGlDisplay.enableAudio(false);
        }
    }

    @Override
    protected void onChildCreate() {
        super.onChildCreate();
        // initData must run before initView, because initView reads the localized labels and icons
        // that initData sets.
        initData();
        initView();
        displayLogInfo.mFromGroup = true; // 界面标识
    }

    private void initData() {
        // Replaces the static labels with localized strings each time the screen is created.
        TXT_BOTTOM_ACTION = new String[]{
                getSourceString(SrcStringManager.SRC_photos),
                getSourceString(SrcStringManager.SRC_record),
                getSourceString(SrcStringManager.SRC_playback)
        };
        // A one-channel device starts in single-window mode 0.
        if (deviceInfo.getChannelCount() == 1) {
            mCurrentSplit = 0;
        }

        mInfoPortPlaybackList = new ArrayList<>();
        mInfoPortList = new ArrayList<>();
        mInfoLandList = new ArrayList<>();

        // 全屏
        mScreenItemInfo = new DisplayInfoRecyclerView.ItemInfo();
        mScreenItemInfo.setThumbID(ICON_SCREEN_[0]);
        mScreenItemInfo.setKey(DisplayInfoRecyclerView.ItemKey.FullScreen);

        // 有声|静音
        mSoundItemInfo = new DisplayInfoRecyclerView.ItemInfo();
        mSoundItemInfo.setKey(DisplayInfoRecyclerView.ItemKey.Sound);
        mSoundItemInfo.setThumbID(ICON_SOUND_[0]);

        // 清晰度
        mDefinitionInfo = new DisplayInfoRecyclerView.ItemInfo();
        // Stream type 0 is shown with the HD icon and any other value with the SD icon.
        mDefinitionInfo.setThumbID(currentCamera.getStreamType() == 0 ? ICON_DEFINITION_[0] : ICON_DEFINITION_[1]);
        mDefinitionInfo.setKey(DisplayInfoRecyclerView.ItemKey.Definition);

        // 显示比例
        mDisplayAspectInfo = new DisplayInfoRecyclerView.ItemInfo();
        mDisplayAspectInfo.setKey(DisplayInfoRecyclerView.ItemKey.DisplayAspect);
        mDisplayAspectInfo.setThumbID(ICON_ASPECT[0]);

        // 通道
        DisplayInfoRecyclerView.ItemInfo channelInfo = new DisplayInfoRecyclerView.ItemInfo();
        channelInfo.setThumbID(ICON_CHANNEL_[0]);
        channelInfo.setKey(DisplayInfoRecyclerView.ItemKey.Channel);

        // Portrait live list: full screen, sound, definition and display aspect.
        mInfoPortList.add(mScreenItemInfo);
        mInfoPortList.add(mSoundItemInfo);
        mInfoPortList.add(mDefinitionInfo);

        if (mDisplayAspectInfo != null) {
            mInfoPortList.add(mDisplayAspectInfo);
            // 默认支持16:9显示
            if ((Integer) getDisplayAspectMode()[0] == 0) {
                setDisplayAspectMode(2);
            }
        }

        // 回放信息
        mInfoPortPlaybackList.add(mScreenItemInfo);
        mInfoPortPlaybackList.add(mSoundItemInfo);
        mInfoPortPlaybackList.add(channelInfo);
        if (mDisplayAspectInfo != null) {
            mInfoPortPlaybackList.add(mDisplayAspectInfo);
        }

        // 功能信息
        DisplayInfoRecyclerView.ItemInfo captureInfo = new DisplayInfoRecyclerView.ItemInfo();
        captureInfo.setKey(DisplayInfoRecyclerView.ItemKey.Capture);
        captureInfo.setThumbID(ICON_CAPTURE[0]);

        mRecordItemInfo = new DisplayInfoRecyclerView.ItemInfo();
        mRecordItemInfo.setKey(DisplayInfoRecyclerView.ItemKey.Record);
        mRecordItemInfo.setThumbID(ICON_RECORD[0]);

        mRealTimeItemInfo = new DisplayInfoRecyclerView.ItemInfo();
        mRealTimeItemInfo.setKey(DisplayInfoRecyclerView.ItemKey.RealTime);
        mRealTimeItemInfo.setThumbID(ICON_REALTIME[0]);

        // 预置点
        mPresetPositionItemInfo = new DisplayInfoRecyclerView.ItemInfo();
        mPresetPositionItemInfo.setKey(DisplayInfoRecyclerView.ItemKey.PresetPosition);
        mPresetPositionItemInfo.setThumbID(MipmapIds.icon_preset_setting_horizontal);

        // Landscape list: full screen, capture, record, preset and live/playback switch; it holds
        // the only record item.
        mInfoLandList.add(mScreenItemInfo);
        mInfoLandList.add(captureInfo);
        mInfoLandList.add(mRecordItemInfo);
        mInfoLandList.add(mPresetPositionItemInfo);
        mInfoLandList.add(mRealTimeItemInfo);

        // The portrait live list is shown first; the change methods swap lists later.
        mInfoRecyclerAdapter.setData(mInfoPortList);
        mInfoRecyclerAdapter.setOnInfoItemClickListener(this);
        mValueAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Once the animated value reaches 10, the landscape info panel hides by itself;
                // nothing happens in portrait or when the panel is already hidden.
                if (animatedValue >= 10) {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                        if (mDisplayInfoFl.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        // 隐藏功能UI区
                        mDisplayInfoFl.setVisibility(View.GONE);
                        // In live view the PTZ area also hides when PTZ is on, while in playback
                        // only the time bar is hidden.
                        if (isOpenPlayback) {
                            mTimeBarLl.setVisibility(View.GONE);
                        } else {
                            if (mTimeBarLl.getVisibility() == View.VISIBLE) {
                                mTimeBarLl.setVisibility(View.GONE);
                            }
                            if (isOpenCloud) {
                                // 云台操作区
                                mDisplayPtzLl.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    private void updateDefinition(boolean canChange) {
        if (canChange) {
            int streamType = currentCamera.getStreamType();
            // Toggles between 0 and 1: type 1 becomes 0 and type 0 becomes 1. Any other value also
            // lands on 0 or 1.
            streamType = (streamType + 1) % 2;
            currentCamera.setStreamType(streamType);
        }

        mDefinitionInfo.setThumbID(currentCamera.getStreamType() == 0 ? ICON_DEFINITION_[0] : ICON_DEFINITION_[1]);
        mInfoRecyclerAdapter.notifyDataSetChanged();
    }

    private void updateDaylightTime(SearchResult searchResult, List<CameraConfig> infoList) {
        if (searchResult != null) {
            // Integer division runs before the multiplication: a daylight value of 60 gives 100,
            // while 30 gives 0.
            int dstOffset = searchResult.getPage().getDaylightTime() / 60 * 100;
            for (CameraConfig camera : infoList) {
                // Every camera sharing the key gets the same time zone with the daylight part
                // added.
                ConnectCtxsHelper.setTimezone(camera.getDisplayName(), searchResult.getPage().getTimeZone() + dstOffset, camera.getPort());
            }
        }
    }

    private void initView() {
        // 对讲按钮显示隐藏处理
        mModeTalkLl.setVisibility(View.VISIBLE);
        // 显示和隐藏云台操作区
        mModeCloudControlLl.setVisibility(isSupportPtz ? View.VISIBLE : View.INVISIBLE);
        // 隐藏第四个功能
        mActionFourLl.setVisibility(View.GONE);
        // 显示页码信息
        mDisplayPageFl.setVisibility(View.VISIBLE);
        // 切换分割模式
        mModeSelectModeLl.setVisibility(View.VISIBLE);
        // A one-channel device shows the single-window icon, others show the four-window icon
        // until a split is picked.
        mModeSelectModeIv.setImageResource(ICON_DEFAULT_NORMAL[deviceInfo.getChannelCount() == 1 ? 0 : 1]);

        // 底部图标信息
        mActionScreenshotIv.setImageResource(ICON_BOTTOM_ACTION[0]); // 截图
        mActionScreenshotTv.setText(TXT_BOTTOM_ACTION[0]);

        mActionRecordIv.setImageResource(ICON_BOTTOM_ACTION[1]); // 录像
        mActionRecordTv.setText(TXT_BOTTOM_ACTION[1]);

        mActionPlaybackIv.setImageResource(ICON_BOTTOM_ACTION[2]); // 远程回放
        mActionPlaybackTv.setText(TXT_BOTTOM_ACTION[2]);

    }

    private void showSelectAspectDialog(View anchorView) {
        // An unset mode of 0 is shown as 3, the original size, which is the last of the three
        // rows.
        int aspectMode = (Integer) getDisplayAspectMode()[0];
        aspectMode = (aspectMode == 0) ? 3 : aspectMode;
        if (mSelectAspectDialog == null) {
            mSelectAspectDialog = new SelectChannelDialog(GroupDisplayActivity.this);
            mSelectAspectDialog.setOnItemChannelListener(this);
        }
        // Rows hold values 1 to 3 at positions 0 to 2, so mode 2 selects position 1, labeled 16:9.
        mSelectAspectDialog.setPosition(aspectMode - 1);
        // Mode 1 shows the dialog as the aspect picker; onItemChannel sends type 1 to
        // setDisplayAspectMode.
        mSelectAspectDialog.show(1);
        mSelectAspectDialog.mSelectTv.setText(SrcStringManager.SRC_person_preview_video_size);
        List<SelectChannelDialog.ItemInfo> list = new ArrayList<>();
        // Builds three rows with values 1, 2 and 3, titled 4:3, 16:9 and original; the current
        // mode's row is highlighted.
        for (int i = 1; i < 4; i++) {
            SelectChannelDialog.ItemInfo itemInfo = new SelectChannelDialog.ItemInfo();
            itemInfo.setValue(i);
            itemInfo.setTitleColor(getResources().getColor((aspectMode == i) ? ColorRes.src_c1 : ColorRes.src_text_c1));
            switch (i) {
                case 0:
                    itemInfo.setTitle("1:1");
                    break;
                case 1:
                    itemInfo.setTitle("4:3");
                    break;
                case 2:
                    itemInfo.setTitle("16:9");
                    break;
                case 3:
                    itemInfo.setTitle(getSourceString(SrcStringManager.SRC_person_preview_original));
                    break;
                default:
                    itemInfo.setTitle("");
                    break;
            }
            list.add(itemInfo);


        }
        mSelectAspectDialog.setData(list);
    }

    /**
     * 横屏
     */
    @Override
    protected void changeLand() {
        super.changeLand();
        // 隐藏竖屏模块
        mModeFl.setVisibility(View.GONE);

        // 云台操作区
        if (mDisplayPtzLl.getVisibility() == View.VISIBLE) {
            mDisplayPtzControlLl.setVisibility(View.GONE);
            mDisplayLandPtzControlLl.setVisibility(View.VISIBLE);
            mDisplayPtzLl.setBackgroundColor(getResources().getColor(ColorRes.common_utils_black_00_transparent));
        }

        // 功能信息
        mScreenItemInfo.setThumbID(ICON_SCREEN_[1]);
        try {
            // Sets the record thumbnail from the current camera and then shows the landscape list;
            // any exception is printed and the list may stay as it was.
            if (currentCamera.isRecording()) {
                mRecordItemInfo.setThumbID(ICON_RECORD[1]);
                mInfoRecyclerAdapter.setData(mInfoLandList);
            } else {
                mRecordItemInfo.setThumbID(ICON_RECORD[0]);
                mInfoRecyclerAdapter.setData(mInfoLandList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In live view the auto-hide timer starts; in playback the panel stays until tapped.
        if (!isOpenPlayback) {
            mValueAni.start();
        }
    }

    /**
     * 竖屏
     */
    @Override
    protected void changePort() {
        super.changePort();
        // 功能信息
        mScreenItemInfo.setThumbID(ICON_SCREEN_[0]);
        // Playback in portrait shows the time bar and playback list, and hides PTZ controls since
        // PTZ is not used during playback.
        if (isOpenPlayback) {
            mTimeBarLl.setVisibility(View.VISIBLE);
            mInfoRecyclerAdapter.setData(mInfoPortPlaybackList);

            // 云台操作区
            if (mDisplayPtzControlLl.getVisibility() == View.VISIBLE) {
                mDisplayPtzControlLl.setVisibility(View.GONE);
                mDisplayPtzLl.setBackgroundColor(getResources().getColor(ColorRes.src_c12));
            }
        } else {
            // 云台操作区
            if (mDisplayPtzLl.getVisibility() == View.VISIBLE) {
                mDisplayPtzControlLl.setVisibility(View.VISIBLE);
                mDisplayLandPtzControlLl.setVisibility(View.GONE);
                mDisplayPtzLl.setBackgroundColor(getResources().getColor(ColorRes.src_c12));
            } else {
                mModeFl.setVisibility(View.VISIBLE);
            }
            mInfoRecyclerAdapter.setData(mInfoPortList);
        }

    }

    @Override
    public void onSingleClick(int x, int y, int width, boolean force_redraw, int indicate, int channel) {
        super.onSingleClick(x, y, width, force_redraw, indicate, channel);
        // A tap on any window ends a running talk session before the selection changes.
        if (mJAGlDisplay.isTalking()) {
            hangupTalk();
        }
        if (channel >= 0 && channel < cameraList.size()) {
            currentCamera = cameraList.get(channel);
            mJAGlDisplay.selectChannel(currentCamera.getDisplayName(), channel);
            // Selection state is applied through mHandler, after which the landscape panel toggles
            // for this tap.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecording(currentCamera);
                    updateDefinition(false);
                    handleLayoutLand();
                }
            });
        }
    }

    /**
     * 分割状态切换
     */
    @Override
    public void onPageChange(int x, int y, int width, boolean force_redraw, int indicate, int channel) {
        super.onPageChange(x, y, width, force_redraw, indicate, channel);
        // Same guards as onDoubleClick: no page handling in playback with one camera or none, and
        // the channel must be a valid cameraList index.
        if (isOpenPlayback && cameraList.size() <= 1) {
            return;
        }
        if (mJAGlDisplay.isTalking()) {
            hangupTalk();
        }
        if (channel < 0 || channel >= cameraList.size()) {
            return;
        }
        currentCamera = cameraList.get(channel);
        mJAGlDisplay.selectChannel(currentCamera.getDisplayName(), channel);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateDefinition(false);
                updatePage();
                updateRecording(currentCamera);
            }
        });
        // After a page turn, every visible channel is opened, flagged only if not yet enabled, and
        // all others are closed so hidden windows stop streaming.
        for (CameraConfig devCamera : cameraList) {
            if (mJAGlDisplay.isChannelVisible(devCamera.getPort())) {
                mJAGlDisplay.openChannel(devCamera.getDisplayName(), devCamera.getStreamType(), devCamera.getChannelIndex(), devCamera.getPort(), !devCamera.isEnabled());
                continue;
            }
            mJAGlDisplay.closeChannel(devCamera.getDisplayName(), devCamera.getStreamType(), devCamera.getChannelIndex(), devCamera.getPort());
        }
    }

    @Override
    public void onGLDisplayCreateCallBack(GL10 gl, long count, int width, int height) {
        super.onGLDisplayCreateCallBack(gl, count, width, height);
        // Setup waits for the callback with actRecycleCount equal to 2 and runs once per activity
        // instance because of isInit.
        if (actRecycleCount == 2) {
            if (!isInit) {
                isInit = true;
                // One page per channel, so with 4 channels the indicator ranges from 1/4 to 4/4.
                mJAGlDisplay.setPageCount(deviceInfo.getChannelCount()); // 设置几个通道就是几个页
                if (deviceInfo.getChannelCount() > 1) {
                    // Multi-channel groups get an opaque yellow ARGB border on the selected
                    // window; the single-channel value has zero alpha, so no border is visible.
                    mJAGlDisplay.setBorderColor(0xFFFFC617);
                } else {
                    mJAGlDisplay.setBorderColor(0x000000);
                }
                setSplit(deviceInfo.getMode(), false);
                // 初始化页码
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePage();
                    }
                });

                // 如果当前页面是回放设备列表进来的，需要切换到回放界面
                if (deviceInfo.getListType() == PlayDeviceInfo.DeviceListType.DeviceListPlayback) {
                    // The playback switch touches views, so it runs on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changePlayBackUI();

                            // 满足条件时开始搜索录像
                            if (!currentCamera.isVisible() && (currentCamera.getStatus() != 1 || currentCamera.getPort() < 1) && (currentCamera.getChannelIndex() >= 4 || currentCamera.getPort() < 4)) {
                                showLoading();
                                searchRecordTimes(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recording stops whenever the screen leaves the foreground.
        handleStopRecord();
    }

    /**
     * 停止所有摄像头录像
     */
    private void handleStopRecord() {
        boolean needStop = false;
        // Null entries are skipped; one recording camera is enough to stop all and reset the
        // record UI.
        for (CameraConfig devCamera : cameraList) {
            if (devCamera != null && devCamera.isRecording()) {
                needStop = true;
                break;
            }
        }
        if (needStop) {
            stopAllRecord();
            restoreRecordUIState();
        }
    }

    private void stopAllRecord() {
        // Stops one recording channel at a time and repeats until getChannelRecording reports -1,
        // so each toggle must end that channel's recording or the recursion continues.
        int channel = getChannelRecording();
        if (channel != -1) {
            recordChannelVideo(cameraList.get(channel));
            stopAllRecord();
        }
    }

    @Override
    public void onItemChannel(View viw, int type, SelectChannelDialog.ItemInfo itemInfo, int position) {
        if (itemInfo == null) {
            return;
        }
        // Type 0 comes from the playback channel picker: switching is refused while any channel
        // records, and picking the current channel does nothing.
        if (type == 0) {
            int channel = getChannelRecording();
            if (channel != -1) {
                showToast(getSourceString(SrcStringManager.SRC_channel) + (channel + 1) + getSourceString(SrcStringManager.SRC_preview_video_stop));
                return;
            }
            Log.d(TAG, "onItemChannel: ----->" + itemInfo.getValue());
            if (currentCamera.getPort() == itemInfo.getValue()) {
                return;
            }

            mDateTimeBarTime.clearBlock();

            // Recording on the old channel stops directly through the display, without the toast
            // or broadcast of onCameraRecord.
            if (currentCamera.isRecording()) {
                currentCamera.setRecording(false);
                mJAGlDisplay.stopRecord(currentCamera.getDisplayName(), currentCamera.getPort());
                mActionRecordTv.setTextColor(getResources().getColor(ColorRes.src_text_c4));
                mActionRecordIv.setImageResource(ICON_RECORD[0]);
            }
            // The picked row value is a cameraList index, set when the channel rows were built.
            currentCamera = cameraList.get(itemInfo.getValue());

            clearRecordList();
            // 停止之前的摄像头的回放
            stopPlayback(true);
            recordStopPlaybackTime();

            mJAGlDisplay.selectChannel(currentCamera.getDisplayName(), itemInfo.getValue());
            mJAGlDisplay.SetVideoSelectIndex(itemInfo.getValue());
            // Playback always shows the picked channel in a single window.
            mJAGlDisplay.setSplit(0);
            showLoading();
            searchRecordTimes(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset());
        } else if (type == 1) {
            setDisplayAspectMode(itemInfo.getValue());
        } else {
            super.onItemChannel(viw, type, itemInfo, position);
        }
    }

    @Override
    protected void onPowerChanged() {
        stopAllRecord();
        super.onPowerChanged();
    }

    @Override
    protected void onRecordSearchResult(int startTime, int endTime, int type, int count, int searchState) {
        // A searchState of 1 is handled as the end of the search; every other state delivers one
        // record segment.
        super.onRecordSearchResult(startTime, endTime, type, count, searchState);
        if (searchState == 1) {
            // 搜索结束，有录像则从记录的时间开始回放
            if (mTimingRecordList.size() > 0 || mMoveRecordList.size() > 0) {
                startPlayback(mSearchMaxStartTime);
                mSearchMaxStartTime = -1;
                mSearchMaxEndTime = -1;
            }
        } else {
            // The first segment sets both values even when empty; later segments count only if
            // start is below end.
            if (mSearchMaxStartTime == -1) {
                mSearchMaxStartTime = startTime;
            }
            if (mSearchMaxEndTime == -1) {
                mSearchMaxEndTime = endTime;
            }
            // Keeps the start of the latest non-empty segment. With segments 100-200, 300-400 and
            // 250-250, the start ends at 300 and the end at 400; the empty 250-250 is ignored.
            if (startTime >= mSearchMaxStartTime && startTime < endTime) {
                mSearchMaxStartTime = startTime;
            }
            if (endTime >= mSearchMaxEndTime && startTime < endTime) {
                mSearchMaxEndTime = endTime;
            }
        }
    }

    @Override
    public void onTimeBarMoveStop() {
        // mSearchStartTime is in seconds and currentMoveTime in milliseconds, so the start is
        // scaled by 1000 before comparing.
        long lastSearchTime = (long) mSearchStartTime * 1000;
        Log.d(TAG, "onTimeBarMoveStop # lastSearchTime-->" + lastSearchTime + ", currentMoveTime-->" + currentMoveTime);
        if (currentMoveTime > 0) {
            long oneDayAfter = lastSearchTime + DAY_TIME;
            // A new search runs only when the bar stops outside the searched day. With a last
            // search at 1,000,000 s the window is 1,000,000,000 to 1,086,400,000 ms, and a stop at
            // 1,090,000,000 ms searches again.
            if (currentMoveTime > oneDayAfter || currentMoveTime < lastSearchTime) {
                Log.d(TAG, "onTimeBarMoveStop # start search-->");
                searchRecordTimes(currentMoveTime);
            }
        }
    }

    @Override
    protected void onPlaybackFrameResult(int index, int total) {
        super.onPlaybackFrameResult(index, total);
        post(new Runnable() {
            @Override
            public void run() {
                // The frame index is treated as seconds, and the offset from the zone helpers is
                // divided by 1000 before it is added. Gateway devices use an offset that includes
                // their quality value; other devices use the variant without daylight saving.
                long timeStamp = (currentCamera.getDeviceType() == PlayDeviceInfo.DeviceType.Gateway
                        ? (index + offsetTimeZone(currentCamera.getResolution(), currentCamera.getQuality()) / 1000)
                        : (index + offsetTimeWithNoDaylightSavingTime(currentCamera.getResolution()) / 1000));
                // Stored in seconds, while the time bar and the on-screen clock take milliseconds.
                mCurrentPlaybackTime = (int) timeStamp;
                mDateTimeBarTime.setCurrentTime(timeStamp * 1000);
                mDisplayCurrentTimeTv.setText(mDateFormatOSD.format(new Date(timeStamp * 1000)));
            }
        });

    }

    @Override
    public void onClickDialogItem(View viewDialog, String data) {
        // Input that fails the preset check only shows a range hint; Integer.parseInt runs only on
        // accepted text.
        if (!RegularUtil.isContainPresetParameter(data)) {
            showToast(getSourceString(SrcStringManager.SRC_person_setting_preview_position_between_section));
            return;
        }
        int position = Integer.parseInt(data);
        int viewID = viewDialog.getId();
        // 操作预置点
        if (viewID == ViewIds.dialog_left_btn) {// 删除预置点
            startPresetPositionCtrl(29, position);
            showToast(getSourceString(SrcStringManager.SRC_person_setting_preview_Clear_success));
        } else if (viewID == ViewIds.dialog_right_btn) {// 设置预置点
            startPresetPositionCtrl(30, position);
            mPresetPosDialog.dismiss();
        } else if (viewID == ViewIds.dialog_middle_btn) {// 执行预置点
            startPresetPositionCtrl(28, position);
            mPresetPosDialog.dismiss();
        }
    }

    @Override
    protected void onCameraCapture(CameraConfig devCamera, String file) {
        // Captures the camera's window at its port into the given file, passing zeros for the two
        // size arguments.
        mJAGlDisplay.capture(devCamera.getDisplayName(), file, 0, 0, devCamera.getPort());
    }

    @Override
    protected void onCameraRecord(CameraConfig devCamera, String file) {
        // While recording, the camera's model field holds the output file path: it is set when
        // recording starts, sent in the record broadcast when it stops, then cleared.
        if (devCamera.isRecording()) { // 需要停止录像
            mJAGlDisplay.stopRecord(devCamera.getDisplayName(), devCamera.getPort());
            mJAGlDisplay.setRecordState(false, devCamera.getPort()); // 停止录像
            devCamera.setRecording(false);
            sendActionBroadcast("com.app.jagles.action.record", devCamera.getModel(), devCamera.getPort());
            devCamera.setModel(null);
        } else { // 开始录像
            mJAGlDisplay.startRecord(devCamera.getDisplayName(), file, devCamera.getPort()); // 开始录像
            mJAGlDisplay.setRecordState(true, devCamera.getPort());
            devCamera.setRecording(true);
            devCamera.setModel(file);

        }

        // The record UI is refreshed after both start and stop; a stop also shows the
        // end-of-recording toast.
        updateRecordUI(devCamera);

    }

    @Override
    protected void onPTZCtrlStart(int type) {
        super.onPTZCtrlStart(type);
        // PTZ commands always target currentCamera, so they follow whichever window was last
        // selected.
        ConnectCtxsHelper.getInstance().PtzCtrl(currentCamera.getDisplayName(), type, currentCamera.getChannelIndex(), currentCamera.getPort());
    }

    @Override
    protected void onPTZCtrlStop() {
        super.onPTZCtrlStop();
        ConnectCtxsHelper.getInstance().StopCtrl(currentCamera.getDisplayName(), currentCamera.getChannelIndex(), currentCamera.getPort());
    }


}
