package com.app.jagles.pojo;

import java.io.Serializable;

public class DeviceEntry {

    private EntryCamera camera;

    private EntryText detail;

    public void setCamera(EntryCamera camera) {
        this.camera = camera;
    }

    public EntryCamera getCamera() {
        return camera;
    }

    public EntryText getDetail() {
        return detail;
    }

    public void setTag(String tag) {
    }

    public void setNote(String note) {

    }

    public void setDetail(EntryText detail) {
        this.detail = detail;
    }

    public static class EntryCamera {

        private EntryLabel labelInfo;

        public EntryLabel getLabelInfo() {
            return labelInfo;
        }

        public void setLabelInfo(EntryLabel labelInfo) {
            this.labelInfo = labelInfo;
        }

        public void setResponse(EntryExtra response) {

        }
    }

    public static class EntryLabel {

        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static class EntryText {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setNote(String note) {

        }

        public void setTag(String tag) {
        }
    }


    public static class EntryExtra implements Serializable {

        public void setTag(String tag) {

        }

        public void setComment(String comment) {

        }
    }
}
