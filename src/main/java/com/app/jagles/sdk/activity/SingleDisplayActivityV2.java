/*
 * Runs the player screen for one camera. It opens the stream, switches between live and playback
 * views and between portrait and landscape layouts, and picks which function buttons appear from
 * the device type. Device type, scene (0, 180, 360 or 720), install orientation and display mode
 * live in fields that updateCache copies into mCurrentCache. initDeviceType and switchDeviceType
 * then turn these into a stream choice, render settings and button sets. Panoramic devices cruise
 * through chained render animations that a five-second timer and OnAnimationEnd keep going, while
 * other devices cruise through PTZ commands. Remote-data callbacks and clicks drive the light
 * panel, the battery, signal and traffic indicators, and a drag-to-PTZ touch listener.
 */
package com.app.jagles.sdk.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.MipmapIds;
import app.resources.ViewIds;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.callback.AnimationEndListener;
import app.resources.core.remote.command.DeviceCommand;
import app.lib.common.util.StorageUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.app.jagles.pojo.ApiResponse;
import com.app.jagles.pojo.DeviceDetail;
import com.app.jagles.pojo.DeviceEntry;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.backup.VideoBackupConfigActivity;
import com.app.jagles.sdk.activity.base.BasePlayActivityV2;
import com.app.jagles.sdk.constant.DisplayConstants;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.dialog.FactoryMenuPopupWindow;
import com.app.jagles.sdk.dialog.MultiItemWrapperWindow;
import com.app.jagles.sdk.helper.display.CaptureRequest;
import com.app.jagles.sdk.helper.display.DisplayFunctionViewHelper;
import com.app.jagles.sdk.helper.display.ViewHelper;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.DevicePanoramaInfo;
import com.app.jagles.sdk.pojo.DisplayItemInfo;
import com.app.jagles.sdk.pojo.FishParam;
import com.app.jagles.sdk.pojo.FunctionViewInfo;
import com.app.jagles.sdk.pojo.MultiItemData;
import com.app.jagles.sdk.pojo.ThumbInfo;
import com.app.jagles.sdk.utils.DeviceDisplayModeManager;
import com.app.jagles.sdk.utils.DisplayUtil;
import com.app.jagles.sdk.utils.PermissionUtil;
import com.app.jagles.sdk.utils.SettingUtil;
import com.app.jagles.sdk.utils.StringUtil;
import com.app.jagles.video.GLVideoConnect;
import com.app.jagles.video.GLVideoRender;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

/**
 * Extends the common display screen with device-type-specific layouts, cruise and light control.
 * It also listens to the light seek bars and to the end of render animations so a cruise can
 * continue.
 */
public class SingleDisplayActivityV2 extends CommonDisplayActivityV2 implements SeekBar.OnSeekBarChangeListener, AnimationEndListener {


    /**
     * Sideways position used by the wall-mounted cruise sweep. continueCruise moves it by one per
     * step and reverses near ±36 (scene 180) or ±45 (scene 360). The fisheye case of startCruise
     * reloads it from the render's object position before sweeping.
     */
    private float mCurrentCruiseY = 0.001F;
    /**
     * Direction of the cruise sweep: true steps mCurrentCruiseY up by one, false steps it down. It
     * starts false, so the first step from 0.001 goes to -0.999.
     */
    private boolean mIsRight;
    /**
     * Guard for the stream re-open and device-type refresh in deviceInitOnOOB. A call with first
     * set to true clears it so that block runs. Once the block runs, the flag is set and later
     * calls skip it until another first call.
     */
    private boolean mInitOOB;
    /**
     * Scene of the current device: -1 until known, 0 for an ordinary view, 180, 360 or 720 for
     * panoramic views. updateCache treats any value above 100 as panoramic.
     */
    protected int mCurrentScene = -1;
    /**
     * Install orientation. Its ordinal is stored as the cache setup mode, and initDeviceType reads
     * it back with WallMode.values()[setupMode], so the enum order must not change.
     */
    protected WallMode mCurrentWall = null;
    /**
     * Panorama display mode passed to setSwitchPanoramaMode. Modes 3 and 11 refuse cruising, and
     * mode 1 takes the fisheye cruise path in startCruise.
     */
    protected int mDisplayMode = -1;
    /**
     * Added to the camera timezone through offsetDSTTime only when live view is entered. Playback
     * sets the plain timezone.
     */
    private int mDaylightOfTime;
    protected DeviceType mDeviceType;
    //是否处理中途出现的信号检测
    private boolean mHandleSignal;
    @BindView(ViewIds.signal_ll)
    LinearLayout mSignalLl;

    //-----电池和流量----
    private ViewHelper mBatteryPanel;
    @BindView(ViewIds.battery_fl)
    LinearLayout mBatteryFl;
    @BindView(ViewIds.battery_tv)
    TextView mBatteryTv;
    @BindView(ViewIds.battery_iv)
    ImageView mBatteryIv;

    /**
     * Wraps the settings frame. showMoreMenu returns early while this is still null, which is true
     * before initView runs.
     */
    private ViewHelper mSettingPanel;
    @BindView(ViewIds.settings_fl)
    FrameLayout mSettingsFl;

    /**
     * Wraps the remaining-traffic float. It is shown in initView only when the device reports a
     * total traffic allowance above zero.
     */
    private ViewHelper mNetworkFlowPanel;
    @BindView(ViewIds.display_float_network_flow)
    LinearLayout mFloatNetworkFlow;
    @BindView(ViewIds.display_network_flow_tv)
    TextView mNetworkFlowTv;

    //-----电池和流量 END----
    protected FactoryMenuPopupWindow mMenuWindow;

    /**
     * Popup items for ceiling (360) mode in portrait. initDisplayMode rebuilds the list on every
     * call.
     */
    private List<MultiItemData> mPopDisplayModeList_360;
    /**
     * Popup items for wall (180) mode. Built only on the first initDisplayMode call and reused
     * after that.
     */
    private List<MultiItemData> mPopDisplayModeList_180;
    /**
     * Ceiling items for landscape, the portrait set plus one extra entry with mode value 6.
     */
    private List<MultiItemData> mPopDisplayModeList_360_Land;

    private boolean isNVRODM2Gateway;
    /**
     * Only the length is read: initList loops over the first four entries of the 360 mode, icon
     * and pressed-icon arrays.
     */
    private static final int[] DISPLAY_MODE_CEIL = new int[]{8, 4, 2, 1};
    /**
     * Only the length is read: initList takes the first two entries of the 180 parameter and icon
     * arrays.
     */
    private static final int[] DISPLAY_MODE_WALL = new int[]{16, 1};

    /**
     * Eleven battery icons from empty to full. The level mapping in handleBatteryLayout uses
     * indexes 0 through 9.
     */
    private static final int[] ICON_BATTERY_STATES = new int[]{MipmapIds.icon_battery_zero,
            MipmapIds.icon_battery_10, MipmapIds.icon_battery_20, MipmapIds.icon_battery_30,
            MipmapIds.icon_battery_40, MipmapIds.icon_battery_50, MipmapIds.icon_battery_60,
            MipmapIds.icon_battery_70, MipmapIds.icon_battery_80, MipmapIds.icon_battery_90,
            MipmapIds.icon_battery_full};

    /**
     * Index 1 is used while the battery reports charging. Index 0 is used for any status other
     * than ok, low_power or none.
     */
    private static final int[] ICON_BATTERY_LINE = new int[]{MipmapIds.icon_battery_no, MipmapIds.icon_battery_charging};

    /**
     * Display-mode descriptors from which initDisplayMode builds the popup items. initList
     * recreates all three lists each time it runs.
     */
    private List<DisplayItemInfo> displayModeItemList_Ceil_Land;
    private List<DisplayItemInfo> displayModeItemList_Ceil_Port;
    private List<DisplayItemInfo> displayModeItemList_Wall_Port;

    /**
     * Set when a mode button is pressed on a double-light device. When a reply containing both
     * option and success arrives, it is cleared and the loading view is dismissed.
     */
    private boolean mIsSetDoubleLight;
    private ApiResponse mLightInfo;
    @BindView(ViewIds.main_light_control_bottom_fl)
    FrameLayout mLightBottomFl;
    @BindView(ViewIds.main_light_control_bottom_fl_land)
    FrameLayout mLightBottomLandFl;
    @BindView(ViewIds.light_control_ll)
    NestedScrollView mLightControlLl;
    @BindView(ViewIds.light_control_ll_land)
    LinearLayout mLightControlLandLl;
    @BindView(ViewIds.light_control_progress)
    SeekBar mLightProgressBar;
    @BindView(ViewIds.light_control_progress_land)
    SeekBar mLightProgressBarLand;
    @BindView(ViewIds.light_control_bright_tv)
    TextView mLightControlBrightTv;
    @BindView(ViewIds.light_control_bright_tv_land)
    TextView mLightControlBrightLandTv;
    @BindView(ViewIds.light_control_title_tv)
    TextView mLightControlTitleTv;
    @BindView(ViewIds.light_control_title_tv_land)
    TextView mLightControlTitleLandTv;
    /**
     * Order matters: index 0 to 3 are switch-on, switch-off, auto and intelligent. Both
     * handleLightMode highlighting and the double-light relabelling in showLightControl rely on
     * it.
     */
    @BindViews({ViewIds.light_control_switch_on_land, ViewIds.light_control_switch_off_land, ViewIds.light_control_auto_land, ViewIds.light_control_intelligent_land})
    List<TextView> mListLandTv;
    /**
     * Portrait twin of the landscape button list, with the same index order. handleLightMode
     * highlights buttons only in this list.
     */
    @BindViews({ViewIds.light_control_switch_on, ViewIds.light_control_switch_off, ViewIds.light_control_auto, ViewIds.light_control_intelligent})
    List<TextView> mListTv;
    @BindView(ViewIds.light_control_progress_tv)
    TextView mProgressTv;
    @BindView(ViewIds.light_control_progress_tv_land)
    TextView mProgressLandTv;
    /**
     * Last double-light configuration received. handleDoubleLightMode edits its mode and sends it
     * back, and showLightControl reads its mode to highlight the matching button.
     */
    private DeviceEntry mDoubleLightInfo;
    private boolean mIsDoubleLight;
    /**
     * showLightControl opens the panel only while this is true and clears it at the end of every
     * call. Callers set it just before asking for the panel.
     */
    private boolean mOpenLightByUser;
    private AlertDialog mNotSupportDialog;
    /**
     * Whether the light panel is meant to be open. Layout switches use it to reopen the panel and
     * to keep the minor function panel hidden.
     */
    private boolean mShowLightPanel;
    private DevicePanoramaInfo odmPanoramaInfo_180;
    private DevicePanoramaInfo odmPanoramaInfo_360;
    /**
     * Five-second timer that restarts a running panoramic cruise. It is created in initAnim, so it
     * is null until onCreate has finished.
     */
    private ValueAnimator mCruiseAnim;

    /**
     * Created only for devices that support PTZ, and attached to the display only for TYPE_CX.
     * onDestroy releases its pending stop messages.
     */
    private DisplayTouchListener mDisplayTouchListener;
    //是否支持巡航
    private boolean mIsSupportCruise;
    //是否支持电池显示
    private boolean mIsSupportBattery;
    private MultiItemWrapperWindow mDisplayModeWindow;

    /**
     * Mode strings for single-light devices, passed to handleLightMode by the four light buttons.
     */
    public static final String LIGHT_AUTO = "auto";
    public static final String LIGHT_STANDARD = "standard";
    public static final String LIGHT_INTELLIGENT = "intelligent";
    /**
     * IR-cut modes for double-light devices: switch-on sends ir, switch-off sends light, auto
     * sends smart.
     */
    public static final String DOUBLE_LIGHT_LIGHT = "light";
    public static final String DOUBLE_LIGHT_IR = "ir";
    public static final String DOUBLE_LIGHT_SMART = "smart";
    private final String TAG = "SingleDisplayActivityV2";
    /**
     * Install-mode codes from the device. Only FORCE_IGNORE_DISPLAY_MODE (3) is checked, in
     * deviceInitOnOOB, where it forces scene 360 with display mode 1, or reopens the sub stream
     * for ordinary scenes.
     */
    private final int FORCE_SCRN_HEMISPHERE = 1;
    private final int FORCE_SCRN_PANORAMA = 2;
    private final int FORCE_IGNORE_DISPLAY_MODE = 3;
    private float[] mCurrentPosition;
    /**
     * Counts time syncs so timeSync acts at most once per screen instance.
     */
    private int mTimeSyncCount;
    /**
     * Hardware-decoding preference for main-stream live view. onCreate sets it to false, so the
     * connect-state handler enables only software decoding.
     */
    private boolean mEnableHWDecoder = true;
    /**
     * Ensures the automatic record search in onConnectChanged runs only for the first connection
     * of a playback-launched screen.
     */
    private boolean mIsFirstSearch = true;
    private boolean mLoadGatewayThumbInfo = false;
    private ThumbInfo mGatewayThumbInfo = null;

