/*
 * Wraps a Facebook AppEventsLogger created at init and forwards events to it, skipping them when
 * the user has opted out or chosen do-not-sell. The logger is built only when the Facebook class
 * is present and the SDK is already initialized. Otherwise every logEvent call ends without
 * logging. The one-argument overload uses the context saved at init.
 */
package com.wellevex.ad.log.facebook

import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.wellevex.nosdk.manager.UserPrivacyManager
import com.wellevex.common.utils.ClassCheckUtils
import com.wellevex.ad.utils.LogUtils

object FacebookLogEventManager {
    private var appEventsLogger: AppEventsLogger? = null
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        // This is saved before the class check, so the one-argument logEvent has a context even
        // when no logger is created.
        appContext = context.applicationContext
        val classExist = ClassCheckUtils.classIsExist("com.facebook.appevents.AppEventsLogger")
        if (classExist) {
            if (FacebookSdk.isInitialized()) {
                appEventsLogger = AppEventsLogger.newLogger(context)
            } else {
                // If this runs before the Facebook SDK is initialized, the logger stays null until
                // init is called again.
                LogUtils.e("FacebookLogEventManager, Make sure set the facebook com.facebook.sdk.ApplicationId in the AndroidManifest.xml!")
            }
        }
        LogUtils.d("The facebook appEventsLogger lib is exist: $classExist")
    }

    @JvmStatic
    fun logEvent(event: String) {
        // Before init, appContext is null, so this returns at once.
        logEvent(appContext, event, null)
    }

    @JvmStatic
    fun logEvent(context: Context?, event: String, param: Bundle?) {
        if (context == null) return
        if (UserPrivacyManager.isOptOut(context) || UserPrivacyManager.isDoNotSell(context)) {
            LogUtils.d("Disable facebook's logevent because of optout.")
            return
        }
        appEventsLogger?.logEvent(event, param)
    }
}
