/*
 * Drives a doorbell screen that shows the device's live video, plays back recorded video by day,
 * and sends door, gate and snapshot commands. Requests go out through the DevicesManage singleton.
 * Most replies come back as broadcasts handled in receiverCallback, while decoded frames and
 * playback timestamps arrive through the IAVListener callbacks. operateType picks live (0) or
 * playback (1) mode and decides which stream a close request targets. Flags such as isOpenStream,
 * isOpenAudio, isTalk and isBusy are shared between the click, touch and broadcast handlers.
 * onCreate must find the views and create mHandler before initData starts the stream, and leaving
 * the screen goes through closeStreamOpt, which waits for a close reply or a one-second timeout
 * before finishing.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.DownLoadVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.global.NpcCommon;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.HeaderView;
import com.solvitix.iphome.widget.SelectCalendarDialog;
import com.solvitix.iphome.widget.SelectChannelPopupWindow;
import com.solvitix.iphome.widget.TimeView;
import com.welteren.core.ui.widget.calendar.WelteRenCalendar;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.DevRetCallback;
import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.P2PInterface.OnMp4ConvertOver;
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.entity.RecordListVO;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.widget.device.GestureDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DoorbellLiveActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, IAVListener, WelteRenCalendar.IWelteRenCalendarEvent, TimeView.ITimeViewInterface {
    private static final String TAG = DoorbellLiveActivity.class.getSimpleName();
    /**
     * Set by regFilter and cleared on the first unregister, so the receiver is unregistered once,
     * whether that happens in the RET_CLOSESTREAM handler or in onDestroy.
     */
    private boolean isRegFilter = false;
    private Monitor m_monitor;

    public int channel = 0;// 默认主摄像头0

    private Context context;
    private Handler mHandler;
    private RelativeLayout rl_live;
    private HeaderView iv_head_image;
    private ProgressBar progressBar;
    private LinearLayout ll_quality;
    private TextView tv_quality_ld, tv_quality_sd, tv_quality_hd;
    private LinearLayout ll_voice;
    private LinearLayout ll_operate, ll_live, ll_playback;
    private TextView tv_live, tv_playback;
    private LinearLayout ll_door_operate;
    private LinearLayout ll_talk;
    private LinearLayout ll_call_center, ll_more_func;
    private ImageView iv_cam, iv_open_gate;
    private ImageView iv_call_center;
    private ImageView iv_more_func, iv_unlock, iv_photo;
    private ImageView iv_video, iv_mode, iv_recording;
    private ImageView iv_voice, iv_talk;
    private TextView tv_talk;
    private ImageView iv_door1, iv_door2;
    private ImageView iv_full_screen, iv_full_cam, iv_full_open_gate;
    private ImageView iv_full_call_center, iv_full_more_func, iv_full_unlock, iv_full_photo;
    private ImageView iv_full_video, iv_full_mode, iv_full_talk;
    private LinearLayout ll_handler, ll_full_operate;
    private ImageView iv_restore_screen;
    private GestureDetector gestureDetector;
    private AnimationDrawable animation, animationVoice, recordingAnimation;
    protected TextView text_net_speed;

    private int width, height;
    /**
     * Latest YUV frame handed over by updateMoreYUVFrame, with width and height beside it;
     * cutPhoto and the stream open/close handlers turn it into tempBitmap with
     * Monitor.convertBitmap.
     */
    private byte[] yuvDatas;

    /**
     * True once the open-stream reply is "ok", a playback start succeeds or any YUV frame arrives.
     * Photo, record, playback-audio and push-to-talk actions refuse to run while it is false.
     */
    public boolean isOpenStream = false;
    /**
     * Quality code sent with openVideoStream and setDeviceImageQuality. initData sets it to 7 when
     * openType is "2" and to 6 otherwise. The quality buttons set 6, 1 or 5, and updateQualityMode
     * highlights whichever of these three matches.
     */
    public int quality = 6;

    private AudioManager audioManager;

    public String DID;
    private boolean isDestory = false;
    private boolean isOpenAudio = false;
    private boolean isFullScreen = false, isOpenVideo = false, isTalk = false, isAudioOperate = false;
    private String openType = "1";       //1、监视；2、对讲
    /**
     * True while the talk mode toggle is on; in that state press-and-hold talking in onTouch is
     * ignored and beginTalk skips its animations.
     */
    private boolean isModeSelected = false;
    /**
     * Time of the last recording start, used in onClick to drop any new start request that comes
     * within five seconds of the previous one.
     */
    private long timeLastOperate = 0;

    /**
     * Bitmap reused for the placeholder frame, screenshots and the last-frame snapshot;
     * saveLastPicture recycles whatever bitmap it is given, so later code reconverts yuvDatas
     * before saving again.
     */
    Bitmap tempBitmap;
    private float moveX = 0, moveY = 0;

    /**
     * 0 for live view and 1 for playback, read from the "type" extra. It chooses between
     * playbackClose and closeVideoStream, which timeline panel the screen-mode switches show, and
     * whether playback timestamps are processed.
     */
    int operateType = 0;
    private final static int CALL_TYPE = 7;
    private final static int AWAKEN_TYPE = 6;
    /**
     * Door number last sent through cutDoor, shown in the success toast of the RET_SET_DOOR reply.
     */
    int doorChannel = 1;
    /**
     * "11" selects door 2 in onCreate and any other value selects door 1; the live tab toggle
     * keeps it in step with isDoorOne.
     */
    String pushType = "01";
    boolean isDoorOne = true;

    /**
     * Set when the open-stream reply is "video busy". While set, onClick only lets through back,
     * unlock and open-gate, and shows the busy toast for every other button.
     */
    private boolean isBusy = false;
    //回看
    private RelativeLayout rl_timelist_operation, rl_timelist_operation_full;
    private LinearLayout ll_playback_operate, ll_playback_date, ll_playback_photo, ll_playback_video, ll_playback_audio, ll_playback_download, ll_playback_message_log;
    private ImageView iv_playback_audio, iv_playback_video;
    public int iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond;
    public SelectCalendarDialog dialogSelectCalendar;
    public DeviceVO deviceVO;
    public DownLoadVO downloadVO;
    public TextView tv_play_info, tv_fullscreen_time;
    TimeView timeLineView, timeLineView_full;
    int btHeight, btWidth;
    private Timer timeSpeed = null;
    private Timer timer = null;

    /**
     * Runs on a new thread each time: first points the monitor view at the current channel, then
     * asks the device to open that channel's video stream at the current quality. The reply
     * arrives later as RET_OPENSTREAM.
     */
    public final Runnable startVideo = new Runnable() {

        public void run() {
            m_monitor.setMchannel(channel);
            DevicesManage.getInstance().openVideoStream(DID, String.valueOf(channel), String.valueOf(quality), null);
        }
    };

    /**
     * Single taps are fed here only in full screen (see onTouch); each tap shows or hides the
     * full-screen controls and restore button together. Returning false leaves the event to the
     * other handlers.
     */
    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isFullScreen) {
                if (ll_full_operate.getVisibility() == View.GONE) {
                    ll_full_operate.setVisibility(View.VISIBLE);
                    iv_restore_screen.setVisibility(View.VISIBLE);
                } else {
                    ll_full_operate.setVisibility(View.GONE);
                    iv_restore_screen.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };

    /**
     * Runs last in onCreate because fullScreen and initDeviceInfo touch views found in initView,
     * and starting the stream lets frame callbacks post to mHandler.
     */
    private void initData() {
        openType = getIntent().getStringExtra("openType");
        if ("2".equals(openType)) {
            quality = 7;
        } else {
            quality = 6;
        }


        // The detector is built before fullScreen and initDeviceInfo so it is in place when
        // monitor touches are routed to it.
        gestureDetector = new GestureDetector(this, onGestureListener);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            fullScreen();
        }

        initDeviceInfo();

        // Once a second this timer lowers seekTimeout by one until it reaches 0. Seeks set it to 3
        // or 5, and updateMoreDataAVInfoDate ignores playback timestamps while it is above zero,
        // so a freshly chosen position is not overwritten by stale stream times. Example: after
        // onPositionTimeView sets 5, timestamps are ignored for about five seconds.
        timeSpeed = new Timer("speek_view_time");
        timeSpeed.schedule(new TimerTask() {
            @Override
            public void run() {
                if (seekTimeout > 0) {
                    seekTimeout--;
                }
            }
        }, 1000, 1000);

    }

    /**
     * Playback views are looked up first because later code in this method and in initData uses
     * tv_play_info and the timeline panels. DID and deviceVO must already be set by onCreate.
     */
    private void initView() {
        initPlaybackView();
        // Uses the device name as the title when deviceVO has a non-empty name, otherwise the
        // generic live title string.
        tv_page_title.setText(deviceVO != null && !ResponseChecker.isEmpty(deviceVO.getName()) ? deviceVO.getName() : getString(R.string.live));
        left_operate.setOnClickListener(this);
        rl_live = findViewById(R.id.rl_live);
        iv_head_image = findViewById(R.id.iv_head_image);
        progressBar = findViewById(R.id.prg_monitor);

        ll_quality = findViewById(R.id.ll_quality);
        tv_quality_ld = findViewById(R.id.tv_quality_ld);
        tv_quality_sd = findViewById(R.id.tv_quality_sd);
        tv_quality_hd = findViewById(R.id.tv_quality_hd);

        ll_voice = findViewById(R.id.ll_voice);
        ll_handler = findViewById(R.id.ll_handler);
        ll_operate = findViewById(R.id.ll_operate);
        ll_live = findViewById(R.id.ll_live);
        ll_playback = findViewById(R.id.ll_playback);
        tv_live = findViewById(R.id.tv_live);
        tv_playback = findViewById(R.id.tv_playback);

        iv_door1 = findViewById(R.id.iv_door1);
        iv_door2 = findViewById(R.id.iv_door2);
        ll_door_operate = findViewById(R.id.ll_door_operate);

        ll_playback_operate = findViewById(R.id.ll_playback_operate);
        ll_talk = findViewById(R.id.ll_talk);
        iv_cam = findViewById(R.id.iv_cam);
        iv_open_gate = findViewById(R.id.iv_open_gate);
        iv_call_center = findViewById(R.id.iv_call_center);
        iv_more_func = findViewById(R.id.iv_more_func);
        iv_unlock = findViewById(R.id.iv_unlock);
        iv_photo = findViewById(R.id.iv_photo);
        iv_video = findViewById(R.id.iv_video);
        iv_mode = findViewById(R.id.iv_mode);
        iv_recording = findViewById(R.id.iv_recording);
        iv_playback_audio = findViewById(R.id.iv_playback_audio);
        tv_busy = findViewById(R.id.tv_busy);
        iv_voice = findViewById(R.id.iv_voice);
        iv_talk = findViewById(R.id.iv_talk);
        tv_talk = findViewById(R.id.tv_talk);

        iv_full_screen = findViewById(R.id.iv_full_screen);
        iv_full_cam = findViewById(R.id.iv_full_cam);
        iv_full_open_gate = findViewById(R.id.iv_full_open_gate);
        iv_full_call_center = findViewById(R.id.iv_full_call_center);
        iv_full_more_func = findViewById(R.id.iv_full_more_func);
        iv_full_unlock = findViewById(R.id.iv_full_unlock);
        iv_full_photo = findViewById(R.id.iv_full_photo);
        iv_full_video = findViewById(R.id.iv_full_video);

        iv_full_talk = findViewById(R.id.iv_full_talk);
        iv_full_mode = findViewById(R.id.iv_full_mode);
        ll_full_operate = findViewById(R.id.ll_full_operate);
        iv_restore_screen = findViewById(R.id.iv_restore_screen);
        m_monitor = findViewById(R.id.monitor_view);

        //回看
        ll_playback_date = findViewById(R.id.ll_playback_date);
        ll_playback_photo = findViewById(R.id.ll_playback_photo);
        ll_playback_video = findViewById(R.id.ll_playback_video);
        ll_playback_audio = findViewById(R.id.ll_playback_audio);
        ll_playback_download = findViewById(R.id.ll_playback_download);
        ll_playback_message_log = findViewById(R.id.ll_playback_message_log);
        iv_playback_video = findViewById(R.id.iv_playback_video);

        // Every listed view gets this activity as its click listener, so all of them are
        // dispatched through the single onClick switch.
        btnView(ll_live, ll_playback, iv_cam, iv_open_gate, iv_call_center, iv_more_func, iv_unlock, iv_photo, iv_video, iv_mode, iv_full_cam, iv_full_open_gate, iv_full_call_center, iv_full_more_func,
                iv_full_screen, iv_full_unlock, iv_full_photo, iv_full_video, iv_full_mode, iv_restore_screen, iv_door1, iv_door2, tv_quality_ld, tv_quality_sd, tv_quality_hd
        );
        btnView(ll_playback_date, ll_playback_photo, ll_playback_video, ll_playback_audio, ll_playback_download, ll_playback_message_log);
        m_monitor.setOnTouchListener(this);

        // The two talk buttons use touch rather than click so onTouch can start talking on press
        // and stop on release.
        ll_talk.setOnTouchListener(this);
        iv_full_talk.setOnTouchListener(this);

        tv_live.setSelected(true);
        tv_playback.setSelected(false);

        iv_door1.setSelected(true);


        // URM 开头的设备不显示下载入口
        if (DID != null && DID.startsWith("URM")) {
            ll_playback_download.setVisibility(View.GONE);
        } else {
            ll_playback_download.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the frame saved for this device and channel (DID_channel.jpg in the screenshot folder)
     * as a placeholder, or a default image when no such file can be decoded. It then registers for
     * broadcasts and, if the device is already online, starts the stream. deviceVO must be
     * non-null here, as its online state is read without a check.
     */
    void initDeviceInfo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        tempBitmap = BitmapFactory.decodeFile(ConstantsCore.SCREENSHOT_DIR + DID + "_" + channel + ".jpg", options);
        if (tempBitmap == null) {
            tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_nodevice);
        }
        regFilter();
        m_monitor.isPTZCap = true;
        m_monitor.setDID(DID);
        m_monitor.setMchannel(channel);
        // Offline devices are not started here; onCreate asks FList to refresh online states, and
        // the GET_DEVICES_STATE and RET_AUTH broadcasts then lead to willStartVideo.
        if (deviceVO.getIsOnline().intValue() == Constants.DeviceState.ONLINE) {
            willStartVideo();
        }
    }

    /**
     * Counts how many close attempts closeStreamOpt's timer may send before it gives up and
     * finishes. Starting at 1, the first tick sends one close request and the next tick, one
     * second later, finishes. It is never reset.
     */
    private int longest = 1;
    private Timer timerClose;

    /**
     * Releases device resources in turn: audio decoding and audio stream if an audio start was
     * confirmed, the speed timer, an active talk, the close timer, an active recording, then the
     * video stream. After that it clears the monitor, removes both AV listeners with the same keys
     * used in willStartVideo, and unregisters the receiver if it is still registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isAudioOperate) {
            isAudioOperate = false;
            DevicesManage.getInstance().closeAudioDecode(DID);
            DevicesManage.getInstance().closeAudioStream(DID, String.valueOf(channel));
        }
        if (timeSpeed != null) {
            timeSpeed.cancel();
            timeSpeed = null;
        }

        if (isTalk) {
            isTalk = false;
            endTalk();
        }
        if (timerClose != null) {
            timerClose.cancel();
            timerClose = null;
        }

        if (isOpenVideo) {
            isOpenVideo = false;
            DevicesManage.getInstance().stopRecord(DID);
        }
        DevicesManage.getInstance().closeVideoStream(DID, String.valueOf(channel));

        m_monitor.clearDraw();
        DevicesManage.getInstance().unregAVListener(DID, 10000, this);
        DevicesManage.getInstance().unregAVListener(DID, channel, m_monitor);

        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(receiverCallback);
        }
    }


    /**
     * Registers this activity under the 10000 key and the monitor view under the current channel
     * before asking for device info and opening video, so frames and timestamps already have
     * listeners when the stream starts. The RET_DEVICEINFO reply then triggers the capability
     * request. Listening audio is opened right away as well.
     */
    private void willStartVideo() {
        DevicesManage.getInstance().regAVListener(DID, 10000, this);
        DevicesManage.getInstance().regAVListener(DID, channel, m_monitor);
        DevicesManage.getInstance().getDeviceInfo(DID);
        progressBar.setVisibility(View.VISIBLE);
        new Thread(startVideo).start();
        openVoice();
    }

    private void setDeviceImageQuality(int quality) {
        DevicesManage.getInstance().setDeviceImageQuality(DID, channel, String.valueOf(quality));
    }

    /**
     * Handles device replies for this screen. Any broadcast first dismisses a showing progress
     * dialog. Branches that carry a DID skip broadcasts for other devices only when this screen's
     * DID is non-empty.
     */
    BroadcastReceiver receiverCallback = new BroadcastReceiver() {

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();

            // DID不在当前设备中则不处理
            if (action.equals("com.welteren.gcd10000.TOO_MANY_CLIENT")) {
                String did = intent.getStringExtra("DID");
                if (!ResponseChecker.isEmpty(DID) && !DID.equals(did)) {// 回调对应的播放的设备,默认同鉴权返回
                    return;
                }
                Toast.makeShort(context, getString(R.string.too_many_client));

            } else if (action.equals("com.welteren.gcd10000.GET_DEVICES_STATE")) {
                // The state is saved only for devices FList counts as local. An online state
                // triggers verification with the stored credentials, whose RET_AUTH reply starts
                // the stream.
                String did = intent.getStringExtra("DID");
                if (!ResponseChecker.isEmpty(DID) && !DID.equals(did)) {// 回调对应的播放的设备,默认同鉴权返回
                    return;
                }
                int state = intent.getIntExtra("status", 0);
                //若当前设备属于本地设备，则保存在线状态
                if (FList.getInstance().isLocalDevice(did)) {
                    FList.getInstance().setState(did, state);
                }
                if (state == Constants.DeviceState.ONLINE) {
                    DevicesManage.getInstance().verification(deviceVO.getDid(), deviceVO.getUsername(), deviceVO.getPassword());
                }

            } else if (action.equals("com.welteren.gcd10000.RET_AUTH")) {
                String did = intent.getStringExtra("DID");
                if (!ResponseChecker.isEmpty(DID) && !DID.equals(did)) {// 回调对应的播放的设备,默认同鉴权返回
                    return;
                }
                String authResult = intent.getStringExtra("result");// 鉴权结果
                // Any result other than "ok", null included, shows the password error and leaves
                // the stream closed.
                if (!"ok".equals(authResult)) {
                    Toast.makeShort(context, getString(R.string.pwd_error));
                    return;
                }
                willStartVideo();


            } else if (action.equals("com.welteren.gcd10000.RET_DEVICEINFO")) {
                // Device info is only used as the trigger for the capability request; the channel
                // value is just logged.
                String channelStr = intent.getStringExtra("channel");
                DevicesManage.getInstance().getDeviceCap(DID);
                MyLog.e(TAG, "DeviceInfo:" + channelStr);

            } else if (action.equals("com.welteren.gcd10000.RET_DEVICECAP")) {
                String sd = intent.getStringExtra("sd");
                String hdd = intent.getStringExtra("hdd");
                String wifi = intent.getStringExtra("wifi");
                String audio = intent.getStringExtra("audio");
                String twoWayAudio = intent.getStringExtra("two_way_audio");
                String alarmin = intent.getStringExtra("alarmin");
                String alarmout = intent.getStringExtra("alarmout");
                String other = intent.getStringExtra("other");
                // Each capability counts as supported only when its extra is exactly "yes"; a
                // missing extra reads as false.
                boolean isSdSupport = "yes".equals(sd);
                boolean isHddSupport = "yes".equals(hdd);
                boolean isWifiSupport = "yes".equals(wifi);
                boolean isAudioSupport = "yes".equals(audio);
                boolean isTwoWayAudioSupport = "yes".equals(twoWayAudio);
                boolean isAlarmin = "yes".equals(alarmin);
                boolean isAlarmout = "yes".equals(alarmout);
                boolean isDoorOpenClose = "yes".equals(other);


            } else if (action.equals("com.welteren.gcd10000.RET_OPENSTREAM")) {
                String did = intent.getStringExtra("DID");
                String result = intent.getStringExtra("result");
                // The busy banner and isBusy are reset on every reply and raised again only for
                // the exact "video busy" result.
                isOpenStream = "ok".equals(result);
                tv_busy.setVisibility(View.GONE);
                isBusy = false;
                if ("video busy".equals(result)) {
                    isBusy = true;
                    tv_busy.setText(getString(R.string.video_busy));
                    tv_busy.setVisibility(View.VISIBLE);
                }
                // On a successful open the newest frame, when one exists, replaces tempBitmap and
                // is saved as DID_channel.jpg, the file initDeviceInfo loads as the placeholder
                // next time.
                if (isOpenStream) {
                    if (yuvDatas != null) {
                        tempBitmap = Monitor.convertBitmap(yuvDatas, width, height);
                    }
                    saveLastPicture(context, NpcCommon.getUserID(context), DID, tempBitmap, String.valueOf(channel));
                    return;
                }
                MyLog.e(TAG, "RET_OPENSTREAM result:" + result + ",did=" + did);

            } else if (action.equals("com.welteren.gcd10000.RET_CLOSESTREAM")) {
                String result = intent.getStringExtra("result");
                // When no exit is in progress, a close reply comes from a mode switch such as
                // clickPlayback, so the screen only shows the spinner and drops the audio flag.
                if (!isDestory) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (isOpenAudio) {
                        isOpenAudio = false;
                    }
                    return;
                }
                // From here an exit is in progress: the timer and receiver are released first so
                // neither closeStreamOpt nor onDestroy repeats them.
                if (timerClose != null) {
                    timerClose.cancel();
                    timerClose = null;
                }
                if (isRegFilter) {
                    isRegFilter = false;
                    unregisterReceiver(receiverCallback);
                }
                // Only an "ok" close finishes here; any other result leaves finishing to
                // closeStreamOpt's timer on its next tick.
                if ("ok".equals(result)) {
                    if (isOpenAudio) {
                        isOpenAudio = false;
                        DevicesManage.getInstance().closeAudioStream(DID, String.valueOf(channel));
                    }
                    if (isOpenStream) {
                        isOpenStream = false;
                        if (yuvDatas != null) {
                            tempBitmap = Monitor.convertBitmap(yuvDatas, width, height);
                        }
                        saveLastPicture(context, NpcCommon.getUserID(context), DID, tempBitmap, String.valueOf(channel));
                    }
                    finish();
                }

            } else if ("com.welteren.gcd10000.RET_AUDIOSTART".equals(action)) {
                openAudioResult(intent);

            } else if ("com.welteren.gcd10000.RET_AUDIOSTOP".equals(action)) {
                closeAudioResult(intent);

            } else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
                String did = intent.getStringExtra("DID");
                MyLog.e(TAG, "intent=" + intent);

            } else if ("com.welteren.gcd10000.RET_START_TALK".equals(action)) {
                startTalkResult(intent);

            } else if ("com.welteren.gcd10000.RET_SPEAK".equals(action)) {
                speakResult(intent);
            } else if ("com.welteren.gcd10000.RET_STOP_TALK".equals(action)) {
                stopTalkResult(intent);

            } else if ("com.welteren.gcd10000.RET_SET_UNLOCK".equals(action)) {
                String result = intent.getStringExtra("result");
                if ("ok".equals(result)) {
                    Toast.makeShort(context, context.getString(R.string.doorbell_unlock_success));
                } else if ("hangUp".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_handup_alert));
                } else if ("busy".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_busy));
                }

            } else if ("com.welteren.gcd10000.RET_SET_UNGATE".equals(action)) {
                String result = intent.getStringExtra("result");
                if ("ok".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_ungate_success));
                } else if ("hangUp".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_handup_alert));
                } else if ("busy".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_busy));
                }

            } else if ("com.welteren.gcd10000.RET_SET_DOOR".equals(action)) {
                String result = intent.getStringExtra("result");
                if ("ok".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_door_success, String.valueOf(doorChannel)));
                } else if ("busy".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_busy));
                }


            } else if ("com.welteren.gcd10000.RET_SET_CAM".equals(action)) {
                String result = intent.getStringExtra("result");
                if ("ok".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_cam_success));
                } else if ("hangUp".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_handup_alert));
                } else if ("busy".equals(result)) {
                    Toast.makeShort(context, getString(R.string.doorbell_busy));
                }


            } else if (action.equals("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH")) {
                String result = intent.getStringExtra("result");
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                // A failed month query leaves recordDays as it was, so the calendar keeps its old
                // marks.
                if (!"ok".equals(result)) {
                    return;
                }
                String queryResult = intent.getStringExtra("queryResult");
                // Rebuilds the list of days that have recordings, in yyyy-MM-dd form. onSelectTime
                // accepts a date only if it appears here.
                recordDays.clear();
                if ("everyday".equals(queryResult)) {
                    // Calendar months are zero-based, hence opt_month - 1. Rolling the date back
                    // from the 1st wraps to the last day of the same month without changing the
                    // month, so a 30-day month gives maxDate 30 and 30 entries.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, opt_year);
                    calendar.set(Calendar.MONTH, opt_month - 1);
                    calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
                    calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
                    int maxDate = calendar.get(Calendar.DATE);// 得到当月最后一天的日期
                    for (int i = 0; i < maxDate; i++) {
                        recordDays.add(String.format("%04d-%02d-%02d", opt_year, opt_month, i + 1));
                    }
                } else {
                    // Otherwise the result is read as one character per day, starting with day 1.
                    // Example: "0110" marks days 2 and 3 only; characters other than "1" mark
                    // nothing.
                    for (int i = 0; i < queryResult.length(); i++) {
                        String day = queryResult.substring(i, i + 1);
                        if ("1".equals(day)) {
                            recordDays.add(String.format("%04d-%02d-%02d", opt_year, opt_month, (i + 1)));
                        }
                    }
                }
                // The calendar dialog exists only after the date button was pressed; a reply that
                // arrives after it closes only updates recordDays.
                if (dialogSelectCalendar != null) {
                    dialogSelectCalendar.updateCalendarData(recordDays);
                }
                MyLog.e(TAG, "RecordInfoByMonth:" + queryResult);


            } else if (action.equals("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_DAY")) {

            } else if (action.equals("com.welteren.gcd10000.RET_PLAYBACK_START")) {
                String result = intent.getStringExtra("result");
                if ("ok".equals(result)) {
                    isOpenStream = true;
                    // After a successful start the stream is moved to startTime, and seekTimeout 3
                    // holds back timeline updates while the seek settles. An empty startTime
                    // clears the hold instead.
                    seekTimeout = 0;
                    //播放回放后，直接的跳转关联上次播放的时间
                    if (startTime != null && startTime.length() > 0) {
                        seekTimeout = 3;
                        DevicesManage.getInstance().playbackSeek(DID, startTime);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            } else if (action.equals("com.welteren.gcd10000.RET_PLAYBACK_PAUSE")) {
                String result = intent.getStringExtra("result");
                if (isPause && "ok".equals(result)) {
                    Toast.makeShort(context, getString(R.string.pause));
                }
            } else if ("com.welteren.gcd10000.RET_PLAYBACK_SPEED".equals(action)) {

            } else if ("com.welteren.gcd10000.RET_PLAYBACK_MANAGE_CHANNEL".equals(action)) {

            } else if (action.equals("com.welteren.gcd10000.RET_PLAYBACK_SEEK")) {
                String result = intent.getStringExtra("result");
                if ("ok".equals(result)) {
                    // Checks the requested position against the end time of the last record. A
                    // position at or past that end sets m_isMaxSeekTime and shows the
                    // end-of-recordings toast. A later seek on today's date while the flag is set
                    // clears it and keeps that position as startTime for the next start.
                    if (!recordList.isEmpty() && !ResponseChecker.isEmpty(m_seekTime)) {
                        Date endDate = DateConvertUtils.convertStrByDate(recordList.get(recordList.size() - 1).getEnd_time(), "yyyyMMdd HH:mm:ss");
                        Date seekTimeDate = DateConvertUtils.convertStrByDate(m_seekTime, "yyyyMMdd HH:mm:ss");
                        String seekDay = DateConvertUtils.convertDate(seekTimeDate, "yyyyMMdd");
                        String nowDay = DateConvertUtils.convertDate(new Date(), "yyyyMMdd");
                        if (endDate.getTime() <= seekTimeDate.getTime()) {
                            m_isMaxSeekTime = true;
                            Toast.makeShort(context, getString(R.string.playback_play_max));
                            progressBar.setVisibility(View.GONE);
                        } else if (m_isMaxSeekTime && seekDay != null && seekDay.equals(nowDay)) {
                            m_isMaxSeekTime = false;
                            startTime = m_seekTime;
                        }
                    }
                    // If no stream is open yet, the spinner is hidden and a paused stream is left
                    // paused.
                    if (!isOpenStream) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    // A seek on a paused stream resumes it by sending pause "false".
                    if (isPause) {
                        isPause = false;
                        DevicesManage.getInstance().playbackPause(DID, "false");
                    }
                    progressBar.setVisibility(View.GONE);
                }
            } else if (action.equals("com.welteren.gcd10000.RET_PLAYBACK_CLOSE")) {
                isOpenStream = false;
                // Finishes only when isExsit is set; otherwise the reply only marks the stream
                // closed.
                if (!isExsit) {
                    return;
                }
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                if (timerClose != null) {
                    timerClose.cancel();
                }
                finish();
            }
        }
    };

    /**
     * Starts the exit sequence. isDestory makes RET_CLOSESTREAM take its finishing path, and the
     * timer ticks at once and then every second. The first tick sends playbackClose or
     * closeVideoStream depending on operateType. On the next tick, if no reply has finished the
     * activity yet, it dismisses the dialog and finishes anyway. Callers skip it when timerClose
     * is already set, so only one sequence runs.
     */
    private void closeStreamOpt() {
        isDestory = true;
        timerClose = new Timer("info_close_stream_operate");
        timerClose.schedule(new TimerTask() {

            @Override
            public void run() {

                // The post-decrement compares the old value: with longest at 1, the first tick
                // sends and leaves 0, and the second tick takes the else branch.
                if (longest-- > 0) {
                    if (operateType == 1) {
                        DevicesManage.getInstance().playbackClose(DID, channel);
                    } else {
                        DevicesManage.getInstance().closeVideoStream(DID, String.valueOf(channel));
                    }
                } else {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    timerClose.cancel();
                    finish();
                }
            }
        }, 0, 1 * 1000);
    }

    // 注册广播
    public void regFilter() {
        // Flagged before registering so onDestroy and the close handler know there is a receiver
        // to remove.
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.TOO_MANY_CLIENT");
        filter.addAction("com.welteren.gcd10000.RET_AUTH");
        filter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");

        filter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
        filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
        filter.addAction("com.welteren.gcd10000.RET_OPENSTREAM");
        filter.addAction("com.welteren.gcd10000.RET_CLOSESTREAM");
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTART");
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTOP");
        filter.addAction("com.welteren.gcd10000.RET_PTZ_CAP");
        filter.addAction("com.welteren.gcd10000.RET_PTZ_CRUISE");
        filter.addAction("com.welteren.gcd10000.RET_PTZ_NORMAL");
        filter.addAction("com.welteren.gcd10000.RET_PTZ_PRESET");
        filter.addAction("com.welteren.gcd10000.RET_PTZ_TRACK");

        // Playback replies share this receiver with the live replies, so one registration serves
        // both modes.
        filter.addAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH");
        filter.addAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_DAY");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_PAUSE");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_CLOSE");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_MANAGE_CHANNEL");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_SEEK");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_SPEED");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_START");

        filter.addAction("com.welteren.gcd10000.RET_START_TALK");
        filter.addAction("com.welteren.gcd10000.RET_SPEAK");
        filter.addAction("com.welteren.gcd10000.RET_STOP_TALK");
        filter.addAction("com.welteren.gcd10000.RET_SET_UNLOCK");
        filter.addAction("com.welteren.gcd10000.RET_SET_UNGATE");
        filter.addAction("com.welteren.gcd10000.RET_SET_DOOR");

        filter.addAction("com.welteren.gcd10000.RET_SET_CAM");
        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");

        // Actions with no branch in receiverCallback, such as the PTZ ones, are received and have
        // no effect there.
        PublicFunction.registerNotExported(this, receiverCallback, filter);
    }

    /**
     * 设置布局全屏
     */
    private void fullScreen() {
        // Stretches the video area to the full height and hides the portrait controls. Playback
        // shows the full-screen timeline, while live view shows the full-screen control bar.
        hideTitle();
        isFullScreen = true;
        ViewGroup.LayoutParams layoutParams = rl_live.getLayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        rl_live.setLayoutParams(layoutParams);
        ll_handler.setVisibility(View.GONE);
        ll_operate.setVisibility(View.GONE);
        iv_full_screen.setVisibility(View.GONE);
        iv_restore_screen.setVisibility(View.VISIBLE);


        if (operateType == 1) {
            rl_timelist_operation.setVisibility(View.GONE);
            rl_timelist_operation_full.setVisibility(View.VISIBLE);
        } else {
            ll_full_operate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复布局显示
     */
    private void restoreScreen() {
        // Undoes fullScreen, returning the video area to the device_img_h360 dimension and
        // bringing back the portrait controls. The playback timeline is switched back only in
        // playback mode.
        showTitle();
        isFullScreen = false;
        ViewGroup.LayoutParams layoutParams = rl_live.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(R.dimen.device_img_h360);
        rl_live.setLayoutParams(layoutParams);
        ll_handler.setVisibility(View.VISIBLE);
        ll_operate.setVisibility(View.VISIBLE);
        iv_full_screen.setVisibility(View.VISIBLE);
        ll_full_operate.setVisibility(View.GONE);
        iv_restore_screen.setVisibility(View.GONE);

        if (operateType == 1) {
            rl_timelist_operation.setVisibility(View.VISIBLE);
            rl_timelist_operation_full.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: DID and deviceVO come from the intent before initView reads them, views
     * exist before initHandler and initData use them, and playback mode is entered only after the
     * live setup has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_live);
        context = this;
        // deviceVO is looked up by DID in FList and is used later without null checks, so the DID
        // passed in must belong to a known device.
        DID = getIntent().getStringExtra("DID");
        deviceVO = FList.getInstance().getDeviceVOById(DID);
        downloadVO = (DownLoadVO) getIntent().getSerializableExtra("downloadVO");
        operateType = getIntent().getIntExtra("type", 0);
        pushType = getIntent().getStringExtra("pushType");
        initTitleView();
        initView();
        initHandler();
        initData();

        // For type 1 the screen starts in live setup and then switches at once to playback, which
        // closes the live stream again.
        if (operateType == 1) {
            clickPlayback();
        }

        // Door 2 is preselected only for push type "11"; any other value, null included, selects
        // door 1.
        if (pushType != null && pushType.equals("11")) {
            iv_door1.setSelected(false);
            iv_door2.setSelected(true);
        } else {
            //默认自己通话
            iv_door1.setSelected(true);
            iv_door2.setSelected(false);
        }
        // An offline device triggers a state refresh whose broadcasts can start the stream later
        // through GET_DEVICES_STATE and RET_AUTH.
        if (deviceVO.getIsOnline().intValue() != Constants.DeviceState.ONLINE) {
            FList.getInstance().updateOnlineState();
        }
    }

    /**
     * Layout follows the new orientation, so the full-screen and restore buttons only request an
     * orientation and let this callback rearrange the views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            restoreScreen();
        }

    }

    /**
     * True while the progress dialog pd is showing; each dismiss path checks and clears it so pd
     * is dismissed once.
     */
    private boolean progressShow = false;


    /**
     * Shows the voice overlay and starts its animation from the voice_state animation resource.
     */
    @SuppressLint("NewApi")
    public void startVoice() {
        ll_voice.setVisibility(View.VISIBLE);
        iv_voice.setImageResource(R.anim.voice_state);
        animationVoice = (AnimationDrawable) iv_voice.getDrawable();
        animationVoice.start();
    }

    /**
     * Hides the overlay and stops whatever animation animationVoice currently holds.
     */
    public void stopVoice() {
        ll_voice.setVisibility(View.GONE);
        if (animationVoice != null) {
            animationVoice.stop();
            animationVoice = null;
        }
    }

    /**
     * Starts the talk session before sending speak "start". In push-to-talk mode it also shows the
     * overlay and animates the talk icon; the field animationVoice then holds the talk icon's
     * animation in place of the overlay's.
     */
    public void beginTalk() {
        isTalk = true;
        startTalk();
        if (!isModeSelected) {
            startVoice();
            iv_full_talk.setSelected(true);
            tv_talk.setSelected(true);
            iv_talk.setImageResource(R.anim.talk_state);
            animationVoice = (AnimationDrawable) iv_talk.getDrawable();
            animationVoice.start();
        }
        speak("start");
    }

    /**
     * Steps run in reverse of beginTalk: speak "stop" goes out before the talk session is closed,
     * then the overlay, button states and talk icon are reset.
     */
    public void endTalk() {
        isTalk = false;
        speak("stop");
        stopTalk();
        stopVoice();

        iv_full_talk.setSelected(false);
        tv_talk.setSelected(false);
        iv_talk.setImageResource(R.drawable.bg_talk_mode);
        if (animationVoice != null) {
            animationVoice.stop();
            animationVoice = null;
        }
    }

    /**
     * Baseline for the received-traffic counter, set in setUpPlaybackView together with
     * lastTimeStamp.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    /**
     * Every button of the screen comes through here after a fast-double-click filter and the busy
     * check. Photo, record and playback audio need an open stream. Quality changes are refused
     * while recording.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View view) {
        if (Utils.isFastDoubleClick()) {
            return;
        }

        // While the device reports busy, only back, unlock and open-gate stay active; every other
        // button shows the busy toast.
        if (isBusy && view.getId() != R.id.left_operate && view.getId() != R.id.iv_unlock && view.getId() != R.id.iv_full_unlock
                && view.getId() != R.id.iv_open_gate && view.getId() != R.id.iv_full_open_gate) {
            Toast.makeShort(this, getString(R.string.video_busy));
            return;
        }

        switch (view.getId()) {
            //	截图
            case R.id.iv_full_photo:
            case R.id.iv_photo:
            case R.id.ll_playback_photo:
                if (!isOpenStream) {
                    Toast.makeShort(context, R.string.no_video);
                    return;
                }
                cutPhoto();
                break;
            //	录像
            case R.id.iv_full_video:
            case R.id.iv_video:
            case R.id.ll_playback_video:
                if (!isOpenStream) {
                    Toast.makeShort(context, R.string.no_video);
                    return;
                }
                // A start within five seconds of the previous start is dropped without a toast;
                // stopping is always allowed.
                if (!isOpenVideo) {
                    if (System.currentTimeMillis() - timeLastOperate < 5 * 1000) {
                        break;
                    }
                    timeLastOperate = System.currentTimeMillis();
                    startVideoImage();
                } else {
                    stopVideoImage();
                }
                break;
            //	对讲
            case R.id.iv_full_mode:
            case R.id.iv_mode:
                // The new state is the opposite of the portrait mode button's state, and all four
                // mode and talk views are synced to it. Clearing isOpenAudio first keeps the talk
                // replies from closing or reopening listening audio.
                isModeSelected = !iv_mode.isSelected();
                iv_full_mode.setSelected(isModeSelected);
                iv_mode.setSelected(isModeSelected);
                iv_talk.setSelected(isModeSelected);
                iv_full_talk.setSelected(isModeSelected);
                if (isModeSelected) {
                    isOpenAudio = false;
                    beginTalk();
                } else {
                    isOpenAudio = false;
                    endTalk();
                }
                break;
            //	音频播放
            case R.id.iv_full_audio:
            case R.id.ll_playback_audio:
                if (!isOpenStream) {
                    Toast.makeShort(context, R.string.no_video);
                    return;
                }
                audioPlaybackOperate();
                break;
            //	开锁
            case R.id.iv_full_unlock:
            case R.id.iv_unlock:
                // Unlock, open gate and capture each send a command code with an empty JSON object
                // as payload; the outcome arrives as the matching RET_SET broadcast.
                DevicesManage.getInstance().sendCommand(DID, 2000, new JSONObject().toString());
                break;
            //	开闸
            case R.id.iv_full_open_gate:
            case R.id.iv_open_gate:
                DevicesManage.getInstance().sendCommand(DID, 2001, new JSONObject().toString());
                break;
            //	呼叫中心
            case R.id.iv_call_center:
            case R.id.iv_more_func:
                Toast.makeShort(this, context.getString(R.string.building_feature));
                break;
            //	抓拍
            case R.id.iv_cam:
            case R.id.iv_full_cam:
                DevicesManage.getInstance().sendCommand(DID, 2003, new JSONObject().toString());
                break;
            //退出，关闭界面
            case R.id.left_operate:
                // A running close timer means an exit is already in progress, so a second press
                // does nothing.
                if (timerClose != null) {
                    break;
                }
                progressShow = true;
                pd = Utils.loading(context, getString(R.string.closing));
                closeStreamOpt();
                break;
            //	设备播放现场
            case R.id.ll_live:
                //直接判断切换按钮
                if (operateType == 0) {
                    // In live mode the live tab switches between door 1 and door 2 instead of
                    // reloading, keeping pushType and isDoorOne in step.
                    if (isDoorOne) {
                        isDoorOne = false;
                        pushType = "11";
                        cutDoor(2, iv_door2);
                    } else {
                        isDoorOne = true;
                        pushType = "01";
                        cutDoor(1, iv_door1);
                    }
                    return;
                }

                // Coming from playback: the live panels are restored, playback is closed and the
                // live stream is reopened on a new thread.
                operateType = 0;
                ll_door_operate.setVisibility(View.VISIBLE);
                ll_quality.setVisibility(View.VISIBLE);
                ll_playback_operate.setVisibility(View.GONE);
                rl_timelist_operation.setVisibility(View.GONE);
                tv_live.setSelected(true);
                tv_playback.setSelected(false);
                tv_play_info.setVisibility(View.GONE);
                DevicesManage.getInstance().playbackClose(DID, channel);
                new Thread(startVideo).start();
                break;

            case R.id.ll_playback:
                if (operateType == 1) {
                    return;
                }
                clickPlayback();
                break;
            case R.id.ll_playback_date:
                // The month query goes out before the dialog opens, and its reply fills the dialog
                // through updateCalendarData.
                openPlaybackByMonth(iPlaybackYear, iPlaybackMonth);
                dialogSelectCalendar = new SelectCalendarDialog(DoorbellLiveActivity.this);
                dialogSelectCalendar.setSoftCalendarEvent(DoorbellLiveActivity.this);
                dialogSelectCalendar.setData(iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond);
                dialogSelectCalendar.showDialog();
                break;
            case R.id.ll_playback_download:
                Intent downLoadIntent = new Intent(DoorbellLiveActivity.this, DownloadActivity.class);
                downLoadIntent.putExtra("DID", DID);
                startActivity(downLoadIntent);
                break;

            //消息日志
            case R.id.ll_playback_message_log:
                Intent intent = new Intent(DoorbellLiveActivity.this, MessageActivity.class);
                intent.putExtra("DID", DID);
                startActivity(intent);
                break;

            //	视频质量（高）
            case R.id.tv_quality_hd:
                // The three quality buttons share these rules: no change while recording,
                // otherwise the code is stored, sent to the device and highlighted.
                if (isOpenVideo) {
                    Toast.makeShort(context, getString(R.string.videoing_no_quality));
                    return;
                }
                quality = 6;
                setDeviceImageQuality(quality);
                updateQualityMode();
                break;
            //	视频质量（标清）
            case R.id.tv_quality_sd:
                if (isOpenVideo) {
                    Toast.makeShort(context, getString(R.string.videoing_no_quality));
                    return;
                }
                quality = 1;
                setDeviceImageQuality(quality);
                updateQualityMode();
                break;
            //	视频质量（流畅）
            case R.id.tv_quality_ld:
                if (isOpenVideo) {
                    Toast.makeShort(context, getString(R.string.videoing_no_quality));
                    return;
                }
                quality = 5;
                setDeviceImageQuality(quality);
                updateQualityMode();
                break;


            //	全屏
            case R.id.iv_full_screen:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            //	退出全屏
            case R.id.iv_restore_screen:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
    }

    /**
     * Remembers the door number for the success toast, then selects only the given door view.
     * Because both views are cleared first, the toggle on the chosen view always leaves it
     * selected. The switch command goes out with an empty JSON payload.
     */
    private void cutDoor(int doorChannel, View view) {
        this.doorChannel = doorChannel;
        iv_door1.setSelected(false);
        iv_door2.setSelected(false);
        view.setSelected(!view.isSelected());
        DevicesManage.getInstance().sendCommand(DID, 2002, new JSONObject().toString());
    }

    /**
     * 握住人说话或停止
     *
     * @param s start or stop
     */
    protected void speak(String s) {
        DevicesManage.getInstance().speak(DID, s);
    }

    /**
     * 切换直播/回放时间轴的显示
     */
    private void showLivePlayback(int iPlayType) {
        // Sending through mHandler applies the panel changes on the handler's thread whichever
        // thread calls this.
        if (iPlayType == 1) {
            mHandler.sendEmptyMessage(SHOW_PLAYBACK_HANDLER);
        } else {
            mHandler.sendEmptyMessage(SHOW_LIVE_HANDLER);
        }
    }


    private static final int OPERATE_TYPE_LIVE = 0;
    private static final int OPERATE_TYPE_PLAYBACK = 1;

    /**
     * Message codes for showing the live or playback panels, chosen large so they do not clash
     * with the 1000 frame message.
     */
    private static final int SHOW_LIVE_HANDLER = 1000000;
    private static final int SHOW_PLAYBACK_HANDLER = 1000001;

    /**
     * Message 1000, sent by updateMoreYUVFrame when a frame arrives, hides the spinner and the
     * no-playback notice. Errors are logged so one failing message does not stop later ones.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                try {
                    switch (msg.what) {
                        case 1000:
                            progressBar.setVisibility(View.GONE);
                            tv_play_info.setVisibility(View.GONE);
                            break;


                        case SHOW_LIVE_HANDLER:
                            rl_timelist_operation.setVisibility(View.GONE);
                            //直播时间
                            tv_fullscreen_time.setVisibility(View.GONE);
                            rl_timelist_operation_full.setVisibility(View.GONE);
                            break;
                        case SHOW_PLAYBACK_HANDLER:
                            rl_timelist_operation.setVisibility(View.VISIBLE);
                            rl_timelist_operation_full.setVisibility(View.GONE);
                            tv_fullscreen_time.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e(TAG, e.toString(), e);
                }

            }
        };
    }

    /**
     * 更改清晰度
     */
    public void updateQualityMode() {
        // Paints all three quality labels white, then paints the one matching quality blue; a code
        // outside 6, 1 and 5 leaves all three white.
        int sdColor = R.color.text_color_white;
        int ldColor = R.color.text_color_white;
        int hdColor = R.color.text_color_white;
        if (6 == quality) {
            hdColor = R.color.radar_blue;
        } else if (1 == quality) {
            sdColor = R.color.radar_blue;
        } else if (5 == quality) {
            ldColor = R.color.radar_blue;
        }
        tv_quality_hd.setTextColor(context.getResources().getColor(hdColor));
        tv_quality_sd.setTextColor(context.getResources().getColor(sdColor));
        tv_quality_ld.setTextColor(context.getResources().getColor(ldColor));
    }

    boolean isFirst = false;

    /**
     * 截图操作
     */
    @SuppressLint("SimpleDateFormat")
    public void cutPhoto() {
        // Saves the newest frame as DID_time.jpg in the screenshot folder and, on success, records
        // the file in the database with the device type before showing the success toast. Any
        // exception is logged and nothing is shown.
        try {
            String dirPath = ConstantsCore.SCREENSHOT_DIR;
            PublicFunction.createPath(dirPath);
            // The frame is converted again here instead of reusing tempBitmap, which
            // saveLastPicture may already have recycled.
            tempBitmap = Monitor.convertBitmap(yuvDatas, width, height);
            String fileName = DID + "_" + System.currentTimeMillis() + ".jpg";
            boolean isSuccess = saveCutPicture(DoorbellLiveActivity.this, dirPath, fileName);
            if (isSuccess) {
                DBManager.addFileInfo(DoorbellLiveActivity.this, new FileVO(DID, dirPath + fileName, deviceVO.getDevType()));
                Toast.makeShort(DoorbellLiveActivity.this, R.string.capture_success);
            }
        } catch (Exception e) {
            MyLog.e("DoorbellLiveActivity", e.toString(), e);
        }
    }

    /**
     * 录像操作
     */
    public void startVideoImage() {
        // Recording writes a .prv file, and the SDK converts it to an .mp4 with the same DID_time
        // base name. The mp4 path is stored in the database only when onSuccess reports the
        // conversion done.
        isOpenVideo = true;
        long recordTime = System.currentTimeMillis();
        String fileName = DID + "_" + recordTime + ".prv";
        String mp4FileName = DID + "_" + recordTime + ".mp4";
        String path = ConstantsCore.SCREENSHOT_DIR;
        String prvPath = path + "/" + fileName;
        final String mp4Path = path + "/" + mp4FileName;
        // Recording is started for channel 0, whatever the current channel.
        DevicesManage.getInstance().startRecord(DID, 0, prvPath, true, new OnMp4ConvertOver() {

            @Override
            public void onSuccess(String mp4FileName) {
                // Stores the path built above, not the name handed to the callback.
                DBManager.addFileInfo(DoorbellLiveActivity.this, new FileVO(DID, mp4Path, deviceVO.getDevType()));
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFail() {
            }
        });

        // Starts the recording animation on all four record indicators so portrait, full-screen
        // and playback views agree.
        iv_full_video.setImageResource(R.drawable.fg_video_recode_door);
        animation = (AnimationDrawable) iv_full_video.getDrawable();
        animation.start();

        iv_recording.setImageResource(R.drawable.fg_video_recoding);
        recordingAnimation = (AnimationDrawable) iv_recording.getDrawable();
        recordingAnimation.start();

        iv_video.setImageResource(R.drawable.fg_video_recode_door);
        AnimationDrawable anim = (AnimationDrawable) iv_video.getDrawable();
        anim.start();

        iv_playback_video.setImageResource(R.drawable.fg_video_recode_door);
        AnimationDrawable animPlayback = (AnimationDrawable) iv_playback_video.getDrawable();
        animPlayback.start();

        Toast.makeShort(this, getString(R.string.recording));
    }

    /**
     * Stops the recording, then stops each indicator's animation if it is running and puts back
     * its idle image.
     */
    public void stopVideoImage() {
        isOpenVideo = false;
        DevicesManage.getInstance().stopRecord(DID);
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        iv_full_video.setImageResource(R.drawable.wh_rec);

        if (recordingAnimation != null && recordingAnimation.isRunning()) {
            recordingAnimation.stop();
        }
        iv_recording.setImageResource(R.drawable.recorded);

        // The drawable is read back from the view because, unlike the full-screen and recording
        // icons, these animations are not kept in fields.
        AnimationDrawable anim = (AnimationDrawable) iv_video.getDrawable();
        if (anim != null && anim.isRunning()) {
            anim.stop();
        }
        iv_video.setImageResource(R.drawable.wh_rec);

        AnimationDrawable animPlayback = (AnimationDrawable) iv_playback_video.getDrawable();
        if (animPlayback != null && animPlayback.isRunning()) {
            animPlayback.stop();
        }
        iv_playback_video.setImageResource(R.drawable.wh_rec);

        Toast.makeShort(this, getString(R.string.cancel_video));
    }

    /**
     * 音频操作
     */
    public void audioOperate() {
        // Toggles live listening: opening sets the sound icon and opens the stream, closing sets
        // the muted icon and closes it.
        if (!isOpenAudio) {
            isOpenAudio = true;
            iv_playback_audio.setImageDrawable(context.getResources().getDrawable(R.drawable.wh_voc));
            openVoice();
        } else {
            isOpenAudio = false;
            iv_playback_audio.setImageDrawable(context.getResources().getDrawable(R.drawable.wh_voc2));
            closeVoice();
        }
    }

    /**
     * 回放音频操作
     */
    private void audioPlaybackOperate() {
        // In playback the audio stream is not reopened; the playAudioClose flag and audio decoding
        // are toggled, and the icon's selected state follows.
        if (!isOpenAudio) {
            isOpenAudio = true;
            iv_playback_audio.setImageDrawable(getResources().getDrawable(R.drawable.wh_voc));
            DevicesManage.getInstance().playAudioClose(DID, String.valueOf(channel), false);
            DevicesManage.getInstance().openAudioDecode(DID);
            iv_playback_audio.setSelected(true);
        } else {
            isOpenAudio = false;
            iv_playback_audio.setImageDrawable(getResources().getDrawable(R.drawable.wh_voc2));
            DevicesManage.getInstance().playAudioClose(DID, String.valueOf(channel), true);
            DevicesManage.getInstance().closeAudioDecode(DID);
            iv_playback_audio.setSelected(false);
        }
    }

    /**
     * Returns false when there is no bitmap or saving throws; otherwise returns what
     * saveImageToGallery reports.
     */
    public boolean saveCutPicture(Context context, String path, String fileName) {
        try {
            if (tempBitmap == null) {
                return false;
            }
            return PublicFunction.saveImageToGallery(context, tempBitmap, path, fileName);

        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * 保存最后一帧的图片
     *
     * @param account 当前用户帐号
     * @param contactCode 设备编号
     * @param bitmap 最后一帧的图片
     * @param channels 通道号
     */
    public void saveLastPicture(Context context, String account, String contactCode, Bitmap bitmap, String... channels) {
        // Nothing is saved for a null bitmap. The bitmap is recycled after saving, so callers must
        // not use it again.
        if (bitmap == null) {
            return;
        }
        try {
            // The first channel, if given, is appended as "_channel", making the name DID_0.jpg
            // for channel 0, the name initDeviceInfo reads back.
            String chann = (channels != null && channels.length > 0) ? ("_" + channels[0]) : "";

            //参数说明
            // path 图片的存放路径
            // fileName 保存到相册的图片名称
            String path = ConstantsCore.SCREENSHOT_DIR;
            PublicFunction.createPath(path);
            String fileName = contactCode + chann + ".jpg";
            PublicFunction.saveImageToGallery(context, bitmap, path, fileName);
            bitmap.recycle();
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Opens the audio stream, routes sound away from the loudspeaker, then starts decoding;
     * closeVoice undoes these in reverse order.
     */
    private void openVoice() {
        DevicesManage.getInstance().openAudioStream(DID, String.valueOf(channel));
        audioManager.setSpeakerphoneOn(false);
        DevicesManage.getInstance().openAudioDecode(DID);
    }

    private void closeVoice() {
        DevicesManage.getInstance().closeAudioDecode(DID);
        audioManager.setSpeakerphoneOn(true);
        DevicesManage.getInstance().closeAudioStream(DID, String.valueOf(channel));
    }


    /**
     * Time window for starting playback, in yyyyMMdd HH:mm:ss form. playbackByDay fills both and
     * startPlaybackVideo falls back to the whole selected day when either is empty.
     */
    private String startTime;
    private String endTime;

    /**
     * 开始对讲
     */
    protected void startTalk() {
        DevicesManage.getInstance().startTalk(DID);
    }

    /**
     * 结束对讲
     */
    protected void stopTalk() {
        DevicesManage.getInstance().stopTalk(DID);
    }

    /**
     * 打开声音播放
     */
    public void openAudioResult(Intent intent) {
        String result = intent.getStringExtra("result");
        if ("ok".equals(result)) {
            isAudioOperate = true;
        } else {
            Toast.makeShort(this, getString(R.string.open_audio_fail));
        }
    }

    /**
     * 关闭声音播放
     */
    public void closeAudioResult(Intent intent) {
        String result = intent.getStringExtra("result");
        if ("ok".equals(result)) {
            isAudioOperate = false;
        } else {
            Toast.makeShort(this, getString(R.string.close_audio_fail));
        }
    }

    /**
     * 开始对讲
     */
    protected void startTalkResult(Intent intent) {
        // Only a successful talk start matters: if listening audio was on, it is closed so the
        // device's sound does not play while the user speaks.
        String result = intent.getStringExtra("result");
        if (!"ok".equals(result)) {
            return;
        }
        if (isOpenAudio) {
            closeVoice();
        }

        MyLog.e("DoorbellLiveActivity", "startTalkResult,result=" + result);
    }

    /**
     * 握手人略说话
     */
    protected void speakResult(Intent intent) {

        MyLog.e("DoorbellLiveActivity", "speakResult,result=" + intent.getStringExtra("result"));
    }

    /**
     * 结束对讲
     */
    protected void stopTalkResult(Intent intent) {

        String result = intent.getStringExtra("result");
        // Listening audio is reopened when isOpenAudio is set, the counterpart of startTalkResult,
        // whatever the result string.
        if (isOpenAudio) {
            openVoice();
        }

        MyLog.e("DoorbellLiveActivity", "stopTalkResult,result=" + result);
    }

    @Override
    public void updateAVInfo(String did, int channel, int status, int type, String value) {

    }

    @Override
    public void updateMoreDataAVInfo(String did, int channel, byte[] data, int type, int len, int nStamp, int reseved1, int reseved2, int reseved3) {
    }

    /**
     * Keeps the array reference it is given with its size and marks the stream open. View changes
     * go through mHandler message 1000 rather than being made here.
     */
    @Override
    public void updateMoreYUVFrame(String did, int channel, byte[] yuv, int width, int height, int flag, String nStamp) {
        isOpenStream = true;
        this.yuvDatas = yuv;
        this.width = width;
        this.height = height;
        mHandler.sendEmptyMessage(1000);
    }

    @Override
    public void updateMoreVFrame(String did, int channel, Bitmap bmp) {
    }

    /**
     * Turns each playback timestamp into a time of day for the timeline. Live mode ignores it, as
     * do frames from a day other than the selected one and any frame that arrives while a recent
     * seek still holds seekTimeout above zero.
     */
    @Override
    public void updateMoreDataAVInfoDate(String did, int channel, int lTimeStamp, byte byteDataType) {
        if (operateType == 0) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        // The raw offset excludes daylight saving. Offsets under two hours get one more hour: at
        // one hour ahead, 3600000 / 3600000 is 1, so 7200000 is used. At eight hours ahead it
        // stays 28800000.
        long time = cal.getTimeZone().getRawOffset();
        if (time / 3600000 < 2) {
            time = time + 3600000;
        }
        // Subtracting the offset before reading fields in the default zone cancels that zone's
        // shift, so the fields show the timestamp's wall-clock value counted from the epoch, less
        // any extra hour added above.
        cal.setTimeInMillis(1000L * lTimeStamp - time);

        int iYear = cal.get(Calendar.YEAR);//获取年
        int iMonth = cal.get(Calendar.MONTH) + 1;//获取月份，0表示1月份
        int iDay = cal.get(Calendar.DAY_OF_MONTH);//获取当前天数
        int iHour = cal.get(Calendar.HOUR_OF_DAY);
        int iMinute = cal.get(Calendar.MINUTE);
        int iSecond = cal.get(Calendar.SECOND);

        // A frame one day away from the selected day sets currentDay to -1 for the timeline, any
        // other frame sets 0; this runs before the day filter below.
        if (Math.abs(iDay - iPlaybackDay) == 1) {
            currentDay = -1;
        } else {
            currentDay = 0;
        }

        // The filter applies only once a full date is selected; until then frames of any date
        // update the time.
        if (iPlaybackYear != 0 && iPlaybackMonth != 0 && iPlaybackDay != 0) {
            if (Math.abs(iYear - iPlaybackYear) != 0 || Math.abs(iMonth - iPlaybackMonth) != 0 || Math.abs(iDay - iPlaybackDay) > 0) {
                return;
            }
        }

        if (seekTimeout > 0) {
            return;
        }
        iPlaybackHour = iHour;
        iPlaybackMinute = iMinute;
        iPlaybackSecond = iSecond;

        mHandler.post(mUpdatePlaybackTime);
    }


    /******************************************    回看   ****************************************************/
    int seekTimeout = 3;
    /**
     * Day offset handed to the timeline with the seconds of the day; seeks and date changes reset
     * it to 0.
     */
    int currentDay = 0;

    /**
     * Both timelines report back to this activity; the full-screen one is also given white as its
     * color.
     */
    private void initPlaybackView() {
        tv_play_info = findViewById(R.id.tv_play_info);
        rl_timelist_operation = findViewById(R.id.rl_timelist_operation);
        rl_timelist_operation_full = findViewById(R.id.rl_timelist_operation_full);
        tv_fullscreen_time = findViewById(R.id.tv_fullscreen_time);
        timeLineView = findViewById(R.id.timeLineView);
        timeLineView_full = findViewById(R.id.timeLineView_full);

        timeLineView.setTimeViewInterface(this);
        timeLineView_full.setTimeViewInterface(this, getResources().getColor(R.color.white));
    }

    public int opt_year;
    public int opt_month;

    /**
     * Remembers the queried year and month because the month reply carries no date; its handler
     * builds recordDays from opt_year and opt_month.
     */
    public void openPlaybackByMonth(int year, int month) {
        currentDay = 0;
        opt_year = year;
        opt_month = month;
        DevicesManage.getInstance().getRecordinfoByMonth(DID, Utils.getChannelFormat(defaultChannel), "all", String.valueOf(year), String.valueOf(month));
    }

    /**
     * Loads the recordings of the selected day for the current channel. On success the list
     * replaces recordList and playback starts from it; on failure only the loading dialog is
     * dismissed.
     */
    public void openPlaybackByDay() {
        DevicesManage.getInstance().getRecordInfoByDay(DID, Utils.getChannelFormat(channel), "all", String.valueOf(iPlaybackYear), String.valueOf(iPlaybackMonth), String.valueOf(iPlaybackDay), new DevRetCallback.GetRecordInfoByDayListener() {

            @Override
            public void onFail() {
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(List<RecordListVO> recordList) {
                DoorbellLiveActivity.this.recordList.clear();
                DoorbellLiveActivity.this.recordList.addAll(recordList);
                playbackByDay();
            }
        });
    }

    /**
     * Helper that gives each view this activity as click listener; every view must be non-null.
     */
    private void btnView(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    private TextView tv_busy;
    private Handler playback_handler;
    private SelectChannelPopupWindow popupWindowSelectChannel;
    private AdapterView.OnItemClickListener itemClickSelectChannel;

    private boolean m_isMaxSeekTime = false;
    /**
     * Copied from channel when the object is built, so it starts at 0. Month queries, playback
     * start and playback close use it, while openPlaybackByDay uses channel.
     */
    public int defaultChannel = channel;
    public String m_seekTime;

    /**
     * Days with recordings in yyyy-MM-dd form, the same format onSelectTime builds before calling
     * contains.
     */
    private ArrayList<String> recordDays = new ArrayList<String>();

    /**
     * Prepares playback state: the traffic baseline, a start date from downloadVO's start time (or
     * today) at 00:00:00, the channel picker's action and a handler that hides the spinner.
     */
    @SuppressLint({"NewApi", "HandlerLeak", "DefaultLocale"})
    protected void setUpPlaybackView() {
        // Baseline for measuring received traffic, in KB as returned by getTotalRxBytes.
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        //历史数据页面，点击该段时间内，直接获取改时间的时间
        if (downloadVO != null) {
            cal.setTime(DateConvertUtils.convertStrByDate(downloadVO.getStartTime(), "yyyyMMdd"));
        } else {
            Date curDate = new Date();
            cal.setTime(curDate);
        }
        iPlaybackYear = cal.get(Calendar.YEAR);//获取年
        iPlaybackMonth = cal.get(Calendar.MONTH) + 1;//获取月份，0表示1月份
        iPlaybackDay = cal.get(Calendar.DAY_OF_MONTH);//获取当前天数
        iPlaybackHour = 0;
        iPlaybackMinute = 0;
        iPlaybackSecond = 0;

        timeLineView.setStartTime(0, iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        timeLineView_full.setStartTime(0, iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);

        String curTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond);
        tv_fullscreen_time.setText(curTime);
        // Picking a channel closes playback on the new index, resets the time to midnight and
        // reloads that day's records.
        itemClickSelectChannel = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                popupWindowSelectChannel.dismiss();
                defaultChannel = position;
                DevicesManage.getInstance().playbackClose(DID, defaultChannel);
                iPlaybackHour = iPlaybackMinute = iPlaybackSecond = 0;
                openPlaybackByDay();
            }
        };

        playback_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressBar.setVisibility(View.GONE);
            }
        };
        // In landscape the full-screen layout is applied at once; message 0 matches no case in
        // mHandler.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            fullScreen();
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Called when the user settles on a timeline position. It holds stream timestamps for five
     * seconds, shows the spinner, moves both timelines and asks the device to seek. Example:
     * 13:05:30 gives 13*3600 + 5*60 + 30 = 47130 seconds.
     */
    @Override
    public void onPositionTimeView(int hour, int minute, int second) {
        currentDay = 0;
        seekTimeout = 5;
        progressBar.setVisibility(View.VISIBLE);
        iPlaybackHour = hour;
        iPlaybackMinute = minute;
        iPlaybackSecond = second;

        timeLineView.setStartTime(0, iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        timeLineView_full.setStartTime(0, iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        String curTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond);
        Log.i(TAG, "seekTime=" + curTime);
        tv_fullscreen_time.setText(curTime);
        // The seek string uses yyyyMMdd HH:mm:ss, the same format the RET_PLAYBACK_SEEK handler
        // parses to compare against the last record's end.
        m_seekTime = String.format("%04d%02d%02d %02d:%02d:%02d", iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond);
        DevicesManage.getInstance().playbackSeek(DID, m_seekTime);
    }

    /**
     * Scrolling only updates the stored time and its label; no seek is sent until
     * onPositionTimeView.
     */
    @Override
    public void onScrollTimeView(int hour, int minute, int second) {
        currentDay = 0;
        seekTimeout = 3;
        iPlaybackHour = hour;
        iPlaybackMinute = minute;
        iPlaybackSecond = second;
        String curTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond);
        tv_fullscreen_time.setText(curTime);
    }

    /**
     * Accepts only dates found in recordDays, which a month query must have filled. The dialog is
     * closed, playback on defaultChannel is stopped and the chosen day's records are loaded, which
     * restarts playback through playbackByDay. Other dates only show the no-data toast.
     */
    @Override
    public void onSelectTime(int year, int month, int day, int hour, int minute, int second) {
        String selectDate = String.format("%04d-%02d-%02d", year, month, day);
        if (recordDays.contains(selectDate)) {
            currentDay = 0;
            iPlaybackYear = year;
            iPlaybackMonth = month;
            iPlaybackDay = day;
            iPlaybackHour = hour;
            iPlaybackMinute = minute;
            iPlaybackSecond = second;
            if (dialogSelectCalendar != null) {
                dialogSelectCalendar.dismiss();
                dialogSelectCalendar = null;
            }

            // The loading dialog stays up until the day-query callback or a broadcast dismisses
            // it.
            progressShow = true;
            pd = Utils.loading(context, getString(R.string.data_loading));
            DevicesManage.getInstance().playbackClose(DID, defaultChannel);
            DevicesManage.getInstance().getRecordInfoByDay(DID, Utils.getChannelFormat(defaultChannel), "all", String.valueOf(iPlaybackYear), String.valueOf(iPlaybackMonth), String.valueOf(iPlaybackDay), new DevRetCallback.GetRecordInfoByDayListener() {

                @Override
                public void onFail() {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                }

                @Override
                public void onSuccess(List<RecordListVO> recordList) {
                    DoorbellLiveActivity.this.recordList.clear();
                    DoorbellLiveActivity.this.recordList.addAll(recordList);
                    playbackByDay();
                }
            });
        } else {
            Log.i(TAG, "onSelectDay seekTime=" + selectDate);
            Toast.makeShort(context, getString(R.string.no_playback_data));
        }
    }

    /**
     * The first back press starts the same close sequence as the header back button and is
     * consumed. Presses during a running close are consumed without effect, and repeat events go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (timerClose != null) {
                return true;
            }
            progressShow = true;
            pd = Utils.loading(context, getString(R.string.closing));
            closeStreamOpt();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set while playback is paused; the seek handler resumes and clears it.
     */
    boolean isPause = false;
    private ArrayList<String> arryChannels = new ArrayList<String>();
    private ArrayList<RecordListVO> recordList = new ArrayList<RecordListVO>();

    /**
     * Returns 0 when the device cannot count traffic for this app's uid. Otherwise it returns the
     * device-wide received total in KB, e.g. 2048000 bytes gives 2000.
     */
    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    boolean isExsit = false;

    /**
     * 开始播放回放
     */
    public final Runnable startPlaybackVideo = new Runnable() {
        // Fills empty start and end times with the whole selected day, 00:00:00 to 23:59:59,
        // before starting playback on defaultChannel. It runs on a new thread.
        @Override
        public void run() {
            if (ResponseChecker.isEmpty(startTime)) {
                startTime = String.format("%04d%02d%02d 00:00:00", iPlaybackYear, iPlaybackMonth, iPlaybackDay);
            }

            if (ResponseChecker.isEmpty(endTime)) {
                endTime = String.format("%04d%02d%02d 23:59:59", iPlaybackYear, iPlaybackMonth, iPlaybackDay);
            }
            DevicesManage.getInstance().playbackStart(DID, Utils.getChannelFormat(defaultChannel), "all", startTime, endTime, defaultChannel, null);
        }

    };

    boolean isAudioStream = false;

    private ProgressDialog pd;
    /**
     * Posted to mHandler from the timestamp callback so both timelines and the time label change
     * on the handler's thread.
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    final Runnable mUpdatePlaybackTime = new Runnable() {
        @Override
        public void run() {
            timeLineView.setStartTime(currentDay, iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
            timeLineView_full.setStartTime(currentDay, iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);

            String curTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond);
            tv_fullscreen_time.setText(curTime);
        }
    };

    /**
     * Switches to playback: sets operateType 1 before closing the live stream so the close reply
     * is treated as a mode switch. It also clears old record data, selects today from midnight and
     * loads the day's records.
     */
    private void clickPlayback() {
        operateType = 1;
        tv_live.setSelected(false);
        tv_playback.setSelected(true);
        ll_door_operate.setVisibility(View.GONE);
        ll_quality.setVisibility(View.GONE);
        ll_playback_operate.setVisibility(View.VISIBLE);
        rl_timelist_operation.setVisibility(View.VISIBLE);
        DevicesManage.getInstance().closeVideoStream(DID, String.valueOf(channel));
        recordDays.clear();
        recordList.clear();
        Date curDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        iPlaybackYear = cal.get(Calendar.YEAR);//获取年
        iPlaybackMonth = cal.get(Calendar.MONTH) + 1;//获取月份，0表示1月份
        iPlaybackDay = cal.get(Calendar.DAY_OF_MONTH);//获取当前天数
        iPlaybackHour = 0;// 默认从0点开始播放
        iPlaybackMinute = 0;
        iPlaybackSecond = 0;
        openPlaybackByDay();
    }

    /**
     * Builds one picker label per channel from the channel string and numbers 1 to n. An empty
     * value does nothing; a non-numeric one makes Integer.parseInt throw.
     */
    public void getPlaybackDeviceInfo(String channel) {
        if (ResponseChecker.isEmpty(channel)) {
            return;
        }
        int iChannel = Integer.parseInt(channel);
        if (iChannel == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        for (int i = 0; i < iChannel; i++) {
            arryChannels.add(String.format("%s %d", getResources().getString(R.string.channel), i + 1));
        }
    }

    /**
     * Starts playback from the loaded records. An empty list shows the no-recording notice and
     * stops. Otherwise the start and end come from the last record in the list, or from downloadVO
     * when one was passed in, and the timelines are placed at that start time before the start
     * request goes out on a new thread.
     */
    private void playbackByDay() {
        if (progressShow) {
            progressShow = false;
            pd.dismiss();
        }
        MyLog.e(TAG, "playback-byDay:" + System.currentTimeMillis());
        if (recordList.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tv_play_info != null) {
                        tv_play_info.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
            return;
        }

        // The same startTime is reused by RET_PLAYBACK_START to seek once the stream opens.
        startTime = recordList.get(recordList.size() - 1).getStart_time();
        if (downloadVO != null) {
            startTime = downloadVO.getStartTime();
        }
        // startTime must be in yyyyMMdd HH:mm:ss form; only its hour, minute and second are taken,
        // since the date is already in the iPlayback fields.
        Date startDate = DateConvertUtils.convertStrByDate(startTime, "yyyyMMdd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        iPlaybackHour = cal.get(Calendar.HOUR_OF_DAY);
        iPlaybackMinute = cal.get(Calendar.MINUTE);
        iPlaybackSecond = cal.get(Calendar.SECOND);

        //设置结束时间
        endTime = recordList.get(recordList.size() - 1).getEnd_time();
        if (downloadVO != null) {
            endTime = downloadVO.getStopTime();
        }
        timeLineView.setStartTime(0, iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        timeLineView_full.setStartTime(0, iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        String curTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond);
        tv_fullscreen_time.setText(curTime);
        timeLineView.updateTimeLineData(recordList);
        timeLineView_full.updateTimeLineData(recordList);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        Log.i(TAG, "playbackByDay seekTime=" + curTime);
        new Thread(startPlaybackVideo).start();
    }

    @Override
    public void onSelectDay(int year, int month, int day) {
    }

    /**
     * Paging the calendar shows a loading dialog and queries the new month; the month reply
     * dismisses the dialog and refreshes the marked days.
     */
    @Override
    public void onChangeCurrentMonth(int iYear, int iMonth) {
        progressShow = true;
        pd = Utils.loading(context, getString(R.string.data_loading));
        openPlaybackByMonth(iYear, iMonth);
    }


    /**
     * Handles press-and-hold talking on the two talk buttons and routes monitor touches. While the
     * talk mode toggle is on, talk touches are swallowed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.ll_talk:
            case R.id.iv_full_talk:
                if (isModeSelected) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press, talking is refused when deviceVO is present and the share
                        // check for "4" passes, or when no stream is open.
                        if (!ResponseChecker.isEmpty(deviceVO) && Utils.isShareAuth(deviceVO.getDtype(), deviceVO.getAuth(), "4")) {
                            Toast.makeShort(context, R.string.device_share_auth);
                            return true;
                        }
                        if (!isOpenStream) {
                            Toast.makeShort(context, R.string.no_video);
                            return true;
                        }
                        moveX = event.getX();
                        moveY = event.getY();
                        // isOpenAudio is set before each begin or end so the talk replies close
                        // listening audio while speaking and reopen it afterwards.
                        isOpenAudio = true;
                        beginTalk();
                        // Returning true on press keeps the release and move events coming to this
                        // button.
                        return true;
                    case MotionEvent.ACTION_UP:
                        isOpenAudio = true;
                        endTalk();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isOpenAudio = true;
                        endTalk();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float curMoveX = event.getX();
                        float curMoveY = event.getY();
                        float moveDiffX = Math.abs(curMoveX - moveX);
                        float moveDiffY = Math.abs(curMoveY - moveY);
                        // A finger that drifts more than 100 pixels along either axis from the
                        // press point ends the talk before release.
                        if (isTalk && (moveDiffX > 100 || moveDiffY > 100)) {// 超出范围一点，停止讲话
                            isOpenAudio = true;
                            endTalk();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.monitor_view:
                // In full screen, taps also go to the gesture detector so one tap toggles the
                // controls. The monitor view still gets every event and decides the result.
                if (isFullScreen) {
                    gestureDetector.onTouchEvent(event);
                }
                return m_monitor.onTouchEvent(event);
            default:
                break;
        }
        return false;
    }

    /**
     * The timeline reports touch down and up here, and the full-screen time label is shown only
     * while it is being touched.
     */
    @Override
    public void onDown() {
        if (tv_fullscreen_time != null) {
            tv_fullscreen_time.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUp() {
        if (tv_fullscreen_time != null) {
            tv_fullscreen_time.setVisibility(View.GONE);
        }
    }

    /**
     * Touching the timeline holds stream timestamps for five seconds so the position under the
     * finger is not moved.
     */
    @Override
    public void onDownTimeView() {
        seekTimeout = 5;
    }

}
