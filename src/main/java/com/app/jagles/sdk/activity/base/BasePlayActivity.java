/*
 * Abstract base for screens that draw device channels into a JAGLDisplay. onCreate inflates the
 * subclass layout and binds the display. It then builds a PlayDeviceInfo and one CameraConfig per
 * channel from the launching intent's extras, and finishes the activity instead if the display or
 * required extras are missing. Once the display surface exists, visible cameras are connected.
 * Frame, playback, record-search, capture, connect-state, remote-data, network and screen-off
 * events are funnelled into empty or abstract hooks for subclasses. onDestroy disconnects,
 * releases the display and unregisters both receivers.
 */
package com.app.jagles.sdk.activity.base;

import app.resources.ViewIds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.callback.CaptureImageListener;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.sdk.resources.connect.callback.frame.FrameResultAbs;
import app.sdk.resources.connect.callback.playback.FramePlaybackAbs;
import app.sdk.resources.connect.callback.record.SearchRecordTimeAbs;
import app.callback.GestureListener;

import com.app.jagles.pojo.CameraConfig;
import com.app.jagles.pojo.PlayDeviceInfo;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.view.GLDisplayCreateListener;
import com.app.jagles.view.JAGLDisplay;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public abstract class BasePlayActivity extends BaseActivity implements GLDisplayCreateListener, GestureListener, CaptureImageListener {

    /**
     * Nullable, so binding does not fail when a layout lacks the display; initData then returns
     * false and the activity closes.
     */
    @Nullable
    @BindView(ViewIds.display_view)
    public JAGLDisplay mJAGlDisplay;

    protected boolean isSupportPtz;
    protected PlayDeviceInfo deviceInfo;
    protected List<CameraConfig> cameraList;
    protected SearchResult remoteInfo;
    /**
     * Gets the connect id added once in each successful initData.
     */
    protected List<String> cameraKeyList = new ArrayList<>();
    /**
     * Set to channel 0 by initData; stopPlayback(false) acts on this camera alone.
     */
    protected CameraConfig currentCamera;

    /**
     * Screenshot, record and thumbnail directories taken from the extras; after initData, each one
     * present ends in '/'.
     */
    protected String mScreenshotPath;
    protected String mRecordPath;
    protected String mThumbPath;

    private ConnectReceiver mReceiver;
    private SystemBroadcastReceiver mSystemBroadcastReceiver;
    /**
     * True between onStop and the next onStart, for subclasses to check before touching the
     * display.
     */
    protected boolean isStop = false;

    /**
     * Returns null, not an empty list, when cameras is null or empty. Otherwise it returns one
     * connect context per camera, in list order, looked up by display name and port.
     */
    protected static List<Long> getAllConnectCtx(List<CameraConfig> cameras) {
        List<Long> ctxList = null;
        if (cameras != null && cameras.size() > 0) {
            ctxList = new ArrayList<>();

            for (int i = 0; i < cameras.size(); ++i) {
                CameraConfig camera = cameras.get(i);
                long ctx = ConnectCtxsHelper.getConnectCtx(camera.getDisplayName(), camera.getPort());
                ctxList.add(ctx);
            }
        }

        return ctxList;
    }

    /**
     * Reads the launching intent's extras into deviceInfo, cameraList and currentCamera. It
     * returns false and leaves them unset when the display is missing or when the serial, connect
     * id, verify string or a positive channel count is absent.
     */
    private boolean initData() {
        if (this.mJAGlDisplay == null) {
            return false;
        } else {
            Intent intent = this.getIntent();
            Bundle extras = intent.getExtras();
            String deviceSn = extras.getString("device_sn");
            String connectId = extras.getString("connect_id");
            String connectVerify = extras.getString("connect_verify");
            int channelCount = extras.getInt("channel_count");
            int connectedChannelCount = extras.getInt("connected_channel_count");
            String deviceNick = extras.getString("device_nick");
            this.mScreenshotPath = extras.getString("screenshot_path");
            this.mRecordPath = extras.getString("record_path");
            this.mThumbPath = extras.getString("thumb_path");
            boolean isPlayback = extras.getBoolean("playback_type", false);
            this.isSupportPtz = extras.getBoolean("support_ptz", false);
            if (!TextUtils.isEmpty(deviceSn) && !TextUtils.isEmpty(connectId) && !TextUtils.isEmpty(connectVerify) && channelCount > 0) {
                // the verify string holds user and password separated by ':'
                String[] verifyParts = connectVerify.split(":");
                // "admin:1234" gives user admin and password 1234. "admin" or "admin:" gives an
                // empty password, since split drops trailing empty strings. ":" splits to an empty
                // array, which makes initData fail.
                String password = "";
                String user = "";
                if (verifyParts.length > 0) {
                    user = verifyParts[0];
                    if (verifyParts.length > 1) {
                        password = verifyParts[1];
                    }
                } else {
                    return false;
                }

                // The appended '/' lets callers build file paths by plain concatenation:
                // "/sdcard/shots" becomes "/sdcard/shots/", and a path already ending in '/' is
                // kept as it is.
                if (this.mScreenshotPath != null && !this.mScreenshotPath.endsWith("/")) {
                    this.mScreenshotPath = this.mScreenshotPath + "/";
                }

                if (this.mRecordPath != null && !this.mRecordPath.endsWith("/")) {
                    this.mRecordPath = this.mRecordPath + "/";
                }

                if (this.mThumbPath != null && !this.mThumbPath.endsWith("/")) {
                    this.mThumbPath = this.mThumbPath + "/";
                }

                this.deviceInfo = new PlayDeviceInfo();
                this.deviceInfo.setSerialId(deviceSn);
                this.deviceInfo.setAlias(connectId);
                // The whole verify string is kept as the remark, beside the user and password
                // split from it.
                this.deviceInfo.setRemark(connectVerify);
                this.deviceInfo.setChannelCount(channelCount);
                this.deviceInfo.setNickname(deviceNick);
                this.deviceInfo.setListType(!isPlayback ? PlayDeviceInfo.DeviceListType.DeviceList : PlayDeviceInfo.DeviceListType.DeviceListPlayback);
                // Mode 1 is for multi-channel devices and 0 is for a single channel.
                this.deviceInfo.setMode(channelCount > 1 ? 1 : 0);
                this.deviceInfo.setDeviceUser(user);
                this.deviceInfo.setDevicePassword(password);
                this.cameraList = new ArrayList<>();

                // Each channel becomes one camera whose channel index and port are both i, with
                // the connect id as name and the verify string as ip. With channelCount 4, the
                // ports are 0 to 3.
                for (int i = 0; i < channelCount; ++i) {
                    CameraConfig camera = new CameraConfig();
                    camera.setName(connectId);
                    camera.setChannelIndex(i);
                    camera.setPort(i);
                    camera.setIp(connectVerify);
                    camera.setVisible(i >= connectedChannelCount);
                    camera.setDeviceType(PlayDeviceInfo.DeviceType.NVR);
                    this.cameraList.add(camera);
                }

                // channelCount > 0 was checked above, so index 0 always exists.
                this.currentCamera = this.cameraList.get(0);
                this.cameraKeyList.add(connectId);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Runs only after initData has succeeded, so the listeners attached below never see a null
     * cameraList.
     */
    private void initView() {
        this.mJAGlDisplay.setFrameResultAbs(new BasePlayActivity.FrameResultListener());
        this.mJAGlDisplay.setFramePlaybackAbs(new BasePlayActivity.PlaybackFrameListener());
        this.mJAGlDisplay.setSearchRecordTimeAbs(new BasePlayActivity.RecordSearchListener());
        this.mJAGlDisplay.setGLDisplayCreateListener(this);
        this.mJAGlDisplay.setGestureListener(this);
        this.mJAGlDisplay.setCaptureResultListener(this);
        // Captures made through the monitor path end in the same OnCaptureImage hook as ordinary
        // captures.
        this.mJAGlDisplay.setCaptureByMonitorResultListener(new CaptureImageListener() {
            public void OnCaptureImage(int first, int second, int third) {
                BasePlayActivity.this.OnCaptureImage(first, second, third);
            }
        });
    }

    /**
     * There are two registrations. App events (remote data, connect results, connectivity) go
     * through LocalBroadcastManager. System connectivity and screen-off broadcasts go through the
     * context, since the local manager does not receive them. Both are undone in onDestroy.
     */
    private void registerReceiver() {
        this.mReceiver = new BasePlayActivity.ConnectReceiver();
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("ja_result_remote_data");
        localFilter.addAction("ja_result_connect");
        localFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mReceiver, localFilter);
        this.mSystemBroadcastReceiver = new BasePlayActivity.SystemBroadcastReceiver();
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        systemFilter.addAction("android.intent.action.SCREEN_OFF");
        this.registerReceiver(this.mSystemBroadcastReceiver, systemFilter);
    }

    protected final void closeDevice() {
        this.onDeviceClose();
    }

    protected abstract int getLayoutId();

    protected abstract void onChildCreate();

    protected void onFrameResult(int width, int height) {
    }

    protected void onNetworkChanged() {
    }

    protected void onPowerChanged() {
    }

    protected void onConnectChanged(CameraConfig cameraConfig, int state, int content) {
    }

    protected boolean onRemoteDataArrived(String device, String message, int index) {
        return false;
    }

    protected void onPTZCtrlStart(int command) {
    }

    protected void onPTZCtrlStop() {
    }

    protected void onPlaybackFrameResult(int width, int height) {
    }

    protected void onOOBFrameResult(int width, int height) {
    }

    protected void onRecordSearchResult(int first, int second, int third, int fourth, int fifth) {
    }

    protected abstract void onCameraGotoOpen(CameraConfig camera);

    protected abstract void onCameraOpen(CameraConfig camera);

    protected abstract void onCameraCapture(CameraConfig camera, String file);

    protected abstract void onCameraRecord(CameraConfig camera, String file);

    protected abstract void onDeviceDisconnect();

    protected abstract void onDeviceOpen(boolean openQuickly);

    protected abstract void onDeviceCapture();

    protected abstract void onDeviceClose();

    /**
     * Opens with openQuickly set to true; the reopen path in setSplit passes false.
     */
    protected final void openDevice() {
        this.onDeviceOpen(true);
    }

    /** The display is up: the window of each shown camera connects to its device (the state comes back per window). */
    public void onGLDisplayCreateCallBack(GL10 gl, long context, int width, int height) {
        // cameraList is set by this point, because this listener is attached only after initData
        // succeeds. The display name serves as both connect keys.
        for (CameraConfig camera : this.cameraList) {
            if (camera.isVisible()) {
                ConnectCtxsHelper.connect(camera.getDisplayName(), camera.getDisplayName(), camera.getIp(), camera.getPort(), camera.getChannelIndex());
            }
        }
    }

    protected final void reopenCamera(CameraConfig camera) {
        this.mJAGlDisplay.openChannel(camera.getDisplayName(), camera.getStreamType(), camera.getChannelIndex(), camera.getPort(), false);
    }

    /**
     * With reopen, split 0 disables scrolling and any other split enables it, and then the device
     * is reopened through onDeviceOpen(false). Without reopen, only the split is changed.
     */
    protected final void setSplit(int split, boolean reopen) {
        this.mJAGlDisplay.setSplit(split);
        if (reopen) {
            if (split == 0) {
                this.mJAGlDisplay.setScrollEnable(false);
            } else {
                this.mJAGlDisplay.setScrollEnable(true);
            }

            this.onDeviceOpen(false);
        }

    }

    /**
     * all stops every camera in cameraList; otherwise only currentCamera is stopped.
     */
    protected final void stopPlayback(boolean all) {
        if (all) {
            for (int i = 0; i < this.cameraList.size(); ++i) {
                CameraConfig camera = this.cameraList.get(i);
                this.mJAGlDisplay.stopChannel(camera.getDisplayName(), camera.getChannelIndex(), camera.getPort());
            }
        } else {
            this.mJAGlDisplay.stopChannel(this.currentCamera.getDisplayName(), this.currentCamera.getChannelIndex(), this.currentCamera.getPort());
        }

    }

    /**
     * Scales zone by 36000 with no minute term, so it equals offsetTimeZone(zone, 0).
     */
    protected static long offsetTimeWithNoDaylightSavingTime(int zone) {
        return zone * 36000L;
    }

    /**
     * Adds minutes as milliseconds to the zone term: zone 8 with minutes 30 gives 288000 + 1800000
     * = 2088000. minutes * 60 is computed in int before the multiply by a long.
     */
    protected static long offsetTimeZone(int zone, int minutes) {
        return zone * 36000L + minutes * 60 * 1000L;
    }

    /**
     * Order matters here. The layout must be set before ButterKnife.bind can find the display, and
     * initData must succeed before the listeners, receivers and onChildCreate, which all rely on
     * cameraList and deviceInfo.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());
        ButterKnife.bind(this);
        boolean initialized = this.initData();
        if (initialized) {
            this.initView();
            this.registerReceiver();
            this.onChildCreate();
        } else {
            // A failed init finishes without registering the receivers, which is why onDestroy
            // null-checks them.
            this.finish();
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // Called even when initData failed, so subclass implementations may see a null deviceInfo,
        // cameraList or currentCamera.
        this.onDeviceDisconnect();
        if (this.mJAGlDisplay != null) {
            this.mJAGlDisplay.release();
        }
        if (this.mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mReceiver);
        }

        if (this.mSystemBroadcastReceiver != null) {
            this.unregisterReceiver(this.mSystemBroadcastReceiver);
        }

    }

    protected void onStart() {
        super.onStart();
        this.isStop = false;
    }

    protected void onStop() {
        super.onStop();
        this.isStop = true;
    }

    public void OnCaptureImage(int first, int second, int third) {
    }

    /**
     * Each of these listeners calls its parent's callback first and then forwards to the matching
     * hook on the activity.
     */
    private class PlaybackFrameListener extends FramePlaybackAbs {
        @Override
        public void onPlaybackFrame(int width, int height) {
            super.onPlaybackFrame(width, height);
            BasePlayActivity.this.onPlaybackFrameResult(width, height);
        }
    }

    private class ConnectReceiver extends BroadcastReceiver {
        /**
         * Delivers a connect result only when index lies within cameraList and the camera there
         * has the given display name. With four cameras, an index of 4 or a mismatched name is
         * dropped without notice.
         */
        private void notifyConnectChange(String device, int state, int index, int content) {
            CameraConfig matched = null;
            if (index >= 0 && index < BasePlayActivity.this.cameraList.size()) {
                CameraConfig candidate = BasePlayActivity.this.cameraList.get(index);
                if (candidate.getDisplayName().equals(device)) {
                    matched = candidate;
                }
            }

            if (matched != null) {
                BasePlayActivity.this.onConnectChanged(matched, state, content);
            }

        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            // Connectivity can arrive here through the local manager as well as through
            // SystemBroadcastReceiver, and both call onNetworkChanged.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                BasePlayActivity.this.onNetworkChanged();
            } else if (action.equals("ja_result_connect")) {
                if (extras != null) {
                    this.notifyConnectChange(extras.getString("ja_key_connect_message"), extras.getInt("ja_key_connect_state"), extras.getInt("ja_key_connect_index"), extras.getInt("ja_key_connect_content"));
                }
            } else if (action.equals("ja_result_remote_data")) {
                String device = extras.getString("ja_key_remote_device");
                String message = extras.getString("ja_key_remote_message");
                int index = extras.getInt("ja_key_remote_index");
                BasePlayActivity.this.onRemoteDataArrived(device, message, index);
            }

        }
    }

    private class SystemBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // System broadcasts without an action are ignored.
            if (intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                BasePlayActivity.this.onNetworkChanged();
            } else if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                BasePlayActivity.this.onPowerChanged();
            }

        }
    }

    private class RecordSearchListener extends SearchRecordTimeAbs {
        @Override
        public void onSearchResult(int first, int second, int third, int fourth, int fifth) {
            super.onSearchResult(first, second, third, fourth, fifth);
            BasePlayActivity.this.onRecordSearchResult(first, second, third, fourth, fifth);
        }
    }

    private class FrameResultListener extends FrameResultAbs {
        @Override
        public void onFrame(int width, int height, long first, int second, int third, long fourth) {
            super.onFrame(width, height, first, second, third, fourth);
            BasePlayActivity.this.onFrameResult(width, height);
        }

        /**
         * OOB frames reach onOOBFrameResult with width and height only; the long value is passed
         * only to the parent callback.
         */
        @Override
        public void onOOBFrame(int width, int height, long value) {
            super.onOOBFrame(width, height, value);
            BasePlayActivity.this.onOOBFrameResult(width, height);
        }
    }
}
