package com.velleno.pushcore;

import android.util.Log;

/**
 * Log of the push code. setLevel(n) keeps the messages of level n and above, as in DevicesManage's
 * setLogLevel: 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 6 nothing.
 */
public class PushLog {
    private static int level = 1;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void v(String tag, String msg) {
        if (level <= 1) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (level <= 2) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= 3) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (level <= 4) Log.w(tag, msg);
    }
}
