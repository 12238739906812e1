/*
 * Error-level logging wrappers; String.valueOf turns a null message into the text "null".
 */
package com.solvitix.iphome.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
