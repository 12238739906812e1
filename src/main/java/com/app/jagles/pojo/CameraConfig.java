/*
 * Describes one camera channel: its name and alias, whether it is enabled, visible, recording and
 * online, the stream type, the online device's IP, port and channel index, and hardware details
 * such as mac and model. Setters fill the fields one by one, and the field initialisers below are
 * the values in force until then. Because the class is Serializable and no field is transient,
 * Java serialization writes every field.
 */
package com.app.jagles.pojo;

import android.text.TextUtils;

import java.io.Serializable;

public class CameraConfig implements Serializable {

    private String name; // 设备名称
    /**
     * enabled and visible start true and streamType starts at 1, so a freshly built config counts
     * as enabled and visible and uses stream type 1 until a setter changes it.
     */
    private boolean enabled = true; // 设备是否启用
    private boolean visible = true; // 是否可见，默认可见
    private int streamType = 1; // 默认为1
    private String ip;// 在线设备IP
    private int port;// 在线设备端口

    private int channelIndex; // 对应在线设备通道id
    private String alias;//通道备注名称
    private boolean recording;
    private String mac;
    private String model;
    private int status;

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * quality and resolution have getters but no setters, so through this class's methods they
     * stay 0. Java deserialization still restores whatever values were written.
     */
    private int quality; // 视频质量
    private int resolution; // 视频尺寸
    private boolean online;

    public int getQuality() {
        return quality;
    }

    public String getModel() {
        return model;
    }

    public String getMac() {
        return mac;
    }

    public int getPort() {
        return port;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getResolution() {
        return resolution;
    }

    public String getIp() {
        return ip;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOnline() {
        return online;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is a field even though it sits among the methods. It is serialized with the rest, so
     * writeObject fails unless PlayDeviceInfo.DeviceType is itself serializable.
     */
    private PlayDeviceInfo.DeviceType deviceType;

    public void setPort(int port) {
        this.port = port;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike. Alias "" with name "Cam 1" gives "Cam 1",
        // alias "Door" gives "Door", and when both are unset the result is null.
        if (TextUtils.isEmpty(alias)) {
            return name;
        } else {
            return alias;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public PlayDeviceInfo.DeviceType getDeviceType() {
        return deviceType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getStatus() {
        return status;
    }

    public void setDeviceType(PlayDeviceInfo.DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
