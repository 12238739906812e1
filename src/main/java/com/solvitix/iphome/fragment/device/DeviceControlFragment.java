/*
 * Pan-tilt camera control screen: it turns button presses and touches into device commands sent
 * through DevicesManage, and shows results that come back as broadcasts. onActivityCreated binds
 * the views and reads DID and channel from the arguments, then registers the receiver, then fills
 * the spinners. Holding an arrow sends a "start" command and releasing it sends "stop". Clicks
 * handle preset set and goto, cruise start and clear, and a dialog that adds cruise points one row
 * at a time. DID, channel, presetOpt and cmd are fields shared between the click handlers and the
 * receiver, so a result is read against the values of the last request.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.ListviewAdapter;
import com.solvitix.iphome.entity.PTZInfoVO;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;

/**
 * 云台控制界面
 */
public class DeviceControlFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{


	private static final String TAG = DeviceControlFragment.class.getSimpleName();

	private ImageView iv_ptz_up;
	private ImageView iv_ptz_left;
	private ImageView iv_ptz_auto;
	private ImageView iv_ptz_right;
	private ImageView iv_ptz_down;

	private ImageView iv_zoom_reduce;
	private ImageView iv_zoom_plus;

	private ImageView iv_focus_reduce;
	private ImageView iv_focus_plus;

	private Spinner sp_preset,sp_cruise, sp_track;
	private ImageView iv_preset_modify, iv_preset_play;
	private ImageView iv_cruise_modify, iv_cruise_play, iv_cruise_delete;
	private ImageView iv_track_modify, iv_track_play, iv_track_delete;

	/**
	 * Stays null if the fragment has no arguments; every command still sends it.
	 */
	private String DID;						//当前选中的设备ID
	/**
	 * "0" until initView reads the arguments; if the arguments lack a "channel" key,
	 * Bundle.getString returns null and that null replaces this default.
	 */
	private String channel = "0";			//当前选中的设备通道

	/**
	 * 云台速度	默认5
	 */
	private String speed = "5";
	/**
	 * Set just before each preset request so the receiver can pick a toast when the result comes
	 * back.
	 */
	private int presetOpt = 0;	//值保存  预置点操作 的类型; 0-默认,1-改,2-查看


	/**
	 * Ensures one "start" per press and a "stop" only after a "start".
	 */
	private boolean isHoldDown = false;	//按上下左右键时变为true
	int viewId = 0;

	/**
	 * Set by regFilter so onDestroy unregisters only a receiver that was registered.
	 */
	private boolean isRegFilter = false;

