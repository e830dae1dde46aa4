/*
 * Forwards events to Firebase Analytics when its class is present, dropping them when the user has
 * opted out or chosen do-not-sell. init stores the application context and the analytics instance.
 * The one-argument logEvent relies on that stored context, so it does nothing before init.
 */
package com.wellevex.ad.log.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.wellevex.nosdk.manager.UserPrivacyManager
import com.wellevex.common.utils.ClassCheckUtils
import com.wellevex.ad.utils.LogUtils

object FirebaseLogEventManager {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        // The FirebaseAnalytics class is only referenced after this name check succeeds.
        val classExist = ClassCheckUtils.classIsExist("com.google.firebase.analytics.FirebaseAnalytics")
        if (classExist) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
        LogUtils.d("The FirebaseAnalytics lib is exist: ${firebaseAnalytics != null}")
    }

    @JvmStatic
    fun logEvent(event: String) {
        // The null Bundle sends the event without parameters.
        logEvent(appContext, event, null)
    }

    @JvmStatic
    fun logEvent(context: Context?, event: String, param: Bundle?) {
        // A null context returns before the opt-out check, since UserPrivacyManager reads its state from
        // the context.
        if (context == null) return
        if (UserPrivacyManager.isOptOut(context) || UserPrivacyManager.isDoNotSell(context)) {
            LogUtils.d("Disable firebase's logevent because of optout.")
            return
        }
        // If the instance is null, because the class was missing or init never ran, the event is
        // silently dropped even after the privacy checks pass.
        firebaseAnalytics?.logEvent(event, param)
    }
}
