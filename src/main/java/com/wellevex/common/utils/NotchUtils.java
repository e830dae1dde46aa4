/*
 * Decides whether the display has a cutout and how far content must be inset from it. From Android
 * P on, it asks the window's DisplayCutout. On older releases it dispatches on Build.MANUFACTURER
 * to one of four device-specific probes, three of which reach hidden platform classes through
 * reflection. Each probe turns failure into false, and getNotchSafeInset follows the same version
 * split.
 */
package com.wellevex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * @describe 异型屏工具
 */

public class NotchUtils {

    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //android P以后提供了官方方法
            DisplayCutout displayCutout = null;
            try {
                // getRootWindowInsets returns null while the decor view is not attached to a
                // window. Calling this too early therefore throws here, and the exception is
                // reported as no notch.
                displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return displayCutout != null;
        } else {
            //android P以前需要适配
            return hasNotchInScreenUnderAndroidP(activity);
        }
    }

    public static boolean hasNotchInScreenUnderAndroidP(Context context) {
        String manufacturer = Build.MANUFACTURER;
        LogUtils.d("MANUFACTURER = " + manufacturer);
        // Matching is case-insensitive against four fixed names. Any other or empty manufacturer
        // is treated as having no notch.
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(context);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi(context);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO(context);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO(context);
        } else {
            return false;
        }
    }

    /**
     * 获取屏幕安全高度
     */
    public static int getNotchSafeInset(Context context, Window window) {
        // Returns 0 on every path that finds no cutout or fails. An exception on the P+ path is
        // caught and falls through to the final return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {  //android P以后提供了官方方法
            try {
                DisplayCutout displayCutout = window.getDecorView().getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    int rotation = window.getWindowManager().getDefaultDisplay().getRotation();
                    // Maps the current display rotation to a single inset edge. For example,
                    // ROTATION_90 returns the left inset and ROTATION_0 falls to the default top
                    // inset.
                    switch (rotation) {
                        case Surface.ROTATION_90:
                            return displayCutout.getSafeInsetLeft();
                        case Surface.ROTATION_180:
                            return displayCutout.getSafeInsetBottom();
                        case Surface.ROTATION_270:
                            return displayCutout.getSafeInsetRight();
                        default:
                            return displayCutout.getSafeInsetTop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hasNotchInScreenUnderAndroidP(context)) {
            // No cutout size is read on older releases, so the status bar height from DeviceUtils
            // is returned as the inset.
            return DeviceUtils.getStatusBarHeight(context);
        }
        return 0;
    }

    public static int getNotchSafeInset(Activity activity) {
        // activity must be non-null, because its own window supplies both the cutout and the
        // rotation.
        return getNotchSafeInset(activity, activity.getWindow());
    }

    private static boolean hasNotchVIVO(Context context) {
        // 通过内部软件的Class文件，获取指定的属性值
        try {
            Class<?> c = Class.forName("android.util.FtFeature");
            Method get = c.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is static, so the receiver passed to invoke is ignored. The fixed
            // flag argument is passed through unchanged, and the boxed result is unboxed to
            // boolean.
            boolean isSupport = (boolean) get.invoke(c, 0x00000020);
            return isSupport;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasNotchOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchXiaoMi(Context context) {
        // 通过内部软件的Class文件，获取指定的属性值
        int result = 0;
        try {
            Class<?> ClassSystemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = ClassSystemProperties.getMethod("getInt", String.class, Integer.TYPE);
            // The property is read with a default of 0. An absent property or a reflection failure
            // leaves result at 0, and only a value of exactly 1 counts as a notch.
            result = (Integer) getInt.invoke(ClassSystemProperties, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result == 1;
    }


    private static boolean hasNotchHw(Context context) {
        try {
            // The class is loaded through the context's class loader. If the class or method is
            // absent, the exception is swallowed without logging and the method answers false.
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }
        return false;
    }
}
