/*
 * Installs MultiDex while the base context is attached, then hands app creation to the
 * OmniSdkApiManager singleton.
 */
package com.wellevex.nosdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

public class OmniSdkApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // If the MultiDex class is not found, the exception is printed and startup continues
        // without installing it.
        try {
            Class.forName("androidx.multidex.MultiDex");
            Log.e("OmniSdkApplication", "androidx.multidex.MultiDex enable");
            MultiDex.install(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called after super.onCreate, so the manager receives a fully created Application.
        OmniSdkApiManager.getInstance().onAppCreate(this);
    }


}
