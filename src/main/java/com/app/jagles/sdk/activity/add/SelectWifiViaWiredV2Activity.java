/*
 * Wired-mode network picker built on ConnectWifiActivityV2, whose fields mWifiManager, mSetupInfo,
 * mNoLocationPermission and mGPSDisabled it uses. On resume it connects to the device with
 * mSetupInfo, and on success it asks the device for its Wi-Fi list. That list is shown only when
 * the phone scan lacked location permission or GPS. A -24 connect error, or a failed list request,
 * prompts once for a device password; a second prompt closes the screen with a toast. Timeouts
 * show a retry dialog that reruns whichever task timed out.
 */
package com.app.jagles.sdk.activity.add;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.resources.ColorRes;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.dialog.CommonDialog;
import com.app.jagles.sdk.dialog.InputAlertDialog;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.dev.TaskConnectDevice;
import com.app.jagles.sdk.task.wifi.TaskGetWifiFromDeviceViaVcon;

import java.util.List;

/**
 *
 * 有线模式的选择扫描到的热点网络
 */

public class SelectWifiViaWiredV2Activity extends ConnectWifiActivityV2 {
    private static final String TAG = "SelectWifiViaWired";

    private BaseTask mConnectTask;
    private BaseTask mGetWifiTask;
    /**
     * True until the first password prompt; after that, any further request for the password
     * closes the screen.
     */
    private boolean mAuthFailedTips = true;
    /**
     * Created on first use and reused; each showAlertDialog call replaces its text and listeners.
     */
    private AlertDialog mAlertDialog;
    private InputAlertDialog mInputDialog;

    @Override
    protected void init() {
        super.init();
        initData();
    }

