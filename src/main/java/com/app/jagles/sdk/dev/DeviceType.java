package com.app.jagles.sdk.dev;

/** Device models that a LAN search answer names in its device type or model field. */
public enum DeviceType {
    NVR("NVR"),
    GATEWAY("GATEWAY");

    private final String name;

    DeviceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
