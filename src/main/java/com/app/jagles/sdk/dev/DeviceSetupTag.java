package com.app.jagles.sdk.dev;

/**
 * The steps of adding a device. DeviceTaskManager stores the ordinals as two digits, so the
 * order must not change.
 */
public enum DeviceSetupTag {
    SCAN_AP_DEVICE,
    CONNECT_BLUETOOTH,
    SEND_WIFI_INFO_TO_DEVICE_BY_BT,
    CONNECT_DEVICE_AP,              // 3
    GET_NEAR_AP_BY_BT,
    SEARCH_DEVICE_1,                // 5
    CONNECT_DEVICE_1,
    SEND_WIFI_INFO_TO_DEVICE,       // 7
    SET_WIFI_TO_DEVICE,
    WAIT_FOR_CONNECT_WIFI_AUTO,     // 9
    CONNECT_USER_WIFI,              // 10
    SEARCH_DEVICE_2,                // 11
    CONNECT_DEVICE_2,               // 12
    SEARCH_DEVICE_ON_SERVER,        // 13
    GET_DEVICE_SETUP_INFO,          // 14
    SET_DEVICE_PASSWORD,            // 15
    SET_TIMEZONE_FOR_DEVICE,        // 16
    GENERATE_DEVICE_DETAIL_INFO,    // 17
    GET_DEVICE_LIST,                // 18
    GET_DEVICE_INFO,                // 19
    CHECK_NICK_EXIST,
    GET_TUTK_BOND                   // 21
}
