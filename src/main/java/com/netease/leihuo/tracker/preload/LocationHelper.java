/*
 * Reads the device's last cached position without asking for new location updates. It tries the
 * network provider first and the GPS provider second, and gates each one on the runtime permission
 * that provider needs. The lookup is static and keeps no state.
 */
package com.netease.leihuo.tracker.preload;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

public final class LocationHelper {

    private static LocationHelper instance = new LocationHelper();

    private static final String TAG = "TrackerLocationManager";

    private static void init() {}

    /**
     * Returns null for a null context, or when neither provider has a cached fix. From API 23 on,
     * the network lookup runs if coarse or fine location is granted, but the GPS lookup needs fine
     * location, so an app with only coarse permission can get only a network fix.
     */
    public static Location getLastKnownLocation(Context context) {
        if (context == null) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        if (Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // A failure from the network provider is swallowed so the GPS lookup below still gets
            // its turn.
            try {
                Location lastKnownLocation = locationManager.getLastKnownLocation("network");
                if (lastKnownLocation != null) {
                    return lastKnownLocation;
                }
            }
            catch (Exception exception) {
                exception.toString();
            }
        }
        if (Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            try {
                Location lastKnownLocation = locationManager.getLastKnownLocation("gps");
                if (lastKnownLocation != null) {
                    // gps location
                    return lastKnownLocation;
                }
            }
            catch (Exception exception) {
                exception.toString();
            }
        }
        return null;
    }

    public static LocationHelper getInstance() {
        return instance;
    }
}
