/*
 * Stores the latest server time, in milliseconds, in one process-wide static field.
 */
package com.wellevex.common.utils;

/**
 * @describe 记录最近一次服务器时间
 */
public class LastServerTimeUtil {
    private static long sServerTimeMills;

    public static void setServerTimeMills(long serverTimeMills) {
        sServerTimeMills = serverTimeMills;
    }
}
