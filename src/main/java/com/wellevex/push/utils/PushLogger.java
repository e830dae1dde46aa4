/*
 * Static logging helpers under the FcmPushSdk tag. e and i always write. log writes debug output
 * only while logEnabled is true or debug is set.
 */
package com.wellevex.push.utils;

import android.util.Log;

import com.wellevex.common.utils.AdbDebugTools;

public abstract class PushLogger {
    /**
     * Evaluated once at class load. Level 3 is Log.DEBUG.
     */
    public static final boolean debug = (AdbDebugTools.isAdbDebug() || Log.isLoggable("FcmPushSdk", 3));
    public static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void e(String message) {
        Log.e("FcmPushSdk", message);
    }

    public static void log(String message) {
        // Because logEnabled starts as true, debug only matters after setLogEnabled(false).
        if (logEnabled || debug) {
            Log.d("FcmPushSdk", message);
        }
    }

    public static void i(String message) {
        Log.i("FcmPushSdk", message);
    }
}
