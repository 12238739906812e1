/*
 * Drives the playback control strip for the channel currently selected in a DeviceMoreActivity:
 * snapshot, local recording, audio, playback and image-quality switching. Button clicks and popup
 * selections send requests through DevicesManage for the fragment's DID. The replies arrive as
 * broadcasts that the fragment's receiver routes to result handlers, which refresh the quality
 * icon, label and popup. Per-channel state (quality, recording flags, open streams, selected
 * channel) lives in the host activity's arrays and maps, which this fragment reads and writes
 * directly. Setup has to run after the host activity exists, and the receiver is registered before
 * the first quality query goes out.
 */
package com.solvitix.iphome.fragment.device.more;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceInfoActivity;
import com.solvitix.iphome.activity.DeviceMoreActivity;
import com.solvitix.iphome.entity.PopupMenuVO;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.PopupMenuOperate;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.List;

/**
 * Device function area shown in DeviceMoreActivity.
 */
@SuppressLint("ShowToast")
public class DeviceOperateMoreFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Tag values for the quality levels, used both in the device requests and in activity.quality;
     * note that HD (6) is not numerically above LD (5), so compare by equality only.
     */
    private static final int QUALITY_SD = 1; // sd
    private static final int QUALITY_HD = 6; // hd
    private static final int QUALITY_LD = 5; // ld

    public LinearLayout ll_channel_cut;
    private TextView tv_opt_current_channel; // The currently selected channel
    private ImageView iv_cut_photo; // capture
    private ImageView iv_album_video; // Recording/stop recording
    private ImageView iv_image_quality; // Switching definition
    private ImageView iv_audio; // Open/mute
    private ImageView iv_playback; // Playback
    private TextView tv_image_quality;
    private TextView tv_playback;
    /**
     * Cached in onActivityCreated, so every handler below assumes the host is a DeviceMoreActivity
     * and would fail on a ClassCastException otherwise.
     */
    private DeviceMoreActivity activity;
    public PopupMenuOperate popupMenuOperate;
    /**
     * Set by regFilter and cleared in onDestroy so that unregistering happens exactly once and
     * only after a registration.
     */
    private boolean isRegFilter = false;
    private String DID;
    private String strName;
    private String strUsername;
    private String strPassword;

    ProgressDialog loading;
    /**
     * Every message first dismisses the loading dialog if one exists; only what == 1 then opens
     * DeviceInfoActivity with the stored device identity plus isFromTime=true and closes the host
     * activity.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loading != null) {
                loading.dismiss();
            }
            if (msg.what == 1) {
                Log.d("DeviceMoreFragment", "-----44444---start DeviceInfoActivity");
                Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
                intent.putExtra("DID", DID);
                intent.putExtra("name", strName);
                intent.putExtra("username", strUsername);
                intent.putExtra("password", strPassword);
                intent.putExtra("isFromTime", true);
                startActivity(intent);
                activity.finish();
            }
        }
    };
    /**
     * Timestamp in milliseconds of the last accepted recording start, read by the five-second
     * throttle in onClick.
     */
    private long timeLastOperate;
    /**
     * Flipped by audioOperate on every audio click; while it is true the next click sends an open
     * request, and while false a close request.
     */
    private boolean isOpenAudio = true;

    /**
     * Routes the four device reply actions registered in regFilter to their handlers; any other
     * action is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_GET_DEVICEQUALITY".equals(action)) {
                getImageQualityResult(intent);
            } else if ("com.welteren.gcd10000.RET_SET_DEVICEQUALITY".equals(action)) {
                setImageQualityResult(intent);
            } else if ("com.welteren.gcd10000.RET_AUDIOSTART".equals(action)) {
                openAudioResult(intent);
            } else if ("com.welteren.gcd10000.RET_AUDIOSTOP".equals(action)) {
                closeAudioResult(intent);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_operate_more, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before setUpView, because setUpView registers the receiver and queries
        // quality, and those replies write to the views and popup bound here.
        activity = (DeviceMoreActivity) getActivity();
        initView();
        setUpView();
    }

    @Override
    public void onClick(View v) {
        // Ignores the click when Utils.isFastDoubleClick reports true, which protects every button
        // including playback.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        // Playback is handled before the stream check, so it works even with no live stream; when
        // the button was unselected it becomes selected and sends 1, and when it was selected it
        // becomes unselected and sends 0.
        if (id == R.id.iv_playback) {
            boolean isSelected = v.isSelected();
            v.setSelected(!isSelected);
            tv_playback.setSelected(!isSelected);
            activity.operateLivePlayback(isSelected ? 0 : 1);
            return;
        }
        boolean isOpenStream; // Whether the device start live
        // A channel counts as streaming only if the host's openStreamMap is non-empty and holds
        // true for the selected channel; an empty or null map means no stream.
        if (activity.openStreamMap != null && activity.openStreamMap.size() > 0) {
            isOpenStream = activity.openStreamMap.get(activity.channelCurSelected);
        } else {
            isOpenStream = false;
        }

        // All remaining buttons need an open stream on the selected channel; otherwise only the
        // no_video toast is shown.
        if (isOpenStream) {
            if (id == R.id.iv_quality) { // switch resolution
                // Quality cannot be changed while the selected channel is recording locally,
                // matching the same guard inside setImageQuality.
                if (activity.isOpenVideo[activity.channelCurSelected]) {//开启本地录像
                    Toast.makeShort(activity, getString(R.string.videoing_no_quality));
                } else {
                    popupMenuOperate.showLocation(iv_image_quality, 10, 10);
                }
            } else if (id == R.id.iv_monitor || id == R.id.iv_audio) { //打开或关闭声音
                audioOperate();
            } else if (id == R.id.iv_cut_photo) {//截图
                activity.cutPhoto();
            } else if (id == R.id.iv_album_video) {//录像或停止录像
                if (activity.isOpenVideo[activity.channelCurSelected]) {
                    activity.stopVideoImage();
                } else {
                    // Starting a recording is throttled and stopping is not; for example, with the
                    // last start at 10000 ms, a click at 13000 ms gives 3000 < 5000 and is
                    // ignored, while one at 15000 ms is accepted and becomes the new timestamp.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - timeLastOperate >= 5 * 1000) {
                        timeLastOperate = currentTime;
                        activity.startVideoImage();
                    }
                }
            }
        } else {
            Toast.makeShort(getActivity(), R.string.no_video);
        }
    }

    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.RET_GET_DEVICEQUALITY");
        filter.addAction("com.welteren.gcd10000.RET_SET_DEVICEQUALITY");
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTART");
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTOP");
        // Registers through PublicFunction.registerNotExported against the host activity, the same
        // context onDestroy unregisters from.
        PublicFunction.registerNotExported(getActivity(), receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {
            isRegFilter = false;
            activity.unregisterReceiver(receiver);
        }
    }

    protected void initView() {
        ll_channel_cut = (LinearLayout) getView().findViewById(R.id.ll_channel_cut);
        tv_opt_current_channel = (TextView) getView().findViewById(R.id.tv_opt_current_channel);
        iv_cut_photo = (ImageView) getView().findViewById(R.id.iv_cut_photo);
        iv_album_video = (ImageView) getView().findViewById(R.id.iv_album_video);
        iv_image_quality = (ImageView) getView().findViewById(R.id.iv_quality);
        iv_audio = (ImageView) getView().findViewById(R.id.iv_audio);
        tv_image_quality = (TextView) getView().findViewById(R.id.tv_quality);
        iv_playback = (ImageView) getView().findViewById(R.id.iv_playback);
        tv_playback = (TextView) getView().findViewById(R.id.tv_playback);


        // Only these five views get this fragment as click listener; the channel label and layout
        // are updated from outside through setCurrentChannel and the public field.
        iv_image_quality.setOnClickListener(this);
        iv_cut_photo.setOnClickListener(this);
        iv_album_video.setOnClickListener(this);
        iv_audio.setOnClickListener(this);
        iv_playback.setOnClickListener(this);
    }

    /**
     * To initialize the data
     */
    private void setUpView() {
        // The receiver is registered before initQualityDefault issues the first quality query, so
        // that reply can be caught; the argument strings are null when a key is missing, and
        // getArguments must not be null.
        regFilter();
        DID = getArguments().getString("DID");
        strName = getArguments().getString("name");
        strUsername = getArguments().getString("username");
        strPassword = getArguments().getString("password");
        initQualityDefault();
    }

    /**
     * Builds the quality popup from the current channel's stored quality, then asks the device for
     * its actual quality; the query comes last because its reply handler calls
     * popupMenuOperate.updateData.
     */
    private void initQualityDefault() {
        final List<PopupMenuVO> popupMenus = initPopupMenu();
        // On a pick, every entry in the captured list is reset to type 0 and the chosen one set to
        // 1, so the same objects are reused rather than copied.
        popupMenuOperate = new PopupMenuOperate(getActivity(), popupMenus, Gravity.BOTTOM, (parent, view, position, id) -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            PopupMenuVO vo = popupMenus.get(position);
            List<PopupMenuVO> newPopupMenus = new ArrayList<>();
            for (PopupMenuVO popupMenuVO : popupMenus) {
                popupMenuVO.setType(0);
                newPopupMenus.add(popupMenuVO);
            }
            vo.setType(1);
            newPopupMenus.set(position, vo);
            int tag = vo.getTag();
            switch (tag) {
                case QUALITY_SD: {
                    activity.quality[activity.channelCurSelected] = QUALITY_SD;
                    break;
                }
                case QUALITY_HD: {
                    // HD is limited to one channel per group of four; for example, selected
                    // channel 6 gives num = 1, so channels 4 to 7 are scanned, and any other
                    // channel there on HD is lowered to SD and sent to the device before channel 6
                    // is set to HD.
                    int num = activity.channelCurSelected / 4;
                    for (int i = num * 4; i < (num + 1) * 4; i++) {
                        if (i != activity.channelCurSelected && activity.quality[i] == QUALITY_HD) {
                            activity.quality[i] = QUALITY_SD;
                            setImageQuality(i);
                        }
                    }
                    activity.quality[activity.channelCurSelected] = QUALITY_HD;
                    break;
                }
                case QUALITY_LD: {
                    activity.quality[activity.channelCurSelected] = QUALITY_LD;
                    break;
                }
            }
            // Sends the selected channel's new value, then closes the popup and shows the updated
            // check marks.
            setImageQuality();
            popupMenuOperate.hideLocation();
            popupMenuOperate.updateData(newPopupMenus);
        });
        getQualityInfo();
    }

    /**
     * Asks for the quality of whichever channel is selected now; the reply is handled in
     * getImageQualityResult.
     */
    public void getQualityInfo() {
        DevicesManage.getInstance().getDeviceImageQuality(DID, String.valueOf(activity.channelCurSelected));
    }

    /**
     * 获取视频质量结果
     *
     * @param intent
     */
    private void getImageQualityResult(Intent intent) {
        // Only an "ok" reply with a non-empty quality string changes anything; the value is stored
        // under the channel selected at the moment the reply arrives.
        if ("ok".equals(intent.getStringExtra("result"))) {
            String quality_result = intent.getStringExtra("quality");
            if (ResponseChecker.isEmpty(quality_result)) return;
            int quality = Integer.parseInt(quality_result);
            activity.quality[activity.channelCurSelected] = quality;
            int resId;
            String showStr = "";
            // Quality 1 shows SD and 6 shows HD; any other value, including the empty case, falls
            // back to the LD drawable and label.
            if (!ResponseChecker.isEmpty(quality)) {
                if (quality == QUALITY_SD) {
                    resId = R.drawable.sd_gray;
                    showStr = getString(R.string.quality_sd);
                } else if (quality == QUALITY_HD) {
                    resId = R.drawable.hd_gray;
                    showStr = getString(R.string.quality_hd);
                } else {
                    resId = R.drawable.ld_gray;
                    showStr = getString(R.string.quality_ld);
                }
            } else {
                resId = R.drawable.ld_gray;
                showStr = getString(R.string.quality_ld);
            }
            iv_image_quality.setImageDrawable(getResources().getDrawable(resId));
            tv_image_quality.setText(showStr);
            activity.updateVideoModeText();
            popupMenuOperate.updateData(initPopupMenu());
        }
    }

    /**
     * Takes an optional channel, used by the HD group demotion; with no argument it acts on the
     * selected channel.
     */
    private void setImageQuality(int... channel) {
        int curChannel = activity.channelCurSelected;
        if (channel.length > 0) {
            curChannel = channel[0];
        }
        // A recording channel gets a toast and no request, even though the caller may already have
        // written its new quality into activity.quality.
        if (activity.isOpenVideo[curChannel]) {//开启本地录像
            Toast.makeShort(activity, getString(R.string.videoing_no_quality));
            return;
        }
        // Sends the stored tag as a string and shows the host's progress indicator, leaving the
        // reply to setImageQualityResult.
        String qualityStr = String.valueOf(activity.quality[curChannel]);
        activity.currentProgressShow();
        DevicesManage.getInstance().setDeviceImageQuality(DID, curChannel, qualityStr);
    }

    /**
     * 设置视频质量结果
     *
     * @param intent
     */
    private void setImageQualityResult(Intent intent) {
        // The label and drawable start as LD, which is what is shown when the stored quality is
        // neither SD nor HD and what the failure toast is formatted with.
        String showStr = getString(R.string.quality_ld);
        Drawable drawable = getResources().getDrawable(R.drawable.ld_gray);
        if ("ok".equals(intent.getStringExtra("result"))) {
            int id;
            try {
                id = Integer.parseInt(intent.getStringExtra("channel"));
            } catch (NumberFormatException e) {
                return;
            }
            // Replies with an unparsable or out-of-range channel, or for a channel other than the
            // one selected, are dropped with no toast, so the demoted channels in an HD switch
            // update nothing on screen.
            if (id < 0 || id >= activity.quality.length) {
                return;
            }
            if (id != activity.channelCurSelected) {
                return;
            }
            int quality = activity.quality[id];
            // The icon is taken from activity.quality, which the popup listener set before
            // sending, not from the reply itself.
            if (!ResponseChecker.isEmpty(quality)) {
                if (quality == QUALITY_SD) {
                    drawable = getResources().getDrawable(R.drawable.sd_gray);
                    showStr = getString(R.string.quality_sd);
                } else if (quality == QUALITY_HD) {
                    drawable = getResources().getDrawable(R.drawable.hd_gray);
                    showStr = getString(R.string.quality_hd);
                }
            }
            iv_image_quality.setImageDrawable(drawable);
            tv_image_quality.setText(showStr);
            activity.updateVideoModeText();
            popupMenuOperate.updateData(initPopupMenu());
            Toast.makeShort(getActivity(), getString(R.string.imagequality_success, showStr));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.imagequality_fail, showStr));
        }
    }

    /**
     * Null-checked because it can be called before initView has bound the label.
     */
    public void setCurrentChannel(String channelName) {
        if (tv_opt_current_channel != null) {
            tv_opt_current_channel.setText(channelName);
        }
    }

    /**
     * Returns HD, SD, LD in that order, each built with its quality tag, which the popup listener
     * reads back through getTag; exactly one entry is checked when the selected channel's quality
     * matches a tag, none otherwise.
     */
    public List<PopupMenuVO> initPopupMenu() {
        int hdChecked = 0;
        int ldChecked = 0;
        int sdChecked = 0;
        int quality = activity.quality[activity.channelCurSelected];
        if (quality == QUALITY_HD) {
            hdChecked = 1;
        } else if (activity.quality[activity.channelCurSelected] == QUALITY_SD) {
            sdChecked = 1;
        } else if (activity.quality[activity.channelCurSelected] == QUALITY_LD) {
            ldChecked = 1;
        }
        List<PopupMenuVO> popupMenus = new ArrayList<>();
        popupMenus.add(new PopupMenuVO(QUALITY_HD, getString(R.string.quality_hd), null, hdChecked));
        popupMenus.add(new PopupMenuVO(QUALITY_SD, getString(R.string.quality_sd), null, sdChecked));
        popupMenus.add(new PopupMenuVO(QUALITY_LD, getString(R.string.quality_ld), null, ldChecked));
        return popupMenus;
    }

    /**
     * Refreshes the icon, label, host mode text and popup from the stored quality of the selected
     * channel, with the same LD fallback as getImageQualityResult; meant for use after the
     * selection changes.
     */
    public void updateQuality() {
        int drawableId;
        String showStr = "";
        int quality = activity.quality[activity.channelCurSelected];
        if (!ResponseChecker.isEmpty(quality)) {
            if (quality == QUALITY_SD) {
                drawableId = R.drawable.sd_gray;
                showStr = getString(R.string.quality_sd);
            } else if (quality == QUALITY_HD) {
                drawableId = R.drawable.hd_gray;
                showStr = getString(R.string.quality_hd);
            } else {
                drawableId = R.drawable.ld_gray;
                showStr = getString(R.string.quality_ld);
            }
        } else {
            drawableId = R.drawable.ld_gray;
            showStr = getString(R.string.quality_ld);
        }
        iv_image_quality.setImageDrawable(getResources()
                .getDrawable(drawableId));
        tv_image_quality.setText(showStr);
        activity.updateVideoModeText();
        popupMenuOperate.updateData(initPopupMenu());
    }

    /**
     * 打开声音或者关闭声音
     */
    private void audioOperate() {
        // The flag is a single field shared by all channels, so switching channels does not reset
        // which request the next click sends.
        if (isOpenAudio) {
            isOpenAudio = false;
            DevicesManage.getInstance().openAudioStream(DID, String.valueOf(activity.channelCurSelected));
        } else {
            isOpenAudio = true;
            DevicesManage.getInstance().closeAudioStream(DID, String.valueOf(activity.channelCurSelected));
        }
    }

    /**
     * 打开声音回调
     */
    private void openAudioResult(Intent intent) {
        // Only reports the outcome with a toast; isOpenAudio was already flipped when the request
        // was sent and is not changed here on failure.
        if ("ok".equals(intent.getStringExtra("result"))) {
            Toast.makeShort(getActivity(), getString(R.string.open_audio_success));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.open_audio_fail));
        }
    }

    /**
     * 关闭声音回调
     */
    private void closeAudioResult(Intent intent) {
        // Mirrors openAudioResult for the close request, without touching isOpenAudio.
        if ("ok".equals(intent.getStringExtra("result"))) {
            Toast.makeShort(getActivity(), getString(R.string.close_audio_success));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.close_audio_fail));
        }
    }
}
