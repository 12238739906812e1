/*
 * Drives a device's video screen: live view of each camera channel through the JAGLDisplay
 * surface, recorded-video playback on a time bar, and the panels of function buttons for
 * screenshot, sound, recording, talk, PTZ, definition and aspect. Once the GL surface is created,
 * onGLDisplayCreateCallBack runs setupGLDisplay, startConnectDevice and startOpenChannel in that
 * order. onConnectChanged then enables the controls when a channel reaches state 15. Button clicks
 * come back from the shared DisplayFunctionRecyclerAdapter instances as integer keys to
 * onFunctionViewClicked, and mFunctionViewHelper keeps the same FunctionViewInfo objects in step
 * across portrait and landscape lists. Playback runs from searchRecordTimes through
 * onRecordSearchResult, which fills mRecordCollection, to handleEndOfReceiveRecord, which draws
 * the time bar and starts playback. mTimeoutManager task ids 0 to 4 call back into onTimeout to
 * hide the overlay, fail slow captures, blink the record dot and end playback.
 */
package com.app.jagles.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.text.TextUtilsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.util.AesUtil;
import app.util.CodecUtil;
import app.lib.common.util.StatusBarUtil;
import app.lib.common.util.StorageUtil;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BasePlayActivityV2;
import com.app.jagles.sdk.adapter.DisplayFunctionRecyclerAdapter;
import com.app.jagles.sdk.constant.DisplayConstants;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.MultiItemDialog;
import com.app.jagles.sdk.dialog.MultiItemWrapperWindow;
import com.app.jagles.sdk.dialog.PTZFunctionAdjustWrapperWindow;
import com.app.jagles.sdk.dialog.PlayErrorHelpDialog;
import com.app.jagles.sdk.dialog.TalkAnimationDialog;
import com.app.jagles.sdk.dialog.TimeLineSeekPopupWindow;
import com.app.jagles.sdk.dialog.date.ZDatePickerDialog;
import com.app.jagles.sdk.fragment.PTZPresetFragment;
import com.app.jagles.sdk.helper.LogThreadPoolExecutor;
import com.app.jagles.sdk.helper.TimeoutManager;
import com.app.jagles.sdk.helper.display.CaptureRequest;
import com.app.jagles.sdk.helper.display.DisplayFunctionViewHelper;
import com.app.jagles.sdk.helper.display.DisplayRecordCollection;
import com.app.jagles.sdk.helper.display.ImageViewHelper;
import com.app.jagles.sdk.helper.display.ViewHelper;
import com.app.jagles.sdk.listener.OnMultiItemClickListener;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.DisplayLogInfo;
import com.app.jagles.sdk.pojo.FunctionViewInfo;
import com.app.jagles.sdk.pojo.MultiItemData;
import com.app.jagles.sdk.pojo.Size;
import com.app.jagles.sdk.utils.DateUtil;
import com.app.jagles.sdk.utils.DisplayUtil;
import com.app.jagles.sdk.utils.MediaUtil;
import com.app.jagles.sdk.utils.NetworkUtil;
import com.app.jagles.sdk.utils.PermissionUtil;
import com.app.jagles.sdk.widget.DateTimeBarView;
import com.app.jagles.sdk.widget.JARecyclerView;
import com.app.jagles.sdk.widget.JARemoteSensorV2;
import com.app.jagles.sdk.widget.ScreenshotNotifyView;
import com.app.jagles.sdk.widget.TimeLineSeekBar;
import com.app.jagles.video.GLVideoConnect;
import com.app.jagles.view.JAGLDisplay;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

public class CommonDisplayActivityV2 extends BasePlayActivityV2 implements DisplayFunctionRecyclerAdapter.FunctionViewStateListener, OnMultiItemClickListener, PTZPresetFragment.ParentInterface, DateTimeBarView.OnTimeBarMoveListener, TimeLineSeekBar.SeekBarListener, JARemoteSensorV2.RemoteSensorActionListener, TimeoutManager.TimeoutCallback, View.OnTouchListener {

    protected static final int DEFAULT_DISPLAY_CHANNEL = 4;

    private static final String TAG = CommonDisplayActivityV2.class.getName();


    /**
     * Milliseconds in one day (86,400,000). onTimeBarMoveStop uses it to decide whether the bar
     * has left the day that was last searched.
     */
    protected static final int DAY_TIME = 24 * 60 * 60 * 1000;


    private static final String DATE_SPIT_SEPARATOR = "-";
    /**
     * 截取月份的最大位
     */
    public static final int MAX_DATE_BIT = 32;

    public static final int MAX_START_OFFSET_TIME = 10;

    public static final int MAX_ALARM_OFFSET_TIME = 5 * 60;

    /**
     * Message.what used by mFPSRunnable to hand the summed data rate to mHandler, which writes it
     * into the network text on the main thread.
     */
    private static final int WHAT_UPDATE_FPS = 1;


    /**
     * Fragment tag for the portrait preset fragment added under key 45. onRestoreInstanceState
     * looks up this tag to drop a restored copy. The landscape path under key 46 adds the fragment
     * without it.
     */
    private static final String TAG_PTZ_PRESET_FRAGMENT = "tag_ptz_preset_fragment";

    @BindView(ViewIds.common_title_bg_fl)
    FrameLayout mTitleBgFl;

    @BindView(ViewIds.common_title_tv)
    TextView mTitleTv;

    @BindView(ViewIds.common_title_back_iv)
    ImageView mCommonTitleBackIv;

    @BindView(ViewIds.common_title_right_iv)
    ImageView mSettingsIv;

    /**
     * 第一个功能按钮布局View
     */
    @BindView(ViewIds.display_function_control2_fl)
    protected FrameLayout mDisplayFunctionControl2Fl;

    /**
     * 第一个功能按钮布局
     */
    @BindView(ViewIds.display_function_control2_rv)
    JARecyclerView mDisplayFunctionControl2Rv;


    /**
     * 第二个功能按钮布局
     */
    @BindView(ViewIds.display_function_control3_rv)
    JARecyclerView mDisplayFunctionControl3Rv;

    /**
     * 云台系列按钮布局
     */
    @BindView(ViewIds.display_ptz_control2_rv)
    JARecyclerView mDisplayPtzControl2Rv;


    /**
     * 通话功能按钮布局
     */
    @BindView(ViewIds.display_function_talk_rv)
    JARecyclerView mDisplayFunctionTalkRv;

    /**
     * 云台按钮布局
     */
    @BindView(ViewIds.display_ptz_control_rv)
    JARecyclerView mDisplayPtzControlRv;


    /**
     * 云台按钮视图
     */
    @BindView(ViewIds.display_ptz_control_fl)
    FrameLayout mDisplayPtzControlFl;

    /**
     * 云台功能点位置箭头
     */
    @BindView(ViewIds.display_ptz_control_iv)
    ImageView mDisplayPtzControlIv;

    /**
     * 云台预置位，通过mPTZPresetPanel隐藏和显示
     */
    @BindView(ViewIds.display_function_ptz_preset_fl)
    FrameLayout mDisplayFunctionPtzPresetFl;

    /**
     * 主功能控制按钮布局
     */
    @BindView(ViewIds.display_function_media_fl)
    protected FrameLayout mDisplayFunctionMediaFl;

    /**
     * Portrait bar holding mUsualFunctionAdapter. mUsualFunctionPanel wraps it, and closePTZUI
     * always shows it again.
     */
    @BindView(ViewIds.display_function_control_rv)
    JARecyclerView mDisplayFunctionControlRv;

    /**
     * Portrait container for all function panels. Its top padding is set to the title bar height
     * plus the video area height, so the controls start just below the video.
     */
    @BindView(ViewIds.display_function_control_ll)
    LinearLayout mDisplayFunctionControlLl;

    /**
     * 播放页面的时间轴
     */
    @BindView(ViewIds.display_function_playback_fl)
    LinearLayout mDisplayFunctionPlaybackFl;

    @BindView(ViewIds.display_function_playback_time_ll)
    LinearLayout mDisplayFunctionPlaybackTimeLl;

    @BindView(ViewIds.display_function_playback_date_iv)
    ImageView mDisplayFunctionPlaybackDateIv;

    /**
     * Playback time bar. Its current time is the reference for date search, play start and the day
     * arrows. Its progress is mirrored, inverted, into the time line popup.
     */
    @BindView(ViewIds.display_function_playback_time_bar_v)
    protected DateTimeBarView mDisplayFunctionPlaybackTimeBarV;

    @BindView(ViewIds.display_function_playback_previous_iv)
    ImageView mDisplayFunctionPlaybackPreviousIv;

    @BindView(ViewIds.display_function_playback_next_iv)
    ImageView mDisplayFunctionPlaybackNextIv;

    /**
     * Opens the time line popup through onTimebarSeekerClicked. Its icon switches between the
     * portrait and landscape drawables on rotation.
     */
    @BindView(ViewIds.display_function_playback_seeker_iv)
    ImageView mDisplayFunctionPlaybackSeekerIv;

    @BindView(ViewIds.display_function_playback_record_time_tv)
    TextView mDisplayFunctionPlaybackRecordTimeTv;

    @BindView(ViewIds.display_function_playback_time_tv)
    TextView mDisplayFunctionPlaybackTimeTv;


    @BindView(ViewIds.screenshot_snv)
    ScreenshotNotifyView mScreenshotNotifyView;

    /**
     * Holds the GL display. Its height is derived from the aspect ratio in portrait and matches
     * the parent in landscape.
     */
    @BindView(ViewIds.display_area_fl)
    FrameLayout mDisplayAreaFl;

    /**
     * 显示悬浮信息的布局
     */
    @BindView(ViewIds.display_float_fl)
    FrameLayout mDisplayFloatFl;

    /**
     * Play icon over the video. The code shows it whenever playback is stopped or finished and
     * hides it while playback is running, so its visibility doubles as a playback-stopped flag in
     * onTimeBarMove.
     */
    @BindView(ViewIds.display_float_play_iv)
    ImageView mDisplayFloatPlayIv;

    @BindView(ViewIds.display_float_play_error_btn)
    TextView mDisplayFloatErrorBtn;

    @BindView(ViewIds.display_float_record_status_ll)
    LinearLayout mDisplayFloatRecordStatusLl;

    @BindView(ViewIds.display_function_talk_fl)
    FrameLayout mDisplayFunctionTalkFl;

    @BindView(ViewIds.display_float_record_status_tv)
    TextView mDisplayFloatRecordStatusTv;

    @BindView(ViewIds.display_float_page_ll)
    protected LinearLayout mDisplayFloatPageLl;

    /**
     * Shows the page as one-based index over page count, written by updatePageUI.
     */
    @BindView(ViewIds.display_float_page_tv)
    TextView mDisplayFloatPageTv;

    @BindView(ViewIds.display_float_replay_ll)
    protected LinearLayout mDisplayFloatReplayLl;

    @BindView(ViewIds.display_float_replay_tip_tv)
    protected TextView mDisplayFloatReplayTv;

    /**
     * 播放错误的提示布局
     */
    @BindView(ViewIds.display_float_play_error_fl)
    FrameLayout mDisplayFloatPlayErrorLl;


    @BindView(ViewIds.display_float_play_error_tv)
    protected TextView mDisplayFloatPlayErrorTv;

    @BindView(ViewIds.display_float_network_ll)
    protected LinearLayout mDisplayFloatNetworkLl;

    /**
     * Record indicator dot. While recording, timeout task 3 flips it between VISIBLE and INVISIBLE
     * to make it blink.
     */
    @BindView(ViewIds.display_float_record_status_v)
    View mDisplayFloatRecordStatusV;

    @BindView(ViewIds.display_float_bad_network_tip_tv)
    TextView mDisplayFloatBadNetworkTv;

    @BindView(ViewIds.display_float_cruise_iv)
    protected ImageView mDisplayFloatCruiseIv;

    @BindView(ViewIds.display_float_full_screen_iv)
    ImageView mDisplayFloatFullScreenIv;


    /**
     * Receives the "NKB/s" text built from mFPSRunnable's sum on each handler message.
     */
    @BindView(ViewIds.display_float_network_tv)
    protected TextView mDisplayFloatNetworkTv;

    @BindView(ViewIds.display_float_network_iv)
    protected ImageView mDisplayFloatNetworkIv;

    /**
     * 悬浮的截图预览ImageView
     */
    @BindView(ViewIds.display_float_snapshot_thumb_iv)
    ImageView mDisplayFloatSnapshotThumbIv;

    @BindView(ViewIds.display_float_voice_status_ll)
    LinearLayout mDisplayFloatVoiceStatusLl;

    @BindView(ViewIds.display_float_voice_status_iv)
    ImageView mDisplayFloatVoiceStatusIv;

    @BindView(ViewIds.display_float_voice_status_tv)
    TextView mDisplayFloatVoiceStatusTv;

    @BindView(ViewIds.display_float_talk_status_ll)
    LinearLayout mDisplayFloatTalkStatusLl;

    @BindView(ViewIds.display_float_talk_status_iv)
    ImageView mDisplayFloatTalkStatusIv;

    @BindView(ViewIds.display_float_talk_status_tv)
    TextView mDisplayFloatTalkStatusTv;


    /**
     * 横屏的功能布局
     */
    @BindView(ViewIds.display_function_control_land_fl)
    FrameLayout mDisplayFunctionControlLandFl;

    /**
     * Landscape live-view button row. It is laid out reversed and backed by mLandFunctionAdapter,
     * whose data swaps between the main, talk and PTZ landscape lists.
     */
    @BindView(ViewIds.display_function_control_land_main_rv)
    JARecyclerView mDisplayFunctionControlLandMainRv;

    /**
     * Landscape playback button column, backed by mLandPlaybackFunctionAdapter.
     */
    @BindView(ViewIds.display_function_control_land_playback_rv)
    JARecyclerView mDisplayFunctionControlLandPlaybackRv;

    /**
     * Portrait PTZ adjust panel holding the zoom, focus and electronic-zoom buttons that
     * mPtzTouchListener drives.
     */
    @BindView(ViewIds.display_ptz_adjust_fl)
    ScrollView mDisplayPtzAdjustFl;

    @BindView(ViewIds.display_ptz_adjust_zoom_dec_iv)
    ImageView mDisplayPtzAdjustZoomDecIv;

    @BindView(ViewIds.display_ptz_adjust_zoom_sub_iv)
    ImageView mDisplayPtzAdjustZoomSubIv;

    @BindView(ViewIds.display_ptz_adjust_focus_dec_iv)
    ImageView mDisplayPtzAdjustFocusDecIv;

    @BindView(ViewIds.display_ptz_adjust_focus_sub_iv)
    ImageView mDisplayPtzAdjustFocusSubIv;

    @BindView(ViewIds.display_ptz_adjust_scale_dec_iv)
    ImageView mDisplayPtzAdjustScaleDecIv;

    @BindView(ViewIds.display_ptz_adjust_scale_sub_iv)
    ImageView mDisplayPtzAdjustScaleSubIv;

    @BindView(ViewIds.display_ptz_adjust_zoom_tv)
    TextView mDisplayPtzAdjustZoomTv;

    @BindView(ViewIds.display_ptz_adjust_focus_tv)
    TextView mDisplayPtzAdjustFocusTv;

    @BindView(ViewIds.display_ptz_adjust_scale_tv)
    TextView mDisplayPtzAdjustScaleTv;

    /**
     * Portrait PTZ joystick. Its actions arrive in onActionChange.
     */
    @BindView(ViewIds.display_ptz_control_sensor_v)
    JARemoteSensorV2 mDisplayPtzControlSensorV;

    /**
     * Landscape PTZ joystick. It is shown only while mIsLandPTZShow is true, and it also reports
     * touches to onTouch so the overlay auto-hide pauses during use.
     */
    @BindView(ViewIds.display_function_ptz_control_land_sensor_v)
    JARemoteSensorV2 mDisplayFunctionPTZControlLandSensorV;


    /**
     * Each ViewHelper below wraps one bound view from initView and is used to show, hide or gone
     * it, either directly or on the UI thread with a follow-up Runnable once the change is laid
     * out.
     */
    private ViewHelper mPTZAdjustPanel;

    protected ViewHelper mPlayErrorPanel;

    protected ViewHelper mPlaybackPanel;

    private ViewHelper mLandTalkPanel;

    private ViewHelper mPTZIndicatorPanel;

    /**
     * 主菜单界面
     */
    protected ViewHelper mMainFunctionPanel;

    /**
     * 第一菜单界面
     */
    protected ViewHelper mMinorFunctionPanel;

    /**
     * 第二菜单界面
     */
    protected ViewHelper mUsualFunctionPanel;

    /**
     * 云台菜单界面
     */
    protected ViewHelper mPTZPanel;

    protected ViewHelper mScreenshotPanelHelper;

    /**
     * 云台预置位一级菜单界面
     */
    private ViewHelper mPTZPresetPanel;


    /**
     * 通话界面
     */
    protected ViewHelper mTalkPanel;

    /**
     * Lookup of FunctionViewInfo objects by integer key. The same object can sit in several lists
     * at once, and all eight adapters are registered through bindAdapter2View in initAdapter.
     * Press and enable changes therefore go through this helper rather than through one adapter.
     */
    protected final DisplayFunctionViewHelper mFunctionViewHelper = new DisplayFunctionViewHelper();

    /**
     * 录像搜索结果合集
     */
    protected final DisplayRecordCollection mRecordCollection = new DisplayRecordCollection();

    /**
     * Maps a channel to the day ranges known to hold recordings. showDatePickerDialog hands the
     * current channel's list to the date picker.
     */
    protected SparseArray<List<DateTimeBarView.TimeBarInfo>> mDateRecordMap = new SparseArray<>();


    /**
     * The pending user screenshot. OnCaptureImage matches it by request code, and timeout task 0
     * clears it when no result arrives in time.
     */
    protected CaptureRequest mCaptureRequest;

    /**
     * Capture requests keyed by their random code, registered when doCapture is called with
     * useRequestList true. OnCaptureImage removes each one on first success, so a repeated
     * callback for the same code is ignored.
     */
    protected Map<Integer, CaptureRequest> mCaptureRequests;

    /**
     * The pending preset-position snapshot. It is non-null only between captureScreen4PTZPreset
     * and its result or timeout, which is exactly what isDoingCapture4Preset reports.
     */
    private CaptureRequest mCapturePresetRequest;

    /**
     * Thumbnail request made when a recording stops. While it is non-null, OnCaptureImage skips
     * the media scan of a user screenshot and routes other results to the recording notification.
     */
    protected CaptureRequest mCaptureForVideo = null;


    /**
     * Wraps the cruise float icon with normal and pressed images. Its pressed state mirrors the
     * current camera's cruising flag.
     */
    protected ImageViewHelper mCruiseViewHelper;


