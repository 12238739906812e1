/*
 * Level-gated wrapper around android.util.Log. A single static threshold decides which calls reach
 * Log. A call passes only when the threshold is at or below that method's level, so setLevel(3)
 * enables info, warn and error but drops verbose and debug.
 */
package com.welteren.gcd10000.core.support;

import android.util.Log;

/**
 * Simple logging class to be used on debug purpose only!
 */
public class DebugLog {
	
	public static int getLevel() {
		return currentLevel;
	}
	
	private static final int VERBOSE_LEVEL = 1;
	private static final int DEBUG_LEVEL = 2;
	private static final int INFO_LEVEL = 3;
	private static final int WARN_LEVEL = 4;
	private static final int ERROR_LEVEL = 5;
	private static final int OFF_LEVEL = 6;

	/**
	 * Starts at 6, the highest level, so nothing is logged until setLevel lowers it.
	 */
	private static int currentLevel = OFF_LEVEL;

	public static void verbose(String tag, String text) {

		if (currentLevel <= VERBOSE_LEVEL) {
			Log.v(tag, text);
		}
	}

	public static void debug(String tag, String text) {
		if (currentLevel <= DEBUG_LEVEL) {
			Log.d(tag, text);
		}
	}

	public static void info(String tag, String text) {
		if (currentLevel <= INFO_LEVEL) {
			Log.i(tag, text);
		}
	}

	public static void warn(String tag, String text) {
		if (currentLevel <= WARN_LEVEL) {
			Log.w(tag, text);
		}
	}

	public static void error(String tag, String text) {
		if (currentLevel <= ERROR_LEVEL) {
			Log.e(tag, text);
		}
	}

	/**
	 * The level constants are private, so callers pass raw ints from 1 (verbose) to 6 (off).
	 */
	public static void setLevel(int level) {
		currentLevel = level;
	}
}
