/*
 * Edits a device's daylight-saving rule. setUpView registers a receiver, fills the spinners and
 * starts a one-second timer whose first tick asks DevicesManage for the current rule. The reply
 * broadcast fills the spinners and time fields; if none arrives, the timer closes the screen after
 * about four seconds. Submitting turns spinner positions and time text back into month numbers,
 * week and weekday words and time parts and calls setDST, whose result broadcast either shows
 * success and finishes or shows the error. The paired convertWeeks, convertWeekDays and converTime
 * helpers assume the string arrays in initData list their entries in the same order as the words
 * they map.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.ListviewAdapter;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * @ClassName: DSTSetActivity 
 * @Description:  夏令时设置
 */
public class DSTSetActivity extends BaseActivity implements View.OnClickListener{
	
	private Context mcontext ; 
	/** 设备id */
	private String DID ; 
	/** 是否注册广播 */
	private boolean isRegFilter = false ;
	
	/** 进度条 */
	private ProgressDialog pd = null;
	/**
	 * True while the loading dialog pd is showing; each path that ends the wait clears it before
	 * dismissing, so the dialog is dismissed once.
	 */
	private boolean progressShow = false;
	
	/** 是否启用夏令时 */
	private ImageView iv_dst_enable ;
	/** 分割线 */
	private TextView tv_dst_line ;
	
