/*
 * Serializable holder for a device's settings-screen values, such as network, device time, SD card
 * state, the various switch states and firmware version. Every value is kept as a String, so any
 * parsing or display formatting happens where the values are read or set. Only did and name can be
 * set through a constructor; the rest start null until their setters are called.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

/**
 * 设置界面数据实体类
 */
public class DeviceDetailVO implements Serializable {

    /**
     * Keep this value unchanged while the field layout stays compatible; otherwise stored or
     * transferred copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1280146890438199131L;    
    
    private String did;
    
    private String name;
    
    private String network;// 当前网络
    
    private String devTime;// 设备时间
    
    private String sdCard;// sd卡插入状态
    
    private String ircut;// IRCUT
    
    private String mirror;// 镜像
    
    private String promptSwitch;// 声音提示
    
    private String recordSwitch;// 录像开关
    
    private String alarmSwitch;// 报警开关
    
    private String version;// 固件版本
    
    private String devType;// 设备类型

    public String getAlarmSwitch() {
        return alarmSwitch;
    }

    public String getDevTime() {
        return devTime;
    }

    public String getDevType() {
        return devType;
    }

    public String getDid() {
        return did;
    }

    public String getIrcut() {
        return ircut;
    }

    public String getMirror() {
        return mirror;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    public String getPromptSwitch() {
        return promptSwitch;
    }

    public String getRecordSwitch() {
        return recordSwitch;
    }

    public String getSdCard() {
        return sdCard;
    }

    public String getVersion() {
        return version;
    }

    public void setAlarmSwitch(String alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public void setDevTime(String devTime) {
        this.devTime = devTime;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setIrcut(String ircut) {
        this.ircut = ircut;
    }

    public void setMirror(String mirror) {
        this.mirror = mirror;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPromptSwitch(String promptSwitch) {
        this.promptSwitch = promptSwitch;
    }

    public void setRecordSwitch(String recordSwitch) {
        this.recordSwitch = recordSwitch;
    }

    public void setSdCard(String sdCard) {
        this.sdCard = sdCard;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    /**
     * Fills only did and name; the other ten fields stay null.
     */
    public DeviceDetailVO(String did, String name) {
        super();
        this.did = did;
        this.name = name;
    }

    /**
     * Leaves all twelve fields null, to be filled through setters.
     */
    public DeviceDetailVO() {
        super();
    }

}
