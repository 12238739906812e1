/*
 * Alarm settings screen for one device, identified by the "DID" argument. setUpView registers the
 * broadcast receiver first and then, unless the device's dtype is "2", shows a loading dialog and
 * asks the device for its motion sensitivity. That reply, and the reply to any later set request,
 * arrive as broadcasts; the receiver dismisses the dialog, stores the value in senMotion and
 * redraws the motion section. Toggles and the snapping seek bars send new sensitivity values, and
 * the back button returns result code 888 with the push flag. setUpView and regFilter use views
 * and the context found in initView, so initView has to run first.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmSetFragment extends BaseFragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private static final String TAG = AlarmSetFragment.class.getSimpleName();

	/**
	 * The activity, captured in initView and used for toasts, the loading dialog and receiver
	 * registration; it is null until initView runs.
	 */
	private Context mcontext;
	/**
	 * pd is created only in setUpView's query branch. progressShow is true only while pd is on
	 * screen, and both dismiss paths check and clear it first, so pd is dismissed once.
	 * isRegFilter lets onDestroy unregister only a receiver that regFilter registered.
	 */
	private ProgressDialog pd;
	// Progress进度条
	private boolean isRegFilter = false, progressShow = false;
	private String DID;
	private ImageView iv_push_msg, iv_cry_msg, iv_motion_disable,
			iv_infrared_disable;
	private LinearLayout ll_motion_operate, ll_infrared_operate;
	private TextView tv_infrared_result, tv_infrared_line, tv_motion_line,
			tv_motion_result, tv_motion_timelong, tv_motion_title,
			tv_cry_title, tv_motion_timelong_line, tv_cry_timelong_line,
			tv_cry_timelong;
	private LinearLayout ll_motion_timelong, ll_cry_timelong;
	private LinearLayout ll_motion_infrared, ll_motion_cry,
			ll_motion_detection;
	private SeekBar sb_motion_process, sb_infrared_process, sb_motion_timelong,
			sb_cry_timelong;
	/**
	 * channel is "0" in every request. senMotion and senInfrared hold the last sensitivity string
	 * chosen or reported, and both start as "disable".
	 */
	private String channel = "0", senMotion = AlarmSetFragment.DISABLE,
			senInfrared = AlarmSetFragment.DISABLE;
	/**
	 * Only the push toggle changes this value; it is handed back as the "isMotion" extra when the
	 * screen closes.
	 */
	private boolean isPushMsg = false;
	/**
	 * Lets the first GET_MOTION reply, the answer to setUpView's query, update the screen without
	 * showing a toast.
	 */
	private boolean isFirstMotion = true;
	private boolean isFirstInfrared = true;
	/**
	 * Seek bar positions. The two sensitivity bars are snapped to 0, 15 or 30 on release, and the
	 * two time bars are shown as seconds.
	 */
	private int processMotion = 0, processInfrared = 0, processCryTime = 0,
			processMotionTime = 0;
	private static final String DISABLE = "disable";
	private static final String LOW = "low";
	private static final String MIDDLE = "middle";
	private static final String HIGH = "high";
	private String cryOffon = "off";
	/**
	 * Created only by timeOutLoadOperate, and cancelled by a GET_MOTION reply and in onDestroy.
	 */
	private Timer timerClose;
	// 频闪&夜视设置
	private ImageView iv_ir_light;

	/**
	 * left_operate, tv_page_title and hideRightOperate come from BaseFragment. This method only
	 * finds views and wires listeners; it sends nothing to the device.
	 */
	@Override
	protected void initView() {
		mcontext = getActivity();
		left_operate.setOnClickListener(this);
		hideRightOperate();
		tv_page_title.setText(this.getString(R.string.set_alarm));

		iv_push_msg = (ImageView) getView().findViewById(R.id.iv_push_msg);
		iv_cry_msg = (ImageView) getView().findViewById(R.id.iv_cry_msg);
		iv_motion_disable = (ImageView) getView().findViewById(
				R.id.iv_motion_disable);
		ll_motion_operate = (LinearLayout) getView().findViewById(
				R.id.ll_motion_operate);

		sb_motion_process = (SeekBar) getView().findViewById(
				R.id.sb_motion_process);
		tv_motion_line = (TextView) getView().findViewById(R.id.tv_motion_line);
		tv_motion_result = (TextView) getView().findViewById(
				R.id.tv_motion_result);

		ll_motion_detection = (LinearLayout) getView().findViewById(
				R.id.ll_motion_detection);
		ll_motion_infrared = (LinearLayout) getView().findViewById(
				R.id.ll_motion_infrared);
		ll_motion_cry = (LinearLayout) getView().findViewById(
				R.id.ll_motion_cry);

		iv_infrared_disable = (ImageView) getView().findViewById(
				R.id.iv_infrared_disable);
		ll_infrared_operate = (LinearLayout) getView().findViewById(
				R.id.ll_infrared_operate);
		sb_infrared_process = (SeekBar) getView().findViewById(
				R.id.sb_infrared_process);
		tv_infrared_line = (TextView) getView().findViewById(
				R.id.tv_infrared_line);
		tv_infrared_result = (TextView) getView().findViewById(
				R.id.tv_infrared_result);

		sb_motion_timelong = (SeekBar) getView().findViewById(
				R.id.sb_motion_timelong);
		sb_cry_timelong = (SeekBar) getView()
				.findViewById(R.id.sb_cry_timelong);

		tv_motion_title = (TextView) getView().findViewById(R.id.tv_motion_title);
		tv_cry_title = (TextView) getView().findViewById(R.id.tv_cry_title);
		tv_motion_timelong_line = (TextView) getView().findViewById(R.id.tv_motion_timelong_line);
		tv_cry_timelong_line = (TextView) getView().findViewById(R.id.tv_cry_timelong_line);
		tv_cry_timelong = (TextView) getView().findViewById(R.id.tv_cry_timelong);
		tv_motion_timelong = (TextView) getView().findViewById(R.id.tv_motion_timelong);
		ll_motion_timelong = (LinearLayout) getView().findViewById(R.id.ll_motion_timelong);
		ll_cry_timelong = (LinearLayout) getView().findViewById(R.id.ll_cry_timelong);
		iv_ir_light = (ImageView) getView().findViewById(R.id.iv_ir_light);
	
		iv_ir_light.setOnClickListener(this);
		iv_push_msg.setOnClickListener(this);
		iv_cry_msg.setOnClickListener(this);
		iv_motion_disable.setOnClickListener(this);
		iv_infrared_disable.setOnClickListener(this);
		sb_motion_process.setOnSeekBarChangeListener(this);
		sb_infrared_process.setOnSeekBarChangeListener(this);
		sb_motion_timelong.setOnSeekBarChangeListener(this);
		sb_cry_timelong.setOnSeekBarChangeListener(this);
	}

	/**
	 * Every tap first passes the Utils.isFastDoubleClick check, so a second quick tap is dropped
	 * before it can send another request.
	 */
	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_push_msg:
			isPushMsg = iv_push_msg.isSelected() ? false : true;
			iv_push_msg.setSelected(isPushMsg);
			break;
		case R.id.iv_cry_msg:
			// cryOffon and its icon change only locally; no request goes to the device.
			if ("off".equals(cryOffon)) {
				cryOffon = "on";
				iv_cry_msg.setSelected(true);
			} else {
				cryOffon = "off";
				iv_cry_msg.setSelected(false);
			}
			break;
		case R.id.left_operate:
			// Result code 888 carries isPushMsg back as "isMotion", and then the hosting activity
			// closes.
			Intent intent = new Intent();
			intent.putExtra("isMotion", isPushMsg);
			getActivity().setResult(888, intent);
			getActivity().finish();
			break;
		case R.id.iv_motion_disable:
			// The icon is not flipped here. showMotionOperate redraws it when RET_SET_MOTION comes
			// back, and a failed set triggers getMotion so the screen follows the device. Enabling
			// always starts at LOW, which is why the bar position resets to 0.
			boolean enable = iv_motion_disable.isSelected();
			enable = !enable;
			processMotion = 0;
			if (enable) {
				senMotion = LOW;
				DevicesManage.getInstance().setMotion(DID, channel,
						senMotion);
			} else {
				senMotion = DISABLE;
				DevicesManage.getInstance().setMotion(DID, channel,
						senMotion);
			}
			break;
		case R.id.iv_infrared_disable:
			// Only senInfrared and the bar position change here; no request is sent and the
			// infrared views are not redrawn.
			boolean isEnable = iv_infrared_disable.isSelected();
			isEnable = !isEnable;
			processInfrared = 0;
			if (isEnable) {
				senInfrared = LOW;
			} else {
				senInfrared = DISABLE;
			}
			// 默认不需要设置红外的灵敏度接口
			break;
			// 频闪&夜视设置
		case R.id.iv_ir_light:
			// Flips the icon only; no other code in this class reads that state.
			boolean select = iv_ir_light.isSelected();
			select = !select;
			iv_ir_light.setSelected(select);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		return inflater
				.inflate(R.layout.fragment_set_motion, container, false);
	}

	/**
	 * One flag sets the visibility of all three cry-duration views.
	 */
	private void showCryOperate(boolean has) {
		int visibility = View.GONE;
		if (has) {
			visibility = View.VISIBLE;
		}
		tv_cry_timelong_line.setVisibility(visibility);
		tv_cry_title.setVisibility(visibility);
		ll_cry_timelong.setVisibility(visibility);
	}
	
	/**
	 * Maps a sensitivity string to a bar position and a label. For example, "middle" gives
	 * progress 15, the middle label, a selected toggle and a visible section, while "disable"
	 * hides the section and clears the toggle. A string that matches none of the constants, null
	 * included, still shows the section but leaves the bar and label as they were.
	 */
	private void showInfraredOperate(String sensitive) {
		boolean isEnable = false;
		int visibility = View.GONE;
		if (!DISABLE.equals(sensitive)) {
			isEnable = true;
			if (LOW.equals(sensitive)) {
				sb_infrared_process.setProgress(0);
				tv_infrared_result.setText(getString(R.string.motion_low));
			} else if (MIDDLE.equals(sensitive)) {
				sb_infrared_process.setProgress(15);
				tv_infrared_result
						.setText(getString(R.string.motion_middle));
			} else if (HIGH.equals(sensitive)) {
				sb_infrared_process.setProgress(30);
				tv_infrared_result.setText(getString(R.string.motion_high));
			}
			visibility = View.VISIBLE;
		}

		iv_infrared_disable.setSelected(isEnable);
		tv_infrared_line.setVisibility(visibility);
		ll_infrared_operate.setVisibility(visibility);
	}

	/**
	 * Uses the same mapping as showInfraredOperate, and also shows or hides the three
	 * alarm-duration views together with the sensitivity section.
	 */
	private void showMotionOperate(String sensitive) {

		boolean isEnable = false;
		int visibility = View.GONE;
		if (!DISABLE.equals(sensitive)) {
			isEnable = true;
			if (LOW.equals(sensitive)) {
				sb_motion_process.setProgress(0);
				tv_motion_result.setText(getString(R.string.motion_low));
			} else if (MIDDLE.equals(sensitive)) {
				sb_motion_process.setProgress(15);
				tv_motion_result.setText(getString(R.string.motion_middle));
			} else if (HIGH.equals(sensitive)) {
				sb_motion_process.setProgress(30);
				tv_motion_result.setText(getString(R.string.motion_high));
			}
			visibility = View.VISIBLE;
		}

		iv_motion_disable.setSelected(isEnable);
		tv_motion_line.setVisibility(visibility);
		ll_motion_operate.setVisibility(visibility);
		tv_motion_timelong_line.setVisibility(visibility);
		tv_motion_title.setVisibility(visibility);
		ll_motion_timelong.setVisibility(visibility);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any registered action, RET_DEVICECAP included, first dismisses the loading dialog;
			// RET_DEVICECAP does nothing beyond that.
			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}
			String action = intent.getAction();
			if ("com.welteren.gcd10000.RET_GET_MOTION".equals(action)) {
				if (timerClose != null){
					timerClose.cancel();
				}
				String result = intent
						.getStringExtra("result");
				// A failed read leaves senMotion and the screen unchanged, and the timeout timer
				// has already been cancelled above.
				if (!"ok".equals(result)) {
					Utils.errorMessage(mcontext, result);
					return;
				}
				// A sensitivity outside the four constants leaves operateInfo empty, so the toast
				// ends with an empty strength name.
				senMotion = intent.getStringExtra("sensitivity");
				String operateInfo = "";
				if (AlarmSetFragment.DISABLE
						.equals(senMotion)) {
					operateInfo = getString(R.string.motion_disable);
				} else if (AlarmSetFragment.LOW.equals(senMotion)) {
					operateInfo = getString(R.string.motion_low);
				} else if (AlarmSetFragment.MIDDLE
						.equals(senMotion)) {
					operateInfo = getString(R.string.motion_middle);
				} else if (AlarmSetFragment.HIGH.equals(senMotion)) {
					operateInfo = getString(R.string.motion_high);
				}
				showMotionOperate(senMotion);
				if (isFirstMotion) {
					isFirstMotion = false;
				} else {
					Toast.makeShort(
							mcontext,
							getString(R.string.motion_detection_alarm)
									+ "->"
									+ getString(
											R.string.motion_current_strength,
											operateInfo));
				}

			} else if ("com.welteren.gcd10000.RET_SET_MOTION".equals(action)) {
				String result = intent
						.getStringExtra("result");
				// senMotion was set before the request went out. On failure the device is queried
				// again, and its GET_MOTION reply puts the real value back on screen.
				if (!"ok".equals(result)) {
					Utils.errorMessage(mcontext, result);
					DevicesManage.getInstance().getMotion(DID, channel);
					return;
				}
				String operateInfo = "";
				if (AlarmSetFragment.DISABLE
						.equals(senMotion)) {
					operateInfo = getString(R.string.motion_disable);
				} else if (AlarmSetFragment.LOW.equals(senMotion)) {
					operateInfo = getString(R.string.motion_low);
				} else if (AlarmSetFragment.MIDDLE
						.equals(senMotion)) {
					operateInfo = getString(R.string.motion_middle);
				} else if (AlarmSetFragment.HIGH.equals(senMotion)) {
					operateInfo = getString(R.string.motion_high);
				}
				// On success senMotion already holds the value that was sent, so redrawing from it
				// shows the new setting.
				showMotionOperate(senMotion);
				Toast.makeShort(
						mcontext,
						getString(R.string.motion_detection_alarm)
								+ "->"
								+ getString(R.string.motion_strength_info,
										operateInfo));
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that was never registered, hence the flag
		// check.
		if (isRegFilter) {
			getActivity().unregisterReceiver(receiver);
		}
		if(timerClose !=null){
			timerClose.cancel();
			timerClose = null;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs on drags and also on setProgress calls. The time bars update their label live; for
		// example, progress 12 shows "12 S".
		int id = seekBar.getId();
		if (id == R.id.sb_motion_process) {
			processMotion = progress;
		} else if (id == R.id.sb_infrared_process) {
			processInfrared = progress;
		} else if (id == R.id.sb_cry_timelong) {
			processCryTime = progress;
			tv_cry_timelong.setText(processCryTime + " S");
		} else if (id == R.id.sb_motion_timelong) {
			processMotionTime = progress;
			tv_motion_timelong.setText(processMotionTime + " S");
		}
		Log.i(TAG, "onProgressChanged progress=" + progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		Log.i(TAG, "onStartTrackingTouch");
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Snaps the released sensitivity bar into one of three bands: 0 to 10 becomes 0 and LOW,
		// 11 to 20 becomes 15 and MIDDLE, above 20 becomes 30 and HIGH. For example, a release at
		// 17 gives 15 and MIDDLE. If senMotion is already MIDDLE the method returns without a
		// request, so staying in the same band sends nothing.
		int id = seekBar.getId();
		if (id == R.id.sb_motion_process) {
			if (processMotion <= 10) {
				processMotion = 0;
				seekBar.setProgress(processMotion);
				if (LOW.equals(senMotion)) {
					return;
				}
				senMotion = LOW;
				DevicesManage.getInstance().setMotion(DID, channel,
						senMotion);
			} else if (processMotion > 10 && processMotion <= 20) {
				processMotion = 15;
				seekBar.setProgress(processMotion);
				if (MIDDLE.equals(senMotion)) {
					return;
				}
				senMotion = MIDDLE;
				DevicesManage.getInstance().setMotion(DID, channel,
						senMotion);
			} else if (processMotion > 20) {
				processMotion = 30;
				seekBar.setProgress(processMotion);
				if (HIGH.equals(senMotion)) {
					return;
				}
				senMotion = HIGH;
				DevicesManage.getInstance().setMotion(DID, channel,
						senMotion);
			}
		} else if (id == R.id.sb_infrared_process) {
			// Applies the same three bands and the same early return to senInfrared.
			if (processInfrared <= 10) {
				processInfrared = 0;
				seekBar.setProgress(processInfrared);
				if (LOW.equals(senInfrared)) {
					return;
				}
				senInfrared = LOW;
				DevicesManage.getInstance().setMotion(DID, channel,
						senInfrared);
			} else if (processInfrared > 10 && processInfrared <= 20) {
				processInfrared = 15;
				seekBar.setProgress(processInfrared);
				if (MIDDLE.equals(senInfrared)) {
					return;
				}
				senInfrared = MIDDLE;
				DevicesManage.getInstance().setMotion(DID, channel,
						senInfrared);
			} else if (processInfrared > 20) {
				processInfrared = 30;
				seekBar.setProgress(processInfrared);
				if (HIGH.equals(senInfrared)) {
					return;
				}
				senInfrared = HIGH;
				DevicesManage.getInstance().setMotion(DID, channel,
						senInfrared);
			}
		} else if (id == R.id.sb_cry_timelong) {
			// Time bars are only set back to the recorded value and relabelled; no request is
			// sent.
			seekBar.setProgress(processCryTime);
			tv_cry_timelong.setText(processCryTime + " S");
		} else if (id == R.id.sb_motion_timelong) {
			seekBar.setProgress(processMotionTime);
			tv_motion_timelong.setText(processMotionTime + " S");
		}
		Log.i(TAG, "onStopTrackingTouch");
	}
	
	public void regFilter(){
		// The flag is set before registering. mcontext must already be set, so this has to run
		// after initView.
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		//监听设备
		filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
		//设备报警的灵敏度
		filter.addAction("com.welteren.gcd10000.RET_GET_MOTION");
		filter.addAction("com.welteren.gcd10000.RET_SET_MOTION");
		PublicFunction.registerNotExported(mcontext, receiver, filter);
	}

	@Override
	protected void setUpView() {
		// The receiver is registered before getMotion is sent, so the reply cannot arrive unheard.
		// Message 100 does nothing in mHandler.
		regFilter();
		DID = getArguments().getString("DID");
		DeviceVO deviceVOById = FList.getInstance().getDeviceVOById(DID);
		mHandler.sendEmptyMessage(100);
		// Devices with dtype "2" get none of the three sections and no query, so no loading dialog
		// is shown for them.
		if(deviceVOById.getDtype() != null && "2".equals(deviceVOById.getDtype())){
			ll_motion_cry.setVisibility(View.GONE);
			ll_motion_detection.setVisibility(View.GONE);
			ll_motion_infrared.setVisibility(View.GONE);
		}else{
			showCryOperate(false);
			showMotionOperate(DISABLE);
			showInfraredOperate(DISABLE);
			// progressShow is set just before pd is created, so the receiver knows to dismiss it.
			progressShow = true;
			pd = Utils.loading(mcontext, getString(R.string.loading));
			DevicesManage.getInstance().getMotion(DID, channel);
		}
	}
	/**
	 * 等待加载动画超时处理逻辑
	 */
	private int longest = 5;
	/**
	 * Ticks every 1000 ms on the timer's own thread, counting longest down from 5. Tick 1 (5 to 4)
	 * re-sends getMotion and ticks 2 to 4 only count. Tick 5 (1 to 0), about 4 s in, restores 5,
	 * stops the timer, dismisses the dialog, posts message 0 for the timeout toast and finishes
	 * the activity. A GET_MOTION reply that arrives earlier cancels the timer and ends the
	 * countdown.
	 */
	protected void timeOutLoadOperate() {
		timerClose = new Timer("time_out_load_operate");
		timerClose.schedule(new TimerTask() {
			@Override
			public void run() {
				if (longest-- == 5) {
					DevicesManage.getInstance().getMotion(DID, channel);
				}

				if (0 == longest) {
					longest = 5;
					timerClose.cancel();
					if (progressShow) {
						progressShow = false;
						pd.dismiss();
					}
					// The toast goes through mHandler because this code runs off the main thread.
					mHandler.sendEmptyMessage(0);
					getActivity().finish();
				}
			}
		}, 0l, 1000l);
	}
	
	/**
	 * Built with the default constructor, so it uses the looper of the thread that creates the
	 * fragment. what 100 does nothing, and any other value shows the device-timeout toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				break;
			default:
				Toast.makeShort(mcontext,
						getString(R.string.device_timeout));
				break;
			}
		};
	};
}
