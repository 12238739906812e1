/*
 * Turns raw setting tokens reported by a device into localized display text, using
 * SrcStringManager string resources read through the caller's Context. One method instead builds a
 * daylight-saving rule string for the current year. Every method is static and keeps no state, so
 * calls can be made in any order. Each one switches on the token and picks a resource. When
 * nothing matches, it returns either the raw token or an empty string, depending on the method. A
 * switch on a String throws NullPointerException for null, so every String token must be non-null
 * except in getWarningToneType, which checks for null first.
 */
package com.app.jagles.sdk.utils;

import android.content.Context;

import app.sdk.core.util.DstUtil;

import com.app.jagles.sdk.constant.SrcStringManager;

import java.util.Calendar;

/**
 * 设置的工具类，用于处理部分参数的转换
 */
public class SettingUtil {

    /**
     * 根据提示音类型获取相应名称
     */
    public static String getAlertVoiceType(Context context, String type) {
        // Starts empty, so an unknown tone type such as "beep" shows a blank label instead of the
        // raw token.
        String value = "";
        switch (type) {
            case "default":
                value = context.getResources().getString(SrcStringManager.SRC_deviceSetting_tone_Settings_default);
                break;
            case "custom":
                value = context.getResources().getString(SrcStringManager.SRC_deviceSetting_tone_Settings_Custom);
                break;
        }
        return value;
    }

    /**
     * 获取转换租时区的json字符串
     *
     * @param country 国家
     * @return json字符串
     */
    public static String getDSTJson(String country) {
        // The year comes from the default-locale Calendar at the moment of the call, so the
        // returned rule always targets the current year and never a stored one.
        Calendar dateAndTime = Calendar.getInstance();
        int year = dateAndTime.get(Calendar.YEAR);
        String dstJson = "";
        // Each known region picks a fixed numeric code for DstUtil. For example, "Iran" calls
        // getDstRule(104, year). "default" shares code 101 with "Germany", and any other name such
        // as "Brazil" falls to 106.
        switch (country) {
            case "default":
            case "Germany":
                dstJson = DstUtil.getDstRule(101, year);
                break;
            case "Netherlands":
                dstJson = DstUtil.getDstRule(102, year);
                break;
            case "Poland":
                dstJson = DstUtil.getDstRule(103, year);
                break;
            case "Iran":
                dstJson = DstUtil.getDstRule(104, year);
                break;
            case "Israel":
                dstJson = DstUtil.getDstRule(105, year);
                break;
            case "Washington":
                dstJson = DstUtil.getDstRule(107, year);
                break;
            case "Canberra":
                dstJson = DstUtil.getDstRule(108, year);
                break;
            default:
                dstJson = DstUtil.getDstRule(106, year);
                break;
        }
        return dstJson;
    }

    /**
     * 根据本地字符串表示国家
     */
    public static String getDaylightSavingTimeCountry(Context context, String daylightSavingTimeCountry) {
        // Starts from the raw name, so a region not listed below is displayed as the raw token
        // rather than left blank.
        String dstCountry = daylightSavingTimeCountry;
        switch (daylightSavingTimeCountry) {
            case "Poland":
                dstCountry = context.getResources().getString(SrcStringManager.SRC_devSetting_Poland);
                break;
            case "Greenland":
                dstCountry = context.getResources().getString(SrcStringManager.SRC_devSetting_Brazil);
                break;
            case "Netherlands":
                dstCountry = context.getResources().getString(SrcStringManager.SRC_devSetting_Netherlands);
                break;
            case "Iran":
                dstCountry = context.getResources().getString(SrcStringManager.SRC_devSetting_Iran);
                break;
            case "Israel":
                dstCountry = context.getResources().getString(SrcStringManager.SRC_devSetting_Israel);
                break;
            case "Washington":
                dstCountry = context.getResources().getString(SrcStringManager.SRC_United_States);
                break;
            case "Canberra":
                dstCountry = context.getResources().getString(SrcStringManager.SRC_Australia);
                break;
            // "default" and "Germany" show the same Germany label, just as both select the same
            // rule code in getDSTJson. Keep the two switches aligned when adding regions.
            case "default":
            case "Germany":
                dstCountry = context.getResources().getString(SrcStringManager.SRC_devSetting_Germany);
                break;
        }
        return dstCountry;
    }

