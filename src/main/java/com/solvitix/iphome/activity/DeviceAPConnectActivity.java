/*
 * Waits for a freshly configured device to come online, reads its wireless settings and hands them
 * to DeviceAddWiFiActivity. A worker thread polls the status once a second for up to 120 seconds
 * and posts a countdown to the handler. When the device comes online, a network-config request
 * follows. The wireless entry's MAC then drives a Wi-Fi info request, and that reply supplies
 * random and the SSID before doOperate opens the next screen. The receiver and the poll thread
 * both write isConnceted and connectedCount.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.gcd10000.core.entity.APListVO;
import com.welteren.gcd10000.core.entity.NetworkVO;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.core.utils.PublicFunction;

import java.util.ArrayList;

public class DeviceAPConnectActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DeviceAPConnectActivity.class.getSimpleName();
	private Context context;
	private ProgressDialog pd;
	private ArrayList<APListVO> apList = new ArrayList<APListVO>();
	private String DID, lanSSID, selectSSID, random;
	private Handler mHandler;
	/**
	 * Keeps the poll loop running; cleared when this device reports online or the activity is
	 * destroyed.
	 */
	private boolean isConnceted = true;
	/**
	 * Seconds left to wait, counting down from 120 and shown in tv_time.
	 */
	private int connectedCount = 120;
	private boolean progressShow = false;
	private DeviceVO deviceVO;
	private TextView tv_time, tv_connected;
	private static final int VIEW_CONNECT_TIME = 100;
	private static final int MAX_CONNECTED_COUNT = 120;
	private String MAC;
	/**
	 * Lets onDestroy unregister receiverCallback only once.
	 */
	private boolean isRegFilter = true;
	/**
	 * Makes doOperate start the next screen only once, even if several Wi-Fi info replies arrive.
	 */
	private boolean isOpereatCount = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void doOperate() {
		if(!isOpereatCount) {
			return;
		}
		isOpereatCount = false;
		// Passes on the DID, both SSIDs, the device, the AP list, the MAC and random received from
		// the Wi-Fi info reply.
		Intent intent = new Intent(context, DeviceAddWiFiActivity.class);
		intent.putExtra("DID", DID);
		intent.putExtra("lanSSID", lanSSID);
		intent.putExtra("SSID", selectSSID);
		intent.putExtra("deviceVO", deviceVO);
		intent.putExtra("apList", apList);
		intent.putExtra("mac", MAC);
		intent.putExtra("random", random);
		startActivityForResult(intent, 1);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_ap_connect);
		context = this;
		initTitleView();
		initView();
		setUpView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isConnceted = false;
		if(isRegFilter) {
			isRegFilter = false;
			unregisterReceiver(receiverCallback);
		}
	};

	private void initView() {
		tv_page_title.setText(getString(R.string.ap_wifi_connect));
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_connected = (TextView) findViewById(R.id.tv_connected);
		tv_time.setText(String.valueOf(connectedCount));
		Intent intent = getIntent();
		DID = intent.getStringExtra("DID");
		lanSSID = intent.getStringExtra("lanSSID");
		selectSSID = intent.getStringExtra("SSID");
		MAC = intent.getStringExtra("mac");
		deviceVO = (DeviceVO) intent.getSerializableExtra("deviceVO");
		// Replaces the default empty list with the extra, which is null if the sender put none.
		apList = (ArrayList<APListVO>) intent.getSerializableExtra("apList");
	}

	private void initWifiInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isConnceted) {
					// Post-decrement: when the count is 1 the check passes and the count drops to
					// 0, giving 120 polls before the thread returns. The receiver setting the
					// count to 0 also ends the loop.
					if (connectedCount-- > 0) {
						DevicesManage.getInstance().checkStatus(DID);
						// The handler shows the already decremented count each second.
						mHandler.sendEmptyMessage(VIEW_CONNECT_TIME);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							MyLog.e(TAG, e.getMessage(), e);
						}
					} else {
						return;
					}
				}
			}
		}).start();
	}

	@SuppressLint("NewApi")
	private void setUpView() {
		regFilter();
		// The handler is assigned before initWifiInfo starts the thread, because that thread posts
		// to mHandler at once.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case VIEW_CONNECT_TIME:
					tv_time.setText(String.valueOf(connectedCount));
					break;
				default:
					break;
				}
			}
		};
		initWifiInfo();
	}

	public void regFilter() {
		isRegFilter = true;
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");
		myIntentFilter.addAction("com.welteren.gcd10000.RET_GET_NETCFG");
		myIntentFilter.addAction("com.welteren.gcd10000.RET_GET_WIFI_INFO");
		PublicFunction.registerNotExported(context, receiverCallback, myIntentFilter);
	}

	@SuppressLint("SimpleDateFormat")
	BroadcastReceiver receiverCallback = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.welteren.gcd10000.GET_DEVICES_STATE".equals(action)) { // 获取设备是否在线的操作.
				String did = intent.getStringExtra("DID");
				int status = intent.getIntExtra("status", 0);
				// Only an online report for this screen's DID stops the polling; reports for other
				// devices are ignored.
				if (Constants.DeviceState.ONLINE == status && did != null && did.equals(DID)) { // 设备已经上线，停止检测并获取网络配置.
					isConnceted = false;
					connectedCount = 0;
					DevicesManage.getInstance().getNetcfg(DID);
				}
			} else if ("com.welteren.gcd10000.RET_GET_NETCFG".equals(action)) { // 获取局域网的信息.
				if (progressShow) {
					progressShow = false;
					pd.dismiss();
				}
				String result = intent.getStringExtra("result");
				// A failed config request shows the error and ends the flow here.
				if (!"ok".equals(result)) {
					Utils.errorMessage(context, result);
					return;
				}
				@SuppressWarnings("unchecked")
				ArrayList<NetworkVO> nInfo = (ArrayList<NetworkVO>) intent.getSerializableExtra("network");
				for (int i = 0, size = nInfo.size(); i < size; i++) {
					NetworkVO vo = nInfo.get(i);
					// Each wireless entry triggers a Wi-Fi info request; if there are several, MAC
					// keeps the last one.
					if ("wireless".equals(vo.getType())) { // 设备是否在wifi网络
						MAC = vo.getMac();
						DevicesManage.getInstance().getWifiInfo(DID, MAC);
					}
				}
			} else if ("com.welteren.gcd10000.RET_GET_WIFI_INFO".equals(action)) {
				String result = intent.getStringExtra("result");
				if (!"ok".equals(result)) {
					Utils.errorMessage(context, result);
					return;
				}
				// These values overwrite the SSID from the intent, and doOperate forwards them.
				random = intent.getStringExtra("random");
				selectSSID = intent.getStringExtra("ssid");
				doOperate();
			}
		}
	};

}
