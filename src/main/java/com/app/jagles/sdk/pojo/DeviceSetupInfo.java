package com.app.jagles.sdk.pojo;

import com.app.jagles.sdk.dev.DeviceSetupType;
import com.app.jagles.sdk.dev.PasswordSetupType;

import java.io.Serializable;

/**
 * Everything gathered while adding one device: its ids and login, the device hotspot and the
 * user's Wi-Fi, what the device answered, and the resulting state code. Passed between the
 * add-device screens as the "INTENT_SETUP_INFO" extra.
 */
public class DeviceSetupInfo implements Serializable {

    /** Settings shared by the whole add flow; DeviceTaskActivity resets them per flow. */
    public static boolean isLocalAPI;
    public static boolean hasNickSet;
    public static String defaultNick;
    public static PasswordSetupType passwordSetupType;

    private DeviceSetupType type = DeviceSetupType.COMMON;
    private String deviceId;
    private String eseeId;
    private String serialId;
    private String tutkId;
    private String connectId;
    private String deviceUser = "admin";
    private String devicePassword = "";
    private String passwordNeedToSet;
    private String deviceNick;
    private int deviceType;
    private int channelCount = 1;
    private String corseeVersion;
    private boolean SSIDNeedEncrypt;
    private String detail;
    private VConInfo vconInfo;
    private String code;
    private String testStr;
    private final CommonWifiInfo deviceAP = new CommonWifiInfo();
    private final CommonWifiInfo userWifi = new CommonWifiInfo();
    private final ConnectHelper connectHelper = new ConnectHelper();

    public DeviceSetupType getType() {
        return type;
    }

    public void setType(DeviceSetupType type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getTutkId() {
        return tutkId;
    }

    /** The device reported a TUTK id of its own, so no id needs to be bound to it. */
    public void setTutkIdWritten(String tutkId) {
        this.tutkId = tutkId;
    }

    /** Key of the connection to the device; TaskConnectDevice sets it when it connects. */
    public String getConnectId() {
        return connectId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getPasswordNeedToSet() {
        return passwordNeedToSet;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getCorseeVersion() {
        return corseeVersion;
    }

    public void setCorseeVersion(String corseeVersion) {
        this.corseeVersion = corseeVersion;
    }

    public boolean isSSIDNeedEncrypt() {
        return SSIDNeedEncrypt;
    }

    public void setSSIDNeedEncrypt(boolean SSIDNeedEncrypt) {
        this.SSIDNeedEncrypt = SSIDNeedEncrypt;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public VConInfo getVconInfo() {
        return vconInfo;
    }

    public void setVconInfo(VConInfo vconInfo) {
        this.vconInfo = vconInfo;
    }

    /** The setup state code of DeviceTaskManager.getStateCode. */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTestStr() {
        return testStr;
    }

    public void setTestStr(String testStr) {
        this.testStr = testStr;
    }

    public CommonWifiInfo getDeviceAP() {
        return deviceAP;
    }

    public CommonWifiInfo getUserWifi() {
        return userWifi;
    }

    public ConnectHelper getConnectHelper() {
        return connectHelper;
    }

    /** State of the connection made to the device while the phone is on its hotspot. */
    public static class ConnectHelper implements Serializable {
        private boolean preConnected;
        private int connectState = -1;

        public boolean isPreConnected() {
            return preConnected;
        }

        public void setPreConnected(boolean preConnected) {
            this.preConnected = preConnected;
        }

        public void setConnectState(int connectState) {
            this.connectState = connectState;
        }

        @Override
        public String toString() {
            return "preConnected: " + preConnected + "\nconnectState: " + connectState + "\n";
        }
    }
}