    /**
     * 根据清晰度简写获取相应名称
     */
    public static String getDefinitionValue(Context context, String definition) {
        // Reassigns the parameter itself, so an unrecognized definition token such as "4K" is
        // returned unchanged as its own label.
        switch (definition) {
            case "fluency":
                definition = context.getResources().getString(SrcStringManager.SRC_SD);
                break;
            case "BD":
                definition = context.getResources().getString(SrcStringManager.SRC_BD);
                break;
            case "HD":
                definition = context.getResources().getString(SrcStringManager.SRC_HD);
                break;
            case "auto":
                definition = context.getResources().getString(SrcStringManager.SRC_auto);
                break;
        }
        return definition;
    }
    /**
     * 根据清晰度简写获取相应名称(长度较长的状态用)
     */
    public static String getDefinitionLongValue(Context context, String definition) {
        // Matches getDefinitionValue except for "fluency" and "HD", which use the longer
        // devicesetting strings. "BD" and "auto" resolve to the same resources in both methods.
        switch (definition) {
            case "fluency":
                definition = context.getResources().getString(SrcStringManager.SRC_devicesetting_sd);
                break;
            case "BD":
                definition = context.getResources().getString(SrcStringManager.SRC_BD);
                break;
            case "HD":
                definition = context.getResources().getString(SrcStringManager.SRC_devicesetting_hd);
                break;
            case "auto":
                definition = context.getResources().getString(SrcStringManager.SRC_auto);
                break;
        }
        return definition;
    }

    /**
     * 根据开关状态获取相应名称
     */
    public static String getSwitchState(Context context, boolean false_definition) {
        // Calls Context.getString directly. true yields the open text and false yields the close
        // text, and there is no third state.
        return context.getString(false_definition ? SrcStringManager.SRC_play_open : SrcStringManager.SRC_play_close);
    }

    /**
     * 根据SD卡状态获取相应名称
     *
     * @param context   上下文
     * @param tf_status SDk卡状态
     */
    public static String getTFStateValue(Context context, String tf_status) {
        int resId = 0;
        // The statuses "abnormal", "exception" and "no_format" fall through to one shared
        // exception text. Each branch only chooses an id, and the string is read once after the
        // switch.
        switch (tf_status) {
            case "abnormal":
            case "exception":
            case "no_format":
                //SD卡异常
                resId = SrcStringManager.SRC_tfCard_exception;
                break;
            case "formatting":
                //正在格式化
                resId = SrcStringManager.SRC_formatting;
                break;
            case "already_format":
                //SD卡已格式化
                resId = SrcStringManager.SRC_tfCard_already_for_mat;
                break;
            case "ok":
                //SD卡状态正常
                resId = SrcStringManager.SRC_tfCard_normal;
                break;
            case "no_tfcard":
                //无sd卡
                resId = SrcStringManager.SRC_tfCard_nothing;
                break;
            // Any status not listed, including an empty string, gets the same text as
            // "already_format".
            default:
                resId = SrcStringManager.SRC_tfCard_already_for_mat;
                break;
        }
        String result = tf_status;
        // The raw status is shown only when the chosen id is 0. Every branch above assigns an id
        // from SrcStringManager.
        if (resId != 0){
            result = context.getResources().getString(resId);
        }
        return result;
    }

    /**
     * 根据IR灯模式简写获取相应名称
     */
    public static String getIRCutFilterValue(Context context, String irCutFilter) {
        // Overwrites the parameter for the six known IR modes. For example, "light" becomes the
        // color-full text. Any other mode string is returned as received.
        switch (irCutFilter) {
            case "auto":
                irCutFilter = context.getResources().getString(SrcStringManager.SRC_auto);
                break;
            case "daylight":
                irCutFilter = context.getResources().getString(SrcStringManager.SRC_sunlight);
                break;
            case "light":
                irCutFilter = context.getResources().getString(SrcStringManager.SRC_color_full);
                break;
            case "smart":
                irCutFilter = context.getResources().getString(SrcStringManager.SRC_smart);
                break;
            case "ir":
                irCutFilter = context.getResources().getString(SrcStringManager.SRC_infrared);
                break;
            case "night":
                irCutFilter = context.getResources().getString(SrcStringManager.SRC_night);
                break;
        }
        return irCutFilter;
    }

    /**
     * 根据信号强度获取相应名称
     */
    public static String getDeviceSignal(Context context, int wifiLevel) {
        String str;
        // Thresholds are exclusive at both ends. For example, 29 is weak, 30 and 70 are centre,
        // and 71 is strong. Negative values are weak, with no lower bound check.
        if (wifiLevel < 30) {
            str = context.getResources().getString(SrcStringManager.SRC_weak);
        } else if (wifiLevel > 70) {
            str = context.getResources().getString(SrcStringManager.SRC_strong);
        } else {
            str = context.getResources().getString(SrcStringManager.SRC_centre);
        }
        return str;
    }

