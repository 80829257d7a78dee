/*
 * Static pass-throughs to android.util.Log at error, info and warning level, with tag and message
 * unchanged.
 */
package com.zenbefen.android.util;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
