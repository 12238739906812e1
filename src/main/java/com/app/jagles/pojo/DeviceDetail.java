package com.app.jagles.pojo;

import java.util.List;

public class DeviceDetail {

    private EntryList detail;

    public EntryList getDetail() {
        return detail;
    }

    public static class EntryList {
        private List<Object> entries;
        private Object status;

        public List<Object> getEntries() {
            return entries;
        }

        public Object getStatus() {
            return status;
        }
    }
}
