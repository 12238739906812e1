/*
 * Runs the extra controls for one device's live view: stream quality per channel, snapshot, video
 * recording, an audio toggle and a jump to remote playback. Channel state lives in the host
 * activity's arrays and maps (quality, isOpenVideo, openStreamMap), all indexed by
 * channelCurSelected. The fragment reads and writes those arrays directly. Requests go out through
 * DevicesManage, and replies come back as broadcasts. The receiver routes each reply to a handler
 * that redraws the quality icon and label, rebuilds the popup's checked item and refreshes the
 * activity's mode text.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备更多操作fragment
 */
@SuppressLint("ShowToast")
public class DeviceOperateMoreFragment_bak extends Fragment implements View.OnClickListener {
    private ImageView iv_cut_photo, iv_album_video, iv_image_quality;
    private LinearLayout ll_remote_playback;
    private TextView tv_image_quality;
    /**
     * Created in initQualityDefault during setUpView; the result handlers and updateQuality call
     * into it, so they depend on that setup having run.
     */
    public PopupMenuOperate popupMenuOperate;
    /**
     * Quality codes exchanged with the device as decimal strings; the popup listener allows at
     * most one QUALITY_HD channel in each group of four.
     */
    private static final int QUALITY_SD = 1; //流畅
    private static final int QUALITY_HD = 6; //高清
    private static final int QUALITY_LD = 5; //一般
    /**
     * Filled from the fragment arguments in setUpView; DID keys every DevicesManage call, and all
     * four are forwarded to DeviceInfoActivity.
     */
    private String DID, strName, strUsername, strPassword;
    private DeviceMoreActivity activity;
    ProgressDialog loading;

