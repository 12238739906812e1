/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex, or an empty string if any
 * exception is raised.
 */
package com.welteren.core.utils;

import java.security.MessageDigest;

/**
 * 密码与鉴权摘要
 */
public class PwdPolicyUtils {

	/** 32 位小写十六进制 MD5（UTF-8）；失败时返回空串 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns each byte into a value from 0 to 255, so every byte becomes
				// exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
