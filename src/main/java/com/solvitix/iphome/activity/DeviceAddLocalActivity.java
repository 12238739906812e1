/*
 * Adds a device entry to the local device list, or edits an existing one, using an ID that is
 * typed in, passed in the starting intent's "DID" extra, or read from a QR scan. onCreate derives
 * a default name from the ID, chooses the add or edit layout, and fills the form. onClick sends
 * the submit button to addDevice or modifyDevice, and sends the QR icon either to a QR rendering
 * of the ID or to the scanner. Both save paths write the DeviceVO through DBManager and the shared
 * FList singleton, return the ID with RESULT_OK and finish.
 */
package com.solvitix.iphome.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.scan.CaptureActivity;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.QRCodeUtil;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;

public class DeviceAddLocalActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DeviceAddLocalActivity.class.getSimpleName();

	private EditText et_device_id, et_device_name, et_device_username, et_device_password;
	private ImageView iv_qr_code;
	private Button btn_submit;
	private LinearLayout ll_device_id, ll_device_username, ll_device_password;
	private TextView tv_id_line, tv_username_line, tv_password_line;
	/**
	 * ID received in the "DID" extra; modifyDevice returns it to the caller and the QR icon
	 * encodes it in edit mode.
	 */
	private String DID;
	/**
	 * Loaded from FList in edit mode or created fresh in addDevice; modifyDevice saves nothing
	 * while it is null.
	 */
	private DeviceVO deviceVO;
	/**
	 * Default device name derived from the ID; it is shown as the name field's hint, and both save
	 * paths fall back to that hint when the name is left empty.
	 */
	private String name;
	/**
	 * Chosen by the starting intent; it decides whether the QR icon shows or scans, and whether
	 * submit edits or adds.
	 */
	private boolean isModify;
	private Context mcontext;
	private AlertDialog dialog;
	/**
	 * Read only when a DID is passed, and it defaults to 0, so a DID sent without a "lan" extra
	 * also opens in edit mode.
	 */
	private int lan = 0;

	/**
	 * onDestroy unregisters the receiver only when regFilter has set this to true.
	 */
	private boolean isRegFilter = false;     // 注册广播标示符

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add);
		String title = getString(R.string.add_device);
		Intent intent = getIntent();
		mcontext = this;
		DID = intent.getStringExtra("DID");
		if (!ResponseChecker.isEmpty(DID)) {
			// IDs of 13 or more characters give the six characters after the first six-character
			// group; "ABCDEF-123456-XYZ" skips the prefix and the dash and yields "123456", while
			// "ABCDEF123456XYZ" yields the same through substring(6, 12).
			if (DID.length() >= 13) {
				if (DID.contains("-")) {
					name = DID.substring(7, 13);
				} else {
					name = DID.substring(6, 12);
				}
			}
			// Short 9- or 10-character IDs are used whole as the name; the length tests exclude
			// each other, so a 13+ character ID never reaches this branch.
			if (DID.length() == 10 || DID.length() == 9) {
				name = DID;
			}
		}
		isModify = intent.getBooleanExtra("isModify", false);
		initTitleView();
		hideRightOperate();
		// 注册广播接受者
		regFilter();
		initView();
		if (!ResponseChecker.isEmpty(DID)) {
			// 0：修改
			lan = intent.getIntExtra("lan", 0);
			// The form is filled only when FList knows the ID; otherwise the title still changes
			// but only the ID is filled in below.
			if (lan == 0) {
				title = getString(R.string.modify_device);
				// The ID field is locked below, so the DID stays the key that modifyDevice saves
				// under.
				deviceVO = FList.getInstance().getDeviceVOById(DID);
				if (deviceVO != null) {
					iv_qr_code.setVisibility(View.VISIBLE);
					ll_device_username.setVisibility(View.GONE);
					tv_username_line.setVisibility(View.GONE);
					String name = deviceVO.getName();
					String pwd = deviceVO.getPassword();
					et_device_id.setText(deviceVO.getDid());
					et_device_id.setFocusable(false);        // ID不给修改
					et_device_name.setText(name);
					et_device_password.setText(pwd);
				}
			}
		}
		tv_page_title.setText(title);
		// An empty derived name leaves the layout's own hint, which is then the fallback name on
		// save.
		if (!ResponseChecker.isEmpty(name)) {
			et_device_name.setHint(name);
		}
		if (!ResponseChecker.isEmpty(DID)) {
			et_device_id.setText(DID);
			// Focus goes to the password only when the stored record is flagged with
			// Constants.DevicePwd.FALSE; in add mode deviceVO is null, so the name field gets
			// focus.
			if (deviceVO != null && deviceVO.getValidPwd() != null && deviceVO.getValidPwd() == Constants.DevicePwd.FALSE) {
				// 需要输入密码
				et_device_password.requestFocus();
			} else {
				et_device_name.requestFocus();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws, hence the flag check.
		if (isRegFilter) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Binds the form, forces the ID and password rows visible, and pre-fills the username with
	 * "admin", which addDevice requires to be non-empty; the username row stays visible unless
	 * onCreate hides it for edit mode.
	 */
	private void initView() {
		ll_device_id = findViewById(R.id.ll_device_id);
		ll_device_id.setVisibility(View.VISIBLE);
		ll_device_username = findViewById(R.id.ll_device_username);
		ll_device_password = findViewById(R.id.ll_device_password);
		ll_device_password.setVisibility(View.VISIBLE);
		iv_qr_code = findViewById(R.id.iv_qr_code);
		et_device_id = (EditText) findViewById(R.id.et_device_id);
		et_device_name = (EditText) findViewById(R.id.et_device_name);
		et_device_username = (EditText) findViewById(R.id.et_device_username);
		et_device_username.setText("admin");
		et_device_password = findViewById(R.id.et_device_password);
		tv_id_line = (TextView) findViewById(R.id.tv_id_line);
		tv_id_line.setVisibility(View.VISIBLE);
		tv_username_line = (TextView) findViewById(R.id.tv_username_line);
		tv_password_line = (TextView) findViewById(R.id.tv_password_line);
		tv_password_line.setVisibility(View.VISIBLE);
		btn_submit = findViewById(R.id.btn_submit);
		iv_qr_code.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		regFilter();
	}

	@Override
	public void onClick(View v) {
		// 防止快速点击
		if (Utils.isFastDoubleClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.iv_qr_code) {
			// In edit mode the icon renders the current DID as a QR bitmap in a dialog that its
			// own button dismisses; otherwise it opens the scanner.
			if (isModify) {
				Bitmap bitmap = QRCodeUtil.createQRCode(DID);
				dialog = Utils.dialog(this, getString(R.string.qrcode), bitmap, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			} else {
				getQRCode();
			}
		} else if (id == R.id.btn_submit) {
			if (isModify) {
				modifyDevice();
			} else {
				addDevice();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Scanner result for request 300 from getQRCode, with result code 200 and the scanned text
		// in "content"; it uses the same name derivation as onCreate, but only for 13+ characters,
		// so a 9- or 10-character scan keeps the old hint.
		if (200 == resultCode && 300 == requestCode) {
			if (et_device_id != null) {
				String result = data.getStringExtra("content");
				et_device_id.setText(result);
				if (!ResponseChecker.isEmpty(result) && result.length() >= 13) {
					if (result.contains("-")) {
						name = result.substring(7, 13);
					} else {
						name = result.substring(6, 12);
					}
					et_device_name.setHint(name);
				}
			}
		}
	}

	/**
	 * 添加设备
	 */
	private void addDevice() {
		// Validates in this order: non-empty ID, accepted length, non-empty username, not already
		// present. Each failure shows a toast and keeps the screen open.
		String did = et_device_id.getText().toString();
		String name = et_device_name.getText().toString();
		String username = et_device_username.getText().toString();
		String pwd = et_device_password.getText().toString();
		if (ResponseChecker.isEmpty(did)) {
			Toast.makeShort(this, getString(R.string.device_id_valid));
			return;
		}
		// Only lengths 19, 17, 10 and 9 pass; a 12-character ID, for example, is rejected here.
		if (did.length() != 19 && did.length() != 17 && did.length() != 10 && did.length() != 9) {
			Toast.makeShort(this, getString(R.string.device_id_length));
			return;
		}
		if (ResponseChecker.isEmpty(username)) {
			Toast.makeShort(this, getString(R.string.device_username_valid));
			return;
		}
		// Duplicate check runs before anything is written, covering both dashed and undashed forms
		// of the ID.
		if (isExistDevice(did)) {
			Toast.makeShort(this, getString(R.string.device_exists, ""));
			return;
		}
		// 设备名称为空时，默认使用提示文本
		if (ResponseChecker.isEmpty(name)) {
			name = et_device_name.getHint().toString();
		}
		// 9或10位的ID为wifikit类型
		if (did.length() == 10 || did.length() == 9) {
			Log.i(TAG, "add device info");
			// Both branches build the same record with user ID "-1" and differ only in the data
			// type string.
			deviceVO = new DeviceVO();
			deviceVO.setUserId("-1");
			deviceVO.setDid(did);
			deviceVO.setName(name);
			deviceVO.setUsername(username);
			deviceVO.setPassword(pwd);
			deviceVO.setDataType("wifikit");
			// The database write is mirrored into FList, so isExistDevice sees the new device on
			// the next add.
			DBManager.addDevice(mcontext, deviceVO);
			FList.getInstance().insert(deviceVO);
		} else {
			Log.i(TAG, "add device info");
			deviceVO = new DeviceVO();
			deviceVO.setUserId("-1");
			deviceVO.setDid(did);
			deviceVO.setName(name);
			deviceVO.setUsername(username);
			deviceVO.setPassword(pwd);
			deviceVO.setDataType("cayvis");
			DBManager.addDevice(mcontext, deviceVO);
			FList.getInstance().insert(deviceVO);
		}
		Toast.makeShort(mcontext, getString(R.string.add_device_success));
		Intent intent = new Intent();
		// The caller receives the ID as typed, not the reformatted variant used for the duplicate
		// check.
		intent.putExtra("DID", did);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 修改设备
	 */
	private void modifyDevice() {
		// Only name and password change; the ID and username on the record keep their stored
		// values.
		String name = et_device_name.getText().toString();
		String pwd = et_device_password.getText().toString();
		// 设备名称为空时，默认使用提示文本
		if (ResponseChecker.isEmpty(name)) {
			name = et_device_name.getHint().toString();
		}
		// With no loaded record, for example edit mode with a DID that FList does not know, this
		// returns with no toast and the screen stays open.
		if (deviceVO == null) {
			return;
		}
		Log.i(TAG, "update device info");
		deviceVO.setName(name);
		deviceVO.setPassword(pwd);
		// The database and FList are updated together so the in-memory list matches storage.
		DBManager.updateDevice(mcontext, deviceVO);
		FList.getInstance().update(deviceVO);
		Toast.makeShort(mcontext, getString(R.string.modify_device_success));
		Intent intent = new Intent();
		// Returns the DID field rather than the ID text, which is locked in edit mode.
		intent.putExtra("DID", DID);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 判断设备是否存在
	 *
	 * @param did ID
	 * @return true:设备已存在；false:设备不存在
	 */
	private boolean isExistDevice(String did) {
		// Builds the other spelling of the ID: "ABCDEF-123456-XYZ" becomes "ABCDEF123456XYZ", and
		// "ABCDEF123456XYZW" becomes "ABCDEF-123456-XYZW". Both spellings are checked, so a device
		// entered with or without dashes counts as present.
		String didSus = "";
		if (did.contains("-")) {
			String[] didArry = did.split("-");
			for (String aDidArry : didArry) {
				didSus += aDidArry;
			}
		} else if (did.length() >= 12) {
			String didOne = did.substring(0, 6);
			String didTwo = did.substring(6, 12);
			String didThree = did.substring(12);
			didSus = didOne + "-" + didTwo + "-" + didThree;
		} else {
			// 9或10位的ID没有分段格式
			didSus = did;
		}
		boolean result = FList.getInstance().isLocalDevice(did);
		boolean result2 = FList.getInstance().isLocalDevice(didSus);
		return result || result2;
	}

	/**
	 * 扫描二维码
	 */
	private void getQRCode() {
		Intent intent = new Intent(this, CaptureActivity.class);
		// Request code 300 is the one onActivityResult matches for scan results.
		startActivityForResult(intent, 300);
	}

	/**
	 * On the password-change reply action, a result of "ok" runs modifyDevice, which saves the
	 * form and finishes the activity.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.welteren.gcd10000.RET_MODIFY_PWD")) {
				String result = intent.getStringExtra("result");
				MyLog.e(TAG, "retModifyPwd:" + result);
				if ("ok".equals(result)) {
					modifyDevice();
				}
			}
		}
	};

	public void regFilter() {
		// The flag is set before registering so onDestroy knows to unregister.
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_MODIFY_PWD");
		PublicFunction.registerNotExported(this, receiver, filter);
	}
}
