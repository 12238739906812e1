/*
 * Shows one device's channels as a grid of Monitor views, with live streaming on one pager page
 * and recorded playback on the other. onCreate reads DID and deviceVO from the intent, binds the
 * portrait, full-screen and playback views, and then calls setUpView. setUpView works out channel
 * counts, builds the two control fragments, registers receiverCallback and builds the grid through
 * initMonitorNewView, which registers AV listeners and starts streams on background threads. Frame
 * callbacks from DevicesManage update openStreamMap and the per-slot frame arrays, while device
 * command results arrive as broadcasts that receiverCallback maps to cases. The selected slot
 * (currentDeviceIndex), its device channel (currentChannel), the per-slot arrays sized by
 * currentChannelTotal and the playback date fields are shared by nearly every method here.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.ChannelVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.entity.YuvVO;
import com.solvitix.iphome.fragment.device.more.DeviceOperateLiveFragment;
import com.solvitix.iphome.fragment.device.more.DeviceOperatePlaybackFragment;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.SelectCalendarDialog;
import com.solvitix.iphome.widget.SelectChannelPopupWindow;
import com.solvitix.iphome.widget.TimeView;
import com.solvitix.iphome.widget.device.MonitorView;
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

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for clicks, AV frames, calendar events, timeline events and
 * pager page changes. Its View.OnTouchListener implementation is attached only to the full-screen
 * talk button.
 */
