/*
 * Runs the bottom control bar of a live device view. Taps on the bar's tiles are forwarded to the
 * host DeviceInfoActivity, whose public flags (bOpenStream, isOpenVideo, isTalk, isAudioOperate,
 * isOpenAudio) this fragment reads and writes as shared state. Device requests go out through the
 * DevicesManage singleton, and their answers come back as broadcasts that receiverCallback routes
 * by action to handlers that update the quality icon and label or show a toast. The talk tile is
 * push-to-talk: beginTalk runs on press, and endTalk runs on release, on cancel or on a move of
 * more than 100 pixels. Setup runs in order: onCreateView inflates the layout, then
 * onActivityCreated binds the views, registers the receiver and asks the device for its current
 * quality; onDestroy unregisters the receiver and ends any talk.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceInfoActivity;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.widget.device.GestureDetector;

/**@註釋：初始化底部功能菜单按钮，提供按钮功能响应
 * 
 * <p>主要功能如下：
 * <li>1.截图，截屏。
 * <li>2.视频，视频播放和录制。
 * <li>3.音频，打开和关闭音频。
 * <li>4.设置。
 * <li>5.清晰度，切换清晰度。</p>
 */
@SuppressLint("ShowToast")
public class DeviceOperateFragment extends Fragment implements View.OnClickListener , View.OnTouchListener {
	/**上次开始录像的时间*/
	private long timeLastOperate ;
	
	/**
	 * Host activity, cast in onActivityCreated; it stays null until then, and every handler below
	 * assumes the fragment sits in a DeviceInfoActivity.
	 */
	private DeviceInfoActivity activity;
	/**底部功能块*/
	public LinearLayout ll_photo,ll_video,ll_talk,ll_audio,ll_quality,ll_setting,ll_ptz;
	
	public ImageView iv_talk,iv_video,iv_photo,iv_audio,iv_setting,iv_quality,iv_ptz;
	public TextView tv_talk,tv_quality,tv_ptz,tv_setting;
	
	/**
	 * Device id read from the "DID" argument in setUpView and passed to every DevicesManage call.
	 */
	private String DID;
	
	private AnimationDrawable animationVoice;
	
	/**
	 * Set by regFilter; onDestroy clears it before unregistering, so the receiver is unregistered
	 * at most once.
	 */
	private boolean isRegFilter = false;
	
	/**底部功能菜单响应*/
	@Override
	public void onClick(View view) {
		// Drops a tap that Utils.isFastDoubleClick reports as too soon after the previous one.
		if (Utils.isFastDoubleClick()){// 防止两次点击
			return;
		}
		// Every tile needs an open stream; without one, the user gets a toast and nothing is sent.
		if(!activity.bOpenStream){
			Toast.makeShort(getActivity(),R.string.no_video);
			return;
		}
		int id = view.getId();
		if (id == R.id.ll_quality) {//高清、标清切换
			// Asks for the opposite of what the icon currently shows; the activity turns this flag
			// into a quality value.
			boolean quality = !iv_quality.isSelected();
			activity.cutQuality(quality);
		} else if (id == R.id.ll_audio) {//音频
			activity.audioOperate();
		} else if (id == R.id.ll_photo) {//截屏
			activity.cutPhoto();
		} else if (id == R.id.ll_video) {//录像播放、录制
			if (!activity.isOpenVideo) {
				// Only starting a recording is throttled: a start within 5000 ms of the last start
				// is ignored. For example, start at t=0, stop at t=2000 and start again at t=3000:
				// the last start is dropped. Stopping is never throttled, and the first start
				// passes because timeLastOperate begins at 0.
				if (System.currentTimeMillis() - timeLastOperate < 5000)
					return;
				timeLastOperate = System.currentTimeMillis();
				activity.startVideoImage(true);
				
			} else {
				activity.stopVideoImage(true);
			}
		} else if (id == R.id.ll_setting) {
			activity.operateSetting();
		} else if (id == R.id.iv_full_ptz || id == R.id.ll_ptz) {
			// Same toggle pattern as quality, applied to the PTZ selected state.
			boolean ptz = !iv_ptz.isSelected();
			activity.cutPTZ(ptz);
			
		} 
	}

