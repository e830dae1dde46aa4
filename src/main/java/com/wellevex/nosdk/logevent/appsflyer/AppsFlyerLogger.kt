package com.wellevex.nosdk.logevent.appsflyer

import com.appsflyer.AppsFlyerLib
import com.wellevex.common.utils.ClassCheckUtils

/**
 * Switches the AppsFlyer SDK's debug log, when that SDK is bundled.
 */
object AppsFlyerLogger {
    @JvmStatic
    fun setDebugLogEnabled(enable: Boolean) {
        if (ClassCheckUtils.classIsExist("com.appsflyer.AppsFlyerLib")) {
            AppsFlyerLib.getInstance().setDebugLog(enable)
        }
    }
}
