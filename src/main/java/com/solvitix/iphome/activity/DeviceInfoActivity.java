/*
 * Shows one device's video in the Monitor view and swaps the lower panel between live controls and
 * playback controls. onCreate reads DID and channel from the intent, registers the broadcast
 * receiver, then either opens the live stream on a worker thread when the cached device is online
 * or asks DevicesManage for the device's status. Status, auth, stream and month-record replies
 * come back as broadcasts that are filtered by DID. viewType (0 live, 1 playback) decides which
 * stream startVideo opens and which one onClick and onDestroy close. recordDays, filled by the
 * month query, decides which times onSelectTime accepts before playback starts.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.fragment.device.DeviceOperateFragment;
import com.solvitix.iphome.fragment.device.DevicePlaybackFragment;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.SelectCalendarDialog;
import com.welteren.core.ui.widget.calendar.WelteRenCalendar;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 单个设备的直播与回放: 画面在上, 下方为直播操作(DeviceOperateFragment)或回放操作(DevicePlaybackFragment).
 * Intent: DID, name, username, password; type 为 1 时直接打开回放
 */
public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener,
        WelteRenCalendar.IWelteRenCalendarEvent {
    private static final String TAG = DeviceInfoActivity.class.getSimpleName();

    /**
     * Read from the intent and used as the filter key in receiverCallback; stays null if the extra
     * is absent.
     */
    public String DID;
    /**
     * Kept as a string and parsed with Integer.parseInt at each use; set in onCreate from the int
     * extra "channel", which defaults to 0.
     */
    public String channel = "0";
    /**
     * 6 is the HD value and 1 the SD value (see cutQuality); it is sent as a string when the live
     * stream opens.
     */
    public int quality = 6;
    /** 0 直播, 1 回放 */
    public int viewType = 0;
    /**
     * True only after an "ok" RET_OPENSTREAM or RET_PLAYBACK_START reply; cleared when switching
     * to playback.
     */
    public boolean bOpenStream = false;
    /**
     * True while recording; it blocks cutQuality and makes onDestroy stop the recording.
     */
    public boolean isOpenVideo = false;
    public boolean isOpenAudio = false;
    public boolean isAudioAuth = true;
    public boolean isAudioOperate = false;
    public boolean isTalk = false;
    public ImageView iv_full_talk, iv_full_audio, iv_alarm;
    public TextView tv_fullscreen_time;
    public SelectCalendarDialog dialogSelectCalendar;
    /**
     * onCreate sets the date to today, with a 1-based month; hour, minute and second stay 0 until
     * onSelectTime.
     */
    public int iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond;

    private DeviceVO deviceVO;
    private Monitor m_monitor;
    private ProgressBar progressBar;
    private LinearLayout ll_voice;
    private ImageView iv_voice;
    private TextView tv_live, tv_playback;
    private AnimationDrawable animationVoice;
    /**
     * Holds "yyyy-MM-dd" strings for the last month that was answered; it is cleared on each "ok"
     * reply.
     */
    private final ArrayList<String> recordDays = new ArrayList<>();
    /**
     * The month last requested, with a 1-based month, so that the reply, which carries no date,
     * can be turned into dates.
     */
    private int optYear, optMonth;
    /**
     * Lets onDestroy unregister the receiver at most once.
     */
    private boolean isRegFilter = false;

    /**
     * Runs on a new Thread, so by the time it runs the user may already have switched to playback;
     * the viewType check then opens nothing.
     */
    public final Runnable startVideo = new Runnable() {
        public void run() {
            if (viewType == 0) { // 回放时不打开直播
                m_monitor.setMchannel(Integer.parseInt(channel));
                DevicesManage.getInstance().openVideoStream(DID, channel, String.valueOf(quality), null);
            }
        }
    };

    /** 单击与双击分别处理(双击间隔 300ms) */
    public abstract class DoubleClickListener implements View.OnClickListener {
        private long lastClick = 0;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Taps at 1000 and 1250 ms give 250 < 300, a double click; lastClick is then reset to
            // 0, so the next tap counts as a single click.
            if (now - lastClick < 300) {
                lastClick = 0;
                onDoubleClick(v);
            } else {
                lastClick = now;
                onSingleClick(v);
            }
        }

        public abstract void onSingleClick(View v);

        public abstract void onDoubleClick(View v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        DID = getIntent().getStringExtra("DID");
        channel = String.valueOf(getIntent().getIntExtra("channel", 0));
        // May be null if FList does not know this DID; later uses check for that.
        deviceVO = FList.getInstance().getDeviceVOById(DID);
        initTitleView();
        String name = getIntent().getStringExtra("name");
        tv_page_title.setText(!ResponseChecker.isEmpty(name) ? name : getString(R.string.live));
        m_monitor = (Monitor) findViewById(R.id.monitor_view);
        progressBar = (ProgressBar) findViewById(R.id.prg_monitor);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        iv_full_talk = (ImageView) findViewById(R.id.iv_full_talk);
        iv_full_audio = (ImageView) findViewById(R.id.iv_full_audio);
        iv_alarm = (ImageView) findViewById(R.id.iv_alarm);
        iv_alarm.setOnClickListener(new AlarmClickListener(this));
        tv_fullscreen_time = (TextView) findViewById(R.id.tv_fullscreen_time);
        tv_live = (TextView) findViewById(R.id.tv_live);
        tv_playback = (TextView) findViewById(R.id.tv_playback);
        findViewById(R.id.ll_live).setOnClickListener(this);
        findViewById(R.id.ll_playback).setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        iPlaybackYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added; recordDays and onSelectTime use 1-based
        // months.
        iPlaybackMonth = c.get(Calendar.MONTH) + 1;
        iPlaybackDay = c.get(Calendar.DAY_OF_MONTH);

        // Registered before any request below, so the replies to checkStatus or openVideoStream
        // are received.
        regFilter();
        m_monitor.setDID(DID);
        m_monitor.setMchannel(Integer.parseInt(channel));
        // When "type" is 1, viewType becomes 1 here, so the startVideo thread below opens no live
        // stream even for an online device.
        showOperate(getIntent().getIntExtra("type", 0));
        // getIsOnline is checked for null before the comparison, so a missing state skips straight
        // to the status check.
        if (deviceVO != null && deviceVO.getIsOnline() != null && deviceVO.getIsOnline() == Constants.DeviceState.ONLINE) {
            DevicesManage.getInstance().regAVListener(DID, Integer.parseInt(channel), m_monitor);
            progressBar.setVisibility(View.VISIBLE);
            new Thread(startVideo).start();
        } else if (DID != null) {
            // For an offline or unknown device: the GET_DEVICES_STATE reply triggers verification,
            // and an "ok" RET_AUTH then registers the listener and opens the stream. When DID is
            // null, nothing is requested.
            DevicesManage.getInstance().checkStatus(DID);
        }
    }

    /** 切换直播(0)与回放(1)的操作区 */
    private void showOperate(int type) {
        viewType = type;
        tv_live.setSelected(type == 0);
        tv_playback.setSelected(type == 1);
        // A new fragment is made on every switch, and its only argument is DID.
        Fragment fragment = type == 0 ? new DeviceOperateFragment() : new DevicePlaybackFragment();
        Bundle args = new Bundle();
        args.putString("DID", DID);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_frag_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly in a row are dropped.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Clicking the tab that is already shown does nothing. viewType must be 0 before the
        // thread starts, or startVideo would open nothing.
        if (v.getId() == R.id.ll_live && viewType != 0) {
            DevicesManage.getInstance().playbackClose(DID, Integer.parseInt(channel));
            showOperate(0);
            new Thread(startVideo).start();
        } else if (v.getId() == R.id.ll_playback && viewType != 1) {
            // Live is closed before playback is shown; bOpenStream stays false until a playback
            // start reply arrives.
            DevicesManage.getInstance().closeVideoStream(DID, channel);
            bOpenStream = false;
            showOperate(1);
        }
    }

    BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String did = intent.getStringExtra("DID");
            // Broadcasts for another device are ignored; those with no DID extra are still
            // handled.
            if (did != null && !did.equals(DID)) {
                return;
            }
            if ("com.welteren.gcd10000.GET_DEVICES_STATE".equals(action)) {
                // Verification runs only when the reported status is online and deviceVO supplies
                // the credentials.
                if (intent.getIntExtra("status", 0) == Constants.DeviceState.ONLINE && deviceVO != null) {
                    DevicesManage.getInstance().verification(DID, deviceVO.getUsername(), deviceVO.getPassword());
                }
            } else if ("com.welteren.gcd10000.RET_AUTH".equals(action)) {
                // Any result other than "ok", including a missing one, shows the password error
                // and opens nothing.
                if (!"ok".equals(intent.getStringExtra("result"))) {
                    Toast.makeShort(context, getString(R.string.pwd_error));
                    return;
                }
                DevicesManage.getInstance().regAVListener(DID, Integer.parseInt(channel), m_monitor);
                new Thread(startVideo).start();
            } else if ("com.welteren.gcd10000.RET_OPENSTREAM".equals(action)
                    || "com.welteren.gcd10000.RET_PLAYBACK_START".equals(action)) {
                // Both kinds of stream start reply hide the spinner, whether they succeeded or
                // not.
                bOpenStream = "ok".equals(intent.getStringExtra("result"));
                progressBar.setVisibility(View.GONE);
            } else if ("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH".equals(action)) {
                recordByMonth(intent.getStringExtra("result"), intent.getStringExtra("queryResult"));
            }
        }
    };

    private void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");
        filter.addAction("com.welteren.gcd10000.RET_AUTH");
        filter.addAction("com.welteren.gcd10000.RET_OPENSTREAM");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_START");
        filter.addAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH");
        PublicFunction.registerNotExported(this, receiverCallback, filter);
    }

    /** 按月查询的结果: "everyday" 表示每天都有录像, 否则第 i 位为 "1" 表示第 i+1 天有录像 */
    private void recordByMonth(String result, String queryResult) {
        // Failed or empty replies leave the previous recordDays unchanged.
        if (!"ok".equals(result) || queryResult == null) {
            return;
        }
        recordDays.clear();
        Calendar calendar = Calendar.getInstance();
        // The month is 0-based in Calendar.set; day 1 makes getActualMaximum return that month's
        // length. For example, "everyday" for 2024/2 gives 29 entries, from 2024-02-01 to
        // 2024-02-29.
        calendar.set(optYear, optMonth - 1, 1);
        // Otherwise the string's length sets the day count: "0101" for 2024/3 adds 2024-03-02 and
        // 2024-03-04.
        int days = "everyday".equals(queryResult) ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : queryResult.length();
        for (int i = 0; i < days; i++) {
            if ("everyday".equals(queryResult) || queryResult.charAt(i) == '1') {
                recordDays.add(String.format("%04d-%02d-%02d", optYear, optMonth, i + 1));
            }
        }
        // Without an open dialog the days are only stored, for onSelectTime to check.
        if (dialogSelectCalendar != null) {
            dialogSelectCalendar.updateCalendarData(recordDays);
        }
    }

    public void openPlaybackByMonth(int year, int month) {
        optYear = year;
        optMonth = month;
        // The reply arrives as RET_GET_RECORDINFO_BY_MONTH and is handled by recordByMonth, using
        // optYear and optMonth.
        DevicesManage.getInstance().getRecordinfoByMonth(DID, Utils.getChannelFormat(Integer.parseInt(channel)), "all",
                String.valueOf(year), String.valueOf(month));
    }

    @Override
    public void onChangeCurrentMonth(int year, int month) {
        openPlaybackByMonth(year, month);
    }

    @Override
    public void onSelectDay(int year, int month, int day) {
    }

    @Override
    public void onSelectTime(int year, int month, int day, int hour, int minute, int second) {
        // Only days with recordings are accepted; before any month reply recordDays is empty, so
        // every pick is refused.
        if (!recordDays.contains(String.format("%04d-%02d-%02d", year, month, day))) {
            Toast.makeShort(this, getString(R.string.no_video));
            return;
        }
        iPlaybackYear = year;
        iPlaybackMonth = month;
        iPlaybackDay = day;
        iPlaybackHour = hour;
        iPlaybackMinute = minute;
        iPlaybackSecond = second;
        // The dialog is dropped, so later month replies no longer update it.
        if (dialogSelectCalendar != null) {
            dialogSelectCalendar.dismiss();
            dialogSelectCalendar = null;
        }
        tv_fullscreen_time.setText(String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second));
        int ch = Integer.parseInt(channel);
        // Any earlier playback is closed first. For 2024-03-05 08:30:00 the range is "20240305
        // 08:30:00" to "20240305 23:59:59"; the spinner stays visible until RET_PLAYBACK_START
        // arrives.
        DevicesManage.getInstance().playbackClose(DID, ch);
        progressBar.setVisibility(View.VISIBLE);
        DevicesManage.getInstance().playbackStart(DID, Utils.getChannelFormat(ch), "all",
                String.format("%04d%02d%02d %02d:%02d:%02d", year, month, day, hour, minute, second),
                String.format("%04d%02d%02d 23:59:59", year, month, day), ch, null);
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /** 高清(true)与标清切换 */
    public void cutQuality(boolean hd) {
        // Quality cannot change while recording.
        if (isOpenVideo) {
            Toast.makeShort(this, getString(R.string.videoing_no_quality));
            return;
        }
        // updateQualityMode reads this value afterwards to mark the full-screen button.
        quality = hd ? 6 : 1;
        DevicesManage.getInstance().setDeviceImageQuality(DID, Integer.parseInt(channel), String.valueOf(quality));
    }

    /** 全屏按钮随清晰度显示 */
    public void updateQualityMode() {
        ImageView iv_full_quality = (ImageView) findViewById(R.id.iv_full_quality);
        iv_full_quality.setSelected(quality == 6);
    }

    public void cutPTZ(boolean ptz) {
        m_monitor.isPTZCap = ptz;
    }

    /** 打开/关闭直播的声音 */
    public void audioOperate() {
        // The flag flips first. Opening starts the stream before decoding; closing stops decoding
        // before the stream, in reverse order.
        isOpenAudio = !isOpenAudio;
        if (isOpenAudio) {
            DevicesManage.getInstance().openAudioStream(DID, channel);
            DevicesManage.getInstance().openAudioDecode(DID);
        } else {
            DevicesManage.getInstance().closeAudioDecode(DID);
            DevicesManage.getInstance().closeAudioStream(DID, channel);
            isAudioOperate = false;
        }
        iv_full_audio.setSelected(isOpenAudio);
    }

    public void operateSetting() {
        // Settings cannot open without the cached device.
        if (deviceVO == null) {
            return;
        }
        Intent intent = new Intent(this, DeviceSetActivity.class);
        intent.putExtra("DID", DID);
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("deviceVO", deviceVO);
        startActivityForResult(intent, 3);
    }

    /** 截图存入相册 */
    @SuppressLint("SimpleDateFormat")
    public void cutPhoto() {
        try {
            // Converts the Monitor's current YUV frame; a null bitmap or a failed save adds no DB
            // record and shows no toast.
            Bitmap bitmap = Monitor.convertBitmap(m_monitor.m_yuvDatas, m_monitor.m_width, m_monitor.m_height);
            String dirPath = ConstantsCore.SCREENSHOT_DIR;
            PublicFunction.createPath(dirPath);
            String fileName = DID + "_" + System.currentTimeMillis() + ".jpg";
            if (bitmap != null && PublicFunction.saveImageToGallery(this, bitmap, dirPath, fileName)) {
                // The file is recorded in the database only after the gallery save succeeds;
                // devType is null when deviceVO is null.
                DBManager.addFileInfo(this, new FileVO(DID, dirPath + fileName, deviceVO == null ? null : deviceVO.getDevType()));
                Toast.makeShort(this, R.string.capture_success);
            }
        } catch (Exception e) {
            // Failures are only logged; the user sees nothing.
            MyLog.e(TAG, e.toString(), e);
        }
    }

    /** 录像(直播或回放的画面) */
    public void startVideoImage(boolean live) {
        isOpenVideo = true;
        String mp4Path = ConstantsCore.SCREENSHOT_DIR + DID + "_" + System.currentTimeMillis() + ".mp4";
        // The recorder writes to the same path with a .prv extension, while the database stores
        // the .mp4 path.
        DevicesManage.getInstance().startRecord(DID, Integer.parseInt(channel), mp4Path.replace(".mp4", ".prv"), true, null);
        DBManager.addFileInfo(this, new FileVO(DID, mp4Path, deviceVO == null ? null : deviceVO.getDevType()));
        Toast.makeShort(this, getString(R.string.recording));
    }

    public void stopVideoImage(boolean live) {
        isOpenVideo = false;
        DevicesManage.getInstance().stopRecord(DID);
        Toast.makeShort(this, getString(R.string.cancel_video));
    }

    @SuppressLint("NewApi")
    public void startVoice() {
        ll_voice.setVisibility(View.VISIBLE);
        iv_voice.setImageResource(R.anim.voice_state);
        // The animation resource is set as the image and its drawable is cast to AnimationDrawable
        // so it can be started.
        animationVoice = (AnimationDrawable) iv_voice.getDrawable();
        animationVoice.start();
    }

    public void stopVoice() {
        ll_voice.setVisibility(View.GONE);
        // The null check allows stopVoice to be called without an earlier startVoice.
        if (animationVoice != null) {
            animationVoice.stop();
            animationVoice = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recording and audio are stopped before the streams close; audioOperate flips isOpenAudio
        // back to false, which closes the audio.
        if (isOpenVideo) {
            stopVideoImage(viewType == 0);
        }
        if (isOpenAudio) {
            audioOperate();
        }
        // Closes whichever stream viewType says is open.
        if (viewType == 1) {
            DevicesManage.getInstance().playbackClose(DID, Integer.parseInt(channel));
        } else {
            DevicesManage.getInstance().closeVideoStream(DID, channel);
            Bitmap last = Monitor.convertBitmap(m_monitor.m_yuvDatas, m_monitor.m_width, m_monitor.m_height);
            if (last != null) { // 最后一帧, 设备列表与相册的缩略图
                // Saved under the fixed name DID_channel.jpg, so each exit from live view writes
                // the same name for this device and channel.
                PublicFunction.saveImageToGallery(this, last, ConstantsCore.SCREENSHOT_DIR, DID + "_" + channel + ".jpg");
            }
        }
        // The AV listener is unregistered in both modes.
        DevicesManage.getInstance().unregAVListener(DID, Integer.parseInt(channel), m_monitor);
        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(receiverCallback);
        }
    }
}
