/*
 * Thin wrapper over android.util.Log. The one-argument forms log under TAG, and the two-argument
 * forms log under the caller's tag. Every message passes through String.valueOf, so a null message
 * is logged as the text "null".
 */
package com.lv.imanara.core.base.util;

import android.util.Log;

/**
 * Log output of the app. One-argument calls log under the default tag.
 */
public class LogUtil {
    /**
     * The default tag shared by all one-argument calls.
     */
    private static final String TAG = "imanara";

    public static void v(String msg) { Log.v(TAG, String.valueOf(msg)); }

    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void w(String msg) { Log.w(TAG, String.valueOf(msg)); }

    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    /**
     * The throwable is passed through, so Log appends its stack trace.
     */
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
