package com.wellevex.common.utils;

import android.util.Log;

/**
 * @describe adb调试开关：adb shell setprop log.tag.OmniDebug DEBUG
 */
public class AdbDebugTools {

    public static boolean isAdbDebug() {
        return Log.isLoggable("OmniDebug", Log.DEBUG);
    }
}
