/*
 * Adds command IDs and matching result strings for a further set of device operations, kept apart
 * from ConstantsCore. Its nested classes reuse the names eZWP2P_CMD and Action, so a file that
 * imports both sets must qualify each reference.
 */
package com.welteren.gcd10000.core.global;

public class ConstantsOperate {

    /**
     * Two runs of consecutive IDs, 0x7D0 to 0x7D3 and 0x2774 to 0x2778; neither repeats an ID in
     * ConstantsCore.eZWP2P_CMD, whose nearest values are 0x2711 to 0x2714.
     */
    public static class eZWP2P_CMD {
        // USL
        public static final int eZWP2P_CMD_SET_UNLOCK = 0x7D0;
        public static final int eZWP2P_CMD_SET_UNGATE = 0x7D1;
        public static final int eZWP2P_CMD_SET_DOOR = 0x7D2;
        public static final int eZWP2P_CMD_SET_CAM = 0x7D3;

        public static final int eZWP2P_CMD_GET_OXT_VERSION = 0x2774;
        public static final int eZWP2P_CMD_GET_OXT_LED_STATUS = 0x2775; // 获取指示灯状态
        public static final int eZWP2P_CMD_OXT_START_MEASUREMENT = 0x2776; // 启动测量
        public static final int eZWP2P_CMD_OXT_STOP_MEASUREMENT = 0x2777;
        public static final int eZWP2P_CMD_GET_OXT_SYSTEM_STATUS = 0x2778;
    }

    public static class Action {

        // USL
        public static final String RET_SET_UNLOCK = "com.welteren.gcd10000.RET_SET_UNLOCK";
        public static final String RET_SET_UNGATE = "com.welteren.gcd10000.RET_SET_UNGATE";
        public static final String RET_SET_DOOR = "com.welteren.gcd10000.RET_SET_DOOR";
        public static final String RET_SET_CAM = "com.welteren.gcd10000.RET_SET_CAM";

        public static final String RET_GET_OXT_VERSION = "com.welteren.gcd10000.RET_GET_OXT_VERSION";
        /**
         * Each value here begins with ConstantsCore.PACKAGE_NAME's text; this one drops the GET_
         * of its command's name.
         */
        public static final String RET_OXT_LED_STATUS = "com.welteren.gcd10000.RET_OXT_LED_STATUS";
        public static final String RET_OXT_START_MEASUREMENT = "com.welteren.gcd10000.RET_OXT_START_MEASUREMENT";
        public static final String RET_OXT_STOP_MEASUREMENT = "com.welteren.gcd10000.RET_OXT_STOP_MEASUREMENT";
        public static final String RET_GET_OXT_SYSTEM_STATUS = "com.welteren.gcd10000.RET_GET_OXT_SYSTEM_STATUS";
    }

}
