/*
 * Abstract base screen for device settings. It takes the device from the launching intent,
 * connects first when the device needs it, and asks the device for its setup data. It then
 * rebuilds grouped, collapsible setting lists each time a remote-data broadcast arrives. Local
 * broadcasts carry connection state and device JSON into updateUI, which parses the JSON into
 * mRemoteInfo and keeps one untouched first copy so that isSettingChange can detect edits.
 * mSettingSetup records which long operation (save, time sync, upgrade, home mode) is waiting for
 * a reply, and two countdown timers turn a missing reply into a failure message. Subclasses supply
 * the rows and send changes through the empty hook methods. onCreate must run bind, initBase,
 * initView, then initData in that order.
 */
package com.app.jagles.sdk.activity.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.resources.core.remote.command.DeviceCommand;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.SettingItemDecoration;
import com.app.jagles.sdk.dialog.CommonTipDialog;
import com.app.jagles.sdk.dialog.ListDialogFragment;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.JADayLightUtil;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.widget.JARecyclerView;
import com.app.jagles.video.GLVideoConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备设置界面基类，所有设备设置界面的项目都在这里设置，设置项目按分组存放在 {@link #mTypeData} 中，
 * 事件交互则通过 {@link #onItemClick}与{@link #onCheckBoxChange}实现。
 */
public abstract class DeviceSettingActivity extends BaseSettingActivity implements SwipeRefreshLayout.OnRefreshListener,
        SettingItemRecyclerAdapter.OnItemClickListener,
        SettingItemRecyclerAdapter.OnCheckBoxChangeListener {
    /**
     * The alert bar appears when a connect-in-progress state (0) arrives for a device this screen
     * did not connect itself, and hides on a connected state (6). onClickBack also reads its
     * visibility, so that leaving is allowed while a save is pending.
     */
    @BindView(ViewIds.alert_ll)
    LinearLayout mAlertLl;
    @BindView(ViewIds.recycler_view)
    JARecyclerView mJARecyclerView;
    @BindView(ViewIds.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(ViewIds.common_title_right_tv)
    TextView mSaveTv;
    @BindView(ViewIds.reset_device_tv)
    TextView mRestTv;
    @BindView(ViewIds.common_title_right_fl)
    FrameLayout mSaveFl;
    protected static final int REQUEST_CODE_FIRMWARE_UPDATE_FORMAT = 13;

    /* startActivityForResult 请求码 */
    protected static final int REQUEST_CODE_TIMEZONE = 10;
    /**
     * Used by handleDayLightTime; a RESULT_OK reply carries updated device JSON under
     * BUNDLE_REMOTE_JSON, which onActivityResult feeds to updateUI.
     */
    protected static final int REQUEST_CODE_SAVING_TIME = 11;
    protected static final int REQUEST_CODE_TFCARD_FORMAT = 12;
    protected static final int REQUEST_CODE_ALERT_VOICE_TYPE = 14;
    protected static final int REQUEST_CODE_VIDEO_SETTING = 15;
    protected static final int REQUEST_CODE_COORDINATE = 16;
    protected static final int REQUEST_CODE_PROMPT_TONE = 17;
    protected static final int REQUEST_CODE_PRIVACY_MASK = 18;
    protected static final int REQUEST_CODE_VIDEO_REVERSE = 19;
    /*定时录像*/
    protected static final int REQUEST_CODE_TIME_RECODE = 20;
    /*定时功放*/
    protected static final int REQUEST_CODE_TIME_VOLUME = 21;
    /*设防列表*/
    protected static final int REQUEST_CODE_ALERT_MOTION_TYPE = 22;
    /*布防时间详情*/
    protected static final int REQUEST_CODE_ALARM_SETTING = 23;
    /*工作模式选择*/
    protected static final int REQUEST_CODE_WORK_MODE = 24;

    /*通用设置页面，无需提示保存*/
    protected static final int SETTING_SETUP_NORMAL = 0;
    /*需要展示保存等待页面*/
    protected static final int SETTING_SETUP_SAVE = 1;
    /*需要展示升级等待页面*/
    protected static final int SETTING_SETUP_UPGRADE = 2;
    /*时间同步中*/
    protected static final int SETTING_SETUP_TIMESYNC = 3;
    /*家庭模式设置中*/
    protected static final int SETTING_SETUP_HOMEMODE = 4;
    /*设备修改密码*/
    protected static final int SETTING_SETUP_MODIFY_PWD = 18;

    /**
     * Created lazily by recordOperateLog and recordBaseLogData; it maps operation names to a count
     * or value, for example "TimeSync" to the number of successful syncs.
     */
    private Map<String, Object> logDataMap;
    /**
     * When this extra is absent, initBase builds a DeviceInfo from the separate extras device_sn,
     * connect_id, connect_verify, channel_count and device_nick instead.
     */
    public static final String BUNDLE_DEVICE_INFO = "device_info";
    public static final String BUNDLE_REMOTE_JSON = "remote_json";
    public static final String BUNDLE_ACT_TYPE = "act_type";
    /**
     * initBase reads this key through the same literal string, so the two must stay equal.
     */
    public static final String BUNDLE_FROM_VIDEO_DISPLAY = "from_video_display";
    protected final String TAG = DeviceSettingActivity.class.getSimpleName();


    /**
     * Bound to the main looper in initData before anything posts to it; onDestroy clears all
     * pending callbacks, so delayed dialogs and finish calls never run after destruction.
     */
    protected Handler mHandler;
    /**
     * Copied from the device info in initBase. Remote-data broadcasts match when the device key
     * equals it or is contained in it, while connect broadcasts must match it exactly.
     */
    protected String mConnectKey = "";
    /**
     * Set only by startConnect, so disconnect skips devices that this screen never connected.
     */
    protected boolean mStartConnect = false;
    /**
     * 连接句柄索引
     */
    protected int mCurrentIndex;
    /**
     * Raised when a remote-data broadcast arrives before any original snapshot exists; updateUI
     * then copies the parsed reply into the original fields once and clears the flag.
     */
    private boolean mIsFirst;

    /**
     * 升级等耗时任务是否正在进行 回应情况
     */
    protected int mSettingSetup;

    /**
     * 是否响应远程数据更新界面，默认为true
     */
    protected boolean mIsResponseUpdateUI = true;

    /**
     * 远程数据支持重启时显示重启按钮
     */
    protected void updateRecyclerView() {
        // Requires mOriginalRemoteJson to be set, because contains is called on it. The button is
        // styled and labelled only on the first call that finds it hidden, so repeat calls cost
        // nothing.
        if (mOriginalRemoteJson.contains("\"Reboot\"") && mRestTv.getVisibility() != View.VISIBLE) {
            mRestTv.setVisibility(View.VISIBLE);
            mRestTv.setTextColor(getResources().getColor(ColorRes.src_c1));
            mRestTv.setText(SrcStringManager.SRC_devicesetting_restart_camera);
        }
    }

    /**
     * 当前点击的标题所在分组
     */
    protected List<SettingItemInfo> mClickGroupData;

    /**
     * json数据解析生成的数据列表
     */
    private List<SettingItemInfo> mData = new ArrayList<>();

    /**
     * 用于展示View的对象数据
     */
    protected SettingItemRecyclerAdapter mAdapter;


    /**
     * 设备信息列表项
     */
    protected List<SettingItemInfo> mDeviceInfoData;
    /**
     * Each title object is element 0 of its group list; handleTitleClick finds a group by
     * comparing that element by identity with the clicked item.
     */
    protected SettingItemInfo mDeviceInfoTitle;

    /**
     * 基本设置列表项
     */
    protected List<SettingItemInfo> mBasicSettingData;
    protected SettingItemInfo mBasicSettingTitle;


    /**
     * 时间设置列表项
     */
    protected List<SettingItemInfo> mTimeSettingData;
    protected SettingItemInfo mTimeSettingTitle;


    /**
     * 时间同步成功次数
     */
    private int mSyncTimeCount = 0;

    /**
     * 高级设置列表项
     */
    protected List<SettingItemInfo> mAdvancedSettingData;
    protected SettingItemInfo mAdvancedSettingTitle;

    /**
     * 密码与网络设置列表项
     */
    protected List<SettingItemInfo> mPasswordSettingData;
    protected SettingItemInfo mPasswordSettingTitle;


    /**
     * 将所有集合按照分类装入该集合中，方便调用。
     */
    protected List<List<SettingItemInfo>> mTypeData;

    /**
     * 时间同步成功弹窗
     */
    private AlertDialog mTimeSuccessDialog;


    /**
     * 设置项使用标记
     */

    protected boolean isUseAudioSwitch = false;
    protected boolean isUseAudioPromptSwitch = false;
    protected boolean isUseAudioPromptLanguage = false;
    protected boolean isUseDefinition = false;//分辨率
    protected boolean isUseMode = false;
    protected boolean isUseImageStyle = false;//图像
    /**
     * Set when a time zone result returns in onActivityResult.
     */
    protected boolean isUseTimeZone = false;
    protected boolean isUseMotionDetectAlarmSwitch = false;
    protected boolean isUseMotionDetectRecordSwitch = false;
    protected boolean isUseMotionDetectSensitivity = false;
    protected boolean isUseTimeRecordSwitch = false;
    protected boolean isUseConvenientSetting = false;
    protected boolean isUseRecordDate = false;
    /**
     * This flag and isUseFormatTFCard and isUseRecordDate are each logged as a value of 1 by
     * recordOperateLog when set.
     */
    protected boolean isUseFirmwareUpdate = false;
    protected boolean isUseFormatTFCard = false;
    protected boolean isUseDateFormat = false;
    protected boolean isUseDayLightTimeSwitch = false;
    protected boolean isUseDayLightTime = false;
    protected boolean isUseVideoService = false;

    protected boolean mOperatePIRSetting;
    protected boolean mOperateRecordSwitch;
    protected boolean mVideoSettingEnable;
    protected int mPIRRecordTime = -1;
    protected int mPIRRecordDelay = -1;
    /**
     * 当前设置的设备信息
     */
    protected DeviceInfo mDeviceInfo;
    /**
     * 上次返回的服务器数据json
     */
    protected String mRemoteJson;
    /**
     * 远程数据实例
     */
    protected SearchResult mRemoteInfo;

    /**
     * 包含版本信息的设备数据json
     */
    protected String mDeviceInfoJson;

    /**
     * 升级更新相关
     */
    protected boolean isHasNewUpgrade = false;
    /**
     * Created in initView and dismissed in onDestroy so that no dialog window outlives the
     * activity.
     */
    protected LoadingDialog mLoadingDialog;

    /**
     * Channel sent with getSetupData for Single devices and with connect for Gateway and NVR
     * devices; it starts at 0.
     */
    protected int mCurrentChannel = 0;

    /**
     * 原始的json数据，用于判断设置是否修改
     */
    protected String mOriginalRemoteJson;
    /**
     * Parsed a second time from the same JSON rather than sharing the mRemoteInfo object, so edits
     * made to mRemoteInfo never change the baseline that isSettingChange compares against.
     */
    protected SearchResult mOriginalRemoteInfo;

    /**
     * 夏令时设置项
     */
    protected SettingItemInfo mDSTManagerItemInfo;

    /**
     * 校时和时区设置项
     */
    protected SettingItemInfo mTimeSyncItemInfo;
    /**
     * Paired with mTimeSyncItemInfo; the sync row's animation flag shows a sync in progress and is
     * cleared by the timeout, the success dialog or the failure toast.
     */
    protected SettingItemInfo mTimeZoneItemInfo;
    /*视频服务设置项*/
    protected SettingItemInfo mVideoService;

    /**
     * 保存计时器
     */
    private volatile SavingTimer mSavingTimer;

    /**
     * Built once with its listener on first use and dropped in onDestroy.
     */
    private CommonTipDialog mVideoServiceDialog;

    /**
     * Save watchdog: onClickSave starts it with 30 s total and 10 s ticks. Ticks do nothing; only
     * onFinish matters. A reply in updateUI cancels it and sets the field to null first.
     */
    private class SavingTimer extends CountDownTimer {

        public SavingTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Acts only while the screen is still open and a save is still pending; a save already
            // answered has reset the state to NORMAL.
            if (!isFinishing()) {
                if (mSettingSetup == SETTING_SETUP_SAVE) {
                    // Clearing the field lets a later save create a fresh timer, since onClickSave
                    // only creates one when this field is null.
                    mSavingTimer = null;
                    Toast.makeText(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_setting_save_failed), Toast.LENGTH_SHORT).show();
                    // After the failure toast the screen closes.
                    FinishRebootAndClose();
                }
            }
        }
    }

    /**
     * 设置超时计时器
     * 设置之后立马开始计时，如果超过n秒未得到服务器回应，则在此处弹出配置超时。
     */
    private SettingsTimeOutTimer mSettingsTimeOut;

    /**
     * Generic reply watchdog created in initData with 20 s total and 1 s ticks; handleTimeSync
     * starts it. A sync reply cancels it, and onFinish also checks the state.
     */
    private class SettingsTimeOutTimer extends CountDownTimer {

        public SettingsTimeOutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i(TAG, "onTick: ------->" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {


                // A reply already reset the state to NORMAL, so no timeout is reported.
                if (mSettingSetup == SETTING_SETUP_NORMAL) {
                    return;
                }

                // A sync still pending stops its row animation and returns to NORMAL. Other
                // pending states (save, upgrade) keep their state and only get the toast below.
                if (mSettingSetup == SETTING_SETUP_TIMESYNC) {
                    mTimeSyncItemInfo.setEnableAnimation(false);
                    mAdapter.notifyDataSetChanged();
                    mSettingSetup = SETTING_SETUP_NORMAL;
                }

                // The toast is posted half a second later on the main handler, so it shows after
                // the loading dialog below has been dismissed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupTimeout));
                        mSettingFailTipToast.show();
                    }
                }, 500);


                mSettingLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Created on first use and reused, so each later call only re-shows it and resets its texts.
     */
    private CommonTipDialog mRebootDialog;

    /*是否从视频播放页进入*/
    private boolean mFromVideoDisplay;

    /**
     * Opens DeviceSettingManagerActivity with TYPE_ACT_SAVING_TIME, the device info and the current
     * mRemoteInfo serialized to JSON. The edited JSON comes back under REQUEST_CODE_SAVING_TIME
     * and is applied with refresh false, so handleRemoteInfo is skipped.
     */
    protected void handleDayLightTime() {
        JADayLightUtil.init(this);
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_ACT_TYPE, DeviceSettingManagerActivity.TYPE_ACT_SAVING_TIME);
        bundle.putSerializable(BUNDLE_DEVICE_INFO, mDeviceInfo);
        bundle.putString(BUNDLE_REMOTE_JSON, JAGson.getInstance().toJson(mRemoteInfo));
        Intent intent = new Intent(this, DeviceSettingManagerActivity.class);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, REQUEST_CODE_SAVING_TIME);
    }


    /**
     * Does nothing until device data has been parsed into mRemoteInfo. The texts are set after
     * show on every call, which relies on the dialog's views existing once it has been shown.
     */
    protected void handleRebootDevice(String msg) {
        if (mRemoteInfo == null) {
            return;
        }
        if (mRebootDialog == null) {
            mRebootDialog = new CommonTipDialog(this);
        }
        mRebootDialog.show();
        mRebootDialog.mContentTv.setText(msg);
        mRebootDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
        mRebootDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
        mRebootDialog.mConfirmBtn.setTextColor(getResources().getColor(ColorRes.src_blue));
        mRebootDialog.setContentMargins(-1, 41, -1, 49);
        mRebootDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                mRemoteInfo.getPage().getSection();
                // The reboot goes out as the settings with Method "set"; the answer ends it in
                // handleRestartResult.
                mRemoteInfo.getPage().getSection().setReboot(true);
                mRemoteInfo.setMethod("set");
                mGetRebootResult = true;
                mSettingLoadingDialog.show();
                ConnectCtxsHelper.sendRemoteData(mConnectKey, mCurrentIndex, JAGson.getInstance().toJson(mRemoteInfo));
            }

            @Override
            public void cancel(View v) {
            }

            @Override
            public void dismiss(boolean active) {
            }
        });
    }


    /**
     * Target of the restart button (onClickReset); it reuses the reboot dialog with the restart
     * prompt.
     */
    protected void handleReset() {
        handleRebootDevice(getSourceString(SrcStringManager.SRC_devicesetting_restart_camera_prompt));
    }


    /**
     * Blocked while a time sync is pending. onActivityResult only accepts a result whose
     * resultCode equals REQUEST_CODE_TIMEZONE (10), not RESULT_OK.
     */
    protected void handleSelectTimezone() {
        if (mSettingSetup == SETTING_SETUP_TIMESYNC) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        Intent intent = new Intent(this, TimeZoneActivity.class);
        startActivityForResult(intent, REQUEST_CODE_TIMEZONE);
    }

    private AlertDialog mTimeSyncDialog;

    /**
     * Refuses to start while a sync is pending. On confirm it animates the sync row, marks the
     * state TIMESYNC, starts the 20 s watchdog and sends the phone time in whole seconds as a
     * string; for example 5_123 ms becomes "5".
     */
    protected void handleTimeSync() {
        if (mSettingSetup == SETTING_SETUP_TIMESYNC) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        if (mTimeSyncDialog == null) {
            mTimeSyncDialog = new AlertDialog(this);
        }
        mTimeSyncDialog.show();
        mTimeSyncDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_synchronous_device_phone));
        mTimeSyncDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
        mTimeSyncDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
        mTimeSyncDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View v) {
                // Only the confirm button starts a sync; a click with any other id does nothing
                // here.
                if (v.getId() == ViewIds.dialog_confirm_btn) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread because it changes the adapter row.
                            mTimeSyncItemInfo.setEnableAnimation(true);
                            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTimeSyncItemInfo));
                        }
                    });
                    // The state must be set before the command goes out so that updateUI treats
                    // the next reply as the sync result.
                    mSettingSetup = SETTING_SETUP_TIMESYNC;

                    // The watchdog is null once onDestroy has run.
                    if (mSettingsTimeOut != null) {
                        mSettingsTimeOut.start();
                    }
                    DeviceCommand.syncTime(mConnectKey, 0, "", System.currentTimeMillis() / 1000 + "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
                }
            }
        });
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mReceiver;

    /**
     * Supports two launch forms: a serialized DeviceInfo, or loose extras from which a
     * Gateway-type DeviceInfo is built that needs its own connection. The verify string splits on
     * ':', so "admin:1234" gives user "admin" and password "1234", "admin" gives an empty
     * password, and "a:b:c" keeps only "b".
     */
    private void initBase() {
        Bundle bundle = getIntent().getExtras();
        mDeviceInfo = (DeviceInfo) bundle.getSerializable(BUNDLE_DEVICE_INFO);
        if (mDeviceInfo == null) {
            String sn = bundle.getString("device_sn");
            String connectId = bundle.getString("connect_id");
            String verify = bundle.getString("connect_verify");
            int channelCount = bundle.getInt("channel_count");
            String deviceName = bundle.getString("device_nick");
            mDeviceInfo = new DeviceInfo();
            mDeviceInfo.setDeviceConnectKey(connectId);
            mDeviceInfo.setEseeid(connectId);
            mDeviceInfo.setSerialID(sn);
            mDeviceInfo.setVerify(verify);
            mDeviceInfo.setChannelCount(channelCount);
            mDeviceInfo.setDeviceName(deviceName);

            mDeviceInfo.setNeedPreConnect(true);

            String[] split = verify.split(":");
            String user = split[0];
            String pwd = split.length > 1 ? split[1] : "";
            mDeviceInfo.setDeviceUser(user);
            mDeviceInfo.setDevicePwd(pwd);
            mDeviceInfo.setBaseDeviceType(DeviceInfo.BaseDeviceType.Gateway);
        }

        mConnectKey = mDeviceInfo.getDeviceConnectKey();
        mFromVideoDisplay = bundle.getBoolean("from_video_display", false);
        // Registered with LocalBroadcastManager for the connect and remote-data actions only;
        // onDestroy unregisters it.
        mReceiver = new DeviceEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ja_result_connect");
        filter.addAction("ja_result_remote_data");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }


    /**
     * Dispatches local broadcasts by action. Remote data goes to updateUI; connection states
     * change the spinner, the alert bar or start the data request. Remote data from this device
     * finally passes its remote-message extra to handleRestartResult.
     */
    private class DeviceEventReceiver extends BroadcastReceiver {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (intent.getAction().equals("ja_result_remote_data")) {
                String device = bundle.getString("ja_key_remote_device");
                // The match is loose: a device key "ab" is accepted for mConnectKey "ab12",
                // because contains is enough.
                if (!TextUtils.isEmpty(device) && (mConnectKey.equals(device) || mConnectKey.contains(device))) {

                    String value = bundle.getString("ja_key_remote_message");


                    // handlePassword turns this off, so replies that arrive while the password
                    // screen is open leave the list untouched.
                    if (mIsResponseUpdateUI) {
                        if (TextUtils.isEmpty(mOriginalRemoteJson) || mOriginalRemoteInfo == null) {
                            mIsFirst = true;
                        }
                        updateUI(value, true);
                        // Replies containing "Version" are kept as the device-information JSON.
                        if (value.contains("Version")) {
                            mDeviceInfoJson = value;
                        }
                    }

                }
            } else if (intent.getAction().equals("ja_result_connect")) {
                String connectKey = bundle.getString("ja_key_connect_message");
                if (!TextUtils.isEmpty(connectKey) && mConnectKey.equals(connectKey)) {
                    int value = bundle.getInt("ja_key_connect_state");
                    Log.d(TAG, "onReceive: ----->" + value);
                    switch (value) {
                        // 连接断开
                        case ConnectCtxsHelper.STATE_DISCONNECTED:
                            // Loss of connection is reported only when this screen made the
                            // connection itself.
                            if (mDeviceInfo.isNeedPreConnect()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_play_error_tips_1));
                            }
                            break;
                        // 密码错误
                        case ConnectCtxsHelper.STATE_AUTH_FAILED:
                            mSwipeRefreshLayout.setRefreshing(false);
                            JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
                            break;
                        // 连接成功
                        case ConnectCtxsHelper.STATE_CONNECTED:
                            mAlertLl.setVisibility(View.GONE);
                            // Devices that need a connection request their data only once it
                            // succeeds; the others request it directly in initData.
                            if (mDeviceInfo.isNeedPreConnect()) {
                                getData();
                            }

                            break;
                        // 连接中
                        case ConnectCtxsHelper.STATE_CONNECTING:
                            // For a device connected elsewhere, a reconnect shows the alert bar
                            // and scrolls the list to the top so the bar is in view.
                            if (!mDeviceInfo.isNeedPreConnect()) {
                                mAlertLl.setVisibility(View.VISIBLE);
                                mJARecyclerView.scrollToPosition(0);
                            }
                            break;
                    }
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                handleNetworkReceiver(DeviceSettingActivity.this);
            }
            // Only remote data from this screen's device is passed on as a restart result.
            String result = bundle.getString("ja_key_remote_message");
            String resultDevice = bundle.getString("ja_key_remote_device");
            if (!TextUtils.isEmpty(resultDevice) && (mConnectKey.equals(resultDevice) || mConnectKey.contains(resultDevice))) {
                handleRestartResult(result);
            }
        }
    }

    /**
     * Passed with every setup-data request. Only failures are handled; the list itself is filled
     * from remote-data broadcasts. The work is posted to the UI thread because it touches the
     * refresh view and the toast.
     */
    protected final GLVideoConnect.OnCommandResultListener mCommandListener = new GLVideoConnect.OnCommandResultListener() {
        @Override
        public void onCommandResult(int cmdType, int error_code, int rsp_code_return, String rsp_content) {
            if (error_code != 0) {
                DeviceSettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Chooses the wrong-password text when the connection description already
                        // equals that localized message, and the timeout text otherwise.
                        if (getSourceString(SrcStringManager.SRC_devicelist_wrong_user_name_password).equals(mDeviceInfo.getConnectDescription())) {
                            mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
                        } else {
                            mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupTimeout));
                        }
                        mSettingFailTipToast.show();

                    }
                });
            }

        }
    };


    /**
     * Order matters: the handler must exist before showRefreshing posts to it, and the watchdog
     * before any sync can start it. A failed first connect is tried once more; a second exception
     * propagates.
     */
    private void initData() {
        mHandler = new Handler(Looper.getMainLooper());
        showRefreshing(true);
        mSettingsTimeOut = new SettingsTimeOutTimer(20_000, 1_000);
        mSettingSetup = SETTING_SETUP_NORMAL;
        if (!mDeviceInfo.isNeedPreConnect()) {
            getData();
        } else {
            try {
                startConnect();
            } catch (Exception e) {
                startConnect();
            }
        }
        List<CameraInfo> cameras = mDeviceInfo.getCameraList();
        // Without a camera list, one camera per channel is made; for a channel count of 4 they are
        // named with the channel label plus 1 to 4 and get channels 0 to 3.
        if (null == cameras) {
            List<CameraInfo> list = new ArrayList<CameraInfo>();
            for (int i = 0; i < mDeviceInfo.getChannelCount(); i++) {
                CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.setParent(mDeviceInfo);
                cameraInfo.setEseeid(mDeviceInfo.getDeviceEseeId());
                cameraInfo.setTutkid(mDeviceInfo.getDeviceTutkId());
                cameraInfo.setVerify(mDeviceInfo.getVerify());
                cameraInfo.setPort(mDeviceInfo.getPort());
                cameraInfo.setName(getSourceString(SrcStringManager.SRC_channel) + (i + 1));
                cameraInfo.setChannel(i);
                list.add(cameraInfo);
            }
            mDeviceInfo.setCameraList(list);
        } else {
            // Existing cameras are linked back to this DeviceInfo and take its current ids and
            // verify string.
            for (CameraInfo info : cameras) {
                info.setParent(mDeviceInfo);
                info.setEseeid(mDeviceInfo.getDeviceEseeId());
                info.setTutkid(mDeviceInfo.getDeviceTutkId());
                info.setVerify(mDeviceInfo.getVerify());
            }
        }
    }

    /**
     * Posts to the main handler, so it can be called from any thread once mHandler exists.
     */
    private void showRefreshing(final boolean refreshing) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }


    /**
     * Blocked while a time sync is pending; it also stops remote replies from redrawing the list.
     */
    private void handlePassword() {
        if (mSettingSetup == SETTING_SETUP_TIMESYNC) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        mIsResponseUpdateUI = false;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_device_info", mDeviceInfo);
        mRemoteInfo.getAuthorization().getPassword();
        bundle.putString(DeviceModifyPasswordActivity.BUNDLE_REMOTE_VERIFY, mRemoteInfo.getAuthorization().getVerify());
        Intent intent = new Intent(this, DeviceModifyPasswordActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, SETTING_SETUP_MODIFY_PWD);
    }

    private void handleVoice(boolean enable) {
        mRemoteInfo.getPage().getAudio();
        mRemoteInfo.getPage().getAudio().setEnabled(enable);
    }

    private void handleVideoService(boolean enable) {
        if (!enable) {
            mRemoteInfo.getPage().getVideoService();
            // Turning the service off is asked first; the dialog's confirm turns it off.
            showCloseVideoServiceDialog();
            return;
        }
        mRemoteInfo.getPage().getVideoService();
        mRemoteInfo.getPage().getVideoService().setEnabled(true);
    }

    /**
     * Does nothing once the activity is destroyed. The listener is attached only when the dialog
     * is first created.
     */
    private void showCloseVideoServiceDialog() {
        if (isDestroyed()) {
            return;
        }
        if (mVideoServiceDialog == null) {
            mVideoServiceDialog = new CommonTipDialog(this);
            mVideoServiceDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    mRemoteInfo.getPage().getVideoService();
                    mRemoteInfo.getPage().getVideoService().setEnabled(false);
                }

                @Override
                public void cancel(View v) {
                    // 取消关闭时恢复开关状态
                    if (mVideoService != null && mAdapter != null) {
                        // Cancelling turns the video service switch back on and redraws just that
                        // row.
                        mVideoService.setCheckBoxEnable(true);
                        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mVideoService));
                    }
                }

                @Override
                public void dismiss(boolean active) {
                    // A dismiss that was not an active button choice is handled like cancel;
                    // cancel ignores its view argument, so null is fine.
                    if (!active) {
                        cancel(null);
                    }
                }
            });
        }
        mVideoServiceDialog.show();
        mVideoServiceDialog.mContentTv.setText(SrcStringManager.SRC_devicesetting_video_service_prompt);
    }

    /**
     * 将时区偏移值（如 800、-500）转换为 GMT 字符串
     */
    private String handleTimeStr(int time) {
        // Zero is special-cased because "0" has too few digits for the split below.
        if (time == 0) {
            return "GMT +0:00";
        }
        String value = String.valueOf(time);
        // The last two digits become minutes: 800 gives "8:00" and "GMT +8:00", -500 gives "-5:00"
        // and "GMT -5:00", 530 gives "GMT +5:30". A single-digit value such as 5 makes substring
        // throw, so non-zero input needs at least two digits.
        String formatted = value.substring(0, value.length() - 2) + ":" + value.substring(value.length() - 2);
        if (time > 0) {
            return "GMT +" + formatted;
        }
        return "GMT " + formatted;
    }

    /**
     * Returns whether any operation was logged. Each used feature flag adds an entry of 1, and the
     * sync count is stored as is, so two successful syncs add "TimeSync" with the value 2.
     */
    private boolean recordOperateLog() {
        if (logDataMap == null) {
            logDataMap = new HashMap<>();
        }

        SearchResult.PageData pageData = mRemoteInfo.getPage();
        if (pageData != null) {
            pageData.getAudio();
            if (pageData.getAudio() != null) {
                logDataMap.put("Audio", pageData.getAudio().isEnabled() ? 1 : 0);
            }
        }
        boolean haveAnyOperation = false;

        if (isUseFirmwareUpdate) {
            logDataMap.put("FirmwareUpdate", 1);
            haveAnyOperation = true;
        }

        if (isUseFormatTFCard) {
            logDataMap.put("TFCardFormat", 1);
            haveAnyOperation = true;
        }

        if (isUseRecordDate) {
            logDataMap.put("TFCardSchedule", 1);
            haveAnyOperation = true;
        }

        if (mSyncTimeCount != 0) {
            logDataMap.put("TimeSync", mSyncTimeCount);
            haveAnyOperation = true;
        }

        return haveAnyOperation;
    }


    /**
     * Hook called by onClickSave after the save state and watchdog are set; a subclass sends its
     * changes here, and the reply ends the save in updateUI.
     */
    protected void setDeviceData() {
    }

    /**
     * Compares the JSON of the first snapshot with the current data as strings. Any exception
     * while serializing counts as changed, so the user is asked rather than losing edits.
     */
    protected boolean isSettingChange() {
        try {
            final String origin = JAGson.getInstance().toJson(mOriginalRemoteInfo);
            final String setting = JAGson.getInstance().toJson(mRemoteInfo);
            Log.i(TAG, "isSettingChange: -----> original: " + origin);
            Log.i(TAG, "isSettingChange: -----> setting: " + setting);
            if (origin.contentEquals(setting)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The reply arrives as a remote-data broadcast, not as a return value. Single devices with an
     * empty verify string or "admin:" are queried as user "admin" with an empty password; Gateway
     * and NVR devices use the channel request with mCurrentIndex. Other types send nothing.
     */
    protected void getData() {
        switch (mDeviceInfo.getBaseDeviceType()) {
            case Single:
                if (TextUtils.isEmpty(mDeviceInfo.getVerify()) || "admin:".equals(mDeviceInfo.getVerify())) {
                    DeviceCommand.getSetupData(mConnectKey, mCurrentChannel, "", "admin", "", mCommandListener);
                } else {
                    DeviceCommand.getSetupData(mConnectKey, mCurrentChannel, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd(), mCommandListener);
                }

                break;
            case Gateway:
            case NVR:
                DeviceCommand.getChannelSetupData(mConnectKey, mCurrentIndex, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd(), mCommandListener);
                break;
        }
    }

    private void startConnect() {
        mStartConnect = true;
        switch (mDeviceInfo.getBaseDeviceType()) {
            case Single:
                Log.d(TAG, "startConnect: ----->" + mDeviceInfo.getDeviceConnectKey());
                // Single devices always connect on index 0 and channel 0.
                ConnectCtxsHelper.connect(mDeviceInfo.getDeviceConnectKey(), mDeviceInfo.getDeviceConnectKey(), mDeviceInfo.getVerify(), 0, 0);
                break;
            case Gateway:
            case NVR:
                ConnectCtxsHelper.connect(mConnectKey, mConnectKey, mDeviceInfo.getVerify(), mCurrentIndex, mCurrentChannel);
                break;
        }
    }


    /**
     * Group titles are handled first. Other rows are dispatched by comparing their title with
     * localized strings, so each row's title must be exactly one of these strings to react.
     */
    @Override
    public void onItemClick(View v, SettingItemInfo data, int position) {
        if (handleTitleClick(data, position)) return;
        if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_me_help))) {
            handleHelp();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_synchronous_time))) {
            handleTimeSync();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_setting_select_time))) {
            handleSelectTimezone();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_daylightTime))) {
            handleDayLightTime();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_password))) {
            handlePassword();
        }
    }

    @Override
    public void onCheckBoxChange(View v, SettingItemInfo data, int position) {
        // The new switch state is read from the item itself.
        boolean checked = data.isCheckBoxEnable();
        if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSettings_voice))) {
            handleVoice(checked);
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_video_service))) {
            handleVideoService(checked);
        }
    }


    /**
     * Finds the group whose first element is this exact item. Collapsing removes rows 1 to n-1
     * from the adapter list; expanding inserts them after the title. For a 4-row group with its
     * title at position 2, expanding inserts at 3, 4 and 5 and notifies a 3-row insert from 3.
     * Returns true when the click was a title.
     */
    protected boolean handleTitleClick(SettingItemInfo data, int position) {
        for (int i = 0; i < mTypeData.size(); i++) {
            if (mTypeData.get(i) == null || mTypeData.get(i).size() == 0) {
                continue;
            }
            if (mTypeData.get(i).get(0) == data) {
                mClickGroupData = mTypeData.get(i);
                break;
            }
        }
        if (mClickGroupData != null) {
            for (int i = 1; i < mClickGroupData.size(); i++) {
                if (mClickGroupData.get(0).isExpand()) {
                    mAdapter.getData().remove(mClickGroupData.get(i));
                } else {
                    // When the title is the last row the children are appended in order.
                    if (position == mAdapter.getData().size() - 1) {
                        mAdapter.getData().add(mClickGroupData.get(i));
                    } else {
                        mAdapter.getData().add(position + i, mClickGroupData.get(i));
                    }
                }
            }
            if (mClickGroupData.get(0).isExpand()) {
                mClickGroupData.get(0).setExpand(!mClickGroupData.get(0).isExpand());
                mAdapter.notifyItemRangeRemoved(position + 1, mClickGroupData.size() - 1);
            } else {
                mClickGroupData.get(0).setExpand(!mClickGroupData.get(0).isExpand());
                mAdapter.notifyItemRangeInserted(position + 1, mClickGroupData.size() - 1);
            }
            // Reset so that the next click searches the groups again instead of reusing this one.
            mClickGroupData = null;
            return true;
        }
        return false;
    }


    protected void handleHelp() {
    }

    /** Opens a choice dialog filled just before, marking selected; listener hears the pick. */
    protected void showChoice(ListDialogFragment dialog, String selected, ListDialogFragment.OnItemDialogFragmentListener listener) {
        dialog.setSelectItem(selected);
        dialog.setOnItemClickListener(listener);
        dialog.show(getSupportFragmentManager(), ListDialogFragment.TAG);
    }

    /** Shows content as the row's value, if the row is on the list. */
    protected void updateItem(SettingItemInfo item, String content) {
        if (item != null && mAdapter.getData().contains(item)) {
            item.setContent(content);
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(item));
        }
    }

    /** Adds a row with a next icon to group and returns it. */
    protected SettingItemInfo addRow(List<SettingItemInfo> group, int title, String content) {
        SettingItemInfo item = SettingItemRecyclerAdapter.addItem(2, getSourceString(title), content);
        group.add(item);
        return item;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_SETUP_MODIFY_PWD) {
            mIsResponseUpdateUI = true;
        }
        if (requestCode == REQUEST_CODE_TIMEZONE && resultCode == REQUEST_CODE_TIMEZONE) {
            isUseTimeZone = true;
            Bundle bundle = data.getExtras();
            TimeZoneActivity.TimeZoneInfo info = (TimeZoneActivity.TimeZoneInfo) bundle.getSerializable("result_info");
            mRemoteInfo.getPage().getSection();
            mRemoteInfo.getPage().getSection().setTimeZone(info.getOffsetTime());
            mTimeZoneItemInfo.setContent(handleTimeStr(info.getOffsetTime()));
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTimeZoneItemInfo));
        } else if (requestCode == REQUEST_CODE_SAVING_TIME && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            updateUI(bundle.getString(BUNDLE_REMOTE_JSON), false);
        } else if (requestCode == REQUEST_CODE_PRIVACY_MASK && resultCode == REQUEST_CODE_PRIVACY_MASK) {
            finish();
        }

    }


    /**
     * initBase must come first because initView and initData use the device info and connect key
     * it sets.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_setting_single_layout);
        ButterKnife.bind(this);
        initBase();

        initView();

        initData();

    }

    /**
     * Builds the empty list and the five group titles; rows are added later by updateUI and
     * subclasses. The swipe layout is disabled for gestures, so its spinner shows only when set by
     * code.
     */
    protected void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_device_setting));


        mSaveFl.setVisibility(View.VISIBLE);
        mSaveTv.setText(getSourceString(SrcStringManager.SRC_me_photo_album_save));

        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#3e78c4"));
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnCheckBoxChangeListener(this);
        // IndexOutOfBoundsException during layout is only logged. This covers a mismatch between
        // the adapter list, which handleTitleClick edits directly, and the last change
        // notification.
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        // For a position outside the list the decoration falls back to divider on and padding off.
        mJARecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enableDivider(int position) {
                try {
                    return mAdapter.getData().get(position).isEnableDivider();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean enablePadding(int position) {
                try {
                    return mAdapter.getData().get(position).isEnablePadding();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }));
        mJARecyclerView.setAdapter(mAdapter);

        mDeviceInfoData = new ArrayList<>();
        mBasicSettingData = new ArrayList<>();
        mTimeSettingData = new ArrayList<>();
        mAdvancedSettingData = new ArrayList<>();
        mPasswordSettingData = new ArrayList<>();

        mDeviceInfoTitle = new SettingItemInfo();
        mBasicSettingTitle = new SettingItemInfo();
        mTimeSettingTitle = new SettingItemInfo();
        mAdvancedSettingTitle = new SettingItemInfo();
        mPasswordSettingTitle = new SettingItemInfo();

        mDeviceInfoTitle.setTitle(getSourceString(SrcStringManager.SRC_device_information));
        // Device information and basic settings start expanded; time, advanced and password groups
        // start collapsed. All titles share item type 8.
        mDeviceInfoTitle.setExpand(true);
        mDeviceInfoTitle.setItemType(8);
        mBasicSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_basic_settings));
        mBasicSettingTitle.setExpand(true);
        mBasicSettingTitle.setItemType(8);

        mTimeSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_time_set));
        mTimeSettingTitle.setItemType(8);

        mAdvancedSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_advanced_settings));
        mAdvancedSettingTitle.setItemType(8);
        mPasswordSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_devicesetting_password_network_setting));
        mPasswordSettingTitle.setItemType(8);
        mLoadingDialog = new LoadingDialog(this);
        mSettingLoadingDialog = new LoadingDialog(this);

        // Stays empty until a reply with version data fills it in updateUI.
        mTypeData = new ArrayList<>();
    }

    /**
     * 由子类生成设置项目列表
     */
    protected void handleListData() {
    }

    /**
     * Hook called right after each successful parse, before the first-snapshot copy is taken.
     */
    protected void cacheRemoteInfo() {
    }

    /**
     * Consulted only for broadcast replies (refresh true); returning false stops updateUI before
     * the JSON is parsed, keeping the previous data.
     */
    protected boolean handleRemoteInfo(String result) {
        return true;
    }

    /**
     * Runs on the UI thread after a successful save, before the success toast and the close.
     */
    protected void handleSaveSuccess() {
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same save and change checks as the toolbar back button.
        onClickBack(null);
    }

    /**
     * 设置未保存时的提示弹窗
     */
    private CommonTipDialog mSettingDialog;

    @OnClick(ViewIds.common_title_right_fl)
    void onClickSave(View view) {
        // Saving needs parsed page data; before the first reply the click does nothing.
        if (mRemoteInfo == null || mRemoteInfo.getPage() == null) {
            return;
        }

        mSettingLoadingDialog.show();
        mSettingSetup = SETTING_SETUP_SAVE;

        /*保存超时计时*/
        if (mSavingTimer == null) {
            // A watchdog already running is not restarted by a repeated click, so the 30 s count
            // runs from the first click.
            mSavingTimer = new SavingTimer(30_000, 10_000);
            mSavingTimer.start();
        }

        setDeviceData();
    }

    @OnClick(ViewIds.reset_device_tv)
    void onClickReset(View view) {
        handleReset();
    }


    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View view) {
        // With the alert bar showing and a save pending, the screen closes at once. Otherwise a
        // pending save blocks leaving with a "saving" toast.
        if (mAlertLl.getVisibility() == View.VISIBLE && mSettingSetup == SETTING_SETUP_SAVE) {
            finish();
            return;
        }
        if (mSettingSetup == SETTING_SETUP_SAVE) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_saving), Toast.LENGTH_SHORT).show();
            return;
        }


        // Unchanged data closes directly; changed data asks whether to save or discard.
        if (isSettingChange()) {
            showSettingDialog();
        } else {
            finish();
        }
    }


    private void showSettingDialog() {
        // This local copy shadows the field, so the null check sees the value before the field is
        // assigned. The first call creates, shows and sets up the dialog; later calls only re-show
        // it.
        Dialog mSettingDialog = this.mSettingDialog;

        if (mSettingDialog == null) {
            this.mSettingDialog = new CommonTipDialog(DeviceSettingActivity.this);
            this.mSettingDialog.show();
            this.mSettingDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_setting_tips_save));
            this.mSettingDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_me_photo_album_save));
            this.mSettingDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cloud_error_tips_drop));
            this.mSettingDialog.setContentMargins(-1, 40, -1, 46);
            this.mSettingDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    DeviceSettingActivity.this.onClickSave(v);
                }

                @Override
                public void cancel(View v) {
                    // Discarding closes the screen after 300 ms on the main handler; onDestroy's
                    // callback removal cancels it if the screen is already gone.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeviceSettingActivity.this.finish();
                        }
                    }, 300);
                }

                @Override
                public void dismiss(boolean active) {
                }
            });
        } else {
            mSettingDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed so that none remains attached to the destroyed window.
        super.onDestroy();
        recordSyncTimeAndUpload();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (mSettingLoadingDialog != null) {
            mSettingLoadingDialog.dismiss();
        }
        if (mTimeSuccessDialog != null) {
            mTimeSuccessDialog.dismiss();
        }

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }

        // Drops pending posts such as the delayed sync success dialog and the delayed
        // discard-close.
        mHandler.removeCallbacksAndMessages(null);
        disconnect();

        mSettingsTimeOut = null;

        if (mVideoServiceDialog != null) {
            if (mVideoServiceDialog.isShowing()) {
                mVideoServiceDialog.dismiss();
            }
            mVideoServiceDialog = null;
        }

        mVideoService = null;

        // A pending save watchdog is cancelled so its onFinish cannot toast after destruction.
        if (mSavingTimer != null) {
            mSavingTimer.cancel();
        }
    }


    private void disconnect() {
        // A connection is closed only if this screen opened it, the screen was not entered from
        // video display, and the device needed its own connection.
        if (!mStartConnect) {
            Log.d(TAG, "no need to disconnect");
            return;
        }
        if (mFromVideoDisplay) {
            return;
        }
        if (!mDeviceInfo.isNeedPreConnect()) {
            return;
        }
        switch (mDeviceInfo.getBaseDeviceType()) {
            case Single:
                Log.d(TAG, "disconnect: ----->");
                ConnectCtxsHelper.disconnect(mDeviceInfo.getDeviceConnectKey(), 0);
                break;
            case Gateway:
            case NVR:
                ConnectCtxsHelper.disconnect(mConnectKey, mCurrentIndex);
                break;

        }
    }

    private void recordSyncTimeAndUpload() {
    }

    private void recordLogAndUpload() {
    }

    private void recordBaseLogData() {
        // Runs only when both the device info and the parsed data are present.
        if (mRemoteInfo != null && mDeviceInfo != null) {
            if (logDataMap == null) {
                logDataMap = new HashMap<>();
            }
            String deviceId = mDeviceInfo.getDeviceEseeId();
            SearchResult.PageData pageData = mRemoteInfo.getPage();
            if (pageData != null) {
                pageData.getInfo();
                if (pageData.getInfo() != null) {
                    logDataMap.put("DeviceModel", pageData.getInfo().getModel());
                }
            }
            logDataMap.put("DeviceID", deviceId);

            String mDeviceVersion = null;
            if (!TextUtils.isEmpty(mDeviceVersion)) {
                logDataMap.put("DeviceFirmware", mDeviceVersion);
            }
        }
    }

    private void FinishRebootAndClose() {
        // Both the save success path and the save watchdog close the screen through here.
        finish();
    }

    private boolean mGetRebootResult;

    /**
     * 根据设备返回的数据处理设置结果并刷新界面数据。
     */
    protected void updateUI(String result, boolean refresh) {
        // Each pending state is consumed by the first non-empty reply: it is reset to NORMAL
        // before the success check, so a reply that is neither success nor failure still ends the
        // wait, and a later watchdog finish sees NORMAL and stays silent.
        Log.d(TAG, "updateUI: ---->" + result);
        if (TextUtils.isEmpty(result)) {
            return;
        }

        if (mSettingSetup == SETTING_SETUP_TIMESYNC) { //同步时间
            mSettingSetup = SETTING_SETUP_NORMAL;
            if (mSettingsTimeOut != null) {
                mSettingsTimeOut.cancel();
            }
            // On success the sync count grows and a confirmation dialog appears 2 s later, which
            // also stops the row animation. A failed or unauthorized reply instead shows the
            // failure toast right away.
            if (hasOptionState(result)) {
                mSyncTimeCount++;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            if (mTimeSuccessDialog == null) {
                                mTimeSuccessDialog = new AlertDialog(DeviceSettingActivity.this);
                            }

                            mTimeSuccessDialog.show();
                            mTimeSuccessDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_synchronous_time_success));
                            mTimeSuccessDialog.cancelBtn.setVisibility(View.GONE);
                            mTimeSuccessDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
                            mTimeSyncItemInfo.setEnableAnimation(false);
                            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mTimeSyncItemInfo));
                        }
                    }
                }, 2000);
            } else if (hasOptionState(result, "failed") || result.contains("\"option\" :\"Authorization failed\"")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupFail));
                        mSettingFailTipToast.show();
                        mTimeSyncItemInfo.setEnableAnimation(false);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        // A successful upgrade reply logs the operations and closes the screen.
        if (mSettingSetup == SETTING_SETUP_UPGRADE) {
            mSettingSetup = SETTING_SETUP_NORMAL;
            if (hasOptionState(result)) {
                recordLogAndUpload();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DeviceSettingActivity.this.finish();
                    }
                });
            }
        }

        // A successful home mode reply ends the same way as an upgrade.
        if (mSettingSetup == SETTING_SETUP_HOMEMODE) {
            mSettingSetup = SETTING_SETUP_NORMAL;
            if (hasOptionState(result)) {
                recordLogAndUpload();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DeviceSettingActivity.this.finish();
                    }
                });
            }
        }

        if (mSettingSetup == SETTING_SETUP_SAVE) {
            mSettingSetup = SETTING_SETUP_NORMAL;
            // The watchdog is stopped for any reply, successful or not.
            if (mSavingTimer != null) {
                mSavingTimer.cancel();
                mSavingTimer = null;
            }
            if (hasOptionState(result)) {
                recordLogAndUpload();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleSaveSuccess();
                        JAToast.show(DeviceSettingActivity.this, getSourceString(SrcStringManager.SRC_save_success));
                        FinishRebootAndClose();
                    }
                });
            } else if (hasOptionState(result, "failed")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSettingLoadingDialog.dismiss();
                        mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_setting_save_failed));
                        mSettingFailTipToast.show();
                    }
                });
            }
        }

        // Checked for every reply, apart from any pending state: an authorization failure stops
        // the spinner and reports a wrong user name or password.
        if (result.contains("Authorization failed")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    JAToast.show(getApplicationContext(), getSourceString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
                }
            });
        }

        // Only replies that contain "Version" rebuild the data. mRemoteJson is stored first so
        // that handleRemoteInfo and later steps can read it.
        if (result.contains("Version")) {
            try {
                mRemoteJson = result;
                if (refresh) {
                    if (!handleRemoteInfo(result)) {
                        return;
                    }
                }
                // A null parse result stops here and keeps the previous groups.
                mRemoteInfo = JAGson.getInstance().fromJson(mRemoteJson, SearchResult.class);
                if (mRemoteInfo == null) {
                    return;
                }
                cacheRemoteInfo();
                if (mIsFirst) {
                    // The first snapshot is parsed separately so it never shares objects with
                    // mRemoteInfo.
                    mOriginalRemoteInfo = JAGson.getInstance().fromJson(mRemoteJson, SearchResult.class);
                    mOriginalRemoteJson = mRemoteJson;
                    mIsFirst = false;
                }
                Log.e("handleRemoteInfo", mRemoteInfo + "");
                // All groups are cleared and rebuilt with their title back at index 0, in fixed
                // order: device information, basic, time, advanced, password. handleTitleClick
                // depends on this layout.
                mData.clear();
                mTypeData.clear();

                mDeviceInfoData.clear();
                mBasicSettingData.clear();
                mTimeSettingData.clear();
                mAdvancedSettingData.clear();
                mPasswordSettingData.clear();

                mDeviceInfoData.add(mDeviceInfoTitle);
                mBasicSettingData.add(mBasicSettingTitle);
                mTimeSettingData.add(mTimeSettingTitle);
                mAdvancedSettingData.add(mAdvancedSettingTitle);
                mPasswordSettingData.add(mPasswordSettingTitle);

                mTypeData.add(mDeviceInfoData);
                mTypeData.add(mBasicSettingData);
                mTypeData.add(mTimeSettingData);
                mTypeData.add(mAdvancedSettingData);
                mTypeData.add(mPasswordSettingData);

                mRemoteInfo.getPage().getInfo();
            } catch (Exception e) {

                // Any exception while parsing or rebuilding triggers a fresh data request, and the
                // reply comes back through the same broadcast path.
                e.printStackTrace();
                getData();
                return;
            }
            // The rows every device has: time sync, time zone and daylight saving, the cloud video
            // service where the device offers it, and the password. Subclasses then add their own
            // rows in handleListData, and each group shows its rows while expanded.
            SearchResult.SectionInfo section = mRemoteInfo.getPage().getSection();
            if (mRemoteInfo.getPage().getInfo() != null) {
                mDeviceInfoData.add(SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_devicesetting_device_model), mRemoteInfo.getPage().getInfo().getModel()));
                mDeviceInfoData.add(SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_devSetting_firmware_version), mRemoteInfo.getPage().getInfo().getVersion()));
            }
            mTimeSyncItemInfo = SettingItemRecyclerAdapter.addItem(5, getSourceString(SrcStringManager.SRC_synchronous_time), "");
            mTimeZoneItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_setting_select_time),
                    handleTimeStr(section == null ? 0 : section.getTimeZone()));
            mDSTManagerItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devSetting_daylightTime), "");
            mTimeSettingData.add(mTimeSyncItemInfo);
            mTimeSettingData.add(mTimeZoneItemInfo);
            mTimeSettingData.add(mDSTManagerItemInfo);
            if (mRemoteInfo.getPage().getVideoService() != null) {
                mVideoService = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_devicesetting_video_service), "");
                mVideoService.setCheckBoxEnable(mRemoteInfo.getPage().getVideoService().isEnabled());
                mAdvancedSettingData.add(mVideoService);
            }
            mPasswordSettingData.add(SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_password), ""));
            handleListData();
            for (List<SettingItemInfo> group : mTypeData) {
                if (group.size() > 1) {
                    mData.add(group.get(0));
                    if (group.get(0).isExpand()) {
                        mData.addAll(group.subList(1, group.size()));
                    }
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setItemData(mData);
                    updateRecyclerView();
                }
            });
            showRefreshing(false);
        }


    }

    /*
     * 获取重启的返回结果
     * */
    private void handleRestartResult(String result) {

        // Called for each remote-data broadcast of this device. Results are ignored unless the restart button is visible,
        // and an exception, such as mRemoteInfo still being null, is logged and ends the call.
        try {
            if (mRestTv.getVisibility() != View.VISIBLE) {
                return;
            }
            mRemoteInfo.getPage().getSection();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The device answers the reboot as it answers a save; it then restarts, so the screen closes.
        if (mGetRebootResult && result != null && (hasOptionState(result) || hasOptionState(result, "failed"))) {
            mGetRebootResult = false;
            final boolean rebooted = hasOptionState(result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSettingLoadingDialog.dismiss();
                    if (rebooted) {
                        FinishRebootAndClose();
                    } else {
                        mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupFail));
                        mSettingFailTipToast.show();
                    }
                }
            });
        }
    }

}
