package com.wellevex.ad.platform.admob.utils

import com.google.android.gms.ads.ResponseInfo
import com.wellevex.ad.utils.AdSessionIDManager
import org.json.JSONObject

object TransUtils {

    /**
     * The response info as JSON for AdData.currentAdapterResponseInfo, with the BI session id and,
     * for a preloaded ad, the preloading mark.
     */
    @JvmStatic
    @JvmOverloads
    fun transResponseInfo(
        responseInfo: ResponseInfo?,
        sessionID: AdSessionIDManager.AdSessionID?,
        isPreloading: Boolean = false
    ): String {
        val json = try {
            val raw = responseInfo?.toString()
            if (raw.isNullOrBlank()) JSONObject() else JSONObject(raw)
        } catch (e: Exception) {
            JSONObject()
        }
        sessionID?.let { json.put("adsessionid", it.sessionID) }
        if (isPreloading) {
            json.put("preloading", true)
        }
        return json.toString()
    }
}