    private void initData() {
        // Both tasks are always created here, so onDestroy and the callbacks use them without null
        // checks.
        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_2, 10 * 1000);
        mConnectTask.setCallback(this);
        //账号密码错误时只重连一次
        ((TaskConnectDevice)mConnectTask).setAuthFailedCount(1);
        mGetWifiTask = new TaskGetWifiFromDeviceViaVcon(this, DeviceSetupTag.GET_DEVICE_INFO, 6 * 1000);
        mGetWifiTask.setCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁时先停掉再销毁
        mConnectTask.requestStop();
        mConnectTask.release();
        mGetWifiTask.requestStop();
        mGetWifiTask.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectDevice();
    }

    private void connectDevice() {
        //wifi可用  && 连接任务空闲  && 没有预连接
        if (mWifiManager.isWifiEnabled() && !mConnectTask.isRunning() && !mSetupInfo.getConnectHelper().isPreConnected()) {
            // Loading stays up through the connect success and is only dismissed by the list
            // result, an error or a timeout dialog.
            showLoading();
            //连接设备
            mConnectTask.exec(0, mSetupInfo);
        }
    }

    @Override
    protected void execTask() {
        // Runs the superclass task first, then tries to connect; connectDevice's isRunning check
        // keeps a second connection from starting when onResume has already begun one.
        super.execTask();
        connectDevice();
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object value, boolean runAgain) {
        switch (tag)
        {
            case CONNECT_DEVICE_2:
                //连接设备
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        //连接设备成功后,获取当前设备的家庭wifi
                       mGetWifiTask.exec(0, mSetupInfo);
                    }
                }, 0);
                break;
            case GET_DEVICE_INFO:
                dismissLoading();
                // A non-null list is shown only when the scan reported missing permission or GPS;
                // otherwise it is ignored here. A null value means the device gave no list, and a
                // dialog with only a confirm button closes the screen.
                if (null != value) {
                    //没有定位权限或gps未开启时，显示设备返回的wifi列表
                    if (mNoLocationPermission || mGPSDisabled) {
                        updateDevWifiList((List) value);
                    }
                }
                else{
                    showAlertDialog(SrcStringManager.SRC_adddevice_Wireless_add_not_support, true, new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                break;
            default:
                super.onTaskChanged(tag,value,runAgain);
                break;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object value, long timeout) {
        switch (tag)
        {
            case CONNECT_DEVICE_2:
            //获取wifi列表失败,仍然提示连接失败点击重试
            case GET_DEVICE_INFO:
                //连接失败超时
                if(tag == DeviceSetupTag.CONNECT_DEVICE_2 || timeout >= 20 * 1000) {
                    dismissLoading();
                    showAlertDialog(SrcStringManager.SRC_adddevice_Wireless_add_connect_failed, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == CommonDialog.POSITIVE_ID) {
                                showLoading();
                                //重新连接
                                if (tag == DeviceSetupTag.CONNECT_DEVICE_2) {
                                    mConnectTask.exec(0, mSetupInfo);
                                } else {
                                    mGetWifiTask.exec(0, mSetupInfo);
                                }
                            } else {
                                finish();
                            }
                        }
                    });
                    return true;
                }
                break;
            default:
                return super.onTaskTimeout(tag, value, timeout);
        }

        return false;
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object value) {
        switch (tag) {
            case CONNECT_DEVICE_2:
                //连接失败，有可能是需要密码
                dismissLoading();
                // A null error value only removes the loading view and shows nothing else.
                if (null != value) {
                    // -24 leads to the password prompt; any other non-null code shows the retry
                    // dialog.
                    if ((Integer)value == -24) {
                        showInputDevicePassword();
                        return;
                    }
                //提示连接失败，点击重试
                    showAlertDialog(SrcStringManager.SRC_adddevice_Wireless_add_connect_failed, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == CommonDialog.POSITIVE_ID) {
                                showLoading();
                                mConnectTask.exec(0, mSetupInfo);
                            } else {
                                finish();
                            }
                        }
                    });
                }
                break;
            case GET_DEVICE_INFO:
                //获取WIFI失败，需要密码登录的设备，提示输入密码即可
                dismissLoading();
                showInputDevicePassword();
                break;
            case SCAN_AP_DEVICE:
                //记录gps未开启或没有定位权限
                int errorCode = (Integer)value;
                if (-3 == errorCode) {
                    mGPSDisabled = true;
                } else if (-2 == errorCode) {
                    mNoLocationPermission = true;
                } else {
                    super.onTaskError(tag,value);
                }
                break;
            default:
                super.onTaskError(tag,value);
                break;
        }
    }

    /**
     * The first call shows the password dialog. Any later call shows a toast and closes the
     * screen, so a wrong password gets exactly one retry.
     */
    private void showInputDevicePassword()  {
        if (mAuthFailedTips) {
            showInputDialog();
            mAuthFailedTips = false;
        }  else {
            Toast.makeText(this, SrcStringManager.SRC_play_error_tips_2, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * When cancelable is true the cancel button is hidden, leaving only confirm. That hidden
     * button keeps whatever listener a previous call gave it.
     */
    private void showAlertDialog(int content, boolean cancelable, View.OnClickListener clickListener) {
        if (null == mAlertDialog) {
            mAlertDialog = new AlertDialog(this);
            mAlertDialog.show();
            mAlertDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mAlertDialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
        }

        mAlertDialog.contentTv.setText(content);
        // Visibility is reset on every call, because the one dialog is shared by the retry case,
        // which shows both buttons, and the not-supported case, which hides cancel.
        mAlertDialog.cancelBtn.setVisibility(cancelable ? View.GONE : View.VISIBLE);
        mAlertDialog.confirmBtn.setOnClickListener(clickListener);
        if (!cancelable) {
            mAlertDialog.cancelBtn.setOnClickListener(clickListener);
        }
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    private void showInputDialog() {
        if(null == mInputDialog) {
            InputAlertDialog.OnDialogClickedListener dialogListener = new InputAlertDialog.OnDialogClickedListener() {
                @Override
                public boolean onDialogClicked(View v) {
                    //点击确定，连接设备
                    if (v.getId() == CommonDialog.POSITIVE_ID) {
                        // Empty input is stored as an empty string. The password is saved into
                        // mSetupInfo before the connect task reruns with it.
                        String input  = TextUtils.isEmpty(mInputDialog.getEditText()) ? "" : mInputDialog.getEditText();
                        mSetupInfo.setDevicePassword(input);
                        mConnectTask.exec(0, mSetupInfo);
                        showLoading();
                    } else if (v.getId() == CommonDialog.NEGATIVE_ID) {
                        finish();
                    }

                    return true;
                }
            };
            mInputDialog = new InputAlertDialog(this);
            mInputDialog.setOnClickListener(dialogListener);
            mInputDialog.setCancelable(false);
            mInputDialog.setCanceledOnTouchOutside(false);
            mInputDialog.show();
            mInputDialog.setTitle(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mInputDialog.setEditHint(SrcStringManager.SRC_enter_your_password);
            mInputDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(ColorRes.common_utils_black_20_transparent));
            mInputDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.src_c1));
            // Limits the password field to one line.
            mInputDialog.setEditMaxLine(1);
        }
        if (!mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

}
