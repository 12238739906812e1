/*
 * Shared constants for statistics logging: module names that group events, key strings for the
 * fields of a log record, and integer codes for add methods, login modes, on/off flags, network
 * type, install mode, and order and payment outcomes. The String values are the literal text
 * written as keys, so editing one changes how records are labelled.
 */
package com.app.jagles.sdk.constant;

public class CommonConstant {

  //统计所用常量
  public static final String LOG_MODULE_USER = "User";
  /**
   * Module names sort statistics events by area of the app: user, device adding, device settings,
   * and live view or playback.
   */
  public static final String LOG_MODULE_ADD_DEVICE = "AddDevice";
  public static final String LOG_MODULE_DEVICE_SETTINGS = "DeviceSettings";
  public static final String LOG_MODULE_LIVE_PLAYBACK = "LivePlayback";

  /**
   * Separate module names keep Java crashes, JNI crashes and native crashes apart in the logs.
   */
  public static final String LOG_MODULE_CRASH = "Crash";
  public static final String LOG_MODULE_JNI_CRASH = "JNICrash";
  public static final String LOG_MODULE_NATIVE_CRASH = "NativeCrash";

  /**
   * Field keys for log records. Most use a camel-case word that matches the constant's name.
   */
  public static final String LOG_KEY_TOPIC = "Topic";
  public static final String LOG_KEY_SOURCE = "Source";
  public static final String LOG_KEY_ADD_TYPE = "AddType";
  public static final String LOG_KEY_SCAN_ADD_TYPE = "ScanAddType";
  public static final String LOG_KEY_FROM_GROUP = "FromGroup";
  public static final String LOG_KEY_CAMERA_CHANNEL = "CameraChannel";
  public static final String LOG_KEY_LIVE_DUR = "LiveDur";
  public static final String LOG_KEY_CONNECT_DUR = "ConnectDur";
  public static final String LOG_KEY_SCREEN_SPLIT = "ScreenSplit";
  public static final String LOG_KEY_VIDEO_DEFINITION = "VideoDefinition";
  public static final String LOG_KEY_AUDIO_ENABLE = "AudioEnable";
  public static final String LOG_KEY_PTZ_CTRL_NUM = "PTZCtrlNum";
  public static final String LOG_KEY_SOUND_ON = "SoundOn";
  public static final String LOG_KEY_TALKBACK_NUM = "TalkbackNum";
  public static final String LOG_KEY_SCREEN_SHOT_NUM = "ScreenShotNum";
  public static final String LOG_KEY_FEATURE = "Feature";
  public static final String LOG_KEY_CLOUD_PLAYBACK_DUR = "CloudPlaybackDur";
  public static final String LOG_KEY_CLOUD_RECORD = "CloudRecord";
  public static final String LOG_KEY_RECORD_DATE = "RecordDate";
  public static final String LOG_KEY_INVALID_RECORD_NUM = "InvalidRecordNum";
  public static final String LOG_KEY_PLAYBACK_DUR = "PlaybackDur";
  /**
   * The values of these five keys end with a space, which is part of the key text, so any code
   * matching them must use the exact string.
   */
  public static final String LOG_KEY_CONNECT_DEV = "ConnectDev ";
  public static final String LOG_KEY_SET_DEV_PWD = "SetDevPwd ";
  public static final String LOG_KEY_SET_DEV_INFO = "SetDevInfo ";
  public static final String LOG_KEY_WIFI_CONFIG = "WiFiConfig ";
  public static final String LOG_KEY_CONFIG_RESULT = "ConfigResult ";
  public static final String LOG_KEY_MOTION_PUSH_ENABLE = "MotionPushEnable";
  public static final String LOG_KEY_MOTION_SENSITIVITY = "MotionSensitivity";
  public static final String LOG_KEY_MOTION_RECORD_ENABLE = "MotionRecordEnable";
  public static final String LOG_KEY_TIME_RECORD_ENABLE = "TimeRecordEnable";
  public static final String LOG_KEY_RECORD_NUM = "RecordNum";
  public static final String LOG_KEY_NET_TYPE = "NetType";
  public static final String LOG_KEY_DATA_TRAFFIC = "DataTraffic";
  /**
   * From here on, the keys describing the user, phone and app are short lower-case strings rather
   * than camel-case words.
   */
  public static final String LOG_KEY_UID = "UID";
  public static final String LOG_KEY_USER_NAME = "user";
  public static final String LOG_KEY_PHONE_MODEL = "pmod";
  public static final String LOG_KEY_PHONE_OS_VERSION = "sysv";
  public static final String LOG_KEY_SYSTEM_NAME = "sysn";
  public static final String LOG_KEY_SYSTEM_BRAND = "sysb";
  public static final String LOG_KEY_APP_VERSION = "appv";
  public static final String LOG_KEY_NET_P = "netp";
  public static final String LOG_KEY_NET_T = "nett";
  public static final String LOG_KEY_MAC_ADDR = "pma";
  public static final String LOG_KEY_REAL_BUNDLE = "apprb";
  /**
   * Keys for the device settings that get logged: TF card, PIR, time sync and zone, daylight time,
   * lights, image and install mode.
   */
  public static final String LOG_KEY_TFCARD_FORMAT = "TFCardFormat";
  public static final String LOG_KEY_TFCARD_SCHEDULE = "TFCardSchedule";
  public static final String LOG_KEY_PIR_RECORD_DUR = "PIRRecordDur";
  public static final String LOG_KEY_PIR_RECORD_DELAY = "PIRRecordDelay";
  public static final String LOG_KEY_PIR_SCHEDULE = "PIRSchedule";
  public static final String LOG_KEY_TIME_SYNC = "TimeSync";
  public static final String LOG_KEY_TIME_ZONE = "Timezone";
  public static final String LOG_KEY_DAY_LIGHT_TIME = "DayLightTime";
  public static final String LOG_KEY_DAY_LIGHT_TIME_COUNTRY = "DayLightTimeCountry";
  public static final String LOG_KEY_LIGHT_CTRL_NUM = "LightCtrlNum";
  public static final String LOG_KEY_SWITCH_NUM = "SwitchNum";
  public static final String LOG_KEY_IMAGE_ACQUISITION = "ImageAcquisition";
  public static final String LOG_KEY_IMAGE_STYLE = "ImageStyle";
  public static final String LOG_KEY_INSTALL_MODE = "InstallMode";
  /**
   * Keys naming the device being logged: its channel, id and firmware versions.
   */
  public static final String LOG_KEY_DEVICE_CHANNEL = "Channel";
  public static final String LOG_KEY_DEVICE_ID = "DeviceID";
  public static final String LOG_KEY_DEVICE_FIRMWARE = "DeviceFirmware";
  public static final String LOG_KEY_DEVICE_CAMERA_FIRMWARE = "DeviceCameraFirmware";
  public static final String LOG_KEY_CORSEE_VERSION = "CorseeVersion";
  public static final String LOG_KEY_FIRMWARE_UPDATE = "FirmwareUpdate";
  public static final String LOG_KEY_USER_LOGIN_MODE = "UserLoginMode";
  public static final String LOG_KEY_MODE = "Mode";
    public static final String LOG_KEY_FIRST_FRAME_DUR = "FirstFrameDur";
    /**
     * Like the keys near ConnectDev, this value ends with a space that is part of the key.
     */
    public static final String LOG_KEY_CONNECT_AP_DUR = "ConnectAPDur ";
    public static final String LOG_KEY_DATE_FORMAT = "DateFormat";
    public static final String LOG_KEY_PROMPT_LANGUAGE = "PromptLanguage";
    public static final String LOG_KEY_PROMPT_ENABLE = "PromptEnable";
    public static final String LOG_KEY_OOB = "OOB";
    public static final String LOG_KEY_CHANGE_WIFI = "ChangeWiFi";
  /**
   * Keys for records about orders and payments.
   */
  public static final String LOG_KEY_RECORD_FOUND = "RecordFound";
  public static final String LOG_KEY_CONVENIENT = "Convenient";
  public static final String LOG_KEY_ORDER_ID = "OrderId";
  public static final String LOG_KEY_ORDER_PAY = "OrderPay";
  public static final String LOG_KEY_ORDER_RESULT = "OrderResult";
  public static final String LOG_KEY_PAY_DETAIL = "PayDetail";
  public static final String LOG_KEY_PAY_RESULT = "PayResult";

