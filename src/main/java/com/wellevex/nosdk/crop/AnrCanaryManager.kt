/*
 * Entry point that creates an AnrCanaryController only when the manifest setting allows it and the
 * AnrCanary class is present. Until init creates it, every other call is a no-op on the null
 * controller, so init must run first for fetchAnrSwitch or the notify calls to do anything.
 */
package com.wellevex.nosdk.crop

import android.content.Context
import android.content.pm.PackageManager

import com.wellevex.common.utils.ClassCheckUtils
import com.wellevex.common.utils.LogUtils

object AnrCanaryManager {

    private var controller: AnrCanaryController? = null

    fun fetchAnrSwitch(context: Context) {
        controller?.fetchAnrSwitch(context)
    }

    fun init(context: Context) {
        // Enabled unless the manifest meta-data turns it off; a failed lookup leaves it enabled
        val anrCanaryIsOn: Boolean = try {
            // If metaData exists but lacks the key, this yields false and the canary stays off. If
            // metaData is null, the exception is caught and the result is true.
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            ).metaData.getBoolean("com.wellevex.nosdk.config.EnableAnrCanary", false)
        } catch (e: Exception) {
            true
        }
        if (anrCanaryIsOn && ClassCheckUtils.classIsExist("com.wellevex.nosdk.anrcanary.AnrCanary")) {
            LogUtils.d("init anr canary")
            controller = AnrCanaryController()
            controller?.start(context)
        }
    }

    fun notifySdkInit() {
        controller?.notifySdkInit()
    }

    fun notifyAppCreate() {
        controller?.notifyAppCreate()
    }

    fun notifySdkLogin() {
        controller?.notifySdkLogin()
    }
}
