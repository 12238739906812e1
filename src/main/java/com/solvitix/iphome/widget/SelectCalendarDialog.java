/*
 * Shows a full-screen date-and-time picker: a month calendar plus three cyclic wheels for hour,
 * minute and second. Callers set the date, time and listeners first, then call showDialog, which
 * inflates the layout, fills an all-zero date with today, and creates and shows a new AlertDialog.
 * The dialog registers itself as the calendar's event listener, so each month change or day pick
 * updates the stored fields before it goes on to the optional outer listener. Pressing OK reads
 * the wheels and reports the whole date and time through onSelectTime. dismiss, isShowing and
 * cancel rely on the dialog that showDialog creates.
 */
package com.solvitix.iphome.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.DateNumericAdapter;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.ui.widget.calendar.WelteRenCalendar;

import java.util.ArrayList;
import java.util.Calendar;

public class SelectCalendarDialog implements View.OnClickListener,WelteRenCalendar.IWelteRenCalendarEvent {
	Context context;
	String title_str, content_str, btn1_str, btn2_str;
	AlertDialog dialog;
	private int style = 999;
	String[] list_data = new String[] {};
	
	public static final int DIALOG_STYLE_NORMAL = 1;
	public static final int DIALOG_STYLE_LOADING = 2;
	public static final int DIALOG_STYLE_UPDATE = 3;
	public static final int DIALOG_STYLE_DOWNLOAD = 4;
	public static final int DIALOG_STYLE_PROMPT = 5;
	private WelteRenCalendar ll_calendar;
	private DialogInterface.OnCancelListener onCancelListener;
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;
	private AdapterView.OnItemClickListener onItemClickListener;
	private OnButtonOkListener onButtonOkListener;
	private OnButtonCancelListener onButtonCancelListener;
	private WelteRenCalendar.IWelteRenCalendarEvent mSoftCalendarEvent;
	private Button btn_ok;
	private Button btn_cancel;
	private ImageView iv_mydate_prev;
	private ImageView iv_mydate_next;
	private TextView mydate_yearandmonth;
	private int iCurrentYear;
	private int iCurrentMonth;
	private int iCurrentDay;
	private ImageView iv_mydate_today;
	private int iCurrentHour;
	private int iCurrentMinute;
	private RelativeLayout rl_top;
	private int iCurrnetSecond;
	private WheelView date_second;
	private WheelView date_minute;
	private WheelView date_hour;
	/**
	 * 是否是第一次加载页面
	 */
	private boolean isFlag=false;
	
	// 第一个按钮的点击事件
	public interface OnButtonOkListener {
		void onClick();
	}

	// 第二个按钮的点击事件
	public interface OnButtonCancelListener {
		void onClick();
	}

	public void setTitle(int id) {
		title_str = context.getResources().getString(id);
	}

	public void setTitle(String title) {
		title_str = title;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener l) {
		onCancelListener = l;
	}

	/**
	 * Month is 1-based, matching the value showDialog derives from Calendar. Values only take
	 * effect if set before showDialog, and 0/0/0 means "use today".
	 */
	public void setData(int year,int month,int day) {
		iCurrentYear=year;
		iCurrentMonth=month;
		iCurrentDay=day;

	}

	/**
	 * Leaves the stored second unchanged.
	 */
	public void setData(int year, int month, int day, int hour, int minute) {
		iCurrentYear=year;
		iCurrentMonth=month;
		iCurrentDay=day;
		iCurrentHour=hour;
		iCurrentMinute=minute;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}
	
	public void setOnButtonOkListener(OnButtonOkListener l) {
		onButtonOkListener = l;
	}

	public void setOnButtonCancelListener(OnButtonCancelListener l) {
		onButtonCancelListener = l;
	}

	public SelectCalendarDialog(Context context, String title_str,
			String content_str, String btn1_str, String btn2_str) {
		this.context = context;
		this.title_str = title_str;
		this.content_str = content_str;
		this.btn1_str = btn1_str;
		this.btn2_str = btn2_str;
	}

	public SelectCalendarDialog(Context context) {
		this.context = context;
		this.title_str = "";
		this.content_str = "";
		this.btn1_str = "";
		this.btn2_str = "";
	}

	public void setBtnListener(TextView btn1, TextView btn2) {
		
	}

