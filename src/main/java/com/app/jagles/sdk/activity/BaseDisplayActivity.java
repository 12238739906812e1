/*
 * Subclasses call onChildCreate first, which wires the views and listeners; together with the
 * display-created callback it brings actRecycleCount to 2 once both views and display exist. Pad
 * buttons and the remote sensor go through PtzTouch to onPTZCtrlStart and onPTZCtrlStop, which
 * send commands for currentCamera at the speed held in mPtzSpeed. For playback, searchRecordTimes
 * fixes mSearchStartTime and asks the device for the day's records; onRecordSearchResult collects
 * them on the UI thread into two lists and draws them when the last answer arrives. Dragging the
 * time bar stores currentMoveTime, stops playback and shows the play button, whose tap starts
 * playback at that time. Capture and record build file names under folders from BasePlayActivity
 * and announce each saved picture through a local broadcast.
 */
package com.app.jagles.sdk.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.DimenRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.core.remote.command.DeviceCommand;
import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.pojo.CameraConfig;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BasePlayActivity;
import com.app.jagles.sdk.adapter.PopupWindowRecyclerAdapter;
import com.app.jagles.sdk.constant.DisplayConstants;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.SelectChannelDialog;
import com.app.jagles.sdk.dialog.TimeLineSeekPopupWindow;
import com.app.jagles.sdk.dialog.date.ZDatePickerDialog;
import com.app.jagles.sdk.pojo.DisplayLogInfo;
import com.app.jagles.sdk.widget.DateTimeBarView;
import com.app.jagles.sdk.widget.DisplayInfoRecyclerView;
import com.app.jagles.sdk.widget.JARecyclerView;
import com.app.jagles.sdk.widget.JARemoteSensor;
import com.app.jagles.sdk.widget.TimeLineSeekBar;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player of the first display screens (GroupDisplayActivity builds on it): the video area with
 * its title, information row, talk and mode bars, PTZ pad and playback time bar. It turns the
 * pad, talk, capture, record and playback requests into display and device calls, lays the screen
 * out for portrait and landscape, searches a day's recordings for the time bar, and reports saved
 * pictures and clips with the "com.app.jagles.action.*" local broadcasts.
 */
