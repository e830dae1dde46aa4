package com.wellevex.ad.utils

import android.content.Context

/**
 * Keeps what the ads SDK was doing (init done, the ad on screen) for an ANR report.
 */
object AnrUtils {
    @Volatile
    var isAdInitDone = false
        private set

    @Volatile
    var adCurrentInfo = ""
        private set

    @JvmStatic
    fun monitorAdInitDone() {
        isAdInitDone = true
        LogUtils.d("AnrUtils ad init done")
    }

    @JvmStatic
    fun updateAdCurrentInfo(context: Context, mediation: String, network: String, adType: String, creativeId: String) {
        adCurrentInfo = "mediation=$mediation, network=$network, adType=$adType, creativeId=$creativeId"
        LogUtils.d("AnrUtils current ad: $adCurrentInfo")
    }
}
