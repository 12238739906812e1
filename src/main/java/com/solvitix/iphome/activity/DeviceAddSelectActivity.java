/*
 * Lets the user pick how to add a device: manual entry, QR scan, AP hotspot setup, or the Wi-Fi QR
 * code screen. The "addType" extra decides which entry points are visible and is forwarded to the
 * child screens. onActivityResult chains a scan into DeviceAddActivity with the scanned ID, and it
 * finishes when a child reports success, passing that result back to its own caller.
 */
package com.solvitix.iphome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.scan.CaptureActivity;
import com.solvitix.iphome.utils.Utils;

public class DeviceAddSelectActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DeviceAddSelectActivity.class.getSimpleName();

	private Button btn_add_qrcode, btn_add_manually, btn_qrcode_connect;
	// 添加AP热点
	private ImageView iv_add_ap;
	// 添加二维码
	private ImageView iv_add_qrcode;
	/**
	 * Defaults to 0 when the extra is absent; a type that matches no case in setUpView keeps the
	 * layout's own visibilities.
	 */
	private int addType = 0;

	private Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_select);
		mcontext = this;
		initTitleView();
		Intent intent = getIntent();
		addType = intent.getIntExtra("addType", 0);
		initView();
		setUpView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		tv_page_title.setText(getString(R.string.device_add_mode));
		iv_add_ap = findViewById(R.id.iv_add_ap);
		iv_add_qrcode = findViewById(R.id.iv_add_qrcode);
		btn_add_qrcode = findViewById(R.id.btn_add_qrcode);
		btn_add_manually = findViewById(R.id.btn_add_manually);
		btn_qrcode_connect = findViewById(R.id.btn_qrcode_connect);
		iv_add_ap.setOnClickListener(this);
		iv_add_qrcode.setOnClickListener(this);
		btn_add_qrcode.setOnClickListener(this);
		btn_add_manually.setOnClickListener(this);
		btn_qrcode_connect.setOnClickListener(this);
	}

	private void setUpView() {
		// Only the AP, QR and QR-connect controls are switched per type; the manual-add button
		// keeps its layout visibility for every type.
		switch (addType) {
			case Constants.AddType.CAMERA:
				iv_add_ap.setVisibility(View.VISIBLE);
				iv_add_qrcode.setVisibility(View.GONE);
				btn_qrcode_connect.setVisibility(View.VISIBLE);
				break;
			case Constants.AddType.DOORBELL:
				iv_add_ap.setVisibility(View.VISIBLE);
				btn_add_qrcode.setVisibility(View.VISIBLE);
				iv_add_qrcode.setVisibility(View.GONE);
				btn_qrcode_connect.setVisibility(View.GONE);
				break;
			case Constants.AddType.CAMERA4G:
			case Constants.AddType.DVRNVR:
			case Constants.AddType.WIFINVR:
				iv_add_ap.setVisibility(View.GONE);
				iv_add_qrcode.setVisibility(View.VISIBLE);
				btn_add_qrcode.setVisibility(View.GONE);
				btn_qrcode_connect.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// 防止快速点击
		if (Utils.isFastDoubleClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_add_manually) {
			manuallyAdd();
		} else if (id == R.id.btn_add_qrcode || id == R.id.iv_add_qrcode) {
			getQRCode();
		} else if (id == R.id.iv_add_ap) {
			apConnect();
		} else if (id == R.id.btn_qrcode_connect) {
			qrcodeConnect();
		}
	}

	/**
	 * 二维码连接
	 */
	private void qrcodeConnect() {
		Intent intent = new Intent(this, DeviceAddQRCodeActivity.class);
		startActivityForResult(intent, 200);
	}

	/**
	 * 手动添加
	 */
	private void manuallyAdd() {
		Log.i(TAG, "manually add");
		Intent intent = new Intent(mcontext, DeviceAddActivity.class);
		intent.putExtra("addType", addType);
		startActivityForResult(intent, 1);
	}

	/**
	 * 扫描二维码
	 */
	private void getQRCode() {
		Log.i(TAG, "qrcode scan");
		Intent intent = new Intent(mcontext, CaptureActivity.class);
		// The scan result comes back in onActivityResult as request 300 with result code 200.
		startActivityForResult(intent, 300);
	}

	private void apConnect() {
		Log.i(TAG, "ap connect");
		Intent intent = new Intent(mcontext, DeviceAPInfoActivity.class);
		intent.putExtra("addType", addType);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A scanned ID opens DeviceAddActivity under request 1, so its outcome lands in the last
		// branch below.
		if (200 == resultCode && 300 == requestCode) {
			// 二维码扫码后处理
			Intent intent = new Intent(mcontext, DeviceAddActivity.class);
			intent.putExtra("DID", data.getStringExtra("content"));
			intent.putExtra("addType", addType);
			startActivityForResult(intent, 1);
		} else if (requestCode == 2) {
			// AP热点连接处理
			if (resultCode == 2 || resultCode == RESULT_OK) {
				setResult(1);
				finish();
			}
		} else if ((requestCode == 300 && resultCode == RESULT_OK) ||
				(requestCode == 1 && (resultCode == 1 || resultCode == RESULT_OK))) {
			setResult(resultCode, data);
			finish();
		}
	}
}