public abstract class BaseDisplayActivity extends BasePlayActivity implements SelectChannelDialog.OnItemChannelListener,
        DateTimeBarView.OnTimeBarMoveListener {

    /**
     * The L makes the last multiplication long, so sums with millisecond times below stay in long
     * arithmetic.
     */
    private static final long DAY_MS = 24 * 3600 * 1000L;
    /** PTZ commands: directions 0 to 3 (up, down, left, right), zoom 12/11, focus 13/14, iris 9/10, cruise 8. */
    private static final int[] PTZ_DIRECTIONS = {0, 1, 2, 3};
    /**
     * Index i drives view i of mPtzLessList: portrait zoom, focus and iris first, then the
     * landscape zoom, focus and iris, so each command appears twice.
     */
    private static final int[] PTZ_LESS = {12, 13, 9, 12, 13, 9};
    /**
     * Same order as mPtzAddList, paired index by index with PTZ_LESS.
     */
    private static final int[] PTZ_ADD = {11, 14, 10, 11, 14, 10};
    private static final int PTZ_CRUISE = 8;

    @BindView(ViewIds.common_title_bg_fl)
    protected FrameLayout mTitleBgFl;
    @BindView(ViewIds.common_title_tv)
    protected TextView mTitleTv;
    @BindView(ViewIds.display_info_fl)
    protected FrameLayout mDisplayInfoFl;
    @BindView(ViewIds.display_network_tv)
    protected TextView displayNetworkTv;
    @BindView(ViewIds.display_network_iv)
    protected ImageView displayNetworkIv;
    @BindView(ViewIds.display_power_ll)
    protected LinearLayout displayPowerLl;
    @BindView(ViewIds.display_power_iv)
    protected ImageView displayPowerIv;
    @BindView(ViewIds.display_power_tv)
    protected TextView displayPowerTv;
    @BindView(ViewIds.display_info_recycler_view)
    protected JARecyclerView mInfoRecyclerView;
    @BindView(ViewIds.display_view_fl)
    protected FrameLayout mDisplayViewFl;
    @BindView(ViewIds.display_play_state_iv)
    protected ImageView mDisplayPlayStateIv;
    @BindView(ViewIds.main_base_display_bottom_base_layout_ll)
    protected LinearLayout mDisplayBottomBaseLl;
    @BindView(ViewIds.display_talk_fl)
    protected FrameLayout mDisplayTalkFl;
    @BindView(ViewIds.display_talk_iv)
    protected ImageView mDisplayTalkIv;
    @BindView(ViewIds.display_mode_fl)
    protected FrameLayout mModeFl;
    @BindView(ViewIds.display_bottom_mode_two_layer_two_ll)
    protected LinearLayout mModeTalkLl;
    @BindView(ViewIds.display_bottom_mode_two_layer_three_ll)
    protected LinearLayout mModeCloudControlLl;
    @BindView(ViewIds.display_bottom_mode_two_layer_three_fl)
    protected FrameLayout mModeCloudControFl;
    @BindView(ViewIds.display_time_bar_ll)
    protected LinearLayout mTimeBarLl;
    @BindView(ViewIds.display_date_time_bar_view)
    protected DateTimeBarView mDateTimeBarTime;
    @BindView(ViewIds.display_current_time_tv)
    protected TextView mDisplayCurrentTimeTv;
    @BindView(ViewIds.display_current_record_time_tv)
    protected TextView mDisplayRecordTimeTv;
    @BindView(ViewIds.display_bottom_mode_two_layer_two_fl)
    protected FrameLayout mDisplayModeTalkFl;
    @BindView(ViewIds.display_bottom_mode_two_layer_two_iv)
    protected ImageView mTalkIv;
    @BindView(ViewIds.display_bottom_action_ll)
    protected LinearLayout mDisplayBottomActionLl;
    @BindView(ViewIds.display_ptz_ll)
    protected LinearLayout mDisplayPtzLl;
    @BindView(ViewIds.display_ptz_control_ll)
    protected LinearLayout mDisplayPtzControlLl;
    @BindView(ViewIds.display_land_ptz_control_ll)
    protected LinearLayout mDisplayLandPtzControlLl;
    @BindView(ViewIds.display_ptz_zoom_tv)
    protected TextView mDisplayPtzZoomTv;
    @BindView(ViewIds.display_ptz_focus_tv)
    protected TextView mDisplayPtzFocusTv;
    @BindView(ViewIds.display_land_ptz_zoom_tv)
    protected TextView mDisplayLandPtzZoomTv;
    @BindView(ViewIds.display_land_ptz_focus_tv)
    protected TextView mDisplayLandPtzFocusTv;
    @BindView(ViewIds.display_land_ptz_control_zoom_action_ll)
    protected LinearLayout mDisplayLandZoomActionLl;
    @BindView(ViewIds.display_land_ptz_control_focus_action_ll)
    protected LinearLayout mDisplayLandFocusActionLl;
    @BindView(ViewIds.display_land_ptz_control_aperture_action_ll)
    protected LinearLayout mDisplayLandApertureActionLl;
    @BindView(ViewIds.display_land_ptz_zoom_iv)
    protected ImageView mDisplayLandPtzZoomIv;
    @BindView(ViewIds.display_land_ptz_focus_iv)
    protected ImageView mDisplayLandPtzFocusIv;
    @BindView(ViewIds.display_land_ptz_aperture_iv)
    protected ImageView mDisplayLandPtzApertureIv;
    @BindView(ViewIds.display_ptz_remote_sensor)
    protected JARemoteSensor mDisplayPtzRemoteSensor;
    @BindView(ViewIds.display_ptz_back_fl)
    protected FrameLayout mDisplayPtzBackFl;
    @BindView(ViewIds.display_ptz_cruise_iv)
    protected ImageView mDisplayPtzCruiseIv;
    @BindView(ViewIds.display_ptz_speed_fl)
    protected FrameLayout mPtzSpeedFl;
    @BindView(ViewIds.display_talk_ll)
    protected LinearLayout mDisplayTalkLl;
    @BindView(ViewIds.display_talk_hangup_ll)
    protected LinearLayout mDisplayTalkHangupLl;
    @BindView(ViewIds.display_talk_hangup_iv)
    protected ImageView mDisplayTalkHangupIv;
    @BindView(ViewIds.display_talk_hangup_tv)
    protected TextView mDisplayTalkHangupTv;
    @BindView(ViewIds.display_talk_talk_ll)
    protected LinearLayout mDisplayTalkTalkLl;
    @BindView(ViewIds.display_talk_talk_iv)
    protected ImageView mDisplayTalkTalkIv;
    @BindView(ViewIds.display_talk_talk_tv)
    protected TextView mDisplayTalkTalkTv;
    @BindViews({ViewIds.display_ptz_zoom_less_fl, ViewIds.display_ptz_focal_distance_less_fl, ViewIds.display_ptz_aperture_less_fl, ViewIds.display_land_ptz_zoom_less_iv, ViewIds.display_land_ptz_focus_less_iv, ViewIds.display_land_ptz_aperture_less_iv})
    protected List<View> mPtzLessList;
    @BindViews({ViewIds.display_ptz_zoom_add_fl, ViewIds.display_ptz_focal_distance_add_fl, ViewIds.display_ptz_aperture_add_fl, ViewIds.display_land_ptz_zoom_add_iv, ViewIds.display_land_ptz_focus_add_iv, ViewIds.display_land_ptz_aperture_add_iv})
    protected List<View> mPtzAddList;
    @BindViews({ViewIds.display_ptz_zoom_less_iv, ViewIds.display_ptz_focal_distance_less_iv, ViewIds.display_ptz_aperture_less_iv})
    protected List<ImageView> mPtzLessIvList;
    @BindViews({ViewIds.display_ptz_zoom_add_iv, ViewIds.display_ptz_focal_distance_add_iv, ViewIds.display_ptz_aperture_add_iv})
    protected List<ImageView> mPtzAddIvList;
    @BindViews({ViewIds.display_ptz_up_fl, ViewIds.display_ptz_down_fl, ViewIds.display_ptz_left_fl, ViewIds.display_ptz_right_fl})
    protected List<FrameLayout> mPtzActionFlList;
    @BindViews({ViewIds.display_ptz_up_iv, ViewIds.display_ptz_down_iv, ViewIds.display_ptz_left_iv, ViewIds.display_ptz_right_iv})
    protected List<ImageView> mPtzActionIvList;

    /**
     * Tied to the main looper, so posted runnables run on the UI thread; onDestroy removes any
     * that are still waiting.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final SimpleDateFormat mDateFormatOSD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    protected final DisplayLogInfo displayLogInfo = new DisplayLogInfo();
    /**
     * Plain recordings of the searched day, filled on the UI thread by onRecordSearchResult;
     * mMoveRecordList below holds the motion recordings in the same way.
     */
    protected final List<DateTimeBarView.TimeBarInfo> mTimingRecordList = new ArrayList<>();
    protected final List<DateTimeBarView.TimeBarInfo> mMoveRecordList = new ArrayList<>();
    protected DisplayInfoRecyclerView mInfoRecyclerAdapter;
    protected ValueAnimator mValueAni;
    protected ValueAnimator mValueAniCapture;
    protected SelectChannelDialog mSelectAspectDialog;
    protected InitBasePopupWindowView mBasePopupWindowView;
    protected boolean isOpenPlayback;
    /** Playback position in device seconds; 0 while nothing plays back. */
    protected int mCurrentPlaybackTime;
    /** Start of the searched day, in seconds. */
    protected int mSearchStartTime;
    /** Time the bar was dragged to, in milliseconds. */
    protected long currentMoveTime;
    /** Counts the two things the screen waits for before it sets the display up: its own views and the display. */
    protected int actRecycleCount;

    private PopupWindow mPopupWindow;
    private TimeLineSeekPopupWindow mTimeLineWindow;
    private ZDatePickerDialog mDatePickerDialog;
    /**
     * Starts at 0 (none chosen) with the 16:9 ratio below as the matching default.
     */
    private int mAspectMode;
    /**
     * Width divided by height; applyAspect divides the screen width by it to get the video height.
     */
    private float mAspectRatio = 16f / 9f;
    private boolean mTalking;
    /**
     * Starts at 5; onClickPtzSpeed changes it and every later move or stop sends it.
     */
    private int mPtzSpeed = 5;

    @Override
    protected int getLayoutId() {
        return LayoutIds.main_activity_base_display;
    }

    /** Sets the shared parts up; subclasses call it first. */
    @Override
    protected void onChildCreate() {
        // GMT makes the formatter print millisecond values, which hold local time as if it were
        // UTC, as the wall-clock time they stand for.
        mDateFormatOSD.setTimeZone(TimeZone.getTimeZone("GMT"));
        mTitleTv.setText(deviceInfo.getNickname());
        mInfoRecyclerAdapter = new DisplayInfoRecyclerView(this);
        mInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mInfoRecyclerView.setAdapter(mInfoRecyclerAdapter);
        mValueAni = ValueAnimator.ofFloat(0f, 10f);
        mValueAni.setDuration(5000);
        // Fades the video's alpha from 1 down to 0.2 and back over 300 ms; the listener below
        // applies each step to the display.
        mValueAniCapture = ValueAnimator.ofFloat(1f, 0.2f, 1f);
        mValueAniCapture.setDuration(300);
        mValueAniCapture.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mJAGlDisplay.setAlpha((float) animation.getAnimatedValue());
            }
        });
        mDateTimeBarTime.setOnTimeBarMoveListener(this);
        // Sensor actions 0 to 3 map to the four direction commands; any other action value stops
        // the camera.
        mDisplayPtzRemoteSensor.setRemoteListener(new JARemoteSensor.RemoteSensorListener() {
            @Override
            public void getSensorOffset(float x, float y) {
            }

            @Override
            public void getAction(int action) {
                if (action >= 0 && action < PTZ_DIRECTIONS.length) {
                    onPTZCtrlStart(PTZ_DIRECTIONS[action]);
                } else {
                    onPTZCtrlStop();
                }
            }
        });
        // Both view lists and both command arrays hold six entries in the same order, so index i
        // pairs a view with its command; the loop bound comes from the less list.
        for (int i = 0; i < mPtzLessList.size(); i++) {
            mPtzLessList.get(i).setOnTouchListener(new PtzTouch(PTZ_LESS[i]));
            mPtzAddList.get(i).setOnTouchListener(new PtzTouch(PTZ_ADD[i]));
        }
        // The four direction views pair with commands 0 to 3 in the same up, down, left, right
        // order.
        for (int i = 0; i < mPtzActionFlList.size(); i++) {
            mPtzActionFlList.get(i).setOnTouchListener(new PtzTouch(PTZ_DIRECTIONS[i]));
        }
        // The time bar, PTZ pad and talk bar start hidden.
        mTimeBarLl.setVisibility(View.GONE);
        mDisplayPtzLl.setVisibility(View.GONE);
        mDisplayTalkLl.setVisibility(View.GONE);
        // Whichever of this and onGLDisplayCreateCallBack runs second raises the count to 2.
        actRecycleCount++;
    }

    @Override
    public void onGLDisplayCreateCallBack(GL10 gl, long context, int width, int height) {
        super.onGLDisplayCreateCallBack(gl, context, width, height);
        actRecycleCount++;
    }

    /** A PTZ button moves the camera while it is held down. */
    private class PtzTouch implements View.OnTouchListener {
        private final int mCommand;

        PtzTouch(int command) {
            mCommand = command;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Marks the pressed button before the command goes out, so the highlight
                    // matches the moving camera.
                    switchCtrlAction(v.getId());
                    onPTZCtrlStart(mCommand);
                    // Consuming ACTION_DOWN is what makes the view deliver the later UP or CANCEL
                    // to this listener; without it the stop command would never be sent.
                    return true;
                case MotionEvent.ACTION_UP:
                // CANCEL also stops, so the camera does not keep moving when the gesture is taken
                // away from the button.
                case MotionEvent.ACTION_CANCEL:
                    onPTZCtrlStop();
                    return true;
                default:
                    return false;
            }
        }
    }

    /** Marks the pressed PTZ button; View.NO_ID clears the marks. */
    protected void switchCtrlAction(int viewId) {
        // Runs over all three lists in one pass, so only views whose id equals viewId stay
        // selected and any earlier mark is cleared.
        for (List<? extends View> list : new List[]{mPtzLessList, mPtzAddList, mPtzActionFlList}) {
            for (View view : list) {
                view.setSelected(view.getId() == viewId);
            }
        }
    }

    /** Moves the camera in a direction, or zooms, focuses or turns the iris, at the pad's speed. */
    @Override
    protected void onPTZCtrlStart(int command) {
        // Sends 1 in the slot where onPTZCtrlStop passes 0, with the speed picked through
        // onClickPtzSpeed.
        ConnectCtxsHelper.sendPtzCommand(currentCamera.getDisplayName(), command, currentCamera.getChannelIndex(),
                currentCamera.getPort(), 1, mPtzSpeed, 0);
    }

    @Override
    protected void onPTZCtrlStop() {
        ConnectCtxsHelper.sendPtzStop(currentCamera.getDisplayName(), currentCamera.getChannelIndex(),
                currentCamera.getPort(), 0, mPtzSpeed, 0);
    }

    protected void startPresetPositionCtrl(int command, int position) {
        // Same call as onPTZCtrlStart, with the preset position in the slot where the speed goes.
        ConnectCtxsHelper.sendPtzCommand(currentCamera.getDisplayName(), command, currentCamera.getChannelIndex(),
                currentCamera.getPort(), 1, position, 0);
    }

    // ---- orientation

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including an undefined one, takes the portrait
        // layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeLand();
        } else {
            changePort();
        }
    }

    /** Full screen: the video fills the screen, the bars float over it. */
    protected void changeLand() {
        // FLAG_FULLSCREEN hides the status bar while in landscape.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mTitleBgFl.setVisibility(View.GONE);
        mDisplayBottomBaseLl.setVisibility(View.GONE);
        // Only the height changes; changePort later sets it back from the aspect ratio.
        ViewGroup.LayoutParams params = mDisplayViewFl.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDisplayViewFl.setLayoutParams(params);
    }

    /** The video keeps its aspect under the title; the bars sit below it. */
    protected void changePort() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mTitleBgFl.setVisibility(View.VISIBLE);
        mDisplayBottomBaseLl.setVisibility(View.VISIBLE);
        // changeLand leaves the info row as it is, so portrait shows it again explicitly.
        mDisplayInfoFl.setVisibility(View.VISIBLE);
        applyAspect();
    }

    @Override
    public void onBackPressed() {
        // Back in landscape turns the screen to portrait instead of leaving; a second back then
        // leaves. The requested orientation stays at portrait afterwards.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    // ---- aspect

    /** The display aspect mode (0 none chosen, 1 4:3, 2 16:9, 3 the picture's own) and its ratio. */
    protected Object[] getDisplayAspectMode() {
        // The mode is boxed as an Integer and the ratio as a Float, so callers cast each element.
        return new Object[]{mAspectMode, mAspectRatio};
    }

    protected void setDisplayAspectMode(int mode) {
        mAspectMode = mode;
        switch (mode) {
            case 1:
                mAspectRatio = 4f / 3f;
                break;
            case 3:
                // Mode 3 takes the ratio of the frames now decoded on the camera's port, for
                // example 1280 by 720 gives 1.78.
                int w = mJAGlDisplay.getRender().getFrameWidth(currentCamera.getPort());
                int h = mJAGlDisplay.getRender().getFrameHeight(currentCamera.getPort());
                // Before the first frame, when width or height is 0, it falls back to 16:9 instead
                // of dividing by zero.
                mAspectRatio = w > 0 && h > 0 ? (float) w / h : 16f / 9f;
                break;
            // Mode 2, mode 0 and any unknown value all give 16:9.
            default:
                mAspectRatio = 16f / 9f;
                break;
        }
        // The render gets the ratio in both orientations; the frame's height only changes in
        // portrait, since landscape fills the screen.
        mJAGlDisplay.setViewAspect(mAspectRatio);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyAspect();
        }
    }

    private void applyAspect() {
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = mDisplayViewFl.getLayoutParams();
        // For example a 1080 px wide screen at 16:9 gives 607 px, as the cast drops the fraction.
        params.height = (int) (width / mAspectRatio);
        mDisplayViewFl.setLayoutParams(params);
    }

    // ---- popup

    /** The list of choices that pops up under a bar button. */
    protected class InitBasePopupWindowView {
        @BindView(ViewIds.popup_recycler_view)
        JARecyclerView mRecyclerView;
        public final PopupWindowRecyclerAdapter mAdapter;

        InitBasePopupWindowView(View root, Context context) {
            // Binds the recycler view from the inflated popup layout into this holder.
            ButterKnife.bind(this, root);
            mAdapter = new PopupWindowRecyclerAdapter(context);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnPopupItemClickListener(new PopupWindowRecyclerAdapter.OnPopupItemClickListener() {
                @Override
                public void onPopupItemClick(View v, PopupWindowRecyclerAdapter.ItemInfo info, int position) {
                    // Forwards every pick to the activity, so subclasses override one method to
                    // handle the choice.
                    onBasePopupItemClick(v, info, position);
                }
            });
        }
    }

    protected void showPopupWindowDialog(Context context, View anchor, int type, List<PopupWindowRecyclerAdapter.ItemInfo> items) {
        // Built on first use and kept; later calls only swap the list, so the views keep the
        // context of that first call.
        if (mPopupWindow == null) {
            View root = LayoutInflater.from(context).inflate(LayoutIds.main_popup_window_recycler_layout, null);
            mBasePopupWindowView = new InitBasePopupWindowView(root, context);
            // Focusable, so the popup takes key events such as back while it is open.
            mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background is set so that touches outside, allowed on the next line,
            // can dismiss the popup.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setOutsideTouchable(true);
        }
        // The items are replaced on every show, so one popup serves each bar button.
        mBasePopupWindowView.mAdapter.setData(items);
        mPopupWindow.showAsDropDown(anchor);
    }

    /** A choice of the popup was picked; the popup closes. */
    protected void onBasePopupItemClick(View v, PopupWindowRecyclerAdapter.ItemInfo info, int position) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onItemChannel(View v, int type, SelectChannelDialog.ItemInfo item, int value) {
    }

    // ---- playback and its time bar

    /** Searches the recordings of the day that holds the time (milliseconds, local time as UTC). */
    protected void searchRecordTimes(long time) {
        // floorMod also handles negative times; for example 90,000,000 ms (one day and one hour)
        // leaves 3,600,000, so the day starts at 86,400,000 ms, or 86,400 s.
        long dayStart = time - Math.floorMod(time, DAY_MS);
        mSearchStartTime = (int) (dayStart / 1000);
        // Cleared first so the new day's records are not added to the blocks of the day searched
        // before.
        clearRecordList();
        mDateTimeBarTime.setCurrentTime(time);
        mDisplayCurrentTimeTv.setText(mDateFormatOSD.format(new Date(time)));
        // Asks for the whole day, from its first second to start plus 86,399, its last second.
        ConnectCtxsHelper.searchRecordTime(currentCamera.getDisplayName(), mSearchStartTime,
                mSearchStartTime + (int) (DAY_MS / 1000) - 1, currentCamera.getChannelIndex(), currentCamera.getPort());
    }

    /** Searches the day before (negative offset) or after. */
    protected void setSearchOffset(int offsetMillis) {
        showLoading();
        // The start is in seconds and the offset in milliseconds, so it is scaled by 1000L first;
        // an offset of -86,400,000 lands in the previous day.
        searchRecordTimes(mSearchStartTime * 1000L + offsetMillis);
    }

    protected void clearRecordList() {
        mTimingRecordList.clear();
        mMoveRecordList.clear();
        mDateTimeBarTime.clearBlock();
    }

    /**
     * Each found recording (its start and end in seconds, bit 1 of type set for motion) joins the
     * time bar; the last answer (state 1) ends the search.
     */
    @Override
    protected void onRecordSearchResult(int startTime, int endTime, int type, int count, int searchState) {
        // Each answer's runnable is queued in arrival order, so the records of earlier answers are
        // in the lists before this final one draws them.
        if (searchState == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    mDateTimeBarTime.clearBlock();
                    // Plain recordings are drawn in one colour and motion recordings in another.
                    mDateTimeBarTime.addBlock(0xff7fa1ce, mTimingRecordList);
                    mDateTimeBarTime.addBlock(0xfff17575, mMoveRecordList);
                    if (mTimingRecordList.isEmpty() && mMoveRecordList.isEmpty()) {
                        showToast(getSourceString(SrcStringManager.SRC_meDevice_playback_no_video_thisDay));
                    }
                }
            });
            return;
        }
        // Zero-length and reversed spans are dropped.
        if (endTime <= startTime) {
            return;
        }
        final DateTimeBarView.TimeBarInfo info = new DateTimeBarView.TimeBarInfo();
        // Scaling by 1000L keeps the product in long; any time past 2,147,483 seconds would
        // overflow an int product.
        info.setStartTime(startTime * 1000L);
        info.setEndTime(endTime * 1000L);
        // Bit 1 of type marks motion: type 2 or 6 is motion, type 1 or 4 is a plain recording.
        final boolean motion = ((type >> 1) & 1) == 1;
        final int recordStart = startTime;
        final int recordEnd = endTime;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeps only records that overlap the searched day; it is checked on the UI thread
                // against the current mSearchStartTime, so late answers from a search for another
                // day are left out.
                if (recordEnd <= mSearchStartTime || recordStart >= mSearchStartTime + DAY_MS / 1000) {
                    return;
                }
                if (motion) {
                    mMoveRecordList.add(info);
                } else {
                    mTimingRecordList.add(info);
                }
            }
        });
    }

    protected void startPlayback(int time) {
        mCurrentPlaybackTime = time;
        mJAGlDisplay.startPlayback(currentCamera.getDisplayName(), time, currentCamera.getChannelIndex(), currentCamera.getPort());
        // The play button hides while playback runs; onTimeBarMove shows it again.
        mDisplayPlayStateIv.setVisibility(View.GONE);
        // Wall-clock start of this playback for the log; recordStopPlaybackTime stamps the end.
        displayLogInfo.mPlaybackStartTime = System.currentTimeMillis();
    }

    protected void recordStopPlaybackTime() {
        displayLogInfo.mPlaybackEndTime = System.currentTimeMillis();
        displayLogInfo.addPlaybackTime();
    }

    protected void recordFirstFrameStartTime() {
        displayLogInfo.mFirstFrameStartTime = System.currentTimeMillis();
    }

    @Override
    public void onTimeBarMove(long millisecond) {
        // Kept in milliseconds; onClickPlayState divides it by 1000 for the device.
        currentMoveTime = millisecond;
        mDisplayCurrentTimeTv.setText(mDateFormatOSD.format(new Date(millisecond)));
        // Only the first move event of a drag stops playback; once the play button is visible,
        // later events just update the time text.
        if (mDisplayPlayStateIv.getVisibility() != View.VISIBLE) {
            mDisplayPlayStateIv.setVisibility(View.VISIBLE);
            stopPlayback(false);
        }
    }

    @Override
    public void onTimeBarMoveStop() {
    }

    @Override
    public void onTimeBarScale(int progress, boolean fromUser) {
        if (mTimeLineWindow != null && fromUser) {
            // The bar and the seek window count in opposite directions, so each converts with 100
            // minus the value: bar progress 30 shows as 70 in the window. Only changes with
            // fromUser set are passed on.
            mTimeLineWindow.setProgress(100 - progress);
        }
    }

    protected void showTimeLineSeekWindow(View anchor, int progress) {
        // Built on first use and kept; its listener moves the bar the other way round.
        if (mTimeLineWindow == null) {
            mTimeLineWindow = new TimeLineSeekPopupWindow(this);
            mTimeLineWindow.setSeekBarListener(new TimeLineSeekBar.SeekBarListener() {
                @Override
                public void onTimeLineSeekProgress(int value) {
                    mDateTimeBarTime.setProgress(100 - value);
                }
            });
        }
        mTimeLineWindow.show(anchor, progress);
    }

    /** Picks the day to play back from a calendar that marks the days with recordings. */
    protected void showDateSwitch() {
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new ZDatePickerDialog(this);
            mDatePickerDialog.setOnDialogClickListener(new ZDatePickerDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(View view, long time) {
                    mDatePickerDialog.dismiss();
                    // Only the confirm button starts a search; any other button just closes the
                    // picker.
                    if (view.getId() == ViewIds.dialog_confirm_btn) {
                        showLoading();
                        searchRecordTimes(time);
                    }
                }
            });
        }
        // Starts from the records found for the searched day, so that day is marked even without
        // remote info.
        List<DateTimeBarView.TimeBarInfo> records = new ArrayList<>(mTimingRecordList);
        records.addAll(mMoveRecordList);
        // The device's remote info gives each channel's days with recordings: per month "yyyy-MM-0x<mask>", bit d-1 for day d.
        for (SearchResult.CountInfo channel : remoteInfo == null || remoteInfo.getDeviceDetail() == null
                ? new ArrayList<SearchResult.CountInfo>() : remoteInfo.getDeviceDetail().getRecordDays()) {
            // Reads only the entry whose getCount() equals the current channel index; entries with
            // no dates add nothing.
            for (String month : channel.getCount() != currentCamera.getChannelIndex() || channel.getDates() == null ? new String[0] : channel.getDates()) {
                try {
                    // For a mask part 0x5 (binary 101), bits 0 and 2 are set, so days 1 and 3 of
                    // that month are marked.
                    long days = Long.parseLong(month.substring(month.lastIndexOf('-') + 3), 16);
                    // The year and month before the last dash, with day 01 at midnight and parsed
                    // in GMT like the other times, give the month's first millisecond.
                    long first = mDateFormatOSD.parse(month.substring(0, month.lastIndexOf('-')) + "-01 00:00:00").getTime();
                    // The loop ends once no higher bit is left, so a mask of 0 marks no day.
                    for (int day = 0; days >> day != 0; day++) {
                        if ((days >> day & 1) == 1) {
                            DateTimeBarView.TimeBarInfo info = new DateTimeBarView.TimeBarInfo();
                            info.setStartTime(first + day * DAY_MS);
                            // Each marked day spans its full 24 hours, ending one millisecond
                            // before the next day starts.
                            info.setEndTime(first + (day + 1) * DAY_MS - 1);
                            records.add(info);
                        }
                    }
                } catch (ParseException | RuntimeException e) {
                    // a month in another form marks no day
                }
            }
        }
        mDatePickerDialog.setDateRecordList(records);
        // Opens the calendar on the day searched last.
        mDatePickerDialog.setTime(mSearchStartTime * 1000L);
        mDatePickerDialog.show(getSupportFragmentManager(), "date_picker");
    }

    @OnClick(ViewIds.display_play_state_iv)
    void onClickPlayState(View v) {
        // Plays from the dragged time, or from the start of the searched day while currentMoveTime
        // is still 0; 90,000,000 ms becomes 90,000 s.
        startPlayback(currentMoveTime > 0 ? (int) (currentMoveTime / 1000) : mSearchStartTime);
    }

    // ---- capture and record

    protected void screenChannelCapture() {
        String path = mediaPath(mScreenshotPath, currentCamera, ".jpg");
        // With no folder set, nothing is saved and no broadcast is sent.
        if (path != null) {
            onCameraCapture(currentCamera, path);
            sendActionBroadcast("com.app.jagles.action.screenshot", path, currentCamera.getPort());
        }
    }

    /** Saves a picture of a channel as its thumbnail. */
    protected void doCapture(CameraConfig camera) {
        String path = mediaPath(mThumbPath, camera, ".jpg");
        if (path != null) {
            onCameraCapture(camera, path);
            sendActionBroadcast("com.app.jagles.action.thumb", path, camera.getPort());
        }
    }

    protected void recordChannelVideo() {
        recordChannelVideo(currentCamera);
    }

    /** Starts recording the channel into a new clip, or stops the recording it has. */
    protected void recordChannelVideo(CameraConfig camera) {
        // A recording channel passes camera.getModel() in place of a new path; a channel that is
        // not recording gets a fresh .mp4 name.
        String path = camera.isRecording() ? camera.getModel() : mediaPath(mRecordPath, camera, ".mp4");
        onCameraRecord(camera, path);
    }

    /** The index of the first channel that records, -1 when none does. */
    protected int getChannelRecording() {
        // Scans in list order, so with several recording channels the lowest index wins.
        for (int i = 0; i < cameraList.size(); i++) {
            if (cameraList.get(i).isRecording()) {
                return i;
            }
        }
        return -1;
    }

    private String mediaPath(String dir, CameraConfig camera, String suffix) {
        if (dir == null) {
            return null;
        }
        // Makes the folder and any missing parents; if it already exists nothing changes.
        new File(dir).mkdirs();
        // dir is used as a plain prefix, so it must end with a separator: dir "/x/", name "A" and
        // port 2 give "/x/A_2_<current millis>.jpg".
        return dir + camera.getDisplayName() + "_" + camera.getPort() + "_" + System.currentTimeMillis() + suffix;
    }

    protected void sendActionBroadcast(String action, String path, int channel) {
        Intent intent = new Intent(action);
        // Receivers read these three keys; the channel extra carries the port that callers pass.
        intent.putExtra("extra_device_sn", deviceInfo.getSerialId());
        intent.putExtra("extra_file_path", path);
        intent.putExtra("extra_channel_index", channel);
        // A local broadcast stays inside the app's own process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // ---- talk

    @OnClick(ViewIds.display_bottom_mode_two_layer_two_fl)
    void onClickTalk(View v) {
        mJAGlDisplay.startTalk(currentCamera.getDisplayName(), currentCamera.getChannelIndex(), currentCamera.getPort());
        // The result is read back from the display, so a failed start leaves the bars as they were
        // and only shows a toast.
        mTalking = mJAGlDisplay.isTalking();
        if (mTalking) {
            mModeFl.setVisibility(View.GONE);
            mDisplayTalkLl.setVisibility(View.VISIBLE);
            mDisplayTalkTalkTv.setText(SrcStringManager.SRC_preview_speak_hang_up);
        } else {
            showToast(getSourceString(SrcStringManager.SRC_preview_intercom_fail));
        }
    }

    @OnClick(ViewIds.display_talk_hangup_ll)
    void onClickHangup(View v) {
        hangupTalk();
    }

    protected void hangupTalk() {
        mJAGlDisplay.stopTalk(currentCamera.getDisplayName(), currentCamera.getChannelIndex(), currentCamera.getPort());
        mTalking = false;
        mDisplayTalkLl.setVisibility(View.GONE);
        mModeFl.setVisibility(View.VISIBLE);
    }

    // ---- PTZ pad

    @OnClick(ViewIds.display_ptz_cruise_fl)
    void onClickPtzCruise(View v) {
        // The first tap selects the button and starts cruise at the current speed; the next tap
        // clears it and sends a stop.
        mDisplayPtzCruiseIv.setSelected(!mDisplayPtzCruiseIv.isSelected());
        if (mDisplayPtzCruiseIv.isSelected()) {
            onPTZCtrlStart(PTZ_CRUISE);
        } else {
            onPTZCtrlStop();
        }
    }

    /** The pad's speed button steps through the PTZ speeds 1 to 8 used for later moves. */
    @OnClick(ViewIds.display_ptz_speed_fl)
    void onClickPtzSpeed(View v) {
        // Steps through 1 up to MAX_PTZ_SPEED_VALUE: from 5 it goes to 6, and from the maximum it
        // wraps to MAX % MAX + 1 = 1.
        mPtzSpeed = mPtzSpeed % DisplayConstants.MAX_PTZ_SPEED_VALUE + 1;
        showToast(getSourceString(SrcStringManager.SRC_preview_ptz_speed_grade) + mPtzSpeed);
    }

    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View v) {
        onBackPressed();
    }

    /** Asks the device for its settings; the answer comes back as remote data. */
    protected void getDeviceInfo() {
        DeviceCommand.getSetupData(currentCamera.getDisplayName(), currentCamera.getPort(), "",
                deviceInfo.getDeviceUser(), deviceInfo.getDevicePassword(), null);
    }

    protected void post(Runnable runnable) {
        // Runs the runnable later on the UI thread through mHandler; onDestroy drops any that have
        // not run yet.
        mHandler.post(runnable);
    }

    // ---- gestures of the display

    @Override
    public void onSingleClick(int x, int y, int width, boolean forceRedraw, int indicate, int channel) {
    }

    @Override
    public void onDoubleClick(int x, int y, int width, boolean forceRedraw, int indicate, int channel) {
        // A double tap goes to the display's default handling for that point and channel.
        mJAGlDisplay.defaultDoubleClick(x, y, width, channel);
    }

    @Override
    public void onPageChange(int x, int y, int width, boolean forceRedraw, int indicate, int channel) {
    }

    @Override
    public void onUp() {
    }

    @Override
    public void onScroll() {
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
    }

    @Override
    protected void onDestroy() {
        // Drops waiting runnables so none run after the activity is gone, and closes the popup so
        // its window does not outlive the activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }
}
