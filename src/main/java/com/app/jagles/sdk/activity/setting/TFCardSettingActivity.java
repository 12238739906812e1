/*
 * Shows a device's TF card storage settings and drives formatting and repair of the card through
 * remote device commands. Requests go out through DeviceCommand with the connect key and
 * credentials taken from the DeviceInfo extra. Replies come back as local broadcasts, which
 * StatusReceiver filters by device and hands to updateUI. A format shows a loading dialog and
 * starts a background polling thread that re-requests card data until the format ends, fails, or
 * the dialog is dismissed, which interrupts the thread. A main-thread Handler toggles the refresh
 * spinner, and setResult reports RESULT_OK to the caller only after a finished format.
 */
package com.app.jagles.sdk.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.core.remote.command.DeviceCommand;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.utils.SettingUtil;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.SettingItemDecoration;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.JAGson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * setting for tf card
 */
public class TFCardSettingActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AlertDialog.OnAlertDialogClickListener {
    private static final String TAG = "TFCardSetting";
    /**
     * Intent extra key under which the caller must pass a serializable DeviceInfo; initData reads
     * it before any command is sent.
     */
    public static final String BUNDLE_DEVICE_INFO = "device_info";

    /**
     * Message codes for mHandler: hide or show the refresh spinner.
     */
    private static final int WHAT_SWI_HIDE = 0;
    private static final int WHAT_SWI_SHOW = 1;

