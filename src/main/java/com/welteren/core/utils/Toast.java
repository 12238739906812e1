package com.welteren.core.utils;

import android.content.Context;

/**
 * 提示框：短/长时间显示文字
 */
public class Toast {

	public static void makeShort(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void makeShort(Context context, int resId) {
		android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void makeLong(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_LONG).show();
	}
}