    /**
     * Set by regFilter so onDestroy unregisters the receiver only when it was registered.
     */
    private boolean isRegFilter = false;
    /**
     * True means the next press opens audio; it flips as soon as the request is sent, so it
     * follows what was asked, not what the device confirmed.
     */
    private boolean isOpenAudio = true; // 监听开关状态

    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loading != null) loading.dismiss();
            if (msg.what == 1) {
                Log.d("DeviceMoreFrag2", "-----5555---start DeviceInfoActivity");
                // Forwards the same identity and credentials received in the arguments, then
                // finishes the host activity so it leaves the back stack.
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
     * Shared by the record button and the playback worker: starting a recording is throttled to
     * once per 5000 ms, and playback waits until 5000 ms after the last start.
     */
    private long timeLastOperate; //时间戳

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_operate_more, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before setUpView so the views are bound before the receiver is registered
        // and any quality reply can touch them.
        activity = (DeviceMoreActivity) getActivity();
        initView();
        setUpView();
    }

    private void setUpView() {
        // The receiver is registered before initQualityDefault sends the first quality request, so
        // its reply is not missed.
        regFilter();
        DID = getArguments().getString("DID");
        strName = getArguments().getString("name");
        strUsername = getArguments().getString("username");
        strPassword = getArguments().getString("password");
        initQualityDefault(); // 初始化清晰度菜单数据
    }

    /**
     * 初始化清晰度菜单数据
     */
    private void initQualityDefault() {
        // The listener keeps this list and indexes it by click position, which matches the HD, SD,
        // LD order built in initPopupMenu.
        final List<PopupMenuVO> menuItems = initPopupMenu();
        popupMenuOperate = new PopupMenuOperate(getActivity(), menuItems, 80, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isFastDoubleClick()) return;
                PopupMenuVO clickedVO = menuItems.get(position);
                List<PopupMenuVO> newMenuItems = new ArrayList<>();
                // Every item is reset to type 0 and only the clicked one set to 1, so exactly one
                // entry shows as selected; newMenuItems holds the same objects.
                for (PopupMenuVO menuItem : menuItems) {
                    menuItem.setType(0);
                    newMenuItems.add(menuItem);
                }
                clickedVO.setType(1); // 设为选中
                newMenuItems.set(position, clickedVO);

                // The tag is the quality code passed as the first PopupMenuVO constructor
                // argument.
                int qualityCur = (int) clickedVO.getTag();
                switch (qualityCur) {
                    case QUALITY_SD: // 流畅
                        activity.quality[activity.channelCurSelected] = QUALITY_SD;
                        break;
                    case QUALITY_HD: // 高清
                        // Example: channelCurSelected 6 gives group 1, indexes 4 to 7; any of
                        // channels 4, 5 or 7 holding QUALITY_HD is set to QUALITY_SD and sent to
                        // the device before channel 6 becomes HD.
                        int indexGroup = activity.channelCurSelected / 4; // 当前的分组
                        int indexStart = indexGroup * 4;
                        int indexEnd = (indexGroup + 1) * 4;
                        for (int i = indexStart; i < indexEnd; i++) {
                            if (i != activity.channelCurSelected && activity.quality[i] == QUALITY_HD) {
                                activity.quality[i] = QUALITY_SD;
                                setImageQuality(i); // 一个组内只能存在一个高清，要设置同组内其余通道流畅
                            }
                        }
                        activity.quality[activity.channelCurSelected] = QUALITY_HD;
                        break;
                    case QUALITY_LD: // 一般
                        activity.quality[activity.channelCurSelected] = QUALITY_LD;
                        break;
                    default:
                        break;
                }
                // With no argument this sends the current channel's newly stored quality.
                setImageQuality();
                popupMenuOperate.hideLocation();
                popupMenuOperate.updateData(newMenuItems);
            }
        });

        getQualityInfo();
    }

    /**
     * 设置清晰度
     */
    private void setImageQuality(int...indexOf) {
        // The optional first argument picks the channel, otherwise the current one is used; a
        // channel that is recording gets a toast and no request.
        int channel = activity.channelCurSelected;
        if (indexOf.length > 0) channel = indexOf[0];
        if (activity.isOpenVideo[channel]) {
            Toast.makeShort(activity, getString(R.string.videoing_no_quality));
            return;
        }

        // Sent as a decimal string, e.g. 6 becomes "6"; the activity's progress indicator is shown
        // while the set-quality broadcast is awaited.
        String qualityCur = String.valueOf(activity.quality[channel]);
        activity.currentProgressShow();
        DevicesManage.getInstance().setDeviceImageQuality(DID, channel, qualityCur);
    }

    /**
     * 获取清晰度信息
     */
    public void getQualityInfo() {
        // Only the current channel is queried; getImageQualityResult stores the reply under
        // whatever channel is current when it arrives.
        DevicesManage.getInstance().getDeviceImageQuality(DID, String.valueOf(activity.channelCurSelected));
    }

    /**
     * 数据初始化
     */
    public List<PopupMenuVO> initPopupMenu() {
        // Exactly one check flag is set when the stored code is one of the three constants; any
        // other value leaves all three unchecked.
        int hdCurrentQuality = activity.quality[activity.channelCurSelected];
        int hdCheck = 0, ldCheck = 0, sdCheck = 0;
        if (hdCurrentQuality == QUALITY_HD) {
            hdCheck = 1;
        } else if (activity.quality[activity.channelCurSelected] == QUALITY_SD) {
            sdCheck = 1;
        } else if (activity.quality[activity.channelCurSelected] == QUALITY_LD) {
            ldCheck = 1;
        }
        List<PopupMenuVO> popupMenuVOS = new ArrayList<>();
        popupMenuVOS.add(new PopupMenuVO(QUALITY_HD, getString(R.string.quality_hd), null, hdCheck));
        popupMenuVOS.add(new PopupMenuVO(QUALITY_SD, getString(R.string.quality_sd), null, sdCheck));
        popupMenuVOS.add(new PopupMenuVO(QUALITY_LD, getString(R.string.quality_ld), null, ldCheck));
        return popupMenuVOS;
    }

    protected void initView() {
        // getView is non-null here because onActivityCreated runs after onCreateView returned the
        // inflated layout.
        iv_cut_photo = ((ImageView) getView().findViewById(R.id.iv_cut_photo));
        iv_album_video = ((ImageView) getView().findViewById(R.id.iv_album_video));
        iv_image_quality = (ImageView) getView().findViewById(R.id.iv_quality);
        tv_image_quality = (TextView) getView().findViewById(R.id.tv_image_quality);
        ll_remote_playback = (LinearLayout) getView().findViewById(R.id.ll_remote_playback);
        iv_image_quality.setOnClickListener(this);
        iv_cut_photo.setOnClickListener(this);
        iv_album_video.setOnClickListener(this);
        ll_remote_playback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick()) return;
        // Every action needs the current channel's stream to be open; a null or empty map falls
        // through to the no_video toast.
        if (activity.openStreamMap != null && activity.openStreamMap.size() > 0 && activity.openStreamMap.get(activity.channelCurSelected)) {
            switch (v.getId()) {
                case R.id.iv_quality:
                    // Quality cannot change while the channel is recording, matching the same
                    // check in setImageQuality.
                    if (activity.isOpenVideo[activity.channelCurSelected]) {
                        Toast.makeShort(activity, getString(R.string.videoing_no_quality));
                        return;
                    }
                    popupMenuOperate.showLocation(iv_image_quality);
                    break;
                case R.id.iv_monitor:
                    audioOperate();
                    break;
                case R.id.iv_cut_photo:
                    activity.cutPhoto();
                    break;
                case R.id.iv_album_video:
                    // Stopping is always allowed, but a new start is ignored within 5000 ms of the
                    // previous start: start at 0 s, stop at 2 s, a start at 3 s is dropped.
                    if (!activity.isOpenVideo[activity.channelCurSelected]) { // 5秒操作一次
                        if (System.currentTimeMillis() - timeLastOperate < 5000) return;
                        timeLastOperate = System.currentTimeMillis();
                        activity.startVideoImage();
                    } else {
                        activity.stopVideoImage();
                    }
                    break;
                case R.id.ll_remote_playback: // 远程回放
                    loading = Utils.loading(getActivity(), getString(R.string.loading_wait));
                    // Closing streams and polling with sleep run on a worker thread so the UI
                    // stays responsive while the loading dialog shows.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            activity.closeAllStream(); // 关闭所有视频流
                            try {
                                // 距上次操作满5秒时检查所有的流是否已关闭
                                while (true) {
                                    // Polls once per second until at least 5000 ms have passed
                                    // since the last recording start and every openStreamMap value
                                    // is false; if a start was at 0 s and the streams close at
                                    // once, the loop ends on the first poll at or after 5 s.
                                    boolean allStreamClosed = System.currentTimeMillis() - timeLastOperate >= 5000;
                                    for (Boolean openStream : activity.openStreamMap.values())
                                        if (openStream) allStreamClosed = false;
                                    if (allStreamClosed) break;
                                    Thread.sleep(1000);
                                }
                            } catch (Exception e) {
                                // 出错时直接继续释放
                            }

                            // Each of the channelTotal monitors is detached from the device and
                            // its drawing cleared before leaving the screen.
                            for (int i = 0; i < activity.channelTotal; i++) {
                                Monitor monitor = activity.monitors.get(i);
                                DevicesManage.getInstance().unregAVListener(DID, i, monitor);
                                monitor.clearDraw();
                            }
                            // Also releases the activity's own receiver, clearing its flag first
                            // so it is not unregistered twice.
                            if (activity.isRegFilter) {
                                activity.isRegFilter = false;
                                activity.unregisterReceiver(activity.receiver);
                            }
                            // Hands control back to mhandler on the UI thread to close the dialog
                            // and open DeviceInfoActivity.
                            mhandler.sendEmptyMessage(1);
                        }
                    }).start();
                    break;
            }
        } else Toast.makeShort(getActivity(), R.string.no_video);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {
            isRegFilter = false;
            // The receiver was registered with the activity context, so it is unregistered through
            // the activity.
            activity.unregisterReceiver(receiver);
        }
    }

    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.RET_GET_DEVICEQUALITY");
        filter.addAction("com.welteren.gcd10000.RET_SET_DEVICEQUALITY");
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTART");
        filter.addAction("com.welteren.gcd10000.RET_AUDIOSTOP");
        // One receiver covers the get and set quality replies and the audio start and stop
        // replies.
        PublicFunction.registerNotExported(getActivity(), receiver, filter);
    }

    /**
     * 开始/关闭音频对讲
     */
    private void audioOperate() {
        // Alternates between opening and closing audio on each press; the outcome is only reported
        // by a toast from the matching broadcast.
        if (isOpenAudio) { // 开始
            isOpenAudio = false;
            DevicesManage.getInstance().openAudioStream(DID, "0");
        } else { // 关闭
            isOpenAudio = true;
            DevicesManage.getInstance().closeAudioStream(DID, "0");
        }
    }

    /**
     * Dispatches each reply by its action string; any action not listed is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_GET_DEVICEQUALITY".equals(action)) {
                getImageQualityResult(intent);  // 获取清晰度返回结果
            } else if ("com.welteren.gcd10000.RET_SET_DEVICEQUALITY".equals(action)) {
                setImageQualityResult(intent);  // 设置清晰度返回结果
            } else if ("com.welteren.gcd10000.RET_AUDIOSTART".equals(action)) {
                openAudioResult(intent); // 开启音频
            } else if ("com.welteren.gcd10000.RET_AUDIOSTOP".equals(action)) {
                closeAudioResult(intent); // 关闭音频
            }
        }
    };

    /**
     * 获取清晰度返回
     */
    private void getImageQualityResult(Intent intent) {
        // Only an "ok" result with a non-empty quality updates anything; Integer.parseInt throws
        // on a non-numeric value.
        String result = intent.getStringExtra("result");
        if ("ok".equals(result)) {
            String qulity = intent.getStringExtra("quality");
            if (!ResponseChecker.isEmpty(qulity)) {
                int curQuality = Integer.parseInt(qulity);
                activity.quality[activity.channelCurSelected] = curQuality;
                String strImageQuality = "";
                Drawable resDrawable;
                // QUALITY_SD and QUALITY_HD get their own icon and label; any other code, LD or
                // unknown, shows the LD ones.
                if (!ResponseChecker.isEmpty(curQuality) && curQuality == QUALITY_SD) { // 流畅
                    resDrawable = getResources().getDrawable(R.drawable.sd_gray);
                    strImageQuality = getString(R.string.quality_sd);
                } else if (!ResponseChecker.isEmpty(curQuality) && curQuality == QUALITY_HD) { // 高清
                    resDrawable = getResources().getDrawable(R.drawable.hd_gray);
                    strImageQuality = getString(R.string.quality_hd);
                } else { // 一般
                    resDrawable = getResources().getDrawable(R.drawable.ld_gray);
                    strImageQuality = getString(R.string.quality_ld);
                }
                iv_image_quality.setImageDrawable(resDrawable);
                tv_image_quality.setText(strImageQuality);

                // 更新清晰度
                activity.updateVideoModeText();
                // The popup is rebuilt from the stored value so its checked item matches the
                // device's reply.
                popupMenuOperate.updateData(initPopupMenu());
            }
        }
    }

    /**
     * 设置清晰度返回
     */
    private void setImageQualityResult(Intent intent) {
        String result = intent.getStringExtra("result");
        // Starts from the LD label and icon, which stay for any code other than SD or HD; the
        // failure toast is formatted with this default label.
        String strImageQuality = getString(R.string.quality_ld);
        Drawable resDrawable = getResources().getDrawable(R.drawable.ld_gray);
        if ("ok".equals(result)) {
            String strChannelId = intent.getStringExtra("channel");
            // Replies for other channels, such as siblings reset to SD by the HD rule, are dropped
            // so the controls keep showing the current channel.
            if (Integer.parseInt(strChannelId) != activity.channelCurSelected) return;
            // Read from the local array, which the popup listener set before sending, since this
            // reply carries no quality value.
            int qualityFlag = activity.quality[activity.channelCurSelected];
            if (!ResponseChecker.isEmpty(qualityFlag) && qualityFlag == QUALITY_SD) { // 流畅
                resDrawable = getResources().getDrawable(R.drawable.sd_gray);
                strImageQuality = getString(R.string.quality_sd);
            } else if (!ResponseChecker.isEmpty(qualityFlag) && qualityFlag == QUALITY_HD) { // 高清
                resDrawable = getResources().getDrawable(R.drawable.hd_gray);
                strImageQuality = getString(R.string.quality_hd);
            }
            iv_image_quality.setImageDrawable(resDrawable);
            tv_image_quality.setText(strImageQuality);

            // 更新清晰度
            activity.updateVideoModeText();
            popupMenuOperate.updateData(initPopupMenu());
            Toast.makeShort(getActivity(), getString(R.string.imagequality_success, strImageQuality));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.imagequality_fail, strImageQuality));
        }
    }

    /**
     * 打开音频返回
     */
    private void openAudioResult(Intent intent) {
        String result = intent.getStringExtra("result");
        if ("ok".equals(result)) {
            Toast.makeShort(getActivity(), getString(R.string.open_audio_success));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.open_audio_fail));
        }
    }

    /**
     * 关闭音频返回
     */
    private void closeAudioResult(Intent intent) {
        String result = intent.getStringExtra("result");
        if ("ok".equals(result)) {
            Toast.makeShort(getActivity(), getString(R.string.close_audio_success));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.close_audio_fail));
        }
    }

    /**
     * Redraws the icon, label, mode text and popup from the stored quality of the current channel
     * without contacting the device, using the same mapping as getImageQualityResult.
     */
    public void updateQuality() {
        String strImageQuality;
        Drawable resDrawable;
        int qualityFlag = activity.quality[activity.channelCurSelected]; // 清晰度标志，流畅：1 高清：6 一般：其它
        if (!ResponseChecker.isEmpty(qualityFlag) && qualityFlag == QUALITY_SD) { // 流畅
            strImageQuality = getString(R.string.quality_sd);
            resDrawable = getResources().getDrawable(R.drawable.sd_gray);
        } else if (!ResponseChecker.isEmpty(qualityFlag) && qualityFlag == QUALITY_HD) { // 高清
            resDrawable = getResources().getDrawable(R.drawable.hd_gray);
            strImageQuality = getString(R.string.quality_hd);
        } else { // 一般
            resDrawable = getResources().getDrawable(R.drawable.ld_gray);
            strImageQuality = getString(R.string.quality_ld);
        }
        iv_image_quality.setImageDrawable(resDrawable);
        tv_image_quality.setText(strImageQuality);

        // 更新清晰度
        activity.updateVideoModeText();
        popupMenuOperate.updateData(initPopupMenu());
    }
}
