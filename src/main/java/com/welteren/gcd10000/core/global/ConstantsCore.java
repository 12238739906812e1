/*
 * Collects the fixed values a device client shares: JSON keys, read timeouts, header and buffer
 * sizes, packet sync codes, one-byte channel tags, numeric command IDs with sample request and
 * response bodies in their comments, and the action strings for results. Command IDs in eZWP2P_CMD
 * and strings in Action line up only by name, e.g. OPENSTREAM with RET_OPENSTREAM; nothing here
 * maps one to the other. Static final primitives and Strings with constant values are inlined into
 * the classes that read them, so changing one means recompiling those readers. lMaxMemory,
 * lMaxVideoBuff, SCREENSHOT_DIR and the contents of the three arrays are mutable and shared
 * process-wide, with no synchronization here.
 */
package com.welteren.gcd10000.core.global;

public class ConstantsCore {

    /**
     * Top-level key of the status object in the sample responses on eZWP2P_CMD, as in
     * {"result":{"error":0,...}}; JSON keys are case-sensitive, so this stays lower-case while DID
     * below is upper-case.
     */
    public static final String    RESULT                            = "result";
    public static final String    DID                               = "DID";
    /**
     * Plain key text; a key spelled with a different case, such as "Channel", is a different key.
     */
    public static final String    CHANNEL                           = "channel";

    /**
     * 数据发送和接受的最长超时时间,毫秒
     */
    public static final int       READ_LONG_TIMEOUT                 = 150;
    /**
     * 数据发送和接受的较短超时时间,毫秒
     */
    public static final int       READ_SHORT_TIMEUT                 = 20;

    /**
     * Ends with a dot and matches the leading text of every Action string, so PACKAGE_NAME +
     * "RET_AUTH" equals Action.RET_AUTH.
     */
    public static final String    PACKAGE_NAME                      = "com.welteren.gcd10000.";

    /**
     * Sets the length of LOCAL_FILE_HEAD below, so changing it resizes that array when the class
     * is initialized.
     */
    public static final int       LOCAL_LENGTH_HEAD                 = 19;
    /**
     * HTTP相关*
     */

    public static final String    PROTOCOL_HTTP_HEAD                = "http://";
    public static final String    PROTOCOL_HEAD                     = "p6s---";

    /**
     * Equals the 16-byte p2p_head that the eZWP2P_CMD comments put before each JSON body, so a
     * body starts at offset 16 and a packet with a 40-byte body is 16 + 40 = 56 bytes long.
     */
    public static final int       COMMAND_LENGTH                    = 16;
    /**
     * A separate fixed length, 60 bytes more than COMMAND_LENGTH; nothing here derives it from
     * that head size, so changing COMMAND_LENGTH leaves this value as it is.
     */
    public static final int       COMMAND_AUDIO_LENGTH              = 76;
    public static final int       INIT_MIN_FRAME                    = 3;

    /**
     * HTTP method names are case-sensitive tokens, so this and HTTP_GET stay upper-case; "put" or
     * "get" would name different methods.
     */
    public static final String    HTTP_PUT                          = "PUT";
    public static final String    HTTP_GET                          = "GET";
    /**
     * Sizes both per-channel decoder arrays below at 16 slots, so valid channel indexes run 0 to
     * 15 and index 16 throws ArrayIndexOutOfBoundsException.
     */
    public static final int       STREAM_CHANNEL_MAX                = 16;

    /**
     * Non-final and shared by the whole process; this and lMaxVideoBuff start at 0, and a read
     * before any code assigns them returns 0.
     */
    public static long            lMaxMemory                        = 0;
    public static long            lMaxVideoBuff                     = 0;

    /**
     * One int per stream channel, all 0 when the class loads; any code may change an element, and
     * nothing here synchronizes those writes across threads.
     */
    public static int[]           m_nInitH264DecoderMore            = new int[STREAM_CHANNEL_MAX];
    /**
     * Same length and sharing rules as the H264 array, indexed by the same channel number.
     */
    public static int[]           m_nInitH265DecoderMore            = new int[STREAM_CHANNEL_MAX];

    /**
     * The literal sets the sign bit, so as a Java int it is negative; compare it with an int read
     * from the stream, since a long built from unsigned bytes would never equal it.
     */
    public static final int       COMMAND_SYNC_CODE                 = 0xff0001a3;                //命令的同步码
    /**
     * Differs from COMMAND_SYNC_CODE only in the lowest byte, a5 against a3, so once the upper
     * three bytes match, that byte alone tells the two packet kinds apart.
     */
    public static final int       AV_SYNC_CODE                      = 0xff0001a5;                //音视频的同步码
    /**
     * A third code in the same family, low byte a6; it is distinct from AV_SYNC_CODE, so a parser
     * that checks only that code will not recognise packets carrying this one.
     */
    public static final int       AV_SYNC_CODE_PLAYBACK             = 0xff0001a6;                //音视频的同步码(播放本地录像)
    /**
     * Non-final, so code can repoint it at run time; it begins and ends with a slash, so it joins
     * a base path without a trailing slash and a file name with no extra separators.
     */
    public static String          SCREENSHOT_DIR                    = "/screenshot/welteren/";

