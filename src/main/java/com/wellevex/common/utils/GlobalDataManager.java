/*
 * Exposes a process-wide whitelist flag through a static getter.
 */
package com.wellevex.common.utils;

/**
 * @describe 进程内共享的全局数据
 */
public class GlobalDataManager {
    private static boolean sWhitelist;

    public static boolean isWhitelist() {
        return sWhitelist;
    }
}
