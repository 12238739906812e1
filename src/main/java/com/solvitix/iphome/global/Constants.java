/*
 * Groups the app-wide constants into nested holder classes: plain string keys at the top, then
 * code sets for device kinds, push and alarm types, server results, channels, screens and download
 * states. Most members are final. isDebug, isDialog4G and the Wechat and QQ fields are mutable
 * statics, so any class can change them at runtime and every reader sees the new value. String
 * codes must be compared with equals, not ==. Int codes can be used in switch statements.
 */
package com.solvitix.iphome.global;

public class Constants {
    /**
     * 是否为测试模式
     */
    public static boolean isDebug = true;
    /**
     * 是否显示4G提示对话框
     */
    public static boolean isDialog4G = true;

    public static final String PRIVACY_POLICY = "privacyPolicy";

    /**
     * 是否为告警
     */
    public static final String ISALARM = "isAlarm";
    /**
     * 是否为本地设备
     */
    public static final String ISLOCAL = "isLocal";
    public static final String USER_ID = "USER_ID";
    /**
     * Badge Count 的值
     */
    public static final String BADGE_COUNT = "badgeCount";
    /**
     * app的添加类型
     */
    public static final String ADD_TYPE = "addType";

    /**
     * 设备的添加方式
     */
    public static class AddType {
        /**
         * 摄像头
         */
        public static final int CAMERA = 0;
        /**
         * 门铃
         */
        public static final int DOORBELL = 1;
        /**
         * 4G摄像头
         */
        public static final int CAMERA4G = 2;
        /**
         * DVR/NVR
         */
        public static final int DVRNVR = 3;
        /**
         * WIFI NVR
         */
        public static final int WIFINVR = 4;
    }

    /**
     * 微信
     */
    public static class Wechat {
        /**
         * These start empty and are reassigned at runtime, so readers must allow for the empty
         * default until they are set.
         */
        public static String access_token = "";
        public static String openid = "";
        public static String name = "";
        /**
         * Wechat.SUCCESS and QQ.SUCCESS are both "0", while ErpData.SUCCESS is "1"; check a
         * response against the holder that matches its source.
         */
        public static final String SUCCESS = "0";
    }

    /**
     * QQ
     */
    public static class QQ {
        public static String access_token = "";
        public static String openid = "";
        public static String name = "";
        public static final String SUCCESS = "0";
        /**
         * Distinct int codes for the QQ sign-in step and the user-info request, so one handler can
         * tell the two apart.
         */
        public static final int QQ_LOGIN = 1;
        public static final int QQ_GET_USER_INFO = 2;
    }

    /**
     * 设备分享的类型
     */
    public static class DeviceShare {
        /**
         * 分享预览权限
         */
        public static final String SHARE_AUTH_PREVIEW = "1";
        /**
         * 分享回放权限
         */
        public static final String SHARE_AUTH_PLAYBACK = "2";
        /**
         * 分享报警权限
         */
        public static final String SHARE_AUTH_ALARM = "3";
        /**
         * 分享对讲权限
         */
        public static final String SHARE_AUTH_TALK = "4";
    }

    /**
     * 设备的Wifi
     */
    public static class DeviceWifi {
        /**
         * Each prefix ends in an underscore, so a startsWith check matches only names that
         * continue past the prefix.
         */
        public static final String ZWAP_ = "ZWAP_";
        public static final String ECAP_ = "ECAP_";
        public static final String URM_ = "URM_";
    }

    public static class Type {
        /**
         * FList.updateOnlineState compares a device's data type with WIFIKIT and skips the status
         * check for those devices.
         */
        public static final String CAYVIS = "cayvis";
        public static final String WIFIKIT = "wifikit";
    }

    /**
     * 设备的状态
     */
    public static class DeviceState {
        /**
         * FList.getState and MyDeviceList.getOnlineSate return ONLINING when a cached device has
         * no state yet and OFFLINE when the did is not cached at all. FList.isAllLoaded tests for
         * 0, which is ONLINING.
         */
        public static final int ONLINING = 0; // 刚进入的状态
        public static final int ONLINE = 1; // 能搜到
        public static final int OFFLINE = 2; // 搜不到
    }

    /**
     * 设备密码的状态
     */
    public static class DevicePwd {
        /**
         * LOAD, FALSE and TURE are 0, 1 and 2; use the names, since the bare ints do not show
         * which is which.
         */
        public static final int LOAD = 0;
        public static final int FALSE = 1;
        public static final int TURE = 2;
    }

    /**
     * 登陆方式
     */
    public static class LoginType {
        /**
         * No login type has the value 0.
         */
        public static final int PHONE = 1;
        public static final int EMAIL = 2;
    }

    /**
     * ERP服务器数据返回的状态
     */
    public static class ErpData {
        /**
         * Status codes compared as text: only "1" is success, and failures are "0" or negative
         * strings.
         */
        public static final String DATA_EXP = "-1";
        public static final String SERVER_EXP = "-2";
        public static final String FAILURE = "0";
        public static final String SUCCESS = "1";
    }

    /**
     * 返回的结果
     */
    public static class Result {
        /**
         * OK, YES and NO are lower-case strings, and equals is case-sensitive. RESULT_OK is an int
         * and cannot stand in for the string codes.
         */
        public static final String OK = "ok";
        public static final String YES = "yes";
        public static final String NO = "no";
        public static final int RESULT_OK = 1;
    }

    /**
     * 设备超时时间
     */
    public static class TimeOut {
        /**
         * Plain counts named after their values; no unit is fixed here.
         */
        public static final int ONE = 1;
        public static final int THREE = 3;
        public static final int FIVE = 5;
        public static final int EIGHT = 8;
        public static final int TEN = 10;
        public static final int FIFTEEN = 15;
        public static final int TWENTY = 20;
        public static final int SIXTY = 60;
    }

