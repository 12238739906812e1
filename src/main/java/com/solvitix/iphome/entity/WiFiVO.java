/*
 * Holds a wireless network name (ssid) and its password (pwd) as plain Strings, set through a
 * constructor or a setter.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class WiFiVO implements Serializable {

    private static final long serialVersionUID = -6750780727499219049L;
    private String            ssid;
    private String            pwd;

    public WiFiVO() {

    }

    /**
     * Leaves pwd null until setPwd is called.
     */
    public WiFiVO(final String ssid) {
        this.ssid = ssid;
    }

    public WiFiVO(final String ssid, final String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    public String getPwd() {
        return this.pwd;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setPwd(final String pwd) {
        this.pwd = pwd;
    }

    public void setSsid(final String ssid) {
        this.ssid = ssid;
    }

}
