package com.app.jagles.pojo;

import java.util.List;

public class DeviceDetail {

    private EntryList detail;

    public EntryList getDetail() {
        return detail;
    }

    public static class EntryList {

        public List<Object> getEntries() {
            throw null;
        }
    }
}
