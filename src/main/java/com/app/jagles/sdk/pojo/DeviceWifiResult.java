package com.app.jagles.sdk.pojo;

import com.app.jagles.pojo.APHotShotInfo;

import java.util.List;

/** The "result" of a device's answer to the nearby-AP request (DeviceProtocolUtil code 107). */
public class DeviceWifiResult {
    private List<APHotShotInfo> APs;

    public List<APHotShotInfo> getAPs() {
        return APs;
    }
}
