/*
 * Shows the playback control panel hosted inside LiveViewMoreActivity and turns button taps into
 * device commands sent through DevicesManage: choosing a date, toggling audio, pausing and
 * resuming, taking a snapshot, recording, and leaving for the download screen. The fragment keeps
 * almost no state of its own. It reads and writes the host's shared fields, such as DID,
 * currentDeviceIndex, the per-device isOpenAudio and isOpenVideo arrays, and currentSetTime. A
 * broadcast receiver is registered from onActivityCreated through setUpView and unregistered in
 * onDestroy, and it routes each device result action to a handler that logs it or shows a toast.
 */
package com.solvitix.iphome.fragment.device.more;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DownloadActivity;
import com.solvitix.iphome.activity.LiveViewMoreActivity;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.SelectCalendarDialog;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.widget.device.GestureDetector;

@SuppressLint("ShowToast")
public class DeviceOperatePlaybackFragment extends Fragment implements
        View.OnClickListener {
    protected GestureDetector mGestureDetector;
    LinearLayout ll_playback_date, ll_record, ll_capture, ll_download,
            ll_audio, ll_play_stop;
    ImageView iv_audio, iv_download, iv_cut_photo,iv_record;
    TextView tv_audio, tv_download;
    /**
     * Host activity, set in onActivityCreated; every click handler and result handler dereferences
     * it, so it is null before that callback runs.
     */
    private LiveViewMoreActivity activity;
    /**
     * Time in milliseconds of the last accepted recording start. It starts at 0, so the first
     * press is always far more than 5000 ms later and passes the throttle.
     */
    private long timeLastOperate;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the fragment is placed in any other activity; it
        // must come before initView because the listeners registered there read this field.
        activity = (LiveViewMoreActivity) getActivity();
        initView();
        setUpView();

    }

    protected void initView() {
        // getView() is non-null here because onCreateView has already inflated
        // fragment_device_live_playback before onActivityCreated is called.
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
     * Its only job is registering the broadcast receiver, which sets isRegFilter so onDestroy
     * knows to unregister.
     */
    private void setUpView() {
        regFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_live_playback, container,
                false);
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isFastDoubleClick rejects are dropped before any branch runs, so a
        // double tap cannot send two device commands.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ll_playback_date) {
            // Asks the host to load the playback listing for the current year and month, then
            // builds a fresh calendar dialog on each tap, with the host as its event listener and
            // the host's current year, month and day preselected.
            activity.openPlaybackByMonth(activity.iPlaybackYear,activity.iPlaybackMonth);
            activity.dialogSelectCalendar = new SelectCalendarDialog(activity);
            activity.dialogSelectCalendar.setSoftCalendarEvent(activity);
            activity.dialogSelectCalendar.setData(activity.iPlaybackYear, activity.iPlaybackMonth, activity.iPlaybackDay);
            activity.dialogSelectCalendar.showDialog();

        }  else if (viewId == R.id.ll_audio) {

            audioOperate();

        }  else if (viewId == R.id.ll_download) {
            Intent intent = new Intent(getActivity(), DownloadActivity.class);
            intent.putExtra("DID",activity.DID);
            startActivity(intent);
            // The host is finished right after DownloadActivity starts, so going back from
            // downloads does not return to this playback screen.
            activity.finish();

        } else if (viewId == R.id.ll_play_stop) {
            // The selected state of ll_play_stop works as the paused flag: unselected means
            // playing, so a tap pauses, and selected means paused, so a tap resumes.
            boolean selected = ll_play_stop.isSelected();
            if (!selected) {

                DevicesManage.getInstance().playbackPause(activity.DID, "true");
                DevicesManage.getInstance().myPlaybackPause(activity.DID, true);
            } else {

                // Resume: seek back to the selected time before un-pausing
                String playTime = activity.currentSetTime.replaceAll("-", "");

                // Removing the dashes turns a value such as "12-34-56" into "123456" before the
                // seek; the seek is sent before the un-pause so playback resumes from the chosen
                // time.
                DevicesManage.getInstance().playbackSeek(activity.DID, playTime);
                DevicesManage.getInstance().playbackPause(activity.DID, "false");
                DevicesManage.getInstance().myPlaybackPause(activity.DID, false);

            }
            // The selected state is flipped only after the commands are sent, so the next tap
            // takes the opposite branch.
            ll_play_stop.setSelected(!selected);

        }else if(viewId==R.id.ll_capture){
            activity.cutPhoto();

        }else if(viewId == R.id.ll_record){
            if(!activity.isOpenVideo[activity.currentDeviceIndex]) {
                // Ignore start requests within 5 seconds of the last one
                long currentTime = System.currentTimeMillis();
                // Only starts are throttled. With a first start at time t, a press at t+3000 is
                // ignored and a press at t+5000 starts recording. Stopping is never throttled and
                // does not touch timeLastOperate.
                if ((currentTime - timeLastOperate) >= 5000) {
                    timeLastOperate=System.currentTimeMillis();
                    activity.startVideoImage();
                }
            }else{
                activity.stopVideoImage();
            }

        }
    }

    /**
     * Toggles audio for the device at currentDeviceIndex by flipping its isOpenAudio flag,
     * updating both this panel's icon and the host's full-screen icon, and sending the matching
     * pair of calls: playAudioClose(false) plus openAudioDecode when opening, playAudioClose(true)
     * plus closeAudioDecode when closing.
     */
    public void audioOperate() {
        if (!activity.isOpenAudio[activity.currentDeviceIndex]) {
            activity.isOpenAudio[activity.currentDeviceIndex] = true;
            iv_audio.setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio));
            activity.iv_full_audio.setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio));
            DevicesManage.getInstance().playAudioClose(activity.DID, String.valueOf(activity.currentChannel), false);
            DevicesManage.getInstance().openAudioDecode(activity.DID);

        } else {
            activity.isOpenAudio[activity.currentDeviceIndex] = false;
            iv_audio.setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio_close));
            activity.iv_full_audio.setImageDrawable(getResources().getDrawable(R.drawable.bg_image_audio_close));

            DevicesManage.getInstance().playAudioClose(activity.DID, String.valueOf(activity.currentChannel), true);
            DevicesManage.getInstance().closeAudioDecode(activity.DID);
        }
    }

    /**
     * Passes DID, channel and the current device's quality as strings to the host's StartVideo
     * runnable and runs it on a new thread, so the UI thread is never blocked.
     */
    private void restartVideo() {
        String channel = activity.currentChannel + "";
        String quality = activity.quality[activity.currentDeviceIndex] + "";
        LiveViewMoreActivity.StartVideo sv = new LiveViewMoreActivity.StartVideo(activity.DID, channel, quality);
        new Thread(sv).start();
    }

    private void setImageQuality() {
        // Changing quality is refused with a toast while the current device is recording.
        if (activity.isOpenVideo[activity.currentDeviceIndex]) {
            Toast.makeShort(activity, getString(R.string.videoing_no_quality));
            return;
        }
        String quality = activity.quality+"";
        DevicesManage.getInstance().setDeviceImageQuality(activity.DID, activity.currentChannel, quality);

    }

    private boolean isRegFilter=false;
    public void onDestroy() {
        super.onDestroy();
        // Because of this guard, unregisterReceiver is called at most once and only after
        // regFilter; unregistering a receiver that is not registered would throw
        // IllegalArgumentException.
        if (isRegFilter) {
            isRegFilter = false;
            // The audio stream is closed only when the host has audio authorization and
            // isAudioOperate was set, which openAudioResult does on an "ok" reply.
            if (activity.isAudioAuth) {
                if (activity.isAudioOperate) {
                    DevicesManage.getInstance().closeAudioStream(activity.DID, String.valueOf(activity.currentChannel));
                }

            }

            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Dispatches purely by action string. Each handler reads the "result" extra, and "ok" is the
     * only success value the handlers check for.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, android.content.Intent intent) {
            String action = intent.getAction();
            if ("com.welteren.gcd10000.RET_AUDIOSTART".equals(action)) {
                openAudioResult(intent);
            } else if ("com.welteren.gcd10000.RET_AUDIOSTOP".equals(action)) {
                closeAudioResult(intent);
            } else if ("com.welteren.gcd10000.RET_START_TALK".equals(action)) {
                startTalkResult(intent);
            } else if ("com.welteren.gcd10000.RET_SPEAK".equals(action)) {
                speakResult(intent);
            } else if ("com.welteren.gcd10000.RET_STOP_TALK".equals(action)) {
                stopTalkResult(intent);
            }
        }
    };

    protected void startTalk() {
        DevicesManage.getInstance().startTalk(activity.DID);
    }

    protected void stopTalk() {

        DevicesManage.getInstance().stopTalk(activity.DID);
    }

    protected void speak(String data) {
        DevicesManage.getInstance().speak(activity.DID, data);
    }

    protected void startTalkResult(Intent intent) {
        String result = intent.getStringExtra("result");
        // Any result other than "ok", including a missing extra, returns silently without logging.
        if (!"ok".equals(result)) {
            return;
        }

        Log.e("DeviceOperateFragment", "startTalkResult,result=" + result);

    }

    protected void speakResult(Intent intent) {
        String result = intent.getStringExtra("result");
        Log.e("DeviceOperateFragment", "speakResult,result=" + result);
    }

    protected void stopTalkResult(Intent intent) {
        String result = intent.getStringExtra("result");
        Log.e("DeviceOperateFragment", "stopTalkResult,result=" + result);
    }


    private void openAudioResult(Intent msg) {
        if ("ok".equals(msg.getStringExtra("result"))) {
            // Setting this host flag on success is what later makes onDestroy close the audio
            // stream.
            activity.isAudioOperate = true;
            Toast.makeShort(getActivity(), getString(R.string.open_audio_success));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.open_audio_fail));
        }

    }

    private void closeAudioResult(Intent msg) {
        if ("ok".equals(msg.getStringExtra("result"))) {
            Toast.makeShort(getActivity(), getString(R.string.close_audio_success));
        } else {
            Toast.makeShort(getActivity(), getString(R.string.close_audio_fail));
        }
    }

    public void regFilter() {
        // The flag is set before registering and is the only state onDestroy checks. Only the
        // three talk result actions are added to this filter.
        isRegFilter = true;
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.welteren.gcd10000.RET_START_TALK");
        localIntentFilter.addAction("com.welteren.gcd10000.RET_SPEAK");
        localIntentFilter.addAction("com.welteren.gcd10000.RET_STOP_TALK");
        PublicFunction.registerNotExported(getActivity(), receiver, localIntentFilter);
    }


}
