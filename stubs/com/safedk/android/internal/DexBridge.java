// Stand-in for SafeDK's DexBridge: the app-start hook that the SafeDK build step adds, doing nothing here.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
