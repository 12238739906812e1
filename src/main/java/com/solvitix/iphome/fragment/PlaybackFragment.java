/*
 * Builds the playback screen's device list from the shared FList device registry each time the
 * fragment resumes, and opens a device when its row is tapped. initView finds the views, then
 * setUpView creates the adapter over the list field. loadPlaybackInfo refills that same list and
 * pushes it to the adapter, while mhandler toggles the empty-state layout. A tap passes through a
 * chain of checks (offline, password, client count, share rights) before operate chooses between
 * the NVR handler and DeviceInfoActivity.
 */
package com.solvitix.iphome.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceInfoActivity;
import com.solvitix.iphome.adapter.AdapterUtil;
import com.solvitix.iphome.adapter.PlaybackAdapter;
import com.solvitix.iphome.entity.DevListVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;

import java.util.ArrayList;
import java.util.List;

public class PlaybackFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView      lv_playback_device;
	/**
	 * One list instance is shared with the adapter and read by mhandler and onItemClick. It is
	 * cleared and refilled in place rather than replaced, so pos in onItemClick indexes the same
	 * rows the adapter shows.
	 */
	private List<DevListVO> list = new ArrayList<DevListVO>();
	private LinearLayout  ll_nothing_playback;
	private PlaybackAdapter playbackAdapter;

	private Context mcontext;
	private AlertDialog			dialog;

	private Integer			start	= 0;
	private Integer			limit	= 10;

	boolean	isRegFilter	= false;

	public PlaybackFragment() {}

	@SuppressLint("HandlerLeak")
	Handler	mhandler			= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										ll_nothing_playback.setVisibility(View.GONE);
										if (list.isEmpty()) {
											ll_nothing_playback.setVisibility(View.VISIBLE);
										}
									}
								};

	/**
	 * After a 2000 ms delay, sets start to limit + 1 (11 with the defaults) and redraws the
	 * adapter with the current list.
	 */
	public void initTask(String taskName) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				start = limit + 1;
				playbackAdapter.update(list);
			}
		}, 2000);
	}

	@Override
	protected void initView() {
		mcontext = getActivity();
		hideLeftOperate();
		tv_page_title.setText(this.getString(R.string.message));
		hideRightOperate();
		ll_nothing_playback = (LinearLayout) getView().findViewById(R.id.ll_nothing_playback);
		lv_playback_device = (ListView) getView().findViewById(R.id.lv_playback_device);
		lv_playback_device.setOnItemClickListener(this);
	}

	@SuppressLint("DefaultLocale")
	public void loadPlaybackInfo(int start, int count) {
		// Nothing loads until setUpView has created the adapter, so an onResume before that does
		// nothing.
		if (playbackAdapter == null) {
			return;
		}
		this.list.clear();
		List<DeviceVO> devices = FList.getInstance().list();
		for (DeviceVO device : devices) {
			String did = device.getDid();
			int type = 0;
			// Maps the channel type to the row type: N or D gives 1, Q gives 3, and anything else
			// stays 0. Of these, operate treats only 1 specially.
			if (Utils.isChannelType(did, "N") || Utils.isChannelType(did, "D")) {
				type = 1;
			} else if (Utils.isChannelType(did, "Q")) {
				type = 3;
			}
			DevListVO item = new DevListVO();
			// True only when the device's password state equals Constants.DevicePwd.FALSE; an
			// empty value counts as a valid password and leaves the flag false.
			item.setValidPwd(ResponseChecker.isEmpty(device.getValidPwd()) ? false : Constants.DevicePwd.FALSE == device.getValidPwd());
			item.setId(device.getDid());
			item.setDid(device.getDid());
			item.setName(device.getName());
			item.setType(type);
			item.setDtype(device.getDtype());
			item.setAuth(device.getAuth());
			// The line flag is true whenever the state is not ONLINE. An empty state is read as
			// ONLINING, so a device with no state is blocked in onItemClick as offline.
			item.setLine(Constants.DeviceState.ONLINE != (ResponseChecker.isEmpty(device.getIsOnline()) ? Constants.DeviceState.ONLINING : device.getIsOnline()));
			item.setTooMany(ResponseChecker.isEmpty(device.isTooMany()) ? false : device.isTooMany());
			this.list.add(item);
		}
		// The list is fully built before the message is queued, so the handler's empty check sees
		// the final row count.
		mhandler.sendEmptyMessage(0);
		playbackAdapter.update(this.list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_playback, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		if (Utils.isFastDoubleClick()) { // 防止连续点击
			return;
		}
		// The checks run in order, and the first match shows its toast and stops. A connection
		// other than Wi-Fi only warns and still opens the device.
		DevListVO item = list.get(pos);
		if (item.isLine()) { // 设备离线，则不允许打开
			Toast.makeShort(getActivity(), getString(R.string.device_offline));
			return;
		} else if (item.isValidPwd()) {
			Toast.makeShort(getActivity(), getString(R.string.pwd_error));
			return;
		} else if (item.isTooMany()) {
			Toast.makeShort(getActivity(), getString(R.string.too_many_client));
			return;
		}
		if (Utils.isShareAuth(item.getDtype(), item.getAuth(), "2")) {
			Toast.makeShort(getActivity(), getString(R.string.device_share_auth));
			return;
		}

		if (!Utils.isWifi(mcontext)) {
			Toast.makeShort(mcontext, getString(R.string.used_fraffic));
		}

		operate(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadPlaybackInfo(start, limit);
	}

	@Override
	protected void setUpView() {
		this.playbackAdapter = new PlaybackAdapter(getActivity(), list);
		ll_nothing_playback.setVisibility(View.VISIBLE);
		lv_playback_device.setAdapter(playbackAdapter);
	}

	private void operate(DevListVO device) {
		// Type 1 rows go to AdapterUtil.operateNVR with the full DeviceVO, looked up again by did;
		// all other rows open DeviceInfoActivity.
		if (device.getType() == 1) {
			AdapterUtil.operateNVR(getActivity(), FList.getInstance().getDeviceVOById(device.getDid()));
			return;
		}
		Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
		intent.putExtra("DID", device.getDid());
		intent.putExtra("name", device.getName());
		intent.putExtra("type", 1);
		// Started from the host activity, so the result for request code 2 is delivered to the
		// activity's onActivityResult, not to this fragment.
		getActivity().startActivityForResult(intent, 2);
	}

	@Override
	public void onClick(View v) {
	}

}
