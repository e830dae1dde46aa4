/*
 * Tells Unity whether the current screen has a notch, by one of two routes: IsSureNotch uses the
 * Android 9+ DisplayCutout of UnityPlayer.currentActivity's window, while IsManufactoryNotch picks
 * a vendor-specific probe from a manufacturer string the caller passes in. Both public methods
 * wrap their internal versions so any exception yields false, and each vendor probe also catches
 * its own reflection errors and returns false. So false means either no notch or that detection
 * failed.
 */
package com.netease.tools;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class NotchUtils {

    public static final String TAG = "Unity";

    public static boolean IsSureNotch() {
        try {
            return IsSureNotchInternal();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    private static boolean IsSureNotchInternal() {

        // Below API 28 this route always returns false, even on a notched device;
        // IsManufactoryNotch covers those.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//28，android 9.0，最正规的刘海屏提供了API。
            Log.d(TAG, "!!! Build.VERSION.SDK_INT >= P"); 
            // getRootWindowInsets is null while the view is not attached; the resulting exception
            // is caught by IsSureNotch, which then returns false.
            final DisplayCutout cutout = UnityPlayer.currentActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if(cutout == null) {
                return false;
            }
            final int leftSafeInset = cutout.getSafeInsetLeft();
            final int rightSafeInset = cutout.getSafeInsetRight();
            // Only left and right insets count: insets top 80, left 0, right 0 return false, while
            // a notch on a side edge in landscape returns true.
            return  leftSafeInset != 0 || rightSafeInset != 0;
        } else {
            Log.d(TAG, "!!! Build.VERSION.SDK_INT < P"); 
            return false;
        }
    }

    public static boolean IsManufactoryNotch(String manufactory) {
        try {
            return IsManufactoryNotchInternal(manufactory);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private static boolean IsManufactoryNotchInternal(String manufactory) {
        // Lowercased and matched by substring, so "HUAWEI" or "Xiaomi" both match; the first match
        // in the order oppo, vivo, huawei, xiaomi decides, and any other maker returns false.
        final String manufacturer = manufactory.toLowerCase();   
        if(manufacturer.contains("oppo")) {
            return hasNotchInOppo(UnityPlayer.currentActivity);
        }
        if(manufacturer.contains("vivo")) {
            return hasNotchInVivo(UnityPlayer.currentActivity);
        }
        if(manufacturer.contains("huawei")) {
            return hasNotchInHuawei(UnityPlayer.currentActivity);
        }
        if(manufacturer.contains("xiaomi")) {
            return hasNotchInXiaomi(UnityPlayer.currentActivity);
        }
        
        return false;
    }

    /**
     * 判断oppo手机是否有刘海屏
     */
    private static boolean hasNotchInOppo(Context context) {
        // Decided by whether the system declares this feature flag.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断vivo手机是否有刘海屏
     */
    private static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            Class<?> FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    // The first declared method named isFeatureSupport, ignoring case, is called
                    // statically with the constant unchanged, and its result is unboxed to a
                    // boolean.
                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        ret = (boolean) method.invoke(FtFeature, 0x00000020);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断华为手机是否有刘海屏
     */
    private static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // A public static no-argument method, called with the class as receiver.
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断小米手机是否有刘海屏
     */
    private static boolean hasNotchInXiaomi(Context context) {
        boolean ret = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // Reads the system property as an int with default 0; only exactly 1 counts, so a
            // missing property gives false.
            ret = (int)getInt.invoke(systemProperties, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
