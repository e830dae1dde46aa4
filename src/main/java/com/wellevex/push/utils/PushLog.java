package com.wellevex.push.utils;

import android.util.Log;

import com.wellevex.common.utils.AdbDebugTools;

public abstract class PushLog {
    /**
     * Computed once at class load. Level 3 is Log.DEBUG, so debug output can be forced even when
     * logEnabled is false.
     */
    public static final boolean verbose = (AdbDebugTools.isAdbDebug() || Log.isLoggable("FcmPushSdk", 3));
    public static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Errors are written regardless of either flag.
     */
    public static void logError(String message) {
        Log.e("FcmPushSdk", message);
    }

    public static void logDebug(String message) {
        if (logEnabled || verbose) {
            Log.d("FcmPushSdk", message);
        }
    }
}