    /**
     * Final fixes only the reference: the array has LOCAL_LENGTH_HEAD, 19, elements, starts
     * zero-filled, and any class can overwrite its bytes, which every other reader then sees.
     */
    public static final byte[]    LOCAL_FILE_HEAD                   = new byte[LOCAL_LENGTH_HEAD];

    /**
     * One-byte channel tags 0 to 4, named as in the channel= notes on eZWP2P_CMD; all are below
     * 128, so they compare directly with a signed byte read from a header without masking.
     */
    public static final byte      CHANNEL_COMMAND                   = 0x00;
    public static final byte      CHANNEL_DATA                      = 0x01;
    public static final byte      CHANNEL_PUSH                      = 0x02;
    public static final byte      CHANNEL_AUDIO                     = 0x03;
    public static final byte      CHANNEL_FILE                      = 0x04;

    /**
     * Result strings; most are RET_ plus the name of a command in eZWP2P_CMD, but that pairing
     * exists only in the names, and several values depart from their constant's name.
     */
    public static class Action {
        public static final String RET_CLOSESTREAM                   = "com.welteren.gcd10000.RET_CLOSESTREAM";
        public static final String RET_AUTH                          = "com.welteren.gcd10000.RET_AUTH";
        /**
         * Pairs by name with command AUTHV2, 0x14, while RET_AUTH above pairs with AUTH, 0x0B; the
         * two IDs are not adjacent.
         */
        public static final String RET_AUTHV2                        = "com.welteren.gcd10000.RET_AUTHV2";
        public static final String RET_OPENSTREAM                    = "com.welteren.gcd10000.RET_OPENSTREAM";
        /**
         * Pairs with AUDIOSTART, 0x66, whose comment has the device answer on CHANNEL_AUDIO rather
         * than on CHANNEL_COMMAND, where the request goes.
         */
        public static final String RET_AUDIOSTART                    = "com.welteren.gcd10000.RET_AUDIOSTART";
        public static final String RET_AUDIOSTOP                     = "com.welteren.gcd10000.RET_AUDIOSTOP";
        public static final String RET_START_TALK                    = "com.welteren.gcd10000.RET_START_TALK";
        public static final String RET_STOP_TALK                     = "com.welteren.gcd10000.RET_STOP_TALK";
        /**
         * The value drops the RET_ that the constant name carries, as do STOP_DOWNLOAD and
         * DOWNLOAD on the next lines; match on the constant, not on text built from its name.
         */
        public static final String RET_START_DOWNLOAD                = "com.welteren.gcd10000.START_DOWNLOAD";
        public static final String RET_STOP_DOWNLOAD                 = "com.welteren.gcd10000.STOP_DOWNLOAD";
        public static final String RET_DOWNLOAD                      = "com.welteren.gcd10000.DOWNLOAD";
        public static final String RET_SPEAK                         = "com.welteren.gcd10000.RET_SPEAK";
        public static final String RET_SNAPSHOT                      = "com.welteren.gcd10000.RET_SNAPSHOT";
        public static final String RET_REMOTE_REBOOT                 = "com.welteren.gcd10000.RET_REMOTE_REBOOT";
        public static final String RET_FORMAT_SDCARD                 = "com.welteren.gcd10000.RET_FORMAT_SDCARD";
        public static final String RET_RESUME_FACTORY                = "com.welteren.gcd10000.RET_RESUME_FACTORY";

        public static final String RET_DEVICECAP                     = "com.welteren.gcd10000.RET_DEVICECAP";
        public static final String RET_DEVICEINFO                    = "com.welteren.gcd10000.RET_DEVICEINFO";

