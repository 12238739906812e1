/*
 * Lets the user choose how to add a device: typed entry, QR scan or the Wi-Fi AP search, each
 * started for a result. A scanner result code 200 sends the scanned content as DID to
 * DeviceAddActivity. Other handled results either close this screen or pass the same result code
 * and data back to its caller. The 4G camera row is hidden in initView but shares the QR scan
 * branch.
 */
package com.solvitix.iphome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.solvitix.iphome.R;
import com.solvitix.iphome.scan.CaptureActivity;
import com.solvitix.iphome.utils.Utils;

public class DeviceSelectAddActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = DeviceSelectAddActivity.class.getSimpleName();
    private Context mcontext;
    private LinearLayout ll_manually_add;
    private LinearLayout ll_qrcode_scan;
    private LinearLayout ll_ap_connect;
    private LinearLayout ll_4g_camera;

    private void initView() {
        tv_page_title.setText(getString(R.string.device_add_mode));
        ll_manually_add = findViewById(R.id.ll_manually_add);
        ll_qrcode_scan = findViewById(R.id.ll_qrcode_scan);
        ll_ap_connect = findViewById(R.id.ll_ap_connect);
        ll_4g_camera = findViewById(R.id.ll_4g_camera);
        ll_4g_camera.setVisibility(View.GONE);
    }

    private void setUpView() {
        ll_manually_add.setOnClickListener(this);
        ll_qrcode_scan.setOnClickListener(this);
        ll_ap_connect.setOnClickListener(this);
        ll_4g_camera.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select_add);
        mcontext = this;
        initTitleView();
        initView();
        setUpView();
    }

    /**
     * Request code 300 is the scanner; 1 is manual add, the AP search and the DeviceAddActivity
     * started after a scan. A result code of -1 is Activity.RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == resultCode && 300 == requestCode) {
            Intent intent = new Intent(mcontext, DeviceAddActivity.class);
            String content = data.getStringExtra("content");
            intent.putExtra("DID", content);
            startActivityForResult(intent, 1);
        } else if (requestCode == 2 && (resultCode == 2 || resultCode == -1)) {
            finish();
        }else if(300==requestCode&&-1==resultCode||(requestCode == 1) && (resultCode == 1 || resultCode == -1)){
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Quick repeated taps are dropped before any screen is started.
     */
    @Override
    public void onClick(View view) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_manually_add:
                manuallyAdd();
                break;
            case R.id.ll_qrcode_scan:
            case R.id.ll_4g_camera:
                getQRCode();
                break;
            case R.id.ll_ap_connect:
                apConnect();
                break;
        }
    }

    private void manuallyAdd() {
        Log.i(TAG,"manually add");
        startActivityForResult(new Intent(mcontext, DeviceAddActivity.class), 1);
    }

    private void getQRCode() {
        Log.i(TAG,"qrcode scan");
        startActivityForResult(new Intent(mcontext, CaptureActivity.class), 300);
    }

    private void apConnect() {
        Log.i(TAG,"ap connect");
        startActivityForResult(new Intent(mcontext, DeviceListWifiActivity.class), 1);
    }
}
