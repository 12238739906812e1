/*
 * Holds the result of a device setup read back as a whole: which step failed, whether it ended by
 * timing out, and one state value for each stage (Wi-Fi, search, connect, configuration,
 * Bluetooth). The state fields are raw Enum, so each one can hold a constant from any enum type.
 */
package com.app.jagles.sdk.pojo;

import com.app.jagles.sdk.dev.DeviceSetupTag;

/** A setup state code read back: the failed step, whether it timed out, and each stage's state. */
public class TaskErrorInfo {
    /**
     * The setup step this result names as the one that failed.
     */
    private DeviceSetupTag errCode;
    private boolean timeout;
    /**
     * Stores whatever enum constant the Wi-Fi stage last set, of any enum type, or null when
     * nothing set it.
     */
    private Enum wifiCode;
    private Enum searchCode;
    private Enum connectCode;
    private Enum vconCode;
    private Enum bluetoothCode;

    public DeviceSetupTag getErrCode() {
        return errCode;
    }

    public void setErrCode(DeviceSetupTag errCode) {
        this.errCode = errCode;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public Enum getWifiCode() {
        return wifiCode;
    }

    public void setWifiCode(Enum wifiCode) {
        this.wifiCode = wifiCode;
    }

    public Enum getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(Enum searchCode) {
        this.searchCode = searchCode;
    }

    public Enum getConnectCode() {
        return connectCode;
    }

    public void setConnectCode(Enum connectCode) {
        this.connectCode = connectCode;
    }

    public Enum getVconCode() {
        return vconCode;
    }

    public void setVconCode(Enum vconCode) {
        this.vconCode = vconCode;
    }

    public Enum getBluetoothCode() {
        return bluetoothCode;
    }

    public void setBluetoothCode(Enum bluetoothCode) {
        this.bluetoothCode = bluetoothCode;
    }
}
