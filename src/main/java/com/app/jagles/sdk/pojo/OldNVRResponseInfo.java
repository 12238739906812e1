/*
 * Like NVRResponseInfo, but carries model and ver in place of deviceId and deviceType. All four
 * values are getter-only, and channelCount is 0 unless filled in.
 */
package com.app.jagles.sdk.pojo;

/** An older NVR's answer to the LAN search. */
public class OldNVRResponseInfo {
    private String eseeId;
    private String model;
    private String ver;
    private int channelCount;

    public String getEseeId() {
        return eseeId;
    }

    public String getModel() {
        return model;
    }

    public String getVer() {
        return ver;
    }

    public int getChannelCount() {
        return channelCount;
    }
}