        public static final String RET_SET_CODEC_CFG                 = "com.welteren.gcd10000.RET_SET_CODEC_CFG";
        /**
         * Named DEVICEQUALITY here, while the paired commands are SET_QUALITY, 0xCD, and
         * GET_QUALITY, 0xCC, so a text search by one name will not find the other.
         */
        public static final String RET_SET_DEVICEQUALITY             = "com.welteren.gcd10000.RET_SET_DEVICEQUALITY";
        public static final String RET_GET_DEVICEQUALITY             = "com.welteren.gcd10000.RET_GET_DEVICEQUALITY";
        public static final String RET_GET_CODEC_CFG                 = "com.welteren.gcd10000.RET_GET_CODEC_CFG";
        public static final String RET_SET_OSD                       = "com.welteren.gcd10000.RET_SET_OSD";
        public static final String RET_GET_OSD                       = "com.welteren.gcd10000.RET_GET_OSD";
        public static final String RET_SET_RECORD_SCHEDULE           = "com.welteren.gcd10000.RET_SET_RECORD_SCHEDULE";
        public static final String RET_GET_RECORD_SCHEDULE           = "com.welteren.gcd10000.RET_GET_RECORD_SCHEDULE";
        public static final String RET_GET_SDCARD_FORMATTING_PROCESS = "com.welteren.gcd10000.RET_GET_SDCARD_FORMATTING_PROCESS";
        public static final String RET_GET_SDCARD_INFO               = "com.welteren.gcd10000.RET_GET_SDCARD_INFO";
        public static final String RET_GET_MOTION                    = "com.welteren.gcd10000.RET_GET_MOTION";
        public static final String RET_SET_MOTION                    = "com.welteren.gcd10000.RET_SET_MOTION";
        public static final String RET_GET_DST                       = "com.welteren.gcd10000.RET_GET_DST";
        public static final String RET_SET_DST                       = "com.welteren.gcd10000.RET_SET_DST";
        public static final String RET_SET_WIFI_INFO                 = "com.welteren.gcd10000.RET_SET_WIFI_INFO";
        public static final String RET_GET_WIFI_INFO                 = "com.welteren.gcd10000.RET_GET_WIFI_INFO";
        public static final String RET_GET_IRCUT_SETTING             = "com.welteren.gcd10000.RET_GET_IRCUT_SETTING";
        public static final String RET_SET_IRCUT_SETTING             = "com.welteren.gcd10000.RET_SET_IRCUT_SETTING";
        public static final String RET_SCREENSHOT_BY_HTTP            = "com.welteren.gcd10000.RET_SCREENSHOT_BY_HTTP";
        /**
         * Shares its name with the command ID eZWP2P_CMD.GET_SET_CONFIG_BY_HTTP, so code that
         * imports both nested classes must qualify which one it means.
         */
        public static final String GET_SET_CONFIG_BY_HTTP            = "com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP";
        public static final String RET_START_UPGRADE                 = "com.welteren.gcd10000.RET_START_UPGRADE";
        public static final String RET_STOP_UPGRADE                  = "com.welteren.gcd10000.RET_STOP_UPGRADE";
        public static final String RET_GET_UPGRADE_STATUS            = "com.welteren.gcd10000.RET_GET_UPGRADE_STATUS";
        /**
         * The value ends in GET_DEVICE_VERSION without the RET_ of the constant name, and no
         * command in eZWP2P_CMD carries this name.
         */
        public static final String RET_GET_DEVICE_VERSION            = "com.welteren.gcd10000.GET_DEVICE_VERSION";
        /**
         * Named without RET_, and no command ID in eZWP2P_CMD shares this name.
         */
        public static final String GET_DEVICES_STATE                 = "com.welteren.gcd10000.GET_DEVICES_STATE";
        /**
         * PTZ results here cover the IDs 0x012C to 0x0130, CAP through CRUISE; PTZ_CONTROL at
         * 0x0140 has no RET_ string in this class.
         */
        public static final String RET_PTZ_CAP                       = "com.welteren.gcd10000.RET_PTZ_CAP";
        public static final String RET_PTZ_NORMAL                    = "com.welteren.gcd10000.RET_PTZ_NORMAL";
        public static final String RET_PTZ_PRESET                    = "com.welteren.gcd10000.RET_PTZ_PRESET";
        public static final String RET_PTZ_TRACK                     = "com.welteren.gcd10000.RET_PTZ_TRACK";
        public static final String RET_PTZ_CRUISE                    = "com.welteren.gcd10000.RET_PTZ_CRUISE";
        public static final String RET_MESSAGE                       = "com.welteren.gcd10000.RET_MESSAGE";
        public static final String RET_GET_VENC_PROMPT               = "com.welteren.gcd10000.RET_GET_VENC_PROMPT";
        public static final String RET_SET_VENC_PROMPT               = "com.welteren.gcd10000.RET_SET_VENC_PROMPT";
        /**
         * This value and the next drop the RET_ of their constant names; they pair with SET_LIGHT,
         * 0x038A, and GET_LIGHT, 0x0389.
         */
        public static final String RET_SET_LIGHT                     = "com.welteren.gcd10000.SET_LIGHT";
        public static final String RET_GET_LIGHT                     = "com.welteren.gcd10000.GET_LIGHT";
        /**
         * The only member here whose name starts with ACTION_ rather than RET_, and no command in
         * eZWP2P_CMD shares its name.
         */
        public static final String ACTION_COUNTRY_CHOOSE             = "com.welteren.gcd10000.ACTION_COUNTRY_CHOOSE";
        public static final String RET_SET_DEVICE_UPDATE             = "com.welteren.gcd10000.SET_DEVICE_UPDATE";
        public static final String RET_GET_FIREWARE_DESC_LIST        = "com.welteren.gcd10000.RET_GET_FIREWARE_DESC_LIST";
        /**
         * The value omits RET_, and no command ID in eZWP2P_CMD carries this name.
         */
        public static final String RET_TOO_MANY_CLIENT               = "com.welteren.gcd10000.TOO_MANY_CLIENT";
        public static final String RET_SET_EMAIL_SETTING             = "com.welteren.gcd10000.RET_SET_EMAIL_SETTING";
        public static final String RET_GET_EMAIL_SETTING             = "com.welteren.gcd10000.RET_GET_EMAIL_SETTING";
        /**
         * These four pair with ENTER_AP_MODE 0x02be, GET_AP_LIST 0x02c1, SET_NETCFG 0x02c0 and
         * GET_NETCFG 0x02bf, so their line order differs from their numeric order.
         */
        public static final String RET_ENTER_AP_MODE                 = "com.welteren.gcd10000.RET_ENTER_AP_MODE";
        public static final String RET_GET_AP_LIST                   = "com.welteren.gcd10000.RET_GET_AP_LIST";
        public static final String RET_SET_NETCFG                    = "com.welteren.gcd10000.RET_SET_NETCFG";
        public static final String RET_GET_NETCFG                    = "com.welteren.gcd10000.RET_GET_NETCFG";
        /**
         * The value ends in LOCAL_PLAYBACK_FINISH, without RET_ and without the G of the constant
         * name, so a search by the value text will not find this name.
         */
        public static final String RET_GLOCAL_PLAYBACK_FINISH        = "com.welteren.gcd10000.LOCAL_PLAYBACK_FINISH";
        public static final String RET_REMOTE_IMAGE_DOWNLOAD_FINISH  = "com.welteren.gcd10000.REMOTE_IMAGE_DOWNLOAD_FINISH";

