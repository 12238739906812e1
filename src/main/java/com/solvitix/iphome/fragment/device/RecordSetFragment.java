/*
 * Edits a device's weekly recording schedule as a grid of 48 rows by 8 columns and sends the
 * result to the device. setUpView registers the broadcast receiver, asks DevicesManage for the
 * device info and the current schedule, and builds the empty grid; the receiver later fills the
 * channel spinner and paints the grid from the replies. Clicks pick a recording type with
 * recordType, and onItemClick, weekOperate and allOperate copy that type and its color into cells
 * through recordOperate. submitSet packs each day column into a string and sends it, and the set
 * reply closes the activity. list, map and currentChannel are shared by all of these paths.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.RecordAdapter;
import com.solvitix.iphome.entity.LocationVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves as its own click, grid item and touch listener, so every handler below is routed by view
 * id or grid position.
 */
public class RecordSetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnTouchListener{
	
	private static final String TAG = RecordSetFragment.class.getSimpleName();
	private RelativeLayout rl_record_timer,rl_record_alarm,rl_record_motion,rl_record_human,rl_record_close;
	private ImageView iv_record_main,iv_record_first,iv_record_timer,iv_record_alarm,
					iv_record_motion,iv_record_human,iv_record_close;
	private TextView tv_week_all,tv_week_sun,tv_week_mon,tv_week_tue,tv_week_wed,tv_week_thu,
					tv_week_fri,tv_week_sat;
	private GridView gv_record_list;
	private LinearLayout ll_record_channel;
	private Spinner sp_record_channel;
	private Context mcontext;
	/**
	 * Tracks whether receiverCallback is registered, so onDestroy unregisters only after regFilter
	 * has run.
	 */
	private boolean isRegFilter = false;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, String> scheMap = new HashMap<Integer, String>();
	private ArrayAdapter<String> adapter;
	private ArrayList<String> channels = new ArrayList<>();
	private ArrayList<LocationVO> list = new ArrayList<>();
	private RecordAdapter recordAdapter;
	/**
	 * Index from a string key to the same LocationVO objects held in list, so edits through either
	 * are seen by both; handlerData fills it with "column_row" keys.
	 */
	private Map<String, LocationVO> map = new HashMap<>();
	/**
	 * Set just before a loading dialog is shown; the first broadcast of any kind that arrives
	 * afterwards clears it and dismisses pd.
	 */
	private boolean progressShow = false;
	private ProgressDialog pd; //提示
	private float mouseX,mouseY;
	private static final String MAIN_STREAM = "mainstream";
	private static final String FIRST_SUB_STREAM = "firstsubstream";
	private static final int WEEK_SUN = 1;
	private static final int WEEK_MON = 2;
	private static final int WEEK_TUE = 3;
	private static final int WEEK_WED = 4;
	private static final int WEEK_THU = 5;
	private static final int WEEK_FRI = 6;
	private static final int WEEK_SAT = 7;
	private String DID; //设备ID
	/**
	 * Channel index as a 0-based string, sent with each set request; spinner selection and
	 * get-schedule replies overwrite it.
	 */
	private String currentChannel = "0"; //当前通道
	
