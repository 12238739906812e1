/*
 * Hosts the shared setup and callback routing for the device video playback screens, leaving
 * layout and behaviour to subclasses through empty protected hooks. onCreate inflates the layout,
 * binds the views, builds the device and channel model from the launching intent extras, and then
 * attaches stream listeners, broadcast receivers and display listeners. Callbacks from the
 * display, stream listeners, local result broadcasts and system broadcasts all end up in
 * overridable on* methods. The per-channel display cache map and mCurrentCamera are filled during
 * initData, so subclasses may rely on them from their first hook call. onDestroy undoes the
 * registrations in reverse.
 */
package com.app.jagles.sdk.activity.base;

import app.resources.ViewIds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import app.resources.DrawableIds;
import app.callback.CaptureImageListener;
import app.callback.GestureListener;

import app.resources.core.remote.command.DeviceCommand;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.stream.data.StreamListener;
import app.stream.frame.FrameListener;
import app.stream.progress.ProgressListener;
import com.sdk.core.util.EncryptUtil;

import com.app.jagles.sdk.constant.DisplayConstants;
import com.app.jagles.sdk.helper.TimeoutManager;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.DeviceDetailInfo;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.DeviceInfoCacheInfo;
import com.app.jagles.sdk.widget.LoadingLayout;
import com.app.jagles.view.GLDisplayCreateListener;
import com.app.jagles.view.JAGLDisplay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

/**
 * 其他播放页面的父类
 */
public abstract class BasePlayActivityV2 extends BaseActivity implements GLDisplayCreateListener, CaptureImageListener, GestureListener {

    /**
     * Key names a launching screen may use; nothing in this class reads them.
     */
    public static final String INTENT_DEVICE_ID = "intent_device_id";
    public static final String BUNDLE_DEVICE_INFO = "_device_info";


    protected TimeoutManager mTimeoutManager;
    protected DeviceInfo mDeviceInfo;
    /**
     * Cache directory from the cache_path extra, with any trailing slashes stripped in initData.
     */
    protected String mCachePath;

    /**
     * 带有层级的通道信息
     */
    protected List<CameraInfo> mCameraList;
    /**
     * Channel that single-channel requests use, such as getDeviceInfo; initData sets it to the
     * first entry of mCameraList.
     */
    protected CameraInfo mCurrentCamera;
    protected boolean mIsOnPlayback;
    protected DeviceDetailInfo mDeviceDetailInfo;
    protected boolean mSupportPtz;
    /**
     * Connect keys of all channels, each stored once even when several channels share a key.
     */
    protected List<String> mCameraKeyList = new ArrayList<String>();
    @BindView(ViewIds.display_view)
    public JAGLDisplay mJAGlDisplay;
    @BindView(ViewIds.loading_ll)
    public LoadingLayout mLoadingLl;
    private LocalResultReceiver mReceiver;
    private PowerNetworkReceiver mSystemBroadcastReceiver;
    /**
     * True between onPause and onResume, so subclasses can skip work while the screen is not in
     * front.
     */
    protected boolean mIsStop;
    // 设备设置信息的缓存
    protected Map<String, DeviceInfoCacheInfo.DeviceDisplayBean> mDisplayCacheBean = new HashMap<String, DeviceInfoCacheInfo.DeviceDisplayBean>();
    /**
     * Cache entry of the first channel passed to initDeviceCache; later calls only add to
     * mDisplayCacheBean.
     */
    protected DeviceInfoCacheInfo.DeviceDisplayBean mCurrentCache;

    @LayoutRes
    protected abstract int getLayoutId();


    protected void onFishParamResultCall(float delx, float dely,
                                         float centerx, float centery, float ra, float rb,
                                         byte[] fisheyeinfo, int cx, int cy) {
    }


    protected void onOOBFrameResultCall(int time, int progress, long cts) {
        // default empty
    }

    protected void onFrameResult(long timestamp, int status) {
        // default empty
    }

    protected boolean onRemoteDataArrived(String device, String msg, int index) {
        // default empty
        return false;
    }

    protected boolean onOpenStreamChange(String devciekey, int state, int index) {
        // default empty
        return false;
    }

    protected boolean onConnectChanged(String device, int state, int index, int bufferSize, CameraInfo cameraInfo) {
        // default empty
        return false;
    }

    protected void onPlaybackFrameResult(int renderIndex, int playStatus) {
        // default empty
    }

    protected void onRecordSearchResult(int total, int current, int timestamp, int renderIndex, int recordType) {
        // default empty
    }