	/**
	 * Holds the last cruise command sent ("start" or "clear"); ptzOperate also passes it as the
	 * operation for the auto view.
	 */
	private String cmd = "";
	/**
	 * Receives the five result actions listed in regFilter; it logs each one, and only the
	 * capability and preset results do anything more.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.welteren.gcd10000.RET_PTZ_NORMAL")){
				String result = intent.getStringExtra("result");
				MyLog.e(TAG, "RET_PTZ_NORMAL result:"+result);
			}else if(action.equals("com.welteren.gcd10000.RET_PTZ_TRACK")){
				String result = intent.getStringExtra("result");
				MyLog.e(TAG, "RET_PTZ_TRACK result:"+result);
			}else if(action.equals("com.welteren.gcd10000.RET_PTZ_CAP")){
				String result = intent.getStringExtra("result");
				if("ok".equals(result)){
					String ptzSupport = intent.getStringExtra("ptzSupport");
					String homeSupport = intent.getStringExtra("homeSupport");
					String maxPresetCnt = intent.getStringExtra("maxPresetCnt");
					String maxTrackCnt = intent.getStringExtra("maxTrackCnt");
					String maxCruiseCnt = intent.getStringExtra("maxCruiseCnt");

					// Boolean.parseBoolean gives false for null or for any text other than "true"
					// in any case; Integer.parseInt throws if a count extra is missing or not a
					// number; the object is only logged.
					PTZInfoVO ptzInfoVO = new PTZInfoVO(DID,channel,
							Boolean.valueOf(Boolean.parseBoolean(ptzSupport)),
							Boolean.valueOf(Boolean.parseBoolean(homeSupport)),
							Integer.valueOf(Integer.parseInt(maxPresetCnt)),
							Integer.valueOf(Integer.parseInt(maxTrackCnt)),
							Integer.valueOf(Integer.parseInt(maxCruiseCnt)));
					MyLog.e(TAG,"ptzInfoVO:"+ptzInfoVO.toString());
				}
			}else if(action.equals("com.welteren.gcd10000.RET_PTZ_PRESET")){
				String result = intent.getStringExtra("result");
				// A toast appears only on "ok" and only when presetOpt is 1 or 2; at 0 there is no
				// toast, and the log line below runs whatever the result.
				if("ok".equals(result)) {
					if (presetOpt == 1) {
						Toast.makeShort(getActivity(), getString(R.string.ptz_preset_update));
					} else if (presetOpt == 2) {
						Toast.makeShort(getActivity(),getString(R.string.ptz_preset_run));
					}

				}
				MyLog.e(TAG, "ptz_preset result:"+result);

			}else if (action.equals("com.welteren.gcd10000.RET_PTZ_CRUISE")) {
				String result = intent.getStringExtra("result");
				MyLog.e(TAG, "RET_PTZ_CRUISE result:"+result);
			}
		}
	};


	public DeviceControlFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_device_control, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views and the DID and channel arguments must be in place before the receiver can get
		// results and before initData fills the spinners.
		initView();
		regFilter();
		initData();
	}
	
	
	/**
	 * 初始化界面 所需的各个控件的元素；并设置点击监听
	 */
	protected void initView() {
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		iv_ptz_up = (ImageView) getView().findViewById(R.id.iv_ptz_up);
		iv_ptz_left = (ImageView) getView().findViewById(R.id.iv_ptz_left);
		iv_ptz_auto = (ImageView) getView().findViewById(R.id.iv_ptz_auto);
		iv_ptz_right = (ImageView) getView().findViewById(R.id.iv_ptz_right);
		iv_ptz_down = (ImageView) getView().findViewById(R.id.iv_ptz_down);
		
		iv_zoom_reduce = (ImageView) getView().findViewById(R.id.iv_zoom_reduce);
		iv_zoom_plus = (ImageView) getView().findViewById(R.id.iv_zoom_plus);
		
		iv_focus_reduce = (ImageView) getView().findViewById(R.id.iv_focus_reduce);
		iv_focus_plus = (ImageView) getView().findViewById(R.id.iv_focus_plus);
		
		sp_preset = (Spinner) getView().findViewById(R.id.sp_preset);
		sp_cruise = (Spinner) getView().findViewById(R.id.sp_cruise);
		sp_track = (Spinner) getView().findViewById(R.id.sp_track);
		iv_preset_modify = (ImageView) getView().findViewById(R.id.iv_preset_modify);
		iv_preset_play = (ImageView) getView().findViewById(R.id.iv_preset_play);

		iv_cruise_modify = (ImageView) getView().findViewById(R.id.iv_cruise_modify);
		iv_cruise_play = (ImageView) getView().findViewById(R.id.iv_cruise_play);
		iv_cruise_delete = (ImageView) getView().findViewById(R.id.iv_cruise_delete);

		iv_track_modify = (ImageView) getView().findViewById(R.id.iv_track_modify);
		iv_track_play = (ImageView) getView().findViewById(R.id.iv_track_play);
		iv_track_delete = (ImageView) getView().findViewById(R.id.iv_track_delete);
		
		// The arrows get both a click and a touch listener; auto, zoom and focus get only the
		// click listener.
		loadBtn(iv_ptz_up,iv_ptz_left,iv_ptz_auto,iv_ptz_right,iv_ptz_down,iv_focus_plus,iv_focus_reduce,iv_zoom_plus,iv_zoom_reduce);
		loadTouch(iv_ptz_up,iv_ptz_left,iv_ptz_right,iv_ptz_down);
		loadClickBtn(iv_preset_modify, iv_preset_play, iv_cruise_modify, iv_cruise_play,iv_cruise_delete,
				iv_track_modify, iv_track_play, iv_track_delete);
		
		Bundle args = getArguments();
		if (args != null) {
			DID = args.getString("DID");
			channel = args.getString("channel");
		}
	}
	