    @BindView(ViewIds.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(ViewIds.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * The generated binding ties this to the title's right-side container, and initView hides it.
     */
    @BindView(ViewIds.common_title_right_fl)
    FrameLayout mBackFl;

    private AlertDialog mFormatDialog;
    private AlertDialog mRepairDialog;
    private LoadingDialog mLoadingDialog;
    private SettingItemRecyclerAdapter mAdapter; // setting item adapter
    private List<SettingItemInfo> mData; // record the setting items

    /**
     * Last parsed card reply; it stays null until a reply containing "Version" parses.
     */
    private SearchResult mRemoteInfo;
    private DeviceInfo mDeviceInfo;
    /**
     * Set once a format finishes; setResult turns it into RESULT_OK for the caller.
     */
    private boolean isFormat;
    private boolean mRepairing;
    /**
     * Cleared each time polling starts; the polling thread ends the format wait once it reads true
     * at a 5 s check.
     */
    private boolean mIsFormatOver;
    private StatusReceiver mReceive;

    /**
     * Created on the UI thread, so it runs on the main looper and may touch mRefreshLayout even
     * when messages are sent from other threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SWI_HIDE:
                    mRefreshLayout.setRefreshing(false);
                    break;
                case WHAT_SWI_SHOW:
                    mRefreshLayout.setRefreshing(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Card status that the polling thread compares with "no_tfcard"; while it is null the 10 s
     * failure check cannot trigger.
     */
    private String mCurrentTFStatus = null;
    /**
     * The single polling thread; null means none is running. It is cleared whenever it is
     * interrupted, so a later checkTFCardStatus can start a new one.
     */
    private Thread mQueryThread = null;
    /**
     * Starts format polling unless a poll is already running, in which case the call only resets
     * mIsFormatOver. The loop wakes once a second and acts on the 10 s failure limit and the 5 s
     * re-query interval measured from the times below.
     */
    private void checkTFCardStatus() {
        mIsFormatOver = false;
        if(mQueryThread == null) {
            mQueryThread = new Thread() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    long lastQueryTime = startTime;

                    while(!this.isInterrupted()) {
                        long curTime = System.currentTimeMillis();
                        // If the card still reports "no_tfcard" more than 10 s (10000 ms) after
                        // polling began, the format counts as failed: the dialog is dismissed on
                        // the UI thread with a failure toast, and the thread ends.
                        if (mCurrentTFStatus != null && mCurrentTFStatus.equals("no_tfcard") && (curTime - startTime) > 1000*10) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadingDialog.dismiss();
                                    Toast.makeText(TFCardSettingActivity.this, getSourceString(SrcStringManager.SRC_tfCard_format_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        // query the device again every 5 seconds until the format is over
                        if( (curTime - lastQueryTime) > 5000 ) {
                            // Read only at each re-query mark, roughly every 5–6 s, so a finished
                            // format is noticed that late. Then isFormat is set for setResult, and
                            // formatFinish closes the dialog, whose dismiss listener interrupts
                            // this thread.
                            if(mIsFormatOver) {
                                isFormat = true;
                                formatFinish();
                                return;
                            }
                            else {
                                // Each new request makes the device send a fresh reply through
                                // StatusReceiver; resetting lastQueryTime puts the next request
                                // another 5 s away.
                                getTFData();
                                lastQueryTime = curTime;
                            }
                        }
                        try {
                            // The sleep keeps the loop from spinning, and an interrupt during it
                            // ends the thread at once.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.d(TAG, "run: Interrupted");
                            return;
                        }
                    }
                    Log.d(TAG, "run: Interrupted");
                }
            };
            mQueryThread.start();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_setting_tfcard);
        ButterKnife.bind(this);

        // initData must run before getTFData, because it loads mDeviceInfo, which every command
        // uses, and registers the receiver so the first reply is not missed.
        initData();
        initView();

        getTFData();  // get tf data from device
        // Shows the spinner while the first request is outstanding; the swipe gesture itself is
        // disabled in initView.
        mHandler.sendEmptyMessage(WHAT_SWI_SHOW);
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devSettings_deviceStorage));
        mBackFl.setVisibility(View.GONE);

        mLoadingDialog = new LoadingDialog(this);
        // Any dismissal of the loading dialog, whether by formatFinish, the timeout or the user,
        // stops the polling thread.
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mQueryThread != null) {
                    mQueryThread.interrupt();
                    mQueryThread = null;
                }
            }
        });

        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                // Padding follows each item's own flag, so mData must hold the same items, in the
                // same order, as the adapter shows.
                return mData.get(position).isEnablePadding();
            }

            @Override
            public boolean enableDivider(int position) {
                return true;
            }
        }));
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is off for the user; the layout serves only as a spinner driven by
        // mHandler.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_INFO);
        mReceive = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ja_result_remote_data");
        filter.addAction("ja_result_connect");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceive, filter);

        mData = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops polling and unregisters the receiver before teardown, so no poll or reply reaches
        // a destroyed activity.
        if(mQueryThread != null) {
            mQueryThread.interrupt();
            mQueryThread = null;
        }
        if (mReceive != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceive);

        super.onDestroy();
    }

    private void getTFData() {
        // Sends the card info request with the device's connect key and credentials; the reply
        // arrives asynchronously as a "ja_result_remote_data" broadcast.
        DeviceCommand.requestTFCardInfo(mDeviceInfo.getDeviceConnectKey(), 0, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
    }

    // formats the free and total capacity as "<free>G/<total>G"
    private String getTotalOrLeave(String total, String leave) {
        // Both inputs must be decimal integer strings, or parseLong throws NumberFormatException.
        // Each size is divided by 1024, so a total of "30720" and a free size of "15872" give
        // "15.5G/30G".
        long totalSize = Long.parseLong(total);
        long leaveSize = Long.parseLong(leave);
        DecimalFormat format = new DecimalFormat("0.##");
        // Forces '.' as the decimal separator so the text is the same in every locale; "0.##"
        // keeps at most two decimals and drops trailing zeros.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);
        String totalStr = format.format(totalSize / 1024.0f);
        String leaveStr = format.format(leaveSize / 1024.0f);
        Log.i(TAG, "getTotalOrLeave: -------->" + totalStr + "----->" + leaveStr);
        return leaveStr + "G/" + totalStr + "G";
    }

    /**
     * May be called from the polling thread, so the dismiss is posted to the UI thread.
     */
    public void formatFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        String title = info.getTitle();
        // Items are matched by their localized title text, so the format item's title must equal
        // this string exactly.
        if (title.equals(getSourceString(SrcStringManager.SRC_format))) {
            if (mRemoteInfo != null) {
                mRemoteInfo.getPage().getStatus();
                if ("no_tfcard".equals(mRemoteInfo.getPage().getStatus().getStatus())) {
                    Toast.makeText(this, getSourceString(SrcStringManager.SRC_tfCard_nothing), Toast.LENGTH_SHORT).show();
                } else {
                    showTFCardDialog();
                }
            }
        }
    }

    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View view) {
        // setResult runs before finish so the caller sees RESULT_OK when a format has finished.
        setResult();
        finish();
    }

    @Override
    public void onRefresh() {
        // A manual refresh gives updateUI a fresh set of three parse retries.
        mRetryCount = 0;
        getTFData();
    }

    @Override
    public void onAlertDialogClick(View v) {
        // Only the confirm button acts. The loading dialog is shown before the format request goes
        // out, so polling started by the reply runs under that dialog.
        if (v.getId() == ViewIds.dialog_confirm_btn) {
            mFormatDialog.dismiss();
            mLoadingDialog.show();
            setFormat();
        }
    }

    private void setFormat() {
        DeviceCommand.formatTFCard(mDeviceInfo.getDeviceConnectKey(), 0, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
    }

    /**
     * Counts re-requests made after unparseable replies; onRefresh resets it to 0.
     */
    private int mRetryCount = 0;
    /**
     * Handles one reply string: empty replies are ignored, replies containing "Version" are parsed
     * as card info, and any other reply that hasOptionState accepts starts format polling.
     */
    private void updateUI(String jsonResult) {
        if (TextUtils.isEmpty(jsonResult))
            return;

        Log.i(TAG, "updateUI: -------->" + jsonResult);
        // Any exception while parsing or reading the reply re-requests the data, up to three times
        // (mRetryCount going 0→3), and after that waits for onRefresh.
        if (jsonResult.contains("Version")) {
            try {
                SearchResult result = JAGson.getInstance().fromJson(jsonResult, SearchResult.class);
                result.getPage().getStatus().getStatus();
                mRemoteInfo = result;
                mData.clear();
            } catch (Exception e) {
                e.printStackTrace();
                if(mRetryCount < 3) {
                    mRetryCount++;
                    getTFData();
                }
                return;
            }
            // Rows: the card's state, its free and total space once usable, and the format row
            // while a card is in. A poll that sees the format ended lets the polling thread finish.
            final SearchResult.StatusInfo status = mRemoteInfo.getPage().getStatus();
            mCurrentTFStatus = status.getStatus();
            mIsFormatOver = !"formatting".equals(mCurrentTFStatus) && !"no_tfcard".equals(mCurrentTFStatus);
            mData.add(SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_tfCard_status),
                    SettingUtil.getTFStateValue(this, mCurrentTFStatus)));
            if ("ok".equals(mCurrentTFStatus) || "already_format".equals(mCurrentTFStatus)) {
                mData.add(SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_tfCard_available_space),
                        getTotalOrLeave(status.getTotalSpacesize(), status.getLeaveSpacesize())));
            }
            if (!"no_tfcard".equals(mCurrentTFStatus)) {
                mData.add(SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_format), ""));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setItemData(mData);
                    // A card the device finds broken is offered a repair; an answer after a repair closes its wait.
                    if (mRepairing) {
                        mRepairing = false;
                        mLoadingDialog.dismiss();
                    } else if ("abnormal".equals(mCurrentTFStatus) || "exception".equals(mCurrentTFStatus)) {
                        showRepairTFCardDialog();
                    }
                }
            });
            mHandler.sendEmptyMessage(WHAT_SWI_HIDE);
        }
        else if(hasOptionState(jsonResult)) {
            // Called again while a poll is running, this only clears mIsFormatOver, so the format
            // wait continues.
            checkTFCardStatus();
        }
    }

    private void showTFCardDialog() {
        // The dialog and its listener are built once and reused; the texts are set again each time
        // it is shown.
        if (mFormatDialog == null) {
            mFormatDialog = new AlertDialog(this);
            mFormatDialog.setOnAlertDialogClickListener(this);
        }
        mFormatDialog.show();
        mFormatDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_tfCard_format_alert_tips));
        mFormatDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
        mFormatDialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
        mFormatDialog.confirmBtn.setTextColor(getResources().getColor(ColorRes.src_c1));
    }

    private void showRepairTFCardDialog() {
        if (mRepairDialog == null) {
            mRepairDialog = new AlertDialog(this);
        }
        mRepairDialog.show();
        mRepairDialog.titleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
        mRepairDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_tf_abnormal_prompt));
        mRepairDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
        mRepairDialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
        // Confirm sends the repair command, marks mRepairing and replaces this dialog with the
        // loading dialog; the listener is set again on every call.
        mRepairDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceCommand.repairTFCard(mDeviceInfo.getDeviceConnectKey(), 0, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
                mRepairing = true;
                mRepairDialog.dismiss();
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    /**
     * Sets RESULT_OK only after a finished format; otherwise the activity keeps the default
     * result, RESULT_CANCELED.
     */
    private void setResult() {
        if (isFormat) {
            setResult(RESULT_OK);
        }
    }

    /**
     * Remote-data replies are passed to updateUI only when this device's connect key contains or
     * equals the sender id in the broadcast.
     */
    private class StatusReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (intent.getAction().equals("ja_result_remote_data")) {
                String deviceId = bundle.getString("ja_key_remote_device");
                if (!TextUtils.isEmpty(deviceId)
                        && (mDeviceInfo.getDeviceConnectKey().contains(deviceId) || mDeviceInfo.getDeviceConnectKey().equals(deviceId))) {
                    updateUI(bundle.getString("ja_key_remote_message"));
                }
            }
            else if (intent.getAction().equals("ja_result_connect")) {
                String deviceId = bundle.getString("ja_key_connect_message");
                if (!TextUtils.isEmpty(deviceId)
                        && mDeviceInfo.getDeviceConnectKey().equals(deviceId)) {
                    bundle.getInt("ja_key_connect_state");
                }
            }
            else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                handleNetworkReceiver(TFCardSettingActivity.this);
            }
        }
    }

}
