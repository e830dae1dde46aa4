package com.wellevex.network;

/**
 * Network log, written through the common SDK log.
 */
public class LogUtils {
    public static void d(String msg) {
        com.wellevex.common.utils.LogUtils.d(msg);
    }

    public static void e(String msg) {
        com.wellevex.common.utils.LogUtils.e(msg);
    }
}