    /**
     * 根据状态简写获取相应名称
     */
    public static String getHomeMode(Context context, String mode) {
        // Only "outside" and "inside" are known, and any other mode yields an empty string rather
        // than the raw value.
        String value = "";
        switch (mode) {
            case "outside":
                value = context.getResources().getString(SrcStringManager.SRC_deviceSetting_offhome);
                break;
            case "inside":
                value = context.getResources().getString(SrcStringManager.SRC_deviceSetting_athome);
                break;
        }
        return value;
    }

    /**
     * 根据移动侦测级别简写获取相应名称
     */
    public static String getMotionSensitivity(Context context, String level) {
        // "normal" reuses the same centre string that getDeviceSignal uses for medium strength.
        // The empty default leaves level unchanged, so unknown levels come back raw.
        switch (level) {
            case "lowest":
                level = context.getResources().getString(SrcStringManager.SRC_deviceSetting_lowest);
                break;
            case "low":
                level = context.getResources().getString(SrcStringManager.SRC_low);
                break;
            case "normal":
                level = context.getResources().getString(SrcStringManager.SRC_centre);
                break;
            case "high":
                level = context.getResources().getString(SrcStringManager.SRC_high);
                break;
            case "highest":
                level = context.getResources().getString(SrcStringManager.SRC_deviceSetting_highest);
                break;
            default:
                // 无操作
        }
        return level;
    }


    /**
     * 根据语言简写获取相应名称
     */
    public static String getLanguageValue(Context context, String language) {
        int resId = 0;
        // Matching is exact and case sensitive. For example, "English" with a capital letter
        // matches nothing, leaves resId at 0, and is returned as the raw token.
        switch (language) {
            case "chinese":
                resId = SrcStringManager.SRC_Chinese;
                break;
            case "english":
                resId = SrcStringManager.SRC_English;
                break;
            case "russian":
                resId = SrcStringManager.SRC_Russian;
                break;
            case "spanish":
                resId = SrcStringManager.SRC_Spanish;
                break;
            case "japanese":
                resId = SrcStringManager.SRC_Japanese;
                break;
            case "german":
                resId = SrcStringManager.SRC_German;
                break;
            case "portuguese":
                resId = SrcStringManager.SRC_Portuguese;
                break;
            case "korean":
                resId = SrcStringManager.SRC_Korean;
                break;
            default:
                break;
        }
        String result = language;
        if (resId !=0){
            result = context.getResources().getString(resId);
        }
        return result;
    }

    /**
     * 获取布防提醒设置类型
     *
     * @return true   自定义语音   false   默认布防提醒
     */
    public static boolean getWarningToneType(String warningTone) {
        // The null check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (warningTone == null) {
            return false;
        }
        // Only the exact token "custom" yields true. "default", any other string and null all give
        // false.
        switch (warningTone) {
            case "default":
                return false;
            case "custom":
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a label by concatenating three localized fragments (year, month and day) in the order
     * the token spells. For example, "DDMMYYYY" gives day text + month text + year text. An
     * unknown token gives an empty string.
     */
    public static String getOSDDateFormat(Context context, String dateformat_tab) {
        String amd = "";
        switch (dateformat_tab) {
            case "YYYYMMDD":
                amd = context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeYY)
                        + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeMM)
                        + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeDD);
                break;
            case "MMDDYYYY":
                amd = context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeMM)
                        + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeDD)
                        + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeYY);
                break;
            case "DDMMYYYY":
                amd = context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeDD)
                        + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeMM)
                        + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeYY);
                break;
        }
        return amd;
    }

    /**
     * 获取影像风格的名称
     */
    public static String getImageStyleValue(Context context, String IQArithmetic) {
        String name;
        // Only "standard", "bright" and "gorgeous" map to localized names. Any other style name is
        // passed back unchanged.
        switch (IQArithmetic) {
            case "standard":
                name = context.getResources().getString(SrcStringManager.SRC_standard);
                break;
            case "bright":
                name = context.getResources().getString(SrcStringManager.SRC_bright);
                break;
            case "gorgeous":
                name = context.getResources().getString(SrcStringManager.SRC_gorgeous);
                break;
            default:
                name = IQArithmetic;
                break;
        }
        return name;
    }
}