        /**
         * Named PWD here while the paired command is MODIFY_PASSWORD, 0x0C, so the two names do
         * not line up for a text search.
         */
        public static final String RET_MODIFY_PWD                    = "com.welteren.gcd10000.RET_MODIFY_PWD";
        public static final String RET_GET_DEVICETIME                = "com.welteren.gcd10000.RET_GET_DEVICETIME";
        public static final String RET_SET_DEVICETIME                = "com.welteren.gcd10000.RET_SET_DEVICETIME";
        public static final String RET_GET_MIRROR_MODE               = "com.welteren.gcd10000.RET_GET_MIRROR_MODE";
        public static final String RET_SET_MIRROR_MODE               = "com.welteren.gcd10000.RET_SET_MIRROR_MODE";
        /**
         * DAY comes before MONTH here, but the commands run the other way: GET_RECORDINFO_BY_MONTH
         * is 0x0190 and GET_RECORDINFO_BY_DAY is 0x0191.
         */
        public static final String RET_GET_RECORDINFO_BY_DAY         = "com.welteren.gcd10000.RET_GET_RECORDINFO_BY_DAY";
        public static final String RET_GET_RECORDINFO_BY_MONTH       = "com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH";
        /**
         * Playback results pair with IDs 0x0192 to 0x0197; there CLOSE is 0x0196 and PAUSE is
         * 0x0197, so the numeric order differs from the order of these lines.
         */
        public static final String RET_PLAYBACK_START                = "com.welteren.gcd10000.RET_PLAYBACK_START";
        public static final String RET_PLAYBACK_SPEED                = "com.welteren.gcd10000.RET_PLAYBACK_SPEED";
        public static final String RET_PLAYBACK_MANAGE_CHANNEL       = "com.welteren.gcd10000.RET_PLAYBACK_MANAGE_CHANNEL";
        public static final String RET_PLAYBACK_SEEK                 = "com.welteren.gcd10000.RET_PLAYBACK_SEEK";
        public static final String RET_PLAYBACK_PAUSE                = "com.welteren.gcd10000.RET_PLAYBACK_PAUSE";
        public static final String RET_PLAYBACK_CLOSE                = "com.welteren.gcd10000.RET_PLAYBACK_CLOSE";

