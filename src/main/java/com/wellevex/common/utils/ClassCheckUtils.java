/*
 * Probes at runtime whether a class can be loaded by name.
 */
package com.wellevex.common.utils;

/**
 * @describe 检查某个类是否存在（用于判断可选SDK是否接入）
 */
public class ClassCheckUtils {

    public static boolean classIsExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