	@Override
	protected void initView() {
		this.mcontext = getActivity();
		tv_page_title.setText(getString(R.string.set_video));
		modifyRightImage(R.drawable.device_save);
		showRightOperate();
		
		right_operate.setOnClickListener(this);
		sp_record_channel = (Spinner) getView().findViewById(R.id.sp_record_channel);
		ll_record_channel = (LinearLayout) getView().findViewById(R.id.ll_record_channel);
		rl_record_timer = (RelativeLayout) getView().findViewById(R.id.rl_record_timer);
		rl_record_alarm = (RelativeLayout) getView().findViewById(R.id.rl_record_alarm);
		rl_record_motion = (RelativeLayout) getView().findViewById(R.id.rl_record_motion);
		rl_record_human = (RelativeLayout) getView().findViewById(R.id.rl_record_human);
		rl_record_close = (RelativeLayout) getView().findViewById(R.id.rl_record_close);
		
		iv_record_main = (ImageView) getView().findViewById(R.id.iv_record_main);
		iv_record_first = (ImageView) getView().findViewById(R.id.iv_record_first);
		iv_record_timer = (ImageView) getView().findViewById(R.id.iv_record_timer);
		iv_record_alarm = (ImageView) getView().findViewById(R.id.iv_record_alarm);
		iv_record_motion = (ImageView) getView().findViewById(R.id.iv_record_motion);
		iv_record_human = (ImageView) getView().findViewById(R.id.iv_record_human);
		iv_record_close = (ImageView) getView().findViewById(R.id.iv_record_close);
		
		gv_record_list = (GridView) getView().findViewById(R.id.gv_record_list);
		tv_week_all = (TextView) getView().findViewById(R.id.tv_week_all);
		tv_week_sun = (TextView) getView().findViewById(R.id.tv_week_sun);
		tv_week_mon = (TextView) getView().findViewById(R.id.tv_week_mon);
		tv_week_tue = (TextView) getView().findViewById(R.id.tv_week_tue);
		tv_week_wed = (TextView) getView().findViewById(R.id.tv_week_wed);
		tv_week_thu = (TextView) getView().findViewById(R.id.tv_week_thu);
		tv_week_fri = (TextView) getView().findViewById(R.id.tv_week_fri);
		tv_week_sat = (TextView) getView().findViewById(R.id.tv_week_sat);
		
		btnView(iv_record_main,iv_record_first,rl_record_timer,rl_record_alarm,rl_record_motion,
				rl_record_human,rl_record_close,tv_week_all,tv_week_sun,tv_week_mon,tv_week_tue,
				tv_week_wed,tv_week_thu,tv_week_fri,tv_week_sat);
		
		// Unselected here; each save click flips this state before submitSet runs.
		right_operate.setSelected(false);
		//默认主码流
		iv_record_main.setSelected(true);
		//默认录像类型
		iv_record_timer.setVisibility(View.VISIBLE);
		gv_record_list.setOnItemClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_set_record,container,false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters on the same activity that regFilter registered on, because mcontext is that
		// activity.
		if(isRegFilter){
			isRegFilter = false;
			getActivity().unregisterReceiver(receiverCallback);
		}
	}
	