        /**
         * The value ends in RET_GET_NETWORK_INFO, not NETCARD, while the paired command
         * eZWP2P_CMD.GET_NETCARD_INFO is 0x01F6; listeners must use this constant, not its name
         * text.
         */
        public static final String RET_GET_NETCARD_INFO              = "com.welteren.gcd10000.RET_GET_NETWORK_INFO";
        /**
         * These three values omit RET_; each pairs by name with an ID in the front-device run
         * 0x44c to 0x450.
         */
        public static final String RET_GET_FRONT_DEVICE_LIST         = "com.welteren.gcd10000.GET_FRONT_DEVICE_LIST";
        public static final String RET_SET_FRONT_DEVICE_LIST         = "com.welteren.gcd10000.SET_FRONT_DEVICE_LIST";
        public static final String RET_GET_FRONT_DEVICE_STATUS_LIST  = "com.welteren.gcd10000.GET_FRONT_DEVICE_STATUS_LIST";
        /**
         * Pairs with MSG_NOTIFY, 0x15, whose comment places it on CHANNEL_PUSH rather than
         * CHANNEL_COMMAND.
         */
        public static final String RET_MSG_NOTIFY                    = "com.welteren.gcd10000.RET_MSG_NOTIFY";
    }
    
    public static class P2P {
        /**
         * A compile-time copy of Action.RET_AUTH, so both hold the same interned string and
         * compare equal with == as well as equals; readers inline it, so editing the Action value
         * needs them recompiled.
         */
        public static final String RET_AUTH = Action.RET_AUTH;
    }

    /**
     * 通道类型
     **/
    public static class SIO_TYPE {
        /**
         * UNKN, 0, is the value an int field holds before assignment, so an unset channel type
         * reads as UNKN rather than VIDEO or AUDIO.
         */
        public static final int UNKN  = 0;
        /**
         * 视频通道
         **/
        public static final int VIDEO = 1;
        /**
         * 音频通道
         **/
        public static final int AUDIO = 2;
    }

    public static class ZWP2P_FRAMETYPE {
        /**
         * The frame types are sparse, 1, 2, 8 and 134, so a switch must list each value; no range
         * test covers them.
         */
        public static final int FRAMETYPE_I      = 1;	    //I帧
        public static final int FRAMETYPE_P      = 2;	    //P帧
        public static final int FRAMETYPE_AUDIO  = 8;	    //音频帧
        /**
         * 134 is above 127, so a frame type held in a signed byte must be masked with 0xff before
         * comparing, or it reads as -122 and never matches.
         */
        public static final int FRAMETYPE_INTELL = 134;    //智能家居数据 (不是音视频，是指令数据)
    }

	public static class ZWP2P_CODECID {
		public static final int UNKNOWN = 0;
		public static final int VIDEO_MJPEG = 79;
		public static final int VIDEO_H264 = 78;
		public static final int VIDEO_H263 = 77;
		public static final int VIDEO_MPEG4 = 76;
        /**
         * H265 takes 80, one above MJPEG's 79, so the video IDs fill 76 to 80 with no gap, and a
         * test such as id >= 76 && id <= 80 covers all five.
         */
        public static final int VIDEO_H265 = 80;

		/**
		 * Audio IDs fill 137 to 144 with no gap; all are above 127, so a value from a single
		 * signed byte must be masked with 0xff first, or 138 reads as -118.
		 */
		public static final int AUDIO_ADPCM = 139;
		public static final int AUDIO_G711A = 138;
		public static final int AUDIO_G711U = 137;
		public static final int AUDIO_G726 = 143;
		public static final int AUDIO_PCM = 140;
		public static final int AUDIO_MP3 = 142;
		public static final int AUDIO_SPEEX = 141;
		public static final int AUDIO_AAC = 144;
	}

    /**
     * Its two IDs, 0x02bc and 0x02bd, sit just below ENTER_AP_MODE 0x02be and the network IDs
     * 0x02bf to 0x02c1 in eZWP2P_CMD, so the six form one run split across two classes.
     */
    public static class eBroadcastCMD {
		/**
		 * 获取wifi信息
		 */
		public static final int GET_WIFI_INFO = 0x02bc;
		/**
		 * 设置wifi信息
		 */
		public static final int SET_WIFI_INFO = 0x02bd;
    }

    /**
     * 视频清晰度设置列定表
     **/
    public static class ZWP2P_QUALITY_LEVEL {
        public static final int UNKNOWN = 0;
        /**
         * From MAX at 1 to MIN at 5 a larger number names a lower level, e.g. MIDDLE at 3 sits
         * between HIGH at 2 and LOW at 4.
         */
        public static final int MAX     = 1;
        public static final int HIGH    = 2;
        public static final int MIDDLE  = 3;
        public static final int LOW     = 4;
        public static final int MIN     = 5;
        /**
         * SUPPER takes 6, past MIN, so a range check written for 1 to 5 rejects it, and sorting by
         * number places it after MIN.
         */
        public static final int SUPPER  = 6;
    }

	// 命令ID
	public static class eZWP2P_CMD {

		/**
		 * 服务器响应客户端本次连接允许
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * index=0, body={"result":{"error":0, "message":"ok"}}
		 */
		public static final int CLIENT_NUMBER = 0x00;
		