	/** 清晰度、音频、对讲结果*/
	BroadcastReceiver receiverCallback = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each action here must also be added in regFilter, or the broadcast never reaches
			// this receiver.
			if("com.welteren.gcd10000.RET_GET_DEVICEQUALITY".equals(action)){
				getImageQualityResult(intent);
			}else if ("com.welteren.gcd10000.RET_SET_DEVICEQUALITY".equals(action)) {
				setImageQualityResult(intent);
			} else if ("com.welteren.gcd10000.RET_AUDIOSTART".equals(action)) {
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
	//开关关闭音频结果
	private void closeAudioResult(Intent intent) {
		String result = intent.getStringExtra("result");
		// A missing result extra is null and so counts as a failure.
		if ("ok".equals(result)) {
			Toast.makeShort(getActivity(),getString(R.string.close_audio_success) );
		} else {
			Toast.makeShort(getActivity(),getString(R.string.close_audio_fail));
		}
	}

	//打开音频结果
	private void openAudioResult(Intent intent) {
		String result = intent.getStringExtra("result");
		if ("ok".equals(result)) {
			// Only a successful open sets isAudioOperate; beginTalk, endTalk and onDestroy read
			// it, and closeAudioResult leaves it unchanged.
			activity.isAudioOperate = true;
			Toast.makeShort(getActivity(),getString(R.string.open_audio_success));
		} else {
			Toast.makeShort(getActivity(),getString(R.string.open_audio_fail));
		}
	}
	
	//重启流服务
	private void restartVideo() {
		// Runs the activity's startVideo Runnable on a new thread rather than the UI thread.
		new Thread(activity.startVideo).start();
	}

	//设置图像清晰度
	private void setImageQuality() {
		// Quality changes are refused while recording, with a toast.
		if (activity.isOpenVideo) {
			Toast.makeShort(activity, getString(R.string.videoing_no_quality));
			return;
		}
		String imageQuality = String.valueOf(activity.quality);
		// The channel is kept as a string; a non-numeric value makes parseInt throw here.
		DevicesManage.getInstance().setDeviceImageQuality(DID, Integer.parseInt(activity.channel), imageQuality);
	}

	//图像清晰度设置返回
	private void setImageQualityResult(Intent intent) {
		// Defaults to the SD label, so the failure toast names SD.
		String picQuality = getString(R.string.quality_sd);
		String result = intent.getStringExtra("result");
		if ("ok".equals(result)) {
			int quality = activity.getQuality();
			// The value comes from the activity, that is, the value that was requested, not one
			// from the broadcast. It maps 1 to SD and 5 to LD; any other value, such as 3, shows
			// HD.
			if (!ResponseChecker.isEmpty(quality) && quality==1) {
				iv_quality.setImageDrawable(getResources().getDrawable(R.drawable.bg_live_quality_sd));
				picQuality = getString(R.string.quality_sd);
				tv_quality.setText(picQuality);
			} else if (!ResponseChecker.isEmpty(quality) && quality==5) {
				iv_quality.setImageDrawable(getResources().getDrawable(R.drawable.bg_live_quality_ld));
				picQuality = getString(R.string.quality_ld);
				tv_quality.setText(picQuality);
			
			} else{
				iv_quality.setImageDrawable(getResources().getDrawable(R.drawable.bg_live_quality_hd));
				picQuality = getString(R.string.quality_hd);
				tv_quality.setText(picQuality);
			}
			// Tells the activity to refresh its own quality display after the label has changed.
			activity.updateQualityMode();
			Toast.makeShort(getActivity(),
					getString(R.string.imagequality_success, picQuality));
		} else {
			Toast.makeShort(getActivity(),
					getString(R.string.imagequality_fail, picQuality));
		}
	}
	
	// 获取当前清晰度
	private void getImageQualityResult(Intent intent) {
		String result = intent.getStringExtra("result");
		if ("ok".equals(result)) {
			String qualityStr = intent.getStringExtra("quality");
			// A missing or empty quality is ignored; a non-numeric one throws at parseInt below.
			if (qualityStr == null || "".equals(qualityStr)) {
				return;
			}
			int quality = Integer.parseInt(qualityStr);
			// Stores the value reported by the device so that getQuality matches it from now on.
			activity.setQuality(quality);
			if (!ResponseChecker.isEmpty(quality) && quality==1) {
				iv_quality.setImageDrawable(getResources().getDrawable(R.drawable.bg_live_quality_sd));
				tv_quality.setText(getString(R.string.quality_sd));
			} else if (!ResponseChecker.isEmpty(quality) && quality==5) {
				iv_quality.setImageDrawable(getResources().getDrawable(R.drawable.bg_live_quality_ld));
				tv_quality.setText(getString(R.string.quality_ld));
			} else {
				iv_quality.setImageDrawable(getResources().getDrawable(R.drawable.bg_live_quality_hd));
				tv_quality.setText(getString(R.string.quality_hd));
			}
			activity.updateQualityMode();
		}
	}
	
	private DeviceVO deviceVO;
	
	private void setUpView(){
		// The receiver must be registered before the quality query below is sent, or the reply
		// broadcast could be missed.
		regFilter();
		// Needs arguments holding "DID". deviceVO stays null if FList has no such device, and
		// onTouch checks for that case.
		DID = getArguments().getString("DID");
		deviceVO = FList.getInstance().getDeviceVOById(DID);
		//获取当前清晰度
		DevicesManage.getInstance().getDeviceImageQuality(DID,"0");
	}
	
	/**
	 * 初始化按钮事件
	 */
	protected void initView(){

		// getView is non-null only after onCreateView, which is why this runs from
		// onActivityCreated.
		ll_photo = (LinearLayout) getView().findViewById(R.id.ll_photo);
		ll_video = (LinearLayout) getView().findViewById(R.id.ll_video);
		ll_talk = (LinearLayout) getView().findViewById(R.id.ll_talk);
		ll_ptz = (LinearLayout) getView().findViewById(R.id.ll_ptz);
		iv_ptz = (ImageView) getView().findViewById(R.id.iv_ptz);
		tv_ptz = (TextView) getView().findViewById(R.id.tv_ptz);
		ll_quality = (LinearLayout) getView().findViewById(R.id.ll_quality);
		iv_quality = (ImageView) getView().findViewById(R.id.iv_full_quality);
		tv_quality = (TextView) getView().findViewById(R.id.tv_quality);
		ll_audio = (LinearLayout) getView().findViewById(R.id.ll_audio);
		iv_photo = (ImageView) getView().findViewById(R.id.iv_photo);
		iv_video = (ImageView) getView().findViewById(R.id.iv_video);
		iv_audio = (ImageView) getView().findViewById(R.id.iv_audio);
		ll_setting = (LinearLayout) getView().findViewById(R.id.ll_setting);
		iv_setting = (ImageView) getView().findViewById(R.id.iv_setting);
		tv_setting = (TextView) getView().findViewById(R.id.tv_setting);
		
		iv_talk = (ImageView) getView().findViewById(R.id.iv_talk);
		tv_talk = (TextView) getView().findViewById(R.id.tv_talk);
		
		ll_photo.setOnClickListener(this);
		ll_video.setOnClickListener(this);
		ll_quality.setOnClickListener(this);
		ll_audio.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		// The talk tile uses a touch listener, not a click listener, because talking is tied to
		// press and release.
		ll_talk.setOnTouchListener(this);
		ll_ptz.setOnClickListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity is assigned first because the gesture detector and initView's listeners
		// depend on it, and initView runs before setUpView so iv_quality exists when the quality
		// reply arrives.
		activity = (DeviceInfoActivity) getActivity();
		// The listener's onDown begins a talk, and onFling or onScroll ends it.
		mGestureDetector = new GestureDetector(activity, gestureListener);
		initView();
		setUpView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_device_operate,container, false);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegFilter) {
			isRegFilter = false;
			// The audio stream is closed only if audio is both permitted and was opened
			// successfully.
			if(activity.isAudioAuth&&activity.isAudioOperate){
				//关闭视频流中的音频流
				DevicesManage.getInstance().closeAudioStream(DID, activity.channel);
			}
			getActivity().unregisterReceiver(receiverCallback);
		}
		
