/*
 * Provides the control bar under a live view. Its buttons take photos, toggle audio, start or stop
 * recording, and toggle the quality and PTZ panels, mostly by calling into the host
 * LiveViewMoreActivity. onActivityCreated casts the host, binds the views, registers
 * receiverCallback for quality and audio results, and asks the device for the current image
 * quality. State is shared with the activity: arrays indexed by currentDeviceIndex (quality,
 * isOpenVideo), openStreamMap, cutQuality and the activity's full-screen icons, which this
 * fragment keeps in step with its own. Quality changes go out through DevicesManage, and the
 * replies come back as broadcasts handled by the result methods below.
 */
package com.solvitix.iphome.fragment.device.more;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.LiveViewMoreActivity;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

@SuppressLint("ShowToast")
public class DeviceOperateLiveFragment extends Fragment implements View.OnClickListener {
	private boolean isRegFilter = false;

	public LinearLayout ll_photo;
	public ImageView iv_photo;

	public LinearLayout ll_audio;
	public ImageView iv_audio;

	public LinearLayout ll_talk;
	ProgressDialog loading;
	public TextView tv_talk;

	public LinearLayout ll_channel_cut;
	public TextView tv_opt_channel;

	public LinearLayout ll_quality;
	public TextView tv_quality;

	public LinearLayout ll_setting;
	public TextView tv_setting;

	public LinearLayout ll_ptz;
	public TextView tv_ptz;

	public LinearLayout ll_video;
	public ImageView iv_ptz;
	public ImageView iv_video;
	public ImageView iv_quality;
	public ImageView iv_setting;
	public ImageView iv_talk;

