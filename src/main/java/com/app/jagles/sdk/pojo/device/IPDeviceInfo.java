/*
 * Describes a device by its id, type, eseeid, nickname, port, user, password, verify value and
 * channel count, plus an isCMTY flag. It is Serializable so it can be passed whole. Unlike
 * DeviceInfo, it keeps device_id as a String and names the login fields user and pwd, so moving
 * values between the two classes needs the id converted explicitly.
 */
package com.app.jagles.sdk.pojo.device;

import java.io.Serializable;

public class IPDeviceInfo implements Serializable {

    /**
     * A String here, while DeviceInfo keeps device_id as a long.
     */
    private String device_id;
    private int devicetype;
    private String eseeid;

    private String nickname;
    /**
     * Kept as a String, so no numeric range is checked when it is set.
     */
    private String port;
    private String pwd;
    private String user;
    private String verify;
    private int channel_count;
    /**
     * isCMTY has package access rather than private, so classes in this package can read and write
     * it without isCMTY() and setCMTY.
     */
    boolean isCMTY ;

    public int getChannel_count() {
        return channel_count;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPort() {
        return port;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUser() {
        return user;
    }

    public String getVerify() {
        return verify;
    }

    public boolean isCMTY() {
        return isCMTY;
    }

    public void setCMTY(boolean CMTY) {
        isCMTY = CMTY;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
