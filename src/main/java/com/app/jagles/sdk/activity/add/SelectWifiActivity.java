/*
 * Lets the user pick or type the Wi-Fi network a device should join, then opens the connect page
 * with those credentials. On resume a TaskWait4ConnectAuto is executed, and its WifiInfo results
 * arrive through onTaskChanged and onTaskTimeout. updateView turns each result into either a
 * prefilled SSID or an empty field with the network list shown. The empty field and list are used
 * when there is no network, a 5 GHz network or an SSID starting with IPC. The task is stopped on
 * pause and released on destroy. Next copies SSID, password, security and BSSID into the setup
 * info and passes it on.
 */
package com.app.jagles.sdk.activity.add;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.adapter.WifiListRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.CommonItemDecoration;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.WifiListInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.wifi.TaskWait4ConnectAuto;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.IllegalFormatException;

public class SelectWifiActivity extends DeviceTaskActivity implements WifiListRecyclerAdapter.OnWifiItemClickListener {
    private final static int REQUEST_DEVICE_SETUP = 128;
    private final static String TAG = "SelectWifiActivity";

    public static final String INTENT_WIFI_LIST = "INTENT_WIFI_LIST";

    @BindView(ViewIds.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(ViewIds.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(ViewIds.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    @BindView(ViewIds.title_tv)
    TextView mTitleTv;
    @BindView(ViewIds.ssid_edt)
    EditText mSSIDEdt;
    @BindView(ViewIds.password_edt)
    EditText mPasswordEdt;
    @BindView(ViewIds.eye_iv)
    ImageView mEyeIv;
    @BindView(ViewIds.wifi_list_ll)
    LinearLayout mWifiListLl;
    @BindView(ViewIds.wifi_list_rv)
    JARecyclerView mRecyclerView;
    @BindView(ViewIds.wifi_notice_tv)
    TextView mWifiNoticeTv;

    /**
     * Networks handed in by the caller. When null, the adapter gets no data and the pre-Lollipop 5
     * GHz check is skipped.
     */
    private WifiListInfo mWifiList;
    protected WifiListRecyclerAdapter mAdapter;

    private BaseTask mWifiTask;
    /**
     * Last SSID reported, without quotes, or null when no network was reported. Used to drop
     * repeated reports of the same network.
     */
    private String mLastSSID;


    @Override
    protected int getLayoutId() {
        return LayoutIds.device_activity_connect_wifi;
    }

    @Override
    protected void init() {
        super.init();

        // The keyboard stays closed until the user taps a field or picks a network from the list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // initData must run first, because initView reads mSetupInfo for the title and attaches
        // mAdapter to the list.
        initData();
        initView();
    }

    private void initData() {
        mLastSSID = null;

        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        mWifiList = (WifiListInfo) getIntent().getParcelableExtra(INTENT_WIFI_LIST);

        // Results come back to this activity under the WAIT_FOR_CONNECT_WIFI_AUTO tag. The task is
        // only executed from onResume.
        mWifiTask = new TaskWait4ConnectAuto(this, DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 18000);
        mWifiTask.setCallback(this);

        mAdapter = new WifiListRecyclerAdapter(this);
        mAdapter.setOnWifiItemClickListener(this);

        if (mWifiList != null) {
            mAdapter.setData(mWifiList.getUserWifiList());
        }
    }

    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_connetion_WIFI);
        mCommonTitleRightTv.setText(SrcStringManager.SRC_next);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);

        mSSIDEdt.setHint(getResources().getString(SrcStringManager.SRC_addDevice_WIFI));
        mPasswordEdt.setHint(getResources().getString(SrcStringManager.SRC_password));
        // The password starts visible. onEyeClicked relies on this being
        // HideReturnsTransformationMethod's shared instance.
        mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mEyeIv.setImageResource(MipmapIds.device_icon_add_show);

        mWifiNoticeTv.setText(getResources().getString(SrcStringManager.SRC_addDevice_update_network));

        String title = getResources().getString(SrcStringManager.SRC_addDevice_connection_WIFI);
        // If the localized string's placeholders do not fit one argument, format throws and the
        // title falls back to the bare device id.
        try {
            title = String.format(title, mSetupInfo.getEseeId());
        } catch (IllegalFormatException ex) {
            ex.printStackTrace();
            title = mSetupInfo.getEseeId();
        }

        mTitleTv.setText(title);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(ColorRes.src_line_c9),
                getResources().getDimensionPixelSize(DimenRes.common_utils_default_divider_height),
                getResources().getDimensionPixelSize(DimenRes.common_utils_default_padding), 0));
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick({ViewIds.common_title_right_fl})
    public final void onNextClicked() {
        startSetupDevice();
    }

    @OnClick({ViewIds.eye_iv})
    public final void onEyeClicked() {
        // An identity comparison works here because both transformation methods come from their
        // getInstance singletons.
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(MipmapIds.device_icon_add_hide);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(MipmapIds.device_icon_add_show);
        }

        // Puts the cursor back at the end of the password after the text is shown in its new form.
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    private void updateView(WifiInfo wifi) {
        // With no network, the list is revealed only if an SSID had been shown before. Resetting
        // mLastSSID makes the next real network count as new.
        if (wifi == null) {
            if (mLastSSID != null) {
                showView("");
            }
            mLastSSID = null;
            return;
        }

        String ssid = wifi.getSSID();
        // Strips the quotes Android puts around SSIDs, so "\"Home\"" becomes Home. An unknown SSID
        // becomes empty.
        if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
            ssid = "";
        } else if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // Repeated reports of the same network are ignored, so the user's edits are not
        // overwritten each time the task reports.
        if (ssid.equals(mLastSSID)) {
            return;
        }
        mLastSSID = ssid;

        // getFrequency is in MHz, so 5180 counts as 5 GHz and 2437 does not. A 5 GHz network is
        // not prefilled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (wifi.getFrequency() > 5000) {
                showView("");
                return;
            }
        } else if (mWifiList != null) {
            for (ScanResult info : mWifiList.getFiveGWifiList()) {
                if (wifi.getSSID().contains(info.SSID)) {
                    showView("");
                    return;
                }
            }
        }

        // SSIDs starting with IPC are handled like no network.
        if (ssid.startsWith("IPC")) {
            showView("");
        } else {
            showView(ssid);
        }
    }

    private void showView(String ssid) {
        // An empty SSID while the list is already visible changes nothing, so text the user typed
        // is kept.
        if (TextUtils.isEmpty(ssid) && mWifiListLl.getVisibility() == View.VISIBLE) {
            return;
        }

        mSSIDEdt.setText(ssid);
        // INVISIBLE rather than GONE keeps the list's space in the layout. Any highlighted list
        // row is cleared either way.
        mWifiListLl.setVisibility(TextUtils.isEmpty(ssid) ? View.VISIBLE : View.INVISIBLE);
        mAdapter.cancelSelect();
    }

    private void startSetupDevice() {
        // The SSID is trimmed, but the password is taken as typed, spaces included. An empty SSID
        // makes Next do nothing.
        String ssid = mSSIDEdt.getText().toString().trim();
        String password = mPasswordEdt.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        // If the adapter finds a scan result for this SSID, its security string and BSSID are
        // copied. Otherwise both are cleared, so values from an earlier press do not carry over.
        ScanResult result = mAdapter.getResult(ssid);
        if (result != null) {
            mSetupInfo.getUserWifi().setCapabilities(result.capabilities);

            // 360 QK1505_A01 设备不设置 BSSID
            if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
                mSetupInfo.getUserWifi().setBSSID(result.BSSID);
            }
        } else {
            mSetupInfo.getUserWifi().setCapabilities(null);
            mSetupInfo.getUserWifi().setBSSID(null);
        }

        mSetupInfo.getUserWifi().setSSID(ssid);
        mSetupInfo.getUserWifi().setPassword(password);

        // Without scan data, security is guessed from the password. An empty password gives
        // "[ESS]", and "abc" gives "[ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP]".
        if (TextUtils.isEmpty(mSetupInfo.getUserWifi().getCapabilities())) {
            String cap = "[ESS]";
            if (password.length() >= 1) {
                cap += "[WPA-PSK-CCMP][WPA2-PSK-CCMP]";
            }
            mSetupInfo.getUserWifi().setCapabilities(cap);
        }

        // Subclasses can swap the connect page through getConnectPageClass. A null result stops
        // here, after the setup info has already been updated.
        Class<?> cls = getConnectPageClass();
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(this, cls);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivityForResult(intent, REQUEST_DEVICE_SETUP);
    }

    protected Class<?> getConnectPageClass() {
        return ConnectDeviceActivity.class;
    }


    @Override
    public void OnWifiItemClick(View view, Object object) {
        // The adapter must pass a ScanResult, or the cast throws. The SSID is filled and focus
        // moves to the password with the keyboard shown.
        ScanResult scanResult = (ScanResult) object;
        mSSIDEdt.setText(scanResult.SSID);

        mPasswordEdt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPasswordEdt, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping here and executing in onResume means the task only runs while this page is in
        // the foreground.
        stopTask();
    }

    @Override
    protected void onResume() {
        super.onResume();

        doTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release happens once, on destroy. The task is not executed again after this.
        mWifiTask.release();
    }

    @Override
    public void onTaskChanged(DeviceSetupTag state, Object result, boolean succ) {
        // Only this tag is handled here. Every other tag goes to the parent's handling.
        if (state == DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) {
            updateView((WifiInfo) result);
            return;
        }

        super.onTaskChanged(state, result, succ);
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag state, Object result, long duration) {
        if (state == DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) {
            updateView((WifiInfo) result);
            // A timeout still carries a WifiInfo, which updates the view like a normal report.
            return false;
        }

        return super.onTaskTimeout(state, result, duration);
    }

    protected void doTask() {
        mWifiTask.exec(0L, null);
    }

    protected void stopTask() {
        mWifiTask.requestStop();
    }
}
