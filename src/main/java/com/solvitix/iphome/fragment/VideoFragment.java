/*
 * Lists the devices from the FList registry through a PlaybackAdapter and opens VideoActivity for
 * the tapped device. setUpView builds the list and attaches the adapter, and onResume rebuilds the
 * list on each return. Because loadDevInfo appends to list, both callers clear it first; otherwise
 * rows would repeat.
 */
package com.solvitix.iphome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.VideoActivity;
import com.solvitix.iphome.adapter.PlaybackAdapter;
import com.solvitix.iphome.entity.DevListVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView      lv_video_device;
	private List<DevListVO> list = new ArrayList<>();
	private PlaybackAdapter videoAdapter;

	private Integer			start	= 0;
	private Integer			limit	= 10;
	
	/** 初始化设备数据 **/
	@SuppressLint("DefaultLocale")
	private void loadDevInfo(int start, int count) {
		// Appends one row per device and never clears, so the caller is responsible for clearing.
		List<DeviceVO> devices = FList.getInstance().list();
		for (DeviceVO device : devices) {
			String did = device.getDid();
			if (did.substring(5, 6).toUpperCase().equals("N")) {
				String channel = did + "_" + (int) (Math.random() * 4.0);
			}
			DevListVO item = new DevListVO();
			item.setId(device.getDid());
			item.setDid(did);
			item.setName(device.getName());
			// Only N-type channels get type 1; every other device gets type 0.
			item.setType(Utils.isChannelType(did, "N") ? 1 : 0);
			list.add(item);
		}
	}

	public void initTask(String taskName) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 2000 ms, sets start to 11 (limit + 1) and redraws the adapter with the
				// current list.
				start = limit + 1;
				videoAdapter.update(list);
			}
		}, 2000);
	}

	@Override
	protected void initView() {
		hideLeftOperate();
		tv_page_title.setText(this.getString(R.string.my_video));
		hideRightOperate();
		lv_video_device = (ListView) getView().findViewById(R.id.lv_video_device);
		lv_video_device.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		if (Utils.isFastDoubleClick()) { // 防止连续点击
			return;
		}

		DevListVO device = list.get(pos);
		// The row's id was set from the device's did, so VideoActivity receives that did under
		// "DID".
		String did = device.getId();
		String name = device.getName();
		Intent intent = new Intent(getActivity(), VideoActivity.class);
		intent.putExtra("DID", did);
		intent.putExtra("name", name);
		getActivity().startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped until setUpView has created the adapter; setUpView has already loaded the list
		// once by then.
		if (videoAdapter != null) {
			list.clear();
			loadDevInfo(0, 10);
			videoAdapter.update(list);
		}
	}

	@Override
	protected void setUpView() {
		list.clear();
		loadDevInfo(start, limit);
		videoAdapter = new PlaybackAdapter(getActivity(), list);
		lv_video_device.setAdapter(videoAdapter);
	}

	@Override
	public void onClick(View v) {
	}

}