    /**
     * Runs after the base class is set up. The view wrappers must exist before switchDeviceType
     * shows or hides panels, and initAnim runs last so mCruiseAnim is ready before any resume or
     * layout switch starts it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEnableHWDecoder = false;

        initView();
        initList();
        switchDeviceType(mDeviceType);
        initAnim();
    }

    /**
     * Builds the panel wrappers, shows remaining traffic, hooks animation-end callbacks and ties
     * the display to the camera connection key. Panoramic caches switch to aspect mode 1.
     */
    private void initView() {
        mBatteryPanel = new ViewHelper(this, mBatteryFl);
        mSettingPanel = new ViewHelper(this, mSettingsFl);
        mNetworkFlowPanel = new ViewHelper(this, mFloatNetworkFlow);

        if (mDeviceInfo.getAllFlow() > 0) {
            mNetworkFlowPanel.show();
            // Remaining traffic is total minus used, clamped at zero. For example, a total of 1024
            // with 1500 used shows 0 rather than -476.
            float restFlow = mDeviceInfo.getAllFlow() - mDeviceInfo.getFlow();
            if (restFlow < 0) {
                restFlow = 0;
            }

            mNetworkFlowTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicesetting_remaining), StringUtil.formatFlow(restFlow)));
        }

        mDisplayFloatPageLl.setVisibility(View.GONE);
        // Routes render animation completions to OnAnimationEnd, which continues the cruise chain.
        mJAGlDisplay.mAnimationEndListener = this;
        mJAGlDisplay.setConnectKey(mCurrentCamera.getConnectKey());

        if (mCurrentCache.isPanorama()) {
            setDisplayAspectMode(DisplayConstants.ASPECT_4_3);
        }
    }

    private void initAnim() {
        // Animates integer values 0 to 5 over 5000 ms. The listener acts only on the final value
        // 5, so each run is a five-second timer.
        mCruiseAnim = ValueAnimator.ofInt(5);
        mCruiseAnim.setDuration(5000);
        mCruiseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                Log.d("mCruiseAnim", "value:" + value + " " + mCurrentCamera.isCruising());
                // At the end of each run a still-active cruise is stopped and started again.
                // stopCruise ends this animator, and startCruise starts it anew because it is then
                // not running.
                if (value == 5) {
                    if (mCurrentCamera.isCruising()) {
                        stopCruise();
                        startCruise();
                    }
                }
            }
        });
    }

    @Override
    protected boolean getDeviceInfoWithPlayback() {
        // True only when the device is not isNVRODM2Gateway and no full remote info has arrived
        // yet.
        return !isNVRODM2Gateway && mRemoteInfo == null;
    }

    @Override
    protected void getMinorFunctionRealTimeList(@NonNull List<FunctionViewInfo> functionList) {
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_CALL));

        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));
    }

    @Override
    protected void getMainFunctionRealTimeLandList(@NonNull List<FunctionViewInfo> functionList) {
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SOUND_LAND));
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_RECORD_LAND));
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SNAPSHOT_LAND));

        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_CALL_LAND));
    }

    @Override
    protected void getTalkFunctionLandList(@NonNull List<FunctionViewInfo> functionList) {
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SOUND_LAND));
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_RECORD_LAND));
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));

        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PRESS_2_TALK_LAND));
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_HANGUP_CALL_LAND));
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));

        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SNAPSHOT_LAND));
    }

    @Override
    protected void getMainFunctionPlaybackLandList(@NonNull List<FunctionViewInfo> functionList) {
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SNAPSHOT_LAND));
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_RECORD_LAND));
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SOUND_LAND));
    }

    @Override
    protected void getUsualFunctionRealTimeList(@NonNull List<FunctionViewInfo> functionList) {
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PLAYBACK));
    }

    /**
     * Playback buttons for portrait: key 63 always. Key 39, which opens the display-mode popup in
     * onFunctionViewClicked, is added only for panoramic devices; others get key 0 in its slot.
     */
    @Override
    protected void getUsualFunctionPlaybackList(@NonNull List<FunctionViewInfo> functionList) {
        functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_REALTIME));
        if (mCurrentCache.isPanorama()) {
            functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PANORAMA_MODE));
        } else {
            functionList.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));
        }
    }

    @Override
    protected void initDeviceCache() {
        super.initDeviceCache();
    }

    /**
     * Shows loading on the camera channel. Pre-connect devices start the connection here and
     * return 0. Others return 1 and fetch device info unless isNVRODM2Gateway. startOpenChannel
     * opens the stream only for a positive result.
     */
    @Override
    protected int startConnectDevice() {
        mJAGlDisplay.showLoading(mCurrentCamera.getChannel());

        int openResult;
        //有预连接
        if (mCurrentCamera.isNeedPreConnect()) {
            ConnectCtxsHelper.connect(mCurrentCamera.getConnectKey(), mCurrentCamera.getConnectKey(), mCurrentCamera.getVerify(), mCurrentCamera.getRenderIndex(), mCurrentCamera.getChannel());
            openResult = 0;
        } else {
            openResult = 1;
            if (!isNVRODM2Gateway) {
                getDeviceInfo();
            }
        }

        return openResult;
    }


    @Override
    protected boolean onConnectChanged(String connectKey, int connectState, int connectTimes, int streamType, CameraInfo preCamera) {
        if (!mCurrentCamera.getConnectKey().equals(connectKey)) {
            return false;
        }

        switch (connectState) {
            case ConnectCtxsHelper.STATE_CONNECTED:
                // In playback, state 6 triggers a record search only for screens opened from the
                // playback device list or an alert message, and only on the first connection.
                if (mIsOnPlayback) {
                    if ((mDeviceInfo.getFromType() == DeviceInfo.FromType.DeviceListPlayback || mDeviceInfo.getFromType() == DeviceInfo.FromType.AlertMessageList) && mIsFirstSearch) {
                        mIsFirstSearch = false;
                        // Search time is now plus the raw zone offset without daylight saving. In
                        // a zone eight hours ahead this adds 28,800,000 ms.
                        searchRecordTimes(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset());
                    }
                } else {
                    if (!mIsStop && !mIsOnPlayback) {

                        // The sub stream (1) and demo devices always decode in software. Other
                        // streams follow mEnableHWDecoder, which onCreate sets to false.
                        if (mCurrentCamera.getStream() == 1 || mDeviceInfo.getFromType() == DeviceInfo.FromType.DemoList)
                            mJAGlDisplay.enableHardwareDecoder(false, false, mCurrentCamera.getRenderIndex());
                        else
                            mJAGlDisplay.enableHardwareDecoder(mEnableHWDecoder, false, mCurrentCamera.getRenderIndex());
                        // Opens the stream only while live and not stopped. The retry flag is
                        // passed as true.
                        openDevice(true);
                    }
                }
                break;
            case 15:
                // State 15 stops and closes audio if audio was enabled in the cache, and makes the
                // cruise button usable again.
                if (mCurrentCache.isEnableAudio()) {
                    mJAGlDisplay.stopAudio();
                    mJAGlDisplay.closeAudio();
                }
                mDisplayFloatCruiseIv.setEnabled(true);
                mDisplayFloatCruiseIv.setAlpha(1f);

                break;
        }

        super.onConnectChanged(connectKey, connectState, connectTimes, streamType, preCamera);
        //显示错误信息
        showPlayError(parseConnectState(mCurrentCamera.getConnectState()), connectTimes, false);

        return true;
    }

    //region 时差方面的问题
    @Override
    protected void onPlaybackFrameResult(int time, final int sec) {
        super.onPlaybackFrameResult(time, sec);
        switch (mDeviceInfo.getBaseDeviceType()) {
            case Gateway:
                if (!isNVRODM2Gateway) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            long realVideoTime = time + offsetTimeWithNoDaylightSavingTime(mCurrentCamera.getTimezone()) / 1000L;
                            Log.d("onPlaybackFrameResult", "" + realVideoTime);
                            updateTimeBarTimeUI(realVideoTime * 1000L, false);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFrameResult(long timeStamp, final int channel) {
        super.onFrameResult(timeStamp, channel);
        if (mIsOnPlayback) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long realVideoTime = timeStamp + offsetTimeWithNoDaylightSavingTime(mCurrentCamera.getTimezone());
                    updateTimeBarTimeUI(realVideoTime, false);
                }
            });
        }

        // Gateway devices get their thumbnail flag set once, on the first frame that arrives.
        if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Gateway && !mLoadGatewayThumbInfo) {
            mLoadGatewayThumbInfo = true;
        }
        resetFishEye();
    }

    /**
     * Integer arithmetic: 90 gives 1*100 = 100, 60 gives 100, and 30 gives 0 because 30/60
     * truncates to zero. change2RealTimeUI adds the result to the camera timezone.
     */
    protected int offsetDSTTime(int time) {
        return time / 60 * 100;
    }

    //endregion

    @Override
    protected boolean defaultChannelChanged(int channel) {
        // Panoramic devices always use channel 0 whatever channel is asked for.
        return super.defaultChannelChanged(mCurrentCache.isPanorama() ? 0 : channel);
    }

    @Override
    protected void setSplit(int channel, boolean stopPrevious) {
        // do nothing
    }

    @Override
    protected boolean onVideoServiceChange(String connectKey, int videoService, int channel) {
        if (mDeviceInfo != null) {
            mDeviceInfo.setVideoService(videoService);
        }
        // 视频服务关闭
        showPlayError(getSourceString(SrcStringManager.SRC_preview_no_video_service_off), mCurrentCamera.getRenderIndex(), true);
        return super.onVideoServiceChange(connectKey, videoService, channel);
    }

    @Override
    protected boolean onOpenStreamChange(String connectKey, int error, int render_index) {
        String errDesc = parseConnectState(error);
        showPlayError(errDesc, render_index, error == -40);
        if (!TextUtils.isEmpty(errDesc)) {
            // When the error text equals the video-service-off text, all function views are
            // switched off and then keys 60, 63 and 3 are passed back to setEnableStatus one at a
            // time.
            if (errDesc.equals(getSourceString(SrcStringManager.SRC_preview_no_video_service_off))) {
                mFunctionViewHelper.setEnableStatus(false);
                mFunctionViewHelper.setEnableStatus(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PLAYBACK));
                mFunctionViewHelper.setEnableStatus(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_REALTIME));
                mFunctionViewHelper.setEnableStatus(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_ASPECT));
            }
            mCruiseViewHelper.setEnable(false);
        } else {
            mCruiseViewHelper.setEnable(true);
        }
        return super.onOpenStreamChange(connectKey, error, render_index);
    }

    @Override
    protected void onCruiseClicked() {
        super.onCruiseClicked();
        boolean lastCruiseStatus = mCurrentCamera.isCruising();
        boolean changed = changeCruise(mCurrentCamera.isCruising());
        if (!lastCruiseStatus && changed && mCurrentCamera.isCruising()) {
            Toast.makeText(SingleDisplayActivityV2.this, SrcStringManager.SRC_preview_turn_on_auto_cruise, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean onRemoteDataArrived(String connectKey, String infoJson, int error) {

        if (!connectKey.equals(mDeviceInfo.getDeviceConnectKey())) {
            return super.onRemoteDataArrived(connectKey, infoJson, error);
        }
        //拿到全量数据
        if (infoJson.contains("\"Version\"") && infoJson.contains("DeviceInfo")) {
            boolean partialUpdate = false;
            try {
                SearchResult searchResult = new Gson().fromJson(infoJson, SearchResult.class);
                // A reply without a page returns false at once and skips the base class.
                if (searchResult == null || searchResult.getPage() == null) {
                    return false;
                }
                // The first full reply becomes mRemoteInfo and triggers notifyChangeRemoteInfo.
                if (mRemoteInfo == null) {
                    mRemoteInfo = searchResult;
                    //保存全量数据
                    if (this.mOriginInfo == null) {
                        // Only the first full text is kept. switchDeviceType later searches it for
                        // a ptz section.
                        this.mOriginInfo = infoJson;
                    }
                    notifyChangeRemoteInfo(infoJson);
                } else {
                    //局部更新的数据
                    searchResult.getPage().getImageInfo();
                    mRemoteInfo.getPage().setImageInfo(searchResult.getPage().getImageInfo());
                    partialUpdate = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (partialUpdate) {
                // A later answer (after a change) brings its image info into what the screen shows.
                notifyChangeRemoteInfo(infoJson);
            }
        } else if (mDeviceType != null && mDeviceType == DeviceType.TYPE_Double_Light && infoJson.contains("\"IRCutFilterMode\"")) {
            //双光
            mDoubleLightInfo = new Gson().fromJson(infoJson, DeviceEntry.class);

            if (mDoubleLightInfo == null || mDoubleLightInfo.getCamera() == null || mDoubleLightInfo.getCamera().getIrCutFilter() == null) {
                dismissLoadingView();
                Toast.makeText(this, getSourceString(SrcStringManager.SRC_preview_light_control_fail), Toast.LENGTH_SHORT).show();
                return false;
            }
            updateLightInfo(infoJson, true);
        } else if (mIsSetDoubleLight && infoJson.contains("\"option\"") && infoJson.contains("\"success\"")) {
            mIsSetDoubleLight = false;
            dismissLoadingView();
        }

        return super.onRemoteDataArrived(connectKey, infoJson, error);
    }

    //region 音视频数据切换
    @Override
    protected void change2RealTimeUI() {
        super.change2RealTimeUI();
        switchDeviceType(mDeviceType);

        if (mShowLightPanel) {
            mMinorFunctionPanel.gone();
        }

        if (!isNVRODM2Gateway) {
            ConnectCtxsHelper.setTimezone(mCurrentCamera.getConnectKey(), mCurrentCamera.getTimezone() + offsetDSTTime(mDaylightOfTime), mCurrentCamera.getRenderIndex());
        }
        if (mIsSupportCruise && !isLandscapeOrFullDisplay()) {
            mCruiseViewHelper.show();
        }

        mFunctionViewHelper.bindAdapter2View(mUsualFunctionAdapter, true);
        mFunctionViewHelper.bindAdapter2View(mLandFunctionAdapter, true);

        changeCruise(true);

        // The traffic panel shows only when usage is known (not negative), the float panel is up
        // and the screen is in portrait.
        if (mDeviceInfo.getFlow() >= 0 && mIsFloatPanelShow && !isLandscapeOrFullDisplay()) {
            mNetworkFlowPanel.show();
        } else {
            mNetworkFlowPanel.gone();
        }
    }

    @Override
    protected void change2PlaybackUI() {
        super.change2PlaybackUI();
        if (!isNVRODM2Gateway) {
            ConnectCtxsHelper.setTimezone(mCurrentCamera.getConnectKey(), mCurrentCamera.getTimezone(), mCurrentCamera.getRenderIndex());
        }

        showLightControl(false, false);
        mMinorFunctionPanel.hide();

        mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_DEFINITION, mUsualFunctionRealTimePortList);
        mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_DEFINITION, mMainFunctionRealTimeLandList);
        changeCruise(true);
        mBatteryPanel.gone();
    }

    @Override
    protected void change2PortUI() {
        super.change2PortUI();

        if (mCurrentCamera.isCruising()) {
            mCruiseAnim.start();
        }

        switchDeviceType(mDeviceType, true);
        showMoreMenu(true);
        if (mHandleSignal) {
            changeSignalLayout(true);
        }
        //显示灯光调整
        if (mShowLightPanel) {
            mOpenLightByUser = true;
            showLightControl(true, mIsDoubleLight);
        } else {
            showLightControl(false, false);
        }
        if (mIsSupportCruise) {

            // In portrait playback the cruise button is shown only for panoramic devices. Live
            // view always shows it when cruise is supported.
            if (mIsOnPlayback) {
                if (!mCurrentCache.isPanorama()) {
                    mCruiseViewHelper.gone();
                } else {
                    mCruiseViewHelper.show();
                }
            } else {
                mCruiseViewHelper.show();
            }
        }

        // The display-mode popup is anchored for the old orientation, so it is closed on rotation.
        if (mDisplayModeWindow != null && mDisplayModeWindow.isShowing()) {
            mDisplayModeWindow.dismiss();
        }
    }

    @Override
    protected void change2LangUI() {
        super.change2LangUI();

        if (mCurrentCamera.isCruising()) {
            mCruiseAnim.start();
        }
        switchDeviceType(mDeviceType, true);

        showMoreMenu(false);
        changeSignalLayout(false);
        //显示灯光调整
        if (mShowLightPanel) {
            mOpenLightByUser = true;
            showLightControl(true, mIsDoubleLight);
        }
        if (mIsSupportCruise) {
            if (mIsOnPlayback) {
                mCruiseViewHelper.gone();
            }
        }
        if (mBatteryPanel != null) {
            mBatteryPanel.gone();
        }

        if (mNetworkFlowPanel != null) {
            mNetworkFlowPanel.gone();
        }
    }

    protected void onClickBackup(View v) {
        // While the channel is not open, a video service state other than -1 blocks backup with a
        // wait toast.
        if (!mOpenChannel) {
            if (mDeviceInfo.getVideoService() != -1) {
                showToast(getSourceString(SrcStringManager.SRC_preview_wait_tips));
                return;
            }
        }
        // The backup screen receives the device info, the render index under the search_channel
        // key, and the cache path.
        Bundle bundle = new Bundle();
        bundle.putSerializable("_device_info", mDeviceInfo);
        bundle.putSerializable("search_channel", mCurrentCamera.getRenderIndex());

        bundle.putString("cache_path", this.mCachePath);

        Intent openRecordingIntent = new Intent(this, VideoBackupConfigActivity.class);
        openRecordingIntent.putExtras(bundle);
        startActivity(openRecordingIntent);
    }
    //endregion

    //region 不同模式切换
    protected void switchDeviceType(DeviceType deviceType) {
        // Fisheye handling is on only in landscape or full display while the render reports mode
        // 11. In that case the cached panorama mode is not reapplied.
        boolean fish = isLandscapeOrFullDisplay() && mJAGlDisplay.GetMode() == 11;
        switchDeviceType(deviceType, fish);

    }

    protected void switchDeviceType(DeviceType deviceType, boolean isFish) {
        // Works out three flags from the device type: whether key 3 is shown, whether keys 6 and 7
        // are shown, and whether cruise is supported. It then binds or unbinds buttons in the
        // portrait, landscape and talk lists to match. PTZ support, checked later, can add buttons
        // and turns cruise support on whatever the type.
        int minorFunction = 0;
        int commonFunctionView = 0;
        boolean supportCruise = false;

        switch (deviceType) {
            case TYPE_180:
            case TYPE_360:
            case TYPE_720:
            case TYPE_F5:
                // The cached panorama mode is applied only when one is cached (0 or more) and
                // fisheye handling is off.
                if (mCurrentCache.getDisplayMode() >= 0 && !isFish) {
                    mJAGlDisplay.setSwitchPanoramaMode(mCurrentCache.getDisplayMode());

                }

                if (mCurrentWall != null) {
                    // Wall-left installs force wall mode in the renderer. Any other orientation
                    // clears it.
                    GLVideoConnect.getInstance().IsForceWallMode(mCurrentWall == WallMode.left);
                }

                showPanoramaFunction();
                initDisplayMode();
                // F5 shows the cruise button but does not mark cruise as supported, so the check
                // near the end hides it again.
                if (deviceType != DeviceType.TYPE_F5) {
                    supportCruise = true;
                }
                mCruiseViewHelper.show();
                break;
            case TYPE_Light:

            case TYPE_Double_Light:

                if (deviceType == DeviceType.TYPE_Light) {
                    showPanoramaFunction();
                    if (mCurrentWall != null) {
                        GLVideoConnect.getInstance().IsForceWallMode(mCurrentWall == WallMode.left);
                    }
                    supportCruise = true;
                } else {
                    commonFunctionView = 1;
                    minorFunction = 1;

                    supportCruise = false;
                }
                // Keys 66 and 67 are the buttons that onFunctionViewClicked turns into opening the
                // light panel. The landscape one goes just before the last entry of its list.
                mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_LIGHT, mMinorFunctionRealTimePortList, 0, true, mMinorFunctionAdapter);
                mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_LIGHT_LAND, mMainFunctionRealTimeLandList, mMainFunctionRealTimeLandList.size() - 1, false, mLandFunctionAdapter);
                break;
            case TYPE_CX:
                commonFunctionView = 1;
                minorFunction = 1;

                supportCruise = false;
                break;
            case TYPE_GW:
                // Gateways show keys 6 and 7 only for non-panoramic devices that have not reported
                // a battery.
                if (!mCurrentCache.isPanorama() && !mIsSupportBattery) {
                    commonFunctionView = 1;
                }
                break;
            default:
                break;
        }

        if (minorFunction != 0) {
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_ASPECT, mUsualFunctionRealTimePortList, mUsualFunctionAdapter);
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_ASPECT, mUsualFunctionPlaybackPortList, mUsualFunctionAdapter);

        } else {
            mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_ASPECT, mUsualFunctionRealTimePortList);
            mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_ASPECT, mUsualFunctionPlaybackPortList);
        }

        if (commonFunctionView != 0) {
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_DEFINITION, mUsualFunctionRealTimePortList, mUsualFunctionAdapter);

            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_DEFINITION_LAND, mMainFunctionRealTimeLandList, mLandFunctionAdapter);
            // In the talk list, key 7 is inserted at position 1.
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_DEFINITION_LAND, mTalkFunctionLandList, 1, false, mLandFunctionAdapter);
        } else {
            mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_DEFINITION, mUsualFunctionRealTimePortList);

            mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_DEFINITION_LAND, mMainFunctionRealTimeLandList);
            mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_DEFINITION_LAND, mTalkFunctionLandList);
        }

        // The device tells whether it turns (PTZ): in its functions, or in its config where it names ptz.
        if (mRemoteInfo != null && mRemoteInfo.getPage() != null) {
            mRemoteInfo.getPage().getFunctionInfo();
            if (mRemoteInfo.getPage().getFunctionInfo() != null) {
                mCurrentCache.setSupportPtz(mRemoteInfo.getPage().getFunctionInfo().isPtz());
            }
        }
        if (!TextUtils.isEmpty(mOriginInfo) && mOriginInfo.contains("\"ptz\"")) {
            if (mRemoteInfo != null && mRemoteInfo.getConfig() != null) {
                mRemoteInfo.getConfig().getPtz();
                mCurrentCache.setSupportPtz(Boolean.TRUE.equals(mRemoteInfo.getConfig().getPtz()));
            }
        }

        // PTZ devices get keys 18, 0 and 19, and the minor panel opens in live view. Touch
        // gestures are attached only for TYPE_CX, while other PTZ types get a null listener.
        if (mCurrentCache.isSupportPtz()) {
            if (!mIsOnPlayback) {
                mMinorFunctionPanel.show();
            }
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_PTZ, mMinorFunctionRealTimePortList, -1, true, mMinorFunctionAdapter);
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_EMPTY, mMainFunctionRealTimeLandList, mLandFunctionAdapter);
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_PTZ_LAND, mMainFunctionRealTimeLandList, mLandFunctionAdapter);
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_PTZ_LAND, mTalkFunctionLandList, mLandFunctionAdapter);
            //设备支持PTZ，才去创建
            if (mDisplayTouchListener == null) {
                mDisplayTouchListener = new DisplayTouchListener();
            }

            if (deviceType == DeviceType.TYPE_CX) {
                mJAGlDisplay.setOnTouchListener(mDisplayTouchListener);
            } else {
                mJAGlDisplay.setOnTouchListener(null);
            }
            // Overrides the earlier result, so a PTZ-capable TYPE_CX or double-light device still
            // shows cruise.
            supportCruise = true;
        } else {
            // Without PTZ, key 0 goes to the minor list at the end and the PTZ buttons and gesture
            // listener are removed.
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_EMPTY, mMinorFunctionRealTimePortList, -1, true, true, mMinorFunctionAdapter);
            mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_EMPTY, mMainFunctionRealTimeLandList);
            mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_PTZ_LAND, mMainFunctionRealTimeLandList);
            mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_PTZ_LAND, mTalkFunctionLandList);
            if (mDisplayTouchListener != null) {
                mDisplayTouchListener = null;
            }

            mJAGlDisplay.setOnTouchListener(null);
        }

        mIsSupportCruise = supportCruise;

        // Playback hides the cruise button, keeping its space, unless the device is panoramic.
        // Unsupported devices remove it entirely.
        if (supportCruise) {
            if (mIsOnPlayback) {
                if (mCurrentCache.isPanorama()) {
                    mCruiseViewHelper.show();
                } else {
                    mCruiseViewHelper.hide();
                }
            } else {
                mCruiseViewHelper.show();
            }
        } else {
            mCruiseViewHelper.gone();
        }
        if (mIsOnPlayback) {
            mMinorFunctionPanel.hide();
        }

        // The light panel and the PTZ panel take the minor panel's place, so it is removed while
        // either is up.
        if (mShowLightPanel || mPTZPanel.isVisible()) {
            mMinorFunctionPanel.gone();
        }

        showMoreMenu(true);
    }

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position) {
        int key = info.getKey();
        if (key == DisplayFunctionViewHelper.FUNCTION_PTZ || key == DisplayFunctionViewHelper.FUNCTION_PTZ_LAND) {
            showLightControl(false, false);
            super.onFunctionViewClicked(view, info, position);
        } else if (key == DisplayFunctionViewHelper.FUNCTION_INSTALL_MODE) {
            //切换壁装/吸顶
            mJAGlDisplay.getRender().ResetPosition(mJAGlDisplay.mRender.mParametricManager, false, 0);
            // From ceiling (down), the toggle goes to wall-left with display mode 3. From any
            // other orientation it goes to ceiling with mode 1.
            if (mCurrentWall == WallMode.down) {
                mCurrentWall = WallMode.left;
                mDisplayMode = 3;
            } else {
                mCurrentWall = WallMode.down;
                mDisplayMode = 1;
            }
            updateCache();
            switchDeviceType(mDeviceType);
            mJAGlDisplay.setSwitchPanoramaMode(mDisplayMode);
            // Mode 3 cannot cruise, so a running cruise is stopped with a toast. Otherwise the
            // timer is armed, and its listener restarts the cruise only if the camera is cruising.
            if (mDisplayMode == 3) {
                if (mCurrentCamera.isCruising()) {
                    Toast.makeText(this, getSourceString(SrcStringManager.SRC_preview_does_not_support_cruise), Toast.LENGTH_SHORT).show();
                    stopCruise();
                }
            } else {
                mCruiseAnim.start();
            }
            // Returns false before the landscape timeout task is rescheduled.
            return false;
        } else if (key == DisplayFunctionViewHelper.FUNCTION_PANORAMA_MODE || key == DisplayFunctionViewHelper.FUNCTION_PANORAMA_MODE_LAND) {
            showDisplayModeWindow(view);
        } else if (key == DisplayFunctionViewHelper.FUNCTION_LIGHT || key == DisplayFunctionViewHelper.FUNCTION_LIGHT_LAND) {
            // Any call in progress is hung up first. Double-light devices ask the device for the
            // current mode and open the panel when the reply arrives, while single lights open it
            // at once.
            hangupCall(true);
            mOpenLightByUser = true;
            if (mDeviceType == DeviceType.TYPE_Double_Light) {
                getDoubleLightMode();
            } else {
                showLightControl(true, false);
            }
        } else {
            return super.onFunctionViewClicked(view, info, position);
        }

        // Clicks on landscape buttons reset timeout task 2.
        if (DisplayFunctionViewHelper.isLandscapeFunction(info.getKey())) {
            mTimeoutManager.doTask(DisplayConstants.TIMEOUT_LANDSCAPE_UI_HIDE);
        }
        return true;
    }

    @Override
    public void onGLDisplayCreateCallBack(GL10 gl, long display, int width, int height) {
        super.onGLDisplayCreateCallBack(gl, display, width, height);
        mJAGlDisplay.setSwitchPanoramaMode(mDisplayMode);
        mJAGlDisplay.setBorderColor(0);
        mJAGlDisplay.setScrollEnable(false);
        if ((mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Gateway
                || mDeviceInfo.getFromType() == DeviceInfo.FromType.DemoList) && mDisplayMode == 0) {
            mJAGlDisplay.getRender().KeepAspect(true, 0);
        }
        GLVideoConnect.getInstance().IsForceWallMode(mCurrentWall == WallMode.left);
    }

    @Override
    public boolean onMultiItemClicked(int dialogId, MultiItemData data, int position) {
        // 113 is the id given to the display-mode popup in showDisplayModeWindow. The
        // selected item's value becomes the new display mode and is cached before it is applied.
        if (dialogId == DisplayConstants.TAG_DISPLAY_MODE_WINDOW) {
            mDisplayMode = data.getValue();
            if (mCurrentWall != WallMode.left && mDisplayMode == 1) {
                isLandscapeOrFullDisplay();
            }
            updateCache();
            mJAGlDisplay.setSwitchPanoramaMode(mDisplayMode);
            // Modes 3 and 1 reset the view position before use.
            if (mDisplayMode == 3 || mDisplayMode == 1) {
                mJAGlDisplay.getRender().ResetPosition(mJAGlDisplay.mRender.mParametricManager, false, 0);
            }
            // A running cruise stops in mode 3. In any other mode the timer is re-armed.
            if (mCurrentCamera.isCruising()) {
                if (mDisplayMode == 3) {
                    Toast.makeText(this, getSourceString(SrcStringManager.SRC_preview_does_not_support_cruise), Toast.LENGTH_SHORT).show();
                    stopCruise();
                } else {
                    mCruiseAnim.start();
                }
            }
        }
        return super.onMultiItemClicked(dialogId, data, position);
    }

    @Override
    protected void handleExit(boolean force, boolean back) {
        // A plain exit that is neither forced nor a back press first closes a visible light panel,
        // portrait or landscape. Only when no panel is showing does the screen actually leave.
        if (!force && !back) {
            //灯光面板打开时先关闭面板
            if (mLightControlLl.getVisibility() != View.VISIBLE && mLightControlLandLl.getVisibility() != View.VISIBLE) {
                super.handleExit(force, back);
            } else {
                showLightControl(false, false);
            }
        } else {
            super.handleExit(force, back);
        }
    }

    @Override
    protected boolean handleRecording() {
        // Any active recording channel blocks the action with a stop-recording toast and returns
        // false.
        if (getRecordingChannel() != -1) {
            showToast(getSourceString(SrcStringManager.SRC_preview_video_stop));
            return false;
        }
        return true;
    }


    @Override
    protected void togglePlayView(int visibility) {
        super.togglePlayView(visibility);
        if (mIsSupportBattery) {
            if (visibility == View.VISIBLE && !isLandscapeOrFullDisplay() && !mIsOnPlayback) {
                mBatteryPanel.show();
            } else {
                mBatteryPanel.gone();
            }
        }

        if (mIsSupportCruise) {
            if (visibility == View.VISIBLE) {
                if (mIsOnPlayback) {
                    if (isLandscapeOrFullDisplay()) {
                        mCruiseViewHelper.gone();
                    } else {
                        if (mCurrentCache.isPanorama()) {
                            mCruiseViewHelper.show();
                        }
                    }

                } else {
                    mCruiseViewHelper.show();
                }
            } else {
                mCruiseViewHelper.gone();
            }
        }

        // The display-mode popup is dismissed whenever controls change in landscape, so it never
        // stays open there.
        if (isLandscapeOrFullDisplay()) {
            if (mDisplayModeWindow != null && mDisplayModeWindow.isShowing()) {
                mDisplayModeWindow.dismiss();
            }
        }

        // In landscape the traffic panel is left as it is here; change2LangUI has already removed
        // it.
        if (mDeviceInfo.getFlow() >= 0 && !isLandscapeOrFullDisplay()) {
            if (visibility == View.VISIBLE) {
                mNetworkFlowPanel.show();
            } else {
                mNetworkFlowPanel.gone();
            }
        }
    }

    @Override
    protected void onOOBFrameResultCall(final int installMode, final int scene, final long installProgress) {
        super.onOOBFrameResultCall(installMode, scene, installProgress);

        if (mDeviceInfo.getSerialID() != null && (mDeviceInfo.getSerialID().startsWith("JAZ") || mDeviceInfo.getSerialID().startsWith("JAS"))) {
            return;
        }

        Log.d("onOOBFrameResultCall", "installMode:" + installMode + " scene:" + scene + " time:" + installProgress);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // F5 keeps its scene. Otherwise a changed scene is applied for gateways, or for
                // single devices that have no cached scene yet (-1).
                if (installProgress == 0) {
                    if (mDeviceType == DeviceType.TYPE_F5) {
                        return;
                    }

                    if (mCurrentScene != scene) {
                        if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Gateway
                                || (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Single && mCurrentCache.getScene() == -1)) {
                            deviceInitOnOOB(scene, installMode, false);
                        }
                    }
                } else {
                    deviceInitOnOOB(scene, installMode, true);
                }
            }
        });

    }

    /**
     * When first is true, the install mode sets the orientation: 1 gives wall-left with scene 180,
     * 0 gives ceiling with scene 360. When first is false, the scene decides the device type and
     * the cached setup mode decides the orientation. Both paths may then reopen the stream, store
     * the result in the cache and rebuild the layout.
     */
    public void deviceInitOnOOB(int scene, int installMode, boolean first) {
        DeviceType initDeviceType = null;
        if (first) {
            // Clearing this lets the re-open and refresh block run for this call.
            mInitOOB = false;
            if (installMode == 1) {
                //壁装
                mCurrentWall = WallMode.left;
                mCurrentScene = 180;
                GLVideoConnect.getInstance().IsForceWallMode(true);
            } else if (installMode == 0) {
                //吸顶
                mCurrentScene = 360;
                mCurrentWall = WallMode.down;
                GLVideoConnect.getInstance().IsForceWallMode(false);
            }

        } else {
            if (scene == 180) {
                mCurrentScene = 180;
                initDeviceType = DeviceType.TYPE_180;

                GLVideoConnect.getInstance().IsForceWallMode(true);
            } else if (scene == 360) {
                mCurrentScene = 360;
                initDeviceType = DeviceType.TYPE_360;

                GLVideoConnect.getInstance().IsForceWallMode(false);
            } else if (scene == 720) {
                mCurrentScene = 720;
                initDeviceType = DeviceType.TYPE_720;

                GLVideoConnect.getInstance().IsForceWallMode(false);
            } else {
                mCurrentScene = 180;
                initDeviceType = DeviceType.TYPE_180;

                GLVideoConnect.getInstance().IsForceWallMode(true);
            }

            // Install mode 3 overrides the reported scene: scene 360, type 360 and display mode 1.
            if (installMode == FORCE_IGNORE_DISPLAY_MODE && mCurrentScene != 0) {
                mCurrentScene = 360;
                initDeviceType = DeviceType.TYPE_360;
                mDisplayMode = 1;
            }


            // With no cached setup mode (-1) the orientation flips: wall-left becomes ceiling and
            // anything else becomes wall-left.
            if (mCurrentScene > 0 && mCurrentCache.getSetupMode() == -1) {
                if (mCurrentWall == WallMode.left) {
                    mCurrentWall = WallMode.down;
                } else {
                    mCurrentWall = WallMode.left;
                }
            }

            // A cached setup mode of 0 means wall-left and any other cached value means ceiling.
            // This check comes after the flip, so a cached value wins.
            if (mCurrentScene > 0 && mCurrentCache.getSetupMode() != -1) {
                if (mCurrentCache.getSetupMode() == 0) {
                    mCurrentWall = WallMode.left;
                } else {
                    mCurrentWall = WallMode.down;
                }
            }
        }

        mJAGlDisplay.getRender().ResetPosition(mJAGlDisplay.getRender().mParametricManager, false, mCurrentCamera.getRenderIndex());
        if (!mInitOOB) {
            mInitOOB = true;
            // Gateways with a panoramic scene reopen on stream 0. The stream reopens 500 ms after
            // the close.
            if (mCurrentScene > 0 && mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Gateway) {
                closeDevice();
                mJAGlDisplay.showLoading(mCurrentCamera.getRenderIndex());
                mCurrentCamera.setStream(0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openDevice(true);
                    }
                }, 500);
            } else if (mCurrentScene == 0 && installMode == FORCE_IGNORE_DISPLAY_MODE) {
                closeDevice();
                mJAGlDisplay.showLoading(mCurrentCamera.getRenderIndex());
                mCurrentCamera.setStream(1);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openDevice(true);
                    }
                }, 500);

                if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Gateway) {
                    mJAGlDisplay.getRender().KeepAspect(true, 0);
                }
            }


            if (initDeviceType != null) {
                List<DeviceType> validDeviceTypeList = Arrays.asList(DeviceType.TYPE_180, DeviceType.TYPE_360, DeviceType.TYPE_720, DeviceType.TYPE_Light, DeviceType.TYPE_F5);
                // The detected type replaces the current one only when the current type is not
                // already one of the panoramic types, so an F5 or light device keeps its type.
                if (!validDeviceTypeList.contains(mDeviceType) && validDeviceTypeList.contains(initDeviceType)) {
                    mDeviceType = initDeviceType;
                }
            }
            mJAGlDisplay.getRender().ResetPosition(mJAGlDisplay.getRender().mParametricManager, false, mCurrentCamera.getRenderIndex());
            // A first call forces TYPE_F5 and refreshes without reading the cache. A later call
            // writes the cache and reads it back.
            if (first) {
                mDeviceType = DeviceType.TYPE_F5;
                updateCache();
                initDeviceType(false);
            } else {
                updateCache();
                initDeviceType(true);
            }
            switchDeviceType(mDeviceType);
        }
        setDisplayAspectMode(DisplayConstants.ASPECT_4_3);
    }
    //endregion

    @Override
    public void OnAnimationEnd(int scene) {
        if (mCurrentCamera.isCruising()) {
            continueCruise(scene);
        }
    }

    //显示模式只适用于鱼眼摄像机
    private void initDisplayMode() {
        initList();
        if (mPopDisplayModeList_360 == null) {
            mPopDisplayModeList_360 = new ArrayList<>();
        } else {
            mPopDisplayModeList_360.clear();
        }

        for (int i = 0; i < displayModeItemList_Ceil_Port.size(); i++) {
            MultiItemData multiItemData = new MultiItemData();
            multiItemData.setValue(displayModeItemList_Ceil_Port.get(i).getModeParameter());
            multiItemData.setSelectedImgResId(displayModeItemList_Ceil_Port.get(i).getIconPress());
            multiItemData.setUnselectedImgResId(displayModeItemList_Ceil_Port.get(i).getIconNormal());

            mPopDisplayModeList_360.add(multiItemData);
        }

        if (mPopDisplayModeList_360_Land == null) {
            mPopDisplayModeList_360_Land = new ArrayList<>();
        } else {
            mPopDisplayModeList_360_Land.clear();
        }

        for (int i = 0; i < displayModeItemList_Ceil_Land.size(); i++) {
            MultiItemData multiItemData = new MultiItemData();
            multiItemData.setValue(displayModeItemList_Ceil_Land.get(i).getModeParameter());
            multiItemData.setSelectedImgResId(displayModeItemList_Ceil_Land.get(i).getIconPress());
            multiItemData.setUnselectedImgResId(displayModeItemList_Ceil_Land.get(i).getIconNormal());

            mPopDisplayModeList_360_Land.add(multiItemData);
        }

        // Built only when the list is still null, so later calls keep the first 180 set.
        if (mPopDisplayModeList_180 == null) {
            mPopDisplayModeList_180 = new ArrayList<>();
            for (int i = 0; i < displayModeItemList_Wall_Port.size(); i++) {
                MultiItemData multiItemData = new MultiItemData();
                multiItemData.setValue(displayModeItemList_Wall_Port.get(i).getModeParameter());
                multiItemData.setSelectedImgResId(displayModeItemList_Wall_Port.get(i).getIconPress());
                multiItemData.setUnselectedImgResId(displayModeItemList_Wall_Port.get(i).getIconNormal());

                mPopDisplayModeList_180.add(multiItemData);
            }
        }
    }

    private void showDisplayModeWindow(View view) {
        // The popup is created once, with request code 113, which onMultiItemClicked checks.
        // Wall-left installs use the 180 items unless the scene is 720; every other case uses the
        // portrait 360 items, in landscape too.
        if (mDisplayModeWindow == null) {
            mDisplayModeWindow = new MultiItemWrapperWindow(this, DisplayConstants.TAG_DISPLAY_MODE_WINDOW);
            mDisplayModeWindow.setMultiItemClickListener(this);
            mDisplayModeWindow.setImageType();
        }
        Log.i(TAG, "onClickShowDisplayMode: ------->" + mDeviceType + " mCurrrentWall is " + mCurrentWall
                + " mCurrentScene is " + mCurrentScene + " mDisplayMode is " + mDisplayMode);
        List<MultiItemData> displayModeList;
        if (mCurrentWall == WallMode.left && mCurrentScene != 720) {
            displayModeList = mPopDisplayModeList_180;
        } else {
            displayModeList = mPopDisplayModeList_360;
        }
        // Highlights the item whose value equals the current mode. If none matches, the previous
        // highlight stays.
        for (int i = 0; i < displayModeList.size(); i++) {
            if (displayModeList.get(i).getValue() == mDisplayMode) {
                mDisplayModeWindow.setPosition(i);
                break;
            }
        }
        // Three placements: landscape live shows the popup at the anchor with no padding.
        // Landscape playback shows it to the left with 16 dp offset and 11 dp right padding.
        // Portrait raises it by half the anchor height.
        if (isLandscapeOrFullDisplay() && !mIsOnPlayback) {
            mDisplayModeWindow.setLandMode(true, displayModeList.size());
            mDisplayModeWindow.setBackground(getResources().getDrawable(DrawableIds.main_shape_multi_popup_window_bg));
            mDisplayModeWindow.setViewPadding(0, 0, 0, 0);
            mDisplayModeWindow.addWidth(0);
            mDisplayModeWindow.show(view, 0, 0);
        } else {
            mDisplayModeWindow.setLandMode(false, displayModeList.size());
            if (isLandscapeOrFullDisplay() && mIsOnPlayback) {
                mDisplayModeWindow.setBackground(getResources().getDrawable(MipmapIds.icon_qj_mode_select));
                mDisplayModeWindow.setViewPadding(0, 0, DisplayUtil.dip2px(this, 11.0F), 0);
                mDisplayModeWindow.showLeft(view, DisplayUtil.dip2px(this, 16.0F), 0);
            } else {
                mDisplayModeWindow.setBackground(getResources().getDrawable(DrawableIds.main_shape_multi_popup_window_bg));
                mDisplayModeWindow.setViewPadding(0, 0, 0, 0);
                mDisplayModeWindow.addWidth(0);
                mDisplayModeWindow.show(view, 0, -(view.getHeight() / 2));
            }
        }
        mDisplayModeWindow.setData(displayModeList);
    }

    private void initList() {
        // Builds the two wall descriptors and the four ceiling descriptors from the base class
        // tables. The same ceiling descriptor objects go into both the portrait and the landscape
        // list. The landscape list then gets a fifth entry with mode 6. It also fills two panorama
        // info objects with display mode 0 and patrol enabled but not started.
        displayModeItemList_Wall_Port = new ArrayList<>();
        displayModeItemList_Ceil_Port = new ArrayList<>();
        displayModeItemList_Ceil_Land = new ArrayList<>();
        DeviceDisplayModeManager deviceDisplayModeManager = new DeviceDisplayModeManager();
        // The manager is a local, so its flag settings are not kept after this method.
        deviceDisplayModeManager.setFlag(0);
        for (int i = 0; i < DISPLAY_MODE_WALL.length; i++) {
            DisplayItemInfo displayItemInfo = new DisplayItemInfo();
            displayItemInfo.setModeParameter(BasePlayActivityV2.DeviceType_180.MODE_DISPLAY_JA_PARAMETER[i]);
            displayItemInfo.setIconNormal(BasePlayActivityV2.DeviceType_180.ICON_DISPLAY_MODE_NORMAL_180[i]);
            displayItemInfo.setIconPress(BasePlayActivityV2.DeviceType_180.ICON_DISPLAY_MODE_PRESS_180[i]);

            displayModeItemList_Wall_Port.add(displayItemInfo);
        }

        odmPanoramaInfo_180 = new DevicePanoramaInfo();
        odmPanoramaInfo_180.setInstallMode(new DevicePanoramaInfo.InstallModeBean());
        odmPanoramaInfo_180.getInstallMode().setWall(new DevicePanoramaInfo.InstallModeBean.WallBean());
        odmPanoramaInfo_180.getInstallMode().getWall().setPatrol(new DevicePanoramaInfo.InstallModeBean.WallBean.PatrolBeanX());

        odmPanoramaInfo_180.getInstallMode().getWall().setDefaultDisplayMode(0);
        odmPanoramaInfo_180.getInstallMode().getWall().getPatrol().setDefaultStart(false);
        odmPanoramaInfo_180.getInstallMode().getWall().getPatrol().setEnable(true);


        deviceDisplayModeManager.setFlag(0);
        for (int i = 0; i < DISPLAY_MODE_CEIL.length; i++) {
            DisplayItemInfo displayItemInfo = new DisplayItemInfo();
            displayItemInfo.setModeParameter(BasePlayActivityV2.DeviceType_360.MODE_DISPLAY_JA_PARAMETER_360[i]);
            displayItemInfo.setIconNormal(BasePlayActivityV2.DeviceType_360.ICON_DISPLAY_MODE_NORMAL_360[i]);
            displayItemInfo.setIconPress(BasePlayActivityV2.DeviceType_360.ICON_DISPLAY_MODE_PRESS_360[i]);

            displayModeItemList_Ceil_Port.add(displayItemInfo);
            displayModeItemList_Ceil_Land.add(displayItemInfo);

        }

        DisplayItemInfo tempInfo = new DisplayItemInfo();
        tempInfo.setModeParameter(6);
        tempInfo.setIconNormal(MipmapIds.icon_landscape_vr);
        tempInfo.setIconPress(MipmapIds.icon_landscape_vr_pre);
        displayModeItemList_Ceil_Land.add(tempInfo);
        Log.i("xxx", "initListJson: ----->" + displayModeItemList_Ceil_Land.size());
        odmPanoramaInfo_180.getInstallMode().setCeil(new DevicePanoramaInfo.InstallModeBean.CeilBean());
        odmPanoramaInfo_180.getInstallMode().getCeil().setPatrol(new DevicePanoramaInfo.InstallModeBean.CeilBean.PatrolBean());

        odmPanoramaInfo_180.getInstallMode().getCeil().setDefaultDisplayMode(0);
        odmPanoramaInfo_180.getInstallMode().getCeil().getPatrol().setDefaultStart(false);
        odmPanoramaInfo_180.getInstallMode().getCeil().getPatrol().setEnable(true);


        //360
        odmPanoramaInfo_360 = new DevicePanoramaInfo();
        odmPanoramaInfo_360.setInstallMode(new DevicePanoramaInfo.InstallModeBean());
        odmPanoramaInfo_360.getInstallMode().setCeil(new DevicePanoramaInfo.InstallModeBean.CeilBean());


        odmPanoramaInfo_360.getInstallMode().getCeil().setPatrol(new DevicePanoramaInfo.InstallModeBean.CeilBean.PatrolBean());
        odmPanoramaInfo_360.getInstallMode().getCeil().setDefaultDisplayMode(0);
        odmPanoramaInfo_360.getInstallMode().getCeil().getPatrol().setDefaultStart(false);
        odmPanoramaInfo_360.getInstallMode().getCeil().getPatrol().setEnable(true);

        odmPanoramaInfo_360.getInstallMode().setWall(new DevicePanoramaInfo.InstallModeBean.WallBean());
        odmPanoramaInfo_360.getInstallMode().getWall().setPatrol(new DevicePanoramaInfo.InstallModeBean.WallBean.PatrolBeanX());
        odmPanoramaInfo_360.getInstallMode().getWall().setDefaultDisplayMode(0);
        odmPanoramaInfo_360.getInstallMode().getWall().getPatrol().setDefaultStart(false);
        odmPanoramaInfo_360.getInstallMode().getWall().getPatrol().setEnable(true);

    }

    private boolean changeCruise(boolean isCruising) {
        // With true, this always stops the cruise and reports success. With false, it starts one
        // and returns whether the current mode supports cruising. Callers pass the current
        // cruising state to toggle, or true to force a stop.
        if (isCruising) {
            stopCruise();
            mCurrentCamera.setCruising(false);
            mCruiseAnim.end();
            return true;
        } else {
            return startCruise();
        }
    }

    @Override
    protected void captureThumb(final CameraInfo cameraInfo) {

        if (cameraInfo.isThumbSaved()) {
            return;
        }
        if (TextUtils.isEmpty(mCachePath)) {
            Log.e(TAG, "captureThumb: path is empty!!!");
            return;
        }
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            return;
        }

        cameraInfo.setThumbSaved(true);

        // Requires 50 MiB free, which is 52,428,800 bytes.
        if (!StorageUtil.hasFreeSpace(1024 * 1024 * 50)) {
            return;
        }

        File thumbFolder = new File(this.mCachePath + "/thumb");
        if (!thumbFolder.exists()) {
            thumbFolder.mkdirs();
        }
        // The file name joins the current time in ms, the channel and the media key. For example,
        // 1234_0_KEY.jpeg goes into the thumb folder under the cache path.
        String thumbPath = thumbFolder.getAbsolutePath() + "/" + System.currentTimeMillis() + "_" + cameraInfo.getChannel() + "_" + getDeviceMediaKey(cameraInfo) + ".jpeg";

        CaptureRequest captureRequest = new CaptureRequest(thumbPath);

        // Panoramic or IPCF devices do not draw immediately; doCapture sends them down its own
        // render path.
        boolean drawImmediately = !mCurrentCache.isPanorama()
                && (mDeviceInfo.getSerialID() == null || !mDeviceInfo.getSerialID().startsWith("IPCF"));

        doCapture(cameraInfo, drawImmediately, captureRequest, true);


    }

    @Override
    public void OnCaptureImage(int channel, int ceil, int capIndex) {
        if (mOriginRequest != null && mOriginRequest.code == capIndex) {
            if (ceil < 0) {
                ceil = 0;
            }

            sendSaveResultBroadcast("com.app.jagles.action.thumb", mOriginRequest.getAbsolutePath(), ceil);
            mOriginRequest = null;
            mCaptureRequests.remove(Integer.valueOf(capIndex));
        } else {
            super.OnCaptureImage(channel, ceil, capIndex);
        }
    }

    /**
     * Set only by the panoramic or IPCF branch of doCapture, and cleared by OnCaptureImage.
     */
    private CaptureRequest mOriginRequest;

    @Override
    protected void doCapture(CameraInfo cameraInfo, boolean needRenderOnDecode, @NonNull final CaptureRequest request, boolean needRenderOnDraw) {
        if (mCaptureForVideo == null && mCaptureRequest == null && (mCurrentCache.isPanorama() || (mDeviceInfo.getSerialID() != null && mDeviceInfo.getSerialID().startsWith("IPCF")))) {
            this.mOriginRequest = request;
            super.doCapture(cameraInfo, true, request, true);
        } else {
            super.doCapture(cameraInfo, needRenderOnDecode, request, needRenderOnDraw);
        }
    }

    @Override
    protected int getCaptureType(boolean needRenderOnDecode) {
        if (!needRenderOnDecode || ((mCaptureForVideo != null || mCaptureRequest != null) && (mCurrentCache.isPanorama() || (mDeviceInfo.getSerialID() != null && mDeviceInfo.getSerialID().startsWith("IPCF"))))) {
            return 1;
        }

        return mJAGlDisplay.getRender().mHardwareDecoder ? 2 : 0;
    }

    protected void sendUTCTime() {
        // The UTC time is sent as whole seconds: 1,234,567 ms becomes the string 1234.
        DeviceCommand.syncTime(mCurrentCamera.getConnectKey(), mCurrentCamera.getRenderIndex(), "", "" + System.currentTimeMillis() / 1000, mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
    }


    private void changeSignalLayout(boolean isPort) {

        if (isPort) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mSignalLl.getVisibility() == View.GONE) {
                    mSignalLl.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mSignalLl.getVisibility() == View.VISIBLE) {
                mSignalLl.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(ViewIds.signal_close_iv)
    public void clickSignalCancel(View v) {
        // Dismissing the strip also stops change2PortUI from bringing it back.
        mHandleSignal = false;
        changeSignalLayout(false);
    }

    @Override
    protected int getRecordType() {
        // Panoramic devices always record with type 1.
        if (mCurrentCache.isPanorama()) {
            return 1;
        }
        return super.getRecordType();
    }

    //开始巡航
    private boolean startCruise() {
        boolean supported = true;
        mCurrentCamera.setCruising(true);
        mCruiseViewHelper.setPressed(true);
        //非全景设备由云台巡航
        if (!mCurrentCache.isPanorama()) {
            startPtzCtrl(8);
            return true;
        }
        int cruiseDisplayMode;
        cruiseDisplayMode = mDisplayMode;
        if (mJAGlDisplay.GetMode() == 11) {
            cruiseDisplayMode = 11;

        }
        switch (cruiseDisplayMode) {

            // Mode 2 runs one continuous animation. Mode 5 starts four animations, indexes 0 to 3,
            // and mode 4 starts two, indexes 0 and 1.
            case 2:
                float[] angles = new float[]{0.003f, 0, 0};
                mJAGlDisplay.StartAnimation(angles,
                        10, 1000, true, 0, true, 0, false, 2);
                break;
            case 5:
                for (int i = 0; i < 4; i++) {
                    float[] angles2 = new float[]{0, 0, 0.05f};
                    mJAGlDisplay.StartAnimation(angles2,
                            1, 10, true, 2, false, i, false, 5);
                }

                break;
            case 4:
                for (int i = 0; i < 2; i++) {
                    float[] angles3 = new float[]{-0.003f, 0, 0};
                    mJAGlDisplay.StartAnimation(angles3,
                            10, 10, true, 0, true, i, false, 4);
                }
                break;
            case 1:
                //鱼眼模式是一个特例 这里需要单独处理
                GLVideoRender render = mJAGlDisplay.mRender;
                float[] object0Position = render.GetObjectPosition(render.mParametricManager, 0, false, 0);
                float[] object2Position = render.GetObjectPosition(render.mParametricManager, 2, false, 0);
                if (mCurrentWall == WallMode.down) {
                    //如果不在开始位置
                    if (object0Position[2] != 3) {
                        object0Position[2] = 3;
                        mJAGlDisplay.StartAnimation(object0Position, 100, 80000,
                                false, 0, false, 0,
                                false, 360);
                    }

                    if (object2Position[0] == 45 && object2Position[1] == 0) {
                        mJAGlDisplay.StartAnimation(object2Position,
                                100, 80000, false, 2, false, 0, false, 360);
                    } else {
                        object2Position[0] = 45;
                        object2Position[1] = 0;
                        object2Position[2] += 90;
                        mJAGlDisplay.StartAnimation(object2Position,
                                100, 80000, false, 2, false, 0, false, 360);
                    }
                } else {
                    // On a wall install, object 0 moves to z = 1.75 and the sweep starts from
                    // object 2's current y. If x and z are already 0 the sweep begins at once;
                    // otherwise the object first animates there, and OnAnimationEnd starts the
                    // sweep.
                    if (object0Position[2] != 1.75f) {
                        object0Position[2] = 1.75f;
                        mJAGlDisplay.StartAnimation(object0Position, 100, 80000,
                                false, 0, false, 0,
                                false, 180);
                    }
                    mCurrentCruiseY = object2Position[1];
                    if ((object2Position[0] == 0) && object2Position[2] == 0) {
                        continueCruise(180);
                    } else {
                        object2Position[0] = 0;
                        object2Position[2] = 0;

                        mJAGlDisplay.StartAnimation(object2Position,
                                100, 80000, false, 2, false, 0, false, 180);
                    }
                }
                break;
            case 3:
            case 11:
                Toast.makeText(this, getSourceString(SrcStringManager.SRC_preview_does_not_support_cruise), Toast.LENGTH_SHORT).show();
                mCurrentCamera.setCruising(false);
                mCruiseViewHelper.setPressed(false);
                supported = false;
                break;
        }

        // The timer starts even when the mode refused to cruise; its listener checks the cruising
        // flag before restarting.
        if (!mCruiseAnim.isRunning()) {
            mCruiseAnim.start();
        }
        return supported;
    }

    private void continueCruise(int scene) {
        //墙装
        if (scene == 180) {
            if (mCurrentCruiseY <= -36) {
                mIsRight = true;
            }
            if (mCurrentCruiseY >= 36) {
                mIsRight = false;
            }

            if (mIsRight) {
                mCurrentCruiseY += 1;
            } else {
                mCurrentCruiseY -= 1;
            }

            float[] position = new float[]{0, mCurrentCruiseY, 0};
            Log.d(TAG, "continueCruise: mCurrentCruiseY = " + mCurrentCruiseY);
            mJAGlDisplay.StartAnimation(position, 15, 500, false, 2, false, 0, true, scene);

        } else if (scene == 360) {

            //吸顶
            if (mCurrentWall == WallMode.down) {
                GLVideoRender render = mJAGlDisplay.mRender;
                float[] object2Position = render.GetObjectPosition(render.mParametricManager, 2, false, 0);
                this.mCurrentPosition = object2Position;
                object2Position[0] = 45;
                object2Position[1] = 0;
                object2Position[2] += 360;
                mJAGlDisplay.StartAnimation(object2Position,
                        10000, 0, false, 2, false, 0, false, scene);

            } else {
                if (mCurrentCruiseY < -45) {
                    mIsRight = true;
                }
                if (mCurrentCruiseY > 45) {
                    mIsRight = false;
                }

                if (mIsRight) {
                    mCurrentCruiseY += 1;
                } else {
                    mCurrentCruiseY -= 1;
                }

                float[] position = new float[]{0, mCurrentCruiseY, 0};
                mJAGlDisplay.StartAnimation(
                        position, 15, 500, false, 2, false, 0, true, scene);
            }
        }
    }

    //停止巡航
    private void stopCruise() {
        // Clears all render animations, drops the cruising flag and ends the timer. Non-panoramic
        // devices also send PTZ command 15, then the button is released.
        mJAGlDisplay.ClearAnimation();
        mCurrentCamera.setCruising(false);
        mCruiseAnim.end();
        if (!mCurrentCache.isPanorama()) {
            startPtzCtrl(15);
        }
        mCruiseViewHelper.setPressed(false);
    }

    //根据错误信息显示不同的画面
    private void showPlayError(final String errorDesc, final int renderIndex, boolean onePhoto) {
        if (!TextUtils.isEmpty(errorDesc)) {

            if (mCurrentCamera.getRetryCount() <= 0 && !onePhoto) {
                mDisplayFloatReplayLl.setVisibility(View.VISIBLE);
                mDisplayFloatReplayTv.setText(getSourceString(SrcStringManager.SRC_preview_no_video_network_interruption));
                mCurrentCamera.setRetryCount(mCurrentCamera.getRetryCount() + 1);
                ConnectCtxsHelper.connect(mCurrentCamera.getConnectKey(), mCurrentCamera.getConnectKey(), mCurrentCamera.getVerify(), mCurrentCamera.getRenderIndex(), mCurrentCamera.getChannel());
            } else {
                mDisplayFloatPlayErrorTv.setText(errorDesc);
                mPlayErrorPanel.show();
                mDisplayFloatReplayLl.setVisibility(View.GONE);
                mJAGlDisplay.hideLoading(renderIndex);
            }
        } else {
            mDisplayFloatReplayLl.setVisibility(View.GONE);
            mPlayErrorPanel.gone();
        }
    }

    @Override
    public void onSingleClick(int type, int screenId, int win, boolean leftMouse, int cameraIndex, int channelIndex) {
        // In landscape, a tap while the light panel is open only closes the panel and is not
        // passed on.
        if (isLandscapeOrFullDisplay() && mLightControlLandLl.getVisibility() == View.VISIBLE) {
            showLightControl(false, false);
            return;
        }
        super.onSingleClick(type, screenId, win, leftMouse, cameraIndex, channelIndex);
    }

    @Override
    public void onDoubleClick(int type, int screenId, int win, boolean leftMouse, int cameraIndex, int channelIndex) {
        super.onDoubleClick(type, screenId, win, leftMouse, cameraIndex, channelIndex);
        // The double tap is passed to the display with the current scene so the zoom follows the
        // panorama type.
        mJAGlDisplay.defaultDoubleClick(win, mCurrentScene, channelIndex, mCurrentCamera.getRenderIndex());
    }

    @Override
    protected void onFishParamResultCall(float centerX, float centerY, float r, float rx, float ry, float rz, byte[] binData, int binLength, int index) {
        super.onFishParamResultCall(centerX, centerY, r, rx, ry, rz, binData, binLength, index);
    }

    private void resetFishEye() {
        if (mRemoteInfo != null && mRemoteInfo.getPage() != null) {
            mRemoteInfo.getPage().getFishEyeInfo();
            // The lens parameters the device reports go to the render with the size of its frames.
            List<FishParam> lenses = mRemoteInfo.getPage().getFishEyeInfo();
            int index = mCurrentCamera.getRenderIndex();
            for (int i = 0; lenses != null && i < lenses.size(); i++) {
                FishParam lens = lenses.get(i);
                mJAGlDisplay.getRender().SetFishEyeParameters(mJAGlDisplay.getRender().getFrameWidth(index),
                        mJAGlDisplay.getRender().getFrameHeight(index), lens.getCenterX(), lens.getCenterY(), lens.getRadius(),
                        lens.getAngleX(), lens.getAngleY(), lens.getAngleZ(), lens.getIndex(), lens.getAngleData(),
                        lens.getAngleData() == null ? 0 : lens.getAngleData().length, lenses.size() == 2);
            }
        }
    }

    //region ---灯光控制-----
    @OnClick(ViewIds.light_control_back)
    public void onLightControlBack() {
        showLightControl(false, false);
    }

    /**
     * Every call first marks the panel as closed. Opening needs show, the user flag and live view.
     * The swap of views is posted after the PTZ panel is gone. Closing changes nothing while the
     * PTZ panel is visible. Loading is dismissed and the user flag cleared in all cases.
     */
    private void showLightControl(boolean show, boolean isDoubleLight) {
        mShowLightPanel = false;
        if (show && this.mOpenLightByUser && !mIsOnPlayback) {
            mPTZPanel.goneOnUIAndPost(new Runnable() {
                @Override
                public void run() {
                    if (isLandscapeOrFullDisplay()) {
                        mLightControlLandLl.setVisibility(View.VISIBLE);
                        mLightControlLl.setVisibility(View.GONE);
                        mLightControlTitleLandTv.setText(getSourceString(SrcStringManager.SRC_play_lamp_control));
                    } else {
                        mLightControlLl.setVisibility(View.VISIBLE);
                        mLightControlLandLl.setVisibility(View.GONE);
                        mMinorFunctionPanel.gone();
                        mDisplayFunctionMediaFl.setVisibility(View.GONE);
                        mLightControlTitleTv.setText(getSourceString(SrcStringManager.SRC_play_lamp_control));
                    }
                }
            });
            mShowLightPanel = true;
        } else {
            if (!mPTZPanel.isVisible()) {
                if (isLandscapeOrFullDisplay()) {
                    mLightControlLandLl.setVisibility(View.GONE);
                    mLightControlLl.setVisibility(View.GONE);
                } else {
                    mLightControlLandLl.setVisibility(View.GONE);
                    mLightControlLl.setVisibility(View.GONE);
                    if (!mIsOnPlayback) {
                        mMinorFunctionPanel.show();
                    }
                    mDisplayFunctionMediaFl.setVisibility(View.VISIBLE);
                }
            }
        }
        dismissLoadingView();
        mOpenLightByUser = false;
        // Returns after closing; the rest fills the panel for the current orientation.
        if (!show) {
            return;
        }
        mIsDoubleLight = isDoubleLight;
        TextView light_control_title_tv = mLightControlTitleTv;
        FrameLayout bottomFl = mLightBottomFl;
        SeekBar progressBar = mLightProgressBar;
        List<TextView> textViewList = mListTv;
        if (isLandscapeOrFullDisplay()) {
            light_control_title_tv = mLightControlTitleLandTv;
            bottomFl = mLightBottomLandFl;
            progressBar = mLightProgressBarLand;
            textViewList = mListLandTv;
        }
        light_control_title_tv.setText(SrcStringManager.SRC_play_lamp_control);
        // Double light hides the bottom frame and the progress bar, keeping its space. It also
        // hides the fourth button and relabels the first three. The button whose text equals the
        // label for the device's IR-cut mode is highlighted, so the labels must match.
        if (isDoubleLight) {
            bottomFl.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);

            View view = textViewList.get(3);
            view.setVisibility(View.GONE);

            TextView tv = textViewList.get(0);
            tv.setText(SrcStringManager.SRC_infrared);
            tv = textViewList.get(1);
            tv.setText(SrcStringManager.SRC_color_full);
            tv = textViewList.get(2);
            tv.setText(SrcStringManager.SRC_smart);
            if (mDoubleLightInfo != null && mDoubleLightInfo.getCamera() != null && mDoubleLightInfo.getCamera().getIrCutFilter() != null) {
                String valueKey = SettingUtil.getIRCutFilterValue(this, mDoubleLightInfo.getCamera().getIrCutFilter().getMode());
                for (int i = 0; i < textViewList.size(); i++) {
                    if (valueKey.equals(textViewList.get(i).getText().toString())) {
                        textViewList.get(i).setTextColor(getResources().getColor(ColorRes.src_c1));
                        textViewList.get(i).setBackground(getResources().getDrawable(DrawableIds.main_shape_light_control_btn_clicked_bg));
                    } else {
                        textViewList.get(i).setTextColor(getResources().getColor(ColorRes.src_text_c2));
                        textViewList.get(i).setBackground(getResources().getDrawable(DrawableIds.main_shape_light_control_btn_normal_v2_bg));
                    }
                }
            }
        } else {
            if (mLightInfo != null && mLightInfo.getBody() != null) {
                mLightInfo.getBody().getMode();
                // The first button that sends the light's mode is marked (handleLightMode's order), none for another mode.
                int index = Arrays.asList(LIGHT_STANDARD, LIGHT_STANDARD, LIGHT_AUTO, LIGHT_INTELLIGENT).indexOf(String.valueOf(mLightInfo.getBody().getMode()));
                for (int i = 0; i < textViewList.size(); i++) {
                    textViewList.get(i).setBackground(getResources().getDrawable(i == index
                            ? DrawableIds.main_shape_light_control_btn_clicked_bg : DrawableIds.main_shape_light_control_btn_normal_v2_bg));
                }
            } else {
                //参数文件为null
                Toast.makeText(this, getSourceString(SrcStringManager.SRC_play_lamp_forFailure), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    private void showNotSupportDialog() {
        // The dialog is created once and shown before its text fields are set. Later calls show it
        // only when it is hidden.
        if (mNotSupportDialog == null) {
            mNotSupportDialog = new AlertDialog(this);
            mNotSupportDialog.show();
            mNotSupportDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_addDevice_port_not_support));
            mNotSupportDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mNotSupportDialog.confirmBtn.setTextColor(getResources().getColor(ColorRes.src_c1));
            mNotSupportDialog.cancelBtn.setVisibility(View.GONE);
        }
        if (!mNotSupportDialog.isShowing()) {
            mNotSupportDialog.show();
        }
    }

    @OnClick({ViewIds.light_control_switch_on, ViewIds.light_control_switch_off, ViewIds.light_control_auto, ViewIds.light_control_intelligent,
            ViewIds.light_control_switch_on_land, ViewIds.light_control_switch_off_land, ViewIds.light_control_auto_land, ViewIds.light_control_intelligent_land})
    void onClickLightControl(View view) {
        // Works on the landscape seek bar and labels when in landscape, otherwise the portrait
        // ones. Every press counts as user-initiated, so showLightControl redraws the panel
        // afterwards.
        int id = view.getId();

        SeekBar progressBar = mLightProgressBar;
        TextView bright_tv = mLightControlBrightTv;
        TextView progress_tv = mProgressTv;
        if (isLandscapeOrFullDisplay()) {
            progressBar = mLightProgressBarLand;
            bright_tv = mLightControlBrightLandTv;
            progress_tv = mProgressLandTv;
        }
        mOpenLightByUser = true;
        if (id == ViewIds.light_control_switch_on || id == ViewIds.light_control_switch_on_land) {
            // Double-light devices map switch-on to ir, switch-off to light and auto to smart.
            // They mark a pending change so the acknowledgement dismisses loading.
            if (mDeviceType == DeviceType.TYPE_Double_Light) {
                mIsSetDoubleLight = true;
                handleDoubleLightMode(DOUBLE_LIGHT_IR);
                showLightControl(true, true);
            } else {
                //打开
                seekBarEnable(progressBar, bright_tv, true);
                bright_tv.setTextColor(getResources().getColor(ColorRes.src_text_c2));
                progress_tv.setTextColor(getResources().getColor(ColorRes.src_text_c2));

                // Single-light arguments are (button index, mode, on flag, brightness flag).
                // Switch-on sends (0, standard, 1, 1), switch-off (1, standard, 0, 1) and auto (2,
                // auto, 1, 0).
                handleLightMode(0, LIGHT_STANDARD, 1, 1);

                showLightControl(true, false);

            }
        } else if (id == ViewIds.light_control_switch_off || id == ViewIds.light_control_switch_off_land) {
            // Switch-off on a single light also greys out and locks the brightness bar through
            // seekBarEnable.
            if (mDeviceType == DeviceType.TYPE_Double_Light) {
                mIsSetDoubleLight = true;
                handleDoubleLightMode(DOUBLE_LIGHT_LIGHT);
                showLightControl(true, true);
            } else {
                //关闭
                seekBarEnable(progressBar, bright_tv, false);
                bright_tv.setTextColor(getResources().getColor(ColorRes.src_text_c2));
                progress_tv.setTextColor(getResources().getColor(ColorRes.src_text_c2));


                handleLightMode(1, LIGHT_STANDARD, 0, 1);

                showLightControl(true, false);

            }
        } else if (id == ViewIds.light_control_auto || id == ViewIds.light_control_auto_land) {
            if (mDeviceType == DeviceType.TYPE_Double_Light) {
                mIsSetDoubleLight = true;
                handleDoubleLightMode(DOUBLE_LIGHT_SMART);
                showLightControl(true, true);
            } else {
                //自动
                seekBarEnable(progressBar, bright_tv, true);
                bright_tv.setTextColor(getResources().getColor(ColorRes.src_text_c2));
                progress_tv.setTextColor(getResources().getColor(ColorRes.src_text_c2));

                handleLightMode(2, LIGHT_AUTO, 1, 0);

                showLightControl(true, false);
            }
        } else if (id == ViewIds.light_control_intelligent || id == ViewIds.light_control_intelligent_land) {
            //智能
            seekBarEnable(progressBar, bright_tv, true);
            bright_tv.setTextColor(getResources().getColor(ColorRes.src_text_c2));
            progress_tv.setTextColor(getResources().getColor(ColorRes.src_text_c2));

            handleLightMode(3, LIGHT_INTELLIGENT, 0, 1);

            showLightControl(true, false);
        }
    }

    private void handleDoubleLightMode(String mode) {

        if (mDoubleLightInfo != null && mDoubleLightInfo.getCamera() != null && mDoubleLightInfo.getCamera().getIrCutFilter() != null) {
            mDoubleLightInfo.setNote("set");
            mDoubleLightInfo.getCamera().getIrCutFilter().setMode(mode);
            if (TextUtils.isEmpty(mDoubleLightInfo.getDetail().getUser())) {
                mDoubleLightInfo.getDetail().setPassword("");
                mDoubleLightInfo.getDetail().setUser("");
                mDoubleLightInfo.getDetail().setVerify(mDeviceInfo.getVerify());
            }

            String message = new Gson().toJson(mDoubleLightInfo);
            Log.i(TAG, "handleDoubleLightMode: ------->" + message);
            ConnectCtxsHelper.sendRemoteData(mCurrentCamera.getConnectKey(), mCurrentCamera.getRenderIndex(), message);
            showLoadingView();
        }
    }

    private void handleLightProgress(boolean off, int channel, int brightIndex, int progress) {
        if (mLightInfo != null && mLightInfo.getBody() != null) {
            mLightInfo.getBody().getMode();
            mLightInfo.getBody().setBrightness(progress);
            if (off) {
                setLightData();
            }
        }
    }

    private void setLightData() {
        recordLogLightControlTimes();

        mLightInfo.setMessage("set");
        mLightInfo.getHeader().getSeq();
        ConnectCtxsHelper.sendRemoteData(mCurrentCamera.getConnectKey(), mCurrentCamera.getRenderIndex(), new Gson().toJson(mLightInfo));
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.handleLightProgress(false, this.mCurrentCamera.getChannel(), 1, progress);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar sends the final position with the off flag true.
        handleLightProgress(true, mCurrentCamera.getChannel(), 1, seekBar.getProgress());
    }

    private void seekBarEnable(SeekBar seekBar, TextView describe_tv, boolean enable) {
        // Disabled bars are dimmed to 60 percent, and a listener consumes every touch so the bar
        // cannot be dragged. Enabling restores full opacity and removes that listener.
        if (enable) {
            describe_tv.setAlpha(1f);
            seekBar.setAlpha(1f);
            seekBar.setOnTouchListener(null);
        } else {
            describe_tv.setAlpha(0.6f);
            seekBar.setAlpha(0.6f);
            //拦截触摸，禁止拖动
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    private void handleLightMode(int index, String mode, int isOn, int brightIndex) {
        // Highlights the button at index and resets the others, in the portrait list only. An
        // index outside 0 to 3 leaves every button unhighlighted.
        for (int i = 0; i < mListTv.size(); i++) {
            if (i == index) {
                mListTv.get(i).setBackground(getResources().getDrawable(DrawableIds.main_shape_light_control_btn_clicked_bg));
            } else {
                mListTv.get(i).setBackground(getResources().getDrawable(DrawableIds.main_shape_light_control_btn_normal_v2_bg));
            }
        }
        if (mLightInfo != null && mLightInfo.getBody() != null) {
            mLightInfo.getBody().getMode();
            mLightInfo.getBody().setMode(mode);
            setLightData();
        }
    }
    //endregion

    @Override
    protected void openDevice(boolean retryOnError) {
        mJAGlDisplay.openStream(mCurrentCamera.getConnectKey(), mCurrentCamera.getStream(), mCurrentCamera.getChannel(), mCurrentCamera.getRenderIndex(), true);

        mOpenChannel = true;
        recordLogFirstFrameStartTime();
        if (mCurrentCamera.isNeedPreConnect()) {
            if (!isNVRODM2Gateway) {
                getDeviceInfo();
            }
        }
    }

    @Override
    protected void startOpenChannel(int result) {
        if (mDeviceInfo.getFromType() == DeviceInfo.FromType.DeviceListPlayback || mDeviceInfo.getFromType() == DeviceInfo.FromType.AlertMessageList) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    change2PlaybackUI();
                }
            });
            if (!mCurrentCamera.isNeedPreConnect()) {
                long curTime;
                curTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
                searchRecordTimes(mDeviceInfo.getFromType() == DeviceInfo.FromType.AlertMessageList ? mDeviceInfo.getAlertMessageTime() * 1000L : curTime);
            }
        } else {
            if (result > 0) {
                openDevice(true);
            }
        }
    }

    //region  显示更多

    protected void showMoreMenu(boolean isPort) {
        // Hidden in landscape, where an open menu is also dismissed, and shown in portrait.
        if (mSettingPanel == null) {
            return;
        }
        if (!isPort) {
            mSettingPanel.gone();
            return;
        }

        if (isLandscapeOrFullDisplay()) {
            if (mMenuWindow != null && mMenuWindow.isShowing()) {
                mMenuWindow.dismiss();
            }
            mSettingPanel.gone();
        } else {
            if (mDeviceInfo.isEnableSetting()) {
                mSettingPanel.show();
            } else {
                mSettingPanel.gone();
            }

            mSettingPanel.show();
        }
    }

    @OnClick({ViewIds.display_float_more})
    void onClickMoreMenu(View view) {
        if (mJAGlDisplay.mLocked) {
            return;
        }
        if (mMenuWindow == null) {
            mMenuWindow = new FactoryMenuPopupWindow(this, view, FactoryMenuPopupWindow.INIT_TYPE.DisplaySetting);
            mMenuWindow.setOnMenuItemClickListener(new FactoryMenuPopupWindow.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(View view, FactoryMenuPopupWindow.INIT_TYPE type) {
                    if (type == FactoryMenuPopupWindow.INIT_TYPE.DisplaySetting) {
                        if (view.getId() == ViewIds.menu_backup_ll) {
                            if (mCurrentCamera.isRecording()) {
                                Toast.makeText(SingleDisplayActivityV2.this, getSourceString(SrcStringManager.SRC_play_screenRecording), Toast.LENGTH_SHORT).show();

                            } else {
                                onClickBackup(view);
                            }
                        }
                    }
                    mMenuWindow.dismiss();
                }
            });
        }

        if (mMenuWindow.isShowing()) {
            mMenuWindow.dismiss();
        } else {
            mMenuWindow.show();
        }

        ((FactoryMenuPopupWindow.DisplayMenu) mMenuWindow.mBaseMenu).mSettingsLl.setVisibility(View.GONE);
    }
    //endregion

    @Override
    protected void onResume() {
        // A cruise still marked active is picked up again by restarting the timer.
        super.onResume();

        if (mCurrentCamera.isCruising()) {
            mCruiseAnim.start();
        }

    }

    @Override
    public void onUp() {
        // When a touch ends, the cruise timer is re-armed if cruising.
        super.onUp();
        if (mCurrentCamera.isCruising()) {
            mCruiseAnim.start();
        }
    }


    @Override
    protected void onPause() {
        // Records the install orientation ordinal before the base class pauses.
        if (mCurrentWall != null) {
            recordLogInstallMode(mCurrentWall.ordinal());
        }
        super.onPause();
    }

    //根据设备类型的二进制位获取场景
    protected int getScene(DeviceInfo deviceInfo) {
        String scn_binary = Integer.toBinaryString(deviceInfo.getDeviceType());
        while (scn_binary.length() < 6) {
            // Left-pads with zeros to six digits; longer strings are used as they are, so their
            // first digit decides.
            scn_binary = 0 + scn_binary;
        }
        Log.i(TAG, "getScene: ------>" + scn_binary);
        String bit6 = scn_binary.substring(0, 1);
        String bit7 = scn_binary.substring(1, 2);

        int scene = 180;
        if (Integer.parseInt(bit6) == 1) {
            //说明是鱼眼
            scene = 360;
        }

        if (Integer.parseInt(bit6) == 0 && Integer.parseInt(bit7) == 0) {
            //说明是普通IPC
            scene = 0;
        }

        // The scene from device detail wins when it is 720, when it agrees, or when the device
        // type is -1.
        if (mDeviceDetailInfo != null && mDeviceDetailInfo.getDeviceInfo() != null) {
            int temp_scene = mDeviceDetailInfo.getDeviceInfo().getScene();
            if (temp_scene == 720 || temp_scene == scene || deviceInfo.getDeviceType() == -1) {
                scene = temp_scene;
            }
        }
        return scene;
    }


    @Override
    protected void onDestroy() {

        // Cancels pending PTZ stop messages before the activity is torn down.
        if (mDisplayTouchListener != null) {
            mDisplayTouchListener.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onDeviceCacheInfoUpdated(String connectKey, int newChannel) {
        // Only this camera's cache updates count; they reload orientation, type and mode from the
        // cache.
        if (!connectKey.equals(mCurrentCamera.getConnectKey())) {
            return;
        }
        //将用户配置还原
        initDeviceType(true);
    }

    /**
     * Settles scene, device type, orientation, display mode and stream for the device, then writes
     * them to the cache. With readCache true, cached non-negative values are loaded first. The
     * scene then adjusts those values: scene 180 gives wall-left and type 180; scene 360 gives
     * ceiling and type 360; scene 720 gives up and type 720; scene 0 gives TYPE_CX, TYPE_GW or
     * double light. F5 survives all of these.
     */
    protected void initDeviceType(boolean readCache) {
        // A panoramic cache with scene 0 on a playback-launched screen is treated as 360.
        if (mCurrentCache.isPanorama() && mCurrentScene == 0) {
            if (mDeviceInfo.getFromType() == DeviceInfo.FromType.DeviceListPlayback || mDeviceInfo.getFromType() == DeviceInfo.FromType.AlertMessageList) {
                mCurrentScene = 360;
            }
        }
        if (readCache) {
            if (mCurrentCache.getSetupMode() >= 0) {
                // Indexes into the enums with cached ordinals, so the cache must hold values from
                // updateCache.
                mCurrentWall = WallMode.values()[mCurrentCache.getSetupMode()];
            }

            if (mCurrentCache.getDeviceType() >= 0) {
                mDeviceType = DeviceType.values()[mCurrentCache.getDeviceType()];
            }

            if (mCurrentCache.getDisplayMode() >= 0) {
                mDisplayMode = mCurrentCache.getDisplayMode();
            }
        }

        if (mCurrentCache.getScene() >= 0) {
            mCurrentScene = mCurrentCache.getScene();
        } else {
            mCurrentScene = this.getScene(mDeviceInfo);
        }
        if (mDeviceDetailInfo != null && mDeviceDetailInfo.getDeviceInfo() != null && mDeviceDetailInfo.getDeviceInfo().getModel() != null && mDeviceDetailInfo.getDeviceInfo().getModel().equals("F5"))
            mDeviceType = DeviceType.TYPE_F5;
        if (mCurrentScene == 180) {
            // An unset (-1) or 0 cached display mode becomes mode 1. A cached 3 is kept as it was
            // read.
            if (mCurrentCache.getDisplayMode() == -1 || mCurrentCache.getDisplayMode() == 0) {
                mDisplayMode = 1;
            }

            if (mCurrentCache.getSetupMode() == -1) {
                mCurrentWall = WallMode.left;
            } else if (mCurrentCache.getSetupMode() == WallMode.down.ordinal() && mCurrentCache.getDisplayMode() == -1) {
                mDisplayMode = 1;
            }
            if (mDeviceType != DeviceType.TYPE_F5)
                mDeviceType = DeviceType.TYPE_180;
        } else if (mCurrentScene == 360) {
            if (mCurrentCache.getDisplayMode() == -1 || mCurrentCache.getDisplayMode() == 0) {
                mDisplayMode = 1;
            }

            if (mCurrentCache.getSetupMode() == -1) {
                mCurrentWall = WallMode.down;
            }
            if (mDeviceType != DeviceType.TYPE_F5)
                mDeviceType = DeviceType.TYPE_360;
        } else if (mCurrentScene == 720) {
            mCurrentWall = WallMode.up;
            if (mCurrentCache.getDisplayMode() == -1 || mCurrentCache.getDisplayMode() == 0) {
                mDisplayMode = 1;
            }
            if (mDeviceType != DeviceType.TYPE_F5)
                mDeviceType = DeviceType.TYPE_720;
        } else {
            // Scene 0 keeps a double-light type; anything else becomes TYPE_CX, and gateways
            // always become TYPE_GW.
            if (mDeviceType == null || mDeviceType != DeviceType.TYPE_Double_Light) {
                mDeviceType = DeviceType.TYPE_CX;
            }
            if (mCurrentCache.getSetupMode() == -1) {
                mCurrentWall = WallMode.none;
            }

            if (mCurrentCache.getDisplayMode() == -1) {
                mDisplayMode = 0;
            }

            if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Gateway) {
                mDeviceType = DeviceType.TYPE_GW;
            }
        }

        // TYPE_CX and double light use stream 1, and every other type uses stream 0, before the
        // serial checks below.
        if (mDeviceType == DeviceType.TYPE_CX || mDeviceType == DeviceType.TYPE_Double_Light) {
            mCurrentCamera.setStream(1);
        } else {
            mCurrentCamera.setStream(0);
        }


        if (!TextUtils.isEmpty(mDeviceInfo.getSerialID())) {
            // Serials containing JAF are forced panoramic: stream 0, scene 360 if not positive,
            // mode 1, and type 360 unless already panoramic.
            if (mDeviceInfo.getSerialID().contains("JAF")) {
                mCurrentCamera.setStream(0);
                if (mCurrentScene <= 0) {
                    mCurrentScene = 360;
                }
                if (mDisplayMode == -1 || mCurrentCache.getDisplayMode() == -1 || mCurrentCache.getDisplayMode() == 0) {
                    mDisplayMode = 1;
                }
                if (mDeviceType != DeviceType.TYPE_180 && mDeviceType != DeviceType.TYPE_360 && mDeviceType != DeviceType.TYPE_720 && mDeviceType != DeviceType.TYPE_F5)
                    mDeviceType = DeviceType.TYPE_360;
            } else if (mDeviceInfo.getSerialID().contains("JAS")) {
                mCurrentCamera.setStream(1);
                if (mCurrentScene != 0) {
                    mCurrentScene = 0;
                    mCurrentCache.setScene(0);
                    mCurrentCache.setPanorama(false);
                    mCurrentCache.setDisplayMode(-1);

                    initDeviceType(true);
                }
            }
        }

        updateCache();
    }

    protected void updateCache() {
        // Scenes 180, 360 and 720 count as panoramic, and 0 or -1 do not. Null type or orientation
        // leaves the cached value unchanged.
        mCurrentCache.setPanorama(mCurrentScene > 100);
        mCurrentCache.setScene(mCurrentScene);
        mCurrentCache.setDisplayMode(mDisplayMode);

        if (mDeviceType != null) {
            mCurrentCache.setDeviceType(mDeviceType.ordinal());
        }

        if (mCurrentWall != null) {
            mCurrentCache.setSetupMode(mCurrentWall.ordinal());
        }
    }

    @Override
    protected void loadPreview() {
        super.loadPreview();
        renderPreview(null);
        // Single devices whose serial does not start with JAF are prepared on connection with
        // argument 0.
        if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Single) {
            //不是JAF之类的
            boolean isJAF = mDeviceInfo.getSerialID() != null && mDeviceInfo.getSerialID().startsWith("JAF");
            if (!isJAF) {
                ConnectCtxsHelper.prepareDevice(mDeviceInfo.getDeviceConnectKey(), 0);
            }
        }
    }

    protected void notifyChangeRemoteInfo(String infoJson) {
        // A video-service error from the remote info is shown as a one-photo error, so no
        // reconnect starts, and only in live view.
        String errorDesc = handleVideoServiceClose();
        if (!TextUtils.isEmpty(errorDesc) && !mIsOnPlayback) {
            // 视频服务关闭
            showPlayError(errorDesc, mCurrentCamera.getRenderIndex(), true);
        }

        // 时间同步
        timeSync();
        //设备信息
        updateCameraInfo();
        //设备配置--时区和夏令时
        initTimeOffset(infoJson);
        //处理录像时间
        handleRecordDate();
        //处理电池
        handleBatteryLayout(infoJson);
        //处理信号强度
        handleSignalLayout(infoJson);
        mRemoteInfo.getPage().getOsdInfo();
        if (mRemoteInfo.getPage().getOsdInfo() != null) {
            getOSDFormat(mRemoteInfo.getPage().getOsdInfo().getDateFormat());
        }
    }

    public void timeSync() {
        try {

            // Allows only one sync per screen instance.
            if (mTimeSyncCount >= 1) {
                return;
            }
            mTimeSyncCount++;
            mRemoteInfo.getPage().getTimeInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        sendUTCTime();
    }

    private void getDoubleLightMode() {
        // Shows loading and asks the device for its IR-cut mode. The reply is handled in
        // onRemoteDataArrived.
        showLoadingView();
        DeviceCommand.requestDoubleLightMode(mDeviceInfo.getDeviceConnectKey(), mCurrentCamera.getRenderIndex(), "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
    }

    private void getOSDFormat(String format) {
        // Exact, case-sensitive matches: MMDDYYYY gives 1, DDMMYYYY gives 2, and any other text
        // gives 0.
        int osdFormat = 0;
        if (format.equals("MMDDYYYY")) {
            osdFormat = 1;
        } else if (format.equals("DDMMYYYY")) {
            osdFormat = 2;
        }
        ConnectCtxsHelper.setOsdFormat(mCurrentCamera.getConnectKey(), osdFormat, mCurrentCamera.getRenderIndex());
    }

    private void updateCameraInfo() {
        if (mRemoteInfo != null && mRemoteInfo.getPage() != null) {
            mRemoteInfo.getPage().getTimeInfo();
            // The camera takes the device's time zone, which playback times are offset by.
            if (mRemoteInfo.getPage().getTimeInfo() != null) {
                mCurrentCamera.setTimezone(mRemoteInfo.getPage().getTimeInfo().getTimeZone());
            }
        }
    }

    private void initTimeOffset(String infoJson) {
        try {
            if (mRemoteInfo == null || mRemoteInfo.getPage() == null) {
                return;
            }
            mRemoteInfo.getPage().getTimeInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Live view shows the device's time zone with its daylight saving, as change2RealTimeUI sets it.
        initDaylightTime(mRemoteInfo);
        if (!mIsOnPlayback && !isNVRODM2Gateway) {
            ConnectCtxsHelper.setTimezone(mCurrentCamera.getConnectKey(), mCurrentCamera.getTimezone() + offsetDSTTime(mDaylightOfTime), mCurrentCamera.getRenderIndex());
        }
    }

    private void initDaylightTime(SearchResult searchResult) {
        if (searchResult != null) {
            searchResult.getPage().getTimeInfo();
            if (searchResult.getPage().getTimeInfo() != null) {
                mDaylightOfTime = searchResult.getPage().getTimeInfo().getDstOffset();
            }
        }
    }

    private void handleBatteryLayout(String infoJson) {
        // Only gateway devices show battery state.
        if (mDeviceInfo.getBaseDeviceType() != DeviceInfo.BaseDeviceType.Gateway) {
            return;
        }
        DeviceDetail deviceDetail = null;
        try {
            deviceDetail = new Gson().fromJson(infoJson, DeviceDetail.class);
        } catch (JsonSyntaxException e) {
        }
        if (deviceDetail == null) {
            return;
        }
        try {
            deviceDetail.getDetail().getStatus();
        } catch (Exception e) {
            try {
                deviceDetail.getDetail().getStatus();
            } catch (Exception e1) {
                return;
            }
        }
        final DeviceDetail.Battery battery = deviceDetail.getDetail().getStatus();
        if (battery != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleBatteryLayout(battery.getStatus(), battery.isCharging(), battery.getQuantity(), battery.getDisplayTime());
                }
            });
        }
    }

    private void handleBatteryLayout(String status, boolean isCharging, int quantity, String displayTime) {
        // Any status except none marks battery support. When ok, charging uses the charging icon;
        // otherwise the level picks an icon. For example, 20 gives index 2 and 100 gives index 9.
        // low_power uses the empty icon, none turns support off, and any other status shows the
        // line icon with no text.
        mIsSupportBattery = true;
        if ("ok".equals(status)) {
            if (isCharging) {
                updateBatteryInfo(ICON_BATTERY_LINE[1], displayTime);
            } else {
                if (quantity <= 5) {
                    updateBatteryInfo(ICON_BATTERY_STATES[0], displayTime);
                } else if (quantity > 5 && quantity <= 15) {
                    updateBatteryInfo(ICON_BATTERY_STATES[1], displayTime);
                } else if (quantity > 15 && quantity <= 25) {
                    updateBatteryInfo(ICON_BATTERY_STATES[2], displayTime);
                } else if (quantity > 25 && quantity <= 35) {
                    updateBatteryInfo(ICON_BATTERY_STATES[3], displayTime);
                } else if (quantity > 35 && quantity <= 55) {
                    updateBatteryInfo(ICON_BATTERY_STATES[4], displayTime);
                } else if (quantity > 55 && quantity <= 65) {
                    updateBatteryInfo(ICON_BATTERY_STATES[5], displayTime);
                } else if (quantity > 65 && quantity <= 75) {
                    updateBatteryInfo(ICON_BATTERY_STATES[6], displayTime);
                } else if (quantity > 75 && quantity <= 85) {
                    updateBatteryInfo(ICON_BATTERY_STATES[7], displayTime);
                } else if (quantity > 85 && quantity <= 95) {
                    updateBatteryInfo(ICON_BATTERY_STATES[8], displayTime);
                } else {
                    updateBatteryInfo(ICON_BATTERY_STATES[9], displayTime);
                }
            }
        } else if ("low_power".equals(status)) {
            updateBatteryInfo(ICON_BATTERY_STATES[0], displayTime);
        } else if ("none".equals(status)) {
            mIsSupportBattery = false;
        } else {
            updateBatteryInfo(ICON_BATTERY_LINE[0], "");
        }
    }

    private void updateBatteryInfo(final int icon, final String time) {
        // The panel is shown straight away only in portrait. The icon, text and the cache
        // close-device flag are set on the handler thread.
        if (!isLandscapeOrFullDisplay()) {
            mBatteryPanel.show();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBatteryIv.setImageResource(icon);
                mCurrentCache.setCloseDevice(true);
                mBatteryTv.setText(time);
            }
        });

    }

    private void handleSignalLayout(String infoJson) {
        if (mDeviceInfo.getBaseDeviceType() != DeviceInfo.BaseDeviceType.Single) {
            return;
        }

        try {
            SearchResult searchResult = new Gson().fromJson(infoJson, SearchResult.class);
            searchResult.getPage().getNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        SearchResult.NetworkInfo network = new Gson().fromJson(infoJson, SearchResult.class).getPage().getNetworkInfo();
        if (network != null) {
            handleSignalStrengthLayout(network.getSignal());
        }
    }

    private void handleSignalStrengthLayout(final int strength) {
        // Ignores strengths of 0 or less. It removes any pending mFPSRunnable before posting the
        // signal update.
        if (strength > 0) {
            if (mFPSRunnable != null) {
                mHandler.removeCallbacks(mFPSRunnable);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Above 70 shows strong. From 31 to 70 shows centre, with the second middle
                    // icon above 50. From 1 to 30 shows weak. For example, 60 gives centre with
                    // middle_2.
                    if (strength > 70) {
                        mDisplayFloatNetworkTv.setText(SrcStringManager.SRC_strong);
                        mDisplayFloatNetworkIv.setImageResource(MipmapIds.icon_signal_high);
                    } else if (strength > 30) {
                        mDisplayFloatNetworkTv.setText(SrcStringManager.SRC_centre);
                        mDisplayFloatNetworkIv.setImageResource(strength > 50
                                ? MipmapIds.icon_signal_middle_2 : MipmapIds.icon_signal_middle_1);
                    } else {
                        mDisplayFloatNetworkTv.setText(SrcStringManager.SRC_weak);
                        mDisplayFloatNetworkIv.setImageResource(MipmapIds.icon_signal_low);
                    }
                }
            });
        }
    }

    private void updateLightInfo(String infoJson, boolean success) {
        dismissLoadingView();
        if (!success) {
            mRemoteInfo.getPage().getImageInfo();
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_play_lamp_forFailure), Toast.LENGTH_SHORT).show();
        } else {
            // On success the received configuration is stored and the panel opened if the user
            // asked for it. The device is then switched to double light and cached.
            mDoubleLightInfo = new Gson().fromJson(infoJson, DeviceEntry.class);
            if (mOpenLightByUser) {
                showLightControl(true, true);
            }
            mDeviceType = DeviceType.TYPE_Double_Light;
            updateCache();
        }
    }

    protected final void renderPreview(ThumbInfo thumbInfo) {
        // Returns when the display, its render or the thumbnail is missing. A width or height of 0
        // is replaced by the source size when that is known.
        if (mJAGlDisplay == null
                || mJAGlDisplay.getRender() == null
                || (thumbInfo == null)) {
            return;
        }

        if (thumbInfo.getWidth() == 0 && thumbInfo.getSourceWidth() > 0) {
            thumbInfo.setWidth(thumbInfo.getSourceWidth());
        }
        if (thumbInfo.getHeight() == 0 && thumbInfo.getSourceHeight() > 0) {
            thumbInfo.setHeight(thumbInfo.getSourceHeight());
        }

        if (thumbInfo.getWidth() > 0 && thumbInfo.getHeight() > 0) {
            List<FishParam> list = new ArrayList<>();
            if (thumbInfo.getFishParams() != null) {
                list = thumbInfo.getFishParams();
            }

            // With no fisheye parameters but a known source size, one centred circle is made. Its
            // radius is half the shorter side: 1920x1080 gives centre (960, 540) and radius 540.
            if (list.size() == 0 && thumbInfo.getSourceHeight() > 0 && thumbInfo.getSourceWidth() > 0) {
                FishParam fishParam = new FishParam();
                fishParam.setAngleData(null);
                fishParam.setAngleX(0);
                fishParam.setAngleX(0);
                fishParam.setAngleZ(0);
                fishParam.setIndex(0);

                fishParam.setCenterX(thumbInfo.getSourceWidth() / 2f);
                fishParam.setCenterY(thumbInfo.getSourceHeight() / 2f);
                fishParam.setRadius(Math.min(thumbInfo.getSourceWidth(), thumbInfo.getSourceHeight()) / (float) 2);

                list.add(fishParam);
            }

            if (list != null && list.size() > 0) {
                // Two parameter sets mark a two-fisheye image. Each set is passed with its angle
                // data length, 0 when there is no data.
                boolean isTwoFish = list.size() == 2;
                for (FishParam fishParam : list) {
                    int rawLen = fishParam.getAngleData() == null ? 0 : fishParam.getAngleData().length;
                    mJAGlDisplay.getRender().SetFishEyeParameters(
                            thumbInfo.getWidth(),
                            thumbInfo.getHeight(),
                            fishParam.getCenterX(),
                            fishParam.getCenterY(),
                            fishParam.getRadius(),
                            fishParam.getAngleX(),
                            fishParam.getAngleY(),
                            fishParam.getAngleZ(),
                            fishParam.getIndex(),
                            fishParam.getAngleData(),
                            rawLen,
                            isTwoFish);
                }
            }
            // Loads the thumbnail file into the render after any fisheye parameters are set.
            mJAGlDisplay.getRender().LoadFileToPlay(false, thumbInfo.getPath(), 1, 0);
        }
    }

    @Override
    protected void onPTZSpeedSet(int speed) {
        super.onPTZSpeedSet(speed);
        mCurrentCamera.setPtzSpeed(speed);
        DeviceCommand.setPtzSpeed(mCurrentCamera.getConnectKey(), mCurrentCamera.getChannel(), speed, "",
                mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
    }

    //单路设备的手势云台控制：滑动转动，双指缩放
    private class DisplayTouchListener implements View.OnTouchListener {
        private float scrollDy;
        private float spanDelta;
        private int scrollAxis;
        private int zoomStep;
        private float lastSpanX = -1;
        private float scrollDx = 0;
        private float scaleThreshold;
        private float scrollThreshold;
        GestureDetector gestureDetector;
        ScaleGestureDetector scaleGestureDetector;
        private Handler handler;

        public DisplayTouchListener() {
            scrollDx = 0;
            scaleThreshold = DisplayUtil.dip2px(SingleDisplayActivityV2.this, 10);
            scrollThreshold = DisplayUtil.dip2px(SingleDisplayActivityV2.this, 15);
            gestureDetector = new GestureDetector(SingleDisplayActivityV2.this, new GestureDetector.OnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // distanceX is the previous position minus the current one, so subtracting it
                    // totals movement in the finger's direction. A 20 px drag to the right adds
                    // 20.
                    scrollDx -= distanceX;
                    scrollDy -= distanceY;

                    if (scrollAxis == 0) {
                        if (Math.abs(scrollDx) >= scrollThreshold) {
                            scrollAxis = 1;
                        } else if (Math.abs(scrollDy) >= scrollThreshold) {
                            scrollAxis = 2;
                        }
                    }
                    if (scrollAxis == 1) {
                        if (Math.abs(scrollDx) >= scrollThreshold) {
                            // A leftward total sends command 2 and a rightward total sends 3. Each
                            // step cancels the pending stop and schedules a new one.
                            startPtzCtrl(scrollDx < 0 ? 2 : 3);
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessageDelayed(1, 200);
                            scrollDx = 0;
                        }
                    }
                    if (scrollAxis == 2) {
                        if (Math.abs(scrollDy) >= scrollThreshold) {
                            // An upward total sends command 0 and a downward total sends 1.
                            startPtzCtrl(scrollDy < 0 ? 0 : 1);
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessageDelayed(1, 200);
                            scrollDy = 0;
                        }
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
            scaleGestureDetector = new ScaleGestureDetector(SingleDisplayActivityV2.this, new ScaleGestureDetector.OnScaleGestureListener() {

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    return false;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {

                    if (lastSpanX == -1) {
                        lastSpanX = detector.getCurrentSpanX();
                    } else {
                        spanDelta += (detector.getCurrentSpanX() - lastSpanX);
                        if (Math.abs(spanDelta) >= scaleThreshold) {
                            scrollAxis = 1;
                            if (spanDelta > 0) {
                                zoomStep++;
                            } else {
                                zoomStep--;
                            }
                            startPtzCtrl(zoomStep > 0 ? 11 : 12);
                            handler.removeCallbacksAndMessages(null);

                            handler.sendEmptyMessageDelayed(1, Math.abs(zoomStep) * 50);

                            lastSpanX = detector.getCurrentSpanX();
                            spanDelta = 0;

                        }
                    }

                    return false;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {

                }
            });
            handler = new Handler(Looper.getMainLooper()) {
                // Any delayed message resets the zoom count and stops PTZ movement.
                @Override
                public void handleMessage(Message msg) {
                    zoomStep = 0;
                    stopPtzCtrl();
                }
            };
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mIsOnPlayback) {
                return false;
            }
            if (event.getPointerCount() == 1) {
                gestureDetector.onTouchEvent(event);
            }
            scaleGestureDetector.onTouchEvent(event);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                lastSpanX = -1;
                scrollDx = 0;
                scrollDy = 0;
                spanDelta = 0;
                scrollAxis = 0;
            }
            return false;
        }

        public void release() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    //region ----------------------切换立体环视------------------------

    protected void showPanoramaFunction() {
        if (isLandscapeOrFullDisplay()) {
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_PANORAMA_MODE_LAND, mMainFunctionRealTimeLandList, 2, false, mLandFunctionAdapter);
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_PANORAMA_MODE_LAND, mTalkFunctionLandList, 2, false, mLandFunctionAdapter);

            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_PANORAMA_MODE_LAND, mMainFunctionPlaybackLandList, 2, false, mLandFunctionAdapter);
        } else {
            if (mDeviceType == DeviceType.TYPE_F5) {
                mFunctionViewHelper.unbindView(DisplayFunctionViewHelper.FUNCTION_INSTALL_MODE, mUsualFunctionRealTimePortList);
            } else {
                mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_INSTALL_MODE, mUsualFunctionRealTimePortList, mUsualFunctionAdapter);
                if (mCurrentWall != null) {
                    mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_INSTALL_MODE, mCurrentWall != WallMode.down, false);
                }
            }

            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_PANORAMA_MODE, mUsualFunctionRealTimePortList, mUsualFunctionAdapter);
        }

        if (mDeviceType != DeviceType.TYPE_F5) {
            //回放页面的切换模式
            mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_INSTALL_MODE, mUsualFunctionPlaybackPortList, 1, false, mUsualFunctionAdapter);
        }
    }

    //endregion ----------------------切换立体环视------------------------


}
