package com.app.jagles.sdk.dev;

/** How a device is set up; the ordinal is the first digit of a setup state code. */
public enum DeviceSetupType {
    COMMON,
    WIRED,
    GATEWAY,
    TABLENVR,
    MONOPOLY
}
