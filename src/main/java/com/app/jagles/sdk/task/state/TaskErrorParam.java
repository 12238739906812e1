/*
 * Carries a failed task's error code together with the BaseInfo it concerns, through plain getters
 * and setters.
 */
package com.app.jagles.sdk.task.state;

import com.app.jagles.sdk.pojo.BaseInfo;

/**
 * 任务错误参数
 */
public class TaskErrorParam {

    /**
     * All codes are negative, so the default code of 0 in a new TaskErrorParam matches none of
     * them; no constant uses -23, and the network and database errors sit apart at -9998 and
     * -9999.
     */
    public static class Constants {
        public static final int NO_WIFI_PERMISSION = -1;                // 未获取WIFI权限
        public static final int NO_LOCATION_PERMISSION = -2;            // 未获取位置权限
        public static final int GPS_DISABLED = -3;                      // GPS未打开
        public static final int NETWORK_ERROR = -9998;                  // 网络请求失败
        public static final int DATABASE_ERROR = -9999;                 // 本地数据库错误
        /**
         * Codes -4 to -21 describe rejected input values grouped by field: cloud id, password,
         * user, IP address and port, device name, and group name.
         */
        public static final int EMPTY_CLOUD_ID = -4;                    // 云监控ID空
        public static final int ILLEGAL_CLOUD_ID = -5;                  // 云监控ID不合法
        public static final int PASSWORD_LENGTH_MORE_THAN_20 = -6;      // 密码超过20个字符
        public static final int ILLEGAL_PASSWORD = -7;                  // 密码不合法
        public static final int USER_LENGTH_MORE_THAN_20 = -8;          // 用户名超过20个字符
        public static final int ILLEGAL_USER = -9;                      // 用户名不合法
        public static final int EMPTY_IP_ADDR = -10;                    // IP地址空
        public static final int ILLEGAL_IP_ADDR = -11;                  // IP地址不合法
        public static final int ILLEGAL_PORT = -12;                     // 端口不合法
        public static final int IP_ADDR_EXIST = -13;                    // IP地址已存在
        public static final int ILLEGAL_DEVICE_NAME = -14;              // 设备名称不合法
        public static final int DEVICE_NAME_LENGTH_MORE_THAN_15 = -15; // 设备名称超过15个字符
        public static final int DEVICE_NAME_EXIST = -16;                // 设备名称已存在
        public static final int EMPTY_GROUP_NAME = -17;                 // 分组名称空
        public static final int GROUP_NAME_LENGTH_MORE_THAN_15 = -18;   // 分组名称超过15个字符
        public static final int ILLEGAL_GROUP_NAME = -19;               // 分组名称不合法
        public static final int GROUP_NAME_EXIST = -20;                 // 分组名称已存在
        public static final int UNSUPPORTED_PASSWORD = -21;             // 密码格式不支持
        /**
         * Codes -22 to -26 concern the Wi-Fi link itself rather than entered values.
         */
        public static final int WIFI_DISABLED = -22;                    // WIFI未打开
        public static final int CONNECT_PASSWORD_ERROR = -24;           // 密码错误
        public static final int CONNECT_NO_NETWORK_FOR_LONG_TIME = -25;// 长时间没有信号
        public static final int CONNECT_ON_DEVICE_AP = -26;             // 当前网络非指定热点
    }

    /**
     * Stays null until setBaseInfo is called.
     */
    private BaseInfo baseInfo;
    /**
     * A plain int with no check, so any value can be stored, not only those in Constants.
     */
    private int code;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public int getCode() {
        return code;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