    /**
     * 设备默认时间
     */
    public static class DeviceTime {
        /**
         * Both use the yyyy-MM-dd layout, so one date pattern handles either value.
         */
        public static final String TIME_ONE = "1970-01-01";
        public static final String TIME_TWO = "2016-01-01";
    }

    /**
     * 通道的类型
     */
    public static class ChannelType {
        /**
         * Each channel type is a distinct single letter, so one character identifies the type.
         */
        public static final String MORE_DVR = "D";
        public static final String SINGLE = "P";
        public static final String MORE = "N";
        public static final String SINGLE_3D = "Q";
    }

    /**
     * DevType的类型
     */
    public static class DevType {
        /**
         * Raw type strings, matched by exact, case-sensitive equals.
         */
        public static final String GLSP = "GLSP";
        public static final String NGL = "NGL";
        public static final String KYPTP = "KYPTP";
        public static final String SZWAAA = "SZWAAA";
        public static final String ZWYZ = "ZWYZ";
        public static final String UVISAJ = "UVISAJ";
        public static final String NGLAIP = "NGLAIP";
    }

    /**
     * device的类型
     */
    public static class DeviceType {
        public static final String IPC = "IPC";
        public static final String DVR = "DVR";
        public static final String NVR = "NVR";
        public static final String Y100 = "Y100";
        public static final String K100 = "K100";
        public static final String IPD = "IPD";
        /**
         * DOORBELL's value differs from its name, so code must use the constant rather than the
         * literal name.
         */
        public static final String DOORBELL = "DB";
        public static final String HVR = "HVR";
        public static final String F720 = "F720";
        public static final String F360 = "F360";
        public static final String F180 = "F180";
        public static final String PANEL = "PANEL";
    }

    /**
     * 通道序号
     */
    public static class Channel {
        /**
         * Zero-based channel indexes: the Nth channel is N minus one, from FIRST at 0 up to NINTH
         * at 8.
         */
        public static final int FIRST = 0;
        public static final int SECOUND = 1;
        public static final int THIRD = 2;
        public static final int FOURTH = 3;
        public static final int FRITH = 4;
        public static final int SEXTH = 5;
        public static final int SEVENTH = 6;
        public static final int EIGHTH = 7;
        public static final int NINTH = 8;
    }

    /**
     * 屏幕类型
     */
    public static class ScreenType {
        /**
         * Each value equals the pane count in its name: 1, 4 or 9.
         */
        public static final int SINGE = 1;
        public static final int FOUR = 4;
        public static final int NINE = 9;
    }

    /**
     * 推送的类型
     */
    public static class PushType {
        /**
         * 有人拜访门铃的那一刻
         */
        public static final String DOORBELL_CALLED = "01";

        /**
         * 门外的人有没有挂断电话
         */
        public static final String DOORBELL_HANGUP = "02";
        /**
         * 门铃已接听
         */
        public static final String DOORBELL_ANSWERED = "03";
        /**
         * 电子围栏
         */
        public static final String IPC_MARGIN_ALARM = "04";
        /**
         * IPC检测
         */
        public static final String IPC_DETECTION = "100";
        /**
         * IPC人体检测
         */
        public static final String IPC_HUMAN = "204";


        /**
         * 第二门铃有人拜访门铃的那一刻
         */
        public static final String DOORBELL_CALLED2 = "11";
        /**
         * 第二门铃门外的人有没有挂断电话
         */
        public static final String DOORBELL_HANGUP2 = "12";
        /**
         * 第二门铃已接听
         */
        public static final String DOORBELL_ANSWERED2 = "13";
    }

    /**
     * 录像的类型
     */
    public static class RecordColor {
        /**
         * The names pair a colour with a record kind; code compares the string value, not the
         * colour.
         */
        public static final String TIME_BLUE = "normal";
        public static final String MOTION_YELLOW = "motion";
        public static final String ALARM_RED = "alarm";
        public static final String HUMAN_PURPLE = "ai";
    }

    /**
     * 下载的状态
     */
    public static class DownloadState {
        /**
         * Download states are strings. "2" means in progress, so a test for "not equal to
         * downloaded" also matches downloads that are still running.
         */
        public static final String STATUS_NO_DOWNLOAD = "0";
        public static final String STATUS_DOWNLOADED = "1";
        public static final String STATUS_DOWNLOADING = "2";
    }

    /**
     * 接受推送信息的类型
     */
    public static class AlarmType {
        // 01 移动侦测
        public static final String MOTION_TYPE = "1";
        // 02 人体红外
        public static final String INFRARED_TYPE = "2";
        // 03 哭声
        public static final String CRY_TYPE = "3";
        // 04 告警
        public static final String ALARM_TYPE = "4";
        // 05 人体检测
        public static final String HUMAN_TYPE = "5";
        // 06 人脸识别
        public static final String FACERECO_TYPE = "6";
        // 07 体温
        public static final String BODYTEMPERATURE_TYPE = "7";
        // 08 可疑人员
        public static final String UNKNOWN_PERSON_TYPE = "8";
        // 09 门铃
        public static final String DOORBELL_TYPE = "9";
    }

    /**
     * IPC用户状态信息
     */
    public static class Statistics {
        /**
         * Keys for the device's local-time and network-time entries.
         */
        public static final String STATUS_LOCAL_TIME = "statusLocalTime";// 设备本地时间
        public static final String STATUS_NET_TIME = "statusNetTime";// 设备网络时间
    }
}
