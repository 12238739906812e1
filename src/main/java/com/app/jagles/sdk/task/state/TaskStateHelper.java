/*
 * Turns a task status enum into a one-character code for storage, and reads it back into a
 * TaskErrorInfo field picked by the step's DeviceSetupTag. COMMON statuses are stored as letters
 * and every other enum as its ordinal digit, so the reader can tell them apart from the first
 * character alone. Each nested enum gives its constants a display label through toString.
 */
package com.app.jagles.sdk.task.state;

import android.text.TextUtils;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.TaskErrorInfo;

public class TaskStateHelper {

    /**
     * The letter at index i stands for COMMON ordinal i, so DEFAULT, SKIP and NO_NETWORK are saved
     * as a, b and c; getState treats any first character from a to d as a COMMON code.
     */
    private static final char[] REPLACE_CODE = {'a', 'b', 'c', 'd'};

    /**
     * 计算用于保存结果
     */
    public static String getCode(Enum status) {
        // A null status is saved as the code of COMMON.DEFAULT, which is a.
        if (status == null) {
            status = COMMON.DEFAULT;
        }
        if (status instanceof COMMON) {
            return "" + REPLACE_CODE[status.ordinal()];
        }
        // Every non-COMMON enum here has at most nine constants, so the ordinal is a single digit
        // and getState needs only the first character; a tenth constant would give a two-digit
        // code.
        return "" + status.ordinal();
    }

    /**
     * 解析保存的结果
     */
    public static void getState(DeviceSetupTag tag, String status, TaskErrorInfo taskErrorInfo) {
        try {
            Enum common = null;
            // An empty or null status throws here and is caught below, leaving taskErrorInfo
            // unchanged.
            int num = status.charAt(0);

            // 字母编码表示COMMON状态
            if (num >= REPLACE_CODE[0] && num <= REPLACE_CODE[REPLACE_CODE.length - 1]) {
                // For example, the code b gives 'b' - 'a' = 1, which is COMMON.SKIP.
                common = COMMON.values()[num - REPLACE_CODE[0]];
            }
            // For a digit code such as 3 this gives 3; for a letter it gives a large value that
            // goes unused because common is already set.
            num = status.charAt(0) - '0';
            // The tag decides which enum a digit is read as, so code 2 means WIFI.ENABLE_FAILED
            // for CONNECT_USER_WIFI but VCON.AUTH_FAILED for GET_DEVICE_SETUP_INFO; tags not
            // listed leave taskErrorInfo unchanged.
            switch (tag) {
                case CONNECT_DEVICE_AP:
                case WAIT_FOR_CONNECT_WIFI_AUTO:
                case CONNECT_USER_WIFI:
                    taskErrorInfo.setWifiCode(common == null ? WIFI.values()[num] : common);
                    break;

                case GET_DEVICE_LIST:
                case SEARCH_DEVICE_1:
                case SEARCH_DEVICE_2:
                case SEARCH_DEVICE_ON_SERVER:
                    taskErrorInfo.setSearchCode(common == null ? SEARCH.values()[num] : common);
                    break;

                case CONNECT_DEVICE_1:
                case CONNECT_DEVICE_2:
                    taskErrorInfo.setConnectCode(common == null ? CONNECT.values()[num] : common);
                    break;

                case GET_DEVICE_SETUP_INFO:
                case SET_TIMEZONE_FOR_DEVICE:
                case GENERATE_DEVICE_DETAIL_INFO:
                    taskErrorInfo.setVconCode(common == null ? VCON.values()[num] : common);
                    break;

                case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                case CONNECT_BLUETOOTH:
                    taskErrorInfo.setBluetoothCode(common == null ? BLUETOOTH.values()[num] : common);
                    break;
            }
        } catch (Exception e) {
            // Any bad code, such as a digit past the end of the chosen enum, is only printed, and
            // no field is set.
            e.printStackTrace();
        }
    }

    public enum COMMON {
        DEFAULT("默认"),                      // 默认
        SKIP("跳过"),                         // 跳过任务
        NO_NETWORK("无网络");                 // 无网络

        private String name;

        COMMON(String s) {
            name = s;
        }

        @Override
        public String toString() {
            // Every constant passes a non-empty label, so toString returns that label and the
            // constant name is only a fallback.
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum WIFI {
        DISABLED("WIFI未打开"),
        CONFIG_FAILED("写WIFI配置失败"),
        ENABLE_FAILED("使能失败"),
        INVOKE_FAILED("调用失败"),
        OTHER_WIFI("连接其它WIFI"),
        CONNECTED("已连接"),
        POSSIBLY_CONNECTED("可能已连接"),
        TRANSPORT_FAILED("强制通道失败"),
        OTHER_FREQ("其它频道");

        private String name;

        WIFI(String s) {
            name = s;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum SEARCH {
        FAILED("获取列表失败"),
        ERROR("获取列表错误"),
        NONE_LIST("获取列表为空"),
        NOT_FOUND("找不到设备"),
        FOUND("找到设备"),
        OTHER_RESULT("非目标设备"),
        /**
         * OTHER_RESULT and NOT_TARGET share a label, so toString cannot tell them apart, while
         * their stored codes, 5 and 6, differ.
         */
        NOT_TARGET("非目标设备");

        private String name;

        SEARCH(String s) {
            name = s;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum CONNECT {
        NO_RESPONSE("无回复"),
        FAILED("连接失败"),
        CLOSED("连接关闭"),
        TIMEOUT("连接超时"),
        AUTH_FAILED("密码错误"),
        CONNECTED("已连接");

        private String name;

        CONNECT(String s) {
            name = s;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum VCON {
        NO_RESPONSE("无回复"),
        FAILED("获取失败"),
        AUTH_FAILED("密码错误"),
        GOT("已获取");

        private String name;

        VCON(String s) {
            name = s;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    public enum BLUETOOTH {
        DISABLED("未打开"),
        CONNECTED("已连接"),
        INTERRUPT("连接中断"),
        SERVICES_NOT_FOUND("未发现服务"),
        SERVICES_FOUND("发现服务"),
        SEND_FAILED("发送失败"),
        NO_RESPONSE("无回复"),
        RECEIVE_ERROR("接收数据错误"),
        RECEIVED("收到回复");

        private String name;

        BLUETOOTH(String s) {
            name = s;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }

    /**
     * No tag case in getState reads a digit as a SEVER constant.
     */
    public enum SEVER {
        REQUEST_FAILED("请求失败"),
        REQUEST_ERROR("请求错误"),
        REQUEST_OK_BUT_NONE("请求成功内容为空"),
        REQUEST_OK_BUT_GOT("请求成功有内容");

        private String name;

        SEVER(String s) {
            name = s;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(name)) {
                return super.toString();
            }
            return name;
        }
    }
}
