/*
 * Shown after a device code is scanned. It reads the scanned text from the intent, derives an
 * eseeId and a device ID from it, and shows the ID. On the add button it builds a DeviceSetupInfo
 * and opens the Wi-Fi setup screen, wired or wireless depending on an intent flag. onCreate must
 * bind views before initData and initView touch them.
 */
package com.app.jagles.sdk.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dev.DeviceSetupType;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.utils.DeviceTool;

/**
 * 确认扫描设备页面
 *
 */
public class ConfirmScanDeviceActivity extends BaseActivity {
    @BindView(ViewIds.prompt1_tv)
    TextView mPrompt1Tv;
    @BindView(ViewIds.device_iv)
    ImageView mDeviceIv;
    @BindView(ViewIds.device_id_tv)
    TextView mDeviceIdTv;
    @BindView(ViewIds.add_btn)
    Button mAddBtn;

    /**
     * Both stay null when the intent has no content, and onAddClicked then does nothing.
     */
    private String mEseeId;
    private String mDeviceId;

    private void bindView() {
        bindBack();

        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_search_device));
        mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_scan_success);
        mAddBtn.setText(SrcStringManager.SRC_add);
    }

    private void initData() {
        String content = getIntent().getStringExtra("key_content_data");
        if (null == content) {
            return;
        }

        // 获取设备的ID和eseeId的处理
        if (content.length() == 9 || content.length() == 10) {
            // Text of 9 or 10 characters is taken as the eseeId itself. Any other length goes
            // through getEseeIdFromSSID.
            mEseeId = content;
        } else {
            mEseeId = DeviceTool.getEseeIdFromSSID(content);
        }

        // The device ID is the text without its prefix. "IPC12345" gives "12345", "JA12345" gives
        // "12345", and anything else is kept whole.
        if (content.startsWith("IPC")) {
            mDeviceId = content.substring(3);
        } else if (content.startsWith("JA")) {
            mDeviceId = content.substring(2);
        } else {
            mDeviceId = content;
        }
    }

    private void initView() {
        mDeviceIv.setImageResource(MipmapIds.icon_add_device_result);
        // If no content came in, this shows "ID: null".
        mDeviceIdTv.setText("ID: " + mEseeId);
    }

    @OnClick(ViewIds.add_btn)
    public void onAddClicked() {
        if (mEseeId == null || mDeviceId == null) {
            return;
        }

        DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
        deviceSetupInfo.setEseeId(mEseeId);
        deviceSetupInfo.setDeviceId(mDeviceId);
        // The serial and access point name are rebuilt from the stripped ID, so a scanned
        // "IPC12345" yields serial "JA12345" and SSID "IPC12345".
        deviceSetupInfo.setSerialId("JA" + mDeviceId);
        deviceSetupInfo.getDeviceAP().setSSID("IPC" + mDeviceId);
        deviceSetupInfo.getDeviceAP().setCapabilities("[WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        deviceSetupInfo.getDeviceAP().setPassword("11111111");
        // Type 46 is the default. IDs starting with "S" get type 0 instead.
        deviceSetupInfo.setDeviceType(46);
        if (mDeviceId.startsWith("S")) {
            deviceSetupInfo.setDeviceType(0);
        }

        boolean isWiredMode = getIntent().getBooleanExtra("key_wired_mode", false);
        if (isWiredMode) {
            deviceSetupInfo.setType(DeviceSetupType.WIRED);
        }

        // The wired flag picks both the setup type above and the next screen.
        Intent intent = new Intent(this, isWiredMode ? SelectWifiViaWiredV2Activity.class : ConnectWifiActivityV2.class);
        intent.putExtra("INTENT_SETUP_INFO", deviceSetupInfo);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.device_activty_confirm_scan_device);
        ButterKnife.bind(this);

        // initData runs before initView so the ID text is known when it is shown.
        initData();
        bindView();
        initView();
    }
}
