/*
 * Lists demo devices fetched from a server and keeps each row up to date from device-library
 * broadcasts. onCreate shows a loading dialog, builds the handler, binds the adapter to the shared
 * list and registers the receiver. onResume then sends the HTTP request. The handler parses the
 * reply into list and map (DID to row index) and starts a background thread that asks each device
 * for its status. Broadcasts find their row through map, so both collections are rebuilt together.
 * onDestroy unregisters the receiver and disconnects the listed devices on a worker thread.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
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
import android.widget.ListView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.DeviceDemoAdapter;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Demo 数据查询处理界面.
 * 
 */
public class DemoCenterActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DemoCenterActivity.class.getSimpleName();
	private Handler mhandler;
	private Context mcontext;
	private ListView lv_device_info;
	private ProgressDialog pd;
	private boolean progressShow = false;
	private List<DeviceVO> list = new ArrayList<DeviceVO>();
	/**
	 * Maps each DID to its index in list and is filled in step with it; if a DID appears twice,
	 * the later index wins.
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();
	private DeviceDemoAdapter demoAdapter;
	/**
	 * Set only at the end of setUpView, so the first onResume after onCreate loads data and every
	 * later resume reloads it.
	 */
	private boolean isFirstOperate = false;

	@Override
	public void onClick(View v) {
		// Taps that come too soon after the previous one are dropped; the switch has no cases, so
		// a click does nothing further.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_center);
		mcontext = this;
		initTitleView();
		tv_page_title.setText(getString(R.string.demo_center));
		hideRightOperate();
		initView();

		initHandler();
		setUpView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isRegFilter) {
			isRegFilter = false;
			unregisterReceiver(receiver);
		}
		// Disconnecting runs off the main thread; the DIDs of the current rows are collected into
		// an array for one call.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(list!=null && list.size()>0) {
					List<String> ids = new ArrayList<String>();
					for(DeviceVO vo:list) {
						ids.add(vo.getDid());
					}
					DevicesManage.getInstance().disconnectDevice(ids.toArray(new String[0]));
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstOperate) {
			initData();
		}
	}

	private void initData() {
		// 请求服务器返回数据.
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example:8080/p6s/api/mgr/demo/findDemo").append("/")
				.append(AppConfig.appKey);
		// The reply arrives in mhandler; the handler treats a what of -1 as a failed request.
		HttpOperate.send(mhandler, sb.toString(), 1, null);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mhandler = new Handler() {
			public void handleMessage(Message msg) {
				// The loading dialog shown in initView is dismissed on the first reply, whether it
				// succeeded or not.
				if (progressShow) {
					progressShow = false;
					pd.dismiss();
				}
				if (msg.what == -1) {
					Toast.makeShort(mcontext, getString(R.string.server_data_exception));						
					return;
				}

				try {
					JSONObject result = new JSONObject(msg.obj.toString());
					String code = result.getString("code");
					String dataStr = result.getString("data");
					// Code "1" ends handling; a parameter-error message is shown only when data is
					// also "1", and other data is dropped silently.
					if ("1".equals(code)) {
						if ("1".equals(dataStr)) {
							Toast.makeShort(mcontext, getString(R.string.param_error));
						}
						return;
					}
					// Both collections are cleared before parsing, so a reload replaces the rows
					// and map indexes never point past the end of list.
					list.clear();
					map.clear();
					JSONArray JSONArray = result.getJSONArray("data");
					if (JSONArray.length() <= 0) {
						Toast.makeShort(mcontext, getString(R.string.no_find_device_data));
						return;
					}
					for (int i = 0; i < JSONArray.length(); i++) {
						JSONObject mj = JSONArray.getJSONObject(i);
						String sn = mj.getString("sn");
						String did = mj.getString("did");
						String username = mj.getString("username");
						String pwd = mj.getString("pwd");
						String alias = mj.getString("alias");
						String callCount = mj.getString("callCount");
						int count = 0;
						// An empty callCount leaves count at 0. A non-numeric value throws and is
						// caught below, which stops the loop and skips the adapter update.
						if(!ResponseChecker.isEmpty(callCount)) {
							count = Integer.parseInt(callCount);
						}
						// Rows without a DID are skipped, so map holds list positions, not JSON
						// positions: if entries 0 and 2 have DIDs and entry 1 does not, map gets 0
						// and 1.
						if(!ResponseChecker.isEmpty(did)) {
							DeviceVO vo = new DeviceVO(sn, did, alias, username, pwd, count);
							list.add(vo);
							// 记录设备在列表中的位置.
							map.put(did, list.size() - 1);
						}
					}
					demoAdapter.update(list);
					// The worker iterates a copy, so a later reply that clears list on the main
					// thread does not disturb the loop.
					final List<DeviceVO> snapshot = new ArrayList<DeviceVO>(list);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								for(DeviceVO vo:snapshot) {
									// Checks are spaced 20 ms apart, so 10 devices take about 200
									// ms. Each answer comes back as a GET_DEVICES_STATE broadcast.
									Thread.sleep(20);
									DevicesManage.getInstance().checkStatus(vo.getDid());
								}
							}catch (Exception e) {}
						}
					}).start();
					
				} catch (Exception e) {
					MyLog.e(TAG, e.toString(), e);
				}
			}
		};
	}

	@SuppressLint("NewApi")
	private void initView() {
		lv_device_info = (ListView) findViewById(R.id.lv_device_info);
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.data_loading));

		right_cut_operate.setOnClickListener(this);
	}

	private void setUpView() {
		demoAdapter = new DeviceDemoAdapter(this, list);
		lv_device_info.setAdapter(demoAdapter);
		regFilter();
		isFirstOperate = true;
	}

	boolean isRegFilter = false;
	/**
	 * Sets the flag that onDestroy checks, so the receiver is unregistered only once.
	 */
	public void regFilter() {
		isRegFilter = true;
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.welteren.gcd10000.TOO_MANY_CLIENT");
		myIntentFilter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");// 接收设备状态的回调.
		myIntentFilter.addAction("com.welteren.gcd10000.RET_DEVICECAP"); // 查询设备的相关信息.
		myIntentFilter.addAction("com.welteren.gcd10000.RET_AUTH"); // 鉴权的回调.
		PublicFunction.registerNotExported(this, receiver, myIntentFilter);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.welteren.gcd10000.TOO_MANY_CLIENT".equals(action)) {
				String did = intent.getStringExtra("DID");
				// Broadcasts for DIDs that are not in the current list are ignored.
				Integer indexInt = map.get(did);
				if(indexInt!=null) {
					DeviceVO vo = list.get(indexInt);
					vo.setTooMany(true);
					list.set(indexInt, vo);
					demoAdapter.update(list);
				}
			}else if("com.welteren.gcd10000.RET_AUTH".equals(action)) {
				// 鉴权的回调.
				String result = intent.getStringExtra("result");
				String did = intent.getStringExtra("DID");
				Integer index = map.get(did);
				if(index == null)return;
				// "ok" marks the password valid; any other result, including null, marks it
				// invalid. There is no adapter refresh here, so the change appears on the next
				// update.
				list.get(index).setValidPwd("ok".equals(result) ? Constants.DevicePwd.TURE : Constants.DevicePwd.FALSE);
			}else if("com.welteren.gcd10000.GET_DEVICES_STATE".equals(action)) {
				String did = intent.getStringExtra("DID");
				// If the status extra is missing, it is treated as 0.
				int status = intent.getIntExtra("status", 0);
				Integer indexInteger = map.get(did);
				if(indexInteger == null)return;
			 	DeviceVO vo = list.get(indexInteger);
			 	vo.setIsOnline(status);
			 	// An online device is authenticated with its stored credentials and asked for its
			 	// capabilities; the replies return as RET_AUTH and RET_DEVICECAP.
			 	if(status==Constants.DeviceState.ONLINE) {
			 		DevicesManage.getInstance().verification(did, vo.getUsername(), vo.getPassword());
			 		DevicesManage.getInstance().getDeviceCap(did);
			 	}
			 	demoAdapter.update(list);
			}else if(intent.getAction().equals("com.welteren.gcd10000.RET_DEVICECAP")) {
				String did = intent.getStringExtra("DID");
				String support_mask_for_realstream = intent.getStringExtra("support_mask_for_realstream");
				Integer index = map.get(did);
				if(index == null)return;
				DeviceVO vo = list.get(index);
				// Only the exact value "yes" enables the mask; null or anything else disables it.
				if(support_mask_for_realstream!=null&&"yes".equals(support_mask_for_realstream)) {
					vo.setIsOpenMask(true);
				}else {
					vo.setIsOpenMask(false);
				}
			}
		}
	};
}