	/**
	 * Needs showDialog to have run, since only showDialog assigns dialog. Unlike cancel, this does
	 * not trigger the cancel listener.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setListData(String[] list_data) {
		this.list_data = list_data;
	}
	
	public void cancel() {
		dialog.cancel();
	}
	
	/**
	 * The value is kept for a dialog built later and also applied at once if one already exists.
	 * setCanceledOnTouchOutside below works the same way.
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		if (dialog != null) {
			dialog.setCancelable(cancelable);
		}
	}
	
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
	}
	/**
	 * 添加事件监听器
	 * @param mSoftCalendarEvent
	 */
	public void setSoftCalendarEvent(WelteRenCalendar.IWelteRenCalendarEvent mSoftCalendarEvent) {
		this.mSoftCalendarEvent = mSoftCalendarEvent;
	}
	
	/**
	 * Each call inflates a fresh view and builds a new AlertDialog, replacing the previous
	 * reference.
	 */
	public void showDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_select_calendar, null);
		ll_calendar=(WelteRenCalendar)view.findViewById(R.id.ll_calendar);
		iv_mydate_prev=(ImageView) view.findViewById(R.id.iv_mydate_prev);
		iv_mydate_today=(ImageView) view.findViewById(R.id.iv_mydate_today);
		iv_mydate_next=(ImageView)view.findViewById(R.id.iv_mydate_next);
		mydate_yearandmonth=(TextView) view.findViewById(R.id.mydate_yearandmonth);
		rl_top=(RelativeLayout)view.findViewById(R.id.rl_top);
		date_hour=(WheelView)view.findViewById(R.id.date_hour);
		date_minute=(WheelView)view.findViewById(R.id.date_minute);
		date_second=(WheelView)view.findViewById(R.id.date_second);
		// Must follow the wheel lookups, because timeShow uses those fields and reads the stored
		// hour, minute and second.
		timeShow(view);
		btn_ok=(Button)view.findViewById(R.id.btn_ok);
		btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// Today is used only when all three parts are zero; a partial date such as year set with
		// month 0 is kept as is.
		if(iCurrentYear==0&&iCurrentMonth==0&&iCurrentDay==0){
			Calendar calendar=Calendar.getInstance();
			iCurrentYear=calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so March comes back as 2 and is stored as 3.
			iCurrentMonth=calendar.get(Calendar.MONTH)+1;
			iCurrentDay=calendar.get(Calendar.DAY_OF_MONTH);}
			// Zero-padded header, e.g. month 7 shows as 07 after a four-digit year.
			mydate_yearandmonth.setText(String.format("%04d-%02d",iCurrentYear,iCurrentMonth));
			ll_calendar.setSoftCalendarEvent(this);
			iv_mydate_prev.setOnClickListener(this);
			iv_mydate_today.setOnClickListener(this);
			iv_mydate_next.setOnClickListener(this);
			rl_top.setOnClickListener(this);
			// Cancel settings are applied before show() so the first back press or outside tap
			// already follows them.
			dialog = new AlertDialog.Builder(context).create();
			dialog.setOnCancelListener(onCancelListener);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setCancelable(cancelable);
			dialog.show();
			// Called after show(), when the window exists, so the inflated layout replaces the
			// default alert content.
			dialog.setContentView(view);
		Window window=dialog.getWindow();
		Display display=window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams=window.getAttributes();
		// Stretches the window to the display's full width and height.
		layoutParams.width=display.getWidth();
		layoutParams.height=display.getHeight();
		window.setAttributes(layoutParams);
		// 加载天数信息
		if (null != ll_calendar) {
			isFlag=true;
			ll_calendar.setAnchorView(null);
			// Start date string, e.g. year 5, month 7, day 4 gives "0005-07-04".
			String currentDate = String.format("%04d-%02d-%02d", iCurrentYear, iCurrentMonth,iCurrentDay);
			ll_calendar.initData(currentDate);
		}
		//第一次更新当前月份
		if (null != mSoftCalendarEvent) {
			if (isFlag) {
				return;
			}
			isFlag=false;
			mSoftCalendarEvent.onChangeCurrentMonth(iCurrentYear, iCurrentMonth);
		}
			
	}
	
	/**
	 * 选择月份
	 */
	@Override
	public void onChangeCurrentMonth(int currentYear, int currentMonth) {
		// Called when the calendar pages to another month. iCurrentDay is left unchanged here, so
		// OK reports the stored day with the new month.
		iCurrentYear=currentYear;
		iCurrentMonth=currentMonth;
		if (null != mSoftCalendarEvent) {
			mSoftCalendarEvent.onChangeCurrentMonth(currentYear, currentMonth);
		}
		
	}
	@Override
	public void onClick(View v) {
		// Clicks that Utils.isFastDoubleClick flags are ignored, so one tap cannot page twice or
		// confirm twice.
		if(Utils.isFastDoubleClick()){
			return;
		}
		int id = v.getId();
		if (id == R.id.iv_mydate_prev) {
			this.ll_calendar.toLastMonth();
		} else if (id == R.id.iv_mydate_today) {
			this.ll_calendar.toToday();
		} else if (id == R.id.iv_mydate_next) {
			this.ll_calendar.toNextMonth();
		} else if (id == R.id.btn_cancel || id == R.id.rl_top) {
			if (null != onButtonCancelListener) {
				onButtonCancelListener.onClick();
			}
			this.dismiss();
		} else if (id == R.id.btn_ok) {
			// The OK callback runs before the wheels are read. The time is then reported through
			// mSoftCalendarEvent.
			if (null != onButtonOkListener) {
				onButtonOkListener.onClick();
			}
			// Wheel indexes equal values because each adapter starts at 0, e.g. index 13 on the
			// hour wheel is hour 13.
			iCurrentHour=date_hour.getCurrentItem();
			iCurrentMinute=date_minute.getCurrentItem();
			iCurrnetSecond=date_second.getCurrentItem();
			if (null != mSoftCalendarEvent) {
				mSoftCalendarEvent.onSelectTime(iCurrentYear, iCurrentMonth,iCurrentDay, iCurrentHour, iCurrentMinute,iCurrnetSecond);
			}
			this.dismiss();
		}
		
	}
	/*************************************************************************************************************************
	 * 更新日期的显示
	 * @param celList 
	 * @param remindersize
	 */
	public void updateCalendarData(ArrayList<String> celList, int remindersize) {
		// Needs showDialog first, since the header and calendar views are assigned there. The
		// header is redrawn from the stored year and month before the list goes to the calendar.
		mydate_yearandmonth.setText(String.format("%04d-%02d",iCurrentYear,iCurrentMonth));
		ll_calendar.updateCalendarData(celList, remindersize);
		
	}
	/**
	 * 更新日期的显示
	 * @param celList
	 */
	public void updateCalendarData(ArrayList<String> celList) {
		mydate_yearandmonth.setText(String.format("%04d-%02d",iCurrentYear,iCurrentMonth));
		ll_calendar.updateCalendarData(celList);
	}
	/**
	 * 设置年月日时分秒的数据
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 */
	public void setData(int year, int month, int day, int hour, int minute, int second) {
		// Like the other setData overloads, it only affects the wheels and calendar if called
		// before showDialog.
		iCurrentYear=year;
		iCurrentMonth=month;
		iCurrentDay=day;
		iCurrentHour=hour;
		iCurrentMinute=minute;
		iCurrnetSecond=second;
	}

	@Override
	public void onSelectDay(int currentYear, int currentMonth, int currentDay) {
		// Stores the picked day so a later OK reports it, then forwards it.
		iCurrentYear=currentYear;
		iCurrentMonth=currentMonth;
		iCurrentDay=currentDay;
		if (null != mSoftCalendarEvent) {
			mSoftCalendarEvent.onSelectDay(currentYear, currentMonth, currentDay);
		}
	}

	@Override
	public void onSelectTime(int currentYear, int currentMonth, int currentDay, int hour, int minute,
			int second) {
		// Stores all six values and forwards them unchanged.
		iCurrentYear=currentYear;
		iCurrentMonth=currentMonth;
		iCurrentDay=currentDay;
		iCurrentHour=hour;
		iCurrentMinute=minute;
		iCurrnetSecond=second;
		if (null != mSoftCalendarEvent) {
			mSoftCalendarEvent.onSelectTime(currentYear, currentMonth, currentDay, hour, minute, second);
		}
	}
	/**
	 * 初始化时、分、秒选择器
	 */
	private void timeShow(View view) {
		// Ranges 0–23 and 0–59 start at zero, so the stored value doubles as the item index.
		// Cyclic wheels wrap, e.g. scrolling past 59 returns to 0, and an unset time starts at 0.
		date_hour.setViewAdapter(new DateNumericAdapter(context, 0, 23));
		date_hour.setCurrentItem(iCurrentHour);
		date_hour.setCyclic(true);
		date_minute.setViewAdapter(new DateNumericAdapter(context, 0, 59));
		date_minute.setCurrentItem(iCurrentMinute);
		date_minute.setCyclic(true);
		date_second.setViewAdapter(new DateNumericAdapter(context, 0, 59));
		date_second.setCurrentItem(iCurrnetSecond);
		date_second.setCyclic(true);

	}
}
