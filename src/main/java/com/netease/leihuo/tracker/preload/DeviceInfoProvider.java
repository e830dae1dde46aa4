/*
 * Fills a DeviceInfo from the context's package, the build, the default locale, display metrics
 * and the last known location.
 */
package com.netease.leihuo.tracker.preload;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;

import com.netease.leihuo.tracker.meta.DeviceInfo;

import java.util.Locale;

/**
 * 收集请求广告所需的设备信息
 */
public final class DeviceInfoProvider {

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.packageName = context.getPackageName();
        try {
            // A failed version lookup leaves appVersion null, and the remaining fields are still
            // filled.
            info.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.getMessage();
        }
        info.osVersion = Build.VERSION.RELEASE;
        info.model = Build.MODEL;
        info.language = Locale.getDefault().toString();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel sizes come from the resources' current display metrics.
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        Location location = LocationHelper.getLastKnownLocation(context);
        // With no known location, latitude and longitude stay null rather than 0.
        if (location != null) {
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();
        }
        return info;
    }
}
