/*
 * Lets the user switch a device alert tone on or off and pick either the default tone or a custom
 * recording, then hands both choices back to the caller as the activity result. The settings rows
 * are SettingItemInfo entries in a SettingItemRecyclerAdapter: checkbox changes add or strip rows,
 * and item clicks move the selection mark and show or hide the record row. Recording and upload
 * run through the voice dialog touch callback. Pressing the record button starts VoiceRecordHelper
 * and a chronometer whose ticks store elapsed seconds in mTimeValue, and releasing the confirm
 * button sends the AAC file to the device over a VirtualChannel. A local broadcast receiver relays
 * device resend requests to that channel and marks the custom tone as set once the device reports
 * it has received everything.
 */
package com.app.jagles.sdk.activity.setting;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.transfer.VirtualChannel;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.SettingItemDecoration;
import com.app.jagles.sdk.dialog.DeviceVoiceSettingDialog;
import com.app.jagles.sdk.helper.VoiceRecordHelper;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.FileUtil;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.PermissionUtil;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.io.File;
import java.io.IOException;

/**
 * 预警音和门铃自定义
 */
public class AlarmVoiceCustomActivity extends BaseSettingActivity implements
        SettingItemRecyclerAdapter.OnItemClickListener,
        DeviceVoiceSettingDialog.OnTouchVoiceDialogListener, SettingItemRecyclerAdapter.OnCheckBoxChangeListener {


    /**
     * Injected by ButterKnife.bind in onCreate and null before that call, so initView must run
     * after binding.
     */
    @BindView(ViewIds.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(ViewIds.recycler_view)
    JARecyclerView mRecyclerView;
    @BindView(ViewIds.setting_device_voice_talk_fl)
    FrameLayout mTalkFl;
    @BindView(ViewIds.setting_device_voice_talk_iv)
    ImageView mTalkIv;

    /**
     * Extra keys shared with callers and RecordAlarmVoiceActivity. A BUNDLE_FILE_TYPE of 105
     * selects the doorbell tone title; any other value selects the motion tip title.
     */
    public static final String BUNDLE_DEVICE_INFO = "device_info";
    public static final String BUNDLE_REMOTE_SOURCE_JSON = "remote_source_json";
    public static final String BUNDLE_FILE_TYPE = "f_type";
    /**
     * Result extras written by finish.
     */
    public static final String INTENT_ALARM_ENABLE = "intent_alarm_enable";
    public static final String INTENT_ALARM_CUSTOM = "intent_alarm_custom";
    public static final String BUNDLE_REMOTE_JSON = "remote_json";
    public static final String BUNDLE_VOICE_TYPE = "voice_type";

    private DeviceVoiceSettingDialog mVoiceSettingDialog;
    private DeviceInfo mDeviceInfo;
    /**
     * The transfer in progress, if any. It is stopped and replaced on each confirmed upload, and
     * the resend receiver forwards device requests to it.
     */
    private VirtualChannel mVirtualChannel;
    private VoiceRecordHelper mVoiceHelper;
    /**
     * Whole seconds since the last recording began, updated on chronometer ticks. Playback and
     * upload accept only 3 to 10 inclusive, and the value carries over until the next recording
     * starts.
     */
    private int mTimeValue;
    /**
     * Buffer size passed to VirtualChannel.Builder for every upload.
     */
    private final int mBufferSize = 4096;
    private final String TAG = "AlarmVoice";

    private SearchResult mRemoteInfo;
    private SettingItemRecyclerAdapter mAdapter;
    private SettingItemInfo mDiverHolder;
    private SettingItemInfo mCustomVoiceItemInfo;
    private SettingItemInfo mDefaultVoiceItemInfo;
    /**
     * Created lazily by initVoiceRecorder and shown only while the custom tone is selected.
     */
    private SettingItemInfo mVoiceRecorder;


    private ValueAnimator mTimeAnimator;
    private MediaPlayer mMediaPlayer;
    private AnimationDrawable mTalkAnimDraw;

    /**
     * Both flags are reported in finish; isCustom is also set by the resend receiver when the
     * device confirms receipt.
     */
    private boolean isDoorbellRingEnabled = false;
    private boolean isCustom = false;
    /**
     * Replaced in initBase by the BUNDLE_FILE_TYPE extra, which also falls back to 5, and passed
     * on to the recorder screen and the upload.
     */
    private int fileType = 5;
    /**
     * openAlarm offers the custom row only if this text contains "DoorbellRingCustom" or
     * "WarningToneType". initView turns a missing extra into an empty string, so contains never
     * sees null.
     */
    private String remoteSourceJson = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_alarm_voice_custom_layout);
        ButterKnife.bind(this);
        initBase();
        initView();
    }


    /**
     * Rows are identified by comparing their titles with localized strings, so a row whose title
     * differs from the getSourceString output is ignored.
     */
    @Override
    public void onItemClick(View v, SettingItemInfo item, int position) {
        if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_Custom))) {
            // Choosing custom marks that row and appends the record row. initVoiceRecorder skips
            // the append if the row is already present, so repeated clicks add no duplicates.
            mCustomVoiceItemInfo.setSuccessIcon(true);
            mDefaultVoiceItemInfo.setSuccessIcon(false);
            mAdapter.notifyDataSetChanged();
            isCustom = true;
            initVoiceRecorder();
        } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_default))) {
            mCustomVoiceItemInfo.setSuccessIcon(false);
            mDefaultVoiceItemInfo.setSuccessIcon(true);
            // Removing the record row is a no-op when it is absent.
            mAdapter.getData().remove(mVoiceRecorder);
            mAdapter.notifyDataSetChanged();
            isCustom = false;
        } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_custom_tone_record))) {
            showRecorderDialog();
        }
    }

    /**
     * 弹出录制语音窗口
     */
    private void showRecorderDialog() {
        // Starts RecordAlarmVoiceActivity with the device and file type, using startActivity, so
        // no result comes back to this screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_DEVICE_INFO, mDeviceInfo);
        bundle.putInt(BUNDLE_FILE_TYPE, fileType);

        Intent intent = new Intent(AlarmVoiceCustomActivity.this, RecordAlarmVoiceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The player exists only if a recording was played; it is stopped and released so the
        // native player does not outlive the activity.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mResendReceiver);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    private void initBase() {
        mVoiceHelper = VoiceRecordHelper.create();
        // AAC is enabled here; playback and upload both read PushAudioRecord.aac.
        mVoiceHelper.setEnableAAc(true);
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_INFO);
        fileType = getIntent().getIntExtra(BUNDLE_FILE_TYPE, 5);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ja_result_remote_resend_data");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // mResendReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mResendReceiver, intentFilter);
        mSettingFailTipToast.getImageView().setVisibility(View.GONE);
    }

    private void initView() {
        // Pull-to-refresh is disabled; the layout serves only as the list container.
        mRefreshLayout.setEnabled(false);
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnCheckBoxChangeListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                // Padding follows each row's own flag, while every row gets a divider.
                return mAdapter.getData().get(position).isEnablePadding();
            }

            @Override
            public boolean enableDivider(int position) {
                return true;
            }
        }));
        try {
            remoteSourceJson = getIntent().getStringExtra(BUNDLE_REMOTE_SOURCE_JSON);
            if (remoteSourceJson == null) {
                remoteSourceJson = "";
            }
            String remoteJson = getIntent().getStringExtra(BUNDLE_REMOTE_JSON);
            // If the remote JSON is missing or cannot be parsed, the exception is printed and
            // initView returns with whatever title and rows it has set so far.
            mRemoteInfo = JAGson.getInstance().fromJson(remoteJson, SearchResult.class);
            if (fileType == 105) {
                setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_Alarm_doorbell_tone));
                mRemoteInfo.getPage().getToneJson();
            } else {
                setBaseTitle(getSourceString(SrcStringManager.SRC_devSetting_motion_tips));
                mRemoteInfo.getPage().getToneJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The tone's switch, then the default and custom choices while it is on.
        SearchResult.ToneInfo tone = mRemoteInfo.getPage().getToneJson() != null ? mRemoteInfo.getPage().getToneJson() : new SearchResult.ToneInfo(false, false);
        SettingItemInfo toneSwitch = SettingItemRecyclerAdapter.addItem(3, getSourceString(fileType == 105
                ? SrcStringManager.SRC_deviceSetting_Alarm_doorbell_tone : SrcStringManager.SRC_devSetting_motion_tips), "");
        toneSwitch.setCheckBoxEnable(tone.isEnabled());
        mDiverHolder = SettingItemRecyclerAdapter.addItem(6, "", "");
        mDefaultVoiceItemInfo = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_default), "");
        mCustomVoiceItemInfo = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_Custom), "");
        mDefaultVoiceItemInfo.setSuccessIcon(!tone.isCustom());
        mCustomVoiceItemInfo.setSuccessIcon(tone.isCustom());
        mAdapter.getData().add(toneSwitch);
        openAlarm(tone.isEnabled());
        isCustom = tone.isCustom();
        if (isCustom && tone.isEnabled()) {
            initVoiceRecorder();
        }
    }

    private void initVoiceRecorder() {
        // Built once and reused, so the same instance can be searched for and removed from the
        // adapter data later.
        if (mVoiceRecorder == null) {
            mVoiceRecorder = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_deviceSetting_custom_tone_record), "");
            mVoiceRecorder.setEnablePadding(false);
            mVoiceRecorder.setNextIcon(true);
        }

        if (!mAdapter.getData().contains(mVoiceRecorder)) {
            mAdapter.addItem(mVoiceRecorder, mAdapter.getItemCount());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckBoxChange(View v, SettingItemInfo item, int position) {
        // Receives the row's checkbox state and rebuilds the rows to match.
        openAlarm(item.isCheckBoxEnable());
    }

    private void openAlarm(boolean enable) {
        isDoorbellRingEnabled = enable;
        if (enable) {
            // Enabling appends the divider, the default row, and, when the device lists custom
            // support, the custom row plus the record row if custom is selected.
            mAdapter.getData().add(mDiverHolder);

            mAdapter.getData().add(mDefaultVoiceItemInfo);
            if (remoteSourceJson.contains("DoorbellRingCustom")|| remoteSourceJson.contains("WarningToneType")) {
                mAdapter.getData().add(mCustomVoiceItemInfo);
                if (isCustom) {
                    initVoiceRecorder();
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Disabling removes rows from the end down to index 1, so the first row (the switch)
            // stays. Going backwards keeps the remaining indexes valid; with 4 rows it removes 3,
            // then 2, then 1.
            for (int i = mAdapter.getData().size() - 1; i > 0; i--) {
                mAdapter.removeItem(i);
            }
        }
    }

    @Override
    public void finish() {
        // Always returns RESULT_OK with both flags, whether the user leaves through the title back
        // button or the system back key.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(INTENT_ALARM_ENABLE, isDoorbellRingEnabled);
        bundle.putBoolean(INTENT_ALARM_CUSTOM, isCustom);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * 处理录音播放
     */
    private void handlePlayVoice(View view, MotionEvent event) {
        // Acts only on release, and only for a recording of 3 to 10 seconds. For example,
        // mTimeValue 2 or 11 returns silently.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mTimeValue < 3) {
                return;
            }
            if (mTimeValue > 10) {
                return;
            }
            try {
                // A press during playback is ignored rather than restarting the sound.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    return;
                }
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                // The player is reused across presses, and reset puts it back into the idle state
                // where setDataSource is allowed; prepare then loads the file synchronously.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(FileUtil.getDownloadAudio("PushAudioRecord.aac"));
                mMediaPlayer.prepare();
                mMediaPlayer.start();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleVoiceRecord(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without record permission a press only asks for it, and nothing is recorded until
            // the user presses again.
            if (!PermissionUtil.isHasRecordPermission(this)) {
                PermissionUtil.requestRecordPermission(this);
            } else {
                mVoiceSettingDialog.dialogTitleTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_time_length));
                mVoiceSettingDialog.dialogCountTimeTv.setFormat("%s");

                // The chronometer counts from now. A tick at base + 3500 ms gives mTimeValue 3,
                // because the long division drops the fraction.
                mVoiceSettingDialog.dialogCountTimeTv.setBase(SystemClock.elapsedRealtime());
                mVoiceSettingDialog.dialogCountTimeTv.start();
                mVoiceSettingDialog.dialogCountTimeTv.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        mTimeValue = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
                        Log.i(TAG, "onChronometerTick: ------>" + mTimeValue);

                    }
                });
                mTalkFl.setVisibility(View.VISIBLE);
                if (!mTalkAnimDraw.isRunning()) {
                    mTalkAnimDraw.run();
                }
                mVoiceHelper.startRecord();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release, recording stops whatever its length, and the toast only warns when the
            // length is outside 3 to 10 seconds.
            mVoiceSettingDialog.dialogTitleTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_custom_tone_set));
            mTalkFl.setVisibility(View.GONE);
            mTalkAnimDraw.stop();
            mVoiceHelper.stopRecord();

            mVoiceSettingDialog.dialogCountTimeTv.stop();
            if (mTimeValue < 3) {
                mSettingFailTipToast.show();
                mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_time_too_short_prompt));
            } else if (mTimeValue > 10) {
                mSettingFailTipToast.show();
                mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_time_too_long_prompt));
            }
        }
    }


    final BroadcastReceiver mResendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) return;

            if (intent.getAction().equals("ja_result_remote_resend_data")) {
                // Only broadcasts carrying this exact resend marker are handled.
                int resendMagicNumber = extras.getInt("ja_key_resend_magic_number");
                // 虚拟通道的重发标识
                if (resendMagicNumber == 1919250020) {
                    int resend_done = extras.getInt("ja_key_vcon_data_receive_done");
                    // 设备端要求重发
                    if (resend_done == 1) {

                        if (mVirtualChannel != null) {
                            // Code 1 means the device asked for data again. The message string is
                            // parsed as an int and passed to the current channel, and the request
                            // is ignored if no upload was started.
                            mVirtualChannel.requestResend(Integer.parseInt(intent.getExtras().getString("ja_key_remote_message")));

                        }
                    }
                    if (resend_done == 2) {
                        // 设备端数据接收完毕
                        Log.d(TAG, "设备接收完毕");
                        // Code 2 means the device has the whole file, so the custom tone is
                        // reported as set in finish.
                        isCustom = true;
                    }
                }
            }
        }
    };

    @Override
    public void onTouchVoiceButton(View v, MotionEvent event, String voicePath) {
        // Dispatches on the touched view: record button, left (play) button, or right (send)
        // button. Play and send are ignored while a recording is still running.
        if (v.getId() == ViewIds.dialog_voice_record_fl) {
            handleVoiceRecord(v, event);
        } else if (v.getId() == ViewIds.dialog_voice_left_tv) {
            if (mVoiceHelper.isRecording()) {
                return;
            }
            handlePlayVoice(v, event);
        } else if (v.getId() == ViewIds.dialog_voice_right_tv) {

            if (mVoiceHelper.isRecording()) {
                return;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // Upload uses the same 3 to 10 second limits as playback, with a toast and no
                // transfer when outside them.
                if (mTimeValue < 3) {
                    mSettingFailTipToast.show();
                    mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_time_too_short_prompt));
                    return;
                }

                if (mTimeValue > 10) {
                    mSettingFailTipToast.show();
                    mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_time_too_long_prompt));
                    return;
                }
                // Any earlier transfer is stopped before a new one is built, so only one channel
                // is active at a time.
                if (mVirtualChannel != null) {
                    mVirtualChannel.stop();
                }
                VirtualChannel.Builder builder = new VirtualChannel.Builder(mDeviceInfo.getDeviceConnectKey(), FileUtil.getDownloadAudio("PushAudioRecord.aac"), mBufferSize);
                builder.withType(fileType);
                mVirtualChannel = builder.getSender();
                // start is called before requestTransfer on the new sender.
                mVirtualChannel.start();
                mVirtualChannel.requestTransfer();
                // The WAV and PCM files beside the AAC recording are deleted; only the AAC file is
                // sent.
                File file = new File(FileUtil.getDownloadAudio("PushAudioRecord.wav"));
                File pcmFile = new File(FileUtil.getDownloadAudio("PushAudioRecord.pcm"));
                if (file.exists())
                    file.delete();
                if (pcmFile.exists())
                    pcmFile.delete();

                mVoiceSettingDialog.dismiss();
                mAdapter.notifyDataSetChanged();
            }
            //保存语音
        }
    }


}
