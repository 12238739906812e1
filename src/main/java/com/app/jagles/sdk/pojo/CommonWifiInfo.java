/*
 * A serializable bean of four independent strings that describe a network and its password.
 * Nothing is checked or derived, so each getter returns exactly what was last set, null included.
 */
package com.app.jagles.sdk.pojo;

import java.io.Serializable;

/** A Wi-Fi network to join: the device hotspot or the user's network. */
public class CommonWifiInfo implements Serializable {
    private String SSID;
    private String BSSID;
    private String capabilities;
    /**
     * Kept as plain text and serialized together with the other fields.
     */
    private String password;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
