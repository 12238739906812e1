/*
 * Lists the Wi-Fi networks a device reports, sends the user's chosen network and password to that
 * device, and then joins the phone to the same network. onCreate takes the search result and DID
 * from the intent. setUpView registers the broadcast receiver, asks DevicesManage for the device's
 * AP list, and polls until the phone is on Wi-Fi before requesting the device's Wi-Fi info.
 * Replies arrive as broadcasts or handler messages and all pass through searchOutWifiInfo, which
 * stores the ssid and the random value. The isGetWifi and isSetWifi flags decide whether a reply
 * finishes the info request or the set request. After a successful set, addWifiConfig polls the
 * connection and either opens DeviceWifiStatusActivity or finishes with the DID.
 */
package com.solvitix.iphome.activity;

import static app.common.util.text.check.ResponseChecker.isEmpty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.DeviceWifiAdapter;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.WifiAdmin;
import com.welteren.gcd10000.core.discovery.DiscoveryManager;
import com.welteren.gcd10000.core.entity.APListVO;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class DeviceWifiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv_wifi_list;

	private ImageView iv_wifi_reflash;

	private DeviceWifiAdapter wifiAdapter;

	/**
	 * Rows shown by wifiAdapter; the receiver replaces it with the AP list from each
	 * RET_GET_AP_LIST broadcast, and startSearch also appends to it.
	 */
	private List<APListVO> list = new ArrayList<APListVO>();

	/**
	 * Scan results kept beside list so addWifiConfig can look up a network's encryption type; only
	 * startSearch adds to it.
	 */
	private List<ScanResult> results = new ArrayList<ScanResult>();

	private static final String TAG = DeviceWifiActivity.class.getSimpleName();

	private Activity mcontext;

	private WifiAdmin wifiAdmin;

	/**
	 * The discovery singleton, stopped once a valid Wi-Fi info reply arrives and again in
	 * onDestroy.
	 */
	private com.welteren.gcd10000.core.discovery.DiscoveryManager wifiManager;

	// 获取搜索结果
	private String searchResult;

	/**
	 * Target device id: first taken from the intent, and replaced by a 17- or 19-character DID
	 * from a message of type 18.
	 */
	private String DID;

	// 设备MAC地址
	private String MAC;

	private String SSID;

	// 随机数
	private String random;

	private InputMethodManager inputManager;

	private static final int RADARDING_START = 1;

	private static final int TIMEOUT_SHOWDIALOG = 2;

	private static final int WIFI_LIST_INFO = 3;

	/**
	 * True while a Wi-Fi info request is pending; searchOutWifiInfo clears it on an "ok" reply.
	 */
	private boolean isGetWifi = false;

	/**
	 * True after setWifiInfo sends credentials, until an "ok" reply leads into addWifiConfig.
	 */
	private boolean isSetWifi = false;

	/**
	 * Retry budget shared by the handler and the receiver: starting at 3, the post-decrement test
	 * allows three more getWifiInfo calls and then stops when it reads 0.
	 */
	private int getWifiTimeOut = 3;

	private String password;

	/**
	 * Guards against sending a second set request while one is in flight; cleared when
	 * RET_SET_WIFI_INFO arrives.
	 */
	private boolean isOkCount = false;

	private AlertDialog dialog;

	boolean isRegFilter = false;

	/**
	 * Tells every path whether pd is still showing, so the dialog is dismissed at most once per
	 * loading call.
	 */
	private boolean progressShow = false;

	private ProgressDialog pd;

	private Timer timer;

	private Timer timeOutNetwork;

	Timer timeOutTimer;

	/**
	 * The Handler is created while the activity is being built, so its messages, including those
	 * sent from timer and worker threads, are handled on that thread's looper.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@SuppressLint("DefaultLocale")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case DiscoveryManager.MSG_RESULT:
				String result = msg.obj.toString();
				if (!isEmpty(result)) {
					// 解析wifi信息
					searchOutWifiInfo(result);
				}
				break;
			case RADARDING_START:
				getWifiInfo();
				break;
			case TIMEOUT_SHOWDIALOG:
				// 定时未搜到
				viewToast();
				break;
			// A JSON payload with ip and DID; a DID is kept only when it is 17 or 19 characters
			// long, otherwise the one from the intent stays.
			case 18:
				String who = msg.obj.toString();
				if (!isEmpty(who)) {
					try {
						Thread.sleep(100);
						JSONObject obj = new JSONObject(who);
						String ip = obj.getString("ip");
						String did = obj.getString("DID");
						if (!isEmpty(did)) {
							if (did.length() == 19 || did.length() == 17) {
								DID = did;
								Log.i(TAG, "search-result:ip=" + ip + ",DID=" + DID);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;

			// When a discovery thread ends with no random value yet, the Wi-Fi info request is
			// retried until getWifiTimeOut runs out.
			case DiscoveryManager.MSG_THREAD_END:
				if (isGetWifi) {
					if (isEmpty(random)) {
						if (getWifiTimeOut-- == 0) {
							return false;
						}
						getWifiInfo();
					}
				}

				MyLog.e(TAG, "测试是否显示");
				break;
			case 17:
				MyLog.e(TAG, "测试是否显示");
				break;
			}
			return false;
		}
	});

	private boolean mIsShow = false;

	/**
	 * Seconds left for addWifiConfig's once-per-second connection check, counted down by that
	 * timer task.
	 */
	private long timeout = 60; // 60秒钟超时

	/**
	 * Number of matching connected ticks addWifiConfig waits before moving on, so the network
	 * state can settle.
	 */
	private int waitfor = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_wifi);

		mcontext = this;

		Intent intent = getIntent();

		initTitleView();
		tv_page_title.setText(getString(R.string.menu_wifi_config));

		// 通过搜索过来的结果
		searchResult = intent.getStringExtra("searchResult");
		// DID must be set before setUpView, which sends it straight away in getAPList.
		DID = intent.getStringExtra("DID");
		initView();
		setUpView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is cleared before unregistering so the receiver is unregistered at most once;
		// it also releases the multicast lock taken in allowMulticast.
		if (isRegFilter) {
			isRegFilter = false;
			unregisterReceiver(receiver);
		}
		wifiManager.stop();
		if (timer != null) {
			timer.cancel();
		}
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 停止搜索
		stopSearch();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result carrying data, such as one from DeviceWifiStatusActivity, is passed up with
		// code 1 and this screen closes.
		if (data != null) {
			setResult(1, data);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@SuppressLint("ResourceAsColor")
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any of the three broadcasts ends the current loading dialog, whichever request
			// opened it.
			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}
			String action = intent.getAction();
			if ("com.welteren.gcd10000.RET_GET_AP_LIST".equals(action)) {
				String result = intent.getStringExtra("result");
				// On an error result the list is left unchanged and Utils.errorMessage reports it.
				if (!"ok".equals(result)) {
					Utils.errorMessage(mcontext, result);
					return;
				}
				list = (ArrayList<APListVO>) intent.getSerializableExtra("apList");
				wifiAdapter.update(list);
				return;
			} else if ("com.welteren.gcd10000.RET_GET_WIFI_INFO".equals(action)) {
				// 获取wifi信息
				JSONObject response = new JSONObject();
				try {
					response.accumulate("result", intent.getStringExtra("result"));
					response.accumulate("mac", MAC);
					response.accumulate("ssid", intent.getStringExtra("ssid"));
					response.accumulate("random", intent.getStringExtra("random"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				searchOutWifiInfo(response.toString());
				// 证明没有设置ssid和random
				if (isGetWifi) {
					if (isEmpty(random)) {
						if (getWifiTimeOut-- == 0) {
							return;
						}
						getWifiInfo();
					}
				}

			} else if ("com.welteren.gcd10000.RET_SET_WIFI_INFO".equals(action)) {
				isOkCount = false;
				// 设置wifi信息
				JSONObject response = new JSONObject();
				try {
					response.accumulate("result", intent.getStringExtra("result"));
					response.accumulate("mac", MAC);
					response.accumulate("ssid", intent.getStringExtra("ssid"));
					response.accumulate("random", intent.getStringExtra("random"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				searchOutWifiInfo(response.toString());
			}
		}

	};

	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_GET_AP_LIST");
		filter.addAction("com.welteren.gcd10000.RET_GET_WIFI_INFO");
		filter.addAction("com.welteren.gcd10000.RET_SET_WIFI_INFO");
		// From API 33, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out of this receiver;
		// older versions register without flags.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	public void startTimeOut() {
		// 启动超时定时并获取wifi信息
		excuteTimeOutTimer();
		// Posts RADARDING_START from a new thread so getWifiInfo runs on the handler's looper
		// rather than in the timer thread that calls startTimeOut.
		new Thread() {
			public void run() {
				mHandler.sendEmptyMessage(RADARDING_START);
			}
		}.start();
	}

	public void excuteTimeOutTimer() {
		// 开启定时
		timeOutTimer = new Timer();
		final TimerTask timeoutTask = new TimerTask() {
			@Override
			public void run() {
				// The task fires once after 30 s; if no random value arrived by then,
				// TIMEOUT_SHOWDIALOG shows the failure toast and stops the timer.
				if (isEmpty(random)) {
					Message msg = new Message();
					msg.what = TIMEOUT_SHOWDIALOG;
					mHandler.sendMessage(msg);
				}
			}
		};
		// 定时只执行一次，
		timeOutTimer.schedule(timeoutTask, 30 * 1000);
	}

	private void initView() {
		lv_wifi_list = (ListView) findViewById(R.id.lv_wifi_list);
		iv_wifi_reflash = (ImageView) findViewById(R.id.iv_wifi_reflash);

		iv_wifi_reflash.setOnClickListener(this);
	}

	private void setUpView() {
		regFilter();
		// 输入法管理器
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		wifiAdmin = new WifiAdmin(mcontext);
		wifiAdapter = new DeviceWifiAdapter(mcontext, list);
		lv_wifi_list.setAdapter(wifiAdapter);
		lv_wifi_list.setOnItemClickListener(this);
		wifiManager = com.welteren.gcd10000.core.discovery.DiscoveryManager.getInstance();

		// 初始化wifi信息
		initWifiInfo();

		// 获取广播地址
		host = allowMulticast();

		// Dismissed by the receiver when the AP list reply arrives.
		pd = Utils.loading(mcontext, getString(R.string.loading));
		progressShow = true;

		// 获取设备支持的wifi列表
		DevicesManage.getInstance().getAPList(DID);

	}

	/**
	 * Checks once a second, starting after one second, until the phone is on Wi-Fi; it then
	 * cancels itself, starts the timeout and the info request, and marks isGetWifi.
	 */
	private void initWifiInfo() {
		// 延迟搜索
		timer = new Timer("delay_loading_timer");
		// 第一次执行的延时
		int delay = 1000;
		// 每次执行的间隔
		int period = 1000;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isWifiConnected(mcontext)) {
					timer.cancel();
					startTimeOut();
					isGetWifi = true;
				}
			}
		}, delay, period);
	}

	@Override
	public void onClick(View v) {
		// 防止连击
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		// A refresh repeats both the AP list request and the Wi-Fi info request, with a new
		// loading dialog.
		case R.id.iv_wifi_reflash: {

			// 重新查找设备支持的wifi列表
			progressShow = true;
			pd = Utils.loading(mcontext, getString(R.string.loading));
			DevicesManage.getInstance().getAPList(DID);
			isGetWifi = true;
			getWifiInfo();

		}
			break;
		}
	}

	// 组播锁
	WifiManager.MulticastLock multicastLock;

	InetAddress host;

	/**
	 * 获取目标发送ip地址
	 * 
	 * @return
	 */
	private InetAddress allowMulticast() {
		WifiManager wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (multicastLock == null) {
			multicastLock = wifimanager.createMulticastLock("multicast.test");
		}
		DhcpInfo dhcp = wifimanager.getDhcpInfo();
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		// DhcpInfo stores the address with its first octet in the low byte, so shifting by k*8
		// puts octets in order.
		for (int k = 0; k < 4; k++)
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		// 获取目标ip地址
		multicastLock.acquire();
		InetAddress ihost = null;
		try {
			ihost = InetAddress.getByAddress(quads);
		} catch (UnknownHostException e) {

			e.printStackTrace();
		}
		return ihost;
	}

	/**
	 * 获取wifi信息
	 */
	private void getWifiInfo() {
		// The device MAC comes from the second "_"-separated part of searchResult; without one, no
		// request is sent.
		if (searchResult == null) {
			return;
		}

		String ids[] = searchResult.split("_");
		if (ids.length <= 1) {
			return;
		}
		String macStr = ids[1];
		// The "0x" prefix offsets the substrings by two, so they read the first 12 characters of
		// ids[1] in pairs, e.g. "a1b2c3d4e5f6" becomes "a1:b2:c3:d4:e5:f6"; fewer than 12
		// characters makes substring throw.
		macStr = "0x" + macStr;
		// 按两位分割并以冒号连接
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append(macStr.substring(2, 4));
		stringBuffer.append(":");
		stringBuffer.append(macStr.substring(4, 6));
		stringBuffer.append(":");
		stringBuffer.append(macStr.substring(6, 8));
		stringBuffer.append(":");
		stringBuffer.append(macStr.substring(8, 10));
		stringBuffer.append(":");
		stringBuffer.append(macStr.substring(10, 12));
		stringBuffer.append(":");
		stringBuffer.append(macStr.substring(12, 14));
		MAC = stringBuffer.toString();
		MyLog.e(TAG, "mac:" + stringBuffer.toString());

		DevicesManage.getInstance().getWifiInfo(DID, MAC);
	}

	private void setWifiInfo(String ssid, String pwd) {
		// A random value from the device is required first, because it is sent back with the
		// credentials.
		if (isEmpty(random)) {
			Toast.makeShort(mcontext, getString(R.string.wifi_no_get_device));
			return;
		}
		if (isEmpty(pwd)) {
			Toast.makeShort(mcontext, getString(R.string.pwd_null));
			return;
		}
		if (isOkCount) {
			Toast.makeShort(mcontext, getString(R.string.loading_wait));
			return;
		}
		isOkCount = true;
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));
		isSetWifi = true;
		StringBuffer s = new StringBuffer();
		// The payload is "random:password" in Base64; Base64.DEFAULT ends it with a newline.
		s.append(random).append(":").append(pwd);
		String b64 = Base64.encodeToString(s.toString().getBytes(), Base64.DEFAULT);
		DevicesManage.getInstance().setWifiInfo(DID, MAC, ssid, random, b64);
	}

	/**
	 * 停止搜索
	 */
	private void stopSearch() {
		// Only the 30-second info timeout is cancelled here; discovery and the other timers are
		// left running.
		if (timeOutTimer != null) {
			timeOutTimer.cancel();
		}
	}

	/**
	 * 解析json格式的wifi信息
	 */
	private void searchOutWifiInfo(String result) {
		try {
			JSONObject dataObj = new JSONObject(result);
			// A missing "result", "ssid" or "random" key throws JSONException and the reply is
			// ignored.
			String ret = dataObj.getString("result");
			if (!ret.equals("ok")) {
				// 搜索wifi信息没搜到
				return;
			}
			wifiManager.stop();
			// 关闭搜索
			stopSearch();
			SSID = dataObj.getString("ssid");
			random = dataObj.getString("random");

			// isGetWifi is tested first, so if both flags are set an "ok" reply completes the info
			// request and leaves isSetWifi pending.
			if (isGetWifi) {
				isGetWifi = false;
				Toast.makeShort(mcontext, getString(R.string.wifi_get_info_success));

			} else if (isSetWifi) {
				isSetWifi = false;
				// Uses password kept by the dialog's OK handler, since the reply carries only ssid
				// and random.
				addWifiConfig(SSID, password);
				Toast.makeShort(mcontext, getString(R.string.wifi_set_info_success));
			}
			Log.i(TAG, "search-result:" + ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param ssid
	 *            wifi名称
	 */
	private void viewDialog(final String ssid) {
		dialog = new AlertDialog.Builder(mcontext).create();
		// An EditText is set as the view before show() so the AlertDialog window is created able
		// to take the soft keyboard; setContentView later swaps in the real layout.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		EditText editText = new EditText(mcontext);
		dialog.setView(editText);
		dialog.show();

		View view = View.inflate(mcontext, R.layout.dialog_set_wifi_layout, null);
		TextView tv_wifi_name = (TextView) view.findViewById(R.id.tv_wifi_name);
		tv_wifi_name.setText(ssid);
		final EditText et_wifi_pwd = (EditText) view.findViewById(R.id.et_wifi_pwd);
		et_wifi_pwd.setTypeface(Typeface.DEFAULT);

		final ImageView ivPwdShowHide = (ImageView) view.findViewById(R.id.iv_pwd_show_hide);
		ivPwdShowHide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
					return;
				}
				// mIsShow is a field, so the show/hide state carries over to the next dialog;
				// moving the selection to the end keeps the cursor after the text when the input
				// type changes.
				if (!mIsShow) {
					// show password
					ivPwdShowHide.setSelected(true);
					et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					// hide password
					ivPwdShowHide.setSelected(false);
					et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				Editable pwdEditable = et_wifi_pwd.getText();
				Selection.setSelection(pwdEditable, pwdEditable.length());
				mIsShow = !mIsShow;
			}
		});
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
					return;
				}
				password = et_wifi_pwd.getText().toString();

				// The password must be non-empty, at least 8 characters long and free of single
				// quotes before it is sent.
				if (isEmpty(password)) {
					Toast.makeShort(mcontext, getString(R.string.device_pwd_valid));
					return;
				}

				if (!isEmpty(password)) {
					if (password.length() < 8) {
						Toast.makeShort(mcontext, getString(R.string.wifi_pwd_length));
						return;
					}

				}

				if (password.contains("'")) {
					Toast.makeShort(mcontext, getString(R.string.wifi_format_error));
					return;
				}

				setWifiInfo(ssid, password);

			}
		});
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		// A one-shot timer opens the keyboard 200 ms after the dialog shows and then cancels
		// itself.
		final Timer timer = new Timer("dialog_delay_load_wifi");
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				inputManager.showSoftInput(et_wifi_pwd, 1);
				timer.cancel();
			}
		};
		// 延迟200ms弹出软键盘
		timer.schedule(tt, 200);

	}

	/**
	 * 扫描超时提示
	 */
	private void viewToast() {
		Toast.makeShort(mcontext, getString(R.string.wifi_get_info_failed));
		// Calls stopSearch, which cancels only the info timeout timer.
		stopSearch();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 防止连击
		if (Utils.isFastDoubleClick()) {
			return;
		}

		// Networks can only be chosen once the device's random value is known.
		if (isEmpty(random)) {
			Toast.makeShort(mcontext, getString(R.string.wifi_no_get_device));
			return;
		}

		// 获取点击的wifi名称
		String ssid = ((TextView) view.findViewById(R.id.tv_ssid)).getText().toString();

		viewDialog(ssid);
	}

	/**
	 * 扫描附近wifi并加入列表
	 */
	@SuppressLint("DefaultLocale")
	public void startSearch() {
		try {
			wifiAdmin.startScan();
			for (ScanResult result : wifiAdmin.getWifiList()) {
				// Skips entries whose SSID Utils.isAPDevice matches; level is stored as its
				// absolute value, so -65 dBm becomes "65".
				if (!isEmpty(result) && !isEmpty(result.SSID)) {
					String ssid = result.SSID;
					if (Utils.isAPDevice(ssid)) {
						continue;
					}
					int level = result.level;
					list.add(new APListVO(ssid, String.valueOf(Math.abs(level))));
					results.add(result);
				}
			}
			Message msg = new Message();
			msg.what = WIFI_LIST_INFO;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
		}
	}

	/**
	 * wifi是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (nInfo.isConnected()) {
			return true;
		}
		return false;
	}

	private void addWifiConfig(String ssid, String pwd) {
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.wifi_connection));
		// A saved configuration for the SSID is enabled; otherwise a new one is built, using the
		// encryption type from a scan result whose SSID contains the name.
		WifiConfiguration wifiConfig = wifiAdmin.isExsits(ssid);
		if (wifiConfig != null) {
			// 配置过网络
			wifiAdmin.getWifiManager().enableNetwork(wifiConfig.networkId, true);

		} else {
			// 没配置过网络
			ScanResult scanResult = null;
			// 获取加密方式
			for (ScanResult result : results) {
				// With several matches the last one wins; with none, type stays 3.
				if (result.SSID.contains(ssid)) {
					scanResult = result;
				}
			}
			int type = 3;
			if (scanResult != null) {
				type = wifiAdmin.getEncryptionMethod(scanResult);
			}

			WifiConfiguration config = wifiAdmin.createWifiInfo(ssid, pwd, type);// 根据SSID,password,Type创建WifiConfigration准备添加
			wifiAdmin.addNetwork(config);
		}
		// 启动定时监测wifi是否网络开启
		timeOutNetwork = new Timer("check_network_load_timer");
		TimerTask task1 = new TimerTask() {

			@Override
			public void run() {

				// Runs once a second. If the loop reaches timeout 0 without a result, it closes
				// with DID and result code 1.
				if (timeout-- == 0) {
					timeOutNetwork.cancel();
					if (progressShow) {
						progressShow = false;
						pd.dismiss();
					}
					Intent intent = new Intent();
					intent.putExtra("DID", DID);
					mcontext.setResult(1, intent);
					mcontext.finish();
					return;
				}
				if (isWifiConnected(mcontext)) {
					// 查看SSID是否匹配
					WifiInfo wifiInfo = wifiAdmin.getWifiManager().getConnectionInfo();
					// 可能到此次state已连接成功，但是ssid未更新
					if (wifiInfo != null) {
						// getSSID returns the name in double quotes, so contains is used; a
						// different network makes this tick return early.
						if (!wifiInfo.getSSID().contains(ssid)) {
							return;
						}
					}
					// 为了更新网络状态
					if (waitfor-- <= 0) {

						timeOutNetwork.cancel();

						if (progressShow) {
							progressShow = false;
							pd.dismiss();
						}
						// 跳到wifi连接页面
						Intent intent = new Intent(mcontext, DeviceWifiStatusActivity.class);
						intent.putExtra("DID", DID);
						DeviceWifiActivity.this.startActivityForResult(intent, 1);
					}
				} else {
					// 即将超时
					if (timeout <= 50) {
						timeOutNetwork.cancel();
						if (progressShow) {
							progressShow = false;
							pd.dismiss();
						}
						// 跳回主页面
						Intent intent = new Intent();
						intent.putExtra("DID", DID);
						mcontext.setResult(1, intent);
						mcontext.finish();
					}

				}

			}

		};
		// 第一次执行的延时
		int delay = 0;
		// 每次执行的间隔
		int period = 1000;
		timeOutNetwork.schedule(task1, delay, period);
	}

}
