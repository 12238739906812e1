/*
 * Holds the alarm email settings: on/off switches, server host and port, sender credentials, up to
 * three receivers, the snapshot attachment and the send interval. Every value is a String, flags
 * and numbers included, so "0" and "1" are compared as text and not as booleans or ints.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

// 设置界面-报警界面-邮件设置实体
public class EmailVO implements Serializable {

    private static final long serialVersionUID = -8086117707927855730L;
    // 是否开启 0关闭，1开启
    private String            enable;
    // 邮件HOST域名
    private String            host;
    // 邮件Port
    private String            port;
    // 是否开启校验 0关闭，1开启
    private String            auth_enable;
    // 模式 0默认自动，1开启SSL
    private String            security;
    // 邮件发送者地址
    private String            sender_addr;
    // 邮件发送者密码
    private String            sender_psw;
    // 邮件接受地址1
    private String            receiver_1;
    // 邮件接收地址2
    private String            receiver_2;
    // 邮件接收地址3
    private String            receiver_3;
    // 是否开启发送图片 0关闭，1开启
    private String            attach_snapshot;
    // 邮件发送间隔
    private String            interval;

    /**
     * Leaves every field null, and callers fill it through the setters, so any field that was
     * never set must be null-checked before use.
     */
    public EmailVO() {
    }

    /**
     * Takes twelve Strings in a fixed order that matches the field list. Because they all share
     * one type, the compiler cannot catch two swapped arguments such as host and port or two of
     * the receiver slots.
     */
    public EmailVO(String enable, String host, String port, String auth_enable,
                   String security, String sender_addr, String sender_psw,
                   String receiver_1, String receiver_2, String receiver_3,
                   String attach_snapshot, String interval) {
        this.enable = enable;
        this.host = host;
        this.port = port;
        this.auth_enable = auth_enable;
        this.security = security;
        this.sender_addr = sender_addr;
        // The sender password is stored unchanged, and it goes along with the object whenever this
        // Serializable object is serialized.
        this.sender_psw = sender_psw;
        this.receiver_1 = receiver_1;
        this.receiver_2 = receiver_2;
        this.receiver_3 = receiver_3;
        this.attach_snapshot = attach_snapshot;
        this.interval = interval;
    }

    public String getAttach_snapshot() {
        return attach_snapshot;
    }

    public String getAuth_enable() {
        return auth_enable;
    }

    public String getEnable() {
        return enable;
    }

    public String getHost() {
        return host;
    }

    /**
     * The interval is returned as raw text, and this class fixes no unit or range for it.
     */
    public String getInterval() {
        return interval;
    }

    public String getPort() {
        return port;
    }

    /**
     * The three receiver slots are independent, so an unused slot is simply null or whatever text
     * was last set.
     */
    public String getReceiver_1() {
        return receiver_1;
    }

    public String getReceiver_2() {
        return receiver_2;
    }

    public String getReceiver_3() {
        return receiver_3;
    }

    public String getSecurity() {
        return security;
    }

    public String getSender_addr() {
        return sender_addr;
    }

    /**
     * Returns the sender password exactly as it was stored, in plain text.
     */
    public String getSender_psw() {
        return sender_psw;
    }

    public void setAttach_snapshot(String attach_snapshot) {
        this.attach_snapshot = attach_snapshot;
    }

    public void setAuth_enable(String auth_enable) {
        this.auth_enable = auth_enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setReceiver_1(String receiver_1) {
        this.receiver_1 = receiver_1;
    }

    public void setReceiver_2(String receiver_2) {
        this.receiver_2 = receiver_2;
    }

    public void setReceiver_3(String receiver_3) {
        this.receiver_3 = receiver_3;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public void setSender_addr(String sender_addr) {
        this.sender_addr = sender_addr;
    }

    public void setSender_psw(String sender_psw) {
        this.sender_psw = sender_psw;
    }

}
