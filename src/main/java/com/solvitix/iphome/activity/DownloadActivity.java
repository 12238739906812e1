/*
 * Lists the recordings or snapshots stored on one remote device for a chosen day and time range,
 * and downloads the files the user picks into a local folder for that device. A query starts by
 * sending the range as XML through cmd902. The replies arrive as GET_SET_CONFIG_BY_HTTP
 * broadcasts, which receiverCallback chains from a status reply, to an attribute reply (file count
 * and page size), to page requests whose entries fill downloadList, the list shared with
 * playbackFileAdapter. A download goes through startDownload, continues after the START_DOWNLOAD
 * broadcast, and reports bytes through updateFileDownProgress, which posts to mHandler so the row
 * at downloadPostion is redrawn. fileType (0 video, 1 picture) selects which commands, local
 * folders and parsing branches apply.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.DateNumericAdapter;
import com.solvitix.iphome.adapter.PlaybackFileAdapter;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.DownLoadVO;
import com.solvitix.iphome.entity.FileInfoVO;
import com.solvitix.iphome.entity.FileVO;
import com.solvitix.iphome.entity.PopupMenuVO;
import com.solvitix.iphome.global.FList;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.AutoListView;
import com.solvitix.iphome.widget.MyImageViewDialog;
import com.solvitix.iphome.widget.PopupMenuOperate;
import com.solvitix.iphome.widget.SelectCalendarDialog;
import com.solvitix.iphome.widget.WheelView;
import com.welteren.core.ui.widget.calendar.WelteRenCalendar;
import com.welteren.core.utils.FileUtil;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.P2PInterface.IFileDownloadListener;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 下载管理
 * */
