/*
 * Holds a network configuration in one of two forms, with the addresses either as ints or as
 * strings. Each constructor fills only its own form.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

// 设置界面-设备信息界面,设备信息普通信息列表数据实体
public class NetcfcVO implements Serializable {

    public int                type;
    public int                dhcp;
    public int                ip;
    public int                netmask;
    public int                gw;
    public String             mac;
    public int                dns1;
    public int                dns2;
    public String             s_ip;
    public String             s_netmask;
    public String             s_gw;
    public String             s_dns1;
    public String             s_dns2;

    /**
     * In the int form the s_ fields stay null, so readers must know which constructor built the
     * object.
     */
    public NetcfcVO(int type, int dhcp, int ip, int netmask, int gw, String mac, int dns1, int dns2) {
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
     * In the string form ip, netmask, gw, dns1 and dns2 stay 0, while type, dhcp and mac are set
     * in both forms.
     */
    public NetcfcVO(int type, int dhcp, String s_ip, String s_netmask, String s_gw, String mac, String s_dns1, String s_dns2) {
        this.type = type;
        this.dhcp = dhcp;
        this.s_ip = s_ip;
        this.s_netmask = s_netmask;
        this.s_gw = s_gw;
        this.mac = mac;
        this.s_dns1 = s_dns1;
        this.s_dns2 = s_dns2;
    }
}
