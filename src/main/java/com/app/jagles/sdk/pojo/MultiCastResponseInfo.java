/*
 * Exposes the fields of one discovery answer through getters only, so an instance carries whatever
 * the reader filled in. Gson matches keys to field names by default, so each field name here must
 * match its key exactly.
 */
package com.app.jagles.sdk.pojo;

/** A device's answer to the LAN discovery request (DeviceProtocolUtil code 100), read by Gson. */
public class MultiCastResponseInfo {
    private boolean fromApp;
    private int requestID;
    private String deviceID;
    /**
     * Spelled with a capital V to match that key under Gson's default matching; getVersion returns
     * it.
     */
    private String Version;
    private String UID;
    private String devKey;
    private DevInfo devinfo;

    public boolean isFromApp() {
        return fromApp;
    }

    public int getRequestID() {
        return requestID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getVersion() {
        return Version;
    }

    public String getUID() {
        return UID;
    }

    public String getDevKey() {
        return devKey;
    }

    public DevInfo getDevinfo() {
        return devinfo;
    }

    public static class DevInfo {
        /**
         * A string here, while LanDeviceInfo holds deviceType as an int, so copying it across
         * needs a conversion.
         */
        private String deviceType;
        private boolean monopoly;

        public String getDeviceType() {
            return deviceType;
        }

        public boolean isMonopoly() {
            return monopoly;
        }
    }
}