	/**
	 * 加载按钮
	 * @param iv
	 */
	private void loadBtn(ImageView... iv) {
		for (ImageView image : iv) {
			image.setOnClickListener(this);			
		}
	}

	/**
	 * 加载按钮
	 * @param iv
	 */
	private void loadClickBtn(ImageView... iv) {
		for (ImageView image : iv) {
			image.setOnClickListener(this);
		}
	}
	
	/**
	 * 加载touch事件
	 * @param iv
	 */
	private void loadTouch(ImageView... iv) {
		for (ImageView image : iv) {
			image.setOnTouchListener(this);			
		}
	}
	
	/**
	 * The preset spinner lists "1" to "256"; cruise and track share one adapter listing "1" to
	 * "16".
	 */
	private void initData() {

		ArrayList<String> presetNumbers = new ArrayList<>() ;
		for (int i=1;i<=256;i++){
			presetNumbers.add(String.valueOf(i));
		}
		ArrayAdapter<String> mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, presetNumbers);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_preset.setAdapter(mAdapter);


		ArrayList<String> cruiseNumbers = new ArrayList<>() ;
		for (int i=1;i<=16;i++){
			cruiseNumbers.add(String.valueOf(i));
		}
		mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, cruiseNumbers);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_cruise.setAdapter(mAdapter);

		sp_track.setAdapter(mAdapter);

	}

	/**
	 * Built only by dialogCruise(); until then they are null, which addIndex and clearIndex check
	 * through ll_all_content.
	 */
	private Spinner sp_preset_point, sp_residence_time, sp_cruise_speed;
	private LinearLayout ll_all_content;
	private AlertDialog dialogCruise;

	@SuppressLint("InflateParams")
	private AlertDialog dialogCruise() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		AlertDialog alertDialog = builder.create();

		// requestWindowFeature must come before the dialog is shown, or the window rejects it.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setView(new EditText(getActivity()));
		alertDialog.show();

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_ptz_cruise_dialog, null, false);

		sp_preset_point = (Spinner) view.findViewById(R.id.sp_preset_point);
		sp_residence_time = (Spinner) view.findViewById(R.id.sp_residence_time);
		sp_cruise_speed = (Spinner) view.findViewById(R.id.sp_cruise_speed);

		ll_all_content = (LinearLayout) view.findViewById(R.id.ll_all_content);

		ArrayList<String> presetNumbers = new ArrayList<>() ;
		for (int i=1;i<=256;i++){
			presetNumbers.add(String.valueOf(i));
		}
		ListviewAdapter mAdapter = new ListviewAdapter(getActivity(), presetNumbers);
		sp_preset_point.setAdapter(mAdapter);

		ArrayList<String> residenceTimes = new ArrayList<>() ;
		for (int i=1;i<=20;i++){
			residenceTimes.add(String.valueOf(i));
		}
		mAdapter = new ListviewAdapter(getActivity(), residenceTimes);
		sp_residence_time.setAdapter(mAdapter);

		ArrayList<String> cruiseSpeeds = new ArrayList<>() ;
		for (int i=1;i<=10;i++){
			cruiseSpeeds.add(String.valueOf(i));
		}
		mAdapter = new ListviewAdapter(getActivity(), cruiseSpeeds);
		sp_cruise_speed.setAdapter(mAdapter);

		Button btn_add = (Button) view.findViewById(R.id.btn_add);
		Button btn_clear = (Button) view.findViewById(R.id.btn_clear);
		Button btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_add.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_close.setOnClickListener(this);

		// Called after show(), so the inflated layout replaces the content set by setView.
		alertDialog.setContentView(view);
		return alertDialog;
	}

	/**
	 * Sends an "add" cruise command for the chosen group, then adds a 35dp row to the dialog
	 * showing point, dwell time and speed.
	 */
	private void addIndex() {
		if (ll_all_content == null) return;

		LinearLayout linearLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicFunction.dip2px(getActivity(), 35));
		linearLayout.setLayoutParams(rowParams);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		String s;
		// Spinner positions are 0-based and the lists start at 1, so position 4 means value 5.
		int presetPoint = sp_preset_point.getSelectedItemPosition() + 1;
		int residenceTime = sp_residence_time.getSelectedItemPosition() + 1;
		int cruiseSpeed = sp_cruise_speed.getSelectedItemPosition() + 1;
		// The group is the raw 0-based cruise spinner position (choosing "3" sends "2"), and the
		// argument order is point, speed, time, unlike the row's order of point, time, speed. The
		// row is added whether or not the device accepts the point.
		DevicesManage.getInstance().ptzCruise(DID, channel, "add", String.valueOf(sp_cruise.getSelectedItemPosition()),
				String.valueOf(presetPoint), String.valueOf(cruiseSpeed), String.valueOf(residenceTime));

		// Builds three equal-weight cells, e.g. point 5, time 3, speed 2 shows "5 | 3 s | 2"; a
		// 0.3dp gray divider follows only the first two cells.
		for (int i=0;i<3;i++){
			switch (i){
				case 0:
					s = String.valueOf(presetPoint);
					break;
				case 1:
					s = String.valueOf(residenceTime) + " s";
					break;
				case 2:
					s = String.valueOf(cruiseSpeed);
					break;
				default:
					s = "";
					break;
			}

			TextView tv = new TextView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1f;
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(params);
			tv.setText(s);

			TextView line = new TextView(getActivity());
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(PublicFunction.dip2px(getActivity(), 0.3f), ViewGroup.LayoutParams.MATCH_PARENT);
			line.setBackgroundColor(getResources().getColor(R.color.gray));
			line.setLayoutParams(lineParams);

			linearLayout.addView(tv);
			if (i < 2){
				linearLayout.addView(line);
			}
		}

		// A 0.4dp gray line under each row; clearIndex removes these along with the rows.
		TextView bottomLine = new TextView(getActivity());
		LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicFunction.dip2px(getActivity(), 0.4f));
		bottomLine.setBackgroundColor(getResources().getColor(R.color.gray));
		bottomLine.setLayoutParams(bottomLineParams);

		ll_all_content.addView(linearLayout);
		ll_all_content.addView(bottomLine);
	}

	/**
	 * Clears only the dialog's rows; the matching device command is sent by the btn_clear branch
	 * of onClick.
	 */
	private void clearIndex(){
		if (ll_all_content == null) return;
		ll_all_content.removeAllViews();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// UP and CANCEL both send "stop", so the camera halts even when the parent takes over the
		// gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isHoldDown == false) {
				isHoldDown = true;
				ptzOperate(v.getId(), "start");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isHoldDown){
				isHoldDown = false;
				ptzOperate(v.getId(), "stop");
			}

			break;
		case MotionEvent.ACTION_CANCEL:	//当取消或out时返回ACTION
			if (isHoldDown){
				isHoldDown = false;
				ptzOperate(v.getId(), "stop");
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

	/**
	 * Maps the touched view's id to a direction and passes cmd ("start" or "stop") through as the
	 * key state.
	 */
	private void ptzOperate(int id, String cmd) {
		if (id == R.id.iv_ptz_up) {
			ptzControl(channel, "up", cmd);
		}else if (id == R.id.iv_ptz_left) {
			ptzControl(channel, "left", cmd);
		}else if(id == R.id.iv_ptz_auto){
			ptzControl(channel, this.cmd, cmd);
		}else if(id == R.id.iv_ptz_right) {
			ptzControl(channel, "right", cmd);
		}else if(id == R.id.iv_ptz_down) {
			ptzControl(channel, "down", cmd);
		}else if(id == R.id.iv_zoom_reduce) {
			ptzNormal(channel, "zoomout");	//缩小
		}else if(id == R.id.iv_zoom_plus) {
			ptzNormal(channel, "zoomin");	//放大
		}else if(id == R.id.iv_focus_reduce) {
			ptzNormal(channel, "focus_near");	//聚焦
		}else if(id == R.id.iv_focus_plus) {
			ptzNormal(channel, "focus_far");	//聚焦
		}
	}
	
	@Override
	public void onClick(View v) {
		// Drops a click that comes too soon after the previous one.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		
		int id = v.getId();
		if (id == R.id.iv_preset_modify) {    //预置点修改
			presetOpt = 1;
			// Sends the item's text, "1" to "256", unlike the cruise commands, which send 0-based
			// positions.
			String presetCode = sp_preset.getSelectedItem().toString();
			DevicesManage.getInstance().ptzPreset(DID, channel, "set", presetCode);

		} else if (id == R.id.iv_preset_play) {    //预置点查看
			presetOpt = 2;
			String presetCode = sp_preset.getSelectedItem().toString();
			DevicesManage.getInstance().ptzPreset(DID, channel, "goto", presetCode);

		} else if (id == R.id.iv_cruise_modify) {    //巡航点修改
			// Each press builds and shows a new dialog and replaces the stored reference; the old
			// dialog is not dismissed here.
			if (dialogCruise != null) {
				dialogCruise = null;
			}
			dialogCruise = dialogCruise();

		} else if (id == R.id.iv_cruise_play) {    //巡航点查看
			cmd = "start";
			// Position 0 means the item "1".
			int groupCode = sp_cruise.getSelectedItemPosition();
			DevicesManage.getInstance().ptzCruise(DID, channel, cmd, String.valueOf(groupCode), null, null, null);

		} else if (id == R.id.iv_cruise_delete) {    //巡航点删除
			cmd = "clear";
			int groupCode = sp_cruise.getSelectedItemPosition();
			DevicesManage.getInstance().ptzCruise(DID, channel, cmd, String.valueOf(groupCode), null, null, null);

		} else if (id == R.id.iv_track_modify) {    //轨迹修改

		} else if (id == R.id.iv_track_play) {    //轨迹查看

		} else if (id == R.id.iv_track_delete) {

		} else if (id == R.id.btn_add) {	//增加一个巡航点
			addIndex();

		} else if (id == R.id.btn_clear) {	//清除全部巡航点
			// Clears the group on the device, then empties the dialog's rows to match.
			cmd = "clear";
			int groupCode = sp_cruise.getSelectedItemPosition();
			DevicesManage.getInstance().ptzCruise(DID, channel, cmd, String.valueOf(groupCode), null, null, null);
			clearIndex();

		} else if (id == R.id.btn_close) {
			// dialogCruise was set when the dialog was built, because these buttons exist only
			// inside that dialog.
			dialogCruise.dismiss();
			dialogCruise = null;
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegFilter) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	/**
	 * Registers through PublicFunction.registerNotExported; the flag is set before the call.
	 */
	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_PTZ_CAP");
		filter.addAction("com.welteren.gcd10000.RET_PTZ_CRUISE");
		filter.addAction("com.welteren.gcd10000.RET_PTZ_NORMAL");
		filter.addAction("com.welteren.gcd10000.RET_PTZ_PRESET");
		filter.addAction("com.welteren.gcd10000.RET_PTZ_TRACK");
		PublicFunction.registerNotExported(getActivity(), receiver, filter);
	}

	/**
	 * Changes the channel for later commands only; DID and the spinners are left as they are.
	 */
	public void setCurrentChannel(String channel) {
		this.channel = channel;
	}
	

	
	/**
	 * 云台方向控制
	 * @param channel 		通道
	 * @param operate		控制命令(上、下、左、右等)
	 * @param td			按键状态
	 */
	private void ptzControl(String channel, String operate, String td) {
		// Every direction command carries the fixed speed "5" and a fixed "0"; td is "start" or
		// "stop" from onTouch.
		DevicesManage.getInstance().ptzControl(DID, channel, operate, speed, "0", td);
    }

    /**
     * 暂未实现
     * @param channel 		通道
     * @param operate		控制命令
     */
    private void ptzNormal(String channel, String operate) {
    }
    
    /**
     * Sends a track command for the current DID and channel with td as the action and a fixed "0".
     */
    private void ptzTrack(String td) {
    	DevicesManage.getInstance().ptzTrack(DID, channel, td, "0");
	}

	
}
