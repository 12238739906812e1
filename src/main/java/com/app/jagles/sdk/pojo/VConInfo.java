/*
 * Holds the parts of a device's configuration answer that are read elsewhere: the model, the time
 * zone and daylight-saving settings, the LED channels, the access points the device sees, and
 * whether its Wi-Fi station can be set. Every nested type only holds data. Any part missing from
 * the JSON stays null, false or 0 after parsing.
 */
package com.app.jagles.sdk.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A device's answer to a configuration request sent over the connection (DeviceProtocolUtil),
 * read by Gson; the field names are the keys of that JSON.
 */
public class VConInfo implements Serializable {
    /**
     * Capitalised because Gson matches field names to JSON keys exactly, so renaming this or any
     * other field stops it being filled.
     */
    private IPCamClass IPCam;
    private CapabilitySetClass CapabilitySet;

    public IPCamClass getIPCam() {
        return IPCam;
    }

    public CapabilitySetClass getCapabilitySet() {
        return CapabilitySet;
    }

    public static class IPCamClass implements Serializable {
        private DeviceInfoClass DeviceInfo;
        private SystemOperationClass SystemOperation;
        /**
         * Unlike its siblings, this field's key starts lower case, so the JSON key must be
         * "ledPwm".
         */
        private LedPwm ledPwm;
        private WirelessStationClass WirelessStation;

        public DeviceInfoClass getDeviceInfo() {
            return DeviceInfo;
        }

        public SystemOperationClass getSystemOperation() {
            return SystemOperation;
        }

        public LedPwm getLedPwm() {
            return ledPwm;
        }

        public WirelessStationClass getWirelessStation() {
            return WirelessStation;
        }
    }

    public static class DeviceInfoClass implements Serializable {
        private String Model;

        public String getModel() {
            return Model;
        }
    }

    public static class SystemOperationClass implements Serializable {
        private TimeSyncClass TimeSync;
        /**
         * Left as a raw map, so callers read its keys by name and get Gson's default types, such
         * as Double for numbers.
         */
        private Map<String, Object> DaylightSavingTime;

        public TimeSyncClass getTimeSync() {
            return TimeSync;
        }

        public Map<String, Object> getDaylightSavingTime() {
            return DaylightSavingTime;
        }
    }

    public static class TimeSyncClass implements Serializable {
        private int TimeZone;

        public int getTimeZone() {
            return TimeZone;
        }
    }

    public static class LedPwm implements Serializable {
        private int channelCount;
        /**
         * Each channel's settings stay as a loose key-value map and are not typed.
         */
        private List<Map<String, Object>> channelInfo;

        public int getChannelCount() {
            return channelCount;
        }

        public List<Map<String, Object>> getChannelInfo() {
            return channelInfo;
        }
    }

    public static class WirelessStationClass implements Serializable {
        private List<APsClass> APs;

        public List<APsClass> getAPs() {
            return APs;
        }
    }

    public static class APsClass implements Serializable {
        private String ssid;
        private boolean encrypt;
        /**
         * Signal strength of the access point as the device reports it.
         */
        private int rssi;

        public String getSsid() {
            return ssid;
        }

        public boolean isEncrypt() {
            return encrypt;
        }

        public int getRssi() {
            return rssi;
        }
    }

    public static class CapabilitySetClass implements Serializable {
        /**
         * Whether the device accepts a Wi-Fi station setting; it is false when the key is absent.
         */
        private boolean wifiStationCanSet;

        public boolean isWifiStationCanSet() {
            return wifiStationCanSet;
        }
    }
}