		// Ends a talk still in progress so the device is not left in talk mode once the fragment
		// is gone.
		if(activity.isTalk){
			activity.isTalk = false;
			endTalk();
		}
	}

	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Devices that Utils.isShareAuth rejects for code "4" get a toast and no talk;
			// returning true still consumes the press.
			if(!ResponseChecker.isEmpty(deviceVO)&& Utils.isShareAuth(deviceVO.getDtype(),deviceVO.getAuth(),"4")){
				Toast.makeShort(activity,R.string.device_share_auth);
				return true;
			}	
			
			if(!activity.bOpenStream){
				Toast.makeShort(activity,R.string.no_video);
				return true;
			}
			
			// Remembers where the press started, for the distance check on move.
			moveX = event.getX();
			moveY = event.getY();
			beginTalk();
			
			return true;
		case MotionEvent.ACTION_MOVE:
			float movedX = Math.abs(event.getX() - moveX);
			float movedY = Math.abs(event.getY() - moveY);
			// A drift of more than 100 px on either axis ends the talk. For example, a press at
			// (50,50) moved to (50,160) is 110 px vertically. The isTalk check makes endTalk run
			// only once.
			if (activity.isTalk && (movedX > 100 || movedY > 100)) {
				endTalk();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (activity.isTalk) {
				endTalk();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel calls endTalk unconditionally, even if no talk began.
			endTalk();
			break;
		}
		// Move, up and cancel are not consumed.
		return false;
	}

	/**
	 * 广播注册
	 */
	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_START_TALK");
		filter.addAction("com.welteren.gcd10000.RET_SPEAK");
		filter.addAction("com.welteren.gcd10000.RET_STOP_TALK");
		//图像清晰度设置、获取当前清晰度
		filter.addAction("com.welteren.gcd10000.RET_GET_DEVICEQUALITY");
		filter.addAction("com.welteren.gcd10000.RET_SET_DEVICEQUALITY");
		//开、关闭音频
		filter.addAction("com.welteren.gcd10000.RET_AUDIOSTART");
		filter.addAction("com.welteren.gcd10000.RET_AUDIOSTOP");
		// Registered with the host activity; onDestroy unregisters the same receiver from
		// getActivity.
		PublicFunction.registerNotExported(getActivity(), receiverCallback, filter);
	}
	
	/*************************装置双向语音队讲****************************************************************************/
	// 开始对讲
	protected void startTalk() {
		DevicesManage.getInstance().startTalk(DID);
	}

	protected void speak(String state) {
		DevicesManage.getInstance().speak(DID, state);
	}

	// 停止对讲
	protected void stopTalk() {
		DevicesManage.getInstance().stopTalk(DID);
	}

	// 开始对讲返回
	protected void startTalkResult(Intent intent) {
		String result = intent.getStringExtra("result");
		// If the talk fails to start, the video's audio is left as it was.
		if (!"ok".equals(result)) {
			return;
		}
		// While talking, the video's audio decode and stream are shut down; stopTalkResult reopens
		// them.
		if (activity.isOpenAudio) {
			// 关闭视频流中的音频流
			DevicesManage.getInstance().closeAudioDecode(DID);
			DevicesManage.getInstance().closeAudioStream(DID,
					activity.channel);
		}
		MyLog.e("DeviceOperateFragment", "startTalkResult,result=" + result);
	}

	protected void speakResult(Intent intent) {
		String result = intent.getStringExtra("result");
		MyLog.e("DeviceOperateFragment", "speakResult,result=" + result);
	}

	// 停止对讲返回
	protected void stopTalkResult(Intent intent) {
		String result = intent.getStringExtra("result");
		// Reopens the stream and then the decoder whatever the result, which is the reverse of the
		// order used to close them.
		if (activity.isOpenAudio) {
			// 重新开启视频流中的音频流
			DevicesManage.getInstance().openAudioStream(DID, activity.channel);
			DevicesManage.getInstance().openAudioDecode(DID);
		}
		MyLog.e("DeviceOperateFragment", "stopTalkResult,result=" + result);
	}
	
	/*********************************************************************************************/

	private float moveX = 0f;
	private float moveY = 0f;

	/**
	 * Sets isTalk first, then sends start-talk before speak("start"); endTalk sends the matching
	 * stops in reverse order. The full-screen talk icon and the tile are marked selected, and the
	 * audio icon is deselected while a talk runs.
	 */
	public void beginTalk() {
		// 开始说话
		activity.isTalk = true;
		startTalk();// 开始双向语音对讲
		activity.startVoice();// 开启说话语音动画，控制音量

		// 闭音频
		activity.iv_full_talk.setSelected(true);
		tv_talk.setSelected(true);
		iv_talk.setSelected(true);
		if (activity.isAudioOperate) {
			activity.iv_full_audio.setSelected(false);
		}
		// 开始说话
		speak("start");
	}

	/**
	 * No isTalk guard here, so a cancel or fling calls it even when idle. It restores the audio
	 * icon only if audio had been opened.
	 */
	public void endTalk() {
		// 停止说话
		activity.isTalk = false;
		speak("stop");
		stopTalk();// 停止双向语音对讲
		activity.stopVoice();// 停止说话语音动画，控制音量

		activity.iv_full_talk.setSelected(false);
		tv_talk.setSelected(false);
		iv_talk.setSelected(false);
		if (activity.isAudioOperate) {
			// 开音频
			activity.iv_full_audio.setSelected(true);
		}
	}
	
	
	protected GestureDetector mGestureDetector;

	public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			beginTalk();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			endTalk();
			return true;
		}

		// 长按说话发出声音必须屏幕不能移动
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
			MyLog.e("Operate", "distanceX=" + distanceX + ",distanceY="
					+ distanceY);
			if (activity.isTalk) {
				// Any non-zero scroll ends a talk in progress, so the finger must stay still while
				// talking.
				if (Math.abs(distanceX) > 0 || Math.abs(distanceY) > 0) {
					endTalk();
				}
			}
			return true;
		}
	};
}
