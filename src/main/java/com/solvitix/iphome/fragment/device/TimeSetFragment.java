/*
 * Shows and edits a device's clock settings on two tabs: time mode, time zone, date format and NTP
 * on one, and daylight-saving rules on the other. Reading starts in setUpView, which sends GET
 * /System/Time. The broadcast receiver parses the XML reply into string fields, then asks for GET
 * /System/NTP, whose reply fills the views through timeNtpHandler. Picker dialogs report back
 * through onClick (OK/cancel) and onItemClick (list rows), and timeOperateType records which
 * picker is open. The edited fields are later serialised by submit into a PUT request, and a
 * ResponseStatus reply closes the screen on success.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.DateNumericAdapter;
import com.solvitix.iphome.adapter.ItemListAdapter;
import com.solvitix.iphome.entity.DateTimeVO;
import com.solvitix.iphome.entity.DateWeekVO;
import com.solvitix.iphome.entity.ItemVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.WheelView;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as the click listener for its own views and for every dialog it opens, and as the item
 * listener for the list dialogs, so one instance drives all pickers.
 */
public class TimeSetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = TimeSetFragment.class.getSimpleName();
	private static final int VIEW_TIME_TYPE = 0;
	private static final int SYSTEM_TIME_TYPE = 1;
	/**
	 * Set once the receiver is registered, so onDestroy unregisters it only if regFilter actually
	 * ran.
	 */
	private boolean isRegFilter = false;
	/**
	 * True while the loading dialog is showing; the receiver clears it before dismissing so pd is
	 * dismissed once per load.
	 */
	private boolean progressShow = false;
	private ProgressDialog pd;
	/**
	 * Selects the tab and therefore the submit branch: 0 sends Time or NTP XML, 1 sends DST XML.
	 */
	private int operateType = 0;
	/**
	 * Code of the dialog currently open: 0 mode, 1 device time, 2 time zone, 3 date format, 4 NTP
	 * interval, 5 server, 6 DST mode, 7 DST hour difference, 8 DST by date, 9 DST by week.
	 */
	private int timeOperateType = 0;
	/**
	 * Each list below feeds one list dialog; its name is the value stored or sent, its value is
	 * the text shown, and its selected flag marks the current choice.
	 */
	List<ItemVO> modeList = new ArrayList<>();
	List<ItemVO> formatList = new ArrayList<>();
	List<ItemVO> hourList = new ArrayList<>();
	List<ItemVO> serverList = new ArrayList<>();
	List<ItemVO> timeZoneList = new ArrayList<>();
	List<ItemVO> dstModeList = new ArrayList<>();
	List<ItemVO> dstHourList = new ArrayList<>();
	ItemListAdapter itemListAdapter = null;
	/**
	 * Wheel values for the device clock and for the DST start and end, in both date mode and week
	 * mode; each is replaced with a new object when a dialog is confirmed or a device reply is
	 * parsed.
	 */
	private DateTimeVO dateTimeVO = new DateTimeVO();
	private DateTimeVO dateTimeStartVO = new DateTimeVO();
	private DateTimeVO dateTimeStopVO = new DateTimeVO();
	private DateWeekVO weekTimeStartVO = new DateWeekVO();
	private DateWeekVO weekTimeStopVO = new DateWeekVO();
	private AlertDialog alertDialog;
	private TimeZone cstTimeZone = null;
	private String DID;
	/**
	 * In this declaration only weekModeStopKey gets the initializer; the other strings start as
	 * null until a device reply or a picker fills them.
	 */
	String enable, dstEnable, dstMode, timeDifference, dateModeStart, dateModeStop, weekModeStart, weekModeStartKey, weekModeStop, weekModeStopKey = "";
	/**
	 * Divisor found by timeNtpHandler for the device's interval: 1, 60 or 3600 (3600 once an hour is picked).
	 */
	int timeSync = 1;
	/**
	 * The NTP interval as received, later replaced by the reduced count; timeZone holds the device
	 * form and timeZoneKey the "GMT..." label used to match timeZoneList names.
	 */
	String timeSyncInterval = "", timeZone, timeZoneKey;
	/**
	 * dateTimeFormat is the device pattern as received, and dateFormat is its first eight
	 * characters rewritten with dashes, such as "YYYY-MM-DD".
	 */
	String timeFormat, systemTime, dateTimeFormat, dateFormat;
	String serverName;
	private Activity mcontext;
	private LinearLayout ll_date_time, ll_ntp_content, ll_dst, ll_dst_content, ll_time_content, ll_time_format;
	private ImageView iv_time_mode, iv_time_timezone, iv_time_device_time, iv_time_device_format;
	private TextView tv_time_timezone, tv_time_device_time, tv_time_device_format, tv_time_mode;
	private ImageView iv_time_ntp_sync_enable, iv_time_ntp_interval, iv_time_ntp_server;
	private TextView tv_time_ntp_interval, tv_time_ntp_server;
	private ImageView iv_dst_enable, iv_dst_mode, iv_dst_interval, iv_dst_start, iv_dst_end;
	private TextView tv_dst_mode, tv_dst_interval, tv_dst_start, tv_dst_end;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_set_time, container, false);
	}

	/**
	 * Marks the dialog as shown so the next broadcast, of any action, dismisses it.
	 */
	private void initDataLoading() {
		progressShow = true;
		pd = Utils.loading(getActivity(), getString(R.string.loading));
	}

	@Override
	protected void initView() {
		mcontext = getActivity();
		tv_page_title.setVisibility(View.GONE);
		ll_page_title.setVisibility(View.VISIBLE);
		modifyRightImage(R.drawable.device_save);
		right_operate.setOnClickListener(this);
		tv_page_device.setText(getString(R.string.set_time_name));
		tv_page_group.setText(getString(R.string.set_dst_name));
		tv_page_device.setTextColor(getResources().getColor(R.color.title_color));
		tv_page_group.setTextColor(getResources().getColor(R.color.white));
		tv_page_device.setBackground(getResources().getDrawable(R.drawable.page_title_left_bg));
		tv_page_group.setBackground(getResources().getDrawable(R.drawable.page_title_right_bg));
		// The time tab starts selected; its colours and selection state must match the visibility
		// that setUpView sets.
		tv_page_device.setSelected(true);
		tv_page_group.setSelected(false);
		tv_page_device.setOnClickListener(this);
		tv_page_group.setOnClickListener(this);
		ll_date_time = (LinearLayout) getView().findViewById(R.id.ll_date_time);
		tv_time_mode = (TextView) getView().findViewById(R.id.tv_time_mode);
		tv_time_timezone = (TextView) getView().findViewById(R.id.tv_time_timezone);
		tv_time_device_time = (TextView) getView().findViewById(R.id.tv_time_device_time);
		tv_time_device_format = (TextView) getView().findViewById(R.id.tv_time_device_format);
		ll_time_content = (LinearLayout) getView().findViewById(R.id.ll_time_content);
		ll_time_format = (LinearLayout) getView().findViewById(R.id.ll_time_format);
		ll_ntp_content = (LinearLayout) getView().findViewById(R.id.ll_ntp_content);
		tv_time_ntp_interval = (TextView) getView().findViewById(R.id.tv_time_ntp_interval);
		tv_time_ntp_server = (TextView) getView().findViewById(R.id.tv_time_ntp_server);
		iv_time_ntp_sync_enable = (ImageView) getView().findViewById(R.id.iv_time_ntp_sync_enable);
		ll_dst = (LinearLayout) getView().findViewById(R.id.ll_dst);
		ll_dst_content = (LinearLayout) getView().findViewById(R.id.ll_dst_content);
		tv_dst_mode = (TextView) getView().findViewById(R.id.tv_dst_mode);
		tv_dst_interval = (TextView) getView().findViewById(R.id.tv_dst_interval);
		tv_dst_start = (TextView) getView().findViewById(R.id.tv_dst_start);
		tv_dst_end = (TextView) getView().findViewById(R.id.tv_dst_end);
		iv_dst_enable = (ImageView) getView().findViewById(R.id.iv_dst_enable);
		iv_time_mode = (ImageView) getView().findViewById(R.id.iv_time_mode);
		iv_time_timezone = (ImageView) getView().findViewById(R.id.iv_time_timezone);
		iv_time_device_time = (ImageView) getView().findViewById(R.id.iv_time_device_time);
		iv_time_device_format = (ImageView) getView().findViewById(R.id.iv_time_device_format);
		iv_dst_mode = (ImageView) getView().findViewById(R.id.iv_dst_mode);
		iv_time_ntp_interval = (ImageView) getView().findViewById(R.id.iv_time_ntp_interval);
		iv_time_ntp_server = (ImageView) getView().findViewById(R.id.iv_time_ntp_server);
		iv_dst_interval = (ImageView) getView().findViewById(R.id.iv_dst_interval);
		iv_dst_start = (ImageView) getView().findViewById(R.id.iv_dst_start);
		iv_dst_end = (ImageView) getView().findViewById(R.id.iv_dst_end);
		// Registers this fragment as click listener on every field and arrow that opens a picker,
		// and on the NTP sync and DST switches.
		btnView(tv_time_mode, tv_time_timezone, tv_time_device_time, tv_time_device_format, tv_dst_mode, tv_dst_interval, tv_dst_start, tv_dst_end,
				iv_dst_enable, iv_time_ntp_sync_enable, tv_time_ntp_interval, tv_time_ntp_server, iv_time_mode, iv_time_timezone, iv_time_device_time, iv_time_device_format,
				iv_dst_mode, iv_time_ntp_interval, iv_time_ntp_server, iv_dst_interval, iv_dst_start, iv_dst_end);
	}

	/**
	 * Assigns this fragment as listener to each given view; a null entry would throw a
	 * NullPointerException.
	 */
	private void btnView(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Ignores a second tap that comes too quickly, and stops when Utils.isSetAuth returns true
		// for this device, before any dialog or command runs.
		if (Utils.isFastDoubleClick())
			return;
		if (Utils.isSetAuth(getActivity(), FList.getInstance().getDeviceVOById(DID))) {
			return;
		}
		DateTimeVO tmp;
		int id = v.getId();
		boolean flag;
		switch (id) {
			case R.id.tv_time_mode:
			case R.id.iv_time_mode:
				timeOperateType = 0;
				itemListAdapter = new ItemListAdapter(mcontext, modeList);
				alertDialog = Utils.dialog(mcontext, false, itemListAdapter, this);
				break;
			case R.id.tv_time_timezone:
			case R.id.iv_time_timezone:
				// The time-zone picker opens only when the last mode entry (NTP) is selected; in
				// manual mode the tap does nothing.
				int index = modeList.size() - 1;
				ItemVO vo = modeList.get(index);
				if (vo.getSelected() != null && vo.getSelected()) {
					timeOperateType = 2;
					// Marks the row whose name equals the current timeZoneKey, for example
					// "GMT+08:00", so the list opens on the device's zone; timeZoneKey must
					// already be set by timeNtpHandler.
					for (ItemVO item : timeZoneList) {
						if (timeZoneKey.equals(item.getName())) {
							item.setSelected(true);
						} else {
							item.setSelected(false);
						}
					}
					itemListAdapter = new ItemListAdapter(mcontext, timeZoneList);
					alertDialog = Utils.dialog(mcontext, false, itemListAdapter, this);
				}
				break;
			case R.id.tv_time_device_time:
			case R.id.iv_time_device_time:
				timeOperateType = 1;
				// Opens the date-time wheel dialog preset from dateTimeVO; its OK button comes
				// back here as btn_ok with timeOperateType 1.
				alertDialog = Utils.dialogDateTime(mcontext, dateTimeVO, this);
				break;
			case R.id.tv_time_device_format:
			case R.id.iv_time_device_format:
				timeOperateType = 3;
				// dateFormat comes from the Time reply; if that reply has not been parsed yet, it
				// is null here.
				for (ItemVO item : formatList) {
					if (dateFormat.equals(item.getName())) {
						item.setSelected(true);
					} else {
						item.setSelected(false);
					}
				}
				itemListAdapter = new ItemListAdapter(mcontext, formatList);
				alertDialog = Utils.dialog(mcontext, false, itemListAdapter, this);
				break;
			case R.id.btn_ok:// 对话框 保存
				// Reads the wheels and keeps two renderings: the display form with dashes and
				// colons, and the compact form with a 'T' separator stored in systemTime for the
				// Time PUT.
				if (timeOperateType == 1) {// 时间
					tmp = getDateTime();
					String vt = convertViewTime(0, tmp);
					dateTimeVO = tmp;
					systemTime = convertViewTime(1, tmp);
					tv_time_device_time.setText(vt);
				} else if (timeOperateType == 8) {// DST 按日期
					tmp = getDateTime();
					String vt = convertViewTime(0, tmp);
					String st = convertViewTime(1, tmp);
					// isStartOperate, set by dstDialogView, decides whether the start or the end
					// boundary is updated.
					if (isStartOperate) {
						dateTimeStartVO = tmp;
						dateModeStart = st;
						tv_dst_start.setText(vt);
					} else {
						dateTimeStopVO = tmp;
						dateModeStop = st;
						tv_dst_end.setText(vt);
					}
				} else if (timeOperateType == 9) {// DST 按星期
					DateWeekVO dateWeek = getDateWeek();
					// The label is built before the number is converted, so it uses the wheel
					// index; the index is then mapped to the device numbering, 4 to 0 and 0..3 to
					// 1..4, which undoes convertWeekFormat. Only the stored string uses the device
					// numbering; the object keeps the wheel index as the dialog preset.
					String dateWeekText = convertWeekObject(dateWeek);
					int wheelNumber = dateWeek.getNumber();
					dateWeek.setNumber(wheelNumber == 4 ? 0 : wheelNumber + 1);
					String dateWeekStr = dateWeek.toString();
					dateWeek.setNumber(wheelNumber);
					if (isStartOperate) {
						weekTimeStartVO = dateWeek;
						weekModeStartKey = dateWeekText;
						weekModeStart = dateWeekStr;
						tv_dst_start.setText(dateWeekText);
					} else {
						weekTimeStopVO = dateWeek;
						weekModeStopKey = dateWeekText;
						weekModeStop = dateWeekStr;
						tv_dst_end.setText(dateWeekText);
					}
				}
				alertDialog.dismiss();
			case R.id.btn_cancel:
				alertDialog.dismiss();
				break;
			case R.id.iv_time_ntp_interval:
			case R.id.tv_time_ntp_interval:
				timeOperateType = 4;
				for (ItemVO item : hourList) {
					if (timeSyncInterval.equals(item.getName())) {
						item.setSelected(true);
					} else {
						item.setSelected(false);
					}
				}
				itemListAdapter = new ItemListAdapter(mcontext, hourList);
				alertDialog = Utils.dialog(mcontext, false, itemListAdapter, this);
				break;
			case R.id.iv_time_ntp_server:
			case R.id.tv_time_ntp_server:
				timeOperateType = 5;
				for (ItemVO item : serverList) {
					if (serverName.equals(item.getName())) {
						item.setSelected(true);
					} else {
						item.setSelected(false);
					}
				}
				itemListAdapter = new ItemListAdapter(mcontext, serverList);
				alertDialog = Utils.dialog(mcontext, false, itemListAdapter, this);
				break;
			case R.id.iv_dst_mode:
			case R.id.tv_dst_mode:
				timeOperateType = 6;
				for (ItemVO item : dstModeList) {
					if (dstMode.equals(item.getName())) {
						item.setSelected(true);
					} else {
						item.setSelected(false);
					}
				}
				itemListAdapter = new ItemListAdapter(mcontext, dstModeList);
				alertDialog = Utils.dialog(mcontext, false, itemListAdapter, this);
				break;
			case R.id.iv_dst_interval:
			case R.id.tv_dst_interval:
				timeOperateType = 7;
				for (ItemVO item : dstHourList) {
					// timeDifference is in seconds; 3600 becomes "1", the name of the single
					// dstHourList entry. A null or non-numeric value throws here.
					String hour = String.valueOf(Integer.parseInt(timeDifference) / 3600);
					if (hour.equals(item.getName())) {
						item.setSelected(true);
					} else {
						item.setSelected(false);
					}
				}
				itemListAdapter = new ItemListAdapter(mcontext, dstHourList);
				alertDialog = Utils.dialog(mcontext, false, itemListAdapter, this);
				break;
			case R.id.iv_dst_start:
			case R.id.tv_dst_start:
				dstDialogView(true);
				break;
			case R.id.iv_dst_end:
			case R.id.tv_dst_end:
				dstDialogView(false);
				break;
			case R.id.iv_time_ntp_sync_enable:
				// Only flips the switch and the enable string; the device sees the change only
				// when submit sends the NTP XML.
				flag = !v.isSelected();
				v.setSelected(flag);
				enable = String.valueOf(flag);
				break;
			case R.id.iv_dst_enable:
				// The old selected state decides the new one: a switch that was off turns on and
				// shows the DST detail block, and one that was on hides it.
				flag = v.isSelected();
				v.setSelected(!flag);
				if (!flag) {
					ll_dst_content.setVisibility(View.VISIBLE);
				} else {
					ll_dst_content.setVisibility(View.GONE);
				}
				dstEnable = String.valueOf(!flag);
				break;
			case R.id.right_operate:
				submit();
				break;
			// Switching tabs changes operateType, so the save button sends the XML for the visible
			// tab, and reloads that tab's settings from the device.
			case R.id.tv_page_device:
				operateType = 0;
				tv_page_device.setSelected(true);
				tv_page_device.setTextColor(getResources().getColor(R.color.title_color));
				tv_page_group.setTextColor(getResources().getColor(R.color.white));
				tv_page_group.setSelected(false);
				ll_date_time.setVisibility(View.VISIBLE);
				ll_dst.setVisibility(View.GONE);
				DevicesManage.getInstance().cmd902(DID, "GET /System/Time", "");
				break;
			case R.id.tv_page_group:
				operateType = 1;
				tv_page_device.setSelected(false);
				tv_page_device.setTextColor(getResources().getColor(R.color.white));
				tv_page_group.setTextColor(getResources().getColor(R.color.title_color));
				tv_page_group.setSelected(true);
				ll_date_time.setVisibility(View.GONE);
				ll_dst.setVisibility(View.VISIBLE);
				DevicesManage.getInstance().cmd902(DID, "GET /System/DST", "");
				break;
		}
	}

	/**
	 * Listens for the device-time result actions and the generic HTTP config callback that carries
	 * every GET and PUT reply sent by cmd902.
	 */
	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_GET_DEVICETIME");
		filter.addAction("com.welteren.gcd10000.RET_SET_DEVICETIME");
		filter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
		PublicFunction.registerNotExported(getActivity(), receiverCallback, filter);
	}

	@Override
	public void onDestroy() {
		// Unregisters only if regFilter ran, since unregistering a receiver that was never
		// registered throws.
		super.onDestroy();
		if (isRegFilter) {
			isRegFilter = false;
			getActivity().unregisterReceiver(receiverCallback);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void setUpView() {
		// The receiver is registered before the first request is sent so the reply cannot arrive
		// unheard.
		regFilter();
		Bundle args = getArguments();
		// Requires a "DID" argument; without arguments getArguments() is null and this line
		// throws.
		DID = args.getString("DID");
		initDataLoading();
		DevicesManage.getInstance().getDeviceSysTime(DID);
		operateType = 0;
		ll_date_time.setVisibility(View.VISIBLE);
		ll_dst.setVisibility(View.GONE);
		ll_time_format.setVisibility(View.GONE);
		// Mode names "2" and "3" hold manual and NTP; the list order matters because submit and
		// the time-zone click pick the mode by index.
		modeList.add(new ItemVO("2", mcontext.getString(R.string.set_time_sync_manual), true));
		modeList.add(new ItemVO("3", mcontext.getString(R.string.set_time_ntp), false));
		String hour_suffix = mcontext.getString(R.string.hour);
		formatList.add(new ItemVO("DD-MM-YYYY", "DD-MM-YYYY", true));
		formatList.add(new ItemVO("MM-DD-YYYY", "MM-DD-YYYY", false));
		formatList.add(new ItemVO("YYYY-MM-DD", "YYYY-MM-DD", false));
		hourList.add(new ItemVO("1", "1 " + hour_suffix, true));
		hourList.add(new ItemVO("2", "2 " + hour_suffix, false));
		hourList.add(new ItemVO("3", "3 " + hour_suffix, false));
		hourList.add(new ItemVO("4", "4 " + hour_suffix, false));
		hourList.add(new ItemVO("5", "5 " + hour_suffix, false));
		hourList.add(new ItemVO("6", "6 " + hour_suffix, false));
		hourList.add(new ItemVO("7", "7 " + hour_suffix, false));
		hourList.add(new ItemVO("8", "8 " + hour_suffix, false));
		hourList.add(new ItemVO("9", "9 " + hour_suffix, false));
		hourList.add(new ItemVO("10", "10 " + hour_suffix, false));
		hourList.add(new ItemVO("11", "11 " + hour_suffix, false));
		hourList.add(new ItemVO("12", "12 " + hour_suffix, false));
		serverList.add(new ItemVO("pool.ntp.org", "pool.ntp.org", true));
		serverList.add(new ItemVO("time.windows.com", "time.windows.com", false));
		serverList.add(new ItemVO("time.list.gov", "time.list.gov", false));
		serverList.add(new ItemVO("time-nw.nist.gov", "time-nw.nist.gov", false));
		serverList.add(new ItemVO("ntp1.inrim.it", "ntp1.inrim.it", false));
		serverList.add(new ItemVO("time.kriss.re.kr", "time.kriss.re.kr", false));
		serverList.add(new ItemVO("time.nuri.net", "time.nuri.net", false));
		serverList.add(new ItemVO("time.apple.com", "time.apple.com", false));
		dstModeList.add(new ItemVO("date", mcontext.getString(R.string.set_dst_date), true));
		dstModeList.add(new ItemVO("week", mcontext.getString(R.string.set_dst_week), false));
		dstHourList.add(new ItemVO("1", "1 " + mcontext.getString(R.string.hour), true));
		// Builds the time-zone picker from the platform zone IDs; the TreeMap keeps offsets in
		// ascending order, so the list runs from the most negative offset to the most positive.
		String[] ids = TimeZone.getAvailableIDs();
		// 按偏移量分组时区，每组最多保留 3 个 ID
		Map<Integer, String> gmtMaps = new TreeMap<Integer, String>();
		for (int i = 0; i < ids.length; i++) {
			TimeZone tz = TimeZone.getTimeZone(ids[i]);
			int rawOffset = tz.getRawOffset();
			if (!gmtMaps.containsKey(rawOffset)) {
				gmtMaps.put(rawOffset, ids[i]);
			} else {
				String storedIds = gmtMaps.get(rawOffset);
				if (storedIds.split(",").length < 3) {
					gmtMaps.put(rawOffset, storedIds + "," + ids[i]);
				}
			}
		}
		// Turns each offset in milliseconds into an hour label: 28800000 gives c = 8, h = "08",
		// gmt = "+08:00" and name "GMT+08:00"; -18000000 gives "-05:00"; zero gives "GMT00:00"
		// with no sign. Integer division keeps whole hours only, and the value shown is the label
		// followed directly by the joined IDs.
		for (Map.Entry<Integer, String> e : gmtMaps.entrySet()) {
			Integer k = e.getKey();
			String v = e.getValue();
			int c = k / 1000 / 3600;
			String h = Math.abs(c) > 9 ? c + "" : (c >= 0 ? "0" + c : "-0" + Math.abs(c));
			String gmt = h + ":00";
			gmt = c > 0 ? "+".concat(gmt) : gmt;
			String value = gmt.concat(v);
			String name = "GMT".concat(gmt);
			timeZoneList.add(new ItemVO(name, value, false));
		}
		// Requests the Time settings; the receiver then chains the NTP request, so both replies
		// arrive in that order.
		DevicesManage.getInstance().cmd902(DID, "GET /System/Time", "");
	}

	/**
	 * True while the DST start boundary is being edited, false for the end; btn_ok uses it to pick
	 * which fields to update.
	 */
	private boolean isStartOperate = true;

	/**
	 * Opens the date wheel or the week wheel depending on which dstModeList entry is selected
	 * (index 0 date, 1 week), preset from the stored start or end value. Entries whose selected
	 * flag is null would throw on unboxing here.
	 */
	private void dstDialogView(boolean flag) {
		isStartOperate = flag;
		for (int i = 0; i < dstModeList.size(); i++) {
			if (dstModeList.get(i).getSelected()) {
				switch (i) {
					case 0:
						timeOperateType = 8;
						if (flag) {
							alertDialog = Utils.dialogDateTime(mcontext, dateTimeStartVO, this);
						} else {
							alertDialog = Utils.dialogDateTime(mcontext, dateTimeStopVO, this);
						}
						break;
					case 1:
						timeOperateType = 9;
						if (flag) {
							alertDialog = Utils.dialogDateWeek(mcontext, weekTimeStartVO, this);
						} else {
							alertDialog = Utils.dialogDateWeek(mcontext, weekTimeStopVO, this);
						}
						break;
				}
			}
		}
	}

	/**
	 * Pads values below 10 with a leading zero: 7 becomes "07", while 12 stays "12".
	 */
	private String formatDate(int item) {
		return item > 9 ? String.valueOf(item) : "0".concat(String.valueOf(item));
	}

	/**
	 * Builds readable text from string arrays: month is 1-based (month 3 reads months[2]), while
	 * number and week are used directly as 0-based indexes into matter_of_weeks and weeks.
	 */
	private String convertWeekObject(DateWeekVO vo) {
		String[] month = getResources().getStringArray(R.array.months);
		String[] week = getResources().getStringArray(R.array.weeks);
		String[] weeks = getResources().getStringArray(R.array.matter_of_weeks);
		StringBuffer sb = new StringBuffer();
		sb.append(month[vo.getMonth() - 1]).append(" ").append(weeks[vo.getNumber()]).append(" ").append(week[vo.getWeek()])
		  .append(" ").append(vo.getHour() + mcontext.getString(R.string.set_dst_hour)).append(" ")
		  .append(vo.getMinute() + mcontext.getString(R.string.set_dst_min)).append(" ").append(vo.getSecond() + mcontext.getString(R.string.set_dst_sec));
		return sb.toString();
	}

	/**
	 * Parses the device's six-part week rule (month-number-week-hour-min-sec). The occurrence
	 * number is moved to a wheel index: device 0 becomes index 4 and 1..4 become 0..3, so device
	 * value 2 shows as index 1.
	 */
	private DateWeekVO convertWeekFormat(String[] split) {
		int month = Integer.parseInt((split[0]));
		int number = Integer.parseInt((split[1])) == 0 ? 4 : Integer.parseInt((split[1])) - 1;
		int week = Integer.parseInt((split[2]));
		int hour = Integer.parseInt((split[3]));
		int min = Integer.parseInt((split[4]));
		int sec = Integer.parseInt((split[5]));
		return new DateWeekVO(month, number, week, hour, min, sec);
	}

	/**
	 * flag 0 gives "yyyy-MM-dd HH:mm:ss" for display; any other flag gives "yyyyMMddTHHmmss", the
	 * compact form handlerViewTime reads back. Seconds come from the current clock, not from dateTime.
	 */
	private String convertViewTime(int flag, DateTimeVO dateTime) {
		StringBuffer sb = new StringBuffer();
		String dateSeparator = "";
		String timeSeparator = "";
		String dateTimeSeparator = "";
		if (flag == 0) {
			dateSeparator = "-";
			timeSeparator = ":";
			dateTimeSeparator = " ";
		} else {
			dateSeparator = "";
			timeSeparator = "";
			dateTimeSeparator = "T";
		}
		int year = dateTime.getYear();
		sb.append(year).append(dateSeparator).append(formatDate(dateTime.getMonth())).append(dateSeparator).append(formatDate(dateTime.getDay())).append(dateTimeSeparator)
		  .append(formatDate(dateTime.getHour())).append(timeSeparator).append(formatDate(dateTime.getMinute())).append(timeSeparator).append(formatDate(Calendar.getInstance().get(Calendar.SECOND)));
		return sb.toString();
	}

	/**
	 * Display form of a parsed time, using the object's own seconds.
	 */
	private String convertTimeObject(DateTimeVO timeVO) {
		StringBuffer sb = new StringBuffer();
		sb.append(timeVO.getYear()).append("-").append(formatDate(timeVO.getMonth())).append("-")
		  .append(formatDate(timeVO.getDay())).append(" ").append(formatDate(timeVO.getHour())).append(":")
		  .append(formatDate(timeVO.getMinute())).append(":").append(formatDate(timeVO.getSecond()));
		return sb.toString();
	}

	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> convertTimeZone() {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (int i = -11; i <= 12; i++) {
			map.put(i * 3600, i);
		}
		return map;
	}

	/**
	 * Shows the loading dialog before sending; the receiver dismisses it when the ResponseStatus
	 * reply arrives.
	 */
	private void submit() {
		initDataLoading();
		if (operateType == 1) {
			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<DST Version=\"1.0\">");
			sb.append("<Enable>").append(dstEnable).append("</Enable>");
			// 夏令时模式
			sb.append("<Mode>").append(dstMode).append("</Mode>");
			// 夏令时间差
			sb.append("<TimeDifference>").append(timeDifference).append("</TimeDifference>");
			sb.append("<DateModeStart>").append(dateModeStart).append("</DateModeStart>");
			sb.append("<DateModeStop>").append(dateModeStop).append("</DateModeStop>");
			sb.append("<WeekModeStart>").append(weekModeStart).append("</WeekModeStart>");
			sb.append("<WeekModeStop>").append(weekModeStop).append("</WeekModeStop>");
			sb.append("</DST>");
			// The command string puts a method line, a blank line and then the XML body, in the
			// way an HTTP request does.
			DevicesManage.getInstance().cmd902(DID, "PUT /System/DST \r\n\r\n " +
					sb.toString(), "");
		} else {
			// Only the selected mode entry produces a request; entries whose flag is null or false
			// are skipped.
			for (int i = 0; i < modeList.size(); i++) {
				ItemVO itemVO = modeList.get(i);
				if (itemVO.getSelected() == null) {
					continue;
				} else if (!itemVO.getSelected()) {
					continue;
				}
				switch (i) {
					case 0:// 手动
						// Rebuilds the device pattern: the chosen date order without dashes, then
						// everything after the first eight characters of the pattern received from
						// the device, so "MM-DD-YYYY" becomes "MMDDYYYY" plus that tail.
						// dateTimeFormat must be at least eight characters long.
						String dtf = dateFormat.replaceAll("-", "");
						dtf = dtf.concat(dateTimeFormat.substring(8, dateTimeFormat.length()));
						StringBuffer timeXml = new StringBuffer();
						timeXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
						timeXml.append("<Time>");
						timeXml.append("<DateTimeFormat>").append(dtf).append("</DateTimeFormat>");
						timeXml.append("<TimeFormat>").append(timeFormat).append("</TimeFormat>");
						timeXml.append("<SystemTime>").append(systemTime).append("</SystemTime>");
						timeXml.append("</Time>");
						DevicesManage.getInstance().cmd902(DID, "PUT /System/Time \r\n\r\n " + timeXml.toString(), "");
						break;
					case 1:// NTP
						StringBuffer sb = new StringBuffer();
						sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
						sb.append("<NTP>");
						sb.append("<Enable>").append(enable).append("</Enable>");
						sb.append("<ServerName>").append(serverName).append("</ServerName>");
						sb.append("<TimeZone>").append(timeZone).append("</TimeZone>");
						sb.append("<TimeSyncInterval>").append(Integer.parseInt(timeSyncInterval) * timeSync).append("</TimeSyncInterval>");
						sb.append("</NTP>");
						DevicesManage.getInstance().cmd902(DID, "PUT /System/NTP \r\n\r\n " + sb.toString(), "");
						break;
				}
			}
		}
	}

	/**
	 * One receiver handles every reply; any broadcast first closes the loading dialog if it is
	 * showing.
	 */
	BroadcastReceiver receiverCallback = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}
			String action = intent.getAction();
			if (!"com.welteren.gcd10000.RET_GET_DEVICETIME".equals(action)) {
				if (!"com.welteren.gcd10000.RET_SET_DEVICETIME".equals(action)) {
					if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) { // HTTP 配置获取/设置回调
						String result = intent.getStringExtra("result");
						String http = intent.getStringExtra("http");
						int data_type = 0;
						if (result.equals("ok")) {
							MyLog.e(TAG, "http=" + http);
							String data = "";
							// Looks for the root tag followed by a space or '>', so child tags
							// such as <TimeZone> or <TimeFormat> do not match "<Time". Each
							// substring starts at the root tag, which drops any header text before
							// the XML.
							if (http.contains("<Time ") || http.contains("<Time>")) {
								data = http.substring(http.indexOf("<Time"), http.length());
								data_type = 1;
							} else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {
								data = http.substring(http.indexOf("<ResponseStatus"), http.length());
								data_type = 2;
							} else if (http.contains("<NTP ") || http.contains("<NTP>")) {
								data = http.substring(http.indexOf("<NTP"), http.length());
								data_type = 3;
							} else if (http.contains("<DST ") || http.contains("<DST>")) {
								data = http.substring(http.indexOf("<DST"), http.length());
								data_type = 4;
							}
							if (data_type == 0) return;
							// getNodeList returns the nodes handled below; a null result ends
							// handling with no view change.
							NodeList listData = Utils.getNodeList(data);
							if (listData == null) return;
							if (data_type == 1) {
								for (int i = 0; i < listData.getLength(); i++) {
									Node node = listData.item(i);
									if ("SystemTime".equals(node.getNodeName())) {
										systemTime = node.getTextContent();
									} else if ("TimeFormat".equals(node.getNodeName())) {
										timeFormat = node.getTextContent();
									} else if ("DateTimeFormat".equals(node.getNodeName())) {
										dateTimeFormat = node.getTextContent();
										// Builds dateFormat from the first eight characters: a
										// pattern starting with "Y" splits as 4-2-2 into
										// "YYYY-MM-DD", and any other splits as 2-2-4 into
										// "DD-MM-YYYY" or "MM-DD-YYYY".
										if (dateTimeFormat != null && dateTimeFormat.length() >= 8) {
											if (dateTimeFormat.startsWith("Y")) {
												dateFormat = dateTimeFormat.substring(0, 4) + "-" + dateTimeFormat
														.substring(4, 6) + "-" + dateTimeFormat.substring(6, 8);
											} else {
												dateFormat = dateTimeFormat.substring(0, 2) + "-" + dateTimeFormat
														.substring(2, 4) + "-" + dateTimeFormat.substring(4, 8);
											}
										}
									}
								}
								// The NTP request is sent only after the Time fields are stored,
								// because timeNtpHandler also shows dateFormat and parses
								// systemTime.
								DevicesManage.getInstance().cmd902(DID, "GET /System/NTP", "");
								Log.i(TAG, "time systemTime=" + systemTime + ",timeFormat=" + timeFormat);
							} else if (data_type == 2) {
								if (progressShow) {
									progressShow = false;
									pd.dismiss();
								}
								// Stays "-1", which counts as failure, unless a statusCode node is
								// found; only "0" counts as success and closes the activity.
								String statusCode = "-1";
								for (int i = 0; i < listData.getLength(); i++) {
									Node node = listData.item(i);
									if (node.getNodeName().equals("statusCode")) {
										statusCode = node.getFirstChild().getNodeValue();
									}
								}
								if ("0".equals(statusCode)) {
									Toast.makeShort(mcontext, getString(R.string.save_success));
									mcontext.finish();
								} else {
									Toast.makeShort(mcontext, getString(R.string.setting_save_failed));
								}
							} else if (data_type == 3) {
								// Enable defaults to "true" when the NTP reply has no Enable node.
								enable = "true";
								for (int i = 0; i < listData.getLength(); i++) {
									Node node = listData.item(i);
									if ("Enable".equals(node.getNodeName())) {
										enable = node.getTextContent();
									} else if ("ServerName".equals(node.getNodeName())) {
										serverName = node.getTextContent();
									} else if ("TimeZone".equals(node.getNodeName())) {
										timeZone = node.getTextContent();
									} else if ("TimeSyncInterval".equals(node.getNodeName())) {
										timeSyncInterval = node.getTextContent();
									}
								}
								timeNtpHandler();
							} else if (data_type == 4) {
								// DST enable defaults to "false" when the reply has no Enable
								// node.
								dstEnable = "false";
								for (int i = 0; i < listData.getLength(); i++) {
									Node node = listData.item(i);
									if ("Enable".equals(node.getNodeName())) {
										dstEnable = node.getTextContent();
									} else if ("Mode".equals(node.getNodeName())) {
										dstMode = node.getTextContent();
									} else if ("TimeDifference".equals(node.getNodeName())) {
										timeDifference = node.getTextContent();
									} else if ("DateModeStart".equals(node.getNodeName())) {
										dateModeStart = node.getTextContent();
									} else if ("DateModeStop".equals(node.getNodeName())) {
										dateModeStop = node.getTextContent();
									} else if ("WeekModeStart".equals(node.getNodeName())) {
										weekModeStart = node.getTextContent();
									} else if ("WeekModeStop".equals(node.getNodeName())) {
										weekModeStop = node.getTextContent();
									}
								}
								timeDstHandler();
							}
						} else {
							MyLog.e(TAG, "get privacy set failed,http=" + http);
						}
					}
				} else {
					// Reply to the device-time set action: "ok" shows success and closes the
					// activity, and anything else, including null, shows the failure message.
					String res = intent.getStringExtra("result");
					if ("ok".equals(res)) {
						Toast.makeShort(getActivity(), getString(R.string.time_set_success));
						getActivity().finish();
					} else {
						Toast.makeShort(getActivity(), getString(R.string.time_set_fail));
					}
					MyLog.e(TAG, "timer");
				}
			} else {
				String res = intent.getStringExtra("result");
				if ("ok".equals(res)) {
					// 获取时间成功
				} else {
					// 获取时间失败
				}
			}
		}
	};

	@SuppressLint("NewApi")
	private void timeDstHandler() {
		iv_dst_enable.setSelected(Boolean.parseBoolean(dstEnable));
		if (Boolean.parseBoolean(dstEnable)) {
			ll_dst_content.setVisibility(View.VISIBLE);
		} else {
			ll_dst_content.setVisibility(View.GONE);
		}
		for (ItemVO item : dstModeList) {
			if (dstMode.equals(item.getName())) {
				item.setSelected(true);
				tv_dst_mode.setText(item.getValue());
			} else {
				item.setSelected(false);
			}
		}
		if (timeDifference != null && timeDifference.length() > 0) {
			// timeDifference is in seconds: 3600 is shown as 1 followed by the hour label.
			tv_dst_interval.setText(Integer.parseInt(timeDifference) / 3600 + mcontext.getString(R.string.hour));
		}
		String[] weekModeStartArr = weekModeStart.split("-");
		String[] weekModeStopArr = weekModeStop.split("-");
		weekTimeStartVO = convertWeekFormat(weekModeStartArr);
		weekTimeStopVO = convertWeekFormat(weekModeStopArr);
		weekModeStartKey = convertWeekObject(weekTimeStartVO);
		weekModeStopKey = convertWeekObject(weekTimeStopVO);
		dateTimeStartVO = handlerViewTime(dateModeStart);
		dateTimeStopVO = handlerViewTime(dateModeStop);
		// Only the string "week" selects the week labels; any other mode shows the date
		// boundaries.
		if ("week".equals(dstMode)) {
			tv_dst_start.setText(weekModeStartKey);
			tv_dst_end.setText(weekModeStopKey);
		} else {
			tv_dst_start.setText(convertTimeObject(dateTimeStartVO));
			tv_dst_end.setText(convertTimeObject(dateTimeStopVO));
		}
	}

	/**
	 * Expects "yyyyMMddTHHmmss": the character at index 8 (the 'T') is skipped and the seconds are
	 * at indexes 13 and 14. On a short or non-numeric string the error is logged and the object
	 * comes back with only the fields parsed before the failure.
	 */
	private DateTimeVO handlerViewTime(String modeStart) {
		DateTimeVO vo = new DateTimeVO();
		try {
			vo.setYear(Integer.parseInt(modeStart.substring(0, 4)));
			vo.setMonth(Integer.parseInt(modeStart.substring(4, 6)));
			vo.setDay(Integer.parseInt(modeStart.substring(6, 8)));
			vo.setHour(Integer.parseInt(modeStart.substring(9, 11)));
			vo.setMinute(Integer.parseInt(modeStart.substring(11, 13)));
			vo.setSecond(Integer.parseInt(modeStart.substring(13, 15)));
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
		return vo;
	}

	private void timeNtpHandler() {
		// Enable is stored as text; only "true", in any letter case, turns the switch on.
		iv_time_ntp_sync_enable.setSelected(Boolean.parseBoolean(enable));
		tv_time_ntp_server.setText(serverName);
		tv_time_device_format.setText(dateFormat);
		// Reduces the device interval by its unit: 7200 gives timeSync 3600 and interval 2, 120 gives 60
		// and 2, and values below 60 are kept as they are. The result replaces timeSyncInterval;
		// submit sends it times timeSync, in seconds.
		int interval = Integer.parseInt(timeSyncInterval);
		if (Integer.parseInt(timeSyncInterval) >= 60 && Integer.parseInt(timeSyncInterval) < 3600) {
			timeSync = 60;
			interval = Integer.parseInt(timeSyncInterval) / timeSync;
		} else if (Integer.parseInt(timeSyncInterval) >= 3600) {
			timeSync = 3600;
			interval = Integer.parseInt(timeSyncInterval) / timeSync;
		}
		timeSyncInterval = String.valueOf(interval);
		tv_time_ntp_interval.setText(timeSyncInterval != null && timeSyncInterval.length() > 0 ? interval + " " + mcontext
				.getString(timeSync == 60 ? R.string.set_dst_min : R.string.hour) : "1 " + mcontext.getString(R.string.hour));
		// The device zone has the form "CST-08:00:00", where the sign after the three-letter
		// prefix is inverted: a '-' anywhere in the string gives a positive offset, so hours "08"
		// become +8 and the key becomes "GMT+08:00". Only the raw offset of this TimeZone object
		// is used afterwards.
		cstTimeZone = TimeZone.getTimeZone(timeZone.substring(0, 3));
		if (timeZone.contains("-")) {
			cstTimeZone.setRawOffset(Integer.parseInt((timeZone.substring(4, 6))) * 3600000);
		} else {
			cstTimeZone.setRawOffset(Integer.parseInt("-" + (timeZone.substring(4, 6))) * 3600000);
		}
		int offsetHours = cstTimeZone.getRawOffset() / 3600000;
		String time = Math.abs(offsetHours) > 9 ? offsetHours + "" : (offsetHours >= 0 ? "0" + offsetHours : "-0" + Math.abs(offsetHours));
		timeZoneKey = "GMT".concat(offsetHours > 0 ? "+".concat(time + ":00") : (time + ":00"));
		tv_time_timezone.setText(timeZoneKey);
		// systemTime must be in the compact form handlerViewTime expects; the result also becomes
		// the preset for the device-time wheel dialog.
		dateTimeVO = handlerViewTime(systemTime);
		tv_time_device_time.setText(convertTimeObject(dateTimeVO));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (timeOperateType) {
			case 0:// 时间模式
				handlerItemData(modeList, position, tv_time_mode);
				// Shows the manual block (time and format) or the NTP block to match the chosen
				// mode: the list's rows are modes 2 and 3, cases 1 and 2.
				switch (position + 1) {
					case 1:
						ll_time_content.setVisibility(View.VISIBLE);
						ll_time_format.setVisibility(View.VISIBLE);
						ll_ntp_content.setVisibility(View.GONE);
						break;
					case 2:
						ll_time_content.setVisibility(View.GONE);
						ll_ntp_content.setVisibility(View.VISIBLE);
						break;
					case 0:
						ll_time_content.setVisibility(View.VISIBLE);
						ll_time_format.setVisibility(View.GONE);
						ll_ntp_content.setVisibility(View.GONE);
						break;
				}
				break;
			case 2:// 时区
				handlerItemData(timeZoneList, position, tv_time_timezone, true);
				break;
			case 3:// 年月日格式
				handlerItemData(formatList, position, tv_time_device_format);
				break;
			case 4:// NTP时间间隔
				handlerItemData(hourList, position, tv_time_ntp_interval);
				break;
			case 5:// 服务器
				handlerItemData(serverList, position, tv_time_ntp_server);
				break;
			case 6:// DST模式
				handlerItemData(dstModeList, position, tv_dst_mode);
				// Refreshes the DST start and end labels so they match the newly chosen mode.
				timeDstHandler();
				break;
			case 7:// DST夏令时的时差
				handlerItemData(dstHourList, position, tv_dst_interval);
				break;
		}
		alertDialog.dismiss();
	}

	/**
	 * Clears every selection, marks the tapped row and redraws the adapter. The label shows the
	 * row name when the first flag is true (the time-zone label) and the row value otherwise. The
	 * TextView's id then decides which state field takes the row name.
	 */
	private void handlerItemData(List<ItemVO> data, int position, TextView setText, boolean... flag) {
		for (ItemVO vo : data) {
			vo.setSelected(false);
		}
		ItemVO vo = data.get(position);
		vo.setSelected(true);
		itemListAdapter.updateListData(data);
		setText.setText(flag != null && flag.length > 0 && flag[0] ? vo.getName() : vo.getValue());
		switch (setText.getId()) {
			case R.id.tv_time_device_format:
				dateFormat = vo.getName();
				break;
			case R.id.tv_dst_interval:
				// Stores the DST difference in seconds: row name "1" gives "3600".
				timeDifference = String.valueOf(Integer.parseInt(vo.getName()) * 3600);
				break;
			case R.id.tv_dst_mode:
				dstMode = vo.getName();
				break;
			case R.id.tv_time_timezone:
				timeZoneKey = vo.getName();
				// Turns the label into the device form with its sign inverted, as timeNtpHandler
				// reads it: "GMT+08:00" becomes "CST-08:00:00", "GMT-09:00" becomes
				// "CST+09:00:00" and the unsigned "GMT00:00" becomes "CST+00:00:00".
				timeZone = timeZoneKey.replace("GMT-", "CST+").replace("GMT+", "CST-").replace("GMT", "CST+").concat(":00");
				break;
			case R.id.tv_time_ntp_server:
				serverName = vo.getName();
				break;
			case R.id.tv_time_ntp_interval:
				timeSyncInterval = vo.getName();
				timeSync = 3600;
				break;
		}
	}

	/**
	 * Reads the wheel indexes of the open dialog: year index 0 is 2000, month and day indexes are
	 * 0-based, hour and minute are taken as they are, and the seconds come from the current clock.
	 * Returns null when no dialog has been created.
	 */
	private DateTimeVO getDateTime() {
		if (alertDialog == null) {
			return null;
		}
		WheelView date_year = (WheelView) alertDialog.findViewById(R.id.date_year);
		WheelView date_month = (WheelView) alertDialog.findViewById(R.id.date_month);
		WheelView date_day = (WheelView) alertDialog.findViewById(R.id.date_day);
		WheelView date_hour = (WheelView) alertDialog.findViewById(R.id.date_hour);
		WheelView date_minute = (WheelView) alertDialog.findViewById(R.id.date_minute);
		int year = date_year.getCurrentItem() + 2000;
		int month = date_month.getCurrentItem() + 1;
		int day = date_day.getCurrentItem() + 1;
		int hour = date_hour.getCurrentItem();
		int minute = date_minute.getCurrentItem();
		return new DateTimeVO(year, month, day, hour, minute, Calendar.getInstance().get(Calendar.SECOND));
	}

	private void setDateTime(DateTimeVO timeVO) {
		if (alertDialog == null)
			return;
		WheelView date_year = (WheelView) alertDialog.findViewById(R.id.date_year);
		WheelView date_month = (WheelView) alertDialog.findViewById(R.id.date_month);
		WheelView date_day = (WheelView) alertDialog.findViewById(R.id.date_day);
		WheelView date_hour = (WheelView) alertDialog.findViewById(R.id.date_hour);
		WheelView date_minute = (WheelView) alertDialog.findViewById(R.id.date_minute);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, timeVO.getYear());
		cal.set(Calendar.MONTH, timeVO.getMonth() + 1);
		cal.set(Calendar.DATE, 0);
		cal.add(Calendar.DATE, -1);
		int maxDays = cal.get(Calendar.DAY_OF_MONTH);
		date_day.setViewAdapter(new DateNumericAdapter(mcontext, 1, maxDays));
		date_year.setCurrentItem(timeVO.getYear() - 2000);
		date_month.setCurrentItem(timeVO.getMonth() - 1);
		date_day.setCurrentItem(timeVO.getDay() - 1);
		date_hour.setCurrentItem(timeVO.getHour());
		date_minute.setCurrentItem(timeVO.getMinute());
	}

	/**
	 * Reads the week-rule wheels of the open dialog: month is shifted to 1-based, while
	 * occurrence, weekday, hour, minute and second stay raw wheel indexes. btn_ok converts the
	 * occurrence to device numbering afterwards.
	 */
	private DateWeekVO getDateWeek() {
		if (alertDialog == null) {
			return null;
		}
		// month, number, week, hour, minute, second
		WheelView date_month = (WheelView) alertDialog.findViewById(R.id.date_month);
		WheelView date_number = (WheelView) alertDialog.findViewById(R.id.date_number);
		WheelView date_week = (WheelView) alertDialog.findViewById(R.id.date_week);
		WheelView date_hour = (WheelView) alertDialog.findViewById(R.id.date_hour);
		WheelView date_minute = (WheelView) alertDialog.findViewById(R.id.date_minute);
		WheelView date_second = (WheelView) alertDialog.findViewById(R.id.date_second);
		int month = date_month.getCurrentItem() + 1;
		int number = date_number.getCurrentItem();
		int week = date_week.getCurrentItem();
		int hour = date_hour.getCurrentItem();
		int minute = date_minute.getCurrentItem();
		int second = date_second.getCurrentItem();
		return new DateWeekVO(month, number, week, hour, minute, second);
	}

	private void setDateWeek(DateWeekVO vo) {
		if (alertDialog == null)
			return;
		// month, number, week, hour, minute, second
		WheelView date_month = (WheelView) alertDialog.findViewById(R.id.date_month);
		WheelView date_number = (WheelView) alertDialog.findViewById(R.id.date_number);
		WheelView date_week = (WheelView) alertDialog.findViewById(R.id.date_week);
		WheelView date_hour = (WheelView) alertDialog.findViewById(R.id.date_hour);
		WheelView date_minute = (WheelView) alertDialog.findViewById(R.id.date_minute);
		WheelView date_second = (WheelView) alertDialog.findViewById(R.id.date_second);
		date_month.setCurrentItem(vo.getMonth() - 1);
		date_number.setCurrentItem(vo.getNumber());
		date_week.setCurrentItem(vo.getWeek());
		date_hour.setCurrentItem(vo.getHour());
		date_minute.setCurrentItem(vo.getMinute());
		date_second.setCurrentItem(vo.getSecond());
	}
}
