package com.app.jagles.sdk.dev;

/** How the device password is set during setup; DeviceSetupInfo.passwordSetupType holds it. */
public enum PasswordSetupType {
    USER_INPUT
}
