/*
 * Logging helpers that print through android.util.Log at a priority the caller chooses, optionally
 * followed by a throwable's stack trace, plus a little-endian int packer and a null-or-empty
 * string test.
 */
package com.welteren.gcd10000.core.support;

import android.util.Log;

/**
 * SDK 日志输出（优先级同 android.util.Log）及协议用的小工具
 */
public class LogWriter {

	public static void log(int priority, String tag, String msg, Throwable tr) {
		Log.println(priority, tag, msg + '\n' + Log.getStackTraceString(tr));
	}

	public static void logMessage(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}

	/** int 转为四个字节，低字节在前 */
	public static byte[] intToBytes(int value) {
		// Lowest byte first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
		return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