    protected boolean onVideoServiceChange(String name, int state, int type) {
        return false;
    }

    protected void onNetworkChanged() {

    }

    protected void onPowerChanged() {

    }

    /**
     * 当设备的相关缓存信息有更新时回调此方法，
     * 如播放模式，播放比例等
     */
    protected void onDeviceCacheInfoUpdated(String key, int renderIndex) {
        // default empty
    }

    /**
     * Builds the default display settings for mCurrentCamera and stores them in mDisplayCacheBean
     * under its connect key, replacing any earlier entry for that key. Fields set to -1 mean not
     * yet known. The aspect starts at mode 2, so the stored ratio is 16 / 9 ≈ 1.778. mJAGlDisplay
     * must already be bound, because getDisplayAspectMode reads it.
     */
    protected void initDeviceCache() {
        CameraInfo cameraInfo = mCurrentCamera;
        String key = null;
        if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Group) {
            key = mDeviceInfo.getDeviceID() + "";
        } else {
            key = cameraInfo.getConnectKey();
        }
        // 初始化缓存数据
        DeviceInfoCacheInfo.DeviceDisplayBean deviceInfoCacheInfo = new DeviceInfoCacheInfo.DeviceDisplayBean();
        deviceInfoCacheInfo.setChannel(cameraInfo.getChannel());
        deviceInfoCacheInfo.setDeviceConnectKey(cameraInfo.getConnectKey());
        deviceInfoCacheInfo.setDeviceEseeId(cameraInfo.getEseeid());
        deviceInfoCacheInfo.setDevicePassword(cameraInfo.getVerify());
        deviceInfoCacheInfo.setSetupMode(-1);
        deviceInfoCacheInfo.setDisplayMode(-1);
        deviceInfoCacheInfo.setAutoCruise(false);
        deviceInfoCacheInfo.setCloseDevice(false);
        Object[] objects = getDisplayAspectMode(DisplayConstants.ASPECT_16_9, cameraInfo.getRenderIndex());
        deviceInfoCacheInfo.setDisplayAspect((Float) objects[1]);
        deviceInfoCacheInfo.setDisplayAspectMode(DisplayConstants.ASPECT_16_9);
        deviceInfoCacheInfo.setEnableAudio(false);
        deviceInfoCacheInfo.setPanorama(false);
        deviceInfoCacheInfo.setScene(-1);
        // PTZ is assumed for NVR channels, or for devices whose serial ID starts with "JAS".
        deviceInfoCacheInfo.setSupportPtz(cameraInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.NVR || (!TextUtils.isEmpty(mDeviceInfo.getSerialID()) && mDeviceInfo.getSerialID().startsWith("JAS")));
        deviceInfoCacheInfo.setSupportPtzSpeed(false);
        deviceInfoCacheInfo.setDeviceType(-1);

        if (mCurrentCache == null) {
            mCurrentCache = deviceInfoCacheInfo;
        }
        mDisplayCacheBean.put(deviceInfoCacheInfo.getDeviceConnectKey(), deviceInfoCacheInfo);
        // Tells the subclass that the cache changed, passing the channel number as the render
        // index; initData gives every channel the same number for both.
        onDeviceCacheInfoUpdated(deviceInfoCacheInfo.getDeviceConnectKey(), deviceInfoCacheInfo.getChannel());

