/*
 * Lets the user create a device-channel group, or edit one passed in under the "group" extra, then
 * submit it to a server as JSON. In edit mode the group's existing channels are indexed by
 * "did_channel" so they can be shown preselected. setUpView registers a broadcast receiver and
 * then requests verification for every known device. On an "ok" RET_AUTH broadcast the receiver
 * asks for device info, and each RET_DEVICEINFO broadcast appends one selectable entry per channel
 * to the grid. Submit sends the selected entries to the add or modify endpoint, and the handler
 * reads operateType to pick the message it shows.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.GroupAddAdapter;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.GroupDeviceVO;
import com.solvitix.iphome.entity.GroupVO;
import com.solvitix.iphome.global.FList;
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

public class GroupAddActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = GroupAddActivity.class.getSimpleName();
	private EditText et_group_name;
	private GridView gv_list_grid;
	
	private Context mcontext;
	private Handler mhandler;
	private ProgressDialog pd;
	private SharedPreferences session;
	private FList flist;
	private List<GroupDeviceVO> list = new ArrayList<GroupDeviceVO>();
	private GroupAddAdapter groupAddAdapter;
	private GroupVO groupVO;
	/**
	 * 0 means add and 1 means modify; the submit methods set it just before sending so the handler
	 * can choose the success toast.
	 */
	private int operateType = 0;
	private boolean isRegFilter = false;
	/**
	 * Keys are built as did + "_" + channel, e.g. DID "abc" channel "2" gives "abc_2"; the
	 * receiver looks up the same format to preselect channels.
	 */
	private Map<String, GroupDeviceVO> didChannelMap = new HashMap<>();
	/**
	 * Only addGroup sets this and creates pd; modifyGroup shows no dialog, so the handler must not
	 * dismiss one.
	 */
	private boolean isProgressShow = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_add);
		mcontext = this;

		initTitleView();
		tv_page_title.setText(getString(R.string.add_group));
		String w = String.valueOf(PublicFunction.dip2px(mcontext, 60.0F));
		String h = String.valueOf(PublicFunction.dip2px(mcontext, 35.0F));
		modifyRightImage(R.drawable.set_device_info, getString(R.string.submit), w, h);
		showRightOperate();
		
		session = PreferenceManager.getDefaultSharedPreferences(this);
		
		Intent intent = this.getIntent();
		if (null != intent) {
			groupVO = (GroupVO) intent.getSerializableExtra("group");
			if (null != groupVO) {
				List<GroupDeviceVO> deviceVOList = groupVO.getDevices();
				if (null != deviceVOList && deviceVOList.size() > 0) {
					for (GroupDeviceVO groupDeviceVO : deviceVOList) {
						didChannelMap.put(groupDeviceVO.getDid() + "_" + groupDeviceVO.getChannel(), groupDeviceVO);
					}
				}			
			}
		}
		
		initView();
		initHandler();
		setUpView();
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissing first means the dialog closes on every reply, failures included.
				if (isProgressShow) {
					pd.dismiss();
				}
				// A what of -1 is treated as a request failure; any other message must carry the
				// response text in obj.
				if (msg.what == -1) {
					Toast.makeShort(mcontext, getString(R.string.server_data_exception));
					return;
				}
				String result = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
			        String msgStr = object.getString("data");
			        // Success needs code "0" and data other than "0", so {"code":"0","data":"0"}
			        // still counts as a failure and the screen stays open.
			        if ("0".equals(code) && !"0".equals(msgStr) ){
			        	if (operateType == 0) {
			        		Toast.makeShort(mcontext, getString(R.string.add_group_success));
			        	} else {
			        		Toast.makeShort(mcontext, getString(R.string.modify_group_success));
			        	}
						finish();
			        } else {
			        	Toast.makeShort(mcontext, getString(R.string.server_data_exception));
			        }
				} catch (Exception e) {
					MyLog.e(TAG, e.toString(), e);
					Toast.makeShort(mcontext, getString(R.string.server_data_exception));
				}
			}
		};
	}

	private void initView() {
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		gv_list_grid = (GridView) findViewById(R.id.gv_list_grid);
		right_operate.setOnClickListener(this);
	}
	
	@SuppressLint("DefaultLocale")
	private void setUpView() {
		// The receiver is registered before the verification requests below, so the replies it
		// handles have somewhere to go.
		regFilter();
		
		groupAddAdapter = new GroupAddAdapter(this, list);
		gv_list_grid.setAdapter(groupAddAdapter);
		if (null != groupVO) {
			et_group_name.setText(groupVO.getName());
		}
		flist = FList.getInstance();
		// A null password is sent as an empty string.
		for (final DeviceVO deviceVO : flist.list()) {
			DevicesManage.getInstance().verification(deviceVO.getDid(), deviceVO.getUsername(), deviceVO.getPassword() == null ? "" : deviceVO.getPassword());
		}
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {		
			if(intent.getAction().equals("com.welteren.gcd10000.RET_AUTH")){
				if("ok".equals(intent.getStringExtra("result"))){
					String did = intent.getStringExtra("DID");
					DevicesManage.getInstance().getDeviceInfo(did);
				}				
			} else if(intent.getAction().equals("com.welteren.gcd10000.RET_DEVICEINFO")){
				String channel = intent.getStringExtra("channel");
				String did = intent.getStringExtra("DID");
				// The channel count fans out into entries, e.g. "3" gives channels "0", "1", "2"
				// with aliases "<name>-Cam1" to "<name>-Cam3".
				int nChannel = Integer.parseInt(channel);
				DeviceVO deviceVO = flist.getDeviceVOById(did);
				for (int i = 0; i < nChannel; i++) {
					GroupDeviceVO groupDeviceVO = new GroupDeviceVO();
					groupDeviceVO.setAlias(deviceVO.getName() + "-Cam" + (i + 1));
					groupDeviceVO.setDid(did);
					groupDeviceVO.setChannel(String.valueOf(i));
					// A channel already in the edited group keeps its saved alias and starts
					// selected.
					if (didChannelMap.keySet().contains(did + "_" + i)) {
						groupDeviceVO.setAlias(didChannelMap.get(did + "_" + i).getAlias());
						groupDeviceVO.setSelected(true);
					}
					groupDeviceVO.setUsername(deviceVO.getUsername());
					groupDeviceVO.setPwd(deviceVO.getPassword());
					list.add(groupDeviceVO);
				}
				groupAddAdapter.update(list);
			}
		}
	};
	
	public void regFilter() {
		// Recorded so onDestroy unregisters only a receiver that was registered.
		isRegFilter = true;
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.welteren.gcd10000.RET_AUTH");
		mIntentFilter.addAction("com.welteren.gcd10000.RET_DEVICEINFO");
		PublicFunction.registerNotExported(this, receiver, mIntentFilter);
	}
	
	@Override
	public void onClick(View view) {
		if (Utils.isFastDoubleClick()) return;
		switch (view.getId()) {
		case R.id.right_operate:
			operateSubmit();
			break;
		}
	}

	private void operateSubmit() {
		// In edit mode the passed-in group object itself is updated rather than a copy.
		GroupVO groupVO = new GroupVO();
		boolean isModify = false;
		try {
			if (null != this.groupVO) {
				groupVO = this.groupVO;
				isModify = true;
			}
			String name = et_group_name.getText().toString();
			// An empty name stops submission with a toast, and nothing is sent.
			if (ResponseChecker.isEmpty(name)) {
				Toast.makeShort(this, getString(R.string.group_name_isnull));
				return;
			}
			groupVO.setName(name);
			// Only entries the user left selected go into the group; an empty selection is
			// rejected below.
			List<GroupDeviceVO> checkedList = new ArrayList<>();
			for (GroupDeviceVO groupDeviceVO : list) {
				if (groupDeviceVO.isSelected()) {
					checkedList.add(groupDeviceVO);
				}
			}
			if (checkedList.size() <= 0) {
				Toast.makeShort(this, getString(R.string.device_channel_isnull));
				return;
			}
			groupVO.setDevices(checkedList);
			if (isModify) {
				modifyGroup(groupVO);
			} else {
				// Serial and account are set only for a new group; addGroup writes the same values
				// into the JSON from the same sources.
				groupVO.setSn(AppConfig.appKey);
				groupVO.setAccount(session.getString("account", ""));
				addGroup(groupVO);			
			}	
		} catch (Exception e) {
			MyLog.e(TAG, e.toString(), e);
		}
	}
	
	private void addGroup(GroupVO vo) {
		isProgressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));
		Log.i(TAG, "add group info");
		operateType = 0;
		StringBuffer sb = new StringBuffer().append("http://erp.vendor.example:8080/p6s/api/mgr/group/addGroup");
		JSONObject object = new JSONObject();
		try {
			// The body is {"sn","account","name","devices":[{"did","channel","alias"}]}; a JSON
			// error is logged and whatever was built so far is still sent.
			object.accumulate("sn", AppConfig.appKey);
			object.accumulate("account", session.getString("account", ""));
			object.accumulate("name", vo.getName());
			List<GroupDeviceVO> deviceVOs = vo.getDevices();	
			JSONArray array = new JSONArray();
			for (GroupDeviceVO groupDeviceVO : deviceVOs) {
				JSONObject o = new JSONObject();
				o.accumulate("did", groupDeviceVO.getDid());
				o.accumulate("channel", groupDeviceVO.getChannel());
				o.accumulate("alias", groupDeviceVO.getAlias());
				array.put(o);
			}
			object.put("devices", array);
		} catch (Exception e) {
			MyLog.e(TAG, e.toString(), e);
		}
		
		// The reply is delivered to mhandler, which shows the result and finishes on success.
		HttpOperate.send(mhandler, sb.toString(), 2, object.toString());
	}
	/**
	 * Sends the same shape as addGroup plus the group "id", and repeats that id as "gid" in every
	 * device entry; no progress dialog is shown.
	 */
	private void modifyGroup(GroupVO vo) {
		Log.i(TAG, "modify group info");
		operateType = 1;
		StringBuffer sb = new StringBuffer().append("http://erp.vendor.example:8080/p6s/api/mgr/group/modifyGroup");
		JSONObject object = new JSONObject();
		try {
			object.accumulate("id", String.valueOf(vo.getId()));
			object.accumulate("sn", AppConfig.appKey);
			object.accumulate("account", session.getString("account", ""));
			object.accumulate("name", vo.getName());
			List<GroupDeviceVO> deviceVOs = vo.getDevices();	
			JSONArray array = new JSONArray();
			for (GroupDeviceVO groupDeviceVO : deviceVOs) {
				JSONObject o = new JSONObject();
				o.accumulate("did", groupDeviceVO.getDid());
				o.accumulate("gid", String.valueOf(vo.getId()));
				o.accumulate("channel", groupDeviceVO.getChannel());
				o.accumulate("alias", groupDeviceVO.getAlias());
				array.put(o);
			}
			object.put("devices", array);
		} catch (Exception e) {
			MyLog.e(TAG, e.toString(), e);
		}
		
		HttpOperate.send(mhandler, sb.toString(), 2, object.toString());
	}
	
	/**
	 * Replaces the entry at index i, which must already exist in list, and refreshes the grid.
	 */
	public void updateList(int i, GroupDeviceVO vo) {
		list.set(i, vo);
		groupAddAdapter.update(list);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered would throw, so the flag guards it.
		if (isRegFilter) {
			unregisterReceiver(receiver);
		}
	}
}
