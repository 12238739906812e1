/*
 * Wraps a device's detail answer: detail holds an untyped entries list and the battery state. Only
 * getters exist, so the fields are filled outside these methods. Each level may be null, so a
 * reader goes getDetail(), then getStatus() or getEntries(), checking for null at every step.
 */
package com.app.jagles.pojo;

import java.util.List;

public class DeviceDetail {

    private EntryList detail;

    public EntryList getDetail() {
        return detail;
    }

    public static class EntryList {
        /**
         * Elements are Object, so a reader casts each one to the shape it expects.
         */
        private List<Object> entries;
        private Battery status;

        public List<Object> getEntries() {
            return entries;
        }

        public Battery getStatus() {
            return status;
        }
    }

    /** A battery device's state: "ok", "low_power" or "none", charging, the level in percent and the time to show. */
    public static class Battery {
        private String status;
        private boolean charging;
        private int quantity;
        private String displayTime;

        public String getStatus() {
            return status;
        }

        public boolean isCharging() {
            return charging;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getDisplayTime() {
            return displayTime;
        }
    }
}