		/**
		 * app通过QR生成签名，下发到服务器进行校验
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * index=0, body={"result":{"error":0, "message":"ok"}}
		 */
		public static final int RANDOM = 0x0A;
		/**
		 * app获取是否启用新用户验证方式，目前使用随机码验证，其余用老的登录认证方式
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * index=0, body={"result":{"error":0, "message":"ok"}}
		 */
		public static final int AUTH = 0x0B;
		/**
		 * app修改密码
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * index=0, body={"result":{"error":0, "message":"ok"}}
		 */
		public static final int MODIFY_PASSWORD = 0x0C;
		/**
		 * app获取固件版本描述文件列表
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * index=0, body={"result":{"error":0, "message":"ok"}}
		 */
		public static final int GET_FIREWARE_DESC_LIST = 0x0D;
		/**
		 * app上传固件地址给设备
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * index=0, body={"result":{"error":0, "message":"ok"}}
		 */
		public static final int START_UPGRADE = 0x0E;
		/**
		 * app 取消升级
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * index=0, body={"result":{"error":0, "message":"ok"}}
		 */
		public static final int STOP_UPGRADE = 0x0F;
		/**
		 * app获取设备升级进度
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * index=0, body={"result":{"error":0, "message":"ok"}}
		 */
		public static final int GET_UPGRADE_STATUS = 0x10;
		/**
		 * app设置设备恢复出厂
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * index=0, body={"result":{"error":0, "message":"ok"}}
		 */
		public static final int RESUME_FACTORY = 0x11;
		
		/**
		 * app签名通过后请求数据通道, 初始化数据通道
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_AUDIO, index=0;
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_FILE, index=1; 用于下载文件通道
		 * resp: {"result":{"error":0, "message":"ok"}}
		 */
		public static final int AUTHV2 = 0x14;
		/**
		 * 服务器主动推送消息通道
		 * 响应包: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_PUSH, index=0;
		 */
		public static final int MSG_NOTIFY = 0x15;
		
		/**
		 * 设置设备升级
		 * request: {"Upgrade":{"SrcVersion":"1.0.0", "DstVersion":"3.0.0", "Url":"https://firmware.example/file/test.uf"}}
		 * resp: {"result":{"error":0, "message":"ok"}}
		 */
		public static final int SET_DEVICE_UPDATE = 0x0387;

		/**
		 * 获取升级状态
		 * request: {"DevUpdate":{}}
		 * resp: {"result":{"error":0, "message":"ok"}, "DevUpdate":{"Status":"","Progress":86}}
		 */
		public static final int SET_DEVICE_UPDATE_STATUS = 0x0388;

        /**
         * request: {"GetImageByHttp":{"Channel":1,"Number":2,"Type":2,"Quality":2,"UploadToURL":"asdf","TimeOut":5}}
         * resp: {"result":{"error":0, "message":"ok"}, "ImageName":"","Status":"",""}
         */
        public static final int GET_SET_CONFIG_BY_HTTP = 0x0386;

		/**
		 * 获取提示信息
		 * request: {"GetTip":{}}
		 * resp: {"result":{"error":0, "message":"ok"}, "GetTip":{}}
		 */
        public static final int GET_VENC_PROMPT = 0x0384;

		/**
		 * select 提示信息
		 * request: {"SetTip":{"Index":0}}
		 * resp: {"result":{"error":0, "message":"ok"}, "SetTip":{}}
		 */
        public static final int SET_VENC_PROMPT = 0x0385;

		/**
		 * 设置led灯
		 * request: {"SetLedByHttp":{"status":1}}
		 * resp: {"result":{"error":0, "message":"ok"}, "SetLedByHttp":{}}
		 */
        public static final int SET_LIGHT = 0X038A;

		/**
		 * 获取led灯状态
		 * request: {"SetLedByHttp":{"status":1}}
		 * resp: {"result":{"error":0, "message":"ok"}, "SetLedByHttp":{}}
		 */
        public static final int GET_LIGHT = 0X0389;

        /**
         * 前端设备类型
         */
        public static final int GET_FRONT_DEVICE_LIST                   = 0x44c;
        public static final int SET_FRONT_DEVICE_LIST                   = 0x44d;
        /**
         * GET_DETECTED_DEVICE_LIST and SUPPORT_CLIENT_PROTO_CAP, on this line and the next, have
         * no RET_ string in Action, unlike the front-device IDs around them.
         */
        public static final int GET_DETECTED_DEVICE_LIST                = 0x44e;
        public static final int SUPPORT_CLIENT_PROTO_CAP                = 0x44f;
        public static final int GET_FRONT_DEVICE_STATUS_LIST            = 0x450;

