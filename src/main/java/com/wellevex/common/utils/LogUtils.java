/*
 * Thin wrappers around android.util.Log that write every message under one tag.
 */
package com.wellevex.common.utils;

import android.util.Log;

/**
 * @describe SDK日志工具，统一TAG输出到logcat
 */
public class LogUtils {
    private static final String TAG = "OmniSdk";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
