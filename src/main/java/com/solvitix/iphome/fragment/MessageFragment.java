/*
 * Shows push messages for every device in FList with per-device unread counts, and opens a detail
 * screen for a tapped entry. loadData rebuilds the list from the database on resume, on return
 * from the detail screen and on a throttled pull-to-refresh, then hands it to the adapter.
 * Pull-to-refresh checks the throttle in an AsyncTask and posts REFLASH_START to mHandler. The
 * reload itself runs in the handler's callback rather than on the background thread.
 */
package com.solvitix.iphome.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.MessageActivity;
import com.solvitix.iphome.adapter.DevicePushAdapter;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message code that mHandler answers by calling loadData.
	 */
	private static final int REFLASH_START = 3;
	
	private Context mcontext = null;
	
	private LinearLayout ll_explain;
	private MyListView lv_push_message;
	private AlertDialog dialog;
	/**
	 * The adapter and onItemClick both use this one instance, so loadData clears and refills it in
	 * place instead of replacing it.
	 */
	private List<PushVO> list = new ArrayList<PushVO>();
	private DevicePushAdapter devicePushAdapter;
	
	/** 最后刷新时间 */
	private long timeLastOperate;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, container, false);
	}

	@Override
	protected void initView() {
		mcontext = getActivity();
		tv_page_title.setText(getString(R.string.message));
		hideLeftOperate();
		hideRightOperate();
		
		lv_push_message = (MyListView) getView().findViewById(R.id.lv_push_message);
		ll_explain = (LinearLayout) getView().findViewById(R.id.ll_explain);
	}

	@Override
	protected void setUpView() {
		
		devicePushAdapter = new DevicePushAdapter(getActivity(), list);
		lv_push_message.setAdapter(devicePushAdapter);
		lv_push_message.setOnItemClickListener(this);
		lv_push_message.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							long timeCur = System.currentTimeMillis();
							
							// timeLastOperate starts at 0, so the first pull always reloads. A
							// second pull 1,500 ms later fails the 3,000 ms check and only ends
							// the refresh animation in onPostExecute.
							if (timeCur - timeLastOperate >= 3 * 1000) {
								mHandler.sendEmptyMessage(REFLASH_START);
								timeLastOperate = System.currentTimeMillis();
							}
							
						} catch (Exception e) {
						}
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						lv_push_message.onRefreshComplete();
					}
				}.execute();
				
			}
		});
		
		loadData();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			
				case REFLASH_START:
					
					loadData();
					break;
				default:
					break;
			}
			
			// Returning false lets the Handler's own handleMessage see the message too.
			return false;
		}
	});
	
	private void loadData() {
		
		list.clear();
		
		List<DeviceVO> listDevices = FList.getInstance().list();
		List<DeviceVO> alreadyDevices = new ArrayList<DeviceVO>();
		for (DeviceVO devVo : listDevices) {
			
			// 查询所有设备的推送消息数量
			PushVO pushVoItem = new PushVO();
			pushVoItem.setDid(devVo.getDid());
			// One query by did per device in FList; results are appended in device order.
			List<PushVO> listPushItem = DBManager.findConditionPush(mcontext, "did", pushVoItem);
			list.addAll(listPushItem);
		}
		
		PushVO pushLookup = new PushVO();
		pushLookup.setLookup(true);
		
		// A second query with the lookup flag set returns viewed counts, matched to the totals
		// below through PushVO.equals.
		List<PushVO> listLookup = DBManager.findConditionPush(mcontext, "did", pushLookup);
		
		// The explanation panel replaces the list only when no device has any message.
		if (list.isEmpty()) {
			ll_explain.setVisibility(View.VISIBLE);
			lv_push_message.setVisibility(View.GONE);
		} else {
			ll_explain.setVisibility(View.GONE);
			lv_push_message.setVisibility(View.VISIBLE);
		}
		
		for (PushVO pushVoTemp : list) {

			if (listLookup.contains(pushVoTemp)) {
				PushVO pushVoLookup = listLookup.get(listLookup.indexOf(pushVoTemp));
				// Unread is total minus viewed, both kept as strings: total "5" and viewed "2"
				// store "3" back on the item. A non-numeric count makes parseInt throw.
				int pushtotal=Integer.parseInt(pushVoTemp.getCount());
				int pushlook=Integer.parseInt(pushVoLookup.getCount());
				int pushUnread=pushtotal-pushlook;
				pushVoTemp.setCount(String.valueOf(pushUnread));
			}
			
			DeviceVO devVoTemp = FList.getInstance().getDeviceVOById(pushVoTemp.getDid());
			// Entries whose device is not in FList are left without a device name.
			if (devVoTemp == null) {
				continue;
			}
			
			pushVoTemp.setDevName(devVoTemp.getName());
		}
		
		devicePushAdapter.update(list);
	}
	
	@Override
	public void onClick(View v) {
		
		if (Utils.isFastDoubleClick()) {
			return;
		}
		
		int id = v.getId();
		
		switch (id) {
			
		
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 4000) {
			
			loadData();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		
		// The position is shifted down by one before indexing, so position 1 maps to list entry 0.
		PushVO pushVo = list.get(position - 1);
		if (pushVo != null) {
			
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			intent.putExtra("DID", pushVo.getDid());
			// Request code 4000 matches the check in onActivityResult, which reloads the counts
			// when the detail screen returns.
			startActivityForResult(intent, 4000);
		}
	}
}
