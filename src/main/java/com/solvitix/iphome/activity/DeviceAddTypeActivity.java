/*
 * Shows the menu of device types for adding a device. Each entry opens DeviceAddSelectActivity
 * with an add type, and the scan button opens DeviceLANScanActivity. onCreate binds the views and
 * then makes this activity the one click listener for all six of them. onClick ignores taps that
 * Utils reports as a fast double click. The chosen type is both saved in the default shared
 * preferences under "addType" and passed as an intent extra. onActivityResult closes this menu
 * when a child screen returns, except in the cancel case described there.
 */
package com.solvitix.iphome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvitix.iphome.R;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.utils.Utils;

public class DeviceAddTypeActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = DeviceAddTypeActivity.class.getSimpleName();

    private Context mcontext;
    private SharedPreferences session;

    private LinearLayout ll_camera;
    private LinearLayout ll_doorbell;
    private LinearLayout ll_camera_4g;
    private LinearLayout ll_dvr_nvr;
    private LinearLayout ll_wifi_nvr;

    private Button btn_scan_lan;

    /**
     * The varargs make the type optional. The plain camera entry calls this with no argument, so
     * addType stays 0, while camera4g, dvrnvr and wifnvr pass their constant as type[0].
     */
    private void camera(int... type) {
        int addType = 0;
        if (type!= null && type.length > 0){
            addType = type[0];
        }
        // commit() writes synchronously, so the stored type is saved before the next screen starts
        // and can read it.
        session.edit().putInt("addType", addType).commit();
        Log.i(TAG,"camera add");
        //摄像头添加选择模式
        Intent intent = new Intent(mcontext, DeviceAddSelectActivity.class);
        intent.putExtra("addType", addType);
        startActivityForResult(intent,1);
    }

    private void camera4g(){
        camera(Constants.AddType.CAMERA4G);
    }

    private void doorbell() {
        session.edit().putInt("addType", Constants.AddType.DOORBELL).commit();
        Log.i(TAG,"doorbell add");
        //摄像头添加选择模式
        Intent intent = new Intent(mcontext, DeviceAddSelectActivity.class);
        intent.putExtra("addType", Constants.AddType.DOORBELL);
        // Request code 3 marks the doorbell flow and 1 marks the camera flows, but
        // onActivityResult treats both codes the same way.
        startActivityForResult(intent,3);
    }

    private void dvrnvr(){
        camera(Constants.AddType.DVRNVR);
    }

    private void initView() {

        tv_page_title.setText(getString(R.string.device_add_mode));

        ll_camera = findViewById(R.id.ll_camera);
        ll_doorbell = findViewById(R.id.ll_doorbell);
        ll_camera_4g = findViewById(R.id.ll_camera_4g);
        ll_dvr_nvr = findViewById(R.id.ll_dvr_nvr);
        ll_wifi_nvr = findViewById(R.id.ll_wifi_nvr);
        btn_scan_lan = findViewById(R.id.btn_scan_lan);

    }

    private void lanScan(){
        Intent intent = new Intent(this, DeviceLANScanActivity.class);
        startActivityForResult(intent,200);
    }

    private void setUpView() {

        ll_camera.setOnClickListener(this);
        ll_doorbell.setOnClickListener(this);
        ll_camera_4g.setOnClickListener(this);
        ll_dvr_nvr.setOnClickListener(this);
        ll_wifi_nvr.setOnClickListener(this);
        btn_scan_lan.setOnClickListener(this);

    }

    private void wifnvr(){
        camera(Constants.AddType.WIFINVR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from any child always closes the menu. Otherwise the menu stays open
        // only for result code 0 (RESULT_CANCELED, for example after pressing back) on request 1
        // or 3. A cancel from the LAN scan (request 200) therefore still finishes it.
        if (resultCode == 1) {
            finish();
        } else {
            if ((requestCode == 1 || requestCode == 3) && resultCode == 0)
                return;
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_camera) {
            camera();
        } else if (id == R.id.ll_doorbell) {
            doorbell();
        } else if (id == R.id.ll_camera_4g) {
            camera4g();
        } else if (id == R.id.ll_dvr_nvr) {
            dvrnvr();
        } else if (id == R.id.ll_wifi_nvr) {
            wifnvr();
        } else if (id == R.id.btn_scan_lan) {
            lanScan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_type);

        mcontext = this;
        session = PreferenceManager.getDefaultSharedPreferences(this);

        initTitleView();

        initView();
        setUpView();
    }

}