        /**
		 * 抓拍
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SNAPSHOT = 0x01F4;
		
		/**
		 * 重启设备
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int REMOTE_REBOOT = 0x01F5;
		
		/**
		 * 格式化SD卡
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int FORMAT_SDCARD = 0x0259;
        /**
         * The SD-card IDs run 0x0258 to 0x025a: info is 0x0258, format is 0x0259 and this progress
         * query is 0x025a, numerically just after the format command.
         */
        public static final int GET_SDCARD_FORMATTING_PROCESS = 0x025a;   //获取格式化SD卡进度
        public static final int GET_SDCARD_INFO = 0x0258;
        /**
         * Continues the run after SNAPSHOT, 0x01F4, and REMOTE_REBOOT, 0x01F5; its result string
         * is Action.RET_GET_NETCARD_INFO, whose value says NETWORK.
         */
        public static final int GET_NETCARD_INFO = 0x01F6;

        /**
		 * 获取设备详细信息
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int DEVICEINFO = 0x00C8;

		/**
		 * 获取设备特性
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int DEVICECAP = 0x00C9;
		/**
		 * 启动视频监控
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int OPENSTREAM = 0x0064;
		/**
		 * 关闭视频监控
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int CLOSESTREAM = 0x0065;
		/**
		 * 启动音频监控
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * 收: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_AUDIO, index=0;
		 * body=
		 * {"audioCodec":{"codecID":79, "nSamplesPerSec":8000, "wBitsPerSample":16, "nAvgBytesPerSec":8000, "nBlockAlign":320, "wFormatTag":1}}
		 */
		public static final int AUDIOSTART = 0x0066;
		/**
		 * 关闭音频监控
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int AUDIOSTOP = 0x0067;
		/**
		 * 请求对讲
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int START_TALK = 0x0068;
		/**
		 * 终止对讲
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int STOP_TALK = 0x006A;
		/**
		 * 开始录像
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * resp: {"result":{"error":0, "message":"success"}, "Recording":{"codecID":79, "nSamplesPerSec":8000, "wBitsPerSample":16, "nAvgBytesPerSec":8000, "nBlockAlign":320, "wFormatTag":1}}
		 * 发送音频的时候，index=0. 发送视频的时候, index=1, ("Recording":{...})
		 */
		public static final int START_DOWNLOAD = 0x006B;
		/**
		 * 停止录像
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * resp: {"result":{"error":0, "message":"success"}}
		 */
		public static final int STOP_DOWNLOAD = 0x006D;
		/**
		 * 推送的信息通道
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SPEAK = 0x0069;
		/**
		 * 云台控制
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int PTZ_CONTROL = 0x0140;
		/**
		 * 云台能力
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int PTZ_CAP = 0x012C;
		/**
		 * 普通控制
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int PTZ_NORMAL = 0x012D;
		/**
		 * 设置预置点
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * {"result":{"error":0, "message":"ok"}, "ODOJ":1}
		 */
		public static final int PTZ_PRESET = 0x012E;
		/**
		 * 设置轨迹
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * {"result":{"error":0, "message":"ok"}, "ODOJ":1}
		 */
		public static final int PTZ_TRACK = 0x012F;
		/**
		 * 设置巡航
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 * {"result":{"error":0, "message":"ok"}, "ODOJ":1}
		 */
		public static final int PTZ_CRUISE = 0x0130;
		/**
		 * 获得设备的日志
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int MESSAGE = 0x0320;
		/**
		 * 获得月的录像信息
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_RECORDINFO_BY_MONTH = 0x0190;
		/**
		 * 获得天的录像信息
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_RECORDINFO_BY_DAY = 0x0191;
		/**
		 * 开始回放
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int PLAYBACK_START = 0x0192;
		/**
		 * 设置当前回放速度
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int PLAYBACK_SPEED = 0x0193;
		/**
		 * 设置当前回访的切换百画面个数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int PLAYBACK_MANAGE_CHANNEL = 0x0194;
		/**
		 * 跳转到回放的时间点
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int PLAYBACK_SEEK = 0x0195;
		/**
		 * 暂时当前正在回访的录像
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int PLAYBACK_PAUSE = 0x0197;
		/**
		 * 关闭回放
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int PLAYBACK_CLOSE = 0x0196;
		/**
		 * 获得质量视频参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_QUALITY = 0x00CC;
		/**
		 * 设置视频参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_QUALITY = 0x00CD;
		/**
		 * 获取编码配置参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_CODEC_CFG = 0x00da;
		/**
		 * 设置质量参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_CODEC_CFG = 0x00db;
		/**
		 * 获取OSD参数 nCoverVisible nCoverX nCoverY date_visible date_x date_y nDateFormat nDateStyle
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_OSD = 0x00dc;
		/**
		 * 设置osd参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_OSD = 0x00dd;
		/**
		 * 设置录像参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_RECORD_SCHEDULE = 0x00cf;
		/**
		 * 获取录像参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_RECORD_SCHEDULE = 0x00ce;
		/**
		 * 获取移动侦测参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_MOTION = 0x00d6;
		/**
		 * 设置镜头翻转, ODOJ=1或者0, 1镜像模式，0正常模式
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_MIRROR_MODE = 0x00d3;
		/**
		 * 获取镜像参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_MIRROR_MODE = 0x00d2;
		/**
		 * 设置移动侦测参数 {"error":0}
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_MOTION = 0x00d7;
		/**
		 * 设置移邮件参数, 不支持该命令
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_EMAIL_SETTING = 0x00d5;
		/**
		 * 获取移邮件参数，不支持该命令
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_EMAIL_SETTING = 0x00d4;
		/**
		 * 获取夏令时参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_DST = 0x00d8;
		/**
		 * 设置夏令时参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_DST = 0x00d9;
		/**
		 * 设置设备时间
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_DEVICETIME = 0x00CB;
		/**
		 * 获取设备时间
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_DEVICETIME = 0x00CA;
		/**
		 * 设置红外切换开关参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int SET_IRCUT_SETTING = 0x00D1;
		/**
		 * 获取红外切换开关参数
		 * 发送: 数据宽度为p2p_head(16bytes)+body, channel=CHANNEL_COMMAND, index=0;
		 */
		public static final int GET_IRCUT_SETTING = 0x00D0;
        /**
		 * 进入AP模式
		 * request: {"Query":"ApMode"}
		 * resp: {"result":{"error":0, "message":"ok"}, "ApMode":"APConfig"}
		 */
        public static final int ENTER_AP_MODE = 0x02be;
		/**
		 * 获取AP列表
		 * request: {"ApList":{}}
		 * resp: {"result":{"error":0, "message":"ok"}, "ApName":{}}
		 */
        public static final int GET_AP_LIST = 0x02c1;
		/**
		 * 获取网络配置信息
		 * request: {"GetNetConfig":{}}
		 * resp: {"result":{"error":0, "message":"ok"}, "NetConfig":{}}
		 */
        public static final int GET_NETCFG = 0x02bf;
		/**
		 * 设置网络配置信息
		 * request: {"GetNetConfig":{}}
		 * resp: {"result":{"error":0, "message":"ok"}, "NetConfig":{}}
		 */
        public static final int SET_NETCFG = 0x02c0;
		
