/*
 * A serializable record of one device for the play screens: its name, group, serial id, channel
 * count, login and numeric id, plus the list it was opened from. Gson fills the fields marked with
 * SerializedName from JSON keys such as "serial_id" and "device_password"; the other fields keep
 * their Java names. The two enums name the kinds of device and of list; only DeviceListType is
 * held by a field here.
 */
package com.app.jagles.pojo;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Serializable so it can be put into an Intent or Bundle as one extra; every field is a String, a
 * number or an enum.
 */
public class PlayDeviceInfo implements Serializable {
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public enum DeviceType {
        Single,
        Gateway,
        NVR,
        Group
    }

    /**
     * The screen list a device was opened from, kept in listType.
     */
    public enum DeviceListType {
        DeviceList,
        DemoList,
        ShakeList,
        AlertMessageList,
        DeviceListPlayback
    }

    @SerializedName("nickname")
    private String nickname;//设备别名

    /**
     * No SerializedName, so Gson uses the key "groupName".
     */
    private String groupName;//设备组名
    @SerializedName("serial_id")
    private String serialId;
    @SerializedName("channel_count")
    private int channelCount;//通道数量
    /**
     * An enum field; Gson writes and reads it by the constant's name, for example "DemoList".
     */
    private DeviceListType listType;

    @SerializedName("device_user")
    private String deviceUser;
    @SerializedName("device_password")
    private String devicePassword;
    /**
     * Read from the JSON key "device_id" as a 64-bit number.
     */
    @SerializedName("device_id")
    private long deviceId;

    private int mode;
    private String alias;
    private String remark;

    public void setListType(DeviceListType listType) {
        this.listType = listType;
    }

    public int getMode(){
        return mode;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public DeviceListType getListType() {
        return listType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSerialId() {
        return serialId;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    /** The connect id the device is reached under. */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** The login of the device ("user:password"). */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTag(String tag) {
    }

    public void setNote(String note) {
    }
}
