/*
 * Guides the user onto a device's access-point Wi-Fi and then opens DeviceAPConnectActivity for
 * that device. Each onStart checks location permissions (requested on Android M and later) and
 * reads the current SSID. When Utils.isAPDevice accepts the SSID, the screen shows its name and
 * the button becomes "next". Otherwise the button opens the system Wi-Fi settings with request
 * code 3000, and the result re-reads the SSID. Any other activity result sets result 2 and closes
 * the screen.
 */
package com.solvitix.iphome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.utils.SettingPageUtils;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.WifiAdmin;
import com.welteren.gcd10000.core.entity.APListVO;

import java.util.ArrayList;
import java.util.List;

public class DeviceAPInfoActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DeviceAPInfoActivity.class.getSimpleName();
	private Context context;
	private ProgressDialog pd;
	private WifiInfo wifiInfo;
	private ArrayList<APListVO> wifiList = new ArrayList<APListVO>();
	private String selectedSSID, lanSSID, DID;
	private TextView tv_connected;
	private ImageView iv_jinggao;
	private Button btn_setup;
	/**
	 * True only while the current SSID passes isAPDevice; doOperate clears it so that one tap
	 * launches only once.
	 */
	private boolean isConnceted = false;
	private boolean progressShow = false;
	private List<ScanResult> results;
	private WifiAdmin wifiAdmin;
	private DeviceVO vo;
	/**
	 * Request code for the location permission request, matched in onRequestPermissionsResult.
	 */
	private static final int GET_LOCATION_INFO = 1010;

	AlertDialog dialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setup:
			if (isConnceted) {
				doOperate();
			} else {
				startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 3000);
			}
			break;
		default:
			break;
		}
	}

	private void doOperate() {
		if(!isConnceted) {
			return;
		}
		isConnceted = false;
		// The SSID must contain an underscore; the second segment becomes the DID, so "A_B_C"
		// gives "B".
		DID = selectedSSID.split("_")[1];

		String ms = "";
		// Takes six characters as the alias: with a dash, indexes 7 to 12, so "ABCDEF-GHIJKLMN"
		// gives "GHIJKL"; without one, indexes 6 to 11, so "ABCDEFGHIJKLM" gives "GHIJKL".
		if (DID.contains("-")) {
			ms = DID.substring(7, 13);
		} else {
			ms = DID.substring(6, 12);
		}
		// The new device gets the derived alias, user "admin" and an empty password.
		DeviceVO vo = new DeviceVO("-1", DID, ms, "admin", "", "");
		Intent intent = new Intent(context, DeviceAPConnectActivity.class);
		intent.putExtra("DID", DID);
		intent.putExtra("lanSSID", lanSSID);
		intent.putExtra("SSID", selectedSSID);
		intent.putExtra("deviceVO", vo);
		intent.putExtra("apList", wifiList);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_ap);
		context = this;
		initTitleView();
		initView();
		initData();
	}
		
	private void doUpdateSSIDInfo() {
		wifiAdmin = new WifiAdmin(context);
		wifiInfo = wifiAdmin.getWifiInfo();
		String ssid = wifiInfo.getSSID();
		// WifiInfo reports the SSID inside double quotes; they are stripped for display and
		// forwarding.
		lanSSID = ssid.replaceAll("\"", "");
		Log.d(TAG, "ssid is " + ssid + " convert to " + lanSSID);
		// The quoted SSID is what isAPDevice checks.
		if (Utils.isAPDevice(ssid)) {
			selectedSSID = ssid.replaceAll("\"", "");
			isConnceted = true;
			tv_connected.setText(getString(R.string.wifi_name) + " " + selectedSSID);
			iv_jinggao.setImageDrawable(getResources().getDrawable(R.drawable.jinggao_sel));
			btn_setup.setText(getString(R.string.next));
		} else {
			isConnceted = false;
			tv_connected.setText(getString(R.string.ap_wifi_not_connceted));
			iv_jinggao.setImageDrawable(getResources().getDrawable(R.drawable.jinggao));
			btn_setup.setText(getString(R.string.ap_wifi_setup));
		}
	}

	@SuppressLint("NewApi")
	private void initData() {
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == GET_LOCATION_INFO) {
			// Only the first result is checked; the dialog appears if it was denied or the array
			// is empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				doUpdateSSIDInfo();
			} else {
				showNeedPermissionDialog();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from the settings screens refreshes the SSID state.
		checkPermission();
	}
	// 检测权限.
	@TargetApi(Build.VERSION_CODES.M)
	private void checkPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int accessCoarseLocation = this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
			int accessFineLocation = this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			boolean lacksPermission = accessCoarseLocation != PackageManager.PERMISSION_GRANTED
					|| accessFineLocation != PackageManager.PERMISSION_GRANTED;
			if (lacksPermission) { // 如果没有权限的话，请求权限.
				this.requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION, }, GET_LOCATION_INFO);
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
					Toast.makeShort(this, "Should show request permission rationale");
				}
			}
		}
		// Runs even while a permission request is pending; a grant calls it again from
		// onRequestPermissionsResult.
		doUpdateSSIDInfo(); // 更新SSID的信息.
	}

	private void initView() {
		tv_page_title.setText(getString(R.string.ap_wifi_connect));
		tv_connected = (TextView) findViewById(R.id.tv_connected);
		iv_jinggao = (ImageView) findViewById(R.id.iv_jinggao);
		btn_setup = (Button) findViewById(R.id.btn_setup);
		btn_setup.setText(getString(R.string.ap_wifi_setup));
		btn_setup.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 needs no action.
		if (requestCode == 1000) {

		} else if (requestCode == 3000) {
			WifiManager nw = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiInfo = nw.getConnectionInfo();
			String ssid = wifiInfo.getSSID();
			if (Utils.isAPDevice(ssid)) {
				selectedSSID = ssid.replaceAll("\"", "");
				isConnceted = true;
				tv_connected.setText(getString(R.string.wifi_name) + " " + selectedSSID);
				iv_jinggao.setImageDrawable(getResources().getDrawable(R.drawable.jinggao_sel));
				btn_setup.setText(getString(R.string.next));
			} else {
				if(ssid.contains("\""))
					ssid = ssid.replaceAll("\"", "");
				isConnceted = false;
				tv_connected.setText(getString(R.string.ap_wifi_not_connceted));
				iv_jinggao.setImageDrawable(getResources().getDrawable(R.drawable.jinggao));
			}
		} else {
			// Every other code, including 1 from DeviceAPConnectActivity, returns 2 to the caller
			// and closes this screen.
			setResult(2);
			Log.d(TAG, "......will finish");
			finish();
		}
	}
	
	private void showNeedPermissionDialog() {
		dialog = Utils.dialog(this, null, getString(R.string.lu_permission_location_message), false,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				switch (v.getId()) {
				case R.id.btn_ok: // 去设置.
					// Opens the settings with request code 3000, so coming back re-reads the SSID
					// in onActivityResult.
					SettingPageUtils.GoToSetting(DeviceAPInfoActivity.this, 3000);
					break;
				default:
					// Any other button closes the screen, because it cannot continue without
					// location permission.
					finish();
					break;
				}
			}
		});
	}
}
