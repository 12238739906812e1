/*
 * Builds the JSON text sent to cameras: buildRequest picks a template by command code after
 * jsonTextParams has escaped every String argument, so quotes, backslashes and control characters
 * cannot break the document. Each private builder joins its arguments into a fixed template; most
 * are get queries ending in an Authorization block of Verify, username and password, while a few
 * are setup, set, put_info or JSON-RPC messages. Numbers are inserted as they are, and arguments
 * must arrive in the order and boxed types that the matching case casts to.
 */
package com.app.jagles.activity.ipcam;

import android.text.TextUtils;
import android.util.Log;

/**
 * All members are static and hold no state, so calls need no setup and can come in any order.
 */
public class DeviceProtocolUtil {
    // Builds the JSON request for the given command code; returns "gg" when nothing was built.
    public static String buildRequest(int code, Object... params) {
        // Starting empty lets the check after the switch catch codes that no case handles, such as
        // 108.
        String request = "";
        // Escaping happens once, before dispatch, so the builders insert arguments without further
        // quoting; a null varargs array stays null, and any case that reads params then throws
        // NullPointerException.
        params = jsonTextParams(params);
        // Each case casts params by position: a missing argument throws
        // ArrayIndexOutOfBoundsException, a wrong boxed type throws ClassCastException, and a null
        // Integer or Long throws when unboxed into an int or long parameter.
        switch(code) {
            case 100:
                request = discoveryRequest((Integer) params[0]);
                break;
            case 101:
                request = setupWifiRequest((Integer) params[0], (String) params[1], (String) params[2], (String) params[3]);
                break;
            case 102:
                request = baiduSetupRequest((Integer) params[0], (String) params[1], (String) params[2], (String) params[3], (String) params[4], (String) params[5]);
                break;
            case 103:
                request = fullDeviceInfoRequest((String) params[0], (String) params[1], (String) params[2]);
                Log.d("DeviceProtocolUtil", "getString: ----->>\t2:" + params[1]);
                break;
            case 104:
                request = ledPwmRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 105:
                request = tfcardRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 106:
                // timeZone and time come first as Integer values, then verify, username, password
                // and an optional new verify value that may be empty.
                request = timeSyncRequest((Integer) params[0], (Integer) params[1], (String) params[2], (String) params[3], (String) params[4], (String) params[5]);
                break;
            case 107:
                request = nearbyApsRequest((String) params[0], (Integer) params[1]);
                break;
            case 109:
                request = systemStatusRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 110:
                request = channelListRequest((String) params[0], (String) params[1], (String) params[2], (Integer) params[3]);
                break;
            case 111:
                request = channelStatusRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 112:
                request = channelInfoRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 113:
                request = upgradeStatusRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 114:
                request = wifiPutInfoRequest((Integer) params[0], (String) params[1], (String) params[2], (String) params[3]);
                break;
            case 115:
                request = tfcardScheduleRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 116:
                request = deviceModeRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 117:
                request = wirelessStationRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 118:
                request = channelAlarmRequest((String) params[0], (String) params[1], (String) params[2], (Integer) params[3]);
                break;
            case 119:
                request = modeSettingRequest((String) params[0], (String) params[1], (String) params[2]);
                break;
            case 120:
                // convenientSetting comes before the three Authorization values, unlike the other
                // authorized requests, where those values come first.
                request = wifiConvenientRequest((String) params[0], (String) params[1], (String) params[2], (String) params[3]);
                break;
            case 121:
                request = testChannelRequest((String) params[0], (String) params[1], (String) params[2], (Integer) params[3]);
                break;
            case 122:
                // Both times must be boxed as Long; Integer values throw ClassCastException here
                // even though they would fit.
                request = recordScheduleRequest((Long) params[0], (Long) params[1], (Integer) params[2], (String) params[3], (String) params[4], (String) params[5]);
                break;
            case 123:
                // As the last case it needs no break, but a case added below it would.
                request = videoSettingRequest((String) params[0], (String) params[1], (String) params[2]);
        }

        // TextUtils.isEmpty treats null and empty alike; no builder here returns empty, so only
        // codes without a case reach this branch.
        if (TextUtils.isEmpty(request)) {
            request = "gg";
        }

        return request;
    }

