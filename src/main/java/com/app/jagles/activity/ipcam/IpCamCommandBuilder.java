package com.app.jagles.activity.ipcam;

/**
 * The "set" requests of the device protocol that DeviceProtocolUtil has no template for, in the
 * same JSON form: 206 starts a firmware upgrade (of the connected channels when the flag is set,
 * else of the device itself), 211 gives the device the Wi-Fi to join (SSID and password
 * Base64-encoded). Every request ends with the Authorization block (verify, user, password).
 * An unknown code gives "gg", as DeviceProtocolUtil does.
 */
public class IpCamCommandBuilder {

    public static String build(int code, Object... params) {
        switch (code) {
            case 206:
                return upgradeRequest((Boolean) params[0], (String) params[1], (String) params[2], (String) params[3]);
            case 211:
                return wifiRequest((String) params[0], (String) params[1], (String) params[2], (String) params[3],
                        (String) params[4]);
            default:
                return "gg";
        }
    }

    private static String upgradeRequest(boolean channels, String verify, String user, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"set\",\n   \"IPCam\":{\n           \"SystemOperation\":{\n"
                + "                   \"Upgrade\":{\n                           \"Enabled\":true,\n"
                + "                           \"Target\":\"" + (channels ? "channel" : "device") + "\"\n"
                + "                   }\n           }\n   },\n" + authorization(verify, user, password) + "}";
    }

    private static String wifiRequest(String ssid, String wifiPassword, String verify, String user, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"set\",\n   \"IPCam\":{\n           \"WirelessManager\":{\n"
                + "                   \"WirelessMode\":\"StationMode\",\n"
                + "                   \"StationMode\":{\n                           \"ssid\":\"" + ssid + "\",\n"
                + "                           \"password\":\"" + wifiPassword + "\"\n                   }\n"
                + "           }\n   },\n" + authorization(verify, user, password) + "}";
    }

    private static String authorization(String verify, String user, String password) {
        return "   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + user
                + "\",\n           \"password\":\"" + password + "\"\n           }\n";
    }
}