  //添加方式
  public static final int ADD_TYPE_COMMON = 0;
  /**
   * Add-type codes are split across the class: 0 and 2 here, and 1, 3, 4 and 5 near the end. A new
   * code must avoid all six values.
   */
  public static final int ADD_TYPE_INTERNET = 2;

  //登陆方式
  public static final int LOGIN_MODE_NATIVE = 0;//原生
  /**
   * Login mode codes run from 0 to 5 with no gaps.
   */
  public static final int LOGIN_MODE_ACCOUNT = 1;
  public static final int LOGIN_MODE_EMAIL = 2;
  public static final int LOGIN_MODE_PHONE = 3;
  public static final int LOGIN_MODE_WECHAT = 4;
  public static final int LOGIN_MODE_GOOGLE = 5;

  /**
   * Generic off and on values, 0 and 1.
   */
  public static final int FLAG_DISABLE = 0;
  public static final int FLAG_ENABLE = 1;

  //网络状态 0:无网络;1:移动网络;2:Wi-Fi
  public static final int NET_TYPE_NONE = 0;
  /**
   * Network codes, in order: none is 0, mobile is 1, Wi-Fi is 2.
   */
  public static final int NET_TYPE_MOBILE = 1;
  public static final int NET_TYPE_WIFI = 2;

  //安装方式
  public static final int INSTALL_MODE_WALL = 0;
  /**
   * Install mode codes run from 0 to 3, and INSTALL_MODE_NONE takes the last value.
   */
  public static final int INSTALL_MODE_CEILING = 1;
  public static final int INSTALL_MODE_DESKTOP = 2;
  public static final int INSTALL_MODE_NONE = 3;

  /**
   * Order outcome codes 0 to 2, where 0 means finished. The value 0 means something different in
   * each group, so codes must not be mixed across groups.
   */
  public static final int ORDER_FINISH = 0;//完成支付
  public static final int ORDER_CANCEL = 1;//取消支付
  public static final int ORDER_BACK = 2;//点击返回

  /**
   * Here 1 means success, the reverse of the PAY_ codes just below, where success is 0.
   */
  public static final int RESULT_FAIL = 0;
  public static final int RESULT_SUCCESS = 1;

  /**
   * For payment, 0 is success and 1 is failure.
   */
  public static final int PAY_SUCCESS = 0;
  public static final int PAY_FAILED = 1;

  /**
   * The remaining add-type codes, which fill 1, 3 and 4 around the ones declared earlier.
   */
  public static final int ADD_TYPE_BLE = 1;//ble快连
  public static final int ADD_TYPE_MINI_NVR = 3;
  public static final int ADD_TYPE_LOCAL_NET = 4;//局域网快连

  /**
   * Sharing takes 5, the highest add-type code.
   */
  public static final int ADD_TYPE_SHARE = 5;//分享设备
}
