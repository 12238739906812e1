/*
 * Holds one channel's identity, its link to the owning DeviceInfo and its live player state as
 * plain fields. The parent link is transient, so it is null after Java deserialization. The
 * parent-based getters then fall back to single-device answers: the channel's own eseeid as
 * connect key, type Single, one channel, and pre-connect needed. setParent has to be called again
 * to restore the device's answers.
 */
package com.app.jagles.sdk.pojo;

import com.app.jagles.sdk.pojo.device.DeviceInfo;

import java.io.Serializable;

/**
 * One channel of a device as the player and the settings show it: its place on the display
 * (render index), its stream and connection state, and what the user is doing with it (recording,
 * cruising). Channels of one device share the parent's connect key.
 */
public class CameraInfo implements Serializable {
    private int camera_id;
    private String name;
    private int channel;
    private String eseeid;
    private String tutkid;
    private String port;
    private String verify;
    private int timezone;
    private boolean timezoneInit;
    /**
     * Not serialized; it is null until setParent runs, and every getter that reads it checks for
     * null first.
     */
    private transient DeviceInfo parent;
    private int renderIndex;
    /**
     * Starts at 0, the main stream.
     */
    private int stream;
    private int ptzSpeed = 5;
    /**
     * -1 until a connection state is first set.
     */
    private int connectState = -1;
    /**
     * Only stored here; nothing in this class counts retries or resets the value.
     */
    private int retryCount;
    private boolean recording;
    /**
     * Plain flags; setting them does not start or stop anything in this class.
     */
    private boolean cruising;
    private boolean renderVisible = true;
    private boolean thumbSaved;

    public int getCamera_id() {
        return camera_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    /** The key the connection to this channel's device is opened under. */
    public String getConnectKey() {
        // The parent's key is used when it has one, so all channels of a device connect under the
        // same key. Otherwise the channel's eseeid is returned, and that may be null.
        if (parent != null && parent.getDeviceConnectKey() != null) {
            return parent.getDeviceConnectKey();
        }
        return eseeid;
    }

    /** Device time zone in hundredths of an hour (800 for UTC+8), as the device reports it. */
    public int getTimezone() {
        return timezone;
    }

    public boolean isTimezoneInit() {
        return timezoneInit;
    }

    /**
     * Setting the zone also marks it as initialised, so isTimezoneInit tells a reported zone of 0
     * apart from a zone that was never set.
     */
    public void setTimezone(int timezone) {
        this.timezone = timezone;
        this.timezoneInit = true;
    }

    public void setParent(DeviceInfo parent) {
        this.parent = parent;
    }

    public DeviceInfo.BaseDeviceType getBaseDeviceType() {
        // A channel without a parent is treated as a single one-channel device.
        return parent == null ? DeviceInfo.BaseDeviceType.Single : parent.getBaseDeviceType();
    }

    public int getChannelCountOfParent() {
        return parent == null ? 1 : parent.getChannelCount();
    }

    public boolean isNeedPreConnect() {
        // Without a parent, pre-connecting is assumed to be needed.
        return parent == null || parent.isNeedPreConnect();
    }

    public int getRenderIndex() {
        return renderIndex;
    }

    public void setRenderIndex(int renderIndex) {
        this.renderIndex = renderIndex;
    }

    /** 0 main (high definition) stream, 1 sub stream. */
    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public int getPtzSpeed() {
        return ptzSpeed;
    }

    public void setPtzSpeed(int ptzSpeed) {
        this.ptzSpeed = ptzSpeed;
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isCruising() {
        return cruising;
    }

    public void setCruising(boolean cruising) {
        this.cruising = cruising;
    }

    public boolean isRenderVisible() {
        return renderVisible;
    }

    public void setRenderVisible(boolean renderVisible) {
        this.renderVisible = renderVisible;
    }

    public boolean isThumbSaved() {
        return thumbSaved;
    }

    public void setThumbSaved(boolean thumbSaved) {
        this.thumbSaved = thumbSaved;
    }
}