    private ExecutorService mCachedThreadPool = new LogThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<>());

    /**
     * 第一个按钮的功能
     */
    protected List<FunctionViewInfo> mUsualFunctionRealTimePortList;


    /**
     * 时间轴的功能
     */
    protected List<FunctionViewInfo> mUsualFunctionPlaybackPortList;

    /**
     * 第二页的功能按钮
     */
    protected List<FunctionViewInfo> mMinorFunctionRealTimePortList;


    private List<FunctionViewInfo> mTalkFunctionPortList;

    protected List<FunctionViewInfo> mTalkFunctionLandList;


    /**
     * 第三页的功能点按钮
     */
    private List<FunctionViewInfo> mMainFunctionRealTimePortList;


    private List<FunctionViewInfo> mPTZFunctionPortList;

    private List<FunctionViewInfo> mPTZFunction2PortList;

    private List<FunctionViewInfo> mPTZFunctionLandList;

    protected List<FunctionViewInfo> mMainFunctionRealTimeLandList;

    protected List<FunctionViewInfo> mMainFunctionPlaybackLandList;

    protected DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;

    private DisplayFunctionRecyclerAdapter mMainFunctionAdapter;

    protected DisplayFunctionRecyclerAdapter mMinorFunctionAdapter;

    protected DisplayFunctionRecyclerAdapter mLandFunctionAdapter;

    private DisplayFunctionRecyclerAdapter mLandPlaybackFunctionAdapter;

    private DisplayFunctionRecyclerAdapter mTalkAdapter;

    private DisplayFunctionRecyclerAdapter mPTZFunctionAdapter;

    private DisplayFunctionRecyclerAdapter mPTZFunction2Adapter;

    private PTZFunctionAdjustWrapperWindow mPTZAdjustWindow;


    /**
     * Portrait height of the video area in pixels, computed as screen width divided by the aspect
     * ratio. It stays 0 until the first ratio is applied, and several layout steps treat 0 as "not
     * known yet".
     */
    private int mDefaultDisplayAreaHeight = 0;

    /**
     * Tracks the measured height of mDisplayFunctionMediaFl. The preset panel and playback panel
     * reuse it, and the time bar takes a third of it in portrait.
     */
    private int mDefaultPresetHeight = 0;

    /**
     * Split mode saved on entering playback, which itself forces a single view. change2RealTimeUI
     * checks it when restoring the split.
     */
    protected int mPreviewSplit = 0;

    private PTZPresetFragment mPTZPresetFragment;

    private TimeLineSeekPopupWindow mTimeLineWindow;

    /**
     * 云台速度选择框
     */
    private MultiItemDialog mPTZSpeedDialog;

    private MultiItemDialog mAspectDialog;

    private MultiItemWrapperWindow mDefinitionWindow;


    private MultiItemWrapperWindow mPTZSpeedWindow;

    private TalkAnimationDialog mTalkDialog;

    private Runnable mTickRunnable;


    /**
     * 数据来源
     */
    protected SearchResult mRemoteInfo;

    protected String mOriginInfo;

    private ZDatePickerDialog mDatePickerDialog;

    protected SimpleDateFormat mDateFormatRecord;

    protected SimpleDateFormat mDateFormatOSD;

    /**
     * Screen size with width always meaning the portrait width. It is seeded with 1080 by 1920,
     * then its width is taken from display metrics in initAdapter. On the landscape container's
     * first layout, both values are replaced by that container's swapped size.
     */
    private Size mScreenSize;

    /**
     * Recording start time in milliseconds by camera id, used only in per-stream record mode.
     * recordScreen rebuilds the same file name from it when the recording stops.
     */
    private SparseArray<Long> mStartRecordTimes;

    /**
     * Alert time in seconds taken from the alert message. It is set only while it is still 0, so
     * later record searches on the same screen no longer jump to the alert.
     */
    private int mAlarmTime;

    private boolean mHasCaptureThumb;

    /**
     * Ensures removePreview runs only for the first channel that reaches connect state 15.
     */
    private boolean mHasReceiveFirstFrame;

    private boolean mIsGoingToFinish;

    /**
     * Set to true whenever channels are opened or playback starts.
     */
    protected boolean mOpenChannel;

    /**
     * When true in landscape, handleExit returns to portrait by calling change2PortUI directly and
     * clearing the flag, instead of requesting portrait orientation.
     */
    protected boolean mIsPadFullScreen = false;

    /**
     * True while the landscape button row shows the PTZ list and the landscape joystick is
     * visible. Rotation converts this mode to the portrait PTZ panel and back.
     */
    protected boolean mIsLandPTZShow = false;

    /**
     * Whether the float overlay (network speed, fullscreen, title and landscape bars) is visible.
     * A toggle call to togglePlayViewVisibility with no argument reads and flips it.
     */
    protected boolean mIsFloatPanelShow = true;


    protected final DisplayLogInfo mDisplayLogInfo = new DisplayLogInfo();

    /**
     * Sums the data rate of every camera key and posts the total to mHandler for display as KB/s.
     * It reschedules itself every 3 seconds before doing its work. Each key's rate is divided by
     * 1024 with truncation before summing, so rates of 1536 and 700 give 1 + 0 = 1. onStart starts
     * it and onStop removes it.
     */
    protected final Runnable mFPSRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mFPSRunnable, 3000L);
            int fps = 0;
            for (String k : mCameraKeyList) {
                int value = mJAGlDisplay.getDataRate(k) / 1024;
                fps += value;
            }

            Message message = mHandler.obtainMessage();
            message.what = WHAT_UPDATE_FPS;
            message.arg1 = fps;
            mHandler.sendMessage(message);
        }
    };


    /**
     * Bound to the main looper so messages from mFPSRunnable and the delayed Runnables posted here
     * run on the UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPDATE_FPS:
                    mDisplayFloatNetworkTv.setText(msg.arg1 + "KB/s");
                    break;
            }
        }
    };

    /**
     * 0 左排列，1为右排列
     */
    private int mLayoutDirection = 0;

    /**
     * Built lazily and then cleared and refilled on each portrait time update, together with the
     * single reused color span.
     */
    private SpannableStringBuilder mTimeBarStringBuilder;

    /**
     * 时间轴的选中颜色
     */
    private ForegroundColorSpan mColorSpan;

    /**
     * 当前分屏，由用户设置
     */
    protected int mSplitByUser = -1;


    /**
     * 云台控制
     */
    private final View.OnTouchListener mPtzTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    recordLogPTZControlTimes();
                    if (view.getId() == ViewIds.display_ptz_adjust_zoom_dec_iv) {
                        startPtzCtrl(12);
                        mDisplayPtzAdjustZoomDecIv.setImageResource(MipmapIds.narrow_click_icon);
                    } else if (view.getId() == ViewIds.display_ptz_adjust_zoom_sub_iv) {
                        startPtzCtrl(11);
                        mDisplayPtzAdjustZoomSubIv.setImageResource(MipmapIds.expand_click_icon);
                    } else if (view.getId() == ViewIds.display_ptz_adjust_focus_dec_iv) {
                        startPtzCtrl(13);
                        mDisplayPtzAdjustFocusDecIv.setImageResource(MipmapIds.narrow_click_icon);
                    } else if (view.getId() == ViewIds.display_ptz_adjust_focus_sub_iv) {
                        startPtzCtrl(14);
                        mDisplayPtzAdjustFocusSubIv.setImageResource(MipmapIds.expand_click_icon);
                    } else if (view.getId() == ViewIds.display_ptz_adjust_scale_dec_iv) {
                        mJAGlDisplay.setScaleAction(0);
                        mDisplayPtzAdjustScaleDecIv.setImageResource(MipmapIds.none_add_click_icon);
                    } else if (view.getId() == ViewIds.display_ptz_adjust_scale_sub_iv) {
                        mJAGlDisplay.setScaleAction(1);
                        mDisplayPtzAdjustScaleSubIv.setImageResource(MipmapIds.add_click_icon);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (view.getId() == ViewIds.display_ptz_adjust_zoom_dec_iv) {
                        mDisplayPtzAdjustZoomDecIv.setImageResource(MipmapIds.narrow_normal_icon);
                        stopPtzCtrl();
                    } else if (view.getId() == ViewIds.display_ptz_adjust_zoom_sub_iv) {
                        mDisplayPtzAdjustZoomSubIv.setImageResource(MipmapIds.expand_normal_icon);
                        stopPtzCtrl();
                    } else if (view.getId() == ViewIds.display_ptz_adjust_focus_dec_iv) {
                        mDisplayPtzAdjustFocusDecIv.setImageResource(MipmapIds.narrow_normal_icon);
                        stopPtzCtrl();
                    } else if (view.getId() == ViewIds.display_ptz_adjust_focus_sub_iv) {
                        mDisplayPtzAdjustFocusSubIv.setImageResource(MipmapIds.expand_normal_icon);
                        stopPtzCtrl();
                    } else if (view.getId() == ViewIds.display_ptz_adjust_scale_dec_iv) {
                        mDisplayPtzAdjustScaleDecIv.setImageResource(MipmapIds.none_add_normal_icon);
                        mJAGlDisplay.setScaleAction(-1);
                    } else if (view.getId() == ViewIds.display_ptz_adjust_scale_sub_iv) {
                        mDisplayPtzAdjustScaleSubIv.setImageResource(MipmapIds.add_normal_icon);
                        mJAGlDisplay.setScaleAction(-1);
                    }
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return true;
        }
    };


    /**
     * Makes the given index the current camera and tells the display to select it. Negative
     * indexes come back as false with nothing changed. The UI refresh is posted to the UI thread
     * through updateUI4PageChanged because this runs from display click and page callbacks.
     */
    protected boolean defaultChannelChanged(int channel) {
        if (channel < 0) {
            return false;
        }

        CameraInfo cameraInfo = mCameraList.get(channel);
        mCurrentCamera = cameraInfo;
        mJAGlDisplay.selectChannel(cameraInfo.getConnectKey(), channel);
        updateUI4PageChanged();
        return true;
    }


    /**
     * Stops the rate updates and the playback-end timer. Playback is stopped for every channel and
     * the play icon shown. In live view, any call is hung up and every channel closed; onResume
     * reopens them once the GL display exists.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mFPSRunnable != null) {
            mHandler.removeCallbacks(mFPSRunnable);
        }

        mTimeoutManager.cancelTask(4);

        if (mIsOnPlayback) {
            mDisplayFloatPlayIv.setVisibility(View.VISIBLE);
            stopPlayback(true);
        } else {
            if (mJAGlDisplay.isCalling()) {
                hangupCall(true);
            }
            closeDevice();
        }
    }

    /**
     * Stores the new state on the camera at that index. Only states 15 and 0 change the UI. State
     * 15 hides the loading spinner, enables the float buttons and function buttons, logs the
     * first-frame time and removes the preview once. With a single camera, the thumb flag is only
     * set to true: handleExit recaptures every camera whose flag is true, so the thumbnail of a
     * lone camera is taken on exit instead.
     */
    @Override
    protected boolean onConnectChanged(String deviceKey, int connectStatus, int channel, int index, CameraInfo cameraInfo) {
        if (cameraInfo == null) {
            return false;
        }
        mCameraList.get(channel).setConnectState(connectStatus);
        Log.i(TAG, "onConnectChanged 设备标识：" + mCameraList.get(channel).getConnectKey() + " index：" + channel + " 设备状态：" + connectStatus);
        switch (connectStatus) {
            case 15:
                mJAGlDisplay.hideLoading(channel);
                mDisplayFloatCruiseIv.setEnabled(true);
                mDisplayFloatCruiseIv.setAlpha(1f);
                mDisplayFloatFullScreenIv.setEnabled(true);
                mDisplayFloatFullScreenIv.setAlpha(1f);
                recordLogFirstFrameEndTime();
                if (!mHasReceiveFirstFrame) {
                    mHasReceiveFirstFrame = true;
                    removePreview();
                }
                if (!mFunctionViewHelper.isSetEnable()) {
                    mFunctionViewHelper.setEnableStatus(true);
                }
                if (mCameraList.size() == 1) {
                    cameraInfo.setThumbSaved(true);
                } else {
                    captureThumb(cameraInfo);
                }
                break;
            case ConnectCtxsHelper.STATE_CONNECTING:
                mJAGlDisplay.showLoading(channel);
                break;
        }
        return true;
    }


    /**
     * Restores the portrait layout. An open date picker is dismissed and shown again so it lays
     * out for the new orientation. The fullscreen window flags are cleared, and a system UI
     * listener keeps the bars visible and the white title in place. The video area gets its cached
     * portrait height or the default dimension. In live view, landscape PTZ or talk mode is
     * converted back into the matching portrait panel.
     */
    @CallSuper
    protected void change2PortUI() {
        if (mDatePickerDialog != null && mDatePickerDialog.isVisible()) {
            mDatePickerDialog.dismiss();
            mIsDateDialogShow = true;
        }
        Log.d(TAG, "change2PortUI: ");
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (mIsDateDialogShow) {
            showDatePickerDialog();
            mIsDateDialogShow = false;
        }


        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_VISIBLE
                        );
                        initStatusBar();
                        mTitleBgFl.setVisibility(View.VISIBLE);
                        mTitleBgFl.setBackgroundColor(Color.WHITE);
                        setBaseTitle(mDeviceInfo.getDeviceName());

                        mCommonTitleBackIv.setImageResource(MipmapIds.arrow_left);
                    }
                });

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayAreaFl.getLayoutParams();
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(DimenRes.common_utils_title_bar_height), 0, 0);
        // Falls back to the default dimension while no aspect-based height has been computed.
        layoutParams.height = mDefaultDisplayAreaHeight != 0 ? mDefaultDisplayAreaHeight : getResources().getDimensionPixelSize(DimenRes.main_display_area_default_height);
        mDisplayAreaFl.setLayoutParams(layoutParams);
        togglePlayViewVisibility(true);
        initStatusBar();
        mTitleBgFl.setVisibility(View.VISIBLE);
        mTitleBgFl.setBackgroundColor(Color.WHITE);
        setBaseTitle(mDeviceInfo.getDeviceName());
        mCommonTitleBackIv.setImageResource(MipmapIds.arrow_left);
        mDisplayFunctionControlLandFl.setVisibility(View.GONE);
        mDisplayFunctionControlLl.setVisibility(View.VISIBLE);

        // Pushes the control panels below the title bar and the video, matching what
        // handleLayoutRelativeView does.
        if (mDefaultDisplayAreaHeight != 0) {
            mDisplayFunctionControlLl.setPadding(0, getResources().getDimensionPixelSize(DimenRes.common_utils_title_bar_height) + mDefaultDisplayAreaHeight, 0, 0);
        }
        mDisplayFloatFullScreenIv.setVisibility(View.VISIBLE);
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            mDisplayFloatNetworkLl.setBackgroundResource(DrawableIds.main_shape_display_float_network_bg_rtl);
        } else {
            mDisplayFloatNetworkLl.setBackgroundResource(DrawableIds.main_shape_display_float_network_bg);
        }
        mDisplayFloatNetworkLl.setPaddingRelative(0, 0, 0, 0);
        mDisplayFloatNetworkTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(this, 9f));
        mDisplayFunctionPlaybackSeekerIv.setImageResource(MipmapIds.icon_zoom);
        // Turns the preset panel back into a full-width white sheet at the bottom, undoing the
        // side panel set up in change2LangUI.
        if (mDefaultPresetHeight > 0) {
            FrameLayout.LayoutParams presetLayoutParams = (FrameLayout.LayoutParams) mDisplayFunctionPtzPresetFl.getLayoutParams();
            presetLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            presetLayoutParams.height = mDefaultPresetHeight;
            presetLayoutParams.gravity = Gravity.BOTTOM;
            mDisplayFunctionPtzPresetFl.setLayoutParams(presetLayoutParams);
            mDisplayFunctionPtzPresetFl.setBackgroundColor(getResources().getColor(ColorRes.src_white));
            FrameLayout.LayoutParams playbackLayoutParams = (FrameLayout.LayoutParams) mDisplayFunctionPlaybackFl.getLayoutParams();
            playbackLayoutParams.height = mDefaultPresetHeight;

            playbackLayoutParams.setMargins(0, 0, 0, mDefaultPresetHeight);
        }

        if (mIsOnPlayback) {
            mDisplayFunctionControlLandMainRv.setVisibility(View.VISIBLE);
            mDisplayFunctionControlLandPlaybackRv.setVisibility(View.GONE);
            mPlaybackPanel.show();
            changeTimeBarUI(false);
        } else {
            // Portrait cruise icon is 29dp square; landscape uses 60dp.
            int mImageSize = DisplayUtil.dip2px(this, 29);
            mCruiseViewHelper.resize(mImageSize, mImageSize);
            // Landscape PTZ mode is mapped onto the portrait PTZ panel. This happens in a Runnable
            // posted after the minor panel is gone, so that panel sizes are settled first.
            if (mIsLandPTZShow) {
                mIsLandPTZShow = false;
                mDisplayFunctionPTZControlLandSensorV.setVisibility(View.GONE);
                mFunctionViewHelper.updateAdapterData(mLandFunctionAdapter, mMainFunctionRealTimeLandList);
                mMinorFunctionPanel.goneOnUIAndPost(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator arrow sits under the first of three slots for presets and
                        // under the third for adjust. With a PTZ panel 900px wide and an arrow
                        // 40px wide, the preset case gives 900 / 3 / 2 - 20 = 130 and the adjust
                        // case gives 900 / 3 × 2.5 - 20 = 730.
                        if (mPTZPresetPanel.isVisible()) {
                            mPTZIndicatorPanel.showOnUIAndPost(new Runnable() {
                                @Override
                                public void run() {
                                    float mLocationScale = 3f;
                                    int startX = (int) (mPTZPanel.getWidth() / mLocationScale / 2f - mPTZIndicatorPanel.getWidth() / 2f);
                                    mPTZIndicatorPanel.changeViewMargins(startX, 0, 0, 0);
                                }
                            });
                            mMainFunctionPanel.hide();
                            mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_PTZ_PRESET, true, false);
                        } else {
                            if (mAdjustPanelShow) {
                                mMainFunctionPanel.gone();
                                mPTZAdjustPanel.show();
                                mPTZIndicatorPanel.showOnUIAndPost(new Runnable() {
                                    @Override
                                    public void run() {
                                        float mLocationScale = 3f;
                                        int startX = (int) (mPTZPanel.getWidth() / mLocationScale * (mLocationScale - 0.5f) - mPTZIndicatorPanel.getWidth() / 2f);
                                        mPTZIndicatorPanel.changeViewMargins(startX, 0, 0, 0);
                                    }
                                });
                                closePTZPresetUI();
                                mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST, true, false);
                            } else {
                                mMainFunctionPanel.show();
                            }
                        }

                        // The landscape speed popup is replaced by the portrait speed dialog.
                        if (mPTZSpeedWindow != null && mPTZSpeedWindow.isShowing()) {
                            mPTZSpeedWindow.dismiss();
                            showPTZSpeedControlDialog();
                            initStatusBar();
                        }
                        mMinorFunctionPanel.gone();
                        mUsualFunctionPanel.gone();
                        mPTZPanel.showOnUI();
                    }
                });
                if (mPTZAdjustWindow != null && mPTZAdjustWindow.isShowing()) {
                    mPTZAdjustWindow.dismiss();
                }
            } else {
                mUsualFunctionPanel.show();
            }
            // An active call in portrait shows the talk panel in place of the minor panel.
            if (mJAGlDisplay.isCalling()) {
                mFunctionViewHelper.updateAdapterData(mLandFunctionAdapter, mMainFunctionRealTimeLandList);
                mMinorFunctionPanel.goneOnUIAndPost(new Runnable() {
                    @Override
                    public void run() {
                        mMinorFunctionPanel.goneOnUI();
                        mTalkPanel.showOnUI();
                    }
                });
            }
        }
        mScreenshotNotifyView.setVisibility(View.GONE);
        // Restarts the 5-second auto-hide of the float overlay (timeout task 2).
        mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
        if (mPTZPresetFragment != null) {
            mPTZPresetFragment.changePort();
            mPTZPresetFragment.enableDarkMode(false);
        }

        if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
            mDefinitionWindow.dismiss();
        }

        // Re-anchors an open time line popup for the new layout.
        updateTimeLineSeeker();
        // Computes the portrait video height from the display's current aspect when it has never
        // been set.
        if (mDefaultDisplayAreaHeight == 0) {
            handleLayoutRelativeView(mJAGlDisplay.getViewAspect());
        }


    }


    /**
     * Switches to the landscape layout. The window goes fullscreen, and a system UI listener
     * re-applies immersive flags each time the bars reappear. The video area fills the parent, and
     * the title becomes a transparent overlay without text. The landscape button rows replace the
     * portrait container. In live view, an open portrait PTZ panel or talk panel is turned into
     * the matching landscape button list, and the preset panel becomes a 262dp side panel.
     */
    @CallSuper
    protected void change2LangUI() {
        if (mDatePickerDialog != null && mDatePickerDialog.isVisible()) {
            mDatePickerDialog.dismiss();
            mIsDateDialogShow = true;
        }
        Log.d(TAG, "change2LangUI: ");
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (mIsDateDialogShow) {
            showDatePickerDialog();
            mIsDateDialogShow = false;
        }
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        );
                    }
                });

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                mDisplayAreaFl.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDisplayAreaFl.setLayoutParams(layoutParams);
        togglePlayViewVisibility(true);
        mTitleBgFl.setBackgroundResource(DrawableIds.main_shape_display_float__title_bg);
        setBaseTitle("");
        mCommonTitleBackIv.setImageResource(MipmapIds.icon_add_arrow_left);

        mDisplayFunctionControlLl.setVisibility(View.GONE);
        mDisplayFunctionControlLandFl.setVisibility(View.VISIBLE);
        mDisplayFloatFullScreenIv.setVisibility(View.GONE);
        mDisplayFloatNetworkLl.setPaddingRelative(0, 0, getResources().getDimensionPixelSize(DimenRes.common_utils_default_padding_8), 0);
        mDisplayFloatNetworkLl.setBackground(null);

        mDisplayFloatNetworkTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(this, 11f));
        // Rebinds the landscape items after the row has been laid out in its new size.
        mDisplayFunctionControlLandMainRv.post(new Runnable() {
            @Override
            public void run() {
                mLandFunctionAdapter.notifyDataSetChanged();
            }
        });
        mDisplayFunctionPlaybackSeekerIv.setImageResource(MipmapIds.icon_zoom_land);
        // Clears any pending auto-hide; it is started again near the end of this method.
        mTimeoutManager.cancelTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);

        if (mIsOnPlayback) {
            mDisplayFunctionControlLandMainRv.setVisibility(View.GONE);
            mDisplayFunctionControlLandPlaybackRv.setVisibility(View.VISIBLE);
            changeTimeBarUI(true);
            mPlaybackPanel.setVisibility(View.VISIBLE, true);
        } else {
            int size = DisplayUtil.dip2px(this, 60);
            mCruiseViewHelper.resize(size, size);
            FrameLayout.LayoutParams presetLayoutParams = (FrameLayout.LayoutParams) mDisplayFunctionPtzPresetFl.getLayoutParams();
            presetLayoutParams.width = DisplayUtil.dip2px(this, 262);
            presetLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            presetLayoutParams.gravity = Gravity.END;
            mDisplayFunctionPtzPresetFl.setLayoutParams(presetLayoutParams);
            mDisplayFunctionPtzPresetFl.setBackgroundColor(getResources().getColor(ColorRes.common_utils_black_80_transparent));
            mDisplayFunctionPTZControlLandSensorV.setBackground(new ColorDrawable(0));
            mDisplayFunctionPTZControlLandSensorV.setBackgroundFront(MipmapIds.hp_yuntai_col_icon);
            mDisplayFunctionPTZControlLandSensorV.setRoundIcon(MipmapIds.presetposition_side_icon_white);
            // Converting portrait PTZ: closePTZUI also hides the preset panel, so its visibility
            // is read first and restored afterwards. An open speed dialog is replaced by the
            // landscape speed popup.
            if (mPTZPanel.isVisible()) {
                mMinorFunctionPanel.showOnUI();
                mMainFunctionPanel.showOnUI();
                boolean presetIsShowing = mPTZPresetPanel.isVisible();
                closePTZUI();
                if (presetIsShowing) {
                    mPTZPresetPanel.show();
                }
                if (mPTZSpeedDialog != null && mPTZSpeedDialog.isShowing()) {
                    mPTZPresetPanel.gone();
                    mPTZSpeedDialog.dismiss();
                    showPTZSpeedControlWindow(mJAGlDisplay);
                    initStatusBar();
                }
                mIsLandPTZShow = true;
                mDisplayFunctionPTZControlLandSensorV.setVisibility(View.VISIBLE);
                mFunctionViewHelper.updateAdapterData(mLandFunctionAdapter, mPTZFunctionLandList);
            }
            if (mTalkPanel.isVisible()) {
                mFunctionViewHelper.updateAdapterData(mLandFunctionAdapter, mTalkFunctionLandList);
                mMinorFunctionPanel.showOnUI();
                mTalkPanel.goneOnUI();
            }
        }


        // The playback panel takes the tracked panel height, or 120dp before any layout has been
        // seen, and loses the bottom margin it has in portrait.
        layoutParams = (FrameLayout.LayoutParams) mDisplayFunctionPlaybackFl.getLayoutParams();
        if (mDefaultPresetHeight > 0) {
            layoutParams.height = mDefaultPresetHeight;
        } else {
            layoutParams.height = DisplayUtil.dip2px(this, 120);
        }
        layoutParams.setMargins(0, 0, 0, 0);


        mScreenshotNotifyView.setVisibility(View.GONE);
        mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
        if (mPTZPresetFragment != null) {
            mPTZPresetFragment.changeLand();
            mPTZPresetFragment.enableDarkMode(true);
        }

        if (mAspectDialog != null && mAspectDialog.isShowing()) {
            mAspectDialog.dismiss();
        }
        updateTimeLineSeeker();
    }

    /**
     * Enters playback. The display's split is saved and a single view is forced, with double-click
     * and scrolling off. Talk and PTZ are closed. The time bar moves to now plus the raw zone
     * offset, because the date formats are in GMT: at UTC+8 the offset is 28,800,000 ms, so 00:30
     * UTC shows as 08:30. Every button is then disabled except key 63, and the usual bar switches
     * to the playback list.
     */
    protected void change2PlaybackUI() {
        mIsOnPlayback = true;
        mPreviewSplit = mJAGlDisplay.GetSplitMode();
        setSplit(0, false);
        updatePageUI();

        hangupCall(true);
        closePTZUI();

        mMinorFunctionPanel.hideOnUI();

        mPlaybackPanel.showOnUI();
        mCruiseViewHelper.goneOnUI();

        updateTimeBarTimeUI(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset(), false);
        if (getDeviceInfoWithPlayback()) {
            getDeviceInfo();
        }
        mFunctionViewHelper.setEnableStatus(false);
        mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_REALTIME).setEnabled(true);
        mFunctionViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionPlaybackPortList, true);
    }

    /**
     * Leaves playback. The user's split is restored when either saved split is nonzero. The live
     * button list and panels come back. Buttons stay disabled until a channel reaches connect
     * state 15, and the playback-end timer is cancelled.
     */
    protected void change2RealTimeUI() {
        mIsOnPlayback = false;
        if (mPreviewSplit != 0 || mSplitByUser != 0) {
            setSplit(mSplitByUser, true);
            updatePageUI();
        }
        mFunctionViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionRealTimePortList);
        mPlaybackPanel.goneOnUI();
        if (!mPTZPanel.isVisible()) {
            mMinorFunctionPanel.showOnUI();
        }

        mMinorFunctionPanel.showOnUI();

        mCruiseViewHelper.showOnUI();
        mDisplayFloatPlayIv.setVisibility(View.GONE);
        mFunctionViewHelper.setEnableStatus(false);
        mTimeoutManager.cancelTask(4);
    }

    /**
     * 切换除预览以外的信息的显示
     */
    final void togglePlayViewVisibility(boolean... visible) {
        // With an argument, applies that visibility; with none, flips mIsFloatPanelShow, so a
        // shown overlay goes GONE. Only a toggle to visible restarts auto-hide. In landscape, the
        // fullscreen icon stays hidden, the title follows the overlay, and the definition and PTZ
        // adjust popups are dismissed. The landscape playback or live bar follows, and the result
        // is passed to togglePlayView.
        int visibility = -1;
        if (visible.length > 0) {
            visibility = visible[0] ? View.VISIBLE : View.GONE;
        }
        if (visibility < 0) {
            visibility = mIsFloatPanelShow ? View.GONE : View.VISIBLE;
            if (visibility == View.VISIBLE) {
                mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
            }
        }
        if (visibility == View.VISIBLE) {
            mIsFloatPanelShow = true;
        } else {
            mIsFloatPanelShow = false;
        }

        mDisplayFloatNetworkLl.setVisibility(visibility);
        mDisplayFloatFullScreenIv.setVisibility(visibility);
        if (isLandscapeOrFullDisplay()) {
            mDisplayFloatFullScreenIv.setVisibility(View.GONE);
            mTitleBgFl.setVisibility(visibility);

            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }

            if (mPTZAdjustWindow != null && mPTZAdjustWindow.isShowing()) {
                mPTZAdjustWindow.dismiss();
            }
        }

        if (mIsOnPlayback) {
            mDisplayFunctionControlLandPlaybackRv.setVisibility(visibility);
            if (isLandscapeOrFullDisplay()) {
                mPlaybackPanel.setVisibility(visibility, true);
            }
        } else {
            mDisplayFunctionControlLandMainRv.setVisibility(visibility);
            if (mIsLandPTZShow) {
                mDisplayFunctionPTZControlLandSensorV.setVisibility(visibility);
            }
        }
        togglePlayView(visibility);
    }

    /*** 子类重写此方法，可以添加或者隐藏其他视图的显示 **/
    protected void togglePlayView(int visibility) {
    }

    /**
     * 获取截图类型
     */
    protected int getCaptureType(boolean preview) {
        // Chooses the capture path in doCapture: 1 captures a playback frame, 2 the display frame,
        // and anything else, 0 by default, asks the camera stream through capture().
        return 0;
    }

    /**
     * 获取录像方式
     */
    protected int getRecordType() {
        // When 1, recordScreen and doRecordOperation record the whole display with start and stop
        // screen recording. Any other value records the camera stream by connect key.
        return 0;
    }

    /**
     * 进入回放时是否获取设备信息
     */
    protected boolean getDeviceInfoWithPlayback(){
        return false;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.main_activity_display_v2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData must run before initView because initView attaches the adapters that
        // initAdapter creates. A start in landscape applies the landscape layout at once.
        super.onCreate(savedInstanceState);

        initActivity();
        initData();
        initView();
        initLog();

        if (isLandscapeOrFullDisplay()) {
            change2LangUI();
        }
    }

    private void initActivity() {
        initStatusBar();
        // Keeps the screen on while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mTitleBgFl.setBackgroundColor(Color.WHITE);
        setBaseTitle(mDeviceInfo.getDeviceName());
    }

    /**
     * Decides from the device's from type whether the screen starts in playback. It registers the
     * timeout tasks: 0 and 1 (4 s) for capture results, 2 (5 s) for overlay auto-hide, 3 (600 ms,
     * extra argument 1) for the record blink and 4 (10 s) for end of playback. Auto-hide starts
     * right away.
     */
    private void initData() {
        mCaptureRequests=new HashMap<>();
        mScreenSize = new Size(1080, 1920);
        mIsOnPlayback = mDeviceInfo.getFromType() == DeviceInfo.FromType.DeviceListPlayback ||
                mDeviceInfo.getFromType() == DeviceInfo.FromType.AlertMessageList;

        mTimeoutManager.addTask(DisplayConstants.TIMEOUT_CAPTURE, 4000, this);
        mTimeoutManager.addTask(DisplayConstants.TIMEOUT_CAPTURE_PRESET, 4000, this);
        mTimeoutManager.addTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE, 5000, this);
        mTimeoutManager.addTask(DisplayConstants.TIMEOUT_RECORD_SHINE, 600, 1, this);
        mTimeoutManager.addTask(4, 10000, this);
        mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);

        // Both formats use GMT, and the times passed to them already include the raw zone offset,
        // so formatted text shows local wall-clock time. The "yy-MM-dd" format also truncates a
        // time to its day in searchRecordTimes.
        mDateFormatRecord = new SimpleDateFormat("yy-MM-dd");
        mDateFormatRecord.setTimeZone(TimeZone.getTimeZone("GMT"));
        mDateFormatOSD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mDateFormatOSD.setTimeZone(TimeZone.getTimeZone("GMT"));
        initAdapter();
    }

    /**
     * Subclass hooks fill the usual, minor and landscape lists; the talk and PTZ lists are fixed
     * here by key, with key 0 entries placed between buttons. In landscape, the portrait width is
     * heightPixels: a 1920 by 1080 landscape screen gives 1080. The landscape adapters size from
     * mScreenSize's height, which the landscape container's first layout corrects.
     */
    private void initAdapter() {
        mFunctionViewHelper.setEnableStatus(false);
        mUsualFunctionRealTimePortList = new ArrayList<>();
        getUsualFunctionRealTimeList(mUsualFunctionRealTimePortList);

        mUsualFunctionPlaybackPortList = new ArrayList<>();
        getUsualFunctionPlaybackList(mUsualFunctionPlaybackPortList);

        mMinorFunctionRealTimePortList = new ArrayList<>();

        getMinorFunctionRealTimeList(mMinorFunctionRealTimePortList);

        mMainFunctionRealTimePortList = new ArrayList<>();
        mMainFunctionRealTimePortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SNAPSHOT));
        mMainFunctionRealTimePortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SOUND));
        mMainFunctionRealTimePortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_RECORD));

        mTalkFunctionPortList = new ArrayList<>();
        mTalkFunctionPortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_HANGUP_CALL));
        mTalkFunctionPortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PRESS_2_TALK));
        mTalkFunctionPortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));

        mPTZFunctionPortList = new ArrayList<>();
        mPTZFunctionPortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_RETURN));
        mPTZFunctionPortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));
        mPTZFunctionPortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_SPEED));

        mPTZFunction2PortList = new ArrayList<>();
        mPTZFunction2PortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_PRESET));
        mPTZFunction2PortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));
        mPTZFunction2PortList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST));


        mMainFunctionRealTimeLandList = new ArrayList<>();
        getMainFunctionRealTimeLandList(mMainFunctionRealTimeLandList);

        mMainFunctionPlaybackLandList = new ArrayList<>();
        getMainFunctionPlaybackLandList(mMainFunctionPlaybackLandList);

        mTalkFunctionLandList = new ArrayList<>();
        getTalkFunctionLandList(mTalkFunctionLandList);

        mPTZFunctionLandList = new ArrayList<>();
        mPTZFunctionLandList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_PRESET_LAND));
        mPTZFunctionLandList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_SPEED_LAND));
        mPTZFunctionLandList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_SCALE_LAND));
        mPTZFunctionLandList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_FOCUS_LAND));
        mPTZFunctionLandList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_ZOOM_LAND));
        mPTZFunctionLandList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_RETURN_LAND));
        mPTZFunctionLandList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Sizes the portrait adapters from the short side, whatever the current orientation.
        int screenWidth = isLandscapeOrFullDisplay() ? dm.heightPixels : dm.widthPixels;
        mScreenSize.setWidth(screenWidth);

        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(this);
        mUsualFunctionAdapter.setViewType(1);
        mUsualFunctionAdapter.setAutoLayout(1, mScreenSize.getWidth());
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionRealTimePortList);

        mMinorFunctionAdapter = new DisplayFunctionRecyclerAdapter(this);
        mMinorFunctionAdapter.setAutoLayout(1, mScreenSize.getWidth());
        mMinorFunctionAdapter.setFunctionViewStateListener(this);
        mMinorFunctionAdapter.setData(mMinorFunctionRealTimePortList);

        mMainFunctionAdapter = new DisplayFunctionRecyclerAdapter(this);
        mMainFunctionAdapter.setAutoLayout(1, mScreenSize.getWidth());
        mMainFunctionAdapter.setFunctionViewStateListener(this);
        mMainFunctionAdapter.setData(mMainFunctionRealTimePortList);

        mTalkAdapter = new DisplayFunctionRecyclerAdapter(this);
        mTalkAdapter.setAutoLayout(1, mScreenSize.getWidth());
        mTalkAdapter.setFunctionViewStateListener(this);
        mTalkAdapter.setData(mTalkFunctionPortList);

        mPTZFunctionAdapter = new DisplayFunctionRecyclerAdapter(this);
        mPTZFunctionAdapter.setViewType(2);
        mPTZFunctionAdapter.setAutoLayout(1, mScreenSize.getWidth());
        mPTZFunctionAdapter.setFunctionViewStateListener(this);
        mPTZFunctionAdapter.setData(mPTZFunctionPortList);

        mPTZFunction2Adapter = new DisplayFunctionRecyclerAdapter(this);
        mPTZFunction2Adapter.setViewType(2);
        mPTZFunction2Adapter.setAutoLayout(1, mScreenSize.getWidth());
        mPTZFunction2Adapter.setFunctionViewStateListener(this);
        mPTZFunction2Adapter.setData(mPTZFunction2PortList);

        mLandFunctionAdapter = new DisplayFunctionRecyclerAdapter(this);
        mLandFunctionAdapter.setAutoLayout(0, mScreenSize.getHeight());
        mLandFunctionAdapter.setViewType(3);
        mLandFunctionAdapter.setFunctionViewStateListener(this);
        mLandFunctionAdapter.setData(mMainFunctionRealTimeLandList);

        mLandPlaybackFunctionAdapter = new DisplayFunctionRecyclerAdapter(this);
        mLandPlaybackFunctionAdapter.setAutoLayout(0, mScreenSize.getHeight());
        mLandPlaybackFunctionAdapter.setViewType(3);
        mLandPlaybackFunctionAdapter.setFunctionViewStateListener(this);
        mLandPlaybackFunctionAdapter.setData(mMainFunctionPlaybackLandList);


        // Every adapter is registered with the helper so press and enable changes reach each list
        // that shows a given key.
        mFunctionViewHelper.bindAdapter2View(mUsualFunctionAdapter);
        mFunctionViewHelper.bindAdapter2View(mMinorFunctionAdapter);
        mFunctionViewHelper.bindAdapter2View(mMainFunctionAdapter);
        mFunctionViewHelper.bindAdapter2View(mTalkAdapter);
        mFunctionViewHelper.bindAdapter2View(mPTZFunctionAdapter);
        mFunctionViewHelper.bindAdapter2View(mPTZFunction2Adapter);
        mFunctionViewHelper.bindAdapter2View(mLandFunctionAdapter);
        mFunctionViewHelper.bindAdapter2View(mLandPlaybackFunctionAdapter);
    }


    /**
     * Starts the session log with the device id, live start time, network type and the traffic
     * counter used as a baseline.
     */
    private void initLog() {
        mDisplayLogInfo.mDeviceId = mDeviceInfo.getDeviceEseeId();
        mDisplayLogInfo.mLiveStartTime = System.currentTimeMillis();
        mDisplayLogInfo.mNetType = NetworkUtil.getNetWorkType(this);
        mDisplayLogInfo.mDataTrafficInit = NetworkUtil.getDataTrafficValue(this);
    }

    private void initStatusBar() {
        // Does nothing on devices where StatusBarUtil reports no support.
        if (!StatusBarUtil.isSupported(this)) {
            return;
        }
        StatusBarUtil.setLightMode(this, true);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setFullScreen(this, true);
    }

    private void initView() {

        // In right-to-left locales, the back button and the previous and next day arrows are
        // turned 180° and the network badge uses its mirrored background.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mLayoutDirection = View.LAYOUT_DIRECTION_RTL;
            View view = findViewById(ViewIds.common_title_back_fl);
            if (view != null) {
                view.setRotation(180f);
            }
            mDisplayFunctionPlaybackPreviousIv.setRotation(180f);
            mDisplayFunctionPlaybackNextIv.setRotation(180f);
            mDisplayFloatNetworkLl.setBackgroundResource(DrawableIds.main_shape_display_float_network_bg_rtl);
        }
        mTitleTv.setTextColor(0xFF010101);
        mCommonTitleBackIv.setImageResource(MipmapIds.arrow_left);
        mSettingsIv.setImageResource(MipmapIds.setting_icon);
        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(mUsualFunctionAdapter);

        mDisplayFunctionControl2Rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControl2Rv.setAdapter(mMinorFunctionAdapter);

        mDisplayFunctionControl3Rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControl3Rv.setAdapter(mMainFunctionAdapter);

        mDisplayFunctionTalkRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionTalkRv.setAdapter(mTalkAdapter);

        mDisplayPtzControlRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDisplayPtzControlRv.setAdapter(mPTZFunctionAdapter);

        mDisplayPtzControl2Rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDisplayPtzControl2Rv.setAdapter(mPTZFunction2Adapter);

        // The landscape live row is laid out reversed, so its first item sits at the far end.
        mDisplayFunctionControlLandMainRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionControlLandMainRv.setAdapter(mLandFunctionAdapter);

        mDisplayFunctionControlLandPlaybackRv.setLayoutManager(new LinearLayoutManager(this));
        mDisplayFunctionControlLandPlaybackRv.setAdapter(mLandPlaybackFunctionAdapter);

        mMinorFunctionPanel = new ViewHelper(this, mDisplayFunctionControl2Fl);
        mMainFunctionPanel = new ViewHelper(this, mDisplayFunctionMediaFl);
        mTalkPanel = new ViewHelper(this, mDisplayFunctionTalkFl);
        mPTZPanel = new ViewHelper(this, mDisplayPtzControlFl);
        mPTZIndicatorPanel = new ViewHelper(this, mDisplayPtzControlIv);
        mPTZPresetPanel = new ViewHelper(this, mDisplayFunctionPtzPresetFl);
        mPTZAdjustPanel = new ViewHelper(this, mDisplayPtzAdjustFl);
        mPlaybackPanel = new ViewHelper(this, mDisplayFunctionPlaybackFl);
        mLandTalkPanel = new ViewHelper(this, mDisplayFloatTalkStatusLl);
        mPlayErrorPanel = new ViewHelper(this, mDisplayFloatPlayErrorLl);
        mUsualFunctionPanel = new ViewHelper(this, mDisplayFunctionControlRv);
        // Cruise icon uses separate normal and open images; its pressed state later follows the
        // camera's cruising flag.
        mCruiseViewHelper = new ImageViewHelper(this, mDisplayFloatCruiseIv);
        mCruiseViewHelper.setImageResId(MipmapIds.cruise_normal_icon, MipmapIds.cruise_open_icon);
        mCruiseViewHelper.show();
        mDisplayFloatFullScreenIv.setImageResource(MipmapIds.fullscreen_icon);


        mDisplayFloatPlayIv.setImageResource(MipmapIds.play_icon);

        mDisplayFloatVoiceStatusIv.setImageResource(MipmapIds.talkback_icon_hidden);
        mDisplayFloatVoiceStatusTv.setText(SrcStringManager.SRC_preview_In_the_intercom);
        mDisplayFloatRecordStatusTv.setText(SrcStringManager.SRC_preview_in_the_video);
        if (NetworkUtil.isMobile(this)) {
            mDisplayFloatNetworkIv.setImageResource(MipmapIds.icon_network_state);
        } else {
            mDisplayFloatNetworkIv.setImageResource(MipmapIds.wifi_icon);
        }


        // Both joysticks report to onActionChange. Only the landscape one also reports raw touches
        // to onTouch for the auto-hide timer.
        mDisplayPtzControlSensorV.setListener(this);
        mDisplayPtzControlSensorV.setBackground(MipmapIds.yuntai_bottom_show_icon);

        mDisplayFunctionPTZControlLandSensorV.setListener(this);
        mDisplayFunctionPTZControlLandSensorV.setOnTouchListener(this);

        mDisplayPtzAdjustZoomTv.setText(SrcStringManager.SRC_preview_ptz_optical_zoom);
        mDisplayPtzAdjustFocusTv.setText(SrcStringManager.SRC_preview_ptz_manual_focus);
        mDisplayPtzAdjustScaleTv.setText(SrcStringManager.SRC_preview_ptz_electronic_zoom);

        mDisplayPtzAdjustZoomDecIv.setImageResource(MipmapIds.narrow_normal_icon);
        mDisplayPtzAdjustZoomSubIv.setImageResource(MipmapIds.expand_normal_icon);

        mDisplayPtzAdjustFocusDecIv.setImageResource(MipmapIds.narrow_normal_icon);
        mDisplayPtzAdjustFocusSubIv.setImageResource(MipmapIds.expand_normal_icon);

        mDisplayPtzAdjustScaleDecIv.setImageResource(MipmapIds.none_add_normal_icon);
        mDisplayPtzAdjustScaleSubIv.setImageResource(MipmapIds.add_normal_icon);


        mDisplayPtzAdjustZoomDecIv.setOnTouchListener(mPtzTouchListener);
        mDisplayPtzAdjustZoomSubIv.setOnTouchListener(mPtzTouchListener);

        mDisplayPtzAdjustFocusDecIv.setOnTouchListener(mPtzTouchListener);
        mDisplayPtzAdjustFocusSubIv.setOnTouchListener(mPtzTouchListener);

        mDisplayPtzAdjustScaleDecIv.setOnTouchListener(mPtzTouchListener);
        mDisplayPtzAdjustScaleSubIv.setOnTouchListener(mPtzTouchListener);

        // The time bar reports moves to this activity, and its touches pause and restart auto-hide
        // through onTouch.
        mDisplayFunctionPlaybackTimeBarV.setOnTimeBarMoveListener(this);
        mDisplayFunctionPlaybackTimeBarV.setOnTouchListener(this);

        changeTimeBarUI(false);
        initDisplayAspect();

        mScreenshotPanelHelper = new ViewHelper(this, mScreenshotNotifyView);
        // Whenever the media panel's height changes, the preset sheet and playback panel are
        // resized to match it. The playback panel gets a bottom margin of the same height, and the
        // time bar gets a third of it; a 540px panel gives a 180px time bar.
        mDisplayFunctionMediaFl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mDefaultPresetHeight == 0 || mDefaultPresetHeight != v.getHeight()) {
                    mDefaultPresetHeight = v.getHeight();
                    FrameLayout.LayoutParams presetLayoutParams = (FrameLayout.LayoutParams) mDisplayFunctionPtzPresetFl.getLayoutParams();
                    presetLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    presetLayoutParams.height = mDefaultPresetHeight;
                    presetLayoutParams.gravity = Gravity.BOTTOM;
                    mDisplayFunctionPtzPresetFl.setLayoutParams(presetLayoutParams);
                    mDisplayFunctionPtzPresetFl.setBackgroundColor(getResources().getColor(ColorRes.src_white));

                    FrameLayout.LayoutParams playbackLayoutParams = (FrameLayout.LayoutParams) mDisplayFunctionPlaybackFl.getLayoutParams();
                    playbackLayoutParams.height = mDefaultPresetHeight;
                    playbackLayoutParams.setMargins(0, 0, 0, mDefaultPresetHeight);
                    mDisplayFunctionPlaybackFl.setLayoutParams(playbackLayoutParams);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayFunctionPlaybackTimeBarV.getLayoutParams();
                    params.height = mDefaultPresetHeight / 3;
                    mDisplayFunctionPlaybackTimeBarV.setLayoutParams(params);
                }
            }
        });

        // One-shot listener that removes itself after its first call. It stores the landscape
        // container's size swapped into mScreenSize and gives the landscape adapters the container
        // width to lay out against.
        mDisplayFunctionControlLandFl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int screenHeight = v.getWidth();
                mScreenSize.setWidth(v.getHeight());
                mScreenSize.setHeight(v.getWidth());
                Log.d(TAG, "onLayoutChange: mDisplayFunctionControlLandFl screenHeight = " + screenHeight);
                mLandFunctionAdapter.setAutoLayout(0, screenHeight);
                mLandPlaybackFunctionAdapter.setAutoLayout(0, screenHeight);
                v.removeOnLayoutChangeListener(this);
            }
        });


        // Cruise and fullscreen stay dimmed and disabled until onConnectChanged sees state 15.
        mDisplayFloatCruiseIv.setEnabled(false);
        mDisplayFloatCruiseIv.setAlpha(0.3f);
        mDisplayFloatFullScreenIv.setEnabled(false);
        mDisplayFloatFullScreenIv.setAlpha(0.3f);
        mDisplayFloatBadNetworkTv.setText(getSourceString(SrcStringManager.SRC_preview_no_video_network_is_weakness));
        mDisplayFloatErrorBtn.setText(getSourceString(SrcStringManager.SRC_devicelist_Offline_help_view));

    }

    /**
     * Starts from the mode for "16:9", and falls back to mode 2 when that mode is outside 1 to 3.
     * Otherwise a cached mode in 1 to 3 wins, together with its cached ratio; any other cached
     * mode yields to the computed one.
     */
    protected void initDisplayAspect() {
        int aspectMode = convertAspectStringToAspectMode("16:9");
        if (aspectMode <= 0 || aspectMode > 3) {
            setDisplayAspectMode(DisplayConstants.ASPECT_16_9);
        } else {
            int cacheAspectMode = mCurrentCache.getDisplayAspectMode();
            float cacheAspect = mCurrentCache.getDisplayAspect();
            if (aspectMode == cacheAspectMode) {
                setDisplayAspectMode(cacheAspectMode, cacheAspect);
            } else if (cacheAspectMode != 1 && cacheAspectMode != 2 && cacheAspectMode != 3) {
                setDisplayAspectMode(aspectMode);
            } else {
                setDisplayAspectMode(cacheAspectMode, cacheAspect);
            }
        }
    }

    /**
     * Entering playback is refused with a toast while any channel records. The playback UI is set
     * first, then live channels are closed and today is searched. Leaving playback is refused
     * while recording; otherwise playback stops and channels reopen without forcing the render
     * hidden.
     */
    private void switchPlayMode(boolean toPlayback) {
        if (toPlayback) {
            if (getRecordingChannel() >= 0) {
                Toast.makeText(this, SrcStringManager.SRC_play_screenRecording, Toast.LENGTH_SHORT).show();
                return;
            }
            change2PlaybackUI();
            closeDevice();
            searchRecordTimes(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset());
        } else {
            if (!handleRecording()) {
                return;
            }
            change2RealTimeUI();
            stopPlayback(true);
            openDevice(false);
        }
    }

    protected final void closeDevice() {
        for (CameraInfo camera : mCameraList) {
            mJAGlDisplay.closeChannel(camera.getConnectKey(), camera.getStream(), camera.getChannel(), camera.getRenderIndex());
        }
    }

    /**
     * Opens only channels the display currently shows and closes the rest, keeping each camera's
     * render-visible flag in step. With shouldSetRenderGone, the last openChannel argument is
     * always true. Otherwise it is true only for a camera that was not already rendering. The
     * first-frame start time is logged only on the first open.
     */
    protected void openDevice(boolean shouldSetRenderGone) {
        for (int i = 0; i < mCameraList.size(); i++) {
            CameraInfo camera = mCameraList.get(i);
            if (mJAGlDisplay.isChannelVisible(i)) {
                if (shouldSetRenderGone) {
                    mJAGlDisplay.openChannel(camera.getConnectKey(), camera.getStream(), camera.getChannel(), camera.getRenderIndex(), true);
                } else {
                    mJAGlDisplay.openChannel(camera.getConnectKey(), camera.getStream(), camera.getChannel(), camera.getRenderIndex(), !camera.isRenderVisible());
                }
                camera.setRenderVisible(true);
            } else {
                mJAGlDisplay.closeChannel(camera.getConnectKey(), camera.getStream(), camera.getChannel(), camera.getRenderIndex());
                camera.setRenderVisible(false);
            }
        }
        mOpenChannel = true;
        recordLogFirstFrameStartTime();
    }


    /**
     * Tests orientation only; mIsPadFullScreen plays no part here.
     */
    protected final boolean isLandscapeOrFullDisplay() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Key 8 marks the camera as cruising and any other key clears the flag. Keys 28, 29 and 30 are
     * also sent as preset commands with the fragment's speed.
     */
    protected void handlePtrClicked(int viewKey, int mCurrentSpeed) {
        if (viewKey == 8) {
            mCruiseViewHelper.setPressed(true);
            mCurrentCamera.setCruising(true);
        } else {
            mCruiseViewHelper.setPressed(false);
            mCurrentCamera.setCruising(false);
        }

        if (viewKey == 29) {
            startPresetPositionCtrl(29, mCurrentSpeed);
        } else if (viewKey == 30) {
            startPresetPositionCtrl(30, mCurrentSpeed);
        } else if (viewKey == 28) {
            startPresetPositionCtrl(28, mCurrentSpeed);
        }
    }

    /**
     * Refuses the action while any channel records, naming it one-based: index 2 is reported as
     * channel 3.
     */
    protected boolean handleRecording() {
        int recordingChannel = getRecordingChannel();
        if (recordingChannel != -1) {
            showToast(getSourceString(SrcStringManager.SRC_channel) + (recordingChannel + 1) + getSourceString(SrcStringManager.SRC_preview_video_stop));
            return false;
        }
        return true;
    }

    /**
     * 关闭云台预置位界面，切回到云台界面
     */
    private void closePTZPresetUI() {
        if (mPTZPresetPanel.isVisible()) {
            mPTZPresetPanel.goneOnUI();
            mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_PTZ_PRESET, false, false);
        }
    }

    /**
     * 关闭云台调整界面，切回到云台界面
     */
    private void closePTZAdjustUI() {
        if (mPTZAdjustPanel.isVisible()) {
            mPTZAdjustPanel.goneOnUI();
            mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST, false, false);
        }
    }

    /**
     * 退出云台主界面功能
     */
    private void closePTZUI() {
        if (mPTZPanel.isVisible()) {
            mPTZPanel.autoLayout(1);
            mPTZPanel.gone();
            mPTZIndicatorPanel.gone();
            closePTZPresetUI();
            closePTZAdjustUI();
        }
        //显示通用菜单
        mUsualFunctionPanel.show();
    }


    /**
     * 停止回放
     *
     * @param stop true 停止所有通道的回放，否则只停止当前通道的回放
     */
    protected final void stopPlayback(boolean stop) {
        if (stop) {
            for (int i = 0; i < mCameraList.size(); i++) {
                CameraInfo info = mCameraList.get(i);
                mJAGlDisplay.stopPlayback(info.getConnectKey(), info.getChannel(), info.getRenderIndex());
            }
        } else {
            mJAGlDisplay.stopPlayback(mCurrentCamera.getConnectKey(), mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex());
        }
        recordLogStopPlaybackTime();
    }

    /**
     * Ends whatever continuous PTZ command startPtzCtrl began on the current camera.
     */
    protected final void stopPtzCtrl() {
        ConnectCtxsHelper.sendPtzStop(mCurrentCamera.getConnectKey(), mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex(), 0, mCurrentCamera.getPtzSpeed(), 0);
    }

    /**
     * Starts a continuous PTZ motion of the given type at the camera's stored speed; it runs until
     * stopPtzCtrl.
     */
    protected final void startPtzCtrl(int ptzCtrlType) {
        ConnectCtxsHelper.sendPtzCommand(mCurrentCamera.getConnectKey(), ptzCtrlType, mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex(), 1, mCurrentCamera.getPtzSpeed(), 0);
    }

    /**
     * Same command path, but with the speed supplied by the preset fragment instead of the
     * camera's stored speed.
     */
    protected void startPresetPositionCtrl(int ptzCtrlType, int mCurrentSpeed) {
        ConnectCtxsHelper.sendPtzCommand(mCurrentCamera.getConnectKey(), ptzCtrlType, mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex(), 1, mCurrentSpeed, 0);
    }

    /**
     * Called by the preset fragment through ParentInterface.
     */
    @Override
    public void ptzControl(int ptrCtrlType, int mCurrentSpeed) {
        handlePtrClicked(ptrCtrlType, mCurrentSpeed);
    }

    @Override
    public void capture4Preset(int channel) {
        captureScreen4PTZPreset(channel);
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo viewInfo, int position) {

    }

    /**
     * Dispatches a button by its key. handled starts true and is set false for keys 6, 7, 27 and
     * 28, and for a sound toggle that changed nothing; the value goes back to the adapter that
     * reported the click. Every landscape key also restarts the overlay auto-hide at the end.
     */
    @Override
    @CallSuper
    public boolean onFunctionViewClicked(View view, final FunctionViewInfo viewInfo, int position) {
        Log.d(TAG, "onFunctionViewClicked() called with: viewInfo = [" + viewInfo.getKey() + "], position = [" + position + "]");
        boolean handled = true;
        switch (viewInfo.getKey()) {
            case DisplayFunctionViewHelper.FUNCTION_ASPECT:
                showAspectDialog();
                break;
            case DisplayFunctionViewHelper.FUNCTION_DEFINITION:
                switchDefinition();
                handled = false;
                break;
            case DisplayFunctionViewHelper.FUNCTION_DEFINITION_LAND:
                showDefinitionWindow(view);
                handled = false;
                break;
            case DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST:
                // Key 51 toggles the adjust panel against the main panel while the PTZ panel keeps
                // its height. Opening it closes presets and places the arrow under the third slot.
                mPTZPanel.holdOnHeight();
                if (viewInfo.isPressed()) {
                    mPTZAdjustPanel.goneOnUI();
                    mPTZIndicatorPanel.goneOnUI();
                    mMainFunctionPanel.showOnUI();
                    mAdjustPanelShow = false;
                } else {
                    mPTZAdjustPanel.showOnUI();
                    mPTZIndicatorPanel.showOnUIAndPost(new Runnable() {
                        @Override
                        public void run() {
                            float mLocationScale = 3f;
                            int startX = (int) (mPTZPanel.getWidth() / mLocationScale * (mLocationScale - 0.5f) - mPTZIndicatorPanel.getWidth() / 2f);
                            mPTZIndicatorPanel.changeViewMargins(startX, 0, 0, 0);
                        }
                    });
                    mMainFunctionPanel.goneOnUI();
                    closePTZPresetUI();
                    mAdjustPanelShow = true;
                }
                break;
            case DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_FOCUS_LAND:
            case DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_ZOOM_LAND:
            case DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_SCALE_LAND:
                // Keys 55, 58 and 61 open the landscape adjust popup for that key, hiding presets
                // first.
                if (mPTZPresetPanel.isVisible()) {
                    mPTZPresetPanel.hideOnUI();
                }
                showPTZAdjustWindow(viewInfo.getKey(), view);
                break;
            case DisplayFunctionViewHelper.FUNCTION_PLAYBACK:
                switchPlayMode(true);
                break;
            case DisplayFunctionViewHelper.FUNCTION_REALTIME:
                switchPlayMode(false);
                break;
            case DisplayFunctionViewHelper.FUNCTION_CALL:
            case DisplayFunctionViewHelper.FUNCTION_CALL_LAND:
                callDevice(viewInfo);
                break;
            // Key 18 hangs up, then opens the portrait PTZ panel with the adjust panel already
            // selected once it has been laid out.
            case DisplayFunctionViewHelper.FUNCTION_PTZ:
                hangupCall(true);
                mMinorFunctionPanel.goneOnUI();
                mUsualFunctionPanel.goneOnUI();
                mMainFunctionPanel.showOnUI();
                mPTZPanel.showOnUIAndPost(new Runnable() {
                    @Override
                    public void run() {
                        mAdjustPanelShow = true;
                        mPTZAdjustPanel.showOnUI();
                        mPTZIndicatorPanel.showOnUIAndPost(new Runnable() {
                            @Override
                            public void run() {
                                float mLocationScale = 3f;
                                int startX = (int) (mPTZPanel.getWidth() / mLocationScale * (mLocationScale - 0.5f) - mPTZIndicatorPanel.getWidth() / 2f);
                                mPTZIndicatorPanel.changeViewMargins(startX, 0, 0, 0);
                            }
                        });
                        mMainFunctionPanel.goneOnUI();
                        closePTZPresetUI();
                        mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST, true, false);
                    }
                });
                break;
            // Key 19 enters landscape PTZ mode and ends the call without restoring the talk UI.
            case DisplayFunctionViewHelper.FUNCTION_PTZ_LAND:
                mIsLandPTZShow = true;
                mDisplayFunctionPTZControlLandSensorV.setVisibility(View.VISIBLE);
                mFunctionViewHelper.updateAdapterData(mLandFunctionAdapter, mPTZFunctionLandList);
                hangupCall(false);
                break;
            case DisplayFunctionViewHelper.FUNCTION_SNAPSHOT:
            case DisplayFunctionViewHelper.FUNCTION_SNAPSHOT_LAND:
                captureScreen();
                break;
            case DisplayFunctionViewHelper.FUNCTION_SOUND:
            case DisplayFunctionViewHelper.FUNCTION_SOUND_LAND:
                // The toggle asks for the opposite of the current pressed state. Only a real
                // change is mirrored to the matching portrait or landscape button.
                if (!switchSound(!viewInfo.isPressed())) {
                    handled = false;
                    break;
                }
                mFunctionViewHelper.syncPortAndLandPressStatus(viewInfo, !viewInfo.isPressed());
                break;
            case DisplayFunctionViewHelper.FUNCTION_RECORD:
            case DisplayFunctionViewHelper.FUNCTION_RECORD_LAND:
                // A pressed record button means "stop". The UI refreshes only when recordScreen
                // actually acted.
                if (recordScreen(mCurrentCamera, viewInfo.isPressed())) {
                    updateRecordUI();
                }
                handled = false;
                break;
            case DisplayFunctionViewHelper.FUNCTION_HANGUP_CALL:
            case DisplayFunctionViewHelper.FUNCTION_HANGUP_CALL_LAND:
                hangupCall(true);
                break;
            case DisplayFunctionViewHelper.FUNCTION_PTZ_RETURN:
                mMinorFunctionPanel.showOnUI();
                mUsualFunctionPanel.showOnUI();
                mMainFunctionPanel.showOnUI();
                mMainFunctionPanel.autoLayout(1);
                closePTZUI();
                break;
            case DisplayFunctionViewHelper.FUNCTION_PTZ_RETURN_LAND:
                if (mPTZPresetPanel.isVisible()) {
                    mPTZPresetPanel.hideOnUI();
                }
                mIsLandPTZShow = false;
                mDisplayFunctionPTZControlLandSensorV.setVisibility(View.GONE);
                mFunctionViewHelper.updateAdapterData(mLandFunctionAdapter, mMainFunctionRealTimeLandList);
                break;
            // Key 45 toggles the portrait preset panel. The fragment is created once, tagged, and
            // given a preset image folder only when a cache path exists.
            case DisplayFunctionViewHelper.FUNCTION_PTZ_PRESET:
                mPTZPanel.holdOnHeight();
                if (viewInfo.isPressed()) {
                    mPTZPresetPanel.goneOnUI();
                    mPTZIndicatorPanel.goneOnUI();
                    mMainFunctionPanel.showOnUI();
                } else {
                    mPTZPresetPanel.showOnUI();
                    mPTZIndicatorPanel.showOnUIAndPost(new Runnable() {
                        @Override
                        public void run() {
                            float mLocationScale = 3f;
                            int startX = (int) (mPTZPanel.getWidth() / mLocationScale / 2f - mPTZIndicatorPanel.getWidth() / 2f);
                            mPTZIndicatorPanel.changeViewMargins(startX, 0, 0, 0);
                        }
                    });
                    mMainFunctionPanel.hideOnUI();
                    closePTZAdjustUI();
                    if (mPTZPresetFragment == null) {
                        mPTZPresetFragment = new PTZPresetFragment();
                        mPTZPresetFragment.setParentInterface(this);
                        mPTZPresetFragment.enableDarkMode(false);
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(mCachePath)) {
                            bundle.putString("bundle_preset_image_dir", mCachePath + "/preset");
                        }
                        mPTZPresetFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(ViewIds.display_function_ptz_preset_fl, mPTZPresetFragment, TAG_PTZ_PRESET_FRAGMENT);
                        fragmentTransaction.commit();
                    } else {
                        mPTZPresetFragment.enableDarkMode(false);
                    }
                }
                break;
            case DisplayFunctionViewHelper.FUNCTION_PTZ_PRESET_LAND:
                // Key 46 is ignored while the portrait PTZ panel is open. The landscape fragment
                // is added untagged, without arguments, and in dark mode.
                if (mPTZPanel.isVisible()) {
                    break;
                }
                mPTZPresetPanel.showOnUI();
                if (mPTZPresetFragment == null) {
                    mPTZPresetFragment = new PTZPresetFragment();
                    mPTZPresetFragment.setParentInterface(this);
                    mPTZPresetFragment.enableDarkMode(true);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(ViewIds.display_function_ptz_preset_fl, mPTZPresetFragment);
                    fragmentTransaction.commit();
                } else {
                    mPTZPresetFragment.enableDarkMode(true);
                }
                break;
            case DisplayFunctionViewHelper.FUNCTION_PTZ_SPEED:
                showPTZSpeedControlDialog();
                break;
            case DisplayFunctionViewHelper.FUNCTION_PTZ_SPEED_LAND:
                showPTZSpeedControlWindow(mJAGlDisplay);
                break;
            default:
                break;
        }

        if (DisplayFunctionViewHelper.isLandscapeFunction(viewInfo.getKey())) {
            mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
        }
        return handled;
    }


    /**
     * Re-enables both call buttons and closes the call. With change, the UI is restored: in
     * landscape the main list returns, in portrait the minor panel replaces the talk panel. The
     * voice and talk status overlays are always hidden.
     */
    protected final void hangupCall(boolean change) {
        FunctionViewInfo callView = mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_CALL);
        FunctionViewInfo cancelView = mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_CALL_LAND);
        callView.setEnabled(true);
        cancelView.setEnabled(true);

        if (change) {
            if (isLandscapeOrFullDisplay()) {
                mFunctionViewHelper.notifyRelativeAdapter(cancelView);
                mFunctionViewHelper.updateAdapterData(mLandFunctionAdapter, mMainFunctionRealTimeLandList);
            } else {
                mFunctionViewHelper.notifyRelativeAdapter(callView);
                mMinorFunctionPanel.showOnUI();
                mTalkPanel.goneOnUI();
            }
        }
        mDisplayFloatVoiceStatusLl.setVisibility(View.GONE);
        mJAGlDisplay.closeCall(mCurrentCamera.getConnectKey());
        if (mLandTalkPanel.isVisible()) {
            mLandTalkPanel.gone();
        }
    }


    /**
     * Success shows the voice status. Failure shows the failure icon and text in the talk status
     * panel and hides it 3 seconds later.
     */
    protected void callResult(boolean result) {
        if (result) {
            mLandTalkPanel.gone();
            mDisplayFloatVoiceStatusLl.setVisibility(View.VISIBLE);
        } else {
            mDisplayFloatVoiceStatusLl.setVisibility(View.GONE);
            mDisplayFloatTalkStatusIv.setImageResource(MipmapIds.qj_talkback_tips_fail_icon);
            mDisplayFloatTalkStatusTv.setText(getSourceString(SrcStringManager.SRC_preview_intercom_fail));
            mDisplayFloatTalkStatusLl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLandTalkPanel.gone();
                }
            }, 3000);
        }
    }

    protected void startCall() {
        mDisplayFloatTalkStatusIv.setImageResource(MipmapIds.qj_talkback_normal_icon);
        mDisplayFloatTalkStatusTv.setText(getSourceString(SrcStringManager.SRC_preview_intercom_initiat));
        mLandTalkPanel.show();
    }


    /**
     * Time 0 is ignored. fromUser means the bar already sits at this time after a drag, so only
     * the label changes. In portrait, characters 11 to 18 of "yyyy-MM-dd HH:mm:ss", the HH:mm:ss
     * part, get the highlight color; the try block guards setSpan against a shorter string.
     */
    protected final void updateTimeBarTimeUI(long time, boolean fromUser) {
        if (time == 0) {
            return;
        }
        if (!fromUser) {
            mDisplayFunctionPlaybackTimeBarV.setCurrentTime(time);
        }
        String dateStr = mDateFormatOSD.format(time);
        if (isLandscapeOrFullDisplay()) {
            mDisplayFunctionPlaybackTimeTv.setText(dateStr);
        } else {
            if (mTimeBarStringBuilder == null) {
                mTimeBarStringBuilder = new SpannableStringBuilder(dateStr);
                mColorSpan = new ForegroundColorSpan(getResources().getColor(ColorRes.src_c1));
            } else {
                mTimeBarStringBuilder.clear();
                mTimeBarStringBuilder.append(dateStr);
            }
            try {
                mTimeBarStringBuilder.setSpan(mColorSpan, 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDisplayFunctionPlaybackTimeTv.setText(mTimeBarStringBuilder);
        }
    }


    protected final void updatePageUI() {
        // The page index is zero-based; index 0 of 4 pages shows "1/4".
        mDisplayFloatPageTv.setText((mJAGlDisplay.getCurrentPageIndex() + 1) + "/" + mJAGlDisplay.getPageCount());
        Log.d(TAG, "updatePage: ----->" + mJAGlDisplay.getCurrentPageIndex() + " " + mJAGlDisplay.getPageCount());
    }

    /**
     * Posted to the UI thread so display callbacks can trigger it. Key 6 is pressed when the
     * stream is 0, matching switchDefinition.
     */
    private void updateUI4PageChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePageUI();
                updateRecordUI();
                mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_DEFINITION, mCurrentCamera.getStream() == 0, true);
                mCruiseViewHelper.setPressed(mCurrentCamera.isCruising());
            }
        });
    }

    /**
     * Closes the file playback the render holds; onConnectChanged calls this only for the first
     * channel reaching state 15.
     */
    private void removePreview(){
        mJAGlDisplay.getRender().CloseFilePlay(true);
    }

    /**
     * Builds eight speed levels once, with values 1 to 8 and titles such as level text followed by
     * 3. The portrait dialog and landscape popup share the list, and onMultiItemClicked stores the
     * chosen value.
     */
    private List<MultiItemData> initPtzSpeedControlData() {
        if (mPTZSpeedList == null) {
            mPTZSpeedList = new ArrayList<>();
            for (int i = 0; i < DisplayConstants.MAX_PTZ_SPEED_VALUE; i++) {
                MultiItemData data = new MultiItemData();
                int speed = i + 1;
                data.setValue(speed);
                data.setTitle(getSourceString(SrcStringManager.SRC_play_level) + speed);
                mPTZSpeedList.add(data);
            }
        }
        return mPTZSpeedList;
    }

    /**
     * Landscape gives a dark 60dp bar with white text. Portrait gives a light bar sized to a third
     * of the tracked panel height, or 60dp before any panel height is known.
     */
    private void changeTimeBarUI(boolean isLand) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayFunctionPlaybackTimeBarV.getLayoutParams();
        if (isLand) {
            mDisplayFunctionPlaybackTimeBarV.setBackgroundColor(getResources().getColor(ColorRes.common_utils_black_90_transparent));
            mDisplayFunctionPlaybackTimeLl.setBackground(getResources().getDrawable(DrawableIds.main_shape_record_time_indicator_land_bg_v2));
            mDisplayFunctionPlaybackPreviousIv.setImageResource(MipmapIds.icon_arrow_left_time);
            mDisplayFunctionPlaybackNextIv.setImageResource(MipmapIds.icon_arrow_right_time);
            mDisplayFunctionPlaybackDateIv.setImageResource(MipmapIds.icon_preview_nvr_yaer);
            mDisplayFunctionPlaybackTimeTv.setTextColor(Color.WHITE);
            mDisplayFunctionPlaybackRecordTimeTv.setTextColor(Color.WHITE);
            params.height = DisplayUtil.dip2px(this, 60);
        } else {
            getResources().getColor(ColorRes.src_text_c1);
            mDisplayFunctionPlaybackTimeBarV.setBackgroundColor(0xFFECECEC);
            mDisplayFunctionPlaybackTimeLl.setBackground(getResources().getDrawable(DrawableIds.main_shape_record_time_indicator_bg_v2));
            mDisplayFunctionPlaybackPreviousIv.setImageResource(MipmapIds.turn_left_icon);
            mDisplayFunctionPlaybackNextIv.setImageResource(MipmapIds.turn_right_icon);
            mDisplayFunctionPlaybackDateIv.setImageResource(MipmapIds.calendar_icon);
            mDisplayFunctionPlaybackTimeTv.setTextColor(0xFF656567);
            mDisplayFunctionPlaybackRecordTimeTv.setTextColor(0xFF656567);
            if (mDefaultPresetHeight > 0) {
                params.height = mDefaultPresetHeight / 3;
            } else {
                params.height = DisplayUtil.dip2px(this, 60);
            }
        }
        mDisplayFunctionPlaybackTimeBarV.setLayoutParams(params);
    }

    /**
     * Fills the total-record text. Callers pass minutes (record seconds / 60), or 0 to reset it
     * while a new search runs.
     */
    private void updateTimeBarRecordTimeUI(int totalTime) {
        String sourceTime = String.format(getSourceString(SrcStringManager.SRC_device_playback_Total_video), totalTime);
        String format = "( " + sourceTime + " )";
        mDisplayFunctionPlaybackRecordTimeTv.setText(format);
    }

    /**
     * 开始或停止录像
     *
     * @param camera 录像的通道
     * @param stop   true 停止录像，否则开始录像
     * @return 是否执行了录像操作
     */
    protected final boolean recordScreen(final CameraInfo camera, boolean stop) {
        if (TextUtils.isEmpty(mCachePath)) {
            Log.e(TAG, "recordScreen: path is empty!!!");
            return false;
        }
        PermissionUtil.requestSDCardWrite(this);
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            return false;
        }

        if ((!camera.isRecording() && stop) || (camera.isRecording() && !stop)) {
            //没录像 && 点击停止录像 || 录像中 && 点击开始录像
            return false;
        }

        File recordDir = new File(mCachePath + "/record");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        String path = null;
        if (!stop) {
            long beginTime = System.currentTimeMillis();
            path = recordDir.getAbsolutePath() + "/" + getDeviceMediaKey(camera) + "_" + beginTime + ".mp4";

            if (getRecordType() != 1) {
                if (mStartRecordTimes == null) {
                    mStartRecordTimes = new SparseArray<>();
                }
                mStartRecordTimes.put(camera.getCamera_id(), beginTime);
            }
            recordLogRecordTimes();
        }
        doRecordOperation(camera, stop, path);


        if (stop) {
            if (TextUtils.isEmpty(mCachePath)) {
                Log.e(TAG, "recordScreen: path is empty!!!");
                return false;
            }
            File thumbDir = new File(mCachePath + "/thumb");
            if (!thumbDir.exists()) {
                thumbDir.mkdirs();
            }

            String thumbPath = thumbDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpeg";
            mCaptureForVideo = new CaptureRequest(thumbPath);
            // In playback, an empty record set is reported to getCaptureType as having no record.
            boolean hasRecord = mIsOnPlayback ? !mRecordCollection.isRecordEmpty() : true;
            if (!mIsStop) {
                doCapture(mCurrentCamera, hasRecord, mCaptureForVideo, true);
            }
            // Screen-record mode learns the final file from the display's state listener and shows
            // the duration on state 0. Stream mode rebuilds the path right away.
            if (getRecordType() == 1) {
                mJAGlDisplay.setScreenRecordStateListener(new JAGLDisplay.ScreenRecordStateListener() {
                    @Override
                    public void onScreenRecordStateChanged(int recordState, final String path) {
                        if (recordState == 0) {
                            showRecordTime(path, camera.getRenderIndex());
                        }
                    }
                });
            } else {
                long endTime = 0;
                if (mStartRecordTimes != null) {
                    endTime = mStartRecordTimes.get(camera.getCamera_id());
                }
                showRecordTime(recordDir.getAbsolutePath() + "/" + getDeviceMediaKey(camera) + "_" + endTime + ".mp4", camera.getRenderIndex());
            }
        }

        return true;
    }


    /**
     * Chooses per-stream or whole-screen recording by getRecordType and keeps the camera's
     * recording flag in step with the call made.
     */
    private void doRecordOperation(CameraInfo cameraInfo, boolean stop, String path) {
        if (getRecordType() != 1) {
            if (stop) {
                mJAGlDisplay.stopRecord(cameraInfo.getConnectKey(), cameraInfo.getRenderIndex());
                cameraInfo.setRecording(false);
            } else {
                mJAGlDisplay.startRecord(cameraInfo.getConnectKey(), path, cameraInfo.getRenderIndex());
                cameraInfo.setRecording(true);
            }
        } else {
            if (stop) {
                mJAGlDisplay.stopScreenRecord();
                cameraInfo.setRecording(false);
            } else {
                mJAGlDisplay.startScreenRecord(path);
                cameraInfo.setRecording(true);
            }
        }
    }

    private void updateRecordUI() {
        // Key 27 and the record badge follow the current camera's flag. Recording starts the blink
        // task 3, and not recording cancels it.
        mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_RECORD, mCurrentCamera.isRecording(), true);
        mDisplayFloatRecordStatusLl.setVisibility(mCurrentCamera.isRecording() ? View.VISIBLE : View.GONE);
        if (mCurrentCamera.isRecording()) {
            mDisplayFloatRecordStatusV.setVisibility(View.VISIBLE);
            mTimeoutManager.doTask(DisplayConstants.TIMEOUT_RECORD_SHINE);
        } else {
            mTimeoutManager.cancelTask(DisplayConstants.TIMEOUT_RECORD_SHINE);
        }
    }

    /**
     * powerbroadcast skips every check and stops all recordings. Otherwise, in order: a loading
     * dialog is dismissed; landscape closes presets or goes back to portrait and never exits;
     * system back in playback that began in live view returns to live; recording blocks the exit.
     * A busy display also blocks it. Otherwise thumbnails are recaptured, the device id is
     * returned as the result, and the render is destroyed before finish.
     */
    protected void handleExit(boolean back, boolean powerbroadcast) {
        if (!powerbroadcast) {
            if (isLoadingShowing()) {
                dismissLoadingView();
                return;
            }
            if (isLandscapeOrFullDisplay()) {
                if (mPTZPresetPanel.isVisible()) {
                    mPTZPresetPanel.goneOnUI();
                    return;
                }
                if (mIsPadFullScreen) {
                    change2PortUI();
                    mIsPadFullScreen = !mIsPadFullScreen;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                return;
            }
            if (!back && mIsOnPlayback && mDeviceInfo.getFromType() != DeviceInfo.FromType.DeviceListPlayback && mDeviceInfo.getFromType() != DeviceInfo.FromType.AlertMessageList) {
                switchPlayMode(false);
                return;
            }
            if (!handleRecording()) {
                return;
            }
        } else {
            stopAllChannelRecord();
        }

        if (mJAGlDisplay.isBusy()) {
            return;
        }

        boolean hasCaptureSuccess = false;
        if (!powerbroadcast) {
            for (int i = 0; i < mCameraList.size(); i++) {
                CameraInfo info = mCameraList.get(i);
                // Recaptures each camera whose thumb flag is set. With several cameras, only those
                // the display currently shows qualify.
                if (info.isThumbSaved() && (mCameraList.size() <= 1 || mJAGlDisplay.isChannelVisible(i))) {
                    info.setThumbSaved(false);
                    captureThumb(info);
                    hasCaptureSuccess = true;
                }
            }
        }
        mIsGoingToFinish = true;

        Intent intent = getIntent();
        intent.putExtra("intent_device_id", mDeviceInfo.getDeviceConnectKey());
        setResult(Activity.RESULT_OK, intent);

        // When thumbnails were requested, render teardown waits 300 ms so they can complete, then
        // finish follows 200 ms later.
        if (hasCaptureSuccess) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mJAGlDisplay.getRender().destroy();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200L);
                }
            }, 300L);
        } else {
            mJAGlDisplay.getRender().destroy();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200L);
        }

    }


    /**
     * Stops the first recording channel found and repeats until getRecordingChannel returns -1.
     */
    private void stopAllChannelRecord() {
        int channel = getRecordingChannel();
        if (channel != -1) {
            recordScreen(mCameraList.get(channel), true);
            stopAllChannelRecord();
        }
    }

    /**
     * Set when rotation dismisses an open date picker, so the orientation change methods show it
     * again and clear the flag.
     */
    protected boolean mIsDateDialogShow = false;

    /**
     * The dialog is created once. Confirm moves the bar to the chosen day, resets the total, stops
     * the current channel's playback and searches that day. Each showing receives the current
     * channel's record days and the bar's current time.
     */
    private void showDatePickerDialog() {
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new ZDatePickerDialog(this);
            mDatePickerDialog.setOnDialogClickListener(new ZDatePickerDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(View view, long millisecond) {
                    if (view.getId() == ViewIds.dialog_confirm_btn) {
                        updateTimeBarTimeUI(millisecond, false);
                        updateTimeBarRecordTimeUI(0);
                        stopPlayback(false);
                        searchRecordTimes(millisecond);
                    }
                    mDatePickerDialog.dismiss();
                }
            });
        }
        mDatePickerDialog.setDateRecordList(mDateRecordMap.get(mCurrentCamera.getChannel()));
        mDatePickerDialog.setTime(mDisplayFunctionPlaybackTimeBarV.getCurrentTime());
        mDatePickerDialog.show(getSupportFragmentManager(), "ZDatePickerDialog");
    }

    /**
     * On first creation the dialog is shown before its title and data are set. Each call
     * preselects the camera's current speed and shows the dialog if hidden.
     */
    protected final void showPTZSpeedControlDialog() {
        if (mPTZSpeedDialog == null) {
            mPTZSpeedDialog = new MultiItemDialog(this, DisplayConstants.TAG_PTZ_SPEED_DIALOG);
            mPTZSpeedDialog.setMultiItemClickListener(this);
            mPTZSpeedDialog.show();
            mPTZSpeedDialog.mTitleTv.setText(SrcStringManager.SRC_play_PTZ_speed_grade);
            mPTZSpeedDialog.setData(initPtzSpeedControlData());
        }
        mPTZSpeedDialog.setPositionViaValue(mCurrentCamera.getPtzSpeed());
        if (!mPTZSpeedDialog.isShowing()) {
            mPTZSpeedDialog.show();
        }
    }

    /**
     * Whether the portrait PTZ panel last showed the adjust panel; change2PortUI reopens it when
     * leaving landscape PTZ mode. Keys 51 and 18 update it.
     */
    private boolean mAdjustPanelShow = true;

    /**
     * Sends each joystick action as a PTZ command. Action 15 is not counted in the session's PTZ
     * tally.
     */
    @Override
    public void onActionChange(int action) {
        if (action != 15) {
            recordLogPTZControlTimes();
        }
        startPtzCtrl(action);
    }

    /**
     * Announces a saved file with the device serial, path and render index through
     * LocalBroadcastManager, so it reaches only receivers in this app.
     */
    public void sendSaveResultBroadcast(String action, String path, int renderIndex) {
        Intent intent = new Intent(action);
        intent.putExtra("extra_device_sn", mDeviceInfo.getSerialID());
        intent.putExtra("extra_file_path", path);
        intent.putExtra("extra_channel_index", renderIndex);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }



    private int getMaxBitNum(long times) {

        int count = 0;

        for (int i = 0; i < MAX_DATE_BIT; i++) {

            times = times >> 1;

            count++;

            if (times == 0) {
                break;
            }
        }

        return count;
    }

    /**
     * 获取报警消息回放的开始时间
     */
    private int getStartPlaybackTime() {
        long minValue = Integer.MAX_VALUE;
        int newAlarmTime = mAlarmTime;
        DateTimeBarView.TimeBarInfo currentTimeBar = null;
        DateTimeBarView.TimeBarInfo contactTimeBar = null;
        for (int i = 0; i < mRecordCollection.getMotionRecordList().size(); i++) {

            DateTimeBarView.TimeBarInfo info = mRecordCollection.getMotionRecordList().get(i);

            if (mAlarmTime * 1000L >= info.getStartTime() && mAlarmTime * 1000L <= info.getEndTime()) {
                currentTimeBar = info;
                break;
            }

            long distance = Math.abs(info.getStartTime() - mAlarmTime * 1000L);

            if (distance < minValue) {
                contactTimeBar = info;
                minValue = distance;
            }
        }

        if (currentTimeBar != null) {
            return newAlarmTime;
        }
        if (contactTimeBar != null) {
            return (int) (contactTimeBar.getStartTime() / 1000);
        }

        return newAlarmTime;
    }


    private void handleRecordDays(SearchResult.CountInfo searchCount, String[] mDatesArr) {
        if (mDatesArr != null && mDatesArr.length > 0) {
            //获取那个通道的结果
            int channel = searchCount.getCount();
            List<DateTimeBarView.TimeBarInfo> mInfoList = null;
            for (String mDateStr : mDatesArr) {
                long dayBits = decodeDate(mDateStr);

                if (dayBits > 0) {

                    String mMonth = mDateStr.substring(0, mDateStr.lastIndexOf(DATE_SPIT_SEPARATOR));
                    long mStartTime = getStartTime(mMonth + DATE_SPIT_SEPARATOR + "01");

                    //获取这个月有录像的天数
                    int count = getMaxBitNum(dayBits);

                    for (int i = 0; i < count; i++) {

                        if ((byte) ((dayBits >> i) & 1) == 1) {

                            if (mInfoList == null) {
                                mInfoList = new ArrayList<>();
                            }
                            long time = (long) DAY_TIME * i + mStartTime;
                            DateTimeBarView.TimeBarInfo info = new DateTimeBarView.TimeBarInfo();
                            info.setStartTime(time);
                            info.setEndTime(time + DAY_TIME - 1);

                            mInfoList.add(info);
                        }
                    }

                }
            }


            if (mInfoList != null && !mInfoList.isEmpty()) {
                mDateRecordMap.put(channel, mInfoList);
            }
        }


    }

    private long getStartTime(String mTmpTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date = null;
        try {
            date = format.parse(mTmpTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null) {
            return 0;
        }

        Calendar mCalendar = Calendar.getInstance();

        mCalendar.setTime(date);
        return mCalendar.getTimeInMillis();
    }

    /**
     * 解析16进制的日期
     */
    private long decodeDate(String mDateStr) {
        long dayBits = 0;
        if (mDateStr == null || !mDateStr.contains(DATE_SPIT_SEPARATOR)) {
            return dayBits;
        }
        mDateStr = mDateStr.substring(mDateStr.lastIndexOf(DATE_SPIT_SEPARATOR) + 1);

        if (mDateStr.startsWith("0x") || mDateStr.startsWith("0X")) {
            mDateStr = mDateStr.substring(2);
        }

        char[] mCharArr = mDateStr.toCharArray();
        int len = mCharArr.length;

        if (len > 8) {
            len = 8;
        }
        int digitValue = 0;
        for (int i = len - 1; i >= 0; i--) {

            digitValue = hexChar2Decimal(mCharArr[i]);

            if (digitValue > 0) {
                digitValue = digitValue * pow(16, len - i - 1);
                dayBits = dayBits + digitValue;
            }

        }

        return dayBits;
    }

    private int hexChar2Decimal(char hex) {
        int digit = Character.digit(hex, 16);
        return digit < 0 || digit > 16 ? 0 : digit;
    }

    private int pow(int a, int b) {
        int result = 1;

        for (int i = 0; i < b; i++) {
            result = result * a;
        }
        return result;
    }

    /**
     * Hook that fills the portrait live button list; called once from initAdapter before the
     * adapters exist. The list stays empty unless overridden, and the same applies to the hooks
     * below.
     */
    protected void getUsualFunctionRealTimeList(@NonNull List<FunctionViewInfo> usualFunctionRealTimePortList) {
    }

    protected void getUsualFunctionPlaybackList(@NonNull List<FunctionViewInfo> usualFunctionPlaybackPortList) {
    }

    protected void getMinorFunctionRealTimeList(@NonNull List<FunctionViewInfo> minorFunctionRealTimePortList) {
    }

    protected void getMainFunctionRealTimeLandList(@NonNull List<FunctionViewInfo> mainFunctionRealTimeLandList) {
    }

    protected void getMainFunctionPlaybackLandList(@NonNull List<FunctionViewInfo> mainFunctionPlaybackLandList) {

    }

    protected void getTalkFunctionLandList(@NonNull List<FunctionViewInfo> talkFunctionLandList) {
    }


    /**
     * Built once with SD as value 1 and HD as value 0, matching stream numbers. The background is
     * a nine-patch made from the bitmap's chunk. Each showing preselects the current stream and
     * opens half the anchor's height above it. A pick arrives in onMultiItemClicked as id 112.
     */
    private void showDefinitionWindow(View view) {
        if (mDefinitionWindow == null) {
            //初始化清晰度选择窗口
            List<MultiItemData> dataList = new ArrayList<>();
            MultiItemData multiItemData = new MultiItemData();
            multiItemData.setValue(1);
            multiItemData.setTitle(getSourceString(SrcStringManager.SRC_SD));
            dataList.add(multiItemData);
            multiItemData = new MultiItemData();
            multiItemData.setValue(0);
            multiItemData.setTitle(getSourceString(SrcStringManager.SRC_HD));
            dataList.add(multiItemData);
            mDefinitionWindow = new MultiItemWrapperWindow(this, DisplayConstants.TAG_DEFINITION_WINDOW);
            mDefinitionWindow.setMultiItemClickListener(this);
            mDefinitionWindow.setTextType();
            mDefinitionWindow.showSelectLine(true);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(ColorRes.src_c1));
            mDefinitionWindow.setUnselectedTextColor(getResources().getColor(ColorRes.src_white));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(ColorRes.src_trans));
            mDefinitionWindow.setWidth(DisplayUtil.dip2px(this, 40));
            mDefinitionWindow.addHeight(DisplayUtil.dip2px(this, 11));
            mDefinitionWindow.setData(dataList);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), MipmapIds.icon_window_select);
            byte[] chunk = bitmap.getNinePatchChunk();
            NinePatchDrawable patch = new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
            mDefinitionWindow.setBackground(patch);
        }
        mDefinitionWindow.setPositionViaValue(mCurrentCamera.getStream());
        mDefinitionWindow.show(view, 0, -(view.getHeight() / 2));
    }

    /**
     * Built once. A press on key 55 drives focus (14 or 13), 58 drives optical zoom (11 or 12) and
     * 61 drives electronic zoom; release sends the matching stop. Each event is also forwarded to
     * onTouch so auto-hide pauses during the press.
     */
    private void showPTZAdjustWindow(int key, View view) {
        if (mPTZAdjustWindow == null) {
            mPTZAdjustWindow = new PTZFunctionAdjustWrapperWindow(this);
            mPTZAdjustWindow.setOnClickListener(new PTZFunctionAdjustWrapperWindow.OnClickListener() {
                @Override
                public void onButtonClicked(int key, boolean isMax) {

                }

                @Override
                public boolean onButtonTouch(int key, boolean isMax, View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            recordLogPTZControlTimes();
                            if (key == DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_FOCUS_LAND) {
                                startPtzCtrl(isMax ? 14 : 13);
                            } else if (key == DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_ZOOM_LAND) {
                                startPtzCtrl(isMax ? 11 : 12);
                            } else if (key == DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_SCALE_LAND) {
                                mJAGlDisplay.setScaleAction(isMax ? 1 : 0);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            if (key == DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_ZOOM_LAND) {
                                stopPtzCtrl();
                            } else if (key == DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_FOCUS_LAND) {
                                stopPtzCtrl();
                            } else if (key == DisplayFunctionViewHelper.FUNCTION_PTZ_ADJUST_SCALE_LAND) {
                                mJAGlDisplay.setScaleAction(-1);
                            }
                            break;
                    }

                    CommonDisplayActivityV2.this.onTouch(view, event);
                    return true;
                }
            });
        }
        mPTZAdjustWindow.show(key, view, 0, -view.getHeight());
    }

    /**
     * A 242dp full-height dark panel. On Android N and later its right edge lines up with the
     * anchor's visible right edge. Earlier releases align it to the long screen side: with 1920px
     * and a density of 3, x = 1920 - 726 = 1194.
     */
    private void showPTZSpeedControlWindow(View view) {
        int WIDTH = 242;
        if (mPTZSpeedWindow == null) {
            mPTZSpeedWindow = new MultiItemWrapperWindow(this, DisplayConstants.TAG_PTZ_SPEED_WINDOW);
            mPTZSpeedWindow.setWidth(DisplayUtil.dip2px(this, WIDTH));
            mPTZSpeedWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPTZSpeedWindow.setBackground(new ColorDrawable(getResources().getColor(ColorRes.common_utils_black_60_transparent)));
            mPTZSpeedWindow.setMultiItemClickListener(this);
            mPTZSpeedWindow.setTextType();
            mPTZSpeedWindow.setSelectedTextColor(getResources().getColor(ColorRes.src_c1));
            mPTZSpeedWindow.setUnselectedTextColor(getResources().getColor(ColorRes.src_white));
            mPTZSpeedWindow.setSelectedBackgroundColor(getResources().getColor(ColorRes.src_trans));
            mPTZSpeedWindow.setData(initPtzSpeedControlData());
            mPTZSpeedWindow.setTitle(getSourceString(SrcStringManager.SRC_play_PTZ_speed_grade), Color.WHITE);
        }
        mPTZSpeedWindow.setPositionViaValue(mCurrentCamera.getPtzSpeed());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int x = rect.right - DisplayUtil.dip2px(this, WIDTH);
            mPTZSpeedWindow.showAtLocation(view, x, 0);
        } else {
            int x = mScreenSize.getHeight() - DisplayUtil.dip2px(this, WIDTH);
            mPTZSpeedWindow.showAtLocation(view, x, 0);
        }
    }


    /**
     * done means playback ended: all buttons are disabled except those in the playback list, the
     * play icon returns and the float buttons dim. false re-enables everything.
     */
    private void enablePlaybackDone(final boolean done) {
        if (done) {
            //禁用view
            mFunctionViewHelper.setEnableStatus(false);
            mFunctionViewHelper.setEnableStatus(mUsualFunctionPlaybackPortList);
            mDisplayFloatPlayIv.setVisibility(View.VISIBLE);
            mDisplayFloatCruiseIv.setEnabled(false);
            mDisplayFloatCruiseIv.setAlpha(0.3f);
            mDisplayFloatFullScreenIv.setEnabled(false);
            mDisplayFloatFullScreenIv.setAlpha(0.3f);
        } else {
            mFunctionViewHelper.setEnableStatus(true);
            mDisplayFloatPlayIv.setVisibility(View.GONE);
            mDisplayFloatCruiseIv.setEnabled(true);
            mDisplayFloatCruiseIv.setAlpha(1f);
            mDisplayFloatFullScreenIv.setEnabled(true);
            mDisplayFloatFullScreenIv.setAlpha(1f);
        }
    }

    /**
     * Runs once the end flag arrives. It updates the total in minutes and redraws the time bar.
     * With no records, it stops an active recording, moves the bar to the searched day's start and
     * shows a toast. Otherwise timing and motion segments are drawn in two colors and playback
     * starts at the latest segment start, or at the alert time on the first search opened from an
     * alert message.
     */
    protected void handleEndOfReceiveRecord() {
        dismissLoadingView();
        updateTimeBarRecordTimeUI(mRecordCollection.recordTimeOfDay / 60);
        mDisplayFunctionPlaybackTimeBarV.clearBlock();
        if (mRecordCollection.isRecordEmpty()) {
            mJAGlDisplay.hideLoading(mCurrentCamera.getRenderIndex());
            mDisplayFloatPlayIv.setVisibility(View.VISIBLE);
            mFunctionViewHelper.setEnableStatus(false);
            mFunctionViewHelper.setEnableStatus(mUsualFunctionPlaybackPortList);
            if (mCurrentCamera.isRecording()) {

                recordScreen(mCurrentCamera, true);
                updateRecordUI();
            }
            //调整时间轴位置
            updateTimeBarTimeUI((long) mRecordCollection.searchStartTime * 1000, false);
            showToast(getSourceString(SrcStringManager.SRC_meDevice_playback_no_video_thisDay));
        } else {
            mDisplayFloatPlayIv.setVisibility(View.GONE);
            mDisplayFunctionPlaybackTimeBarV.addBlock(Color.parseColor("#7fa1ce"), mRecordCollection.getTimingRecordList());
            mDisplayFunctionPlaybackTimeBarV.addBlock(Color.parseColor("#f17575"), mRecordCollection.getMotionRecordList());
            int playback = mRecordCollection.maxStartTime;
            if (mDeviceInfo.getFromType() == DeviceInfo.FromType.AlertMessageList && !mRecordCollection.isRecordEmpty() && mAlarmTime == 0) {
                mAlarmTime = (int) (mDeviceInfo.getAlertMessageTime() / 1000);
                int startPlaybackTime = getStartPlaybackTime();
                Log.d("startPlaybackTime", "alertTime:" + startPlaybackTime);
                if (startPlaybackTime > 0) {
                    playback = startPlaybackTime;
                }
            }
            startPlayback(playback);
        }
    }

    /**
     * 播放时间轴回到前一天
     */
    @OnClick
    void onPreviousDayClicked(View view) {
        // One day back, in milliseconds.
        playRecordOffset(-DAY_TIME);
    }

    /**
     * 播放时间轴回到后一天
     */
    @OnClick
    void onNextDayClicked(View view) {
        // One day forward, in milliseconds.
        playRecordOffset(DAY_TIME);
    }

    /**
     * Moves the bar by the offset, then reads the bar's own time back for the search.
     * Current-channel playback stops before the new day is searched.
     */
    protected void playRecordOffset(int offset) {
        updateTimeBarTimeUI(mDisplayFunctionPlaybackTimeBarV.getCurrentTime() + offset, false);
        updateTimeBarRecordTimeUI(0);
        long millis = mDisplayFunctionPlaybackTimeBarV.getCurrentTime();
        stopPlayback(false);
        searchRecordTimes(millis);
    }

    /**
     * 播放时间轴选择日期
     */
    @OnClick
    void onDateClicked(View view) {
        showDatePickerDialog();
    }


    /**
     * Each time is reduced to its GMT day by formatting and parsing "yy-MM-dd". A time on day two
     * since the epoch gives 86,400,000 ms, so start 86,400 and end (172,800,000 - 1) / 1000 =
     * 172,799 seconds. With several times, the stored bounds end up as the last day's. Results
     * arrive in onRecordSearchResult; a nonzero command result shows a failure toast.
     */
    protected final void searchRecordTimes(long... millis) {
        mJAGlDisplay.showLoading(mCurrentCamera.getRenderIndex());
        mRecordCollection.clear();
        for (int i = 0; i < millis.length; i++) {
            try {
                String dateStr = mDateFormatRecord.format(millis[i]);
                Date date = mDateFormatRecord.parse(dateStr);
                int startTime = (int) (date.getTime() / 1000);
                int endTime = (int) ((DAY_TIME + date.getTime() - 1) / 1000);
                mRecordCollection.searchStartTime = startTime;
                mRecordCollection.searchEndTime = endTime;
                mJAGlDisplay.searchRecord(mCurrentCamera.getConnectKey(), startTime, endTime, mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex(), new GLVideoConnect.OnCommandResultListener() {
                    @Override
                    public void onCommandResult(int commandID, int result, int errorCode, String serialNumber) {
                        if (result != 0) {
                            showToast(SrcStringManager.SRC_cloud_fail_to_get);
                            dismissLoadingView();
                        }
                    }
                });
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reopens the current channel on the other stream, since (s + 1) % 2 flips 0 and 1. Key 6
     * shows pressed for stream 0, and the toast names the new mode.
     */
    protected final void switchDefinition() {
        mJAGlDisplay.closeChannel(mCurrentCamera.getConnectKey(), mCurrentCamera.getStream(), mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex());
        mCurrentCamera.setStream((mCurrentCamera.getStream() + 1) % 2);
        mJAGlDisplay.openChannel(mCurrentCamera.getConnectKey(), mCurrentCamera.getStream(), mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex(), false);
        mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_DEFINITION, mCurrentCamera.getStream() == 0, true);
        if (mCurrentCamera.getStream() == 0) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_play_changeHD_alert), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_preview_sd_mode_switch_success), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requests and checks microphone permission. The requested orientation is then pinned to the
     * current rotation, so the screen no longer follows the sensor. The call button stays disabled
     * until IntercomResultCallback reports, which holds the activity only weakly.
     */
    protected final void callDevice(FunctionViewInfo viewInfo) {
        PermissionUtil.requestRecordPermission(this);
        if (!PermissionUtil.isHasRecordPermission(this)) {
            return;
        }
        recordLogTalkTimes();
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_270:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
        viewInfo.setEnabled(false);
        mFunctionViewHelper.notifyRelativeAdapter(viewInfo);
        showToast(getSourceString(SrcStringManager.SRC_preview_intercom_initiat));
        startCall();
        mJAGlDisplay.openCall(mCurrentCamera.getConnectKey(), mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex(), new IntercomResultCallback(this, viewInfo));
    }


    /**
     * Returns false when the audio is already in the requested state. Opening audio first routes
     * it to the current camera's render index.
     */
    protected final boolean switchSound(boolean open) {
        if ((mJAGlDisplay.isAudioOpen && open) || (!mJAGlDisplay.isAudioOpen && !open)) {
            return false;
        }
        if (open) {
            mJAGlDisplay.setAudioIndex(mCurrentCamera.getRenderIndex());
            mJAGlDisplay.openAudio();
        } else {
            mJAGlDisplay.closeAudio();
        }
        recordLogSoundState();
        return true;
    }

    /**
     * Needs a cache path, storage permission and the free-space check to pass. It writes
     * KEY_millis.jpeg under /capture. Timeout task 0 fails the capture with a toast after 4
     * seconds without a result.
     */
    protected final void captureScreen() {
        if (TextUtils.isEmpty(mCachePath)) {
            Log.e(TAG, "captureScreen: path is empty!!!");
            return;
        }
        PermissionUtil.requestSDCardWrite(this);
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            Log.d(TAG, "captureScreen: no permission");
            return;
        }
        if (!StorageUtil.hasFreeSpace(52428800)) {
            Log.d(TAG, "captureScreen: no memory");
            return;
        }
        recordLogScreenShotTimes();
        showLoadingView();
        File captureDir = new File(mCachePath + "/capture");
        if (!captureDir.exists()) {
            captureDir.mkdirs();
        }
        String path = captureDir.getAbsolutePath() + "/" + getDeviceMediaKey(mCurrentCamera) + "_" + System.currentTimeMillis() + ".jpeg";
        mCaptureRequest = new CaptureRequest(path);

        doCapture(mCurrentCamera, false, mCaptureRequest);
        mTimeoutManager.doTask(DisplayConstants.TIMEOUT_CAPTURE);
    }


    private List<MultiItemData> mPTZSpeedList;

    /**
     * Hook returning the number of connected channels; onGLDisplayCreateCallBack passes the value
     * to startOpenChannel.
     */
    protected int startConnectDevice() {
        return 0;
    }

    protected void startOpenChannel(int availableChannel) {
    }

    protected void onPTZSpeedSet(int speed) {
    }

    /**
     * Double-click selects the camera under the tap.
     */
    @Override
    @CallSuper
    public void onDoubleClick(int startX, int startY, int endX, boolean endY, int viewType, int cameraId) {
        defaultChannelChanged(cameraId);
    }

    /**
     * Selects the tapped channel. In landscape with presets open, the tap only closes them;
     * otherwise it toggles the float overlay.
     */
    @Override
    public void onSingleClick(int startX, int startY, int endX, boolean endY, int viewType, int channel) {
        defaultChannelChanged(channel);
        if (isLandscapeOrFullDisplay()) {
            if (mPTZPresetPanel.isVisible()) {
                mPTZPresetPanel.gone();
            } else {
                togglePlayViewVisibility();
            }
        } else {
            togglePlayViewVisibility();
        }
    }

    /**
     * Ids 111 and 115 (speed dialog and popup) store the chosen speed. 112 flips the stream. 88
     * applies the aspect and caches the mode and ratio that getDisplayAspectMode returns as
     * Integer and Float. Only 88 returns true.
     */
    @Override
    @CallSuper
    public boolean onMultiItemClicked(int dialogId, MultiItemData data, int position) {
        switch (dialogId) {
            case DisplayConstants.TAG_PTZ_SPEED_DIALOG:
            case DisplayConstants.TAG_PTZ_SPEED_WINDOW:
                mCurrentCamera.setPtzSpeed(data.getValue());
                onPTZSpeedSet(data.getValue());
                break;
            case DisplayConstants.TAG_DEFINITION_WINDOW:
                switchDefinition();
                break;
            case DisplayConstants.TAG_ASPECT_DIALOG:
                setDisplayAspectMode(data.getValue());
                Object[] params = getDisplayAspectMode(data.getValue(), mCurrentCamera.getRenderIndex());
                mCurrentCache.setDisplayAspectMode((Integer) params[0]);
                mCurrentCache.setDisplayAspect((Float) params[1]);
                return true;
        }
        return false;
    }

    @Override
    @CallSuper
    public void onPageChange(int startX, int startY, int endX, boolean endY, int page, int cameraId) {
        defaultChannelChanged(cameraId);
    }

    /**
     * Guarded by a flag so the setup runs on the first surface creation only. The preview loads
     * and the display is configured before connecting; the connection contexts are handed to the
     * render before channels open.
     */
    @Override
    public void onGLDisplayCreateCallBack(GL10 gl, long index, int viewType, int splitMode) {
        if (!mIsGLDisplayCreated) {
            mIsGLDisplayCreated = true;
            loadPreview();
            setupGLDisplay();
            int connectedCount = startConnectDevice();
            mJAGlDisplay.getRender().setConnectCtxs(BasePlayActivityV2.getAllConnectCtx(mCameraList));
            startOpenChannel(connectedCount);
        }
    }


    protected void loadPreview() {
    }

    /**
     * One page per camera, and the split in effect at start becomes the user's split.
     */
    protected void setupGLDisplay() {
        mJAGlDisplay.setBorderColor(0xFFFFC617);
        mJAGlDisplay.setPageCount(mCameraList.size());
        mSplitByUser = mJAGlDisplay.GetSplitMode();
    }


    /**
     * Modes 0, 1 and 2 are 1:1, 4:3 and 16:9; mode 3 uses the current frame size. When that height
     * is 0, the first extra param is the ratio, so a cached 1.78 still applies before frames
     * arrive. Layout is redone only for a positive ratio that changed the view aspect or when no
     * portrait height exists yet.
     */
    protected final void setDisplayAspectMode(int aspectMode, float... params) {
        int w = 0;
        int h = 0;
        switch (aspectMode) {
            case DisplayConstants.ASPECT_1_1:
                w = 1;
                h = 1;
                break;
            case DisplayConstants.ASPECT_4_3:
                w = 4;
                h = 3;
                break;
            case DisplayConstants.ASPECT_16_9:
                w = 16;
                h = 9;
                break;
            case DisplayConstants.ASPECT_ORIGIN:
                w = mJAGlDisplay.getRender().getFrameWidth(mCurrentCamera.getRenderIndex());
                h = mJAGlDisplay.getRender().getFrameHeight(mCurrentCamera.getRenderIndex());
                break;
        }
        float ratio = 0;
        if (h != 0) {
            ratio = w * 1.0f / h;
        } else {
            if (params.length > 0) {
                ratio = params[0];
            }
        }
        if (ratio > 0 && (mJAGlDisplay.setViewAspect(ratio) || mDefaultDisplayAreaHeight == 0)) {
            mJAGlDisplay.requestLayout();
            handleLayoutRelativeView(ratio);
        }
    }

    /**
     * 处理宽高比变化
     *
     * @param ratio 画面的宽高比
     */
    private void handleLayoutRelativeView(float ratio) {
        ViewGroup.LayoutParams layoutParams = mDisplayAreaFl.getLayoutParams();
        if (isLandscapeOrFullDisplay()) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mDefaultDisplayAreaHeight = (int) (mScreenSize.getWidth() / ratio);
            layoutParams.height = mDefaultDisplayAreaHeight;
            mDisplayFunctionControlLl.setPadding(0, mDefaultDisplayAreaHeight + getResources().getDimensionPixelSize(DimenRes.common_utils_title_bar_height), 0, 0);
        }
        mDisplayAreaFl.setLayoutParams(layoutParams);
        mDisplayAreaFl.requestLayout();
    }


    /**
     * Negative splits are ignored. Split 0 takes the given double-click and scroll setting; every
     * other split enables both.
     */
    protected void setSplit(int split, boolean allowDoubleClick) {
        if (split < 0) {
            return;
        }
        mJAGlDisplay.setSplit(split);
        if (split == 0) {
            mJAGlDisplay.setDoDoubleClick(allowDoubleClick);
            mJAGlDisplay.setScrollEnable(allowDoubleClick);
        } else {
            mJAGlDisplay.setDoDoubleClick(true);
            mJAGlDisplay.setScrollEnable(true);
        }

        updateUI4PageChanged();
    }


    @Override
    public CameraInfo getCurrentCamera() {
        return mCurrentCamera;
    }

    private boolean mIsGLDisplayCreated = false;

    /**
     * Reopens live channels with their render hidden once the GL display exists. Playback is left
     * alone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsGLDisplayCreated && !mIsOnPlayback) {
            openDevice(true);
        }
    }

    /**
     * Logs the split mode, pauses the display and stops the current camera's recording.
     * recordScreen returns false when nothing is recording, which leaves the record UI as is.
     */
    @Override
    protected void onPause() {
        super.onPause();
        recordLogScreenSplitMode();

        mJAGlDisplay.pause();
        if (recordScreen(mCurrentCamera, true)) {
            updateRecordUI();
        }
    }


    /**
     * The zone-corrected offset is compared with the last record end less 20 seconds. With an end
     * of 5000, an offset of 4985 restarts the 10-second end timer on every frame, so playback is
     * declared over only once frames stop. Earlier frames cancel the timer and re-enable buttons
     * if they are disabled.
     */
    @Override
    protected void onPlaybackFrameResult(int offset, int height) {
        super.onPlaybackFrameResult(offset, height);

        if (offset + BasePlayActivityV2.offsetTimeWithNoDaylightSavingTime(mCurrentCamera.getTimezone()) / 1000L >= mRecordCollection.maxEndTime - 20) {
            mTimeoutManager.cancelTask(4);
            mTimeoutManager.doTask(4);
        } else {
            mTimeoutManager.cancelTask(4);

            if (!mFunctionViewHelper.isSetEnable()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enablePlaybackDone(false);
                    }
                });
            }
        }
    }

    /**
     * Removes a preset fragment the system restored, because mPTZPresetFragment starts null after
     * recreation and key 45 adds a new one.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null != fragmentManager) {
            Fragment f = fragmentManager.findFragmentByTag(TAG_PTZ_PRESET_FRAGMENT);
            if (null != f) {
                fragmentManager.beginTransaction().remove(f).commit();
            }
        }
    }


    @Override
    protected void onDestroy() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            pm.isScreenOn();
        }

        // Clears the per-camera start times before base teardown.
        if (mStartRecordTimes != null) {
            mStartRecordTimes.clear();
            mStartRecordTimes = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the notification, and shows a toast while any channel is recording.
     */
    @OnClick
    protected void onScreenshotClick() {
        mScreenshotNotifyView.setVisibility(View.GONE);
        if (getRecordingChannel() >= 0) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_play_screenRecording), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isDoingCapture4Preset() {
        return mCapturePresetRequest != null;
    }

    /**
     * The name KEY_render_index.jpeg repeats for the same preset index, so a new snapshot replaces
     * the previous one in /preset. Timeout task 1 fails it after 4 seconds.
     */
    protected final void captureScreen4PTZPreset(int index) {
        if (TextUtils.isEmpty(mCachePath)) {
            Log.e(TAG, "captureScreen4PTZPreset: path is empty!!!");
            return;
        }
        PermissionUtil.requestSDCardWrite(this);
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            Log.d(TAG, "captureScreen: no permission");
            return;
        }
        if (!StorageUtil.hasFreeSpace(52428800)) {
            Log.d(TAG, "captureScreen: no memory");
            return;
        }
        File captureDir = new File(mCachePath + "/preset");
        if (!captureDir.exists()) {
            captureDir.mkdirs();
        }
        showLoadingView();
        String name = getDeviceMediaKey(mCurrentCamera) + "_" + mCurrentCamera.getRenderIndex() + "_" + index + ".jpeg";
        String path = captureDir.getAbsolutePath() + "/" + name;
        mCapturePresetRequest = new CaptureRequest(path);

        doCapture(mCurrentCamera, false, mCapturePresetRequest);
        mTimeoutManager.doTask(DisplayConstants.TIMEOUT_CAPTURE_PRESET);
    }

    /**
     * The parameter shadows the field of the same name. Storage permission is only checked here,
     * never requested. The flag is set before the free-space check, so a full disk stops further
     * attempts. The request is registered by code, and OnCaptureImage compresses the file on
     * success.
     */
    protected void captureThumb(CameraInfo mCurrentCamera) {
        if (TextUtils.isEmpty(mCachePath)) {
            Log.e(TAG, "captureThumb: path is empty!!!");
            return;
        }
        if (mCurrentCamera.isThumbSaved()) {
            return;
        }
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            return;
        }
        mCurrentCamera.setThumbSaved(true);
        if (!StorageUtil.hasFreeSpace(52428800)) {
            return;
        }

        File captureDir = new File(mCachePath + "/thumb");
        if (!captureDir.exists()) {
            captureDir.mkdirs();
        }
        String path = captureDir.getAbsolutePath() + "/" + System.currentTimeMillis() + "_" + mCurrentCamera.getChannel() + "_" + getDeviceMediaKey(mCurrentCamera) + ".jpeg";
        CaptureRequest request = new CaptureRequest(path);
        doCapture(mCurrentCamera, true, request, true);
    }

    /**
     * Names map to modes through convertAspectStringToAspectMode, with "auto" titled as original
     * size. A cached mode of 0 preselects mode 3. The dialog is built once under id 88.
     */
    private final void showAspectDialog() {
        List<String> aspectNames = new ArrayList<>();
        aspectNames.add("16:9");
        aspectNames.add("4:3");

        aspectNames.add("auto");
        int aspectMode = mCurrentCache.getDisplayAspectMode();
        aspectMode = aspectMode == 0 ? 3 : aspectMode;
        if (mAspectDialog == null) {
            List<MultiItemData> dataList = new ArrayList<>();
            for (String name : aspectNames) {
                int value = convertAspectStringToAspectMode(name);
                MultiItemData data = new MultiItemData();
                data.setValue(value);
                if (name.equals("auto")) {
                    data.setTitle(getSourceString(SrcStringManager.SRC_person_preview_original));
                } else {
                    data.setTitle(name);
                }
                dataList.add(data);
            }
            mAspectDialog = new MultiItemDialog(this, DisplayConstants.TAG_ASPECT_DIALOG);
            mAspectDialog.setMultiItemClickListener(this);
            mAspectDialog.show();
            mAspectDialog.mTitleTv.setText(SrcStringManager.SRC_person_preview_video_size);
            mAspectDialog.setData(dataList);
        }
        mAspectDialog.setPositionViaValue(aspectMode);
        if (!mAspectDialog.isShowing()) {
            mAspectDialog.show();
        }
    }


    /**
     * Keys 33 and 34 are push-to-talk: press starts talking and shows the talk dialog; release
     * stops it and dismisses the dialog. For landscape keys, auto-hide pauses during the press.
     * Returning true keeps the release coming here.
     */
    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo viewInfo, int position, MotionEvent event) {
        switch (viewInfo.getKey()) {
            case DisplayFunctionViewHelper.FUNCTION_PRESS_2_TALK:
            case DisplayFunctionViewHelper.FUNCTION_PRESS_2_TALK_LAND:
                Log.d("onFunctionViewTouch", "Action：" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mJAGlDisplay.startTalk(mCurrentCamera.getConnectKey(), mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex());
                        if (mTalkDialog == null) {
                            mTalkDialog = new TalkAnimationDialog(this);
                        }

                        mHandler.postDelayed(mTickRunnable, 5000);
                        mTalkDialog.show();
                        if (DisplayFunctionViewHelper.isLandscapeFunction(viewInfo.getKey())) {
                            mTimeoutManager.cancelTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mJAGlDisplay.stopTalk(mCurrentCamera.getConnectKey(), mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex());
                        mTalkDialog.dismiss();
                        if (DisplayFunctionViewHelper.isLandscapeFunction(viewInfo.getKey())) {
                            mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
                        }
                        break;
                }
                return true;
        }
        return false;
    }


    /**
     * Built once. While it shows in landscape, auto-hide is paused, and its dismiss listener
     * restarts it.
     */
    private void showTimeLineSeekWindow(View view, int progress) {
        // 时间线轴的显示
        if (mTimeLineWindow == null) {
            mTimeLineWindow = new TimeLineSeekPopupWindow(this);
            mTimeLineWindow.setSeekBarListener(this);
            mTimeLineWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isLandscapeOrFullDisplay()) {
                        mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
                    }
                }
            });
        }

        mTimeLineWindow.show(view, progress);
        if (isLandscapeOrFullDisplay()) {
            mTimeoutManager.cancelTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
        }
    }

    @OnClick
    protected final void onTimebarSeekerClicked(View view) {
        // The popup's scale runs opposite to the bar's, so bar progress 30 opens the popup at 70.
        showTimeLineSeekWindow(view, 100 - mDisplayFunctionPlaybackTimeBarV.getProgress());
    }

    /**
     * Searches again only when the bar leaves the searched day. With a day start of 86,400,000 ms,
     * a bar time of 180,000,000 is past 172,800,000 and triggers a search.
     */
    @Override
    public void onTimeBarMoveStop() {
        long oldStartTime = (long) mRecordCollection.searchStartTime * 1000;
        long currentTime = mDisplayFunctionPlaybackTimeBarV.getCurrentTime();
        if (currentTime <= 0) {
            return;
        }

        //选择的时间不在当前搜索的那一天时重新搜索
        if (currentTime > oldStartTime + DAY_TIME || currentTime < oldStartTime) {
            Log.d(TAG, "onTimeBarMoveStop # start search-->");
            searchRecordTimes(currentTime);
        }
    }

    @Override
    public final void onTimeBarScale(int progress, boolean fromUser) {
        // Syncs the popup only for user changes; programmatic changes come from
        // onTimeLineSeekProgress and are not echoed back.
        if (mTimeLineWindow != null && fromUser) {
            mTimeLineWindow.setProgress(100 - progress);
        }
    }

    @Override
    public void onScroll() {
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
    }

    @Override
    public void onUp() {
    }

    /**
     * Dragging updates only the label. The first move of a drag stops current playback and shows
     * the play icon, and any loading spinner is hidden.
     */
    @Override
    public void onTimeBarMove(long millisecond) {
        updateTimeBarTimeUI(millisecond, true);
        if (mDisplayFloatPlayIv.getVisibility() != View.VISIBLE) {
            mDisplayFloatPlayIv.setVisibility(View.VISIBLE);
            stopPlayback(false);
        }

        if (mJAGlDisplay.getRender().IsVideoLoadingShowing(mCurrentCamera.getRenderIndex())) {
            mJAGlDisplay.hideLoading(mCurrentCamera.getRenderIndex());
        }
    }

    /**
     * Pauses auto-hide while a finger is down and restarts it on release. Returning false lets the
     * touched view handle the event as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTimeoutManager.cancelTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
                break;
        }
        return false;
    }

    @Override
    public final void onTimeLineSeekProgress(int progress) {
        // Converts the popup's inverted progress back to the bar's scale.
        mDisplayFunctionPlaybackTimeBarV.setProgress(100 - progress);
    }


    /**
     * Task 2 hides the overlay. Task 0 fails a screenshot and task 1 a preset snapshot; a capture
     * is cancelled on the device side only for type 0. Task 3 flips the record dot. Task 4 ends
     * playback, stopping any recording. View work for tasks 2, 3 and 4 is posted to the UI thread.
     */
    @Override
    public void onTimeout(int id) {
        switch (id){
            case DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        togglePlayViewVisibility(false);
                    }
                });
                break;
            case DisplayConstants.TIMEOUT_CAPTURE:
                synchronized (this) {
                    if (mCaptureRequest != null && mCaptureRequest.type == 0) {
                        mJAGlDisplay.cancelCapture(mCurrentCamera.getConnectKey(), mCaptureRequest.code, mCurrentCamera.getRenderIndex());
                    }
                    mCaptureRequest = null;
                }
                dismissLoadingView();
                showToast(SrcStringManager.SRC_play_screenshot_fail);
                break;
            case DisplayConstants.TIMEOUT_CAPTURE_PRESET:
                if (mCapturePresetRequest != null && mCapturePresetRequest.type == 0) {
                    mJAGlDisplay.cancelCapture(mCurrentCamera.getConnectKey(), mCapturePresetRequest.code, mCurrentCamera.getRenderIndex());
                }
                mCapturePresetRequest = null;
                dismissLoadingView();
                showToast(SrcStringManager.SRC_preset_current_location_fail);
                break;
            case DisplayConstants.TIMEOUT_RECORD_SHINE:

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDisplayFloatRecordStatusV.setVisibility(mDisplayFloatRecordStatusV.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    }
                });
                break;
            case 4:
                // 暂停播放
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback(true);
                        enablePlaybackDone(true);
                        if (mCurrentCamera.isRecording()) {
                            recordScreen(mCurrentCamera, true);
                            updateRecordUI();
                        }
                        Toast.makeText(CommonDisplayActivityV2.this, SrcStringManager.SRC_cloud_video_play_over, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "mPlaybackEndRunnable playback is done");
                    }
                });
                break;
        }

    }

    /**
     * 显示录像时长，并发送录像保存结果的广播
     */
    private void showRecordTime(final String path, final int index) {
        final long duration = MediaUtil.getVideoTrackDuration(path);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                int durationSecond = (int) (duration / 1000);
                int second = DateUtil.parseSecond(durationSecond);
                int minute = DateUtil.parseMinute(durationSecond);
                int hour = DateUtil.parseHour(durationSecond);

                String sourceStr = getSourceString(SrcStringManager.SRC_preview_record_completed);
                if (hour > 0) {
                    sourceStr += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), hour);
                }
                if (minute > 0 || hour > 0) {
                    sourceStr += String.format(getSourceString(SrcStringManager.SRC_min), minute);
                }
                sourceStr += second + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);
                Toast.makeText(CommonDisplayActivityV2.this, sourceStr, Toast.LENGTH_SHORT).show();
                sendSaveResultBroadcast("com.app.jagles.action.record", path, index);
            }
        });
    }

    /**
     * Code 0 never matches a request and is dropped. Under the lock, the user screenshot, preset
     * snapshot, stop-recording thumbnail and registered thumbnails are tried in that order. Type 1
     * counts as success.
     */
    @Override
    public void OnCaptureImage(int type, final int channel, int code) {
        Log.d(TAG, "OnCaptureImage() called with: success = [" + type + "], index = [" + channel + "], requestCode = [" + code + "]");
        if (code == 0) {
            return;
        }

        synchronized (this) {
            if (mCaptureRequest != null && mCaptureRequest.is(code)) {
                if (type == 1) {
                    showToast(getSourceString(SrcStringManager.SRC_play_screenshot_success));
                    int index = channel < 0 ? 0 : channel;
                    sendSaveResultBroadcast("com.app.jagles.action.screenshot", mCaptureRequest.getAbsolutePath(), index);
                } else {
                    showToast(getSourceString(SrcStringManager.SRC_play_screenshot_fail));
                }
                dismissLoadingView();
                mTimeoutManager.cancelTask(DisplayConstants.TIMEOUT_CAPTURE);
                final String path = mCaptureRequest.getAbsolutePath();
                // The media scan and thumbnail preview run only when no stop-recording thumbnail
                // is waiting.
                if (mCaptureForVideo == null) {
                    //更新媒体库
                    MediaScannerConnection.scanFile(this, new String[]{path},
                            new String[]{"image/jpeg"},
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    mHandler.post(new ScreenshotSaveRunnable(this, path));
                    return;
                }
            } else if (mCapturePresetRequest != null && mCapturePresetRequest.is(code)) {
                final String absolutePath = mCapturePresetRequest.getAbsolutePath();
                File file = new File(absolutePath);
                // Success is judged by whether the file exists; the preset fragment opens its add
                // dialog on the UI thread.
                if (file.exists()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPTZPresetFragment.showPTZPresetAddDialog(absolutePath);
                        }
                    });
                } else {
                    showToast(SrcStringManager.SRC_preset_current_location_fail);
                }
                dismissLoadingView();
                mCapturePresetRequest = null;
                mTimeoutManager.cancelTask(DisplayConstants.TIMEOUT_CAPTURE_PRESET);
                return;
            } else if (mCaptureForVideo != null && mCaptureForVideo.is(code)) {
                final CaptureRequest videoRequest = mCaptureForVideo;
                int index = channel == -1 ? 0 : channel;
                sendSaveResultBroadcast("com.app.jagles.action.thumb", videoRequest.getAbsolutePath(), index);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScreenshotPanelHelper.showOnUIAndPost(new Runnable() {
                            @Override
                            public void run() {
                                togglePlayViewVisibility(false);
                                mScreenshotNotifyView.setClickable(true);
                                mScreenshotNotifyView.setPath(videoRequest.getAbsolutePath(), mJAGlDisplay.getMeasuredWidth(), mJAGlDisplay.getMeasuredHeight(), false);
                                mCaptureForVideo = null;
                            }
                        });
                    }
                });
                return;
            } else {
                if (type != 1) {
                    return;
                }
                // Registered thumbnails are removed on success; an out-of-range channel falls back
                // to the current camera. Stream 0 images are recompressed at quality 80 and others
                // at 20.
                CaptureRequest request = mCaptureRequests.remove(code);
                if (request == null) {
                    return;
                }
                Log.d(TAG, "OnCaptureImage: ok");
                CameraInfo srcCamera;
                if (channel < 0 || channel >= mCameraList.size()) {
                    srcCamera = mCurrentCamera;
                } else {
                    srcCamera = mCameraList.get(channel);
                }
                int quality = srcCamera.getStream() == 0 ? 80 : 20;
                StorageUtil.compressImage(request.getAbsolutePath(), quality);

                sendSaveResultBroadcast("com.app.jagles.action.thumb", request.getAbsolutePath(), srcCamera.getRenderIndex());
                mHasCaptureThumb = true;
            }
        }
    }


    /**
     * Shorter form that does not register the request in mCaptureRequests.
     */
    protected void doCapture(CameraInfo camera, boolean hasRecord, @NonNull CaptureRequest captureRequest) {
        doCapture(camera, true, captureRequest, false);
    }

    /**
     * Codes run from 1 to 65536, so 0, which OnCaptureImage ignores, never occurs. getCaptureType
     * picks between playback frame, display frame and stream capture, and the code and type are
     * stored on the request for matching and cancelling.
     */
    protected void doCapture(CameraInfo camera, boolean hasRecord, @NonNull CaptureRequest captureRequest, boolean useRequestList) {
        int code = new Random().nextInt(65536) + 1;
        int type = getCaptureType(hasRecord);
        Log.d(TAG, "doCapture: requestCode = " + code + ", captureType = " + type);

        captureRequest.code = code;
        captureRequest.type = type;
        if (useRequestList) {
            synchronized (this) {
                mCaptureRequests.put(code, captureRequest);
            }
        }
        switch (type) {
            case 1:
                mJAGlDisplay.capturePlaybackFrame(captureRequest.getAbsolutePath(), code);
                break;
            case 2:
                mJAGlDisplay.captureDisplayFrame(captureRequest.getAbsolutePath(), code);
                break;
            default:
                mJAGlDisplay.capture(camera.getConnectKey(), captureRequest.getAbsolutePath(), code, 0, camera.getRenderIndex());
                break;
        }
    }

    /**
     * DDNS mode 2 uses the MD5 of the device connect key. A non-null port overrides both with the
     * device id, so device id 42 names files "42_...".
     */
    protected String getDeviceMediaKey(CameraInfo camera) {
        String connectKey = camera.getConnectKey();
        if (mDeviceInfo.getDdnsMode()==2){
            connectKey = CodecUtil.md5Hex(mDeviceInfo.getDeviceConnectKey().getBytes());
        }

        return mDeviceInfo.getPort() != null ? mDeviceInfo.getDeviceID() + "" : connectKey;
    }


    @Override
    public String getDeviceMediaKey2(CameraInfo camera) {
        return getDeviceMediaKey(camera);
    }

    /**
     * Returns the index of the first camera that is recording, or -1 when none are.
     */
    protected int getRecordingChannel() {
        for (int i=0;i<mCameraList.size();i++){
            if (mCameraList.get(i).isRecording()){
                return i;
            }
        }
        return -1;
    }

    /**
     * Expects exactly four "&"-separated parts after decryption, taking the user from the second
     * and the URL-decoded password from the third. "a&u&p%40&d" gives "u" and "p@". Returns null
     * on any other part count, an empty user or a decode failure.
     */
    protected final String[] decryptVerify(String verify) {
        String decrypted = AesUtil.decrypt(verify);
        String userName = null;
        String password = null;
        if (decrypted != null) {
            String[] parts = decrypted.split("&");
            if (parts.length == 4) {
                userName = parts[1];
                try {
                    password = URLDecoder.decode(parts[2], "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    password = null;
                }
            }
        }
        return !TextUtils.isEmpty(userName) && password != null ? new String[]{userName, password} : null;
    }

    protected final void handleRecordDate() {
        try {
            if (mDateRecordMap.size() > 0 || mRemoteInfo == null) {
                return;
            }
            SearchResult.DeviceDetail detail = mRemoteInfo.getDeviceDetail();
            if (detail == null) {
                return;
            }
            detail.getRecordDays();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (SearchResult.CountInfo channel : mRemoteInfo.getDeviceDetail().getRecordDays()) {
            handleRecordDays(channel, channel.getDates());
        }
    }

    protected String handleVideoServiceClose() {
        if (mRemoteInfo != null && mRemoteInfo.getDeviceDetail() != null) {
            if (mOriginInfo != null && mOriginInfo.contains("\"Feature\"") && mOriginInfo.contains("\"Live\"")
                    && mOriginInfo.contains("\"Record\"")) {
                mRemoteInfo.getDeviceDetail().getFeature();
                if (mRemoteInfo.getDeviceDetail().getFeature().isVideoServiceOff()) {
                    return getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                }
            }
        }
        return "";
    }

    /**
     * Maps connect-state codes to message strings: -40, the group 2, 8 and 11, 16 and 10 each have
     * one, and all others give null.
     */
    protected String parseConnectState(int state) {
        String sourceString;
        switch (state) {
            case -40:
                sourceString = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;
            case 2:
            case 8:
            case 11:
                sourceString = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
                break;
            case 16:
                sourceString = getSourceString(SrcStringManager.SRC_preview_no_video_fail);
                break;
            case 10:
                sourceString = getSourceString(SrcStringManager.SRC_play_error_tips_2);
                break;
            default:
                sourceString = null;
                break;
        }
        if (!TextUtils.isEmpty(sourceString) && !mIsOnPlayback) {
            if (mRemoteInfo != null && mRemoteInfo.getDeviceDetail() != null) {
                if (mOriginInfo != null && mOriginInfo.contains("\"Feature\"") && mOriginInfo.contains("\"Live\"")
                        && mOriginInfo.contains("\"Record\"")) {
                    mRemoteInfo.getDeviceDetail().getFeature();
                    if (mRemoteInfo.getDeviceDetail().getFeature().isVideoServiceOff()) {
                        sourceString = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                    }
                }
            }
        }
        return sourceString;
    }

    /**
     * time is in seconds since the epoch; the bar is set to time × 1000. Loading shows until state
     * 15 arrives, and the live-to-playback switch is logged.
     */
    protected final void startPlayback(int time) {
        mJAGlDisplay.startPlayback(mCurrentCamera.getConnectKey(), time, mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex());
        mJAGlDisplay.showLoading(mCurrentCamera.getRenderIndex());
        updateTimeBarTimeUI(time * 1000L, false);
        recordLogStartPlaybackTime();
        mOpenChannel = true;
    }

    private void startVibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50L);
        }
    }


    /**
     * With no connection, the weak-network tip shows for 3 seconds. The network icon always
     * follows whether the link is mobile or not.
     */
    @Override
    protected void onNetworkChanged() {
        super.onNetworkChanged();
        try {
            if (!NetworkUtil.isNetworkConnected(this)) {
                mDisplayFloatBadNetworkTv.setVisibility(View.VISIBLE);
                mDisplayFloatBadNetworkTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDisplayFloatBadNetworkTv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
            if (NetworkUtil.isMobile(this)) {
                mDisplayFloatNetworkIv.setImageResource(MipmapIds.icon_network_state);
            } else {
                mDisplayFloatNetworkIv.setImageResource(MipmapIds.wifi_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Routes the new orientation to the matching layout method; other values change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                change2LangUI();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                change2PortUI();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPowerChanged() {
        // A power event exits without the UI checks, stopping recordings first.
        handleExit(false, true);
    }

    @Override
    protected void onOOBFrameResultCall(int oob, int index, long value) {
        mDisplayLogInfo.mOOB = oob;
    }

    /**
     * After rotation an open time line popup is dismissed and shown again, once the bar has been
     * laid out, at the seeker icon with the current progress.
     */
    private void updateTimeLineSeeker() {
        if (mTimeLineWindow != null && mTimeLineWindow.isShowing()) {
            mTimeLineWindow.dismiss();
            mDisplayFunctionPlaybackTimeBarV.post(new Runnable() {
                @Override
                public void run() {
                    if (!mTimeLineWindow.isShowing()) {
                        showTimeLineSeekWindow(mDisplayFunctionPlaybackSeekerIv, 100 - mDisplayFunctionPlaybackTimeBarV.getProgress());
                    }
                }
            });
        }
    }

    /**
     * Removes any queued rate runnable before posting, so only one 3-second chain runs; the first
     * update comes after 1 second.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mFPSRunnable != null) {
            mHandler.removeCallbacks(mFPSRunnable);
        }
        mHandler.postDelayed(mFPSRunnable, 1000L);
    }

    @OnClick
    protected void onCruiseClicked() {
        // In landscape, restarts the overlay auto-hide.
        if (isLandscapeOrFullDisplay()) {
            mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
        }
    }

    /**
     * Without a record block to the right of the bar, the play icon stays and a toast shows.
     * Otherwise playback starts at the later of the bar time and the earliest record: a bar at
     * 3600 with records from 7200 starts at 7200.
     */
    @OnClick
    protected final void onPlayClicked(View view) {
        if (!mDisplayFunctionPlaybackTimeBarV.isHasRightBlock()) {
            view.setVisibility(View.VISIBLE);
            showToast(SrcStringManager.SRC_preview_playback_no_video);
        } else {
            view.setVisibility(View.GONE);
            int currentTime = (int) (mDisplayFunctionPlaybackTimeBarV.getCurrentTime() / 1000L);
            int minStartTime = mRecordCollection.minStartTime;
            startPlayback(minStartTime > currentTime ? minStartTime : currentTime);
        }
    }

    @OnClick
    void onPlayErrorHelp() {
        new PlayErrorHelpDialog(this).show();
    }

    /**
     * System back passes back=false, which lets playback opened from live view return to live
     * instead of exiting.
     */
    @Override
    public final void onBackPressed() {
        handleExit(false, false);
    }


    /**
     * The title back button passes back=true and skips the return to live view.
     */
    @OnClick
    public final void onBackClicked(View view) {
        handleExit(true, false);
    }

    /**
     * Requests the orientation opposite to the current one; onConfigurationChanged then applies
     * the layout.
     */
    @OnClick
    protected final void onFullScreenClicked() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Ignored unless in playback, not stopped and from the current camera's render. A segment
     * arriving after an end flag begins a new result set by clearing the old one. An end flag
     * marks completion and finishes on the UI thread.
     */
    @Override
    protected void onRecordSearchResult(int startTime, int endTime, int type, int renderIndex, int endFlag) {
        if (mIsOnPlayback && !mIsStop && renderIndex == mCurrentCamera.getRenderIndex()) {
            // endFlag为1表示录像搜索结果已全部返回
            if (endFlag == 1) {
                mRecordCollection.endFlagReceived = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleEndOfReceiveRecord();
                    }
                });
            } else {
                if (mRecordCollection.endFlagReceived) {
                    mRecordCollection.clear();
                }
                mRecordCollection.addRecordSeg(startTime, endTime, type);
            }
        }
    }

    /**
     * Holds the activity weakly and does nothing once it is gone or finishing, or while the
     * thumbnail view is not yet laid out. The decoded image is cropped and scaled to the view's
     * size.
     */
    private static class ScreenshotSaveRunnable implements Runnable {
        private final WeakReference<CommonDisplayActivityV2> mCommonDisplayActivityWeakReference;
        private final String mPath;

        ScreenshotSaveRunnable(CommonDisplayActivityV2 activity, String path) {
            this.mCommonDisplayActivityWeakReference = new WeakReference<>(activity);
            this.mPath = path;
        }


        @Override
        public void run() {
            CommonDisplayActivityV2 activity = mCommonDisplayActivityWeakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ImageView thumbView = activity.mDisplayFloatSnapshotThumbIv;
            int width = thumbView.getWidth();
            int height = thumbView.getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(mPath);
            if (bitmap != null) {
                thumbView.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, width, height));
            }
        }
    }

    /**
     * A result of 0 counts as success. On failure the call button is enabled again and refreshed
     * in every adapter that shows it; a finished activity is skipped.
     */
    private static class IntercomResultCallback implements GLVideoConnect.OnCommandResultListener {
        private final WeakReference<CommonDisplayActivityV2> mActivityReference;
        private final FunctionViewInfo mViewInfo;

        IntercomResultCallback(CommonDisplayActivityV2 activity, FunctionViewInfo viewInfo) {
            this.mActivityReference = new WeakReference<>(activity);
            this.mViewInfo = viewInfo;
        }

        @Override
        public void onCommandResult(int commandID, final int result, int errorCode, String serialNumber) {
            final CommonDisplayActivityV2 activity = mActivityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.callResult(result == 0);
                    if (result != 0) {
                        mViewInfo.setEnabled(true);
                        activity.mFunctionViewHelper.notifyRelativeAdapter(mViewInfo);
                    }
                }
            });
        }
    }

    /**
     * Keeps only the first connect start time.
     */
    protected final void recordLogConnectStartTime() {
        if (mDisplayLogInfo.mConnectStartTime == 0) {
            mDisplayLogInfo.mConnectStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Sets the end only once and only after a start exists.
     */
    protected final void recordLogConnectEndTime() {
        if (mDisplayLogInfo.mConnectStartTime != 0 && mDisplayLogInfo.mConnectEndTime == 0) {
            mDisplayLogInfo.mConnectEndTime = System.currentTimeMillis();
        }
    }

    private void recordLogPTZControlTimes() {
        mDisplayLogInfo.mPTZCtrlNums++;
    }

    protected final void recordLogLightControlTimes() {
        mDisplayLogInfo.mLightCtrlNums++;
    }

    protected void recordLogTalkTimes() {
        mDisplayLogInfo.mTalkNums++;
    }

    protected void recordLogScreenShotTimes() {
        mDisplayLogInfo.mScreenShotNums++;
    }

    protected void recordLogRecordTimes() {
        mDisplayLogInfo.mRecordNums++;
    }

    /**
     * Keeps only the first first-frame start; openDevice calls it on every open.
     */
    protected final void recordLogFirstFrameStartTime() {
        if (mDisplayLogInfo.mFirstFrameStartTime == 0) {
            mDisplayLogInfo.mFirstFrameStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Sets the first-frame end once, after a start exists.
     */
    protected void recordLogFirstFrameEndTime() {
        if (mDisplayLogInfo.mFirstFrameStartTime != 0 && mDisplayLogInfo.mFirstFrameEndTime == 0) {
            mDisplayLogInfo.mFirstFrameEndTime = System.currentTimeMillis();
        }
    }

    protected final void recordLogInstallMode(int installMode) {
        mDisplayLogInfo.mInstallMode = installMode;
    }

    /**
     * Closes the current live interval, adds it to the total and opens a playback interval.
     */
    private void recordLogStartPlaybackTime() {
        mDisplayLogInfo.mLiveEndTime = System.currentTimeMillis();
        mDisplayLogInfo.addLiveTime();
        mDisplayLogInfo.mPlaybackStartTime = System.currentTimeMillis();
    }

    /**
     * Closes the playback interval, adds it to the total and opens a new live interval.
     */
    private void recordLogStopPlaybackTime() {
        mDisplayLogInfo.mPlaybackEndTime = System.currentTimeMillis();
        mDisplayLogInfo.addPlaybackTime();
        mDisplayLogInfo.mLiveStartTime = System.currentTimeMillis();
    }


    private void recordLogSoundState() {
        // Stores 1 when audio is open, else 0.
        mDisplayLogInfo.mSoundOnState = mJAGlDisplay.isAudioOpen ? 1 : 0;
    }

    private void recordLogScreenSplitMode() {
        mDisplayLogInfo.mScreenSplit = mJAGlDisplay.getCurrentSplitMode();
    }
}
