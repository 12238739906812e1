/*
 * Builds a QR code carrying Wi-Fi credentials as JSON for a device to read. Each onStart requests
 * location permission where runtime permissions apply, then pre-fills the SSID field from the
 * connected network. The OK button checks that the SSID and password are present, adds a random
 * four-digit tag, and shows the QR bitmap in a dialog. Picking a row in the Wi-Fi list dialog
 * fills the SSID and any password saved in DBManager. The dialog field is shared by the QR,
 * permission and list dialogs, so each new dialog replaces the reference that the dismiss handlers
 * use.
 */
package com.solvitix.iphome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.SoundWaveAdapter;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.WiFiVO;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.QRCodeUtil;
import com.solvitix.iphome.utils.SettingPageUtils;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.WifiAdmin;
import com.welteren.gcd10000.core.entity.APListVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAddQRCodeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = DeviceAddQRCodeActivity.class.getSimpleName();
	private EditText et_wifi_ssid, et_wifi_pwd;
	private ImageView iv_pwd_show, iv_wifi_close, iv_wifi_reflash;
	private Button btn_ok;
	private Context context;
	private String lanSSID;
	private String lanPwd;
	/**
	 * Tracks whether the password is shown; it starts false to match the hidden input type set in
	 * initView.
	 */
	private boolean mIsShow = false;
	/**
	 * Rows behind the list dialog's adapter; onItemClick indexes this list directly by position.
	 */
	private ArrayList<APListVO> apList = new ArrayList<>();
	private SoundWaveAdapter soundWaveAdapter;
	private AlertDialog dialog;
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int GET_LOCATION_INFO = 1010;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_qrcode);
		context = this;
		initTitleView();
		initView();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the SSID field is re-read each time the activity becomes
		// visible again.
		checkPermission();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {

	}

	private void initData() {

	}

	private void initView() {
		tv_page_title.setText(getString(R.string.wifi_name));
		et_wifi_ssid = findViewById(R.id.et_wifi_ssid);
		et_wifi_pwd = findViewById(R.id.et_wifi_pwd);
		iv_pwd_show = findViewById(R.id.iv_pwd_show);
		btn_ok = findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		iv_pwd_show.setOnClickListener(this);
		// The password starts hidden; pwdShow toggles between this and the visible-password
		// variation.
		et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_wifi_list) {
			btnWifiList();
		} else if (id == R.id.iv_pwd_show) {
			pwdShow();
		} else if (id == R.id.btn_ok) {
			btnQRCode();
		}
	}

	/**
	 * 密码显示，隐藏处理
	 */
	private void pwdShow() {
		// Flips between the visible and hidden password input types, then moves the cursor back to
		// the end of the text so it is not left elsewhere after the type change.
		if (!mIsShow) {
			//显示密码
			iv_pwd_show.setSelected(true);
			et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			//隐藏密码
			iv_pwd_show.setSelected(false);
			et_wifi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		Editable ea = et_wifi_pwd.getText();
		Selection.setSelection(ea, ea.length());
		mIsShow = !mIsShow;
	}

	/**
	 * wifi 列表点击
	 */
	private void btnWifiList() {
		wifiDialog();
	}

	/**
	 * 申请定位权限
	 */
	private void checkPermission() {
		// Runtime location permission applies from API 23, and the SSID is read under it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//Android6.0需要动态获取权限

			boolean coarse_location_permission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
			boolean fine_location_permission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
			if (coarse_location_permission || fine_location_permission) {
				// Both permissions are requested even if only one is missing; the answer arrives
				// in onRequestPermissionsResult, which re-reads the SSID when permission is
				// granted.
				requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, GET_LOCATION_INFO);
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
					Toast.makeShort(this, "Should show request permission rationale");
				}
			}
		}
		// 在onStart中调用
		doUpdateSSIDInfo();
	}


	/**
	 * Android reports the SSID in quotes, so "\"Home\"" becomes Home; an empty value or the
	 * platform's "<unknown ssid>" placeholder leaves the field as it was.
	 */
	private void doUpdateSSIDInfo() {
		WifiAdmin wifiAdmin = new WifiAdmin(context);
		String ssid = wifiAdmin.getWifiInfo().getSSID();
		lanSSID = ssid != null ? ssid.replaceAll("\"", "") : "";
		Log.d(TAG, "ssid is " + ssid + " convert to " + lanSSID);
		if (lanSSID.length() > 0 && !lanSSID.equals("<unknown ssid>")) {
			et_wifi_ssid.setText(lanSSID);
		}
	}

	private String convertTag() {
		// Math.random() is below 1, so i ranges from 0 to 9999, and 0 is raised to 1. Short values
		// are right-padded with zeros to four characters, so 42 gives "4200" and 1 gives "1000".
		double r = Math.random() * 10000;
		int i = (int) r;
		i = i == 0 ? 1 : i;
		String s = String.valueOf(i);

		int len = s.length();
		for (int j = len; j < 4; j++) {
			s += "0";
		}
		return s;
	}

	/**
	 * 生成WiFi配置二维码
	 */
	private void btnQRCode() {
		String ssid = et_wifi_ssid.getText().toString();
		String pwd = et_wifi_pwd.getText().toString();

		// Both fields are required; an empty SSID is reported as not being connected to Wi-Fi.
		if (ResponseChecker.isEmpty(ssid)) {
			Toast.makeShort(context, getString(R.string.wifi_not_connect));
			return;
		}
		if (ResponseChecker.isEmpty(pwd)) {
			Toast.makeShort(context, getString(R.string.pwd_null));
			return;
		}
		// The payload has the keys ssid, password and tag. A put failure is only logged, and the
		// QR then encodes whatever keys were added.
		JSONObject wifi = new JSONObject();
		try {
			wifi.put("ssid", ssid);
			wifi.put("password", pwd);
			wifi.put("tag", convertTag());
		} catch (JSONException ex) {
			MyLog.e(TAG, ex.getMessage(), ex);
		}
		Bitmap bitmap = QRCodeUtil.createQRCode(wifi.toString());
		dialog = Utils.dialog(this, getString(R.string.qrcode), bitmap, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight into apList because the adapter in wifiDialog is built over
		// the same list.
		APListVO apListVO = apList.get(position);
		if (apListVO == null) {
			return;
		}
		lanSSID = apListVO.getSsid();
		if (ResponseChecker.isEmpty(lanSSID)) {
			return;
		}
		// 查询保存的WiFi密码
		lanPwd = "";
		// A saved entry for the SSID supplies both the SSID and the password; with none saved, the
		// password field is cleared to empty.
		WiFiVO wiFiVO = DBManager.findWifi(context, new WiFiVO(lanSSID));
		if (wiFiVO != null) {
			lanSSID = wiFiVO.getSsid();
			lanPwd = wiFiVO.getPwd();
		}
		et_wifi_ssid.setText(lanSSID);
		et_wifi_pwd.setText(lanPwd);
		// Keeps a single selection by clearing every row and then marking the clicked one,
		// refreshes the adapter, and closes the list dialog.
		for (APListVO vo : apList) {
			vo.setSelected(false);
		}
		apListVO.setSelected(true);
		apList.set(position, apListVO);
		if (soundWaveAdapter != null) {
			soundWaveAdapter.update(apList);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == GET_LOCATION_INFO) {
			// Only the first grant result is checked, which is coarse location given the order in
			// the request array.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				doUpdateSSIDInfo();
			} else {
				showNeedPermissionDialog();
			}
		}
	}

	/**
	 * Any button dismisses the dialog; only the OK button then opens the app's settings page with
	 * request code 3000.
	 */
	private void showNeedPermissionDialog() {
		String message = getString(R.string.lu_permission_location_message);
		dialog = Utils.dialog(this, null, message, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (v.getId() == R.id.btn_ok) {
					SettingPageUtils.GoToSetting(DeviceAddQRCodeActivity.this, 3000);
				}
			}
		});
	}

	/**
	 * 显示wifi列表
	 */
	protected void wifiDialog() {
		// Shows a fresh dialog and then sets the inflated layout as its content. A new adapter is
		// built over apList each time, row clicks go to onItemClick, and the close icon dismisses
		// the dialog.
		Log.d(TAG, "iv_wifi_list");
		dialog = new AlertDialog.Builder(context).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		View v = View.inflate(context, R.layout.layout_wifi_sound_wave, null);
		iv_wifi_reflash = v.findViewById(R.id.iv_wifi_reflash);
		iv_wifi_close = v.findViewById(R.id.iv_wifi_close);
		ListView lv_wifi_list = (ListView) v.findViewById(R.id.lv_wifi_list);
		iv_wifi_reflash.setOnClickListener(this);
		iv_wifi_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		soundWaveAdapter = new SoundWaveAdapter(context, apList);
		lv_wifi_list.setAdapter(soundWaveAdapter);
		lv_wifi_list.setOnItemClickListener(this);
		dialog.setContentView(v);
	}
}
