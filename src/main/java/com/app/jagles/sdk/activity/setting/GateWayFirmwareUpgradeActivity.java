/*
 * Runs firmware upgrades for one gateway device that is passed in the intent. initData reads the
 * device, registers a local receiver for remote-data and connect broadcasts, and must run before
 * getData so the reply is not missed. The receiver keeps only messages for this device's connect
 * key and passes them to updateUI. A payload containing "Version" either rebuilds the item list
 * or, while an upgrade is running, counts as a status reply. An upgrade acknowledgement starts a
 * background thread that asks for the upgrade status every second. mHasUpgrade and mIsOverUpgrade
 * are shared by the receiver, the click handler and that thread.
 */
package com.app.jagles.sdk.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.resources.core.remote.command.DeviceCommand;

import com.app.jagles.activity.ipcam.IpCamCommandBuilder;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.adapter.FirmwareUpdateRecyclerAdapter;
import com.app.jagles.sdk.adapter.FirmwareUpdateRecyclerAdapter.ItemInfo;
import com.app.jagles.sdk.adapter.FirmwareUpdateRecyclerAdapter.ItemInfo.ItemState;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.SettingItemDecoration;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GateWayFirmwareUpgradeActivity extends BaseSettingActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * initData casts this extra straight to DeviceInfo, so callers must always provide the extras
     * bundle with a DeviceInfo under this key.
     */
    public static final String BUNDLE_DEVICE_INFO = "device_info";
    private static final String TAG = "GateWayFirmwareUpgrade";

    private List<FirmwareUpdateRecyclerAdapter.ItemInfo> mData;
    private DeviceInfo mDeviceInfo;

    private FirmwareUpdateRecyclerAdapter mAdapter;
    @BindView(ViewIds.recycler_view)
    JARecyclerView mRecyclerView;
    @BindView(ViewIds.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Message codes for mHandler: SHOW starts the refresh spinner and HIDE stops it.
     */
    private static final int WHAT_SWI_HIDE = 0;
    private static final int WHAT_SWI_SHOW = 1;
    private int isChooseCount;
    /**
     * Created on the main thread while the activity is constructed, so posts from the polling
     * thread or the receiver run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SWI_SHOW:
                    mRefreshLayout.setRefreshing(true);
                    break;
                case WHAT_SWI_HIDE:
                    mRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @BindView(ViewIds.one_key_upgrade_tv)
    TextView mUpGradeTv;

    private RotateAnimation mAnimation;
    private RemoteResultReceiver mReceiver;
    private SearchResult mRemoteInfo;
    private int mCurrentIndex = 0;

    /**
     * The status from the previous report, used so that "not_init" counts as finished only when it
     * follows a download or upgrade status.
     */
    private String mLastStatus = "";
    /**
     * The last error that was shown, so an error code repeated in later reports produces only one
     * toast.
     */
    private String mLastError = "";
    /**
     * True from the moment polling starts until the upgrade is over. It blocks onClickUpgrade and
     * sends "Version" replies to upStatueUI.
     */
    private boolean mHasUpgrade;
    /**
     * Ends the polling loop once set. No shown code sets it back to false, so polling cannot
     * restart inside this activity.
     */
    private volatile boolean mIsOverUpgrade;
    /**
     * Set when the device acknowledges the upgrade command, and turned into RESULT_OK on leaving.
     */
    private boolean isOperateUpgrade;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(LayoutIds.main_activity_setting_gate_way_firmware_upgrade);

        // Must come after setContentView, because binding looks up the views in the decor view.
        ButterKnife.bind(this);

        setBaseTitle(getSourceString(SrcStringManager.SRC_devSettings_deviceUpdate));
        
        // Order matters: the item decoration added in initView reads mData, which initData
        // creates, and updateUI later uses the dialog that initView creates.
        initData();
        initView();
        getData();

        // Shows the spinner while the first remote-data reply is awaited.
        mHandler.sendEmptyMessage(WHAT_SWI_SHOW);
    }

    @Override
    protected void onDestroy() {
        mIsOverUpgrade = true;
        // Null-checked because onCreate may stop before initData registers the receiver.
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

        super.onDestroy();
    }

    private void initData() {
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable(BUNDLE_DEVICE_INFO);


        mReceiver = new RemoteResultReceiver();
        IntentFilter filter = new IntentFilter();
        // These action strings must match the ones the broadcaster uses, or onReceive is never
        // called.
        filter.addAction("ja_result_remote_data");
        filter.addAction("ja_result_connect");

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        mData = new ArrayList<>();
    }

    private void initView() {
        mUpGradeTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_Update));

        mLoadingDialog = new LoadingDialog(this);
        
        mAdapter = new FirmwareUpdateRecyclerAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this,
                new SettingItemDecoration.OnPaddingListener() {
                    @Override
                    public boolean enablePadding(int position) {
                        // Indexes mData by the adapter position, so mData must hold at least as
                        // many entries as the recycler shows.
                        return mData.get(position).isEnablePadding();
                    }

                    @Override
                    public boolean enableDivider(int position) {
                        return true;
                    }
                }));
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is disabled, which is why onRefresh can stay empty. The spinner is
        // driven only through mHandler.
        mRefreshLayout.setEnabled(false);
    }

    private void getData() {

        // Without device info no request goes out, so the spinner shown in onCreate stays on.
        if (mDeviceInfo == null)
            return;

        // Requests the device's remote data on channel 0 using its connect key and credentials.
        // The reply comes back asynchronously as a "ja_result_remote_data" broadcast.
        DeviceCommand.requestRemoteData(
                mDeviceInfo.getDeviceConnectKey(),
                0,
                "",
                mDeviceInfo.getDeviceUser(),
                mDeviceInfo.getDevicePwd(),
                0, null);

    }

    private void setResult(){
        // Reports success only after the device has acknowledged an upgrade command, so a plain
        // visit returns the default result.
        if (isOperateUpgrade){
            setResult(RESULT_OK);
        }
    }


    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    private void updateUI(String remoteData) {

        if (TextUtils.isEmpty(remoteData))
            return;

        Log.i(TAG, "updateUI: ----------->" + remoteData);

        // Chosen by substring. While mHasUpgrade is set, a "Version" payload that has no "Status"
        // means the upgrade has ended and polling stops. Otherwise the list is rebuilt as the
        // device row, a tip line and then the device-and-channel row.
        if (remoteData.contains("Version")) {
            try {

                mRemoteInfo = JAGson.getInstance().fromJson(remoteData, SearchResult.class);
                if (mHasUpgrade) {
                    if (!remoteData.contains("Status")){
                        mIsOverUpgrade = true;
                        mHasUpgrade = false;
                        return;
                    }
                    upStatueUI();
                    return;
                } else {
                    mData.clear();
                    ItemInfo info = FirmwareUpdateRecyclerAdapter.addItem(mDeviceInfo.getDeviceName(), ItemInfo.ItemState.Normal);
                    mData.add(info);
                    ItemInfo tip = FirmwareUpdateRecyclerAdapter.addItemTipLine();
                    mData.add(tip);
                    ItemInfo channelInfo = FirmwareUpdateRecyclerAdapter.addItem(mDeviceInfo.getDeviceName() + "、" + getSourceString(SrcStringManager.SRC_channel),
                            ItemInfo.ItemState.Normal);
                    mData.add(channelInfo);
                    mRemoteInfo.getPage().getVersion();
                }

            } catch (Exception e) {
                // Any parse or build failure sends the data request again.
                e.printStackTrace();
                getData();
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setData(mData);
                }
            });
            mHandler.sendEmptyMessage(WHAT_SWI_HIDE);
        } else if (hasOptionState(remoteData)) {
            isOperateUpgrade = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
            // Starts polling only after the loading dialog has been told to close.
            checkChannelStatus();
        }
    }
    private void checkChannelStatus() {
        // Set before the thread starts, so an immediate second tap on upgrade is already ignored.
        mHasUpgrade = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs until the activity is finishing or mIsOverUpgrade is set, and
                // sleeps one second between requests.
                while (!isFinishing()) {

                    if (!mIsOverUpgrade) {
                        Log.i(TAG, "updateUI: ----------：" + " 固件更新中");
                        DeviceCommand.requestUpgradeStatus(
                                mDeviceInfo.getDeviceConnectKey(),
                                0, "", mDeviceInfo.getDeviceUser(),
                                mDeviceInfo.getDevicePwd());
                    }else{
                        Log.i(TAG, "updateUI: --------> 一键更新结束");
                        break;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop goes on polling.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    private void upStatueUI() {
        mRemoteInfo.getPage().getProgress();
        // The reported status goes to every row being upgraded; once none is left, all are done.
        SearchResult.ProgressInfo progress = mRemoteInfo.getPage().getProgress();
        boolean upgrading = false;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ItemInfo item = mAdapter.getData().get(i);
            if (item.getItemState() == ItemInfo.ItemState.Ready || item.getItemState() == ItemInfo.ItemState.Updating) {
                handleSettingItemStatus(item, i, progress.getStatus(), progress.getError(), progress.getProgress());
                upgrading |= item.getItemState() != ItemInfo.ItemState.Complete;
            }
        }
        mLastStatus = progress.getStatus();
        if (!upgrading) {
            handleAllComplete();
        }
    }

    /**
     * Maps a reported upgrade status onto the item and shows a toast for each new error.
     */
    private void handleSettingItemStatus(ItemInfo info, final int position, String status, final String error, int progress) {
        // "completed" and "error" both show as Complete. "not_init" means done only right after an
        // active status, and any other status leaves the state as it is. For example,
        // "downloading_fireware" followed by "not_init" gives Complete, while "not_init" on its
        // own changes nothing.
        switch (status) {
            case "downloading_fireware":
            case "upgrading_device":
                info.setItemState(ItemInfo.ItemState.Updating);
                info.setProgress(progress);
                break;
            case "completed":
            case "error":
                info.setItemState(ItemInfo.ItemState.Complete);
                break;
            case "not_init":
                if (mLastStatus.equals("downloading_fireware") || mLastStatus.equals("upgrading_device")) {
                    info.setItemState(ItemInfo.ItemState.Complete);
                }
                break;
        }
        // The adapter is notified through mHandler so that this method can also be called off the
        // UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(position);
                if (TextUtils.isEmpty(error))
                    return;
                // For example, UPGRADE_LOW_BATTERY in every report shows one toast. An unknown
                // code is remembered but shows no toast.
                if (error.equals(mLastError))
                    return;
                mLastError = error;
                switch (error) {
                    case "UPGRADE_UPLOAD_ERROR":
                        JAToast.show(GateWayFirmwareUpgradeActivity.this,
                                SrcStringManager.SRC_devicesetting_firmware_upgrade_upload_fail);
                        break;
                    case "UPGRADE_DOWNLOAD_ERROR":
                        JAToast.show(GateWayFirmwareUpgradeActivity.this,
                                SrcStringManager.SRC_devicesetting_firmware_upgrade_load_fail);
                        break;
                    case "UPGRADE_LOW_BATTERY":
                        JAToast.show(GateWayFirmwareUpgradeActivity.this,
                                SrcStringManager.SRC_devicesetting_firmware_upgrade_battery_low);
                        break;
                    case "UPGRADE_DEVICE_ERROR":
                        JAToast.show(GateWayFirmwareUpgradeActivity.this,
                                SrcStringManager.SRC_devicesetting_firmware_upgrade_device_fail);
                        break;
                }
            }
        });
    }

    /**
     * Stops polling and marks every chosen item that is not UnEnable as Complete, then refreshes
     * the list on the UI thread.
     */
    private void handleAllComplete() {
        mIsOverUpgrade = true;
        mHasUpgrade = false;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                // Index 2 is skipped; updateUI puts the device-and-channel row at that position in
                // mData.
                if (i == 2){
                    continue;
                }
                if (mAdapter.getData().get(i).getItemState() != ItemInfo.ItemState.UnEnable) {
                    if (mAdapter.getData().get(i).isChoose()) {
                        if (mAdapter.getData().get(i).isChoose()) {
                            mAdapter.getData().get(i).setItemState(ItemInfo.ItemState.Complete);
                        }
                    }
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private class RemoteResultReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            if (intent.getAction().equals("ja_result_remote_data")) {
                String deviceKey = bundle.getString("ja_key_remote_device");
                if (TextUtils.isEmpty(deviceKey))
                    return;

                // Ignores replies for other devices that share the same broadcast action.
                if (!mDeviceInfo.getDeviceConnectKey().equals(deviceKey))
                    return;

                updateUI(bundle.getString("ja_key_remote_message"));
            } else if (intent.getAction().equals("ja_result_connect")) {
                // Connection events are passed to the base class handler.
                handleNetworkReceiver(GateWayFirmwareUpgradeActivity.this);
            }
        }
    }

    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View v) {
        setResult();
        if (mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
        finish();
    }

    @OnClick(ViewIds.one_key_upgrade_tv)
    void onClickUpgrade(View v) {

        // Ignores taps while polling is running.
        if (mHasUpgrade)
            return;
        String content = "";
        if (mAdapter.isAllUnChoose()) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_cloud_gw_upgrade));
            return;
        }

        // Rows 0 and 2 always get their choose control dismissed. Each chosen row that is not
        // UnEnable builds command 206, with false for row 0 and true for every other row. content
        // is overwritten each time, so only the last such row's command is sent. For example, with
        // rows 0 and 2 chosen, the command built for row 2 (true) is sent.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (i == 0 || i == 2){
                mAdapter.getData().get(i).setDismissChooseItem(true);
            }
            if (mAdapter.getData().get(i).isChoose()) {
                if (mAdapter.getData().get(i).getItemState() == ItemState.UnEnable) {
                    continue;
                }
                switch (i) {
                    case 0:
                        content = IpCamCommandBuilder.build(206, false,mDeviceInfo.getVerify(),"","");
                        break;
                    default:
                        content = IpCamCommandBuilder.build(206, true,mDeviceInfo.getVerify(),"","");
                        break;
                    case 2:
                        content = IpCamCommandBuilder.build(206, true,mDeviceInfo.getVerify(),"","");


                        // Only row 2 also has its content hidden.
                        mAdapter.getData().get(i).setContentDisMiss(true);
                }
                mAdapter.getData().get(i).setItemState(ItemState.Ready);


            }
        }
        // Sends one command on channel 0. The device's reply is what leads updateUI to start
        // polling.
        ConnectCtxsHelper.sendRemoteData(mDeviceInfo.getDeviceConnectKey(), 0, content);


        if (!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
        // Hides the button so the upgrade cannot be started again from this screen.
        mUpGradeTv.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
    }
}
