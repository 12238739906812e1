/*
 * Exposes an NVR's search answer as four getter-only values: eseeId, deviceId, deviceType as a
 * string, and channelCount, which is 0 unless filled in.
 */
package com.app.jagles.sdk.pojo;

/** An NVR's answer to the LAN search. */
public class NVRResponseInfo {
    private String eseeId;
    private String deviceId;
    private String deviceType;
    private int channelCount;

    public String getEseeId() {
        return eseeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getChannelCount() {
        return channelCount;
    }
}