	/**
	 * Sends the initial getDST and enforces the load timeout; cancelled when the rule arrives or
	 * in onDestroy.
	 */
	private Timer timerClose ;
	private LinearLayout ll_all_enable ;
	/** 时差 */
	private Spinner sp_time_diff ;
	/** 确定 */
	private Button btn_dst_submit ;
	/** 开始月份 */
	private Spinner sp_start_month ;
	/** 开始周 */
	private Spinner sp_start_week ;
	/** 开始周几 */
	private Spinner sp_start_week_day ;
	/** 开始时间 */
	private EditText et_start_time ;
	/** 结束月份 */
	private Spinner sp_end_month ;
	/** 结束周 */
	private Spinner sp_end_week ;
	/** 结束周几 */
	private Spinner sp_end_week_day ;
	/** 结束时间  */
	private EditText et_end_time ;
	
	
	/**
	 * Hour and minute being edited in a picker, plus the view id of the time field (cur_idKey)
	 * that updateTime writes to; 0 means no field has been chosen yet.
	 */
	int cur_hour = 0 ;
	int cur_minute = 0 ;
	int cur_idKey = 0 ;
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Any registered action ends the loading wait, including the capability action, which
			// has no branch of its own below.
			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}
			String action = intent.getAction();
			/* 获取夏令时信息结果 */
			if ("com.welteren.gcd10000.RET_GET_DST".equals(action)){
				if (timerClose != null) {
					timerClose.cancel();
				}
				
				String result = intent.getStringExtra("result");
				if ("ok".equals(result)) {
					String adjustMinute = intent.getStringExtra("adjust_minutes");
					/* 时差 */
					int index = 0 ;
					// Only an adjustment of "60" minutes selects the first entry (one hour); any
					// other value selects the second, mirroring doSubmit's 0 to 60 and 1 to 120.
					if("60".equals(adjustMinute)){
						index = 0 ;
					}else{
						index = 1 ;
					}
					sp_time_diff.setSelection(index);
					
					/* 开始时间--月份 */ 
					String beginMonth = intent.getStringExtra("begin_month");
					// Device months are 1-based and spinner positions 0-based, so month 3 selects
					// position 2.
					int beginMonthIndex = Integer.parseInt(beginMonth)-1;
					sp_start_month.setSelection(beginMonthIndex);
					
					/* 开始时间--周 */ 
					String beginWeek = intent.getStringExtra("begin_week");
					int beginWeekIndex = convertWeeks(beginWeek);
					sp_start_week.setSelection(beginWeekIndex);
					/* 开始时间--周几 */ 
					String beginWeekDay = intent.getStringExtra("begin_week_day");
					int beginWeekDayIndex = convertWeekDays(beginWeekDay);
					sp_start_week_day.setSelection(beginWeekDayIndex);
					/* 开始时间--小时 */ 
					String beginHour = intent.getStringExtra("begin_hour");
					/* 开始时间--分钟 */ 
					String beginMinute = intent.getStringExtra("begin_minute");
					// Hour and minute are joined as "HH:mm:00", the shape the time pickers split
					// in onClick.
					String beginTime = converTime(beginHour,beginMinute);
					et_start_time.setText(beginTime);
					
					
					/* 结束时间--月份 */ 
					String endMonth = intent.getStringExtra("end_month");
					int endMonthIndex = Integer.parseInt(endMonth)-1 ;
					sp_end_month.setSelection(endMonthIndex);
					
					/* 结束时间--周 */ 
					String endWeek = intent.getStringExtra("end_week");
					int endWeekIndex = convertWeeks(endWeek);
					sp_end_week.setSelection(endWeekIndex);
					/* 结束时间--周几 */ 
					String endWeekDay = intent.getStringExtra("end_week_day");
					int endWeekDayIndex = convertWeekDays(endWeekDay);
					sp_end_week_day.setSelection(endWeekDayIndex);
					/* 结束时间--小时 */ 
					String endHour = intent.getStringExtra("end_hour");
					/* 结束时间--分钟 */ 
					String endMinute = intent.getStringExtra("end_minute");
					String endTime = converTime(endHour,endMinute);
					et_end_time.setText(endTime);
					
				}else{
					Utils.errorMessage(mcontext, result);
				}
			} else if ("com.welteren.gcd10000.RET_SET_DST".equals(action)) { // 设置夏令时结果
				String result = intent.getStringExtra("result");
				if ("ok".equals(result)) {
					Toast.makeShort(mcontext, getString(R.string.dst_set_success));
					finish();
				} else {
					Utils.errorMessage(mcontext, result);
				}
			}
			
		}
	};
	/**
	 * Maps a weekday word, in any case, to a spinner position from sunday at 0 to saturday at 6;
	 * empty or unknown words give 0.
	 */
	@SuppressLint("DefaultLocale")
	private int convertWeekDays(String weekDay) {
		/** 周几 */
		int weekDayIndex = 0 ;
		if(ResponseChecker.isEmpty(weekDay)){
			return weekDayIndex ;
		}
		if ("sunday".equals(weekDay.toLowerCase())){//周日
			weekDayIndex = 0 ;
		}else if("monday".equals(weekDay.toLowerCase())){//周一
			weekDayIndex = 1 ;
		}else if("tuesday".equals(weekDay.toLowerCase())){//周二
			weekDayIndex = 2 ;
		}else if("wednesday".equals(weekDay.toLowerCase())){//周三
			weekDayIndex = 3 ;
		}else if("thursday".equals(weekDay.toLowerCase())){//周四
			weekDayIndex = 4 ;
		}else if("friday".equals(weekDay.toLowerCase())){//周五
			weekDayIndex = 5 ;
		}else if("saturday".equals(weekDay.toLowerCase())){//周六
			weekDayIndex = 6 ;
		}
		return weekDayIndex;
	}
	/**
	 * Inverse of the word-to-position mapping; positions outside 0..6 fall back to "sunday".
	 */
	private String convertWeekDays(int selectedItemPosition) {
		/** 周几 */
		String weekDay ="sunday" ;
		if (selectedItemPosition == 0) {//周日
			weekDay = "sunday";
		}else if(selectedItemPosition == 1){//周一
			weekDay = "monday";
		}else if(selectedItemPosition == 2){//周二
			weekDay = "tuesday";
		}else if(selectedItemPosition == 3){//周三
			weekDay = "wednesday";
		}else if(selectedItemPosition == 4){//周四
			weekDay = "thursday";
		}else if(selectedItemPosition == 5){//周五
			weekDay = "friday";
		}else if(selectedItemPosition == 6){//周六
			weekDay = "saturday";
		}
		return weekDay;
	}
	/**
	 * Splits "HH:mm:ss" into hour, minute and second strings without leading zeros, so "08:05:00"
	 * gives {"8","5","0"}; empty text gives {"0","0","0"}, and missing parts stay "0".
	 */
	private String[] converTime(String time) {
		String[] times = {"0","0","0"};
		/** hour : minute :second */
		if(ResponseChecker.isEmpty(time)){
			return times ;
		}
		String[] split = time.split(":");
		int index = 0 ;
		for (String mTime : split) {
			String tmpMinute = String.valueOf(Integer.parseInt(mTime));
			
			times[index++] = tmpMinute ;
		}
		return times;
	}
	/**
	 * Pads each part to two digits and appends zero seconds, so "8" and "5" give "08:05:00"; an
	 * empty part becomes "00".
	 */
	private String converTime(String hour,String minute) {
		/** hour : minute :second */
		if(ResponseChecker.isEmpty(hour)){
			hour = "00" ;
		}
		if(ResponseChecker.isEmpty(minute)){
			minute = "00" ;
		}
		if (hour.length()<=1) {
			hour = "0"+hour ;
		}
		if (minute.length()<=1) {
			minute = "0"+minute ;
		}
		return hour +":"+minute+":"+"00" ;
	}
	
	/**
	 * Maps the device's week word (case-sensitive) from "first" to "last" onto positions 0..4;
	 * anything else gives 0.
	 */
	private int convertWeeks(String Weeks){
		
		/** 周 */
		int weekIndex = 0 ;
		if ("first".equals(Weeks)){//第一周
			weekIndex = 0 ;
		}else if("second".equals(Weeks)){//第二周
			weekIndex = 1 ;
		}else if("third".equals(Weeks)){//第三周
			weekIndex = 2 ;
		}else if("fourth".equals(Weeks)){//第四周
			weekIndex = 3 ;
		}else if("last".equals(Weeks)){//最后一周
			weekIndex = 4 ;
		}
		return weekIndex ; 
	}
	/**
	 * Inverse of the week mapping; positions outside 0..4 fall back to "first".
	 */
	private String convertWeeks(int selectedItemPosition){
		
		/** 周 */
		String week = "first" ;
		if (selectedItemPosition == 0) {//第一周
			week = "first";
		}else if(selectedItemPosition == 1){//第二周
			week = "second";
		}else if(selectedItemPosition == 2){//第三周
			week = "third";
		}else if(selectedItemPosition == 3){//第四周
			week = "fourth";
		}else if(selectedItemPosition == 4){//最后一周
			week = "last";
		}
		return week;
	}
	/**
	 * Reads every spinner and time field and sends the whole rule in one setDST call; the outcome
	 * arrives as the set-result broadcast.
	 */
	private void doSubmit(){
		/** 时差 */
		int timeDiff = sp_time_diff.getSelectedItemPosition();
		// Position 0 sends 60 minutes and position 1 sends 120, matching the two entries initData
		// puts in this spinner.
		if (timeDiff == 0){
			timeDiff = 60;			
		}else if(timeDiff == 1){
			timeDiff = 120;
		}
		
		
		/** 开始时间 */
		/* 月份 */
		int startMonth = sp_start_month.getSelectedItemPosition()+1;
		/* 周 */
		String startWeeks = convertWeeks(sp_start_week.getSelectedItemPosition());
		/* 周几 */
		String startWeekDays = convertWeekDays(sp_start_week_day.getSelectedItemPosition());
		/* 时间 :小时、分钟、秒 */
		String startTime = et_start_time.getText().toString();
		// The start field's text is split into hour, minute and second strings for setDST.
		String[] beginTime = converTime(startTime);
		
		/** 结束时间 */
		/* 月份 */
		int endMonth = sp_end_month.getSelectedItemPosition()+1;
		/* 周 */
		String endWeeks = convertWeeks(sp_end_week.getSelectedItemPosition());
		/* 周几 */
		String endWeekDays = convertWeekDays(sp_end_week_day.getSelectedItemPosition());
		/* 时间 : 小时、分钟、秒 */
		String endTime = et_end_time.getText().toString();
		String[] endTimes = converTime(endTime) ;
		/* 调用底层发送 */
		DevicesManage.getInstance().setDST(DID, String.valueOf(startMonth), 
											startWeeks, startWeekDays, 
											beginTime[0], beginTime[1], beginTime[2], 
											String.valueOf(endMonth), 
											endWeeks, endWeekDays,  
											endTimes[0], endTimes[1], endTimes[2], 
											String.valueOf(timeDiff));
	}
	
	private void initData(){
		ArrayList<String> dateList = new ArrayList<String>();
		dateList.add(getString(R.string.dst_one_hour));
		dateList.add(getString(R.string.dst_two_hour));
		
		// Entry order fixes the meaning of positions used by the receiver and doSubmit: 0 is one
		// hour, 1 is two hours.
		ListviewAdapter mListadapter = new ListviewAdapter(DSTSetActivity.this, dateList);
		sp_time_diff.setAdapter(mListadapter);
		
		/* 月份 */
		String[] months = getResources().getStringArray(R.array.months);
		ArrayList<String> asList = new ArrayList<String>(Arrays.asList(months)) ;
		ListviewAdapter mon_adapter = new ListviewAdapter(this, asList) ;
		// Start and end spinners share one adapter per list, so both show the same entries in the
		// same order.
		sp_start_month.setAdapter(mon_adapter);
		sp_end_month.setAdapter(mon_adapter);
		
		/* 周 */
		String[] weeks = getResources().getStringArray(R.array.matter_of_weeks);
		ArrayList<String> asList_week = new ArrayList<String>(Arrays.asList(weeks)) ;
		ListviewAdapter week_adapter = new ListviewAdapter(this, asList_week) ;
		sp_start_week.setAdapter(week_adapter);
		sp_end_week.setAdapter(week_adapter);
		
		/* 周几 */
		String[] weekDays = getResources().getStringArray(R.array.weeks);
		ArrayList<String> asList_weekDays = new ArrayList<String>(Arrays.asList(weekDays)) ;
		ListviewAdapter week_days_adapter = new ListviewAdapter(this, asList_weekDays) ;
		sp_start_week_day.setAdapter(week_days_adapter);
		sp_end_week_day.setAdapter(week_days_adapter);
		
		
	}
	
	/**
	 * Countdown for timeOutLoadOperate. The tick at 0 s sees 5, sends getDST and leaves 4; ticks
	 * at 1 to 4 s bring it to 0, and then the timer cancels, drops the dialog, shows a timeout
	 * toast and finishes.
	 */
	private int longest = 5 ;
	private void timeOutLoadOperate(){
		timerClose = new Timer("time_out_load_operate");
		timerClose.schedule(new TimerTask() {
			@Override
			public void run() {
				// Because of the post-decrement, the request goes out only on the first tick, when
				// the old value is 5.
				if(longest-- == 5){
					/* 获取夏令时信息 */
					DevicesManage.getInstance().getDST(DID);
				}
				if (longest == 0) {
					timerClose.cancel();
					if (progressShow) {
						progressShow = false;
						pd.dismiss();
					}
					Toast.makeShort(mcontext, getString(R.string.device_timeout));
					finish();
				}
			}
		}, 0, 1000);
	}
	
	private void updateTime() {
		
		// Does nothing until a time field has been clicked; afterwards writes zero-padded
		// "HH:mm:00", so 7 and 3 give "07:03:00".
		if (cur_idKey == 0) return;
		TextView tv = (TextView) findViewById(cur_idKey);
		StringBuilder sb = new StringBuilder();
		sb.append(cur_hour < 10 ? ("0" + cur_hour) : cur_hour).append(":")
		  .append(cur_minute < 10 ? ("0" + cur_minute) : cur_minute).append(":").append("00");
		tv.setText(sb);
	}
	
	protected void initView() {
		hideRightOperate();
		tv_page_title.setText(getString(R.string.set_dst));
		/** 是否启用夏令时 */
		iv_dst_enable = (ImageView) findViewById(R.id.iv_dst_enable);
		/** 分割线 */
		tv_dst_line = (TextView) findViewById(R.id.tv_dst_line);
		/** 除启用夏令时以外的部分 */
		ll_all_enable = (LinearLayout) findViewById(R.id.ll_all_enable);
		/** 时差 */
		sp_time_diff = (Spinner) findViewById(R.id.sp_time_diff);
		/** 确定 */
		btn_dst_submit = (Button) findViewById(R.id.btn_dst_submit);
		sp_start_month = (Spinner) findViewById(R.id.sp_start_month);
		sp_start_week = (Spinner) findViewById(R.id.sp_start_week);
		sp_start_week_day = (Spinner) findViewById(R.id.sp_start_week_day);
		et_start_time = (EditText) findViewById(R.id.et_start_time);
		sp_end_month = (Spinner) findViewById(R.id.sp_end_month);
		sp_end_week = (Spinner) findViewById(R.id.sp_end_week);
		sp_end_week_day = (Spinner) findViewById(R.id.sp_end_week_day);
		et_end_time = (EditText) findViewById(R.id.et_end_time);
		
		et_start_time.setOnClickListener(this);
		et_end_time.setOnClickListener(this);
		iv_dst_enable.setOnClickListener(this);
		btn_dst_submit.setOnClickListener(this);
		// The rule fields start visible, so the enable icon starts selected to match.
		iv_dst_enable.setSelected(true);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dst_submit:
			// The dialog is dismissed when the set-result broadcast arrives.
			progressShow = true ;
			pd = Utils.loading(mcontext, getString(R.string.loading));
			doSubmit();
			break;
		case R.id.iv_dst_enable:
			// Each click flips the icon's selected state and hides or shows the divider and rule
			// fields together.
			boolean selected = iv_dst_enable.isSelected();
			if (selected) {
				iv_dst_enable.setSelected( (!selected));
				tv_dst_line.setVisibility(View.GONE);
				ll_all_enable.setVisibility(View.GONE);
			}else{
				tv_dst_line.setVisibility(View.VISIBLE);
				ll_all_enable.setVisibility(View.VISIBLE);
				iv_dst_enable.setSelected( (!selected));
			}
			break;
		/* 选择开始时间 */	
		case R.id.et_start_time:
			// The field's current "HH:mm:..." text seeds a 24-hour picker. The chosen time goes
			// through cur_hour and cur_minute to updateTime, which writes it into the field whose
			// id is in cur_idKey.
			cur_idKey = v.getId() ;
			String startTime = et_start_time.getText().toString();
			cur_hour  = Integer.parseInt(startTime.split(":")[0]) ;
			cur_minute = Integer.parseInt(startTime.split(":")[1]) ;
			TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					cur_hour = hourOfDay;
	                cur_minute = minute;
	                updateTime();
				}
			}, cur_hour, cur_minute, true);
			timePickerDialog.show();
			break;
		/* 选择结束时间 */	
		case R.id.et_end_time:
			cur_idKey = v.getId() ;
			String endTime = et_end_time.getText().toString();
			cur_hour  = Integer.parseInt(endTime.split(":")[0]) ;
			cur_minute = Integer.parseInt(endTime.split(":")[1]) ;
			TimePickerDialog timePickerDialog_end = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					cur_hour = hourOfDay;
	                cur_minute = minute;
	                updateTime();
				}
			}, cur_hour, cur_minute, true);
			timePickerDialog_end.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_dst);
		
		mcontext = this ;
		
		Intent intent = getIntent();
		// DID is passed unchanged to getDST and setDST.
		if(intent != null){
			DID  = intent.getStringExtra("DID");
		}
		
		initTitleView();
		// initView must run before setUpView, because initData fills the spinners that initView
		// looks up.
		initView();
		
		setUpView();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops a pending tick from sending getDST or finishing after the screen is
		// gone.
		if (timerClose != null) {
			timerClose.cancel();
		}
		// unregisterReceiver throws for a receiver that was never registered, hence the flag.
		if (isRegFilter == true) {
			unregisterReceiver(receiver);
		}
	}

	public void regFilter(){
		// The capability action is also received, but the receiver has branches only for the get
		// and set results.
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
		/* 夏令时信息 */
		filter.addAction("com.welteren.gcd10000.RET_GET_DST");
		/* 设置夏令时信息 */
		filter.addAction("com.welteren.gcd10000.RET_SET_DST");
		PublicFunction.registerNotExported(mcontext, receiver, filter);
	}
	/**
	 * The receiver is registered before the timer starts, and the first tick sends the request at
	 * 0 ms, so the reply has a listener when it arrives.
	 */
	protected void setUpView() {
		/* 注册广播 */
		regFilter() ;
		/* 初始化填充数据 */
		initData();
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));
		
		timeOutLoadOperate() ;
		
	}


}
