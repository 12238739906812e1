/*
 * Adjusts the parent device-setup flow for wired devices by changing the parameters and callbacks
 * of a few setup tasks. SET_WIFI_TO_DEVICE gets the setup info as its only argument.
 * CONNECT_USER_WIFI is skipped when the phone already sits on a network that counts as the user's
 * LAN; otherwise it gets the setup info plus two flags. Every other tag takes the parent's
 * parameters, except that SEARCH_DEVICE_2 is delayed when it starts soon after Wi-Fi was sent to
 * the device. Errors in SET_WIFI_TO_DEVICE go straight to the failure page, and its timeouts fail
 * only after 40 seconds.
 */
package com.app.jagles.sdk.activity.add;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.task.state.TaskExecParam;
import com.app.jagles.sdk.utils.LogcatUtil;
import com.app.jagles.sdk.utils.NetworkUtil;

public class ConnectWiredDeviceV2Activity extends ConnectDeviceV2Activity {
    private static final String TAG = "MyTaskConnectWired";

    /**
     * Time in milliseconds of the last SET_WIFI_TO_DEVICE change. While it is 0, the gap computed
     * for SEARCH_DEVICE_2 is huge, so no delay is added.
     */
    private long mSetWifiTime = 0;

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        switch (tag) {
            case SET_WIFI_TO_DEVICE: {
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            }

            case CONNECT_USER_WIFI: {
                // A null result means no Wi-Fi is currently connected; otherwise element 0 holds
                // the current SSID.
                Object[] objects = NetworkUtil.getCurrentConnectWifi(ConnectWiredDeviceV2Activity.this);
                if (objects != null) {
                    String currentSSID = (String) objects[0];
                    if (NetworkUtil.isLookAsLanNetwork(mSetupInfo.getUserWifi().getSSID(), currentSSID)) {
                        LogcatUtil.d(TAG, "getTaskParam: 连接在\"" + currentSSID + "\"上，跳过" + tag);
                        // A skipped task leaves objects unset because doTask never starts it.
                        param.skip = true;
                        break;
                    } else {
                        LogcatUtil.d(TAG, "getTaskParam: 不是局域网，APP主动连接");
                    }
                } else {
                    LogcatUtil.d(TAG, "长时间无连接wifi，APP主动连接");
                }
                param.objects = new Object[3];
                param.objects[0] = mSetupInfo;
                param.objects[1] = false;
                param.objects[2] = true;
                break;
            }

            default: {
                super.getTaskParam(tag, param);
                if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
                    // Example: Wi-Fi was set at t and the search is requested at t+2000, so the
                    // gap is 2000, which is below 5000, and the delay becomes the full 5000 ms,
                    // not the remaining 3000.
                    long gap = System.currentTimeMillis() - mSetWifiTime;
                    if (gap < 5000) {
                        param.delayTime = 5000;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag taskTag, Object object, boolean finish) {
        switch (taskTag) {
            case SET_WIFI_TO_DEVICE:
                // Recorded on every change report for this tag whatever the finish flag, so the
                // value is the time of the latest report.
                mSetWifiTime = System.currentTimeMillis();
                break;

            default:
                break;
        }
        // The parent still receives every change, including the one just timestamped.
        super.onTaskChanged(taskTag, object, finish);
    }

    @Override
    public void onTaskError(DeviceSetupTag taskTag, Object object) {
        if (taskTag == DeviceSetupTag.SET_WIFI_TO_DEVICE) {
            goToFailedPage(taskTag, false);
        } else {
            super.onTaskError(taskTag, object);
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag taskTag, Object object, long costTime) {
        if (taskTag == DeviceSetupTag.SET_WIFI_TO_DEVICE) {
            // A SET_WIFI_TO_DEVICE timeout fails only once 40000 ms have elapsed; earlier timeouts
            // return false and do not open the failure page.
            if (costTime >= 40000) {
                goToFailedPage(taskTag, false);
                return true;
            } else {
                return false;
            }
        } else {
            return super.onTaskTimeout(taskTag, object, costTime);
        }
    }
}
