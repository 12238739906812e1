/*
 * Holds one LAN device row for the add screens. It carries the discovery fields that also appear
 * in MultiCastResponseInfo (fromApp, deviceID, version, UID, devKey, requestID, devinfo), plus
 * eseeId, model, type, channel count, the wired flag and the row's selection state. Each field is
 * a plain value set one by one; nothing here checks or links them.
 */
package com.app.jagles.sdk.pojo;

/** A device found on the LAN, as the device list of the add screens shows it. */
public class LanDeviceInfo {
    private boolean fromApp;
    private String deviceID;
    private String version;
    private String UID;
    private String devKey;
    private int requestID;
    /**
     * Uses MultiCastResponseInfo's DevInfo type, so a discovery answer's nested object can be
     * stored as is; it is kept by reference.
     */
    private MultiCastResponseInfo.DevInfo devinfo;
    private String eseeId;
    private String model;
    private int deviceType;
    private int channelCount;
    /**
     * 0 until set, which reads the same as a device not reported as wired.
     */
    private int wired;
    /**
     * checked starts false while enabled starts true, so a new row is enabled but not checked.
     */
    private boolean checked;
    private boolean enabled = true;

    public void setFromApp(boolean fromApp) {
        this.fromApp = fromApp;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public void setDevinfo(MultiCastResponseInfo.DevInfo devinfo) {
        this.devinfo = devinfo;
    }

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    /** 1 when the device is on a cable. */
    public int getWired() {
        return wired;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