		/**
		 * 客户端获取视频画面
		 * request: {"CutPhoto":{"Type": 0, "Number": 5, "Interval":1000}}, Type: 0表示表示存进SD卡，1，表示从SD卡取，Number:表示次数，Interval:表示间隔时间
		 * resp: {"result":{"error":0, "message":"ok"}, "CutPhoto":{}}
		 */
        public static final int CUT_PHOTO = 0x2711;
		/**
		 * 0x198 follows the playback run 0x0190 to 0x0197 numerically, and no result string in
		 * Action pairs with it.
		 */
		public static final int RECORD_CONTROL = 0x198;
		/**
		 * 请求回访录像, 回放文件的时候，http request请求格式
		 * http://127.0.0.1:80/DownloadFile?cmd=playback&phonetype=android&user=admin&pwd=&file=mp4:20151120182647.mp4&vformat=mp4&seek=2
		 */
        public static final int DOWNLOAD = 0x6C;
		/**
		 * 开始回放音频
		 */
        public static final int PLAYBACK_AUDIO_OPEN = 0x2713;
		/**
		 * 关闭回放音频
		 */
        public static final int PLAYBACK_AUDIO_CLOSE = 0x2714;
		/**
		 * http下发正在录像模板给设备
		 * request: format=1 &type=0 &filename=aa.mp4 &week= &stime=00:00 &etime=23:59 &password= &group_no=0
		 * resp: {"result":{"error":0, "message":"ok"}, "RecordPlan":{}}
		 */
        public static final int RECORDING = 0x2712;
	}

	/**
	 * Results are compared as text, and String.equals is case-sensitive, so "OK" does not match
	 * AUTH_SUCCESS and "FAILED" does not match AV_FAILED.
	 */
	public static class CommandResult {
		public static final String AUTH_SUCCESS = "ok";
		public static final String AV_FAILED = "failed";
	}

    /**
     * "NGLS" starts with "NGL", so startsWith(NGL) is true for both; only equals tells the two
     * types apart.
     */
    public static class DeviceType {
        public static final String NGL = "NGL";
        public static final String NGLS = "NGLS";
        public static final String ZWYZ = "ZWYZ";
        public static final String SZWAAA = "SZWAAA";
        public static final String IOTB = "IOTB";
        public static final String KYPTP = "KYPTP";
    }

}
