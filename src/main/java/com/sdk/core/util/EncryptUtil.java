package com.sdk.core.util;

import app.util.AesUtil;

/** Encrypts the device verify string; AesUtil.decrypt reads it back. */
public class EncryptUtil {

    public static String encrypt(String plain) {
        return AesUtil.encrypt(plain);
    }
}
