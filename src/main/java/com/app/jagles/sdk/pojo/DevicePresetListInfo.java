/*
 * Wraps a list of presets. The field holds the very list passed to the setter, not a copy, and
 * stays null until set. Changes made to that list by any holder therefore show through the getter.
 */
package com.app.jagles.sdk.pojo;

import java.util.List;

public class DevicePresetListInfo {
    private List<DevicePresetInfo> devicePresetInfoList;

    public List<DevicePresetInfo> getDevicePresetInfoList() {
        return devicePresetInfoList;
    }

    public void setDevicePresetInfoList(List<DevicePresetInfo> devicePresetInfoList) {
        this.devicePresetInfoList = devicePresetInfoList;
    }
}
