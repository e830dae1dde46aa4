/*
 * Holds an optional AppsFlyer instance and forwards events to it unless the user has opted out or
 * chosen do-not-sell. init must run first. Until then, or when the AppsFlyer class is absent at
 * runtime, logEvent does nothing after its privacy checks.
 */
package com.wellevex.ad.log.appsflyer

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.wellevex.nosdk.manager.UserPrivacyManager
import com.wellevex.common.utils.ClassCheckUtils
import com.wellevex.ad.utils.LogUtils

object AppsFlyerManager {
    private var appsFlyerLib: AppsFlyerLib? = null
    private var appContext: Context? = null  // 存储应用上下文

    @JvmStatic
    fun init(context: Context) {
        // The AppsFlyer class is only touched after this name check succeeds.
        val classExist = ClassCheckUtils.classIsExist("com.appsflyer.AppsFlyerLib")
        if (classExist) {
            appsFlyerLib = AppsFlyerLib.getInstance()
        }
        appContext = context.applicationContext  // 保存上下文到应用级别
        LogUtils.d("The AppsFlyerLib is exist: ${appsFlyerLib != null}")
    }

    @JvmStatic
    fun logEvent(context: Context?, eventType: String?, eventValue: Map<String, Any?>?) {
        // A null context drops the event, since both privacy checks read from it.
        if (context == null) return
        if (UserPrivacyManager.isOptOut(context) || UserPrivacyManager.isDoNotSell(context)) {
            LogUtils.d("Disable appsflyer's logevent because of optout.")
            return
        }
        appsFlyerLib?.logEvent(context, eventType, eventValue)
    }

}
