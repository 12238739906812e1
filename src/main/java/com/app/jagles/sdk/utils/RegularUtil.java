package com.app.jagles.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/** Checks on user input: device passwords, preset numbers, ids. */
public class RegularUtil {

    private static final Pattern NUMBER_PURE = Pattern.compile("^\\d+$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern DEV_PWD = Pattern.compile("^[\\x21-\\x7e]*$");
    private static final String UNSUPPORTED_SPECIAL_CHARS = "'\"\\&";

    public static boolean isNumberPure(String s) {
        return s != null && NUMBER_PURE.matcher(s).matches();
    }

    public static boolean isContainChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    public static boolean isContainAngle(String s) {
        return s != null && (s.indexOf('<') >= 0 || s.indexOf('>') >= 0);
    }

    public static boolean isContainSpace(String s) {
        return s != null && Pattern.compile("\\s").matcher(s).find();
    }

    /** Quotes, backslash and ampersand break the device's JSON and verify strings. */
    public static boolean isContainUnsupportedSpecialChar(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (UNSUPPORTED_SPECIAL_CHARS.indexOf(s.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** A device password holds visible ASCII characters only. */
    public static boolean isDevPwdMatchCorrect(String s) {
        return s != null && DEV_PWD.matcher(s).matches();
    }

    /** True when the text comes back unchanged from URL encoding and decoding. */
    public static boolean isURLEncodeSupport(String s) {
        if (s == null) {
            return false;
        }
        try {
            return s.equals(URLDecoder.decode(URLEncoder.encode(s, "utf-8"), "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return false;
        }
    }

    /** A preset position is a number from 1 to 255. */
    public static boolean isContainPresetParameter(String s) {
        if (!isNumberPure(s) || s.length() > 3) {
            return false;
        }
        int value = Integer.parseInt(s);
        return value >= 1 && value <= 255;
    }
}