public class DownloadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IFileDownloadListener,
		WelteRenCalendar.IWelteRenCalendarEvent {
	// 类名
	private static final String	TAG					= DownloadActivity.class.getName();
	// 时间范围菜单选项
	private final static int	ALL_DAY				= 0;
	private final static int	HALF_DAY			= 1;
	private final static int	CUSTOM				= 2;

	// 下载类型
	private static final String	DOWNLOAD_TYPE_VIDEO	= "video";								// 视频
	private static final String	DOWNLOAD_TYPE_PICTURE = "picture";								// 图片
	/**
	 * Set by onItemClick and then changed in place by the handler, the receiver and the image
	 * viewer, which copy it back into downloadList at downloadPostion.
	 */
	public DownLoadVO			downloadVO;															// 当前选中的item
	// 本地文件目录
	private static final String	ROOT_PATH			= ConstantsCore.SCREENSHOT_DIR;
	private DownloadActivity	activity;																// activity本身的引用
	private String				DID;																	// 获取设备号
	private DeviceVO			deviceVO;																// 获取设备对象

	// 本地资源变量
	private LinearLayout		ll_photo;
	private LinearLayout		ll_video;
	private TextView			tv_video;
	private TextView			tv_photo;
	private TextView			tv_video_line;
	private TextView			tv_photo_line;
	AutoListView				lv_playback_list;
	TextView					tv_time;

	PlaybackFileAdapter			playbackFileAdapter;									// 文件列表适配器
	List<DownLoadVO>			downloadList		= new ArrayList<DownLoadVO>();		// 列表显示文件数据
	List<FileVO>				filePicList			= new ArrayList<FileVO>();
	List<FileVO>				fileVideoList		= new ArrayList<FileVO>();
	/**
	 * Local target of the latest btnDownload; the START_DOWNLOAD branch records it in the database
	 * on success and deletes it on failure.
	 */
	private String				path;
	private String				currentDate;
	private String				currentViewTime;
	private int					currentTimezone;
	/**
	 * Set by regFilter, so onDestroy unregisters the receiver and the download listener once, and
	 * only when they were registered.
	 */
	private boolean				isRegFilter			= false;
	// 文件查询参数
	private String				localType			= "0";
	private int					fileIndex			= 0;								// 当前下载的文件索引
	/**
	 * When true, the next START_DOWNLOAD broadcast first calls btnDownload for downloadVO; the
	 * 1001 message clears it.
	 */
	public boolean				isStartDownload;
	/**
	 * Device task id taken from the START_DOWNLOAD reply and used for the later download start and
	 * stopDownload calls.
	 */
	private String				curTaskId;
	/**
	 * An index into downloadList, not the raw list position, because onItemClick subtracts one.
	 */
	public int					downloadPostion		= -1;							// 当前下载的Item位置
	/**
	 * HHmmss strings that bound the query within currentDate, for example "000000" to "235959" for
	 * the whole day; convertTime needs all six digits.
	 */
	private String				startTime;
	private String				endTime;
	private int					iDownYear;
	private int					iDownMonth;
	private int					iDownDay;
	/**
	 * Filled from the device's attribute reply; while it is 0, initTask sends no page request.
	 */
	private int					fileSumCount		= 0;							// 文件总数
	/**
	 * Sent in the attribute PUT and then replaced by the value the device returns.
	 */
	private int					fileCountPerPage	= 15;							// 每页文件数
	private ArrayList<String>	recordDays;
	/**
	 * The page number requested from the device. A new query resets it to 1, and a pull-to-refresh
	 * sets it to 0 so that the increment in initTask asks for page 1 again.
	 */
	private int					currentPage			= 1;
	public int					fileType			= 0;							// 0为录像文件，1为抓拍文件
	/**
	 * True while pd is showing; the first broadcast received dismisses pd and clears this flag.
	 */
	private boolean				progressShow		= false;
	/**
	 * Expected byte size of the file being downloaded, parsed from the list entry; it is the
	 * denominator of the progress percent.
	 */
	private int					initFileSize;				// 初始文件大小	
	/**
	 * Running byte total passed to updateFileDownProgress; it is reset when a transfer starts and
	 * when it completes.
	 */
	private int					curFileSize;				// 当前下载文件大小
	private ProgressDialog		pd;
	// 时间操作
	protected WheelView			date_start_hour;
	protected WheelView			date_start_minute;
	protected WheelView			date_start_second;
	protected WheelView			date_hour;
	protected WheelView			date_minute;
	protected WheelView			date_second;
	private AlertDialog			alertDialog;
	public SelectCalendarDialog	dialogSelectCalendar;
	/**
	 * Time of the last page request from refresh or load-more; both skip any request made within
	 * 3000 ms of it.
	 */
	private long				timeLastOperate;	
	/**
	 * Applies download progress on the thread that created the activity. Message 1000 carries a
	 * percent in arg1, and message 1001 marks completion. Both copy downloadVO back to its row and
	 * refresh the adapter.
	 */
	@SuppressWarnings("deprecation")
	Handler mHandler = new Handler(new Handler.Callback() {
				
				@SuppressLint("NewApi") @Override
				public boolean handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case 1000:
						// 更新进度
						int progress = msg.arg1;
						if(downloadVO != null){
							downloadVO.setProgress(String.valueOf(progress));
							// At 99 percent or more the row shows as downloaded ("1"), otherwise
							// as downloading ("2"); for example, arg1 42 gives type "2" with
							// progress "42".
							if(progress >= 99){								
								// 前端已下载完成
								downloadVO.setDownloadType("1");
							}else{
								// 前端正在下载
								downloadVO.setDownloadType("2");
							}
							putBackDownloadRow();
							playbackFileAdapter.update(downloadList);
						}						
						break;
					case 1001:
						if(fileProgress != null){
							fileProgress.dismiss();
							fileProgress = null;
						}
						// The completion path clears isStartDownload and forces the progress to
						// 100, whatever the last percent sent was.
						isStartDownload = false;
						// 前端已下载完成
						downloadVO.setDownloadType("1");
						downloadVO.setProgress("100");
						putBackDownloadRow();
						playbackFileAdapter.update(downloadList);
						break;
					default:
						break;
					}
					return false;
				}
			});
	// SD卡进度条显示控件
	AlertDialog fileProgress;
	// 功能操作控件
	private PopupMenuOperate popupMenuOperate;
	// 设备菜单选项
	private List<PopupMenuVO> initPopupMenu() {
		// Three entries whose tags (ALL_DAY, HALF_DAY, CUSTOM) are matched by the switch in
		// initDeviceMenu.
		List<PopupMenuVO> list = new ArrayList<PopupMenuVO>();
		list.add(new PopupMenuVO(ALL_DAY, getString(R.string.all_day), null, ALL_DAY, 3));
		list.add(new PopupMenuVO(HALF_DAY, getString(R.string.half_day), null, ALL_DAY, 3));
		list.add(new PopupMenuVO(CUSTOM, getString(R.string.custom), null, ALL_DAY, 3));
		return list;
	}

	// 下载中列表可能已刷新或切换，只放回同一文件所在的行
	private void putBackDownloadRow() {
		// The size check avoids an out-of-range get after the list shrank; for example,
		// downloadPostion 7 with a refreshed list of 5 rows writes nothing.
		if (downloadPostion < downloadList.size() && downloadList.get(downloadPostion).getFileName().equals(downloadVO.getFileName())) {
			downloadList.set(downloadPostion, downloadVO);
		}
	}

	// 录像文件
	public void operateRecordFileList(String beginTime, int timezone) {
		// 新的查询从第一页开始，清掉上次查询的列表
		currentPage = 1;
		// The page replies only append, so clearing here lets them rebuild the list from empty.
		downloadList.clear();
		playbackFileAdapter.update(downloadList);
		// The body carries the last known file count and page size, and the range as the date plus
		// HHmmss on both ends, for example "20240105 000000" to "20240105 235959" for a whole day;
		// the timezone is in minutes from UTC. A ResponseStatus reply with status 0 makes
		// receiverCallback ask for the attribute.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<RecordFileListAttribute>");
		sb.append("<RecordFileSumCount>");
		sb.append(fileSumCount);
		sb.append("</RecordFileSumCount>");
		sb.append("<RecordFileCountPerPage>");
		sb.append(fileCountPerPage);
		sb.append("</RecordFileCountPerPage>");
		sb.append("<begin_time>");
		sb.append(beginTime + " ");
		sb.append(startTime);
		sb.append("</begin_time>");
		sb.append("<end_time>");
		sb.append(beginTime + " ");
		sb.append(endTime);
		sb.append("</end_time>");
		sb.append("<timezone_min_between_utc>");
		sb.append(timezone);
		sb.append("</timezone_min_between_utc>");
		sb.append("</RecordFileListAttribute>");
		DevicesManage.getInstance().cmd902(DID, "PUT /RecordFileList/Attribute \r\n\r\n " + sb.toString(), "");
	}

	// 抓拍文件
	public void operateSnapshotFileList(String beginTime, int timezone) {
		// 新的查询从第一页开始，清掉上次查询的列表
		currentPage = 1;
		downloadList.clear();
		playbackFileAdapter.update(downloadList);
		// Same flow as operateRecordFileList but with the Snapshot element names and path, so the
		// replies reach the snapshot branches of receiverCallback.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<SnapshotFileListAttribute>");
		sb.append("<SnapshotFileSumCount>");
		sb.append(fileSumCount);
		sb.append("</SnapshotFileSumCount>");
		sb.append("<SnapshotFileCountPerPage>");
		sb.append(fileCountPerPage);
		sb.append("</SnapshotFileCountPerPage>");
		sb.append("<begin_time>");
		sb.append(beginTime + " ");
		sb.append(startTime);
		sb.append("</begin_time>");
		sb.append("<end_time>");
		sb.append(beginTime + " ");
		sb.append(endTime);
		sb.append("</end_time>");
		sb.append("<timezone_min_between_utc>");
		sb.append(timezone);
		sb.append("</timezone_min_between_utc>");
		sb.append("</SnapshotFileListAttribute>");
		DevicesManage.getInstance().cmd902(DID, "PUT /SnapshotFileList/Attribute \r\n\r\n " + sb.toString(), "");
	}

	/**
	 * Turns a six-digit HHmmss string into HH:mm:ss, so "120000" becomes "12:00:00"; a shorter
	 * string throws StringIndexOutOfBoundsException.
	 */
	private String convertTime(String time) {
		StringBuffer sb = new StringBuffer();
		sb.append(time.substring(0, 2));
		sb.append(":");
		sb.append(time.substring(2, 4));
		sb.append(":");
		sb.append(time.substring(4, 6));
		return sb.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		// 获取界面资源
		this.activity = this;
		Bundle bundle = getIntent().getExtras();
		// The intent extras must hold DID; fileType defaults to 0 (video), and deviceVO is looked
		// up by DID in the global device list.
		DID = bundle.getString("DID");
		fileType = bundle.getInt("fileType", 0);
		deviceVO = FList.getInstance().getDeviceVOById(DID);

		// initView must run before setUpView, which uses tv_time, the adapter and
		// lv_playback_list.
		initTitleView();
		initView();
		setUpView();

	}

	// 数据初始化
	private void setUpView() {
		startTime = "000000";
		endTime = "235959";
		recordDays = new ArrayList<String>();
		// The receiver and the download listener are registered before the first query is sent, so
		// its replies are not missed.
		regFilter();
		// 初始化设备操作菜单
		initDeviceMenu();
		// 创建本地根目录
		PublicFunction.createPath(ROOT_PATH);
		DevicesManage.getInstance().regFileDownloadListener(DID, this);
		Calendar calendar = Calendar.getInstance();
		iDownYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to get a month from 1 to 12.
		iDownMonth = calendar.get(Calendar.MONTH) + 1;
		iDownDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentDate = DateConvertUtils.convertDate(calendar.getTime(), "yyyyMMdd");
		currentViewTime = DateConvertUtils.convertDate(calendar.getTime(), "yyyy-MM-dd");
		// Raw offset in minutes, without daylight saving; for example, UTC+8 gives 28,800,000 ms /
		// 60,000 = 480.
		currentTimezone = Calendar.getInstance().getTimeZone().getRawOffset() / (1000 * 60);
		tv_time.setText(currentViewTime+" "+ convertTime(startTime) + " ~ " + currentViewTime+" "+ convertTime(endTime));
		// progressShow tells receiverCallback to dismiss pd when the first reply arrives.
		progressShow = true;
		pd = Utils.loading(activity, getString(R.string.loading));  
		if(fileType == 0){
			checkedItem(true);
			operateRecordFileList(currentDate, currentTimezone);
		}else{
			checkedItem(false);
			operateSnapshotFileList(currentDate, currentTimezone);
		}
		
		lv_playback_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							long currentTime = System.currentTimeMillis();
							// Refresh is throttled: a second pull within 3 seconds of the last
							// request only ends the refresh animation.
							if (currentTime - timeLastOperate >= 3000) {
								// Page 0 makes the increment in initTask request page 1 again.
								currentPage = 0;
								// 列表数据只在主线程修改并通知列表，否则列表可能因数据不一致而崩溃
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										downloadList.clear();
										playbackFileAdapter.update(downloadList);
									}
								});
								// initTask only sends the request; the entries of the page arrive
								// later through receiverCallback.
								initTask(getString(R.string.getting_update_later));
								timeLastOperate = System.currentTimeMillis();
							}
						} catch (Exception e) {
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						lv_playback_list.onRefreshComplete();
					}

				}.execute();
			}
		});
		lv_playback_list.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							long currentTime = System.currentTimeMillis();
							// Load-more follows the same 3-second throttle and asks for the page
							// after currentPage.
							if (currentTime - timeLastOperate >= 3000) {
								initTask(getString(R.string.getting_update_later));
								timeLastOperate = System.currentTimeMillis();
							}
						} catch (Exception e) {
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						lv_playback_list.onLoadComplete();
					}

				}.execute();
			}
		});
	}

	/**
	 * 初始化
	 * */
	private void initView() {
		tv_page_title.setText(getString(R.string.remote_playback));
		tv_title_line.setVisibility(View.GONE);
		showRightOperate();
		modifyRightImage(R.drawable.download_search);
		// 本地资源控件
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_photo_line = (TextView) findViewById(R.id.tv_photo_line);
		tv_video_line = (TextView) findViewById(R.id.tv_video_line);
		lv_playback_list = (AutoListView) findViewById(R.id.lv_playback_list);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// 事件监听
		lv_playback_list.setOnItemClickListener(this);
		ll_photo.setOnClickListener(this);
		ll_video.setOnClickListener(this);
		right_operate.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		// The adapter holds downloadList itself; every later change goes through
		// playbackFileAdapter.update with that same list.
		playbackFileAdapter = new PlaybackFileAdapter(activity, downloadList);
		lv_playback_list.setAdapter(playbackFileAdapter);

	}

	/**
	 * 初始化设备操作选项
	 * */
	private void initDeviceMenu() {
		// menuItems is final so that the click listener can map the clicked position to its tag.
		final List<PopupMenuVO> menuItems = initPopupMenu();
		popupMenuOperate = new PopupMenuOperate(activity, menuItems, 140, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				int tag = menuItems.get(position).getTag();
				switch (tag) {
				case ALL_DAY:
					// 全天
					popupMenuOperate.hideLocation();
					// Whole day and half day reset the range and run the query again for the
					// current tab. The custom item only opens the wheel dialog, and its OK button,
					// handled in onClick, runs the query.
					startTime = "000000";
					endTime = "235959";
					if(fileType == 0){
						operateRecordFileList(currentDate, currentTimezone);
					}else{
						operateSnapshotFileList(currentDate, currentTimezone);
					}
					tv_time.setText(currentViewTime+" "+ convertTime(startTime) + " ~ " + currentViewTime+" "+ convertTime(endTime));
					break;
				case HALF_DAY:
					// 半天
					popupMenuOperate.hideLocation();
					startTime = "000000";
					endTime = "120000";
					if(fileType == 0){
						operateRecordFileList(currentDate, currentTimezone);
					}else{
						operateSnapshotFileList(currentDate, currentTimezone);
					}
					tv_time.setText(currentViewTime+" "+ convertTime(startTime) + " ~ " + currentViewTime+" "+ convertTime(endTime));
					break;
				case CUSTOM:
					// 自定义
					popupMenuOperate.hideLocation();
					alertDialog = dialogDateTime(activity, activity);
					break;
				default:
					break;
				}

			}
		});
	}
	
	/**
	 * 数字转日期String
	 * */
	private String convertDate(int date) {
		// Pads to two digits by string length, so 5 gives "05" and 12 stays "12".
		return String.valueOf(date).length() > 1 ? String.valueOf(date) : "0" + date;
	}
	/*
	 * 选择日期时，刷新界面，并获取数据
	 */
	private void selectDay(int year, int month, int day, int hour, int minute, int second) {
		// The hour, minute and second from the calendar are not used; the current startTime to
		// endTime range is applied to the new day. For example, 2024, 3, 7 gives currentDate
		// "20240307" and shows "2024-03-07".
		iDownYear = year;
		iDownMonth = month;
		iDownDay = day;

		currentDate = iDownYear + convertDate(iDownMonth) + convertDate(day);
		currentViewTime = iDownYear + "-" + convertDate(iDownMonth) + "-" + convertDate(iDownDay);
		if(fileType == 0){
			operateRecordFileList(currentDate, currentTimezone);
		}else{
			operateSnapshotFileList(currentDate, currentTimezone);
		}
		if (dialogSelectCalendar != null) {
			dialogSelectCalendar.dismiss();
			dialogSelectCalendar = null;
		}
		tv_time.setText(currentViewTime +" "+ convertTime(startTime) + " ~ " + currentViewTime+" "+ convertTime(endTime));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_video:
			// 视频下载
			progressShow = true;
			// checkedItem must set fileType before the reply arrives, because the ResponseStatus
			// branch picks the attribute request by fileType.
			pd = Utils.loading(activity, getString(R.string.loading));
			checkedItem(true);
			currentPage = 1;
			operateRecordFileList(currentDate, currentTimezone);
			downloadList.clear();
			playbackFileAdapter.update(downloadList);
			break;
		case R.id.ll_photo:
			// 图片下载
			progressShow = true;
			pd = Utils.loading(activity, getString(R.string.loading));
			checkedItem(false);
			currentPage = 1;
			operateSnapshotFileList(currentDate, currentTimezone);
			downloadList.clear();
			playbackFileAdapter.update(downloadList);
			break;
		case R.id.tv_time:
			// The month's record days are requested before the calendar opens; the reply is
			// applied only while dialogSelectCalendar is set.
			openPlaybackByMonth(iDownYear, iDownMonth);
			dialogSelectCalendar = new SelectCalendarDialog(activity);
			dialogSelectCalendar.setSoftCalendarEvent(activity);
			dialogSelectCalendar.setData(iDownYear, iDownMonth, iDownDay);
			dialogSelectCalendar.showDialog();
			break;
		case R.id.right_operate:
			// 显示操作菜单
			popupMenuOperate.showLocation(v);
			break;
		case R.id.btn_ok:
			// 自定义时间
			startTime = convertDate(date_start_hour.getCurrentItem()) + convertDate(date_start_minute.getCurrentItem()) + convertDate(date_start_second.getCurrentItem());
			endTime = convertDate(date_hour.getCurrentItem()) + convertDate(date_minute.getCurrentItem()) + convertDate(date_second.getCurrentItem());
			if(startTime != null && startTime.equals(endTime)){
				Toast.makeShort(activity, getString(R.string.record_start_end));
				return;
			}
			if(fileType == 0){				
				operateRecordFileList(currentDate, currentTimezone);
			}else{
				operateSnapshotFileList(currentDate, currentTimezone);
			}
			tv_time.setText(currentViewTime +" "+ convertTime(startTime ) + " ~ " +currentViewTime+" "+ convertTime(endTime));
			alertDialog.dismiss();
			alertDialog = null;
			break;
		case R.id.btn_cancel:
			// 取消
			alertDialog.dismiss();
			alertDialog = null;
			break;
		default:
			break;
		}
	}

	/**
	 * Sets fileType together with the tab highlight: true selects video (0) and false selects
	 * picture (1).
	 */
	public void checkedItem(boolean flag) {
		if (flag) {
			this.fileType = 0;
			tv_video.setSelected(true);
			tv_video_line.setSelected(true);
			tv_photo.setSelected(false);
			tv_photo_line.setSelected(false);
		} else {
			this.fileType = 1;
			tv_video.setSelected(false);
			tv_video_line.setSelected(false);
			tv_photo.setSelected(true);
			tv_photo_line.setSelected(true);
		}
	}

	/**
	 * 请求下一页文件列表
	 * */
	public void initTask(final String dsc) {
		// 刷新 (currentPage 为 0) 时只有一个文件也要重新读第一页
		if (fileSumCount > 0) {
			// Steps to the next page and requests it. If the new number exceeds fileSumCount, it
			// steps back and sends nothing; for example, with fileSumCount 3, currentPage 3
			// becomes 4, then 3 again, and no request goes out.
			currentPage++;
			if (currentPage > fileSumCount) {
				currentPage--;
				return;
			}
			if(fileType == 0){
				DevicesManage.getInstance().cmd902(DID,
						"GET /RecordFileList/Pages/" + currentPage + "?Pathtype=1 HTTP/1.0", "");
			}else{
				DevicesManage.getInstance().cmd902(DID,
						"GET /SnapshotFileList/Pages/" + currentPage + "?Pathtype=1 HTTP/1.0", "");
			}
		}
	}
	
	/**
	 * 自定义时间对话框
	 * */
	@SuppressLint({ "InflateParams", "NewApi" })
	public AlertDialog dialogDateTime(Context context, android.view.View.OnClickListener lister) {
		// show() comes before setContentView so that the custom view replaces the dialog's default
		// content instead of being replaced when the dialog is first created. Any failure is
		// logged, and the dialog is still returned.
		AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
		try {
			mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mAlertDialog.show();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.layout_datetime_dialog, null, false);
			date_start_hour = (WheelView) view.findViewById(R.id.date_start_hour);
			date_start_minute = (WheelView) view.findViewById(R.id.date_start_minute);
			date_start_second = (WheelView) view.findViewById(R.id.date_start_second);
			date_hour = (WheelView) view.findViewById(R.id.date_hour);
			date_minute = (WheelView) view.findViewById(R.id.date_minute);
			date_second = (WheelView) view.findViewById(R.id.date_second);
			setVisibleItems(date_start_hour, date_start_minute, date_start_second, date_hour, date_minute, date_second);

			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_ok.setOnClickListener(lister);
			btn_cancel.setOnClickListener(lister);

			// Each wheel starts at the current time and then moves to the active startTime and
			// endTime when they hold six digits, so reopening the dialog shows the range in use.
			date_start_hour.setViewAdapter(new DateNumericAdapter(context, 0, 23));
			Calendar calendar = Calendar.getInstance();
			date_start_hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
			date_start_hour.setCyclic(true);
			date_start_minute.setViewAdapter(new DateNumericAdapter(context, 0, 59));
			date_start_minute.setCurrentItem(calendar.get(Calendar.MINUTE));
			date_start_minute.setCyclic(true);
			date_start_second.setViewAdapter(new DateNumericAdapter(context, 0, 59));
			date_start_second.setCurrentItem(calendar.get(Calendar.SECOND));
			date_start_second.setCyclic(true);
			
			date_hour.setViewAdapter(new DateNumericAdapter(context, 0, 23));
			date_hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
			date_hour.setCyclic(true);
			date_minute.setViewAdapter(new DateNumericAdapter(context, 0, 59));
			date_minute.setCurrentItem(calendar.get(Calendar.MINUTE));
			date_minute.setCyclic(true);
			date_second.setViewAdapter(new DateNumericAdapter(context, 0, 59));
			date_second.setCurrentItem(calendar.get(Calendar.SECOND));
			date_second.setCyclic(true);
			if (startTime != null && startTime.length() >= 6) {
				date_start_hour.setCurrentItem(Integer.parseInt(startTime.substring(0, 2)));
				date_start_minute.setCurrentItem(Integer.parseInt(startTime.substring(2, 4)));
				date_start_second.setCurrentItem(Integer.parseInt(startTime.substring(4, 6)));
			}
			if (endTime != null && endTime.length() >= 6) {
				date_hour.setCurrentItem(Integer.parseInt(endTime.substring(0, 2)));
				date_minute.setCurrentItem(Integer.parseInt(endTime.substring(2, 4)));
				date_second.setCurrentItem(Integer.parseInt(endTime.substring(4, 6)));
			}

			mAlertDialog.setContentView(view);
		} catch (Exception e) {
			MyLog.e(TAG, e.toString(), e);
		}
		return mAlertDialog;
	}
	
	
	/**
	 * Shows three rows in each wheel.
	 */
	private void setVisibleItems(WheelView... weels) {
		if (weels != null && weels.length > 0) {
			for (WheelView weel : weels) {
				weel.setVisibleItems(3);
			}
		}
	}
	
	/**
	 * 图片放大预览
	 * */
	@SuppressWarnings("deprecation")
	private void imageViewDialog(String imagePath) {
		// Wraps the single local image in a one-item list for MyImageViewDialog. Deleting from the
		// viewer resets the row at downloadPostion to not downloaded ("0") with no progress.
		final List<FileInfoVO> picList = new ArrayList<FileInfoVO>();
		FileInfoVO vo = new FileInfoVO();
		vo.setPath(imagePath);
		vo.setDid(DID);
		vo.setImgType("0");
		picList.add(vo);

		final MyImageViewDialog imageDialog = new MyImageViewDialog(this, 0, picList, DID);
		imageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface pDialog) {
				imageDialog.dismiss();
			}
		});
		imageDialog.setOnDeleteListener(new MyImageViewDialog.onDeleteListener() {
			@Override
			public void delete(int index) {
				if(imageDialog != null){
					imageDialog.dismiss();
				}
				// 还原下载前的状态
				downloadVO.setDownloadType("0");
				downloadVO.setProgress(null);
				downloadList.set(downloadPostion, downloadVO);
				playbackFileAdapter.update(downloadList);
			}
		});
		imageDialog.show();
	}
	
	public void btnDownload(DownLoadVO data) {
		// 开启下载
		initFileSize = Integer.parseInt(data.getSize());
		String remoteFilePath = data.getPathName() + File.separator + data.getFileName();
		localType = "0";
		String type = DOWNLOAD_TYPE_VIDEO;
		if (fileType == 1) {
			localType = "1";
			type = DOWNLOAD_TYPE_PICTURE;
		}
		// Files go to ROOT_PATH plus video or picture, then the DID folder. A name that resolves
		// outside that folder stops the download before startDownload, and path keeps the target
		// for the START_DOWNLOAD handling.
		String localFilePath = ROOT_PATH + type + File.separator + DID;
		// 创建本地根目录
		PublicFunction.createPath(localFilePath);
		// 创建本地文件路径
		if (!isInsideDir(localFilePath, data.getFileName())) {
			MyLog.e(TAG, "invalid download file name=" + data.getFileName());
			return;
		}
		path = localFilePath + File.separator + data.getFileName();
		DevicesManage.getInstance().startDownload(DID, remoteFilePath, type, "0", path);
	}
	
	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. With dir
	 * /r/video/D, "a.mp4" passes, "../x" resolves to /r/video/x and fails, and "." is the folder
	 * itself and fails because a separator must follow the base. Null, empty or unresolvable names
	 * return false.
	 */
	private static boolean isInsideDir(String dir, String fileName) {
		if (fileName == null || fileName.length() == 0) {
			return false;
		}
		try {
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * bnTexts[0] labels tv_preview and bnTexts[1] labels tv_download, and missing entries keep the
	 * layout's text. All three controls share one listener, which tells them apart by view id, and
	 * an empty title falls back to alert_info.
	 */
	@SuppressLint("NewApi")
	public static AlertDialog dialogOperate(Context context, String title, View.OnClickListener lister, String ...bnTexts) {
		AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
		try {

			mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mAlertDialog.show();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.layout_file_download_operate, null, false);
			TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
			tv_title.setText(ResponseChecker.isEmpty(title) ? context.getString(R.string.alert_info) : title);
			TextView tv_preview = (TextView)view.findViewById(R.id.tv_preview);
			if(bnTexts != null && bnTexts.length > 0){
				tv_preview.setText(bnTexts[0]);
			}
			TextView tv_download = (TextView)view.findViewById(R.id.tv_download);
			if(bnTexts != null && bnTexts.length > 1){
				tv_download.setText(bnTexts[1]);
			}
			Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
			tv_preview.setOnClickListener(lister);
			tv_download.setOnClickListener(lister);
			btn_ok.setOnClickListener(lister);

			mAlertDialog.setContentView(view);
		} catch (Exception e) {
			MyLog.e(TAG, e.toString(), e);
		}
		return mAlertDialog;
	}
	
	/**
	 * Builds a read-only progress display that starts at 0%; the seek bar is disabled so the user
	 * cannot drag it.
	 */
	@SuppressLint("NewApi")
	public static AlertDialog dialogProgress(Context context, String title, String ... bnTexts) {
		AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
		try {
			mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mAlertDialog.show();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.layout_file_download_progress, null, false);
			TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
			tv_title.setText(ResponseChecker.isEmpty(title) ? context.getString(R.string.alert_info) : title);
			SeekBar sb_progress = (SeekBar)view.findViewById(R.id.sb_input_progress);
			sb_progress.setClickable(false);
			sb_progress.setEnabled(false);
			sb_progress.setFocusable(false);
			sb_progress.setProgress(0);
			TextView tv_progress = (TextView)view.findViewById(R.id.tv_progress);
			tv_progress.setText(String.valueOf(0 + "%"));
			mAlertDialog.setContentView(view);
		} catch (Exception e) {
			MyLog.e(TAG, e.toString(), e);
		}
		return mAlertDialog;
	}
	

	/**
	 * Forwards the calendar pick to selectDay, which re-runs the query for that day.
	 */
	@Override
	public void onSelectTime(int year, int month, int day, int hour, int minute, int second) {
		selectDay(year, month, day, hour, minute, second);
	}
	
	@Override
	public void onSelectDay(int arg0, int arg1, int arg2) {
		// to do nothing
	}

	/**
	 * Moving the calendar to another month shows pd and asks the device for that month's record
	 * days.
	 */
	@Override
	public void onChangeCurrentMonth(int year, int month) {
		// 进度条显示
		progressShow = true;
		pd = Utils.loading(activity, getString(R.string.data_loading));
		openPlaybackByMonth(year, month);
	}

	/**
	 * The year and month are stored first so that the RET_GET_RECORDINFO_BY_MONTH reply builds its
	 * dates from them; month runs from 1 to 12.
	 */
	public void openPlaybackByMonth(int year, int month) {
		iDownYear = year;
		iDownMonth = month;
		DevicesManage.getInstance().getRecordinfoByMonth(DID, Utils.getChannelFormat(0), "all", String.valueOf(year), String.valueOf(month));
	}

	/**
	 * Videos open DeviceInfoActivity with the row. Pictures open the local copy in the picture
	 * folder, and this is refused with a message while the row is marked "0".
	 */
	public void preview() {
		// 预览
		if (fileType == 0) {
			Log.d(TAG, "-----2222---start DeviceInfoActivity");
			Intent intent = new Intent(activity, DeviceInfoActivity.class);
			intent.putExtra("downloadVO", downloadVO);
			intent.putExtra("DID", DID);
			intent.putExtra("type", 1);
			intent.putExtra("channel", 0);
			startActivity(intent);
		} else {
			String remoteFilePath = ROOT_PATH + DOWNLOAD_TYPE_PICTURE + File.separator + DID + File.separator + downloadVO.getFileName();
			if ("0".equals(downloadVO.getDownloadType())) {
				Toast.makeShort(activity, getString(R.string.playback_no_download));
				return;
			}
			imageViewDialog(remoteFilePath);
		}
	}

	/**
	 * Starts LiveLocalActivity with the same extras the video preview sends.
	 */
	private void localPlay() {
		// 本地回放
		Intent intent = new Intent(activity, LiveLocalActivity.class);
		intent.putExtra("downloadVO", downloadVO);
		intent.putExtra("DID", DID);
		intent.putExtra("type", 1);
		intent.putExtra("channel", 0);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and the download listener only when regFilter registered them.
		if (isRegFilter) {
			isRegFilter = false;
			unregisterReceiver(receiverCallback);
			DevicesManage.getInstance().unregFileDownloadListener(DID, this);
		}
	}

	/**
	 * Registers receiverCallback for the five device actions handled below.
	 */
	public void regFilter() {
		isRegFilter = true;
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.welteren.gcd10000.START_DOWNLOAD");
		mFilter.addAction("com.welteren.gcd10000.DOWNLOAD");
		mFilter.addAction("com.welteren.gcd10000.STOP_DOWNLOAD");
		mFilter.addAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
		mFilter.addAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH");
		PublicFunction.registerNotExported(activity, receiverCallback, mFilter);
	}

	BroadcastReceiver receiverCallback = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			// Each of the five broadcasts first dismisses pd if a query left it showing.
			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}
			String action = intent.getAction();
			if ("com.welteren.gcd10000.START_DOWNLOAD".equals(action)) {
				String result = intent.getStringExtra("result");
				// A pending isStartDownload makes this reply trigger btnDownload for downloadVO
				// before the result is checked.
				if(isStartDownload){
					isStartDownload = false;
					btnDownload(downloadVO);
				}
				if (!"ok".equals(result)) {
					// On failure the earlier task id is kept if there is one, otherwise the id
					// from the reply is used. The task is told to start and then stopped, the file
					// at path is removed, and the row returns to "0" with no progress.
					if(curTaskId == null || curTaskId.length() <= 0){
						curTaskId = intent.getStringExtra("task_id");
					}
					DevicesManage.getInstance().download(DID, curTaskId, "start");
					// 关闭远程连接，否则发送开始下载时建立的文件接收线程一直占用，之后的下载收不到数据
					DevicesManage.getInstance().stopDownload(DID, curTaskId);
					// 删除接收线程建立的空文件，否则列表把该文件当作已下载
					new File(path).delete();
					// 下载失败，还原下载前的状态
					downloadVO.setDownloadType("0");
					downloadVO.setProgress(null);
					playbackFileAdapter.update(downloadList);
					Toast.makeShort(activity, activity.getString(R.string.playback_download_failed));
					return;
				}
				curTaskId = intent.getStringExtra("task_id");
				MyLog.e(TAG, "startDownload result=" + result + ",taskId=" + curTaskId);
				if (null != curTaskId && !curTaskId.equals(curTaskId)) {
					isStartDownload = true;
					btnDownload(downloadVO);
					return;
				}
				// On success the file is recorded in the database with its type, the byte counter
				// is reset so progress starts from 0, and the transfer is started.
				DBManager.addFileInfo(activity,new FileVO(DID, path, localType));	
				curFileSize = 0;
				DevicesManage.getInstance().download(DID, curTaskId, "start");				
			} else if ("com.welteren.gcd10000.DOWNLOAD".equals(action)) {
				// Only logged; progress arrives through updateFileDownProgress instead.
				String result = intent.getStringExtra("result");
				MyLog.e(TAG, "download result="+result);
			} else if ("com.welteren.gcd10000.STOP_DOWNLOAD".equals(action)) {
				String result = intent.getStringExtra("result");
				// Reports the stop result and closes the SD-card progress dialog if it is open.
				if ("ok".equals(result)) {
					Toast.makeShort(activity, activity.getString(R.string.playback_download_success));
				} else {
					Toast.makeShort(activity, activity.getString(R.string.playback_download_failed));
				}
				if(fileProgress != null){
					fileProgress.dismiss();
					fileProgress = null;
				}
			} else if ("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH".equals(action)) {
				String result = intent.getStringExtra("result");
				if (progressShow) {
					progressShow = false;
					pd.dismiss();
				}
				if (!"ok".equals(result)) {
					return;
				}
				String queryResult = intent.getStringExtra("queryResult");
				recordDays.clear();
				// Setting DATE to 1 and rolling back one day wraps within the month to its last
				// day; for example, February 2024 gives 29, so every day of that month is marked.
				if ("everyday".equals(queryResult)) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.YEAR, iDownYear);
					calendar.set(Calendar.MONTH, iDownMonth - 1);
					calendar.set(Calendar.DATE, 1);
					calendar.roll(Calendar.DATE, -1);
					int maxDate = calendar.get(Calendar.DATE);
					for (int i = 0; i < maxDate; i++) {
						recordDays.add(String.format("%04d-%02d-%02d", iDownYear, iDownMonth, i + 1));
					}
				} else {
					// Otherwise each character is one day's flag, so "0110" marks days 2 and 3.
					for (int i = 0; i < queryResult.length(); i++) {
						String dayFlag = queryResult.substring(i, i + 1);
						if ("1".equals(dayFlag))
							recordDays.add(String.format("%04d-%02d-%02d", iDownYear, iDownMonth, i + 1));
					}
				}
				if (dialogSelectCalendar != null) {
					dialogSelectCalendar.updateCalendarData(recordDays);
				}

				MyLog.e(TAG, "RecordInfoByMonth:" + queryResult);
			} else if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(action)) {
				String result = intent.getStringExtra("result");
				String http = intent.getStringExtra("http");
				// The kind of reply is chosen by which root element the text contains, and xml is
				// cut from that element to the end of the text.
				if (!result.equals("ok")) {
					MyLog.e(TAG, "get audio set failed,http=" + http);
					return;
				}
				MyLog.e(TAG, "http=" + http);
				int type = 0;
				String xml = "";
				if (http.contains("<RecordFileListAttribute ") || http.contains("<RecordFileListAttribute>")) {
					type = 1;
					xml = http.substring(http.indexOf("<RecordFileListAttribute"), http.length());
				} else if (http.contains("<ResponseStatus ") || http.contains("<ResponseStatus>")) {
					type = 2;
					xml = http.substring(http.indexOf("<ResponseStatus"), http.length());
				} else if (http.contains("<SnapshotFileListAttribute ") || http.contains("<SnapshotFileListAttribute>")) {
					type = 3;
					xml = http.substring(http.indexOf("<SnapshotFileListAttribute"), http.length());
				} else if (http.contains("<RecordFileList ") || http.contains("<RecordFileList>")) {
					type = 4;
					xml = http.substring(http.indexOf("<RecordFileList"), http.length());
				} else if (http.contains("<SnapshotFileList ") || http.contains("<SnapshotFileList>")) {
					type = 5;
					xml = http.substring(http.indexOf("<SnapshotFileList"), http.length());
				} else {
					return;
				}
				// A null node list drops the reply; the branches below scan nodes by name only.
				NodeList nodeList = Utils.getNodeList(xml);
				if (nodeList == null) {
					return;
				}
				// The attribute reply supplies the total number of files and the page size. Zero
				// files shows a message and stops; otherwise the current page is requested.
				if (type == 1) { //录像文件
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						String nodeName = node.getNodeName();
						if (nodeName.equals("RecordFileSumCount")) {
							fileSumCount = Integer.parseInt(node.getTextContent());
						} else if (nodeName.equals("RecordFileCountPerPage")) {
							fileCountPerPage = Integer.parseInt(node.getTextContent());
						}
					}
					if (fileSumCount <= 0) {
						Toast.makeShort(activity, getString(R.string.playback_download_current_explain));
						return;
					}
					DevicesManage.getInstance().cmd902(DID, "GET /RecordFileList/Pages/" + currentPage + "?Pathtype=1 HTTP/1.0", "");
				} else if (type == 3) { //抓拍文件
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						String nodeName = node.getNodeName();
						if (nodeName.equals("SnapshotFileSumCount")) {
							fileSumCount = Integer.parseInt(node.getTextContent());
						} else if (nodeName.equals("SnapshotFileCountPerPage")) {
							fileCountPerPage = Integer.parseInt(node.getTextContent());
						}
					}
					if (fileSumCount <= 0) {
						Toast.makeShort(activity, getString(R.string.playback_download_current_explain));
						return;
					}
					DevicesManage.getInstance().cmd902(DID, "GET /SnapshotFileList/Pages/" + currentPage + "?Pathtype=1 HTTP/1.0", "");
				} else if (type == 4) { // 视频文件列表
					String PathName = "";
					String FileName = "";
					String StartTime = "";
					String StopTime = "";
					String FileSize = "";
					// 读取本地SD卡文件
					File localRoot = new File(ROOT_PATH + File.separator + DownloadActivity.DOWNLOAD_TYPE_VIDEO + File.separator + DID);
					// 读取录像列表
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						String nodeName = node.getNodeName();
						if (nodeName.equals("RecordFile")) {
							NodeList dataNodeNode = node.getChildNodes();
							// The fields are reset for each RecordFile, so a missing child becomes
							// "" instead of the previous file's value.
							PathName = "";
							FileName = "";
							StartTime = "";
							StopTime = "";
							FileSize = "";
							for (int j = 0; j < dataNodeNode.getLength(); j++) {
								Node dataNode = dataNodeNode.item(j);
								String dataNodeName = dataNode.getNodeName();
								if (dataNodeName.equals("PathName")) {
									PathName = dataNode.getTextContent();
								} else if (dataNodeName.equals("FileName")) {
									FileName = dataNode.getTextContent();
								} else if (dataNodeName.equals("StartTime")) {
									StartTime = dataNode.getTextContent();
								} else if (dataNodeName.equals("StopTime")) {
									StopTime = dataNode.getTextContent();
								} else if (dataNodeName.equals("FileSize")) {
									FileSize = dataNode.getTextContent();
								}
							}
							// 搜索文件，判断是否已经下载
							List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
							FileUtil.searchFile(FileName, localRoot, fileList);
							// A file with the same name in this device's local video folder marks
							// the row "1" (downloaded); otherwise it is "0".
							String downloadType = "0";
							if (!fileList.isEmpty()) {
								downloadType = "1";
							}
							DownLoadVO listData = new DownLoadVO(PathName, FileName, downloadType, StartTime, StopTime, FileSize);
							downloadList.add(listData);
						}
					}
					playbackFileAdapter.update(downloadList);
					//更新时间
					if (!downloadList.isEmpty()) {
						// The shown date comes from the first entry's start time, whose first
						// space-separated token is read as yyyyMMdd; for example, "20240105
						// 083000" gives "2024-01-05". A shorter value shows currentDate unchanged.
						String fileName = downloadList.get(0).getStartTime();
						if (fileName != null && fileName.length() >= 8) {
							currentDate = fileName.split(" ")[0];
							currentViewTime = currentDate.substring(0, 4) + "-" + currentDate.substring(4, 6) + "-" + currentDate.substring(6, 8);
						}else{
							currentViewTime = currentDate;
						}
						tv_time.setText(currentViewTime +" "+ convertTime(startTime ) + " ~ " +currentViewTime+" "+ convertTime(endTime));						
					}
				} else if (type == 5) { // 抓拍文件列表
					// Works like the video page, but the entries are SnapshotFile, their time
					// comes from SnapshotTime, and local copies are looked up in the picture
					// folder. A short time leaves the shown date as it was.
					String PathName = "";
					String FileName = "";
					String StartTime = "";
					String StopTime = "";
					String FileSize = "";
					// 读取本地SD卡文件
					File SDRoot = new File(ROOT_PATH + File.separator + DownloadActivity.DOWNLOAD_TYPE_PICTURE + File.separator + DID);
					// 读取图片列表
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						String nodeName = node.getNodeName();
						if (nodeName.equals("SnapshotFile")) {
							NodeList dataNodeNode = node.getChildNodes();
							PathName = "";
							FileName = "";
							StartTime = "";
							StopTime = "";
							FileSize = "";
							for (int j = 0; j < dataNodeNode.getLength(); j++) {
								Node dataNode = dataNodeNode.item(j);
								String dataNodeName = dataNode.getNodeName();
								if (dataNodeName.equals("PathName")) {
									PathName = dataNode.getTextContent();
								} else if (dataNodeName.equals("FileName")) {
									FileName = dataNode.getTextContent();
								} else if (dataNodeName.equals("SnapshotTime")) {
									StartTime = dataNode.getTextContent();
								} else if (dataNodeName.equals("StopTime")) {
									StopTime = dataNode.getTextContent();
								} else if (dataNodeName.equals("FileSize")) {
									FileSize = dataNode.getTextContent();
								}
							}
							// 搜索文件，判断是否已经下载
							List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
							FileUtil.searchFile(FileName, SDRoot, fileList);
							String downloadType = "0";
							if (!fileList.isEmpty()) {
								downloadType = "1";
							}
							DownLoadVO listData = new DownLoadVO(PathName, FileName, downloadType, StartTime, StopTime, FileSize);
							downloadList.add(listData);
						}
					}
					playbackFileAdapter.update(downloadList);
					//更新时间
					if (!downloadList.isEmpty()) {
						String fileName = downloadList.get(0).getStartTime();
						if (fileName != null && fileName.length() >= 8) {
							currentDate = fileName.split(" ")[0];
							currentViewTime = currentDate.substring(0, 4) + "-" + currentDate.substring(4, 6) + "-" + currentDate.substring(6, 8);
						}
						tv_time.setText(currentViewTime +" "+ convertTime(startTime ) + " ~ " +currentViewTime+" "+ convertTime(endTime));						
					}
				} else if (type == 2) {
					// statusCode is the text of the first child of the statusCode element and
					// defaults to "-1"; only "0" continues to the attribute request for the
					// current tab.
					String statusCode = "-1";
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						if (node.getNodeName().equals("statusCode")) {
							NodeList n = node.getChildNodes();
							statusCode = n.item(0).getNodeValue();
						}
					}
					if ("0".equals(statusCode)) {
						if (fileType == 0) {
							DevicesManage.getInstance().cmd902(DID, "GET /RecordFileList/Attribute HTTP/1.0 \r\n\r\n", "");
						} else {
							DevicesManage.getInstance().cmd902(DID, "GET /SnapshotFileList/Attribute HTTP/1.0 \r\n\r\n", "");
						}
					}
				}
			}
		}
	};

	/**
	 * Double taps are ignored, and a list position is one ahead of its downloadList index. Only
	 * rows whose file already exists locally react: pictures open in the viewer, and videos offer
	 * playback through DeviceInfoActivity or local play.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// 防止过快点击
		if (Utils.isFastDoubleClick()) {
			return;
		}
		downloadPostion = position - 1;
		downloadVO = downloadList.get(downloadPostion);
		if (downloadVO == null) {
			return;
		}
		String localType = DOWNLOAD_TYPE_VIDEO;
		if (fileType == 1) {
			localType = DOWNLOAD_TYPE_PICTURE;
		}
		// 本地文件目录
		String localPath = ROOT_PATH + localType + File.separator + DID;
		// 搜索文件，判断是否已经下载
		List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
		FileUtil.searchFile(downloadVO.getFileName(), new File(localPath), fileList);
		if (!fileList.isEmpty()) {
			if (fileType == 1) {
				// 已下载，调起本地图片阅读器
				preview();
			} else {
				// 已下载，选取操作
				fileOperate = dialogOperate(activity, downloadVO.getFileName(), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.tv_preview:
							preview();
							break;
						case R.id.tv_download:
							localPlay();
							break;
						default:
							break;
						}
						if(fileOperate != null){
							fileOperate.dismiss();
							fileOperate = null;
						}

					}
				}, getString(R.string.playback), getString(R.string.playback_local));
			}
		}
	}

	// 文件操作对话框
	AlertDialog fileOperate;

	@Override
	public void updateFileDownProgress(String did, int length) {
		MyLog.e(TAG, "download did=" + did + ",length=" + length);
		// 合并进度
		curFileSize += length;		
		// Adds each chunk to curFileSize. The long cast keeps curFileSize * 100 from overflowing
		// int for files above about 21 MB; for example, 1,000,000 of 2,000,000 bytes gives 50.
		int progress = (int) ((long) curFileSize * 100 / initFileSize);	
		// Being within 50 bytes of the expected size counts as done: the counter resets, message
		// 1001 marks the row complete and the remote transfer is stopped. Otherwise the percent
		// goes to the handler as message 1000.
		if(curFileSize + 50  >= initFileSize){
			// 下载完成，主动停止下载
			curFileSize = 0;
			MyLog.e(TAG, "stopDownload did=" + did + ",length=" + length);
			mHandler.sendEmptyMessage(1001);
			// 关闭远程连接
			DevicesManage.getInstance().stopDownload(DID, curTaskId);
		}else{
			// 正在下载中
			Message msg = new Message();
			msg.what = 1000;
			msg.arg1 = progress;
			mHandler.sendMessage(msg);
		}		
	}

}