	private void btnView(View...views){
		for(View view : views){
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Ignores rapid repeat taps, so a double tap on save does not send two requests.
		if(Utils.isFastDoubleClick())
			return;
		int vid = v.getId();
		if(vid == R.id.right_operate){
			// A true result means saving is blocked for this device, and nothing is toggled or
			// sent.
			if(Utils.isSetAuth(mcontext, FList.getInstance().getDeviceVOById(DID)))
				return;
			boolean right_isSelected = right_operate.isSelected();
			right_operate.setSelected(!right_isSelected);
			//保存设置
			submitSet();
		}
		
		//码流
		if(vid == R.id.iv_record_main){
			streamType(vid);
		} else if(vid == R.id.iv_record_first){
			streamType(vid);
		}
		
		//录像类型
		else if (vid == R.id.rl_record_timer) {
			recordType(R.id.iv_record_timer);
		} else if (vid == R.id.rl_record_alarm) {
			recordType(R.id.iv_record_alarm);
		} else if (vid == R.id.rl_record_motion) {
			recordType(R.id.iv_record_motion);
		} else if (vid == R.id.rl_record_human) {
			recordType(R.id.iv_record_human);
		} else if (vid == R.id.rl_record_close) {
			recordType(R.id.iv_record_close);
		}
		
		else if (vid == R.id.tv_week_all) {
			allOperate();
		}
		
		else if (vid == R.id.tv_week_sun) {
			weekOperate(WEEK_SUN);
		} else if (vid == R.id.tv_week_mon) {
			weekOperate(WEEK_MON);
		} else if (vid == R.id.tv_week_tue) {
			weekOperate(WEEK_TUE);
		} else if (vid == R.id.tv_week_wed) {
			weekOperate(WEEK_WED);
		} else if (vid == R.id.tv_week_thu) {
			weekOperate(WEEK_THU);
		} else if (vid == R.id.tv_week_fri) {
			weekOperate(WEEK_FRI);
		} else if (vid == R.id.tv_week_sat) {
			weekOperate(WEEK_SAT);
		}
	}

	//码流切换
	private void streamType(int vid){
		// Selects exactly one of the two stream icons; submitSet reads the main icon's selected
		// state to choose the stream name.
		iv_record_main.setSelected(iv_record_main.getId() == vid);
		iv_record_first.setSelected(iv_record_first.getId() == vid);
	}
	
	//录像模式切换
	private void recordType(int vid){
		// The visible check icon marks the chosen recording type, so exactly one stays visible
		// after each call.
		iv_record_timer.setVisibility(iv_record_timer.getId() == vid ? View.VISIBLE : View.GONE);
		iv_record_alarm.setVisibility(iv_record_alarm.getId() == vid ? View.VISIBLE : View.GONE);
		iv_record_motion.setVisibility(iv_record_motion.getId() == vid ? View.VISIBLE : View.GONE);
		iv_record_human.setVisibility(iv_record_human.getId() == vid ? View.VISIBLE : View.GONE);
		iv_record_close.setVisibility(iv_record_close.getId() == vid ? View.VISIBLE : View.GONE);
	}
	
	//模式选择操作
	private int[] recordOperate(){
		// Returns {color resource, type code}, or null when no type icon is visible, which makes
		// every caller return without changing the grid.
		int[] result = new int[2];
		int type = 0;
		int color = R.color.white;
		
		boolean ris_timer = iv_record_timer.getVisibility() == View.VISIBLE ? true : false;
		boolean ris_alarm = iv_record_alarm.getVisibility() == View.VISIBLE ? true : false;
		boolean ris_motion = iv_record_motion.getVisibility() == View.VISIBLE ? true : false;
		boolean ris_human = iv_record_human.getVisibility() == View.VISIBLE ? true : false;
		boolean ris_close = iv_record_close.getVisibility() == View.VISIBLE ? true : false;
		if(!ris_timer && !ris_alarm && !ris_motion && !ris_human && !ris_close){
			Toast.makeShort(mcontext, getString(R.string.record_type_null));
			return null;
		}
		
		// The checks run in order and the last visible one wins, so close beats human, motion,
		// alarm and timer; with only alarm visible the result is {red_shallow, 2}.
		if(ris_timer){
			color = R.color.blue_sky;
			type = 1;
		}
		if(ris_alarm){
			color = R.color.red_shallow;
			type = 2;
		}
		if(ris_motion){
			color = R.color.yellow_light;
			type = 3;
		}
		if(ris_human){
			color = R.color.purple;
			type = 4;
		}
		if(ris_close){
			color = R.color.white;
			type = 0;
		}
		
		result[0] = color;
		result[1] = type;
		return result;
	}
	
	//星期操作
	private void weekOperate(int weekNum){
		int[] result = recordOperate();
		if(result == null)
			return;
		// Columns 1 to 7 match WEEK_SUN to WEEK_SAT, so tapping the Monday header (2) recolors all
		// 48 cells of column 2.
		for(LocationVO vo : list){
			if(weekNum == vo.getColumn()){
				vo.setColor(result[0]);
				vo.setType(result[1]);
				map.put(vo.getColumn()+"_"+vo.getRow(), vo);
			}
		}
		recordAdapter.update(list);
	}
	
	//全部星期操作
	private void allOperate(){
		int[] result = recordOperate();
		if(result == null)
			return;
		for(LocationVO vo : list){
			// Column 0 holds the time labels, so it never takes a color or type.
			if(vo.getColumn() == 0)
				continue;
			vo.setColor(result[0]);
			vo.setType(result[1]);
			map.put(vo.getColumn()+"_"+vo.getRow(), vo);
		}
		recordAdapter.update(list);
	}
	
	@SuppressLint("ResourceAsColor")
	private void handlerData(){
		list.clear();
		int column = 0;
		int position = 0;
		// Builds 48 × 8 = 384 cells in row order, so position is row*8+column; row 3, column 2
		// gets position 26, and onItemClick relies on list indexes matching grid positions.
		for(int row=0;row<48;row++){
			for(int i=0;i<8;i++){
				column = i;
				LocationVO vo = new LocationVO();
				vo.setColumn(column);
				vo.setRow(row);
				vo.setPosition(position++);
				// Column 0 gets a time title from the row number; the other columns start as white
				// with type 0.
				if(column == 0){
					vo.setTitle(Utils.convertRecordTime(row));
				} else {
					vo.setColor(R.color.white);
					vo.setType(0);
				}
				list.add(vo);
				map.put(column+"_"+row, vo);
			}
		}
		// A new adapter is made on each call, so the grid always shows the list that was just
		// rebuilt.
		recordAdapter = new RecordAdapter(mcontext, list);
		gv_record_list.setAdapter(recordAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(Utils.isFastDoubleClick())
			return;
		// The cell at the tapped position; for the row-3 Monday cell, position 26 gives column 2
		// and row 3.
		LocationVO vo = list.get(position);
		int column = vo.getColumn();
		int row = vo.getRow();
		int[] result = recordOperate();
		if(result == null)
			return;
		
		// A tap on a time label in column 0 applies the current type to the seven day cells of
		// that row; any other tap changes only the tapped cell.
		if(column == 0){
			for(LocationVO mvo : list){
				if(mvo.getColumn() == 0)
					continue;
				if(row == mvo.getRow()){
					mvo.setColor(result[0]);
					mvo.setType(result[1]);
					map.put(mvo.getColumn()+"_"+mvo.getRow(), mvo);
				}
			}
		} else {
			vo.setColor(result[0]);
			vo.setType(result[1]);
			list.set(position, vo);
			map.put(column+"_"+row, vo);
		}
		recordAdapter.update(list);
	}
	
	@SuppressLint("ResourceAsColor")
	BroadcastReceiver receiverCallback = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast, including an error reply, ends the pending loading dialog.
			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}
			
			String msg = intent.getAction();
			//设备信息返回
			if("com.welteren.gcd10000.RET_DEVICEINFO".equals(msg)) {
				adapter.clear();
				// The "channel" extra is a count; 4 gives spinner entries numbered 1 to 4, and
				// spinner position 0 to 3 later becomes currentChannel.
				int cameraNum = Integer.parseInt(intent
						.getStringExtra("channel"));
				for (int i = 0; i < cameraNum; i++) {
					adapter.add(getString(R.string.channel_no) + " " + (i + 1));
				}
			}
			//获取录像设置信息
			else if("com.welteren.gcd10000.RET_GET_RECORD_SCHEDULE".equals(msg)) {
				int result = -1;
				String results = intent.getStringExtra("result");
				// Any result other than "ok" is passed to Utils.errorMessage and the reply is
				// dropped, leaving the grid as it was.
				if ("ok".equals(results)) {
					result = 0;
				} else {
					result = 1;
				}
				if (result != 0) {
					Utils.errorMessage(mcontext, results);
					return;
				}
				currentChannel = intent.getStringExtra("channel");
				String streamtype = intent.getStringExtra("streamtype");
				// An unknown stream name leaves the current stream selection unchanged.
				if (MAIN_STREAM.equals(streamtype)) {
					streamType(R.id.iv_record_main);
				} else if (FIRST_SUB_STREAM.equals(streamtype)) {
					streamType(R.id.iv_record_first);
				}
				scheMap = (HashMap<Integer, String>) intent.getSerializableExtra("schedule");
				for(Map.Entry<Integer, String> entry : scheMap.entrySet()){
					// Day index 0 maps to grid column 1 (Sunday), matching how submitSet numbers
					// days.
					int week = entry.getKey() + 1;
					String value = Utils.convertHourTime(entry.getValue());
					int hour = value.length();
					// Character i of the converted string is the type for row i; only "column_row"
					// keys that handlerData created are updated, so characters past row 47 are
					// skipped.
					for(int i=0;i<hour;i++){
						if(map.containsKey(week+"_"+i)){
							LocationVO vo = map.get(week+"_"+i);
							String num = value.substring(i, i+1);
							if("1".equals(num)){
								vo.setColor(R.color.blue_sky);
								vo.setType(Integer.parseInt(num));
							} else if("2".equals(num)){
								vo.setColor(R.color.red_shallow);
								vo.setType(Integer.parseInt(num));
							} else if("3".equals(num)){
								vo.setColor(R.color.yellow_light);
								vo.setType(Integer.parseInt(num));
							} else if("4".equals(num)){
								vo.setColor(R.color.purple);
								vo.setType(Integer.parseInt(num));
							} else {
								vo.setColor(R.color.white);
								vo.setType(Integer.parseInt(num));
							}
							// The cell was already the same object in list and map; setting it
							// again by its stored position keeps both views in step.
							list.set(vo.getPosition(), vo);
							map.put(week+"_"+i, vo);
						}
					}
				}
				recordAdapter.update(list);
			}
			//设置录像设置信息
			else if("com.welteren.gcd10000.RET_SET_RECORD_SCHEDULE".equals(msg)) {
				int result = -1;
				String results = intent.getStringExtra("result");
				if ("ok".equals(results)) {
					result = 0;
				} else {
					result = 1;
				}
				if (result != 0) {
					Utils.errorMessage(mcontext, results);
					return;
				}
				Toast.makeShort(mcontext, getString(R.string.record_set_success));
				// A successful save shows a toast and closes the hosting activity.
				getActivity().finish();
			}
			else if("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(msg)){
				int result = -1;
				String results = intent.getStringExtra("result");
				String http = intent.getStringExtra("http");
				if (results.equals("ok")) {
					result = 0;
				} else {
					result = 1;
				}
				if (result != 0) {
					MyLog.e(TAG, "get audio set failed,"+"http="+http);
					return;
				} else {
					MyLog.e(TAG, "http="+http);
					String rspStr = null;
					int type = 0; //1: RecordSchedule; 2:ResponseStatus
					// Cuts the reply from the first RecordSchedule or ResponseStatus tag to its
					// end before parsing; if neither tag is present, type stays 0 and the reply is
					// ignored.
					if ((http.contains("<RecordSchedule ") || http.contains("<RecordSchedule>"))) {
						int start = http.indexOf("<RecordSchedule");
						rspStr = http.substring(start,http.length());//得到区间部分的字符串
						type = 1;
					} else {
						if((http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>"))){
							int start = http.indexOf("<ResponseStatus");
							rspStr = http.substring(start, http.length());
							type = 2;
						}
					}
					if(type == 0)
						return;
					NodeList nodeList = Utils.getNodeList(rspStr);
					if(nodeList == null)
						return;
					if(type == 1){
						Node item = null;
						for(int j=0;j<nodeList.getLength();j++){
							item = nodeList.item(j);
							if(!item.getNodeName().equals("StreamType")){
								item.getNodeName().equals("Schedule");
							}
						}
					}
				}
			}
		}

	};

