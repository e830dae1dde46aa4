package com.obrezo.game;

import android.content.Context;
import androidx.multidex.MultiDex;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.wellevex.crosspromotion.CrossPromotionManager;
import com.wellevex.nosdk.OmniSdkApiManager;
import com.wellevex.push.OmniPushSdkManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

/**
 * The static instance is assigned only at the end of onCreateInternal.
 */
public class Wellevex163GameApplication extends MultiDexApplication {
    private static Wellevex163GameApplication application;
    private String notificationGameObject = null;
    private String notificationMethod = null;

    /**
     * Returns null until onCreateInternal has finished, including while the SDKs initialize.
     */
    public static Wellevex163GameApplication GetApplication() {
        return application;
    }

    private void PrintNotificationLog(String message) {
        Log.d("OmniPush", message);
    }

    /**
     * Both target names stay null until SetNotificationGameobjectAndMethod is called, which also
     * makes this the push SDK's message listener.
     */
    private void SendPushMessage2Unity(String message) {
        UnityPlayer.UnitySendMessage(this.notificationGameObject, this.notificationMethod, message);
    }

    public void SetNotificationGameobjectAndMethod(String gameObjectName, String methodName) {
        this.notificationGameObject = gameObjectName;
        this.notificationMethod = methodName;
        // From now on, push data messages (and one cached before) go to that game object.
        OmniPushSdkManager.INSTANCE.setOnReceiveMessageListener(message -> SendPushMessage2Unity(message.toJson()));
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        // Secondary dex files are installed here, before onCreate, so SDK classes in them can load
        // during initialization.
        MultiDex.install(this);
    }

    // Body of onCreate, run after the SafeDK hook
    public static void onCreateInternal(Wellevex163GameApplication app) {
        // Must run first. Goes through superOnCreate because a static method cannot call super
        // directly.
        app.superOnCreate();

        // Omni sdk begin
        OmniSdkApiManager.getInstance().onAppCreate(app);
        OmniPushSdkManager.INSTANCE.onAppCreate(app);
        CrossPromotionManager.INSTANCE.onApplicationCreate(app);
        // Published after all SDK setup, so those calls cannot reach the app through
        // GetApplication.
        application = app;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/obrezo/game/Wellevex163GameApplication;->onCreate()V");
        // The SafeDK hook runs before any app or SDK initialization.
        DexBridge.appClassOnCreateBefore(this);
        onCreateInternal(this);
    }

    private void superOnCreate() {
        super.onCreate();
    }
}