public class LiveViewMoreActivity extends BaseActivity implements View.OnClickListener, IAVListener,
        WelteRenCalendar.IWelteRenCalendarEvent, TimeView.ITimeViewInterface, ViewPager.OnPageChangeListener,
        View.OnTouchListener {
    private static final String TAG = LiveViewMoreActivity.class.getName();
    /**
     * play发送分辨率
     */
    public static final int QUALITY_SD = 1; // 标清
    /**
     * Quality codes are sent as strings to openVideoStream, and quality[] keeps one per grid slot.
     * setCurrentMonitor writes QUALITY_LD for the selected slot, but initMonitorNewView then
     * overwrites every slot with QUALITY_SD.
     */
    public static final int QUALITY_LD = 5; // 流畅
    public static final int QUALITY_HD = 6; // 高清
    /**
     * These are message codes for mHandler, sent by showLivePlayback after a page change to hide
     * or show the portrait timeline.
     */
    private static final int SHOW_LIVE_HANDLER = 1000000;
    private static final int SHOW_PLAYBACK_HANDLER = 1000001;
    /**
     * A fresh loading dialog is created for each load. progressShow records whether it is up, and
     * each dismiss path checks and clears that flag first, so one shown dialog is dismissed once.
     */
    private ProgressDialog pd;
    /**
     * This is a self reference, used as the Context for toasts and dialogs inside anonymous
     * classes.
     */
    private LiveViewMoreActivity activity;
    private ViewPager vp_frag_container;
    private MyPagerAdapter myPagerAdapter;
    private DeviceOperateLiveFragment operateLiveFragment;
    private DeviceOperatePlaybackFragment operatePlaybackFragment;
    private LinearLayout ll_opt_type, ll_live, ll_playback;
    private RelativeLayout rl_timelist_operation, rl_timelist_operation_full;
    private TextView tv_live, tv_playback;
    /**
     * The live fragment sits at index 0 and the playback fragment at index 1, matching the
     * viewType values 0 and 1.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private LinearLayout ll_monitor;
    /**
     * There is one Monitor per grid slot, rebuilt by initMonitorNewView. Slot i holds the Monitor
     * whose view id is MonitorView.MONITOR_ID + i, which is how several handlers turn a view id
     * back into a slot index.
     */
    public List<Monitor> monitors = new ArrayList<Monitor>();
    private MonitorView monitorTools;
    /**
     * This is the device id from the intent. Every DevicesManage call targets it, and it prefixes
     * the "DID_channel" keys of openStreamMap.
     */
    public String DID = "";
    DeviceVO deviceVO;
    /**
     * The monitor the user last selected. updateMoreDataAVInfoDate and the talk button read it.
     */
    public Monitor mMonitor;
    /**
     * Number of grid slots. The arrays below take their length from it at construction (4), and
     * initMonitorNewView reallocates them each time the grid is rebuilt.
     */
    public int currentChannelTotal = 4;
    /**
     * Device channel number of the selected monitor, taken from getMchannel and sent in PTZ,
     * audio, record and playback commands. It stays -1 until setCurrentMonitor runs.
     */
    public int currentChannel = -1;
    /**
     * Slot index of the selected monitor, used to index the per-slot arrays.
     */
    public int currentDeviceIndex = 0;
    public int[] quality = new int[currentChannelTotal];// 视频清晰度
    /**
     * Per-slot recording flag. While it is true, switching slot, changing quality and flinging are
     * refused with a toast.
     */
    public boolean[] isOpenVideo = new boolean[currentChannelTotal];// 该通道是否开启视频按钮的状态，此4分屏默认为false
    public boolean[] isOpenAudio = new boolean[currentChannelTotal];// 4分屏默认为false
    /**
     * m_lastYuv is written by MonitorYuvUpdater at the channel number that came with the frame,
     * and read by cutPhoto at currentDeviceIndex. m_lastBmp is written at currentDeviceIndex.
     */
    public Bitmap[] m_lastBmp = new Bitmap[currentChannelTotal];
    public YuvVO[] m_lastYuv = new YuvVO[currentChannelTotal];
    /**
     * Set true by the first YUV frame or by a successful RET_PLAYBACK_START, and cleared by
     * RET_PLAYBACK_CLOSE. The seek result handler stops early while it is false.
     */
    private boolean isOpenStream = false;
    /**
     * Maps "DID_channel" to whether a stream is running. openMoreVideo puts false when it requests
     * a stream. A successful RET_OPENSTREAM or a first frame turns it true, and RET_CLOSESTREAM
     * turns it false. A missing key means no request was made for that channel.
     */
    @SuppressLint("UseSparseArrays")
    public Map<String, Boolean> openStreamMap = new HashMap<>();
    private LinearLayout ll_operate, ll_voice, ll_quality, ll_more_page, ll_ptz, ll_ptz_operate;
    private LinearLayout ll_full_operate, ll_full_handle, ll_full_quality, ll_full_more_page, ll_full_ptz;
    private RelativeLayout rl_live, rl_ptz;
    private LinearLayout ll_ptz_handle, ll_buttom_operation, ll_play_operation;
    private ImageView iv_back, iv_screen, iv_live_four, iv_live_six, iv_live_nine, iv_live_eight;
    private ImageView iv_full_live_four, iv_full_live_nine;
    private ImageView iv_ptz_zoom, iv_ptz_focus, iv_ptz_preset;
    public ImageView iv_ptz_close, iv_ptz_up, iv_ptz_down, iv_ptz_left, iv_ptz_right;
    private ImageView iv_full_ptz_zoom, iv_full_ptz_focus, iv_full_ptz_preset;
    private TextView tv_name;
    private ImageView iv_plus, iv_reduce;
    private TextView tv_quality_ld, tv_quality_sd, tv_quality_hd;
    private TextView tv_full_quality_ld, tv_full_quality_sd, tv_full_quality_hd;
    /**
     * animation runs on the full-screen record icon while recording; animationVoice runs on the
     * talk indicator and is set to null when stopped.
     */
    private AnimationDrawable animation, animationVoice;
    public ImageView iv_voice;

    public ImageView iv_full_ptz, iv_full_quality, iv_full_video, iv_full_talk, iv_full_audio, iv_full_photo;
    LinearLayout ll_pass;// 上下左右layout
    private LinearLayout ll_ptz_preset_operate; // 预置位
    private Button btn_ptz_preset_set,
            btn_ptz_preset_call, btn_ptz_preset_1, btn_ptz_preset_2, btn_ptz_preset_3, btn_ptz_preset_4,
            btn_ptz_preset_5, btn_ptz_preset_6, btn_ptz_preset_7, btn_ptz_preset_8, btn_ptz_preset_9, btn_ptz_preset_0,
            btn_ptz_preset_delete;
    private EditText et_preset_position; // 预置位
    ImageView iv_ing_play;
    ImageView iv_audio;// 音频
    TimeView timeLineView;
    TimeView timeLineView_full;

    /** 音频/视频/对讲 权限 **/
    public boolean isAudioAuth = false;
    public boolean isAudioOperate = false;// 是否开启音频操作，默认没有
    /**
     * True between beginTalk and endTalk. A drag only ends the talk session while this is set.
     */
    public boolean isTalk = false;
    /**
     * 0 means live and 1 means playback; the value doubles as the ViewPager page index passed to
     * setCurrentItem.
     */
    public int viewType = 0; // 当前是直播还是回放，默认直播
    int btWidth, btHeight;
    /**
     * openMoreVideo stores the page count here, currentChannelTotal / screenType, for example 9 /
     * 9 = 1. onDoubleTap then toggles it between 0 and 1: a nonzero value makes the next double
     * tap go to single view.
     */
    public int channelType = 1;
    /**
     * Quality label index: 0 fluent, 1 standard, 2 high. updateCutQuality highlights the matching
     * pair of labels.
     */
    public int cutQuality = 0;

    public boolean isFullScreen = false;
    /**
     * Time of the last record start. The full-screen video button ignores a new start less than
     * 10000 ms after it.
     */
    private long timeLastOperate = 0; // 录像操作间隔10s
    private int addSelected = -1;
    /**
     * Tick budget for closeStreamThread. At 1 the timer clears monitors once and finishes on the
     * next tick.
     */
    private int longest = 1;
    private boolean progressShow = false;

    /**
     * Each direction view gets its own PtzTouchListener, so the camera is driven by press and
     * release rather than by clicks.
     */
    private void btnTouchView(View... v) {
        for (View view : v) {
            view.setOnTouchListener(new PtzTouchListener());
        }
    }

    /**
     * Maps the touched view's id to a direction word for ptzControl. It returns true for every
     * event, so the view keeps the whole gesture, including the release.
     */
    class PtzTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int t = v.getId();
            if (t == R.id.iv_ptz_up) {
                ptzControl(v, "up", event);
            } else if (t == R.id.iv_ptz_down) {
                ptzControl(v, "down", event);
            } else if (t == R.id.iv_ptz_left) {
                ptzControl(v, "left", event);
            } else if (t == R.id.iv_ptz_right) {
                ptzControl(v, "right", event);
            }
            return true;
        }
    }

    /**
     * Pressing sends a "start" PTZ command and releasing or cancelling sends "stop", so the camera
     * moves only while the finger stays down. Move events send nothing. Speed is fixed at "3", as
     * the comment below says.
     */
    private void ptzControl(View v, String m, MotionEvent evet) {
        switch (evet.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 速度，当前为3速
                v.setSelected(true);
                DevicesManage.getInstance().ptzControl(DID, String.valueOf(currentChannel), m, "3", "200", "start");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setSelected(false);
                DevicesManage.getInstance().ptzControl(DID, String.valueOf(currentChannel), m, "3", "200", "stop");
                break;
        }
    }

    /**
     * Tears down one monitor in this order: unregister the activity's listener (channel value
     * 10000), unregister the monitor itself, save its last frame, then close its stream. A null or
     * empty DID does nothing.
     */
    public void clearMonitor(Monitor m) {
        if (m != null && m.getDID() != null) {
            if (m.getDID().length() <= 0) {
                return;
            }
            DevicesManage.getInstance().unregAVListener(m.getDID(), 10000, LiveViewMoreActivity.this);
            unRegMonitor(m.getDID(), m.getMchannel(), m);
            // The last frame is converted from the monitor's raw YUV buffer and saved as
            // "DID_channel.jpg" through saveLastPicture.
            saveLastPicture(String.valueOf(m.getMchannel()), Monitor.convertBitmap(m.m_yuvDatas, m.m_width, m.m_height));
            closeStream(m.getDID(), String.valueOf(m.getMchannel()));
            // This is called from the closeStreamThread timer thread, so the view changes are
            // posted to the UI thread.
            runOnUiThread(() -> {
                // status true makes both overlay views visible again (see deviceOperateHandler)
                // before the drawing is cleared.
                deviceOperateHandler(m, deviceVO.getIsOnline(), true);
                m.clearDraw(true);
            });
        }
    }

    public void closeMonitor(Monitor m) {
        if (m != null && m.getDID() != null) {
            if (m.getDID().length() <= 0) {
                return;
            }
        }
    }

    /**
     * The slot index comes from the view id. For example, a monitor with id MONITOR_ID + 2 becomes
     * slot 2, and currentChannel becomes its getMchannel value. A null monitor leaves the
     * selection unchanged.
     */
    public void setCurrentMonitor(Monitor m) {
        if (m == null) {
            return;
        }
        mMonitor = m;
        currentChannel = mMonitor.getMchannel();
        currentDeviceIndex = m.getId() - MonitorView.MONITOR_ID;
        quality[currentDeviceIndex] = QUALITY_LD;

    }

    /**
     * Turns off zoom on each monitor and installs a touch handler. The handler refuses slot
     * changes while the current slot is recording, selects the touched slot, syncs both audio
     * icons to that slot's audio flag, then passes the event to gestureDetector.
     */
    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    public void touchOperateListener(Monitor... m) {
        for (Monitor monitor : m) {
            monitor.support_zoom = false;
            monitor.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While recording, every touch on any monitor is consumed with a toast, so
                    // single taps, double taps and flings also stop.
                    if (isOpenVideo.length > currentDeviceIndex && isOpenVideo[currentDeviceIndex]) {
                        Toast.makeShort(activity, getString(R.string.videoing_cut_channel));
                        return true;
                    }
                    // This local holds a slot index, not a device channel. The field of the same
                    // name is assigned through LiveViewMoreActivity.this.
                    int currentChannel = monitor.getId() - MonitorView.MONITOR_ID;
                    if (currentChannel != currentDeviceIndex) {
                        mMonitor = monitor;
                        Log.i(TAG, "lastChannel1=true");
                        currentDeviceIndex = currentChannel;
                        LiveViewMoreActivity.this.currentChannel = monitor.getMchannel();
                        monitorTools.isSelectedChannel(currentDeviceIndex, screenType);
                    }
                    // The audio icons follow the newly selected slot, because audio state is kept
                    // per slot in isOpenAudio.
                    if (isOpenAudio[currentDeviceIndex]) {
                        iv_full_audio.setSelected(true);
                        if (operateLiveFragment != null) {
                            operateLiveFragment.iv_audio.setSelected(true);
                        }
                    } else {
                        iv_full_audio.setSelected(false);
                        if (operateLiveFragment != null) {
                            operateLiveFragment.iv_audio.setSelected(false);
                        }
                    }
                    // Single tap, double tap and fling handling live in onGestureListener.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Builds the channel mask sent in mask mode: "mask" followed by one digit per slot, 1 if the
     * slot index is in selected. With currentChannelTotal 4 and selected [0, 1] the result is
     * "mask1100". With an empty list it is "mask0000".
     */
    private String getChannel(List<Integer> selected) {
        StringBuffer str = new StringBuffer();
        str.append("mask");
        for (int i = 0; i < currentChannelTotal; i++) {
            if (selected.contains(i)) {
                str.append("1");
            } else {
                str.append("0");
            }
        }
        return str.toString();
    }

    /**
     * First hides every optional panel in both the portrait and full-screen sets, then shows only
     * those for type, so the panels exclude each other. If the first vararg is true, a scroll
     * animation runs on the PTZ panel and the fragment pager is shown or hidden with it.
     */
    public void operateItem(int type, boolean... animation) {
        ll_more_page.setVisibility(View.GONE);
        ll_quality.setVisibility(View.GONE);
        ll_ptz.setVisibility(View.GONE);
        ll_ptz_operate.setVisibility(View.GONE);
        rl_ptz.setVisibility(View.GONE);
        rl_ptz.setVisibility(View.GONE);
        rl_timelist_operation.setVisibility(View.GONE);
        ll_ptz_preset_operate.setVisibility(View.GONE);

        ll_full_more_page.setVisibility(View.GONE);
        ll_full_quality.setVisibility(View.GONE);
        ll_full_ptz.setVisibility(View.GONE);
        rl_timelist_operation_full.setVisibility(View.GONE);

        switch (type) {
            // Page view: shows the channel page controls and hides the PTZ panel, sliding it down
            // when animated.
            case OPERATE_ITEM_PAGE:
                ll_more_page.setVisibility(View.VISIBLE);
                ll_full_more_page.setVisibility(View.VISIBLE);
                ll_ptz_operate.setVisibility(View.GONE);
                if (animation != null && animation.length > 0 && animation[0]) {
                    Animation hiddenAction = AnimationUtils.loadAnimation(activity, R.anim.scroll_down);
                    ll_ptz_operate.setAnimation(hiddenAction);
                    ll_ptz_operate.startAnimation(hiddenAction);
                    vp_frag_container.setVisibility(View.VISIBLE);
                }
                break;
            case OPERATE_ITEM_QUALITY:
                ll_quality.setVisibility(View.VISIBLE);
                ll_full_quality.setVisibility(View.VISIBLE);
                ll_ptz_operate.setVisibility(View.GONE);
                if (animation != null && animation.length > 0 && animation[0]) {
                    Animation hiddenAction = AnimationUtils.loadAnimation(activity, R.anim.scroll_down);
                    ll_ptz_operate.setAnimation(hiddenAction);
                    ll_ptz_operate.startAnimation(hiddenAction);
                    vp_frag_container.setVisibility(View.VISIBLE);
                }
                break;
            // PTZ view: the grid switches to a single view at channelPage. The fragment pager is
            // hidden only on the animated path.
            case OPERATE_ITEM_PTZ:
                monitorTools.viewSingle(channelPage, currentChannelTotal, false, screenType);
                if (animation != null && animation.length > 0 && animation[0]) {
                    Animation hiddenAction = AnimationUtils.loadAnimation(activity, R.anim.scroll_up);
                    ll_ptz_operate.setAnimation(hiddenAction);
                    ll_ptz_operate.startAnimation(hiddenAction);
                    vp_frag_container.setVisibility(View.GONE);
                }
                ll_ptz_operate.setVisibility(View.VISIBLE);
                rl_ptz.setVisibility(View.VISIBLE);
                ll_ptz.setVisibility(View.VISIBLE);
                ll_full_ptz.setVisibility(View.VISIBLE);
                break;
            // Playback: in full screen the full timeline replaces the full operate bar; otherwise
            // only the portrait timeline shows.
            case OPERATE_ITEM_PLAYBACK:
                if (isFullScreen) {
                    ll_full_operate.setVisibility(View.GONE);
                    rl_timelist_operation_full.setVisibility(View.VISIBLE);
                } else {
                    rl_timelist_operation.setVisibility(View.VISIBLE);
                    rl_timelist_operation_full.setVisibility(View.GONE);
                }
                vp_frag_container.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Values of the type argument of operateItem.
     */
    public static final int OPERATE_ITEM_PAGE = 0;
    public static final int OPERATE_ITEM_QUALITY = 1;
    public static final int OPERATE_ITEM_PTZ = 2;
    public static final int OPERATE_ITEM_PLAYBACK = 3;


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Page 0 restores the grid, closes playback and reopens the live stream for currentChannel at
     * its slot's quality. Page 1 switches to single view, closes the live stream, clears record
     * data, resets the playback date to today at 00:00:00 and requests that day's records. Both
     * paths finish with showLivePlayback.
     */
    @Override
    public void onPageSelected(int position) {
        viewType = position;
        if (position == 0) {
            tv_live.setSelected(true);
            tv_playback.setSelected(false);
            monitorTools.viewMore(currentChannel, currentChannelTotal, false, screenType);
            operateItem(OPERATE_ITEM_PAGE);
            /** 加载直播的画面 **/
            DevicesManage.getInstance().playbackClose(DID, currentChannel);
            // StartVideo runs openVideoStream on a new thread so the request does not run on the
            // UI thread.
            new Thread(new StartVideo(DID, String.valueOf(currentChannel), String.valueOf(quality[currentDeviceIndex])))
                    .start();
        } else {
            tv_live.setSelected(false);
            tv_playback.setSelected(true);
            monitorTools.viewSingle(currentChannel, currentChannelTotal, false, screenType);
            operateItem(OPERATE_ITEM_PLAYBACK);
            /** 停止实时流 */
            DevicesManage.getInstance().closeVideoStream(DID, String.valueOf(currentChannel));
            recordDays.clear();
            recordList.clear();
            Date d = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            iPlaybackYear = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March reads 2 and is stored as 3. Every formatted
            // date here expects the 1-based value.
            iPlaybackMonth = c.get(Calendar.MONTH) + 1;
            iPlaybackDay = c.get(Calendar.DAY_OF_MONTH);
            iPlaybackHour = 0;
            iPlaybackMinute = 0;
            iPlaybackSecond = 0;
            // 加载回放的画面
            openPlaybackByDay();
        }
        showLivePlayback(viewType);
    }

    /**
     * The visibility change goes through mHandler's queue, so it runs after this callback and
     * after operateItem's own changes.
     */
    private void showLivePlayback(int viewType) {
        if (viewType == 1) {
            mHandler.sendEmptyMessage(SHOW_PLAYBACK_HANDLER);
        } else {
            mHandler.sendEmptyMessage(SHOW_LIVE_HANDLER);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 设置设备状态
     *
     * @param state 在线、离线
     */
    public void deviceOperateHandler(Monitor m, int state, boolean status) {
        // The overlays are looked up by the monitor's channel. status true shows both the header
        // and the text. Otherwise the header is hidden and the text shows "offline" unless state
        // equals DeviceState.ONLINE. If either view is missing, nothing changes.
        if (m.getDID() == null) {
            return;
        }
        TextView iv_state = (TextView) monitorTools.findView(MonitorView.HEADER_ID, m.getMchannel());
        TextView tv_state = (TextView) monitorTools.findView(MonitorView.TEXT_ID, m.getMchannel());
        if (iv_state == null || tv_state == null) {
            return;
        }
        iv_state.setVisibility(View.GONE);
        if (!status) {
            if (state == Constants.DeviceState.ONLINE) {
                tv_state.setVisibility(View.GONE);
            } else {
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText(getString(R.string.device_offline));
            }
        } else {
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a stream at quality 5, the same value as QUALITY_LD, whatever the slot's quality[]
     * entry holds.
     */
    public void openStream(String did, String channel) {
        new Thread(new StartVideo(did, channel, String.valueOf(5))).start();
    }


    private void closeStream(String did, String channel) {
        DevicesManage.getInstance().closeVideoStream(did, channel);
    }

    private void regMonitor(String did, int currentChannel, Monitor m) {
        DevicesManage.getInstance().regAVListener(did, currentChannel, m);
    }

    private void unRegMonitor(String did, int currentChannel, Monitor m) {
        DevicesManage.getInstance().unregAVListener(did, currentChannel, m);
    }

    /**
     * Binds a monitor to a device and channel. It does not register the monitor for frames;
     * regMonitor does that.
     */
    private void setMonitor(String did, int currentChannel, Monitor m) {
        m.setDID(did);
        Log.e("dev_", "" + currentChannel);
        m.setMchannel(currentChannel);
    }

    /**
     * Timer used by closeStreamThread. receiverCallback also cancels it when a playback close
     * arrives while isExsit is set.
     */
    private Timer timerClose;

    /**
     * Ticks every 100 ms starting at once. Each tick decrements longest and, while the old value
     * is above 0, clears every monitor. With longest = 1, tick one clears them and tick two
     * dismisses the dialog, cancels the timer and finishes.
     */
    private void closeStreamThread() {
        timerClose = new Timer("more_close_stream_operate");
        timerClose.schedule(new TimerTask() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                // Post-decrement: the check uses the old value, so the value 1 allows one clearing
                // pass before the exit branch.
                if (longest-- <= 0) {
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    timerClose.cancel();
                    finish();
                    return;
                }
                // Each monitor is unregistered here and again inside clearMonitor, which also
                // saves its last frame and closes its stream.
                for (Monitor monitor : monitors) {
                    if (monitor != null) {

                        // 停止视频解析
                        DevicesManage.getInstance().unregAVListener(monitor.getDID(), monitor.getMchannel(), monitor);
                        clearMonitor(monitor);
                    }
                }
            }
        }, 0, 100);
    }

    /**
     * 保存当前截图
     */
    public void cutPhoto() {
        // Saves the selected slot's latest YUV frame as a JPEG under SCREENSHOT_DIR, records the
        // path in the database and shows a toast. Any exception is only logged, so a failure shows
        // no message.
        try {
            //根据当前时间，保存截图名称
            String path = ConstantsCore.SCREENSHOT_DIR;
            PublicFunction.createPath(path);
            // The name joins DID, the current milliseconds and the device channel. DID "abc" on
            // channel 2 gives "abc_<millis>_2.jpg".
            String fileName = DID + "_" + System.currentTimeMillis() + "_" + currentChannel + ".jpg";
            // If no YUV frame has arrived for the slot yet, it returns with no toast and no
            // database entry.
            if (m_lastYuv == null || m_lastYuv[currentDeviceIndex] == null) {
                return;
            }
            m_lastBmp[currentDeviceIndex] = Monitor.convertBitmap(m_lastYuv[currentDeviceIndex].getYuvDatas(),
                    m_lastYuv[currentDeviceIndex].getWidth(),
                    m_lastYuv[currentDeviceIndex].getHeight());
            saveCutPicture(m_lastBmp[currentDeviceIndex], path, fileName);

            //保存截图名称
            DBManager.addFileInfo(this, new FileVO(DID, path + fileName, 0));
            //提示截图保存成功
            Toast.makeShort(this, R.string.capture_success);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * All six quality labels are first reset to white, then the pair for cutQuality is
     * highlighted. A value outside 0 to 2 leaves all six white.
     */
    public void updateCutQuality() {
        tv_full_quality_ld.setTextColor(getResources().getColor(R.color.white));
        tv_full_quality_sd.setTextColor(getResources().getColor(R.color.white));
        tv_full_quality_hd.setTextColor(getResources().getColor(R.color.white));

        tv_quality_ld.setTextColor(getResources().getColor(R.color.white));
        tv_quality_sd.setTextColor(getResources().getColor(R.color.white));
        tv_quality_hd.setTextColor(getResources().getColor(R.color.white));

        switch (cutQuality) {
            case 0:// 流畅
                tv_full_quality_ld.setTextColor(getResources().getColor(R.color.title_color));
                tv_quality_ld.setTextColor(getResources().getColor(R.color.title_color));
                break;
            case 1:// 标清
                tv_full_quality_sd.setTextColor(getResources().getColor(R.color.title_color));
                tv_quality_sd.setTextColor(getResources().getColor(R.color.title_color));
                break;
            case 2:// 高清
                tv_full_quality_hd.setTextColor(getResources().getColor(R.color.title_color));
                tv_quality_hd.setTextColor(getResources().getColor(R.color.title_color));
                break;
        }
    }

    /**
     * Requests the day's record list for the current channel and date. On success recordList is
     * replaced and playbackByDay(true) moves the start time to the start of the list's last
     * record. On failure only the dialog is dismissed.
     */
    public void openPlaybackByDay() {
        DevicesManage.getInstance().getRecordInfoByDay(DID,
                Utils.getChannelFormat(currentChannel),
                "all",
                String.valueOf(iPlaybackYear),
                String.valueOf(iPlaybackMonth),
                String.valueOf(iPlaybackDay),
                new DevRetCallback.GetRecordInfoByDayListener() {
                    @Override
                    public void onSuccess(List<RecordListVO> recordList) {
                        LiveViewMoreActivity.this.recordList.clear();
                        LiveViewMoreActivity.this.recordList.addAll(recordList);
                        playbackByDay(true);
                    }

                    @Override
                    public void onFail() {
                        if (progressShow) {
                            progressShow = false;
                            pd.dismiss();
                        }
                    }
                });
    }

    /**
     * Time range passed to playbackStart, in "yyyyMMdd HH:mm:ss" form. startPlaybackVideo fills in
     * whole-day values when either is empty.
     */
    private String endTime;
    private String startTime;

    /**
     * Selected playback date and time. The month is 1-based, and a zero year, month or day turns
     * off the date filter in updateMoreDataAVInfoDate.
     */
    public int iPlaybackYear, iPlaybackMonth, iPlaybackDay, iPlaybackHour, iPlaybackMinute, iPlaybackSecond;
    public int opt_year, opt_month;
    /**
     * Compact "yyyyMMdd HH:mm:ss" seek target. It is sent with playbackSeek and compared against
     * the last record's end when RET_PLAYBACK_SEEK arrives.
     */
    public String m_seekTime;

    /**
     * opt_year and opt_month are stored because the month reply arrives later as a broadcast, and
     * the receiver uses them to build the day strings. The request itself returns nothing here.
     */
    public void openPlaybackByMonth(int year, int month) {
        currentDay = 0;
        opt_year = year;
        opt_month = month;
        DevicesManage.getInstance()
                .getRecordinfoByMonth(DID,
                        Utils.getChannelFormat(currentChannel),
                        "all",
                        String.valueOf(year),
                        String.valueOf(month));
    }

    @SuppressLint({"NewApi", "HandlerLeak", "DefaultLocale"})
    protected void setUpPlaybackView() {
        // Received-traffic baseline in KB and its timestamp, taken when the playback view is set
        // up.
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        // 设置当前时间及开始时间，为零点零分零秒
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        iPlaybackYear = c.get(Calendar.YEAR);
        iPlaybackMonth = c.get(Calendar.MONTH) + 1;
        iPlaybackDay = c.get(Calendar.DAY_OF_MONTH);
        iPlaybackHour = 0;
        iPlaybackMinute = 0;
        iPlaybackSecond = 0;
        // The timeline position is seconds since midnight: hour*3600 + minute*60 + second. For
        // example, 01:02:03 gives 3723. Here it is 0.
        timeLineView.setStartTime(0,
                iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        timeLineView_full.setStartTime(0,
                iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        currentSetTime = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                iPlaybackYear,
                iPlaybackMonth,
                iPlaybackDay,
                iPlaybackHour,
                iPlaybackMinute,
                iPlaybackSecond);

        // 初始化通道选择事件
        itemClickSelectChannel = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeated taps in quick succession are dropped before the popup is dismissed.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                popupWindowSelectChannel.dismiss();

                // The list position becomes the device channel. Playback is closed and the time
                // reset to 00:00:00 before the day list reloads, and playbackByDay(false) then
                // keeps that midnight start.
                currentChannel = position;
                DevicesManage.getInstance().playbackClose(DID, currentChannel);
                iPlaybackHour = iPlaybackMinute = iPlaybackSecond = 0;
                DevicesManage.getInstance()
                        .getRecordInfoByDay(DID,
                                Utils.getChannelFormat(currentChannel),
                                "all",
                                String.valueOf(iPlaybackYear),
                                String.valueOf(iPlaybackMonth),
                                String.valueOf(iPlaybackDay),
                                new DevRetCallback.GetRecordInfoByDayListener() {

                                    @Override
                                    public void onSuccess(List<RecordListVO> recordList2) {
                                        recordList.clear();
                                        recordList.addAll(recordList2);
                                        playbackByDay(false);
                                    }

                                    @Override
                                    public void onFail() {
                                        if (progressShow) {
                                            progressShow = false;
                                            pd.dismiss();
                                        }
                                    }
                                });
            }
        };

        // Handler created here but with no message handling.
        playback_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

            }
        };

        // If the activity is already landscape, the full-screen layout is applied at once.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen();
            mHandler.sendEmptyMessage(0);
        }

        openPlaybackByMonth(iPlaybackYear, iPlaybackMonth);
    }

    /**
     * A null bitmap is skipped without writing anything.
     */
    public void saveCutPicture(Bitmap mCutBmp, String folderPath, String imgName) {
        if (mCutBmp != null) {
            PublicFunction.saveImageToGallery(this, mCutBmp, folderPath, imgName);
        }
    }

    /**
     * The file name is DID plus "_" plus tagName plus ".jpg". DID "abc" with tag "2" gives
     * "abc_2.jpg", and an empty tag gives "abc.jpg". The directory is created even when mLastBmp
     * is null.
     */
    public void saveLastPicture(String tagName, Bitmap mLastBmp) {
        if (!ResponseChecker.isEmpty(tagName)) {
            tagName = "_" + tagName;
        }
        PublicFunction.createPath(ConstantsCore.SCREENSHOT_DIR);
        if (mLastBmp != null) {

            PublicFunction.saveImageToGallery(this, mLastBmp, ConstantsCore.SCREENSHOT_DIR, DID + tagName + ".jpg");

        }
    }


    boolean isFirst = false;
    /**
     * isPause and isExsit are read by receiverCallback: a seek result resumes a paused playback,
     * and a close result finishes the activity only when isExsit is set.
     */
    boolean isPause = false;// 回放暂停
    boolean isExsit = false;
    boolean isAudioStream = false;
    /**
     * While this is above 0, frame timestamps do not move the timeline, so a user drag or seek is
     * not overwritten. Timeline interaction sets it to 3, and a successful RET_PLAYBACK_START sets
     * it to 0.
     */
    int seekTimeout = 3;

    /**
     * Day offset given to TimeView.setStartTime. It becomes -1 when a frame's day differs from the
     * selected day by one, and 0 otherwise.
     */
    int currentDay = 0;

    /**
     * In KB, as returned by getTotalRxBytes.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private ArrayList<String> arryChannels = new ArrayList<String>();

    /**
     * Built during construction on the main thread, so its messages and posted runnables run on
     * the UI thread. It handles only the two SHOW codes and returns false.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LIVE_HANDLER:
                    rl_timelist_operation.setVisibility(View.GONE);
                    rl_timelist_operation_full.setVisibility(View.GONE);
                    break;
                case SHOW_PLAYBACK_HANDLER:
                    rl_timelist_operation.setVisibility(View.VISIBLE);
                    rl_timelist_operation_full.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    /**
     * 根据设备返回的时间刷新时间轴
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    final Runnable mUpdatePlaybackTime = new Runnable() {
        // Posted by updateMoreDataAVInfoDate. It moves both timelines to the time the device
        // reported and, unless playback is paused, copies it into currentSetTime.
        @Override
        public void run() {
            timeLineView.setStartTime(currentDay,
                    iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
            timeLineView_full.setStartTime(currentDay,
                    iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
            String playbackTime = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                    iPlaybackYear,
                    iPlaybackMonth,
                    iPlaybackDay,
                    iPlaybackHour,
                    iPlaybackMinute,
                    iPlaybackSecond);
            if (!isPause) {
                currentSetTime = playbackTime;
            }
        }
    };

    @Override
    public void onScrollTimeView(int iPlaybackHour, int iPlaybackMinute, int iPlaybackSecond) {
        currentDay = 0;
        seekTimeout = 3;
        this.iPlaybackHour = iPlaybackHour;
        this.iPlaybackMinute = iPlaybackMinute;
        this.iPlaybackSecond = iPlaybackSecond;
        String.format("%04d-%02d-%02d %02d:%02d:%02d",
                iPlaybackYear,
                iPlaybackMonth,
                iPlaybackDay,
                this.iPlaybackHour,
                this.iPlaybackMinute,
                this.iPlaybackSecond);
    }

    @Override
    public void onPositionTimeView(int iPlaybackHour, int iPlaybackMinute, int iPlaybackSecond) {
        currentDay = 0;
        seekTimeout = 3;
        this.iPlaybackHour = iPlaybackHour;
        this.iPlaybackMinute = iPlaybackMinute;
        this.iPlaybackSecond = iPlaybackSecond;
        timeLineView.setStartTime(0,
                iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        timeLineView_full.setStartTime(0,
                this.iPlaybackHour * 3600 + this.iPlaybackMinute * 60 + this.iPlaybackSecond);
        currentSetTime = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                iPlaybackYear,
                iPlaybackMonth,
                iPlaybackDay,
                this.iPlaybackHour,
                this.iPlaybackMinute,
                this.iPlaybackSecond);
        // The seek string uses the compact date with no dashes, unlike the dashed currentSetTime.
        m_seekTime = String.format("%04d%02d%02d %02d:%02d:%02d",
                iPlaybackYear,
                iPlaybackMonth,
                iPlaybackDay,
                this.iPlaybackHour,
                this.iPlaybackMinute,
                this.iPlaybackSecond);
        DevicesManage.getInstance().playbackSeek(DID, m_seekTime);
    }

    @Override
    public void onDownTimeView() {
        seekTimeout = 3;
    }

    /********************** 录像按日期选择 **********************/

    private void selectDay(int year, int month, int day, int hour, int minute, int second) {
        // Only days listed in recordDays from the month reply are accepted, and both sides use the
        // same zero padding, so month 3 day 7 becomes "-03-07". Any other day only shows a toast.
        String day_current = String.format("%04d-%02d-%02d", year, month, day);
        if (recordDays.contains(day_current)) {

            seekTimeout = 3;
            currentDay = 0;
            iPlaybackYear = year;
            iPlaybackMonth = month;
            iPlaybackDay = day;
            iPlaybackHour = hour;
            iPlaybackMinute = minute;
            iPlaybackSecond = second;
            if (dialogSelectCalendar != null) {
                dialogSelectCalendar.dismiss();
            }
            // The flag is set with the dialog, so whichever callback or broadcast comes first
            // dismisses it.
            progressShow = true;
            pd = Utils.loading(activity, getString(R.string.data_loading));
            DevicesManage.getInstance().playbackClose(DID, currentChannel);
            DevicesManage.getInstance()
                    .getRecordInfoByDay(DID,
                            Utils.getChannelFormat(currentChannel),
                            "all",
                            String.valueOf(iPlaybackYear),
                            String.valueOf(iPlaybackMonth),
                            String.valueOf(iPlaybackDay),
                            new DevRetCallback.GetRecordInfoByDayListener() {

                                @Override
                                public void onSuccess(List<RecordListVO> recordList2) {
                                    recordList.clear();
                                    recordList.addAll(recordList2);
                                    // false keeps the hour, minute and second picked in the
                                    // calendar instead of jumping to the record start.
                                    playbackByDay(false);
                                }

                                @Override
                                public void onFail() {
                                    if (progressShow) {
                                        progressShow = false;
                                        pd.dismiss();
                                    }
                                }
                            });
        } else {
            // 提示暂无录像
            Toast.makeShort(activity, getString(R.string.no_playback_data));
        }
    }

    /**
     * Set when a seek lands at or after the end of the day's last record. A later seek before that
     * end, on today's date, clears it and moves startTime to the seek target.
     */
    private boolean m_isMaxSeekTime = false;

    /**
     * @param isUpdataTime 是否更新起始时间
     */
    private void playbackByDay(boolean isUpdataTime) {
        // The loading dialog is closed before the list is examined, so it closes even when the
        // list is empty.
        if (progressShow) {
            progressShow = false;
            pd.dismiss();
        }
        Log.e(TAG, "playback-byDay:" + System.currentTimeMillis());

        // For an empty list, both timelines are given the empty list and playback is not started.
        if (recordList.isEmpty()) {
            timeLineView.updateTimeLineData(recordList);
            timeLineView_full.updateTimeLineData(recordList);
            return;
        }

        // The range is taken from the last entry of the list.
        startTime = recordList.get(recordList.size() - 1).getStart_time();
        // With true, the time jumps to that record's start, parsed with the "yyyyMMdd HH:mm:ss"
        // pattern.
        if (isUpdataTime) {
            Date date = DateConvertUtils.convertStrByDate(startTime, "yyyyMMdd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            iPlaybackHour = calendar.get(Calendar.HOUR_OF_DAY);
            iPlaybackMinute = calendar.get(Calendar.MINUTE);
            iPlaybackSecond = calendar.get(Calendar.SECOND);
        } else if (startTime.contains(" ")) {
            startTime = startTime.split(" ")[0]
                    + " "
                    + Utils.convertTimeFmt(String.valueOf(iPlaybackHour))
                    + ":"
                    + Utils.convertTimeFmt(String.valueOf(iPlaybackMinute))
                    + ":"
                    + Utils.convertTimeFmt(String.valueOf(iPlaybackSecond));
        }

        endTime = recordList.get(recordList.size() - 1).getEnd_time();

        timeLineView.setStartTime(0,
                iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        timeLineView_full.setStartTime(0,
                iPlaybackHour * 3600 + iPlaybackMinute * 60 + iPlaybackSecond);
        currentSetTime = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                iPlaybackYear,
                iPlaybackMonth,
                iPlaybackDay,
                iPlaybackHour,
                iPlaybackMinute,
                iPlaybackSecond);
        timeLineView.updateTimeLineData(recordList);
        timeLineView_full.updateTimeLineData(recordList);
        // Playback is started on a new thread after both timelines have the new data.
        new Thread(startPlaybackVideo).start();
    }

    /**
     * Starts playback for the current channel. A missing start or end falls back to the whole
     * selected day, "yyyyMMdd 00:00:00" to "yyyyMMdd 23:59:59".
     */
    public final Runnable startPlaybackVideo = new Runnable() {

        @Override
        public void run() {
            if (ResponseChecker.isEmpty(startTime)) {
                startTime = String.format("%04d%02d%02d 00:00:00", iPlaybackYear, iPlaybackMonth, iPlaybackDay);
            }
            if (ResponseChecker.isEmpty(endTime)) {
                endTime = String.format("%04d%02d%02d 23:59:59", iPlaybackYear, iPlaybackMonth, iPlaybackDay);
            }
            DevicesManage.getInstance().playbackStart(DID,
                    Utils.getChannelFormat(currentChannel),
                    "all",
                    startTime,
                    endTime,
                    currentChannel,
                    null);
        }
    };

    @Override
    public void onUp() {
    }

    @Override
    public void onDown() {

    }

    @Override
    public void onSelectTime(int year, int month, int day, int hour, int minute, int seconds) {
        selectDay(year, month, day, hour, minute, seconds);
    }

    @Override
    public void onSelectDay(int year, int month, int day) {

    }

    @Override
    public void onChangeCurrentMonth(int year, int month) {
        progressShow = true;
        pd = Utils.loading(activity, getString(R.string.data_loading));
        openPlaybackByMonth(year, month);
    }

    @Override
    public void updateAVInfo(String did, int timestamp, int type, int ch, String data) {

    }

    @Override
    public void updateMoreYUVFrame(final String did, final int channel, byte[] yuvDatas, int width, int height, int frameCount, String extras) {

        String key = did + "_" + channel;

        if (!ResponseChecker.isEmpty(openStreamMap.get(key)) && !openStreamMap.get(key)) {
            openStreamMap.put(key, true);
        }
        // A new thread is started for every frame delivered.
        new Thread(new MonitorYuvUpdater(did, channel, new YuvVO(yuvDatas, width, height))).start();
    }

    @Override
    public void updateMoreDataAVInfo(String did,
                                     int channel,
                                     byte data[],
                                     int timestamp,
                                     int videoFPS,
                                     int videoBPS,
                                     int audioBPS,
                                     int contiFrame,
                                     int OnlineNum) {
    }

    @Override
    public void updateMoreDataAVInfoDate(String did, int channel, int timestamp, byte type) {
        if (mMonitor.getDID() != null && did.equals(mMonitor.getDID()) && mMonitor.getMchannel() == channel) {
            if (viewType == 0) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            // The device's seconds are read as local wall-clock time: subtracting the raw zone
            // offset before Calendar adds it back keeps the hour the device counted. For example,
            // 3600 reads 01:00:00 in any zone without daylight saving.
            calendar.setTimeInMillis(timestamp * 1000L - calendar.getTimeZone().getRawOffset());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            // An adjacent day, for example a frame just past midnight, sets a -1 day offset for
            // the timeline.
            if (Math.abs(day - iPlaybackDay) == 1) {
                currentDay = -1;
            } else {
                currentDay = 0;
            }
            // 只处理当前选择日期的帧时间
            if (iPlaybackYear != 0 && iPlaybackMonth != 0 && iPlaybackDay != 0
                    && (Math.abs(year - iPlaybackYear) != 0
                    || Math.abs(month - iPlaybackMonth) != 0
                    || Math.abs(day - iPlaybackDay) > 0)) {
                return;
            }
            if (seekTimeout > 0) {
                return;
            }
            iPlaybackHour = hour;
            iPlaybackMinute = minute;
            iPlaybackSecond = second;
            // The timeline views are updated through mHandler, so the update runs on the UI
            // thread.
            mHandler.post(mUpdatePlaybackTime);
        }
    }

    @Override
    public void updateMoreVFrame(String did, final int channel, Bitmap bmp) {

        if (!ResponseChecker.isEmpty(openStreamMap.get(did + "_" + channel))
                && !openStreamMap.get(did + "_" + channel)) {
            openStreamMap.put(did + "_" + channel, true);
        }
        new Handler().post(new BitmapFrameUpdater(did, channel, bmp));
    }

    /**
     * Stores the bitmap in m_lastBmp at whichever slot is selected when it runs, not at the
     * channel of the frame.
     */
    class BitmapFrameUpdater implements Runnable {
        private Bitmap bmp;

        public BitmapFrameUpdater(String did, int channel, Bitmap bmp) {
            this.bmp = bmp;
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            m_lastBmp[currentDeviceIndex] = bmp;
        }
    }

    /**
     * Stores the latest YUV frame by channel number when that index fits the array, and marks a
     * stream as open. For devices whose type is "PANEL" and that have an openStreamMap entry, it
     * also sizes the matching monitor to the frame's width and height, centred in its parent.
     */
    class MonitorYuvUpdater implements Runnable {
        private String did;
        private int channel;
        private YuvVO yuv;

        public MonitorYuvUpdater(String did, int channel, YuvVO yuv) {
            this.did = did;
            this.channel = channel;
            this.yuv = yuv;
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            // A channel at or beyond the array length is not stored, for example channel 5 in a
            // 4-slot grid.
            if (m_lastYuv.length > channel) {
                m_lastYuv[channel] = yuv;
            }

            isOpenStream = true;

            DeviceVO deviceVO = FList.getInstance().getDeviceVOById(did);
            // The device is looked up again by DID in the global list for every frame.
            if (openStreamMap.get(did + "_" + channel) != null
                    && deviceVO.getDevType() != null
                    && "PANEL".equals(deviceVO.getDevType())) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(yuv.getWidth(), yuv.getHeight());
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                // Finds the monitor bound to the same DID and channel as the frame.
                Monitor liveMonitor = monitors.stream()
                        .filter(item -> item.getDID()
                                .equals(did) && item.getMchannel() == channel)
                        .findFirst()
                        .get();
                liveMonitor.setLayoutParams(params);

            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before setUpView, which builds fragments and monitors on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_more);

        activity = this;
        initTitleView();
        showLeftOpreate();
        hideRightCutOperate();
        hideRightOperate();
        tv_page_title.setText(getString(R.string.live));

        // DID and deviceVO must be read before setUpView, which parses deviceVO's channel count.
        DID = getIntent().getStringExtra("DID");
        deviceVO = (DeviceVO) getIntent().getSerializableExtra("deviceVO");
        initView();
        initFullView();
        initPlaybackView();
        setUpView();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * Binds the portrait controls. Most get this activity as click listener, and the four
     * direction arrows get touch listeners instead.
     */
    private void initView() {
        rl_live = (RelativeLayout) findViewById(R.id.rl_live);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
        vp_frag_container = (ViewPager) findViewById(R.id.vp_frag_container);
        ll_opt_type = (LinearLayout) findViewById(R.id.ll_opt_type);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_quality = (LinearLayout) findViewById(R.id.ll_quality);
        ll_more_page = (LinearLayout) findViewById(R.id.ll_more_page);
        ll_ptz = (LinearLayout) findViewById(R.id.ll_ptz);
        ll_ptz_operate = (LinearLayout) findViewById(R.id.ll_ptz_operate);
        ll_live = (LinearLayout) findViewById(R.id.ll_live);
        ll_playback = (LinearLayout) findViewById(R.id.ll_playback);
        tv_live = (TextView) findViewById(R.id.tv_live);
        tv_playback = (TextView) findViewById(R.id.tv_playback);
        iv_screen = (ImageView) findViewById(R.id.iv_screen);
        iv_live_four = (ImageView) findViewById(R.id.iv_live_four);
        iv_live_six = (ImageView) findViewById(R.id.iv_live_six);
        iv_live_eight = (ImageView) findViewById(R.id.iv_live_eight);
        iv_live_nine = (ImageView) findViewById(R.id.iv_live_nine);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        tv_quality_ld = (TextView) findViewById(R.id.tv_quality_ld);
        tv_quality_sd = (TextView) findViewById(R.id.tv_quality_sd);
        tv_quality_hd = (TextView) findViewById(R.id.tv_quality_hd);
        iv_ptz_zoom = (ImageView) findViewById(R.id.iv_ptz_zoom);
        iv_ptz_focus = (ImageView) findViewById(R.id.iv_ptz_focus);
        iv_ptz_preset = (ImageView) findViewById(R.id.iv_ptz_preset);
        rl_ptz = (RelativeLayout) findViewById(R.id.rl_ptz);
        ll_ptz_handle = (LinearLayout) findViewById(R.id.ll_ptz_handle);
        iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        iv_plus = (ImageView) findViewById(R.id.iv_plus);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_ptz_close = (ImageView) findViewById(R.id.iv_ptz_close);
        iv_ptz_left = (ImageView) findViewById(R.id.iv_ptz_left);
        iv_ptz_up = (ImageView) findViewById(R.id.iv_ptz_up);
        iv_ptz_right = (ImageView) findViewById(R.id.iv_ptz_right);
        iv_ptz_down = (ImageView) findViewById(R.id.iv_ptz_down);

        ll_monitor = (LinearLayout) findViewById(R.id.ll_monitor);

        btnView(iv_screen,
                iv_live_four,
                iv_live_six,
                iv_live_eight,
                iv_live_nine,
                tv_quality_ld,
                tv_quality_sd,
                tv_quality_hd,
                iv_ptz_zoom,
                iv_ptz_focus,
                iv_ptz_preset,
                ll_live,
                ll_playback,
                iv_ptz_close,
                iv_reduce,
                iv_plus);
        // The direction arrows use press and release through PtzTouchListener instead of clicks.
        btnTouchView(iv_ptz_left, iv_ptz_up, iv_ptz_right, iv_ptz_down);

        ll_ptz_preset_operate = (LinearLayout) findViewById(R.id.ll_ptz_preset_operate); // 预置位
        et_preset_position = (EditText) findViewById(R.id.et_preset_position); // 预置位，设置、删除
        // The preset box cannot be typed into; it is filled only by the digit buttons, and its
        // hint gains the allowed range 1-256.
        et_preset_position.setEnabled(false);
        String hint = et_preset_position.getHint()
                .toString();
        et_preset_position.setHint(hint + "(1-256)");
        btn_ptz_preset_set = (Button) findViewById(R.id.btn_ptz_preset_set);


        btn_ptz_preset_call = (Button) findViewById(R.id.btn_ptz_preset_call);
        btn_ptz_preset_1 = (Button) findViewById(R.id.btn_ptz_preset_1);
        btn_ptz_preset_2 = (Button) findViewById(R.id.btn_ptz_preset_2);
        btn_ptz_preset_3 = (Button) findViewById(R.id.btn_ptz_preset_3);
        btn_ptz_preset_4 = (Button) findViewById(R.id.btn_ptz_preset_4);
        btn_ptz_preset_5 = (Button) findViewById(R.id.btn_ptz_preset_5);
        btn_ptz_preset_6 = (Button) findViewById(R.id.btn_ptz_preset_6);
        btn_ptz_preset_7 = (Button) findViewById(R.id.btn_ptz_preset_7);
        btn_ptz_preset_8 = (Button) findViewById(R.id.btn_ptz_preset_8);
        btn_ptz_preset_9 = (Button) findViewById(R.id.btn_ptz_preset_9);
        btn_ptz_preset_0 = (Button) findViewById(R.id.btn_ptz_preset_0);
        btn_ptz_preset_delete = (Button) findViewById(R.id.btn_ptz_preset_delete);

        btnView(btn_ptz_preset_set,
                btn_ptz_preset_call,
                btn_ptz_preset_1,
                btn_ptz_preset_2,
                btn_ptz_preset_3,
                btn_ptz_preset_4,
                btn_ptz_preset_5,
                btn_ptz_preset_6,
                btn_ptz_preset_7,
                btn_ptz_preset_8,
                btn_ptz_preset_9,
                btn_ptz_preset_0,
                btn_ptz_preset_delete);
    }

    /**
     * Registers this activity as click listener for every view passed.
     */
    private void btnView(View... v) {
        for (View view : v) {
            view.setOnClickListener(this);
        }

    }

    /**
     * Binds the full-screen controls. The talk button also gets this activity as touch listener,
     * so pressing and releasing drives onTouch while its click case does nothing.
     */
    private void initFullView() {
        ll_full_operate = (LinearLayout) findViewById(R.id.ll_full_operate); // 全屏
        ll_full_handle = (LinearLayout) findViewById(R.id.ll_full_handle); // 全屏
        ll_full_quality = (LinearLayout) findViewById(R.id.ll_full_quality); // 全屏
        ll_full_more_page = (LinearLayout) findViewById(R.id.ll_full_more_page); // 全屏
        ll_full_ptz = (LinearLayout) findViewById(R.id.ll_full_ptz); // 全屏

        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_full_live_four = (ImageView) findViewById(R.id.iv_full_live_four);
        iv_full_live_nine = (ImageView) findViewById(R.id.iv_full_live_nine);
        tv_full_quality_ld = (TextView) findViewById(R.id.tv_full_quality_ld);
        tv_full_quality_sd = (TextView) findViewById(R.id.tv_full_quality_sd);
        tv_full_quality_hd = (TextView) findViewById(R.id.tv_full_quality_hd);
        iv_full_ptz_zoom = (ImageView) findViewById(R.id.iv_full_ptz_zoom);
        iv_full_ptz_focus = (ImageView) findViewById(R.id.iv_full_ptz_focus);
        iv_full_ptz_preset = (ImageView) findViewById(R.id.iv_full_ptz_preset);

        iv_full_photo = (ImageView) findViewById(R.id.iv_full_photo);
        iv_full_video = (ImageView) findViewById(R.id.iv_full_video);
        iv_full_talk = (ImageView) findViewById(R.id.iv_full_talk);
        iv_full_audio = (ImageView) findViewById(R.id.iv_full_audio);
        iv_full_quality = (ImageView) findViewById(R.id.iv_full_quality);
        iv_full_ptz = (ImageView) findViewById(R.id.iv_full_ptz);

        btnView(iv_back,
                iv_full_live_four,
                iv_full_live_nine,
                tv_full_quality_ld,
                tv_full_quality_sd,
                tv_full_quality_hd,
                iv_full_ptz_zoom,
                iv_full_ptz_focus,
                iv_full_ptz_preset,
                iv_full_photo,
                iv_full_video,
                iv_full_talk,
                iv_full_audio,
                iv_full_quality,
                iv_full_ptz);
        iv_full_talk.setOnTouchListener(this);
    }

    /**
     * Both timelines report drags and positions to this activity; the full-screen one is drawn in
     * white.
     */
    private void initPlaybackView() {
        rl_timelist_operation = (RelativeLayout) findViewById(R.id.rl_timelist_operation);
        rl_timelist_operation_full = (RelativeLayout) findViewById(R.id.rl_timelist_operation_full); // 全屏时间轴
        timeLineView = (TimeView) findViewById(R.id.timeLineView);
        timeLineView_full = (TimeView) findViewById(R.id.timeLineView_full);
        timeLineView.setTimeViewInterface(this);
        timeLineView_full.setTimeViewInterface(this, getResources().getColor(R.color.white));
    }

    @SuppressLint("NewApi")
    private void initMonitorNewView() {
        clearAllMonitor();
        // For example, slot 6 selected in a 9-grid becomes slot 0 when switching to 4.
        if (currentDeviceIndex >= currentChannelTotal) {
            currentDeviceIndex = 0;
        }
        quality = new int[currentChannelTotal];// 视频清晰度
        isOpenVideo = new boolean[currentChannelTotal];// 该通道是否开启视频按钮的状态
        isOpenAudio = new boolean[currentChannelTotal];
        m_lastBmp = new Bitmap[currentChannelTotal];
        m_lastYuv = new YuvVO[currentChannelTotal];

        // The list is emptied here after clearAllMonitor has unregistered its old entries;
        // createMonitor then fills it again.
        monitors.clear();
        monitorTools.createMonitor(ll_monitor,
                monitors,
                channelList,
                currentDeviceIndex,
                currentChannelTotal,
                screenType);
        // 处理屏幕触摸事件
        touchOperateListener(monitors.toArray(new Monitor[0]));
        // Expects createMonitor to have produced at least currentDeviceIndex + 1 monitors.
        setCurrentMonitor(monitors.get(currentDeviceIndex));
        DevicesManage.getInstance().regAVListener(DID, 10000, this);
        for (int i = 0; i < monitors.size(); i++) {
            // This runs after setCurrentMonitor, so its QUALITY_LD for the selected slot is
            // replaced by QUALITY_SD.
            quality[i] = QUALITY_SD;
            // Each monitor is registered under its slot index as the channel, with the activity's
            // own registration at 10000 next to them.
            DevicesManage.getInstance().regAVListener(DID, i, monitors.get(i));// 注册监听
        }
        if (isFullScreen) {
            fullScreen();
        }

        if (operateLiveFragment != null) {
            // Sets the fragment's indicator to the 1-based slot over the total; openMoreVideo then
            // overwrites it with the page over the page count.
            operateLiveFragment.setCurrentChannel((currentDeviceIndex + 1) + "/" + currentChannelTotal);
        }
        openMoreVideo();
    }

    private void openMoreVideo() {
        // Integer division gives the first channel of the page. With channelPage 1 and screenType
        // 4 it is 1/4*4 = 0, so the page covers channels 0 to 3.
        int startChannel = this.channelPage / screenType * screenType;//该页开始通道
        int nextPage = this.channelPage / screenType;
        channelType = currentChannelTotal / screenType;
        if (operateLiveFragment != null) {
            operateLiveFragment.setCurrentChannel((nextPage + 1) + "/" + channelType);
        }
        // In mask mode one request carries the mask for every real channel on the page. Each other
        // mode sends one request per channel. Both modes skip channels at or above channelReal.
        if (deviceVO != null && deviceVO.getIsOpenMask() != null && deviceVO.getIsOpenMask()) {
            List<Integer> arryChannel = new ArrayList<Integer>();
            // With channelReal 2 on a 4-slot page, only channels 0 and 1 get map entries and mask
            // bits, giving "mask1100".
            int channelPage_end = (nextPage + 1) * screenType;
            for (int i = startChannel; i < channelPage_end; i++) {
                if (i < channelReal) {
                    arryChannel.add(i);
                    openStreamMap.put(DID + "_" + i, false);
                }
            }

            // 开启视频流
            new Thread(new StartVideo(DID, getChannel(arryChannel), String.valueOf(0))).start();

        } else {
            // 逐通道开启视频流
            for (int i = screenType * nextPage; i < (nextPage + 1) * screenType; i++) {
                // Entries for every slot on the page become false, but streams start only for i
                // below channelReal, at that slot's quality.
                openStreamMap.put(DID + "_" + i, false);
                if (i < channelReal) {
                    new Thread(new StartVideo(DID, String.valueOf(i), String.valueOf(quality[i]))).start();
                }
            }
        }
    }

    private Handler playback_handler;
    /** 控制音频设置 **/
    private AudioManager audioManager;
    private AlertDialog addDialog;
    /*** 录像日期选择 ***/
    public SelectCalendarDialog dialogSelectCalendar;
    /** 选择通道事件 **/
    private AdapterView.OnItemClickListener itemClickSelectChannel;
    /**
     * Dashed "yyyy-MM-dd HH:mm:ss" display time of the playback position.
     */
    public String currentSetTime = "";
    /** 通道选择 **/
    private SelectChannelPopupWindow popupWindowSelectChannel;
    /**
     * Days with recordings in the month opt_year/opt_month, as "yyyy-MM-dd" strings. selectDay
     * checks membership in this list.
     */
    private ArrayList<String> recordDays = new ArrayList<String>();

    private boolean isRecording = false;
    /** 当天的录像数据 **/
    private ArrayList<RecordListVO> recordList = new ArrayList<RecordListVO>();

    @Override
    protected void onDestroy() {
        // Teardown runs on closeStreamThread's timer after the activity's own destroy. The
        // broadcast receiver is unregistered here.
        super.onDestroy();
        closeStreamThread();
        if (receiverCallback != null) {
            unregisterReceiver(receiverCallback);
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped for every button in this handler.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.iv_screen:// 横屏切换
                // Only the orientation is requested here; onConfigurationChanged then switches the
                // layout.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;


            case R.id.iv_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.iv_full_live_four:
            case R.id.iv_live_four:
                // The grid size sets both the slot count and the page size, then the grid is
                // rebuilt. A 9-grid uses 9 slots whatever the device's channel count.
                currentChannelTotal = 4;
                screenType = 4;
                initMonitorNewView();
                break;
            case R.id.iv_full_live_nine:
            case R.id.iv_live_nine:
                currentChannelTotal = 9;
                screenType = 9;
                initMonitorNewView();
                break;
            case R.id.iv_full_quality: {
                // Toggles the quality panel, deselects PTZ, and mirrors both states onto the live
                // fragment's icons.
                boolean isSelected = iv_full_quality.isSelected();
                iv_full_quality.setSelected(!isSelected);
                iv_full_ptz.setSelected(false);

                if (operateLiveFragment != null) {
                    operateLiveFragment.iv_quality.setSelected(!isSelected);
                    operateLiveFragment.iv_ptz.setSelected(false);
                }
                if (!isSelected) {
                    operateItem(OPERATE_ITEM_QUALITY);
                } else {
                    operateItem(OPERATE_ITEM_PAGE);
                }
                break;
            }
            case R.id.iv_full_ptz: {
                // Toggles the animated PTZ panel and deselects quality, mirroring both onto the
                // fragment.
                boolean isSelected = iv_full_ptz.isSelected();
                iv_full_ptz.setSelected(!isSelected);
                iv_full_quality.setSelected(false);

                if (operateLiveFragment != null) {
                    operateLiveFragment.iv_ptz.setSelected(!isSelected);
                    operateLiveFragment.iv_quality.setSelected(false);
                }
                if (!isSelected) {
                    operateItem(OPERATE_ITEM_PTZ, true);
                } else {
                    operateItem(OPERATE_ITEM_PAGE, true);
                }
                break;
            }
            case R.id.iv_plus: {
                // Selecting sends "1" and deselecting sends "0". If the opposite button is active
                // it is stopped first with "0", so only one direction runs at a time.
                boolean isSelected = iv_plus.isSelected();
                iv_plus.setSelected(!isSelected);
                String zoom = "1";
                if (isSelected) {
                    zoom = "0";
                }
                if (iv_reduce.isSelected()) {
                    ptzReduce("0");
                    iv_reduce.setSelected(false);
                }
                ptzPlus(zoom);

            }
            break;
            case R.id.iv_reduce: {
                // Mirror of iv_plus for the reduce direction.
                boolean isSelected = iv_reduce.isSelected();
                iv_reduce.setSelected(!isSelected);
                String zoom = "1";
                if (isSelected) {
                    zoom = "0";
                }
                if (iv_plus.isSelected()) {
                    ptzPlus("0");
                    iv_plus.setSelected(false);
                }
                ptzReduce(zoom);
            }
            break;
            case R.id.tv_full_quality_ld:
            case R.id.tv_quality_ld:
                // Quality cannot change while the slot records. Otherwise cutQuality picks the
                // label to highlight and the fragment applies the quality code.
                if (isOpenVideo[currentDeviceIndex]) {
                    Toast.makeShort(activity, getString(R.string.videoing_no_quality));
                    return;
                }
                cutQuality = 0;
                if (operateLiveFragment != null) {
                    operateLiveFragment.setImageQuality(QUALITY_LD);
                }
                break;
            case R.id.tv_full_quality_sd:
            case R.id.tv_quality_sd:
                if (isOpenVideo[currentDeviceIndex]) {
                    Toast.makeShort(activity, getString(R.string.videoing_no_quality));
                    return;
                }
                cutQuality = 1;
                if (operateLiveFragment != null) {
                    operateLiveFragment.setImageQuality(QUALITY_SD);
                }
                break;
            case R.id.tv_full_quality_hd:
            case R.id.tv_quality_hd:
                if (isOpenVideo[currentDeviceIndex]) {
                    Toast.makeShort(activity, getString(R.string.videoing_no_quality));
                    return;
                }
                cutQuality = 2;
                if (operateLiveFragment != null) {
                    operateLiveFragment.setImageQuality(QUALITY_HD);
                }
                break;
            case R.id.iv_ptz_zoom:// 变焦
                // ptzOperateItem 1 selects the Zoom commands in ptzPlus and ptzReduce. The toggle
                // swaps the PTZ panel with the plus/minus handle.
                ptzOperateItem = 1;
                tv_name.setText(getString(R.string.zoom));
                boolean isPtz_zoom = iv_ptz_zoom.isSelected();
                iv_ptz_zoom.setSelected(!isPtz_zoom);

                if (!isPtz_zoom) {
                    rl_ptz.setVisibility(View.GONE);
                    ll_ptz_handle.setVisibility(View.VISIBLE);
                    ll_ptz_preset_operate.setVisibility(View.GONE);
                } else {
                    rl_ptz.setVisibility(View.VISIBLE);
                    ll_ptz_handle.setVisibility(View.GONE);
                    ll_ptz_preset_operate.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_ptz_focus:// 焦距
                // ptzOperateItem 0 selects the Focus commands.
                ptzOperateItem = 0;
                tv_name.setText(getString(R.string.focus));
                boolean isPtz_focus = iv_ptz_focus.isSelected();
                iv_ptz_focus.setSelected(!isPtz_focus);
                if (!isPtz_focus) {
                    rl_ptz.setVisibility(View.GONE);
                    ll_ptz_handle.setVisibility(View.VISIBLE);
                    ll_ptz_preset_operate.setVisibility(View.GONE);
                } else {
                    rl_ptz.setVisibility(View.VISIBLE);
                    ll_ptz_handle.setVisibility(View.GONE);
                    ll_ptz_preset_operate.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_ptz_preset:// 预置位
                // ptzOperateItem 2 matches neither branch of ptzPlus or ptzReduce. Here it toggles
                // the preset keypad in place of the PTZ panel.
                ptzOperateItem = 2;
                boolean isPtz_preset = iv_ptz_preset.isSelected();
                iv_ptz_preset.setSelected(!isPtz_preset);
                if (!isPtz_preset) {
                    rl_ptz.setVisibility(View.GONE);
                    ll_ptz_handle.setVisibility(View.GONE);
                    ll_ptz_preset_operate.setVisibility(View.VISIBLE);
                } else {
                    rl_ptz.setVisibility(View.VISIBLE);
                    ll_ptz_handle.setVisibility(View.GONE);
                    ll_ptz_preset_operate.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_ptz_close:// 关闭
                // Closing PTZ returns to the animated page view and clears the fragment's PTZ
                // icon.
                if (operateLiveFragment != null) {
                    operateLiveFragment.iv_ptz.setSelected(false);
                }
                operateItem(OPERATE_ITEM_PAGE, true);
                break;
            case R.id.iv_ptz_up:// 方向
                DevicesManage.getInstance()
                        .ptzNormal(DID, String.valueOf(currentChannel), "up", "5", "500", null);
                break;
            case R.id.iv_ptz_down:// 方向
                DevicesManage.getInstance()
                        .ptzNormal(DID, String.valueOf(currentChannel), "down", "5", "500", null);
                break;
            case R.id.iv_ptz_left:// 方向
                DevicesManage.getInstance()
                        .ptzNormal(DID, String.valueOf(currentChannel), "right", "5", "500", null);
                break;
            case R.id.iv_ptz_right:// 方向
                DevicesManage.getInstance()
                        .ptzNormal(DID, String.valueOf(currentChannel), "left", "5", "500", null);
                break;
            case R.id.ll_live:
                // setCurrentItem calls onPageSelected when the page actually changes; pressing the
                // current tab changes nothing.
                viewType = 0;
                vp_frag_container.setCurrentItem(viewType);
                break;
            case R.id.ll_playback:
                viewType = 1;
                vp_frag_container.setCurrentItem(viewType);
                break;
            case R.id.right_cut_operate:
                // Only a loading dialog is shown; it is dismissed by the next broadcast
                // receiverCallback receives.
                if (!progressShow) {
                    progressShow = true;
                    pd = Utils.loading(activity, activity.getString(R.string.loading));
                }
                break;
            case R.id.btn_ptz_preset_1:
            case R.id.btn_ptz_preset_2:
            case R.id.btn_ptz_preset_3:
            case R.id.btn_ptz_preset_4:
            case R.id.btn_ptz_preset_5:
            case R.id.btn_ptz_preset_6:
            case R.id.btn_ptz_preset_7:
            case R.id.btn_ptz_preset_8:
            case R.id.btn_ptz_preset_9:
            case R.id.btn_ptz_preset_0: {// 数字
                Button b = (Button) v;
                // Appends the digit and rejects results above 256. For example, "25" plus 7 gives
                // 257 and shows a toast, while "25" plus 6 is accepted.
                int number = Integer.parseInt(b.getText()
                        .toString());
                String s = et_preset_position.getText()
                        .toString() + number;
                if (s != null && s.length() > 0 && Integer.parseInt(s) > 256) {
                    Toast.makeShort(activity, activity.getString(R.string.live_ptz_preset_upper));
                    return;
                }
                et_preset_position.setText(s);
                break;
            }
            case R.id.btn_ptz_preset_delete: {// 删除
                // Removes the last digit; an empty box stays empty.
                String s = et_preset_position.getText()
                        .toString();
                if (s != null && s.length() > 0) {
                    s = s.substring(0, s.length() - 1);
                } else {
                    s = "";
                }
                et_preset_position.setText(s);
                break;
            }
            case R.id.btn_ptz_preset_call: {// 调用
                // presetSet chooses which toast receiverCallback shows when the preset result
                // comes back.
                presetSet = 1;
                String s = et_preset_position.getText()
                        .toString();
                if (s != null && s.length() > 0) {
                    DevicesManage.getInstance().ptzPreset(DID, String.valueOf(currentChannel), "goto", s);
                } else {
                    Toast.makeShort(activity, activity.getString(R.string.live_ptz_preset_input));
                    return;
                }
                break;
            }
            case R.id.btn_ptz_preset_set: {// 设置
                presetSet = 0;
                String s = et_preset_position.getText()
                        .toString();
                if (s != null && s.length() > 0) {
                    DevicesManage.getInstance().ptzPreset(DID, String.valueOf(currentChannel), "set", s);
                } else {
                    Toast.makeShort(activity, activity.getString(R.string.live_ptz_preset_input));
                    return;
                }
                break;
            }
            case R.id.iv_full_photo: // 截图
                cutPhoto();
                break;
            case R.id.iv_full_audio: {// 音频
                // Live audio is handled here; in playback the button is passed to the playback
                // fragment.
                if (viewType == 0) {
                    audioOperate();
                } else if (operatePlaybackFragment != null) {
                    operatePlaybackFragment.audioOperate();
                }
                break;
            }
            case R.id.iv_full_video: {// 视频
                // Recording needs an open-stream entry of true for DID and currentChannel. Then a
                // press starts recording when the slot is not recording and stops it when it is.
                String key = DID + "_" + currentChannel;
                Boolean isVideo = false;

                if (openStreamMap.containsKey(key)) {
                    isVideo = openStreamMap.get(key);
                }
                if (!ResponseChecker.isEmpty(isVideo) && isVideo) {
                    boolean iv = isOpenVideo.length > currentDeviceIndex && !isOpenVideo[currentDeviceIndex];
                    if (iv) {
                        // Starts are throttled by timeLastOperate. If recording starts at 0 s and
                        // stops at 3 s, a press at 6 s is ignored silently, and one at 10 s starts
                        // again.
                        if (System.currentTimeMillis() - timeLastOperate >= 10000) {
                            timeLastOperate = System.currentTimeMillis();
                            startVideoImage();
                        }
                    } else {
                        stopVideoImage();
                    }
                } else {
                    // 没有单通道下的视频状态
                    Toast.makeShort(activity, R.string.no_video);
                    return;
                }
                break;
            }
            case R.id.iv_full_talk:// 对讲功能，按下，抬起事件监听，下方有重写方法
                break;
        }
    }

    /**
     * 控制云台的焦距及相机的主体位置
     */
    private int ptzOperateItem = 0; // 云台操作，焦距为0
    /**
     * 控制根据返回的结果，toast提示
     */
    private int presetSet = 0;// 云台设置为0


    /**
     * 云台Zoom放大
     */
    private void ptzReduce(String value) {
        // The PTZ channel in the path is one-based, so channel 0 gives "/PTZ/1/FocusFar". The text
        // is a request line, a blank line and the body "Param1=value&Param2=..." (10 for focus, 3
        // for zoom), sent through cmd902.
        String channel = String.valueOf(currentChannel + 1);
        if (ptzOperateItem == 0) { // 云台焦距
            String http = "PUT /PTZ/" + channel + "/FocusFar HTTP/1.1 \r\n";
            String headerLine = "";
            http += "\r\n";
            headerLine += "Param1=" + value + "&Param2=10";

            String contentString = http + headerLine;
            DevicesManage.getInstance().cmd902(DID, contentString, "");
        } else if (ptzOperateItem == 1) { // 云台视焦
            String http = "PUT /PTZ/" + channel + "/ZoomIn HTTP/1.1 \r\n";
            String headerLine = "";
            http += "\r\n";
            headerLine += "Param1=" + value + "&Param2=3";

            String contentString = http + headerLine;
            DevicesManage.getInstance().cmd902(DID, contentString, "");
        }
    }

    /**
     * 云台Zoom缩小
     */
    private void ptzPlus(String value) {
        // Same request format as ptzReduce, using FocusNear for focus and ZoomOut for zoom.
        String channel = String.valueOf(currentChannel + 1);
        if (ptzOperateItem == 0) { // 云台焦距
            String http = "PUT /PTZ/" + channel + "/FocusNear HTTP/1.1 \r\n";
            String headerLine = "";
            http += "\r\n";
            headerLine += "Param1=" + value + "&Param2=10";

            String contentString = http + headerLine;
            DevicesManage.getInstance().cmd902(DID, contentString, "");
        } else if (ptzOperateItem == 1) { // 云台视焦
            String http = "PUT /PTZ/" + channel + "/ZoomOut HTTP/1.1 \r\n";
            String headerLine = "";
            http += "\r\n";
            headerLine += "Param1=" + value + "&Param2=3";

            String contentString = http + headerLine;
            DevicesManage.getInstance().cmd902(DID, contentString, "");
        }
    }

    /**
     * 开始录像及图标动画
     */
    public void startVideoImage() {
        // Marks the slot as recording, starts the record animation on the full-screen icon and on
        // each existing fragment's icon, and starts recording to SCREENSHOT_DIR/DID_millis.prv.
        // The completion callbacks do nothing.
        isOpenVideo[currentDeviceIndex] = true;
        iv_full_video.setImageResource(R.anim.fg_video_more_recode);
        animation = (AnimationDrawable) iv_full_video.getDrawable();
        animation.start();

        String name = ConstantsCore.SCREENSHOT_DIR + "/" + DID + "_" + System.currentTimeMillis() + ".prv";
        DevicesManage.getInstance().startRecord(DID, currentChannel, name, true, new OnMp4ConvertOver() {
            @Override
            public void onSuccess(String path) {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onProgress(int progress) {

            }
        });
        if (operateLiveFragment != null) {
            final ImageView iv_video = (ImageView) operateLiveFragment.getView()
                    .findViewById(R.id.iv_video);
            iv_video.setImageResource(R.anim.fg_video_more_recode);
            ((AnimationDrawable) iv_video.getDrawable()).start();
        }
        if (operatePlaybackFragment != null) {

            final ImageView iv_record = (ImageView) operatePlaybackFragment.getView()
                    .findViewById(R.id.iv_record);
            iv_record.setImageResource(R.anim.fg_video_more_recode);
            ((AnimationDrawable) iv_record.getDrawable()).start();
        }
        Toast.makeShort(this, getString(R.string.recording));
    }

    /**
     * 停止录像及动画
     */
    public void stopVideoImage() {
        // Reverses startVideoImage: it stops the animations, stops recording, restores the video
        // icons and clears the slot's recording flag.
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }

        DevicesManage.getInstance().stopRecord(DID);
        iv_full_video.setImageResource(R.drawable.video);
        if (operateLiveFragment != null) {

            final ImageView iv_video = (ImageView) operateLiveFragment.getView()
                    .findViewById(R.id.iv_video);
            AnimationDrawable animationiv_record = (AnimationDrawable) iv_video.getDrawable();
            if (animationiv_record != null && animationiv_record.isRunning()) {
                animationiv_record.stop();
            }
            iv_video.setImageResource(R.drawable.video);
        }
        if (operatePlaybackFragment != null) {

            final ImageView iv_record = (ImageView) operatePlaybackFragment.getView()
                    .findViewById(R.id.iv_record);
            final AnimationDrawable animationiv_record = (AnimationDrawable) iv_record.getDrawable();
            if (animationiv_record != null && animationiv_record.isRunning()) {
                animationiv_record.stop();
            }
            iv_record.setImageResource(R.drawable.video);
        }
        isOpenVideo[currentDeviceIndex] = false;
        Toast.makeShort(this, getString(R.string.cancel_video));
    }

    /**
     * 音频播放
     */
    public void audioOperate() {
        // Toggles audio for the selected slot. Opening starts the audio stream and decoder and
        // turns the speakerphone off; closing stops both and turns the speakerphone back on.
        if (isOpenAudio.length > currentDeviceIndex && !isOpenAudio[currentDeviceIndex]) {
            isOpenAudio[currentDeviceIndex] = true;
            iv_full_audio.setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio));
            if (operateLiveFragment != null) {
                operateLiveFragment.iv_audio.setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio));
            }
            DevicesManage.getInstance().openAudioStream(DID, String.valueOf(currentChannel));
            DevicesManage.getInstance().openAudioDecode(DID); // 打开音频解码
            audioManager.setSpeakerphoneOn(false);
        } else {
            isOpenAudio[currentDeviceIndex] = false;
            iv_full_audio.setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio_close));
            if (operateLiveFragment != null) {
                operateLiveFragment.iv_audio
                        .setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio_close));
            }
            DevicesManage.getInstance().closeAudioStream(DID, String.valueOf(currentChannel));
            DevicesManage.getInstance().closeAudioDecode(DID); // 关闭音频解码
            audioManager.setSpeakerphoneOn(true);
        }

    }

    /**
     * 音频对讲按下事件监听
     */
    private float moveX = 0, moveY = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Press-to-talk. Returning true on press keeps the following move and release events
        // coming to this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                String key = mMonitor.getDID() + "_" + mMonitor.getMchannel();
                // Talk is refused when no stream entry exists at all, or when the monitor's entry
                // is false. A missing entry for this monitor is allowed.
                if (mMonitor == null || openStreamMap.isEmpty()
                        || (openStreamMap.get(key) != null && !openStreamMap.get(key))) {
                    Toast.makeShort(activity, R.string.no_video);
                    return true;
                }
                // The press position is kept so a drag can be measured against it.
                moveX = event.getX();//获得x轴坐标
                moveY = event.getY();//获得y轴坐标
                beginTalk();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag of more than 100 px on either axis ends the talk. For example, 120 px
                // sideways ends it and 60 px does not.
                float absX = Math.abs(event.getX() - moveX);
                float absY = Math.abs(event.getY() - moveY);
                if (isTalk && (absX > 100 || absY > 100)) {
                    endTalk();
                }
                break;
            case MotionEvent.ACTION_UP:
                endTalk();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTalk();
                break;
        }
        return false;
    }

    /**
     * 开始对讲
     */
    public void beginTalk() {
        // Opens talk, shows the voice indicator and selects the talk icons, then sends
        // speak("start").
        isTalk = true;
        startTalk();
        startVoice();
        iv_full_talk.setSelected(true);

        if (operateLiveFragment != null) {
            operateLiveFragment.tv_talk.setSelected(true);
            operateLiveFragment.iv_talk.setSelected(true);
        }
        speak("start");
    }

    /**
     * 对讲结束
     */
    public void endTalk() {
        // Sends speak("stop") before stopTalk, the reverse of beginTalk's order.
        isTalk = false;
        speak("stop");
        stopTalk();
        stopVoice();
        iv_full_talk.setSelected(false);
        if (operateLiveFragment != null) {
            operateLiveFragment.tv_talk.setSelected(false);
            operateLiveFragment.iv_talk.setSelected(false);
        }
    }

    protected void startTalk() {
        DevicesManage.getInstance().startTalk(DID);
    }

    protected void stopTalk() {
        DevicesManage.getInstance().stopTalk(DID);
    }

    protected void speak(String str) {
        DevicesManage.getInstance().speak(DID, str);
    }

    @SuppressLint("NewApi")
    public void startVoice() {
        // The voice indicator stays visible until stopVoice hides it and drops the animation.
        ll_voice.setVisibility(View.VISIBLE);
        iv_voice.setImageResource(R.anim.voice_state);
        animationVoice = (AnimationDrawable) iv_voice.getDrawable();
        animationVoice.start();
    }

    public void stopVoice() {
        ll_voice.setVisibility(View.GONE);
        if (animationVoice != null) {
            animationVoice.stop();
            animationVoice = null;
        }
    }

    /**
     * Both delegate to monitorTools with the current slot count and page size.
     */
    public void viewMoreChannel(int index) {
        monitorTools.viewMore(index, currentChannelTotal, false, screenType);
    }

    public void viewSingleChannel(int index) {
        monitorTools.viewSingle(index, currentChannelTotal, false, screenType);
    }

    /** 通道页 **/
    public int channelPage = 1;
    /**
     * Real channel count from deviceVO, or 1 when missing. Streams are never requested for a
     * channel at or above it.
     */
    public int channelReal = 4;// 真实通道数

    /**
     * Slots per page, either 4 or 9. Page and start-channel arithmetic divides by it.
     */
    private int screenType = 4;

    public void getBackButtonHight() {
        // Reads the system navigation_bar_height dimension when a navigation bar is present, and
        // only logs it.
        int result = 0;
        if (hasNavBar(this)) {
            Resources res = getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // 获取NavigationBar的高度
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        Log.i("hhhhhhh", result + "****底部按键高度");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavBar(Context context) {
        // The system config_showNavigationBar value decides, unless the "qemu.hw.mainkeys"
        // property overrides it: "1" means no bar and "0" means a bar. Without that resource, a
        // bar is assumed only when the device has no permanent menu key.
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag ，检查覆盖标志
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            // fallback,退回
            return !ViewConfiguration.get(context)
                    .hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        // Reads the hidden SystemProperties class by reflection on API 19 and above. Any failure,
        // or an older API, returns null, meaning no override.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                @SuppressWarnings("rawtypes")
                Class c = Class.forName("android.os.SystemProperties");
                @SuppressWarnings("unchecked")
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {

            }
        }
        return sNavBarOverride;
    }

    public boolean checkDeviceHasNavigationBar(Context context) {
        // Same override rule as hasNavBar, but without the API check and without a fallback when
        // the resource is missing (result false).
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            @SuppressWarnings("rawtypes")
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    private int getDpi() {
        // Returns the display's real height in pixels through reflection on getRealMetrics, or 0
        // if the call fails.
        int dpi = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, dm);
            dpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    private long getTotalRxBytes() {
        // Returns 0 when per-app traffic stats are unsupported; otherwise the device-wide received
        // bytes divided by 1024.
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED
                ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    public void getPlaybackDeviceInfo(String channelCount) {
        // Appends labels "<channel> 1" to "<channel> n" to arryChannels without clearing it. Empty
        // input returns early, and non-numeric input throws NumberFormatException from parseInt.
        if (ResponseChecker.isEmpty(channelCount)) {
            return;
        }
        int count = Integer.parseInt(channelCount);
        if (count == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        for (int i = 0; i < count; i++) {
            arryChannels.add(String.format("%s %d", getResources().getString(R.string.channel), i + 1));
        }
    }

    @SuppressLint("NewApi")
    private void setUpView() {
        // For example, channel count "2" gives channelReal 2 and 4 slots, "16" gives 16 and 16,
        // and an empty value gives 1 and 4.
        channelReal = ResponseChecker.isEmpty(deviceVO.getChannelCount()) ? 1 : Integer.parseInt(deviceVO.getChannelCount());
        currentChannelTotal = !ResponseChecker.isEmpty(deviceVO.getChannelCount()) && Integer.parseInt(deviceVO.getChannelCount()) > 4 ? Integer.parseInt(deviceVO.getChannelCount()) : 4;
        initFragment();
        regFileter();

        // 设置手势识别
        gestureDetector = new GestureDetector(this, onGestureListener);
        channelList.clear();
        // One ChannelVO per slot, named "Cam1" upward, is handed to createMonitor.
        for (int i = 0; i < currentChannelTotal; i++) {
            ChannelVO channel = new ChannelVO(DID, i, "Cam" + (i + 1));
            channelList.add(channel);
        }

        monitorTools = new MonitorView(this);
        initMonitorNewView();
    }

    public List<ChannelVO> channelList = new ArrayList<>();

    private void initFragment() {
        // Both fragments get the same bundle carrying DID.
        Bundle bundle = new Bundle();
        bundle.putString("DID", DID);
        operateLiveFragment = new DeviceOperateLiveFragment();
        operateLiveFragment.setArguments(bundle);

        operatePlaybackFragment = new DeviceOperatePlaybackFragment();
        operatePlaybackFragment.setArguments(bundle);

        fragments.add(operateLiveFragment);
        fragments.add(operatePlaybackFragment);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        vp_frag_container.setAdapter(myPagerAdapter);
        // The activity receives page changes, which drive the live and playback switch.
        vp_frag_container.addOnPageChangeListener(this);
        ll_live.setSelected(true);
        ll_playback.setSelected(false);

    }

    /**
     * Returns POSITION_NONE so that update's notifyDataSetChanged makes the ViewPager rebuild
     * every page.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<Fragment>();

        /**
         * This constructor leaves an empty fragment list, so the pager shows no pages until update
         * is called.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void update(List<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

    private void regFileter() {
        // Only some of these actions have handlers in receiverCallback, but every one of them
        // still dismisses the loading dialog.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.TOO_MANY_CLIENT");
        filter.addAction("com.welteren.gcd10000.RET_AUTH");
        filter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");
        filter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
        filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
        filter.addAction("com.welteren.gcd10000.RET_OPENSTREAM");
        filter.addAction("com.welteren.gcd10000.RET_CLOSESTREAM");
        filter.addAction("com.welteren.gcd10000.RET_GET_DEVICEQUALITY");
        filter.addAction("com.welteren.gcd10000.RET_SET_DEVICEQUALITY");
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTART");
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTOP");
        filter.addAction("com.welteren.gcd10000.RET_PTZ_PRESET");
        filter.addAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH");
        filter.addAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_DAY");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_PAUSE");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_CLOSE");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_MANAGE_CHANNEL");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_SEEK");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_SPEED");
        filter.addAction("com.welteren.gcd10000.RET_PLAYBACK_START");
        filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");

        PublicFunction.registerNotExported(this, receiverCallback, filter);
    }

    private BroadcastReceiver receiverCallback = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast received first closes a pending loading dialog.
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            String action = intent.getAction();
            String result = intent.getStringExtra("result");
            String resultDID = intent.getStringExtra("DID");
            // Actions not listed below keep -1 and get no further handling.
            int recordCmdIndex = -1;
            switch (action) {
                case "com.welteren.gcd10000.RET_OPENSTREAM":
                    recordCmdIndex = 0;
                    break;
                case "com.welteren.gcd10000.RET_CLOSESTREAM":
                    recordCmdIndex = 1;
                    break;
                case "com.welteren.gcd10000.GET_DEVICES_STATE":
                    recordCmdIndex = 2;
                    break;
                case "com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH":// 获取月份录像
                    recordCmdIndex = 3;
                    break;
                case "com.welteren.gcd10000.RET_GET_RECORDINFO_BY_DAY":// 获取天数录像
                    recordCmdIndex = 4;
                    break;
                case "com.welteren.gcd10000.RET_PLAYBACK_START":// 设置回放开始
                    recordCmdIndex = 5;
                    break;
                case "com.welteren.gcd10000.RET_PLAYBACK_PAUSE":// 暂停
                    recordCmdIndex = 6;
                    break;
                case "com.welteren.gcd10000.RET_PLAYBACK_SPEED":// 设置回放倍速
                    recordCmdIndex = 7;
                    break;
                case "com.welteren.gcd10000.RET_PLAYBACK_SEEK":// 回放定位
                    recordCmdIndex = 8;
                    break;
                case "com.welteren.gcd10000.RET_PLAYBACK_CLOSE":// 停止回放
                    recordCmdIndex = 9;
                    break;
                case "com.welteren.gcd10000.RET_PTZ_PRESET":// 预置位
                    recordCmdIndex = 10;
                    break;
            }

            switch (recordCmdIndex) {
                // 获取月录像
                case 3:
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    if ("ok".equals(result)) {
                        /**
                         * 返回的内容中每一位对应该月的一天，1表示该天有录像
                         */
                        String record_by_month = intent.getStringExtra("queryResult");
                        recordDays.clear();
                        // "everyday" lists every day of the month. Setting day 1 and rolling DATE
                        // back by one wraps within the month to its last day, for example 28 for
                        // February in a non-leap year.
                        if ("everyday".equals(record_by_month)) {
                            Calendar a = Calendar.getInstance();
                            a.set(Calendar.YEAR, opt_year);
                            a.set(Calendar.MONTH, opt_month - 1);
                            a.set(Calendar.DATE, 1);
                            a.roll(Calendar.DATE, -1);
                            int maxDate = a.get(Calendar.DATE);
                            for (int i = 0; i < maxDate; i++) {
                                recordDays.add(String.format("%04d-%02d-%02d", opt_year, opt_month, i + 1));
                            }
                        } else {
                            // Otherwise character i being '1' means day i + 1 has recordings. For
                            // example, "0110" gives days 2 and 3.
                            for (int i = 0; i < record_by_month.length(); i++) {
                                if ("1".equals(record_by_month.substring(i, i + 1))) {
                                    recordDays.add(String.format("%04d-%02d-%02d", opt_year, opt_month, i + 1));
                                }

                            }
                        }
                        if (dialogSelectCalendar != null) {
                            dialogSelectCalendar.updateCalendarData(recordDays);
                        }
                        Log.e(TAG, "RecordInfoByMonth:" + record_by_month);
                    }
                    break;
                // 开始回放
                case 5:
                    // A started playback sets seekTimeout to 0, letting frame timestamps drive the
                    // timeline.
                    if ("ok".equals(result)) {
                        isOpenStream = true;
                        seekTimeout = 0;
                    }
                    break;
                // 暂停
                case 6:
                    if (isPause) {
                        if ("ok".equals(result)) {
                            Toast.makeShort(activity, getString(R.string.pause));
                        }
                    }
                    break;
                // 左右滑动，m_seekTime为滑动条的值
                case 8:
                    // A seek at or after the end of the last record raises m_isMaxSeekTime with a
                    // toast. A later seek before that end on today's date clears it and moves
                    // startTime to the seek. A paused playback then resumes, but only if a stream
                    // is open.
                    if ("ok".equals(result)) {
                        if (!recordList.isEmpty() && !ResponseChecker.isEmpty(m_seekTime)) {
                            Date date = DateConvertUtils.convertStrByDate(recordList.get(recordList.size() - 1)
                                    .getEnd_time(), "yyyyMMdd HH:mm:ss");
                            Date mSeekTime = DateConvertUtils.convertStrByDate(m_seekTime, "yyyyMMdd HH:mm:ss");
                            String mSeekTY = DateConvertUtils.convertDate(mSeekTime, "yyyyMMdd");
                            String todayTY = DateConvertUtils.convertDate(new Date(), "yyyyMMdd");
                            if (date.getTime() <= mSeekTime.getTime()) {
                                m_isMaxSeekTime = true;
                                Toast.makeShort(activity, getString(R.string.playback_play_max));
                            } else {
                                if (m_isMaxSeekTime && mSeekTY != null && mSeekTY.equals(todayTY)) {
                                    m_isMaxSeekTime = false;
                                    startTime = m_seekTime;
                                }
                            }
                        }
                        if (!isOpenStream) {
                            return;
                        }
                        if (isPause) {
                            isPause = false;
                            DevicesManage.getInstance().playbackPause(DID, "false");
                        }
                    }
                    break;
                // 关闭
                case 9:
                    // The activity finishes here only when isExsit is set; the teardown timer is
                    // cancelled first.
                    if (isOpenStream) {
                        isOpenStream = false;
                    }
                    if (isExsit) {
                        if (progressShow) {
                            progressShow = false;
                            pd.dismiss();
                        }
                        if (timerClose != null) {
                            timerClose.cancel();
                        }
                        finish();
                    }
                    break;

                // 预置位-设置/调用
                case 10:
                    // The toast depends on presetSet, which the set and call buttons assign before
                    // sending.
                    if ("ok".equals(intent.getStringExtra("result"))) {
                        if (presetSet == 1) {
                            Toast.makeShort(activity, activity.getString(R.string.live_ptz_preset_success));
                        } else {
                            Toast.makeShort(activity, activity.getString(R.string.live_ptz_preset_call));
                        }
                    }
                    break;

                case 0:// 打开流
                    // On success the channel is marked open, and the matching monitor's progress
                    // bar and header are hidden, found through the slot derived from its view id.
                    if (null != result & "ok".equals(result)) {
                        String did = intent.getStringExtra("DID");
                        String currentChannel = intent.getStringExtra("channel");
                        openStreamMap.put(did + "_" + currentChannel, true);
                        Monitor mon = monitors.stream()
                                .filter(item -> (item.getDID() + "_" + item.getMchannel()).equals(did + "_" + currentChannel))
                                .findFirst()
                                .orElse(null);
                        if (mon != null) {
                            int channel = mon.getId() - MonitorView.MONITOR_ID;
                            View vv = monitorTools.findView(MonitorView.PROGRESSBAR_ID, channel);
                            if (vv != null) {
                                vv.setVisibility(View.GONE);
                                vv = monitorTools.findView(MonitorView.HEADER_ID, channel);
                                vv.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 1:// 关闭流
                    // Only an existing entry is set to false; unknown channels are not added.
                    String channelKey = resultDID + "_" + intent.getStringExtra("channel");

                    if (openStreamMap.containsKey(channelKey)) {
                        openStreamMap.put(channelKey, false);
                    }
                    break;
            }
        }
    };
    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isFullScreen) {
                int tag = ll_full_handle.getVisibility();
                Log.e(TAG, "lastChannel2=true");
                if (tag == View.GONE) {//全屏时显示
                    ll_full_handle.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.VISIBLE);
                    ll_full_operate.setVisibility(View.VISIBLE);
                } else {//全屏时隐藏
                    ll_full_handle.setVisibility(View.GONE);
                    iv_back.setVisibility(View.GONE);
                    ll_full_operate.setVisibility(View.GONE);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap is ignored in playback. In live view it toggles between the grid and a
            // single view of the selected slot.
            if (viewType == 1) {
                return true;
            }
            if (mMonitor == null) {
                return true;
            }
            monitorTools.isSelectedChannel(currentDeviceIndex, screenType);
            if (channelType == 0) {
                channelType = 1;
                viewMoreChannel(currentDeviceIndex);
            } else {
                channelType = 0;
                viewSingleChannel(currentDeviceIndex);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Recording blocks flings with the same toast used for slot changes.
            if (isOpenVideo.length > currentDeviceIndex && isOpenVideo[currentDeviceIndex]) {
                Toast.makeShort(activity, getString(R.string.videoing_cut_channel));
                return true;
            }
            if (viewType != 1) {
                float x = e2.getX() - e1.getX();
                float y = e2.getY() - e1.getY();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

    };

    private GestureDetector gestureDetector;

    private void fullScreen() {
        // Hides the title, stretches the live area to full height, swaps in the full-screen
        // control set and tells monitorTools to enlarge the grid.
        hideTitle();
        isFullScreen = true;

        ViewGroup.LayoutParams lp = rl_live.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_live.setLayoutParams(lp);
        hideShowScreen(isFullScreen);
        if (monitorTools != null) {
            monitorTools.fullScreenView(currentChannelTotal, true, screenType);
        }
    }

    private void restoreScreen() {
        // Reverse of fullScreen: the live area goes back to the device_img_h dimension and the
        // portrait controls return.
        showTitle();
        isFullScreen = false;

        ViewGroup.LayoutParams lp = rl_live.getLayoutParams();
        lp.height = (int) getResources().getDimension(R.dimen.device_img_h);
        rl_live.setLayoutParams(lp);
        hideShowScreen(isFullScreen);
        if (monitorTools != null) {
            monitorTools.fullScreenView(currentChannelTotal, false, screenType);
        }
    }

    public int getVirtualBarHeigh(Context context) {
        // Returns the real display height minus the usable height, which is the virtual bar's
        // height, or 0 if reflection fails.
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay()
                    .getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from resources: landscape enters full screen and portrait restores
        // it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            restoreScreen();
        }
    }

    /**
     * 全屏/非全屏时显示或隐藏对应控件
     */
    private void hideShowScreen(boolean isState) {

        /**************** 非全屏控件 *******************/
        View[] rl = new View[]{
                iv_screen, ll_operate, ll_more_page, ll_quality,
                ll_ptz, vp_frag_container, ll_opt_type,
                ll_live, ll_playback
        };

        // Each loop visits every element of its array; 5 and 9 are the array lengths. Entering
        // full screen shows the full set and hides the portrait set, and leaving does the reverse.
        // Panels are then adjusted for viewType and the selected quality and PTZ icons.
        View[] fullWidget = new View[]{
                iv_back, ll_full_operate, ll_full_handle,
                ll_full_more_page, rl_timelist_operation_full
        };

        for (int i = 0; i < 5; i++) {
            View v = fullWidget[i];
            if (isState) {
                v.setVisibility(View.VISIBLE);
                // A selected quality or PTZ icon replaces the page controls with its own panel.
                if (iv_full_quality.isSelected()) {
                    ll_full_more_page.setVisibility(View.GONE);
                    ll_full_quality.setVisibility(View.VISIBLE);
                }
                if (iv_full_ptz.isSelected()) {
                    ll_full_more_page.setVisibility(View.GONE);
                    ll_full_ptz.setVisibility(View.VISIBLE);
                }

                // In playback the full timeline replaces the operate controls.
                if (viewType == 1) {
                    // 回放画面
                    ll_full_more_page.setVisibility(View.GONE);
                    ll_full_operate.setVisibility(View.GONE);
                    ll_full_handle.setVisibility(View.GONE);
                    rl_timelist_operation_full.setVisibility(View.VISIBLE);
                } else {
                    ll_full_more_page.setVisibility(View.VISIBLE);
                    ll_full_operate.setVisibility(View.VISIBLE);
                    ll_full_handle.setVisibility(View.VISIBLE);
                    rl_timelist_operation_full.setVisibility(View.GONE);

                }

            } else {
                v.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < 9; i++) {
            View v = rl[i];
            if (isState) {
                v.setVisibility(View.GONE);
            } else {
                // Portrait adjustments follow the live fragment's quality and PTZ icons, and
                // happen only once that fragment exists.
                if (operateLiveFragment != null) {
                    if (viewType == 1) {
                        // 回放画面
                        ll_more_page.setVisibility(View.GONE);
                        ll_quality.setVisibility(View.GONE);
                        ll_ptz.setVisibility(View.GONE);
                        rl_timelist_operation.setVisibility(View.VISIBLE);
                    } else {
                        ll_more_page.setVisibility(View.VISIBLE);
                        rl_timelist_operation.setVisibility(View.GONE);

                        if (operateLiveFragment.iv_quality.isSelected()) {
                            ll_more_page.setVisibility(View.GONE);
                            ll_quality.setVisibility(View.VISIBLE);
                        }
                        if (operateLiveFragment.iv_ptz.isSelected()) {
                            ll_more_page.setVisibility(View.GONE);
                            ll_ptz.setVisibility(View.VISIBLE);
                        }
                    }
                }
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 清除所有屏幕的数据
     */
    private void clearAllMonitor() {
        // Removes the monitor views from the layout and unregisters and clears each monitor; the
        // list itself is emptied by initMonitorNewView.
        ll_monitor.removeAllViews();
        for (Monitor monitor : monitors) {
            DevicesManage.getInstance().unregAVListener(DID, monitor.getMchannel(), monitor);
            monitor.clearDraw();
        }

    }

    private void resetWidthHeight() {
    }

    public void currentProgressShow() {
    }

    /**
     * Serializable holder for a display state and a panel position. Both fields are boxed, so the
     * no-argument constructor leaves them null.
     */
    public class StateLocationVO implements Serializable {

        /**
         * 正在显示的状态
         */
        private Boolean status;
        /**
         * 面板所在的位置
         */
        private Integer position;

        public StateLocationVO() {
        }

        public Integer getPosition() {
            return position;
        }

        public Boolean getStatus() {
            return status;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public StateLocationVO(boolean status, int position) {
            this.status = status;
            this.position = position;
        }
    }

    /**
     * Static, so a running request keeps no reference to the activity. It opens a video stream
     * with the given strings; the channel string may be a single channel or a mask from
     * getChannel.
     */
    public static class StartVideo implements Runnable {
        private String did;
        private String channel;
        private String quality;

        public StartVideo(String did, String channel, String quality) {
            this.did = did;
            this.channel = channel;
            this.quality = quality;
        }

        @Override
        public void run() {
            DevicesManage.getInstance().openVideoStream(this.did, this.channel, this.quality, null);
        }
    }
}
