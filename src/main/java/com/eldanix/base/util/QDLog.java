/*
 * Thin static wrappers that forward tagged debug, info and error messages straight to
 * android.util.Log, with no filtering. The Throwable overloads pass the stack trace along.
 */
package com.eldanix.base.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class QDLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
