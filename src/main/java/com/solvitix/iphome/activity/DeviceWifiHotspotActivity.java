/*
 * Searches nearby Wi-Fi scan results for device hotspots, lists them, and joins the one the user
 * picks. After a loading dialog, a one-second timer waits up to about 8 s for Wi-Fi to report
 * connected. It then posts a scan to the main-thread handler and arms a 10 s timeout that fires if
 * nothing is picked. Each matching SSID is stored in resultMap and reaches the list through a
 * handler message, which is accepted only while isRadaring is true. A tap asks for confirmation,
 * rewrites the network profile on a worker thread and opens DeviceWifiActivity; a result code of 1
 * from it is launched as an activity and this screen closes.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.WifiHotspotAdapter;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.WifiAdmin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索设备热点页面
 */
public class DeviceWifiHotspotActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private ListView lv_wifi_hotspot;
	private TextView tv_wifi_hotspot, tv_wifi_hotspot_line;
	private WifiHotspotAdapter wifiHotspotAdapter;
	/**
	 * Gate for list updates: set once the Wi-Fi-connected check passes and cleared by the 10 s
	 * timeout, after which late hotspot messages are dropped.
	 */
	private boolean isRadaring = false;
	/**
	 * Keyed by the upper-cased SSID that is also the row text, so a tapped row maps back to its
	 * ScanResult; a repeated SSID overwrites the earlier entry but adds a second row.
	 */
	private Map<String, ScanResult> resultMap = new HashMap<String, ScanResult>();
	private static final String TAG = DeviceWifiHotspotActivity.class.getSimpleName();

	private static final int RADARDING_START = 1;
	private static final int TIMEOUT_SHOWDIALOG = 2;
	private static final int SEARCHED_DEVICE_HOTSPOT = 3;
	private ScanResult scanResult;
	/**
	 * SSID of the tapped row; it stays null until a row is picked, which is what the 10 s timeout
	 * checks.
	 */
	private String searchResult;
	private List<String> list = new ArrayList<String>();
	private Context context;
	/** 等待进度条 */
	private ProgressDialog pd;
	private boolean isProgressShow = false;
	private Timer timer;
	/**
	 * Wall-clock baseline for the 8 s loading limit; 0 means not yet set, and it goes back to 0
	 * only when that limit fires.
	 */
	private long loadTimeOut = 0;
	/**
	 * Created with the activity on the main thread, so startSearch and every list or view change
	 * run there even when the message is sent from a timer or worker thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case RADARDING_START:
					startSearch();
					break;
				case TIMEOUT_SHOWDIALOG:
					viewDialog();
					break;
				case SEARCHED_DEVICE_HOTSPOT:
					// Every accepted hit hides the searching bar so the list shows in its place;
					// an empty name is ignored.
					if (isRadaring && !ResponseChecker.isEmpty(msg.obj))
					{
						hideSearch();
						String hotspotName = msg.obj.toString();
						list.add(hotspotName);
						wifiHotspotAdapter.update(list);
						Log.i(TAG, "search-result:" + searchResult);
					}
					break;
				default:
					break;
			}
			return false;
		}
	});
	private WifiAdmin wifiAdmin;
	Timer mTimer;
	Timer timeOutTimer;
	/**
	 * Time of the last accepted refresh tap; the initial 0 lets the first tap through.
	 */
	private long currentTime = 0;
	/** 是否是本地操作 （点击刷新按钮）*/
	private boolean isLocalOperate = false;
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_wifi_hotspot);
		context = this;
		initTitleView();
		tv_page_title.setText(getString(R.string.wifi_hotspot_search));
		modifyRightImage(R.drawable.tab_refresh_press);
		right_operate.setVisibility(View.VISIBLE);
		right_operate.setOnClickListener(this);
		initView();
		setUpView();

	}

	private void initView()
	{
		tv_wifi_hotspot = (TextView) findViewById(R.id.tv_wifi_hotspot);

		lv_wifi_hotspot = (ListView) findViewById(R.id.lv_wifi_hotspot);
		tv_wifi_hotspot_line = (TextView) findViewById(R.id.tv_wifi_hotspot_line);
		lv_wifi_hotspot.setOnItemClickListener(this);
	}

	/**
	 * Needs initView to have run, because showSearch touches the bar views; the adapter is built
	 * over the list field and each later change is pushed with update(list).
	 */
	private void setUpView()
	{
		wifiAdmin = new WifiAdmin(context);
		wifiAdmin.startScan();
		showSearch();
		wifiHotspotAdapter = new WifiHotspotAdapter(this, list);
		lv_wifi_hotspot.setAdapter(wifiHotspotAdapter);
		getWifiInfo();
	}

	/**
	 * 判断wif是否连接
	 * 
	 * @param context
	 * @return wifi是否已连接
	 */
	public static boolean isWifiConnected(Context context)
	{
		boolean isconnected = false;
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetworkInfo.isConnected())
		{
			isconnected = true;
		}
		return isconnected;
	}

	/**
	 * 开始搜索
	 */
	public void startTimeOut()
	{
		excuteTimeOutTimer();
		// The worker thread only posts RADARDING_START, so the scan itself runs on the handler's
		// thread.
		new Thread()
		{
			@Override
			public void run()
			{

				Message msgs = new Message();
				msgs.what = RADARDING_START;
				mHandler.sendMessage(msgs);

			}
		}.start();

	}

	/**
	 * 开启延迟超时
	 */
	public void excuteTimeOutTimer()
	{
		timeOutTimer = new Timer();
		TimerTask timeoutTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// Fires only if no hotspot has been tapped within 10 s of the search starting;
				// after a tap it does nothing.
				if (ResponseChecker.isEmpty(searchResult))
				{
					Message msgs = new Message();
					msgs.what = TIMEOUT_SHOWDIALOG;
					mHandler.sendMessage(msgs);
				}
			}
		};
		timeOutTimer.schedule(timeoutTask, 10 * 1000);
	}

	/** 搜索超时处理 */
	private void viewDialog()
	{
		// Clearing isRadaring first drops later hotspot messages even when rows are already shown;
		// the not-found text appears only when the list is still empty.
		isRadaring = false;
		stopTimer();
		if (list.size() > 0)
			return;
		showSearch();
		tv_wifi_hotspot.setText(getString(R.string.wifi_hotspot_not_exsit));
	}

	/** 隐藏搜索栏 */
	private void hideSearch()
	{
		tv_wifi_hotspot.setVisibility(View.GONE);
		tv_wifi_hotspot_line.setVisibility(View.GONE);
	}

	/** 显示搜索栏 */
	private void showSearch()
	{
		tv_wifi_hotspot.setVisibility(View.VISIBLE);
		tv_wifi_hotspot_line.setVisibility(View.VISIBLE);
	}

	private void wifiNext()
	{
		if (searchResult == null)
		{
			Toast.makeShort(this, R.string.wifi_hotspot_not_exsit);
			return;
		}
		// Only the OK button (btn_ok) starts addWifiConfig; any other button just closes the
		// dialog, and a fast repeat tap is ignored and leaves it open.
		dialog = Utils.dialog(this, getString(R.string.alert_info), getString(R.string.wifi_modify_net_warning), false, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Utils.isFastDoubleClick())
				{
					return;
				}
				if (v.getId() == R.id.btn_ok)
				{
					addWifiConfig();
				}
				dialog.dismiss();
			}
		});
	}

	/** 开始设备扫描 */
	@SuppressLint("DefaultLocale")
	public void startSearch()
	{
		try
		{
			wifiAdmin.startScan();
			List<ScanResult> wifilist = wifiAdmin.getWifiList();
			for (ScanResult sr : wifilist)
			{
				if (ResponseChecker.isEmpty(sr))
					continue;
				// The upper-cased SSID becomes both the map key and the row text, and names
				// rejected by Utils.isAPDevice are skipped. Each match is posted instead of added
				// directly, so the isRadaring check in the handler applies.
				String dname = sr.SSID.toUpperCase();
				if (Utils.isAPDevice(dname))
				{
					resultMap.put(dname, sr);
					Message msgs = new Message();
					msgs.what = SEARCHED_DEVICE_HOTSPOT;
					msgs.obj = dname;
					mHandler.sendMessage(msgs);
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "startSearch", e);
		}
	}

	/** 获取Wifi信息 */
	private void getWifiInfo()
	{
		// Each call opens a new loading dialog and a new timer; the first tick comes 2 s later,
		// then one every second.
		pd = Utils.loading(context, getString(R.string.loading));
		isProgressShow = true;
		timer = new Timer("delay_loading_timer");
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				long _cache = System.currentTimeMillis();
				// The first tick, or the first tick after a refresh tap, sets the baseline and
				// clears the refresh flag. Example: with the baseline at 2 s, the 10 s tick sees
				// 8000 ms, which is not over the limit, so the dialog closes with the
				// not-connected toast on the 11 s tick.
				if (loadTimeOut == 0 || isLocalOperate)
				{
					loadTimeOut = _cache;
					isLocalOperate = false;
				}
				// 超过 8秒,自动取消
				if (!isLocalOperate && _cache - loadTimeOut > 8 * 1000)
				{
					pd.dismiss();
					timer.cancel();
					loadTimeOut = 0;
					Toast.makeShort(context, getString(R.string.wifi_not_connect));
				}
				// On a connected network the first tick already gets here; cancelling the timer
				// makes the search start only once per getWifiInfo call.
				if (isWifiConnected(context) && isProgressShow)
				{
					pd.dismiss();
					timer.cancel();
					startTimeOut();
					isRadaring = true;
				}
			}

		};
		timer.schedule(task, 2000, 1000);
	}

	/** 当listview被点击时执行 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (Utils.isFastDoubleClick())
		{
			return;
		}
		// The row text is the upper-cased SSID, which is also the resultMap key.
		searchResult = list.get(position);
		scanResult = resultMap.get(searchResult);
		wifiNext();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result code 1 with data, for any request code, is launched as-is before this screen
		// closes; anything else goes to the base class.
		if (resultCode == 1 && data != null)
		{
			startActivity(data);
			finish();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Cancels the 10 s search timeout when the screen leaves view; the loading timer is
		// cancelled only in onDestroy.
		stopTimer();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (timer != null)
		{
			timer.cancel();
		}
	}

	/** 停止定时器 */
	private void stopTimer()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
		}
		if (timeOutTimer != null)
		{
			timeOutTimer.cancel();
		}
	}

	@Override
	public void onClick(View v)
	{
		if (Utils.isFastDoubleClick())
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.right_operate:
				// Taps within 5 s of the last accepted refresh are ignored.
				if (System.currentTimeMillis() - currentTime < 5 * 1000)
				{
					break;
				}
				// Makes the next loading timer take a fresh 8 s baseline instead of reusing an old
				// one.
				isLocalOperate = true;
				tv_wifi_hotspot.setText(getString(R.string.wifi_searching));
				list.clear();
				wifiHotspotAdapter.update(list);
				showSearch();
				getWifiInfo();
				currentTime = System.currentTimeMillis();
				break;
		}
	}

	/** 添加到网络配置设置 */
	private void addWifiConfig()
	{
		// Runs on a worker thread that calls WifiManager and then launches DeviceWifiActivity;
		// onItemClick must already have set searchResult and scanResult.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// 查找已存在的网络配置
				WifiConfiguration wcgExsits = wifiAdmin.isExsits(searchResult);
				// 判断当前网络是否已经存在
				if (wcgExsits != null)
				{
					// 移除，无密码认证
					if (!wcgExsits.allowedKeyManagement.get(0))
					{
						// 移除所掌握的资源
						wifiAdmin.getWifiManager().disableNetwork(wcgExsits.networkId);
						// allowedKeyManagement index 0 is WifiConfiguration.KeyMgmt.NONE. A saved
						// profile that does not allow it is removed and rebuilt with an empty
						// password and the encryption type read from the scan result.
						wifiAdmin.getWifiManager().removeNetwork(wcgExsits.networkId);
						int type = wifiAdmin.getEncryptionMethod(scanResult);
						WifiConfiguration config = wifiAdmin.createWifiInfo(searchResult, "", type);
						wifiAdmin.addNetwork(config);
					}
					else
					{
						// A saved profile that already allows KeyMgmt.NONE is kept and enabled,
						// with true asking the system to disable the other networks.
						wifiAdmin.getWifiManager().enableNetwork(wcgExsits.networkId, true);

					}
					// 保存网络配置
					wifiAdmin.getWifiManager().saveConfiguration();
					// 重新连接配置好的网络
					wifiAdmin.getWifiManager().reconnect();
				}
				else
				{
					// 添加新的网络配置
					int type = wifiAdmin.getEncryptionMethod(scanResult);
					WifiConfiguration config = wifiAdmin.createWifiInfo(searchResult, "", type);
					wifiAdmin.addNetwork(config);

					wifiAdmin.getWifiManager().saveConfiguration();
					wifiAdmin.getWifiManager().reconnect();
				}
				// Started whatever the profile calls returned; request code 1 leads back to
				// onActivityResult.
				Intent intent = new Intent(context, DeviceWifiActivity.class);
				intent.putExtra("searchResult", searchResult);
				startActivityForResult(intent, 1);
			}
		}).start();
	}

}
