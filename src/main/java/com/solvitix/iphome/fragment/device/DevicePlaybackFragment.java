/*
 * Playback toolbar fragment for a device screen, with a date picker, record, capture, download,
 * audio toggle, pause/resume and a video-quality popup. It reads and writes shared state on the
 * hosting DeviceInfoActivity (quality, isOpenVideo, bOpenStream, isOpenAudio, channel and the
 * playback time fields). It sends device commands through the DevicesManage singleton, keyed by
 * the DID taken from the fragment arguments. onActivityCreated binds the views, registers a
 * receiver for audio and talk result broadcasts, reads DID and builds the quality popup. onDestroy
 * closes the audio stream and unregisters that receiver only if registration happened.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceInfoActivity;
import com.solvitix.iphome.activity.DownloadActivity;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.PopupMenuVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.PopupMenuOperate;
import com.solvitix.iphome.widget.SelectCalendarDialog;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.widget.device.GestureDetector;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class DevicePlaybackFragment extends Fragment implements View.OnClickListener {

    LinearLayout ll_playback_date;
    LinearLayout ll_record;
    LinearLayout ll_capture;
    LinearLayout ll_download;
    LinearLayout ll_audio;
    LinearLayout ll_play_stop;

    ImageView iv_record;
    ImageView iv_cut_photo;
    ImageView iv_download;
    ImageView iv_audio;
    TextView tv_audio;
    TextView tv_download;
    protected GestureDetector mGestureDetector;

    /**
     * Time in milliseconds when a recording start last went through. It starts at 0, so the first
     * record tap always passes the 5000 ms check.
     */
    private long timeLastOperate;
    public PopupMenuOperate popupMenuOperate;
    /**
     * These values serve both as popup item tags and as the quality sent to the device as a
     * decimal string; for example, HD sends "6".
     */
    private final static int QUALITY_SD = 1;//标清
    private static final int QUALITY_LD = 5;//低清
    private static final int QUALITY_HD = 6;//超清

    private String DID;
    /**
     * Set by regFilter and cleared in onDestroy, so the receiver is unregistered at most once and
     * only after it was registered.
     */
    private boolean isRegFilter = false;
    private DeviceInfoActivity activity;
    private DeviceVO deviceVO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_playback, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a DeviceInfoActivity; any other host throws ClassCastException here.
        activity = (DeviceInfoActivity) getActivity();
        initView();
        // setUpView runs after activity is assigned because initPopupMenu reads activity.quality.
        setUpView();
    }

    private void setUpView() {
        this.regFilter();
        // Arguments must be present, or this throws NullPointerException. A missing "DID" key
        // leaves DID null for every later DevicesManage call.
        this.DID = this.getArguments().getString("DID");
        deviceVO = FList.getInstance().getDeviceVOById(DID);

        initQualityDefault();
    }

    //清晰度切换
    private void initQualityDefault() {
        // The listener captures this list, and the same PopupMenuVO objects are mutated on each
        // selection.
        final List<PopupMenuVO> popupMenus = initPopupMenu();
        popupMenuOperate = new PopupMenuOperate(getActivity(), popupMenus, Gravity.BOTTOM, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!Utils.isFastDoubleClick()) {
                    // While recording, a selection is not applied: setImageQuality only shows the
                    // refusal toast, and the popup closes with quality and check marks unchanged.
                    if (activity.isOpenVideo) {
                        setImageQuality();
                        popupMenuOperate.hideLocation();
                        return;
                    }
                    PopupMenuVO action = popupMenus.get(position);
                    // Every item is reset to type 0 and then the chosen one set to 1, so exactly
                    // one item is checked. Tapping position 1 (tag 1) checks SD and sets quality
                    // to 1.
                    List<PopupMenuVO> acts = new ArrayList<>();
                    for (PopupMenuVO act : popupMenus) {
                        act.setType(0);
                        acts.add(act);
                    }
                    action.setType(1);
                    acts.set(position, action);
                    // All three tags built by initPopupMenu are matched; any other tag would move
                    // the check mark but leave activity.quality unchanged.
                    switch (action.getTag()) {
                        case QUALITY_SD:
                            activity.quality = QUALITY_SD;
                            break;
                        case QUALITY_LD:
                            activity.quality = QUALITY_LD;
                            break;
                        case QUALITY_HD:
                            activity.quality = QUALITY_HD;
                            break;
                    }
                    // The new quality is sent to the device before the popup hides and redraws its
                    // check marks.
                    setImageQuality();
                    popupMenuOperate.hideLocation();
                    popupMenuOperate.updateData(acts);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isFastDoubleClick reports as too quick are dropped for every button.
        if (!Utils.isFastDoubleClick()) {
            if (v.getId() == R.id.ll_playback_date) {
                // The current month's recordings are requested first. Then a new calendar dialog
                // is built on each tap, seeded with the activity's current playback time, and
                // reports its events back to the activity.
                activity.openPlaybackByMonth(activity.iPlaybackYear, activity.iPlaybackMonth);
                activity.dialogSelectCalendar = new SelectCalendarDialog(activity);
                activity.dialogSelectCalendar.setSoftCalendarEvent(activity);
                activity.dialogSelectCalendar.setData(activity.iPlaybackYear,
                        activity.iPlaybackMonth, activity.iPlaybackDay, activity.iPlaybackHour,
                        activity.iPlaybackMinute, activity.iPlaybackSecond);
                activity.dialogSelectCalendar.showDialog();
            } else {
                // The date button works without a stream; every other button first requires
                // activity.bOpenStream and otherwise shows a toast.
                if (!activity.bOpenStream) {
                    Toast.makeShort(getActivity(), R.string.no_video);
                } else {
                    if (v.getId() == R.id.iv_full_quality) {
                        popupMenuOperate.showLocation(v, -190);
                    } else if (v.getId() == R.id.ll_audio) {
                        audioOperate();
                    } else if (v.getId() == R.id.ll_download) {
                        // When viewType is 1, the playback on this channel is closed before
                        // leaving. The channel string is parsed to int, so a non-numeric value
                        // throws NumberFormatException. The activity then finishes so
                        // DownloadActivity replaces it.
                        if (activity.viewType == 1) {
                            DevicesManage.getInstance().playbackClose(DID, Integer.parseInt(activity.channel));
                        }
                        Intent intent = new Intent(getActivity(), DownloadActivity.class);
                        intent.putExtra("DID", DID);
                        startActivity(intent);
                        activity.finish();
                    } else if (v.getId() == R.id.ll_play_stop) {
                        // Selected means paused. Pausing sends both pause calls with true.
                        // Resuming first seeks to the displayed time with dashes stripped (text
                        // "12-34" becomes "1234"), then unpauses, so playback continues from the
                        // shown position.
                        boolean isSelected = ll_play_stop.isSelected();
                        if (!isSelected) {
                            DevicesManage.getInstance().playbackPause(DID, "true");
                            DevicesManage.getInstance().myPlaybackPause(DID, true);
                        } else {
                            String time = activity.tv_fullscreen_time.getText().toString();
                            time = time.replaceAll("-", "");
                            DevicesManage.getInstance().playbackSeek(DID, time);
                            DevicesManage.getInstance().playbackPause(DID, "false");
                            DevicesManage.getInstance().myPlaybackPause(DID, false);
                        }
                        // The button state flips only after the commands are issued.
                        ll_play_stop.setSelected(!isSelected);
                    } else if (v.getId() == R.id.ll_capture) {
                        activity.cutPhoto();
                    } else if (v.getId() == R.id.ll_record) {
                        // Only starting is throttled: a start at 0 s, a stop at 2 s, then a start
                        // at 3 s is ignored, while a start at 5 s goes through. The timestamp
                        // updates only on accepted starts.
                        if (!activity.isOpenVideo) {
                            if (System.currentTimeMillis() - timeLastOperate >= 5000) {
                                timeLastOperate = System.currentTimeMillis();
                                activity.startVideoImage(false);
                            }
                        } else {
                            activity.stopVideoImage(false);
                        }
                    }
                }
            }
        }
    }

    protected void initView() {
        // getView is non-null here because initView is called from onActivityCreated, after
        // onCreateView has returned the layout.
        ll_playback_date = (LinearLayout) getView().findViewById(R.id.ll_playback_date);
        ll_record = (LinearLayout) getView().findViewById(R.id.ll_record);
        ll_capture = (LinearLayout) getView().findViewById(R.id.ll_capture);
        ll_download = (LinearLayout) getView().findViewById(R.id.ll_download);
        ll_audio = (LinearLayout) getView().findViewById(R.id.ll_audio);
        ll_play_stop = (LinearLayout) getView().findViewById(R.id.ll_play_stop);
        iv_audio = (ImageView) getView().findViewById(R.id.iv_audio);
        tv_audio = (TextView) getView().findViewById(R.id.tv_audio);
        iv_download = (ImageView) getView().findViewById(R.id.iv_download);
        tv_download = (TextView) getView().findViewById(R.id.tv_download);
        ll_playback_date.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_capture.setOnClickListener(this);
        ll_download.setOnClickListener(this);
        ll_audio.setOnClickListener(this);
        ll_play_stop.setOnClickListener(this);

    }

    /**
     * Toggles activity.isOpenAudio together with this icon and the activity's full-screen audio
     * button. When opening, playAudioClose gets false and decoding starts; when closing, it gets
     * true and decoding stops.
     */
    private void audioOperate() {
        if (!activity.isOpenAudio) {
            activity.isOpenAudio = true;
            iv_audio.setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio));
            DevicesManage.getInstance().playAudioClose(DID, activity.channel, false);
            DevicesManage.getInstance().openAudioDecode(DID);
            activity.iv_full_audio.setSelected(true);
        } else {
            activity.isOpenAudio = false;
            iv_audio.setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio_close));
            DevicesManage.getInstance().playAudioClose(DID, activity.channel, true);
            DevicesManage.getInstance().closeAudioDecode(DID);
            activity.iv_full_audio.setSelected(false);
        }
    }

    private void closeAudioResult(Intent it) {
        String result = it.getStringExtra("result");

        // Comparing the constant first means a missing result extra counts as failure instead of
        // throwing.
        if ("ok".equals(result)) {
            Toast.makeShort(getActivity(), getString(R.string.close_audio_success));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.close_audio_fail));
        }
    }

    private void openAudioResult(Intent it) {
        String result = it.getStringExtra("result");
        if ("ok".equals(result)) {
            // isAudioOperate is set only on a successful open and never cleared here. onDestroy
            // relies on it, together with isAudioAuth, to decide whether to close the audio
            // stream.
            activity.isAudioOperate = true;
            Toast.makeShort(getActivity(), getString(R.string.open_audio_success));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.open_audio_fail));
        }

    }

    // 重新开始视频
    private void restartVideo() {
        new Thread(activity.startVideo).start();
    }

    //清晰度
    private void setImageQuality() {
        // Quality changes are refused while recording.
        if (activity.isOpenVideo) {
            Toast.makeShort(activity, getString(R.string.videoing_no_quality));
        } else {
            // The quality goes out as a decimal string (LD becomes "5"), and the channel is parsed
            // to int as in the download branch.
            String videoQuality = String.valueOf(activity.quality);
            DevicesManage.getInstance().setDeviceImageQuality(DID, Integer.parseInt(activity.channel), videoQuality);
        }
    }

    /**
     * Dispatches by action name, returning after the first match; actions outside the five
     * registered in regFilter are ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_AUDIOSTART".equals(action)) {
                openAudioResult(intent);
                return;
            }

            if ("com.welteren.gcd10000.RET_AUDIOSTOP".equals(action)) {
                closeAudioResult(intent);
                return;
            }

            if ("com.welteren.gcd10000.RET_START_TALK".equals(action)) {
                startTalkResult(intent);
                return;
            }

            if ("com.welteren.gcd10000.RET_SPEAK".equals(action)) {
                speakResult(intent);
                return;
            }

            if ("com.welteren.gcd10000.RET_STOP_TALK".equals(action)) {
                stopTalkResult(intent);
                return;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The audio stream is closed before the receiver is unregistered, and only when both audio
        // flags on the activity are set.
        if (isRegFilter) {
            isRegFilter = false;
            if (activity.isAudioAuth) {
                if (activity.isAudioOperate) {
                    DevicesManage.getInstance().closeAudioStream(DID, activity.channel);
                }
            }
            getActivity().unregisterReceiver(receiver);
        }
        // isTalk is cleared whether or not the receiver was registered.
        if (activity.isTalk) {
            activity.isTalk = false;
        }
    }

    /**
     * The flag is set before registering so that onDestroy knows to unregister. Registration and
     * unregistration both use the host activity as context.
     */
    public void regFilter() {
        this.isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTART");
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTOP");
        filter.addAction("com.welteren.gcd10000.RET_START_TALK");
        filter.addAction("com.welteren.gcd10000.RET_SPEAK");
        filter.addAction("com.welteren.gcd10000.RET_STOP_TALK");
        PublicFunction.registerNotExported(this.getActivity(), receiver, filter);
    }

    // 开始对讲
    protected void startTalk() {
        // The outcome arrives later as a RET_START_TALK broadcast handled by startTalkResult.
        DevicesManage.getInstance().startTalk(DID);

    }

    protected void speakResult(Intent it) {
        String result = it.getStringExtra("result");
        // The result is only logged; no state changes.
        MyLog.e("DeviceOperateFragment", "speakResult,result=" + result);
    }

    protected void speak(String msg) {
        DevicesManage.getInstance().speak(DID, msg);
    }

    protected void startTalkResult(Intent it) {
        String result = it.getStringExtra("result");
        // Non-ok results return silently, so only a successful start is logged.
        if (!"ok".equals(result)) {
            return;
        }
        MyLog.e("DeviceOperateFragment", "startTalkResult,result=" + result);
    }

    // 停止对讲
    protected void stopTalk() {
        // The outcome arrives as a RET_STOP_TALK broadcast, which stopTalkResult logs.
        DevicesManage.getInstance().stopTalk(DID);
    }

    protected void stopTalkResult(Intent it) {
        String result = it.getStringExtra("result");
        MyLog.e("DeviceOperateFragment", "stopTalkResult,result=" + result);
    }

    /**
     * Items are added in the order HD, SD, LD, so positions 0, 1 and 2 carry tags 6, 1 and 5. The
     * item matching activity.quality gets type 1; for example, quality 5 checks the third item.
     * Any other quality leaves all items unchecked.
     */
    public List<PopupMenuVO> initPopupMenu() {
        int checkedQuality = activity.quality;
        int checkedSD = 0, checkedMD = 0, checkedHD = 0;
        if (checkedQuality == QUALITY_HD) {
            checkedHD = 1;
        } else if (checkedQuality == QUALITY_SD) {
            checkedSD = 1;
        } else if (checkedQuality == QUALITY_LD) {
            checkedMD = 1;
        }
        List<PopupMenuVO> acts = new ArrayList<>();
        acts.add(new PopupMenuVO((QUALITY_HD), getString(R.string.quality_hd), null, checkedHD));
        acts.add(new PopupMenuVO(QUALITY_SD, getString(R.string.quality_sd), null, checkedSD));
        acts.add(new PopupMenuVO(QUALITY_LD, getString(R.string.quality_ld), null, checkedMD));
        return acts;
    }
}
