/*
 * Holds the values of the network settings screen: connection type, DHCP switch, addresses and DNS
 * servers, all as strings. It can be built empty and filled through the setters, or built whole
 * from eight values.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

// 设置界面-网络-网络界面实体
public class NetworkVO implements Serializable {

    private static final long serialVersionUID = -6941544969940980177L;
    // 网络类型 0有线，1无线
    private String            type;
    // 是否开启DHCP
    private String            dhcp;
    // ip地址
    private String            ip;
    // 子网
    private String            netmask;
    // 网关地址
    private String            gw;
    // mac地址
    private String            mac;
    // 主DNS
    private String            dns1;
    // 备DNS
    private String            dns2;

    /**
     * Leaves all eight fields null until they are set.
     */
    public NetworkVO() {
    }

    /**
     * Takes its arguments in field order, and all of them are Strings, so swapping ip and gw, or
     * dns1 and dns2, still compiles without complaint.
     */
    public NetworkVO(String type, String dhcp, String ip, String netmask, String gw, String mac,
                     String dns1, String dns2) {
        this.type = type;
        this.dhcp = dhcp;
        this.ip = ip;
        this.netmask = netmask;
        this.gw = gw;
        this.mac = mac;
        this.dns1 = dns1;
        this.dns2 = dns2;
    }

    /**
     * Returns dhcp as the stored text; this class does not fix which text means enabled.
     */
    public String getDhcp() {
        return dhcp;
    }

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public String getGw() {
        return gw;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getNetmask() {
        return netmask;
    }

    /**
     * type follows the 0/1 convention in the field comment only by agreement, since setType
     * accepts any string.
     */
    public String getType() {
        return type;
    }

    public void setDhcp(String dhcp) {
        this.dhcp = dhcp;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public void setType(String type) {
        this.type = type;
    }

}
