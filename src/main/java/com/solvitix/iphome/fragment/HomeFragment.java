/*
 * Shows the signed-in user's cloud device list on the home tab and keeps each device's online and
 * login state current. setUpView registers the broadcast receiver, builds the adapter and posts
 * REFLASH_START to mHandler. That step calls refresh(), whose server reply reaches getDeviceInfo
 * through mhandler and rebuilds the shared FList, and it also starts a LAN search whose results
 * fill deviceMap with devices not yet added. Broadcasts from the device layer then drive
 * verification, capability queries and clock sync for each device. The fields progressShow and pd
 * are shared by every request path, and timeLastOperate throttles manual reloads.
 */
package com.solvitix.iphome.fragment;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceAddSelectActivity;
import com.solvitix.iphome.activity.DeviceLANScanActivity;
import com.solvitix.iphome.activity.DeviceListDIDActivity;
import com.solvitix.iphome.activity.GroupAddActivity;
import com.solvitix.iphome.activity.LoginActivity;
import com.solvitix.iphome.activity.MainBakActivity;
import com.solvitix.iphome.adapter.DeviceAdapter;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.GroupDeviceVO;
import com.solvitix.iphome.entity.GroupVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.global.NpcCommon;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyListView;
import com.welteren.core.utils.DESUtil;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.shake.ShakeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * DID handed back through onActivityResult; while it is set, offline reports for that DID
	 * start status re-checks instead of a redraw, limited by didCount.
	 */
	public String didStr;

	private FList flist;

	private DeviceAdapter deviceAdapter;

	private MainBakActivity activity;

	private LinearLayout ll_discover_device,ll_nothing;

	private TextView tv_discover_device;

	private MyListView lv_device_info;
	
	private static final String TAG = HomeFragment.class.getSimpleName();
	
	private SharedPreferences session;
	
	/**
	 * Time of the last manual reload, shared by pull-to-refresh and the refresh button so that
	 * repeats within 3 seconds are dropped.
	 */
	private long timeLastOperate;

	/**
	 * Created once by initTimerStatus and cancelled and cleared in onDestroy, so a later call can
	 * create it again.
	 */
	private Timer m_timer_now;

	private ProgressDialog pd;

	/**
	 * Stays true until the first device list reply arrives, so onResume does not start a second
	 * load while the one from setUpView is still running.
	 */
	boolean isFirstRefresh = true;

	/**
	 * DIDs whose clock has already been requested, so each device gets at most one time query
	 * while this fragment instance lives.
	 */
	Set<String> deviceTimeSet = new HashSet<String>();

	private static final int TIMEOUT_SHOWDIALOG = 2;

	/**
	 * What values for mHandler; 17 and 18 are handled there as bare numbers with no constant.
	 */
	private static final int NOTHING_HIDE = 10100;
	private static final int NOTHING_SHOW = 10101;
	private static final int NOTHING_CONTROL = 10102;

	private static final int DISCOVER_DEVICE_SHOW = 10103;
	private static final int DISCOVER_DEVICE_HIDE = 10104;

	private static final int RADARDING_START = 1;
	private static final int REFLASH_START = 3;

	/**
	 * When true, the add button opens group creation instead of the add-device menu.
	 */
	private boolean isDataType = false;
	
	private DESUtil desUtil = new DESUtil(AppConfig.DES_KEY);
	
	List<GroupVO> groups = new ArrayList<>();
	/**
	 * True while pd is showing; each response handler dismisses pd only if this is set and then
	 * clears it, so one dialog is closed once.
	 */
	private boolean progressShow = false;
	/**
	 * Counts failed list requests in a row; the first failure retries quietly and the counter
	 * resets on the next good reply.
	 */
	private int autoCount = 0;

	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	private void deleteDeviceInfo(final DeviceVO device, final int position) {
		//判断是删除设备还是删除共享设备，调用不同的接口
		String dtype = device.getDtype();
		if(!ResponseChecker.isEmpty(dtype) && "2".equals(dtype)){
			deleteShareDevice(device, position);
			return;
		}
		progressShow = true;
		pd = Utils.loading(activity, getString(R.string.loading));
		StringBuffer url = new StringBuffer()
				.append("http://server.example:8080/p6s/api/mgr/userDevice/removeDevice");
		String account;
		JSONObject reqData = new JSONObject();
		try{
			account = session.getString("account", "");
			reqData.accumulate("sn", AppConfig.appKey);
			reqData.accumulate("account", account);
			reqData.accumulate("did", device.getDid());
		}catch(Exception e){
			
		}
		// Per-request handler. A what of -1 is treated as a failed request, and every other
		// message is parsed as the JSON reply.
		Handler mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(progressShow){
					progressShow = false;
					pd.dismiss();
				}
				if (msg.what == -1) {
					Toast.makeShort(activity, getString(R.string.server_data_exception));
					return;
				}
				String result, data;
				try {
					JSONObject jsondata = new JSONObject(msg.obj.toString());
					result = jsondata.optString("code");
					data = jsondata.optString("data");
					if("0".equals(result) && "1".equals(data)){
						//通知设备断开p2p连接
						DevicesManage.getInstance().disconnectDevice(device.getDid());					
						FList.getInstance().delete(device, position);
						new Thread(new Runnable() {
							public void run() {
							}
						}).start();
						deviceAdapter.update();
						// Shows the empty-list view when this removal left no devices, and hides
						// it otherwise.
						if (FList.getInstance().size() <= 0) {
							mHandler.sendEmptyMessage(NOTHING_SHOW);
						} else {
							mHandler.sendEmptyMessage(NOTHING_HIDE);
						}
					}
				} catch (Exception e) {
					Toast.makeShort(activity, activity.getString(R.string.server_data_exception));
				}
			}
		};
		HttpOperate.send(mhandler, url.toString(), 1, reqData.toString());
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	private void deleteShareDevice(final DeviceVO device, final int position){
		progressShow = true;
		pd = Utils.loading(activity, getString(R.string.loading));
		StringBuffer url = new StringBuffer()
				.append("http://server.example:8080/p6s/api/mgr/shareDev/removeShare");
		String account;
		JSONObject reqData = new JSONObject();
		try{
			account = session.getString("account", "");
			reqData.accumulate("sn", AppConfig.appKey);
			reqData.accumulate("shareAccount", account);
			reqData.accumulate("did", device.getDid());
		}catch(Exception e){
			
		}
		Handler mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(progressShow){
					progressShow = false;
					pd.dismiss();
				}
				if (msg.what == -1) {
					Toast.makeShort(activity, getString(R.string.server_data_exception));
					return;
				}
				String result, data;
				try {
					JSONObject jsondata = new JSONObject(msg.obj.toString());
					result = jsondata.optString("code");
					data = jsondata.optString("data");
					if("0".equals(result) && "1".equals(data)){
						//通知设备断开p2p连接
						DevicesManage.getInstance().disconnectDevice(device.getDid());					
						FList.getInstance().delete(device, position);
						new Thread(new Runnable() {
							public void run() {
							}
						}).start();
						deviceAdapter.update();
						if (FList.getInstance().size() <= 0) {
							mHandler.sendEmptyMessage(NOTHING_SHOW);
						} else {
							mHandler.sendEmptyMessage(NOTHING_HIDE);
						}
					}
				} catch (Exception e) {
					Toast.makeShort(activity, activity.getString(R.string.server_data_exception));
				}
			}
		};
		HttpOperate.send(mhandler, url.toString(), 1, reqData.toString());
	}
	/**
	 * 获取远程设备信息
	 */
	private void getDeviceInfo(Message msg) {
		try{
			isFirstRefresh = false;
			if (progressShow){
				progressShow = false;
				pd.dismiss();
			}
			if (msg.what == -1) {
				// Retries once on failure. With autoCount at 0 the test passes and refresh() runs;
				// a second failure finds 1, which is not below 1, so a toast is shown. Only a good
				// reply sets the counter back to 0.
				if (autoCount++ < 1) {
					refresh();
					return;
				}
				Toast.makeShort(activity,getString(R.string.server_data_exception));
				return;
			} 
			autoCount = 0;
			String userId = NpcCommon.getUserID(activity);
			String res = msg.obj.toString();
			JSONObject basis = new JSONObject(res);
			JSONArray data = basis.getJSONArray("data");
			// The list is replaced, not merged, so devices the server no longer returns disappear.
			flist.clear();
			if(data != null && data.length() > 0){
				for (int i = 0; i < data.length(); i++) {
					JSONObject dataJson = data.getJSONObject(i);
					String did = dataJson.optString("did");
					String username = dataJson.optString("username");
					String pwd = dataJson.optString("pwd");
					String alias = dataJson.optString("alias");
					String dtype = dataJson.optString("dtype");
					String auth = dataJson.optString("auth");
					int id = dataJson.optInt("id");
					DeviceVO deviceVo = new DeviceVO();
					deviceVo.setDid(did);
					deviceVo.setUserId(userId);
					deviceVo.setId(id);
					deviceVo.setDtype(dtype);
					deviceVo.setAuth(auth);
					deviceVo.setUsername(username);
					// The server sends the password DES-encrypted, and it is decrypted with the
					// app key before it is stored.
					deviceVo.setPassword(desUtil.decrypt(pwd, "utf-8"));
					deviceVo.setName(alias);
					deviceVo.setIsOnline(Constants.DeviceState.ONLINING);
					deviceVo.setTooMany(false);
					deviceVo.setValidPwd(Constants.DevicePwd.LOAD);
					flist.put(deviceVo);
				}
				deviceAdapter.update();
				// Asks for live state only after the adapter shows the new entries; the
				// GET_DEVICES_STATE broadcasts then update them.
				flist.updateOnlineState();
			}else {
				Toast.makeShort(activity, getString(R.string.no_find_device_data));
				ll_nothing.setVisibility(View.VISIBLE);
				deviceAdapter.update();
			}					
		}catch(Exception e){
			MyLog.e(TAG, e.toString(), e);
			Toast.makeShort(activity, activity.getString(R.string.server_data_exception));
		}
	}
	
	/**
	 * 获取群组信息
	 * @param msg
	 */
	private void getGroupInfo(Message msg){
		if (progressShow){
			progressShow = false;
			pd.dismiss();
		}
		if (msg.what == -1) {
			Toast.makeShort(getActivity(),getString(R.string.server_data_exception));
			return;
		} 
		try{
			JSONObject basis = new JSONObject(msg.obj.toString());
			String result = basis.optString("code");
			if(!"0".equals(result)){
				return;
			}
			groups.clear();
			JSONArray data = basis.getJSONArray("data");
			for(int i = 0; i < data.length(); i++){
				GroupVO group = new GroupVO();
				JSONObject dataJson = data.getJSONObject(i);
				String name = dataJson.optString("name");
				String sn = dataJson.optString("sn");
				String account = dataJson.optString("account");
				int id = dataJson.getInt("id");
				List<GroupDeviceVO> devices = new ArrayList<>();
				JSONArray jsonDevices = dataJson.getJSONArray("devices");
				for(int j = 0; j < jsonDevices.length(); j++){
					GroupDeviceVO device = new GroupDeviceVO();
					JSONObject deviceJson = jsonDevices.getJSONObject(j);
					int gid = deviceJson.optInt("gid");
					String alias = deviceJson.optString("alias");
					String did = deviceJson.optString("did");
					String channel = deviceJson.optString("channel");
					String username = deviceJson.optString("username");
					String pwd = deviceJson.optString("pwd");
					device.setAlias(alias);
					device.setChannel(channel);
					device.setGid(gid);
					device.setDid(did);
					device.setUsername(username);
					device.setPwd(pwd);
					devices.add(device);
				}
				group.setDevices(devices);
				group.setName(name);
				group.setId(id);
				group.setAccount(account);
				group.setSn(sn);
				groups.add(group);
			}
			operateEmptyGroup();
		}catch(Exception e){
			MyLog.e(TAG, e.toString(), e);
		}
		
	}
	/**
	 * 初始化群组
	 */
	@SuppressLint("HandlerLeak")
	private void initGroup(){
		try{
			progressShow = true;
			pd = Utils.loading(activity, getString(R.string.data_loading));
			StringBuffer url = new StringBuffer()
					.append("http://server.example:8080/p6s/api/mgr/group/findGroup");
			JSONObject reqData = new JSONObject();
			reqData.accumulate("account", session.getString("account", ""));
			reqData.accumulate("sn", AppConfig.appKey);
			Handler mhandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					getGroupInfo(msg);
				}
			};
			HttpOperate.send(mhandler, url.toString(), 1, reqData.toString());	
		}catch(Exception e){
			MyLog.e(TAG, e.toString(), e);
		}
		
	}

	/**
	 * 显示底部添加设备菜单
	 */
	private void initOperateMenu() {
		// Stops any LAN search before the menu opens. Add-device uses request code 200, which
		// onActivityResult treats as a reason to reload.
		ShakeManager.getInstance().stopShaking();
		dialogAdd = Utils.dialogAdd(activity,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.isFastDoubleClick())
							return;
						int i = v.getId();
						if (i == R.id.ll_add_device) {
							Intent intent = new Intent(activity, DeviceAddSelectActivity.class);
							HomeFragment.this.startActivityForResult(intent, 200);

						} else if (i == R.id.ll_lan_scan) {
							Intent lansearch = new Intent(activity,
									DeviceLANScanActivity.class);
							startActivity(lansearch);
						}
						dialogAdd.dismiss();
					}
				});
	}
	
	private void operateEmptyGroup() {
        if (isDataType){
			groups.size();
		}
	}

	/**
	 * 删除远程设备
	 * @param device
	 * @param position
	 */
	@SuppressLint("HandlerLeak")
	public void deleteDevice(final DeviceVO device, final int position) {
		alertDialog = Utils.dialog(activity,
				null,
				getString(R.string.delete_device_ok),
				false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.isFastDoubleClick())
							return;
						int i = v.getId();
						if (i == R.id.btn_ok) {
							deleteDeviceInfo(device, position);
						}
						alertDialog.dismiss();
					}
				});
	}
	
	/**
	 * 删除群组
	 * @param group
	 */
	@SuppressLint("HandlerLeak")
	public void deleteGroup(final GroupVO group, final int position){
		// On confirm, posts the group's own sn, account and id to removeGroup. The entry at
		// position is removed only on code "0" with data "1", and failures stay silent.
		dialog = Utils.dialog(activity,
				getString(R.string.alert_info),
				getString(R.string.delete_device_ok),
				false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.isFastDoubleClick())
							return;
						int i = v.getId();
						if (i == R.id.btn_ok) {
							try{
								StringBuffer url = new StringBuffer()	
										.append("http://server.example:8080/p6s/api/mgr/group/removeGroup");
							
								JSONObject reqData = new JSONObject();
								reqData.accumulate("sn", group.getSn());
								reqData.accumulate("account", group.getAccount());
								reqData.accumulate("gid", group.getId());
								Handler mhandler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										if (msg.what == -1) {
											return;
										}
										String result, data;
										try {
											JSONObject jsondata = new JSONObject(msg.obj.toString());
											result = jsondata.optString("code");
											data = jsondata.optString("data");
											if("0".equals(result) && "1".equals(data)){
												groups.remove(position);
											}
										} catch (Exception e) {
										}
									}
								};
								HttpOperate.send(mhandler, url.toString(), 1, reqData.toString());
							}catch(Exception e){
							}
						}
						dialog.dismiss();
					}
				});
	}
	
	AlertDialog alertDialog;

	AlertDialog dialog, dialogAdd;

	/**
	 * The text is not used. Posting to mHandler makes the reload run on the main thread, which
	 * matters because this is called from an AsyncTask background thread.
	 */
	public void initTask(String str) {
		mHandler.sendEmptyMessage(REFLASH_START);
	}

	/**
	 * Polls every device's status on a timer thread, first after 10 seconds and then every 20
	 * seconds, with a 10 ms gap between devices. The null check keeps repeated calls from starting
	 * a second timer.
	 */
	protected void initTimerStatus() {
		if (m_timer_now != null)
			return;
		m_timer_now = new Timer("refresh_device_status_check");
		m_timer_now.schedule(new TimerTask() {
			@Override
			public void run() {
				List<DeviceVO> devicelist = flist.list();
				if (!devicelist.isEmpty()) {
					for (DeviceVO d : devicelist) {
						try {
							Thread.sleep(10);
							DevicesManage.getInstance().checkStatus(d.getDid());
						} catch (Exception e) {
						}
					}
				}
			}
		}, 10 * 1000L, 20 * 1000L);

	}

	boolean isRegFilter = false;

	@Override
	protected void initView() {
		// The list is a process-wide singleton, so it is emptied here to drop entries left from an
		// earlier account or view.
		flist = FList.getInstance();
		flist.clear();
		// Requires the host to be MainBakActivity; onResume reads its currentIndex.
		activity = (MainBakActivity) getActivity();
		session = PreferenceManager.getDefaultSharedPreferences(activity);
		modifyLeftImage(R.drawable.tab_refresh_press);
		showLeftOperate();
		left_operate.setOnClickListener(this);
		tv_page_title.setText(getString(R.string.home_title));
		modifyRightImage(R.drawable.tab_add_press);
		tv_page_title.setVisibility(View.VISIBLE);
		ll_page_title.setVisibility(View.GONE);
		right_cut_operate.setOnClickListener(this);
		tv_page_device.setOnClickListener(this);
		tv_page_group.setOnClickListener(this);
		right_operate.setOnClickListener(this);
		lv_device_info = (MyListView) getView().findViewById(
				R.id.lv_device_info);
		ll_discover_device = (LinearLayout) getView().findViewById(R.id.ll_discover_device);
		tv_discover_device = (TextView) getView().findViewById(R.id.tv_discover_device);
		ll_discover_device.setOnClickListener(this);
		ll_nothing = (LinearLayout) getView().findViewById(R.id.ll_nothing_device);
	    ll_nothing.setVisibility(View.GONE);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	/**
	 * Re-checks left for didStr; it is reset to 3 whenever a device comes online or the retries
	 * run out.
	 */
	public int didCount = 3;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegFilter) {
			getActivity().unregisterReceiver(receiverCallback);
		}
		if (m_timer_now != null) {
			m_timer_now.cancel();
			m_timer_now = null;
		}
		ShakeManager.getInstance().stopShaking();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The receiver is registered only while the tab is visible, and isRegFilter keeps
		// registration and unregistration paired.
		if (hidden) {
			if (isRegFilter) {
				isRegFilter = false;
				getActivity().unregisterReceiver(receiverCallback);
			}
		} else {
			if (!isRegFilter) {
				isRegFilter = true;
				regFilter();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	boolean isReflash = false;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when tab 0 is current and the first load is done. A return that
		// onActivityResult flagged with isReflash skips one reload and clears the flag.
		if (activity.currentIndex == 0) {
			if (deviceAdapter != null && !isFirstRefresh) {
				if (isReflash) {
					isReflash = false;
					return;
				}
				// 刷新数据
				progressShow = true;
				pd = Utils.loading(activity, getString(R.string.data_loading));
				mHandler.sendEmptyMessage(DISCOVER_DEVICE_HIDE);
				mHandler.sendEmptyMessage(REFLASH_START);
				MyLog.e(TAG, "onResume:reflash");
			}
		}
	}

	public void refreshView() {
		if (deviceAdapter != null) {
			deviceAdapter.update();
		}
	}

	/*
	 * 获取设备列表
	 */
	@SuppressLint("HandlerLeak")
	public void refresh() {
		// GET findShare with sn and the URL-encoded account. The class-level mhandler receives the
		// reply and passes it to getDeviceInfo.
		if (ll_nothing != null) {
			ll_nothing.setVisibility(View.GONE);
		}
		StringBuffer url = new StringBuffer()
				.append("http://server.example:8080/p6s/api/mgr/userDevice/findShare")
				.append("?")
				.append("sn=").append(AppConfig.appKey)
				.append("&account=").append(Uri.encode(session.getString("account", "")));
		HttpOperate.send(mhandler, url.toString(), 1, null);	
	}

	public void regFilter() {
		isRegFilter = true;
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.welteren.gcd10000.TOO_MANY_CLIENT");
		myIntentFilter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");
		myIntentFilter
				.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
		myIntentFilter.addAction("com.welteren.gcd10000.RET_DEVICECAP");// 获取设备能力回调
		myIntentFilter
				.addAction("com.welteren.gcd10000.RET_AUTH");
		myIntentFilter
				.addAction("com.welteren.gcd10000.RET_SNAPSHOT");
		myIntentFilter
				.addAction("com.welteren.gcd10000.RET_GET_DEVICETIME");
		myIntentFilter
				.addAction("com.welteren.gcd10000.RET_SET_DEVICETIME");
		myIntentFilter
				.addAction("com.welteren.gcd10000.RET_SNAPSHOT");
	
		// Registered through a helper that keeps the receiver from being exported, so only
		// broadcasts sent inside the app reach it.
		PublicFunction.registerNotExported(getActivity(), receiverCallback, myIntentFilter);
	}

	@Override
	@SuppressLint("HandlerLeak")
	protected void setUpView() {
		// The receiver is registered before the first load so the auth and state broadcasts
		// started by getDeviceInfo are not missed.
		regFilter();
		deviceAdapter = new DeviceAdapter(getActivity(), this);
		lv_device_info.setAdapter(deviceAdapter);
		lv_device_info.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// Pull-to-refresh reloads only if 3 seconds have passed since the last
						// manual reload; otherwise it just ends the pull animation.
						if (System.currentTimeMillis() - timeLastOperate >= 3 * 1000) {
							initTask(getString(R.string.getting_update_later));
							timeLastOperate = System.currentTimeMillis();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						lv_device_info.onRefreshComplete();
					}
				}.execute();
			}
		});
		progressShow = true;
		pd = Utils.loading(activity, getString(R.string.data_loading));
		mHandler.sendEmptyMessage(REFLASH_START);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 sends the user to login. Request 200 or results 302 or 1 reload the list. Other
		// results that carry data remember the returned DID, except for request 3. Anything else
		// only redraws and sets isReflash, so the next onResume does not reload.
		if (resultCode == 1000) {
			startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
		}else if (requestCode == 200 || resultCode == 302
				|| resultCode == 1) {// 添加设备成功后处理
			if (mHandler != null) {
				mHandler.sendEmptyMessage(REFLASH_START);
			}
		} else if (null != data && requestCode != 3) {
			didStr = data.getStringExtra("DID");
		} else {
			refreshView();
			isReflash = true;
		}
	}
	
	//局域网搜索到的未添加设备
	private Map<String, DeviceVO> deviceMap = new HashMap<>();
	
	/**
	 * Each branch except RET_SNAPSHOT returns early for DIDs that are not in FList, so broadcasts
	 * about other devices change nothing.
	 */
	public BroadcastReceiver receiverCallback = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (flist == null) {
				return;
			}
			// Marks the device as having too many clients and drops its link, so the adapter can
			// show that state.
			if (intent.getAction().equals("com.welteren.gcd10000.TOO_MANY_CLIENT")) {
				String deviceId = intent
						.getStringExtra("DID");
				if (!flist.isLocalDevice(deviceId)) {
					return;
				}
				DeviceVO device = flist.getDeviceVOById(deviceId);
				device.setTooMany(true);
				flist.update(device);
				// 断开连接
				DevicesManage.getInstance().disconnectDevice(deviceId);

			} else if (intent.getAction().equals("com.welteren.gcd10000.RET_AUTH")) {
				String deviceId = intent
						.getStringExtra("DID");
				if (!flist.isLocalDevice(deviceId)) {
					return;
				}
				// A result of "ok" marks the password valid. Any other value marks it invalid and
				// disconnects. After a good login, channel types "N" and "D" query capabilities,
				// while other types fetch device info and request the clock once per DID.
				String state = intent.getStringExtra("result");
				String invalidpwd = "ok";
				if (!invalidpwd.equals(state)) {
					// 修改状态p2p鉴权失败
					flist.setValidPwd(deviceId, Constants.DevicePwd.FALSE);
					DevicesManage.getInstance().disconnectDevice(deviceId);
				} else {
					flist.setValidPwd(deviceId, Constants.DevicePwd.TURE);
					if (Utils.isChannelType(deviceId, "N")
							|| Utils.isChannelType(deviceId, "D")) {
						DevicesManage.getInstance().getDeviceCap(deviceId);
					} else {
						if (!deviceTimeSet.contains(deviceId)) {
							deviceTimeSet.add(deviceId);
							DevicesManage.getInstance().getDeviceSysTime(
									deviceId);
						}
						DevicesManage.getInstance().getDeviceInfo(deviceId);

					}
				}

				deviceAdapter.update();
			} else if (intent.getAction()
					.equals("com.welteren.gcd10000.GET_DEVICES_STATE")) {
				String deviceid = intent
						.getStringExtra("DID");
				// Status 1 means online: the device is verified with its stored username and
				// password, with an empty password for blank ones. For other status values, if the
				// DID matches didStr, the status is checked again on a new thread. With didCount
				// at 3, reports find 3, 2 and 1 and re-check each time; the fourth finds 0, so it
				// resets and redraws.
				int status = intent.getIntExtra("status", 0);

				if (!flist.isLocalDevice(deviceid)) {
					return;
				}
				flist.setState(deviceid, status);
				if (1 == status) {
					didStr = "";
					didCount = 3;
					DeviceVO device = flist
							.getDeviceVOById(deviceid);
					// 上线
					DevicesManage.getInstance().verification(
							device.getDid(),
							device.getUsername(),
							ResponseChecker.isEmpty(device.getPassword()) ? ""
									: device.getPassword());
				} else {
					if (!ResponseChecker.isEmpty(didStr)
							&& didStr.equals(deviceid)) {
						if (didCount-- == 0) {
							didStr = "";
							didCount = 3;
							deviceAdapter.update();
							return;
						}
						MyLog.e(TAG,
								"wifi config cut DID:" + deviceid);
						new Thread(new Runnable() {
							@Override
							public void run() {
								DevicesManage.getInstance().checkStatus(deviceid);
							}
						}).start();
						return;
					}
					deviceAdapter.update();
				}
			} else if (intent.getAction().equals(
					"com.welteren.gcd10000.RET_GET_DEVICETIME")) {
				String deviceId = intent
						.getStringExtra("DID");
				if (!flist.isLocalDevice(deviceId)) {
					return;
				}
				String state = intent.getStringExtra("result");
				String ok = "ok";
				if (ok.equals(state)) {
					Calendar calendar = (Calendar) intent
							.getSerializableExtra("time");
					if (calendar != null) {
						// Resets the device clock to phone time only when they differ by more than
						// a day in either direction; for example, a device 25 hours behind is
						// reset, while one 23 hours off is left alone.
						long diff = Math.abs(System.currentTimeMillis()
								- calendar.getTimeInMillis());
						if (diff > 24 * 60 * 60 * 1000) {// 24小时
							DevicesManage.getInstance().setDeviceSysTime(
									deviceId, Calendar.getInstance());
						}
					}

				}
			} else if (intent.getAction().equals(
					"com.welteren.gcd10000.RET_DEVICEINFO")) {
				String deviceId = intent
						.getStringExtra("DID");
				if (!flist.isLocalDevice(deviceId)) {
					return;
				}
				String dev_type = intent.getStringExtra("dev_type");
				DeviceVO deviceVOById = flist
						.getDeviceVOById(deviceId);
				deviceVOById.setDevType(dev_type);
				flist.updateData(deviceVOById);
			} else if (intent.getAction().equals(
					"com.welteren.gcd10000.RET_DEVICECAP")) {
				String deviceId = intent
						.getStringExtra("DID");
				if (!flist.isLocalDevice(deviceId)) {
					return;
				}
				// sd "yes" turns playback off and "no" turns it on; any other value leaves
				// playback as it was.
				String sd = intent.getStringExtra("sd");
				if ("yes".equals(sd)) {
					flist.setPlayback(deviceId, false);
				} else if ("no".equals(sd)) {
					flist.setPlayback(deviceId, true);
				}
				String fushmask = intent
						.getStringExtra("support_mask_for_realstream");
				if (fushmask != null && "yes".equals(fushmask)) {
					flist.setOpenMask(deviceId, true);
				} else {
					flist.setOpenMask(deviceId, false);
				}
			} else if (intent.getAction().equals(
					"com.welteren.gcd10000.RET_SNAPSHOT")) {
				// A snapshot result of "0" redraws the list so the new thumbnail shows.
				String result = intent.getStringExtra("result");
				if ("0".equals(result)) {
					deviceAdapter.update();
				}
			}
		}
	};
	
	/**
	 * 处理设备列表接口的返回
	 */
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getDeviceInfo(msg);
		}
	};
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RADARDING_START:
				ShakeManager.getInstance().setHandler(mHandler);
				ShakeManager.getInstance().setSearchTime(3000);
				ShakeManager.getInstance().shaking();
				break;
			case TIMEOUT_SHOWDIALOG:
				if (lv_device_info != null) {
					lv_device_info.onRefreshComplete();
				}
				break;
			// Each reload also clears the LAN results and starts a new 3-second search, so devices
			// added since the last search drop out of deviceMap.
			case REFLASH_START:
				refresh();
				deviceMap.clear();
				mHandler.sendEmptyMessage(RADARDING_START);
				if (lv_device_info != null) {
					lv_device_info.onRefreshComplete();
				}
				break;
			case NOTHING_SHOW:
				if (ll_nothing != null) {
					ll_nothing.setVisibility(View.VISIBLE);
				}
				break;
			case NOTHING_HIDE:
				if (ll_nothing != null) {
					ll_nothing.setVisibility(View.GONE);
				}
				break;
			case NOTHING_CONTROL:
				if (flist.size() <= 0) {
					if (ll_nothing != null) {
						ll_nothing.setVisibility(View.VISIBLE);
					}
				} else {
					if (ll_nothing != null) {
						ll_nothing.setVisibility(View.GONE);
					}
				}
				break;
			case DISCOVER_DEVICE_SHOW:
				if(ll_discover_device != null){
					ll_discover_device.setVisibility(View.VISIBLE);
					tv_discover_device.setText(activity.getString(R.string.discover_device,deviceMap.size()));
				}
				break;
			case DISCOVER_DEVICE_HIDE:
				if(ll_discover_device != null){
					ll_discover_device.setVisibility(View.GONE);
				}
				break;
			// Shows the found-devices banner when deviceMap holds entries and hides it otherwise,
			// then ends the pull animation.
			case 17:
				if(!deviceMap.isEmpty()){
					mHandler.sendEmptyMessage(DISCOVER_DEVICE_SHOW);
				}else {
					mHandler.sendEmptyMessage(DISCOVER_DEVICE_HIDE);
				}
				if (lv_device_info != null) {
					lv_device_info.onRefreshComplete();
				}
				MyLog.e(TAG, "测试是否显示");
				break;
			// Handles one LAN search result. DIDs with 17 or 19 characters are converted to the
			// other form: 17-character "ABCDEFGHIJKLMNOPQ" becomes "ABCDEF-GHIJKL-MNOPQ", and a
			// dashed 19-character DID loses its dashes. A device counts as new only if neither
			// form is in FList.
			case 18:
				String jsonStr = msg.obj.toString();
				if(ResponseChecker.isEmpty(jsonStr)){
					return false;
				}
				try {
					JSONObject json = new JSONObject(jsonStr);
					String ip = json.optString("ip");
					String did = json.optString("DID");
					if(ResponseChecker.isEmpty(did)){
						return false;
					}
					if(did.length() != 19 && did.length() != 17){
						return false;
					}
					String otherFormDid = "";
					if(!did.contains("-")){
						String didPrefix = did.substring(0, 6);
						String dashedMiddle = "-" + did.substring(6, 12) + "-";
						String didSuffix = did.substring(did.length()-5, did.length());
						otherFormDid = didPrefix.concat(dashedMiddle).concat(didSuffix);
					}else {
						otherFormDid = did.replace("-", "");
					}								
					if(!FList.getInstance().isLocalDevice(did) && !FList.getInstance().isLocalDevice(otherFormDid)){							
						String shortDid = "";
						if(did.contains("-")){
							// Short DID is the six characters after the first group, at 7..13 with
							// dashes or 6..12 without.
							shortDid = did.substring(7, 13);
						}else {
							shortDid = did.substring(6, 12);
						}
						DeviceVO deviceVO = new DeviceVO("-1", did, shortDid, "admin", "", ip);
						// The first result for a DID wins; later reports with a different ip do
						// not replace it.
						if(!deviceMap.containsKey(did)){
							deviceMap.put(did, deviceVO);
						}
						Log.i(TAG, "search-result:ip=" + ip + ",DID=" + did);
					}else {
						if(deviceMap.containsKey(did) || deviceMap.containsKey(otherFormDid)){
							deviceMap.remove(did);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			default:
				break;
			}
			return false;
		}
	});;
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Drops rapid repeat taps on every control handled here.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		int i = v.getId();
		if (i == R.id.tv_page_device || i == R.id.tv_page_group) {

		} else if (i == R.id.right_operate) {
			if (isDataType) {
				Intent intent = new Intent(getActivity(), GroupAddActivity.class);
				startActivity(intent);
			} else {
				initOperateMenu();
			}
		} else if (i == R.id.left_operate) {
			// The refresh button uses the same 3-second throttle and timestamp as pull-to-refresh,
			// and it shows the loading dialog that getDeviceInfo closes.
			if (System.currentTimeMillis() - timeLastOperate >= 3 * 1000) {
				progressShow = true;
				pd = Utils.loading(activity, getString(R.string.data_loading));
				refresh();
				timeLastOperate = System.currentTimeMillis();
			}
		} else if (i == R.id.right_cut_operate) {

		} else if (i == R.id.ll_discover_device) {
			Intent intent = new Intent(activity,
					DeviceListDIDActivity.class);
			// Hands the found devices over as an ArrayList of the map values taken at the time of
			// the click.
			intent.putExtra("deviceList", new ArrayList<>(deviceMap.values()));
			startActivity(intent);
		}
	}
	
}