    /**
     * Returns a copy with every String escaped; the clone leaves the caller's array unchanged, and
     * Integer, Long and null elements are copied as they are, so a null String later appears as
     * the text null inside its quotes.
     */
    private static Object[] jsonTextParams(Object[] params) {
        if (params == null) {
            return null;
        }
        Object[] result = params.clone();
        for (int i = 0; i < result.length; i++) {
            if (result[i] instanceof String) {
                result[i] = jsonText((String) result[i]);
            }
        }
        return result;
    }

    private static String jsonText(String value) {
        // Capacity starts at the input length, the smallest possible output; the builder grows
        // when escapes add characters.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    // The remaining control characters have no short escape, and JSON does not
                    // allow them raw inside strings.
                    if (c < 0x20) {
                        sb.append("\\u00");
                        if (c < 0x10) {
                            sb.append('0');
                        }
                        sb.append(Integer.toHexString(c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * securityMode and tokenID are fixed literals; only requestId, deviceId, ssid and password
     * vary, and requestId is written unquoted as a JSON number.
     */
    private static String setupWifiRequest(int requestId, String deviceId, String ssid, String password) {
        return "{\n    \"fromApp\":true,\n    \"requestID\":" + requestId + ",\n    \"deviceID\":\"" + deviceId + "\",\n    \"tokenID\":754276439,\n    \"command\":\"setup\",\n    \"Content\":{\n        \"Ethernet\":{\n            \"dhcp\":true,\n            \"Wireless\":{\n                \"securityMode\":\"WEP\",\n                \"ssid\":\"" + ssid + "\",\n                \"password\":\"" + password + "\"            }\n        }\n    }\n}";
    }

    /**
     * Get request with many empty sections plus a ChannelManager block using Operation GetChannel;
     * the channel is written inside quotes, so channel 2 yields "ChannelList":"2".
     */
    private static String channelListRequest(String verify, String username, String password, int channel) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{},\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{\n                           },\n                   \"PIRSetting\": {\n                       }\n               },\n           \"RecordManager\":{\n               },\n   \"ChannelManager\":{\n           \"ChannelList\":\"" + channel + "\",\n           \"Operation\":\"GetChannel\"\n               },\n   \"ChannelInfo\":[],\n   \"ChannelStatus\":[               ],\n   \"DoorbellManager\":{\n       },\n   \"WirelessCheck\":{\n       },\n    \"Feature\":{},\n    \"devCoverSetting\":[]   },\n   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + password + "\"\n               }\n}";
    }

    /**
     * The largest get request: it lists empty objects for most IPCam sections plus a top-level
     * CapabilitySet, and only the three Authorization values vary. The comma before Authorization
     * starts its own line, which is still valid JSON.
     */
    private static String fullDeviceInfoRequest(String verify, String username, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{},\n           \"FisheyeSetting\":{                     \"FixParam\":[]                   },\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{},\n                   \"MessagePushSchedule\":[]\n                   },\n           \"SystemOperation\":{\n                   \"TimeSync\":{},\n                   \"DaylightSavingTime\":{                     \"Week\":[{},{}]                     }                   },\n           \"PromptSounds\":{},\n           \"RecordManager\":{},\n           \"ChannelStatus\":[{\n               }],\n           \"ChannelInfo\":[{\n                    \"Channel\":0,\n                    \"Model\":\"\",\n                    \"Version\":\"\"\n                    }],\n            \"ledPwm\":{                   \"channelInfo\":[]\n                   },\n           \"powerLineFrequencyMode\":0,\n           \"TfcardManager\":{},\n           \"OsscloudSetting\":{},\n           \"WirelessManager\":{},\n           \"ptzManager\":{},\n           \"videoManager\":{},\n           \"devCoverSetting\":[]\n           },\n   \"CapabilitySet\":{}\n,   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + password + "\"\n           }\n}";
    }

    /**
     * Sends an empty APs array under WirelessStation and a CapabilitySet holding
     * wifiStationCanSet; unlike most get requests here it has no Version field.
     */
    private static String wirelessStationRequest(String verify, String username, String password) {
        return "{\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"WirelessStation\":{\n               \"APs\":[]\n               }\n   },\n   \"CapabilitySet\":{\n           \"wifiStationCanSet\":\"\"   },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + username + "\",\n       \"password\":\"" + password + "\"\n       }\n}";
    }

    /**
     * Carries only DeviceInfo, ModeSetting and an empty CapabilitySet besides the credentials.
     */
    private static String deviceModeRequest(String verify, String username, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{}\n   },\n   \"CapabilitySet\":{},\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + username + "\",\n       \"password\":\"" + password + "\"\n       }\n}";
    }

    /**
     * Names only SystemOperation.UpgradeStatus besides the credentials.
     */
    private static String upgradeStatusRequest(String verify, String username, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n               \"SystemOperation\":{\n                       \"UpgradeStatus\":{\n                       }\n               }\n   },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + username + "\",\n       \"password\":\"" + password + "\"\n       }\n}";
    }

    /**
     * The ledPwm object is sent with zeroed and empty placeholder fields instead of the near-empty
     * ledPwm entry in fullDeviceInfoRequest.
     */
    private static String ledPwmRequest(String verify, String username, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n    \"Method\":\"get\",\n    \"IPCam\":{\n        \"ledPwm\":{ \n           \"project\":0,\n           \"product\":\"\",\n           \"channelCount\":0,\n           \"infraredLampSwitch\":0,\n           \"switch\":0,\n           \"channelInfo\":[]\n       }\n    },\n    \"Authorization\":{\n        \"Verify\":\"" + verify + "\",\n        \"username\":\"" + username + "\",\n        \"password\":\"" + password + "\"\n    }\n}";
    }

    /**
     * Differs from tfcardRequest only by naming the TFcard_recordSchedule array inside
     * TfcardManager.
     */
    private static String tfcardScheduleRequest(String verify, String username, String password) {
        return "{\n  \"Version\":\"1.0.0\",\n  \"Method\":\"get\",\n  \"IPCam\":{\n           \"TfcardManager\":{\n                   \"TFcard_recordSchedule\":[]\n                   }\n               },\n  \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + password + "\"\n           }\n}";
    }

    /**
     * Holds a subset of the fullDeviceInfoRequest sections plus an Lte object, and no
     * CapabilitySet.
     */
    private static String videoSettingRequest(String verify, String username, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{},\n           \"FisheyeSetting\":{                     \"FixParam\":[]                   },\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{},\n                   \"MessagePushSchedule\":[]\n                   },\n           \"RecordManager\":{},\n           \"powerLineFrequencyMode\":0,\n           \"videoManager\":{},\n           \"Lte\":{},           \"devCoverSetting\":[]\n           },\n   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + password + "\"\n           }\n}";
    }

    /**
     * The smallest TF card query: an empty TfcardManager object and the credentials.
     */
    private static String tfcardRequest(String verify, String username, String password) {
        return "{\n  \"Version\":\"1.0.0\",\n  \"Method\":\"get\",\n  \"IPCam\":{\n           \"TfcardManager\":{\n                   }\n               },\n  \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + password + "\"\n           }\n}";
    }

    /**
     * Sends Version 1.0.3 where the other versioned requests send 1.0.0, and names the
     * TfcardManager and ChannelManager fields it lists with empty string values.
     */
    private static String systemStatusRequest(String verify, String username, String password) {
        return "{\n   \"Version\":\"1.0.3\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{},\n           \"PromptSounds\":{},\n           \"SystemOperation\":{\n                       \"TimeSync\":{}\n                       },\n           \"TfcardManager\":{\n                       \"Status\":\"\",\n                       \"TotalSpacesize\":\"\",\n                       \"LeaveSpacesize\":\"\"\n                       },\n           \"ChannelManager\":{\n                       \"maxChannel\":\"\",\n                       \"enableChannel\":\"\"\n                       },\n          \"ChannelInfo\":[],\n          \"WirelessManager\":{}\n       },\n   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + password + "\"\n       }\n}";
    }

    /**
     * Channel is an empty string here but the number 0 in fullDeviceInfoRequest; each template
     * keeps its own form.
     */
    private static String channelStatusRequest(String verify, String username, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"ChannelStatus\":[{\n               }],\n           \"ChannelInfo\":[{\n                    \"Channel\":\"\",\n                    \"Model\":\"\",\n                    \"Version\":\"\"\n                    }],\n           \"ChannelManager\":{\n                       \"enableChannel\":\"\"\n                       }\n       },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + username + "\",\n       \"password\":\"" + password + "\"\n       }\n}";
    }

    /**
     * Minimal get with only ModeSetting and no Version field.
     */
    private static String modeSettingRequest(String verify, String username, String password) {
        return "{\n   \"Method\":\"get\",\n   \"IPCam\":{\n        \"ModeSetting\":{}   },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + username + "\",\n       \"password\":\"" + password + "\"\n       }\n}";
    }

    /**
     * Quotes the channel as channelListRequest does, but with Operation TestChannel and an empty
     * WirelessCheck object; channel 1 becomes "ChannelList":"1".
     */
    private static String testChannelRequest(String verify, String username, String password, int channel) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n   \"ChannelManager\":{\n           \"ChannelList\":\"" + channel + "\",\n           \"Operation\":\"TestChannel\"\n               },\n   \"WirelessCheck\":{\n               }\n   },\n   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + password + "\"\n               }\n}";
    }

    /**
     * Single-line message with no Authorization block; its fixed tokenID is a quoted string, while
     * the setup messages send theirs unquoted.
     */
    private static String discoveryRequest(int requestId) {
        return "{\"fromApp\":true,\"requestID\":" + requestId + ",\"tokenID\":\"1473433878\",\"command\":\"discovery\"}";
    }

    /**
     * Same text as setupWifiRequest up to the end of the Ethernet block, then adds a media-server
     * object with accessToken and streamName, both escaped like the other strings.
     */
    private static String baiduSetupRequest(int requestId, String deviceId, String ssid, String password, String accessToken, String streamName) {
        return "{\n    \"fromApp\":true,\n    \"requestID\":" + requestId + ",\n    \"deviceID\":\"" + deviceId + "\",\n    \"tokenID\":754276439,\n    \"command\":\"setup\",\n    \"Content\":{\n        \"Ethernet\":{\n            \"dhcp\":true,\n            \"Wireless\":{\n                \"securityMode\":\"WEP\",\n                \"ssid\":\"" + ssid + "\",\n                \"password\":\"" + password + "\"            }\n        },\n        \"BaiduMediaServer\":{\n            \"accessToken\":\"" + accessToken + "\",\n            \"streamName\":\"" + streamName + "\"\n        }\n    }\n}";
    }

    /**
     * Repeats most fullDeviceInfoRequest sections and adds recordInfo for one channel and a
     * ChnCapabilitySet array; chnNum, beginTimeS and endTimeS are unquoted, so channel 0, begin
     * 1000 and end 2000 yield "chnNum":0, "beginTimeS":1000, "endTimeS":2000.
     */
    private static String recordScheduleRequest(long beginTime, long endTime, int channel, String verify, String username, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{},\n           \"FisheyeSetting\":{                     \"FixParam\":[]                   },\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{},\n                   \"MessagePushSchedule\":[]\n                   },\n           \"SystemOperation\":{\n                   \"TimeSync\":{},\n                   \"DaylightSavingTime\":{                     \"Week\":[{},{}]                     }                   },\n           \"PromptSounds\":{},\n           \"RecordManager\":{},\n           \"ChannelStatus\":[{\n               }],\n           \"ChannelInfo\":[{\n                    \"Channel\":0,\n                    \"Model\":\"\",\n                    \"Version\":\"\"\n                    }],\n            \"ledPwm\":{                   \"channelInfo\":[]\n                   },\n           \"powerLineFrequencyMode\":0,\n           \"TfcardManager\":{},\n           \"WirelessManager\":{},\n           \"ptzManager\":{},\n           \"devCoverSetting\":[],\n           \"recordInfo\":{\n                  \"recordScheduleDateInfo\":[                   {\n                    \"chnNum\":" + channel + ",\n                    \"beginTimeS\":" + beginTime + ",\n                    \"endTimeS\":" + endTime + ",\n                    \"recordDay\":[]\n                   }\n               ]}\n           },\n   \"CapabilitySet\":{}\n,   \"ChnCapabilitySet\":[]\n,   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + password + "\"\n           }\n}";
    }

    /**
     * Set request where time fills both LocalTime and UTCTime as quoted strings while timeZone is
     * an unquoted number; timeZone 8 and time 1000 give "LocalTime":"1000", "UTCTime":"1000",
     * "TimeZone":8.
     */
    private static String timeSyncRequest(int timeZone, int time, String verify, String username, String password, String newVerify) {
        // base stops before the root object's closing brace, so one more top-level member can
        // still be appended.
        String base = "{\n   \"Version\": \"1.0.0\",\n   \"Method\": \"set\",\n   \"IPCam\": {\n        \"SystemOperation\": {\n                \"TimeSync\": {\n                        \"LocalTime\":\"" + time + "\",\n                        \"UTCTime\":\"" + time + "\",\n                        \"TimeZone\":" + timeZone + "\n                        }\n                }\n        },\n   \"Authorization\": {\n        \"Verify\":\"" + verify + "\",\n        \"username\":\"" + username + "\",\n        \"password\":\"" + password + "\"\n        }\n";
        String body = base;
        // Appends a UserManager block only when a new verify value is given
        if (!TextUtils.isEmpty(newVerify)) {
            // The leading comma makes UserManager a sibling of Authorization; its username and
            // password are sent empty, and only Verify carries newVerify.
            body = base + "   ,\"UserManager\":{\n           \"Method\":\"modify\",\n           \"Verify\":\"" + newVerify + "\",\n           \"username\":\"\",\n           \"password\":\"\"\n           }\n";
        }

        // Closing the root here covers both paths, with or without UserManager.
        return body + "}";
    }

    /**
     * Uses the JSON-RPC 2.0 envelope instead of the IPCam form; id is an unquoted number and
     * deviceId, the only string, arrives escaped.
     */
    private static String nearbyApsRequest(String deviceId, int id) {
        return "{\n  \"jsonrpc\" : \"2.0\",\n  \"method\" : \"getNearbyAPs\",\n  \"params\" : {\n    \"version\":\"1.0\",\n    \"deviceID\":\"" + deviceId + "\"\n  },\n  \"id\" :" + id + "\n}";
    }

    /**
     * Lists motion SensitivityLevel, MessagePushEnabled and PIRSetting together with the channel
     * in ChannelList, quoted as in channelListRequest.
     */
    private static String channelAlarmRequest(String verify, String username, String password, int channel) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{\n                           \"SensitivityLevel\":\"\"\n                           },\n                   \"MessagePushEnabled\":\"\",\n                   \"PIRSetting\": {}\n               },\n           \"ChannelManager\":{\n                   \"ChannelList\":\"" + channel + "\",\n                   \"Operation\":\"GetChannel\"\n               }\n   },\n   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + password + "\"\n               }\n}";
    }

    /**
     * Like channelStatusRequest without ChannelStatus, and it also names maxChannel.
     */
    private static String channelInfoRequest(String verify, String username, String password) {
        return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"ChannelInfo\":[{\n                    \"Channel\":\"\",\n                    \"Model\":\"\",\n                    \"Version\":\"\"\n                    }],\n           \"ChannelManager\":{\n                       \"maxChannel\":\"\",\n                       \"enableChannel\":\"\"\n                       }\n       },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + username + "\",\n       \"password\":\"" + password + "\"\n       }\n}";
    }

    /**
     * Compact put_info message with tab characters between the params fields; mode is a fixed
     * literal and id is written as a number, so id 5 gives "id":5.
     */
    private static String wifiPutInfoRequest(int id, String ssid, String password, String token) {
        return "{\"ver\":1,\"id\":" + id + ",\"method\":\"put_info\",\"params\":{\t\"mode\":\"WEP\",\t\"ssid\":\"" + ssid + "\",\t\"pass\":\"" + password + "\",\t\"token\":\"" + token + "\"\t}}";
    }

    /**
     * The only set request besides timeSyncRequest; the escaped convenientSetting becomes the
     * ModeSetting.ConvenientSetting string, and there is no Version field.
     */
    private static String wifiConvenientRequest(String convenientSetting, String verify, String username, String password) {
        return "{\n   \"Method\":\"set\",\n   \"IPCam\":{\n        \"ModeSetting\":{\n               \"ConvenientSetting\":\"" + convenientSetting + "\"\n           }\n   },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + username + "\",\n       \"password\":\"" + password + "\"\n       }\n}";
    }
}
