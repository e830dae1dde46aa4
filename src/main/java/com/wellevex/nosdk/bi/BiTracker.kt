package com.wellevex.nosdk.bi

import com.wellevex.common.bi.OmniCommonBIManager
import com.wellevex.nosdk.OmniSdkApiManager
import org.json.JSONObject

/**
 * The core SDK's BI events, sent through the shared BI uploader under the "sdk" tag with the SDK
 * version added.
 */
object BiTracker {
    private const val SDK_TAG = "sdk"

    @JvmStatic
    fun track(event: String, params: Map<String, Any>) {
        val data = HashMap<String, Any?>(params)
        data["sdk_version"] = OmniSdkApiManager.sdkVersion
        OmniCommonBIManager.logEvent(SDK_TAG, event, data)
    }

    @JvmStatic
    fun track(event: String, value: Long) {
        track(event, mapOf<String, Any>("value" to value))
    }

    /**
     * An event of the SDK's screens, with its parameters if any.
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(event: String, params: Map<String, Any> = emptyMap()) {
        track(event, params)
    }

    /**
     * An event a web page logs, with the page's own data.
     */
    @JvmStatic
    fun trackCustomEvent(event: String, data: JSONObject?) {
        val params = HashMap<String, Any>()
        data?.keys()?.forEach { key -> data.opt(key)?.let { params[key] = it } }
        track(event, params)
    }
}
