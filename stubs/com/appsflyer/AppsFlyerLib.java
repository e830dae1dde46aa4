// Stand-in for the AppsFlyer SDK's AppsFlyerLib: a per-install id and the uninstall-tracking token, kept on the device.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private static final String PREFS = "appsflyer-data";
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    /**
     * Made once per install: the install time and a random number.
     */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong());
            prefs.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }

    public void updateServerUninstallToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("uninstall_token", token).apply();
    }

    /**
     * In-app events; with no AppsFlyer server here they are kept in order.
     */
    public final java.util.List<String> loggedEvents = new java.util.ArrayList<>();

    public void logEvent(Context context, String eventName, java.util.Map<String, Object> eventValues) {
        loggedEvents.add(eventName);
    }
}