	//保存设置
	private void submitSet(){
		// Set before the loading dialog is created, so the set-schedule reply dismisses it.
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));
		String streamtype = iv_record_main.isSelected() ? MAIN_STREAM : FIRST_SUB_STREAM;
		JSONArray json = new JSONArray();
		StringBuffer buf_sun = new StringBuffer();
		StringBuffer buf_mon = new StringBuffer();
		StringBuffer buf_tue = new StringBuffer();
		StringBuffer buf_wed = new StringBuffer();
		StringBuffer buf_thu = new StringBuffer();
		StringBuffer buf_fri = new StringBuffer();
		StringBuffer buf_sat = new StringBuffer();
		// Walks list in position order, so each day buffer gets one digit per row from row 0 to
		// 47; column 0 is skipped because no case matches it.
		for(LocationVO vo : list) {
			int column = vo.getColumn();
			int type = vo.getType();
			switch (column) {
			case 1:
				buf_sun.append(type);
				break;
			case 2:
				buf_mon.append(type);
				break;
			case 3:
				buf_tue.append(type);
				break;
			case 4:
				buf_wed.append(type);
				break;
			case 5:
				buf_thu.append(type);
				break;
			case 6:
				buf_fri.append(type);
				break;
			case 7:
				buf_sat.append(type);
				break;
			}
		}
		// Sends one JSON object per day, "day" 0 to 6 from Sunday to Saturday, with "time"
		// converted from that day's 48-digit string; an exception stops the loop, and only the
		// days done so far are sent.
		for(int i=0;i<7;i++) {
			try {
				String week = "";
				if (i == 0) {
					week = Utils.convertMinuteTime(buf_sun.toString());
				} else if (1 == i) {
					week = Utils.convertMinuteTime(buf_mon.toString());
				} else if (2 == i) {
					week = Utils.convertMinuteTime(buf_tue.toString());
				} else if (3 == i) {
					week = Utils.convertMinuteTime(buf_wed.toString());
				} else if (4 == i) {
					week = Utils.convertMinuteTime(buf_thu.toString());
				} else if (5 == i) {
					week = Utils.convertMinuteTime(buf_fri.toString());
				} else if (6 == i) {
					week = Utils.convertMinuteTime(buf_sat.toString());
				}
				JSONObject jsonobj = new JSONObject();
				jsonobj.accumulate("day", String.valueOf(i));
				jsonobj.accumulate("time", week);
				json.put(jsonobj);
			} catch (Exception e) {
				break;
			}
		}
		// The reply arrives later as RET_SET_RECORD_SCHEDULE in receiverCallback.
		DevicesManage.getInstance().setRecordSchedule(DID, currentChannel, streamtype, json.toString());
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// Records the touch coordinates and logs them for down, move and up.
		mouseX = event.getX();
		mouseY = event.getY();
		switch (event.getAction()) {
		// 当手指按下的时候
		case MotionEvent.ACTION_DOWN:
			MyLog.e("RecordSetFragment", "mouseX="+mouseX+",mouseY="+mouseY);
			break;
		// 当手指移动的时候
		case MotionEvent.ACTION_MOVE:
			MyLog.e("RecordSetFragment", "mouseX="+mouseX+",mouseY="+mouseY);
			break;
		case MotionEvent.ACTION_UP:
			MyLog.e("RecordSetFragment", "mouseX="+mouseX+",mouseY="+mouseY);
			break;
		default:
			break;
		}
		// 如果是自己处理的话就返回true
		return true;
	}

	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
		filter.addAction("com.welteren.gcd10000.RET_GET_RECORD_SCHEDULE");
		filter.addAction("com.welteren.gcd10000.RET_SET_RECORD_SCHEDULE");
		filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
		// From API 33, a receiver registered at runtime must declare whether it is exported; it is
		// registered as not exported here.
		if (Build.VERSION.SDK_INT >= 33) {
			mcontext.registerReceiver(receiverCallback, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mcontext.registerReceiver(receiverCallback, filter);
		}
	}

	@Override
	protected void setUpView() {
		// Registered before either request is sent, so replies cannot arrive before the receiver
		// is listening.
		regFilter();
		DID = getArguments().getString("DID");
		if(DID != null && DID.length() >= 6){
			// When the sixth character of the ID is "P", the channel selector row is hidden.
			if("P".equals(DID.substring(5, 6))){
				//隐藏通道号
				ll_record_channel.setVisibility(View.GONE);
			}
		}
		//通道号
		adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, channels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_record_channel.setAdapter(adapter);
		sp_record_channel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
									   int position, long id) {
				// The spinner position is used as the channel index, so the first entry ("channel
				// 1") sends "0".
				currentChannel = String.valueOf(position);
				adapter.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
				currentChannel = "0";
				adapter.setVisibility(View.VISIBLE);
			}
		});
		//请求获取设备信息
		DevicesManage.getInstance().getDeviceInfo(DID);
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));
		//请求获取录像设置信息
		DevicesManage.getInstance().getRecordSchedule(DID, currentChannel);
		handlerData();
	}

}
