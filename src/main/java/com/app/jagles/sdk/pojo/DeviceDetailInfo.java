/*
 * Mirrors the JSON shape of a device's detail string: a version plus three nested groups, for the
 * device itself, its time settings and its hardware features. Gson uses the field names as JSON
 * keys, so renaming a field changes what is written and read. Most nested fields have only
 * setters; only the model and the scene can be read back through getters.
 */
package com.app.jagles.sdk.pojo;

import java.util.Map;

/**
 * The detail string kept with an added device (TaskGenerateDetail writes it with Gson, the player
 * reads the model and the scene back).
 */
public class DeviceDetailInfo {
    private String version;
    private DeviceInfoClass deviceInfo;
    private TimeInfoClass timeInfo;
    private SpecialityClass speciality;

    public DeviceInfoClass getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoClass deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setTimeInfo(TimeInfoClass timeInfo) {
        this.timeInfo = timeInfo;
    }

    public void setSpeciality(SpecialityClass speciality) {
        this.speciality = speciality;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class DeviceInfoClass {
        private String model;
        private String serial;
        /**
         * A plain int that stays 0 when the JSON has no scene.
         */
        private int scene;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public int getScene() {
            return scene;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }
    }

    public static class TimeInfoClass {
        private int timeZone;
        /**
         * A free-form key/value map, written as a nested JSON object with whatever keys the caller
         * puts in.
         */
        private Map<String, Object> daylightSavingTime;

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        public void setDaylightSavingTime(Map<String, Object> daylightSavingTime) {
            this.daylightSavingTime = daylightSavingTime;
        }
    }

    public static class SpecialityClass {
        private VConInfo.LedPwm ledPwm;
        /**
         * battery and ptz stay 0 and false when they are not set.
         */
        private int battery;
        private boolean ptz;

        public void setLedPwm(VConInfo.LedPwm ledPwm) {
            this.ledPwm = ledPwm;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public void setPtz(boolean ptz) {
            this.ptz = ptz;
        }
    }
}
