/*
 * Sends ad SDK analytics events through the shared BI manager under one fixed tag, stamping each
 * payload with the SDK version. The object's init registers the tag with the production upload
 * type. setBIEnv re-registers the tag to switch between test and production.
 */
package com.wellevex.ad.log.bi

import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.bi.OmniCommonBIManager

object BILogTrack {

    private const val TAG_ADS = "wellevex_ads_sdk"

    init {
        OmniCommonBIManager.addTagUploadAction(
            TAG_ADS,
            "sdk.adsdk"
        )
    }

    @JvmStatic
    fun setBIEnv(isTest: Boolean) {
        val type = if (isTest) "testsdk.adsdk" else "sdk.adsdk"
        LogUtils.d("setBIEnv => $type")
        OmniCommonBIManager.addTagUploadAction(
            TAG_ADS,
            type
        )
    }

    @JvmStatic
    fun log(
        logType: String,
        data: Map<String, Any?>?
    ) {
        val commonData = HashMap<String, Any?>()
        // This is set before the caller's data is merged, so a caller key "sdk_version" overrides
        // it.
        commonData["sdk_version"] = "2.12.0"
        data?.let {
            commonData.putAll(it)
        }
        OmniCommonBIManager.logEvent(
            TAG_ADS,
            logType,
            commonData
        )
    }

}
