/*
 * Installs one shared handler for uncaught exceptions in the whole process. After init, each crash
 * is written as a stack trace to a timestamped file. The exception is then passed on to whatever
 * default handler was in place before. init must run before a crash for the chain to exist.
 */
package com.solvitix.iphome.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志: 未捕获的异常写入 Utils.g_LOG_PATH 下的 crash 文件, 再交给系统默认处理
 */
public class LuCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "LuCrashHandler";
	private static final LuCrashHandler INSTANCE = new LuCrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private LuCrashHandler() {
	}

	public static LuCrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// The old handler is read before this one replaces it; reversing the two lines would make
		// the handler chain to itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		// With no log directory set, nothing is written, but the earlier handler still runs.
		if (Utils.g_LOG_PATH != null) {
			try (PrintWriter pw = new PrintWriter(new FileWriter(new File(Utils.g_LOG_PATH, "crash_" + time + ".log")))) {
				pw.println(time + " " + thread.getName());
				ex.printStackTrace(pw);
			} catch (Exception e) {
				Log.e(TAG, e.toString(), e);
			}
		}
		// Without this call, the exception would stop here once it has been logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