        for (int i = 0; i < mCameraList.size(); i++) {
        }
    }

    /**
     * Routes display creation, gestures and both capture callbacks to this activity; the
     * capture-by-monitor listener is wrapped so it lands in the same OnCaptureImage hook.
     */
    private void addListener() {
        mJAGlDisplay.setGLDisplayCreateListener(this);
        mJAGlDisplay.setGestureListener(this);

        mJAGlDisplay.setCaptureResultListener(this);
        mJAGlDisplay.setCaptureByMonitorResultListener(new CaptureImageListener() {
            @Override
            public void OnCaptureImage(int width, int height, int renderIndex) {
                BasePlayActivityV2.this.OnCaptureImage(width, height, renderIndex);
            }
        });

    }

    @Override
    public void OnCaptureImage(int width, int height, int type) {
        // default empty
    }

    @Override
    public void onGLDisplayCreateCallBack(GL10 gl, long displayHandle, int width, int height) {
        // default empty
    }

    /**
     * Builds the device credential as seconds, user and password joined and ended with "&",
     * URL-encoded and passed to EncryptUtil.encrypt. For example, time 5000 ms, user "a b" and
     * password "p" give the input "5&a+b&p&". It returns null when either credential is null, and
     * uses the raw values if encoding fails.
     */
    public static String genDeviceVerify(long time, String user, String password) {
        if (user == null || password == null) {
            return null;
        }
        try {
            user = URLEncoder.encode(user, "utf-8");
            password = URLEncoder.encode(password, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return EncryptUtil.encrypt(String.valueOf(time / 1000L) + "&" + user + "&" + password + "&");
    }


    /**
     * The order matters: the layout must exist before binding, and binding before initData,
     * because initDeviceCache reads mJAGlDisplay. initView and addListener then attach to the
     * bound display.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData();
        initView();
        initReceiver();
        addListener();
    }

    /**
     * SDK results arrive as local broadcasts with three actions, while network and screen-off
     * events come as system broadcasts; each kind has its own receiver.
     */
    private void initReceiver() {
        mReceiver = new LocalResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ja_result_remote_data");
        filter.addAction("ja_result_connect");
        filter.addAction("ja_result_open_stream_status");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        mSystemBroadcastReceiver = new PowerNetworkReceiver();

        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        systemFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mSystemBroadcastReceiver, systemFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsStop = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsStop = false;
    }

    /**
     * Releases everything in reverse. Receivers are unregistered and set to null only once, so the
     * null checks guard against them never having been registered.
     */
    @Override
    protected void onDestroy() {
        mTimeoutManager.clear();
        mJAGlDisplay.release();

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mSystemBroadcastReceiver != null) {
            unregisterReceiver(mSystemBroadcastReceiver);
            mSystemBroadcastReceiver = null;
        }
        saveDeviceCacheInfo();
        super.onDestroy();
    }

    private final void saveDeviceCacheInfo() {
    }

    /**
     * Returns milliseconds from timeZone * 36000 plus minutes * 60000; for example timeZone 8 and
     * minutes 30 give 288000 + 1800000 = 2088000.
     */
    protected static long offsetTimeZone(int timeZone, int minutes) {
        return (timeZone * 36000L + minutes * 60 * 1000L);
    }

    protected static long offsetTimeWithNoDaylightSavingTime(int timeZone) {
        return timeZone * 36000L;
    }

    /**
     * Passes connectivity changes to onNetworkChanged and screen-off to onPowerChanged; other
     * actions are ignored.
     */
    private class PowerNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onNetworkChanged();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                onPowerChanged();
            }
        }
    }

    /**
     * Adapts the display's stream callbacks to the onFrameResult, onOOBFrameResultCall and
     * onFishParamResultCall hooks.
     */
    private class FrameResultListener extends StreamListener {
        @Override
        public void onTickDetail(int status, int type, long timestamp, int length, int renderindex, long frameIndex) {
            onFrameResult(frameIndex, renderindex);
        }

        @Override
        public void onTick(int time, int progress, long cts) {
            onOOBFrameResultCall(time, progress, cts);
        }

        @Override
        public void onBuffer(float delx, float dely, float centerx, float centery, float ra, float rb,
                             byte[] fisheyeinfo, int type, int render) {
            onFishParamResultCall(delx, dely, centerx, centery, ra, rb, fisheyeinfo, type, render);
        }
    }

    private class PlaybackFrameListener extends ProgressListener {
        @Override
        public void onProgress(int playStatus, int renderIndex) {
            onPlaybackFrameResult(playStatus, renderIndex);
        }
    }

    /**
     * Runs the base FrameListener handling first, then passes the record search data to
     * onRecordSearchResult.
     */
    private class RecordSearchListener extends FrameListener {
        @Override
        public void onFrame(int day, int status, int timestamp, int nowoffsize, int rendervendor) {
            super.onFrame(day, status, timestamp, nowoffsize, rendervendor);
            onRecordSearchResult(day, status, timestamp, nowoffsize, rendervendor);
        }
    }

    /**
     * Decodes the SDK's local result broadcasts into hook calls; an intent without an action or
     * extras is dropped. The boolean results of the hooks are ignored.
     */
    private class LocalResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (action == null || bundle == null) {
                return;
            }
            if (action.equals("ja_result_remote_data")) {
                String key = bundle.getString("ja_key_remote_device");
                String value = bundle.getString("ja_key_remote_message");
                int index = bundle.getInt("ja_key_remote_index");
                onRemoteDataArrived(key, value, index);
            } else if (action.equals("ja_result_open_stream_status")) {
                String key = bundle.getString("ja_key_remote_device");
                int state = bundle.getInt("ja_key_open_stream_state");
                int index = bundle.getInt("ja_key_connect_index");
                onOpenStreamChange(key, state, index);
            } else if (action.equals("ja_result_connect")) {
                String key = bundle.getString("ja_key_connect_message");
                int state = bundle.getInt("ja_key_connect_state");
                int index = bundle.getInt("ja_key_connect_index");
                int processMessage = bundle.getInt("ja_key_connect_content");
                CameraInfo cameraInfo = null;
                // The channel is passed only when the index is in range and that entry's connect
                // key matches the broadcast key; otherwise the hook gets null.
                if (index >= 0 && index < mCameraList.size()) {
                    CameraInfo temp = mCameraList.get(index);
                    if (temp.getConnectKey().equals(key)) {
                        cameraInfo = mCameraList.get(index);
                    }
                }
                onConnectChanged(key, state, index, processMessage, cameraInfo);
            }
        }
    }


    private void initView() {
        mJAGlDisplay.setFrameResultAbs(new FrameResultListener());
        mJAGlDisplay.setFramePlaybackAbs(new PlaybackFrameListener());
        mJAGlDisplay.setSearchRecordTimeAbs(new RecordSearchListener());
    }

    /**
     * Turns the intent extras into mDeviceInfo plus one CameraInfo per channel. It expects the
     * extras bundle, connect_verify and a channel_count of at least 1, since it splits the
     * credential and takes entry 0.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        String sn = bundle.getString("device_sn");
        String connectKey = bundle.getString("connect_id");
        String verify = bundle.getString("connect_verify");
        int channelCount = bundle.getInt("channel_count");
        String deviceName = bundle.getString("device_nick");
        mCachePath = bundle.getString("cache_path");

        boolean playback = bundle.getBoolean("playback_type", false);
        boolean isPanorama = bundle.getBoolean("is_panorama", false);
        boolean needPreConnect = bundle.getBoolean("pre_connect", true);
        long alarmMessageTime = bundle.getLong("playback_time", -1);
        mSupportPtz = bundle.getBoolean("support_ptz", true);

        // 当设备为NVR的情况下特有的参数
        int playChannel = bundle.getInt("playback_channel", 0);

        if (mCachePath != null) {
            // Strips trailing slashes one at a time, so "/a/b//" becomes "/a/b".
            while (mCachePath.endsWith("/")) {
                mCachePath = mCachePath.substring(0, mCachePath.lastIndexOf("/"));
            }
        }

        // The credential is "user:password"; "admin:" splits to just ["admin"], so the password
        // stays empty.
        String[] verifyStrings = verify.split(":");
        String username = verifyStrings[0];
        String password = "";
        if (verifyStrings.length > 1) {
            password = verifyStrings[1];
        }
        mDeviceInfo = new DeviceInfo();
        mDeviceInfo.setSerialID(sn);
        mDeviceInfo.setDeviceConnectKey(connectKey);
        mDeviceInfo.setVerify(verify);
        mDeviceInfo.setChannelCount(channelCount);
        mDeviceInfo.setDeviceName(deviceName);
        // A playback_time of -1 means playback opened from the device list. Any other value means
        // it came from an alert message, and the playback channel is used only for multi-channel
        // devices with a channel above 0.
        if (playback) {
            if (alarmMessageTime == -1) {
                mDeviceInfo.setFromType(DeviceInfo.FromType.DeviceListPlayback);
            } else {
                mDeviceInfo.setFromType(DeviceInfo.FromType.AlertMessageList);
                mDeviceInfo.setAlertMessageTime(alarmMessageTime);
                if (channelCount > 1 && playChannel > 0) {
                    mDeviceInfo.setCurrentChannel(playChannel);
                }
            }
        } else {
            mDeviceInfo.setFromType(DeviceInfo.FromType.DeviceList);
        }
        mDeviceInfo.setCurrentSplitMode(channelCount > 1 ? 1 : 0);

        mDeviceInfo.setDeviceUser(username);
        mDeviceInfo.setDevicePwd(password);
        // More than one channel makes the device an NVR in split mode 1; a single channel is
        // Single with split mode 0.
        mDeviceInfo.setBaseDeviceType(channelCount > 1 ? DeviceInfo.BaseDeviceType.NVR : DeviceInfo.BaseDeviceType.Single);
        mDeviceInfo.setNeedPreConnect(needPreConnect);
        List<CameraInfo> cameraInfoList = new ArrayList<CameraInfo>();
        mDeviceInfo.setCameraList(cameraInfoList);
        if (channelCount == 1) {
            mDeviceInfo.setDeviceType(isPanorama ? 46 : 0);
        }
        mCameraList = new ArrayList<CameraInfo>();
        // Each channel gets its own index as both channel and render index. All channels share the
        // same connect ID and credential, and start with connect state -1 and no retries.
        for (int i = 0; i < channelCount; i++) {
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setParent(mDeviceInfo);
            cameraInfo.setEseeid(connectKey);
            cameraInfo.setChannel(i);
            cameraInfo.setRenderIndex(i);
            cameraInfo.setVerify(verify);
            mCameraList.add(cameraInfo);

            String key = cameraInfo.getConnectKey();
            if (!mCameraKeyList.contains(key)) {
                mCameraKeyList.add(key);
            }
            cameraInfo.setConnectState(-1);
            cameraInfo.setRetryCount(0);
            cameraInfoList.add(cameraInfo);
        }

        // Rebuilds mCameraList from the device's own list, so both refer to the same CameraInfo
        // objects. A Gateway keeps only its current channel.
        mCameraList = new ArrayList<CameraInfo>();
        if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Gateway) {
            mCameraList.add(mDeviceInfo.getCameraList().get(mDeviceInfo.getCurrentChannel()));
        } else {
            mCameraList.addAll(mDeviceInfo.getCameraList());
        }
        mCurrentCamera = mCameraList.get(0);

        // A detail string that is present is parsed as JSON; a NullPointerException during parsing
        // leaves mDeviceDetailInfo null.
        if (!TextUtils.isEmpty(mDeviceInfo.getDetail())) {
            Gson parser = new Gson();
            try {
                mDeviceDetailInfo = parser.fromJson(mDeviceInfo.getDetail(), DeviceDetailInfo.class);
            } catch (NullPointerException e) {

            }
        }
        mTimeoutManager = TimeoutManager.getInstance(getApplicationContext());
        mTimeoutManager.setCheckingStep(100);
        // Must run last, because it needs mDeviceInfo, mCurrentCamera and mCameraList.
        initDeviceCache();
    }

    /**
     * 获取设备端相关信息
     */
    protected final void getDeviceInfo() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTime(new Date(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()));
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so this is every month except December. For March, the window
        // starts on the 1st of March a year earlier; in December, it starts on January 1st of the
        // current year.
        if (month - 11 < 0) {
            cal.set(Calendar.YEAR, year - 1);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, 1);
        } else {
            cal.set(Calendar.DAY_OF_YEAR, 1);
        }

        long beginTime = cal.getTimeInMillis() / 1000;
        long endTime = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;

        // No request is sent when the port is "80". An empty credential or "admin:" is sent as
        // user admin with an empty password.
        if (mDeviceInfo.getPort() == null || !mDeviceInfo.getPort().equals("80")) {
            if (TextUtils.isEmpty(mDeviceInfo.getVerify()) || "admin:".equals(mDeviceInfo.getVerify())) {
                DeviceCommand.requestDeviceInfo(mCurrentCamera.getConnectKey(), mCurrentCamera.getRenderIndex(),
                        mCurrentCamera.getChannel(), beginTime, endTime, "",
                        "admin", "");
            } else {
                DeviceCommand.requestDeviceInfo(mCurrentCamera.getConnectKey(), mCurrentCamera.getRenderIndex(),
                        mCurrentCamera.getChannel(), beginTime, endTime, "",
                        mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
            }
        }
    }

    /**
     * @param modeIndex  0:1:1  1:4:3  2:16:9  3:视频原始比例
     * @param renderIdex Integer
     * @return Object[0]:模式  Object[1]:比例:float
     */
    protected final Object[] getDisplayAspectMode(int modeIndex, int renderIdex) {
        Object[] objects = new Object[2];
        float viewRatio = mJAGlDisplay.getViewAspect();
        int videoWidth;
        int videoHeight;
        switch (modeIndex) {
            case DisplayConstants.ASPECT_1_1:
                videoWidth = 1;
                videoHeight = 1;
                break;

            case DisplayConstants.ASPECT_4_3:
                videoWidth = 4;
                videoHeight = 3;
                break;

            case DisplayConstants.ASPECT_16_9:
                videoWidth = 16;
                videoHeight = 9;
                break;

            case DisplayConstants.ASPECT_ORIGIN:
                videoWidth = mJAGlDisplay.getRender().getFrameWidth(renderIdex);
                videoHeight = mJAGlDisplay.getRender().getFrameHeight(renderIdex);
                break;

            default:
                videoWidth = 0;
                videoHeight = 0;
        }
        if (videoHeight != 0) {
            viewRatio = 1.0f * videoWidth / videoHeight;
        }
        objects[0] = modeIndex;
        objects[1] = viewRatio;
        return objects;
    }

    /**
     * Collects the distinct connection contexts for the channels' connect keys and render indexes,
     * or returns null for a null or empty list.
     */
    protected static List<Long> getAllConnectCtx(List<CameraInfo> cameraInfos) {
        List<Long> ctxs = null;
        long connectCtx;
        if (cameraInfos != null && !cameraInfos.isEmpty()) {
            ctxs = new ArrayList<Long>();
            for (int j = 0; j < cameraInfos.size(); j++) {
                CameraInfo cameraInfo = cameraInfos.get(j);
                connectCtx = ConnectCtxsHelper.getConnectCtx(cameraInfo.getConnectKey(), cameraInfo.getRenderIndex());
                if (!ctxs.contains(connectCtx)) {
                    ctxs.add(connectCtx);
                }
            }
        }
        return ctxs;
    }

    /**
     * Reads the visibility directly, so it reflects the last change that has already run on the UI
     * thread.
     */
    protected final boolean isLoadingShowing() {
        return mLoadingLl.getVisibility() == View.VISIBLE;
    }

    /**
     * The loading and toast helpers post to the UI thread, so SDK callbacks on other threads can
     * call them.
     */
    protected final void dismissLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingLl.setVisibility(View.GONE);
            }
        });
    }

    protected final void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingLl.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected final void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BasePlayActivityV2.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected final void showToast(final int textId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BasePlayActivityV2.this, textId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps a stored aspect string to a getDisplayAspectMode index: null or "16:9" gives 2, "4:3"
     * gives 1, "auto" gives 3, and anything else gives 0 (1:1).
     */
    protected final int convertAspectStringToAspectMode(String aspectName) {
        if (aspectName == null) {
            return DisplayConstants.ASPECT_16_9;// 16:9
        }
        switch (aspectName) {
            case "16:9":
                return DisplayConstants.ASPECT_16_9;

            case "4:3":
                return DisplayConstants.ASPECT_4_3;

            case "auto":
                return DisplayConstants.ASPECT_ORIGIN;

            default:
                return DisplayConstants.ASPECT_1_1;
        }
    }

    /**
     * Parallel arrays: entry i of the mode parameters goes with entry i of the normal and pressed
     * icons.
     */
    public static class DeviceType_180 {
        public static final int[] MODE_DISPLAY_JA_PARAMETER = new int[]{
                3,
                1,
        };
        public static final int[] ICON_DISPLAY_MODE_NORMAL_180 = new int[]{
                DrawableIds.icon_unfold,
                DrawableIds.icon_preview_show,
        };
        public static final int[] ICON_DISPLAY_MODE_PRESS_180 = new int[]{
                DrawableIds.icon_preview_unfold_pre,
                DrawableIds.icon_preview_show_pre,
        };
    }

    public enum WallMode {
        left, down, up, none
    }

    /**
     * Parallel arrays with four display modes, each paired by position with its normal and pressed
     * icons.
     */
    public static class DeviceType_360 {
        public static final int[] MODE_DISPLAY_JA_PARAMETER_360 = new int[]{
                5,
                4,
                2,
                1
        };
        public static final int[] ICON_DISPLAY_MODE_NORMAL_360 = new int[]{
                DrawableIds.icon_preview_show_4,
                DrawableIds.icon_preview_show_2,
                DrawableIds.icon_preview_show_cylindrical,
                DrawableIds.icon_preview_show
        };
        public static final int[] ICON_DISPLAY_MODE_PRESS_360 = new int[]{
                DrawableIds.icon_preview_show_4_pre,
                DrawableIds.icon_preview_show_2_pre,
                DrawableIds.icon_preview_show_cylindrical_pre,
                DrawableIds.icon_preview_show_pre
        };
    }

    public enum DeviceType {
        TYPE_360,
        TYPE_180,
        TYPE_720,
        TYPE_CX,
        TYPE_Light,
        TYPE_GW,
        TYPE_F5,
        TYPE_DEMO,
        TYPE_Double_Light
    }
}
