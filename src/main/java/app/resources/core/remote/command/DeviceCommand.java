package app.resources.core.remote.command;

import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.activity.ipcam.DeviceProtocolUtil;
import com.app.jagles.activity.ipcam.IpCamCommandBuilder;
import com.app.jagles.video.GLVideoConnect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimeZone;

/**
 * Remote setup requests of the SDK screens. Each builds the device's JSON request (the templates of
 * DeviceProtocolUtil and IpCamCommandBuilder; the few "set" requests that no template holds are
 * built here in the same form) and sends it through ConnectCtxsHelper; the device answers with a
 * "ja_result_remote_data" broadcast. A listener hears at once, with error -1, when the request
 * could not be sent.
 */
public class DeviceCommand {

    /** Whole device setup (DeviceInfo, alarm, record, TF card, channels...). */
    public static void getSetupData(String key, int channel, String verify, String user, String pwd,
                                    GLVideoConnect.OnCommandResultListener listener) {
        send(key, channel, DeviceProtocolUtil.buildRequest(103, verify, user, pwd), 103, listener);
    }

    /** Status of every channel of a gateway or NVR. */
    public static void getChannelSetupData(String key, int index, String verify, String user, String pwd,
                                           GLVideoConnect.OnCommandResultListener listener) {
        send(key, index, DeviceProtocolUtil.buildRequest(111, verify, user, pwd), 111, listener);
    }

    /** Setup of one channel of a gateway or NVR. */
    public static void getChannelConfig(String key, int index, String verify, String user, String pwd, int channel,
                                        GLVideoConnect.OnCommandResultListener listener) {
        send(key, index, DeviceProtocolUtil.buildRequest(110, verify, user, pwd, channel), 110, listener);
    }

    public static void requestRemoteData(String key, int index, String verify, String user, String pwd) {
        requestRemoteData(key, index, verify, user, pwd, 0, null);
    }

    public static void requestRemoteData(String key, int index, String verify, String user, String pwd, int cmdType,
                                         GLVideoConnect.OnCommandResultListener listener) {
        send(key, index, DeviceProtocolUtil.buildRequest(103, verify, user, pwd), cmdType, listener);
    }

    /** Recordings of channel between begin and end (seconds). */
    public static void requestDeviceInfo(String key, int index, int channel, long begin, long end, String verify,
                                         String user, String pwd) {
        send(key, index, DeviceProtocolUtil.buildRequest(122, begin, end, channel, verify, user, pwd), 122, null);
    }

    /** The TF card's record schedule. */
    public static void requestDeviceData(String key, int channel, String verify, String user, String pwd) {
        send(key, channel, DeviceProtocolUtil.buildRequest(115, verify, user, pwd), 115, null);
    }

    public static void requestTFCardInfo(String key, int index, String verify, String user, String pwd) {
        send(key, index, DeviceProtocolUtil.buildRequest(105, verify, user, pwd), 105, null);
    }

    public static void requestDoubleLightMode(String key, int index, String verify, String user, String pwd) {
        send(key, index, DeviceProtocolUtil.buildRequest(104, verify, user, pwd), 104, null);
    }

    public static void requestRemoteWifiList(String key, int index, String verify, String user, String pwd) {
        send(key, index, DeviceProtocolUtil.buildRequest(117, verify, user, pwd), 117, null);
    }

    public static void requestUpgradeStatus(String key, int index, String verify, String user, String pwd) {
        send(key, index, DeviceProtocolUtil.buildRequest(113, verify, user, pwd), 113, null);
    }

    public static void testChannelSignal(String key, int index, int channel, String verify, String user, String pwd) {
        send(key, index, DeviceProtocolUtil.buildRequest(121, verify, user, pwd, channel), 121, null);
    }

    /** Sets the device clock to time (seconds, UTC) in the phone's time zone (whole hours). */
    public static void syncTime(String key, int index, String verify, String time, String user, String pwd) {
        send(key, index, DeviceProtocolUtil.buildRequest(106, timeZoneHours(), Integer.parseInt(time), verify, user,
                pwd, ""), 106, null);
    }

    /** Changes the password of user to newPwd (the new verify is "user:newPwd"). */
    public static void modifyDevicePassword(String key, int index, String verify, String user, String pwd,
                                            String newUser, String newPwd) {
        String name = newUser == null || newUser.isEmpty() ? user : newUser;
        send(key, index, DeviceProtocolUtil.buildRequest(106, timeZoneHours(),
                (int) (System.currentTimeMillis() / 1000), verify, user, pwd, name + ":" + newPwd), 106, null);
    }

    /** ssid and password come Base64-encoded. */
    public static void sendWifiP2P(String key, int channel, String ssid, String password, String verify, String user,
                                   String pwd) {
        send(key, channel, IpCamCommandBuilder.build(211, ssid, password, verify, user, pwd), 211, null);
    }

    /**
     * The device core sends the PTZ speed with each move (ConnectCtxsHelper.sendPtzCommand takes
     * the camera's speed), so the device keeps no speed of its own to set.
     */
    public static void setPtzSpeed(String key, int channel, int speed, String verify, String user, String pwd) {
    }

    public static void formatTFCard(String key, int index, String verify, String user, String pwd) {
        send(key, index, setRequest("TfcardManager", operation("Format"), verify, user, pwd), 0, null);
    }

    public static void repairTFCard(String key, int index, String verify, String user, String pwd) {
        send(key, index, setRequest("TfcardManager", operation("Repair"), verify, user, pwd), 0, null);
    }

    public static void deleteChannel(String key, int index, String verify, String user, String pwd, int channel) {
        send(key, index, setRequest("ChannelManager", channelOperation("DeleteChannel", channel), verify, user, pwd), 0, null);
    }

    public static void upgradeFirmware(String key, int index, int channel, String verify, String user, String pwd) {
        send(key, index, setRequest("ChannelManager", channelOperation("UpgradeChannel", channel), verify, user, pwd), 0, null);
    }

    private static void send(String key, int index, String request, int cmdType,
                             GLVideoConnect.OnCommandResultListener listener) {
        if (ConnectCtxsHelper.sendRemoteData(key, index, request) != 0 && listener != null) {
            listener.onCommandResult(cmdType, -1, 0, null);
        }
    }

    private static int timeZoneHours() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    private static JSONObject operation(String name) {
        try {
            return new JSONObject().put("Operation", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject channelOperation(String name, int channel) {
        try {
            return operation(name).put("ChannelList", String.valueOf(channel));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A "set" request in the form of the templates: IPCam.section = body, then Authorization. */
    private static String setRequest(String section, JSONObject body, String verify, String user, String pwd) {
        try {
            return new JSONObject()
                    .put("Version", "1.0.0")
                    .put("Method", "set")
                    .put("IPCam", new JSONObject().put(section, body))
                    .put("Authorization", new JSONObject().put("Verify", verify).put("username", user).put("password", pwd))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
