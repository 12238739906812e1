/*
 * Lists the devices passed in the "deviceList" intent extra and opens DeviceAddActivity for the
 * tapped one. When a result with a DID comes back, the matching device is removed from the list
 * and this screen closes.
 */
package com.solvitix.iphome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.LanScanAdapter;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DeviceListDIDActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = DeviceListDIDActivity.class.getSimpleName();

	private Context mcontext;

	private ListView lv_device_list;

	private LanScanAdapter lanScanAdapter;
	private List<DeviceVO> deviceList = new ArrayList<DeviceVO>();

	private void initView() {
		tv_page_title.setText(getString(R.string.device_lan_list));
		lv_device_list = findViewById(R.id.lv_device_list);
		lv_device_list.setOnItemClickListener(this);
	}

	private void setUpView() {
		lanScanAdapter = new LanScanAdapter(mcontext, deviceList);
		lv_device_list.setAdapter(lanScanAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results that carry data are handled. The DID is compared case-insensitively, so
		// "abc" matches "ABC". The loop never breaks, so if several entries match, the last one
		// wins.
		if((requestCode==1 || resultCode==1) && data != null) {
			String did = data.getStringExtra("DID");
			int index = -1;
			for (DeviceVO vo : deviceList) {
				if (vo.getDid().equalsIgnoreCase(did)) {
					index = deviceList.indexOf(vo);
				}
			}
			// index stays -1 when no entry matches, so nothing is removed.
			if (index > -1) {
				deviceList.remove(index);
			}
			if (lanScanAdapter != null) {
				lanScanAdapter.update(deviceList);
			}
			// The screen closes on every handled result, whether or not a device was removed.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list_did);

		mcontext = this;

		initTitleView();

		// The raw cast accepts whatever serializable list the caller stored under "deviceList".
		// The list must be set here, before setUpView builds the adapter around it.
		deviceList =  (List)this.getIntent().getSerializableExtra("deviceList");

		initView();
		setUpView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		// Passing lan = 1 with request code 1 sends the outcome back to onActivityResult above.
		DeviceVO vo = deviceList.get(position);
		// handle simple lan dvice info, transfer them to addActivity.
		Intent intent = new Intent(this, DeviceAddActivity.class);
		intent.putExtra("DID", vo.getDid());
		intent.putExtra("name", vo.getName());
		intent.putExtra("lan", 1);
		startActivityForResult(intent,1);
		Log.i(TAG,"itemClick");
	}

}