	private LiveViewMoreActivity activity;
	/**
	 * Time of the last accepted start of recording, used to throttle new starts to one every five
	 * seconds.
	 */
	private long timeLastOperate;

	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (loading != null) {
				loading.dismiss();
			}
			int what = msg.what;
		}
	};

	protected void initView() {

		ll_channel_cut = (LinearLayout) this.getView().findViewById(R.id.ll_channel_cut);
		tv_opt_channel = (TextView) this.getView().findViewById(R.id.tv_opt_channel);

		ll_photo = (LinearLayout) this.getView().findViewById(R.id.ll_photo);
		iv_photo = (ImageView) this.getView().findViewById(R.id.iv_photo);

		ll_video = (LinearLayout) this.getView().findViewById(R.id.ll_video);
		iv_video = (ImageView) this.getView().findViewById(R.id.iv_video);

		ll_audio = (LinearLayout) this.getView().findViewById(R.id.ll_audio);
		iv_audio = (ImageView) this.getView().findViewById(R.id.iv_audio);

		ll_talk = (LinearLayout) this.getView().findViewById(R.id.ll_talk);
		iv_talk = (ImageView) this.getView().findViewById(R.id.iv_talk);
		tv_talk = (TextView) this.getView().findViewById(R.id.tv_talk);

		ll_setting = (LinearLayout) this.getView().findViewById(R.id.ll_setting);
		iv_setting = (ImageView) this.getView().findViewById(R.id.iv_setting);
		tv_setting = (TextView) this.getView().findViewById(R.id.tv_setting);

		ll_quality = (LinearLayout) this.getView().findViewById(R.id.ll_quality);
		iv_quality = (ImageView) this.getView().findViewById(R.id.iv_full_quality);
		tv_quality = (TextView) this.getView().findViewById(R.id.tv_quality);

		ll_ptz = (LinearLayout) this.getView().findViewById(R.id.ll_ptz);
		iv_ptz = (ImageView) this.getView().findViewById(R.id.iv_ptz);
		tv_ptz = (TextView) this.getView().findViewById(R.id.tv_ptz);

		ll_ptz.setOnClickListener(this);
		ll_quality.setOnClickListener(this);
		ll_photo.setOnClickListener(this);
		ll_video.setOnClickListener(this);
		ll_audio.setOnClickListener(this);
		ll_setting.setOnClickListener(this);

		// The talk button is handled by the activity's touch listener instead of onClick, so it
		// can react to both press and release.
		ll_talk.setOnTouchListener(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a LiveViewMoreActivity. The field is set before initView, which passes
		// it as the talk touch listener, and setUpView needs the views bound by initView.
		activity = (LiveViewMoreActivity) getActivity();
		initView();
		setUpView();
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		// The key is DID + "_" + currentChannel. With no entry or false, no button works and a "no
		// video" toast is shown.
		Boolean videoing = activity.openStreamMap.get(activity.DID + "_" + activity.currentChannel);
		if (videoing == null || videoing == false) {
			Toast.makeShort(getActivity(), R.string.no_video);
			return;
		}
		
		switch (v.getId()) {
		case R.id.ll_photo:
			activity.cutPhoto();
			break;
		case R.id.ll_audio:
			activity.audioOperate();
			break;
		case R.id.ll_video:
			if (!activity.isOpenVideo[activity.currentDeviceIndex]) {
				// Restarting is throttled: with the last start at 10000 ms, a click at 13000 ms is
				// ignored and one at 15000 ms starts recording. Stopping is never throttled.
				if (System.currentTimeMillis() - timeLastOperate >= 5 * 1000) {
					timeLastOperate = System.currentTimeMillis();
					activity.startVideoImage();
				}
			} else {
				activity.stopVideoImage();
			}

			break;
		case R.id.ll_quality:
			// Quality cannot be changed while the current device is recording.
			if(activity.isOpenVideo[activity.currentDeviceIndex]){
				Toast.makeShort(activity,getString(R.string.videoing_no_quality));
				return ;
			}
			boolean qualitySelected = iv_quality.isSelected();
			iv_quality.setSelected(!qualitySelected);
			// Quality and PTZ panels exclude each other: selecting one deselects the other, here
			// and on the activity's full-screen icons.
			iv_ptz.setSelected(false);
			activity.iv_full_quality.setSelected(!qualitySelected);
			activity.iv_full_ptz.setSelected(false);
			if (!qualitySelected) {
				// operateItem(1) opens the quality panel and operateItem(0) closes it, decided by
				// the selection state before the toggle.
				activity.operateItem(1);
			} else {
				activity.operateItem(0);
			}
			break;
		case R.id.ll_ptz:
			boolean ptzSelected = iv_ptz.isSelected();
			iv_ptz.setSelected(!ptzSelected);
			iv_quality.setSelected(false);

			activity.iv_full_ptz.setSelected(!ptzSelected);
			activity.iv_full_quality.setSelected(false);
			if (!ptzSelected) {
				// PTZ uses item 2 to open and 0 to close, through the two-argument operateItem.
				activity.operateItem(2,true);
			} else {
				activity.operateItem(0,true);
			}			

			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_operate_live, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegFilter) {
			// Clearing the flag makes a second call skip unregistering.
			isRegFilter = false;
			activity.unregisterReceiver(receiverCallback);
		}
	}

	public void regFilter() {
		isRegFilter = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welteren.gcd10000.RET_GET_DEVICEQUALITY");
		intentFilter.addAction("com.welteren.gcd10000.RET_SET_DEVICEQUALITY");
		intentFilter.addAction("com.welteren.gcd10000.RET_AUDIOSTART");
		intentFilter.addAction("com.welteren.gcd10000.RET_AUDIOSTOP");
		// Results for quality get/set and audio start/stop all come back to receiverCallback.
		PublicFunction.registerNotExported(getActivity(), receiverCallback, intentFilter);
	}

	public void setCurrentChannel(String currentChannel) {
		// The null check allows calls from the activity before initView has bound the views.
		if (tv_opt_channel != null) {
			this.tv_opt_channel.setText(currentChannel);
		}
	}

	private void setUpView() {
		regFilter();
		getQualityInfo();
		// Shows the channel position as index+1 over the total, for example index 0 of 4 gives
		// "1/4".
		tv_opt_channel.setText((activity.currentDeviceIndex + 1) + "/" + activity.currentChannelTotal);
	}

	public void getQualityInfo() {
		// The reply arrives as RET_GET_DEVICEQUALITY and is handled by getImageQualityResult.
		DevicesManage.getInstance().getDeviceImageQuality(activity.DID, String.valueOf(activity.currentChannel));
	}

	@SuppressWarnings("deprecation")
	BroadcastReceiver receiverCallback = new BroadcastReceiver() {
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

	private void closeAudioResult(Intent intent) {
		String result = intent.getStringExtra("result");
		if ("ok".equals(result)) {
			Toast.makeShort(getActivity(), getString(R.string.close_audio_success));
		} else {
			Toast.makeShort(getActivity(), getString(R.string.close_audio_fail));
		}
	}

	private void openAudioResult(Intent intent) {
		String result = intent.getStringExtra("result");
		if ("ok".equals(result)) {
			Toast.makeShort(getActivity(), getString(R.string.open_audio_success));
		} else {
			Toast.makeShort(getActivity(), getString(R.string.open_audio_fail));
		}

	}

	@SuppressWarnings("deprecation")
	private void setImageQualityResult(Intent intent) {
		// Defaults to the LD label and drawable; SD or HD replace them only when the stored level
		// matches.
		String info = getString(R.string.quality_ld);
		String result = intent.getStringExtra("result");
		if ("ok".equals(result)) {
			// Reads the level that setImageQuality stored before it sent the request, because the
			// set reply carries only a result.
			int level = activity.quality[activity.currentDeviceIndex];
			int bgResource = R.drawable.bg_live_quality_ld;
			if (!ResponseChecker.isEmpty(level) && level == LiveViewMoreActivity.QUALITY_SD) {
				bgResource = R.drawable.bg_live_quality_sd;
				info = getString(R.string.quality_sd);
			} else if (!ResponseChecker.isEmpty(level) && level == LiveViewMoreActivity.QUALITY_HD) {
				bgResource = R.drawable.bg_live_quality_hd;
				info = getString(R.string.quality_hd);
			}
			iv_quality.setImageDrawable(getResources().getDrawable(bgResource));
			tv_quality.setText(info);
			activity.iv_full_quality.setImageDrawable(getResources().getDrawable(bgResource));
			activity.updateCutQuality();
			Toast.makeShort(getActivity(), getString(R.string.imagequality_success, info));
		} else {
			Toast.makeShort(getActivity(), getString(R.string.imagequality_fail, info));
		}
	}

	private void getImageQualityResult(Intent intent) {
		String result = intent.getStringExtra("result");
		if ("ok".equals(result)) {
			String str_quality = intent.getStringExtra("quality");
			if (!ResponseChecker.isEmpty(str_quality)) {
				// The extra must be numeric text; a non-"ok" result or an empty value leaves all
				// state unchanged.
				int quality = Integer.parseInt(str_quality);
				activity.quality[activity.currentDeviceIndex] = quality;
				int bgResource = R.drawable.bg_live_quality_ld;
				String info = getString(R.string.quality_ld);
				if (!ResponseChecker.isEmpty(quality) && quality == LiveViewMoreActivity.QUALITY_SD) {
					// Maps the level into activity.cutQuality: 1 for SD, 2 for HD, 0 for anything
					// else.
					activity.cutQuality = 1;
					bgResource = R.drawable.bg_live_quality_sd;
					info = getString(R.string.quality_sd);
				} else if (!ResponseChecker.isEmpty(quality) && quality == LiveViewMoreActivity.QUALITY_HD) {
					activity.cutQuality = 2;
					bgResource = R.drawable.bg_live_quality_hd;
					info = getString(R.string.quality_hd);
				} else {
					activity.cutQuality = 0;
				}
				iv_quality.setImageDrawable(getResources().getDrawable(bgResource));
				tv_quality.setText(info);
				activity.updateCutQuality();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void setImageQuality(int quality) {
		// Same recording guard as the quality button; nothing is sent while recording.
		if(activity.isOpenVideo[activity.currentDeviceIndex]){
			Toast.makeShort(activity,getString(R.string.videoing_no_quality));
			return ;
		}
		String q = String.valueOf(quality);
		// Stored before sending so setImageQualityResult can show the requested level when the
		// device confirms.
		activity.quality[activity.currentDeviceIndex] = quality;
		activity.currentProgressShow();
		DevicesManage.getInstance().setDeviceImageQuality(activity.DID, activity.currentChannel, q);
	}

	@SuppressWarnings("deprecation")
	public void updateQuality() {
		int quality = activity.quality[activity.currentDeviceIndex];
		String info = getString(R.string.quality_ld);
		int bgResource = R.drawable.ld_gray;
		if (!ResponseChecker.isEmpty(quality) && quality == LiveViewMoreActivity.QUALITY_SD) {
			bgResource = R.drawable.sd_gray;
			info = getString(R.string.quality_sd);
		} else if (!ResponseChecker.isEmpty(quality) && quality == LiveViewMoreActivity.QUALITY_HD) {
			bgResource = R.drawable.hd_gray;
			info = getString(R.string.quality_hd);
		}
		iv_quality.setImageDrawable(getResources().getDrawable(bgResource));
		tv_quality.setText(info);
		activity.updateCutQuality();
	}
}
