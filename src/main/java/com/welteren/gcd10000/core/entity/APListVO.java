/*
 * Holds one Wi-Fi network entry for the settings Wi-Fi list: its SSID and its signal strength,
 * both kept as text, plus two UI flags.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

// 设置界面-WIFI界面:wifi列表数据实体
public class APListVO implements Serializable {

    private static final long serialVersionUID = 1251743502880117955L;
    private String            ssid;
    private String            signal;
    /**
     * Both flags start false and change only through their setters, since neither constructor
     * touches them.
     */
    private boolean           isSelected       = false;
    private boolean           isSavePassword   = false;

    public APListVO() {
    }
    
    /**
     * The signal is stored as the given text and not parsed, so any numeric ordering of networks
     * has to be done by the caller.
     */
    public APListVO(String ssid, String signal) {
        this.ssid = ssid;
        this.signal = signal;
    }

    /**
     * 获取信号强度
     * 
     * @return signal 信号强度
     */
    public String getSignal() {
        return signal;
    }

    /**
     * 获取wifi名称
     * 
     * @return ssid wifi名称
     */
    public String getSsid() {
        return ssid;
    }

    public void setSavePassword(boolean isSavePassword) {
        this.isSavePassword = isSavePassword;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * 设置信号强度
     * 
     * @param signal 信号强度
     */
    public void setSignal(String signal) {
        this.signal = signal;
    }

    /**
     * 设置wifi名称
     * 
     * @param ssid wifi名称
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public boolean isSavePassword() {
        return isSavePassword;
    }

    public boolean isSelected() {
        return isSelected;
    }

}
