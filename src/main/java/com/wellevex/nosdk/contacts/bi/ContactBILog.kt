/*
 * Sends analytics events tagged "sdk" through OmniCommonBIManager, adding the SDK version and an
 * info field to each payload.
 */
package com.wellevex.nosdk.contacts.bi

import com.wellevex.common.bi.OmniCommonBIManager
import com.wellevex.nosdk.contacts.config.BaseConfig

import java.util.HashMap

object ContactBILog {

    private const val SDK_TAG = "sdk"

    fun logSdk(logType: String, param: Map<String, Any>? = null, forceUpload: Boolean = false) {
        logEventSync(SDK_TAG, logType, param, forceUpload)
    }

    private fun logEventSync(tag: String, logType: String, param: Map<String, Any>?, forceUpload: Boolean) {
        // Copies the caller's map so the added keys never change it; a null map becomes an empty
        // one.
        val newParam = if (param != null) HashMap<String, Any>(param) else HashMap<String, Any>()
        // Set after the copy, so these keys replace any same-named keys the caller passed.
        newParam["sdk_version"] = BaseConfig.sdkVersion
        newParam["sdk_info"] = ""
        OmniCommonBIManager.logEventSync(tag, logType, newParam, forceUpload)
    }
}
