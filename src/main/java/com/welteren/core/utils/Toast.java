/*
 * Shows a toast from any thread. show compares the current looper with the main looper and either
 * shows the toast at once or posts the same call to a Handler on the main thread.
 */
package com.welteren.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 提示框：短/长时间显示文字; 可在任意线程调用 (如计时器线程), 在主线程显示
 */
public class Toast {

	public static void makeShort(Context context, String text) {
		show(context, text, android.widget.Toast.LENGTH_SHORT);
	}

	public static void makeShort(Context context, int resId) {
		show(context, context.getText(resId), android.widget.Toast.LENGTH_SHORT);
	}

	public static void makeLong(Context context, String text) {
		show(context, text, android.widget.Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final CharSequence text, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			android.widget.Toast.makeText(context, text, duration).show();
		} else {
			// The lambda captures context, text and duration, so the toast appears later, after
			// the calling thread has moved on.
			new Handler(Looper.getMainLooper()).post(() -> android.widget.Toast.makeText(context, text, duration).show());
		}
	}
}
